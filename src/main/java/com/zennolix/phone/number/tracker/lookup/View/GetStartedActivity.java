package com.zennolix.phone.number.tracker.lookup.View;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.zennolix.phone.number.tracker.lookup.R;

/**
 * Welcome screen for a user who is not logged in; Get Started opens the sign-up / log-in steps.
 */
public class GetStartedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_started);
        findViewById(R.id.btnGetStarted).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GetStartedActivity.this, UserRegistrationActivity.class));
            }
        });
    }
}
