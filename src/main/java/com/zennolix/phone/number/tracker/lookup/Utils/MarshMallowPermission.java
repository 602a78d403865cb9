/*
 * Starts the CALL_PHONE runtime permission request for the activity it was built with.
 */
package com.zennolix.phone.number.tracker.lookup.Utils;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;

/**
 * Asks the user for the runtime permissions the screens need.
 */
public class MarshMallowPermission {
    /**
     * The grant or denial comes back to that activity's onRequestPermissionsResult under this
     * code.
     */
    public static final int CALL_PHONE_PERMISSION_REQUEST_CODE = 3;

    private final Activity activity;

    public MarshMallowPermission(Activity activity) {
        this.activity = activity;
    }

    public void requestPermissionForCallPhone() {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE},
                CALL_PHONE_PERMISSION_REQUEST_CODE);
    }
}
