/*
 * On each broadcast, registers one shared CustomPhoneStateListener with the telephony service for
 * call-state changes. That listener pauses and resumes playback around calls.
 */
package com.prileno.kidssongs.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class PhoneStateBroadcastReceiver extends BroadcastReceiver {
    /**
     * Static, so every receiver instance hands the telephony service the same listener object.
     */
    private static final CustomPhoneStateListener listener = new CustomPhoneStateListener();

    public PhoneStateBroadcastReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Any failure, such as getSystemService returning null, is swallowed and the broadcast is
        // ignored.
        try {
            TelephonyManager telephony = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Every broadcast registers the same listener again, so only one ever listens.
            telephony.listen(listener,
                    PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {

        }
    }

}
