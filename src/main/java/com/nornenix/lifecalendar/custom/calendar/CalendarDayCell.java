/*
 * Holds the display state of one calendar day cell: the Gregorian day number, a lunar-date string,
 * a second text, a count of recorded items and a holiday icon resource id. It also keeps flags for
 * selected, today, weekend, holiday and birthday. It has no logic of its own; each field is read
 * and written through a plain getter and setter.
 */
package com.nornenix.lifecalendar.custom.calendar;

/**
 * 日历每个日期框
 */
public class CalendarDayCell {
    private int day;// 公历

    private String nStr;// 农历

    private boolean isSelected = false;

    private boolean isToday = false;

    /**
     * Read and written through getRingCount and setRingCount, not through accessors named after
     * the field; it starts at 0.
     */
    private int recordthingCount = 0;

    /**
     * Stays null until sethStr is called, while the numeric fields default to 0.
     */
    private String hStr = null;// 黄道日

    private int jbj = 0;// 日的简并对象

    private boolean isWeekend = false;// 是否为周末

    private boolean isHoliday = false;  //是否为节日

    private boolean haveBirthday = false; //是否有生日

    /**
     * Starts at -1 until setHolidayIconID is called.
     */
    private int holidayIconID = -1;

    public boolean isHoliday() {
        return isHoliday;
    }

    public void setIsHoliday(boolean isHz) {
        this.isHoliday = isHz;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getnStr() {
        return nStr;
    }

    public void setnStr(String nStr) {
        this.nStr = nStr;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean boolS) {
        this.isSelected = boolS;
    }

    public boolean isToday() {
        return isToday;
    }

    public void setIsToday(boolean boolT) {
        this.isToday = boolT;
    }

    public int getRingCount() {
        return recordthingCount;
    }

    public void setRingCount(int ringCount) {
        this.recordthingCount = ringCount;
    }

    public String gethStr() {
        return hStr;
    }

    public void sethStr(String hStr) {
        this.hStr = hStr;
    }

    public int getJbj() {
        return jbj;
    }

    public void setJbj(int jbj) {
        this.jbj = jbj;
    }

    public boolean isWeekend() {
        return isWeekend;
    }

    public void setIsWeekend(boolean boolW) {
        this.isWeekend = boolW;
    }

    public boolean isHaveBirthday() {
        return haveBirthday;
    }

    public void setHaveBirthday(boolean haveBirthday) {
        this.haveBirthday = haveBirthday;
    }

    public void setHolidayIconID(int holidayIconID) {
        this.holidayIconID = holidayIconID;
    }

    public int getHolidayIconID() {
        return holidayIconID;
    }
}
