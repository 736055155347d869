// Stand-in for the Facebook Audience Network SDK: no network, blank ads.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** A native ad. */
public class l implements Ad {
    private a_2 listener;

    public enum b {
        e
    }

    public l(Context context, String placementId) {
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Loads a blank ad: the loaded callback is posted to the main looper. */
    public void a(b mediaCachePolicy) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(l.this);
                }
            }
        });
    }
}
