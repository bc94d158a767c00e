/*
 * Posts a comment or a reply on a background thread and reports the outcome to a Handler. The
 * constructor taking a CommentDetailData marks the post as a reply and sends that comment's name,
 * avatar, id and map. The other constructor sends the current user's name and
 * SubmitRecord.userHeadUrl. run posts a message with what 100, and arg1 is 1 on status 1 and 2
 * otherwise.
 */
package com.nornenix.lifecalendar.daysister;

import android.os.Handler;
import android.os.Message;

import com.nornenix.lifecalendar.activity.weather.share.DayWholeSituation;
import com.nornenix.lifecalendar.daylife.model.SubmitRecord;

/**
 * 发表评论.
 */
public class SendSisterDiscuss extends Thread {
	private Handler mHandler;
	private DayWholeSituation whole;
	private CommentDetailData commentsData;
	private boolean answer;
	private String content;
	private String rid;
	
	
	
	
	public SendSisterDiscuss(DayWholeSituation whole,
			CommentDetailData commentsData, String rid, String content,Handler mHandler) {
		super();
		this.whole = whole;
		this.commentsData = commentsData;
		this.rid = rid;
		this.content = content;
		this.mHandler = mHandler;
		answer = true;
	}

	public SendSisterDiscuss(DayWholeSituation whole,
			String rid, String content,Handler mHandler) {
		super();
		this.whole = whole;
		this.rid = rid;
		this.content = content;
		this.mHandler = mHandler;
	}


	@Override
	public void run() {
		DayDownloadStatus data = null;
		if(answer){
			data = DaySisterDownLoadCollection.comment(whole.getUserType(), Long.valueOf(whole.getUid()), rid, commentsData.uname,commentsData.uhead,  content,  commentsData.cmtid,  commentsData.cmtmap);
		} else {
			data = DaySisterDownLoadCollection.comment(whole.getUserType(), Long.valueOf(whole.getUid()), rid, whole.getUname(), SubmitRecord.userHeadUrl, content);
		}

		Message msg = new Message();
		msg.what = 100;
		// A null result from a failed request or an unreadable reply counts as failure, the same
		// as any status other than 1.
		if(data != null && data.status == 1){
			msg.arg1 = 1;//发表评论：成功
		} else {
			msg.arg1 = 2;//发表评论：失败
		}

		mHandler.sendMessage(msg);
		// This thread was built with no Runnable target, so Thread.run does nothing here.
		super.run();
	}
	
}
