// Stand-in for the Facebook Audience Network SDK: no network, blank ads.
package com.facebook.ads;

/** Listens for a native ad; onAdLoaded is called once it has loaded. */
public interface AdListener {
    /**
     * The SDK's listener also declares onError, onAdClicked and onLoggingImpression; this one has
     * only onAdLoaded.
     */
    void onAdLoaded(Ad ad);
}
