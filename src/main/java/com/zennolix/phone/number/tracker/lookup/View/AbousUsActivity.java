/*
 * Shows the about screen with the installed version name read from the package manager; Up behaves
 * like Back.
 */
package com.zennolix.phone.number.tracker.lookup.View;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.zennolix.phone.number.tracker.lookup.R;

/**
 * The app's name, version and what it does.
 */
public class AbousUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        getSupportActionBar().setTitle(R.string.about_us);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        try {
            // The version comes from this app's own package info, so it follows the build rather
            // than a string resource.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.tvVersion)).setText(getString(R.string.version, version));
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the version view keeps its layout text.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
