/*
 * Shows a swipeable week strip of three week pages inside a CalendarEntireViewGroup, with two
 * lists below it for the selected day: entries with comid 3 in the anniversary list and comid 2 in
 * the record list, both read through DBApi. The public static calendar holds the selected date and
 * is shared by every instance. Swiping shifts it by a week, and tapping a cell changes its day of
 * month. Either path then calls updateListview, which re-queries both lists, rebinds the adapters
 * and forwards an encoded date to the registered cell listener. The week-change, today-menu,
 * display-format and scroll callbacks are called without null checks, so they must be set before
 * those paths run.
 */
package com.nornenix.lifecalendar.custom.calendar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.aniversary.AniversaryNewPageActivity;
import com.nornenix.lifecalendar.activity.recordthing.RecordThingNewPageActivity;
import com.nornenix.lifecalendar.adapter.AniversaryAdapter;
import com.nornenix.lifecalendar.adapter.DayViewRecordthingAdapter;
import com.nornenix.lifecalendar.custom.ListViewForScrollView;
import com.nornenix.lifecalendar.database.sqlite.api.DBApi;
import com.nornenix.lifecalendar.model.RecordThing;
import com.nornenix.lifecalendar.util.LunarDay;
import com.nornenix.lifecalendar.util.ChinaHoliday;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;
import com.nornenix.lifecalendar.util.upgradestat.ModelButtonConstant;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 周日历视图及当天的纪念日、记事列表
 */
