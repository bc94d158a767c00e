/*
 * Caches per-month calendar data and per-date almanac data, and keeps the month cache in step with
 * record edits. getMonthData builds a month on first request and stores it under year*100+month.
 * getDayData, getWorkDay and initThreeMonthData read through that cache, while insert, update and
 * delete of records patch the cached day lists and the day cells' ring and birthday marks in
 * place. Background loads run on the pool and hand their results to Result callbacks on the main
 * thread.
 */
package com.nornenix.lifecalendar.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nornenix.jni.calendar.CalendarUtil;
import com.nornenix.jni.calendar.LunarInfo;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.model.Almanacdata;
import com.nornenix.lifecalendar.model.CalendarDayCell;
import com.nornenix.lifecalendar.model.MonthDataBean;
import com.nornenix.lifecalendar.model.Yiji;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.MonthDataUtils;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.TodaysOverviewUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CalendarDataManager {
    // 月视图数据缓存
    private HashMap<Integer, MonthDataBean> monthDataMap = new HashMap<Integer, MonthDataBean>();
    /**
     * Created once by getInstance with double-checked locking on the class.
     */
    private static CalendarDataManager manager;
    /**
     * Almanac entries keyed by the datetime int given to getAlmanacSync; the constructor assigns a
     * fresh map, and only entries whose forbidden text is real data are stored.
     */
    public static HashMap<Integer, Almanacdata> almanacDataMap;
    private ExecutorService mExcutor;
    /**
     * Every result callback from this manager, and from CalendarMonthLoader, is posted through
     * this handler.
     */
    InternalHandler handler;
    /**
     * Localized texts read once in the constructor; the two availability texts also serve in
     * getAlmanac as markers for entries that must not be cached.
     */
    private String str_month;
    private String txt_sdcard_unavailable;
    private String txt_not_available;

    /**
     * The context argument is ignored; resources here and later month builds use the AppContext
     * singleton.
     */
    private CalendarDataManager(Context context) {
        almanacDataMap = new HashMap<Integer, Almanacdata>();
        // Eight worker threads share monthDataMap, guarded by this manager's lock, and
        // almanacDataMap.
        mExcutor = Executors.newFixedThreadPool(8);
        handler = new InternalHandler();
        txt_sdcard_unavailable = AppContext.getInstance().getResources().getString(R.string.str_sdcard_unavailable);
        txt_not_available = AppContext.getInstance().getResources().getString(R.string.str_not_available);
        str_month = AppContext.getInstance().getResources().getString(R.string.str_month);

    }

    /**
     * Double-checked lazy creation; whatever context is passed, the instance is built from
     * AppContext.
     */
    public static CalendarDataManager getInstance(Context context) {
        if (manager == null) {
            synchronized (CalendarDataManager.class) {
                if (manager == null) {
                    manager = new CalendarDataManager(AppContext.getInstance());
                }
            }
        }
        return manager;
    }

    /**
     * Cache-or-build: the first call for a month builds it with MonthDataUtils and stores it, and
     * later calls return that same object, which the record edit methods mutate in place until
     * cleanMonthData. The build runs while holding the manager lock, so a slow build holds up
     * every other synchronized method.
     */
    public synchronized MonthDataBean getMonthData(Calendar iCalendar) {
        MonthDataBean monthData;
        Integer key = getKey(iCalendar);
        if (monthDataMap.containsKey(key)) {
            monthData = monthDataMap.get(key);
        } else {
            monthData = MonthDataUtils.getMonthData(AppContext.getInstance(), iCalendar);
            monthDataMap.put(key, monthData);
        }

        return monthData;
    }

    /**
     * Calendar.MONTH is zero-based, so a calendar in year Y with MONTH 0 gives Y*100+1 and with
     * MONTH 11 gives Y*100+12; insertRecordThing derives the same form by dividing a yyyyMMdd
     * start date by 100.
     */
    public Integer getKey(Calendar iCalendar) {
        Integer key = iCalendar.get(Calendar.YEAR) * 100 + (iCalendar.get(Calendar.MONTH) + 1);
        return key;
    }

    /**
     * month is 1-based here and shifted to Calendar's zero-based field; day d maps to cell d-1.
     * Returns null when the month has no cells or d is past the last cell, and it caches the month
     * as a side effect.
     */
    public CalendarDayCell getDayData(int year, int month, int day) {
        Calendar iCalendar = Calendar.getInstance();
        iCalendar.set(Calendar.YEAR, year);
        iCalendar.set(Calendar.MONTH, month - 1);
        iCalendar.set(Calendar.DAY_OF_MONTH, day);
        MonthDataBean monthDataBean = getMonthData(iCalendar);
        if (monthDataBean != null && monthDataBean.getDayCells() != null
                && day - 1 < monthDataBean.getDayCells().size()) {
            return monthDataBean.getDayCells().get(day - 1);
        }
        return null;
    }

    /**
     * Reports whether today is a working day, defaulting to true when no cell for today can be
     * found.
     */
    public boolean getWorkDay() {
        boolean result = true;
        Calendar iCalendar = Calendar.getInstance();
        CalendarDayCell day = this.getDayData(iCalendar.get(Calendar.YEAR), iCalendar.get(Calendar.MONTH) + 1,
                iCalendar.get(Calendar.DATE));
        // The fallback builds today's month directly from MonthDataUtils without putting it in the
        // cache.
        if (day == null) {
            MonthDataBean monthData = MonthDataUtils.getMonthData(AppContext.getInstance(), iCalendar);
            if (monthData != null && monthData.getDayCells() != null
                    && (iCalendar.get(Calendar.DATE) - 1) < monthData.getDayCells().size()) {
                int toDay = iCalendar.get(Calendar.DATE);
                day = monthData.getDayCells().get(toDay - 1);
            }
        }
        if (day != null) {
            // jbj 0 follows the weekday, 1 forces a day off, and any other value keeps a working
            // day even on a weekend; for example jbj 0 on a weekend gives false, jbj 2 on a
            // weekend gives true.
            switch (day.getJbj()) {
                case 0:
                    if (day.isWeekend())
                        result = false;
                    break;
                case 1:
                    result = false;
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * Removes the record, matched by record id, from each cached day list that holds it and
     * refreshes that day's cell. recordThingMap keys are 1-based days of the month, hence the
     * key-1 cell index.
     */
    public synchronized void deleteRecordThing(RecordThing record) {
        if (this.monthDataMap != null) {
            for (Map.Entry<Integer, MonthDataBean> entry : monthDataMap.entrySet()) {
                for (Map.Entry<Integer, List<RecordThing>> recordThingEntry : entry.getValue().getRecordThingMap()
                        .entrySet()) {
                    for (int i = 0; i < recordThingEntry.getValue().size(); i++) {
                        if (recordThingEntry.getValue().get(i).getRecordId() == record.getRecordId()) {
                            recordThingEntry.getValue().remove(i);
                            // After removal the cell's ring text shows the list's new first title,
                            // or null once the day has no records; the list is not resorted here.
                            if (recordThingEntry.getKey() - 1 >= 0) {
                                if (entry.getValue().getDayCells() != null
                                        && entry.getValue().getDayCells().size() > recordThingEntry.getKey() - 1) {
                                    if (recordThingEntry.getValue() != null
                                            && recordThingEntry.getValue().size() > 0) {
                                        entry.getValue().getDayCells().get(recordThingEntry.getKey() - 1).setRingCount(
                                                recordThingEntry.getValue().get(0).getRecoarTitle());
                                    } else {
                                        entry.getValue().getDayCells().get(recordThingEntry.getKey() - 1)
                                                .setRingCount(null);
                                    }
                                    // Deleting a type 3 record clears the cell's birthday mark.
                                    if (record.getRecordType() == 3) {
                                        entry.getValue().getDayCells().get(recordThingEntry.getKey() - 1)
                                                .setHaveBirthday(null);
                                    }
                                }
                            }
                            // Leaves only this day's list, so at most one matching entry per list
                            // is removed; scanning goes on through the other days and months.
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds the cached copy by record id. If the start date changed, the old entry is removed and
     * the record goes back in through insertRecordThing, which may place it in another day or
     * month; otherwise the entry is replaced in place and its day list resorted.
     */
    public synchronized void updateRecordThing(RecordThing record) {
        if (this.monthDataMap != null) {
            int i = record.getRtStartDate() % 100;
            for (Map.Entry<Integer, MonthDataBean> entry : monthDataMap.entrySet()) {
                for (Map.Entry<Integer, List<RecordThing>> recordThingEntry : entry.getValue().getRecordThingMap()
                        .entrySet()) {
                    for (int i1 = 0; i1 < recordThingEntry.getValue().size(); i1++) {
                        if (recordThingEntry.getValue().get(i1).getRecordId() == record.getRecordId()) {
                            if (record.getRtStartDate() != recordThingEntry.getValue().get(i1).getRtStartDate()) {// 判断更新数据是否修改了日期
                                                                                                                  // 删除原来的记录
                                recordThingEntry.getValue().remove(i1);
                                // The old day's cell takes its ring text from the remaining first
                                // record (no resort) and loses its birthday mark before the record
                                // moves.
                                int id = recordThingEntry.getKey() - 1;
                                if (id >= 0 && id < entry.getValue().getDayCells().size()) {
                                    if (recordThingEntry.getValue() != null && recordThingEntry.getValue().size() > 0)
                                        entry.getValue().getDayCells().get(id)
                                                .setRingCount(recordThingEntry.getValue().get(0).getRecoarTitle());
                                    else
                                        entry.getValue().getDayCells().get(id).setRingCount(null);
                                    entry.getValue().getDayCells().get(id).setHaveBirthday(null);

                                }
                                // Calling another synchronized method while holding this lock
                                // works because Java monitors are reentrant; returning at once
                                // stops the scan, so only the first matching copy is moved.
                                this.insertRecordThing(record);
                                return;// 新插入数据
                            } else {// 更新原有数据
                                // Cells are touched only when the day key falls inside the month,
                                // as in the date-changed branch above.
                                int id = recordThingEntry.getKey() - 1;
                                boolean inMonth = id >= 0 && id < entry.getValue().getDayCells().size();
                                if (inMonth && record.getRecordType() == 3)
                                    entry.getValue().getDayCells().get(id).setHaveBirthday(record.getRecoarTitle());
                                else if (inMonth)
                                    entry.getValue().getDayCells().get(id).setHaveBirthday(null);
                                // Replace, then sort with DateComparator, so the ring text comes
                                // from whichever record the comparator puts first after the edit.
                                recordThingEntry.getValue().set(i1, record);
                                List<RecordThing> list = recordThingEntry.getValue();
                                if (list != null && list.size() > 0) {
                                    Collections.sort(list, new MonthDataUtils.DateComparator());
                                    if (inMonth)
                                        entry.getValue().getDayCells().get(id)
                                                .setRingCount(list.get(0).getRecoarTitle());
                                }
                            }
                            // Stops at the first match in this list only; other days and months
                            // are still scanned.
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds the record to the cached month and day named by its start date; when no cached month
     * matches, nothing changes.
     */
    public synchronized void insertRecordThing(RecordThing record) {
        if (this.monthDataMap != null) {
            // The start date is read as yyyyMMdd: a value Y*10000+M*100+D gives key Y*100+M and
            // day D. A negative value marks a lunar date and is first converted with
            // DateUtil.lunarToSolid.
            Integer key = record.getRtStartDate() / 100;
            if (key < 0) {
                key = DateUtil.lunarToSolid(record.getRtStartDate()) / 100;
            }
            int day = record.getRtStartDate() % 100;// 取记录时间天数
            if (day < 0) {
                day = DateUtil.lunarToSolid(record.getRtStartDate()) % 100;// 取记录时间天数
            }
            for (Map.Entry<Integer, MonthDataBean> entry : monthDataMap.entrySet()) {
                // For type 3 records the year is ignored: key is rebound to any cached month with
                // the same month number, so the record lands in that month of every cached year.
                // Neither key nor day is reset between iterations, so a day found by the lunar
                // search below carries into later months.
                if (key % 100 == entry.getKey() % 100 && record.getRecordType() == 3) {
                    key = entry.getKey();
                }
                // The negated start date is an eight-digit lunar yyyyMMdd, and nd keeps its last
                // four digits, month*100+day. The cached month's first and last days are turned
                // into lunar month*100+day, and only when nd lies strictly between them is the
                // matching day searched for; otherwise day keeps the value from lunarToSolid.
                if ((record.getRtStartDate() < 0) && (record.getRecordType() == 3)) {
                    // 如果是农历，则要做特殊判断，看该农历日期是否属于此月
                    entry.getValue().getDayCells().get(0).getDay();
                    entry.getValue().getDayCells().get(entry.getValue().getDayCells().size() - 1).getnStr();

                    int nowDay = -record.getRtStartDate();
                    int nd = StringUtil.toInt(String.valueOf(nowDay).substring(4));
                    Calendar dayCalendar = Calendar.getInstance();
                    // key's first four digits are the year and the rest the 1-based month, the
                    // same form getKey produces.
                    dayCalendar.set(Integer.valueOf(key.toString().substring(0, 4)),
                            Integer.valueOf(key.toString().substring(4)) - 1, 1);
                    Calendar lastDayCalendar = Calendar.getInstance();
                    lastDayCalendar.set(Integer.valueOf(key.toString().substring(0, 4)),
                            Integer.valueOf(key.toString().substring(4)) - 1, entry.getValue().getDayCells().size());
                    LunarInfo firstLunarInfo = CalendarUtil.getLunarInfoFromCalendar(dayCalendar);
                    LunarInfo lastLunarInfo = CalendarUtil.getLunarInfoFromCalendar(lastDayCalendar);
                    if (firstLunarInfo.lunmonth * 100 + firstLunarInfo.lunday < nd
                            && nd < lastLunarInfo.lunmonth * 100 + lastLunarInfo.lunday) {
                        // h runs from 0 to the cell count inclusive; with a lenient Calendar, day
                        // 0 resolves to the previous month's last day, and the first h whose lunar
                        // month*100+day equals nd becomes day.
                        for (int h = 0; h <= entry.getValue().getDayCells().size(); h++) {
                            dayCalendar.set(Integer.valueOf(key.toString().substring(0, 4)),
                                    Integer.valueOf(key.toString().substring(4)) - 1, h);
                            if (CalendarUtil.getLunarInfoFromCalendar(dayCalendar).lunmonth * 100
                                    + CalendarUtil.getLunarInfoFromCalendar(dayCalendar).lunday == nd) {
                                day = h;
                                break;
                            }
                        }
                    }

                }
                // Only the matching month changes: the record goes to the head of that day's list,
                // or a new list is created for the day.
                if (key.equals(entry.getKey())) {

                    boolean isInsert = false;
                    for (Map.Entry<Integer, List<RecordThing>> recordThingEntry : entry.getValue().getRecordThingMap()
                            .entrySet()) {
                        if (recordThingEntry.getKey() == day) {
                            recordThingEntry.getValue().add(0, record);
                            isInsert = true;
                            break;
                        }
                    }
                    if (!isInsert) {
                        List<RecordThing> recordList = new ArrayList<RecordThing>();
                        recordList.add(0, record);
                        entry.getValue().getRecordThingMap().put(day, recordList);
                    }
                    // Cell updates need a 1-based day within the cells. A type 3 record sets the
                    // birthday mark and takes the ring text from the sorted list's first record,
                    // while other types show their own title without sorting.
                    if (day - 1 >= 0 && entry.getValue().getDayCells() != null
                            && entry.getValue().getDayCells().size() > day - 1) {
                        if (record.getRecordType() == 3) {
                            entry.getValue().getDayCells().get(day - 1).setHaveBirthday(record.getRecoarTitle());
                            List<RecordThing> list = entry.getValue().getRecordThingMap().get(day);
                            if (list != null && list.size() > 0) {
                                Collections.sort(list, new MonthDataUtils.DateComparator());
                                entry.getValue().getDayCells().get(day - 1).setRingCount(list.get(0).getRecoarTitle());
                            }
                        } else {
                            entry.getValue().getDayCells().get(day - 1).setRingCount(record.getRecoarTitle());
                        }
                    }
                }
            }

        }
    }

    /**
     * 初始化“上一月”、“当前月”、“下一月”数据
     * 
     * @param calendar
     */
    public void initThreeMonthData(final Calendar calendar, final Result result) {
        // Loads the previous, current and next month in that order on one pool thread, each
        // through the cache. The posts come from that single thread to the same main-thread
        // handler, so callbacks arrive previous, current, next; with a null result the call only
        // fills the cache.
        mExcutor.execute(new Runnable() {
            @Override
            public void run() {
                // 获得上一个月的数据
                Calendar preCalendar = Calendar.getInstance();
                preCalendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                preCalendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
                preCalendar.set(Calendar.DATE, calendar.get(Calendar.DATE));
                // Calendar.add clamps the day when the target month is shorter, for example day 31
                // moved back into a 30-day month becomes day 30, so the key still names the
                // neighbouring month.
                preCalendar.add(Calendar.MONTH, -1);

                // getMonthData is synchronized, so this thread waits while a record edit or
                // another build holds the lock.
                final MonthDataBean preMonthData = CalendarDataManager.this.getMonthData(preCalendar);
                if (result != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            result.onResultMonthData(preMonthData);
                        }
                    });
                }
                // 获得当前月的数据
                Calendar nowCalendar = Calendar.getInstance();
                nowCalendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                nowCalendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
                nowCalendar.set(Calendar.DATE, calendar.get(Calendar.DATE));
                final MonthDataBean nowMonthData = CalendarDataManager.this.getMonthData(nowCalendar);
                if (result != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            result.onResultMonthData(nowMonthData);
                        }
                    });
                }
                // 获取下一个月
                Calendar nextCalendar = Calendar.getInstance();
                nextCalendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                nextCalendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
                nextCalendar.set(Calendar.DATE, calendar.get(Calendar.DATE));
                nextCalendar.add(Calendar.MONTH, 1);
                final MonthDataBean nextMonthData = CalendarDataManager.this.getMonthData(nextCalendar);
                if (result != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            result.onResultMonthData(nextMonthData);
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取缓存中某一天的记录列表
     * 
     * @param iCalendar
     */
    public synchronized List<RecordThing> getRecordThingListOfDay(Calendar iCalendar) {
        // Reads the cache only: returns null when the month was never built or has been cleared,
        // or when the day has no list; it never starts a build.
        Integer key = getKey(iCalendar);
        if (monthDataMap.containsKey(key)) {
            if (monthDataMap.get(key) != null) {
                if (monthDataMap.get(key).getRecordThingMap() != null) {
                    return monthDataMap.get(key).getRecordThingMap().get(iCalendar.get(Calendar.DATE));
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } else
            return null;
    }

    /**
     * 返回黄历观黄果接口
     * 
     */
    public static class Result {
        /**
         * Empty defaults let callers override only the callback they use.
         */
        public void onResultMonthData(MonthDataBean monthData) {
        }

        public void onResultAlmanac(Almanacdata almanac) {
        }
    }

    /**
     * Bound to the main looper, so posted runnables run on the UI thread.
     */
    static class InternalHandler extends Handler {

        private InternalHandler() {
            super(Looper.getMainLooper());
        }
    }

    /**
     * Builds the almanac on a pool thread and posts it to the main thread. The build holds the
     * AppContext singleton's monitor, so builds started here run one at a time and do not overlap
     * on almanacDataMap.
     */
    public void getAlmanacSync(final Calendar calendar, final int datetime, final Result result) {
        mExcutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (AppContext.getInstance()) {
                    final Almanacdata almanac = getAlmanac(calendar, datetime);
                    if (result != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                result.onResultAlmanac(almanac);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * datetime is both the cache key and the value passed to the yi/ji query, while calendar
     * supplies the lunar and weekday fields, so both must name the same day or a mixed entry gets
     * cached.
     */
    private Almanacdata getAlmanac(Calendar calendar, int datetime) {
        // 阳转阴
        Almanacdata mAlmanacdata;
        if (almanacDataMap.containsKey(datetime)) {
            mAlmanacdata = almanacDataMap.get(datetime);
        } else {
            mAlmanacdata = new Almanacdata();
            // 获取今日宜忌--分别为宜、忌
            List<Yiji> yjs = new TodaysOverviewUtil().selectYiji(AppContext.getInstance(), datetime,
                    TUtil.IsCanUseSdCard());
            if (yjs == null) {// 如果查询结果集null说明sdcard有问题
                mAlmanacdata.appropriateString = mAlmanacdata.forbiddenString = txt_sdcard_unavailable;
            } else if (yjs.size() == 0) {// sqlite里面没数据
                mAlmanacdata.appropriateString = mAlmanacdata.forbiddenString = txt_not_available;
            } else {
                mAlmanacdata.forbiddenString = yjs.get(0).getJi();
                mAlmanacdata.appropriateString = yjs.get(0).getYi();
            }
            // A blank ji text becomes the not-available text, which also keeps the entry out of
            // the cache below; a blank yi text on its own does not.
            if ("".equals(mAlmanacdata.forbiddenString.trim()))
                mAlmanacdata.forbiddenString = txt_not_available;
            if ("".equals(mAlmanacdata.appropriateString.trim()))
                mAlmanacdata.appropriateString = txt_not_available;

            // 获取阴历日期
            LunarInfo lunarInfo = CalendarUtil.getLunarInfoFromCalendar(calendar);
            String lunarMonthStr = CalendarUtil.getChineseMonthName(lunarInfo.lunmonth, lunarInfo.leapmonth);
            String lunarDayStr = CalendarUtil.getChineseDateNames((int) lunarInfo.lunday);
            mAlmanacdata.almanacInfoString = lunarMonthStr + lunarDayStr + " " + CalendarUtil.getTGDZ(lunarInfo.tgyear)
                    + "年(" + CalendarUtil.getShengXiao(lunarInfo.sxyear) + "年)";
            mAlmanacdata.shengxiao = CalendarUtil.getShengXiao(lunarInfo.sxyear);
            mAlmanacdata.todaylunar_date = lunarMonthStr + lunarDayStr;
            mAlmanacdata.todaylunar_desc = CalendarUtil.getTGDZ(lunarInfo.tgyear)
                    + CalendarUtil.getShengXiao(lunarInfo.sxyear) + "年 " + CalendarUtil.getTGDZ(lunarInfo.tgmonth)
                    + "月 " + CalendarUtil.getTGDZ(lunarInfo.tgday) + "日";
            // todayDay takes the day field of the lunar info, not the lunday used for the names
            // above.
            mAlmanacdata.todayDay = (int) lunarInfo.day + "";

            // 获得星期数
            mAlmanacdata.todayWeekStr = CalendarUtil.getWeeknum(calendar, false);
            // Placeholder results are returned but not cached, so the next request for this
            // datetime queries again; only the forbidden text is tested.
            if (txt_not_available.equals(mAlmanacdata.forbiddenString)
                    || txt_sdcard_unavailable.equals(mAlmanacdata.forbiddenString)) {
            } else {
                almanacDataMap.put(datetime, mAlmanacdata);
            }
        }
        return mAlmanacdata;
    }

    /**
     * Drops every cached month; later getMonthData calls rebuild from MonthDataUtils, and record
     * edits apply only to months built after that.
     */
    public synchronized void cleanMonthData() {
        if (monthDataMap != null) {
            monthDataMap.clear();
        }
    }
}
