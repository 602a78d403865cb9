/*
 * Lets the user pick a profile photo, crop it, and carry it forward as a Base64 string to the
 * password step. Tapping the image starts the gallery picker, and that reply launches
 * CropActivity. The crop reply carries a file path, which is decoded, shown rounded, and
 * re-encoded as JPEG and then Base64 into encodedImage. Next stores encodedImage in the activity's
 * user holder. onResume decodes a stored string back into the image, so the choice survives
 * leaving and returning.
 */
package com.zennolix.phone.number.tracker.lookup.Fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.zennolix.phone.number.tracker.lookup.Adapter.Constats;
import com.zennolix.phone.number.tracker.lookup.R;
import com.zennolix.phone.number.tracker.lookup.Utils.RoundedImageView;
import com.zennolix.phone.number.tracker.lookup.View.CropActivity;
import com.zennolix.phone.number.tracker.lookup.View.UserRegistrationActivity;

import java.io.ByteArrayOutputStream;

public class ProfileInfoFragment extends Fragment {

    /**
     * Request code for the gallery pick. RESULT_CROP (400) tags the crop reply, which lets
     * onActivityResult tell the two apart.
     */
    private static int RESULT_LOAD_IMAGE = 1;
    ImageView im_profile;
    Button btnProfileNext;
    public static final int RESULT_CROP = 400;
    byte[] imageData;
    ByteArrayOutputStream bytearrayoutputstream;
    /**
     * Holds the Base64 of the last cropped photo, or the string restored in onResume. It stays
     * null if no photo was chosen, and Next stores that null as is.
     */
    String encodedImage;
    byte[] getImageData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_profile_info, container, false);
        ((UserRegistrationActivity) getActivity()).getSupportActionBar().setTitle("Profile Information");
        ((UserRegistrationActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((UserRegistrationActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        im_profile = (ImageView) rootView.findViewById(R.id.img_profile);
        btnProfileNext = (Button) rootView.findViewById(R.id.btnProfileNext);
        im_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(galleryIntent, RESULT_LOAD_IMAGE);
            }
        });
        // A photo is optional here: Next proceeds whether or not encodedImage has been set.
        btnProfileNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                (((UserRegistrationActivity) getActivity())).backFragment();
                (((UserRegistrationActivity) getActivity())).getUserInastace().setStrProfile(encodedImage);
                FragmentManager fm = getFragmentManager();
                Constats.mFragment = new SetPasswordFragment();
                fm.beginTransaction()
                        .setCustomAnimations(R.animator.slide_in, R.animator.slide_out, R.animator.back_slide_in, R.animator.back_slide_out)
                        .replace(R.id.flContent, Constats.mFragment, "SetPasswordFragment")
                        .addToBackStack(null)
                        .commit();
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        String getProImg = (((UserRegistrationActivity) getActivity())).getUserInastace().getStrProfile();
        if (!TextUtils.isEmpty(getProImg)) {
            // The DEFAULT flag matches the one used for encoding in onActivityResult. Copying the
            // string back into encodedImage keeps it when Next is tapped without picking a new
            // photo.
            byte[] bytes = Base64.decode(getProImg, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            im_profile.setImageBitmap(bitmap);
            encodedImage = getProImg;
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


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {

        //create instance of ByteArrayOutputStream class
        bytearrayoutputstream = new ByteArrayOutputStream();
        // Only an OK gallery reply that carries data is forwarded, and the selected URI goes to
        // CropActivity as a string extra.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK && imageReturnedIntent != null) {
            Uri selectedImage = imageReturnedIntent.getData();
            if (selectedImage != null) {
                try {
                    Intent selectI = new Intent(getActivity(), CropActivity.class);
                    selectI.putExtra("imgUri", selectedImage.toString());
                    startActivityForResult(selectI, RESULT_CROP);
                } catch (Exception aExe) {
                    aExe.printStackTrace();
                }
            }
        }

        // The crop reply is handled without checking resultCode. A missing path is skipped, and a
        // null intent throws inside the try. Either way the previous image and encodedImage stay
        // in place.
        if (requestCode == RESULT_CROP) {
            try {
                String encodeImage = imageReturnedIntent.getStringExtra("path");
                if (!TextUtils.isEmpty(encodeImage)) {
                    Bitmap yourSelectedImage = BitmapFactory.decodeFile(encodeImage);
                    // The rounded 200-size bitmap is only displayed; the stored encoding comes
                    // from the unrounded decoded file.
                    Bitmap bitmap = RoundedImageView.getRoundedCroppedBitmap(yourSelectedImage, 200);
                    im_profile.setImageBitmap(bitmap);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Quality 100 is the highest JPEG setting. The resulting bytes are then
                    // Base64-encoded with DEFAULT flags, which insert line breaks that
                    // Base64.decode in onResume accepts.
                    yourSelectedImage.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    //JPEG is a lossy format and PNG is lossless.
                    byte[] byteArray = stream.toByteArray();
                    encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
