package com.zennolix.phone.number.tracker.lookup.View;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zennolix.phone.number.tracker.lookup.Adapter.Constats;
import com.zennolix.phone.number.tracker.lookup.Fragments.MobileinfoFragment;
import com.zennolix.phone.number.tracker.lookup.Model.CheckUserRegister;
import com.zennolix.phone.number.tracker.lookup.Model.UserRegistrationModel;
import com.zennolix.phone.number.tracker.lookup.R;

/**
 * Hosts the sign-up / log-in steps in R.id.flContent, starting with the number step. Each step
 * forward of a new user goes on the fragment back stack, so Back and Up return one step; a
 * registered user's password step replaces the number step without it, so Back leaves the screen.
 */
public class UserRegistrationActivity extends AppCompatActivity {
    private final CheckUserRegister regiUserInfo = new CheckUserRegister();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_registration);
        getSupportActionBar().setTitle("Mobile Information");
        if (savedInstanceState == null || Constats.userRegistrationModel == null) {
            Constats.userRegistrationModel = new UserRegistrationModel();
        }
        if (savedInstanceState == null) {
            Constats.mFragment = new MobileinfoFragment();
            getFragmentManager().beginTransaction()
                    .replace(R.id.flContent, Constats.mFragment, "MobileinfoFragment")
                    .commit();
        }
    }

    public UserRegistrationModel getUserInastace() {
        return Constats.userRegistrationModel;
    }

    public CheckUserRegister getRegiUserInfoInastace() {
        return regiUserInfo;
    }

    /**
     * Called by a step before it moves forward: keeps the step being left as the one to go back to.
     */
    public void backFragment() {
        Constats.mPagerFragment = Constats.mFragment;
    }

    @Override
    public void onBackPressed() {
        if (!getFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
