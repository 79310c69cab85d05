/*
 * Builds the activities the UI tests need in the same way the app reaches them. The photo goes
 * into the shared holder, the editor is built and set up, and each following screen is built from
 * the intent the previous one started.
 */
package com.example.dell.testtwo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;

import com.example.dell.testtwo.sticker.CroppedImageHolder;
import com.example.dell.testtwo.ui.Main3Activity;
import com.teamtrio.easterframes.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Test helpers: the picture a user picks, and the screens the app opens one after another. */
public class Screens {
    public static final int PHOTO = Color.rgb(30, 30, 200);
    public static final int EGG = Color.rgb(214, 51, 132);

    /**
     * A solid bitmap in the PHOTO colour, so any pixel read later can be compared with PHOTO.
     */
    public static Bitmap photo(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(PHOTO);
        return bitmap;
    }

    /** The sticker editor as MainActivity opens it, with a 320x240 photo picked. */
    public static Main3Activity editor() {
        // The holder is filled before setup() runs the editor's lifecycle, so the editor finds the
        // photo when it starts.
        CroppedImageHolder.setBitmap(photo(320, 240));
        return Robolectric.buildActivity(Main3Activity.class).setup().get();
    }

    /** The editor with the first sticker of the egg set added from its list. */
    public static Main3Activity editorWithEgg() {
        Main3Activity editor = editor();
        ((ViewGroup) editor.findViewById(R.id.child1)).getChildAt(2).performClick();
        idle();
        ((ViewGroup) editor.findViewById(R.id.stickerList)).getChildAt(0).performClick();
        return editor;
    }

    /** Opens the screen that the activity has started, checking that it is the given one. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Takes the next started intent off the shadow's record and builds the screen with that
        // same intent, so its extras are kept.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Answers the screen's last permission request as Android does once the user has tapped Allow or Deny. */
    public static void answerPermissions(Activity activity, int... results) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // The results array is matched to the requested permissions by position, so its length and
        // order must follow the request; no permission is granted to the app here.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode,
                Activity.RESULT_OK, answer);
    }

    public static void idle() {
        // Runs everything queued on the main looper, such as work posted by clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
