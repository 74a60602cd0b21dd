package com.prileno.kidssongs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.appbrain.AppBrain;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.LinkedList;

/** Resets the app's static state, so that the order of the tests does not matter. */
public abstract class AppTestBase {
    @Before
    public void resetStaticState() {
        // Every data source reports a length of 60000 ms with no preparation delay, so any file
        // the app names can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(
                (DataSource source) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // A fresh player per test, so no playback state from an earlier test carries over.
        PlaySongActivity.player = new MediaPlayer();
        // calls in a wrong state fail as they do on Android
        shadowOf(PlaySongActivity.player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        PlaySongActivity.currentFile = null;
        PlaySongActivity.manualStop = false;
        PlaySongActivity.manualPause = false;
        KidsSongApplication.songItemList = new LinkedList<SongItem>();
        KidsSongApplication.currentSongItem = null;
        KidsSongApplication.isFavoriteActivity = false;
        // With remote settings cleared, each test sets only the values it checks.
        AppBrain.getSettings().clear();
        // Built-in values that remote settings may replace. Tests compare against these exact
        // strings.
        MainMenuActivity.AD_BANNER = "ca-app-pub-0000000000000000/0000000001";
        MainMenuActivity.AD_2BANNER = "ca-app-pub-0000000000000000/0000000002";
        MainMenuActivity.AD_INTERSTITIAL = "ca-app-pub-0000000000000000/0000000003";
        MainMenuActivity.USE_ADFLAKE = "yes";
        MainMenuActivity.SHOW_APP_BRAIN = "no";
        MainMenuActivity.SHOW_INTERSTITIAL_AD = "no";
        MainMenuActivity.INTERSTITIAL_AD_INTERVAL = "48";
    }

    /** The activity that {@code from} started, handed its Intent through a Parcel as Android does. */
    protected static <T extends Activity> ActivityController<T> startedFrom(Activity from, Class<T> type) {
        // Throws NullPointerException if nothing was started.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The Parcel round trip makes extras arrive as copies, as between real activities, so
        // SongItem comes back as a new object.
        Parcel parcel = Parcel.obtain();
        next.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent handedOver = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return Robolectric.buildActivity(type, handedOver).setup();
    }

    protected static MainMenuActivity mainMenu() {
        return Robolectric.buildActivity(MainMenuActivity.class).setup().get();
    }

    /** The song list, opened from the main menu's Start or Favourites button. */
    protected static ActivityController<MainActivity> openList(int menuButton) {
        MainMenuActivity menu = mainMenu();
        menu.findViewById(menuButton).performClick();
        return startedFrom(menu, MainActivity.class);
    }

    /** The play screen, opened by a tap on a row of the list. */
    protected static PlaySongActivity openSong(MainActivity list, int position) {
        ListView songList = (ListView) list.findViewById(R.id.songList);
        // The row must already be a child view, so position has to be among the rows laid out.
        songList.performItemClick(songList.getChildAt(position), position, position);
        return startedFrom(list, PlaySongActivity.class).get();
    }

    protected static PlaySongActivity openSong(int position) {
        return openSong(openList(R.id.startButton).get(), position);
    }

    protected static SharedPreferences settings() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    protected static int iconOf(View imageView) {
        return shadowOf(((ImageView) imageView).getDrawable()).getCreatedFromResId();
    }

    /** Waits for the song list that loadList reads in the background. */
    protected static void waitForList(int size) throws InterruptedException {
        // Up to 100 rounds of 20 ms, about 2 s. Each round runs the main-looper tasks, so a posted
        // result is applied.
        for (int i = 0; i < 100 && KidsSongApplication.songItemList.size() != size; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(size, KidsSongApplication.songItemList.size());
    }

    /** Whether a caught fault of that type was logged through event(Throwable). */
    protected static boolean loggedFault(Class<? extends Throwable> type) {
        // Only entries logged under TAG count.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(KidsSongActivity.TAG)) {
            if (type.isInstance(item.throwable)) {
                return true;
            }
        }
        return false;
    }
}
