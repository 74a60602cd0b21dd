/*
 * Pauses the activity's shared player while a call rings or is active, and resumes it when the
 * line goes idle. It resumes only if this listener did the pausing.
 */
package com.prileno.kidssongs.receiver;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.prileno.kidssongs.PlaySongActivity;

public class CustomPhoneStateListener extends PhoneStateListener {
    /**
     * Static, so the flag is shared by all instances. It is set only when a call paused a playing
     * player, so an idle state never restarts playback the user paused.
     */
    static boolean stopped = false;

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);

        // An IllegalStateException from the player is swallowed, so a failed pause or start leaves
        // stopped as it was.
        try {
            // A null player means no song is set up, and call states are then ignored.
            if (PlaySongActivity.player != null) {
                boolean playing = PlaySongActivity.player.isPlaying();

                switch (state) {
                    // Off-hook and ringing are handled alike. A ring followed by off-hook finds
                    // the player already paused, so stopped keeps the value set during the ring.
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                    case TelephonyManager.CALL_STATE_RINGING:
                        if (playing) {
                            PlaySongActivity.player.pause();
                            stopped = true;
                        }

                        break;

                    case TelephonyManager.CALL_STATE_IDLE:
                        if (stopped) {
                            PlaySongActivity.player.start();
                            stopped = false;
                        }
                        break;
                }
            }

        } catch (IllegalStateException e) {

        }

    }
}
