/*
 * Shows the finished collage from CollageHolder.collageBitmap and lets the user save it, share it,
 * rate the app, send feedback or go home. A single click handler, clickPerformance, chooses what
 * to do from the pressed view's id. onCreate must run before any click: it makes the window
 * fullscreen, starts a banner that stays hidden until its listener reports a load, starts loading
 * an interstitial and puts a bitmap copy into mainImage. Saving writes a PNG into an
 * external-storage folder named after the app, using a timestamp file name from createTimestamp,
 * then asks the media scanner to index it. The saved flag limits each instance to one successful
 * save; the home button and back show the interstitial when it has loaded.
 */
package com.example.dell.testtwo.ui;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.dell.testtwo.sticker.CollageHolder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.teamtrio.easterframes.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.UUID;

public class SaveActivity extends AppCompatActivity {

    ImageView mainImage;
    private String savedFilePath;
    /**
     * Gives names to the second, so two names built within the same second are equal, and
     * FileOutputStream would overwrite the earlier file.
     */
    private final String dateFormatPattern = "yyyy-MM-dd-HH-mm-ss";
    RelativeLayout footerLayout;
    /** The view to show the ad. */
    AdView adView;

    InterstitialAd interstitialAd;
    AdRequest adRequest;

    /**
     * Stays 0 until a PNG has been fully written and scanned, then stays 1 for this instance, so a
     * failed write still lets the user retry.
     */
    private int saved = 0;


    /**
     * Returns the absolute path of albumName under the external storage root, creating it and any
     * missing parents first; a null name returns null. The mkdirs result is not checked, so if the
     * folder can't be made the later FileOutputStream throws FileNotFoundException, which the save
     * branch reports as "Picture not saved!".
     */
    public String getAlbumDirectory(String albumName) { //get the album directory
        File sdCardDirectory = null;
        if (albumName == null) {
            return null;
        } else {
            sdCardDirectory = new File(Environment.getExternalStorageDirectory(), albumName);
            if (!sdCardDirectory.exists()) {
                sdCardDirectory.mkdirs();
            }
        }
        return sdCardDirectory.getAbsolutePath();
    }

    /**
     * Directory, slash, timestamp, dot and extension, so album "Frames" with "png" gives <external
     * root>/Frames/<timestamp>.png; a null album makes the directory part the text "null" through
     * string concatenation.
     */
    public String buildFilePath(String albumName, String fileExtension) { //build the file's path
        StringBuilder filePath = new StringBuilder();
        filePath.append(getAlbumDirectory(albumName) + "/").append(createTimestamp()).append(".").append(fileExtension);
        return filePath.toString();
    }


