/*
 * Static slot that Main3Activity fills with a snapshot of the finished collage just before
 * starting SaveActivity.
 */
package com.example.dell.testtwo.sticker;

import android.graphics.Bitmap;

public class CollageHolder {

    public static Bitmap collageBitmap;
}
