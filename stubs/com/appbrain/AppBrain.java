/*
 * Stand-in for the AppBrain ad SDK, which no registry serves. The remote settings are a plain map,
 * empty unless a value is put there; the interstitials only log.
 */
package com.appbrain;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class AppBrain {
    private static final Map<String, String> settings = new HashMap<String, String>();
    private static final Ads ads = new Ads();

    public static Map<String, String> getSettings() {
        return settings;
    }

    public static Ads getAds() {
        return ads;
    }

    public static final class Ads {
        public void showInterstitial(Context context) {
            Log.i("AppBrain", "showInterstitial");
        }

        public void maybeShowInterstitial(Context context) {
            Log.i("AppBrain", "maybeShowInterstitial");
        }
    }
}
