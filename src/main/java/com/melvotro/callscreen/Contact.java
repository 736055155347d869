/*
 * Lists every phone number in the contacts provider, sorted by display name, and opens
 * ContactDetail for the tapped row. onCreate queries once and binds the cursor to two-line rows.
 * The click handler reads the name and number back from that cursor, and onDestroy closes it.
 */
package com.melvotro.callscreen;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

/**
 * The phone's contacts, name and number sorted by name. A tap opens ContactDetail with the
 * "Name" and "Mobileno" extras. Without a cursor (no provider or no permission) the list is empty.
 */
public class Contact extends Activity {
    ListView contactList;
    Cursor cursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contactlist);

        contactList = findViewById(R.id.contactlist);
        // _ID is fetched because a cursor adapter needs an _id column. Querying Phone rows gives
        // one row per number, so a contact with two numbers appears twice.
        cursor = getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, Phone.DISPLAY_NAME + " ASC");
        // Flag 0 registers no content observer, so later contact edits are not shown.
        contactList.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, cursor,
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, new int[]{android.R.id.text1, android.R.id.text2}, 0));

        contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cursor adapter returns its cursor already moved to this position, so the
                // columns below come from the tapped row.
                Cursor row = (Cursor) parent.getItemAtPosition(position);
                Intent intent = new Intent(Contact.this, ContactDetail.class);
                intent.putExtra("Name", row.getString(row.getColumnIndex(Phone.DISPLAY_NAME)));
                intent.putExtra("Mobileno", row.getString(row.getColumnIndex(Phone.NUMBER)));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cursor != null) {
            cursor.close();
        }
    }
}
