/*
 * Drives the home contact list and the path from a tapped contact to its card, its detail screen
 * and an SMS reply, using rows inserted into the contacts and SMS providers through the
 * application's content resolver. addContact is static so CallHistoryTest and CallerCardTest can
 * call it to make a number known. The first test covers the contacts permission request, the list
 * filling once the grant is delivered, photo versus letter avatars, adapter filtering and where
 * each menu item leads. The second grants permissions up front so the list fills during setup.
 */
package com.zennolix.phone.number.tracker.lookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.zennolix.phone.number.tracker.lookup.Model.ContactsModel;
import com.zennolix.phone.number.tracker.lookup.View.CallHistoryActivity;
import com.zennolix.phone.number.tracker.lookup.View.ContactDetailActivity;
import com.zennolix.phone.number.tracker.lookup.View.DisplayTrueCallerActivity;
import com.zennolix.phone.number.tracker.lookup.View.EditProfileActivity;
import com.zennolix.phone.number.tracker.lookup.View.HomeActivity;
import com.zennolix.phone.number.tracker.lookup.View.SearchResultsActivity;
import com.zennolix.phone.number.tracker.lookup.View.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

public class HomeTest extends AppTestBase {

    /**
     * Inserts one phone row; a null photoUri leaves PHOTO_URI empty, and home then shows a
     * TextDrawable avatar, as the first test asserts. The application is fetched through
     * RuntimeEnvironment because a static method has no base-class app field.
     */
    static void addContact(long id, String name, String number, String photoUri) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, id);
        values.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, name);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        values.put(ContactsContract.CommonDataKinds.Phone.PHOTO_URI, photoUri);
        org.robolectric.RuntimeEnvironment.getApplication().getContentResolver()
                .insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, values);
    }

    /**
     * Takes the next started intent off the queue and returns its component class name, so each
     * menu click below is checked against its own intent.
     */
    private String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeAsksForContactsThenListsThemAndItsMenuOpensEachScreen() throws Exception {
        // A real 40x40 PNG gives Anil's photo URI a picture that can be decoded.
        File photo = new File(app.getCacheDir(), "anil.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        addContact(1, "Anil", "9000000001", Uri.fromFile(photo).toString());
        addContact(2, "Bela", "9000000002", null);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView contacts = home.findViewById(R.id.lvContacts);
        // Without permission home only requests it and leaves the list without an adapter.
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(null, contacts.getAdapter());

        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // After granting, the test delivers the permission result itself with request code 1.
        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Waits for both rows and for Anil's photo, which is set on the row after it appears.
        waitFor(() -> contacts.getChildCount() == 2
                && ((ImageView) contacts.getChildAt(0).findViewById(R.id.profile)).getDrawable() != null);
        assertEquals("Anil", ((TextView) contacts.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals("9000000002", ((TextView) contacts.getChildAt(1).findViewById(R.id.tvPhone)).getText().toString());
        // Anil has a photo so his avatar is not a TextDrawable; Bela has none and gets one.
        assertFalse(((ImageView) contacts.getChildAt(0).findViewById(R.id.profile)).getDrawable() instanceof TextDrawable);
        assertTrue(((ImageView) contacts.getChildAt(1).findViewById(R.id.profile)).getDrawable() instanceof TextDrawable);
        ((Filterable) contacts.getAdapter()).getFilter().filter("0002");
        waitFor(() -> contacts.getAdapter().getCount() == 1);
        assertEquals("Bela", ((ContactsModel) contacts.getAdapter().getItem(0)).name);

        shadowOf(home).clickMenuItem(R.id.action_search_number);
        assertEquals(SearchResultsActivity.class.getName(), started(home));
        shadowOf(home).clickMenuItem(R.id.action_call_history);
        assertEquals(CallHistoryActivity.class.getName(), started(home));
        shadowOf(home).clickMenuItem(R.id.action_edit_profile);
        assertEquals(EditProfileActivity.class.getName(), started(home));
        shadowOf(home).clickMenuItem(R.id.action_settings);
        assertEquals(SettingActivity.class.getName(), started(home));
    }

    @Test
    public void tappedContactOpensItsCardAndDetailsListOnlyItsMessages() throws Exception {
        addContact(2, "Bela", "9000000002", null);
        // Three inbox messages, two from Bela's number and one from another number.
        for (String[] sms : new String[][]{{"9000000002", "See you at six"}, {"9111111111", "Other"},
                {"9000000002", "On my way"}}) {
            ContentValues values = new ContentValues();
            values.put("address", sms[0]);
            values.put("body", sms[1]);
            values.put("date", System.currentTimeMillis());
            app.getContentResolver().insert(Uri.parse("content://sms/inbox"), values);
        }
        // Granting before the screen is built lets the list fill without delivering a permission
        // result.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_SMS);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView contacts = home.findViewById(R.id.lvContacts);
        // Position 0 is Bela, the only contact.
        contacts.performItemClick(contacts.getChildAt(0), 0, 0);
        Intent cardIntent = shadowOf(home).getNextStartedActivity();
        assertEquals("Bela", cardIntent.getStringExtra("name"));
        assertEquals("9000000002", cardIntent.getStringExtra("number"));

        DisplayTrueCallerActivity card = Robolectric.buildActivity(DisplayTrueCallerActivity.class, cardIntent).setup().get();
        // The card's appImg opens ContactDetailActivity.
        card.findViewById(R.id.appImg).performClick();
        Intent detailIntent = shadowOf(card).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class, detailIntent).setup().get();
        assertEquals("Bela", ((TextView) detail.findViewById(R.id.tvDetailName)).getText().toString());
        ListView messages = detail.findViewById(R.id.lvMessages);
        // Only Bela's two messages are listed, not the third.
        assertEquals(2, messages.getAdapter().getCount());
        // The adapter count does not create row views; populateItems does, so getChildAt(0) can be
        // clicked.
        shadowOf(messages).populateItems();
        // Tapping a message opens an SENDTO intent to smsto: followed by the contact's number.
        messages.getChildAt(0).performClick();
        Intent compose = shadowOf(detail).getNextStartedActivity();
        assertNotNull(compose);
        assertEquals(Intent.ACTION_SENDTO, compose.getAction());
        assertEquals("smsto:9000000002", compose.getDataString());
    }
}
