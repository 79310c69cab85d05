/*
 * Launches the activity the manifest names as launcher, as a device would, and answers its
 * permission request with every permission granted. It then builds the screen that activity starts
 * next and saves a PNG picture of that screen's window. main runs this one test through JUnitCore
 * so the class can be started as a program; it prints each failure's trace and exits with 0 on
 * success and 1 otherwise.
 */
package com.example.dell.testtwo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * The start, not a test: runs the app under Robolectric as Android does, from the manifest's launcher
 * activity. It answers the permission request as a user tapping Allow, follows on to the next screen
 * and writes a PNG of it to target/start.png. Run by `mvn test-compile exec:exec`.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = launch(intent);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // A request is answered only if one was made. The shadow application is granted the
        // permissions first, so later checks see them too, and then the result is dispatched as
        // all granted.
        if (request != null) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] allowed = new int[request.requestedPermissions.length];
            Arrays.fill(allowed, PackageManager.PERMISSION_GRANTED);
            Screens.answerPermissions(activity, allowed);
        }
        // Unlike Screens.follow, this accepts whatever screen comes next.
        activity = launch(shadowOf(activity).getNextStartedActivity());
        View screen = activity.getWindow().getDecorView();
        // The decor view is drawn at the size setup() laid it out to.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + activity.getLocalClassName() + ", its screen is in target/start.png");
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The class is loaded from the intent's component name, so no screen needs a compile-time
        // reference here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
