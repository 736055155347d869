/*
 * Checks the ringtone list: eight bundled tones are listed by title with the saved choice checked.
 * A tap saves the position, copies the tone's asset to external storage and opens a dialog to set
 * or play it. MediaProviderStandIn, registered as the media provider, records what the screen
 * inserts. The test then checks that the system ringtone names the returned Uri, also on a second
 * set when the row already exists.
 */
package com.melvotro.callscreen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ListRingtoneTest {
    /**
     * The screen must keep this row order; with nothing saved, index 0 is the checked row.
     */
    private static final String[] TITLES = {"Opening (Default)", "Apex", "Beacon", "Bulletin", "Chimes", "Playtime", "Slow Rise", "Classic"};

    /**
     * Stands in for the host's media provider: it keeps the last row inserted and the Uri it gave,
     * and like the host refuses a second row for the same file, which a query by path finds.
     */
    public static class MediaProviderStandIn extends ContentProvider {
        /**
         * Static so the test can read what the instance created by Robolectric recorded.
         */
        static ContentValues inserted;
        static Uri returned;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Only the last insert is remembered, so a repeat is caught only when it names the
            // same file as that one.
            if (inserted != null && inserted.get(MediaStore.MediaColumns.DATA).equals(values.get(MediaStore.MediaColumns.DATA))) {
                return null;
            }
            inserted = values;
            // returned keeps this Uri for the test to compare with the saved ringtone setting.
            return returned = ContentUris.withAppendedId(uri, 7);
        }

        @Override
        public String getType(Uri uri) {
            return "audio/mpeg";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only a _data=? selection for the inserted path yields a row, holding the id parsed
            // from returned. An insert must come first, and the projection must have exactly one
            // column or addRow throws.
            if ((MediaStore.MediaColumns.DATA + "=?").equals(selection) && inserted.get(MediaStore.MediaColumns.DATA).equals(selectionArgs[0])) {
                cursor.addRow(new Object[]{ContentUris.parseId(returned)});
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private ListRingtone start() {
        ListRingtone activity = Robolectric.buildActivity(ListRingtone.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void assertRows(ListRingtone activity, int checked) {
        ListView list = activity.findViewById(R.id.listview);
        assertEquals(TITLES.length, list.getAdapter().getCount());
        for (int i = 0; i < TITLES.length; i++) {
            // Passing no recycled row makes getView build each row fresh from the adapter's items.
            CheckedTextView row = (CheckedTextView) list.getAdapter().getView(i, null, list);
            assertEquals(TITLES[i], row.getText().toString());
            assertEquals(i == checked, row.isChecked());
        }
    }

    private MaterialDialog tap(ListRingtone activity, int position) {
        shadowOf((ListView) activity.findViewById(R.id.listview)).performItemClick(position);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Change Ringtone", dialog.getTitleView().getText().toString());
        return dialog;
    }

    @Test
    public void tapCopiesToneSavesItAndSetsOrPlaysIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // MediaStore Uris use the media authority, so the screen's inserts and queries reach
        // MediaProviderStandIn.
        Robolectric.setupContentProvider(MediaProviderStandIn.class, "media");
        ListRingtone activity = start();
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.native_ad_container)).getChildCount());
        assertRows(activity, 0);
        for (int i = 0; i < TITLES.length; i++) {
            // Fails if any tone's fileName has no matching .mp3 asset.
            context.getAssets().open(activity.ringtoneAdapter.getRingtone(i).fileName + ".mp3").close();
        }

        // The tap alone saves position 2 and copies the file, before any dialog button is pressed.
        MaterialDialog dialog = tap(activity, 2);
        assertEquals(2, AppUtils.getInt(context, "SetRingtone", 0));
        assertRows(activity, 2);
        assertRows(start(), 2);
        // Position 2 is expected as tone3.mp3 in the .CallerId folder, equal byte for byte to the
        // asset.
        File copy = new File(Environment.getExternalStorageDirectory(), ".CallerId/tone3.mp3");
        try (InputStream asset = context.getAssets().open("tone3.mp3")) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }

        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(copy.getAbsolutePath(), MediaProviderStandIn.inserted.getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(MediaProviderStandIn.inserted.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        assertEquals(MediaProviderStandIn.returned.toString(), Settings.System.getString(context.getContentResolver(), Settings.System.RINGTONE));
        assertEquals("Ringtone Change Successfully", ShadowToast.getTextOfLatestToast());

        // Resetting the ringtone and setting the same row again makes the insert be refused as a
        // duplicate. The setting must still end on the same Uri, found by the path query.
        Settings.System.putString(context.getContentResolver(), Settings.System.RINGTONE, "content://media/internal/audio/media/1");
        tap(activity, 2).getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MediaProviderStandIn.returned.toString(), Settings.System.getString(context.getContentResolver(), Settings.System.RINGTONE));

        tap(activity, 2).getActionButton(DialogAction.NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(Uri.fromFile(copy), play.getData());
        assertEquals("audio/*", play.getType());
    }
}
