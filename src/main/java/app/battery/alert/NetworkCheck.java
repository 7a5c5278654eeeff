/*
 * Reports connectivity by asking the system connectivity service afresh on each call, so nothing
 * is cached between calls.
 */
package app.battery.alert;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network now.
 */
public class NetworkCheck {

    public Context context;

    public NetworkCheck(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // A null active network means none exists, which reads as offline.
        return network != null && network.isConnected();
    }

}
