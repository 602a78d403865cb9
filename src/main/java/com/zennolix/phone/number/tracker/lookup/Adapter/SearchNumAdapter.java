package com.zennolix.phone.number.tracker.lookup.Adapter;

import android.content.Context;

import com.zennolix.phone.number.tracker.lookup.Model.SearchList;

import java.util.ArrayList;

/**
 * The server's results for a searched number, shown and called as SearchAdapter shows and calls
 * the search history.
 */
public class SearchNumAdapter extends SearchAdapter {

    public SearchNumAdapter(Context context, ArrayList<SearchList> results) {
        super(context, results);
    }
}
