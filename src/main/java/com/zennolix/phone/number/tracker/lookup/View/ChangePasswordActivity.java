/*
 * Validates the three password fields locally, then sends the user id with the current and new
 * passwords to the server through ApiService.change_password. Only a response with status 1 stores
 * the new password through PrefManager and closes the screen. Any other response, or a network
 * failure, shows a message and leaves the stored password unchanged. A progress dialog covers the
 * request and is dismissed on both paths.
 */
package com.zennolix.phone.number.tracker.lookup.View;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zennolix.phone.number.tracker.lookup.Model.ResCheckUserRegister;
import com.zennolix.phone.number.tracker.lookup.R;
import com.zennolix.phone.number.tracker.lookup.Retrofit_api.ApiService;
import com.zennolix.phone.number.tracker.lookup.Retrofit_api.RetroClient;
import com.zennolix.phone.number.tracker.lookup.Utils.PrefManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Changes the password: the current one must match the stored one and the new one its
 * confirmation; the server is updated first, then the stored password.
 */
public class ChangePasswordActivity extends AppCompatActivity {
    EditText current, newPassword, confirm;
    ProgressDialog loading;
    private ApiService mAPIService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        getSupportActionBar().setTitle(R.string.change_password);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mAPIService = RetroClient.getApiService();
        current = findViewById(R.id.etCurrentPassword);
        newPassword = findViewById(R.id.etNewPassword);
        confirm = findViewById(R.id.etConfirmNewPassword);
        findViewById(R.id.btnChangePassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });
    }

    private void changePassword() {
        String currentText = current.getText().toString();
        // Declared final because the response callback stores it once the server accepts it.
        final String newText = newPassword.getText().toString();
        // The checks run in order, so an empty field is reported before a wrong current password,
        // and a wrong current password before a mismatched confirmation.
        if (TextUtils.isEmpty(currentText) || TextUtils.isEmpty(newText) || TextUtils.isEmpty(confirm.getText())) {
            Toast.makeText(this, "All fields are mandatory..!", Toast.LENGTH_SHORT).show();
        } else if (!currentText.equals(PrefManager.getPassword(this))) {
            Toast.makeText(this, "Current password is wrong..!", Toast.LENGTH_SHORT).show();
        } else if (!newText.equals(confirm.getText().toString())) {
            Toast.makeText(this, "New password and confirm password do not match..!", Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is indeterminate and cannot be cancelled, so the user waits until a
            // response or failure dismisses it.
            loading = ProgressDialog.show(this, "Changing your password", "Please wait...", true, false);
            mAPIService.change_password(PrefManager.getUserId(this), currentText, newText).enqueue(new Callback<ResCheckUserRegister>() {
                @Override
                public void onResponse(Call<ResCheckUserRegister> call, Response<ResCheckUserRegister> response) {
                    loading.dismiss();
                    ResCheckUserRegister body = response.body();
                    // A null body, as Retrofit returns for an HTTP error status, falls to the else
                    // branch.
                    if (body != null && body.getStatus() == 1) {
                        // Saved with the application context; finish() follows, and the toast uses
                        // the same context so it outlives the screen.
                        PrefManager.setNewPassword(getApplicationContext(), newText);
                        Toast.makeText(getApplicationContext(), body.getMessage(), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // Shows the server's message when there is one, otherwise the generic
                        // submission error.
                        Toast.makeText(ChangePasswordActivity.this, body != null ? body.getMessage() : getString(R.string.mssg_error_submitting_post), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResCheckUserRegister> call, Throwable t) {
                    loading.dismiss();
                    Toast.makeText(ChangePasswordActivity.this, R.string.mssg_error_submitting_post, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
