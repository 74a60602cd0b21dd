/*
 * Toggles playback for the play button. A playing player is paused and flagged as a manual pause.
 * Otherwise playback resumes, either by replaying the current file after a stop or by starting the
 * existing player again.
 */
package com.prileno.kidssongs.listeners;

import android.view.View;

import com.prileno.kidssongs.PlaySongActivity;
import com.prileno.kidssongs.R;

public class PlayButtonListener implements View.OnClickListener {

    PlaySongActivity activity;

    public PlayButtonListener(PlaySongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.event("play_button", "click", "", 0L);
        if (activity.player.isPlaying()) {
            activity.player.pause();
            activity.play.setImageResource(R.drawable.player_play);
            activity.manualPause = true;

        } else {
            // A stopped media player cannot simply be started again, so after the stop button the
            // current file is played anew through playSong.
            if (activity.manualStop) {
                activity.playSong(activity.currentFile, false);

            } else {
                activity.player.start();
            }


            activity.play.setImageResource(R.drawable.player_pause);
            activity.manualPause = false;

        }
        // Cleared on every click, so only the first play after a stop reloads the file.
        activity.manualStop = false;


    }
}
