/*
 * Downloads one page of a user's day records on a background thread. The call is built from
 * location, user, paging and filter values captured in the constructor. The JSON "recarray" is
 * decoded into a DayRequestRecordResult and sent as message 0. Failures are sent as message 1 with
 * an error string.
 */
package com.nornenix.lifecalendar.activity.daylife;

import android.os.Handler;
import android.os.Message;

import com.google.gson.reflect.TypeToken;
import com.nornenix.lifecalendar.model.daylife.DayRequestRecordResult;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.riliframwork.logic.DayLifeAPI;
import com.nornenix.riliframwork.utils.JSONDecoder;
import com.nornenix.riliframwork.utils.LogUtil;

import org.json.JSONObject;

public class DayDetailsDownLoadCommentPageThread {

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
	private String rid;
	
	public DayDetailsDownLoadCommentPageThread(String mCountry,String mProvince,String mCity,long userid,
			int index,Handler handler, int ut, int hot,String aid,String lasttime,int isnew,String rid) {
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
		this.rid = rid;
	}
	
	public void start() {

		downLoad_Thread.start();
		
	}
	
	private Thread downLoad_Thread = new Thread() {
		@Override
		public void run() {
			downloadPage();
			super.run();
		}
	} ;
	
	private void downloadPage() {
		
		try {
			// The literal string "null" is treated the same as a null aid, and both are sent as
			// "0".
			if(aid==null||("null").equals(aid)){
				aid="0";
			}
			JSONObject Result = DayLifeAPI.getUserDayRecord(country, province, city, userID, pageIndex, false, ut, hot,aid,lasttime,isnew,rid);

			// A response without a "status" key throws, and the catch reports it as message 1.
			int statuts = Result.getInt("status");

			if ( statuts == 1 ) {
				JSONObject res = Result.getJSONObject("recarray");
				
				DayRequestRecordResult recordResult = (DayRequestRecordResult) JSONDecoder.jsonToObject(res.toString(),new TypeToken<DayRequestRecordResult>() {
	    		}.getType());
				
				Message msg = new Message() ;
				msg.what = 0 ;
				msg.obj = recordResult ;
				
				mHandler.sendMessage(msg) ;		
			} else {
				// 取参数errortext
				Message msg = new Message() ;
				msg.what = 1 ;
				// The server's errortext becomes the message text.
				msg.obj = Result.getString("errortext");
				mHandler.sendMessage(msg) ;	
				
			}
		
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e) ,false);
			Message msg = new Message() ;
			msg.what = 1 ;
			// Any exception, network or parsing, is reported with this fixed Chinese "network
			// error" text.
			msg.obj = "网络异常";
			mHandler.sendMessage(msg) ;	
		}
	}

}
