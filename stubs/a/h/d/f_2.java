// Stand-in for androidx.core's pre-Lollipop notification action helpers, which the library keeps
// package-private (MyWorker): an action as a Bundle, an action added to a builder, and the map of
// action extras by index.
package a.h.d;

import android.app.Notification;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.core.app.NotificationCompat;

import java.util.List;

public class f_2 {

    public static Bundle a(NotificationCompat.Action action) {
        Bundle bundle = new Bundle();
        bundle.putInt("icon", action.icon);
        bundle.putCharSequence("title", action.title);
        bundle.putParcelable("actionIntent", action.actionIntent);
        bundle.putBundle("extras", action.getExtras());
        return bundle;
    }

    public static Bundle a(Notification.Builder builder, NotificationCompat.Action action) {
        builder.addAction(action.icon, action.title, action.actionIntent);
        return new Bundle(action.getExtras());
    }

    public static SparseArray<Bundle> a(List<Bundle> actionExtras) {
        SparseArray<Bundle> map = null;
        for (int i = 0; i < actionExtras.size(); i++) {
            if (actionExtras.get(i) != null) {
                if (map == null) {
                    map = new SparseArray<>();
                }
                map.put(i, actionExtras.get(i));
            }
        }
        return map;
    }
}
