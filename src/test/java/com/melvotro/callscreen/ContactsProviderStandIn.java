/*
 * Answers contact queries from a fixed two-entry table, building each result as a MatrixCursor
 * shaped to the caller's projection. A path starting with /phone_lookup/ keeps only the entry
 * whose number equals the last path segment, and any other path returns both entries. Selection
 * and sort order are ignored, and writes change nothing.
 */
package com.melvotro.callscreen;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/** Stands in for the host's contacts provider: two contacts, listed whole or looked up by number. */
public class ContactsProviderStandIn extends ContentProvider {
    /**
     * Each entry is {display name, number}, and its index doubles as _id.
     */
    static final String[][] CONTACTS = {{"Ann Lee", "5551234"}, {"Bob Ray", "5559876"}};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        boolean lookup = uri.getPath().startsWith("/phone_lookup/");
        for (int i = 0; i < CONTACTS.length; i++) {
            if (lookup && !CONTACTS[i][1].equals(uri.getLastPathSegment())) {
                continue;
            }
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                // Any column other than _id and display_name gets the number: projection {_id,
                // display_name, data1} on entry 1 gives {1, Bob Ray, 5559876}.
                row[c] = projection[c].equals("_id") ? i : projection[c].equals("display_name") ? CONTACTS[i][0] : CONTACTS[i][1];
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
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
