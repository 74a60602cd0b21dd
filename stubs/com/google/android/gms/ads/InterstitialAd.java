/*
 * Stand-in for AdMob's interstitial ad, which no registry here serves: loading an ad only marks
 * it loaded, and showing it logs and uses it up.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void loadAd(AdRequest request) {
        Log.i("AdMob", "interstitial loaded: " + adUnitId);
        // AdMob loads asynchronously; this stub is loaded at once.
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            Log.i("AdMob", "interstitial shown in " + context + ": " + adUnitId);
            loaded = false;
        }
    }
}
