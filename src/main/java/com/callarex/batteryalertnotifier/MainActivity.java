/*
 * Shows the device's battery state and two alert switches whose choices are kept in shared
 * preferences. onCreate registers two receivers for ACTION_BATTERY_CHANGED, starts Serviceee,
 * loads an ad, binds the views and restores the switch states. On each broadcast,
 * batteryChangedReceiver copies the extras into the public fields and derives the percent and
 * Celsius values, and updateUi then pushes them into the views using the three code-to-label
 * helpers. levelReceiver follows onPause and onResume, while batteryChangedReceiver stays
 * registered from onCreate to onDestroy. A manufacturer auto-start screen is opened on first
 * launch and again on the first use of a switch or the manual button, guarded by two separate
 * preference flags.
 */
package com.callarex.batteryalertnotifier;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.work.WorkManager;

import app.battery.alert.BatteryReceiver;
import app.battery.alert.SettingsPrefs;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * Raw battery values copied from the latest ACTION_BATTERY_CHANGED extras; -1 or 0 are the
     * defaults used when an extra is missing.
     */
    public int scale;
    public int level;
    /**
     * Derived as level * 100 / scale with integer division, e.g. level 45 of scale 50 gives 90; it
     * is reset to 0 on every broadcast, so it stays 0 when level or scale is missing or no battery
     * is present.
     */
    public int batteryLevelPercent;
    public int plugged;
    public boolean present;
    public int voltage;
    public int health;
    public int status;
    /**
     * Holds the temperature extra in tenths of a degree Celsius, e.g. 315; temperatureCelsius
     * holds it divided by 10 (31.5).
     */
    public float rawTemperature;
    public float temperatureCelsius;
    public String technology;

    /**
     * Used only by onResume to register levelReceiver again.
     */
    public IntentFilter batteryIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

    public BatteryProgressView batteryProgressView;
    public TextView technologyText, conditionText, temperatureText, chargeStatusText;
    public Switch batteryLowSwitch,  batteryFullSwitch;
    public ImageView manualAlertButton;

    /**
     * Last value read from the "isFirstRun" preference by the three control listeners; the manual
     * button passes it on to ManualAlert.
     */
    public Boolean isFirstRun;
    public SharedPreferences firstRunPrefs;
    public SharedPreferences.Editor firstRunEditor;

    public BatteryReceiver levelReceiver = new BatteryReceiver();
    public AdView adView;
    public MaterialAlertDialogBuilder alertDialogBuilder;


    /**
     * Replaces the default back behaviour with a confirmation dialog, building a new dialog on
     * every press.
     */
    @Override
    public void onBackPressed() {
        alertDialogBuilder = new MaterialAlertDialogBuilder(this, R.style.Theme_MaterialComponents_Light_Dialog_Alert);
        alertDialogBuilder.setMessage("Are you sure want to Exit?");

        alertDialogBuilder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sends the user to the launcher first, then finishes this activity.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }
        });
        // The dialog closes itself when a button is pressed, so Cancel needs no action.
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // onReceive runs on the main thread, so it cannot run before onCreate has bound the views
        // that updateUi writes to.
        registerReceiver(batteryChangedReceiver, intentFilter);
        registerReceiver(levelReceiver, intentFilter);
        startService(new Intent(this, Serviceee.class));

        Log.i("test", "Its calling");

     getSharedPreferences("SaveSettings", MODE_PRIVATE).edit();

        // The flag is read before it is written, so autoStartOpened is false only when "oneee" has
        // never been stored.
        boolean autoStartOpened = getSharedPreferences("oneee", MODE_PRIVATE).getBoolean("oneee", false);
        SharedPreferences.Editor edit = getSharedPreferences("oneee", MODE_PRIVATE).edit();
        edit.putBoolean("oneee", true);
        edit.apply();
        getSharedPreferences("oneee", MODE_PRIVATE).getBoolean("oneee", true);

        // Only on the first creation: "oneee" is stored true above.
        if (!autoStartOpened) openAutoStartSettings();






        // Loads a banner ad with a default request.
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        batteryProgressView = findViewById(R.id.batteryProgressView);
        technologyText = this.findViewById(R.id.technology);
        conditionText = this.findViewById(R.id.conditin);
        temperatureText = this.findViewById(R.id.temp);
        chargeStatusText = this.findViewById(R.id.chargestatus);
        batteryLowSwitch = this.findViewById(R.id.batterylowswitch);
        batteryFullSwitch = this.findViewById(R.id.batteryfullswitch);
        manualAlertButton = findViewById(R.id.batterymanualswitch);




        // SettingsPrefs.prefs is a static field; an instance that is already set is kept, and the
        // "BatteryRemainder" file is opened only when the field is null.
        if(SettingsPrefs.prefs == null) SettingsPrefs.prefs = getSharedPreferences("BatteryRemainder", MODE_PRIVATE);


        // setChecked below calls this listener whenever it changes the state. Restoring a saved
        // true therefore rewrites "one" and can also reach the first-run branch.
        batteryLowSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton switchView, boolean isChecked) {
                SettingsPrefs.prefsEditor = SettingsPrefs.prefs.edit();
                SettingsPrefs.prefsEditor.putBoolean("one", isChecked);
                SettingsPrefs.prefsEditor.commit();
                SettingsPrefs.prefsEditor.apply();



                // The default is true when the key is missing. The first change to either switch,
                // or the first press of the manual button, opens the auto-start screen and stores
                // false, and all three controls share this flag.
                isFirstRun = getSharedPreferences("isFirstRun", MODE_PRIVATE).getBoolean("isFirstRun", true);
                if (isFirstRun) {
                    // Code to run once

                    openAutoStartSettings();

                    firstRunPrefs = getSharedPreferences("isFirstRun", MODE_PRIVATE);
                    firstRunEditor = firstRunPrefs.edit();
                    firstRunEditor.putBoolean("isFirstRun", false);
                    firstRunEditor.commit();
                    firstRunEditor.apply();


                }
            }

        });

        // Restores the saved low switch state; when it is off, WorkManager work tagged
        // "simple_work" is cancelled.
        if (SettingsPrefs.prefs.getBoolean("one", false)) {
            batteryLowSwitch.setChecked(true);
        } else {
            batteryLowSwitch.setChecked(false);

            WorkManager.getInstance().cancelAllWorkByTag("simple_work");
        }


        // Same pattern as the low switch, but it stores "two" and shares the "isFirstRun" flag.
        batteryFullSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton switchView, boolean isChecked) {
                SettingsPrefs.prefsEditor = SettingsPrefs.prefs.edit();
                SettingsPrefs.prefsEditor.putBoolean("two", isChecked);
                SettingsPrefs.prefsEditor.commit();
                SettingsPrefs.prefsEditor.apply();



                isFirstRun = getSharedPreferences("isFirstRun", MODE_PRIVATE).getBoolean("isFirstRun", true);
                if (isFirstRun) {
                    // Code to run once

                    openAutoStartSettings();

                    firstRunPrefs = getSharedPreferences("isFirstRun", MODE_PRIVATE);
                    firstRunEditor = firstRunPrefs.edit();
                    firstRunEditor.putBoolean("isFirstRun", false);
                    firstRunEditor.commit();
                    firstRunEditor.apply();


                }
            }

        });

        // Restores the full switch; when it is off, work tagged "simple_work2" is cancelled.
        if (SettingsPrefs.prefs.getBoolean("two", false)) {
            batteryFullSwitch.setChecked(true);
        } else {
            batteryFullSwitch.setChecked(false);

            WorkManager.getInstance().cancelAllWorkByTag("simple_work2");
        }


        // Opens the manual alert screen

        manualAlertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The value is read before false is stored, so on the very first press the extra
                // sent to ManualAlert is true even though the preference is now false.
                isFirstRun = getSharedPreferences("isFirstRun", MODE_PRIVATE).getBoolean("isFirstRun", true);
                if (isFirstRun) {
                    // Code to run once

                    openAutoStartSettings();

                    firstRunPrefs = getSharedPreferences("isFirstRun", MODE_PRIVATE);
                    firstRunEditor = firstRunPrefs.edit();
                    firstRunEditor.putBoolean("isFirstRun", false);
                    firstRunEditor.commit();
                    firstRunEditor.apply();


                }


                Intent intent = new Intent(MainActivity.this, ManualAlert.class);
                intent.putExtra("isFirstRun", isFirstRun);
                startActivity(intent);
            }

        });

    }


    /**
     * The text argument is only logged. The views take their values from the fields, so the fields
     * must be set before this is called.
     */
    public final void updateUi(String text) {

        Log.i("total", text);

        technologyText.setText(technology);
        conditionText.setText(healthName(health));
        temperatureText.setText(temperatureCelsius + " °C");
        batteryProgressView.setProgress(batteryLevelPercent);
        chargeStatusText.setText(statusName(status));
    }

    /**
     * Copies each ACTION_BATTERY_CHANGED broadcast into the fields, derives the percent and
     * temperature, then refreshes the views.
     */
    public BroadcastReceiver batteryChangedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
            technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
            plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
            status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            rawTemperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            // Reset here so that a broadcast without usable level or scale values never shows an
            // older percent.
            batteryLevelPercent = 0;

            // The full extras bundle is logged here and also added to the end of the status text.
            Bundle bundle = intent.getExtras();
            Log.i("BatteryLevel", bundle.toString());


            String statusString;
            if (present) {
                // Skips the division when level is -1 (missing) or scale is 0 or -1, which avoids
                // dividing by zero.
                if (level >= 0 && scale > 0) {
                    batteryLevelPercent = (level * 100) / scale;
                }
                statusString = "Battery Level: " + batteryLevelPercent + "%\n";
                statusString += "Technology: " + technology + "\n";
                statusString += "Plugged: " + pluggedName(plugged) + "\n";
                statusString += "Health: " + healthName(health) + "\n";
                statusString += "Status: " + statusName(status) + "\n";
                statusString += "Voltage: " + voltage + "\n";
                statusString += "Temperature: " + rawTemperature + "\n";
                statusString += "\n\n" + bundle.toString();

                // Reads the extra again rather than rawTemperature; the value is the same, e.g.
                // 315 / 10f gives 31.5. When no battery is present, the previous Celsius value is
                // kept.
                temperatureCelsius = (intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)) / 10f;

            } else {
                // Only the logged text changes here; updateUi still shows the fields, with the
                // percent at 0.
                statusString = "Battery not present!!!";
            }

            updateUi(statusString);
        }
    };

    /**
     * Returns a readable name for the plug type.
     */

    public final String pluggedName(int state) {
        // 0 (unplugged), -1 (missing extra) and any code other than AC or USB map to "Unknown".
        switch (state) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                return "AC";
            case BatteryManager.BATTERY_PLUGGED_USB:
                return "USB";
            default:
                return "Unknown";
        }
    }

    /**
     * Used by updateUi for the condition view; health codes not listed, including the 0 default,
     * give "Unknown".
     */
    public final String healthName(int state) {
        switch (state) {
            case BatteryManager.BATTERY_HEALTH_GOOD:
                return "Good";
            case BatteryManager.BATTERY_HEALTH_DEAD:
                return "Dead";
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                return "Over Heat";
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                return "Over Voltage";
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                return "Failure";
            default:
                return "Unknown";
        }
    }

    /**
     * DISCHARGING is shown as "Charger Not Connected", and the 0 default gives "Unknown".
     */
    public final String statusName(int state) {
        switch (state) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                return "Charging";
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                return "Charger Not Connected";
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                return "Not Charging";
            case BatteryManager.BATTERY_STATUS_FULL:
                return "Full";
            default:
                return "Unknown";
        }
    }

    @Override
    public void onPause() {
        // unregisterReceiver throws when the receiver is not registered, so the exception is
        // caught and printed instead of ending the pause.
        try {
            unregisterReceiver(levelReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Pairs with the register of batteryChangedReceiver in onCreate.
        unregisterReceiver(batteryChangedReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Pairs with the unregister in onPause.
        registerReceiver(levelReceiver, batteryIntentFilter);
        super.onResume();
    }


    // OpenAutoStart Settings

    public final void openAutoStartSettings() {
        // Chooses the auto-start screen by comparing Build.MANUFACTURER without regard to case.
        // For any other manufacturer the intent has no component.
        try {
            Intent intent = new Intent();
            String manufacturer = Build.MANUFACTURER;
            if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
            } else if ("oppo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
            } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
            } else if ("Letv".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));
            } else if ("Honor".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
            }

            // Starts the screen only if an activity on this device resolves the intent, because
            // startActivity would throw otherwise. Other failures, such as a SecurityException
            // from an activity that is not exported, are logged and ignored.
            List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list.size() > 0) {

                startActivity(intent);
            }
        } catch (Exception e) {
            Log.e("exc", String.valueOf(e));
        }


    }

}
