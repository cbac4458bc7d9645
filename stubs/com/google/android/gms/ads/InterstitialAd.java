// Stand-in for the Google Mobile Ads interstitial, which can't be had here: no network, so a load
// makes an ad ready at once, and show() logs that it was shown and uses the ad up. Like the real
// one, it answers isLoaded() on the main thread only.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("isLoaded must be called on the main UI thread.");
        }
        return loaded;
    }

    public void show() {
        if (loaded) {
            Log.i("InterstitialAd", "shown: " + adUnitId);
            loaded = false;
        }
    }
}
