/*
 * RecyclerView adapter that lists ContactModel rows with a name, a number, and either the stored
 * contact photo through Glide or a lettered badge, and reports taps to an optional
 * ContactsAdapterListener. contactList holds every contact and is the only list the filter
 * searches. contactListFiltered is what binding, counting, clicks and the scrollbar callbacks
 * read; it starts as the same list object and is replaced by each published filter result. The
 * material scrollbar interfaces receive the full name or its first character for each shown
 * position, and no date.
 */
package com.zennolix.phone.number.tracker.lookup.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.zennolix.phone.number.tracker.lookup.Model.ContactModel;
import com.zennolix.phone.number.tracker.lookup.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.turingtechnologies.materialscrollbar.ICustomAdapter;
import com.turingtechnologies.materialscrollbar.IDateableAdapter;
import com.turingtechnologies.materialscrollbar.INameableAdapter;

import java.util.ArrayList;
import java.util.Date;

public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.MyViewHolder> implements Filterable, INameableAdapter, IDateableAdapter, ICustomAdapter {

    Context context;
    /**
     * Full contact set; this adapter never changes it, and the filter searches only this list.
     */
    private ArrayList<ContactModel> contactList;
    /**
     * The rows currently displayed; every position the adapter hands out indexes this list.
     */
    private ArrayList<ContactModel> contactListFiltered;

    /**
     * Null when the two-argument constructor is used.
     */
    private ContactsAdapterListener listener;

    public CustomAdapter(Context applicationContext, ArrayList<ContactModel> contactList, ContactsAdapterListener listener) {
        context = applicationContext;
        this.listener = listener;
        this.contactList = contactList;
        this.contactListFiltered = contactList;
    }

    public CustomAdapter(Context applicationContext, ArrayList<ContactModel> contactList) {
        context = applicationContext;
        this.contactList = contactList;
        this.contactListFiltered = contactList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_view, parent, false);

        return new MyViewHolder(itemView);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Positions index the filtered list, which is the one getItemCount reports.
        ContactModel contact = contactListFiltered.get(position);
        holder.contactName.setText(contact.getPd_contact_name());
        holder.contactNumber.setText(contact.getPd_contact_number());

        if (!TextUtils.isEmpty(contact.getContactPhoto())) {
            String imgData = contact.getContactPhoto().split(",")[0];
            byte[] decodedString = Base64.decode(imgData, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.im_male);
            // The photo string is handed to Glide, with im_male set as the placeholder on the
            // options; the image goes into contactImage.
            Glide.with(context)
                    .load(BitmapFactory.decodeFile(contact.getContactPhoto()))
                    .load(contact.getContactPhoto())
                    .apply(options).into(holder.contactImage);
        } else {
            // No photo: a round badge with the name's first letter in a random colour, or the
            // placeholder letter P when there is no name.
            char c;
            int color = ColorGenerator.MATERIAL.getRandomColor();
            c = TextUtils.isEmpty(contact.getPd_contact_name()) ? 'P' : contact.getPd_contact_name().toUpperCase().charAt(0);
            Log.e("****** ", "******************");
            TextDrawable drawable = TextDrawable.builder().buildRound(String.valueOf(c), color);
            holder.contactImage.setImageDrawable(drawable);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so the RecyclerView never asks for a position beyond what the
        // filter kept.
        return contactListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new Filter, but all of them share the two list fields of this
        // adapter.
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // An empty query restores contactList. Otherwise the name is matched
                // case-insensitively, while the number is matched against the raw query,
                // case-sensitive.
                // This runs off the UI thread, so the shown list is only swapped in publishResults.
                String charString = constraint.toString();
                ArrayList<ContactModel> filtered;
                if (charString.isEmpty()) {
                    filtered = contactList;
                } else {

                    ArrayList<ContactModel> filteredList = new ArrayList<>();
                    for (ContactModel row : contactList) {
                        // For example the query "ann" keeps a contact named "Joanne", and the
                        // query "0123" keeps a contact whose number contains "0123".
                        if (row.getPd_contact_name().toLowerCase().contains(charString.toLowerCase()) || row.getPd_contact_number().contains(constraint)) {
                            filteredList.add(row);
                        }
                    }
                    filtered = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The result becomes the displayed list; for an empty query this is contactList
                // itself.
                contactListFiltered = (ArrayList<ContactModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };

    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        TextView contactName, contactNumber, contactEmail, contactOtherDetails;
        ImageView contactImage;

        public MyViewHolder(View view) {
            super(view);
            contactName = view.findViewById(R.id.tv_Text);
            contactNumber = view.findViewById(R.id.contactNumber);
            contactImage = view.findViewById(R.id.iv_image);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the two-argument constructor leaves no listener
                    if (listener != null) {
                        // getAdapterPosition gives the holder's current place in the filtered
                        // list, so the reported contact is the row that was tapped.
                        listener.onContactSelected(contactListFiltered.get(getAdapterPosition()));
                    }
                }
            });
        }
    }

    public interface ContactsAdapterListener {
        void onContactSelected(ContactModel contact);
    }

    @Override
    public String getCustomStringForElement(int i) {
        // Full name of the shown contact at i, used as the scrollbar's custom indicator text.
        return contactListFiltered.get(i).getPd_contact_name();
    }

    @Override
    public Character getCharacterForElement(int i) {
        // The first character of the name labels the scrollbar bubble, and digits collapse to '#',
        // so names such as "2nd office" and "9 Street" share one label.
        Character c = contactListFiltered.get(i).getPd_contact_name().charAt(0);
        if (Character.isDigit(c)) {
            c = '#';
        }
        return c;
    }

    @Override
    public Date getDateForElement(int i) {
        // Contacts carry no date here, so the date indicator always receives null.
        return null;
    }




}
