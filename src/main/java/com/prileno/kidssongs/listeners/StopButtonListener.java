/*
 * Stops the player for the stop button and shows the play icon. It sets both manualStop and
 * manualPause, so the next play click reloads the current file through playSong. Failures are only
 * reported through the activity.
 */
package com.prileno.kidssongs.listeners;

import android.view.View;

import com.prileno.kidssongs.PlaySongActivity;
import com.prileno.kidssongs.R;

public class StopButtonListener implements View.OnClickListener {


    PlaySongActivity activity;

    public StopButtonListener(PlaySongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.player.stop();
            activity.play.setImageResource(R.drawable.player_play);
            // PlayButtonListener reads this flag to choose between playSong and a plain start.
            activity.manualStop = true;
            activity.manualPause = true;
            activity.event("stop_button", "click", "", 0L);
        } catch (Exception e) {
            activity.event(e);
        }

    }
}
