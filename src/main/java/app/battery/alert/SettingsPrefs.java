/*
 * prefs must be assigned before isOneEnabled is called. A missing "one" key reads as false.
 */
package app.battery.alert;

import android.content.SharedPreferences;

public class SettingsPrefs {
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;

    public static boolean isOneEnabled() {
        return prefs.getBoolean("one", false);
    }
}
