/*
 * Lets the user pick a battery percentage on a tinted seek bar and saves it through
 * PreferenceStore under "Percentage", both while dragging and when the remind button is pressed.
 * When a network is available it also requests an icon-ad list asynchronously through Retrofit,
 * handing the reply to IconAddsCallback, and it loads a banner ad. On creation it clears the
 * first-run flag and, if a percentage was saved earlier, moves the seek bar and label to it; the
 * progress field carries the level from the listener to the button.
 */
package com.callarex.batteryalertnotifier;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.battery.alert.BatteryReceiver;
import app.battery.alert.IconAddsCallback;
import app.battery.alert.NetworkCheck;
import app.battery.alert.PreferenceStore;
import app.battery.alert.SettingsPrefs;

import com.callarex.batteryalertnotifier.adds.ApiClient;
import com.callarex.batteryalertnotifier.adds.ApiService;
import com.callarex.batteryalertnotifier.adds.IconAdds;
import com.callarex.batteryalertnotifier.adds.IconAddsAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;

 public class ManualAlert extends Activity {
	public Boolean firstRun;
	public SeekBar seekBar;

	public Button remindButton;

	public SharedPreferences prefs = null;
	public SharedPreferences.Editor prefsEditor = null;

	/**
	 * Saved percentage read once at creation; its -1 sentinel decides both the starting progress
	 * and whether the seek bar and label are restored.
	 */
	public int initialPercent;

	public TextView progressText;

	public RelativeLayout adsLayout;
	public RecyclerView recyclerView;
	public List<IconAdds.Data> adsItems, adsItemsCopy;
	public IconAddsAdapter adsAdapter;

	public NetworkCheck netCheck;

	public int progress = 0;
	public PreferenceStore percentStore;

	public AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editscreen1);

		adsItems = new ArrayList<>();
		adsItemsCopy = new ArrayList<>();

		netCheck = new NetworkCheck(this);

		recyclerView = findViewById(R.id.recycleadd);
		adsLayout = findViewById(R.id.relativeads);

		// The call is enqueued and returns at once, so the ads layout becomes visible before any
		// reply reaches IconAddsCallback; offline, the layout keeps the visibility the layout file
		// gives it.
		if (netCheck.isConnected()) {
			try {
				Retrofit retrofit = ApiClient.getClient();
				ApiService apiService = retrofit.create(ApiService.class);
				Call<IconAdds> call = apiService.getIcons(System.getProperty("icons.feed.url", "https://icons-feed.example/apps/"));
				call.enqueue(new IconAddsCallback(this));

				adsLayout.setVisibility(View.VISIBLE);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}

		percentStore = new PreferenceStore(this);

		adView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// The flag defaults to true, so only the first launch finds true; storing false makes
		// later launches skip this block.
		SharedPreferences getPrefs = getSharedPreferences("isFirstRun", MODE_PRIVATE);
		firstRun = getPrefs.getBoolean("isFirstRun", true);
		if (firstRun) {
			prefs = getSharedPreferences("isFirstRun", MODE_PRIVATE);
			prefsEditor = prefs.edit();
			prefsEditor.putBoolean("isFirstRun", false);
			prefsEditor.commit();
			prefsEditor.apply();
		}
		seekBar = findViewById(R.id.seekBar1);
		progressText = findViewById(R.id.progressval);

		// SettingsPrefs.prefs is a static field; it is opened here only when still unset, so the
		// edit() call in the listener has a preferences object to work on.
		if (SettingsPrefs.prefs == null)
			SettingsPrefs.prefs = getSharedPreferences("BatteryRemainder",
					MODE_PRIVATE);

		initialPercent = percentStore.getPercentage();
		// With none stored (-1) the seek bar's own position is the level that remind stores.
		progress = initialPercent != -1 ? initialPercent : seekBar.getProgress();

		Drawable progressDrawable = seekBar.getProgressDrawable();
		Drawable thumbDrawable = seekBar.getThumb();
		progressDrawable.setColorFilter(Color.parseColor("#F8CE0B"),
				PorterDuff.Mode.SRC_IN);
		thumbDrawable.setColorFilter(Color.parseColor("#F8CE0B"),
				PorterDuff.Mode.SRC_IN);

		remindButton = findViewById(R.id.buttonremind);

		// Example: with 40 saved, the bar's max becomes 100, its position 40 and the label "40%";
		// with nothing saved the bar keeps its layout position and the label its layout text.
		if (initialPercent != -1) {
			seekBar.setMax(100);
			seekBar.setProgress(percentStore.getPercentage());

			progressText
					.setText(String.valueOf(percentStore.getPercentage()) + "%");
		}

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar sbar, int progress,
					boolean fromUser) {
				// Only changes made by the user are persisted; setProgress during setup arrives
				// with fromUser false and writes nothing.
				if (fromUser) {
					ManualAlert.this.progress = progress;
					progressText.setText(String.valueOf(ManualAlert.this.progress) + "%");

					// A drag saves the new level under "Percentage" and writes -1 under
					// "checkvalsai" in the BatteryRemainder file, so the chosen level is kept even
					// if remind is never pressed.
					SettingsPrefs.prefsEditor = SettingsPrefs.prefs.edit();
					SettingsPrefs.prefsEditor
							.putInt("checkvalsai", -1);
					SettingsPrefs.prefsEditor.commit();
					SettingsPrefs.prefsEditor.apply();

					percentStore.editor.putInt("Percentage", ManualAlert.this.progress);
					percentStore.editor.commit();
				}
			}
		});

		remindButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saves progress again and confirms it; with progress 40 the toast reads "Battery
				// Alert is set to 40%". Here progress is the activity field, since onClick has no
				// parameter of that name.
				percentStore.editor.putInt("Percentage", ManualAlert.this.progress);
				percentStore.editor.commit();
				Toast.makeText(
						ManualAlert.this,
						new StringBuilder()
								.append("Battery Alert is set to ")
								.append(progress).append("%").toString(),
						Toast.LENGTH_SHORT).show();
			}
		});

	}

	public ManualAlert() {
		new BatteryReceiver();
		new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED);
	}

}
