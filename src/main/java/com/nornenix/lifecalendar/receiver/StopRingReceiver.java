/*
 * Handles the stopCustomRingTone broadcast from the reminder notifications' close button. It stops
 * the custom tone in the shared RingToneUtil, clears MainReceiver.mIsCustomRingTone, and cancels
 * the notification whose ID arrives in the requestCode or reId extra. Only the requestCode path,
 * used for record reminders, also broadcasts NOTE_REMIND_CLOSE.
 */
package com.nornenix.lifecalendar.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nornenix.lifecalendar.util.RingToneUtil;

public class StopRingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context != null) {
            RingToneUtil mRingToneUtil = RingToneUtil.getInstance(context.getApplicationContext());
            mRingToneUtil.stopCustomRingTonePlayer();
            MainReceiver.mIsCustomRingTone = false;
            // requestCode is checked first, so an intent carrying both extras is handled only as a
            // record reminder.
            if (intent.hasExtra("requestCode")) {
                int requestCode = intent.getIntExtra("requestCode", 0);
                // An ID of 0 is the getIntExtra default, so it is treated as absent and nothing is
                // cancelled or broadcast.
                if (requestCode != 0) {
                    NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotificationManager.cancel(requestCode);
                    Intent intentNoteRemind = new Intent("com.nornenix.lifecalendar.ACTION.NOTE_REMIND_CLOSE");
                    context.sendBroadcast(intentNoteRemind);
                }
            } else if (intent.hasExtra("reId")) {
                int requestCode = intent.getIntExtra("reId", 0);
                if (requestCode != 0) {
                    NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotificationManager.cancel(requestCode);
                }
            }
        }
    }
}
