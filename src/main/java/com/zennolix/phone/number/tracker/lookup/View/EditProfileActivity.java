/*
 * Shows the stored profile, lets the user pick and crop a new picture, and sends the edited
 * profile to a server. onCreate fills the views from PrefManager. Tapping the image starts a
 * gallery pick, whose result goes to CropActivity, and the cropped file is Base64-encoded into
 * encodedImage. The save menu item checks the fields and runs updateProfile, which enqueues a
 * Retrofit call; on success showResponce writes the returned values back to PrefManager, starts
 * DownloadImage to store the returned picture as user_profile.jpeg, and opens HomeActivity. A
 * later save reads that stored file back when no new picture was cropped.
 */
package com.zennolix.phone.number.tracker.lookup.View;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zennolix.phone.number.tracker.lookup.Fragments.ProfileInfoFragment;
import com.zennolix.phone.number.tracker.lookup.Model.EditProfile;
import com.zennolix.phone.number.tracker.lookup.Model.EditProfileList;
import com.zennolix.phone.number.tracker.lookup.R;
import com.zennolix.phone.number.tracker.lookup.Retrofit_api.ApiService;
import com.zennolix.phone.number.tracker.lookup.Retrofit_api.RetroClient;
import com.zennolix.phone.number.tracker.lookup.Utils.InternetConnection;
import com.zennolix.phone.number.tracker.lookup.Utils.PrefManager;
import com.zennolix.phone.number.tracker.lookup.Utils.RoundedImageView;
import com.zennolix.phone.number.tracker.lookup.Utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProfileActivity extends AppCompatActivity {
    TextView editFname, editLname, editEmail, editMobile,editMSP;
    Spinner editSpGender;
    /**
     * spval holds the spinner's current text and is set only by the selection listener.
     * encodedImage is set only after a successful crop and takes priority over strImg on save.
     */
    String spval,strImg,encodedImage;
    ImageView editProfile;
    /**
     * Holds the last profile list returned by the server; only its first element is read.
     */
    List<EditProfile> editProfil;
    /**
     * Created in updateProfile.onPreExecute and dismissed by showErrorMessage or showResponce,
     * which run only from the network callbacks after the dialog exists.
     */
    ProgressDialog loading;
    ArrayAdapter<String> spinnerArrayAdapter;

    /**
     * Obtained once in onCreate and used by updateProfile to enqueue the update request.
     */
    private ApiService mAPIService;

    /**
     * This must stay different from RESULT_CROP, used for the crop request, since
     * onActivityResult tells them apart by code.
     */
    private static int RESULT_LOAD_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        getSupportActionBar().setTitle(R.string.edit_profile);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mAPIService = RetroClient.getApiService();
        editSpGender = findViewById(R.id.editGender);
        editFname = findViewById(R.id.editFname);
        editLname = findViewById(R.id.editLname);
        editEmail = findViewById(R.id.editEmail);
        editMobile = findViewById(R.id.editMobile);
        editMSP = findViewById(R.id.editMSP);


        editProfile = findViewById(R.id.editProfile);

        editSpGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The spinner reports its first selection after the adapter is set, so spval
                // normally holds the first array entry even if the user never touches it. That
                // entry is the stored gender, because the arrays are ordered by it below.
                spval = editSpGender.getSelectedItem().toString();
                // The selected view can be null, so the casts are guarded. Styling runs on every
                // selection so the shown item keeps its color, padding and icon.
                if (view != null) {
                    ((TextView)view).setTextColor(getResources().getColor(R.color.mainText));
                    ((TextView)view).setPadding(10,0,0,0);
                    TextView textView = (TextView) view;
                    Drawable drawable = AppCompatResources.getDrawable(getApplicationContext(), R.drawable.edit_gender_icon);
                    textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    textView.setCompoundDrawablePadding(30);

                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });

        // The number read in this block is only logged; the mobile field is filled from
        // PrefManager below.
        if( android.support.v4.app.ActivityCompat.checkSelfPermission(EditProfileActivity.this, Manifest.permission.READ_SMS)== PackageManager.PERMISSION_GRANTED){
            if (ActivityCompat.checkSelfPermission(EditProfileActivity.this, Manifest.permission.READ_PHONE_NUMBERS)!= PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(EditProfileActivity.this, Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                String mPhoneNumber = tMgr.getLine1Number();
                Log.e("Provider name ","-> "+mPhoneNumber);
            }
        }

        editFname.setText(PrefManager.getFirstName(getApplicationContext()));
        editLname.setText(PrefManager.getLastName(getApplicationContext()));
        editEmail.setText(PrefManager.getEmail(getApplicationContext()));
        // For example, country code 91 and number 9876543210 show as "+91 9876543210". The field
        // is display only, and save sends the stored number without the code.
        String combine = "+"+PrefManager.getCountryCode(getApplicationContext())+" "+PrefManager.getUserNumber(getApplicationContext());
        editMobile.setText(combine);

        // An empty stored provider shows "-", and since "-" is not empty, save accepts it and
        // sends it as the provider value.
        if (!TextUtils.isEmpty(PrefManager.getMSP(getApplicationContext()))){
            editMSP.setText(PrefManager.getMSP(getApplicationContext()));

        } else {
            editMSP.setText("-");
        }

        Log.e("Edit images ",PrefManager.getUserImage(getApplicationContext()));
        String getImages = PrefManager.getUserImage(getApplicationContext());

        // A stored value that is empty or contains the text "null" shows the bundled placeholder
        // instead of a Glide load.
        if (getImages.contains("null") || TextUtils.isEmpty(getImages) || getImages == null) {
            Log.e("null","null");
            editProfile.setImageDrawable(getResources().getDrawable(R.drawable.detail_image));
        } else {

            Log.e("Not null","Not null");
            // Glide loads the stored image reference with a circle crop. skipMemoryCache(true)
            // makes a changed picture load again rather than reusing a copy cached in memory.
            RequestBuilder<Drawable> thumbnail = Glide.with(getApplicationContext()).load(getImages);

            RequestOptions options = new RequestOptions().placeholder(R.drawable.detail_image);
            thumbnail.apply(RequestOptions.circleCropTransform().skipMemoryCache(true))
                    .into(editProfile);
        }

        // A stored "Male" lists Male first (gender1); any other value lists Female first.
        if (PrefManager.getGender(getApplicationContext()).equals("Male")) {
            spinnerArrayAdapter = new ArrayAdapter<String>(
                    getApplicationContext(), android.R.layout.simple_spinner_item,
                    getResources().getStringArray(R.array.gender1));
        } else {
            spinnerArrayAdapter = new ArrayAdapter<String>(
                    getApplicationContext(), android.R.layout.simple_spinner_item,
                    getResources().getStringArray(R.array.gender2));
        }

        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        editSpGender.setAdapter(spinnerArrayAdapter);

        editProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The picked image comes back to onActivityResult under RESULT_LOAD_IMAGE.
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                startActivityForResult(i, RESULT_LOAD_IMAGE);

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_profile_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.saveProfile){
            // If no picture was cropped on this screen, the file saved earlier by DownloadImage is
            // read back and encoded at JPEG quality 60. If that file is missing, loadImageBitmap
            // returns null, compress throws, the exception is caught, and strImg keeps its earlier
            // value, which is null on a first save.
            if (TextUtils.isEmpty(encodedImage)){
                try {
                    Bitmap bitmap = loadImageBitmap(getApplicationContext(), "user_profile.jpeg");
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
                    byte[] imageBytes = baos.toByteArray();
                    strImg = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                strImg = encodedImage;
            }
            // Mobile comes from PrefManager rather than the text field, which holds the "+code "
            // prefix.
            String fName = editFname.getText().toString();
            String lName = editLname.getText().toString();
            String fEmail = editEmail.getText().toString();
            String Mobile = PrefManager.getUserNumber(getApplicationContext());
            String Gender = spval;
            String strMsp = editMSP.getText().toString();
            // The checks run in order, and the first empty value shows the toast and sends
            // nothing. strImg is not checked, so it may be sent as null.
            if (TextUtils.isEmpty(fName)) {
                Toast.makeText(this, "All fields are mandatory..!", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(lName)) {
                Toast.makeText(this, "All fields are mandatory..!", Toast.LENGTH_SHORT).show();
            }
            else if (TextUtils.isEmpty(fEmail)){
                Toast.makeText(this, "All fields are mandatory..!", Toast.LENGTH_SHORT).show();
            }
            else if (TextUtils.isEmpty(Mobile)){
                Toast.makeText(this, "All fields are mandatory..!", Toast.LENGTH_SHORT).show();
            }
            else if (TextUtils.isEmpty(Gender)){
                Toast.makeText(this, "All fields are mandatory..!", Toast.LENGTH_SHORT).show();
            }
            else if (TextUtils.isEmpty(strMsp)){
                Toast.makeText(this, "All fields are mandatory..!", Toast.LENGTH_SHORT).show();
            }
            else{
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    // The argument order must match the indices 0 to 6 read in
                    // updateProfile.doInBackground.
                    new updateProfile().execute(fName, lName, fEmail, Mobile, Gender ,strMsp ,strImg);
                } else {
                    Toast.makeText(this, "Please turn on internet..!", Toast.LENGTH_SHORT).show();
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Picking is a two-step flow: the gallery result is passed to CropActivity under request
        // code RESULT_CROP, and the cropped file path comes back in the "path" extra.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
            if (data != null){

                Uri selectedImage = data.getData();
                if (selectedImage != null) {
                    Intent intent = new Intent(getApplicationContext(), CropActivity.class);
                    intent.putExtra("imgUri", selectedImage.toString());
                    startActivityForResult(intent, ProfileInfoFragment.RESULT_CROP);
                }
            }
        }

        // The crop result is decoded and re-compressed once, and the same bytes feed both the
        // rounded preview and encodedImage. The preview therefore shows exactly the JPEG that save
        // will send.
        if (requestCode == ProfileInfoFragment.RESULT_CROP) {
            if (resultCode == RESULT_OK) {
                try {
                    String destinationPath = data.getStringExtra("path");
                    if (!TextUtils.isEmpty(destinationPath)) {

                        String path = new File(destinationPath).getPath();
                        // BitmapFactory.decodeFile returns null for an unreadable file, and the
                        // compress call then throws into the catch below, leaving encodedImage
                        // unchanged.
                        Bitmap mImage = BitmapFactory.decodeFile(path);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        mImage.compress(Bitmap.CompressFormat.JPEG, 60, baos);
                        byte[] bitmapdata = baos.toByteArray();
                        Bitmap roundedImage = RoundedImageView.getRoundedCroppedBitmap(Utils.getImage(bitmapdata), 200);

                        encodedImage = encodeImage(bitmapdata);
                        editProfile.setImageBitmap(roundedImage);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A cancelled crop leaves encodedImage as it was, so save still sends the earlier
                // picture.
                Log.e("Result bad..", "*****************");
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow acts like back and closes the screen without saving.
        onBackPressed();
        return true;
    }

    /**
     * doInBackground only enqueues the request, so the task returns at once. Retrofit runs the
     * call on its own thread and delivers the callbacks on the main thread, where they can touch
     * the dialog and views.
     */
    public class updateProfile extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //Showing the progress dialog
            loading = ProgressDialog.show(EditProfileActivity.this, "Updating your profile", "Please wait...", true, false);

        }

        @Override
        protected String doInBackground(String... params) {

            // The indices follow the execute call in onOptionsItemSelected: names, email, number,
            // gender, provider, then image.
            String fName = params[0];
            String lName = params[1];
            String fEmail = params[2];
            String Mobile = params[3];
            String Gender = params[4];
            String strMsp = params[5];
            String strIMg = params[6];

            mAPIService.update_all_profile(fName, lName, fEmail, Mobile, Gender, strMsp, strIMg).enqueue(new Callback<EditProfileList>() {
                @Override
                public void onResponse(Call<EditProfileList> call, Response<EditProfileList> response) {
                    // A non-success HTTP answer has no body and is shown as a failure.
                    if (response.body() == null) {
                        showErrorMessage();
                        return;
                    }
                    showResponce(response.body().getStatus(), response.body().getMessage(), response.body().getEditProfile());
                }

                @Override
                public void onFailure(Call<EditProfileList> call, Throwable t) {
                    Log.e("EditProfileActivity", "Unable to submit post to API.");
                    showErrorMessage();
                }
            });

            // The returned value is not used.
            return null;
        }
    }




    /**
     * Dismisses the dialog shown in onPreExecute and reports a generic failure.
     */
    private void showErrorMessage() {
        loading.dismiss();
        Toast.makeText(this, R.string.mssg_error_submitting_post, Toast.LENGTH_SHORT).show();
        Log.e("Failer ", "--> " + R.string.mssg_error_submitting_post);
    }

    private void showResponce(Integer status, String message, List<EditProfile> editProfile) {
        try {
            // A status of 1 means success. Any other value only dismisses the dialog, with no
            // message shown.
            if (status == 1) {

                Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();

                editProfil = editProfile;

                if (editProfil != null) {
                    // Each local stays null when the server's value is empty, and that null is
                    // what gets passed to PrefManager.updateProfile.
                    String fName = null;
                    String lName = null;
                    String strImg = null;
                    String email = null;
                    String gender= null;
                    String strMsp = null;
                    if (!TextUtils.isEmpty(editProfil.get(0).getUserFirstName())) {
                        fName = editProfil.get(0).getUserFirstName();
                        Log.e("FirstName ", "--> " + editProfil.get(0).getUserFirstName());
                    }
                    if (!TextUtils.isEmpty(editProfil.get(0).getUserLastName())) {
                        lName = editProfil.get(0).getUserLastName();
                        Log.e("LastName ", "--> " + editProfil.get(0).getUserLastName());
                    }

                    if (!TextUtils.isEmpty(editProfil.get(0).getUserGender())) {
                        gender = editProfil.get(0).getUserGender();
                        Log.e("Gender ", "--> " + editProfil.get(0).getUserGender());
                    }
                    if (!TextUtils.isEmpty(editProfil.get(0).getUserImage())) {
                        if (editProfil.get(0).getUserImage()!=null){
                            // The download runs in the background and saves the picture locally
                            // for later saves. The URL itself goes to PrefManager, so onCreate's
                            // Glide load shows it next time.
                            new EditProfileActivity.DownloadImage().execute(editProfil.get(0).getUserImage());
                            strImg = editProfil.get(0).getUserImage();
                            Log.e("Notnull Image ", "--> " + strImg);
                        } else {
                            strImg = editProfil.get(0).getUserImage();
                            Log.e("null Image ", "--> " + strImg);
                        }
                    } else {
                        try {
                            Log.e("Image ", "null " + editProfil.get(0).getUserImage());
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    if (!TextUtils.isEmpty(editProfil.get(0).getUserEmail())) {
                        email = editProfil.get(0).getUserEmail();
                        Log.e("Email ", "--> " + editProfil.get(0).getUserEmail());
                    }
                    if (!TextUtils.isEmpty(editProfil.get(0).getUserMobileSProvider())) {
                        strMsp = editProfil.get(0).getUserMobileSProvider();
                        Log.e("MobileSProvider ", "--> " + editProfil.get(0).getUserMobileSProvider());
                    }
                    PrefManager.updateProfile(getApplicationContext(), fName, lName, gender, strImg, email,strMsp);
                    loading.dismiss();
                    // This activity is not finished here, so going back from HomeActivity returns
                    // to it.
                    Intent home = new Intent(getApplicationContext(), HomeActivity.class);
                    startActivity(home);
                }
            } else {
                loading.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Base64.DEFAULT inserts line breaks. Every 3 bytes become 4 characters, so 600 bytes give 800
     * characters plus the breaks.
     */
    public String encodeImage(byte[] imageBytes) {

        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }

    // SAVE IMAGE ON THE INTERNAL STORAGE
    public void saveImage(Context context, Bitmap b, String imageName) {
        FileOutputStream foStream;
        try {
            //CHECK IF FILE PRESENT THEN DELETE
            File file = context.getFileStreamPath("user_profile.jpeg");
            if (file.exists()) {
                // The delete result is only logged. openFileOutput in MODE_PRIVATE replaces any
                // existing content, so both branches end with the same file.
                boolean isDeleted = file.delete();
                if (isDeleted) {
                    Log.e("file", "user_profile.jpeg deleted!");
                }
                foStream = context.openFileOutput(imageName, Context.MODE_PRIVATE);
                // PNG is lossless, so the quality value 100 has no effect.
                b.compress(Bitmap.CompressFormat.PNG, 100, foStream);
                foStream.close();
            } else {
                foStream = context.openFileOutput(imageName, Context.MODE_PRIVATE);
                b.compress(Bitmap.CompressFormat.PNG, 100, foStream);
                foStream.close();
            }
        } catch (Exception e) {
            Log.d("saveImage", "Exception 2, Something went wrong!");
            e.printStackTrace();
        }
    }


    // READ IMAGE ON THE INTERNAL STORAGE
    public Bitmap loadImageBitmap(Context context, String imageName) {
        // Returns null when the file is missing or BitmapFactory cannot decode it. Exceptions are
        // caught and logged.
        Bitmap bitmap = null;
        FileInputStream fiStream;
        try {
            fiStream = context.openFileInput(imageName);
            bitmap = BitmapFactory.decodeStream(fiStream);
            fiStream.close();
        } catch (Exception e) {
            Log.d("saveImage", "Exception 3, Something went wrong!");
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Downloads the image at the returned URL and stores it through saveImage so a later save
     * without a new crop can re-send it.
     */
    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {
        private String TAG = "DownloadImage";

        @Override
        protected Bitmap doInBackground(String... URL) {

            // Only the first argument is used.
            String imageURL = URL[0];
            Bitmap bitmap = null;
            try {
                // Download Image from URL
                InputStream input = new java.net.URL(imageURL).openStream();
                // Decode Bitmap
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
            } catch (Exception e) {
                Log.d(TAG, "Exception 1, Something went wrong!");
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A failed download gives null, and the copy saved before is kept.
            if (result != null) {
                saveImage(getApplicationContext(), result, "user_profile.jpeg");
            }
        }
    }
}
