/*
 * Turns a bitmap into a circular avatar whose side length is the given value.
 */
package com.zennolix.phone.number.tracker.lookup.Utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public class RoundedImageView {

    /**
     * Scales the bitmap to radius x radius and keeps only the circle inside that square.
     */
    public static Bitmap getRoundedCroppedBitmap(Bitmap bitmap, int radius) {
        // A bitmap already radius by radius is used as it is; any other is stretched, not cropped,
        // to that square.
        Bitmap scaled = bitmap.getWidth() == radius && bitmap.getHeight() == radius
                ? bitmap : Bitmap.createScaledBitmap(bitmap, radius, radius, false);
        Bitmap output = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawCircle(radius / 2f, radius / 2f, radius / 2f, paint);
        // SRC_IN keeps bitmap pixels only where the opaque circle was drawn, so the corners stay
        // transparent; for radius 100 the circle is centred at (50, 50) with radius 50.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Rect rect = new Rect(0, 0, radius, radius);
        canvas.drawBitmap(scaled, rect, rect, paint);
        return output;
    }
}
