// Stand-in for the Facebook Audience Network SDK: no network, blank ads.
package com.facebook.ads;

/** Listens for a native ad; a is called once it has loaded. */
public interface a_2 {
    void a(Ad ad);
}
