package com.nornenix.lifecalendar.model;

/**
 * 节假日接口返回的数据
 */
public class HolidayDataBean {
}
