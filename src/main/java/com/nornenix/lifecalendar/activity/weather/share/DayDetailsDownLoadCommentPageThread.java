/*
 * Fetches one day record on a worker thread through RecordViewUtil.getUserDayRecord and hands the
 * outcome to the caller's Handler. Success posts what 0 with the decoded DayRequestRecordResult. A
 * status other than 1 posts what 1 with the server's errortext. Any exception, including a failed
 * parse or a missing status field, posts what 1 with a fixed network-error string.
 */
package com.nornenix.lifecalendar.activity.weather.share;

import android.os.Handler;
import android.os.Message;

import com.google.gson.reflect.TypeToken;
import com.nornenix.lifecalendar.daylife.RecordViewUtil;
import com.nornenix.lifecalendar.daylife.model.DayRequestRecordResult;
import com.nornenix.riliframwork.utils.JSONDecoder;

import org.json.JSONObject;

public class DayDetailsDownLoadCommentPageThread {

	private String country;
	private String province;
	private String city;
	private long userID;
	private int pageIndex ;
	private Handler mHandler;
	private int ut;
	private int hot;
	private String aid;
	private String lasttime;
	private int isnew;
	private String rid;
	

    /**
     * A Thread can be started only once, so each instance serves a single call to start.
     */
    private Thread downLoad_Thread = new Thread(){
        @Override
        public void run() {
        	downloadPage();
            super.run();
        }
	};

	public DayDetailsDownLoadCommentPageThread(String country, String province, String city, long userID,
		int pageIndex, Handler mHandler,int ut,int hot ,String aid,String lasttime,int isnew,String rid){

		this.country = country;
		this.province = province;
		this.city = city;
		this.userID = userID;
		this.pageIndex = pageIndex;
		this.mHandler = mHandler;
		this.ut = ut;
		this.hot = hot;
		this.aid = aid;
		this.lasttime = lasttime;
		this.isnew = isnew;
		this.rid = rid;
	}

	public void start(){
		downLoad_Thread.start();
	}


	  private void downloadPage(){
		  try {
			  // A missing aid and the literal text "null" are both sent as "0".
			  if(aid == null || "null".equals(aid)){
				  aid = "0";
			  }
		JSONObject Result = RecordViewUtil.getUserDayRecord(country, province, city, userID, pageIndex,false,ut,hot, aid, lasttime, isnew, rid);
		int statuts = Result.getInt("status");
		  if(statuts == 1 ){
			  // On success the record sits under recarray as a single object, which is turned back
			  // into a string and decoded with Gson.
			  JSONObject res = Result.getJSONObject("recarray");
			  DayRequestRecordResult recordResult = JSONDecoder.jsonToObject(res.toString(), new TypeToken<DayRequestRecordResult>(){}.getType());
			  Message msg = new Message();
			  msg.what = 0;
			  msg.obj = recordResult;
			  mHandler.sendMessage(msg);
		  }else{
			  Message msg = new Message();
			  msg.what = 1;
			  msg.obj = Result.getString("errortext");
			  mHandler.sendMessage(msg);
		  }
	} catch (Exception e) {
		e.printStackTrace();
		
		  Message msg = new Message();
		  msg.what = 1;
		  msg.obj = "网络异常";
		  mHandler.sendMessage(msg);
	}
	  }
}
