/*
 * Loads Chinese public-holiday data into the calendar's record database and answers holiday
 * questions about single days. getChinaHoliday drives the load: it calls addChinaHoliday for the
 * bundled JSON and addChinaHolidayXml for the bundled XML, each of which converts entries with a
 * parseHoliday overload and inserts them. It then queries the stored holiday records and parses
 * their content into chinaHolidayMaps, static state shared with other code. Apart from that load,
 * isChinaHoliday answers from a fixed two-year table, and getHoliday lists the lunar festivals,
 * solar term, weekday-based holidays and dated observances for a day, using getDate for the
 * weekday-based ones.
 */
package com.nornenix.lifecalendar.util;

import android.content.Context;
import android.content.Intent;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.constant.Constant;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.model.HolidayBean;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.util.xmlutil.XMLPullParserUtil;
import com.nornenix.riliframwork.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChinaHoliday {
	
	public static final int FIRST_TIME = 300000000;
	private static ArrayList<RecordThing> list;
	//是否有节假日更新
	public static boolean IS_HAS_HOLIDAY_UPDATE = false;
	/**
	 * Keys are the integers parsed from the date strings in stored holiday records. Values are 1
	 * for a rest day and 2 for an adjusted working day, the same codes isChinaHoliday returns. The
	 * map stays null until the first load and is replaced by a fresh map on every call to
	 * getChinaHoliday.
	 */
	public static Map<Integer, Integer> chinaHolidayMaps = null;
	
	public static void getChinaHoliday(Context context) {
		SQLiteRecordThing sqlRT = new SQLiteRecordThing(context);
		// 将万年历中的所有节假日信息添加一份到数据库中
		chinaHolidayMaps = new HashMap<Integer, Integer>();
		// The map is replaced before this check, so a closed database leaves readers with an empty
		// map rather than the previous data.
		if(!sqlRT.isClosed()){
			// Both bundled sources are written to the database before the query below, so their
			// records are included in it; JSON is inserted before XML.
			addChinaHoliday(context);
			addChinaHolidayXml(context);
			// The update flag is cleared once both sources are inserted, before the map is
			// rebuilt.
			IS_HAS_HOLIDAY_UPDATE = false;
			
			// Only records with comid 5 whose sync status is not 2 are read.
			// parseHoliday(HolidayBean) always yields comid 5 and status 1, so XML-derived records
			// qualify, while JSON records qualify only if their own fields carry those values.
			String sql = " and synSynStatus <> 2 and comid = 5";
			List<RecordThing> holidayRecords = sqlRT.getRecordThingByWhere(sql);
			if (holidayRecords != null && holidayRecords.size() != 0) {
				for (int j = 0; j < holidayRecords.size(); j++) {
					RecordThing recordThing = holidayRecords.get(j);
					// Content must split into exactly two tab-separated parts: the rest-day list,
					// then the adjusted-day list. Any other count ends the whole load through
					// return, and whatever earlier records added to the map stays.
					String[] tempStr = recordThing.getRecoarContext().split("\t");
					if(tempStr.length != 2){
						return;
					}
					// 跳过休假日期的标签前缀
					String holidayStr = tempStr[0].substring(6, tempStr[0].length());
					String[] holidayStrs = holidayStr.split("\r\n");
					// An empty rest-day list skips the record entirely, including its adjusted-day
					// part, because that part is read only in the else branch.
					if(holidayStrs == null || holidayStrs.length == 0 || holidayStrs[0].equals("")){
						
					}else{
						if (chinaHolidayMaps == null) {
							chinaHolidayMaps = new HashMap<Integer, Integer>();
						}
						for(int i = 0; i < holidayStrs.length; i++){
							// Existing keys are never overwritten, so the first record to mention
							// a date decides its value. A date listed in both parts of one record
							// keeps 1, because rest days are stored before adjusted days.
							if(chinaHolidayMaps != null && chinaHolidayMaps.get(StringUtil.toInt(holidayStrs[i])) == null){
								chinaHolidayMaps.put(StringUtil.toInt(holidayStrs[i]), 1);
							}
						}
						// 跳过调休日期的标签前缀
						String ajustDayStr = tempStr[1].substring(8, tempStr[1].length());
						String[] ajustDayStrs = ajustDayStr.split("\r\n");
						if(ajustDayStrs == null || ajustDayStrs.length == 0 || ajustDayStrs[0].equals("")){
							
						}else{
							for(int i = 0; i < ajustDayStrs.length; i++){
								if(chinaHolidayMaps != null && chinaHolidayMaps.get(StringUtil.toInt(ajustDayStrs[i])) == null){
									chinaHolidayMaps.put(StringUtil.toInt(ajustDayStrs[i]), 2);
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Copies the bundled XML to files/holiday.xml under DATA_PATH only when that file is missing,
	 * so an existing copy is reused without any app-version check. It then inserts one record per
	 * parsed HolidayBean. Any exception during parsing or inserting is printed and logged, and
	 * rows inserted before it remain.
	 */
	public static void addChinaHolidayXml(Context context){
		SQLiteRecordThing sqlRT = new SQLiteRecordThing(context);
		File holidayFile = new File(Constant.DATA_PATH
				+ "/files/holiday.xml");
		if(!sqlRT.isClosed()){
			if(!holidayFile.exists()){
				FileUtil.CopyRawToDestination(context, R.raw.holiday_xml, Constant.DATA_PATH+ "/files/holiday.xml");
			}
			if(holidayFile.exists()){
				try {
					List<HolidayBean> list = XMLPullParserUtil.pull2HolidayBean(new FileInputStream(holidayFile));
					if(list != null && list.size() > 0){
						for(int i = 0; i < list.size(); i++){
							HolidayBean holidayBean = list.get(i);
							RecordThing recordThing = parseHoliday(holidayBean);
							if(recordThing != null){
								// parseHoliday(HolidayBean) always builds a record, so every
								// parsed bean is inserted.
								sqlRT.insertChinaHolidayCollect(recordThing);
							}
						}
						// The refresh broadcast is sent only when parsing yields at least one
						// bean; it carries 11 under the same key as the action name.
						Intent intent = new Intent("android.action.update.calendar");
						intent.putExtra("android.action.update.calendar", 11);
						context.sendBroadcast(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
				}
			}
		}
	}
	
	/**
	 * Keeps a cached copy of the bundled JSON at holiday.json under DATA_PATH and refreshes it
	 * whenever the app version name changes, then inserts one record per usable array element.
	 */
	public static void addChinaHoliday(Context context){
		SQLiteRecordThing sqlRT = new SQLiteRecordThing(context);
    	File holidayFile = new File(Constant.DATA_PATH + "/holiday.json");
    	// A missing or different stored version deletes the cached file and stores the current
    	// version, so the copy step below restores the bundled data after an app update. When the
    	// version matches, an existing file is kept as it is.
    	if (SPUtil.getString(context, "holiday_versions") == null || 
    			!(SPUtil.getString(context, "holiday_versions").equals(TUtil.getAppVersionName(context)))) {
    		if (holidayFile.exists()) {
    			holidayFile.delete();
    		}
			SPUtil.putString(context, "holiday_versions", TUtil.getAppVersionName(context));
		}
    	if (!holidayFile.exists()) {
    		FileUtil.CopyRawToDestination(context, R.raw.holiday, Constant.DATA_PATH+ "/holiday.json");
		}
    	String strJsonHoliday = FileUtil.getStringFromDestination(Constant.DATA_PATH + "/holiday.json");
    	JSONArray jsonArray;
    	try {
    		// Every record is inserted on each call. Whether repeats create duplicates depends on
    		// insertChinaHolidayCollect. A malformed array aborts the remaining records, but
    		// items inserted earlier stay.
    		jsonArray = new JSONArray(strJsonHoliday);
    		for(int i = 0; i < jsonArray.length(); i++){
    			JSONObject jsonObject = (JSONObject) jsonArray.get(i);
    			// parseHoliday returns null for an element lacking any field, and such elements
    			// are skipped without stopping the loop.
    			RecordThing recordThing = parseHoliday(jsonObject);
    			if(recordThing != null){
    				sqlRT.insertChinaHolidayCollect(recordThing);
    			}
    		}
    	} catch (JSONException e) {
    		e.printStackTrace();
    		LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
    	}
	}
	
	/**
	 * 判断是否是节假日
	 * @return 1:休假,2:调休,0:非节假日
	 */
	public static int isChinaHoliday(Calendar calendar) 
	{
		int mon = 0;
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so adding 1 matches the month cases below. For example, 16
		// Feb 2013 gives year 2013, month 2, day 16 and returns 2.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Only 2013 and 2014 are listed; any other year, or any month or day not listed, leaves
		// the result at 0. This table does not consult chinaHolidayMaps.
		switch (year)
		{
		case 2013:
			switch (month)
			{
			case 1:
				switch (day)
				{
				case 1:
					mon = 1;
					break;
				case 2:
					mon = 1;
					break;
				case 3:
					mon = 1;
					break;
				case 5:
					mon = 2;
					break;
				case 6:
					mon = 2;
					break;
				}
				break;
			case 2:
				switch (day)
				{
				case 9:
					mon = 1;
					break;
				case 10:
					mon = 1;
					break;
				case 11:
					mon = 1;
					break;
				case 12:
					mon = 1;
					break;
				case 13:
					mon = 1;
					break;
				case 14:
					mon = 1;
					break;
				case 15:
					mon = 1;
					break;
				case 16:
					mon = 2;
					break;
				case 17:
					mon = 2;
					break;
				}
				break;
			case 4:
				switch (day)
				{
				case 4:
					mon = 1;
					break;
				case 5:
					mon = 1;
					break;
				case 6:
					mon = 1;
					break;
				case 7:
					mon = 2;
					break;
				case 27:
					mon = 2;
					break;
				case 28:
					mon = 2;
					break;
				case 29:
					mon = 1;
					break;
				case 30:
					mon = 1;
					break;
				}
				break;
			case 5:
				switch (day)
				{
				case 1:
					mon = 1;
					break;
				}
				break;
			case 6:
				switch (day)
				{
				case 8:
					mon = 2;
					break;
				case 9:
					mon = 2;
					break;
				case 10:
					mon = 1;
					break;
				case 11:
					mon = 1;
					break;
				case 12:
					mon = 1;
					break;
				}
				break;
			case 9:
				switch (day)
				{
				case 19:
					mon = 1;
					break;
				case 20:
					mon = 1;
					break;
				case 21:
					mon = 1;
					break;
				case 22:
					mon = 2;
					break;
				case 29:
					mon = 2;
					break;
				}
				break;
			case 10:
				switch (day)
				{
				case 1:
					mon = 1;
					break;
				case 2:
					mon = 1;
					break;
				case 3:
					mon = 1;
					break;
				case 4:
					mon = 1;
					break;
				case 5:
					mon = 1;
					break;
				case 6:
					mon = 1;
					break;
				case 7:
					mon = 1;
					break;
				case 12:
					mon = 2;
					break;
				}
				break;
			default:
				break;
			}
			break;
		case 2014:
			switch (month)
			{
			case 1:
				switch (day)
				{
				case 1:
					mon = 1;
					break;
				case 26:
					mon = 2;
					break;
				case 30:
					mon = 2;
					break;
				case 31:
					mon = 1;
					break;
				}
				break;
			case 2:
				switch (day)
				{
				case 1:
					mon = 1;
					break;
				case 2:
					mon = 1;
					break;
				case 3:
					mon = 1;
					break;
				case 4:
					mon = 1;
					break;
				case 5:
					mon = 1;
					break;
				case 6:
					mon = 1;
					break;
				case 8:
					mon = 2;
					break;
				}
				break;
			case 4:
				switch (day)
				{
				case 5:
					mon = 1;
					break;
				case 6:
					mon = 1;
					break;
				case 7:
					mon = 1;
					break;
				}
				break;
			case 5:
				switch (day)
				{
				case 1:
					mon = 1;
					break;
				case 2:
					mon = 1;
					break;
				case 3:
					mon = 1;
					break;
				case 4:
					mon = 2;
					break;
				case 31:
					mon = 1;
					break;
				}
				break;
			case 6:
				switch (day)
				{
				case 1:
					mon = 1;
					break;
				case 2:
					mon = 1;
					break;
				}
				break;
			case 9:
				switch (day)
				{
				case 6:
					mon = 1;
					break;
				case 7:
					mon = 1;
					break;
				case 8:
					mon = 1;
					break;
				case 28:
					mon = 2;
					break;
				}
				break;
			case 10:
				switch (day)
				{
				case 1:
					mon = 1;
					break;
				case 2:
					mon = 1;
					break;
				case 3:
					mon = 1;
					break;
				case 4:
					mon = 1;
					break;
				case 5:
					mon = 1;
					break;
				case 6:
					mon = 1;
					break;
				case 7:
					mon = 1;
					break;
				case 11:
					mon = 2;
					break;
				}
				break;
			default:
				break;
			}
			break;
		}
		return mon;
	}
	
	/**
	 * 计算节日日期（某年某月第几个星期几）
	 */
	private static int getDate(int year, int month, int jianZhong, int jianKong) {
		Calendar calen = Calendar.getInstance();
		// clear() drops the current date and time that getInstance filled in, so the result
		// depends only on the four fields set here.
		calen.clear();
		calen.set(Calendar.YEAR, year);
		calen.set(Calendar.MONTH, month - 1);
		// Week-of-month and weekday together select the date. For example, getDate(2014, 6, 3, 0)
		// resolves to the third Sunday of June 2014, the 15th, and returns 20140615, the same
		// yyyymmdd form as gDate in getHoliday.
		calen.set(Calendar.DAY_OF_WEEK_IN_MONTH, jianZhong);
		calen.set(Calendar.DAY_OF_WEEK, jianKong + 1);// Calendar.DAY_OF_WEEK 的第一个值（内存中的值为
														// 1）是 SUNDAY。因此，如果
														// Calendar.DAY_OF_WEEK
														// 的值为 1，则表示 SUNDAY。
		return calen.get(Calendar.YEAR) * 10000 + (calen.get(Calendar.MONTH) + 1) * 100 + 
				calen.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 取得某日的节假日信息
	 */
	public static ArrayList<String> getHoliday(int gDate, int nDate) 
	{
		// Names are collected in a fixed order: lunar festival, solar term, Father's and Mother's
		// Day, then Gregorian observances, so a date can yield several entries or an empty list.
		// gDate is a Gregorian yyyymmdd integer; nDate is read only through its last four digits
		// as lunar month and day, so 20140815 gives 815 and adds 中秋节.
		ArrayList<String> strs = new ArrayList<String>();
		// 农历节日取阴历的日期
		switch (nDate % 10000) 
		{
		case 101:
			strs.add("春节");
			break;
		case 105:
			strs.add("破五");
			break;
		case 115:
			strs.add("元宵节");
			break;
		case 202:
			strs.add("龙抬头");
			break;
		case 505:
			strs.add("端午节");
			break;
		case 606:
			strs.add("天贶节");
			break;
		case 707:
			strs.add("七夕节");
			break;
		case 715:
			strs.add("中元节");
			break;
		case 722:
			strs.add("财神节");
			break;
		case 815:
			strs.add("中秋节");
			break;
		case 909:
			strs.add("重阳节");
			break;
		case 1001:
			strs.add("祭祖节");
			break;
		case 1208:
			strs.add("腊八节");
			break;
		case 1223:
			strs.add("小年");
			break;
		default:
			break;
		}
		// The year comes from gDate, so the year thresholds and the weekday-based holidays below
		// use the Gregorian year; 20140321 gives 2014.
		int year = gDate / 10000;
		// 24节气
		Calendar calendar = Calendar.getInstance();
		// The minus 1 converts to the zero-based month; time-of-day fields keep the current clock
		// values because this calendar is not cleared before it is passed to SolarTermsUtil.
		calendar.set(year, gDate % 10000 / 100 - 1, gDate % 100);
		SolarTermsUtil s = new SolarTermsUtil(calendar);
		String str = s.getSolartermsMsg_();
		if (!StringUtil.isNullOrEmpty(str))
		{
			strs.add(str);
		}
		// 6月的第三个周日为父亲节
		int temp = getDate(year, 6, 3, 0);
		// getDate returns yyyymmdd, so plain equality with gDate decides the match; in 2014
		// Father's Day is 20140615.
		if (temp == gDate) 
		{
			strs.add("父亲节");
		}
		// 5月的第二个周日为母亲节
		temp = getDate(year, 5, 2, 0);
		if (temp == gDate)
		{
			strs.add("母亲节");
		}
		// 西方节日非农历的节日用公历日期格式
		switch (gDate % 10000) 
		{
		// Each year check hides an observance before its listed start year, while cases without a
		// check, such as this one, apply to any year. A case can add several names: 321 in 2014
		// passes all four checks and adds four entries.
		case 101:
			strs.add("元旦");
			break;
		case 202:
			if (year >= 1971)
				strs.add("世界湿地日");
			break;
		case 204:
			if (year >= 2000)
				strs.add("世界抗癌日");
			break;
		case 207:
			if (year >= 1964)
				strs.add("国际声援南非日");
			break;
		case 214:
			strs.add("情人节");
			break;
		case 221:
			if (year >= 2000)
				strs.add("国际母语日");
			break;
		case 301:
			if (year >= 1983)
				strs.add("国际海豹日");
			break;
		case 303:
			if (year >= 2000)
				strs.add("全国爱耳日");
			break;
		case 308:
			if (year >= 1910)
				strs.add("国际妇女节");
			break;
		case 312:
			if (year >= 1979)
				strs.add("植树节");
			break;
		case 314:
			if (year >= 2004)
				strs.add("国际警察日");
			break;
		case 315:
			if (year >= 1983)
				strs.add("国际消费者权益日");
			break;
		case 317:
			if (year >= 1929)
				strs.add("中国国医节");
			if (year >= 1978)
				strs.add("国际航海日");
			break;
		case 321:
			if (year >= 1972)
				strs.add("世界森林日");
			if (year >= 1967)
				strs.add("国际消除种族歧视日");
			if (year >= 1999)
				strs.add("世界儿歌日");
			if (year >= 2001)
				strs.add("世界睡眠日");
			break;
		case 322:
			if (year >= 1993)
				strs.add("世界水日");
			break;
		case 323:
			if (year >= 1950)
				strs.add("世界气象日");
			break;
		case 324:
			if (year >= 1982)
				strs.add("世界防治结核病日");
			break;
		case 401:
			strs.add("愚人节");
			break;
		case 407:
			if (year >= 1950)
				strs.add("世界卫生日");
			if (year >= 1978)
				strs.add("世界高血压日");
			break;
		case 411:
			if (year >= 1997)
				strs.add("世界帕金森病日");
			break;
		case 422:
			if (year >= 1970)
				strs.add("世界地球日");
			if (year >= 1964)
				strs.add("世界法律日");
			break;
		case 423:
			if (year >= 1995)
				strs.add("世界图书日");
			break;
		case 424:
			if (year >= 1963)
				strs.add("亚非新闻工作者日");
			break;
		case 426:
			if (year >= 2001)
				strs.add("世界知识产权日");
			break;
		case 428:
			if (year >= 2001)
				strs.add("世界安全生产与健康日");
			break;
		case 430:
			if (year >= 2000)
				strs.add("全国交通安全反思日");
			break;
		case 501:
			if (year >= 1889)
				strs.add("国际劳动节");
			break;
		case 503:
			if (year >= 1991)
				strs.add("世界新闻自由日");
			break;
		case 504:
			if (year >= 1949)
				strs.add("中国五四青年节");
			break;
		case 508:
			if (year >= 1863)
				strs.add("世界红十字日");
			if (year >= 1948)
				strs.add("世界微笑日");
			break;
		case 512:
			if (year >= 1820)
				strs.add("国际护士节");
			if (year >= 2009)
				strs.add("全国防灾减灾日");
			break;
		case 515:
			if (year >= 1994)
				strs.add("国际家庭日");
			break;
		case 517:
			if (year >= 1969)
				strs.add("世界电信日");
			break;
		case 518:
			if (year >= 1977)
				strs.add("国际博物馆日");
			break;
		case 519:
			if (year >= 2011)
				strs.add("中国旅游日");
			break;
		case 520:
			if (year >= 1990) {
				strs.add("全国学生营养日");
				strs.add("全国母乳喂养宣传日");
			}
			break;
		case 531:
			if (year >= 1989)
				strs.add("世界无烟日");
			break;
		case 601:
			if (year >= 1949)
				strs.add("国际儿童节");
			break;
		case 605:
			if (year >= 1972)
				strs.add("世界环境日");
			break;
		case 606:
			if (year >= 1992)
				strs.add("全国爱眼日");
			break;
		case 608:
			if (year >= 2009)
				strs.add("世界海洋日");
			break;
		case 617:
			if (year >= 1995)
				strs.add("防治荒漠化和干旱日");
			break;
		case 620:
			if (year >= 2001)
				strs.add("世界难民日");
			break;
		case 623:
			if (year >= 1894)
				strs.add("国际奥林匹克日");
			break;
		case 625:
			if (year >= 1991)
				strs.add("全国土地日");
			break;
		case 626:
			if (year >= 1987)
				strs.add("国际反毒品日");
			break;
		case 701:
			if (year >= 1921)
				strs.add("中国共产党建党日");
			if (year >= 1997)
				strs.add("香港回归纪念日");
			break;
		case 702:
			if (year >= 1995)
				strs.add("国际体育记者日");
			break;
		case 707:
			if (year >= 1949)
				strs.add("中国人民抗日战争纪念日");
			break;
		case 708:
			if (year >= 2005)
				strs.add("世界过敏性疾病日");
			break;
		case 711:
			if (year >= 1987)
				strs.add("世界人口日");
			if (year >= 2005)
				strs.add("中国航海日");
			break;
		case 720:
			if (year >= 1970)
				strs.add("人类月球日");
			break;
		case 728:
			if (year >= 2011)
				strs.add("世界肝炎日");
			break;
		case 801:
			if (year >= 1928)
				strs.add("中国建军节");
			break;
		case 808:
			if (year >= 1945)
				strs.add("中国男子节(爸爸节)");
			break;
		case 815:
			if (year >= 1945)
				strs.add("日本正式宣布无条件投降日");
			break;
		case 908:
			if (year >= 2006)
				strs.add("国际扫盲日");
			break;
		case 910:
			if (year >= 1985)
				strs.add("教师节");
			if (year >= 2003)
				strs.add("世界预防自杀日");
			break;
		case 916:
			if (year >= 1987)
				strs.add("国际臭氧层保护日");
			break;
		case 918:
			if (year >= 1931)
				strs.add("九·一八事变纪念日");
			break;
		case 920:
			if (year >= 1989)
				strs.add("国际爱牙日");
			break;
		case 921:
			if (year >= 2001)
				strs.add("国际和平日");
			break;
		case 922:
			if (year >= 1998)
				strs.add("世界无车日");
			break;
		case 927:
			if (year >= 1979)
				strs.add("世界旅游日");
			break;
		case 1001:
			if (year >= 1949) {
				strs.add("国庆节");
				strs.add("国际音乐节");
			}
			if (year >= 1991)
				strs.add("国际老年人日");
			break;
		case 1004:
			if (year >= 1931)
				strs.add("世界动物日");
			break;
		case 1008:
			if (year >= 1998)
				strs.add("全国高血压日");
			if (year >= 2000)
				strs.add("世界视觉日");
			break;
		case 1009:
			if (year >= 1969)
				strs.add("世界邮政日");
			break;
		case 1010:
			if (year >= 1912)
				strs.add("辛亥革命纪念日");
			if (year >= 1992)
				strs.add("世界精神卫生日");
			break;
		case 1013:
			if (year >= 1950)
				strs.add("世界保健日");
			break;
		case 1014:
			if (year >= 1947)
				strs.add("世界标准日");
			break;
		case 1015:
			if (year >= 1984)
				strs.add("国际盲人节");
			break;
		case 1016:
			if (year >= 1981)
				strs.add("世界粮食日");
			break;
		case 1017:
			if (year >= 1993)
				strs.add("世界消除贫困日");
			break;
		case 1022:
			if (year >= 1991)
				strs.add("世界传统医药日");
			break;
		case 1024:
			if (year >= 1942)
				strs.add("联合国日");
			break;
		case 1028:
			if (year >= 2005)
				strs.add("男性健康日");
			break;
		case 1031:
			strs.add("万圣节");
			if (year >= 2006)
				strs.add("世界勤俭日");
			break;
		case 1108:
			if (year >= 2000)
				strs.add("中国记者日");
			break;
		case 1109:
			if (year >= 1992)
				strs.add("全国消防安全宣传日");
			break;
		case 1110:
			if (year >= 1984)
				strs.add("世界青年节");
			break;
		case 1111:
			strs.add("光棍节");
			break;
		case 1114:
			if (year >= 2006)
				strs.add("世界糖尿病日");
			break;
		case 1117:
			if (year >= 1946)
				strs.add("国际大学生节");
			break;
		case 1121:
			if (year >= 1973)
				strs.add("世界问候日");
			break;
		case 1201:
			if (year >= 1988)
				strs.add("世界艾滋病日");
			break;
		case 1202:
			if (year >= 2011)
				strs.add("交通安全日");
			break;
		case 1203:
			if (year >= 1992)
				strs.add("世界残疾人日");
			break;
		case 1209:
			if (year >= 1978)
				strs.add("世界足球日");
			break;
		case 1210:
			if (year >= 1948)
				strs.add("世界人权日");
			break;
		case 1215:
			if (year >= 1988)
				strs.add("世界强化免疫日");
			break;
		case 1220:
			if (year >= 1999)
				strs.add("澳门回归纪念日");
			break;
		case 1221:
			if (year >= 1891)
				strs.add("国际篮球日");
			break;
		case 1224:
			strs.add("平安夜");
			break;
		case 1225:
			strs.add("圣诞节");
			break;
		case 1226:
			if (year >= 1893)
				strs.add("毛泽东诞辰");
			break;
		}
		return strs;
	}
	
	/**
	 * Maps one element of the bundled JSON onto a RecordThing. Every field must be present with a
	 * convertible type; otherwise the JSONException is printed and null is returned, so the local
	 * defaults never reach a returned record. Both id fields are read with getInt and widened to
	 * long.
	 */
	private static RecordThing parseHoliday(JSONObject jsonObject) {
		int hdCreateDate = 0;
		int hdCreateTime = 0;
		int hdModifyDate = 0;
		int hdModifyTime = 0;
		int hdStartDate = 0;
		int hdStartTime = 0;
		int hdEndDate = 0;
		int hdEndTime = 0;
		int allDay = 0;
		int recordType = 0;
		String recordLocal = null;
		String recoardTitle = null;
		String recoardContent = null;
		int comid = 5;
		long associateId = 0;
		int affairsType = 1;
		int itemStatus = 0;
		int synSynStatus = 1;
		long reMainId = 0;
		long holidayId = 0;
		try
		{
			holidayId = jsonObject.getInt("holidayId");
			hdCreateDate = jsonObject.getInt("hdCreateDate");
			hdCreateTime = jsonObject.getInt("hdCreateTime");
			hdModifyDate = jsonObject.getInt("hdModifyDate");
			hdModifyTime = jsonObject.getInt("hdModifyTime");
			hdStartDate = jsonObject.getInt("hdStartDate");
			hdStartTime = jsonObject.getInt("hdStartTime");
			hdEndDate = jsonObject.getInt("hdEndDate");
			hdEndTime = jsonObject.getInt("hdEndTime");
			allDay = jsonObject.getInt("allDay");
			recordType = jsonObject.getInt("recordType");
			recordLocal = jsonObject.getString("recordLocal");
			recoardTitle = jsonObject.getString("recoardTitle");
			recoardContent = jsonObject.getString("recoardContent");
			comid = jsonObject.getInt("comid");
			associateId = jsonObject.getInt("associateId");
			affairsType = jsonObject.getInt("affairsType");
			itemStatus = jsonObject.getInt("itemStatus");
			synSynStatus = jsonObject.getInt("synSynStatus");
			reMainId = jsonObject.getInt("reMainId");
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
		return new RecordThing(holidayId, hdCreateDate, hdCreateTime, hdModifyDate, hdModifyTime, hdStartDate, hdStartTime,
				hdEndDate, hdEndTime, allDay, recordType, recordLocal, recoardTitle, recoardContent, comid, associateId,
				affairsType, itemStatus, synSynStatus, reMainId, null);
	}
	
	/**
	 * Builds a RecordThing from an XML HolidayBean. festID supplies both holidayId and
	 * associateId, and the fest day, description and holiday content fill the location, title and
	 * content slots. The content slot is the text getChinaHoliday later splits into its two
	 * tab-separated parts. recordType is fixed at 101, and comid 5 and synSynStatus 1 come from
	 * the defaults, which is what lets getChinaHoliday's query select these records.
	 */
	private static RecordThing parseHoliday(HolidayBean holidayBean) {
		long holidayId = 0;
		int hdCreateDate = 0;
		int hdCreateTime = 0;
		int hdModifyDate = 0;
		int hdModifyTime = 0;
		int hdStartDate = 0;
		int hdStartTime = 0;
		int hdEndDate = 0;
		int hdEndTime = 0;
		int allDay = 0;
		int recordType = 0;
		String recordLocal = null;
		String recoardTitle = null;
		String recoardContent = null;
		int comid = 5;
		long associateId = 0;
		int affairsType = 1;
		int itemStatus = 0;
		int synSynStatus = 1;
		long reMainId = 0;
		
		holidayId = StringUtil.toLong(holidayBean.getFestID());
		// Each cast keeps only the low 32 bits of the millisecond clock, and each call reads the
		// clock again, so these eight values may differ slightly and are not yyyymmdd dates.
		hdCreateDate = (int) System.currentTimeMillis();
		hdCreateTime = (int) System.currentTimeMillis();
		hdModifyDate = (int) System.currentTimeMillis();
		hdModifyTime = (int) System.currentTimeMillis();
		hdStartDate = (int) System.currentTimeMillis();
		hdStartTime = (int) System.currentTimeMillis();
		hdEndDate = (int) System.currentTimeMillis();
		hdEndTime = (int) System.currentTimeMillis();
		allDay = 0;
		recordType = 101;
		recordLocal = holidayBean.getFestDay();
		recoardTitle = holidayBean.getFestDesc();
		recoardContent = holidayBean.getHolidayContent();
		associateId = StringUtil.toLong(holidayBean.getFestID());
		
		return new RecordThing(holidayId, hdCreateDate, hdCreateTime, hdModifyDate, hdModifyTime, hdStartDate, hdStartTime,
				hdEndDate, hdEndTime, allDay, recordType, recordLocal, recoardTitle, recoardContent, comid, associateId,
				affairsType, itemStatus, synSynStatus, reMainId, null);
	}
}
