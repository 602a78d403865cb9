/*
 * Shows a splash layout for two seconds, then opens the home screen for a logged-in user or the
 * get-started screen otherwise, finishing itself so it leaves the back stack. It also reports the
 * install to the server with the package name, and stores a marker in shared preferences once the
 * server confirms, so later launches skip the report. The report runs in the background, and the
 * two-second timer does not wait for it.
 */
package com.zennolix.phone.number.tracker.lookup.View;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;

import com.zennolix.phone.number.tracker.lookup.Adapter.Constats;
import com.zennolix.phone.number.tracker.lookup.Model.AppCount;
import com.zennolix.phone.number.tracker.lookup.Net.ApiClient;
import com.zennolix.phone.number.tracker.lookup.Net.ApiInterface;
import com.zennolix.phone.number.tracker.lookup.R;
import com.zennolix.phone.number.tracker.lookup.Utils.ConnectionDetector;
import com.zennolix.phone.number.tracker.lookup.Utils.PrefManager;

import retrofit2.Call;
import retrofit2.Response;

public class SplashScreen extends AppCompatActivity {

    /**
     * Delay in milliseconds before routing onward.
     */
    private static int SPLASH_TIME_OUT = 2000;

    SharedPreferences pref;
    SharedPreferences.Editor edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_screen);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations, so the
            // splash layout can draw under the system bars.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        pref = getSharedPreferences(Constats.PRFS_NAME, MODE_PRIVATE);
        edit = pref.edit();
        edit.commit();

        // The key is read with an empty default, so the install is posted only while the install
        // marker has not been stored, and only with a connection.
        if (pref.getString(Constats.PRFS_INSTALL_COUNT, "").equals("")) {
            if (new ConnectionDetector(SplashScreen.this).isConnectingToInternet()) {
                postAppInstallCount();
            }
        }

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {


                Intent login;
                if (!PrefManager.isLogin(getApplicationContext())) {
                    login = new Intent(SplashScreen.this, GetStartedActivity.class);
                } else {
                    login = new Intent(SplashScreen.this, HomeActivity.class);
                }
                startActivity(login);
                finish();
            }
        }, SPLASH_TIME_OUT);
    }

    private void postAppInstallCount() {
        ApiInterface apiInterface = ApiClient.getWebClient().create(ApiInterface.class);
        Call<AppCount> call = apiInterface.postApplicationCount(getApplicationContext().getPackageName());
        call.enqueue(new retrofit2.Callback<AppCount>() {
            @Override
            public void onResponse(Call<AppCount> call, Response<AppCount> response) {
                // The marker is stored only for HTTP 200 with a body whose status equals the
                // success constant. Any other answer, and any failure, stores nothing, so the next
                // connected launch reports again.
                if (response.code() == 200 && response.body() != null && response.body().getStatus().equals(Constats.SUCEESS)) {
                    Log.d("Response", "App Install  : " + response.body().getMessage());
                    pref = getSharedPreferences(Constats.PRFS_NAME, MODE_PRIVATE);
                    edit = pref.edit();
                    edit.putString(Constats.PRFS_INSTALL_COUNT, Constats.PRFS_INSTALLED);
                    edit.commit();
                }
            }

            @Override
            public void onFailure(Call<AppCount> call, Throwable t) {
            }
        });
    }
}