    /**
     * Ids that no case lists fall through to default and do nothing.
     */
    public void clickPerformance(View view) { //function that hadles clicks on the various buttons


        switch (view.getId()) {
            case R.id.homebutton:

                //go home - back to screen one
                Intent intent = new Intent(this, MainActivity.class);
                // CLEAR_TOP reuses a MainActivity already in the task and finishes every activity
                // above it, this one included, rather than stacking a new home screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // The ad shows only if its load has finished; otherwise navigation goes on without
                // it.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }

                break;
            case R.id.savebutton:

                if (saved == 0) {
                    savedFilePath = buildFilePath(getApplicationContext().getString(R.string.app_name), "png");
                    OutputStream fOutputStream = null;
                    try {
                        fOutputStream = new FileOutputStream(savedFilePath);
                        // A mutable ARGB_8888 copy is compressed rather than the shared collage
                        // bitmap itself.
                        Bitmap mainBM = CollageHolder.collageBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        // compress returns false when the stream fails, for example on a full disk.
                        if (!mainBM.compress(Bitmap.CompressFormat.PNG, 100, fOutputStream)) {
                            throw new IOException("Picture not written");
                        }
                        // Flushing and closing before the broadcast means the scanner sees a
                        // complete file.
                        fOutputStream.flush();
                        fOutputStream.close();
                        // The scan broadcast makes the new PNG visible to gallery apps.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(savedFilePath))));

                        Toast.makeText(getApplicationContext(), "Picture saved!", Toast.LENGTH_SHORT).show();

                        // Set only after every step above succeeded; any exception skips this
                        // line.
                        saved = 1;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Picture not saved!", Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Picture not saved!", Toast.LENGTH_SHORT).show();
                    } finally {
                        // Runs on both success and failure, so a stream opened before a failed
                        // compress is still released.
                        if (fOutputStream != null) {
                            try {
                                fOutputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Pic already saved!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rateusbutton:
                //send to play store to rate


                String appPackageName = getPackageName();
                try {
                    // market: URIs open the Play Store app; if nothing can handle them,
                    // ActivityNotFoundException switches to the web page for the same package.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                break;
            case R.id.feedbackbutton:
                //send email feedback

                Intent intent1 = new Intent(Intent.ACTION_SEND);
                intent1.setType("text/plain");
                // EXTRA_EMAIL takes a String array even for one recipient.
                intent1.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                intent1.putExtra(Intent.EXTRA_SUBJECT, "Feedback: Easter Photo Frames");
                try {
                    // The chooser lets the user pick a mail app; if none can take the intent, a
                    // toast says so instead of crashing.
                    startActivity(Intent.createChooser(intent1, "Send mail..."));
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.sharebutton:

                //share the image directly from here

                Intent imageShareIntent = new Intent(android.content.Intent.ACTION_SEND);
                imageShareIntent.setType("image/jpeg");


                String message = "Created By: \n"
                        + "http://play.google.com/store/apps/details?id="
                        + getPackageName();
                imageShareIntent.putExtra(Intent.EXTRA_TEXT, message);

                ContentValues values = new ContentValues();
                // Every share inserts a row with the same title "title" and a JPEG MIME type,
                // matching the compress format below.
                values.put(MediaStore.Images.Media.TITLE, "title");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                Uri outputFileUri = getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                // Every share press inserts a new MediaStore row, writes the JPEG into it through
                // the content resolver, and attaches that row's URI as the stream. This happens
                // whether or not the save button was used. When the row or the JPEG can't be
                // written, a toast says so and no chooser opens.
                OutputStream outputStream = null;
                try
                {
                    outputStream = getContentResolver().openOutputStream(outputFileUri);
                    Bitmap bi;

                    bi = CollageHolder.collageBitmap.copy(Bitmap.Config.ARGB_8888, true);

                    // JPEG at quality 100, matching the image/jpeg type set on the intent and the
                    // row.
                    if (!bi.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) {
                        throw new IOException("Picture not written");
                    }
                    outputStream.close();
                }
                catch (Exception e)
                {
                    System.err.println(e.toString());
                    Toast.makeText(getApplicationContext(), "Picture not shared!", Toast.LENGTH_SHORT).show();
                    // This break leaves the switch before the intent is sent; the finally block
                    // still runs first and closes the stream.
                    break;
                }
                finally
                {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            System.err.println(e.toString());
                        }
                    }
                }
                // The chooser receives the content URI of the row just written, not a file path.
                imageShareIntent.putExtra(Intent.EXTRA_STREAM, outputFileUri);
                startActivity(Intent.createChooser(imageShareIntent, "Share Image"));
                break;

            default:
                break;
        }
    }

    /**
     * Formats the current time with dateFormatPattern, so a time of 14:05:09 puts "14-05-09" at
     * the end of the name. If formatting throws, the hex form of a random UUID's hash code is used
     * instead, so a name is always returned, though then not in time order.
     */
    public String createTimestamp() {
        String timeStamp;
        try {
            DateFormat dateFormat = new SimpleDateFormat(dateFormatPattern);
            timeStamp = dateFormat.format(Calendar.getInstance().getTime());
        } catch (Exception e) {
            timeStamp = Integer.toHexString(UUID.randomUUID().hashCode());
        }
        return timeStamp;
    }

    @Override
    public void onBackPressed() {

        // The ad is shown before super.onBackPressed finishes this activity.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen hides the status bar, and KEEP_SCREEN_ON stops the display sleeping while
        // this screen is up.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature must come before setContentView, since the framework rejects window
        // features once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();


        setContentView(R.layout.activity_save);

        // Create an ad.
        adView = findViewById(R.id.adView);

        // Hide the bottom ad until the listener is notified.
        adView.setVisibility(View.GONE);



        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);

        // Show the bottom ad once the listener is notified.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                adView.setVisibility(View.VISIBLE);
            }
        });


        footerLayout = findViewById(R.id.footer);
        // Moves the footer to translationY 0 over 1000 ms; if it already sits at 0 it does not
        // move.
        footerLayout.animate().translationY(0).setDuration(1000);


        // Create the interstitial.
        interstitialAd = new InterstitialAd(this);
        // The ad unit id must be set before loadAd is called.
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // Create ad request.
        adRequest = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        interstitialAd.loadAd(adRequest);
        mainImage = findViewById(R.id.mainImage);
        // The ImageView gets its own copy rather than the shared CollageHolder bitmap.
        mainImage.setImageBitmap(CollageHolder.collageBitmap.copy(Bitmap.Config.ARGB_8888, true));

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The banner is paused and resumed with the activity lifecycle.
        adView.pause();
    }

    @Override
    protected void onResume() {

        super.onResume();
        adView.resume();

    }

}
