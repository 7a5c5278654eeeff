// Stand-in for androidx.core's NotificationCompat.Builder length limit, which the library keeps
// protected (MyWorker): text longer than 5120 characters is cut to that length.
package a.h.d;

public class e_2 {

    public static CharSequence a(CharSequence text) {
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }
}
