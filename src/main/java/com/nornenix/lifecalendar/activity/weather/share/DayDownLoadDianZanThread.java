/*
 * Submits a like or unlike of one record on a background thread and reports the outcome through a
 * Handler. The constructor reads the current user and the mode. start launches the thread only
 * when the static inDianZaning is -1. downloadTianzan sends the request, and setResult updates the
 * shared result object, resets the flag and posts a message. refreshDianZan then applies that
 * message's result to the matching list item.
 */
package com.nornenix.lifecalendar.activity.weather.share;

import com.nornenix.lifecalendar.activity.daylife.DayBaseActivity;
import com.nornenix.lifecalendar.view.DayCityMainItem;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.nornenix.lifecalendar.daylife.DayLifeBaseUtil;
import com.nornenix.lifecalendar.daylife.SubmitRecordUtil;
import com.nornenix.lifecalendar.daylife.model.DayRequestRecordResult;
import com.nornenix.lifecalendar.daylife.model.SubmitBaseResult;
import com.nornenix.lifecalendar.daylife.model.SubmitParise;
import com.nornenix.lifecalendar.daylife.model.SubmitRecord;

public class DayDownLoadDianZanThread {
	private String TAG = "DayDownLoadDianZanThread";
	private int index;//在界面中的索引
	/**
	 * Shared by all instances. While it holds a mode, start on any other instance does nothing.
	 * setResult resets it through clearStatus once a message is posted.
	 */
	private static int inDianZaning = -1;//正在进行的点赞操作模式，-1表示空闲
	private DayRequestRecordResult result;//此地点信息的结果数据
	private int ut,mode;
	private long userId;
	private String userName;
	private Handler mHandler;
	public DayDownLoadDianZanThread(int index,DayRequestRecordResult result,Context mContext,int mode,Handler mHandler){
		this.index = index;
		this.result = result;
		this.mHandler = mHandler;
		try {
			userId = DayLifeBaseUtil.getDaylifeUserID(mContext);
			ut = DayLifeBaseUtil.getDaylifeUserType(mContext);
			userName = DayLifeBaseUtil.getUserName(mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// For a record already liked (islike 1), mode keeps its default 0. run then takes the
		// unlike path, whatever mode was passed in.
		if(result.islike != 1){
			this.mode = mode;
		}
	}
	/**刷新点赞信息
	 * @param mContext
	 * @param mode操作模式
	 * @param index子元素索引
	 * @param result此地点信息的点赞情况
	 * @param day_scroll_linear 放置子元素的布局
	 */
	public static void refreshDianZan(Context mContext,int mode,int index,DayRequestRecordResult result,LinearLayout day_scroll_linear){
		DayCityMainItem view = (DayCityMainItem) day_scroll_linear.getChildAt(index);
		if(view == null || result == null){
			return;
		}
		// Only the success codes 8 and 10 change the item. The failure codes 9 and 11 leave it as
		// it was.
		switch (mode) {
		case 8://点赞成功
			view.setResultData(result);
			view.setDianZan(result.like);
			view.praiseStatusChange(1);
			DayBaseActivity.checkDataAndSendBroad(mContext,result);
			break;
			
		case 10://取消点赞成功
			view.setResultData(result);
			view.setDianZan(result.like);
			view.praiseStatusChange(0);
			DayBaseActivity.checkDataAndSendBroad(mContext,result);
			break;
		}
	}
	
	/**
	 * 清除点赞状态
	 */
	public static void clearStatus(){
		inDianZaning = -1;
	}
	
	/**
	 * 开始点赞操作
	 */
	public void start(){
		// The thread object is created with the instance, so each instance can be started only
		// once. A second start after the flag was cleared would throw IllegalThreadStateException.
		if(inDianZaning == -1){
			inDianZaning = mode;
			mThread.start();
		}
	}
	
	private Thread mThread = new Thread(){
		@Override
		public void run() {
			if(mode == 6){//执行点赞操作
				downloadTianzan(1,index);//点赞-->1, 取消-->2
			}else{
				downloadTianzan(2,index);
			}
			super.run();
		}
	};
	
	/**提交点赞或取消点赞
	 * @param isTianZan 点赞或是取消点赞
	 * @param index 此条信息的索引
	 */
	private void downloadTianzan(int isTianZan,int index){
		boolean no_more;
		// Runs at most twice. A 602 on a like turns the request into an unlike (mode 7, flag 2),
		// and setResult in unlike mode always returns false.
		do{
			try {
				// The request carries the record owner's fields, the current user's fields and the
				// url of the first media item. Any exception here goes to the catch and is
				// reported as status -1.
				SubmitParise mSubmitParise = new SubmitParise(result.rid,result.ut,result.uid,result.uname,
						SubmitRecord.userHeadUrl,ut,userId,userName,SubmitRecord.userHeadUrl,isTianZan,result.getMediaarray().get(0).resurl);
				SubmitBaseResult res =SubmitRecordUtil.submitUserParise(mSubmitParise);
				if(res!=null){
					no_more = setResult(res.status,mode,res.errorcode);
				}else{
					no_more = setResult(-1,mode,0);
				}
			} catch (Exception e) {
				e.printStackTrace();
				no_more = setResult(-1,mode,0);
			}
			//返回602时改为取消点赞再提交一次
			if(no_more){
				mode = 7;
				isTianZan = 2;
			}
		}while(no_more);
	}
	
	/**
	 * Returns true only for errorcode 602 on a like; it then neither posts nor clears the flag, so
	 * the caller retries as an unlike. Every other outcome posts what 8 or 9 (like) or 10 or 11
	 * (unlike), with arg1 set to the index and obj to the updated result.
	 */
	private boolean setResult(int status,int mode,int errorcode){
		if(mode == 6){//点赞操作
			Message msg = new Message();
			if(status == 1){
				result.like ++;
				result.islike = 1;
				msg.what = 8;
				msg.arg1 = this.index;
			}else if(errorcode==602){
				return true;
			}
			else{
				msg.what = 9;
				msg.arg1 = this.index;
			}
			clearStatus();
			msg.obj = result;
			mHandler.sendMessage(msg);
		}else{//取消点赞操作
			Message msg = new Message();
			if(status == 1){
				result.like --;
				// Clamps the count, so an unlike at like 0 leaves 0 instead of -1.
				if(result.like < 0){
					result.like =0;
				}
				result.islike = 0;
				msg.what = 10;
				msg.arg1 = this.index;
			}else{
				msg.what = 11;
				msg.arg1 = this.index;
			}
			clearStatus();
			msg.obj = result;
			mHandler.sendMessage(msg);
		}
		return false;
	}
}
