/*
 * Enforces a 10-second gap between reviews per user id. addRecordData stamps the current time
 * under the uid, and checkTime reports whether that stamp is still within 10 seconds.
 */
package com.nornenix.lifecalendar.activity.daylife;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 用以控制生活圈点评时间间隔
 * 
 */
public class DayCommentTime {
	
	private static DayCommentTime instance;
	private Map<String , String> recordermapp = new HashMap<String, String>();
	private DayCommentTime() {
		
	}
	
	/**
	 * Lazily creates the single shared instance on first call.
	 */
	public static DayCommentTime getInstance() {
		if(instance == null) {
			instance = new DayCommentTime();
			instance.init();
		}
		return instance;
	}
	private void init(){
		recordermapp = new HashMap<String, String>(); 
	}
	
	/**
	 * 记录点评时间
	 * @param uid
	 */
	public void  addRecordData(long uid){
        long time = System.currentTimeMillis();
    	String key = Long.toString(uid);
		// The timestamp is stored as a string and parsed back in checkTime. A second call for the
		// same uid overwrites the earlier stamp.
		recordermapp.put(key, "" + time);
	}
	
	/**
	 * 检查距上次点评是否未满10S
	 * @param uid
	 * @return
	 */
	public boolean checkTime(long uid){
		
    	String key = Long.toString(uid);
		String time =  recordermapp.get(key);
		
		if(time != null){
			Date start = new Date(Long.parseLong(time));
	    	Date end = new Date(System.currentTimeMillis());
	    	// 相差秒数
	    	int intervaltime = (int) ((end.getTime() - start.getTime()) / 1000);
	    	if(intervaltime < 10){
	    		return true;
	    	}else {
	    		// Expired stamps are removed. Once 10 seconds have passed, later checks return
	    		// false until addRecordData is called again.
	    		recordermapp.remove(key);
	    	}
		}
		
		return false;
	}
	
}
