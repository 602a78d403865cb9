/*
 * Collects a first and last name for users whom the number check did not find, then hands over to
 * the gender step. The names are written to the activity's shared user holder before moving on.
 * onResume reads them back, so returning to this screen shows what was entered.
 */
package com.zennolix.phone.number.tracker.lookup.Fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zennolix.phone.number.tracker.lookup.Adapter.Constats;
import com.zennolix.phone.number.tracker.lookup.R;
import com.zennolix.phone.number.tracker.lookup.View.UserRegistrationActivity;

public class NameInfoFragment extends Fragment {
    EditText fname, lname;
    Button next;
    String getFirstName;
    String getLastName;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Sets the title and enables the up affordance on the host's support action bar, which
        // requires the host to be a UserRegistrationActivity.
        View rootView = inflater.inflate(R.layout.frg_name_info, container, false);
        ((UserRegistrationActivity)getActivity()).getSupportActionBar().setTitle("Name Information");
        ((UserRegistrationActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((UserRegistrationActivity)getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        fname = (EditText)rootView.findViewById(R.id.etFname);
        lname = (EditText)rootView.findViewById(R.id.etLname);
        next = (Button)rootView.findViewById(R.id.btnNameNext);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first name is checked before the last name, so only one message shows per
                // tap. The emptiness test uses the untrimmed text, so a name made only of spaces
                // passes and is stored as an empty string after trim().
                if(TextUtils.isEmpty(fname.getText().toString())){
                Toast.makeText(getActivity(),"Please enter first name...",Toast.LENGTH_SHORT).show();
                }else {
                    if(TextUtils.isEmpty(lname.getText().toString())){
                        Toast.makeText(getActivity(),"Please enter last name...",Toast.LENGTH_SHORT).show();
                    }else{
                        (((UserRegistrationActivity)getActivity())).backFragment();
                       (((UserRegistrationActivity)getActivity())).getUserInastace().setFirstName(fname.getText().toString().trim());
                        (((UserRegistrationActivity)getActivity())).getUserInastace().setLastName(lname.getText().toString().trim());
                        // Added to the back stack, so pressing back returns here and onResume
                        // refills the fields from the holder.
                        FragmentManager fm = getFragmentManager();
                        Constats.mFragment = new GenderInfoFragment();
                        fm.beginTransaction()
                                .setCustomAnimations(R.animator.slide_in, R.animator.slide_out, R.animator.back_slide_in, R.animator.back_slide_out)
                                .replace(R.id.flContent, Constats.mFragment,"GenderInfoFragment")
                                .addToBackStack(null)
                                .commit();

                    }
                }
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fields are refilled only from non-empty stored names, so they keep their text when
        // nothing has been saved yet.
        getFirstName = (((UserRegistrationActivity)getActivity())).getUserInastace().getFirstName();
        getLastName = (((UserRegistrationActivity)getActivity())).getUserInastace().getLastName();
        if(!TextUtils.isEmpty(getFirstName)){
            fname.setText(getFirstName);
        }

        if(!TextUtils.isEmpty(getLastName)){
        lname.setText(getLastName);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }
}
