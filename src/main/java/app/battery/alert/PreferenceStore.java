/*
 * Reads integer settings from the app-private "SaveSettings" preferences file, which the
 * constructor opens. Each getter returns -1 when its key was never written.
 */
package app.battery.alert;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class PreferenceStore {

    public int mode = Context.MODE_PRIVATE;
    public Context context;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;


    public PreferenceStore(Context context){

        Log.i("test", "Its calling");
        this.context = context;
        prefs = this.context.getSharedPreferences("SaveSettings",mode);
        editor = prefs.edit();

    }

    /**
     * Saved low-battery threshold that BatteryReceiver compares with the current level.
     */
    public int getPercentage(){

        return prefs.getInt("Percentage",-1);
    }

    public int getNotifyOne() {
        return prefs.getInt("notione", -1);
    }

}
