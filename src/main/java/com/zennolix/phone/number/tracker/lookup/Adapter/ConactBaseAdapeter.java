/*
 * Shows contacts as rows with name, first email, first number and a round letter avatar, and
 * filters them by phone number. Text filtering runs through the Filter returned by getFilter.
 * performFiltering copies the current list once into mOriginalValues and searches that copy.
 * publishResults then replaces contacts and refreshes the list. filterList replaces contacts
 * directly and does not touch that saved copy.
 */
package com.zennolix.phone.number.tracker.lookup.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.zennolix.phone.number.tracker.lookup.Model.ContactsModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ConactBaseAdapeter extends BaseAdapter implements Filterable {

    /**
     * The rows currently displayed; the Filter or filterList replaces this reference.
     */
    ArrayList<ContactsModel> contacts;
    /**
     * Starts as the same list object as contacts and is not reassigned here.
     */
    ArrayList<ContactsModel> oldContacts;

    Context ctx;
    /**
     * Filled on the first filtering with a copy of contacts at that moment; later filters search
     * this copy, not the current contacts.
     */
    private List<ContactsModel> mOriginalValues; // Original Values
    public ConactBaseAdapeter(Context ctx, ArrayList<ContactsModel> contacts){

        this.ctx=ctx;
        this.contacts=contacts;
        this.oldContacts=contacts;
    }
    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {


        // Fetched before the view so the row's data is bound whether the view is new or recycled.
        ContactsModel row = contacts.get(pos);
        if (view == null) {

            // Inflate a new view if the recycler view is null.
            LayoutInflater layoutInflater = LayoutInflater.from(ctx);
            view = layoutInflater.inflate(com.zennolix.phone.number.tracker.lookup.R.layout.contact_item, parent, false);

        }
        TextView tvName = (TextView) view.findViewById(com.zennolix.phone.number.tracker.lookup.R.id.tvName);
        TextView tvEmail = (TextView) view.findViewById(com.zennolix.phone.number.tracker.lookup.R.id.tvEmail);
        TextView tvPhone = (TextView) view.findViewById(com.zennolix.phone.number.tracker.lookup.R.id.tvPhone);

        ImageView profile=(ImageView)view.findViewById(com.zennolix.phone.number.tracker.lookup.R.id.profile);

        tvName.setText(row.name);
        // Email and phone are blanked first so a recycled row doesn't keep the previous contact's
        // values when this one has none.
        tvEmail.setText("");
        tvPhone.setText("");

        // Only the first email is shown, and only if the list has one and it is not null.
        if (row.emails.size() > 0 && row.emails.get(0) != null)
            tvEmail.setText(row.emails.get(0).address);

        if (row.numbers.size() > 0 && row.numbers.get(0) != null)
            tvPhone.setText(row.numbers.get(0).number);

        ColorGenerator generator = ColorGenerator.MATERIAL;
        // A random colour is picked on every bind, so a row's avatar colour can change on redraw.
        int color = generator.getRandomColor();
        // An empty name gets the placeholder letter P.
        char letter=TextUtils.isEmpty(tvName.getText()) ? 'P' : tvName.getText().toString().toUpperCase().charAt(0);
        Log.e("****** ","******************");
        TextDrawable drawable = TextDrawable.builder()
                .buildRound(String.valueOf(letter), color);
        profile.setImageDrawable(drawable);

        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Filter calls this on the UI thread after performFiltering finishes, so swapping
                // the list and notifying here is ordered with drawing.
                contacts = (ArrayList<ContactsModel>) results.values; // has the filtered values
                notifyDataSetChanged();  // notifies the data with new filtered values

            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();        // Holds the results of a filtering operation in values
                List<ContactsModel> FilteredArrList = new ArrayList<>();

                // The copy is made once; filterList calls after it are not reflected in later
                // filtering.
                if (mOriginalValues == null) {
                    mOriginalValues = new ArrayList<ContactsModel>(contacts); // saves the original data in mOriginalValues
                }

                /********
                 *
                 *  If constraint(CharSequence that is received) is null returns the mOriginalValues(Original) values

                 *
                 *******/
                if (constraint == null || constraint.length() == 0) {

                    // set the Original result to return
                    results.count = mOriginalValues.size();
                    // An empty query returns the saved copy itself, so contacts then points at the
                    // same list as mOriginalValues.
                    results.values = mOriginalValues;
                } else {
                    // Lower-cased once with the default locale so the comparison below ignores
                    // case on both sides.
                    constraint = constraint.toString().toLowerCase(Locale.getDefault());
                    for (int i = 0; i < mOriginalValues.size(); i++) {
                        ContactsModel data = mOriginalValues.get(i);
                        // Substring match on the number only, e.g. query "55" keeps a contact
                        // numbered "0155512" but never matches on name.
                        if (data.getNumber().toLowerCase(Locale.getDefault()).contains(constraint.toString())) {
                            FilteredArrList.add(data);
                        }
                    }
                    // set the Filtered result to return
                    results.count = FilteredArrList.size();
                    results.values = FilteredArrList;
                }
                return results;
            }
        };
    }

    /**
     * Replaces the list directly, skipping the Filter and leaving mOriginalValues as it was.
     */
    public void filterList(ArrayList<ContactsModel> filteredList) {
        this.contacts = filteredList;
        notifyDataSetChanged();
    }
}
