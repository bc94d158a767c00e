/*
 * Submits a report for one record on a new background thread and sends the result to the caller's
 * Handler. The message has what 26, arg1 1 on success or 0 on failure, and arg2 set to the index
 * given at construction. Each start call spawns a separate thread.
 */
package com.nornenix.lifecalendar.activity.weather.share;

import android.os.Handler;
import android.os.Message;

import com.nornenix.lifecalendar.daylife.SubmitRecordUtil;
import com.nornenix.lifecalendar.daylife.model.SubmitBaseResult;
import com.nornenix.lifecalendar.model.daylife.SubmitReport;
import com.nornenix.lifecalendar.log.LogUtil;

public class DayReportThread {
    private Handler mHandler;
    private String recordId;
    private int index;

    public DayReportThread(String recordId, int index, Handler mHandler) {
        this.recordId = recordId;
        this.mHandler = mHandler;
        this.index = index;
    }

    public void start() {

        Thread thread = new Thread() {
            public void run() {
                SubmitReport submitReport = new SubmitReport(recordId);
                SubmitBaseResult sResult = null;
                try {
                    // An exception leaves sResult null, which the check below treats as a failure.
                    sResult = SubmitRecordUtil.submitUserReport(submitReport);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message message = new Message();
                message.what = 26;
                // Success needs a non-null result whose status is exactly 1; any other status
                // sends arg1 0.
                if (sResult != null && sResult.status == 1) {
                    message.arg1 = 1;
                    message.arg2 = index;
                    mHandler.sendMessage(message);
                    LogUtil.i("test", "test report=" + sResult.errortext);
                } else {
                    message.arg1 = 0;
                    message.arg2 = index;
                    mHandler.sendMessage(message);
                }
                super.run();
            }
        };
        thread.start();
    }
}
