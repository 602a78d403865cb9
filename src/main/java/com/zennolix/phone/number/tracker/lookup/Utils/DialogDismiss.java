package com.zennolix.phone.number.tracker.lookup.Utils;

import android.app.ProgressDialog;

public class DialogDismiss {

    /**
     * Dismisses the dialog only while it shows, so a dialog whose window is gone is left alone.
     */
    public static void dismissWithCheck(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
