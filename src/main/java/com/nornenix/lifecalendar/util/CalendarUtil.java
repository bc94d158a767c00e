/*
 * Static helpers for Gregorian date arithmetic, packed integer dates, display strings and
 * countdown lists. The day-count methods are layered: getDayCountBetween2SolarCalendar adds whole
 * years from getDayCountBetween2SolarYear to in-year spans from getDayCountBetween2SolarMonthDay,
 * which rely on getSolarMonthDayCount and isLeapYear. Every day count is signed, positive when the
 * first date is later. Dates travel as one int in yyyyMMdd form, negated for lunar dates:
 * getDateTimeFormYearMonthDay packs them and getYearMonthDayFromDateTime unpacks them. getWeightCd
 * walks forward from today collecting upcoming holidays through LunarDay, while getRecordWeightCd
 * builds the same WeightCountdown items from stored records.
 */
package com.nornenix.lifecalendar.util;

import android.content.Context;

import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.model.WeightCountdown;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarUtil {
    /**
     * isRemindHoliday matches against these entries by exact, whole-string equality after
     * trimming, so order here does not matter but spelling must match the holiday names exactly.
     */
    public static final String[] REMIND_FESTIVAL_ARR = new String[] {"元旦", "春节", "元宵节","清明节","清明",
        "劳动节", "端午节", "中秋节", "国庆节", "情人节", "妇女节","植树节","愚人节","青年节",
        "儿童节","建党日","建军节","教师节","光棍节","平安夜","圣诞节",  "重阳节",  "中元节", "父亲节", 
        "母亲节", "感恩节"};
    /**
     * 以周日开始
     */
    public static final String[] WEEK_ARR = new String[]{"", "星期日", "星期一", "星期二", "星期三",
            "星期四", "星期五", "星期六"};

    /**
     * Index 0 is the sign that begins at March 21 and the rest follow in calendar order;
     * setAniversaryZodiacWithConstellation picks entries by these fixed indices, so reordering the
     * array changes every result.
     */
    public static final String[] CONSTELLATION_ARR_DATA = new String[] { "白羊座", "金牛座",
            "双子座", "巨蟹座", "狮子座", "处女座", "天平座", "天蝎座", "射手座",
            "摩羯座", "水瓶座", "双鱼座" };
    
    /**
     * 阳历时间两个时间点距离多少天
     * 
     * @param firstSolarYear
     * @param firstSolarMonth
     * @param firstSolarDay
     * @param secondSolarYear
     *            比 firstSolarYear小
     * @param secondSolarMonth
     * @param secondSolarDay
     * @return
     */
    public static int getDayCountBetween2SolarCalendar(int firstSolarYear,
            int firstSolarMonth, int firstSolarDay, int secondSolarYear,
            int secondSolarMonth, int secondSolarDay) {
        int dayCount = 0;
        int yearCount = 0;
        yearCount = firstSolarYear - secondSolarYear;
        // Covers only the whole years strictly between the two years; the partial years at each
        // end are added below. For 2024 vs 2020 that is 2021 to 2023, giving 1095 days.
        dayCount = getDayCountBetween2SolarYear(firstSolarYear, secondSolarYear);

        // First date in a later year: days from Jan 1 to the first date, plus days from the second
        // date to Dec 31, plus one for the Dec 31 to Jan 1 step. For 2021-01-02 vs 2020-12-30 that
        // is 0 + 1 + 1 + 1 = 3.
        if (yearCount > 0) {
            dayCount += getDayCountBetween2SolarMonthDay(firstSolarYear,
                    firstSolarMonth, firstSolarDay, 1, 1);
            dayCount += getDayCountBetween2SolarMonthDay(secondSolarYear, 12,
                    31, secondSolarMonth, secondSolarDay);
            dayCount += 1;
        } else if (yearCount < 0) {
            // Mirror case where the first date is earlier: both partial spans come back negative
            // and the year step is subtracted. For 2020-12-30 vs 2021-01-02 that is -1 + -1 - 1 =
            // -3.
            dayCount += getDayCountBetween2SolarMonthDay(firstSolarYear,
                    firstSolarMonth, firstSolarDay, 12, 31);
            dayCount += getDayCountBetween2SolarMonthDay(secondSolarYear, 1, 1,
                    secondSolarMonth, secondSolarDay);
            dayCount -= 1;
        } else {
            // Same year: the in-year helper already gives a signed result, which may be zero.
            dayCount += getDayCountBetween2SolarMonthDay(firstSolarYear,
                    firstSolarMonth, firstSolarDay, secondSolarMonth,
                    secondSolarDay);
        }
        return dayCount;
    }

    /**
     * 两个公历时间 的 月和日的差距
     * 
     * @param year
     * @param firstMonth
     * @param firstDay
     * @param secondMonth
     *            比firstMonth小
     * @param secondDay
     * @return
     */
    public static int getDayCountBetween2SolarMonthDay(int year,
            int firstMonth, int firstDay, int secondMonth, int secondDay) {
        int dayCount = 0;
        int monthCount = 0;
        monthCount = firstMonth - secondMonth;
        // Adds the months strictly between the two dates, then what is left of the second month
        // after secondDay, then firstDay. For 2024, Mar 1 vs Jan 31 that is 29 (Feb) + (31 - 31) +
        // 1 = 30.
        if (monthCount > 0) {
            for (int i = monthCount - 1; i > 0; i--) {
                dayCount += getSolarMonthDayCount(year, i + secondMonth);
            }
            dayCount += getSolarMonthDayCount(year, secondMonth) - secondDay;
            dayCount += firstDay;
        } else if (monthCount < 0) {
            // Counts the same span from the first date to the second and then negates it. The
            // result is therefore always first minus second, measured in days.
            for (int i = monthCount + 1; i < 0; i++) {
                dayCount += getSolarMonthDayCount(year, i + secondMonth);
            }
            dayCount += getSolarMonthDayCount(year, firstMonth) - firstDay;
            dayCount += secondDay;
            dayCount = dayCount * -1;
        } else {
            // Same month: a plain difference, which is negative when firstDay is the earlier day.
            dayCount = firstDay - secondDay;
        }
        return dayCount;
    }
    /**
     * 获取这个公历月的天数
     * @return
     */
    public static int getSolarMonthDayCount(int solarYear, int solarMonth){
        int cntDay = 0;
        switch (solarMonth) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                cntDay = 31;
                break;
            case 2:
                if(isLeapYear(solarYear)){
                    cntDay = 29;
                }else{
                    cntDay = 28;
                }
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                cntDay = 30;
                break;
        }
        return cntDay;
    }
    /**
     * 获取 公历时间之间 多少天
     * 
     * @param firstYear
     * @param secondYear
     *            比firstYear小
     * @return
     */
    public static int getDayCountBetween2SolarYear(int firstYear, int secondYear) {
        int dayCount = 0;
        int yearCount = 0;
        yearCount = firstYear - secondYear;
        // Adjacent or equal years contribute 0 here, for example 2021 vs 2020, because only the
        // years strictly between are summed.
        if (yearCount > 0) {
            
            for (int i = yearCount - 1; i > 0; i--) {
                if (isLeapYear(i + secondYear)) {
                    dayCount += 366;
                } else {
                    dayCount += 365;
                }
            }
        } else if (yearCount < 0) {
            for (int i = yearCount + 1; i < 0; i++) {
                if (isLeapYear(i + secondYear)) {
                    dayCount += 366;
                } else {
                    dayCount += 365;
                }
            }
            dayCount = dayCount * -1;
        }
        return dayCount;
    }
 
    
    /**
     * 判断是否是闰年
     * 
     * @param year
     * @return
     */
    public static boolean isLeapYear(int year) {
        boolean isLeapYear = true;
        // Gregorian rule. Multiples of 400 stay leap (2000); other century years are not (1900).
        // Otherwise every fourth year is leap, so 2024 is leap and 2023 is not.
        if (year % 400 != 0) {
            if (year % 100 == 0) {
                isLeapYear = false;
            } else if (year % 4 == 0) {
                isLeapYear = true;
            } else {
                isLeapYear = false;
            }
        }
        return isLeapYear;
    }

    /**
     * 判断农历 是否进行 设置节日提醒
     *
     * @param
     * @return
     */
    public static boolean isRemindHoliday(String str) {
        if (!StringUtil.isNullOrEmpty(str)) {
            // Trimming happens after the emptiness check, so whitespace-only text becomes "" and
            // matches no entry, giving false.
            str = str.trim();
            for (String festival : REMIND_FESTIVAL_ARR) {
                if (festival.equals(str)) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * 由年月日 获取 重排版时间 DateTime， 负数代表阴历，正数代表阳历。如 - 20030429 代表 农历2003年4月29日
     *
     * @param year
     * @param month
     * @param day
     * @return
     */
    public static int getDateTimeFormYearMonthDay(int year, int month, int day, boolean isLunarDate) {
        int dateTime = 0;
        // For 2024, 2, 9 this gives 20240209. Month and day must each fit in two digits or the
        // fields overlap.
        dateTime = year * 10000 + month * 100 + day;
        if (isLunarDate) {
            dateTime = dateTime * -1;
        }
        return dateTime;
    }
    /**
     * 
     * @param solarYear
     * @param solarMonth
     * @param solarDay
     * @param isLeftStartWithZero
     * @return
     */
    public static String getSolarDateString(int solarYear, int solarMonth,
            int solarDay, boolean isLeftStartWithZero) {
        String solarDateString = null;
        if (solarMonth == 2 && (solarYear % 4) != 0
                && solarDay == 29) {
            // 非闰年没有2月29日，改为28日
            solarDay = 28;
        }
        // Without padding, 2024, 2, 9 gives 2024年2月9日. With padding, month and day pass through
        // NumberHelper.leftFillZero first.
        if (isLeftStartWithZero) {
            solarDateString = solarYear + "年"
                    + NumberHelper.leftFillZero(solarMonth) + "月"
                    + NumberHelper.leftFillZero(solarDay) + "日";
        } else {
            solarDateString = solarYear + "年" + solarMonth + "月" + solarDay
                    + "日";
        }
        return solarDateString;
    }
    
    /**
     * 返回正整数标识是否是阳历，返回多少天
     *
     * @param dateTime
     * @return
     */
    public static int[] getYearMonthDayFromDateTime(int dateTime) {
        // Inverse of getDateTimeFormYearMonthDay. Slot 0 holds -1 for lunar and 1 for solar,
        // followed by year, month and day, so -20030429 gives {-1, 2003, 4, 29}. Zero counts as
        // solar and gives {1, 0, 0, 0}.
        int result[] = new int[4];
        if (dateTime < 0) {
            dateTime = dateTime * -1;
            result[0] = -1;
        } else {
            result[0] = 1;
        }
        result[1] = dateTime / 10000;
        result[2] = dateTime % 10000 / 100;
        result[3] = dateTime % 100;
        return result;
    }
    
     /**
     * 
     * @param weekNum 星期几
     * @return
     */
    public static String getWeekString(int weekNum){
        String result = null;
        // Calendar.SUNDAY is 1 and Calendar.SATURDAY is 7, which matches WEEK_ARR after its empty
        // slot 0, so DAY_OF_WEEK values index it directly. Any other number returns null.
        if(weekNum>=Calendar.SUNDAY && weekNum<=Calendar.SATURDAY){
            result = WEEK_ARR[weekNum];
        }
        return result;
    }
    /**
     * 通过dateTime获取日期字符串
     * 
     * @param dateTime 格式:20010101
     * @param isShowDateTypeStr
     *             当前未使用
     * @param isLeftFillWithZero
     *             前面是否补0 如　01－02　而不是1－2
     * @return
     */
    public static String getDateStringFromDateTime(int dateTime,
            boolean isShowDateTypeStr, boolean isLeftFillWithZero) {
        String dateStr = "";
        int[] yearMonthDayArr = getYearMonthDayFromDateTime(dateTime);
        if (isShowDateTypeStr) {
            if (yearMonthDayArr[0] >= 0) {
            }
        }

        // The lunar/solar flag in slot 0 is not used here, so -20030429 and 20030429 both give
        // 2003-4-29 when unpadded.
        if (isLeftFillWithZero) {
            dateStr = NumberHelper.leftFillZero(yearMonthDayArr[1]) + "-"
                    + NumberHelper.leftFillZero(yearMonthDayArr[2]) + "-"
                    + NumberHelper.leftFillZero(yearMonthDayArr[3]);
        } else {
            dateStr = yearMonthDayArr[1] + "-" + yearMonthDayArr[2] + "-"
                    + yearMonthDayArr[3];
        }
        return dateStr;
    }
    
    
    public static List<WeightCountdown> getRecordWeightCd(Context context) {
        List<WeightCountdown> weightCountdownList = new ArrayList<WeightCountdown>();
        // Rows are filtered by this extra SQL condition passed to SQLiteRecordThing. Each returned
        // row becomes one WeightCountdown carrying its title and id, in the order the query
        // returns them.
        List<RecordThing> recordTempList = new SQLiteRecordThing(context)
                .getRecordThingByWhere(" and synSynStatus <> 2 and comid = 2 and recordType in(3,4)");
        if ( recordTempList.size()== 0) {
            return weightCountdownList;
        }
        for (RecordThing recordThing : recordTempList) {
            WeightCountdown countdown = new WeightCountdown();
            countdown.setDay(recordThing.getId());
            countdown.sethString(recordThing.getRecoarTitle());
            countdown.setId(recordThing.getId());
            weightCountdownList.add(countdown);
        }
        return weightCountdownList;
    }
 
    /**
     * 
     * 倒计时：从今天开始逐日查找节日
     * 
     * @return List<WeightCountdown> 按时间顺序排列的最近12个节日
     */
    public static List<WeightCountdown> getWeightCd(Context context) {
        List<WeightCountdown> weightCountdownList = new ArrayList<WeightCountdown>();
        // Starts at the current date and time in the default time zone. This single instance is
        // moved forward one day on each pass of the loop below.
        Calendar calendar = Calendar.getInstance();
        WeightCountdown wcd;// 用来存放一个计算的事件
        String temp_str;
        
        boolean flag = true;
        int i = 0;
        LunarDay lunarDay = null;
        // Each day is examined once in order, so the list comes out chronological. The loop ends
        // only once 12 days with a holiday name have been collected.
        while (flag) {
             
            
            lunarDay = new LunarDay(calendar);
            // Calendar.MONTH is zero-based, hence the +1. February 10, 2024 packs to 20240210, the
            // same solar form that getDateTimeFormYearMonthDay produces.
            int temp_time = calendar.get(Calendar.YEAR)* 10000
            + (calendar.get(Calendar.MONTH)+1)*100+calendar.get(Calendar.DAY_OF_MONTH);
            temp_str = lunarDay.getHolidayName();
            // A null or empty name means the day has no holiday. The calendar still advances
            // before the next pass, or the same day would repeat.
            if (temp_str == null || "".equals(temp_str)) {
                // 如果是空，加上一天，重新执行
                i++;
                calendar.add(Calendar.DATE, 1);
                continue;
            }
            // 将符合的事件放到weightCountdownList里面
            wcd = new WeightCountdown();
            wcd.setDay(temp_time);
            wcd.sethString(temp_str);
            // Computed holidays get id 0, whereas getRecordWeightCd copies each record's id.
            wcd.setId(0);
            weightCountdownList.add(wcd);
            if (weightCountdownList.size() >= 12) {
                // 当数量达到了12个，就终止循环
                flag = false;
            }
            i++;
            calendar.add(Calendar.DATE, 1);
        }
        return weightCountdownList;
    }
    /*
     * 农历转换为公历
     */
    public static int getNGh(int day){
    	// Splits the packed yyyyMMdd value, so 20130505 becomes year 2013, month 5, day 5. A
    	// negated lunar value must be made positive first, since -20130505 splits into -2013, -5
    	// and -5.
    	return ChineseCalendar.sCalendarLundarToSolar(day/10000, day%10000/100,
				day%100);
    }
    public static void main(String[] args) {
    	System.out.println(ChineseCalendar.sCalendarLundarToSolar(2013, 5, 5));
    	System.out.println(ChineseCalendar.sCalendarLundarToSolar(2013, 9, 5));
    	System.out.println(ChineseCalendar.sCalendarLundarToSolar(2013, 11, 5));
    	System.out.println(ChineseCalendar.sCalendarLundarToSolar(2013, 12, 5));
    	System.out.println(ChineseCalendar.sCalendarLundarToSolar(2014, 5, 5));
    	System.out.println(ChineseCalendar.sCalendarLundarToSolar(2015, 5, 5));
    	System.out.println(ChineseCalendar.sCalendarLundarToSolar(2016, 5, 5));
    	System.out.println(ChineseCalendar.sCalendarLundarToSolar(2017, 5, 5));
    	System.out.println(ChineseCalendar.sCalendarLundarToSolar(2018, 5, 5));
    }
    /**
     * 根据阳历日期设置星座属性
     * @param bornSolarMonth
     * @param bornSolarDay
     */
    public static String setAniversaryZodiacWithConstellation(int bornSolarMonth, int bornSolarDay){
    	String str = "";
    	// A day before the month's cutoff keeps the sign that started in the previous month; the
    	// cutoff day and later give the next sign. March 20 maps to index 11 and March 21 to index
    	// 0. A month outside 1 to 12 returns "".
    	switch (bornSolarMonth) {
		case 1:
			if (bornSolarDay < 20) {
				str = CONSTELLATION_ARR_DATA[9];
			}else {
				str = CONSTELLATION_ARR_DATA[10];
			}
			break;
		case 2:
			if (bornSolarDay < 19) {
				str = CONSTELLATION_ARR_DATA[10];
			}else {
				str = CONSTELLATION_ARR_DATA[11];
			}
			break;
		case 3:
			if (bornSolarDay < 21) {
				str = CONSTELLATION_ARR_DATA[11];
			}else {
				str = CONSTELLATION_ARR_DATA[0];
			}
			break;
		case 4:
			if (bornSolarDay < 20) {
				str = CONSTELLATION_ARR_DATA[0];
			}else {
				str = CONSTELLATION_ARR_DATA[1];
			}
			break;
		case 5:
			if (bornSolarDay < 21) {
				str = CONSTELLATION_ARR_DATA[1];
			}else {
				str = CONSTELLATION_ARR_DATA[2];
			}
			break;
		case 6:
			if (bornSolarDay < 22) {
				str = CONSTELLATION_ARR_DATA[2];
			}else {
				str = CONSTELLATION_ARR_DATA[3];
			}
			break;
		case 7:
			if (bornSolarDay < 23) {
				str = CONSTELLATION_ARR_DATA[3];
			}else {
				str = CONSTELLATION_ARR_DATA[4];
			}
			break;
		case 8:
			if (bornSolarDay < 23) {
				str = CONSTELLATION_ARR_DATA[4];
			}else {
				str = CONSTELLATION_ARR_DATA[5];
			}
			break;
		case 9:
			if (bornSolarDay < 23) {
				str = CONSTELLATION_ARR_DATA[5];
			}else {
				str = CONSTELLATION_ARR_DATA[6];
			}
			break;
		case 10:
			if (bornSolarDay < 24) {
				str = CONSTELLATION_ARR_DATA[6];
			}else {
				str = CONSTELLATION_ARR_DATA[7];
			}
			break;
		case 11:
			if (bornSolarDay < 23) {
				str = CONSTELLATION_ARR_DATA[7];
			}else {
				str = CONSTELLATION_ARR_DATA[8];
			}
			break;
		case 12:
			if (bornSolarDay < 22) {
				str = CONSTELLATION_ARR_DATA[8];
			}else {
				str = CONSTELLATION_ARR_DATA[9];
			}
			break;
		}
    	
		return str;
    }

    
    /**
     * 获取当前年的 第几周
     * @param calendar 当前时间
     * @param filed 指定周 从周几开始
     *         Calendar.SUNDAY 周日到周六
     *         Calendar.FRIDAY 周五到周四
     * @return
     */
    public static int getCurrentWeekOfYear(Calendar calendar, int filed) {
        // This permanently changes the first-day-of-week setting on the caller's Calendar.
        // WEEK_OF_YEAR also depends on the minimal days in the first week, which is left
        // unchanged.
        calendar.setFirstDayOfWeek(filed);
        return calendar.get(Calendar.WEEK_OF_YEAR);
    }
    
}
