/*
 * Entry gate that calls PermissionHelper with forced set to true, so the system prompt appears
 * without the explaining dialog, and moves on to MainActivity at once when nothing is missing.
 * Otherwise it waits for onRequestPermissionsResult to decide.
 */
package com.example.dell.testtwo.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.example.dell.testtwo.sticker.PermissionHelper;
import com.teamtrio.easterframes.R;

public class PermissionActivity  extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_permission);
        if(PermissionHelper.checkPermissions(this,this,true)){

            startActivity(new Intent(this,MainActivity.class));
            finish();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 123: {
                // The results follow the requested order, storage read first and camera second.
                // Any denial asks again with forced set to false, which allows the explaining
                // dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    startActivity(new Intent(PermissionActivity.this,MainActivity.class));
                   finish();

                } else {
                    PermissionHelper.checkPermissions(getApplicationContext(), this, false);
                }
                return;
            }
        }
    }
}
