/*
 * Base screen that loads the default shared preferences in onCreate, writes events and caught
 * faults to the log under one tag, and appends an AdMob banner to the content layout. Subclasses
 * call super.onCreate before using settings, and call initAd only after setContentView.
 */
package com.prileno.kidssongs;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class KidsSongActivity extends Activity {
    public static final String TAG = "KidsSongs";

    protected SharedPreferences settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = PreferenceManager.getDefaultSharedPreferences(this);
    }

    /**
     * Joins the four parts with slashes, so an empty label and 0 log "start/click//0".
     */
    public void event(String category, String action, String label, long value) {
        Log.i(TAG, category + "/" + action + "/" + label + "/" + value);
    }

    public void event(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    protected String adBannerCode() {
        return MainMenuActivity.AD_BANNER;
    }

    protected void initAd() {
        initAdWithoutAdflake();
    }

    protected void initAdWithoutAdflake() {
        AdView adView = new AdView(this);
        adView.setAdUnitId(adBannerCode());
        // below the screen's own views
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
