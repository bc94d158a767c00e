/*
 * Submits a comment on a day-life record from a background thread and reports the outcome to a
 * Handler. Each constructor stores the record, an optional replied-to comment, the text and the
 * list position, and reads the current user's id, type and name. start runs SendSubmitComment on
 * mThread. The comment refers to the resource URL of the record's first media item, and with no
 * commentData the reply fields are zero or empty. The outcome goes to the handler as message 14,
 * and a successful submit also starts DayDownLoadComment.
 */
package com.nornenix.lifecalendar.activity.weather.share;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.nornenix.lifecalendar.daylife.DayLifeBaseUtil;
import com.nornenix.lifecalendar.daylife.SubmitRecordUtil;
import com.nornenix.lifecalendar.daylife.model.CommentRecor;
import com.nornenix.lifecalendar.daylife.model.DayMedia;
import com.nornenix.lifecalendar.daylife.model.DayRequestRecordResult;
import com.nornenix.lifecalendar.daylife.model.SubmitBaseResult;
import com.nornenix.lifecalendar.daylife.model.SubmitComment;
import com.nornenix.lifecalendar.daylife.model.SubmitRecord;

/**
 * 向服务器提交评论内容
 *
 */
public class DayLoadThreadSendCommentThread {
    private DayRequestRecordResult result;
    private CommentRecor commentData;
    private Handler mHandler;
    private Context context;
    /**
     * Echoed back in arg1 of message 14 so the receiver can match the result to an item. It is 0
     * when the shorter constructor is used.
     */
    private int index;
    private String content;
    private long userId;// 当前用户的ID
    private int ut;// 当前用户的登录类型
    private String userName;// 当前用户的昵称

    public DayLoadThreadSendCommentThread(DayRequestRecordResult result,
                                          Context context, CommentRecor commentData, String content,
                                          int index, Handler mHandler) {
        super();
        this.result = result;
        this.commentData = commentData;
        this.mHandler = mHandler;
        this.context = context;
        this.content = content;
        this.index = index;
        // If reading the user info fails, the error is printed and userId, ut and userName keep
        // the defaults 0, 0 and null.
        try{
            userId = DayLifeBaseUtil.getDaylifeUserID(context);
            ut = DayLifeBaseUtil.getDaylifeUserType(context);
            userName = DayLifeBaseUtil.getUserName(context);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DayLoadThreadSendCommentThread(DayRequestRecordResult result,
                                          Context context, CommentRecor commentData, String content, Handler mHandler) {
        super();
        this.result = result;
        this.commentData = commentData;
        this.mHandler = mHandler;
        this.context = context;
        this.content = content;
        try{
            userId = DayLifeBaseUtil.getDaylifeUserID(context);
            ut = DayLifeBaseUtil.getDaylifeUserType(context);
            userName = DayLifeBaseUtil.getUserName(context);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each instance has one thread, so start may be called only once; a second Thread.start throws
     * IllegalThreadStateException.
     */
    private Thread mThread = new Thread() {
        @Override
        public void run() {
            SendSubmitComment();
            super.run();
        }
    };

    public void start() {
        mThread.start();
    }

    private void SendSubmitComment() {
        // When the record is null or has no media, nothing is sent and no message is posted.
        if (result != null && result.getMediaarray() != null
                &&result.getMediaarray().size()>0) {
            SubmitComment submitComment;
            SubmitBaseResult basereturn = null;
            try {
                if (commentData != null) {
                    submitComment = new SubmitComment(result.rid, result.ut,
                            result.uid, result.uname, result.uhead, ut, userId, userName,
                            SubmitRecord.userHeadUrl, commentData.uid,
                            commentData.ut, commentData.uname, commentData.uhead,
                            ((DayMedia) result.getMediaarray().get(0)).getResurl(),
                            content.trim());
                } else {
                    submitComment = new SubmitComment(result.rid, result.ut,
                            result.uid, result.uname, result.uhead, ut, userId, userName,
                            SubmitRecord.userHeadUrl, 0L, 0, "", "",
                            ((DayMedia) result.getMediaarray().get(0)).getResurl(),
                            content.trim());
                }
                // Any exception, including a NullPointerException from a null content inside the
                // try, leaves basereturn null.
                basereturn = SubmitRecordUtil.submitUserComment(submitComment);
            } catch (Exception e) {
                basereturn = null;
                e.printStackTrace();
            }
            // A message is sent on failure too, with a null obj, unless mHandler is null.
            if (mHandler != null) {
                Message msg = new Message();
                msg.what = 14;
                msg.obj = basereturn;
                msg.arg1 = index;
                // Status 1 means success. The comment reload is started before the result message
                // is sent.
                if (basereturn != null && basereturn.status == 1) {
                    new DayDownLoadComment(result, 1,
                            200, mHandler).start();
                }
                mHandler.sendMessage(msg);
            }
        }
    }
}
