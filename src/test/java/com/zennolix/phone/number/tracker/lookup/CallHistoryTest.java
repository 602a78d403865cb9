/*
 * Drives the call-history screen against call-log rows inserted through the application's content
 * resolver. The open helper builds a fresh screen, waits until its list has an adapter and makes
 * the list create its row views so cells can be read. The single test calls open again after each
 * change to the log, so every check reads what the screen loads back from the provider rather than
 * what an earlier adapter still holds. Before permission is granted, the test checks only that the
 * screen asks for READ_CALL_LOG.
 */
package com.zennolix.phone.number.tracker.lookup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.provider.CallLog;
import android.support.v7.widget.SearchView;
import android.view.ActionMode;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolix.phone.number.tracker.lookup.View.CallHistoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class CallHistoryTest extends AppTestBase {

    private ListView open() throws InterruptedException {
        CallHistoryActivity screen = Robolectric.buildActivity(CallHistoryActivity.class).setup().get();
        ListView calls = screen.findViewById(R.id.lvCallLogs);
        // The adapter can arrive after setup returns; waitFor keeps idling the main looper for up
        // to ten seconds, so populateItems never runs on a list with no adapter.
        waitFor(() -> calls.getAdapter() != null);
        // Without this the list has no child views and getChildAt(row) returns null.
        shadowOf(calls).populateItems();
        return calls;
    }

    private static String text(ListView calls, int row, int id) {
        return ((TextView) calls.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Index 0 of getCompoundDrawables is the left drawable; the shadow reports the drawable
     * resource it was inflated from, so the type icon can be compared by id.
     */
    private static int icon(ListView calls, int row) {
        return shadowOf(((TextView) calls.getChildAt(row).findViewById(R.id.tv_Text)).getCompoundDrawables()[0])
                .getCreatedFromResId();
    }

    @Test
    public void callsShowWithTheirTypesAndSelectedOnesAreDeletedAndTheFilterNarrows() throws Exception {
        HomeTest.addContact(2, "Bela", "9000000002", null);
        // Each row is number, type and date. Types 1, 2 and 3 are incoming, outgoing and missed,
        // and the dates fall from 3000 to 1000, matching the row order the icon asserts expect.
        String[][] log = {{"9000000002", "1", "3000"}, {"9111111111", "2", "2000"}, {"9222222222", "3", "1000"}};
        for (String[] call : log) {
            ContentValues values = new ContentValues();
            values.put(CallLog.Calls.NUMBER, call[0]);
            values.put(CallLog.Calls.TYPE, Integer.parseInt(call[1]));
            values.put(CallLog.Calls.DATE, Long.parseLong(call[2]));
            values.put(CallLog.Calls.DURATION, 42);
            app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
        }
        // Built before any grant, this screen is only checked for its permission request.
        CallHistoryActivity asking = Robolectric.buildActivity(CallHistoryActivity.class).setup().get();
        assertEquals(Manifest.permission.READ_CALL_LOG, shadowOf(asking).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG);
        ListView calls = open();
        assertEquals(3, calls.getCount());
        // 9000000002 belongs to the contact added above, so row 0 shows the name Bela; 9111111111
        // has no contact and row 1 shows the bare number.
        assertEquals("Bela", text(calls, 0, R.id.tv_Text));
        assertEquals("9111111111", text(calls, 1, R.id.tv_Text));
        assertEquals(R.drawable.ic_incoming, icon(calls, 0));
        assertEquals(R.drawable.ic_outgoing, icon(calls, 1));
        assertEquals(R.drawable.ic_missed, icon(calls, 2));

        // Checking rows 0 and 2 starts the list's multi-choice action mode, whose title counts the
        // checked rows.
        calls.setItemChecked(0, true);
        calls.setItemChecked(2, true);
        // The action mode lives in AbsListView's private field mChoiceActionMode and is read by
        // reflection.
        ActionMode selection = ReflectionHelpers.getField(calls, "mChoiceActionMode");
        assertEquals("2 selected", selection.getTitle());
        selection.getMenu().performIdentifierAction(R.id.action_delete, 0);
        // Deleting the two checked calls leaves one of the three.
        assertEquals(1, calls.getCount());

        // A new screen must also show one call, so the delete reached the call log itself.
        calls = open();
        assertEquals(1, calls.getCount());
        assertEquals("9111111111", text(calls, 0, R.id.tv_no));

        HomeTest.addContact(3, "Cid", "9333333333", null);
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, "9333333333");
        values.put(CallLog.Calls.TYPE, 1);
        values.put(CallLog.Calls.DATE, 4000L);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
        calls = open();
        assertEquals(2, calls.getCount());
        SearchView search = searchViewOf((CallHistoryActivity) calls.getContext());
        // Only 9111111111 contains "1111"; 9333333333 does not, and clearing the query brings both
        // back.
        search.setQuery("1111", false);
        assertEquals(1, calls.getCount());
        search.setQuery("", false);
        assertEquals(2, calls.getCount());
    }
}
