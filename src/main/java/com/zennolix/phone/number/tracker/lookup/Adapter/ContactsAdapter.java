/*
 * Shows a list of contacts as rows with each contact's name, first number, and either a photo
 * loaded through Glide or a lettered round badge. getCount, getItem and getView all read the
 * contacts field. That field starts as the same list given to the constructor and is later
 * replaced, either directly by filterList or by the Filter from getFilter. The filter always
 * searches oldContacts, the list passed at construction, so repeated queries never narrow an
 * already narrowed list, and an empty query brings that full list back. Photo lookup goes through
 * CallLogs.getImage with the context cast to HomeActivity, so the photo path expects that activity
 * as context.
 */
package com.zennolix.phone.number.tracker.lookup.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.zennolix.phone.number.tracker.lookup.Fragments.CallLogs;
import com.zennolix.phone.number.tracker.lookup.Model.ContactModel;
import com.zennolix.phone.number.tracker.lookup.Model.ContactsModel;
import com.zennolix.phone.number.tracker.lookup.R;
import com.zennolix.phone.number.tracker.lookup.View.HomeActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class ContactsAdapter extends ArrayAdapter<ContactsModel> {
    Context ctx;
    /**
     * The rows currently shown; it is reassigned to a new list rather than mutated when the view
     * narrows.
     */
    ArrayList<ContactsModel> contacts;
    /**
     * The full list from construction, which every filter query searches.
     */
    ArrayList<ContactsModel> oldContacts;


    public ContactsAdapter(Context applicationContext, ArrayList<ContactsModel> contacts) {
        super(applicationContext, 0, contacts);
        this.ctx = applicationContext;
        this.contacts = contacts;
        // Both fields start as the same list object, so until a filter runs the shown rows and the
        // search source are one list.
        this.oldContacts=contacts;
    }

    /**
     * The shown rows are those in contacts, so a filtered list narrows what the view shows.
     */
    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public ContactsModel getItem(int position) {
        // Reads the possibly filtered list, so a position refers to a shown row, not to an index
        // in the constructor's list.
        return contacts.get(position);
    }

    /**
     * The caller's already narrowed list becomes the shown rows; oldContacts is untouched, so a
     * later getFilter query still searches everything.
     */
    public void filterList(ArrayList<ContactsModel> filteredlist) {
        contacts = filteredlist;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactsModel user;
        try {
            // An out-of-range position is caught here and null is returned instead of a row.
            user = getItem(position);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        try {
            // A recycled row is reused as is; otherwise contact_item is inflated without being
            // attached to parent.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.contact_item, parent, false);
            }
            TextView name = (TextView) convertView.findViewById(R.id.tvName);
            TextView tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
            ImageView profile = (ImageView) convertView.findViewById(R.id.profile);

            name.setText(user.name);
            // Cleared first so a recycled row never keeps the previous contact's number when this
            // contact has none.
            tvPhone.setText("");

            if (user.emails.size()>0){
                user.emails.get(0);

            }

            // Only the first number of the contact is shown.
            if (user.numbers.size()>0){

                if (user.numbers.get(0) != null){

                    tvPhone.setText(user.numbers.get(0).number);



                }

            }


            String imgData = CallLogs.getImage(((HomeActivity) ctx), user.numbers.get(0).number);
            // With no image, a round badge shows the first letter of the displayed name, or the
            // placeholder letter P when there is no name. The colour is picked at random on every
            // bind.
            if (TextUtils.isEmpty(imgData)) {
                char c;
                int color = ColorGenerator.MATERIAL.getRandomColor();
                c = TextUtils.isEmpty(name.getText()) ? 'P' : name.getText().toString().toUpperCase().charAt(0);
                profile.setImageDrawable(TextDrawable.builder().buildRound(String.valueOf(c), color));
            } else {

                Log.e("****** imgData ", "****************** " + imgData);
                // Glide takes the returned string directly as the model; detail_image shows until
                // it loads, and the result is circle-cropped.
                RequestBuilder<Drawable> thumbnail = Glide.with(ctx).load(imgData);

                RequestOptions requestOptions = new RequestOptions();
                requestOptions = requestOptions.placeholder(R.drawable.detail_image);

                thumbnail.apply(requestOptions.circleCrop())
                        .into(profile);
            }

            return convertView;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        // A new Filter is built on each call; every one reads the same oldContacts and writes the
        // same contacts field.
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // This runs off the UI thread, so contacts is only swapped in publishResults.
                String charString = constraint.toString();
                ArrayList<ContactsModel> filtered;
                if (charString.isEmpty()) {
                    filtered = oldContacts;
                } else {

                    ArrayList<ContactsModel> filterContacts = new ArrayList<>();
                    for (ContactsModel co: oldContacts) {
                        // Only the number is matched, as a case-insensitive substring; for example
                        // the query "55" keeps a contact whose number is "0155123".
                        if (co.getNumber().toLowerCase().contains(charString.toLowerCase())) {
                            filterContacts.add(co);
                        }
                    }

                    filtered = filterContacts;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread and swaps in the result; for an empty query the result is
                // oldContacts itself.
                contacts= (ArrayList<ContactsModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };

    }


    public interface ContactsAdapterListener {
        void onContactSelected(ContactModel contact);

    }
}
