/*
 * Checks storage-read and camera permissions on Android 6.0 and later, and requests both together
 * under request code 123 when either is missing. It returns true only when the caller may go on at
 * once, that is on older releases or when both are already granted. When it returns false, the
 * answer arrives later in the activity's onRequestPermissionsResult, and PermissionActivity
 * handles that by calling back in with forced set to false, so the explaining dialog can appear on
 * a second round.
 */
package com.example.dell.testtwo.sticker;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.teamtrio.easterframes.R;

public class PermissionHelper {

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static boolean checkPermissions(Context context, final Activity activity, boolean forced) {

        boolean executeCode = true;
        String message = activity.getResources().getString(R.string.permission_message);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Explain first when a permission was declined before, unless the request is forced
                if ((ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.CAMERA)) && !forced) {
                    AlertDialog.Builder alertBox = new AlertDialog.Builder(activity);
                    alertBox.setCancelable(true);
                    // The later call wins, so the dialog cannot be dismissed with back or an
                    // outside tap; the user must pick yes or no.
                    alertBox.setCancelable(false);
                    alertBox.setMessage(message + "?");

                    alertBox.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining closes the calling activity, which ends the permission
                            // flow there.
                            activity.finish();
                        }
                    });

                    alertBox.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        public void onClick(DialogInterface dialog, int which) {
                            // Uses the same code 123 as the direct request below, so one result
                            // handler covers both paths.
                            ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA}, 123);
                        }
                    });

                    alertBox.create().show();
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA}, 123);
                }
                // False on both branches because the dialog or the system prompt is still pending.
                executeCode = false;
            }
        }
        return executeCode;
    }
}
