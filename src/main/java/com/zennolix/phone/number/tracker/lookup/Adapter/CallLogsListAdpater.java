/*
 * Backs a list of call-log entries, binding each entry's contact name or number, a call-type icon,
 * the formatted time with duration, and either a stored image loaded through Glide or a round
 * letter avatar. Names and images come from static helpers on CallLogs, called on every bind. A
 * SparseBooleanArray keyed by list position tracks the selected rows. toggleSelection, selectView
 * and removeSelection change it and refresh the list, while remove and filterList change or
 * replace the backing list.
 */
package com.zennolix.phone.number.tracker.lookup.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.zennolix.phone.number.tracker.lookup.Fragments.CallLogs;
import com.zennolix.phone.number.tracker.lookup.Model.CallLogPojo;
import com.zennolix.phone.number.tracker.lookup.R;
import com.zennolix.phone.number.tracker.lookup.View.CallHistoryActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CallLogsListAdpater extends BaseAdapter {

    Context ctx;
    TextView mNameOrNo, mDate, tv_no;
    ImageView imageView;
    /**
     * Keyed by row position; only selected positions are stored, so the map's size is the
     * selection count.
     */
    private SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();
    /**
     * Held by reference, not copied; filterList swaps it for another list and remove edits it in
     * place.
     */
    private ArrayList<CallLogPojo> callLogs;

    public CallLogsListAdpater(Context ctx, ArrayList<CallLogPojo> callLogs) {
        this.callLogs = callLogs;
        this.ctx = ctx;
    }

    @Override
    public int getCount() {
        return callLogs.size();
    }

    @Override
    public CallLogPojo getItem(int position) {
        return callLogs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public View getView(int pos, @Nullable View view, @NonNull ViewGroup parent) {

        // Inflates only when ListView supplies no recycled row; otherwise the old row's widgets
        // are rebound below.
        if (view==null) {
            LayoutInflater minflater= LayoutInflater.from(ctx);

             view=minflater.inflate(R.layout.call_log_card_item, parent, false);
        }

        // Any failure here, such as a failed cast or lookup, is printed and the row is returned as
        // far as it got bound.
        try {
            imageView = (ImageView) view.findViewById(R.id.iv_image);
            mNameOrNo = (TextView)view.findViewById(R.id.tv_Text);
            mDate = (TextView)view.findViewById(R.id.tv_time);

             tv_no=(TextView)view.findViewById(R.id.tv_no);


            // Twelve-hour time with AM/PM marker, then a two-digit day, month and year; Locale.US
            // keeps the marker in English.
            SimpleDateFormat input = new SimpleDateFormat("hh:mm aa, dd-MM-yy", Locale.US);
            String datetime = input.format(new Date());
            String date = input.format(callLogs.get(pos).getDate());
            String name = getContactName(callLogs.get(pos).getCallNo());
            // The "2" check runs first, so a type string holding both digits gets the outgoing
            // icon; a string holding neither gets the missed icon.
            if (callLogs.get(pos).getCallType().contains("2")) {
                mNameOrNo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_outgoing, 0, 0, 0);
            } else if (callLogs.get(pos).getCallType().contains("1")) {
                mNameOrNo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_incoming, 0, 0, 0);
            } else {
                mNameOrNo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_missed, 0, 0, 0);
            }

            // An empty or null contact name falls back to showing the raw number.
            if (TextUtils.isEmpty(name))
                mNameOrNo.setText(callLogs.get(pos).getCallNo());
            else
                mNameOrNo.setText(name);
            // The duration is shown in seconds, e.g. a 42 duration gives "... (42s)".
            mDate.setText(date + " (" + callLogs.get(pos).getCallDuration() + "s)");

            tv_no.setText(callLogs.get(pos).getCallNo());

            // The cast requires the adapter to be built with a CallHistoryActivity; any other
            // context throws and lands in the catch below.
            String imgData = CallLogs.getImage((CallHistoryActivity) ctx, callLogs.get(pos).getCallNo());

            if (!TextUtils.isEmpty(imgData)) {
                // Glide shows the placeholder until the image loads, then crops it to a circle.
                RequestBuilder<Drawable> myRequestBuilder = Glide.with(ctx).load(imgData);
                RequestOptions myRequestOptions = new RequestOptions()
                        .placeholder(R.drawable.detail_image);
                myRequestBuilder
                        .apply(myRequestOptions.circleCrop())
                        .into(imageView);

            } else {
                ColorGenerator generator = ColorGenerator.MATERIAL;
                // A new random colour is drawn on every bind, so the same row can change colour
                // when it is redrawn.
                int color = generator.getRandomColor();
                char letter;
                // The letter comes from the contact name, then the number's first character, then
                // 'P' when both are empty.
                if (!TextUtils.isEmpty(name))
                    letter = name.charAt(0);
                else if (!TextUtils.isEmpty(callLogs.get(pos).getCallNo()))
                    letter = callLogs.get(pos).getCallNo().charAt(0);
                else
                    letter = 'P';

                // Digits, symbols and '@' get a fixed placeholder letter
                if (letter >= 32 && letter <= 64) {
                    letter = 'P';
                }

                TextDrawable drawable = TextDrawable.builder()
                        .buildRound(String.valueOf(letter), color);
                imageView.setImageDrawable(drawable);
            }


        }
        catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }
    /**
     * Removes by equals; selected positions are not shifted, so later rows keep their old indexes
     * in the selection map.
     */
    public void remove(@Nullable CallLogPojo object) {
        callLogs.remove(object);
        notifyDataSetChanged();
    }
    public List<CallLogPojo> getCallLogs() {
        return callLogs;
    }

    /**
     * An absent position reads as false, so the first toggle selects it.
     */
    public void toggleSelection(int position) {
        selectView(position, !mSelectedItemsIds.get(position));
    }
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }
    /**
     * Deselecting deletes the key instead of storing false, which keeps getSelectedCount equal to
     * the number of selected rows.
     */
    public void selectView(int position, boolean value) {
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);
        notifyDataSetChanged();
    }
    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }
    /**
     * Returns the live map, so callers see later changes until removeSelection replaces it.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }
    /**
     * The selection map is kept, so positions selected before the swap now refer to rows of the
     * new list.
     */
    public void filterList(ArrayList<CallLogPojo> filteredList) {
        this.callLogs = filteredList;
        notifyDataSetChanged();
    }
    /**
     * Returns "" when the lookup throws, which getView treats the same as no contact name.
     */
    public String getContactName(String phoneNumber) {
        String contactName = "";
        try {
            contactName = CallLogs.lookUp(ctx, phoneNumber, ContactsContract.PhoneLookup.DISPLAY_NAME);
        }
        catch (Exception e){
            e.printStackTrace();
        }

        return contactName;

    }

}
