/*
 * Downloads one page of comments for a record on a worker thread and copies them into the record's
 * comment list. It then sends the Handler message what 13 carrying the RequestRecordCommentResult,
 * which is null when getUserRecordComment throws. The user id comes from
 * DayWholeSituation.getInstance().getUid().
 */
package com.nornenix.lifecalendar.activity.weather.share;

import android.os.Handler;
import android.os.Message;

import com.nornenix.lifecalendar.daylife.RecordViewUtil;
import com.nornenix.lifecalendar.daylife.model.DayRequestRecordResult;
import com.nornenix.lifecalendar.model.daylife.RequestRecordCommentResult;

/**
 * 下载记录的评论
 */
public class DayDownLoadComment {
	
	private Handler mHandler;
	private DayRequestRecordResult result ;
	private int page;
	private int pageSize;
	 private Thread mThread = new Thread(){
	        @Override
	        public void run() {
	        	downLoadRecordAll(result);
	            super.run();
	        }
		};
		
	public DayDownLoadComment(DayRequestRecordResult result,int page,int pagesize,Handler mHandler){
		this.result = result;
		this.page = page;
		this.mHandler = mHandler;
		this.pageSize = pagesize ;
	}
	
	public void start(){
		mThread.start();
	}
	
	private void downLoadRecordAll(DayRequestRecordResult result){
		DayWholeSituation data = DayWholeSituation.getInstance();
		Long uid = data.getUid();
		RequestRecordCommentResult commentResult  = null;
		try {
			// The list is cleared before the request, so after a failure it stays empty. The
			// record is changed on the worker thread.
			result.getCmtarray().clear();
			commentResult = RecordViewUtil.getUserRecordComment(result.rid, uid, page,pageSize);
			for(int i = 0 ; i<commentResult.cmtarray.length;i++){
				result.getCmtarray().add(commentResult.cmtarray[i]);
			}
			// comment becomes the size of this page; for example, 5 fetched comments set it to 5.
			result.comment = commentResult.cmtarray.length;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mHandler != null) {
			Message msg = new Message();
			msg.what = 13;
			msg.obj = commentResult;
			mHandler.sendMessage(msg);
		}
	}
}
