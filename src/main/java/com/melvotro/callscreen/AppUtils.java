/*
 * Stores string and integer preferences in the app's private "callscreen" file and reports whether
 * a network is connected. Every getter and setter reopens that one file through getPreferences, so
 * a value put by one screen is read by any other. Writes use apply, which updates the in-memory
 * values at once and saves to disk in the background.
 */
package com.melvotro.callscreen;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The app's preferences, kept in one SharedPreferences file, and the ad settings.
 */
public class AppUtils {
    public static final String FACEBOOK_INTERSTITIAL_ID = "YOUR_FACEBOOK_INTERSTITIAL_ID";
    public static final String ADMOB_INTERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_ID";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("callscreen", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        // Gives defaultValue when the key is absent; a key stored with another type throws
        // ClassCastException.
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    /**
     * Ads are requested only while a network is connected, since none loads offline.
     */
    public static boolean canShowAds(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, and the && stops before
        // isConnected is called on it.
        return networkInfo != null && networkInfo.isConnected();
    }
}
