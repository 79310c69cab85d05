// Stand-in for the ad library's AdListener: onAdLoaded() is called when an ad has loaded, which never
// happens here.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }
}
