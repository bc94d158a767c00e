/*
 * Handles taps on the month widget, using the static yearNumber and monthNumber fields on
 * WidgetMonthUpdateService as the month on display. A monthNumber extra of 99 steps back one month
 * and 101 steps forward, wrapping the year, and both then start WidgetMonthUpdateService to
 * redraw. A value of 100 opens the app with the widget's bundle.
 */
package com.nornenix.lifecalendar.service.widget;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.nornenix.lifecalendar.activity.SplashActivity;
import com.nornenix.lifecalendar.manager.AppManager;
import com.nornenix.lifecalendar.util.SPUtil;

import java.util.Calendar;

public class WidgetMonthBufferService extends Service {
    public WidgetMonthBufferService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        Intent updateIntent = new Intent(this, WidgetMonthUpdateService.class);
        int number = intent.getIntExtra("monthNumber", 0);
        Calendar calendar = Calendar.getInstance();
        // Zero marks these fields as unset, so the first tap fills them from today's date; MONTH
        // is zero-based, hence the added one.
        if (WidgetMonthUpdateService.yearNumber == 0) {
            WidgetMonthUpdateService.yearNumber = calendar.get(Calendar.YEAR);
        }
        if (WidgetMonthUpdateService.monthNumber == 0) {
            WidgetMonthUpdateService.monthNumber = calendar.get(Calendar.MONTH)+1;
        }
        if (number == 99) {
            WidgetMonthUpdateService.monthNumber--;
            // Wrapping works in both directions: from month 1 of year Y, 99 gives month 12 of year
            // Y-1, and from month 12, 101 gives month 1 of Y+1.
            if (WidgetMonthUpdateService.monthNumber<=0) {
                WidgetMonthUpdateService.monthNumber = 12;
                WidgetMonthUpdateService.yearNumber--;
            }
        } else if (number == 101) {
            WidgetMonthUpdateService.monthNumber++;
            if (WidgetMonthUpdateService.monthNumber>=13) {
                WidgetMonthUpdateService.monthNumber = 1;
                WidgetMonthUpdateService.yearNumber += 1;
            }
        } else if (number == 100){
            //  启动新页面
            Intent sitenceIntent = new Intent(this, SplashActivity.class);
            sitenceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // With no activity on top, the bundle goes on the splash intent and from_widget is
            // stored. Otherwise the bundle is broadcast to the running app. The splash activity
            // starts in both cases.
            if(AppManager.getInstance().getTopActivity() == null){
                sitenceIntent.putExtra("widgetBundle",intent.getBundleExtra("widgetBundle"));
                SPUtil.putBoolean(this, "from_widget", true);
            } else {
                Intent toActivityIntent = new Intent("android.action.widget.month.to.activity");
                toActivityIntent.putExtra("widgetBundle", intent.getBundleExtra("widgetBundle"));
                sendBroadcast(toActivityIntent);
            }

            getApplication().startActivity(sitenceIntent);
        }
        // Only the navigation values trigger a redraw, so 100 and unknown values leave the shown
        // month unchanged.
        if (number == 99||number==101) {
            startService(updateIntent);
        }
        stopSelf(startId);

        return super.onStartCommand(intent, flags, startId);
    }
}
