/*
 * Lets the user edit four stored text messages kept through AppUtils under the keys "Msg1" to
 * "Msg4". onCreate fills the four rows from storage, requests a Facebook native ad, and gives each
 * row a click handler that opens showEditMessageDialog with that slot's text and index. When the
 * dialog input is accepted, the new text is saved, the index is kept in selectedIndex, and
 * onActivityResult is called directly with result code 2, so only the matching row is reloaded
 * from storage.
 */
package com.melvotro.callscreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;

public class ListMessage extends Activity {
    LinearLayout msg1Layout, msg2Layout, msg3Layout, msg4Layout;
    ImageView msg1Image, msg2Image, msg3Image, msg4Image;
    TextView msg1Text, msg2Text, msg3Text, msg4Text;
    /**
     * Slot index, "1" to "4", of the last edited message; it is set before onActivityResult is
     * invoked so the refresh knows which row to reload.
     */
    String selectedIndex;

    public NativeAd nativeAd;

    /**
     * The stored text is passed as both hint and prefill, so the field opens holding the current
     * message; the accepted input replaces the value under "Msg" plus the index, for example
     * "Msg3".
     */
    private void showEditMessageDialog(String msgContent, final String index) {
        new MaterialDialog.Builder(this)
                .title("Change Message Text")
                .positiveText("Change")
                .negativeText("Cancel")
                .input(msgContent, msgContent, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        AppUtils.putString(getApplicationContext(), "Msg" + index, input.toString());
                        selectedIndex = index;
                        Intent backIntent = new Intent();
                        // onActivityResult is called directly, with no activity started, so its
                        // refresh code is reused; request code 1 is not checked there, only result
                        // code 2.
                        onActivityResult(1, 2, backIntent);
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code leaves the rows as they are, and an index outside "1" to "4"
        // matches no branch.
        if (resultCode == 2) {
            if (selectedIndex == "1") {
                msg1Text.setText(AppUtils.getString(getApplicationContext(), "Msg1", ""));
            } else if (selectedIndex == "2") {
                msg2Text.setText(AppUtils.getString(getApplicationContext(), "Msg2", ""));
            } else if (selectedIndex == "3") {
                msg3Text.setText(AppUtils.getString(getApplicationContext(), "Msg3", ""));
            } else if (selectedIndex == "4") {
                msg4Text.setText(AppUtils.getString(getApplicationContext(), "Msg4", ""));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listmessage);

        msg1Layout = findViewById(R.id.ly1);
        msg2Layout = findViewById(R.id.ly2);
        msg3Layout = findViewById(R.id.ly3);
        msg4Layout = findViewById(R.id.ly4);
        msg1Image = findViewById(R.id.imsg1);
        msg2Image = findViewById(R.id.imsg2);
        msg3Image = findViewById(R.id.imsg3);
        msg4Image = findViewById(R.id.imsg4);
        msg1Text = findViewById(R.id.msg1);
        msg2Text = findViewById(R.id.msg2);
        msg3Text = findViewById(R.id.msg3);
        msg4Text = findViewById(R.id.msg4);

        // A slot that has never been saved shows an empty string.
        msg1Text.setText(AppUtils.getString(getApplicationContext(), "Msg1", ""));
        msg2Text.setText(AppUtils.getString(getApplicationContext(), "Msg2", ""));
        msg3Text.setText(AppUtils.getString(getApplicationContext(), "Msg3", ""));
        msg4Text.setText(AppUtils.getString(getApplicationContext(), "Msg4", ""));

        // Instantiate a NativeAd object.
        nativeAd = new NativeAd(this, "YOUR_PLACEMENT_ID");
        // onAdLoaded inflates the ad at HEIGHT_100 into native_ad_container.
        nativeAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded(Ad ad) {
                // Inflate Native Ad into Container
                View adView = NativeAdView.render(ListMessage.this, nativeAd, NativeAdView.Type.HEIGHT_100);
                // The container is looked up when the ad arrives, and each loaded ad is added to
                // it as another child.
                LinearLayout nativeAdContainer = findViewById(R.id.native_ad_container);
                nativeAdContainer.addView(adView);
            }

        });

        // Request an ad
        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
        // All four rows follow one pattern: the slot's text is read from storage at click time, so
        // the dialog opens with the latest saved value even after earlier edits.
        msg1Layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String msgContent = AppUtils.getString(getApplicationContext(), "Msg1", "");
                String index = "1";
                showEditMessageDialog(msgContent, index);
            }
        });
        msg2Layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String msgContent = AppUtils.getString(getApplicationContext(), "Msg2", "");
                String index = "2";
                showEditMessageDialog(msgContent, index);
            }
        });
        msg3Layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String msgContent = AppUtils.getString(getApplicationContext(), "Msg3", "");
                String index = "3";
                showEditMessageDialog(msgContent, index);
            }
        });
        msg4Layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String msgContent = AppUtils.getString(getApplicationContext(), "Msg4", "");
                String index = "4";
                showEditMessageDialog(msgContent, index);
            }
        });


    }
}
