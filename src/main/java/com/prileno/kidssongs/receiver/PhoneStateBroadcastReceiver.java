package com.prileno.kidssongs.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class PhoneStateBroadcastReceiver extends BroadcastReceiver {
    public PhoneStateBroadcastReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            TelephonyManager telephony = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Every broadcast registers a new listener, and the static flag keeps them in step
            // with each other.
            telephony.listen(new CustomPhoneStateListener(),
                    PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {

        }
    }

}
