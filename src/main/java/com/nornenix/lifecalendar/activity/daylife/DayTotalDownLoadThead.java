/*
 * Loads the record totals for one user on a background thread and posts the parsed DayLifeTotal to
 * a Handler as what 106. Unlike DaySpecialDownLoadPageThread, nothing is posted when status is not
 * 1 or when the request throws, so the receiver hears only about success.
 */
package com.nornenix.lifecalendar.activity.daylife;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.nornenix.lifecalendar.model.daylife.DayLifeTotal;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.UserUtil;
import com.nornenix.riliframwork.logic.DayLifeAPI;
import com.nornenix.riliframwork.utils.JSONDecoder;
import com.nornenix.riliframwork.utils.LogUtil;

import org.json.JSONObject;

public class DayTotalDownLoadThead {
    private Handler mHandler;
    private int ut;
    private long userID;
    /**
     * Built with the instance, so start can be called only once.
     */
    private Thread dayTotal = new Thread() {

        @Override
        public void run() {
            dayTotalCount();
            super.run();
        }
    };

    public DayTotalDownLoadThead(Context context, Handler handler, long userID) {
        this.userID = userID;
        // The user type is read from UserUtil at construction, while the user id comes from the
        // caller.
        this.ut = UserUtil.getDaylifeUserType(context);
        this.mHandler = handler;
    }

    public void start() {
        dayTotal.start();
    }

    private void dayTotalCount() {
        try {
            JSONObject Result = DayLifeAPI
                    .getDayTotalRecord(userID, ut);
            DayLifeTotal dayLifeTotal = (DayLifeTotal) JSONDecoder
                    .jsonToObject(Result.toString(), DayLifeTotal.class);
            if (null != dayLifeTotal && dayLifeTotal.getStatus() == 1) {
                Message msg = new Message();
                msg.what = 106;
                msg.obj = dayLifeTotal;
                mHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
        }
    }
}
