package com.prileno.kidssongs;

import android.media.MediaPlayer;

import com.appbrain.AppBrain;

import org.junit.Before;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.LinkedList;

/** Resets the app's static state, so that the order of the tests does not matter. */
public abstract class AppTestBase {
    @Before
    public void resetStaticState() {
        ShadowMediaPlayer.setMediaInfoProvider(
                (DataSource source) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        PlaySongActivity.player = new MediaPlayer();
        PlaySongActivity.currentFile = null;
        PlaySongActivity.manualStop = false;
        PlaySongActivity.manualPause = false;
        KidsSongApplication.songItemList = new LinkedList<SongItem>();
        KidsSongApplication.currentSongItem = null;
        KidsSongApplication.isFavoriteActivity = false;
        AppBrain.getSettings().clear();
        MainMenuActivity.AD_BANNER = "ca-app-pub-0000000000000000/0000000001";
        MainMenuActivity.AD_2BANNER = "ca-app-pub-0000000000000000/0000000002";
        MainMenuActivity.AD_INTERSTITIAL = "ca-app-pub-0000000000000000/0000000003";
        MainMenuActivity.USE_ADFLAKE = "yes";
        MainMenuActivity.SHOW_APP_BRAIN = "no";
        MainMenuActivity.SHOW_INTERSTITIAL_AD = "no";
        MainMenuActivity.INTERSTITIAL_AD_INTERVAL = "48";
    }
}
