/*
 * Checks the contact list against ContactsProviderStandIn and with no contacts provider at all.
 * The first test taps a row, builds ContactDetail from the captured intent and checks its labels,
 * image and back button. The second shows that a missing provider leaves the list empty.
 */
package com.melvotro.callscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.ContactsContract;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {

    @Test
    public void rowOpensContactDetailWhoseBackRowClosesIt() {
        Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
        Contact contact = Robolectric.buildActivity(Contact.class).setup().get();
        ListView list = contact.findViewById(R.id.contactlist);
        // The provider ignores sort order and returns its array order, which is also name order
        // here.
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the second row, Bob Ray.
        shadowOf(list).performItemClick(1);
        Intent started = shadowOf(contact).getNextStartedActivity();
        assertEquals(ContactDetail.class.getName(), started.getComponent().getClassName());
        assertEquals("Bob Ray", started.getStringExtra("Name"));
        assertEquals("5559876", started.getStringExtra("Mobileno"));

        ContactDetail detail = Robolectric.buildActivity(ContactDetail.class, started).setup().get();
        assertEquals("Bob Ray", ((TextView) detail.findViewById(R.id.textname)).getText().toString());
        assertEquals("5559876", ((TextView) detail.findViewById(R.id.textno)).getText().toString());
        assertNotNull(((ImageView) detail.findViewById(R.id.image_view)).getDrawable());
        detail.findViewById(R.id.back).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void noContactsProviderGivesEmptyList() {
        // Without a registered provider the query gives a null cursor, which the adapter counts as
        // zero rows.
        Contact contact = Robolectric.buildActivity(Contact.class).setup().get();
        assertEquals(0, ((ListView) contact.findViewById(R.id.contactlist)).getAdapter().getCount());
    }
}
