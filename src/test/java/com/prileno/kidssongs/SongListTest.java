/*
 * Robolectric tests of the song list in both modes. They cover row names and order, the stored
 * mode flag, the favourites filter, its restoration by the play screen's loadList, and the icon on
 * the row of the song being played.
 */
package com.prileno.kidssongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SongListTest extends AppTestBase {
    private static ListView songList(MainActivity list) {
        return (ListView) list.findViewById(R.id.songList);
    }

    private static String rowText(ListView songList, int position) {
        ListAdapter adapter = songList.getAdapter();
        // Asks the adapter for a new row view rather than a laid-out child, so the text comes
        // straight from getView.
        return ((TextView) adapter.getView(position, null, songList).findViewById(R.id.songText)).getText().toString();
    }

    @Test
    public void startListsEverySongByName() {
        ListView songList = songList(openList(R.id.startButton).get());

        assertEquals(3, songList.getAdapter().getCount());
        assertEquals("Little Sun", rowText(songList, 0));
        assertEquals("Drops of Rain", rowText(songList, 1));
        assertEquals("My Garden", rowText(songList, 2));
        // The default passed is true, so a missing key also fails the check.
        assertFalse(settings().getBoolean("LAST_FAVORITE_ACTIVITY", true));

        ((SongArrayAdapter) songList.getAdapter()).setValues(new String[] {"My Garden"});
        assertEquals(1, songList.getAdapter().getCount());
        assertEquals("My Garden", rowText(songList, 0));
    }

    @Test
    public void favouritesListsOnlyMarkedSongsAndIsRestoredByLoadList() throws Exception {
        // With no flags stored, the favourites list is empty.
        assertEquals(0, songList(openList(R.id.favButton).get()).getAdapter().getCount());

        settings().edit().putBoolean("song_rain", true).commit();
        MainActivity favourites = openList(R.id.favButton).get();
        assertEquals(1, songList(favourites).getAdapter().getCount());
        assertEquals("Drops of Rain", rowText(songList(favourites), 0));
        assertTrue(settings().getBoolean("LAST_FAVORITE_ACTIVITY", false));

        PlaySongActivity play = openSong(favourites, 0);
        KidsSongApplication.isFavoriteActivity = false;
        // Clearing both static fields leaves the stored LAST_FAVORITE_ACTIVITY as loadList's only
        // source for the mode.
        KidsSongApplication.songItemList = new LinkedList<SongItem>();
        play.loadList();
        waitForList(1);
        assertTrue(KidsSongApplication.isFavoriteActivity);
        assertEquals("Drops of Rain", KidsSongApplication.songItemList.getFirst().getName());
    }

    @Test
    public void tapOpensTheSongAndItsRowShowsTheIcon() {
        ActivityController<MainActivity> controller = openList(R.id.startButton);
        PlaySongActivity play = openSong(controller.get(), 1);
        assertEquals("Drops of Rain", play.songItem.getName());

        // Pausing and resuming runs onResume, whose notifyDataSetChanged redraws the rows once the
        // looper idles.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        ListView songList = songList(controller.get());
        assertEquals(R.drawable.play, iconOf(songList.getChildAt(1).findViewById(R.id.mediaButton)));
        // Only the playing song's row gets the icon; other rows have no drawable.
        assertNull(((ImageView) songList.getChildAt(0).findViewById(R.id.mediaButton)).getDrawable());
    }
}
