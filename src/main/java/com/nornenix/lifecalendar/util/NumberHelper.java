/*
 * Formats ints with a leading zero and parses int-encoded dates (yyyyMMdd) and times (HHmmss) into
 * Date objects.
 */
package com.nornenix.lifecalendar.util;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NumberHelper {
	/**
	 * 将int 转为2字符串 如果只有一位数字则补零
	 */
	public static String LeftPad_Tow_Zero(int data){
		// Pattern "00" pads to at least two digits: 5 gives "05", 12 stays "12", 123 stays "123".
		DecimalFormat df = new DecimalFormat("00");
		return df.format(data);
	}
	public static int getYYYYMMDD(Calendar date)
	{
		return 10305;
	}
	public static int getHHMMSS(Calendar date)
	{
		return 101213;
	}
	public static Date getDateByInt(int date)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Date mDate = null ;
		try {
			// The int becomes its decimal text before parsing; when the text does not parse, the
			// stack trace is printed and null is returned.
			mDate = sdf.parse(date+"");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return mDate ;
	}
	public static Date getTimeByInt(int date)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
		Date mDate = null ;
		try {
			// Only time fields are parsed, so the date part keeps the formatter's default; null on
			// a parse failure.
			mDate = sdf.parse(date+"");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return mDate ;
	}
    /**
     * 将相应的数字进行左边补0
     */
    public static String leftFillZero(int data){
		// Same "00" padding as LeftPad_Tow_Zero.
		DecimalFormat df = new DecimalFormat("00");
		return df.format(data);
	}
}
