/*
 * Tests the number search screen: a submitted number is looked up on the local server through the
 * app's real API client and saved to history, typing filters that history or, with no history, the
 * phone's contacts, and clearing empties it. Each test seeds its state first (server user, login
 * preferences, history rows or contacts), then calls open(). open() replaces the screen and list
 * fields, so rowName and the waits always read the newest screen.
 */
package com.zennolix.phone.number.tracker.lookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.zennolix.phone.number.tracker.lookup.Adapter.SearchNumAdapter;
import com.zennolix.phone.number.tracker.lookup.Model.SearchList;
import com.zennolix.phone.number.tracker.lookup.Retrofit_api.RetroClient;
import com.zennolix.phone.number.tracker.lookup.Utils.DataBaseHelper;
import com.zennolix.phone.number.tracker.lookup.Utils.PrefManager;
import com.zennolix.phone.number.tracker.lookup.View.SearchResultsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class SearchTest extends AppTestBase {
    private SearchResultsActivity screen;
    private RecyclerView list;

    private SearchView open() {
        screen = Robolectric.buildActivity(SearchResultsActivity.class).setup().get();
        list = screen.findViewById(R.id.lv);
        return searchViewOf(screen);
    }

    private String rowName(int position) {
        // Lays the list out by hand at 480 by 800 because RecyclerView creates row views only in a
        // layout pass; without it getChildAt returns null. The index is of child views, so it
        // equals the adapter position only while the list is scrolled to the top.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return ((TextView) list.getChildAt(position).findViewById(R.id.tvName)).getText().toString();
    }

    @Test
    public void submittedNumberShowsTheServersNameAndJoinsTheHistory() throws Exception {
        // Registering this number gives get_number_info a match whose name is the first and last
        // name joined by a space, hence "Ravi Kumar"; the logged-in user has another number.
        RetroClient.getApiService().register_user("91", "9123456780", "Ravi", "Kumar", "Male", null, "pw").execute();
        PrefManager.setLogin(app, true, "7", "91", "9000000000", "Me", "User", "Male", "", "pw", "", "");
        SearchView search = open();
        search.setQuery("9123456780", true);
        waitFor(() -> list.getAdapter() instanceof SearchNumAdapter && list.getAdapter().getItemCount() == 1);
        assertEquals("Ravi Kumar", rowName(0));

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        list.getChildAt(0).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9123456780", call.getDataString());

        // A fresh screen shows the one number saved by the submit above; "91234" matches no server
        // user, so the empty view replaces the list until the close button clears the query.
        search = open();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Ravi Kumar", rowName(0));
        search.setQuery("91234", true);
        waitFor(() -> screen.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        screen.findViewById(R.id.search_close_btn).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("Ravi Kumar", rowName(0));

        // Read by reflection and called directly because SearchView hands a submit to this
        // listener only for a query with non-blank text, so an empty setQuery would never reach
        // the app's toast.
        SearchView.OnQueryTextListener listener = ReflectionHelpers.getField(search, "mOnQueryChangeListener");
        listener.onQueryTextSubmit("");
        assertEquals("Please Enter Mobile Number !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void typingFiltersTheHistoryAndClearEmptiesIt() throws Exception {
        DataBaseHelper db = new DataBaseHelper(app);
        db.addSearchNUmber(new SearchList("Ravi Kumar", "9123456780", "then"));
        db.addSearchNUmber(new SearchList("Asha Rao", "9876543210", "now"));
        SearchView search = open();
        // The row added last, Asha Rao, is listed first; "4567" occurs only in 9123456780, so the
        // filter keeps Ravi Kumar alone.
        assertEquals("Asha Rao", rowName(0));
        search.setQuery("4567", false);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Ravi Kumar", rowName(0));

        screen.findViewById(R.id.txtClearSearch).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_view).getVisibility());
        assertTrue(db.getAllSearchNo().isEmpty());
        HomeTest.addContact(2, "Bela", "9000000002", null);
        search.setQuery("0002", false);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("Bela", rowName(0));
    }

    @Test
    public void withNoHistoryTypingListsThePhonesContactsWithThatNumber() {
        HomeTest.addContact(1, "Anil", "9000000001", null);
        HomeTest.addContact(2, "Bela", "9000000002", null);
        SearchView search = open();
        search.setQuery("0002", false);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Bela", rowName(0));
        // A contact saved with a null name is listed with an empty name.
        HomeTest.addContact(3, null, "9000000003", null);
        search.setQuery("0003", false);
        assertEquals("", rowName(0));
    }
}
