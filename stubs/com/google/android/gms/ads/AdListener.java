// Stand-in for the Google Mobile Ads SDK: no network, blank ads.
package com.google.android.gms.ads;

/** b is called once the ad has loaded. */
public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }
}
