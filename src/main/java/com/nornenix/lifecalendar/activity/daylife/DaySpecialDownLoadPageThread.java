/*
 * Fetches one page of special topics on a background thread and reports to a Handler. It posts
 * what 0 with the parsed SpecialTopicBean when status is 1. Otherwise it posts an empty what 1,
 * including when the request or parsing throws.
 */
package com.nornenix.lifecalendar.activity.daylife;

import android.os.Handler;
import android.os.Message;

import com.google.gson.reflect.TypeToken;
import com.nornenix.lifecalendar.model.daylife.SpecialTopicBean;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.riliframwork.logic.DayLifeAPI;
import com.nornenix.riliframwork.utils.JSONDecoder;
import com.nornenix.riliframwork.utils.LogUtil;

import org.json.JSONObject;

public class DaySpecialDownLoadPageThread {
    private Handler mHandler;
    private int pageIndex;


    public DaySpecialDownLoadPageThread(Handler handler, int pageIndex) {
        mHandler = handler;
        this.pageIndex = pageIndex;
    }

    /**
     * The thread is created together with the object, so start can be called only once per
     * instance; a second call throws IllegalThreadStateException.
     */
    private Thread downLoad_Thread = new Thread() {

        @Override
        public void run() {
            downloadPage();
            super.run();
        }
    };


    public void start() {
        downLoad_Thread.start();
    }

    private void downloadPage() {
        try {
            JSONObject Result = DayLifeAPI
                    .getSpecialTopics(pageIndex);
            // The response JSON is turned into text and decoded with a TypeToken; a null bean is
            // treated the same as a status other than 1.
            SpecialTopicBean specialTopicBean = (SpecialTopicBean) JSONDecoder
                    .jsonToObject(Result.toString(), new TypeToken<SpecialTopicBean>() {
                    }.getType());
            if (specialTopicBean != null && specialTopicBean.status == 1) {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = specialTopicBean;
                mHandler.sendMessage(msg);
            } else {
                mHandler.sendEmptyMessage(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
            mHandler.sendEmptyMessage(1);
        }
    }

}
