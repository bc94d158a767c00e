/*
 * Holds one logged-in user's id, account name, display name and avatar together with a Context;
 * the two static fields point at the active session and are null when no one is logged in.
 */
package com.nornenix.lifecalendar.net.connection;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 登录用户的会话：current/currentUser 为当前登录的会话，未登录时为 null。
 */
public class UserSession {

	/** 当前会话 */
	public static UserSession current = null;
	/** 当前登录用户 */
	public static UserSession currentUser = null;

	private Context context;
	private int userId;		// 用户ID
	private String userName;	// 用户账号
	private String name;		// 显示名称
	private Bitmap avatar;		// 头像

	public UserSession(Context context) {
		this.context = context;
	}

	public int getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getName() {
		return name;
	}

	public Bitmap getAvatar() {
		return avatar;
	}
}
