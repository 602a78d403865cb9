/*
 * Picks one of two paths depending on whether the record from getRegiUserInfoInastace() has a
 * non-empty user id. With an id, the typed password is compared with the record's stored password,
 * and a match logs the user in. Without one, the password must equal its confirmation; register()
 * then posts the collected UserRegistrationModel, stores the returned record as registered and
 * logs in with it. Either way, login() writes the record to PrefManager, starts HomeActivity as a
 * fresh task and finishes the registration activity.
 */
package com.zennolix.phone.number.tracker.lookup.Fragments;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.zennolix.phone.number.tracker.lookup.Model.CheckUserRegister;
import com.zennolix.phone.number.tracker.lookup.Model.ResCheckUserRegister;
import com.zennolix.phone.number.tracker.lookup.Model.UserRegistrationModel;
import com.zennolix.phone.number.tracker.lookup.R;
import com.zennolix.phone.number.tracker.lookup.Retrofit_api.ApiService;
import com.zennolix.phone.number.tracker.lookup.Retrofit_api.RetroClient;
import com.zennolix.phone.number.tracker.lookup.Utils.PrefManager;
import com.zennolix.phone.number.tracker.lookup.View.HomeActivity;
import com.zennolix.phone.number.tracker.lookup.View.UserRegistrationActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Last step. An existing user (a record in getRegiUserInfoInastace()) logs in with the password;
 * a new user sets one and is registered on the server with what the earlier steps collected.
 */
public class SetPasswordFragment extends Fragment {
    EditText password, confirmPassword;
    /**
     * Progress dialog of the running register call. register() sets it, and both callbacks dismiss
     * it.
     */
    ProgressDialog pd;
    /**
     * Obtained through RetroClient when the fragment object is created.
     */
    private ApiService mAPIService = RetroClient.getApiService();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_set_password, container, false);
        final UserRegistrationActivity activity = (UserRegistrationActivity) getActivity();
        final CheckUserRegister user = activity.getRegiUserInfoInastace();
        // TextUtils.isEmpty treats both null and "" as empty, so a record without an id takes the
        // set-password path.
        final boolean registered = !TextUtils.isEmpty(user.getUserId());
        activity.getSupportActionBar().setTitle(registered ? "Enter Password" : "Set Password");
        password = rootView.findViewById(R.id.etPassword);
        confirmPassword = rootView.findViewById(R.id.etConfirmPassword);
        if (registered) {
            // An existing user types the password only once, so the confirmation field is hidden.
            confirmPassword.setVisibility(View.GONE);
        }
        rootView.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pass = password.getText().toString();
                // The empty check comes first on both paths, so an empty entry never reaches a
                // comparison or the server.
                if (TextUtils.isEmpty(pass)) {
                    Toast.makeText(getActivity(), "Please enter password...", Toast.LENGTH_SHORT).show();
                } else if (registered) {
                    if (pass.equals(user.getUserPassword())) {
                        login(user);
                    } else {
                        Toast.makeText(getActivity(), "Wrong password..!", Toast.LENGTH_SHORT).show();
                    }
                } else if (!pass.equals(confirmPassword.getText().toString())) {
                    Toast.makeText(getActivity(), "Password and confirm password do not match..!", Toast.LENGTH_SHORT).show();
                } else {
                    register(activity.getUserInastace(), pass);
                }
            }
        });
        return rootView;
    }

    private void register(UserRegistrationModel model, String pass) {
        // The dialog is indeterminate and not cancelable (the last argument is false). Only the
        // callbacks close it.
        pd = ProgressDialog.show(getActivity(), "Registering...", "Please wait...", true, false);
        // The int country code is sent as text, so 91 becomes "91". strProfile is sent in the
        // user_image field.
        mAPIService.register_user(String.valueOf(model.getCountryCode()), model.getMobileNumber(),
                model.getFirstName(), model.getLastName(), model.getGender(), model.getStrProfile(), pass)
                .enqueue(new Callback<ResCheckUserRegister>() {
                    @Override
                    public void onResponse(Call<ResCheckUserRegister> call, Response<ResCheckUserRegister> response) {
                        pd.dismiss();
                        ResCheckUserRegister body = response.body();
                        // Success needs a body, status 1 and at least one result record. Only the
                        // first record is used.
                        if (body != null && body.getStatus() == 1 && body.getResult() != null && !body.getResult().isEmpty()) {
                            CheckUserRegister u = body.getResult().get(0);
                            // The returned record is stored first as the registered user and then,
                            // through login(), as the logged-in user.
                            PrefManager.setUserRegistred(getActivity(), true, u.getUserId(), u.getUserCountryCode(),
                                    u.getUserPhoneNumber(), u.getUserFirstName(), u.getUserLastName(), u.getUserGender(),
                                    u.getUserImage(), u.getUserPassword(), u.getUserEmail(), u.getUserMobileSProvider());
                            login(u);
                        } else {
                            // Shows the server's message when there is a body. Retrofit gives a
                            // null body for non-2xx responses, and then the generic error string
                            // is shown.
                            Toast.makeText(getActivity(), body != null ? body.getMessage() : getString(R.string.mssg_error_submitting_post), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResCheckUserRegister> call, Throwable t) {
                        pd.dismiss();
                        // Network and conversion errors land here. The dialog is dismissed before
                        // the toast, as in onResponse.
                        Toast.makeText(getActivity(), R.string.mssg_error_submitting_post, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void login(CheckUserRegister u) {
        PrefManager.setLogin(getActivity(), true, u.getUserId(), u.getUserCountryCode(), u.getUserPhoneNumber(),
                u.getUserFirstName(), u.getUserLastName(), u.getUserGender(), u.getUserImage(),
                u.getUserPassword(), u.getUserEmail(), u.getUserMobileSProvider());
        Intent home = new Intent(getActivity(), HomeActivity.class);
        // NEW_TASK with CLEAR_TASK empties the task, so Back from the home screen cannot return to
        // the sign-up screens.
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(home);
        getActivity().finish();
    }
}
