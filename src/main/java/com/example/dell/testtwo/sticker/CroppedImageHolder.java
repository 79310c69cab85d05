/*
 * Static slot that carries the picked image, already scaled to screen width, from MainActivity to
 * Main3Activity's preview; each set replaces the one bitmap held.
 */
package com.example.dell.testtwo.sticker;

import android.graphics.Bitmap;

public class CroppedImageHolder {
    static Bitmap bitmap;


    public static Bitmap getBitmap() {
        return bitmap;
    }

    public static void setBitmap(Bitmap bitmap) {
        CroppedImageHolder.bitmap = bitmap;
    }
}
