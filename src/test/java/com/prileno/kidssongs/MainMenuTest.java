/*
 * Robolectric tests of the main menu: its buttons, the double-back exit, interstitial scheduling,
 * remote settings and event logging. Remote settings are seeded through AppBrain.getSettings()
 * before the menu is built. Outcomes are read from the started Intents, from the log that event
 * writes and from the stored preferences.
 */
package com.prileno.kidssongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appbrain.AppBrain;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest extends AppTestBase {
    /**
     * Looks for an exact message among all logs, whatever the tag, such as those event writes in
     * category/action/label/value form.
     */
    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    private static boolean exitedThroughAppBrain() {
        // Either of two AppBrain interstitial events counts as the exit path, each with an empty
        // label and value 0.
        return logged("AppBrain/showInterstitial//0") || logged("AppBrain/maybeShowInterstitial//0");
    }

    @Test
    public void aboutButtonOpensTheAboutScreen() {
        MainMenuActivity menu = mainMenu();
        menu.findViewById(R.id.aboutButton).performClick();
        // The about layout's root is the first child of the content frame; its first two TextViews
        // hold the title and the description.
        LinearLayout about = (LinearLayout) ((ViewGroup) startedFrom(menu, AboutActivity.class).get()
                .findViewById(android.R.id.content)).getChildAt(0);

        assertEquals("Kids Songs", ((TextView) about.getChildAt(0)).getText().toString());
        assertTrue(((TextView) about.getChildAt(1)).getText().toString().startsWith("Songs for children"));
    }

    @Test
    public void facebookButtonOpensThePageInABrowser() {
        MainMenuActivity menu = mainMenu();
        menu.findViewById(R.id.facebookButton).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();

        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals(Uri.parse("https://www.facebook.com/pages/sample-page/100000000000000"), intent.getData());
    }

    @Test
    public void backTwiceWithin1500msExitsThroughAppBrain() throws Exception {
        AppBrain.getSettings().put("show_app_brain", "yes");
        MainMenuActivity menu = mainMenu();
        // More than 1500 ms pass after the menu opens before the first press.
        Thread.sleep(1600);

        menu.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isFinishing());
        assertFalse(exitedThroughAppBrain());

        // The second press, well inside 1500 ms of the first, finishes the menu and logs an
        // AppBrain event.
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
        assertTrue(exitedThroughAppBrain());
    }

    @Test
    public void exitRightAfterAnAdMobInterstitialSkipsAppBrain() throws Exception {
        AppBrain.getSettings().put("show_app_brain", "yes");
        AppBrain.getSettings().put("show_interstitial_ad", "yes");
        MainMenuActivity menu = mainMenu();
        Thread.sleep(1600);

        menu.onBackPressed();
        // With interstitials on, the menu already showed one when it was created, as
        // interstitialLoadsAndShowsOncePerInterval checks, and the exit then skips AppBrain.
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
        assertFalse(exitedThroughAppBrain());
    }

    @Test
    public void interstitialLoadsAndShowsOncePerInterval() {
        AppBrain.getSettings().put("show_interstitial_ad", "yes");
        AppBrain.getSettings().put("admob_interstitial_ad", "remote-interstitial");
        long before = System.currentTimeMillis();
        MainMenuActivity menu = mainMenu();

        assertEquals("remote-interstitial", menu.interstitialAd.getAdUnitId());
        assertTrue(menu.interstitialAdShowed);
        assertFalse(menu.interstitialAd.isLoaded());
        // The show time is stored in preferences; a menu opened right after sees it inside the
        // interval and shows nothing.
        assertTrue(settings().getLong("lastShowInterstitialAd", 0) >= before);

        MainMenuActivity again = mainMenu();
        assertFalse(again.interstitialAd.isLoaded());
        assertFalse(again.interstitialAdShowed);
    }

    @Test
    public void interstitialSwitchedOffNeitherLoadsNorShows() {
        AppBrain.getSettings().put("show_interstitial_ad", "no");
        MainMenuActivity menu = mainMenu();

        assertFalse(menu.interstitialAd.isLoaded());
        assertFalse(menu.interstitialAdShowed);
        // Nothing shown means the stored time stays absent, which reads here as the default 0.
        assertEquals(0, settings().getLong("lastShowInterstitialAd", 0));
    }

    @Test
    public void remoteSettingsReplaceBuiltInValuesOnlyWhenNotEmpty() {
        // A blank value counts as empty and is ignored, just as isEmpty treats blank strings in
        // SdnUtilTest.
        AppBrain.getSettings().put("admob_banner", " ");
        AppBrain.getSettings().put("admob_2banner", "remote-banner-2");
        AppBrain.getSettings().put("interstitial_ad_interval", "soon");
        MainMenuActivity menu = mainMenu();

        assertEquals("ca-app-pub-0000000000000000/0000000001", MainMenuActivity.AD_BANNER);
        assertEquals("remote-banner-2", MainMenuActivity.AD_2BANNER);
        // A value that is not a number leaves the interval at the 48 set by resetStaticState.
        assertEquals(48, menu.interstitalAdInterval);
    }

    @Test
    public void playScreenShowsTheSecondBannerWithAndWithoutAdflake() {
        AppBrain.getSettings().put("admob_2banner", "remote-banner-2");
        for (String useAdflake : new String[] {"yes", "no"}) {
            AppBrain.getSettings().put("use_adflake", useAdflake);
            ViewGroup content = (ViewGroup) openSong(0).findViewById(android.R.id.content);
            ViewGroup screen = (ViewGroup) content.getChildAt(0);
            // The banner is expected as the root layout's last child, which is where addView in
            // KidsSongActivity.initAdWithoutAdflake appends one; each pass opens a fresh play
            // screen.
            AdView banner = (AdView) screen.getChildAt(screen.getChildCount() - 1);
            assertEquals("remote-banner-2", banner.getAdUnitId());
        }
    }

    @Test
    public void eventsAndCaughtFaultsAreLogged() {
        // With activity checking on, Robolectric throws ActivityNotFoundException for an Intent
        // that nothing resolves, so the Facebook click must catch it and report it through
        // event(Throwable).
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MainMenuActivity menu = mainMenu();

        menu.findViewById(R.id.startButton).performClick();
        // The Start click logs its event with an empty label and value 0.
        assertTrue(logged("start/click//0"));
        menu.findViewById(R.id.facebookButton).performClick();
        assertTrue(loggedFault(ActivityNotFoundException.class));
    }
}
