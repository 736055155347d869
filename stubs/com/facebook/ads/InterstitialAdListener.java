// Stand-in for the Facebook Audience Network SDK: no network, blank ads.
package com.facebook.ads;

/** onAdLoaded is called once the ad has loaded; the other callbacks are never called by this stand-in. */
public interface InterstitialAdListener {
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
