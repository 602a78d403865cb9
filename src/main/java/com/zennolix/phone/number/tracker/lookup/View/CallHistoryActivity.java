/*
 * Loads the phone's call log on a background task once READ_CALL_LOG is granted, and asks for it
 * together with WRITE_CALL_LOG when it is missing. The loader reports back through
 * ResponseListener.onResponse, which stores the full list in allCalls and builds a
 * CallLogsListAdpater. allCalls stays the unfiltered source. The search box copies matching rows
 * into the adapter, and deleting a row removes it from the call log provider, from allCalls and
 * from the adapter together.
 */
package com.zennolix.phone.number.tracker.lookup.View;

import android.Manifest;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zennolix.phone.number.tracker.lookup.Adapter.CallLogsListAdpater;
import com.zennolix.phone.number.tracker.lookup.Model.CallLogPojo;
import com.zennolix.phone.number.tracker.lookup.R;
import com.zennolix.phone.number.tracker.lookup.Utils.ResponseListener;

import java.util.ArrayList;
import java.util.Date;

/**
 * The phone's call log, newest first. A long press selects rows to delete from the list and the
 * call log; the search box narrows the list to numbers that contain the text.
 */
public class CallHistoryActivity extends AppCompatActivity implements ResponseListener {
    private static final int CALL_LOG_PERMISSION_REQUEST = 1;
    ListView lvCallLogs;
    CallLogsListAdpater adapter;
    /**
     * The full, unfiltered list; every search filters from this list, not from what the adapter
     * currently shows.
     */
    ArrayList<CallLogPojo> allCalls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_history);
        getSupportActionBar().setTitle(R.string.call_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lvCallLogs = findViewById(R.id.lvCallLogs);
        lvCallLogs.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                // The adapter keeps its own selection set, which the action-mode title counts and
                // deleteSelected reads.
                adapter.toggleSelection(position);
                mode.setTitle(adapter.getSelectedCount() + " selected");
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(R.menu.menu_call_delete, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework the menu was left unchanged.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                if (item.getItemId() == R.id.action_delete) {
                    deleteSelected();
                    mode.finish();
                    return true;
                }
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Clears the adapter's selection whenever the action mode ends, whether by delete
                // or by dismissal.
                adapter.removeSelection();
            }
        });
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
            new CallLogLoader(getContentResolver(), this).execute();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CALL_LOG,
                    Manifest.permission.WRITE_CALL_LOG}, CALL_LOG_PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, READ_CALL_LOG, decides whether the log is loaded; if it is
        // denied, the list stays without an adapter.
        if (requestCode == CALL_LOG_PERMISSION_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new CallLogLoader(getContentResolver(), this).execute();
        }
    }

    @Override
    public void onResponse(ArrayList<CallLogPojo> callLogPojoArrayList) {
        // The new list replaces allCalls and gets a fresh adapter, so any earlier filter or
        // selection is dropped.
        allCalls = callLogPojoArrayList;
        adapter = new CallLogsListAdpater(this, allCalls);
        lvCallLogs.setAdapter(adapter);
    }

    private void deleteSelected() {
        SparseBooleanArray selected = adapter.getSelectedIds();
        // Walks the selected positions from highest to lowest. With positions 2 and 5 selected,
        // removing 5 first leaves position 2 pointing at the same row.
        for (int i = selected.size() - 1; i >= 0; i--) {
            CallLogPojo call = adapter.getItem(selected.keyAt(i));
            // Deletes the matching entry from the system call log by its _ID, which needs
            // WRITE_CALL_LOG.
            getContentResolver().delete(CallLog.Calls.CONTENT_URI, CallLog.Calls._ID + " = ?",
                    new String[]{String.valueOf(call.getId())});
            // Removing the call from allCalls too keeps deleted calls from reappearing on the next
            // search.
            allCalls.remove(call);
            adapter.remove(call);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting applies the same filter as typing.
                return onQueryTextChange(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Before the log is loaded there is no adapter, so typing does nothing.
                if (adapter != null) {
                    ArrayList<CallLogPojo> filtered = new ArrayList<>();
                    for (CallLogPojo call : allCalls) {
                        // Matching is a plain substring test on the number; an empty query matches
                        // every call, which restores the full list.
                        if (call.getCallNo().contains(newText)) {
                            filtered.add(call);
                        }
                    }
                    adapter.filterList(filtered);
                }
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Reads the call log off the main thread and hands the entries to the listener on it.
     */
    private static class CallLogLoader extends AsyncTask<Void, Void, ArrayList<CallLogPojo>> {
        private final ContentResolver resolver;
        private final ResponseListener listener;

        CallLogLoader(ContentResolver resolver, ResponseListener listener) {
            this.resolver = resolver;
            this.listener = listener;
        }

        @Override
        protected ArrayList<CallLogPojo> doInBackground(Void... voids) {
            ArrayList<CallLogPojo> calls = new ArrayList<>();
            // Sorting by DATE descending puts the newest call first; the projection order fixes
            // the column indexes read below.
            Cursor cursor = resolver.query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls._ID,
                    CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION},
                    null, null, CallLog.Calls.DATE + " DESC");
            // A null cursor yields an empty list rather than an error.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    calls.add(new CallLogPojo(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                            new Date(cursor.getLong(3)), cursor.getString(4)));
                }
                cursor.close();
            }
            return calls;
        }

        @Override
        protected void onPostExecute(ArrayList<CallLogPojo> calls) {
            // onPostExecute runs on the main thread, so the listener can touch views.
            listener.onResponse(calls);
        }
    }
}
