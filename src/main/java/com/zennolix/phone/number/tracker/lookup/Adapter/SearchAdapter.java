/*
 * RecyclerView adapter that shows SearchList entries as a name, a number and a lettered round
 * badge, with a number-only search filter and tap-to-call. contactList is the full set given to
 * the constructor and the only list the filter searches. contactListFiltered starts as that same
 * object, is what binding and counting read, and is replaced by each published result. A tap
 * places a call straight to the shown number when CALL_PHONE is already granted, and does nothing
 * otherwise.
 */
package com.zennolix.phone.number.tracker.lookup.Adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.zennolix.phone.number.tracker.lookup.Model.SearchList;
import com.zennolix.phone.number.tracker.lookup.R;

import java.util.ArrayList;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MySearchViewHolder> implements Filterable {
    Context context;
    /**
     * The rows currently displayed; bind positions and the item count come from this list.
     */
    ArrayList<SearchList> contactListFiltered;
    /**
     * The full set from the constructor; the adapter never modifies it.
     */
    ArrayList<SearchList> contactList;

    public SearchAdapter(Context applicationContext, ArrayList<SearchList> contactList) {
        context = applicationContext;
        this.contactListFiltered = contactList;
        this.contactList = contactList;
    }

    @NonNull
    @Override
    public MySearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses contact_item, whose tvName, tvPhone and profile views the holder looks up.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.contact_item, parent, false);
        return new MySearchViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MySearchViewHolder holder, int position) {
        // Positions index the filtered list, matching getItemCount.
        SearchList contact = contactListFiltered.get(position);
        holder.contactName.setText(contact.getsName());
        holder.contactNumber.setText(contact.getsNo());

        char c;
        int color = ColorGenerator.MATERIAL.getRandomColor();
        // The badge shows the first letter in a random colour chosen on each bind, or the
        // placeholder letter P when there is no name.
        c = TextUtils.isEmpty(contact.getsName()) ? 'P' : contact.getsName().toUpperCase().charAt(0);
        TextDrawable drawable = TextDrawable.builder().buildRound(String.valueOf(c), color);
        holder.contactImage.setImageDrawable(drawable);
    }

    @Override
    public int getItemCount() {
        return contactListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                String charString = constraint.toString();
                // An empty query restores contactList. Otherwise only the number is matched, as a
                // case-insensitive substring. This runs off the UI thread, so the shown list is
                // only swapped in publishResults.
                ArrayList<SearchList> filtered;
                if (charString.isEmpty()) {
                    filtered = contactList;
                } else {

                    ArrayList<SearchList> filteredList = new ArrayList<>();
                    for (SearchList row : contactList) {
                        // For the query "0100", an entry numbered "555-0100" stays regardless of
                        // its name.
                        if (row.getsNo().toLowerCase().contains(charString.toLowerCase()) ) {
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
                // The result becomes the displayed list; for an empty query it is contactList
                // itself.
                contactListFiltered = (ArrayList<SearchList>) filterResults.values;
                notifyDataSetChanged();
            }
        };

    }

    public class MySearchViewHolder extends RecyclerView.ViewHolder {

        TextView contactName, contactNumber, contactEmail;
        ImageView contactImage;

        public MySearchViewHolder(View itemView) {
            super(itemView);

            contactName = itemView.findViewById(R.id.tvName);
            contactNumber = itemView.findViewById(R.id.tvPhone);
            contactImage = itemView.findViewById(R.id.profile);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // ACTION_CALL dials at once instead of opening the dialer, which is why
                    // CALL_PHONE must be granted first.
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    // The number comes from the bound TextView, trimmed of surrounding spaces, so
                    // the call goes to this row's shown number, for example tel:5550100.
                    callIntent.setData(Uri.parse("tel:" + contactNumber.getText().toString().trim()));
                    // Without the permission the tap is silently ignored; no permission request is
                    // made here.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) !=
                            PackageManager.PERMISSION_GRANTED) {
                        return;
                    }else{
                        // NEW_TASK lets the call start even when context is not an Activity, such
                        // as the application context the constructor names.
                        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        context.startActivity(callIntent);
                    }
                }
            });

        }


    }
}
