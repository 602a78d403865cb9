/*
 * Shows countries as rows that read the name with its code in parentheses, plus the phone code
 * prefixed with "+", and narrows them by a text search. listFiltered is a copy of the starting
 * countries taken in the constructor and is the only source filter reads. arrayList, the list
 * passed in, is cleared and refilled in place by filter, and it is what getCount, getItem and
 * getView read. Because arrayList is the caller's own list object, filtering also changes it for
 * anyone else holding it.
 */
package com.zennolix.phone.number.tracker.lookup.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennolix.phone.number.tracker.lookup.Model.Country;
import com.zennolix.phone.number.tracker.lookup.R;

import java.util.ArrayList;
import java.util.Locale;

public class Country_Adapter extends BaseAdapter {
    private Context context;
    private ArrayList<Country> arrayList;
    /**
     * Snapshot of every country at construction; the code here only reads it afterwards.
     */
    private ArrayList<Country> listFiltered;

    public Country_Adapter(Context context, ArrayList<Country> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        listFiltered = new ArrayList<>();
        // Copied rather than aliased, because filter clears arrayList and would otherwise empty
        // its own source.
        listFiltered.addAll(arrayList);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Country country = null;
        ViewHodler Hodler;
        View rowView = view;
        try {
            for (int j = 0; j < arrayList.size(); j++) {
                country = arrayList.get(position);
            }
            // Recycled rows carry their ViewHodler in the view tag, so findViewById runs only for
            // newly inflated rows.
            if (rowView != null) {
                Hodler = (ViewHodler) rowView.getTag();
            } else {
                rowView = inflater.inflate(R.layout.list_item, viewGroup, false);
                Hodler = new ViewHodler();
                Hodler.cNameNCode = rowView.findViewById(R.id.cNameNCode);
                Hodler.cCode = rowView.findViewById(R.id.cCode);

                rowView.setTag(Hodler);
            }

            // For a country named India with code IN and phone code 91, the row reads "India (IN)"
            // and "+91".
            Hodler.cNameNCode.setText(country.getName() + " (" + country.getCode() + ")");
            Hodler.cCode.setText("+" + country.getPhoneCode());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return rowView;
    }

    public void filter(final String charText) {
        try {
            Log.e("---->chartext ", " --> " + charText);
            String filterableString = charText.toLowerCase(Locale.getDefault());
            // Cleared before refilling, so after this call the shown list holds exactly the
            // matches for the query.
            arrayList.clear();

            // An empty query restores every country from the snapshot, in its original order.
            if (filterableString.length() == 0) {
                arrayList.addAll(listFiltered);
            } else {
                for (Country wp : listFiltered) {
                    Log.e("---->chartext ", "wpGet --> " + wp.getName());

                    // A country is kept when the lowercased query appears in its name, code or
                    // phone code; for example "ind" matches "India", and "91" matches phone code
                    // 91.
                    if (wp.getName().toLowerCase(Locale.getDefault()).contains(filterableString) || wp.getCode().toLowerCase(Locale.getDefault()).contains(filterableString) || wp.getPhoneCode().toLowerCase(Locale.getDefault()).contains(filterableString)) {
                        arrayList.add(wp);
                    }
                }
            }

            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class ViewHodler {
        TextView cNameNCode;
        TextView cCode;

    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id, so ids are not stable across filtering.
        return i;
    }

}
