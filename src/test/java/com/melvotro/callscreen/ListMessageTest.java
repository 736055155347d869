/*
 * Checks the saved-message screen. Tapping a row opens a MaterialDialog titled "Change Message
 * Text", prefilled from that row's preference. The positive button stores the typed text and
 * updates the row, and the negative button stores nothing. Preferences are seeded and read through
 * AppUtils, the same store the screen uses.
 */
package com.melvotro.callscreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ListMessageTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private ListMessage start() {
        ListMessage activity = Robolectric.buildActivity(ListMessage.class).setup().get();
        // Idling runs work posted to the main looper, such as ad load callbacks, before the test
        // inspects the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps the row and returns the edit dialog's text field, after checking the prefill. */
    private EditText open(ListMessage activity, int row, String prefill) {
        activity.findViewById(row).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Change Message Text", dialog.getTitleView().getText().toString());
        EditText input = dialog.getInputEditText();
        assertEquals(prefill, input.getText().toString());
        return input;
    }

    private void press(DialogAction button) {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(button).performClick();
        // Lets work posted by the button finish before preferences or labels are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void changeSavesMessageAndRowShowsIt() {
        // Seeded before the screen starts, so both the row and the dialog prefill must show it.
        AppUtils.putString(context, "Msg2", "Busy");
        ListMessage activity = start();
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.native_ad_container)).getChildCount());
        open(activity, R.id.ly2, "Busy").setText("Call you later");
        press(DialogAction.POSITIVE);
        assertEquals("Call you later", AppUtils.getString(context, "Msg2", ""));
        assertEquals("Call you later", ((TextView) activity.findViewById(R.id.msg2)).getText().toString());
        // A freshly started screen shows the new text too, so the change was stored and not only
        // displayed.
        assertEquals("Call you later", ((TextView) start().findViewById(R.id.msg2)).getText().toString());
    }

    @Test
    public void unsavedRowOpensEmptyAndCancelChangesNothing() {
        ListMessage activity = start();
        open(activity, R.id.ly3, "").setText("Driving");
        press(DialogAction.NEGATIVE);
        // Msg3 was never written, so after cancel the default and the row both stay empty.
        assertEquals("", AppUtils.getString(context, "Msg3", ""));
        assertEquals("", ((TextView) activity.findViewById(R.id.msg3)).getText().toString());
    }
}
