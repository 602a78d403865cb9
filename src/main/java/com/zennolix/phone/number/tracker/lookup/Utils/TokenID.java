/*
 * Reads the device's Settings.Secure.ANDROID_ID through the Context's content resolver, logs it
 * under the TokenID tag and returns it.
 */
package com.zennolix.phone.number.tracker.lookup.Utils;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

public class TokenID {

    public static String GenerateTokenID(Context context){
        String android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Log.e("TokenID",android_id+"");
        return android_id;
    }
}
