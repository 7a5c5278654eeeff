/*
 * Full-screen launch screen whose exit depends on connectivity. Online, it passes the AdMob app id
 * to ey1.a().a, runs SplashSkipTask every second and loads an interstitial; a load failure cancels
 * that timer and opens MainActivity, while a successful load only sets adLoaded. Offline, it runs
 * SplashTask every second instead. onDestroy cancels whichever timer exists.
 */
package com.callarex.batteryalertnotifier;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import app.battery.alert.NetworkCheck;
import app.battery.alert.SplashSkipTask;
import app.battery.alert.SplashTask;
import b.d.b.a.e.a.ey1;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;

public class Splash extends Activity {

	public NetworkCheck netCheck;

	public boolean adLoaded;
	public int timerCount = 0;
	public int delayCount = 0;
	public Timer adTimer;
	public Handler handler;

	public Timer fallbackTimer;
	public Handler fallbackHandler;

	public InterstitialAd interstitial;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

		netCheck = new NetworkCheck(this);

		if (netCheck.isConnected()) {

			String appId = getString(R.string.AdmobAppID);
			ey1.a().a(this, appId, null);

			adTimer = new Timer();
			delayCount = 0;
			handler = new Handler();
			// Delay 0 and period 1000 ms: the task runs at once, then every second, on the Timer's
			// own thread; delayCount and handler are prepared before it starts.
			adTimer.schedule(new SplashSkipTask(this), 0l, 1000l);

			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId(getString(R.string.AdmobInterstitial));
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitial.loadAd(adRequest);

			interstitial.setAdListener(new AdListener() {
				@Override
				public void e() {

				}

				@Override
				public void onAdLoaded() {
					adLoaded = true;
				}

				@Override
				public void c() {

				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					// Cancelling and nulling adTimer before opening MainActivity stops further
					// runs of the skip task, and onDestroy's null check then skips it.
					if (adTimer != null) {
						adTimer.cancel();
						adTimer = null;
					}

					Intent mainIntent = new Intent(Splash.this,
							MainActivity.class);
					startActivity(mainIntent);
					finish();
				}

				@Override
				public void a() {

				}
			});

		} else {
			fallbackTimer = new Timer();
			// timerCount is reset and fallbackHandler created before the task starts, as on the
			// online path.
			timerCount = 0;
			fallbackHandler = new Handler();
			fallbackTimer.schedule(new SplashTask(this), 0l, 1000l);
		}
	}

	@Override
	public void onDestroy() {
		// Leaving the splash early stops its timer, so it opens no screen later.
		if (adTimer != null) adTimer.cancel();
		if (fallbackTimer != null) fallbackTimer.cancel();
		super.onDestroy();
	}
}
