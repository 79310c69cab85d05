/*
 * Tracks up to two fingers and turns their motion into a new position, scale and angle for
 * whatever object the listener's hit test returns on the first touch. On a down, and whenever a
 * finger is added or lifted, it stores the current fingers in startInput and asks the listener to
 * fill startState with the object's current transform. Each move then builds the new transform as
 * startState plus the change since that stored snapshot, and hands it to onApplyTransform. The
 * listener owns the object's real transform; this class only holds the snapshot and a scratch
 * state between events.
 */
package com.example.dell.testtwo.view;

import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Turns touch events into a drag, pinch and turn of the selection hit under the first finger. The
 * listener hit-tests, tells where the selection starts, and accepts or refuses each new state.
 */
public class TouchController<T> {

    /**
     * The callbacks run in gesture order: onHitTest on the first finger, then onBeginTouch with
     * the hit (and with null when the gesture ends), then onFillTransform at every restart, then
     * onApplyTransform on every move.
     */
    public interface SelectionListener {
        Object onHitTest(TouchInput input);

        void onBeginTouch(Object selection, TouchInput input);

        void onFillTransform(Object selection, TransformState state);

        boolean onApplyTransform(Object selection, TransformState state, TouchInput input);
    }

    /**
     * Both points are refreshed from every event before it is handled; secondPoint keeps its old
     * value while only one finger is down.
     */
    public PointF firstPoint = new PointF();
    public PointF secondPoint = new PointF();
    /** How far apart two fingers are now against when the pinch began. */
    public float scale = 1f;

    private final SelectionListener listener;
    private final TouchInput input = new TouchInput();
    /**
     * These hold the fingers and the transform as they were at the last restart, and every move is
     * measured against this pair rather than against the previous event.
     */
    private final TouchInput startInput = new TouchInput();
    private final TransformState startState = new TransformState();
    private final TransformState state = new TransformState();
    private Object selection;

