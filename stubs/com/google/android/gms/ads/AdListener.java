// Stand-in for the ad SDK's AdListener: the callbacks Splash overrides. d() is "loaded".
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
