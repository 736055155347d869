// Stand-in for the Google Mobile Ads SDK: no network, blank ads.
package com.google.android.gms.ads;

/** onAdLoaded is called once the ad has loaded. */
public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
