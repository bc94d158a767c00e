package com.nornenix.lifecalendar.util;

public class CheckEmail {

	/**
	 * 邮箱校验，当前始终返回 false
	 * @param email
	 */
	public static boolean checkEmail(String email) {
		// Always returns false, whatever the input.
		return false;
	}

}