public class CalendarDayLayout extends LinearLayout implements
		CalendarInterface.OnClickCalendarCayCellListener,
		CalendarInterface.OnScrollWeekCalendarListener {

	private final String TAG = "CalendarDayLayout";
	/**
	 * Created at class load with the current time. Week page building, list loading and cell taps
	 * all read and change this one object.
	 */
	public static Calendar calendar = Calendar.getInstance();// 基准日历天
	public boolean isAllowRepeatLoading = false;
	private CalendarInterface.OnWeekChangeListener onWeekChangeListener;
	private CalendarInterface.OnClickCalendarCayCellListener calendarCayCellListener;
	private CalendarInterface.OnTodayMenuVisibilityListener onTodayMenuVisibilityListener;
	private CalendarEntireViewGroup dayViewGroup;
	/**
	 * Passed to every CalendarDayView. It is replaced in init by the "startWeek" preference, which
	 * defaults to 2.
	 */
	private int iFirstDayOfWeek = 1;
	public static int m_moveMode = 1;
	public static int m_moveMode2 = 0;

	private Context mContext;
	private int month = 0;
	private int day = 0;
	private AniversaryAdapter aniversaryAdapter;
	private DayViewRecordthingAdapter dayViewRecordthingAdapter;
	private ListViewForScrollView calendar_bottom_aniversary_listview = null;
	private ListViewForScrollView calendar_bottom_recordthing_listview = null;
	/**
	 * Header labels for the two lists. Their text is the selected month and day followed by a
	 * string resource.
	 */
	private TextView tv_aniversary_arrange, tv_recordthing_arrange;
	// 绑定这两个LIST 的数据源
	private List<RecordThing> recordThingLists = null;
	/**
	 * The item click listeners index into this field and recordThingLists by position. Each is
	 * replaced together with its adapter, so a position always refers to the latest query.
	 */
	private List<RecordThing> aniversaryLists = null;
	private DBApi dbApi = null;
	private float yOffset = 0;
	private SharedPreferences msharedPreferences;

	/**
	 * 列表滚动判断的回调
	 */
	private ListViewScrollCallBack scrollCallBack;
	/**
	 * 显示格式变化请求的回调
	 */
	private CalendarDisplayFormatCallBack displayFormatCallBack;

	/**
	 * 初始化构造函数(初始化周日历与列表)
	 */
	public CalendarDayLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setWillNotDraw(false);
		mContext = context;
		// Everything in init needs mContext, so it must be assigned first.
		init();
	}

	public CalendarDayLayout(Context context) {
		this(context, null);
	}

	private GroupPackStatis groupPackStatis = new GroupPackStatis();

	private void init() {
		// Inflates the layout into this view; every findViewById below depends on this step.
		inflate(mContext, R.layout.layout_calender_day, this);
		if (dbApi == null) {
			dbApi = new DBApi(mContext);
		}

		msharedPreferences = mContext.getSharedPreferences("calendar_user",
				Context.MODE_PRIVATE);

		iFirstDayOfWeek = msharedPreferences.getInt("startWeek", 2);

		dayViewGroup = (CalendarEntireViewGroup) findViewById(R.id.day_view_group);
		// The group reports swipes back through onScrollWeekCalendar, and it gets a reference to
		// this layout. This must happen before the pages are added.
		dayViewGroup.setOnScrollWeekCalendarListener(this);

		dayViewGroup.setmDayLayout(this);
		dayViewGroup.setCurrentCalendar(Calendar.getInstance());
		addDayViewToGroup();

		tv_aniversary_arrange = (TextView) findViewById(R.id.tv_aniversary_arrange);
		tv_recordthing_arrange = (TextView) findViewById(R.id.tv_recordthing_arrange);

		calendar_bottom_aniversary_listview = (ListViewForScrollView) findViewById(R.id.calendar_bottom_aniversary_listview);
		calendar_bottom_recordthing_listview = (ListViewForScrollView) findViewById(R.id.calendar_bottom_recordthing_listview);

		// Runs the birthday query for the shared calendar. The result is not used here.
		displayBirthdayTip(calendar);

		dbApi = new DBApi(mContext);

		aniversaryLists = dbApi.queryAniversaryByDate(calendar);

		recordThingLists = dbApi.queryRecordthingsByDate(calendar, false);

		// The initial lists come from the shared calendar, so the first display shows the day it
		// held when the view was created.
		initListViewData();

		calendar_bottom_aniversary_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						RecordThing recordThing = aniversaryLists.get(position);
						// Only entries with comid 3 open the anniversary page. The entry id
						// travels as the intent action string, and a button statistic is logged
						// before the launch.
						if (recordThing.getComid() == 3) {
							groupPackStatis.buttonClickStatis(ModelButtonConstant.CALENDAR_SKIPMEMO, mContext);
							Intent intent = new Intent(mContext,
									AniversaryNewPageActivity.class);
							intent.setAction(String.valueOf(recordThing.getId()));
							mContext.startActivity(intent);
						}
					}
				});

		calendar_bottom_recordthing_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						RecordThing recordThing = recordThingLists
								.get(position);
						// Only entries with comid 2 open the record page, with the same
						// id-as-action handoff and statistic.
						if (recordThing.getComid() == 2) {
							groupPackStatis.buttonClickStatis(ModelButtonConstant.CALENDAR_SKIPMEMO, mContext);
							Intent intent = new Intent(mContext,
									RecordThingNewPageActivity.class);
							intent.setAction(String.valueOf(recordThing.getId()));
							mContext.startActivity(intent);
						}
					}
				});

	}

	/**
	 * Reloads both lists for the given day and then notifies the external cell listener. viewFlag
	 * is passed through unchanged: cell taps pass their own flag, week swipes pass 1 and
	 * updateWeekViewGroup passes 0.
	 */
	public void updateListview(Calendar calendar, int viewFlag) {

		dbApi = new DBApi(mContext);

		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based, hence the +1 for display.
		String selectedDate = (month + 1) + "月" + day + "日";

		tv_aniversary_arrange.setText(selectedDate
				+ mContext.getResources().getString(
						R.string.str_aniversary_arrange));

		aniversaryLists = dbApi.queryAniversaryByDate(calendar);
		// An empty anniversary result hides the header and the list. A non-empty result first
		// measures a row height and then binds the real adapter.
		if (aniversaryLists != null && aniversaryLists.size() == 0) {
			tv_aniversary_arrange.setVisibility(View.GONE);
			calendar_bottom_aniversary_listview.setVisibility(View.GONE);
		} else if (aniversaryLists != null && aniversaryLists.size() > 0) {
			// 纪念日
			aniversaryAdapter = new AniversaryAdapter(mContext,
					aniversaryLists, false);
			set_aniversary_list_size_msg(aniversaryLists);// 给listview 设置状态
			calendar_bottom_aniversary_listview
					.setAdapter(aniversaryAdapter);
			tv_aniversary_arrange.setVisibility(View.VISIBLE);
			calendar_bottom_aniversary_listview.setVisibility(View.VISIBLE);
		}
		tv_recordthing_arrange.setText(selectedDate
				+ mContext.getResources().getString(
						R.string.str_recordthing_arrange));

		recordThingLists = dbApi.queryRecordthingsByDate(calendar, false);

		// Unlike the anniversary list, an empty record result still shows its header and binds an
		// empty adapter.
		if (recordThingLists != null && recordThingLists.size() == 0) {
			dayViewRecordthingAdapter = new DayViewRecordthingAdapter(mContext,
					recordThingLists);
			calendar_bottom_recordthing_listview
					.setAdapter(dayViewRecordthingAdapter);
			tv_recordthing_arrange.setVisibility(View.VISIBLE);
			calendar_bottom_recordthing_listview.setVisibility(View.VISIBLE);
		} else {
			// set_recordthing_list_size_msg reads the first element, so in this branch it relies
			// on the list being non-empty.
			set_recordthing_list_size_msg(recordThingLists);
			dayViewRecordthingAdapter = new DayViewRecordthingAdapter(mContext,
					recordThingLists);
			calendar_bottom_recordthing_listview
					.setAdapter(dayViewRecordthingAdapter);
			tv_recordthing_arrange.setVisibility(View.VISIBLE);
			calendar_bottom_recordthing_listview.setVisibility(View.VISIBLE);
		}
		// Packs the date as YYYYMMDD digits: year*10000 + month*100 + day. For example, month
		// index 11 and day 25 contribute 1200 + 25 = 1225.
		int num = (year * 10000) + ((month + 1) * 100) + day;

		if (calendarCayCellListener != null) {
			calendarCayCellListener.onClickCalendarCayCell(num, viewFlag);
		}
	}

	/**
	 * Returns true when the shared calendar's year falls within 1901 to 2050 inclusive. Rebuilds
	 * and cell taps are ignored outside that range.
	 */
	private boolean isYearY() {
		if (calendar.get(Calendar.YEAR) >= 1901
				&& calendar.get(Calendar.YEAR) <= 2050) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Builds the three week pages from the shared calendar. Index 0 is seven days earlier, index 1
	 * is the shared calendar itself and index 2 is seven days later. onScrollWeekCalendar and
	 * onClickCalendarCayCell rely on this index order.
	 */
	public void addDayViewToGroup() {
		int year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);

		// 前一周
		Calendar calendar2 = Calendar.getInstance();
		// getInstance followed by set(y, m, d) keeps the current time of day and replaces only the
		// date fields.
		calendar2.set(year, month, day);
		calendar2.add(Calendar.DAY_OF_MONTH, -7);// 周日历的向前
		CalendarDayView CalendarDayViewPre = new CalendarDayView(mContext,
				calendar2, this, this, iFirstDayOfWeek);
		CalendarDayViewPre.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		dayViewGroup.addView(CalendarDayViewPre, 0);

		// 当前周
		CalendarDayView CalendarDayViewCur = new CalendarDayView(mContext,
				calendar, this, this, iFirstDayOfWeek);

		CalendarDayViewCur.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		dayViewGroup.addView(CalendarDayViewCur, 1);

		// 后一周
		Calendar calendar3 = Calendar.getInstance();
		calendar3.set(year, month, day);
		calendar3.add(Calendar.DAY_OF_MONTH, 7);// 周日历的向后
		CalendarDayView CalendarDayViewAfter = new CalendarDayView(mContext,
				calendar3, this, this, iFirstDayOfWeek);
		CalendarDayViewAfter.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		dayViewGroup.addView(CalendarDayViewAfter, 2);
	}

	/**
	 * 更新日历视图
	 * 
	 * @param currentCalendar
	 */
	public void updateWeekViewGroup(Calendar currentCalendar) {
		int year = currentCalendar.get(Calendar.YEAR);
		int month = currentCalendar.get(Calendar.MONTH);
		int day = currentCalendar.get(Calendar.DAY_OF_MONTH);

		// Moves the shared calendar to the requested date before the pages are rebuilt from it.
		calendar.set(year, month, day);
		dayViewGroup.removeAllViews();
		// When the year is outside the supported range the group is left empty, and no listener or
		// list update happens.
		if (isYearY()) {
			addDayViewToGroup();
			currentCalendar.set(year, month, day);
			// Requires onWeekChangeListener to be set already. It receives a one-based month.
			onWeekChangeListener.onWeekChanged(year, month + 1, day);
			updateListview(currentCalendar, 0);
		}
	}

	public void setOnWeekChangeListener(
			CalendarInterface.OnWeekChangeListener onWeekChangeListener) {
		this.onWeekChangeListener = onWeekChangeListener;
	}

	public void setOnTodayMenuVisibilityListener(
			CalendarInterface.OnTodayMenuVisibilityListener onTodayMenuVisibilityListener) {
		this.onTodayMenuVisibilityListener = onTodayMenuVisibilityListener;
	}

	public void setCalendarCayCellListener(
			CalendarInterface.OnClickCalendarCayCellListener onClickCalendarCayCellListener) {
		this.calendarCayCellListener = onClickCalendarCayCellListener;
	}

	/**
	 * 显示生日tip
	 */
	public boolean displayBirthdayTip(Calendar seletedCalendar) {
		if (dbApi == null) {
			dbApi = new DBApi(mContext);
		}
		// 阴历
		LunarDay lunarDay = new LunarDay(seletedCalendar);
		boolean hashDataFlag = false;
		List<RecordThing> birthdayRecordThings;
		// Encodes the shared calendar as YYYYMMDD, in the same way as updateListview.
		int ymd = calendar.get(Calendar.YEAR) * 10000
				+ (calendar.get(Calendar.MONTH) + 1) * 100
				+ calendar.get(Calendar.DAY_OF_MONTH);
		// Lunar dates are matched as negative numbers, e.g. lunar month 8, day 15 gives -(800 +
		// 15) = -815. substr(rtStartDate,5,4) takes characters five to eight of the stored value.
		String birthdayStr = " and synSynStatus <> 2 and comid = 3 " + "and ("
				+ "rtStartDate = "
				+ ymd
				+ " or substr(rtStartDate,5,4) = '"
				+ ((calendar.get(Calendar.MONTH) + 1) * 100 + calendar
						.get(Calendar.DAY_OF_MONTH))
				+ "' or rtStartDate = "
				+ -(lunarDay.mLuchYear * 10000 + lunarDay.mLuchMonth
						* 100 + lunarDay.mLuchDay)
				+ " or substr(rtStartDate,5,4) = '"
				+ -(lunarDay.mLuchMonth * 100 + lunarDay.mLuchDay)
				+ "'" + ")";
		birthdayRecordThings = dbApi.selectRecordThingByWhere(birthdayStr);
		if (birthdayRecordThings != null) {
			birthdayRecordThings.size();
		}
		// Returns the flag, which starts false and is not changed in this method.
		return hashDataFlag;
	}

	/**
	 * ListView嵌套ScrollView
	 * 
	 * @param listView
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// Without an adapter there is nothing to measure, so the height is left unchanged.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes an UNSPECIFIED spec for both dimensions, so each row reports
			// its natural height.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds the dividers between rows. For example, three 100px rows with a 2px divider give
		// 300 + 2*2 = 304.
		params.height = totalHeight + listView.getDividerHeight()
				* (listAdapter.getCount() - 1);
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * Caches one row's height in the list view the first time, then records the item count. The
	 * row height is found by binding a one-item adapter to the first entry and measuring. The list
	 * must be non-empty. Callers bind the full adapter afterwards, which replaces the temporary
	 * one.
	 */
	public void set_aniversary_list_size_msg(List<RecordThing> aniversaryLists) {
		if (calendar_bottom_aniversary_listview.getHight() == 0) {
			List<RecordThing> Lists = new ArrayList<RecordThing>();
			Lists.add(aniversaryLists.get(0));
			aniversaryAdapter = new AniversaryAdapter(mContext, Lists, false);
			calendar_bottom_aniversary_listview.setAdapter(aniversaryAdapter);
			calendar_bottom_aniversary_listview.measure(0, 0);
			int hight = calendar_bottom_aniversary_listview
					.getMeasuredHeight();
			calendar_bottom_aniversary_listview.setListhight(hight);
		}
		// The count is updated on every call, even when the cached height is reused.
		calendar_bottom_aniversary_listview.setSize(aniversaryLists.size());
	}

	/**
	 * Same as set_aniversary_list_size_msg, but for the record list. This list must also be
	 * non-empty.
	 */
	public void set_recordthing_list_size_msg(List<RecordThing> recordThingLists) {
		if (calendar_bottom_recordthing_listview.getHight() == 0) {
			List<RecordThing> Lists = new ArrayList<RecordThing>();
			Lists.add(recordThingLists.get(0));
			dayViewRecordthingAdapter = new DayViewRecordthingAdapter(mContext,
					Lists);
			calendar_bottom_recordthing_listview
					.setAdapter(dayViewRecordthingAdapter);
			calendar_bottom_recordthing_listview.measure(0, 0);
			int hight = calendar_bottom_recordthing_listview.getMeasuredHeight();
			calendar_bottom_recordthing_listview.setListhight(hight);
		}
		calendar_bottom_recordthing_listview.setSize(recordThingLists.size());
	}

	/**
	 * Applies the lists loaded by init to the views, using the shared calendar for the header
	 * text. An empty list hides its header and list view. Otherwise the row height is cached first
	 * and the full adapter is bound afterwards.
	 */
	public void initListViewData() {
		String selectedDate = (calendar.get(Calendar.MONTH) + 1) + "月"
				+ calendar.get(Calendar.DAY_OF_MONTH) + "日";
		if (aniversaryLists != null && aniversaryLists.size() == 0) {
			tv_aniversary_arrange.setVisibility(View.GONE);
			calendar_bottom_aniversary_listview.setVisibility(View.GONE);
		} else {
			set_aniversary_list_size_msg(aniversaryLists);// 给listview 设置状态
			tv_aniversary_arrange.setVisibility(View.VISIBLE);
			tv_aniversary_arrange.setText(selectedDate
					+ mContext.getResources().getString(
							R.string.str_aniversary_arrange));
			calendar_bottom_aniversary_listview.setVisibility(View.VISIBLE);
			aniversaryAdapter = new AniversaryAdapter(mContext,
					aniversaryLists, false);
			calendar_bottom_aniversary_listview
					.setAdapter(aniversaryAdapter);
		}
		if (recordThingLists != null && recordThingLists.size() == 0) {
			tv_recordthing_arrange.setVisibility(View.GONE);
			calendar_bottom_recordthing_listview.setVisibility(View.GONE);
		} else {
			set_recordthing_list_size_msg(recordThingLists);
			tv_recordthing_arrange.setVisibility(View.VISIBLE);
			tv_recordthing_arrange.setText(selectedDate
					+ mContext.getResources().getString(
							R.string.str_recordthing_arrange));
			calendar_bottom_recordthing_listview.setVisibility(View.VISIBLE);
			dayViewRecordthingAdapter = new DayViewRecordthingAdapter(mContext,
					recordThingLists);
			calendar_bottom_recordthing_listview
					.setAdapter(dayViewRecordthingAdapter);
		}
	}

	/**
	 * Here num is a day of month within the shared calendar's current month. It is not the packed
	 * YYYYMMDD value that updateListview forwards to calendarCayCellListener.
	 */
	@Override
	public void onClickCalendarCayCell(final int num, int viewFlag) {
		if (isYearY()) {
			// 当前选中日期改变
			CalendarDayLayout.calendar.set(Calendar.DAY_OF_MONTH, num);
			// Reloads the lists for the new day. Through updateListview, this forwards the packed
			// date to the external cell listener rather than calling back into this method.
			updateListview(CalendarDayLayout.calendar, viewFlag);
			// Only the neighbouring pages, 0 and 2, are refreshed with the static selected index
			// from CalendarDayView.
			CalendarDayView mCalendarDayViewday0 = (CalendarDayView) dayViewGroup
					.getChildAt(0);
			mCalendarDayViewday0
					.refreshPoaint(CalendarDayView.selectDayIndex);
			CalendarDayView mCalendarDayViewday2 = (CalendarDayView) dayViewGroup
					.getChildAt(2);
			mCalendarDayViewday2
					.refreshPoaint(CalendarDayView.selectDayIndex);
		}
	}

	public float getyOffset() {
		return yOffset;
	}

	/**
	 * 设置显示格式变化请求的回调函数
	 * 
	 * @param callBack
	 */
	public void setDisplayFormatCallBack(CalendarDisplayFormatCallBack callBack) {
		this.displayFormatCallBack = callBack;
	}

	/**
	 * 刷新显示格式，调用该函数会触发显示格式回调
	 */
	public void refreshDisplayFormat() {
		// Requires setDisplayFormatCallBack to have been called. This method only delegates.
		displayFormatCallBack.updateFirstDayOfWeek();
	}

	/**
	 * 设置列表滚动判断的回调函数
	 * 
	 * @param callBack
	 */
	public void setScrollCallBack(ListViewScrollCallBack callBack) {
		this.scrollCallBack = callBack;
	}

	public void judgeListViewScroll() {
		// Requires setScrollCallBack to have been called. This method only delegates.
		scrollCallBack.isScrollListView();
	}

	/**
	 * Recycles the three pages after a swipe. num == 1 means a backward swipe, and any other value
	 * is treated as forward. The page on the far side is removed, and a new edge page is built two
	 * weeks from the old selection. The shared calendar then ends one week from where it started.
	 * For example, starting on day 20, a backward swipe builds the new edge page from day 6 and
	 * leaves the selection on day 13.
	 */
	@Override
	public void onScrollWeekCalendar(int num,
			final Calendar currentClickCalendar) {
		if (dayViewGroup != null) {
			calendar.get(Calendar.YEAR);
			calendar.get(Calendar.MONTH);
			calendar.get(Calendar.DAY_OF_MONTH);
			// 向前
			if (num == 1) {
				// After a backward swipe the old previous page becomes the middle page at index 1,
				// so the old next page at index 2 is dropped.
				dayViewGroup.removeViewAt(2);// 移除右边最后一帧(向前滚动)
				calendar.add(Calendar.DAY_OF_MONTH, -14);// 向前滚动的数据加载
				CalendarDayView dayViewPre = new CalendarDayView(mContext,
						calendar, this, this, iFirstDayOfWeek);
				dayViewPre.setLayoutParams(new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				// The group is given the edge page's date while the shared calendar still points
				// there. The add of seven days below restores the selection.
				dayViewGroup.setCurrentCalendar(calendar);
				dayViewGroup.addView(dayViewPre, 0);// 加载好后滑动当前视图指向中间
				calendar.add(Calendar.DAY_OF_MONTH, 7);// 回到选中的那一天
			} else {
				// 向后
				dayViewGroup.removeViewAt(0);// 移除左边第一帧(向后滚动)
				calendar.add(Calendar.DAY_OF_MONTH, 14);// 向后滚动加载数据
				CalendarDayView dayViewAfter = new CalendarDayView(mContext,
						calendar, this, this, iFirstDayOfWeek);
				dayViewAfter.setLayoutParams(new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				dayViewGroup.setCurrentCalendar(calendar);
				dayViewGroup.addView(dayViewAfter, 2);// 加载好后滑动当前视图指向中间
				calendar.add(Calendar.DAY_OF_MONTH, -7);// 回到选中的那一天
			}
			// Scrolls the group back to the middle page after the children have been reordered.
			dayViewGroup.scrollViewTo();
		}
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);

		// viewFlag 1 marks this update as coming from a week swipe.
		updateListview(calendar, 1);
		// Both the week-change and today-menu listeners must be set, because they are called
		// without null checks.
		onWeekChangeListener.onWeekChanged(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH));
		onTodayMenuVisibilityListener.OnTodayMenuVisibility(
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH));
	}

	// 装载周的天数据
	private List<CalendarDayCell> getDayCellList(Calendar curCalendar) {
		// Builds seven day cells for the week that contains the given date. The week starts on
		// Sunday, because DAY_OF_WEEK counts Sunday as 1. The argument is moved in place and ends
		// up one day past that week. Each cell gets a lunar or birthday label, a record count, and
		// flags for today, selected, weekend and holiday type.
		List<CalendarDayCell> dayCells = new ArrayList<CalendarDayCell>();
		// 得到选定日的日期值
		int today = curCalendar.get(Calendar.DAY_OF_MONTH);
		int weekIndex = curCalendar.get(Calendar.DAY_OF_WEEK);// (国外是从星期日算起)

		// Moves back to Sunday. For example, a Wednesday has DAY_OF_WEEK 4, so it moves 1 - 4 = -3
		// days.
		curCalendar.add(Calendar.DAY_OF_MONTH, 1 - weekIndex);// 移动选定日到这周第一天

		for (int i = 0; i < 7; i++) {
			CalendarDayCell dayCell = new CalendarDayCell();
			// 设置DayCell的属性值
			int curSolarDay = curCalendar.get(Calendar.DAY_OF_MONTH);
			dayCell.setDay(curSolarDay);

			LunarDay lunarDay = new LunarDay(curCalendar);
			String lunarDayStr = getLunarDayStr(curCalendar);
			// A lunar text ending in "1" has every "1" removed and the cell flagged as a holiday.
			if (lunarDayStr.endsWith("1")) {
				lunarDayStr = lunarDayStr.replaceAll("1", "");
				dayCell.setnStr(lunarDayStr);
				dayCell.setIsHoliday(true);
			} else {
				dayCell.setnStr(lunarDayStr);
			}

			// Packs the year, the one-based month and a day part into YYYYMMDD digit order for the
			// queries below and the holiday map lookup. The day part is the loop index plus one.
			int ymd = curCalendar.get(Calendar.YEAR) * 10000
					+ (curCalendar.get(Calendar.MONTH) + 1) * 100 + (i + 1);
			List<RecordThing> recordThings;
			List<RecordThing> birthdayRecordThings;
			// Filter for undeleted comid 2 entries. It matches the packed full date, the month-day
			// number, or the negated lunar full date or lunar month-day.
			String str = " and synSynStatus <> 2 and comid = 2 " + "and ("
					+ "rtStartDate = " + ymd + " or rtStartDate = "
					+ ((curCalendar.get(Calendar.MONTH) + 1) * 100 + (i + 1))
					+ " or rtStartDate = "
					+ -(lunarDay.mLuchYear * 10000
							+ lunarDay.mLuchMonth * 100 + lunarDay.mLuchDay)
					+ " or rtStartDate = "
					+ -(lunarDay.mLuchMonth * 100 + lunarDay.mLuchDay)
					+ ")";

			recordThings = dbApi.selectRecordThingByWhere(str);

			// Same shape as the birthday filter in displayBirthdayTip, but built from this loop's
			// date values.
			String birthdayStr = " and synSynStatus <> 2 and comid = 3 " + "and ("
					+ "rtStartDate = " + ymd
					+ " or substr(rtStartDate,5,4) = '" + ((curCalendar.get(Calendar.MONTH) + 1) * 100 + (i + 1))
					+ "' or rtStartDate = "
					+ -(lunarDay.mLuchYear * 10000 + lunarDay.mLuchMonth
							* 100 + lunarDay.mLuchDay)
					+ " or substr(rtStartDate,5,4) = '"
					+ -(lunarDay.mLuchMonth * 100 + lunarDay.mLuchDay)
					+ "'"
					+ ")";
			birthdayRecordThings = dbApi.selectRecordThingByWhere(birthdayStr);
			if (recordThings != null && recordThings.size() != 0) {
				int countjs = 0;
				// Counts the records for the ring badge. Each title is also cut at its first
				// newline, which changes the returned objects.
				for (int j = 0; j < recordThings.size(); j++) {
					RecordThing rThing = recordThings.get(j);
					countjs = countjs + 1;
					if (rThing.getRecoarTitle().indexOf("\n") != -1) {
						rThing.setRecoarTitle(rThing.getRecoarTitle()
								.substring(0,
										rThing.getRecoarTitle().indexOf("\n")));
					}
				}
				dayCell.setRingCount(countjs);
			}
			if (birthdayRecordThings != null && birthdayRecordThings.size() != 0) {
				// Each birthday overwrites the cell label with its title, cut to four characters,
				// so the last match decides the text.
				for (int j = 0; j < birthdayRecordThings.size(); j++) {
					String string = birthdayRecordThings.get(j).getRecoarTitle();
					dayCell.setHaveBirthday(true);
					if (string.length() > 4) {
						string = string.substring(0, 4);
					}
					dayCell.setnStr(string);
					dayCell.setIsHoliday(true);
				}
			}
			Calendar nowCalendar = Calendar.getInstance();
			// 判断是否是今日
			if ((nowCalendar.get(Calendar.DAY_OF_MONTH) == curCalendar
					.get(Calendar.DAY_OF_MONTH))
					&& (nowCalendar.get(Calendar.YEAR) == curCalendar
							.get(Calendar.YEAR))
					&& (nowCalendar.get(Calendar.MONTH) == curCalendar
							.get(Calendar.MONTH))) {
				dayCell.setIsToday(true);
			}

			// 判断是否是选中日
			if (curCalendar.get(Calendar.DAY_OF_MONTH) == today) {
				dayCell.setIsSelected(true);
			}
			// A non-empty preloaded holiday map is looked up by the packed date, and a missing key
			// gives 0. Otherwise ChinaHoliday.isChinaHoliday works the value out from the date.
			if (ChinaHoliday.chinaHolidayMaps != null
					&& ChinaHoliday.chinaHolidayMaps.size() != 0) {
				dayCell.setJbj(ChinaHoliday.chinaHolidayMaps.get(ymd) == null ? 0
						: ChinaHoliday.chinaHolidayMaps.get(ymd));
			} else {
				dayCell.setJbj(ChinaHoliday.isChinaHoliday(curCalendar));
			}
			// 判断是否是周末
			boolean isWeekend = curCalendar.get(Calendar.DAY_OF_WEEK) == 1
					|| curCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY;
			dayCell.setIsWeekend(isWeekend);
			dayCells.add(dayCell);
			// 到下一天
			curCalendar.add(Calendar.DATE, 1);
		}
		return dayCells;
	}

	// 获取阴历天数
	private String getLunarDayStr(Calendar tmpCalendar) {
		// Gets the lunar text from LunarDay.toString. When it ends with "1", every "1" character
		// in it is removed. Null or empty text is returned as it is.
		LunarDay lunarDay = new LunarDay(tmpCalendar);
		String lunarText = lunarDay.toString();
		if (!StringUtil.isNullOrEmpty(lunarText)) {
			if (lunarText.endsWith("1")) {
				lunarText = lunarText.replaceAll("1", "");
			}
		}
		return lunarText;
	}

	/**
	 * Implemented by the host to react to a first-day-of-week change. It is triggered by
	 * refreshDisplayFormat.
	 */
	public interface CalendarDisplayFormatCallBack {
		void updateFirstDayOfWeek();
	}

	/**
	 * Implemented by the host to decide on list scrolling. It is triggered by judgeListViewScroll.
	 */
	public interface ListViewScrollCallBack {
		void isScrollListView();
	}
}
