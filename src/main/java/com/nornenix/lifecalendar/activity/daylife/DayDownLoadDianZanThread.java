/*
 * Submits a like or an unlike for one record and reports the outcome to a Handler. A static
 * inDianZaning gate lets only one submission run at a time across all instances. Success changes
 * the record's like count and islike in place. The record goes out as obj with arg1 as the list
 * index. Message 8 means liked, 9 like failed, 10 unliked and 11 unlike failed. refreshDianZan
 * applies messages 8 and 10 to the matching list item.
 */
package com.nornenix.lifecalendar.activity.daylife;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.nornenix.lifecalendar.model.daylife.DayMedia;
import com.nornenix.lifecalendar.model.daylife.DayRequestRecordResult;
import com.nornenix.lifecalendar.model.daylife.SubmitParise;
import com.nornenix.lifecalendar.model.daylife.SubmitRecord;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.UserUtil;
import com.nornenix.lifecalendar.view.DayCityMainItem;
import com.nornenix.riliframwork.logic.DayLifeAPI;
import com.nornenix.riliframwork.logic.DayLifeAPI_Util;
import com.nornenix.riliframwork.logic.daylife.DayLifeResult;
import com.nornenix.riliframwork.utils.LogUtil;

public class DayDownLoadDianZanThread {
	private String TAG = "DayDownLoadDianZanThread" ;
	
	private int ut ;
	private long userId;
	private String userName;
	private int index ;
	private int mode ;
	
	private Handler mHandler ;
	private DayRequestRecordResult result ;
	
	/**
	 * Holds the mode of the submission in progress, or -1 when idle. It is reset only through
	 * clearStatus.
	 */
	private static int inDianZaning = -1 ;
	boolean no_more = false ;
	
	public DayDownLoadDianZanThread(int index ,DayRequestRecordResult result, Context mContext ,int mode, Handler Handler) {
		this.index = index ;
		this.result = result ;
		this.mHandler = Handler ;
		
		try {
			userId = UserUtil.getDaylifeUserID(mContext);
			ut = UserUtil.getDaylifeUserType(mContext);
			userName=UserUtil.getUserName(mContext);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e) ,false);
		}
		
		// mode stays 0 for a record already liked. downloadTianzan then takes the unlike path, so
		// a request for mode 6 on a liked record becomes an unlike.
		if(result.islike != 1){
			this.mode = mode ;
		}
	}
	
	/**
	 * 点赞刷新
	 * @param mContext
	 * @param flag
	 * @param index
	 * @param result
	 * @param day_scroll_linear
	 */
	public static void refreshDianZan(Context mContext , int flag, int index , DayRequestRecordResult result,LinearLayout day_scroll_linear) {
		// The child at index is cast to DayCityMainItem, so the layout must hold only such items
		// in list order.
		DayCityMainItem view = ((DayCityMainItem) day_scroll_linear.getChildAt(index));

		if (view != null && result != null ) {
			switch (flag) {
				case 8 :
					view.setResultData(result) ;
					view.setDianZan(result.like);
					view.praiseStatusChange(1);
					DayBaseActivity.checkDataAndSendBroad(mContext,result);
		        	break;
		        case 10 :
		        	view.setResultData(result) ;
		        	view.setDianZan(result.like);
		        	view.praiseStatusChange(0);
					DayBaseActivity.checkDataAndSendBroad(mContext,result);
		        	break;
		        default:
		        	break;
			}
		}
	}

	public static void clearStatus() {
		inDianZaning = -1 ; 
	}
	
	public void start() {
		
		// A call made while another submission holds the gate is silently dropped.
		if(inDianZaning == -1){
			inDianZaning = mode ;
			downloadTianzan() ;
		}
	
	}
	
	private void downloadTianzan(){
		
		
		// Only mode 6 sends a like (m=1). Every other mode, including 0, sends an unlike (m=2).
		if (mode == 6) {
			downloadTianzan(1 , index) ;
		} else {
			downloadTianzan(2 , index) ;
		}
		
	}

	private void downloadTianzan(int m ,int index) {
		
		do {
			no_more = false ;
			
			try {
				SubmitParise parise = new SubmitParise(result.rid,result.ut, result.uid, result.uname,
						SubmitRecord.userHeadUrl, ut, userId, userName,
						SubmitRecord.userHeadUrl, m,
						((DayMedia) result.getMediaarray().get(0)).resurl);

				DayLifeAPI.submitUserParise(parise, new DayLifeResult<DayLifeAPI_Util.SubmitBaseResult>() {
					@Override
					public void Success(DayLifeAPI_Util.SubmitBaseResult res) {
						if (res != null) {
							no_more= setResult(res.status , mode , res.errorcode);
						} else {
							no_more= setResult(-1, mode, 0);
						}
					}

					@Override
					public void Failed(int errorCode, String errorText) {
						no_more= setResult(-1, mode, 0);
					}
				});

			} catch (Exception e) {
				e.printStackTrace() ;
				LogUtil.writeLogToFile(TUtil.ExceptionToString(e) ,false);
				no_more= setResult(-1, mode, 0);
			}
			
			// setResult returns true only for a mode 6 like rejected with error 602. The retry
			// switches mode to 7, whose branch never returns true, so the loop repeats at most
			// once.
			if(no_more){
				// 已点过赞时改为取消点赞重新提交
				mode = 7;
				m = 2;
			}
			
		}while(no_more);
		
	}
	
	/**
	 * 处理点赞结果并通知界面
	 * @param status
	 * @param mode 
	 * @param errorcode 
	 * @return true表示需要改为取消点赞重新提交
	 */
	private boolean setResult(int status, int mode, int errorcode) {
		// Any mode other than 6 is handled as an unlike result.
		if (mode == 6) {

			Message msg = new Message();
			if (status == 1) {
				result.like += 1;
				result.islike = 1 ;
				msg.what = 8 ;
				msg.arg1 = index ;
			} else {
				if (errorcode == 602) {
					// 已经点过赞了
					return true;
				}
				msg.what = 9 ;
				msg.arg1 = index ;
			}
			
			// Releasing the gate before sending lets the UI start another submission once it
			// receives the message.
			clearStatus();
			msg.obj = result ;
			mHandler.sendMessage(msg) ;
			
		} else {
			
			Message msg = new Message();
			if (status == 1) {
				result.like-- ;
				// The count never goes below zero. For example, a like count of 0 that is unliked
				// stays 0.
				if(result.like < 0){
					result.like = 0;
				}
				
				result.islike = 0 ;
				msg.what = 10 ;
				msg.arg1 = index ;
			} else {
				msg.what = 11 ;
				msg.arg1 = index ;
			}
			
			clearStatus();
			msg.obj = result ;
			mHandler.sendMessage(msg) ;
		
		}
		return false;
		
	}
}
