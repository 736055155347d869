/*
 * Runs a full-screen call UI for an outgoing call whose number arrives as the "number" intent
 * extra, with the contact name, a running duration and buttons for mute, speaker, dialpad,
 * contacts and hanging up. onCreate binds the views, registers CallStateListener and may request
 * an interstitial ad. From then on the listener drives the screen: off-hook starts the
 * durationUpdater loop on the shared handler, and idle resets audio routing and closes the
 * activity. endCall reaches the telephony service by reflection and closes the screen a second
 * later. onDestroy removes any pending updater and unregisters the listener.
 */
package com.melvotro.callscreen;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v4.content.res.ResourcesCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.internal.telephony.ITelephony;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import java.lang.reflect.Method;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class CallOutgoing extends Activity {
    TextView nameText, numberText, durationText, muteText, dialerText, speakerText, addCallText, faceTimeText, contactText;
    ImageView muteImage, speakerImage, dialerImage, contactImage, lockBgImage, faceTimeImage, addCallImage;
    RelativeLayout endCallLayout, declineLayout, functionsLayout;
    TelephonyManager telephonyManager;
    CallStateListener callStateListener;
    /**
     * Main-thread handler that carries the durationUpdater loop; the same instance posts it and
     * removes it, so removeCallbacks on off-hook and in onDestroy finds the pending run.
     */
    private Handler handler = new Handler();
    /**
     * Filled from the intent extra in onCreate, then shown in numberText and used for the contact
     * lookup.
     */
    String phoneNumber = "";
    /**
     * startUptime is the SystemClock.uptimeMillis reading taken when the call goes off-hook; the
     * shown duration is baseDuration plus the time since then, kept in totalDuration. Uptime does
     * not advance in deep sleep, so time spent asleep is not counted.
     */
    private long startUptime = 0, elapsedMillis = 0, baseDuration = 0, totalDuration = 0;
    private InterstitialAd interstitialAd;

    /**
     * Set only by the dialpad button on releases before Lollipop, through reflection on
     * TelephonyManager.
     */
    private ITelephony iTelephony;

    /**
     * Matches the number against stored contact numbers through the PhoneLookup filter URI, with
     * Uri.encode escaping characters such as + or # for the path segment. Returns the first
     * match's display name, or null when the query gives no cursor or no row.
     */
    public static String getContactName(Context context, String phoneNumber) {
        ContentResolver cr = context.getContentResolver();
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(phoneNumber));
        Cursor cursor = cr.query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        if (cursor == null) {
            return null;
        }
        String contactName = null;
        if (cursor.moveToFirst()) {
            contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return contactName;
    }

    /**
     * Requests a Facebook interstitial. The ad is shown from inside the listener's onAdLoaded
     * callback, so nothing else has to trigger it. Errors are dropped.
     */
    private void showFacebookInterstitial() {
        // Instantiate an InterstitialAd object.
        interstitialAd = new InterstitialAd(this, AppUtils.FACEBOOK_INTERSTITIAL_ID);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Show the ad
                interstitialAd.show();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * AdMob counterpart. It initializes the SDK, requests an interstitial and shows it from
     * onAdLoaded once isLoaded() reports true. The returned object is ignored by onCreate.
     */
    private com.google.android.gms.ads.InterstitialAd loadAdMobInterstitial() {
        // Intialize ads
        MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");
        // Declared final so the anonymous listener can reach it and show the ad from onAdLoaded.
        final com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);

        // The ad unit id is set before loadAd, which needs it to make the request.
        interstitialAd.setAdUnitId(AppUtils.ADMOB_INTERSTITIAL_ID);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLoaded() {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdClosed() {

            }
        });

        AdRequest.Builder adReq = new AdRequest.Builder();
        interstitialAd.loadAd(adReq.build());

        return interstitialAd;
    }

    /**
     * Ends the current call through the hidden ITelephony service, reached by reflection.
     * ServiceManagerNative.asInterface wraps a local Binder to get a service manager object,
     * getService("phone") fetches the telephony binder, and the stub's asInterface turns it into
     * the object whose endCall is invoked. Any failure along the way is caught, logged and shown
     * in a toast, and the activity stays open.
     */
    public void endCall() {
        try {
            String serviceManagerName = "android.os.ServiceManager";
            String serviceManagerNativeName = "android.os.ServiceManagerNative";
            String telephonyName = "com.android.internal.telephony.ITelephony";
            Class<?> telephonyClass;
            Class<?> telephonyStubClass;
            Class<?> serviceManagerClass;
            Class<?> serviceManagerNativeClass;
            Method telephonyEndCall;
            Object telephonyObject;
            Object serviceManagerObject;
            telephonyClass = Class.forName(telephonyName);
            // getClasses()[0] takes the first public nested class of ITelephony, which is then
            // used as the stub whose asInterface wraps the phone binder.
            telephonyStubClass = telephonyClass.getClasses()[0];
            serviceManagerClass = Class.forName(serviceManagerName);
            serviceManagerNativeClass = Class.forName(serviceManagerNativeName);
            Method getService = serviceManagerClass.getMethod("getService", String.class);
            Method tempInterfaceMethod = serviceManagerNativeClass.getMethod("asInterface", IBinder.class);
            Binder tmpBinder = new Binder();
            tmpBinder.attachInterface(null, "fake");
            serviceManagerObject = tempInterfaceMethod.invoke(null, tmpBinder);
            IBinder retbinder = (IBinder) getService.invoke(serviceManagerObject, "phone");
            Method serviceMethod = telephonyStubClass.getMethod("asInterface", IBinder.class);
            telephonyObject = serviceMethod.invoke(null, retbinder);
            telephonyEndCall = telephonyClass.getMethod("endCall");
            telephonyEndCall.invoke(telephonyObject);

            // finish runs on the Timer's background thread one second after the hang-up;
            // cancelling the timer inside its own task ends that thread so it does not stay alive.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    finish();
                    timer.cancel();
                }
            }, 1000);


        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Unable to end the call", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is disabled while a call is in progress
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.outgoingcall);

        nameText = findViewById(R.id.txtoutgoingname);
        numberText = findViewById(R.id.txtoutgoingno);
        durationText = findViewById(R.id.txtoutgoingduration);
        muteText = findViewById(R.id.txtmute);
        dialerText = findViewById(R.id.txtdialer);
        speakerText = findViewById(R.id.txtspeker);
        addCallText = findViewById(R.id.txtadd);
        faceTimeText = findViewById(R.id.txtface);
        contactText = findViewById(R.id.txtcontact);
        declineLayout = findViewById(R.id.anscalldecline);
        functionsLayout = findViewById(R.id.outgoing_rlout_functions);
        speakerImage = findViewById(R.id.imgspeaker);
        muteImage = findViewById(R.id.imgmute);
        dialerImage = findViewById(R.id.imgdialer);
        contactImage = findViewById(R.id.imgcontact);
        lockBgImage = findViewById(R.id.img_lock_bg);
        faceTimeImage = findViewById(R.id.imgfacetime);
        addCallImage = findViewById(R.id.imgaddcall);

        // A TextView must be selected for a marquee to scroll, so this lets a long name scroll if
        // the layout turns marquee on.
        nameText.setSelected(true);

        callStateListener = new CallStateListener();
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // From here callStateListener gets every call state change until it is unregistered on
        // idle or in onDestroy.
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        Intent intent = getIntent();
        phoneNumber = intent.getStringExtra("number");
        numberText.setText(phoneNumber);

        // Load AdMob or Facebook Interstitial randomly
        if (AppUtils.canShowAds(getApplicationContext())) {
            Random random = new Random();
            // nextInt(100) + 1 gives 1 to 100, and 50 of those are even, so this branch runs half
            // the time. Inside it a second even draw picks Facebook, so Facebook is requested
            // about a quarter of the time, AdMob half, and in the remaining quarter no ad is
            // requested.
            if ((random.nextInt(100) + 1) % 2 == 0) {
                if ((random.nextInt(100) + 1) % 2 == 0) {
                    showFacebookInterstitial();
                }
            } else {
                loadAdMobInterstitial();
            }
        }

        // The contact query runs once for the null check and again to fetch the name; a number
        // with no match shows "Unknown".
        if (getContactName(getApplicationContext(), phoneNumber) == null) {
            nameText.setText("Unknown");
        } else {
            nameText.setText(getContactName(getApplicationContext(), phoneNumber));
        }

        // Toggles the microphone from its current state after a 500 ms pause on the UI thread.
        // Muting also sets MODE_IN_CALL, unmuting restores MODE_NORMAL, and the icon is swapped to
        // match.
        muteImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bitmap bitmap;
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                if (audioManager.isMicrophoneMute() != true) {
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                    audioManager.setMicrophoneMute(true);
                    // The cast needs the resource to be a bitmap drawable; any other drawable type
                    // would throw ClassCastException here.
                    bitmap = ((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.muteon, null)).getBitmap();
                    muteImage.setImageBitmap(bitmap);
                } else {
                    audioManager.setMicrophoneMute(false);
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    bitmap = ((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.muteoff, null)).getBitmap();
                    muteImage.setImageBitmap(bitmap);
                }
            }
        });

        dialerImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // From Lollipop on, the button is only made unclickable; older releases open the
                // system dialpad through the hidden telephony interface.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dialerImage.setClickable(false);
                } else {
                    try {
                        // getITelephony is a non-public TelephonyManager method, so it is looked
                        // up as a declared method and made accessible before it is invoked;
                        // failures are only printed.
                        Method m = Class.forName(telephonyManager.getClass().getName()).getDeclaredMethod("getITelephony");
                        m.setAccessible(true);
                        iTelephony = (ITelephony) m.invoke(telephonyManager);
                        iTelephony.showDialpad(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        contactImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the Contact activity; calling overridePendingTransition(0, 0) right after
                // startActivity removes the switch animation.
                Intent intent = new Intent(CallOutgoing.this, Contact.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }

        });

        speakerImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Bitmap bitmap;
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }

                // Same toggle pattern as mute: turning the speaker on sets MODE_IN_CALL, turning
                // it off restores MODE_NORMAL, and the icon follows the new state.
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                if (audioManager.isSpeakerphoneOn() != true) {
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                    audioManager.setSpeakerphoneOn(true);
                    bitmap = ((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.speskeron, null)).getBitmap();
                    speakerImage.setImageBitmap(bitmap);
                } else {
                    audioManager.setSpeakerphoneOn(false);
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    bitmap = ((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.speskeroff, null)).getBitmap();
                    speakerImage.setImageBitmap(bitmap);
                }
            }
        });
    }

    // Stops the timer and the call state listener, so neither outlives the screen.
    @Override
    protected void onDestroy() {
        handler.removeCallbacks(durationUpdater);
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    /**
     * Created in onCreate on the main thread, so its callbacks run there and can update the views
     * directly.
     */
    private class CallStateListener extends PhoneStateListener {
        public boolean flagPending;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            // While ringing, the screen switches to the ringing number and its contact name,
            // looked up the same way as in onCreate.
            if (TelephonyManager.CALL_STATE_RINGING == state) {
                // phone ringing.
                numberText.setText(incomingNumber);

                if (getContactName(getApplicationContext(), incomingNumber) == null) {
                    nameText.setText("Unknown");
                } else {
                    nameText.setText(getContactName(getApplicationContext(), incomingNumber));
                }

                try {
                    endCallLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            endCall();
                        }
                    });
                } catch (Exception ex) {

                }
            }

            if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
                // active.

                startUptime = SystemClock.uptimeMillis();
                // Each off-hook report restarts the count from now. Removing any pending updater
                // first keeps a single chain running, and a delay of 0 draws the first value on
                // the next loop pass.
                handler.removeCallbacks(durationUpdater);
                handler.postDelayed(durationUpdater, 0);

                declineLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        endCall();
                    }
                });
                // Call start :
                if (flagPending == false) {
                }
            }

            // Idle means the call is over: mute, speaker and audio mode are put back to normal
            // before the screen closes, so these settings do not carry over to later audio.
            if (TelephonyManager.CALL_STATE_IDLE == state) {
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                audioManager.setMicrophoneMute(false);
                audioManager.setSpeakerphoneOn(false);
                audioManager.setMode(AudioManager.MODE_NORMAL);
                // Unregistering here stops further callbacks before finish; onDestroy repeats it.
                telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);

                finish();
            }


        }
    }

    /**
     * Redraws the elapsed time as minutes and seconds. Example: totalDuration 3725000 ms gives sec
     * 3725, min 62, sec 5, so "0062" is cut to "62" and "62:05" is shown. Minutes do not
     * wrap at 60 and keep at least two digits, so 105 minutes shows as "105".
     */
    private Runnable durationUpdater = new Runnable() {
        @Override
        public void run() {

            // Elapsed time is measured against startUptime on each run instead of being added up,
            // so late runs do not make the display drift.
            elapsedMillis = SystemClock.uptimeMillis() - startUptime;
            totalDuration = baseDuration + elapsedMillis;
            int sec = (int) (totalDuration / 1000);
            int min = sec / 60;
            sec %= 60;

            String curMin = "00" + String.valueOf(min);
            // With one-digit minutes the string is "00" plus the digit, for example "001", so
            // min(2, 1) drops one character and leaves "01".
            curMin = curMin.substring(Math.min(2, curMin.length() - 2), curMin.length());

            durationText.setText(curMin + ":" + String.format("%02d", sec));

            // Reposting itself with a 1 ms delay keeps the display refreshing until
            // removeCallbacks stops it in onDestroy or on the next off-hook.
            handler.postDelayed(this, 1);

        }
    };


}
