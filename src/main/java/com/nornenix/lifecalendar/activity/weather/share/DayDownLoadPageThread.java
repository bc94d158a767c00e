/*
 * Downloads one page of user records for a place on a background thread and posts the outcome to a
 * Handler. On status 1 it sends what 0 with the RequestPageViewOldResult; otherwise it sends an
 * empty message 1.
 */
package com.nornenix.lifecalendar.activity.weather.share;

import android.os.Handler;
import android.os.Message;

import com.nornenix.lifecalendar.daylife.RecordViewUtil;
import com.nornenix.lifecalendar.model.daylife.RequestPageViewOldResult;

/**
 * 此类完成分页数据下载功能
 * 
 */
public class DayDownLoadPageThread {
	private String country;
	private String province;
	private String city;
	private long userID;
	private int ut;//用户类型
	private int pageIndex;
	private Handler mHandler;
	private int hot;
	private String aid;
	public DayDownLoadPageThread(String country,String province,String city,long userID,int pageIndex,Handler mHandler,int hot,String aid){
		this.country = country;
		this.province = province;
		this.city = city;
		this.userID = userID;
		this.pageIndex = pageIndex;
		this.mHandler = mHandler;
		 // The user type is read once here from DayWholeSituation, not at download time.
		 ut = DayWholeSituation.getInstance().getUserType();
		 this.hot = hot;
		 this.aid = aid;
	}
	
	public void start(){
		// downLoad_Thread is created with the instance, so start may be called only once per
		// instance.
		downLoad_Thread.start();
	}
	
	private Thread downLoad_Thread = new Thread(){
		@Override
		public void run() {
			downloadPage();
			super.run();
		}
	};
	
	private void downloadPage(){
		try {
			// A missing aid, or the literal text "null", is sent as "0".
			if(aid == null || "null".equals(aid))
			{
				aid = "0";
			}
			RequestPageViewOldResult result = RecordViewUtil.getUserRecord(country, province, city, userID, pageIndex, false, ut, hot, aid);
			if(result.mStatus == 1 && result != null){
				Message msg = new Message();
				msg.what = 0;//下载成功
				msg.obj = result;
				mHandler.sendMessage(msg);
			}else{
				mHandler.sendEmptyMessage(1);//下载失败
			}
		} catch (Exception e) {
			// Any exception during the request is reported as message 1, the same as a status
			// other than 1.
			e.printStackTrace();
			mHandler.sendEmptyMessage(1);
		}
	}
}
