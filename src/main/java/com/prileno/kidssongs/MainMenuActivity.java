/*
 * Runs the main menu: buttons open the about screen, the song list, or the song list with an
 * IS_FAVORITE extra, and a fourth opens a web page. On creation it replaces the static ad settings
 * with remote AppBrain values, then builds and preloads an interstitial ad. Each resume may show
 * that ad once the configured number of hours has passed since the last-show time stored in
 * settings. Back must be pressed twice within 1.5 seconds to leave, and leaving may show an
 * AppBrain interstitial.
 */
package com.prileno.kidssongs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Toast;

import com.appbrain.AppBrain;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MainMenuActivity extends KidsSongActivity {
    /**
     * Intent extra key that the favourites button sets to true when it opens MainActivity.
     */
    public static String IS_FAVORITE = "IS_FAVORITE";
    /**
     * The static ad settings below are built-in defaults. onCreate replaces each one with its
     * AppBrain setting when that setting is not empty. PlaySongActivity reads AD_2BANNER and
     * USE_ADFLAKE from here. The switches are strings compared case-insensitively with "no" or
     * "yes".
     */
    public static String AD_BANNER = "ca-app-pub-0000000000000000/0000000001"; //1st
    public static String AD_2BANNER = "ca-app-pub-0000000000000000/0000000002"; //2nd
    public static String AD_INTERSTITIAL = "ca-app-pub-0000000000000000/0000000003"; //Int
    public static String USE_ADFLAKE = "yes";
    public static String SHOW_APP_BRAIN = "no";
    public static String SHOW_INTERSTITIAL_AD = "no";
    /**
     * Hours between interstitial shows, kept as text and parsed into interstitalAdInterval in
     * onCreate.
     */
    public static String INTERSTITIAL_AD_INTERVAL = "48";

    private View startButton;
    private View favButton;
    private View aboutButton;
    /**
     * Time in milliseconds of the last back press, or of creation; a second press within 1500 ms
     * of it exits.
     */
    protected long twiceBackClick;
    /**
     * Set when an interstitial is shown on resume, so that the next exit skips the AppBrain ad
     * once.
     */
    boolean interstitialAdShowed = false;
    /**
     * Interval in hours; it stays 1000 until onCreate parses the setting.
     */
    public int interstitalAdInterval =1000;
    InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.mainmenu);

        startButton = findViewById(R.id.startButton);
        favButton = findViewById(R.id.favButton);
        aboutButton = findViewById(R.id.aboutButton);

        aboutButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                event("about", "click", "", 0L);
                Intent i = new Intent(getBaseContext(), AboutActivity.class);
                startActivity(i);
            }
        });

        startButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                event("start", "click", "", 0L);
                Intent i = new Intent(getBaseContext(), MainActivity.class);
                startActivity(i);
            }
        });

        favButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                event("start", "click", "", 0L);
                Intent i = new Intent(getBaseContext(), MainActivity.class);
                i.putExtra(IS_FAVORITE, true);
                startActivity(i);
            }
        });

        findViewById(R.id.facebookButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any failure to open the page, such as no installed app handling the link, is
                // caught and reported instead of crashing the menu.
                try {
                    event("facebook", "click", "", 0L);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse("https://www.facebook.com/pages/sample-page/100000000000000"));
                    startActivity(intent);
                } catch (Exception e) {
                    event(e);
                }
            }
        });

        // Because counting starts at creation, a back press within 1.5 seconds of opening the menu
        // exits at once.
        twiceBackClick = System.currentTimeMillis();

        String banner = AppBrain.getSettings().get("admob_banner");
        String banner2 = AppBrain.getSettings().get("admob_2banner");
        String interAd = AppBrain.getSettings().get("admob_interstitial_ad");
        String useAdflake = AppBrain.getSettings().get("use_adflake");
        String showAppBrain = AppBrain.getSettings().get("show_app_brain");
        String showInterstitialAd = AppBrain.getSettings().get("show_interstitial_ad");
        String interstitialAdInterval = AppBrain.getSettings().get("interstitial_ad_interval");

        // An empty remote value keeps the default; otherwise the remote value wins. The fields are
        // static, so later screens see the merged values.
        AD_BANNER = sdnUtil.isEmpty(banner) ? AD_BANNER : banner;
        AD_2BANNER = sdnUtil.isEmpty(banner2) ? AD_2BANNER : banner2;
        AD_INTERSTITIAL = sdnUtil.isEmpty(interAd) ? AD_INTERSTITIAL : interAd;
        USE_ADFLAKE = sdnUtil.isEmpty(useAdflake) ? USE_ADFLAKE : useAdflake;
        SHOW_APP_BRAIN = sdnUtil.isEmpty(showAppBrain) ? SHOW_APP_BRAIN : showAppBrain;
        SHOW_INTERSTITIAL_AD = sdnUtil.isEmpty(showInterstitialAd) ? SHOW_INTERSTITIAL_AD : showInterstitialAd;
        INTERSTITIAL_AD_INTERVAL = sdnUtil.isEmpty(interstitialAdInterval) ? INTERSTITIAL_AD_INTERVAL : interstitialAdInterval;

        // A value that is not a whole number, such as "2 days", is reported and falls back to 48
        // hours.
        try{
            interstitalAdInterval = Integer.valueOf(INTERSTITIAL_AD_INTERVAL);
        }catch(NumberFormatException e){
            event(e);
            interstitalAdInterval = 48;
        }

        // The ad object must exist and carry its unit id before loadInterstitialAd runs, and
        // showInterstitialAd on resume uses the same object.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AD_INTERSTITIAL);

        // Throwable is caught so that an ad SDK failure cannot stop the menu from opening.
        try{
            loadInterstitialAd();
        }catch (Throwable e){
            event(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try{
            // Runs on every resume, including the first one right after onCreate. If the ad
            // started in onCreate has not finished loading, nothing is shown and a later resume
            // can try again.
            showInterstitialAd();
        }catch (Exception e){
            event(e);
        }
    }

    /**
     * Shows the preloaded interstitial at most once per interval, measured from the last-show time
     * saved in settings. That time is 0 when no ad was ever shown, so the first check passes. With
     * 48 hours, 48*3600*1000 = 172,800,000 ms must have passed since the stored time. After
     * showing, the new time is committed and interstitialAdShowed is set, so the exit ad is
     * skipped.
     */
    public void showInterstitialAd() {
        if (!"no".equalsIgnoreCase(SHOW_INTERSTITIAL_AD)) {
            String lastShowInterstitialAdKey = "lastShowInterstitialAd";
            try {
                long lastShowInterstitialAd = settings.getLong(lastShowInterstitialAdKey, 0);
                if (lastShowInterstitialAd + interstitalAdInterval * 3600 * 1000 <= System.currentTimeMillis()) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        interstitialAdShowed = true;
                        lastShowInterstitialAd = System.currentTimeMillis();
                        settings.edit().putLong(lastShowInterstitialAdKey, lastShowInterstitialAd).commit();
                    }
                }
            } catch (Throwable e) {
                event(e);
            }
        }
    }

    /**
     * Starts loading under the same settings key as showInterstitialAd, and does nothing when
     * interstitials are switched off. For a 48-hour interval the load window opens
     * (48-3)*3600*1000 = 162,000,000 ms after the last show.
     */
    public void loadInterstitialAd(){
        if (!"no".equalsIgnoreCase(SHOW_INTERSTITIAL_AD)){
            String lastShowInterstitialAdKey = "lastShowInterstitialAd";
            long lastShowInterstitialAd = settings.getLong(lastShowInterstitialAdKey, 0);
            // preload the ad three hours before it may be shown
            if (lastShowInterstitialAd+(interstitalAdInterval-3)*3600*1000<=System.currentTimeMillis()) {
                String keywords = "детские песни, детский, мультфильм, воспитывать ребёнка, воспитать, ребенка, учит ребенка, уважение, " +
                        "детские, детский сад, ссср, kids songs, kids, kids learning game";
                // The emulator is registered as a test device, so runs on it receive test ads.
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                        .addKeyword(keywords)
                        .build();
                interstitialAd.loadAd(adRequest);
            }
        }
    }

    /**
     * Supplies the first banner unit, the merged AD_BANNER value, to the superclass.
     */
    @Override
    protected String adBannerCode() {
        return AD_BANNER;
    }

    /**
     * A first press only records the time and shows a hint. A second press within 1.5 seconds may
     * show an AppBrain ad and then closes the menu.
     */
    @Override
    public void onBackPressed() {
        if (twiceBackClick()) {
            showAppBrainAds();
            finish();
        } else {
            twiceBackClick = System.currentTimeMillis();
            Toast.makeText(this, R.string.press_again_to_exit, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * True when less than 1500 ms passed since the recorded press. Presses at 10,000 and 11,200 ms
     * differ by 1,200 and exit; presses at 10,000 and 11,600 ms differ by 1,600 and only rearm.
     */
    protected boolean twiceBackClick() {
        long timeNow = System.currentTimeMillis();
        if (timeNow - twiceBackClick < 1500) {
            return true;
        }
        else {
            return false;
        }
    }
    /**
     * Skips AppBrain once if an AdMob interstitial was already shown on a resume, and clears that
     * flag. Otherwise, unless AppBrain is switched off, it takes a digit 0 to 9 from a random
     * number. A 0, about one exit in ten, forces an interstitial; any other digit calls
     * maybeShowInterstitial.
     */
    protected void showAppBrainAds(){
        boolean useInterstitial = false;
        if (interstitialAdShowed){
            interstitialAdShowed = false;
            return;
        }
        if (!"no".equalsIgnoreCase(SHOW_APP_BRAIN)) {
            double rand = Math.random()*10000 ;
            // The cast binds before %, so a draw of 4,837.2 becomes 4,837 and then the digit 7.
            long random = (long)rand%10;
            if (random == 0){
                useInterstitial = true;
            }
            if (useInterstitial) {
                event("AppBrain", "showInterstitial" , "", 0L);
                AppBrain.getAds().showInterstitial(this);
            }else{
                event("AppBrain", "maybeShowInterstitial" , "", 0L);
                AppBrain.getAds().maybeShowInterstitial(this);
            }
        }
    }
}
