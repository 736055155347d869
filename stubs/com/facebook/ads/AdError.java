// Stand-in for the Facebook Audience Network SDK: no network, blank ads.
package com.facebook.ads;

public class AdError {
}
