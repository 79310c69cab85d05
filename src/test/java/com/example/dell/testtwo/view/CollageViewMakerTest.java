/*
 * Drives CollageViewMaker with synthetic touch events under Robolectric and checks where the first
 * photo ends up. A fresh editor screen is built before each test, touch() turns finger coordinates
 * into one MotionEvent sent through dispatchTouchEvent, and assertPlaced() compares the photo's
 * origin, scale and rotation within 0.01. The tests cover dragging, pinching and turning, refusing
 * a move off the canvas, and carrying on from the current placement when a second finger comes or
 * goes.
 */
package com.example.dell.testtwo.view;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.example.dell.testtwo.Screens;
import com.teamtrio.easterframes.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollageViewMakerTest {
    /**
     * Puts pointer index 1 into the action's index bits, so ACTION_POINTER_DOWN | SECOND says the
     * second finger changed.
     */
    private static final int SECOND = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;

    private CollageViewMaker collage;
    private CollageViewMaker.Photo sticker;

    @Before
    public void addASticker() {
        collage = Screens.editorWithEgg().findViewById(R.id.stickerMaker);
        // Needs at least one photo on the screen, since get(0) throws on an empty list.
        sticker = collage.photos.get(0);
    }

    /** Sends one event; xy holds each finger's x and y. */
    private void touch(int action, float... xy) {
        // An odd trailing value in xy is dropped by the integer division, and each pointer id is
        // its position in the call.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        collage.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private void assertPlaced(float x, float y, float scale, float angle) {
        assertEquals(x, sticker.getOriginX(), 0.01f);
        assertEquals(y, sticker.getOriginY(), 0.01f);
        assertEquals(scale, sticker.getScaleX(), 0.01f);
        assertEquals(angle, sticker.getRotation(), 0.01f);
    }

    @Test
    public void oneFingerDragsTheStickerAndTwoPinchAndTurnIt() {
        // Moving the finger by (40, 20) moves the origin from (160, 160) to (200, 180).
        touch(MotionEvent.ACTION_DOWN, 150, 150);
        touch(MotionEvent.ACTION_MOVE, 190, 170);
        touch(MotionEvent.ACTION_UP, 190, 170);
        assertPlaced(200, 180, 1, 0);

        // The fingers start 100 apart and spread to 200 apart about the same midpoint (200, 180),
        // so the scale doubles and the origin stays put.
        touch(MotionEvent.ACTION_DOWN, 150, 180);
        touch(MotionEvent.ACTION_POINTER_DOWN | SECOND, 150, 180, 250, 180);
        touch(MotionEvent.ACTION_MOVE, 100, 180, 300, 180);
        assertPlaced(200, 180, 2, 0);
        // The fingers stay 200 apart around the same midpoint but now lie vertically, which gives
        // a quarter turn.
        touch(MotionEvent.ACTION_MOVE, 200, 80, 200, 280);
        assertPlaced(200, 180, 2, (float) (Math.PI / 2));
    }

    @Test
    public void aDragLeavingUnder100pxOnTheCanvasIsRefused() {
        touch(MotionEvent.ACTION_DOWN, 160, 160);
        touch(MotionEvent.ACTION_MOVE, 10, 160);
        assertPlaced(10, 160, 1, 0);
        // x = -1 is refused and leaves the sticker at 10, while x = 0 is accepted.
        touch(MotionEvent.ACTION_MOVE, -1, 160);
        assertPlaced(10, 160, 1, 0);
        touch(MotionEvent.ACTION_MOVE, 0, 160);
        assertPlaced(0, 160, 1, 0);
    }

    @Test
    public void aSecondFingerGoingDownOrUpStartsFromWhereTheStickerIs() {
        touch(MotionEvent.ACTION_DOWN, 160, 160);
        touch(MotionEvent.ACTION_MOVE, 170, 160);
        touch(MotionEvent.ACTION_POINTER_DOWN | SECOND, 170, 160, 250, 240);
        touch(MotionEvent.ACTION_MOVE, 170, 160, 250, 240);
        assertPlaced(170, 160, 1, 0);
        // After the second finger lifts, a 10 px move shifts the sticker from where it now sits.
        touch(MotionEvent.ACTION_POINTER_UP | SECOND, 170, 160, 250, 240);
        touch(MotionEvent.ACTION_MOVE, 170, 170);
        assertPlaced(170, 170, 1, 0);
    }
}
