package com.zennolix.phone.number.tracker.lookup.Fragments;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

public class CallLogs {

    /**
     * The photo URI of the contact that has this number, or "" when no contact with a photo has it.
     */
    public static String getImage(Activity activity, String number) {
        String photo = "";
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = activity.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup.PHOTO_URI}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                photo = cursor.getString(0);
            }
            cursor.close();
        }
        return photo;
    }
}
