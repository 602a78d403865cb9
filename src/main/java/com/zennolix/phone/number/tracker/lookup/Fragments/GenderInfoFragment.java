/*
 * One sign-up step of UserRegistrationActivity: a two-choice gender radio group that preselects
 * female when the shared registration model already holds "Female". On Next it writes the choice
 * back into that model and moves on to ProfileInfoFragment. That next fragment is also kept in
 * Constats.mFragment and added to the back stack, so Back returns to this step.
 */
package com.zennolix.phone.number.tracker.lookup.Fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.zennolix.phone.number.tracker.lookup.Adapter.Constats;
import com.zennolix.phone.number.tracker.lookup.R;
import com.zennolix.phone.number.tracker.lookup.View.UserRegistrationActivity;

public class GenderInfoFragment extends Fragment {
    RadioGroup gender;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_gender_info, container, false);
        final UserRegistrationActivity activity = (UserRegistrationActivity) getActivity();
        activity.getSupportActionBar().setTitle("Gender Information");
        gender = rootView.findViewById(R.id.rgGender);
        // Any stored value other than "Female", including null, leaves the layout's default
        // selection in place.
        if ("Female".equals(activity.getUserInastace().getGender())) {
            gender.check(R.id.rbFemale);
        }
        rootView.findViewById(R.id.btnGenderNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.backFragment();
                // Anything but the female button is saved as "Male". This includes no checked
                // button at all, where getCheckedRadioButtonId returns -1.
                activity.getUserInastace().setGender(gender.getCheckedRadioButtonId() == R.id.rbFemale ? "Female" : "Male");
                Constats.mFragment = new ProfileInfoFragment();
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(R.animator.slide_in, R.animator.slide_out, R.animator.back_slide_in, R.animator.back_slide_out)
                        .replace(R.id.flContent, Constats.mFragment, "ProfileInfoFragment")
                        .addToBackStack(null)
                        .commit();
            }
        });
        return rootView;
    }
}
