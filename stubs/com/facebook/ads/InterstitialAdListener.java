// Stand-in for the Facebook Audience Network SDK: no network, blank ads.
package com.facebook.ads;

/** a is called once the ad has loaded; the other callbacks are never called by this stand-in. */
public interface InterstitialAdListener {
    void a(Ad ad);

    void onError(Ad ad, AdError adError);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);

    void e(Ad ad);
}
