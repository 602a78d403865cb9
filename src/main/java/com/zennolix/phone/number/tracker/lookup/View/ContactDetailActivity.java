/*
 * Shows the name and number passed in the intent and lists the SMS messages whose address equals
 * that number, asking for READ_SMS first when it is not granted. The messages come from the SMS
 * content provider as a cursor, which MessageAdapter binds to the list rows.
 */
package com.zennolix.phone.number.tracker.lookup.View;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolix.phone.number.tracker.lookup.Adapter.MessageAdapter;
import com.zennolix.phone.number.tracker.lookup.R;

/**
 * A number's details: the name and number it was given ("name", "no") and the SMS messages
 * exchanged with that number.
 */
public class ContactDetailActivity extends AppCompatActivity {
    private static final int SMS_PERMISSION_REQUEST = 1;
    String number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The number is kept in a field because loadMessages may run later, from the permission
        // callback.
        number = getIntent().getStringExtra("no");
        ((TextView) findViewById(R.id.tvDetailName)).setText(getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.tvDetailNumber)).setText(number);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
            loadMessages();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_SMS}, SMS_PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If READ_SMS is denied, the message list is left without an adapter.
        if (requestCode == SMS_PERMISSION_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadMessages();
        }
    }

    private void loadMessages() {
        Cursor cursor = getContentResolver().query(Uri.parse("content://sms"),
                new String[]{"_id", "address", "body"}, "address = ?", new String[]{number}, "date DESC");
        String[] from = {"address", "body"};
        // Each name in from fills the view at the same index in to: address goes to lblAddress and
        // body to lblBody.
        int[] to = {R.id.lblAddress, R.id.lblBody};
        ((ListView) findViewById(R.id.lvMessages)).setAdapter(new MessageAdapter(this, R.layout.message_item, cursor, from, to, 0));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
