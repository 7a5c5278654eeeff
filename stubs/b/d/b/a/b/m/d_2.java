// Stand-in for the ad SDK's internal log and check helper (StringBuilders): c logs an error with its
// cause; a fails with the message when the value is null.
package b.d.b.a.b.m;

import android.util.Log;

public class d_2 {

    public static void c(String message, Throwable cause) {
        Log.e("Ads", message, cause);
    }

    public static void a(Object value, Object message) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(message));
        }
    }
}
