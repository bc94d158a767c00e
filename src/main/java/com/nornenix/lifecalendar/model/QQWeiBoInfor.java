/*
 * Public-field holder for a social account's nickname, gender, figure URL, small avatar, open ID
 * and access token, with no logic.
 */
package com.nornenix.lifecalendar.model;

public class QQWeiBoInfor {

	public QQWeiBoInfor() {
		
	}

	public String QQname;// 用户昵称
	public String QQgender;// 性别
	public String QQfigureUrl;
	public String QQHead; // 小头像
	public String QQopenId; // 用户ID
	public String QQaccessToken;
	
}
