/*
 * Stand-in for the phone's contacts, call-log and SMS providers, which Robolectric's host does not
 * have: one ContentProvider over an in-memory SQLite database, answering the URIs the app uses
 * (ContactsContract's data/phones and phone_lookup, CallLog.Calls, content://sms). Tests register
 * it with register() and give it rows through the ContentResolver.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

public class DeviceProvider extends ContentProvider {
    private SQLiteDatabase db;

    public static DeviceProvider register() {
        return Robolectric.setupContentProvider(DeviceProvider.class, "com.android.contacts;call_log;sms");
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, "
                + "display_name TEXT, data1 TEXT, photo_uri TEXT)");
        db.execSQL("CREATE VIEW phone_lookup AS SELECT contact_id AS _id, display_name, data1 AS number, "
                + "photo_uri, contact_id FROM phones");
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, type INTEGER, "
                + "date INTEGER, duration INTEGER)");
        db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT, body TEXT, "
                + "date INTEGER, type INTEGER)");
        return true;
    }

    private static String table(Uri uri) {
        switch (uri.getAuthority()) {
            case "call_log":
                return "calls";
            case "sms":
                return "sms";
            default:
                return "phone_lookup".equals(uri.getPathSegments().get(0)) ? "phone_lookup" : "phones";
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if ("phone_lookup".equals(table(uri))) {
            // Matches only a number stored exactly as the URI's last segment and ignores the
            // caller's selection, unlike Android's PhoneLookup, which also matches differently
            // formatted forms of a number.
            return db.query("phone_lookup", projection, "number = ?", new String[]{uri.getLastPathSegment()},
                    null, null, sortOrder);
        }
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Always null, unlike Android's providers, which give a MIME type for these URIs.
        return null;
    }
}
