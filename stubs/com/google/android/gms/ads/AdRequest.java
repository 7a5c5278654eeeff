// Stand-in for the ad SDK's AdRequest (an ad service is not rebuilt here): a request that carries
// nothing, built by AdRequest.Builder.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
