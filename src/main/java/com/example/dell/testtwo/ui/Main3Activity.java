/*
 * Sticker editor that shows the image held in CroppedImageHolder inside a square container sized
 * to the screen width, and lets the user place stickers on it from five categories. Each category
 * button puts that category's StickerAdapter into the shared horizontal list and flips the
 * ViewFlipper to the list page, while the back actions flip to the previous page. A sticker tap
 * decodes the chosen drawable at 200x200 and adds it to the CollageViewMaker at the preview's
 * centre. The next action snapshots the whole container into CollageHolder and starts
 * SaveActivity.
 */
package com.example.dell.testtwo.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.example.dell.testtwo.sticker.CollageHolder;
import com.example.dell.testtwo.sticker.CroppedImageHolder;
import com.example.dell.testtwo.sticker.StickerAdapter;
import com.example.dell.testtwo.sticker.StickerClickListener;
import com.example.dell.testtwo.view.CollageViewMaker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.teamtrio.easterframes.R;

public class Main3Activity extends Activity implements StickerClickListener {

    ViewFlipper flipper;
    RecyclerView stickerList;
    ImageView previewImage;
    RelativeLayout stickerParent, child2Layout;
    /**
     * Drawable ids for each category. A tap position indexes into the array whose adapter reported
     * it, so each array must stay the same one its adapter was built from in onCreate.
     */
    int[] animResIds = {R.drawable.sticker_anim_1, R.drawable.sticker_anim_2, R.drawable.sticker_anim_3, R.drawable.sticker_anim_4, R.drawable.sticker_anim_5, R.drawable.sticker_anim_6,
            R.drawable.sticker_anim_7, R.drawable.sticker_anim_8, R.drawable.sticker_anim_9, R.drawable.sticker_anim_10, R.drawable.sticker_anim_11, R.drawable.sticker_anim_12, R.drawable.sticker_anim_13,
            R.drawable.sticker_anim_14, R.drawable.sticker_anim_15, R.drawable.sticker_anim_16, R.drawable.sticker_anim_17, R.drawable.sticker_anim_18, R.drawable.sticker_anim_19, R.drawable.sticker_anim_20,
            R.drawable.sticker_anim_21, R.drawable.sticker_anim_22, R.drawable.sticker_anim_23, R.drawable.sticker_anim_24, R.drawable.sticker_anim_25, R.drawable.sticker_anim_26, R.drawable.sticker_anim_27,
            R.drawable.sticker_anim_28, R.drawable.sticker_anim_29};

    int[] basketResIds = {R.drawable.sticker_basket_1, R.drawable.sticker_basket_2, R.drawable.sticker_basket_3, R.drawable.sticker_basket_4, R.drawable.sticker_basket_5, R.drawable.sticker_basket_6,
            R.drawable.sticker_basket_7, R.drawable.sticker_basket_8, R.drawable.sticker_basket_9, R.drawable.sticker_basket_10, R.drawable.sticker_basket_11, R.drawable.sticker_basket_12, R.drawable.sticker_basket_13,
            R.drawable.sticker_basket_14, R.drawable.sticker_basket_15, R.drawable.sticker_basket_16, R.drawable.sticker_basket_17, R.drawable.sticker_basket_18, R.drawable.sticker_basket_19, R.drawable.sticker_basket_20,
            R.drawable.sticker_basket_21, R.drawable.sticker_basket_22, R.drawable.sticker_basket_23, R.drawable.sticker_basket_24, R.drawable.sticker_basket_25};

    int[] eggResIds = {R.drawable.sticker_egg_1, R.drawable.sticker_egg_2, R.drawable.sticker_egg_3, R.drawable.sticker_egg_4, R.drawable.sticker_egg_5, R.drawable.sticker_egg_6,
            R.drawable.sticker_egg_7, R.drawable.sticker_egg_8, R.drawable.sticker_egg_9, R.drawable.sticker_egg_10, R.drawable.sticker_egg_11, R.drawable.sticker_egg_12, R.drawable.sticker_egg_13,
            R.drawable.sticker_egg_14, R.drawable.sticker_egg_15, R.drawable.sticker_egg_16, R.drawable.sticker_egg_17, R.drawable.sticker_egg_18, R.drawable.sticker_egg_19, R.drawable.sticker_egg_20,
            R.drawable.sticker_egg_21, R.drawable.sticker_egg_22, R.drawable.sticker_egg_23, R.drawable.sticker_egg_24, R.drawable.sticker_egg_25, R.drawable.sticker_egg_26};
    int[] miscResIds = {R.drawable.sticker_misc_1, R.drawable.sticker_misc_2, R.drawable.sticker_misc_3, R.drawable.sticker_misc_4, R.drawable.sticker_misc_5, R.drawable.sticker_misc_6,
            R.drawable.sticker_misc_7, R.drawable.sticker_misc_8, R.drawable.sticker_misc_9, R.drawable.sticker_misc_10, R.drawable.sticker_misc_11, R.drawable.sticker_misc_12, R.drawable.sticker_misc_13,
            R.drawable.sticker_misc_14, R.drawable.sticker_misc_15, R.drawable.sticker_misc_16, R.drawable.sticker_misc_17, R.drawable.sticker_misc_18, R.drawable.sticker_misc_19, R.drawable.sticker_misc_20};
    int[] textResIds = {R.drawable.sticker_text_1, R.drawable.sticker_text_2, R.drawable.sticker_text_3, R.drawable.sticker_text_4, R.drawable.sticker_text_5, R.drawable.sticker_text_6,
            R.drawable.sticker_text_7, R.drawable.sticker_text_8, R.drawable.sticker_text_9, R.drawable.sticker_text_10, R.drawable.sticker_text_11, R.drawable.sticker_text_12, R.drawable.sticker_text_13,
            R.drawable.sticker_text_14, R.drawable.sticker_text_15, R.drawable.sticker_text_16, R.drawable.sticker_text_17, R.drawable.sticker_text_18, R.drawable.sticker_text_19, R.drawable.sticker_text_20,
            R.drawable.sticker_text_21};

