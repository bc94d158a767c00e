/*
 * A process-wide map from a record id to the time it was last recorded, used to tell whether the
 * same record was touched within the last ten seconds.
 */
package com.nornenix.lifecalendar.activity.weather.share;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DayCommentTime {
	
	private static DayCommentTime instance;
	
	private Map<String, String> recordermapp = new HashMap<String, String>();
	
	private DayCommentTime(){}
	
	public static DayCommentTime getInstance(){
		if(instance == null){
			instance = new DayCommentTime();
			instance.init();
		}
		return instance;
	}
	private void init(){
		recordermapp = new HashMap<String, String>();
	}
	public void addRecordData(long rid){
		long now = System.currentTimeMillis();
		String key = Long.toString(rid);
		recordermapp.put(key, now+"");
	}
	/**
	 * Example: addRecordData at t, then checkTime at t+4s returns true; at t+12s it returns false
	 * and drops the entry. Unknown ids return false.
	 */
	public boolean checkTime(long rid){
		String key = Long.toString(rid);
		String	time_str =	recordermapp.get(key);
		if(time_str != null){
			Date dateRss = new Date(Long.parseLong(time_str));
			Date now = new Date(System.currentTimeMillis());
			long l = now.getTime() - dateRss.getTime();
			// 转换为秒
			int second = (int) (l / 1000);
			if(second < 10 ){
				return true;
			}else{
				recordermapp.remove(key);
			}
		}
		return false;
	}
}
