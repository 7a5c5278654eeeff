// Stand-in for the ad SDK's AdListener: the callbacks Splash overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void c() {
    }

    public void onAdLoaded() {
    }

    public void e() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
