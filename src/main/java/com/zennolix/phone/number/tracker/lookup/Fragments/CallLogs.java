package com.zennolix.phone.number.tracker.lookup.Fragments;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

public class CallLogs {

    /**
     * The photo URI of the contact that has this number, or "" when no contact with a photo has it.
     */
    public static String getImage(Activity activity, String number) {
        return lookUp(activity, number, ContactsContract.PhoneLookup.PHOTO_URI);
    }

    /**
     * One PhoneLookup column of the contact that has this number, or "" when none has a value for it.
     */
    public static String lookUp(Context context, String number, String column) {
        String value = "";
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                value = cursor.getString(0);
            }
            cursor.close();
        }
        return value;
    }
}
