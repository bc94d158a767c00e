/*
 * Plain holder of public string fields with no behaviour; callers read and write them directly.
 */
package com.nornenix.lifecalendar.model;

public class QQinfor {
	
	
	public String QQname;
	public String QQaccessToken;
	public String QQopenId;
	public String QQfigureUrl;
	public String QQHead;
	public String QQgender;	
	
	
}
