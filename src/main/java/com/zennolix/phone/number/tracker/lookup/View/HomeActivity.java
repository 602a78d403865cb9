/*
 * Reads every phone number from the contacts provider once READ_CONTACTS is granted, and asks for
 * it otherwise. The rows are folded into one ContactsModel per contact, in name order. A tap turns
 * the row's ContactsModel into a ContactModel and passes it to onContactSelected, which opens
 * DisplayTrueCallerActivity with "name" and "number" extras. The options menu maps four items to
 * their screens and hands any other item to the superclass.
 */
package com.zennolix.phone.number.tracker.lookup.View;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zennolix.phone.number.tracker.lookup.Adapter.ContactsAdapter;
import com.zennolix.phone.number.tracker.lookup.Model.ContactModel;
import com.zennolix.phone.number.tracker.lookup.Model.ContactsModel;
import com.zennolix.phone.number.tracker.lookup.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The phone's contacts, one row each with all its numbers; a tap opens the contact's caller card.
 * The menu opens search, call history, profile editing and settings.
 */
public class HomeActivity extends AppCompatActivity implements ContactsAdapter.ContactsAdapterListener {
    private static final int CONTACTS_PERMISSION_REQUEST = 1;
    ListView lvContacts;
    /**
     * Replaced by loadContacts; the click listener indexes into this list, so it must stay in the
     * order given to the adapter.
     */
    ArrayList<ContactsModel> contacts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        lvContacts = findViewById(R.id.lvContacts);
        // Until the contacts load, or if READ_CONTACTS is denied, the list has no adapter and this
        // empty view shows.
        lvContacts.setEmptyView(findViewById(R.id.tvNoContacts));
        lvContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContactsModel contact = contacts.get(position);
                // Only the name and contact.getNumber() are carried over; the other two
                // ContactModel fields are null.
                onContactSelected(new ContactModel(contact.name, contact.getNumber(), null, null));
            }
        });
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, CONTACTS_PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, since it is the single permission requested.
        if (requestCode == CONTACTS_PERMISSION_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        }
    }

    private void loadContacts() {
        // Keyed by CONTACT_ID, so a contact with several numbers becomes one entry; the linked map
        // keeps first-seen order, which is the display-name order from the query.
        LinkedHashMap<Long, ContactsModel> byContact = new LinkedHashMap<>();
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // For contact id 7 with a mobile and a work number, the first row creates the
                // entry and the second only adds its number, giving one list row with two numbers.
                ContactsModel contact = byContact.get(cursor.getLong(0));
                if (contact == null) {
                    contact = new ContactsModel();
                    // The name is taken from the first row seen for that contact.
                    contact.name = cursor.getString(1);
                    byContact.put(cursor.getLong(0), contact);
                }
                contact.numbers.add(new ContactsModel.PhoneNumber(cursor.getString(2)));
            }
            cursor.close();
        }
        contacts = new ArrayList<>(byContact.values());
        lvContacts.setAdapter(new ContactsAdapter(this, contacts));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each recognised item sets the screen to open; the single startActivity below serves all
        // four.
        Class<?> screen;
        if (item.getItemId() == R.id.action_search_number) {
            screen = SearchResultsActivity.class;
        } else if (item.getItemId() == R.id.action_call_history) {
            screen = CallHistoryActivity.class;
        } else if (item.getItemId() == R.id.action_edit_profile) {
            screen = EditProfileActivity.class;
        } else if (item.getItemId() == R.id.action_settings) {
            screen = SettingActivity.class;
        } else {
            // Unknown items return the superclass result without starting anything.
            return super.onOptionsItemSelected(item);
        }
        startActivity(new Intent(this, screen));
        return true;
    }

    @Override
    public void onContactSelected(ContactModel contact) {
        Intent card = new Intent(this, DisplayTrueCallerActivity.class);
        card.putExtra("name", contact.getPd_contact_name());
        card.putExtra("number", contact.getPd_contact_number());
        startActivity(card);
    }
}
