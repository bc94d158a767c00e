/*
 * Tracks whether the phone is in a call by listening for call-state changes, and reports the
 * result through isBusy.
 */
package com.nornenix.lifecalendar.receiver;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class PhoneStateListenerImpl extends PhoneStateListener {

    /** 正在通话标识 */
    private boolean busy;

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                busy = false;
                break;
            // Ringing counts as busy, as does an active call; any other state leaves the flag as
            // it was.
            case TelephonyManager.CALL_STATE_OFFHOOK:
            case TelephonyManager.CALL_STATE_RINGING:
                busy = true;
                break;
            default:
                break;
        }
        super.onCallStateChanged(state, incomingNumber);
    }

    public boolean isBusy() {
        return busy;
    }
}
