/*
 * Shows contacts as rows of name and phone with either an image loaded through Glide or a round
 * letter avatar. ArrayAdapter holds the list and provides getItem, while getView does all binding.
 * Each bind first clears the previous text and image so recycled rows start empty, then fills them
 * only when the contact has a phone number.
 */
package com.zennolix.phone.number.tracker.lookup.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.zennolix.phone.number.tracker.lookup.Fragments.CallLogs;
import com.zennolix.phone.number.tracker.lookup.Model.ContactsModel;
import com.zennolix.phone.number.tracker.lookup.R;
import com.zennolix.phone.number.tracker.lookup.View.HomeActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class ContactsAdapeterAp7 extends ArrayAdapter<ContactsModel> {

    ArrayList<ContactsModel> contacts;
    ArrayList<ContactsModel> oldContacts;

    Context ctx;
    public ContactsAdapeterAp7(@NonNull Context context, ArrayList<ContactsModel> contacts) {
        // Resource id 0 is passed because getView inflates its own layout and never uses
        // ArrayAdapter's default view.
        super(context,0,  contacts);
        this.ctx=context;
        this.contacts=contacts;
        this.oldContacts=contacts;
    }
    @NonNull
    @Override
    public View getView(int pos, @Nullable View view, @NonNull ViewGroup parent) {


        ContactsModel contact;
        try {
            // An out-of-range position is printed and getView returns null instead of a row.
            contact = getItem(pos);
        }
        catch (Exception e){
            e.printStackTrace();
            return null;
        }
        try {
            if (view == null) {
                LayoutInflater minflater = LayoutInflater.from(getContext());
                view = minflater.inflate(R.layout.contact_item, parent, false);
            }

            TextView tvName = (TextView) view.findViewById(com.zennolix.phone.number.tracker.lookup.R.id.tvName);
            TextView tvPhone = (TextView) view.findViewById(com.zennolix.phone.number.tracker.lookup.R.id.tvPhone);

            ImageView profile = (ImageView) view.findViewById(com.zennolix.phone.number.tracker.lookup.R.id.profile);

            tvName.setText(contact.name);
            // Cleared first so a recycled row doesn't keep the previous number or picture.
            tvPhone.setText("");
            // Clearing cancels any pending Glide load for this ImageView, so an earlier row's
            // image can't arrive after rebinding.
            Glide.with(ctx).clear(profile);
            profile.setImageDrawable(null);

            // Without a phone the row keeps an empty number and no picture.
            if (contact.phone != null){
                tvPhone.setText(contact.phone);

                // The cast requires a HomeActivity context; any other context throws and the catch
                // leaves the row partly bound.
                String imgData = CallLogs.getImage((HomeActivity) ctx, contact.phone);
                if (TextUtils.isEmpty(imgData)) {

                    int color = ColorGenerator.MATERIAL.getRandomColor();
                    // Takes the first letter of the upper-cased name; an empty name throws and is
                    // printed by the catch.
                    char letter = tvName.getText().toString().toUpperCase().charAt(0);

                    TextDrawable drawable = TextDrawable.builder()
                            .buildRound(String.valueOf(letter), color);
                    profile.setImageDrawable(drawable);
                }
                else {
                    Log.e("****** imgData ", "****************** " + imgData);

                    // Loads with a placeholder shown until the image arrives, then crops it to a
                    // circle.
                    RequestBuilder<Drawable> myRequestBuilder = Glide.with(ctx).load(imgData);
                    RequestOptions myRequestOptions = new RequestOptions()
                            .placeholder(R.drawable.detail_image);
                    myRequestBuilder
                            .apply(myRequestOptions.circleCrop())
                            .into(profile);


                }

            }
        }
        catch (Exception e){
            e.printStackTrace();

        }

        return view;
    }
}
