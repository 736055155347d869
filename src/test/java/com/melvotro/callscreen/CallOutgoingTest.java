/*
 * Drives CallOutgoing the way the device does: a dialled-number broadcast goes through the app's
 * receiver, and the activity is built from the intent that receiver started. Each test then
 * changes the shadow call state or clicks the screen's buttons. It checks the labels, the audio
 * manager settings and whether the activity finishes. Names come from ContactsProviderStandIn,
 * looked up by number.
 */
package com.melvotro.callscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CallOutgoingTest {
    private final Application application = RuntimeEnvironment.getApplication();
    private ShadowTelephonyManager telephony;
    private AudioManager audioManager;
    private ActivityController<CallOutgoing> controller;

    @Before
    public void setUp() {
        // With this registration, 5551234 and 5559876 resolve to Ann Lee and Bob Ray, and any
        // other number finds no contact.
        Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
        telephony = shadowOf(application.getSystemService(TelephonyManager.class));
        // The call is off-hook before the screen is created; offHookStartsTimer relies on this to
        // find the timer already running.
        telephony.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        audioManager = application.getSystemService(AudioManager.class);
    }

    /** Dials the number and starts the screen from the receiver's intent, as the host does. */
    private CallOutgoing dial(String number) {
        application.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number));
        // Idling the main looper delivers the broadcast. The activity the receiver starts is
        // recorded by the shadow application, not launched.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(application).getNextStartedActivity();
        assertEquals(CallOutgoing.class.getName(), started.getComponent().getClassName());
        // setup runs create, start, resume and visible. The controller is kept so that
        // idleResetsAudioAndClosesScreen can destroy the activity.
        controller = Robolectric.buildActivity(CallOutgoing.class, started).setup();
        return controller.get();
    }

    private String text(CallOutgoing activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void dialledNumberOpensScreenWithContactNameOrUnknown() {
        CallOutgoing known = dial("5551234");
        assertEquals("5551234", text(known, R.id.txtoutgoingno));
        assertEquals("Ann Lee", text(known, R.id.txtoutgoingname));
        assertEquals("Unknown", text(dial("5550000"), R.id.txtoutgoingname));
    }

    @Test
    public void offHookStartsTimer() {
        CallOutgoing activity = dial("5551234");
        // 65 seconds of looper time are shown as minutes and seconds: 65 = 1 × 60 + 5, hence
        // 01:05.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        assertEquals("01:05", text(activity, R.id.txtoutgoingduration));
    }

    @Test
    public void muteAndSpeakerToggleWithTheirIcons() {
        CallOutgoing activity = dial("5551234");
        ImageView mute = activity.findViewById(R.id.imgmute);
        ImageView speaker = activity.findViewById(R.id.imgspeaker);
        mute.performClick();
        assertTrue(audioManager.isMicrophoneMute());
        assertEquals(R.drawable.muteon, createdFrom(mute));
        mute.performClick();
        assertFalse(audioManager.isMicrophoneMute());
        assertEquals(R.drawable.muteoff, createdFrom(mute));
        speaker.performClick();
        assertTrue(audioManager.isSpeakerphoneOn());
        assertEquals(R.drawable.speskeron, createdFrom(speaker));
        speaker.performClick();
        assertFalse(audioManager.isSpeakerphoneOn());
        assertEquals(R.drawable.speskeroff, createdFrom(speaker));
    }

    /**
     * Reads which drawable resource the shown bitmap was decoded from, so the checks prove that
     * the icon itself swapped. The cast fails if the image is not a BitmapDrawable.
     */
    private int createdFrom(ImageView image) {
        return shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromResId();
    }

    @Test
    public void dialpadAndContactsButtons() {
        CallOutgoing activity = dial("5551234");
        ImageView dialer = activity.findViewById(R.id.imgdialer);
        dialer.performClick();
        assertFalse(dialer.isClickable());
        activity.findViewById(R.id.imgcontact).performClick();
        assertEquals(Contact.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ringingShowsCallerAndDeclineOrBackKeepScreen() {
        CallOutgoing activity = dial("5551234");
        // A second call ringing during this one replaces the shown number and name with the
        // caller's, looked up the same way.
        telephony.setCallState(TelephonyManager.CALL_STATE_RINGING, "5559876");
        assertEquals("5559876", text(activity, R.id.txtoutgoingno));
        assertEquals("Bob Ray", text(activity, R.id.txtoutgoingname));
        // Back and decline are both pressed before finishing is checked, so neither may close the
        // screen while a call rings.
        activity.onBackPressed();
        activity.findViewById(R.id.anscalldecline).performClick();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void idleResetsAudioAndClosesScreen() {
        CallOutgoing activity = dial("5551234");
        // Mute and speaker are switched on first so the idle reset has something to undo.
        activity.findViewById(R.id.imgmute).performClick();
        activity.findViewById(R.id.imgspeaker).performClick();
        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(audioManager.isMicrophoneMute());
        assertFalse(audioManager.isSpeakerphoneOn());
        assertEquals(AudioManager.MODE_NORMAL, audioManager.getMode());
        assertTrue(activity.isFinishing());
        // After destroy, two more seconds of looper time must leave the duration label unchanged,
        // so a timer still ticking would fail the test.
        controller.destroy();
        String shown = text(activity, R.id.txtoutgoingduration);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(shown, text(activity, R.id.txtoutgoingduration));
    }
}
