/*
 * Robolectric tests of the play screen, each opened from the list through AppTestBase so the song
 * arrives through a Parcel as it would on a device. Playback is judged from the static shared
 * player and PlaySongActivity.currentFile, and icons by their resource ids. The slideshow is
 * judged by polling the picture width while the main looper runs.
 */
package com.prileno.kidssongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PlaySongTest extends AppTestBase {
    private static int pictureWidth(ImageView image) {
        Drawable drawable = image.getDrawable();
        // Pictures are told apart only by bitmap width; anything but a BitmapDrawable, including
        // no drawable at all, counts as 0.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() : 0;
    }

    /** Waits for the slideshow's timer to show another picture, and gives its width. */
    private static int nextPicture(ImageView image, long timeoutMillis) throws InterruptedException {
        int width = pictureWidth(image);
        long end = System.currentTimeMillis() + timeoutMillis;
        // Idling the main looper lets the timer's posted picture change run; on timeout the
        // unchanged width is returned for the caller's assert to catch.
        while (pictureWidth(image) == width && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return pictureWidth(image);
    }

    private static boolean playing() {
        return PlaySongActivity.player.isPlaying();
    }

    @Test
    public void playScreenShowsTheSongAndChangesPicturesEvery15Seconds() throws Exception {
        PlaySongActivity play = openSong(0);

        assertEquals("Little Sun", ((TextView) play.findViewById(R.id.songTitle)).getText().toString());
        assertTrue(((TextView) play.findViewById(R.id.songText)).getText().toString()
                .startsWith("Good morning, little yellow sun,\nWake up"));
        assertEquals("songs/sun/song.mp3", PlaySongActivity.currentFile);
        assertTrue(playing());

        ImageView image = (ImageView) play.findViewById(R.id.songImage);
        // The first picture shows within 2 s. The next needs more than the 15 s interval, so the
        // 17000 ms timeout leaves room, and the elapsed check shows it came no earlier than 14 s.
        assertEquals(160, nextPicture(image, 2000));
        long first = System.currentTimeMillis();
        assertEquals(120, nextPicture(image, 17000));
        assertTrue(System.currentTimeMillis() - first > 14000);
        assertEquals(0, play.currentimageindex);
    }

    @Test
    public void playButtonPausesAndResumes() {
        PlaySongActivity play = openSong(0);

        play.play.performClick();
        assertFalse(playing());
        assertEquals(R.drawable.player_play, iconOf(play.play));

        play.play.performClick();
        assertTrue(playing());
        assertEquals(R.drawable.player_pause, iconOf(play.play));
    }

    @Test
    public void stopThenPlayReloadsTheSong() {
        PlaySongActivity play = openSong(1);

        play.stop.performClick();
        assertFalse(playing());
        assertEquals(R.drawable.player_play, iconOf(play.play));

        // After a stop, play starts the same song's file again, here the second song's.
        play.play.performClick();
        assertTrue(playing());
        assertEquals("songs/rain/song.mp3", PlaySongActivity.currentFile);
    }

    @Test
    public void ffAndRewWrapAtBothEnds() {
        PlaySongActivity play = openSong(0);

        // Rew from the first song wraps to the last, and ff wraps back: index 0 goes to 2, then 0,
        // 1 and back to 0.
        play.rew.performClick();
        assertEquals("My Garden", play.songItem.getName());
        assertEquals("songs/garden/song.mp3", PlaySongActivity.currentFile);
        assertTrue(playing());

        play.ff.performClick();
        assertEquals("Little Sun", play.songItem.getName());
        play.ff.performClick();
        assertEquals("Drops of Rain", play.songItem.getName());
        play.rew.performClick();
        assertEquals("Little Sun", play.songItem.getName());
        assertEquals("songs/sun/song.mp3", PlaySongActivity.currentFile);
    }

    @Test
    public void completionPlaysTheNextSongOrReplaysAndStopsAfterUserStop() {
        PlaySongActivity play = openSong(2);

        // Completion after the last song, index 2, wraps to the first.
        shadowOf(PlaySongActivity.player).invokeCompletionListener();
        assertEquals("Little Sun", play.songItem.getName());
        assertEquals("songs/sun/song.mp3", PlaySongActivity.currentFile);
        assertTrue(playing());

        play.replay.performClick();
        // With replay on, completion stays on the same song.
        shadowOf(PlaySongActivity.player).invokeCompletionListener();
        assertEquals("Little Sun", play.songItem.getName());

        play.stop.performClick();
        // After a user stop, completion neither advances nor plays.
        shadowOf(PlaySongActivity.player).invokeCompletionListener();
        assertEquals("Little Sun", play.songItem.getName());
        assertFalse(playing());

        play.ff.performClick();
        // Replay is still on, so after ff to the second song, completion repeats that song and
        // playback runs.
        shadowOf(PlaySongActivity.player).invokeCompletionListener();
        assertEquals("Drops of Rain", play.songItem.getName());
        assertTrue(playing());
    }

    @Test
    public void replayButtonTogglesItsIcon() {
        PlaySongActivity play = openSong(0);

        play.replay.performClick();
        assertTrue(play.isReplay);
        assertEquals(R.drawable.replay_on, iconOf(play.replay));
        play.replay.performClick();
        assertFalse(play.isReplay);
        assertEquals(R.drawable.replay_off, iconOf(play.replay));
    }

    @Test
    public void favouriteButtonMarksTheSongForTheFavouritesList() {
        PlaySongActivity play = openSong(2);
        // Song 2 has the id song_garden; its flag is stored under that id, which readJson reads to
        // filter the favourites list.
        assertEquals(R.drawable.un_favourite, iconOf(play.favorite));

        play.favorite.performClick();
        assertEquals(R.drawable.favourite, iconOf(play.favorite));
        assertTrue(settings().getBoolean("song_garden", false));
        ListView favourites = (ListView) openList(R.id.favButton).get().findViewById(R.id.songList);
        assertEquals("My Garden", favourites.getAdapter().getItem(0));

        play.favorite.performClick();
        assertEquals(R.drawable.un_favourite, iconOf(play.favorite));
        favourites = (ListView) openList(R.id.favButton).get().findViewById(R.id.songList);
        // Unmarking clears the flag, so a freshly read favourites list is empty.
        assertEquals(0, favourites.getAdapter().getCount());
    }

    private static Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<Thread>();
        // java.util.Timer names its threads Timer-N by default, so the set difference taken in the
        // next test isolates the slideshow's timer.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        return timers;
    }

    @Test
    public void backButtonClosesThePlayScreenAndItsSlideshowAndTheMusicGoesOn() throws Exception {
        Set<Thread> before = timerThreads();
        PlaySongActivity play = openSong(0);
        Set<Thread> slideshow = timerThreads();
        slideshow.removeAll(before);

        play.findViewById(R.id.backButton).performClick();
        assertTrue(play.isFinishing());
        // onDestroy is driven by hand here; the shared player keeps playing, and the one slideshow
        // timer thread must end within 2 s.
        ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(play);
        assertTrue(playing());
        assertEquals(1, slideshow.size());
        for (Thread timer : slideshow) {
            timer.join(2000);
            assertFalse(timer.isAlive());
        }
    }

    @Test
    public void aSongMissingFromTheListReloadsTheList() throws Exception {
        PlaySongActivity play = openSong(0);
        // Emptying the shared list makes the next ff reload it in the background, which
        // waitForList waits out.
        KidsSongApplication.songItemList = new LinkedList<SongItem>();

        play.ff.performClick();
        waitForList(3);
        assertEquals("Little Sun", play.songItem.getName());
    }

    @Test
    public void anUnreadableSongIsLoggedAndNotPlayed() {
        // The screen is built straight from an Intent for this song; its files cannot be opened,
        // so the test expects a logged FileNotFoundException and no playback.
        SongItem missing = new SongItem("song_missing", "Missing", "missing", "song.mp3", "text.txt",
                new ArrayList<String>());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaySongActivity.class);
        intent.putExtra("SELECTED_SONG", missing);
        Robolectric.buildActivity(PlaySongActivity.class, intent).setup();

        assertFalse(playing());
        assertTrue(loggedFault(FileNotFoundException.class));
    }
}
