/*
 * Handles the forward button by moving the activity's current song to the next entry of the shared
 * application song list. After the last entry it wraps to the first, then refreshes the activity
 * and restarts its display. Any exception is reported through the activity, which then reloads the
 * list.
 */
package com.prileno.kidssongs.listeners;

import android.view.View;

import com.prileno.kidssongs.KidsSongApplication;
import com.prileno.kidssongs.PlaySongActivity;
import com.prileno.kidssongs.R;
import com.prileno.kidssongs.SongItem;

import java.util.ListIterator;

public class FfButtonListener implements View.OnClickListener {


    PlaySongActivity activity;

    public FfButtonListener(PlaySongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            int index = KidsSongApplication.songItemList.indexOf(activity.songItem);
            // Starting the iterator at index + 1 makes next() return the following song. If the
            // song is not in the list, indexOf gives -1, so the iterator starts at 0 and next()
            // returns the first song.
            ListIterator<SongItem> listIterator = KidsSongApplication.songItemList.listIterator(index + 1);
            if (listIterator.hasNext()) {
                activity.songItem = listIterator.next();
            } else {
                activity.songItem = KidsSongApplication.songItemList.getFirst();
            }
            // init runs only after songItem has been replaced, so it works on the newly chosen
            // song.
            activity.init();
            activity.play.setImageResource(R.drawable.player_pause);
            activity.animateandSlideShow();
            activity.event("ff_button", "click", activity.songItem.getName(), 0L);

        } catch (Exception e) {
            activity.event(e);
            activity.loadList();
        }

    }


}
