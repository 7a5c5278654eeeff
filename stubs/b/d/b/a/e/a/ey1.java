// Stand-in for the ad SDK's start-up entry (Splash: ey1.a().a(context, appId, null)); it accepts the
// call and starts nothing.
package b.d.b.a.e.a;

import android.content.Context;

public class ey1 {

    private static final ey1 INSTANCE = new ey1();

    public static ey1 a() {
        return INSTANCE;
    }

    public void a(Context context, String appId, Object settings) {
    }
}
