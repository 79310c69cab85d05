/*
 * Robolectric shadows for two static MediaStore calls. A test turns them on through
 * @Config(shadows = ...), and each @Implementation method then runs in place of the framework
 * method.
 */
package com.example.dell.testtwo;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/** The media store's calls that Import makes, where Robolectric runs no media provider. */
public class DecodingMedia {

    /** Decodes the picture that the content resolver serves, as a device does, where Robolectric gives a blank one. */
    @Implements(MediaStore.Images.Media.class)
    public static class Images {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // Reads the bytes the test registered for this Uri on the shadow content resolver, and
            // closes the stream once decoding is done.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /** Android scans the camera's output file before handing it on; with no provider to scan it, the file stays as it is. */
    @Implements(MediaStore.class)
    public static class Scanner {
        @Implementation
        protected static Uri scanFile(ContentResolver resolver, File file) {
            // Hands back the file's own file: Uri.
            return Uri.fromFile(file);
        }
    }
}
