/*
 * Collects a country and a mobile number, asks the backend whether that number is already
 * registered, and sends the registration flow down one of two paths. Picking a country opens a
 * CountryFragment dialog, and its reply in onActivityResult sets both the label and the numeric
 * code cCode. On continue, the inputs and connectivity are checked, then CheckUser shows a
 * progress dialog and enqueues a Retrofit call whose callback feeds showResponce or
 * showErrorMessage. Known users have their stored details copied into the activity's
 * registered-user holder and move to SetPasswordFragment. Other users have their inputs saved in
 * the activity's user holder and move to NameInfoFragment.
 */
package com.zennolix.phone.number.tracker.lookup.Fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zennolix.phone.number.tracker.lookup.Adapter.Constats;
import com.zennolix.phone.number.tracker.lookup.Model.CheckUserRegister;
import com.zennolix.phone.number.tracker.lookup.Model.ResCheckUserRegister;
import com.zennolix.phone.number.tracker.lookup.R;
import com.zennolix.phone.number.tracker.lookup.Retrofit_api.ApiService;
import com.zennolix.phone.number.tracker.lookup.Retrofit_api.RetroClient;
import com.zennolix.phone.number.tracker.lookup.Utils.InternetConnection;
import com.zennolix.phone.number.tracker.lookup.View.UserRegistrationActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MobileinfoFragment extends Fragment {

    // request code for the country picker dialog
    private static final int REQUEST_COUNTRY = 1;
    private static final int REQUEST_ANOTHER_ONE = 2;
    /**
     * Kept as a field because the Retrofit callbacks run after the AsyncTask has returned, and
     * they still need to dismiss the dialog it opened.
     */
    ProgressDialog pd;
    TextView sp;
    Button btnContinue;
    /**
     * Country calling code sent to the API. It is set from the picker reply or restored in
     * onResume, and stays 0 until one of those happens.
     */
    int cCode;
    EditText mobile_no;
    String getMobileNumber;
    String getCountryName;
    int getcCode;
    ArrayAdapter<String> adapter;
    List<CheckUserRegister> checkRegistred;
    private ApiService mAPIService;
    String result = "";

    /**
     * The API service is looked up once per fragment instance, and every lookup made by CheckUser
     * reuses it.
     */
    public MobileinfoFragment() {
        mAPIService = RetroClient.getApiService();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_mobile_info, container, false);
        mobile_no = (EditText) rootView.findViewById(R.id.etMobile);
        sp = (TextView) rootView.findViewById(R.id.sp);
        // Once the country label holds any text, the location_icon and right_icon drawables are
        // shown beside it. Clearing the text leaves the icons as they were.
        sp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    sp.setCompoundDrawablesWithIntrinsicBounds(R.drawable.location_icon, 0, R.drawable.right_icon, 0);
                }
            }
        });
        btnContinue = (Button) rootView.findViewById(R.id.btnContinue);
        mobile_no.addTextChangedListener(new TextWatcher() {
                                             @Override
                                             public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                             }

                                             @Override
                                             public void onTextChanged(CharSequence s, int start, int before, int count) {

                                             }

                                             @Override
                                             public void afterTextChanged(Editable s) {
                                                 // Only an exact length of ten characters enables
                                                 // continue, so 9 or 11 characters disable it again.
                                                 // The length counts every character in the field,
                                                 // not digits alone.
                                                 if (mobile_no.getText().length() == 10) {
                                                     mobile_no.setCompoundDrawablesWithIntrinsicBounds(R.drawable.number_icon, 0, R.drawable.right_icon, 0);
                                                     btnContinue.setEnabled(true);
                                                 } else {
                                                     btnContinue.setEnabled(false);
                                                 }
                                             }
                                         }
        );
        sp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openCountryPicker();
            }
        });
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order (country label, then number, then connectivity),
                // so only the first missing item is reported.
                if (TextUtils.isEmpty(sp.getText())) {
                    Toast.makeText(getActivity(), "Please select country...", Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.isEmpty(mobile_no.getText())) {
                        Toast.makeText(getActivity(), "Please add mobile no...", Toast.LENGTH_SHORT).show();
                    } else {
                        if (InternetConnection.checkConnection(getActivity())) {
                            // A fresh task is created on each tap, since an AsyncTask instance can
                            // execute only once.
                            new CheckUser().execute();
                        } else {
                            Toast.makeText(getActivity(), "InterNet not avilable.", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores values that the activity's user holder kept from an earlier pass through this
        // screen. A stored code of 0 counts as unset, so it never overwrites a code already chosen
        // in the picker.
        getcCode = (((UserRegistrationActivity) getActivity())).getUserInastace().getCountryCode();
        if (getcCode != 0) {
            cCode = getcCode;
        }
        getMobileNumber = (((UserRegistrationActivity) getActivity())).getUserInastace().getMobileNumber();
        getCountryName = (((UserRegistrationActivity) getActivity())).getUserInastace().getCountryName();
        // Empty stored strings are skipped for the same reason, which leaves the current field
        // contents untouched.
        if (!TextUtils.isEmpty(getMobileNumber)) {
            mobile_no.setText(getMobileNumber);
        }

        if (!TextUtils.isEmpty(getCountryName)) {
            sp.setText(getCountryName);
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

    /**
     * Called when a picker has finished and returns its value.
     * Processes the request depending on the picker.
     */
    @Override

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, so the label and code keep their previous
        // values.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_COUNTRY) {
                String name = data.getStringExtra("Country");
                String code = data.getStringExtra("pcode");
                // The label shows the name, a run of spaces, then a plus sign and the code. For a
                // code extra of "44", cCode becomes 44. Integer.parseInt throws if the extra is
                // not a plain integer.
                sp.setText(name + "                   " + "+" + code);
                cCode = Integer.parseInt(code);
            }
        }
    }

    public void openCountryPicker() {

        // Show an dialog that allows the user to choose a value.
        // Make the fragment aware that it will get the result.
        CountryFragment countryPickerDialog = new CountryFragment();
        countryPickerDialog.setTargetFragment(this, REQUEST_COUNTRY);
        countryPickerDialog.show(getFragmentManager(), countryPickerDialog.getClass().getName());
    }

    /***************************************
     Indicates that there was a problem when submitting the post up to the API.
     - report this error to the user
     *************************************/
    private void showErrorMessage() {
        // Closes the dialog opened in CheckUser.onPreExecute before the failure is reported to the
        // user.
        pd.dismiss();
        Toast.makeText(getActivity(), R.string.mssg_error_submitting_post, Toast.LENGTH_SHORT).show();
    }

    /***************************************
     Handles the API answer to the registration check.
     - registered users get their stored info and go on to the password screen
     - unregistered users go on to the name screen
     *************************************/
    private void showResponce(Integer status, String responce, List<CheckUserRegister> checkUserRegister) {
        // Status 1 means the number is known, and any other value is handled as not registered.
        // Unboxing a null status throws, and the catch in onResponse turns that into the busy
        // toast.
        if (status == 1) {
            Log.e("Responce ", "--> " + responce);
            this.checkRegistred = checkUserRegister;
            if (checkRegistred != null) {
                // Only the first entry of the result list is read. An empty list throws here and
                // ends in that same catch.
                String u_id = checkRegistred.get(0).getUserId();
                String u_countrycode = checkRegistred.get(0).getUserCountryCode();
                String u_phonenumber = checkRegistred.get(0).getUserPhoneNumber();
                String u_firstname = checkRegistred.get(0).getUserFirstName();
                String u_lastname = checkRegistred.get(0).getUserLastName();
                String u_gender = checkRegistred.get(0).getUserGender();
                String u_image = checkRegistred.get(0).getUserImage();
                String u_password = checkRegistred.get(0).getUserPassword();
                String u_email = checkRegistred.get(0).getUserEmail();
                String u_mobileSprovider = checkRegistred.get(0).getUserMobileSProvider();

                (((UserRegistrationActivity) getActivity())).getRegiUserInfoInastace().setUserId(u_id);
                (((UserRegistrationActivity) getActivity())).getRegiUserInfoInastace().setUserCountryCode(u_countrycode);
                (((UserRegistrationActivity) getActivity())).getRegiUserInfoInastace().setUserPhoneNumber(u_phonenumber);
                (((UserRegistrationActivity) getActivity())).getRegiUserInfoInastace().setUserFirstName(u_firstname);
                (((UserRegistrationActivity) getActivity())).getRegiUserInfoInastace().setUserLastName(u_lastname);
                (((UserRegistrationActivity) getActivity())).getRegiUserInfoInastace().setUserGender(u_gender);
                (((UserRegistrationActivity) getActivity())).getRegiUserInfoInastace().setUserImage(u_image);
                (((UserRegistrationActivity) getActivity())).getRegiUserInfoInastace().setUserPassword(u_password);
                (((UserRegistrationActivity) getActivity())).getRegiUserInfoInastace().setUserEmail(u_email);
                (((UserRegistrationActivity) getActivity())).getRegiUserInfoInastace().setUserMobileSProvider(u_mobileSprovider);

                // Unlike the unregistered branch, this transaction is not added to the back stack.
                FragmentManager fm = getFragmentManager();
                Constats.mFragment = new SetPasswordFragment();
                fm.beginTransaction()
                        .setCustomAnimations(R.animator.slide_in, R.animator.slide_out, R.animator.back_slide_in, R.animator.back_slide_out)
                        .replace(R.id.flContent, Constats.mFragment, "GenderInfoFragment")
                        .commit();
                // The dialog is closed only after the transaction has been committed.
                pd.dismiss();
            }
        } else {
            // Before moving on, the entered code, the trimmed number and the whole label text
            // (plus-code suffix included) are stored in the activity's user holder. onResume reads
            // them back, so coming back to this screen refills the form with the same label
            // string.
            Log.e("Responce ", "--> " + responce);
            Toast.makeText(getActivity(), "You are not registred user please registered first..!", Toast.LENGTH_SHORT).show();
            (((UserRegistrationActivity) getActivity())).backFragment();
            (((UserRegistrationActivity) getActivity())).getUserInastace().setCountryCode(cCode);
            (((UserRegistrationActivity) getActivity())).getUserInastace().setMobileNumber(mobile_no.getText().toString().trim());
            (((UserRegistrationActivity) getActivity())).getUserInastace().setCountryName(sp.getText().toString().trim());
            // Added to the back stack, so pressing back returns to this screen.
            FragmentManager fm = getFragmentManager();
            Constats.mFragment = new NameInfoFragment();
            fm.beginTransaction()
                    .setCustomAnimations(R.animator.slide_in, R.animator.slide_out, R.animator.back_slide_in, R.animator.back_slide_out)
                    .replace(R.id.flContent, Constats.mFragment, "GenderInfoFragment")
                    .addToBackStack(null)
                    .commit();
            pd.dismiss();
        }
    }

    // Asks the API whether the entered number is already registered
    private class CheckUser extends AsyncTask<Void, Void, Void> {
        /**
         * Runs on the main thread before doInBackground, so the indeterminate, non-cancelable
         * dialog is on screen before the request starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = ProgressDialog.show(getActivity(),
                    "Checking...",
                    "Checking user registered or not..!",
                    true,
                    false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // This only enqueues the request and then returns, so the task finishes before the
            // answer arrives in the callback. The code and the trimmed number are taken as they
            // stand when the request is built.
            mAPIService.check_registeredUser(String.valueOf(cCode),
                    mobile_no.getText().toString().trim())
                    .enqueue(new Callback<ResCheckUserRegister>() {
                                 @Override
                                 public void onResponse(Call<ResCheckUserRegister> call, Response<ResCheckUserRegister> response) {
                                     try {
                                         // A null body, a null status or an empty result list
                                         // throws inside this try. The catch then closes the
                                         // dialog and shows a busy message instead of moving to
                                         // another screen.
                                         showResponce(response.body().getStatus(),
                                                 response.body().getMessage(),
                                                 response.body().getResult());
                                     } catch (Exception e) {
                                         e.printStackTrace();
                                         pd.dismiss();
                                         getActivity().runOnUiThread(new Runnable() {
                                             @Override
                                             public void run() {
                                                 Toast.makeText(getActivity(), "Server is busy, Try again later..!", Toast.LENGTH_SHORT).show();
                                             }
                                         });
                                     }
                                 }

                                 @Override
                                 public void onFailure(Call<ResCheckUserRegister> call, Throwable t) {
                                     Log.e("check user failure..", "Unable to submit post to API.");
                                     // On a transport failure, the dialog is closed and the
                                     // generic submit error is shown.
                                     showErrorMessage();
                                 }
                             }
                    );
            return null;
        }

    }
}
