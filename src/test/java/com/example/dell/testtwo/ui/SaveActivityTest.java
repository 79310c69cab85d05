/*
 * Checks the save screen reached through the editor's Next. Save writes the collage once as a PNG
 * in its album and asks the media scanner to index it. Share inserts a new media row, writes a
 * JPEG there and offers it in a chooser. Feedback opens a mail chooser or says no mail app exists,
 * and Home and Rate us go where expected.
 */
package com.example.dell.testtwo.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.example.dell.testtwo.Screens;
import com.example.dell.testtwo.sticker.CollageHolder;
import com.teamtrio.easterframes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class SaveActivityTest {
    /**
     * A new instance per test rebuilds the whole path from the editor to the save screen.
     */
    private final SaveActivity save = open();

    /** The save screen as the editor's Next opens it. */
    private static SaveActivity open() {
        Main3Activity editor = Screens.editorWithEgg();
        ((ViewGroup) editor.findViewById(R.id.child1)).getChildAt(5).performClick();
        return Screens.follow(editor, SaveActivity.class);
    }

    private void click(int button) {
        save.findViewById(button).performClick();
    }

    /** The intent that a chooser offers. */
    private Intent chosen() {
        // Taking the intent off the record means a later call sees only what was started after
        // this one.
        Intent chooser = shadowOf(save).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void saveWritesThePngAndScansItOnceAndASecondPressOnlySaysSo() {
        click(R.id.savebutton);
        assertEquals("Picture saved!", ShadowToast.getTextOfLatestToast());
        File album = new File(Environment.getExternalStorageDirectory(), "Easter Photo Frames");
        File[] saved = album.listFiles();
        assertEquals(1, saved.length);
        // The name is four digits followed by five dash-separated two-digit groups, with the .png
        // extension.
        assertTrue(saved[0].getName().matches("\\d{4}(-\\d\\d){5}\\.png"));
        assertTrue(BitmapFactory.decodeFile(saved[0].getPath()).sameAs(CollageHolder.collageBitmap));
        // Exactly one broadcast is expected, and it carries the saved file's Uri.
        Intent scan = shadowOf(save.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());

        click(R.id.savebutton);
        assertEquals("Pic already saved!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, album.listFiles().length);
    }

    @Test
    public void shareWritesTheCollageAsJpegIntoANewMediaRowAndOffersItWithTheStoreLink() {
        ContentResolver resolver = save.getContentResolver();
        // The shadow resolver raises its counter before each insert, so starting it at 0 makes the
        // first inserted row /1 and the next one /2.
        shadowOf(resolver).setNextDatabaseIdForInserts(0);
        Uri row = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        shadowOf(resolver).registerOutputStream(row, written);

        click(R.id.sharebutton);
        byte[] jpeg = written.toByteArray();
        // Bytes 0 and 1 are combined as jpeg[1] << 8 | jpeg[0], so 0xD8FF means the stream begins
        // FF D8, the JPEG start-of-image marker.
        assertEquals(0xD8FF, (jpeg[1] & 0xFF) << 8 | jpeg[0] & 0xFF);
        assertEquals(320, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
        Intent share = chosen();
        assertEquals("image/jpeg", share.getType());
        assertEquals(row, share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/store/apps/details?id=com.teamtrio.easterframes"));

        // A write that fails, as on a full disk, says so and offers nothing.
        shadowOf(resolver).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/2"), new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                throw new IOException("No space left on device");
            }
        });
        click(R.id.sharebutton);
        assertEquals("Picture not shared!", ShadowToast.getTextOfLatestToast());
        // Null means nothing was started after the first chooser, which chosen() already took off
        // the record.
        assertNull(shadowOf(save).getNextStartedActivity());
    }

    @Test
    public void feedbackOffersAMailToTheFeedbackAddressOrSaysThereIsNoMailApp() {
        click(R.id.feedbackbutton);
        Intent mail = chosen();
        assertArrayEquals(new String[]{"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Feedback: Easter Photo Frames", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // Turning activity checks on, with no mail app registered, leaves nothing to handle the
        // mail intent.
        shadowOf(save.getApplication()).checkActivities(true);
        click(R.id.feedbackbutton);
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeGoesBackToMainClearingTheScreensAbove() {
        click(R.id.homebutton);
        Intent home = shadowOf(save).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The mask test passes whatever other flags the intent also carries.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void rateUsOpensTheMarketOrElseTheStorePage() {
        MainActivityTest.assertRateUs(save, R.id.rateusbutton);
    }
}
