/*
 * Binds three switches to popup flags kept by PrefManager. Each switch starts from its stored flag
 * and writes the new value back as soon as it is toggled, with no separate save step. Up behaves
 * like Back.
 */
package com.zennolix.phone.number.tracker.lookup.View;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

import com.zennolix.phone.number.tracker.lookup.R;
import com.zennolix.phone.number.tracker.lookup.Utils.PrefManager;

/**
 * The call popup switches: a caller card on incoming calls, on outgoing calls, and for numbers
 * that are not in the contacts.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        getSupportActionBar().setTitle(R.string.call_popup);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SwitchCompat incoming = findViewById(R.id.swIncoming);
        SwitchCompat outgoing = findViewById(R.id.swOutgoing);
        SwitchCompat unknown = findViewById(R.id.swUnknown);
        // The stored values are applied before the listeners are attached, so setting the initial
        // state does not write the flags back.
        incoming.setChecked(PrefManager.incommingStatus(this));
        outgoing.setChecked(PrefManager.outgoingStatus(this));
        unknown.setChecked(PrefManager.unknownStatus(this));
        // Each listener writes only its own flag, so the three settings change independently.
        incoming.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefManager.setIncommingCallPopUp(SettingsActivity.this, isChecked);
            }
        });
        outgoing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefManager.setOutgoingCallPopUp(SettingsActivity.this, isChecked);
            }
        });
        unknown.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefManager.setUnknownCallPopUp(SettingsActivity.this, isChecked);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up returns through onBackPressed with nothing left to save, since each toggle has
        // already written its value.
        onBackPressed();
        return true;
    }
}
