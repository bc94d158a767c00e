/*
 * Reports one record id through DayLifeAPI and posts the outcome to a Handler as a single message
 * with what 26. arg1 is 1 only when the server answers status 1, and arg2 always carries the index
 * given to the constructor.
 */
package com.nornenix.lifecalendar.activity.daylife;

import android.os.Handler;
import android.os.Message;

import com.nornenix.lifecalendar.model.daylife.SubmitReport;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.riliframwork.logic.DayLifeAPI;
import com.nornenix.riliframwork.logic.DayLifeAPI_Util;
import com.nornenix.riliframwork.logic.daylife.DayLifeResult;
import com.nornenix.riliframwork.utils.LogUtil;

public class DayReportThread {
    private Handler mHandler;
    private String recordId;
    private int index;

    public DayReportThread(String recordId, int index, Handler handler) {
        this.recordId = recordId;
        this.mHandler = handler;
        this.index = index;
    }

    public void submitUserReport() {
        // The message is built before the call and completed inside whichever callback runs, which
        // is why it is final.
        final SubmitReport report = new SubmitReport(recordId);
        final Message msg = new Message();
        msg.what = 26;
        try {
            DayLifeAPI.submitUserReport(report,
                    new DayLifeResult<DayLifeAPI_Util.SubmitBaseResult>() {
                        @Override
                        public void Success(DayLifeAPI_Util.SubmitBaseResult result) {
                            // A null result or any status other than 1 counts as a rejected report
                            // and sends arg1 = 0.
                            if (result != null && 1 == result.status) {
                                msg.arg1 = 1;
                                msg.arg2 = index;
                                mHandler.sendMessage(msg);
                                LogUtil.i("test", "test report=" + result.errortext);
                            } else {
                                msg.arg1 = 0;
                                msg.arg2 = index;
                                mHandler.sendMessage(msg);
                            }
                        }

                        @Override
                        public void Failed(int statusCode, String msg2) {
                            // A network failure sends arg1 = 0, the same value as a rejected
                            // report.
                            msg.arg1 = 0;
                            msg.arg2 = index;
                            mHandler.sendMessage(msg);
                            LogUtil.i("test", "test report=" + msg2);
                        }
                    });
        } catch (Exception e) {
            // If the call itself throws, the error is logged and no message is posted.
            e.printStackTrace();
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
        }
    }
}
