// Stand-in for the ad SDK's interstitial ad: it fetches nothing. Like a network, loadAd answers
// about a second later on the main thread to the listener set by then: onAdLoaded() while a network
// is connected, else onAdFailedToLoad with the network error code 2. show() only logs.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {

    private final Context context;
    private AdListener listener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                NetworkInfo network = ((ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (listener == null) {
                    return;
                } else if (network != null && network.isConnected()) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(2);
                }
            }
        }, 1000);
    }

    public void show() {
        Log.i("InterstitialAd", "ad shown");
    }
}
