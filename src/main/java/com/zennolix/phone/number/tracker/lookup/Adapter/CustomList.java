/*
 * Builds setting-menu rows from two parallel arrays: each row shows settingName[i] with imageId[i]
 * as its left icon and a fixed ic_option icon on the right. Both arrays are read at the same
 * position, so imageId needs at least as many entries as settingName.
 */
package com.zennolix.phone.number.tracker.lookup.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zennolix.phone.number.tracker.lookup.R;

public class CustomList extends ArrayAdapter<String> {
    private final Activity context;
    private final String[] settingName;
    private final Integer[] imageId;

    public CustomList(Activity context,  String[] settingName, Integer[] imageId) {
        super(context, R.layout.setting_list_row, settingName);
        this.context = context;
        this.settingName = settingName;
        this.imageId = imageId;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.setting_list_row, null, true);
        TextView txtTitle = (TextView) rowView.findViewById(R.id.txt);
        txtTitle.setText(settingName[position]);
        // Drawables are given in the order left, top, right, bottom, and 0 leaves that side empty.
        txtTitle.setCompoundDrawablesWithIntrinsicBounds(imageId[position], 0, R.drawable.ic_option, 0);
        return rowView;
    };
}
