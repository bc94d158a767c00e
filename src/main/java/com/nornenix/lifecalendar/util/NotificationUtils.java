/*
 * Posts a status bar notification whose layout is the caller's RemoteViews; tapping it fires the
 * given intent as a broadcast or as an activity start, depending on pendingIsAct.
 */
package com.nornenix.lifecalendar.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class NotificationUtils {
    public static void sendNotification(Context context, int iconId, RemoteViews mRemoteViews,
                                        int notificationId, Intent mIntent,boolean pendingIsAct) {
        //新建状态栏通知
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification myNotify = new Notification();
        myNotify.when = System.currentTimeMillis();
        // FLAG_AUTO_CANCEL removes the notification once the user taps it.
        myNotify.flags = Notification.FLAG_AUTO_CANCEL;
        myNotify.icon = iconId;
        myNotify.contentView = mRemoteViews;

        //通知栏PendingIntent
        PendingIntent contentIntent;
        // Request code 0 with FLAG_UPDATE_CURRENT means an equal intent reuses the existing
        // PendingIntent and overwrites its extras.
        if (!pendingIsAct){
            contentIntent = PendingIntent.getBroadcast(context,0,mIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }else {
            contentIntent = PendingIntent.getActivity(context,0,mIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        myNotify.contentIntent = contentIntent;
        // Posting again with the same notificationId replaces the earlier notification.
        nm.notify(notificationId, myNotify);
    }
}
