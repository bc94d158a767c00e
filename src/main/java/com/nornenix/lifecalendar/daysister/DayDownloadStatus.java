package com.nornenix.lifecalendar.daysister;

/** 下载状态类
 * 
 * 
 ***/
public class DayDownloadStatus {
	//错误码
	public String errorcode ;
	
	//错误描述
	public String errortext;
	
	//状态
	public int status;
}
