/*
 * Handles the rewind button by moving the activity's current song to the previous entry of the
 * shared application song list. Before the first entry it wraps to the last, then refreshes the
 * activity and restarts its display. Any exception is reported through the activity, which then
 * reloads the list.
 */
package com.prileno.kidssongs.listeners;

import android.view.View;

import com.prileno.kidssongs.KidsSongApplication;
import com.prileno.kidssongs.PlaySongActivity;
import com.prileno.kidssongs.R;
import com.prileno.kidssongs.SongItem;

import java.util.ListIterator;

public class RewButtonListener implements View.OnClickListener {

    PlaySongActivity activity;

    public RewButtonListener(PlaySongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            int index = KidsSongApplication.songItemList.indexOf(activity.songItem);
            // Starting the iterator at the current index makes previous() return the song before
            // it. At index 0 there is no previous song, so the last one is chosen. A missing song
            // gives -1, which listIterator rejects with an IndexOutOfBoundsException that lands in
            // the catch block.
            ListIterator<SongItem> listIterator = KidsSongApplication.songItemList.listIterator(index);
            if (listIterator.hasPrevious()) {
                activity.songItem = listIterator.previous();
            } else {
                activity.songItem = KidsSongApplication.songItemList.getLast();
            }
            // init runs only after songItem has been replaced, so it works on the newly chosen
            // song.
            activity.init();
            activity.play.setImageResource(R.drawable.player_pause);
            activity.animateandSlideShow();
            activity.event("rew_button", "click", activity.songItem.getName(), 0L);

        } catch (Exception e) {
            activity.event(e);
            activity.loadList();

        }
    }
}
