/*
 * Shows a settings list whose rows open other screens or, for the last two, ask for confirmation
 * before deactivating the account on the server or wiping local data. The flag field carries the
 * chosen action from the row click into askBeforeDelete and its Yes handler. Deactivation runs
 * through the AcDeactivate task, which shows the loading dialog and enqueues the API call. Its
 * callbacks reach showResponce or showErrorMessage, and both of these dismiss that dialog. A
 * success status leads to the same wipe and restart as the last row.
 */
package com.zennolix.phone.number.tracker.lookup.View;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.zennolix.phone.number.tracker.lookup.Adapter.CustomList;
import com.zennolix.phone.number.tracker.lookup.Model.Deactive;
import com.zennolix.phone.number.tracker.lookup.Model.ResDeactive;
import com.zennolix.phone.number.tracker.lookup.R;
import com.zennolix.phone.number.tracker.lookup.Retrofit_api.ApiService;
import com.zennolix.phone.number.tracker.lookup.Retrofit_api.RetroClient;
import com.zennolix.phone.number.tracker.lookup.Utils.InternetConnection;
import com.zennolix.phone.number.tracker.lookup.Utils.PrefManager;

import java.io.File;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SettingActivity extends AppCompatActivity {
    /**
     * 0 means deactivate and 1 means clear data; it is set in the row click before askBeforeDelete
     * reads it, both when building the message and in the Yes handler.
     */
    int flag;
    ListView list;
    /**
     * Set by AcDeactivate.onPreExecute. showResponce and showErrorMessage dismiss it, so they need
     * that task to have started first.
     */
    ProgressDialog loading;
    String str;
    /**
     * Row labels. Their order must match imageId, and onItemClick picks actions by these
     * positions.
     */
    String[] name = {"Call popup", "Terms of use", "About us", "Change Password", "Account Deactive", "Logout"};
    Integer[] imageId = {R.drawable.ic_callpopup,
            R.drawable.ic_termsuse,
            R.drawable.ic_about,
            R.drawable.password_icon,
            R.drawable.ic_deactivate,
            R.drawable.ic_logout,
    };

    private ApiService mAPIService;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        getSupportActionBar().setTitle(R.string.settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mAPIService = RetroClient.getApiService();
        CustomList adapter = new CustomList(this, name, imageId);
        list = (ListView) findViewById(R.id.list);
        list.setDivider(null);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The entries are distinct string literals, so the reference check matches only
                // when position equals the index on the right; position 5 falls to the final else.
                if (name[position] == name[0])
                {
                    Intent go = new Intent(SettingActivity.this, SettingsActivity.class);
                    startActivity(go);

                }
                else if (name[position] == name[1]) {
                    Intent go = new Intent(SettingActivity.this, TermsOfUseActivity.class);
                    startActivity(go);
                } else if (name[position] == name[2]) {
                    Intent go = new Intent(SettingActivity.this, AbousUsActivity.class);
                    startActivity(go);
                } else if (name[position] == name[3]) {
                    Intent go = new Intent(getApplicationContext(), ChangePasswordActivity.class);
                    startActivity(go);
                } else if (name[position] == name[4]) {
                    flag = 0;
                    askBeforeDelete();
                } else {
                    flag = 1;
                    askBeforeDelete();
                }


            }


        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void askBeforeDelete() {

        AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);

        builder.setTitle("Are you sure?");
        if (flag == 0)
            builder.setMessage("It'll deativate your account..!");
        else
            builder.setMessage("It'll clear your appdata..!");


        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();

                if (flag == 0) {
                    Log.e("Deactivated", "*********************..");
                    deactivate();
                } else {
                    clearDataAndRestart();
                }
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
            }
        });

        builder.show();
    }

    /**
     * Order matters: files are removed first, then this screen finishes, and the splash screen is
     * started in a new task kept out of recents. System.exit(0) then ends the process, so nothing
     * held in memory from before the wipe carries into the restart.
     */
    private void clearDataAndRestart() {

        clearApplicationData();

        finish();

        Intent intent = new Intent(getApplicationContext(), SplashScreen.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |

                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        startActivity(intent);

        System.exit(0);
    }

    public void clearApplicationData() {
        File cache = getCacheDir();
        // The cache directory's parent is the app's own data directory. Every entry in it except
        // lib is passed to deleteFile.
        File appDir = new File(cache.getParent());

        if (appDir.exists()) {
            String[] children = appDir.list();

            for (String s : children) {
                if (!s.equals("lib")) {
                    deleteFile(new File(appDir, s));
                }
            }
        }
    }

    /**
     * Deletes every file under dir, depth first. Directories themselves are kept, only emptied.
     * Returns false if any file delete failed, and true for a null dir.
     */
    public static boolean deleteFile(File dir) {

        boolean deletedAll = true;
        if (dir != null) {
            if (dir.isDirectory()) {
                String[] children = dir.list();
                for (int i = 0; i < children.length; i++) {
                    // The recursive call comes before && so every child is visited even after a
                    // failure. For example, with children a (delete fails) and b, b is still
                    // deleted and the result is false.
                    deletedAll = deleteFile(new File(dir, children[i]))
                            && deletedAll;

                }

            } else {
                deletedAll = dir.delete();
            }
        }
        return deletedAll;
    }

    public void deactivate() {

        // Without a connection only a toast is shown; no dialog opens and no request is made.
        if (InternetConnection.checkConnection(getApplicationContext())) {

            new AcDeactivate().execute();
        } else {

            Toast.makeText(getApplicationContext(), "Internet not avilable, please Turn ON Internet", Toast.LENGTH_SHORT).show();
        }

    }

    private void showErrorMessage(final String t) {
        loading.dismiss();
        Toast.makeText(SettingActivity.this, R.string.mssg_error_submitting_post, Toast.LENGTH_SHORT).show();
        Log.e("Failer ", "--> " + R.string.mssg_error_submitting_post + " \n\nCauses:\n" + t);
    }

    List<Deactive> getResult;

    /**
     * Status 1 wipes local data and restarts the app through clearDataAndRestart. Any other
     * status only dismisses the dialog and shows the server message.
     */
    private void showResponce(Integer status, String message, List<Deactive> result) {
        getResult = result;
        if (status == 1) {
            loading.dismiss();
            Toast.makeText(SettingActivity.this, " " + message, Toast.LENGTH_SHORT).show();
            Log.e("Responce", message);
            clearDataAndRestart();
        } else {
            Toast.makeText(SettingActivity.this, " " + message, Toast.LENGTH_SHORT).show();
            Log.e("Responce", message);
            loading.dismiss();
        }

    }


    public class AcDeactivate extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the main thread before doInBackground, so loading is set before any callback
            // can dismiss it.
            loading = ProgressDialog.show(SettingActivity.this, "Deactivating your profile", "Please wait...", true, false);
        }

        @Override
        protected Void doInBackground(Void... params) {

            String userId = PrefManager.getUserId(getApplicationContext());

            // enqueue returns at once, so this background step ends immediately. The callbacks
            // later run on the main thread, where the toasts and the dialog dismissal happen.
            mAPIService.acc_deactive(userId).enqueue(new retrofit2.Callback<ResDeactive>() {
                @Override
                public void onResponse(Call<ResDeactive> call, Response<ResDeactive> response) {
                    // A non-success HTTP answer has no body and is shown as a failure.
                    if (response.body() == null) {
                        showErrorMessage(response.message());
                        return;
                    }
                    showResponce(response.body().getStatus(), response.body().getMessage(), response.body().getResult());
                }

                @Override
                public void onFailure(Call<ResDeactive> call, Throwable t) {
                    showErrorMessage(t.getMessage());
                }
            });
            return null;
        }
    }

}
