package com.zennolix.phone.number.tracker.lookup.Utils;

import android.content.Context;

/**
 * The connection check under the name the screens use; ConnectionDetector holds it.
 */
public class InternetConnection {

    public static boolean checkConnection(Context context) {
        return new ConnectionDetector(context).isConnectingToInternet();
    }
}
