/*
 * Keeps one SQLite table of past lookups, each row holding a name, a number and a date as text
 * under an auto-increment id. addSearchNUmber appends a row, getAllSearchNo reads every row back
 * as SearchList objects, and clearSearchHistory empties the table. SQLiteOpenHelper opens or
 * creates the database on the first of these calls.
 */
package com.zennolix.phone.number.tracker.lookup.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zennolix.phone.number.tracker.lookup.Model.SearchList;

import java.util.ArrayList;

/**
 * The search history: each number looked up on the server, with the name found and the date.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "searchHistory.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_SEARCH = "search_history";

    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_SEARCH
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, number TEXT, date TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table before recreating it, so stored history does not
        // survive an upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SEARCH);
        onCreate(db);
    }

    public void addSearchNUmber(SearchList search) {
        ContentValues values = new ContentValues();
        values.put("name", search.getsName());
        values.put("number", search.getsNo());
        values.put("date", search.getsDate());
        // No uniqueness is enforced, so looking up the same number twice stores two rows.
        getWritableDatabase().insert(TABLE_SEARCH, null, values);
    }

    /**
     * Every stored search, the newest first.
     */
    public ArrayList<SearchList> getAllSearchNo() {
        ArrayList<SearchList> searches = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_SEARCH, new String[]{"name", "number", "date"},
                null, null, null, null, "id DESC");
        while (cursor.moveToNext()) {
            // Column indexes 0, 1 and 2 follow the projection order: name, number, date.
            searches.add(new SearchList(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        return searches;
    }

    public void clearSearchHistory() {
        // Deletes every row but keeps the table; with AUTOINCREMENT, new ids keep counting up from
        // the highest id ever used.
        getWritableDatabase().delete(TABLE_SEARCH, null, null);
    }
}
