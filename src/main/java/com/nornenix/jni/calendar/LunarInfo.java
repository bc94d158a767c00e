package com.nornenix.jni.calendar;

/**
 * 一天的公历、农历、干支与节气信息，由 {@link CalendarUtil} 计算得出。
 */
public class LunarInfo {
	/** 公历年 */
	public int year;
	/** 公历月，1~12 */
	public int month;
	/** 公历日 */
	public int day;

	/** 农历年（以正月初一为界） */
	public int lunyear;
	/** 农历月，1~12；闰月时为被闰的月份，leapmonth 为 true */
	public int lunmonth;
	/** 农历日，1~30 */
	public int lunday;
	/** 是否为闰月 */
	public boolean leapmonth;

	/** 年干支序号 0~59（0 为甲子），见 {@link CalendarUtil#getTGDZ(int)} */
	public int tgyear;
	/** 月干支序号 0~59，按节气（节）交接当天换月 */
	public int tgmonth;
	/** 日干支序号 0~59 */
	public int tgday;
	/** 生肖序号 0~11（0 为鼠），见 {@link CalendarUtil#getShengXiao(int)} */
	public int sxyear;
	/** 当天节气序号 0~23（0 为小寒），没有节气时为 -1，见 {@link CalendarUtil#getJieQi(int)} */
	public int jq = -1;
}
