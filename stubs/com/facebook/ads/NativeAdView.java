// Stand-in for the Facebook Audience Network SDK: no network, blank ads.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Renders native ads. */
public class NativeAdView {
    public enum Type {
        HEIGHT_100
    }

    /** A plain grey view labelled "Ad", 100 dp high. */
    public static View render(Context context, NativeAd nativeAd, Type type) {
        // The ad and type are ignored here, while the SDK's view shows the ad's own content.
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        view.setTextColor(Color.BLACK);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (100 * context.getResources().getDisplayMetrics().density)));
        return view;
    }
}
