/*
 * Shows a fixed terms page in a WebView, loading it only when a connection is available and
 * otherwise leaving the view blank with a toast.
 */
package com.zennolix.phone.number.tracker.lookup.View;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.zennolix.phone.number.tracker.lookup.R;
import com.zennolix.phone.number.tracker.lookup.Utils.InternetConnection;

public class TermsOfUseActivity extends AppCompatActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_of_use);
        getSupportActionBar().setTitle(R.string.termsofuse);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        webView = (WebView) findViewById(R.id.wvTerms);

        if (InternetConnection.checkConnection(getApplicationContext())) {
            webView.loadUrl("http://privacy.example/phonetracking/res/PrivacyPolicy.html");
        } else {
            Toast.makeText(this, "Turn is off, turn it on..!", Toast.LENGTH_SHORT).show();
        }

        // With a WebViewClient set, links tapped in the page load inside this WebView instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // Returns true so the up action counts as handled once back has closed the screen.
        return true;
    }

}
