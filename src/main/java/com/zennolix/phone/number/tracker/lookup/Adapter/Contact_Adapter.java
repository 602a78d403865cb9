/*
 * Shows contacts as rows of name and number, using the view-holder pattern so each row's widgets
 * are looked up once. The holder is stored as the view's tag on inflation and read back when
 * ListView recycles the row. Empty names and numbers get fallback text.
 */
package com.zennolix.phone.number.tracker.lookup.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolix.phone.number.tracker.lookup.Model.ContactModel;
import com.zennolix.phone.number.tracker.lookup.R;

import java.util.ArrayList;

public class Contact_Adapter extends BaseAdapter {
    private Context context;
    private ArrayList<ContactModel> arrayList;

    public Contact_Adapter( Context context,ArrayList<ContactModel> arrayList ) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public ContactModel getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {


        LayoutInflater layoutInflater =
                (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         final ContactModel contactModel = arrayList.get(i);
        // Created and tagged only when a new row is inflated; recycled rows reuse it, so
        // findViewById runs once per row view.
        final ViewHodler viewHodler;
        if ( view == null ){
            view = layoutInflater.inflate(R.layout.custom_view,viewGroup,false);

            viewHodler = new ViewHodler();
            viewHodler.contactImage =(ImageView)view.findViewById(R.id.iv_image);

            viewHodler.contactName =(TextView)view.findViewById(R.id.tv_Text);
            viewHodler.contactNumber = (TextView)view.findViewById(R.id.contactNumber);

            view.setTag(viewHodler);
        }else{
            viewHodler = (ViewHodler)view.getTag();
        }


        // A null or empty name shows "No Name".
        if(contactModel.getPd_contact_name()!=null && !contactModel.getPd_contact_name().equals("")){
            viewHodler.contactName.setText(contactModel.getPd_contact_name());
        }else{
            viewHodler.contactName.setText("No Name");
        }

        if(contactModel.getPd_contact_number() !=null && !contactModel.getPd_contact_number().equals("")){
            viewHodler.contactNumber.setText(contactModel.getPd_contact_number());
        }else{
            // With no number, the email is shown after a fixed prefix; a null email prints as the
            // text "null".
            viewHodler.contactNumber.setText("CONTACT NUMBER - n"+contactModel.getContactEmail());
        }

        return view;
    }

    /**
     * Caches one row's widgets; it is created only in getView when a row is inflated.
     */
    private class ViewHodler{
        ImageView contactImage;
        TextView contactName, contactEmail, contactNumber, contactOtherDetails;

    }
}
