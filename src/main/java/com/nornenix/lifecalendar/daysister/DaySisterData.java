package com.nornenix.lifecalendar.daysister;

/** 呆妹数据
 * 
 * 
 ***/
public class DaySisterData extends DayDownloadStatus {
	//id,评论用到
	public String rid;
	
	//网址
	public String url;
	
	//评论数
	public int cmtcount;
	

}
