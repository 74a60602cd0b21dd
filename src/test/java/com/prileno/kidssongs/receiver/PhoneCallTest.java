/*
 * Robolectric tests that drive the phone's call state and check how it affects the song player
 * that PlaySongActivity shares statically. Setup fires the phone-state broadcast and drains the
 * main looper before each test, then keeps the shadow TelephonyManager so each test can set call
 * states directly.
 */
package com.prileno.kidssongs.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.prileno.kidssongs.AppTestBase;
import com.prileno.kidssongs.PlaySongActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class PhoneCallTest extends AppTestBase {
    private ShadowTelephonyManager telephony;

    @Before
    public void listenForCalls() {
        // The static flag outlives each test, so it is reset before every one.
        CustomPhoneStateListener.stopped = false;
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        // Draining the main looper delivers the broadcast before any call state is set.
        shadowOf(Looper.getMainLooper()).idle();
        telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
    }

    @Test
    public void aCallPausesTheMusicAndIdleResumesIt() {
        openSong(0);

        // Both ringing and off-hook must leave the player stopped; only the idle state should
        // restart it.
        telephony.setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(PlaySongActivity.player.isPlaying());
        telephony.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertFalse(PlaySongActivity.player.isPlaying());
        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(PlaySongActivity.player.isPlaying());
    }

    @Test
    public void musicPausedByTheUserStaysPaused() {
        PlaySongActivity play = openSong(0);
        // The click pauses the song, so the later idle state must not resume it.
        play.play.performClick();

        telephony.setCallState(TelephonyManager.CALL_STATE_RINGING);
        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(PlaySongActivity.player.isPlaying());
    }
}
