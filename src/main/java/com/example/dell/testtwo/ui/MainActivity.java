/*
 * Handles the image-pick result. For request code 234 it chooses between a returned URI and the
 * temp file in the external cache, decodes the bitmap, scales it to the screen width measured in
 * onCreate, stores it and starts the editor. An interstitial ad is loaded on create and shown, if
 * it is ready, when import is tapped. Leaving by back takes two presses within two seconds.
 */
package com.example.dell.testtwo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.example.dell.testtwo.picker.ImagePicker;
import com.example.dell.testtwo.sticker.CroppedImageHolder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.teamtrio.easterframes.R;

import java.io.File;
import java.io.IOException;

/**
 * Start screen. It picks an image, scales it to the screen width and hands it to Main3Activity, the
 * sticker editor, through CroppedImageHolder.
 */
public class MainActivity extends Activity  {
    InterstitialAd interstitialAd;
    AdRequest adRequest;
    private DisplayMetrics displayMetrics;
    /**
     * Set in onCreate and 0 before that; a width of 0 would make the scaled width zero, which
     * createScaledBitmap rejects.
     */
    static int screenWidth = 0;
    int screenHeight = 0;

    /**
     * True for two seconds after the first back press.
     */
    boolean exitPending = false;

    private Bitmap scaleToScreenWidth(Bitmap bitmap) {
        // Keeps the aspect ratio using integer division; for example, a 4000x3000 image on a
        // 1080-wide screen gives 1080*3000/4000 = 810.
        int nh = (screenWidth * bitmap.getHeight()) / bitmap.getWidth();

        return Bitmap.createScaledBitmap(bitmap, screenWidth, nh, false);
    }


    private static File getTempImageFile(Context context) {
        // A fixed name in the external cache directory; its path is compared with the result URI
        // to detect a camera capture.
        return new File(context.getExternalCacheDir(), "tempImage");
    }


    private void handleImageUri(Uri uri) {
        if (uri != null) {
            try {
                // Decodes at full size before scaling; an unreadable URI ends in the IOException
                // handler below.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                if (bitmap != null) {

                    Log.d("qqq","Bitmap:"+bitmap.getWidth()+":"+bitmap.getHeight());
                    Bitmap newBitmap=scaleToScreenWidth(bitmap);
                    Log.d("qqq","Bitmap2:"+newBitmap.getWidth()+":"+newBitmap.getHeight());
                    // Stored before starting Main3Activity, which reads it in onCreate.
                    CroppedImageHolder.setBitmap(newBitmap);
                    Intent mainIntent = new Intent(MainActivity.this, Main3Activity.class);
                    MainActivity.this.startActivity(mainIntent);
                } else {
                    Toast.makeText(this, "Cannot read selected image", Toast.LENGTH_SHORT).show();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Cannot read selected image", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Cannot retrieve cropped image", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 234) {
                Uri resultUri = null;
                final boolean useCameraIntent;
                File imageFile = getTempImageFile(this.getBaseContext());
                // A result with no URI, or with a URI containing the temp file's path, counts as a
                // camera capture read from the temp file; any other URI is used as returned.
                if (data != null && data.getData() != null && !data.getData().toString().contains(imageFile.toString()))
                    useCameraIntent = false;
                else {
                    useCameraIntent = true;
                }
                if (!useCameraIntent) {
                    resultUri = data.getData();
                } else {
                    resultUri = Uri.fromFile(imageFile);
                }
                if (resultUri != null) {
                    handleImageUri(resultUri);
                } else {
                    Toast.makeText(this, "Cannot retrieve selected image", Toast.LENGTH_SHORT).show();
                }
            }


        }
    }

    // Pressing back twice within two seconds exits the application
    @Override
    public void onBackPressed() {
        if (!exitPending) {
            this.exitPending = true;
            Toast.makeText(MainActivity.this,getResources().getString(R.string.pressback), Toast.LENGTH_SHORT).show();

            // The handler clears the flag after 2000 ms, so a second press counts only within that
            // window.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        } else
            super.onBackPressed();

    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.importClick:
                // The picker opens first; the interstitial is shown only if it has already loaded,
                // and is otherwise skipped.
                ImagePicker.pickImage(this, "Select Image");
                if(interstitialAd.isLoaded()){

                    interstitialAd.show();}
                break;

            case R.id.rateusClick:
                // Opens the store listing for this package; if no app handles market URIs, it
                // falls back to the web page.
                final String appPackageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                break;

            case R.id.privacypolicyClick:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://privacypolicy.example/privacy-policy.html")));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);


        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // This width feeds scaleToScreenWidth.
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }
}
