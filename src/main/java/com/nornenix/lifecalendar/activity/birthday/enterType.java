package com.nornenix.lifecalendar.activity.birthday;

/**
 * 打开生日编辑页的入口（随 ENTER_TYPE 传给编辑页）
 */
public enum enterType {
	/** 从生日列表的设置提醒进入 */
	BUTTON_SETREMINDER_BIRTHDAY
}
