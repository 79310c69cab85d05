/*
 * Checks the gate that opens the home screen. With both permissions already granted it goes
 * straight on; otherwise it requests both and moves on once both are granted, and asks again after
 * a denial. When Android says a rationale should be shown, it shows a dialog whose Yes asks again
 * and whose No closes the gate.
 */
package com.example.dell.testtwo.ui;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.example.dell.testtwo.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    /**
     * Order matters: the request is compared with this array element by element, and the answers
     * are given in the same order.
     */
    private static final String[] BOTH = {READ_EXTERNAL_STORAGE, CAMERA};

    private static PermissionActivity gate() {
        return Robolectric.buildActivity(PermissionActivity.class).setup().get();
    }

    @Test
    public void withBothGrantedTheGateOpensMain() {
        // The permissions are granted before the gate is built, so its check on creation already
        // finds them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BOTH);
        PermissionActivity gate = gate();
        Screens.follow(gate, MainActivity.class);
        assertTrue(gate.isFinishing());
    }

    @Test
    public void otherwiseItAsksForBothAndOpensMainOnceBothAreGranted() {
        PermissionActivity gate = gate();
        ShadowActivity.PermissionsRequest request = shadowOf(gate).getLastRequestedPermission();
        assertEquals(123, request.requestCode);
        assertArrayEquals(BOTH, request.requestedPermissions);

        Screens.answerPermissions(gate, PERMISSION_GRANTED, PERMISSION_GRANTED);
        Screens.follow(gate, MainActivity.class);
    }

    @Test
    public void aDenialAsksAgainOrExplainsWhereYesAsksAgainAndNoCloses() {
        PermissionActivity gate = gate();
        ShadowActivity.PermissionsRequest first = shadowOf(gate).getLastRequestedPermission();
        // Only one of the two is granted; since no rationale is wanted, the gate asks again
        // directly without a dialog.
        Screens.answerPermissions(gate, PERMISSION_GRANTED, PERMISSION_DENIED);
        ShadowActivity.PermissionsRequest again = shadowOf(gate).getLastRequestedPermission();
        assertNotSame(first, again);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // From here on, Android reports that a rationale should be shown for the camera, so the
        // next denial brings up the dialog.
        shadowOf(gate.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        Screens.answerPermissions(gate, PERMISSION_DENIED, PERMISSION_DENIED);
        AlertDialog rationale = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Allow access to your photos and the camera?", shadowOf(rationale).getMessage().toString());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dialog button handlers run through the main looper, so the looper is idled before the
        // new request is checked.
        Screens.idle();
        assertNotSame(again, shadowOf(gate).getLastRequestedPermission());
        assertFalse(gate.isFinishing());

        Screens.answerPermissions(gate, PERMISSION_DENIED, PERMISSION_DENIED);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertTrue(gate.isFinishing());
    }
}
