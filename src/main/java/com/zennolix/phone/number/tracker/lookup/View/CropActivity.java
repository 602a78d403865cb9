/*
 * Decodes the picture from the content URI in the intent and shows it. On Crop, it cuts the
 * largest centred square from the picture and writes it to the app cache directory. The caller
 * reads the saved path from the result intent, and a failure to decode or to write ends with
 * RESULT_CANCELED.
 */
package com.zennolix.phone.number.tracker.lookup.View;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zennolix.phone.number.tracker.lookup.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Shows the picture given as "imgUri" and crops it to its centred square. Crop saves the square
 * as a JPEG file and returns its path as "path" with RESULT_OK; Cancel returns RESULT_CANCELED.
 */
public class CropActivity extends AppCompatActivity {
    Bitmap picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        try {
            InputStream input = getContentResolver().openInputStream(Uri.parse(getIntent().getStringExtra("imgUri")));
            picture = BitmapFactory.decodeStream(input);
            input.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Finishing here, before the buttons are wired, means crop() never runs with a null
        // picture.
        if (picture == null) {
            Toast.makeText(this, "Unable to open this picture..!", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.ivCrop)).setImageBitmap(picture);
        findViewById(R.id.btnCancelCrop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.btnCrop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });
    }

    private void crop() {
        // For a 1200 x 800 picture the side is 800 and the square starts at (200, 0), trimming 200
        // pixels from the left and from the right.
        int side = Math.min(picture.getWidth(), picture.getHeight());
        Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2, (picture.getHeight() - side) / 2, side, side);
        // The current time in the name gives each crop a fresh file instead of overwriting an
        // earlier result.
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream output = new FileOutputStream(file);
            square.compress(Bitmap.CompressFormat.JPEG, 90, output);
            output.close();
            setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
        } catch (Exception e) {
            e.printStackTrace();
            // A failed write returns RESULT_CANCELED without a path.
            setResult(RESULT_CANCELED);
        }
        // finish() runs on both paths, so the caller gets the result set just above.
        finish();
    }
}