    /**
     * Compared by reference in onStickerClick to choose the source array.
     */
    StickerAdapter animAdapter, basketAdapter, eggAdapter, miscAdapter, textAdapter;


    @Override
    public void onStickerClick(ViewGroup parent, View view, int position, RecyclerView.Adapter adapter) {
        // Starts from the anim set at that position, then the branch matching the adapter replaces
        // it; an adapter matching none of them leaves the anim sticker in place.
        Bitmap sticker = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), animResIds[position]), 200, 200, true);
        if (adapter == animAdapter) {
            sticker = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), animResIds[position]), 200, 200, true);
        } else if (adapter == basketAdapter) {
            sticker = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), basketResIds[position]), 200, 200, true);
        } else if (adapter == eggAdapter) {
            sticker = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), eggResIds[position]), 200, 200, true);
        } else if (adapter == miscAdapter) {
            sticker = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), miscResIds[position]), 200, 200, true);
        } else if (adapter == textAdapter) {
            sticker = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), textResIds[position]), 200, 200, true);
        }

        // Placed at the preview's centre with the transform values 1.0f, 1.0f and 0.0f; for
        // example, a 1080x1080 preview puts it at (540, 540).
        collageView.addPhotoWithTransform(this, sticker, previewImage.getWidth() / 2, previewImage.getHeight() / 2, 1.0f, 1.0f, 0.0f);


    }

    /**
     * Bound from the layout by method name. Each of the five handlers selects one category's
     * adapter and moves the flipper on to the list page.
     */
    public void button1(View view) {
        stickerList.setAdapter(animAdapter);
        flipper.showNext();

    }

    public void button2(View view) {
        stickerList.setAdapter(basketAdapter);

        flipper.showNext();

    }

    public void button3(View view) {
        stickerList.setAdapter(eggAdapter);
        flipper.showNext();

    }

    public void button4(View view) {
        stickerList.setAdapter(miscAdapter);
        flipper.showNext();

    }

    public void button5(View view) {
        stickerList.setAdapter(textAdapter);
        flipper.showNext();

    }


    /**
     * Goes back from the sticker list to the category page.
     */
    public void onBackOption(View view) {
        flipper.showPrevious();
    }

    @Override
    public void onBackPressed() {
        // While the list page (child2) is visible, back returns to the categories instead of
        // leaving the editor.
        if (child2Layout.getVisibility() == View.VISIBLE) {
            flipper.showPrevious();
            return;
        } else
            super.onBackPressed();
    }

    CollageViewMaker collageView;
    AdView adView;
    RelativeLayout container;
    LinearLayout child1Layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        setContentView(R.layout.activity_main3);

        container = findViewById(R.id.container);
        // Makes the container square with both sides equal to the display width; a 1080 px wide
        // display gives 1080x1080, the same width MainActivity scaled the image to.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        params.width = width;
        params.height = width;
        container.setLayoutParams(params);


        adView = findViewById(R.id.adView);
        // Kept gone until an ad has loaded, so an empty banner takes no space.
        adView.setVisibility(View.GONE);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);

            }
        });
        collageView = findViewById(R.id.stickerMaker);

        previewImage = findViewById(R.id.image2);
        // Shows nothing if the holder has not been set.
        previewImage.setImageBitmap(CroppedImageHolder.getBitmap());
        stickerParent = findViewById(R.id.stickerParent);
        // Each adapter takes this activity as its click listener.
        animAdapter = new StickerAdapter(this, animResIds);
        basketAdapter = new StickerAdapter(this, basketResIds);
        eggAdapter = new StickerAdapter(this, eggResIds);
        miscAdapter = new StickerAdapter(this, miscResIds);
        textAdapter = new StickerAdapter(this, textResIds);
        flipper = findViewById(R.id.flipper);
        stickerList = findViewById(R.id.stickerList);
        child1Layout = findViewById(R.id.child1);
        child2Layout = findViewById(R.id.child2);

        // A horizontal strip that the category buttons refill by swapping adapters.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        stickerList.setLayoutManager(layoutManager);


    }

    public void onNextClick(View view) {
        // The drawing cache captures the container together with its stickers. The copy is needed
        // because turning the cache off below releases the cached bitmap.
        container.setDrawingCacheEnabled(true);
        container.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        CollageHolder.collageBitmap = container.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);

        container.setDrawingCacheEnabled(false);
        Intent saveIntent = new Intent(Main3Activity.this, SaveActivity.class);
        startActivity(saveIntent);
    }

    protected void onPause() {
        // When pausing your Activity. Pause the AdView.
        super.onPause();
        adView.pause();
    }

    protected void onResume() {
        super.onResume();
        // When resuming your Activity. Resume the AdView.
        adView.resume();

    }
}