    public TouchController(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Returns true while a selection is held. If a View returns this from its onTouchEvent, a miss
     * on ACTION_DOWN returns false, and Android then delivers none of the rest of that gesture.
     */
    public boolean onTouchEvent(MotionEvent event) {
        input.read(event);
        firstPoint.set(input.xs[0], input.ys[0]);
        if (input.count > 1) {
            secondPoint.set(input.xs[1], input.ys[1]);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                selection = listener.onHitTest(input);
                if (selection != null) {
                    listener.onBeginTouch(selection, input);
                    restart();
                }
                return selection != null;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // A finger more or less starts over from where the selection is now, so it never jumps.
                if (selection != null) {
                    restart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (selection != null) {
                    move();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (selection != null) {
                    selection = null;
                    // onBeginTouch with null tells the listener the gesture is over; true is still
                    // returned so the up event counts as consumed.
                    listener.onBeginTouch(null, input);
                    return true;
                }
                break;
        }
        return selection != null;
    }

    /**
     * Scale goes back to 1 because the pinch ratio is now measured from these fingers.
     */
    private void restart() {
        startInput.set(input);
        listener.onFillTransform(selection, startState);
        scale = 1f;
    }

    private void move() {
        float scaleX = startState.scaleX;
        float scaleY = startState.scaleY;
        float uniformScale = startState.scale;
        float angle = startState.angle;
        if (input.count > 1 && startInput.count > 1) {
            float dx = input.xs[1] - input.xs[0];
            float dy = input.ys[1] - input.ys[0];
            float startDx = startInput.xs[1] - startInput.xs[0];
            float startDy = startInput.ys[1] - startInput.ys[0];
            // Example: the fingers were 100 px apart horizontally at the restart (startDx 100,
            // startDy 0) and are 150 px apart now, which gives a scale of 1.5. scaleX becomes 1.5
            // times its start value, scaleY stays as it was because startDy is 0, and the angle is
            // unchanged because both atan2 values are 0.
            scale = (float) (Math.hypot(dx, dy) / Math.hypot(startDx, startDy));
            if (startState.updateScale) {
                uniformScale *= scale;
            }
            if (startState.updateScaleXY) {
                // An axis the fingers did not span at the start keeps its scale.
                scaleX *= startDx != 0 ? Math.abs(dx / startDx) : 1f;
                scaleY *= startDy != 0 ? Math.abs(dy / startDy) : 1f;
            }
            if (startState.updateAngle) {
                // The turn is the difference between the finger line's angles in radians, added to
                // the start angle, so error does not build up over many moves.
                angle += (float) (Math.atan2(dy, dx) - Math.atan2(startDy, startDx));
            }
        }
        // The position moves by the distance the centre has travelled. With the centre at (100,
        // 100) at the restart, a start x of 50 and the centre now at (130, 90), x becomes 80 and y
        // drops by 10.
        state.set(startState.x + input.getX() - startInput.getX(), startState.y + input.getY() - startInput.getY(),
                startState.updateScale, uniformScale, startState.updateScaleXY, scaleX, scaleY,
                startState.updateAngle, angle);
        // A refused state leaves the selection where it was.
        listener.onApplyTransform(selection, state, input);
    }

    /** The fingers on the screen: up to two are followed. */
    public static class TouchInput {
        private final float[] xs = new float[2];
        private final float[] ys = new float[2];
        private final float[] spans = new float[2];
        private int count;
        private boolean touchDown;

        public void set(TouchInput other) {
            System.arraycopy(other.xs, 0, xs, 0, 2);
            System.arraycopy(other.ys, 0, ys, 0, 2);
            System.arraycopy(other.spans, 0, spans, 0, 2);
            count = other.count;
            touchDown = other.touchDown;
        }

        /**
         * Keeps at most the first two pointers that are not being lifted, in pointer-index order.
         * On the final ACTION_UP the only finger is the lifted one, so count becomes 0 and xs and
         * ys keep their last values.
         */
        private void read(MotionEvent event) {
            int action = event.getActionMasked();
            // A lifting finger no longer counts.
            int lifted = action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP
                    ? event.getActionIndex() : -1;
            count = 0;
            for (int i = 0; i < event.getPointerCount() && count < 2; i++) {
                if (i != lifted) {
                    xs[count] = event.getX(i);
                    ys[count] = event.getY(i);
                    spans[count] = event.getSize(i);
                    count++;
                }
            }
            touchDown = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        }

        public boolean isTouchDown() {
            return touchDown;
        }

        public int getPointerCount() {
            return count;
        }

        /** The one finger, or the middle of two. */
        public float getX() {
            return count > 1 ? (xs[0] + xs[1]) / 2 : xs[0];
        }

        public float getY() {
            return count > 1 ? (ys[0] + ys[1]) / 2 : ys[0];
        }

        public float[] getXs() {
            return xs;
        }

        public float[] getYs() {
            return ys;
        }

        /** Each finger's contact size, 0 to 1. */
        public float[] getSpans() {
            return spans;
        }
    }

    /** Where the selection is: its centre, scale, per-axis scale and angle in radians. */
    public static class TransformState {
        private float x, y, scale, scaleX, scaleY, angle;
        /**
         * The update flags come from the listener's onFillTransform and pass through move
         * unchanged; a false flag keeps that quantity at its start value.
         */
        private boolean updateScale, updateScaleXY, updateAngle;

        public void set(float x, float y, boolean updateScale, float scale, boolean updateScaleXY, float scaleX,
                        float scaleY, boolean updateAngle, float angle) {
            this.x = x;
            this.y = y;
            this.updateScale = updateScale;
            this.scale = scale;
            this.updateScaleXY = updateScaleXY;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.updateAngle = updateAngle;
            this.angle = angle;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public float getScale() {
            return scale;
        }

        public float getScaleX() {
            return scaleX;
        }

        public float getScaleY() {
            return scaleY;
        }

        public float getAngle() {
            return angle;
        }
    }
}
