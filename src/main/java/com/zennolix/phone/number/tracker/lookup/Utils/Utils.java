/*
 * Keeps blocked numbers in a private preference file, with each number as the key and its name as
 * the value. Also decodes stored image bytes into bitmaps.
 */
package com.zennolix.phone.number.tracker.lookup.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * The block list (numbers kept with their names in a preference file) and image helpers.
 */
public class Utils {
    private static final String BLOCK_LIST_PREF = "blockListPref";

    private static SharedPreferences blockList(Context context) {
        return context.getSharedPreferences(BLOCK_LIST_PREF, Context.MODE_PRIVATE);
    }

    public static boolean checkBlockOrNot(Context context, String number) {
        // A null number counts as not blocked, and the file is not read.
        return number != null && blockList(context).contains(number);
    }

    public static void AddToBlackList(Context context, String number, String name) {
        // Blocking a number again replaces the stored name; apply() writes in the background.
        blockList(context).edit().putString(number, name).apply();
    }

    public static void unBlock(Context context, String number) {
        blockList(context).edit().remove(number).apply();
    }

    public static Bitmap getImage(byte[] image) {
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }
}
