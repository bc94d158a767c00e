/*
 * Submits a comment on a record through DayLifeAPI and reports the outcome to a Handler. The
 * constructor captures the record, an optional target comment, the text, and the current user's
 * id, type and name. SendSubmitComment builds a SubmitComment from these and the record's first
 * media URL. When the server answers status 1, it clears the record's comment list, refetches the
 * record's comments and refills the list, so the passed-in result object is changed in place.
 * Messages with what 14 carry the submit result, and what 13 carries the refreshed comment list.
 */
package com.nornenix.lifecalendar.activity.daylife;

import com.nornenix.lifecalendar.activity.weather.share.DayWholeSituation;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.nornenix.lifecalendar.model.daylife.CommentRecor;
import com.nornenix.lifecalendar.daylife.model.DayRequestRecordResult;
import com.nornenix.lifecalendar.model.daylife.RequestRecordCommentResult;
import com.nornenix.lifecalendar.model.daylife.SubmitComment;
import com.nornenix.lifecalendar.daylife.model.SubmitRecord;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.UserUtil;
import com.nornenix.riliframwork.logic.DayLifeAPI;
import com.nornenix.riliframwork.logic.DayLifeAPI_Util;
import com.nornenix.riliframwork.logic.daylife.DayLifeResult;
import com.nornenix.riliframwork.utils.LogUtil;

public class DayLoadThreadSendCommentThread {
    private Context context;
    private Handler mHandler;
    /**
     * Optional comment whose uid, ut, uname and uhead fill the target fields of the request; when
     * null, 0, 0 and empty strings are sent instead.
     */
    private CommentRecor commentData;
    /**
     * Record being commented on: its rid, ut, uid, uname, uhead and first media resurl go into the
     * request, and its comment list and comment count are rewritten after a successful submit.
     */
    private DayRequestRecordResult result;
    private long userId;
    private int ut;
    private String userName;
    private String content;
    /**
     * Passed back as arg1 of the what-14 message on the success path; the constructor without an
     * index leaves it 0.
     */
    private int index;

    /**
     * Same as the index-taking constructor except that index stays 0.
     */
    public DayLoadThreadSendCommentThread(
            DayRequestRecordResult result,
            Context context, CommentRecor commentData, String conmment,
            Handler handler) {
        this.result = result;
        this.commentData = commentData;
        this.mHandler = handler;
        this.context = context;
        this.content = conmment;
        // A failure reading the user's id, type or name is logged and swallowed; any field not yet
        // read keeps 0 or null, and the submit later goes out with those values.
        try {
            userId = UserUtil.getDaylifeUserID(context);
            ut = UserUtil.getDaylifeUserType(context);
            userName = UserUtil.getUserName(context);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
        }
    }

    public DayLoadThreadSendCommentThread(
            DayRequestRecordResult result,
            Context context, CommentRecor commentData, String conmment,
            int index, Handler handler) {
        this.result = result;
        this.commentData = commentData;
        this.mHandler = handler;
        this.context = context;
        this.content = conmment;
        this.index = index;
        try {
            userId = UserUtil.getDaylifeUserID(context);
            ut = UserUtil.getDaylifeUserType(context);
            userName = UserUtil.getUserName(context);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
        }
    }

    public void SendSubmitComment() {
        // Nothing is sent and no message is posted when the record is missing or has no media,
        // because the request reads get(0) of the media array.
        if (result == null || result.getMediaarray() == null || result.getMediaarray().size() <= 0) {
            return;
        }
        try {
            SubmitComment comment;
            if (commentData != null) {
                comment = new SubmitComment(result.rid, result.ut,
                        result.uid, result.uname, result.uhead, ut, userId,
                        userName, SubmitRecord.userHeadUrl, commentData.uid, commentData.ut,
                        commentData.uname, commentData.uhead,
                        result.getMediaarray().get(0).getResurl(), content.trim());

            } else {
                comment = new SubmitComment(result.rid, result.ut,
                        result.uid, result.uname, result.uhead, ut, userId,
                        userName, SubmitRecord.userHeadUrl, 0, 0,
                        "", "", result.getMediaarray().get(0).getResurl(),
                        content.trim());
            }
            // Both outcomes post what 14. Success forwards the server's SubmitBaseResult with
            // index in arg1, while Failed wraps statusCode and msg in a new SubmitBaseResult.
            DayLifeAPI.submitUserComment(comment, new
                    DayLifeResult<DayLifeAPI_Util.SubmitBaseResult>() {
                        @Override
                        public void Success(DayLifeAPI_Util.SubmitBaseResult result) {
                            if (mHandler != null) {
                                Message msg = new Message();
                                msg.what = 14;
                                msg.obj = result;
                                msg.arg1 = index;
                                mHandler.sendMessage(msg);
                                // The comment refresh runs only when a handler exists and status
                                // is 1, because its completion is reported through mHandler.
                                if (result != null && result.status == 1) {
                                    DayWholeSituation data = DayWholeSituation
                                            .getInstance();
                                    // The uid from DayWholeSituation is sent with the record's rid
                                    // to fetch the comment list.
                                    Long uid = data.getUid();
                                    try {
                                        // The qualified this.result is needed because the callback
                                        // parameter named result shadows the field. The list is
                                        // cleared before the fetch and refilled only in Success,
                                        // and Failed does nothing, so a failed fetch leaves it
                                        // empty.
                                        DayLoadThreadSendCommentThread.this.result
                                                .getCmtarray().clear();
                                        DayLifeAPI.getUserRecordComment(DayLoadThreadSendCommentThread.this.result.rid,
                                                uid, 1, 200,
                                                new DayLifeResult<RequestRecordCommentResult>() {
                                                    @Override
                                                    public void Success(
                                                            RequestRecordCommentResult commentList) {
                                                        for (int i = 0; i < commentList.cmtarray.length; i++) {
                                                            DayLoadThreadSendCommentThread.this.result
                                                                    .getCmtarray().add(
                                                                    commentList.cmtarray[i]);
                                                        }
                                                        // The count is replaced by the number fetched; for
                                                        // example, 7 returned comments set comment to 7
                                                        // whatever it was before.
                                                        DayLoadThreadSendCommentThread.this.result.comment = commentList.cmtarray.length;
                                                        // 通知发送评论成功
                                                        Message msg = new Message();
                                                        msg.what = 13;
                                                        msg.obj = commentList;
                                                        mHandler.sendMessage(msg);
                                                    }

                                                    @Override
                                                    public void Failed(
                                                            int statusCode,
                                                            String msg) {
                                                    }
                                                });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
                                    }
                                }
                            }
                        }

                        @Override
                        public void Failed(int statusCode, String msg) {
                            // No arg1 is set here, so the receiver gets index only on the success
                            // path.
                            DayLifeAPI_Util.SubmitBaseResult result = new DayLifeAPI_Util.SubmitBaseResult();
                            result.errorcode = statusCode;
                            result.errortext = msg;
                            Message msgs = new Message();
                            msgs.what = 14;
                            msgs.obj = result;
                            mHandler.sendMessage(msgs);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
        }

    }

}
