/*
 * Checks the home screen. Import opens a chooser offering the gallery and the camera, and for
 * either kind of result it opens the editor on the picked photo. Rate us, the privacy policy and
 * the double-back exit are checked as well. The media shadows stand in for the provider, so a
 * picked content Uri decodes to the registered PNG.
 */
package com.example.dell.testtwo.ui;

import static com.example.dell.testtwo.Screens.PHOTO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.example.dell.testtwo.DecodingMedia;
import com.example.dell.testtwo.Screens;
import com.teamtrio.easterframes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowResolveInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Without these shadows, the two MediaStore calls would run under Robolectric with no media
 * provider behind them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DecodingMedia.Images.class, DecodingMedia.Scanner.class})
public class MainActivityTest {
    // JUnit makes a new instance for each test, so every test starts from a freshly set up
    // MainActivity.
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    private static void writePhoto(OutputStream out) throws IOException {
        // 400x300 has a 4:3 shape, so scaling it to the 320 px width expected in the editor gives
        // 320x240.
        Screens.photo(400, 300).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private ShadowActivity.IntentForResult importClick() {
        main.findViewById(R.id.importClick).performClick();
        // The picker is started for a result, so it is read from the for-result record, which also
        // carries the request code.
        return shadowOf(main).getNextStartedActivityForResult();
    }

    private void assertEditorShowsThePhotoAtScreenWidth() {
        ImageView preview = Screens.follow(main, Main3Activity.class).findViewById(R.id.image2);
        Bitmap shown = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        assertEquals(320, shown.getWidth());
        assertEquals(240, shown.getHeight());
        // (10, 10) lies inside the picture, so it must still be PHOTO after scaling.
        assertEquals(PHOTO, shown.getPixel(10, 10));
    }

    @Test
    public void importOffersGalleryAndCameraAndOpensTheEditorOnThePickedPhoto() throws IOException {
        ShadowActivity.IntentForResult picker = importClick();
        assertEquals(234, picker.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        assertEquals("image/*", picker.intent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
        Intent camera = (Intent) picker.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertEquals(Uri.fromFile(new File(main.getExternalCacheDir(), "tempImage")),
                camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        writePhoto(png);
        // The shadow resolver serves these PNG bytes when the app opens the picked Uri, and the
        // Images shadow then decodes them.
        shadowOf(main.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEditorShowsThePhotoAtScreenWidth();
    }

    @Test
    public void aCameraResultIsReadFromTheTempImageAndACancelledOneOpensNothing() throws IOException {
        ShadowActivity.IntentForResult picker = importClick();
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        // The last screen started is still the picker.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());

        // The camera writes to tempImage instead of returning data, so the test writes the photo
        // there and sends an OK result with no intent.
        writePhoto(new FileOutputStream(new File(main.getExternalCacheDir(), "tempImage")));
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, null);
        assertEditorShowsThePhotoAtScreenWidth();
    }

    @Test
    public void rateUsOpensTheMarketOrElseTheStorePage() {
        assertRateUs(main, R.id.rateusClick);
    }

    /** Rate us on a screen: the market: link, and the web store page when nothing handles market:. */
    static void assertRateUs(Activity screen, int button) {
        // The first click runs with activity checks off, so the market: intent counts as started
        // even though nothing handles it.
        screen.findViewById(button).performClick();
        assertEquals("market://details?id=com.teamtrio.easterframes", shadowOf(screen).getNextStartedActivity().getDataString());

        String page = "http://play.google.com/store/apps/details?id=com.teamtrio.easterframes";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)),
                ShadowResolveInfo.newResolveInfo("Browser", "com.browser"));
        // With checks on, an intent that nothing resolves cannot start. Only the web page has a
        // handler, so the second click must fall back to it.
        shadowOf(screen.getApplication()).checkActivities(true);
        screen.findViewById(button).performClick();
        assertEquals(page, shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void privacyPolicyOpensThePolicyPage() {
        main.findViewById(R.id.privacypolicyClick).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://privacypolicy.example/privacy-policy.html", page.getDataString());
    }

    @Test
    public void backShowsAToastAndASecondBackWithinTwoSecondsLeaves() {
        main.onBackPressed();
        assertEquals(main.getString(R.string.pressback), ShadowToast.getTextOfLatestToast());
        // Two seconds on the main looper let the first press expire, so the next press counts as a
        // first press again and the screen stays. The third press comes within two seconds of that
        // one, so the screen finishes.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
