/*
 * Loads a page of day details on a worker thread through RecordViewUtil.getUserDayRecord and posts
 * the result to the caller's Handler. The whole response is decoded into a
 * RequestDayDetailsPageViewResult. Status 1 sends what 0 with that object. Any other status, an
 * empty decode or an exception sends an empty what 1 message that carries no error text.
 */
package com.nornenix.lifecalendar.activity.weather.share;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.reflect.TypeToken;
import com.nornenix.lifecalendar.daylife.RecordViewUtil;
import com.nornenix.lifecalendar.daylife.model.RequestDayDetailsPageViewResult;
import com.nornenix.riliframwork.utils.JSONDecoder;

import org.json.JSONObject;

public class DayDetailsDownLoadPageThread {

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
	private String specid;
	private int page;
	private boolean isSelf;
	
    /**
     * start may be called only once per instance, since a Thread cannot be restarted.
     */
    private Thread downLoad_Thread = new Thread(){
        @Override
        public void run() {
        	downloadPage();
            super.run();
        }
	};

	/**
	 * The argument order differs from DayDetailsDownLoadCommentPageThread: here ut comes before
	 * pageIndex.
	 */
	public DayDetailsDownLoadPageThread(Context context, String country, String province, String city, long userID,
			int ut ,int pageIndex, Handler mHandler,int hot,String aid,String lasttime,int isnew,int page,String specid,boolean isself){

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
		this.page = page;
		this.specid = specid;
		this.isSelf = isself;
	}

	public void start(){
		downLoad_Thread.start();
	}
	
	  private void downloadPage(){
		  try {
			  // A missing aid or the text "null" is sent as "0".
			  if(aid == null || "null".equals(aid)){
				  aid = "0";
			  }
		// isSelf, page and specid are passed to the request unchanged.
		JSONObject Result = RecordViewUtil.getUserDayRecord(country, province, city, userID, pageIndex, isSelf,ut,hot, aid, lasttime, isnew, page,specid);
	    	RequestDayDetailsPageViewResult dayDetailsPageViewResult = JSONDecoder.jsonToObject(Result.toString(), new TypeToken<RequestDayDetailsPageViewResult>(){}.getType());
			  if(dayDetailsPageViewResult != null && dayDetailsPageViewResult.status == 1 ){
				  Message msg = new Message();
				  msg.what = 0;
				  msg.obj = dayDetailsPageViewResult;
				  mHandler.sendMessage(msg);
			  }else{
				  mHandler.sendEmptyMessage(1);
			  }
	} catch (Exception e) {
		e.printStackTrace();
		mHandler.sendEmptyMessage(1);
	}
	  }
}
