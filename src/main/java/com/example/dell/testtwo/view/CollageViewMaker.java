/*
 * Custom view that stacks bitmaps as Photo objects and lets the user move, scale and rotate the
 * one under the finger. onTouchEvent hands each MotionEvent to a TouchController, and the
 * SelectionListener overrides link it to this view. onHitTest finds the topmost Photo under the
 * touch, onFillTransform reports that photo's centre, scale and angle, and onApplyTransform places
 * it with the new values. Each Photo keeps an axis-aligned box that drawOn rotates about and
 * containsPoint tests. onDraw paints photos in list order, so later photos lie on top;
 * mTransformMode bit 2 picks separate X/Y scaling over uniform scaling, and bit 1 turns on
 * rotation.
 */
package com.example.dell.testtwo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class CollageViewMaker extends View implements TouchController.SelectionListener{

    /**
     * Reassigned from the controller in onTouchEvent before each event is handled; until the first
     * event they are fresh zero points.
     */
    public PointF firstTouch = new PointF();
    public PointF secondTouch = new PointF();
    public float touchScale;

    Context context;
    public Bitmap selectedBitmap;
    public float selectedCenterX;
    public float selectedCenterY;
    public float selectedScaleX;
    public float selectedScaleY;
    public float selectedRotation;
    /**
     * -1 after a hit test finds no photo; the selected* fields above are not cleared on a miss and
     * keep the last hit's values.
     */
    public int selectedIndex = -1;
    public ArrayList <Photo> photos = new ArrayList<Photo>();
    private TouchController<Photo> mTouch = new TouchController<Photo>(this);
    private TouchController.TouchInput input = new TouchController.TouchInput();
    private boolean mShowGuides = false;
    /**
     * 1 means uniform scaling with rotation on.
     */
    private int mTransformMode = 1;
    private Paint mGuide = new Paint();

    public CollageViewMaker(Context context) {
        this(context, null);
    }

    public CollageViewMaker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollageViewMaker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    private void initPaint(Context context) {
        mGuide.setColor(Color.YELLOW);
        mGuide.setStrokeWidth(5f);
        mGuide.setStyle(Paint.Style.STROKE);
        mGuide.setAntiAlias(true);
        setBackgroundColor(Color.TRANSPARENT);
        this.context = context;
    }

    /**
     * Draws a circle per finger, for at most two fingers, with radius 50 plus span times 80: a
     * span of 0.5 gives 90 px; two fingers are also joined by a line.
     */
    private void drawGuides(Canvas c) {
        if (input.isTouchDown()) {
            float[] arX = input.getXs();
            float[] arY = input.getYs();
            float[] span = input.getSpans();

            int n = Math.min(input.getPointerCount(), 2);
            for (int i = 0; i < n; i++) {
                float radius = 50f + span[i]*80;
                c.drawCircle(arX[i], arY[i], radius, mGuide);
            }
            if(n == 2) {
                c.drawLine(arX[0], arY[0], arX[1], arY[1], mGuide);
            }
        }
    }

    /**
     * Appends a Photo and loads its drawable, which centres it at natural size; returns the new
     * count. Every loop pass reloads only the newest photo, so the result equals a single load.
     */
    public int addPhoto(Context context, Bitmap bitmap)
    {
        photos.add(CollageViewMaker.this.new Photo(bitmap));

        int size=photos.size();
        Log.e("LoAD SIZE", ""+size);

        for(int i = 0; i<size; i++)
        {
            photos.get(size-1).loadBitmap(bitmap);

        }
        invalidate();
        return size;
    }

    /**
     * Like addPhoto but then asks tryPlace for the given centre, scale and rotation; if tryPlace
     * rejects them, the photo keeps the centred placement from loadBitmap.
     */
    public int addPhotoWithTransform(Context context,  Bitmap bitmap,  float centerX, float centerY, float scaleX, float scaleY, float rotation)
    {
        photos.add(CollageViewMaker.this.new Photo(bitmap));

        int size=photos.size();
        Log.e("LoAD SIZE", ""+size);

        for(int i = 0; i < size; i++)
        {
            photos.get(size-1).loadBitmap(bitmap);
            photos.get(size-1).tryPlace(centerX, centerY, scaleX, scaleY, rotation);
        }

        invalidate();
        return size;
    }


    /**
     * Tests from the end of the list backwards, so the photo painted last wins. On a miss
     * selectedIndex ends at -1 and null is returned; with an empty list the loop never runs and
     * selectedIndex keeps its old value.
     */
    public Photo findPhotoAt(TouchController.TouchInput inp) {
        float x = inp.getX();
        float y = inp.getY();
        int last = photos.size() - 1;
        for (int i = last; i >= 0; i--) {
            Photo s = photos.get(i);
            if(!s.containsPoint(x,y)) {
                selectedIndex = -1;
            }
            else {
                selectedIndex = i;
                selectedBitmap = s.getBitmap();
                selectedCenterX = s.getOriginX();
                selectedCenterY = s.getOriginY();
                selectedScaleX = s.getScaleX();
                selectedScaleY = s.getScaleY();
                selectedRotation = s.getRotation();
                return s; // test in reverse order, top down: last drawn is first picked
            }
        }
        return null;
    }

    public void beginTouch(Photo s, TouchController.TouchInput inp)
    {
        input.set(inp);
        invalidate();
    }

    public void fillTransform(Photo s, TouchController.TransformState state)
    {
        // The uniform scale passed is the mean of both axes: scaleX 1.0 and scaleY 2.0 give 1.5.
        state.set(s.getOriginX(), s.getOriginY(),
                (mTransformMode & 2) == 0, (s.getScaleX() + s.getScaleY())/2,
                (mTransformMode & 2) != 0,  s.getScaleX(), s.getScaleY(),
                (mTransformMode & 1) != 0, s.getRotation());
    }

    @Override
    public void onBeginTouch(Object selection, TouchController.TouchInput inp){
        beginTouch((Photo) selection, inp);}

    @Override
    public void onFillTransform(Object selection, TouchController.TransformState xform){
        fillTransform((Photo) selection, xform);}

    public boolean applyTransform(Photo s, TouchController.TransformState xform, TouchController.TouchInput inp) {
        input.set(inp);
        // Redraws only when tryPlace accepted the new placement; a rejected one leaves the photo
        // where it was.
        boolean touch = s.applyTransform(xform);
        if(touch) {
            invalidate();
        }
        return touch;
    }

    @Override
    public boolean onApplyTransform (Object selection, TouchController.TransformState xform, TouchController.TouchInput inp){
        return applyTransform((Photo) selection, xform, inp);
    }

    @Override
    public Object onHitTest(TouchController.TouchInput inp) {
        return findPhotoAt(inp);
    }

    public int getSize()
    {
        return photos.size();
    }

    /**
     * Returns the first photo's drawable; with no photos, get(0) throws IndexOutOfBoundsException.
     */
    public Drawable get_mImages_Drawable()
    {
        return photos.get(0).getDrawable();
    }

    public class Photo {
        private int width;
        private int height;
        public Drawable drawable;
        private float originX, originY;
        private float scaleX, scaleY;
        private float rotation;
        private float left, right, top, bottom;
        /**
         * Placement limits use this fixed 720×1280 size, not the view's measured size.
         */
        private int canvasWidth = 720;
        private int canvasHeight = 1280;
        private boolean autoPlace = true; // selects the placement branch in loadBitmap
        private Bitmap bitmap;
        public Photo(Bitmap bitm){
            this.bitmap=bitm;
        }

        /**
         * Half sizes use integer division before scaling: width 301 with sx 2 gives 150×2 = 300. A
         * box is accepted only if left ≤ 620, right ≥ 100, top ≤ 1180 and bottom ≥ 100; width 400,
         * sx 1, cx 850 gives left 650 and is rejected with nothing changed. Rotation is not part
         * of the box.
         */
        private boolean tryPlace(float cx, float cy, float sx, float sy, float rot) {
            float halfW = width/2*sx;
            float halfH = height/2*sy;
            float pl = cx - halfW;
            float pt = cy - halfH;
            float pr = cx + halfW;
            float pb = cy + halfH;

            // outside canvas edge?
            if(pl > canvasWidth - 100 ||
                    pr < 100 ||
                    pt > canvasHeight - 100 ||
                    pb < 100
                    ) {
                return false;
            }
            else {
                originX = cx;
                originY = cy;
                scaleX = sx;
                scaleY = sy;
                rotation = rot;
                left = pl;
                top = pt;
                right = pr;
                bottom = pb;
                return true;
            }
        }

        public Bitmap getBitmap(){
            return bitmap;
        }

        public void loadBitmap(Bitmap bm) {
            // the drawable is built from the bitmap given to the constructor
            this.drawable = new BitmapDrawable(getResources(), bitmap);
            // Size is the drawable's intrinsic size, which BitmapDrawable scales by the resources'
            // screen density.
            this.width = drawable.getIntrinsicWidth();
            this.height = drawable.getIntrinsicHeight();

            if(autoPlace) {
                float scale = (float)( (float) Math.max(canvasWidth, canvasHeight)
                        /
                       Math.max(width, height)
                        *Math.random() *.3 + .2);
            }
            else {

                // load existing values
                float cx = originX;
                float cy = originY;
                float sx = scaleX;
                float sy = scaleY;
                if (right < 100) {
                    cx = 100;
                }
                else if (left > canvasWidth - 100) {
                    cx = canvasWidth - 100;
                }
                if (bottom < 100) {
                    cy = 100;
                }
                else if (top > canvasHeight - 100) {
                    cy = canvasHeight - 100;
                }
            }
            // always placed centred at its natural size
            tryPlace(canvasWidth/2, canvasHeight/2, 1.0f, 1.0f, 0f);
            Log.i("image", "hello");
        }

        /**
         * Bounds are the unrotated box; the canvas turns about the box centre, radians to degrees
         * (π/2 gives 90°), and save/restore keeps that turn from affecting the next photo.
         */
        public void drawOn(Canvas canvas) {
            canvas.save();

            float avgX = (right + left) / 2;
            float avgY = (bottom + top) / 2;

            drawable.setBounds((int) left, (int) top,(int) right, (int) bottom);
            canvas.translate(avgX, avgY);
            canvas.rotate(rotation*180f/(float)Math.PI);
            canvas.translate(-avgX, -avgY);

            drawable.draw(canvas);

            canvas.restore();
        }

        /**
         * Tests the unrotated box, so after a rotation a touch may hit the box where the image is
         * not drawn, or miss a rotated corner.
         */
        public boolean containsPoint(float screenX, float screenY) {
            return screenX >= left && screenX <= right
                    && screenY >= top && screenY <= bottom;
        }

        /**
         * With bit 2 clear, the single uniform scale is used on both axes.
         */
        public boolean applyTransform(TouchController.TransformState state) {
            return tryPlace(
                    state.getX(), state.getY(),
                    (mTransformMode & 2) != 0
                            ? state.getScaleX() : state.getScale() ,
                    (mTransformMode & 2) != 0
                            ? state.getScaleY() : state.getScale(),
                    state.getAngle());
        }

        public Drawable getDrawable(){
            return drawable;
        }
        public float getOriginX()
        {
            return originX;
        }
        public float getOriginY()
        {
            return originY;
        }
        public float getScaleX()
        {
            return scaleX;
        }
        public float getScaleY()
        {
            return scaleY;
        }
        public float getRotation()
        {
            return rotation;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int size = photos.size();
        Log.e("SIZE", ""+size);

        // List order is paint order: index 0 is at the bottom.
        for(int a = 0; a<size; a++){
            photos.get(a).drawOn(canvas);
        }

        if(mShowGuides) {
            drawGuides(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // These are read before the controller handles this event.
        firstTouch = mTouch.firstPoint;
        secondTouch = mTouch.secondPoint;
        touchScale = mTouch.scale;

        return mTouch.onTouchEvent(event);
    }
}
