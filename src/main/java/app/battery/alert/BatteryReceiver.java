/*
 * Handles each battery broadcast this receiver gets. It computes a percent from the intent's level
 * and scale, then reads the current sticky ACTION_BATTERY_CHANGED intent for plug type and level,
 * and picks at most one alert: level 89 on battery with setting "one" on, level 100 while not on
 * battery, or a level at or below the saved threshold on battery. A chosen alert becomes a
 * one-time WorkManager request for MyWorker with a title and text. Afterwards it reads the
 * intent's extras again into fields and, if a battery is present, builds a multi-line status text.
 */
package app.battery.alert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.callarex.batteryalertnotifier.MyWorker;

import java.util.HashMap;
import java.util.Map;

public class BatteryReceiver extends BroadcastReceiver {

    public String message;

    public Data inputData;

    public int batteryLevel;
    public int percent;
    public boolean present;
    public String technology;
    public int plugged;
    public int scale;
    public int health;
    public int status;
    public int level;
    public int voltage;
    public float temperature;

    public PreferenceStore prefs;
    public int savedPercentage;
    public int currentLevel;

    public void onReceive(Context context, Intent intent) {

        // A new PreferenceStore is made on every broadcast. Its getPercentage yields -1 when no
        // threshold was saved, and then the threshold branch below can never match, since a level
        // of 0 or more is never at or below -1.
        prefs = new PreferenceStore(context);
        batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        if (batteryLevel >= 0 && scale > 0) {
            // Integer percent: level 90 with scale 200 gives 9000 / 200 = 45. When either extra is
            // missing, the field keeps its value from the previous broadcast.
            percent = batteryLevel * 100 / scale;
        }

        String action = intent.getAction();
        Boolean powerConnected = false;
        if (action.equals(Intent.ACTION_POWER_CONNECTED)) {

            powerConnected = true;

        } else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {

            powerConnected = false;

        }

        String typeofCharge = null;

        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Passing a null receiver registers nothing and returns the current sticky battery intent,
        // so plug type and level come from the latest battery state rather than from the received
        // intent.
        Intent batteryStatus = context.registerReceiver(null, ifilter);
        int plugType = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

        // Only AC, USB and unplugged (0) get a label. Any other plug type leaves typeofCharge
        // null, which fails both on-battery checks but passes the not-on-battery check for a full
        // battery.
        if (plugType == BatteryManager.BATTERY_PLUGGED_AC) {

            typeofCharge = "power";

        } else if (plugType == BatteryManager.BATTERY_PLUGGED_USB) {

            typeofCharge = "USB";

        } else if (plugType == 0) {

            typeofCharge = "OnBattery";

        }

        savedPercentage = prefs.getPercentage();
        // A process that this broadcast started has no screen that set it yet.
        if (SettingsPrefs.prefs == null) SettingsPrefs.prefs = context.getSharedPreferences("BatteryRemainder", Context.MODE_PRIVATE);
        // The raw level, not the computed percent, is compared with 89, 100 and the saved
        // threshold, so these read as percentages only when the scale is 100.
        currentLevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

        // Branches are tried in order and at most one fires. With a saved threshold of 30, level
        // 25 on battery skips the first two and matches the third, sending "Battery level is 25%
        // Please Connect to charger". Level 89 on battery with "one" off falls through to the
        // threshold check.
        if (currentLevel == 89 && "OnBattery".equals(typeofCharge) && SettingsPrefs.isOneEnabled()) {

            message = "Battery is " + currentLevel + "% Please Connect to charger";

            Map<String, Object> workData = new HashMap<>();
            workData.put("title", "Battery is Low");
            workData.put("text", message);

            Data data = new Data(workData);
            // Data.toByteArrayInternal runs on the data before it is handed to the work request.
            Data.toByteArrayInternal(data);

            inputData = data;

            WorkRequest.Builder<?, ?> builder = new OneTimeWorkRequest.Builder(MyWorker.class);
            builder.setInputData(inputData);
            // All three alerts share this tag, and enqueue adds a new request every time, so
            // repeated broadcasts at a matching level queue repeated alerts.
            builder.addTag("simple_work2");
            OneTimeWorkRequest work = (OneTimeWorkRequest) builder.build();

            WorkManager.getInstance().enqueue(work);

        } else if (currentLevel == 100 && !"OnBattery".equals(typeofCharge)) {

            message = "Please unplug the Charger";

            Map<String, Object> workData = new HashMap<>();
            workData.put("title", "Battery is Full");
            workData.put("text", message);

            Data data = new Data(workData);
            Data.toByteArrayInternal(data);

            inputData = data;

            WorkRequest.Builder<?, ?> builder = new OneTimeWorkRequest.Builder(MyWorker.class);
            builder.setInputData(inputData);
            builder.addTag("simple_work2");
            OneTimeWorkRequest work = (OneTimeWorkRequest) builder.build();

            WorkManager.getInstance().enqueue(work);

        } else if (currentLevel <= savedPercentage && "OnBattery".equals(typeofCharge)) {

            message = "Battery level is " + currentLevel + "% Please Connect to charger";

            Map<String, Object> workData = new HashMap<>();
            workData.put("title", "Battery is Low");
            workData.put("text", message);

            Data data = new Data(workData);
            Data.toByteArrayInternal(data);

            inputData = data;

            WorkRequest.Builder<?, ?> builder = new OneTimeWorkRequest.Builder(MyWorker.class);
            builder.setInputData(inputData);
            builder.addTag("simple_work2");
            OneTimeWorkRequest work = (OneTimeWorkRequest) builder.build();

            WorkManager.getInstance().enqueue(work);

        }

        // These fields come from the received intent, not the sticky one. Absent extras fall back
        // to the defaults given, so a missing EXTRA_PRESENT skips the status text.
        present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
        technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);

        plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

        scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
        status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);

        // Reset so that a missing level or scale shows 0% instead of a value left from earlier.
        percent = 0;

        if (present) {
            if (level >= 0 && scale > 0) {
                percent = level * 100 / scale;
            }
            String statusString = "";
            statusString += "Battery Level: " + percent + "%\n";
            statusString += "Technology: " + technology + "\n";
            statusString += "Plugged: ";

            String plug = "Unknown";
            // Wireless, other plug values and unplugged (0) all show "Unknown" here, unlike the
            // typeofCharge mapping above.
            switch (plugged) {
                case BatteryManager.BATTERY_PLUGGED_AC:
                    plug = "AC";
                    break;
                case BatteryManager.BATTERY_PLUGGED_USB:
                    plug = "USB";
                    break;
            }
            statusString += plug + "\n";
            statusString += "Health: ";
            switch (health) {
                case BatteryManager.BATTERY_HEALTH_GOOD:
                    statusString += "Good";
                    break;
                case BatteryManager.BATTERY_HEALTH_DEAD:
                    statusString += "Dead";
                    break;
                case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                    statusString += "Over Heat";
                    break;
                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                    statusString += "Over Voltage";
                    break;
                case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                    statusString += "Failure";
                    break;
                default:
                    statusString += "Unknown";
                    break;
            }

            statusString += "\n";

            statusString += "Status: ";
            switch (status) {
                case BatteryManager.BATTERY_STATUS_CHARGING:
                    statusString += "Charging";
                    break;
                case BatteryManager.BATTERY_STATUS_DISCHARGING:
                    statusString += "Discharging";
                    break;
                case BatteryManager.BATTERY_STATUS_FULL:
                    statusString += "Full";
                    break;
                case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                    statusString += "Not Charging";
                    break;
                default:
                    statusString += "Unknown";
                    break;
            }

            statusString += "\n";

            statusString += "Voltage: " + voltage + "\n";
            statusString += "Temperature: " + temperature + "\n";
        }
    }

}
