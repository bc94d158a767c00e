/*
 * Requests a page of day-detail records through DayLifeAPI's callback-based getUserDayRecord. The
 * outcome goes to the Handler as message 0 with the RequestDayDetailsPageViewResult, or as an
 * empty message 1. The constructor only stores the parameters; getData performs the request.
 */
package com.nornenix.lifecalendar.activity.daylife;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.nornenix.lifecalendar.model.daylife.RequestDayDetailsPageViewResult;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.riliframwork.logic.DayLifeAPI;
import com.nornenix.riliframwork.logic.daylife.DayLifeResult;
import com.nornenix.riliframwork.utils.LogUtil;

public class DayDetailsDownLoadPageThread {

	private Handler mHandler;
	private String country;
	private String province;
	private String city;
	private long userID;
	private int pageIndex;
	private int ut;
	private int hot;
	private String aid;
	private String lasttime;
	private int isnew;
	private int page;
	private String specid;
	private long myuid ;
	private int myut ;
	private boolean isSelf;
	
	/**
	 * Two user identities are kept. userid and ut describe whose records are shown, while myuid
	 * and myut are passed separately along with isself.
	 */
	public DayDetailsDownLoadPageThread(Context context,String mCountry,String mProvince,String mCity,long userid,int ut,
			int index,Handler handler, int hot,String aid,String lasttime,int isnew,int page,String specid,boolean isself,long myuid ,int myut) {
		this.country = mCountry ;
		this.province = mProvince ;
		this.city = mCity ;
		this.userID = userid ;
		this.pageIndex = index ;
		this.mHandler = handler ;
		
		this.ut = ut ;
		this.hot = hot ;
		this.aid = aid;
		this.lasttime = lasttime;
		this.isnew = isnew;
		this.page = page;
		this.specid = specid;

		this.isSelf = isself ;
		this.myuid = myuid ;
		this.myut = myut ;
		
	}
	
	/**
	 * getData starts no thread of its own, so the calling thread performs the API call.
	 */
	public void getData(){
		
		try {
			if(aid==null||("null").equals(aid)){
				// A null aid, or the string "null", is replaced by "0" before the request.
				aid="0";
			}
			DayLifeAPI.getUserDayRecord(country, province, city, userID, pageIndex, isSelf, ut, hot, aid, lasttime, isnew,page ,specid,myuid,myut,new DayLifeResult<RequestDayDetailsPageViewResult>() {
				@Override
				public void Success(RequestDayDetailsPageViewResult result) {
					Message msg = new Message();
					msg.what = 0 ;
					msg.obj = result ;
					mHandler.sendMessage(msg);
				}
				
				@Override
				public void Failed(int errorCode, String errorText) {
					// Callers cannot tell an API failure from an exception here, because both send
					// an empty message 1.
					mHandler.sendEmptyMessage(1) ;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e) ,false);
			mHandler.sendEmptyMessage(1) ;
		}
	}
	
}
