/*
 * Checks the sticker editor. Each set button flips to a list of that set's stickers, a tapped
 * sticker lands on the collage, and Next renders the photo and its stickers into the holder that
 * the save screen shows.
 */
package com.example.dell.testtwo.ui;

import static com.example.dell.testtwo.Screens.EGG;
import static com.example.dell.testtwo.Screens.PHOTO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.example.dell.testtwo.Screens;
import com.example.dell.testtwo.sticker.CollageHolder;
import com.example.dell.testtwo.view.CollageViewMaker;
import com.teamtrio.easterframes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Main3ActivityTest {

    @Test
    public void eachSetButtonFillsTheListWithItsSetAndBackReturnsToTheSets() {
        Main3Activity editor = Screens.editor();
        ViewGroup sets = editor.findViewById(R.id.child1);
        ViewFlipper flipper = editor.findViewById(R.id.flipper);
        RecyclerView list = editor.findViewById(R.id.stickerList);
        // These are the expected sticker counts for the five set buttons, in child order.
        int[] counts = {29, 25, 26, 20, 21};
        for (int set = 0; set < counts.length; set++) {
            sets.getChildAt(set).performClick();
            Screens.idle();
            assertEquals(1, flipper.getDisplayedChild());
            assertEquals(counts[set], list.getAdapter().getItemCount());
            Bitmap thumbnail = ((BitmapDrawable) ((ImageView) list.getChildAt(0)).getDrawable()).getBitmap();
            // Each list row's image is expected to be 100 px wide.
            assertEquals(100, thumbnail.getWidth());
            // Even-numbered sets leave through the list's back button and odd-numbered ones
            // through system back, so both routes are shown to return to the sets without
            // finishing the editor.
            if (set % 2 == 0) {
                editor.findViewById(R.id.backOption).performClick();
            } else {
                editor.onBackPressed();
            }
            assertEquals(0, flipper.getDisplayedChild());
        }
        assertFalse(editor.isFinishing());
    }

    @Test
    public void aTappedStickerIsAddedAt200pxToTheCollageAtThePreviewsCentre() {
        Main3Activity editor = Screens.editorWithEgg();
        CollageViewMaker collage = editor.findViewById(R.id.stickerMaker);
        assertEquals(1, collage.getSize());
        CollageViewMaker.Photo sticker = collage.photos.get(0);
        // 160 is half of 320, so the sticker's origin sits at the centre of the 320 px preview on
        // both axes.
        assertEquals(160f, sticker.getOriginX(), 0f);
        assertEquals(160f, sticker.getOriginY(), 0f);
        assertEquals(200, sticker.getBitmap().getWidth());
        // Pixel (100, 100) is the middle of the 200 px sticker bitmap.
        assertEquals(EGG, sticker.getBitmap().getPixel(100, 100));
    }

    @Test
    public void nextRendersPhotoAndStickersIntoTheSaveScreen() {
        Main3Activity editor = Screens.editorWithEgg();
        ((ViewGroup) editor.findViewById(R.id.child1)).getChildAt(5).performClick();
        Bitmap collage = CollageHolder.collageBitmap;
        assertEquals(320, collage.getWidth());
        assertEquals(320, collage.getHeight());
        // The sticker covers the collage centre, while a point 50 px from the top shows the photo.
        assertEquals(EGG, collage.getPixel(160, 160));
        assertEquals(PHOTO, collage.getPixel(160, 50));
        SaveActivity save = Screens.follow(editor, SaveActivity.class);
        ImageView shown = save.findViewById(R.id.mainImage);
        // sameAs compares size, config and pixels, so the save screen must show this exact
        // collage.
        assertTrue(((BitmapDrawable) shown.getDrawable()).getBitmap().sameAs(collage));
    }
}
