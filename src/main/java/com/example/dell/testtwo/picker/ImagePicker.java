package com.example.dell.testtwo.picker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Opens a chooser that offers the gallery and the camera. The result comes back to the activity with
 * request code 234, which MainActivity.onActivityResult handles.
 */
public class ImagePicker {

    public static void pickImage(Activity activity, String title) {
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("image/*");

        // The camera writes its photo to the file MainActivity reads a camera result from.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(activity.getExternalCacheDir(), "tempImage")));

        Intent chooser = Intent.createChooser(galleryIntent, title);
        // Putting the camera intent in EXTRA_INITIAL_INTENTS lists it beside the gallery apps
        // instead of replacing them.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent});
        activity.startActivityForResult(chooser, 234);
    }
}
