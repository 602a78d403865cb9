/*
 * Cursor adapter for message rows. Each row shows the cursor's address and body columns, and a tap
 * opens a send-to message screen for that address. SimpleCursorAdapter's own from/to binding runs
 * first, and then the two text views are set directly from the "address" and "body" columns, so
 * the cursor must contain both.
 */
package com.zennolix.phone.number.tracker.lookup.Adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.zennolix.phone.number.tracker.lookup.R;

public class MessageAdapter extends SimpleCursorAdapter {
    private int layout;
    private Context mContext;
    private final LayoutInflater inflater;
    private Context appContext;
    private Cursor cr;

    public
    MessageAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flag) {
        super(context, layout, c, from, to, flag);

        this.layout = layout;
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        cr=c;
    }

    @Override
    public View newView(Context context, Cursor arg1, ViewGroup parent) {
        // Inflated with no parent, so the root layout params of the item layout are not applied.
        return inflater.inflate(layout, null);
    }

    @Override
    public void bindView(View view, Context context, Cursor c) {
        super.bindView(view, context, c);
        final TextView addressView = (TextView) view.findViewById(R.id.lblAddress);
        final TextView bodyView = (TextView) view.findViewById(R.id.lblBody);

        addressView.setText(c.getString(c.getColumnIndex("address")));
        bodyView.setText(c.getString(c.getColumnIndex("body")));
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The address is read back from the bound view, so each listener uses its own
                // row's value; for example, tapping a row showing 5550100 opens smsto:5550100.
                Uri uri = Uri.parse("smsto:" + addressView.getText().toString());
                Intent smsSIntent = new Intent(Intent.ACTION_SENDTO, uri);
                context.startActivity(smsSIntent);
            }
        });

    }
}
