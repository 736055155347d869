/*
 * Lists eight built-in ringtones and lets the user play one or make it the phone's default. Each
 * tone is an app asset named by its fileName plus ".mp3". Tapping a row copies that asset into a
 * ".CallerId" folder on external storage, then opens a dialog whose buttons either register the
 * copy with MediaStore and make it the default ringtone, or hand it to an audio player. The tapped
 * position is saved under "SetRingtone" and given back to the adapter on the next launch.
 * ringtoneDir is assigned only in selectRingtone, and the dialog callbacks depend on it having run
 * first.
 */
package com.melvotro.callscreen;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ListRingtone extends Activity {
    /**
     * Built by populateRingtones and handed to the adapter; row positions index this list and are
     * also the values saved under "SetRingtone".
     */
    ArrayList<RingtoneItem> ringtones;
    RingtoneAdapter ringtoneAdapter;
    /**
     * Assigned in selectRingtone; used both to copy assets and to build the file paths in the
     * dialog callbacks.
     */
    File ringtoneDir;

    public NativeAd nativeAd;
    /**
     * Copies in 1024-byte chunks until read returns -1 at end of stream, writing only the bytes
     * actually read, so a short last chunk is not padded. Neither stream is closed here.
     */
    private void copyStream(InputStream input, OutputStream output) throws IOException {
        int bytesRead;
        byte[] buffer = new byte[1024];
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Copies the named asset into ringtoneDir under the same name, overwriting any earlier copy.
     * An IO error is only logged, so the caller goes on and the dialog can still open for a
     * missing or partly written file.
     */
    private void copyAssetToStorage(String assetFile) {
        AssetManager assetManager = getAssets();
        InputStream in = null;
        OutputStream out = null;

        try {
            in = assetManager.open(assetFile);
            out = new FileOutputStream(ringtoneDir + "/" + assetFile);
            copyStream(in, out);
            in.close();
            out.flush();
            out.close();
        } catch (IOException e) {
            Log.e("tag", "Failed to copy asset file: " + assetFile, e);
        } finally {
            // The finally block closes whichever streams were opened if the copy stopped early;
            // after a normal copy they are already closed.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * fileName includes the ".mp3" extension, and both button handlers resolve it against
     * ringtoneDir.
     */
    private void showRingtoneDialog(final String fileName, final String fileTitle) {
        new MaterialDialog.Builder(this)
                .title("Change Ringtone")
                .positiveText("Set Ringtone")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog,
                                        DialogAction which) {

                        // Registers the copied file in MediaStore as a ringtone only, then makes
                        // the returned Uri the default ringtone. SIZE and DURATION are fixed
                        // numbers, not read from the file. The provider refuses a second row for the
                        // same file, so then the row already there is used. Setting the default needs
                        // permission to write system settings.
                        String fullPath = ringtoneDir + "/" + fileName;
                        File file = new File(fullPath);

                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                        values.put(MediaStore.MediaColumns.TITLE, fileName);
                        values.put(MediaStore.MediaColumns.SIZE, 215454);
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                        values.put(MediaStore.Audio.Media.ARTIST, "artist");
                        values.put(MediaStore.Audio.Media.DURATION, 230);
                        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                        values.put(MediaStore.Audio.Media.IS_ALARM, false);
                        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

                        Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
                        Uri newUri = getApplicationContext().getContentResolver().insert(uri, values);
                        if (newUri == null) {
                            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns._ID},
                                    MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()}, null);
                            if (cursor != null) {
                                if (cursor.moveToFirst()) {
                                    newUri = ContentUris.withAppendedId(uri, cursor.getLong(0));
                                }
                                cursor.close();
                            }
                        }
                        // When both the insert and the lookup give no Uri, a failure toast is
                        // shown and the default ringtone is left unchanged.
                        if (newUri == null) {
                            Toast.makeText(ListRingtone.this, "Ringtone Change Failed", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        RingtoneManager.setActualDefaultRingtoneUri(
                                getApplicationContext(),
                                RingtoneManager.TYPE_RINGTONE,
                                newUri);

                        dialog.cancel();
                        Toast.makeText(ListRingtone.this, "Ringtone Change Successfully", Toast.LENGTH_SHORT).show();

                    }
                })
                .negativeText("Play Rington")
                .onNegative(new MaterialDialog.SingleButtonCallback() {

                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        String fullPath = ringtoneDir + "/" + fileName;
                        Intent myIntent = new Intent();
                        myIntent.setAction(Intent.ACTION_VIEW);
                        myIntent.setDataAndType(Uri.fromFile(new File(fullPath)), "audio/*");
                        startActivity(myIntent);
                    }
                })
                .show();
    }

    /**
     * Rebuilds the list from scratch on each call; fileName is the asset's base name, for example
     * "tone3", and title is the display name.
     */
    public void populateRingtones() {
        ringtones = new ArrayList<RingtoneItem>();

        RingtoneItem ringtoneItem;
        ringtoneItem = new RingtoneItem("tone1", "Opening (Default)");
        ringtones.add(ringtoneItem);
        ringtoneItem = new RingtoneItem("tone2", "Apex");
        ringtones.add(ringtoneItem);
        ringtoneItem = new RingtoneItem("tone3", "Beacon");
        ringtones.add(ringtoneItem);
        ringtoneItem = new RingtoneItem("tone4", "Bulletin");
        ringtones.add(ringtoneItem);
        ringtoneItem = new RingtoneItem("tone5", "Chimes");
        ringtones.add(ringtoneItem);
        ringtoneItem = new RingtoneItem("tone6", "Playtime");
        ringtones.add(ringtoneItem);
        ringtoneItem = new RingtoneItem("tone7", "Slow Rise");
        ringtones.add(ringtoneItem);
        ringtoneItem = new RingtoneItem("tone8", "Classic");
        ringtones.add(ringtoneItem);

    }

    protected void selectRingtone(String fileName, String fileTitle) {
        // The folder is the external storage root plus "/.CallerId", and mkdir creates only that
        // last folder. When it can't be made, the copy is skipped but the dialog still opens.
        ringtoneDir = new File(Environment.getExternalStorageDirectory() + "/.CallerId");
        boolean success = true;
        if (!ringtoneDir.exists()) {
            success = ringtoneDir.mkdir();
        }
        if (success) {
            copyAssetToStorage(fileName);
        }

        showRingtoneDialog(fileName, fileTitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listringtone);
        populateRingtones();
        ListView listViewRingtones = findViewById(R.id.listview);
        ringtoneAdapter = new RingtoneAdapter(getApplicationContext());
        listViewRingtones.setAdapter(ringtoneAdapter);
        ringtoneAdapter.setRingtones(ringtones);

        // Instantiate a NativeAd object.
        nativeAd = new NativeAd(this, "YOUR_PLACEMENT_ID");
        nativeAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded(Ad ad) {
                // Inflate Native Ad into Container
                View adView = NativeAdView.render(ListRingtone.this, nativeAd, NativeAdView.Type.HEIGHT_100);
                LinearLayout nativeAdContainer = findViewById(R.id.native_ad_container);
                nativeAdContainer.addView(adView);
            }
        });

        // Request an ad
        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
        // Saved position, 0 (the first tone) when nothing has been stored, passed to the adapter
        // when the screen opens.
        int setRingtone = AppUtils.getInt(getApplicationContext(), "SetRingtone", 0);
        ringtoneAdapter.setSelection(setRingtone, false);

        listViewRingtones.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // For the fifth row this calls selectRingtone("tone5.mp3", "tone5"): the extension
                // is added for the asset and file name, and the second argument is the bare
                // fileName, not the title.
                selectRingtone(ringtoneAdapter.getRingtone(position).fileName + ".mp3", ringtoneAdapter.getRingtone(position).fileName);

                // The position is saved as soon as the row is tapped, before either dialog button
                // is pressed, so it is kept even if the ringtone is never set.
                ringtoneAdapter.setSelection(position, false);
                AppUtils.putInt(getApplicationContext(), "SetRingtone", position);

            }

        });


    }

    /**
     * One list row; the constructor sets fileName and title and leaves selected false.
     */
    public class RingtoneItem {
        public String fileName;
        public String title;
        public boolean selected;

        public RingtoneItem(String fileName, String title) {
            this.fileName = fileName;
            this.title = title;
        }
    }
}
