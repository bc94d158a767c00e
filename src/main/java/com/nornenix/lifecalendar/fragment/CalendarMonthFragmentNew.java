/*
 * Shows a month or week date grid above a horizontal strip of three day pages: the previous day,
 * the selected day and the next day. Each page is a ListView whose header and footer views are the
 * day's cards (records, almanac, advert, weather, constellation, history, public reminders).
 * monthCalendar holds the selected date, and mDayViewData keeps the pages in strip order. Picker
 * taps, strip swipes, the date dialog and broadcasts all change monthCalendar and then call
 * updateDayData, which reloads each card for one page index. Dragging scrolls vertical_main
 * between the full month grid and a collapsed week strip, and the flags set on
 * horizontal_view_group_data decide which drags it intercepts. onCreateView registers the receiver
 * and loads the card order; onActivityCreated then builds the pages, which must exist before any
 * card loader runs; onDestroy unregisters the receiver.
 */
package com.nornenix.lifecalendar.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.aigestudio.datepicker.cons.DisplayConfig;
import cn.aigestudio.datepicker.cons.WHMode;
import cn.aigestudio.datepicker.views.DatePicker;
import cn.aigestudio.datepicker.views.WeekDisplayView;
import cn.aigestudio.datepicker.views.WeekView;

import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.analytics.MobclickAgent;
import com.nornenix.jni.calendar.CalendarUtil;
import com.nornenix.jni.calendar.LunarInfo;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AlmanacActivity;
import com.nornenix.lifecalendar.activity.ConstellationsActivity;
import com.nornenix.lifecalendar.activity.HistoryTodayActivity;
import com.nornenix.lifecalendar.activity.MainActivity;
import com.nornenix.lifecalendar.activity.premind.PublicRemindMainActivity;
import com.nornenix.lifecalendar.activity.recordthing.LockSettingActivity;
import com.nornenix.lifecalendar.activity.recordthing.NoteNewActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.activity.weather.CityAddActivity;
import com.nornenix.lifecalendar.activity.weather.CityManagerActivity;
import com.nornenix.lifecalendar.activity.weather.WeatherLoader;
import com.nornenix.lifecalendar.activity.weather.WeatherNewActivity;
import com.nornenix.lifecalendar.adapter.MainPagePublicRemindListAdapter;
import com.nornenix.lifecalendar.adapter.record.RecordAdapter;
import com.nornenix.lifecalendar.constant.UmengTag;
import com.nornenix.lifecalendar.dialog.ConstellationChooseDialog;
import com.nornenix.lifecalendar.dialog.MyDialog;
import com.nornenix.lifecalendar.inter.UIListener;
import com.nornenix.lifecalendar.manager.CalendarDataManager;
import com.nornenix.lifecalendar.manager.ConstellationDataManager;
import com.nornenix.lifecalendar.model.AdvertBean;
import com.nornenix.lifecalendar.model.AdvertResp;
import com.nornenix.lifecalendar.model.Almanacdata;
import com.nornenix.lifecalendar.model.ConstellationsBean;
import com.nornenix.lifecalendar.model.HistoryTodayBean;
import com.nornenix.lifecalendar.model.MonthDataBean;
import com.nornenix.lifecalendar.model.PRemindResp;
import com.nornenix.lifecalendar.model.PublicRemindBean;
import com.nornenix.lifecalendar.model.VerifyQQManager;
import com.nornenix.lifecalendar.model.VerifyWXManager;
import com.nornenix.lifecalendar.model.VerifyWeiBoManager;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.model.weatherNew.WeatherEverydayData;
import com.nornenix.lifecalendar.model.weatherNew.WeatherInfo;
import com.nornenix.lifecalendar.model.weatherNew.WeatherSkData;
import com.nornenix.lifecalendar.net.location.NetworkLocation;
import com.nornenix.lifecalendar.net.vo.IpArea;
import com.nornenix.lifecalendar.util.BitmapXUtils;
import com.nornenix.lifecalendar.util.DBHelper;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.FullyLinearLayoutManager;
import com.nornenix.lifecalendar.util.HistoryTodayDBHelper;
import com.nornenix.lifecalendar.util.IntentUtil;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.UmengUtil;
import com.nornenix.lifecalendar.util.WeatherUtil;
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;
import com.nornenix.lifecalendar.util.upgradestat.ModelButtonConstant;
import com.nornenix.lifecalendar.view.MyLinearLayout;
import com.nornenix.lifecalendar.view.TodayHomepagePopupDialog;
import com.nornenix.lifecalendar.view.calendar.DataHorizontalViewGroup2;
import com.nornenix.riliframwork.utils.HttpUtil;
import com.nornenix.riliframwork.utils.LogUtil;
import com.nornenix.riliframwork.utils.MathUtils;
import com.nornenix.riliframwork.utils.ScreenUtil;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Description: 日历显示界面
 */

public class CalendarMonthFragmentNew extends BaseFragment implements OnClickListener,
		UIListener.OnDateTimePicker, UIListener.OnShowDialogPromptListener,
		DataHorizontalViewGroup2.DataHorizontalViewGroupListener, DatePicker.DatePickerListener {

    /**
     * Shared switch for the public reminder card. While it is true, upDataPublicRemind skips the
     * cached adapter and requests the list again. It is reset to false just before that request is
     * sent.
     */
    public static boolean IS_PR_CHANGE= false;
	private Context mContext;
	private DatePicker picker;
	private WeekDisplayView weekViewC;
	private RelativeLayout vertical_main;
	private LinearLayout linLayout_main_menu_date;
	private TextView txt_main_menu_solar_date_time;
	private ImageView iv_main_menu_choose_visibility;
	private ImageView iv_main_menu_today, iv_record_add;
	private RelativeLayout rl_calendar_main_top;
	private ImageView mIvAdvertTitle;
	private TextView txt_main_menu_luna_date_time;
	/**
	 * True once the view has scrolled to the top and the month grid shows in full, false once it
	 * has settled at the bottom on the day cards. reSetToTop acts only while it is true.
	 */
	private boolean isPickerVisable = true;
	private WeekView weekView;
	/**
	 * Number of week rows last applied by setHeightByMode in MATCH_WIDTH mode, -1 until then.
	 * Callers compare it with picker.getWeekCount() to find out whether the grid gained or lost a
	 * row and needs a new layout.
	 */
	private int weekCount = -1;
	/**
	 * The selected date that every loader and listener reads. Its object is replaced in
	 * initDayData and after a lunar jump, so code must not keep an old reference to it.
	 */
	private Calendar monthCalendar = Calendar.getInstance();
	/** 当前日期 **/
	private Calendar todayCalendar = Calendar.getInstance();
	/**
	 * Read from the "weathermode" preference. setHeightByMode uses it to choose FULL_HEIGHT or
	 * MATCH_WIDTH, and the picker drag handler uses it to limit scrolling.
	 */
	private boolean is_main_mode;
	/**
	 * Set by refresh_recordthing_aniversary for the page it refreshed last. In main mode the
	 * picker drag handler reads it to decide whether there is content to scroll to.
	 */
	private boolean haveRecord;
	/**
	 * Direction of the latest drag: a positive moveSpace means upward. The day strip's moveEnd
	 * uses it to choose its snap threshold.
	 */
	private boolean isMoveToUp = false;
	private View calendarLayout;
	/**
	 * Fragment arguments, which may carry "widgetDate" as {year, 1-based month, day}. onResume
	 * applies them once and then clears the field, so the date is not forced again on a later
	 * resume.
	 */
	private Bundle widgetBundle;
	private MyDialog dialogPrompt;
	/**
	 * Public reminder items from the last successful request, cut to at most six entries.
	 */
	private List<PublicRemindBean> mDateList;

	/**
	 * Holder for the record list of one day page. recordThingLists and the adapter are replaced
	 * each time updateDayRecordAndAniversary runs for that page.
	 */
	public class RecordThingView {
		List<RecordThing> recordThingLists;
		RecordAdapter dayViewRecordthingAdapter;
		ListView calendar_bottom_recordthing_listview;
		View close;
	}

	/**
	 * One swipeable day page. mCalendarDayView is the page root that holds the ListView, and the
	 * other fields are card views that settingOrder attaches to that list as headers or footers.
	 */
	public class DayViewData {
		View mCalendarDayView;
		RecordThingView mRecordThing;
		OneDayViewHolder.AlmanacView mAlmanacView;
		OneDayViewHolder.WeatherView mWeatherView;
		OneDayViewHolder.HistoryTodayView mHistoryToday;
		OneDayViewHolder.Constellation mConstellation;
		OneDayViewHolder.MainOrderView mMainOrderView;
		OneDayViewHolder.IvDownUp ivDownUp;
		TextView mRecordTitleView;
		OneDayViewHolder.AdvertView advertView;
		OneDayViewHolder.LuckView luckView;
		OneDayViewHolder.PublicRemindView publicRemindView;
	}

	/**
	 * Always three entries once onActivityCreated has run: index 0 is the day before
	 * monthCalendar, 1 is monthCalendar and 2 is the day after. DataHorizontalViewGroupPageChange
	 * rotates the entries, so an index always means a position in the strip, never a fixed page.
	 */
	private List<DayViewData> mDayViewData = new ArrayList<DayViewData>();

	/**
	 * 记录上次刷新记事列表时的日期
	 **/
	private Calendar remark_calendar = null;
	/**
	 * Shows the "set a record password" prompt with id 3. Its button comes back through
	 * onShowDialogPrompt.
	 */
	private MyDialog mDialogPrompt = new MyDialog();
	/**
	 * Shows the user-verification dialog with id 11. A successful check lands in
	 * onShowDialogPrompt case 11.
	 */
	private MyDialog verifyDialogPrompt = new MyDialog();

	/** 每周起始日设置 **/
	private int iFirstDayOfWeek = 2;
	/**
	 * Reports button-usage statistics under the ModelButtonConstant ids and the raw id 2006.
	 */
	private GroupPackStatis groupPackStatis = new GroupPackStatis();

	/**
	 * 是否显示天气，记事，星座，历史
	 */

	private boolean isShowWeather;
	private boolean isShowRecordAniverary;
	private boolean isShowConstellation;
	private boolean isShowHistory;
	/**
	 * True after getWeather found the day inside the 7-day forecast window while weather is
	 * enabled. The picker drag handler in main mode reads it.
	 */
	private boolean haveWeather;
	/**
	 * 当前城市名
	 */
	private String defaultCityStr = "";

	/**
	 * Screen height minus 105dp minus the status bar, computed in initMainViewHeight. It is the
	 * picker height in full mode and the base height for vertical_main.
	 */
	private int containerFullHeight = 0;

	/**
	 * Runs the smooth-scroll steps, one step every 5 ms.
	 */
	private Handler handler = new Handler();

	/**
	 * inflater comes from onCreateView and inflates page roots; layoutInflater is the system
	 * service and inflates the cards.
	 */
	private LayoutInflater inflater, layoutInflater;
	/**
	 * Maps an order key to a card view of the page being laid out. getDataView and upItemStatue
	 * refill it for each page, so settingOrder and removeOrder act on whichever page filled it
	 * last and must run right after that fill.
	 */
	private HashMap<String, View> order_map = new HashMap<>();// 自定义顺序

	/**
	 * Keeps the first onResume from reloading the constellation and reminder cards, because
	 * onActivityCreated has just loaded them through updateDayData(1).
	 */
	private boolean isFirstIn = true;// 第一次进入
	/**
	 * First advert from the type-2 request. All pages share it, and once it is set no further
	 * request is sent.
	 */
	private AdvertBean mAdvertBean;// 广告内容
	/**
	 * Outer container given by setMyLinearLayout. Drags call it to show or hide the "today" home
	 * page, so it must be set before the user can drag.
	 */
	private MyLinearLayout myLinearLayout = null;// 今日首页界面容器
	/**
	 * Registered in onCreateView and unregistered in onDestroy.
	 */
	private ConfigureBroadCast broadCast = new ConfigureBroadCast();// 接收是否展示修改广播

	/**
	 * Card keys to show, in display order, saved under "view_order_show". settingOrder edits this
	 * list in place: it drops "luck" and moves "advert", so the edits stay in the shared static
	 * list.
	 */
	public static ArrayList<String> order_list_foot = new ArrayList<>();
	/**
	 * Card keys the user has hidden, saved under "view_order_dismiss". upItemStatue turns each of
	 * them off in the preferences.
	 */
	public static ArrayList<String> order_list_head = new ArrayList<>();
	/**
	 * Number of day pages; the index logic across the class assumes exactly three.
	 */
	private static int arrayListSize = 3;
	/**
	 * Id of the locked record the user tapped. It goes into the lock-setting intent action and to
	 * the Verify*Manager calls.
	 */
	private int recordId;// 用于记事密码验证

	/**
	 * 90dp. Scrolling down stops this far short of the picker height so the week strip stays on
	 * screen, and the same value is taken off the vertical_main height.
	 */
	private int weekPaddingHeight;
	private ConstellationChooseDialog constellationChooseDialog;
	private NetworkLocation networkLoacation;
	/**
	 * Holds the three day pages. Its setCanMoveLeftRight and setCanInterrupt* flags decide whether
	 * it swipes days or passes vertical drags on.
	 */
	private DataHorizontalViewGroup2 horizontal_view_group_data;
	/**
	 * Adapter for the public reminders, shared by all three pages so a later page reuses the
	 * loaded list without a new request.
	 */
	private MainPagePublicRemindListAdapter prListAdapter;// 公共记事提醒适配器
	/**
	 * Remaining network weather requests to make when no cached file exists. getWeather counts it
	 * down, and a location-change broadcast resets it to 3.
	 */
	private int weatherRequestTime = 3;

	/**
	 * Page taken out of the strip on the previous swipe. The next swipe reuses it instead of
	 * inflating a new page, so at most one page sits unused.
	 */
	private DayViewData buDayViewData;
	/**
	 * Font for the current-temperature text, loaded once from assets in initialView.
	 */
	private Typeface mtypeface;

	/**
	 * Title-bar advert. It is requested only while null, so after one success onResume stops
	 * asking.
	 */
	private AdvertBean mAdvertBeanTitle;

	/**
	 * Only keeps the arguments and the host activity as context; all views are built later.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			widgetBundle = this.getArguments();
		}
		mContext = getActivity();
	}

	/**
	 * Debounces date changes from swipes on the grid. Each non-tap pick clears pending messages
	 * and posts message 1 again 350 ms later, so only the last pick of a fast series runs
	 * changeOneDay.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					changeOneDay();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Inflates the root, registers the broadcast receiver and reads the card order and visibility
	 * preferences. The pages are built in onActivityCreated, which needs the inflater saved here.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		calendarLayout = inflater.inflate(R.layout.layout_calendar_horizontal_scroll_new, container, false);
		this.inflater = inflater;
		// Actions handled by ConfigureBroadCast.onReceive. Any action added here needs a branch
		// there too.
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.action.configur.change");
		filter.addAction("android.action.update.skin");
		filter.addAction("android.action.update.calendar");
		filter.addAction("android.action.update.firstdayforweek");
		filter.addAction("android.action.record.passwordstate.change");
		filter.addAction("android.action.configur.location");
		filter.addAction("android.action.configur.weather");
		filter.addAction("android.action.update.beginweek");
		filter.addAction("android.action.widget.month.to.activity");
		filter.addAction("android.action.year.come.back.main");
		filter.addAction("android.action.update.TICKET");
		filter.addAction("com.nornenix.lifecalendar.netchange");
		filter.addAction(Intent.ACTION_DATE_CHANGED);
		// The highest priority only matters for ordered broadcasts, which reach this receiver
		// first.
		filter.setPriority(Integer.MAX_VALUE);
		getActivity().registerReceiver(broadCast, filter);

		// A null result means no order was ever saved, which falls back to the default order
		// below.
		order_list_foot = (ArrayList<String>) SPUtil.readObjectExt(getActivity(), "view_order_show");
		order_list_head = (ArrayList<String>) SPUtil.readObjectExt(getActivity(), "view_order_dismiss");
		if(order_list_foot == null) {
			order_list_foot = new ArrayList<>();
			order_list_foot.add("recordthing");
			order_list_foot.add("almanacview");
			order_list_foot.add("advert");
			order_list_foot.add("weatherview");
			order_list_foot.add("constellation");
			order_list_foot.add("historytoday");
		}
		// Puts the advert card back into the shown list if a saved order had left it out.
		if(order_list_foot != null && !order_list_foot.contains("advert")) {
			order_list_foot.add("advert");
		}
		if(order_list_head == null) {
			order_list_head = new ArrayList<>();
		}

		// If a retained instance runs onCreateView again it still holds three pages, so the old
		// pages are dropped here and onActivityCreated adds three new ones instead of growing the
		// list to six.
		if (arrayListSize == mDayViewData.size())
			cleanAllData();

		// Card switches read once here. upItemStatue reads them again when the configuration
		// broadcast arrives.
		is_main_mode = SPUtil.getBoolean(mContext,
				"weathermode", false);
		isShowRecordAniverary = SPUtil.getBoolean(mContext,
				"enable_aniversary", true);
		isShowConstellation = SPUtil.getBoolean(mContext,
				"enable_constellation_", true);
		isAllowDrawAlmanac = SPUtil.getBoolean(mContext,
				"enable_almanac_", true);
		isShowWeather = SPUtil.getBoolean(mContext,
				"enable_weather", true);
		isShowHistory = SPUtil.getBoolean(mContext,
				"enable_history_", true);
		groupPackStatis.buttonClickStatis(ModelButtonConstant.CALENDAR, mContext);

		return calendarLayout;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Date picker dialog opened from the header date. Its result arrives in
		// onDateTimePicketDialog.
		dialogPrompt = new MyDialog();
		// Only the page roots exist at this point; getDataView in initDayData adds the cards and
		// wiring to each page.
		for (int i = 0; i < arrayListSize; i++) {
			DayViewData tDayViewData = new DayViewData();
			tDayViewData.mCalendarDayView = getNewDayView();
			mDayViewData.add(tDayViewData);
		}

		weekPaddingHeight = ScreenUtil.dip2px(90);

		constellationChooseDialog = new ConstellationChooseDialog(mContext);

		// The order matters: initialView finds picker and the strip, setListener and initDayData
		// use them, and initAllData fills page 1 only after initDayData has created all three
		// pages.
		initialView();
		setTitleWeek();
		setListener();
		initDayData();
		initAllData();
		// The month is passed 0-based, straight from Calendar.MONTH.
		if (picker != null)
			picker.refreshMonthView(monthCalendar.get(Calendar.YEAR),
					monthCalendar.get(Calendar.MONTH),
					monthCalendar.get(Calendar.DAY_OF_MONTH));

		// Also called on every onResume; the null check inside stops repeat requests after a
		// success.
		getAdvertDataForTitleFromNet();


		// Opening scroll target: week rows times row height plus 60dp, capped at
		// containerFullHeight minus 75dp so some cards stay reachable. For example, 6 rows of
		// 120px with 60dp=180px gives 900px, reduced to the cap if the cap is lower.
		int height = DisplayConfig.MONTHVIEW_ITEM_HEIGHT * picker.getWeekCount()
				+ ScreenUtil.dip2px(60);

		int maxHeight = containerFullHeight - ScreenUtil.dip2px(75);

		if (height > maxHeight)
			height = maxHeight;

		// Starts the page on the day-card side; when the scroll ends, smoothScrollToButtom loads
		// the neighbour pages 0 and 2.
		smoothScrollToButtom(vertical_main.getScrollY(), height);
		// Matches the bottom state: days can be swiped, upward drags stay with the list, and
		// downward drags may be taken by the strip.
		horizontal_view_group_data.setCanInterruptMoveToUp(false);
		horizontal_view_group_data.setCanInterruptMoveToDown(true);
		horizontal_view_group_data.setCanMoveLeftRight(true);

		weekViewC.setVisibility(View.VISIBLE);
	}

	/**
	 * Runs on every return to the fragment and reapplies state that other screens may have
	 * changed: skin colour, constellation, reminders, history visibility and a widget-supplied
	 * date.
	 */
	@Override
	public void onResume() {


		super.onResume();

		// rl_calendar_main_top is null only when onResume runs before onActivityCreated has found
		// it.
		if (rl_calendar_main_top != null)
			rl_calendar_main_top.setBackgroundResource(SkinManage.getInstance()
					.getSelectColor(mContext));

		// On later resumes the sign or the reminder list may have changed on other screens, so
		// both cards load again.
		if (!isFirstIn) {
			setConstellationDate(monthCalendar);
			upDataPublicRemind(1);
		}


		isFirstIn = false;

		// Reads "enable_history_" again and shows or hides the history card on all three pages.
		hideHistory();

		if (mDayViewData != null) {
			for (int i = 0; i < mDayViewData.size(); i++) {
				updateMainOrderView(mDayViewData.get(i).mMainOrderView);
			}
		}

		// A widget date is applied once and then cleared. initMonthView runs even when the array
		// is missing, which just sets the picker to the current date again.
		if (widgetBundle != null) {
			int[] widgetDates = widgetBundle.getIntArray("widgetDate");
			if (widgetDates != null && widgetDates.length >= 3) {
				// widgetDates[1] is a 1-based month, so 1 is subtracted for Calendar.
				monthCalendar.set(widgetDates[0], widgetDates[1] - 1,
						widgetDates[2]);
			}
			initMonthView();
			widgetBundle = null;
		}

		// Asks for the title advert again if an earlier request failed or had no data.
		getAdvertDataForTitleFromNet();
	}

	/**
	 * Inflated without a parent; getDataView later gives the root a screen-width LayoutParams.
	 */
	private View getNewDayView() {
		return inflater.inflate(R.layout.calendar_fragment_data, null);
	}

	/*
	 * 获取记事title
	 */
	private TextView getRecordTitleView() {
		// Builds the "recordthing" header: a 5dp strip with the account background colour, text
		// size 0 and disabled. It marks where the record rows start and cannot be clicked.
		TextView tv = new TextView(mContext);
		tv.setPadding(0, ScreenUtil.dip2px(5), 0, 0);
		tv.setBackgroundColor(getResources().getColor(R.color.personal_account_bg_new));
		tv.setTextSize(0);
		tv.setEnabled(false);
		return tv;
	}

	/**
	 * Drops the page holders and their views from the strip so onActivityCreated can rebuild all
	 * three.
	 */
	private void cleanAllData() {
		mDayViewData.clear();
		horizontal_view_group_data.removeAllViews();
	}

	/**
	 * Fills the header texts, the "today" button, the picker date and page 1. Pages 0 and 2 load
	 * later, when a scroll to the bottom ends.
	 */
	private void initAllData() {
		setTopMenuDate();
		setLunadate();
		isToday();
		initMonthView();
		updateDayData(1);
	}

	/**
	 * Wires the header controls, the grid's pick and size callbacks and the title advert.
	 */
	private void setListener() {

		iv_main_menu_today.setOnClickListener(this);
		txt_main_menu_solar_date_time.setOnClickListener(this);
		iv_record_add.setOnClickListener(this);
		UmengUtil.setViewOnClick(mContext, linLayout_main_menu_date, this);
		iv_main_menu_choose_visibility.setOnClickListener(this);
		// Runs for grid and week-strip picks. A tap updates at once; a change made by swiping is
		// debounced through uiHandler. A long press opens the add menu and a double tap starts a
		// new note, but only when the strip cannot swipe (grid fully open) or the pick came from
		// the week view.
		picker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {

			@Override
			public void onDatePicked(String strDate,
									 boolean fromClick, boolean longTouch,
									 boolean doubleTouch, boolean fromMonthView
			) {
				// strDate arrives as "yyyy-MM-dd". monthCalendar is set before any refresh so that
				// all loaders see the new date.
				monthCalendar.setTime(DateUtil.getDateByFormat(strDate,
						"yyyy-MM-dd"));
				picker.setSelectDay(monthCalendar.get(Calendar.DAY_OF_MONTH));

				// A pick in the grid also moves the week strip, since both show the same date.
				if (fromClick) {

					changeOneDay();

					if (fromMonthView)
						weekView.refresh(monthCalendar.get(Calendar.YEAR),
								monthCalendar.get(Calendar.MONTH),
								monthCalendar.get(Calendar.DAY_OF_MONTH));

				} else {

					// Drops any queued changeOneDay so only the last pick of a fast series reloads
					// the pages.
					uiHandler.removeCallbacksAndMessages(null);

					uiHandler.sendEmptyMessageDelayed(1, 350);
				}

				// The isShowing check keeps a second popup from stacking on an open one.
				if (longTouch && (!horizontal_view_group_data.isCanMoveLeftRight() || !fromMonthView)) {
					if (!TodayHomepagePopupDialog.isShowing) {
						showPopWindow();
					}
				}

				// Opens a new note for the picked date; fragmentIndex 1 and id 0 go to
				// NoteNewActivity unchanged.
				if (doubleTouch && (!horizontal_view_group_data.isCanMoveLeftRight() || !fromMonthView)) {
					Intent intent = new Intent(mContext, NoteNewActivity.class);
					intent.putExtra(
							"createDateFromMonthView",
							DateUtil.getDateValue(monthCalendar));
					intent.putExtra("fragmentIndex", 1);
					intent.putExtra("id", 0);
					startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.concern_content_right_in, 0);
				}

			}
		});
		// When the week strip is visible and the grid's row count changes, the layout is redone
		// and the scroll moves by the row difference times the row height, so the same content
		// stays in place. For example, going from 5 to 6 rows moves down one row height.
		picker.setOnSizeChangeListener(new DatePicker.ISiseChangeListener() {

			@Override
			public void onSizeChange() {
				// Only while the week strip shows, which is when the grid is scrolled away.
				if (weekViewC.getVisibility() == View.VISIBLE) {
					int newWeekCount = picker.getWeekCount();
					int oldWeekCount = weekCount;
					if (newWeekCount != weekCount) {
						setHeightByMode();
						// oldWeekCount is captured before setHeightByMode, because in MATCH_WIDTH
						// mode that call overwrites weekCount with the new count.
						int size = (newWeekCount - oldWeekCount)
								* DisplayConfig.MONTHVIEW_ITEM_HEIGHT;

						// vertical_main is left unmoved on API levels below 14.
						if (android.os.Build.VERSION.SDK_INT >= 14)
							vertical_main.scrollTo(0, vertical_main.getScrollY() + size);
					}
				}
			}
		});

		// Tapping the title advert does nothing until mAdvertBeanTitle has loaded.
		mIvAdvertTitle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (mAdvertBeanTitle != null) {
					UmengUtil.getAppMetaData(mContext, UmengTag.first_pager_rili_fudai);
					IntentUtil.toAdvertShow(mContext, mAdvertBeanTitle);
				}
			}
		});

	}

	/**
	 * Moves the picker to the selected date. setDate takes a 1-based month, so Calendar.MONTH gets
	 * 1 added.
	 */
	private void initMonthView() {
		int year = monthCalendar.get(Calendar.YEAR);
		int month = monthCalendar.get(Calendar.MONTH);
		int day = monthCalendar.get(Calendar.DAY_OF_MONTH);
		picker.setDate(year, month + 1, day);
	}

	/**
	 * Creates the three pages in strip order and attaches them, then registers this fragment for
	 * picker page and strip swipe callbacks. mDayViewData must already hold three holders with
	 * inflated roots.
	 */
	private void initDayData() {
		layoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// monthCalendar becomes a new Calendar for the current moment, using the default locale
		// from API 14 and the Chinese locale below it.
		if (android.os.Build.VERSION.SDK_INT >= 14)
			monthCalendar = Calendar.getInstance();
		else
			monthCalendar = Calendar.getInstance(Locale.CHINESE);

		// Adding in loop order keeps each view's position in the strip equal to its index in
		// mDayViewData.
		for (int i = 0; i < arrayListSize; i++) {

			View view = getDataView(mDayViewData.get(i), i);
			horizontal_view_group_data.addView(view);

		}

		// Makes this fragment receive pageChange for month flips and
		// DataHorizontalViewGroupPageChange for day swipes.
		picker.setListener(this);
		horizontal_view_group_data.setDataHorizontalViewGroupListener(this);
	}

	/**
	 * Builds the cards of one page, stores them in dayViewData, wires their clicks, fills
	 * order_map with them and lets settingOrder attach them to the page list. Returns the page
	 * root sized to the screen width. Calling it again on the same holder makes new card views.
	 */
	private View getDataView(final DayViewData dayViewData, final int pageIndex) {

		// The click listeners below capture this holder, so each page's expand control works on
		// its own records.
		final RecordThingView tRecordThing = new RecordThingView();
		OneDayViewHolder.AlmanacView almanacView = OneDayViewHolder
				.getAlmanacView(layoutInflater);
		OneDayViewHolder.Constellation constellation = OneDayViewHolder
				.getConstellation(layoutInflater);
		OneDayViewHolder.WeatherView weatherView = OneDayViewHolder
				.getWeatherView(layoutInflater);
		OneDayViewHolder.MainOrderView persinalityView = OneDayViewHolder
				.getMainOrderView(mContext, layoutInflater);
		OneDayViewHolder.HistoryTodayView historyTodayView = OneDayViewHolder
				.getHistoryTodayView(layoutInflater);
		final OneDayViewHolder.IvDownUp ivDownUp = OneDayViewHolder
				.getIvDownUpView(layoutInflater);

		// Root passed in by the caller; this method only adds to it and returns it.
		View mView = dayViewData.mCalendarDayView;

		dayViewData.advertView = OneDayViewHolder.getAvdertView(layoutInflater);
		dayViewData.mRecordThing = tRecordThing;
		dayViewData.mAlmanacView = almanacView;
		dayViewData.mWeatherView = weatherView;
		dayViewData.mConstellation = constellation;
		dayViewData.mMainOrderView = persinalityView;
		dayViewData.mRecordTitleView = getRecordTitleView();
		dayViewData.mHistoryToday = historyTodayView;
		dayViewData.publicRemindView = OneDayViewHolder.getPublicRemindView(layoutInflater);
		dayViewData.ivDownUp = ivDownUp;
		dayViewData.luckView = OneDayViewHolder.getLuckView(layoutInflater);

		// Expand/collapse toggle. A count of three or less is taken as collapsed, so all records
		// are shown and the label reads "收起列表"; otherwise the list goes back to three rows and the
		// label reads "查看更多". isOpne keeps the state so updateDayRecordAndAniversary can restore
		// it.
		dayViewData.ivDownUp.iv_down.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (tRecordThing.dayViewRecordthingAdapter != null) {
					// With no adapter yet there are no records for the page, so the tap does
					// nothing.
					if (tRecordThing.dayViewRecordthingAdapter.getCount() <= 3) {
						tRecordThing.dayViewRecordthingAdapter
								.addItemNum(tRecordThing.recordThingLists.size());
						tRecordThing.dayViewRecordthingAdapter
								.notifyDataSetChanged();
						dayViewData.ivDownUp.iv_down.setText("收起列表");
						dayViewData.ivDownUp.isOpne = true;
						dayViewData.ivDownUp.iv_down.postInvalidate();
					} else {
						tRecordThing.dayViewRecordthingAdapter.addItemNum(3);
						tRecordThing.dayViewRecordthingAdapter
								.notifyDataSetChanged();
						dayViewData.ivDownUp.isOpne = false;
						dayViewData.ivDownUp.iv_down.setText("查看更多");
					}
				}
			}
		});

		// Opens history for the selected date; the month goes out 0-based, straight from Calendar.
		dayViewData.mHistoryToday.hT_Main_layout
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(mContext, "layout_calendar_historyToday");
						Intent historyTodayIntent = new Intent(mContext,
								HistoryTodayActivity.class);
						historyTodayIntent.putExtra("year",
								monthCalendar.get(Calendar.YEAR));
						historyTodayIntent.putExtra("month",
								monthCalendar.get(Calendar.MONTH));
						historyTodayIntent.putExtra("day",
								monthCalendar.get(Calendar.DAY_OF_MONTH));
						startActivity(historyTodayIntent);

					}
				});
		// Opens the constellation screen for the selected date, formatted as "yyyy-MM-dd".
		dayViewData.mConstellation.iv_constellation_container
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						MobclickAgent.onEvent(mContext, "layout_calendar_constellation");

						Intent itIntent = new Intent(mContext,
								ConstellationsActivity.class);
						Date date = monthCalendar.getTime();
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
						String now = sdf.format(date);
						itIntent.putExtra("date", now);
						startActivity(itIntent);

					}
				});
		// With no saved city the tap opens the city manager; otherwise it opens the weather screen
		// with the last weather info getWeather loaded.
		UmengUtil.setViewOnClick(mContext, dayViewData.mWeatherView.iv_weather_container, new OnClickListener() {
			@Override
			public void onClick(View v) {
				groupPackStatis.buttonClickStatis(ModelButtonConstant.CALENDAR_WEATHERINFO, mContext);

				ArrayList<String> selectCities = (ArrayList<String>) SPUtil.readObjectExt(mContext, "select_city");
				if (selectCities == null || selectCities.size() == 0) {
					Intent intent = new Intent(mContext, CityManagerActivity.class);
					intent.putExtra("from", "monthfragment");
					startActivity(intent);
				} else {
					Intent intent = new Intent(mContext, WeatherNewActivity.class);
					intent.putExtra("mNewWeatherInfo", mNewWeatherInfo);
					startActivity(intent);
				}
			}
		});

		// Opens the almanac screen for the selected date.
		UmengUtil.setViewOnClick(mContext, dayViewData.mAlmanacView.almanac_main, new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent it = new Intent(mContext, AlmanacActivity.class);
				Date date = monthCalendar.getTime();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
				String now = sdf.format(date);
				it.putExtra("date", now);
				startActivity(it);
			}
		});

		// Opens the sign chooser; a choice reloads the constellation card through the listener
		// below.
		dayViewData.mConstellation.ll_change_constellation
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						if (constellationChooseDialog != null)
							constellationChooseDialog.show();
					}
				});
		// The dialog is shared, so each page replaces this listener. Every page sets the same
		// action, a reload of page 1's card.
		constellationChooseDialog
				.setListener(new ConstellationChooseDialog.OnConstellationChangeListener() {
					@Override
					public void change(String c) {
						setConstellationDate(monthCalendar);
					}
				});
		// Tapping the city name always opens the city manager, even when weather has loaded.
		dayViewData.mWeatherView.tv_position_cityName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, CityManagerActivity.class);
				intent.putExtra("from", "monthfragment");
				startActivity(intent);
			}
		});
		// Registers this page's cards under their order keys. It must come before settingOrder
		// below, which reads the map.
		order_map.put("recordthing", dayViewData.mRecordTitleView);
		order_map.put("ivdownup", dayViewData.ivDownUp.rootView);
		order_map.put("weatherview", dayViewData.mWeatherView.rootView);
		order_map.put("almanacview", dayViewData.mAlmanacView.rootView);
		order_map.put("historytoday",
				dayViewData.mHistoryToday.hT_RootView);
		order_map.put("constellation", dayViewData.mConstellation.rootView);
		order_map.put("advert", dayViewData.advertView.rootView);
		order_map.put("persionview",dayViewData.mMainOrderView.rootView);
		order_map.put("public_remind",dayViewData.publicRemindView.rootView);

		// The page layout's close control is never used here.
		tRecordThing.close = mView.findViewById(R.id.close);
		tRecordThing.close.setVisibility(View.GONE);

		tRecordThing.calendar_bottom_recordthing_listview = (ListView) mView
				.findViewById(R.id.calendar_fragment_ll);

        // An empty selector stops the highlight on tapped rows and cards.
        tRecordThing.calendar_bottom_recordthing_listview.setSelector(new ColorDrawable());

        tRecordThing.calendar_bottom_recordthing_listview
                .setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Attaches the cards around the record rows in the order of order_list_foot.
        settingOrder(tRecordThing.calendar_bottom_recordthing_listview, order_list_foot);
        // Opens the tapped record. The header count is taken off the position to get the record
        // index, so taps on cards give a negative or too-large index and are ignored. Records
        // always come from page 1, the only page on screen when a tap can happen.
        tRecordThing.calendar_bottom_recordthing_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int selectId = position - tRecordThing.calendar_bottom_recordthing_listview.getHeaderViewsCount();
				List<RecordThing> recordThings = mDayViewData.get(1).mRecordThing.recordThingLists;
				if (recordThings != null && selectId >= 0) {

					try {
						if (recordThings.size() > selectId && recordThings.get(selectId) != null) {
							// Password type 1 marks a locked record.
							if (recordThings.get(selectId).getnPasswordType() == 1) {
								String mUserName = SPUtil.getString(
										SPUtil.DEFAULT_PREFERENCES_NAME, mContext,
										"username", "");
								// With no record password stored for this user, the user is first
								// asked to set one; dialog id 3 then goes through
								// onShowDialogPrompt.
								if (StringUtil.isEmpty(SPUtil.getRecordPassword(mContext, mUserName))) {
									recordId = recordThings.get(selectId).getId();
									String set_recordpassword_desc = mContext
											.getResources()
											.getString(
													R.string.set_recordpassword_desc);
									String set_recordpassword_title = mContext
											.getResources()
											.getString(
													R.string.set_recordpassword_title);
									String set_recordpassword_now = mContext
											.getResources()
											.getString(
													R.string.set_recordpassword_now);
									String set_recordpassword_after = mContext
											.getResources()
											.getString(
													R.string.set_recordpassword_after);
									// The four strings are the description, title, "now" button
									// and "later" button, in the order the dialog reads them.
									mDialogPrompt.isSaveDialogPrompt(mContext,
											CalendarMonthFragmentNew.this,
											new String[]{
													set_recordpassword_desc,
													set_recordpassword_title,
													set_recordpassword_now,
													set_recordpassword_after},
													3);
								} else {
									// A password exists, so the lock screen opens in state 3 with
									// the record id passed as the intent action.
									Intent intent = new Intent(
											mContext,
											LockSettingActivity.class);
									intent.putExtra("state", 3);
									intent.setAction(recordThings
											.get(selectId).getId() + "");
									startActivity(intent);
								}
							} else {
								// An unlocked record is counted under statistic id 2006 and opened
								// directly.
								groupPackStatis.buttonClickStatis(
										2006,
										mContext);
								IntentUtil
										.toRecordThingShow(
												mContext,
												recordThings
														.get(selectId));
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
						LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
					}
				}

			}
		});

		// The tag holds the page's strip index; onScroll reacts only for tag 1.
		// DataHorizontalViewGroupPageChange resets the tags after each rotation.
		tRecordThing.calendar_bottom_recordthing_listview.setTag(pageIndex);

		// Decides whether the strip or the list handles vertical drags. Once the list has scrolled
		// off its top, the strip stops intercepting so the list keeps the gesture; when the center
		// list is back exactly at its top, the strip may take downward drags again to pull the
		// grid open.
		tRecordThing.calendar_bottom_recordthing_listview
				.setOnScrollListener(new AbsListView.OnScrollListener() {

					@Override
					@SuppressLint("NewApi")
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {

						// getY needs API 11; below that y stays 0 and the first row always counts
						// as flush.
						float y = 0;
						if (android.os.Build.VERSION.SDK_INT >= 11
								&& view.getChildAt(0) != null)
							y = view.getChildAt(0).getY();

						// At rest with the first row visible but shifted, the list is partly
						// scrolled, so neither drag direction is intercepted.
						if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
								&& view.getFirstVisiblePosition() == 0 && y != 0) {

							horizontal_view_group_data
									.setCanInterruptMoveToUp(false);
							horizontal_view_group_data
									.setCanInterruptMoveToDown(false);

						} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
								&& view.getFirstVisiblePosition() > 0) {

							horizontal_view_group_data
									.setCanInterruptMoveToUp(false);
							horizontal_view_group_data
									.setCanInterruptMoveToDown(false);

						}
					}

					@Override
					@SuppressLint("NewApi")
					public void onScroll(AbsListView listView,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {

						// Only the visible center page may change the strip flags.
						if (listView.getTag() != null
								&& StringUtil.toInt(listView.getTag()
										.toString(), -1) == 1) {
							float y = 0;
							if (firstVisibleItem == 0
									&& listView.getChildAt(0) != null
									&& android.os.Build.VERSION.SDK_INT >= 11)
								y = listView.getChildAt(0).getY();

							// A y of 0 means the first child sits exactly at the top edge.
							if (firstVisibleItem == 0
									&& listView.getChildCount() > 0
									&& listView.getChildAt(firstVisibleItem) != null
									&& y == 0) {// 第一个Item是否在顶部
								horizontal_view_group_data
										.setCanInterruptMoveToDown(true);
							}
						}

					}
				});

		// Each page is exactly one screen wide, which the strip needs to swipe one day at a time.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ScreenUtil.getScreenWidth(mContext), ViewGroup.LayoutParams.MATCH_PARENT);
		mView.setLayoutParams(params);

		return mView;

	}

	/**
	 * Rebuilds a page's list around its record rows. It removes the old cards and drops "luck"; if
	 * more than three keys exist it moves "advert" to index 2. Keys before "recordthing" become
	 * headers, "recordthing" becomes the last header with "ivdownup" as the first footer, and
	 * later keys become footers, followed by "public_remind". For the default six keys the footers
	 * are ivdownup, almanac, advert, weather, constellation, public_remind and history, because a
	 * history card that came last is moved behind the reminders.
	 */
	private void settingOrder(ListView listView, @NonNull List<String> list) {
		listView.setSelector(new ColorDrawable());
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		// Adding a view that is already a header or footer again would show it twice, so the old
		// layout is cleared first.
		if (listView.getHeaderViewsCount() > 0 || listView.getFooterViewsCount() > 0)
			removeOrder(listView);

		// "luck" is never shown, even if a saved order holds it.
		list.remove("luck");

		// remove then add(2) also inserts "advert" when it was missing, so with more than three
		// keys the advert is always third.
		if(list.size() > 3) {
			list.remove("advert");
			list.add(2, "advert");
		}
		// Checked after the advert move, so the result reflects the final key order.
		boolean hasHistry = false;
		if(list.contains("historytoday")) {
			if(list.indexOf("historytoday") == list.size() - 1) {
				hasHistry = true;
			}
		}
		// j ends at the index of "recordthing", or at the last index when that key is absent.
		int j = 0;
		for(int i = 0; i < list.size(); i++) {

			// Record rows come from the adapter between headers and footers, so the record
			// separator must be the last header.
			if(list.get(i).equals("recordthing")) {
				j = i;
				listView.addHeaderView(order_map.get("recordthing"));
				listView.addFooterView(order_map.get("ivdownup"));
				break;
			}
			listView.addHeaderView(order_map.get(list.get(i)));
			j = i;

		}
		// When "recordthing" is last or absent there are no cards after the records, and the
		// adapter is cleared.
		if(j == list.size() - 1)
			listView.setAdapter(null);
		// Footers start right after the records key. When that key is absent, j passes the end and
		// no card footers are added.
		j++;
		for(; j < list.size(); j++) {
			listView.addFooterView(order_map.get(list.get(j)));
		}
		// The public reminder card always follows the listed cards.
		listView.addFooterView(order_map.get("public_remind"));
		// A history card that came last is removed and added again so it ends up after the
		// reminder card.
		if(hasHistry) {
			listView.removeHeaderView(order_map.get("historytoday"));
			listView.removeFooterView(order_map.get("historytoday"));
			listView.addFooterView(order_map.get("historytoday"));
		}

		// With three or fewer shown cards, an extra personalisation card fills the page; the size
		// of the shared order_list_foot decides this.
		if(order_list_foot.size() <= 3) {
			listView.addFooterView(order_map.get("persionview"));
		}
	}

	/**
	 * Removes every view currently in order_map from both headers and footers. Because the map
	 * holds one page's cards, it must have been refilled for this listView's page.
	 */
	private void removeOrder(ListView listView) {
		listView.setSelector(new ColorDrawable());
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// Each card is only a header or only a footer, and removing one that is not attached has
		// no effect, so both removals are tried.
		for (Map.Entry<String, View> entry : order_map.entrySet()) {
			View val = entry.getValue();
			if (val != null) {
				listView.removeFooterView(val);
				listView.removeHeaderView(val);
			}
		}

	}

	/**
	 * Reloads every card of the page at whichDay (0 previous, 1 selected, 2 next) from
	 * monthCalendar. Almanac, records, history and weather apply the page's day offset; the
	 * constellation card is always filled on page 1.
	 */
	private void updateDayData(int whichDay) {
		// Resets the strip's scroll position before the page content changes.
		horizontal_view_group_data.initPosition();
		getAlmanacInfo(whichDay);
		updateDayRecordAndAniversary(whichDay);
		getAdvertDataFromNet(whichDay);
		getWeather(whichDay, monthCalendar);
		upDataHistoryToadyInfo(whichDay);
		setConstellationDate(monthCalendar);
		upDataPublicRemind(whichDay);
	}

	/**
	 * 获取公共提醒数据
     */
	private void upDataPublicRemind(final int whichDay) {

		// Hidden first, so the card only shows again once data is confirmed.
		mDayViewData.get(whichDay).publicRemindView.llPublicRemindContent.setVisibility(View.GONE);
		mDayViewData.get(whichDay).publicRemindView.tvLoadMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, PublicRemindMainActivity.class);
				startActivity(intent);
			}
		});
		// Each page's RecyclerView gets its layout manager once, with scrolling off.
		if (mDayViewData.get(whichDay).publicRemindView.recyclerView.getLayoutManager() == null) {
			final FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(
					mContext);
			layoutManager.setScrollEnabled(false);
			mDayViewData.get(whichDay).publicRemindView.recyclerView.setLayoutManager(layoutManager);
		}

		// The shared adapter is reused while it has items and no change was flagged; the network
		// is asked again only otherwise.
		if (prListAdapter != null && prListAdapter.getItemCount() != 0 && !IS_PR_CHANGE) {
			if (mDayViewData.get(whichDay).publicRemindView.recyclerView.getAdapter() == null) {
				mDayViewData.get(whichDay).publicRemindView.recyclerView.setAdapter(prListAdapter);
			}
			mDayViewData.get(whichDay).publicRemindView.llPublicRemindContent.setVisibility(View.VISIBLE);
		} else {
			// The request asks for page 1 of the public reminders.
			JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("page", 1);
			IS_PR_CHANGE = false;
			HttpUtil.getDataByPostJson("http://api.calendar-service.example/json/info", jsonObject.toString(), new RequestCallBack<PRemindResp>() {
				@Override
				public void onSuccess(ResponseInfo<PRemindResp> responseInfo) {
					if (responseInfo != null && responseInfo.result != null) {
						mDateList = responseInfo.result.getData();
						if (mDateList != null && mDateList.size() > 0) {
							// At most six items are kept: 9 become 6 and show "load more", while 4
							// stay 4 and hide it.
							if (mDateList.size() > 6)
								mDateList = mDateList.subList(0, 6);
							// After the cut the size is at most 6, so this only checks for exactly
							// six.
							if (mDateList.size() >= 6) {
								mDayViewData.get(whichDay).publicRemindView.tvLoadMore.setVisibility(View.VISIBLE);
							} else {
								mDayViewData.get(whichDay).publicRemindView.tvLoadMore.setVisibility(View.GONE);
							}
							// The adapter is made once and shared, so other pages show the same
							// list.
							if (prListAdapter == null) {
								prListAdapter = new MainPagePublicRemindListAdapter();
							}
							prListAdapter.setData(mDateList);
							mDayViewData.get(whichDay).publicRemindView.recyclerView.setAdapter(prListAdapter);
							mDayViewData.get(whichDay).publicRemindView.llPublicRemindContent.setVisibility(View.VISIBLE);
						}else{
							mDayViewData.get(whichDay).publicRemindView.llPublicRemindContent.setVisibility(View.GONE);
						}
					} else {
						mDayViewData.get(whichDay).publicRemindView.llPublicRemindContent.setVisibility(View.GONE);
					}


				}

				// A failed request hides the card on that page.
				@Override
				public void onFailure(HttpException error, String msg) {
					LogUtil.e("req error", msg);
					mDayViewData.get(whichDay).publicRemindView.llPublicRemindContent.setVisibility(View.GONE);
				}
			}, PRemindResp.class);
		}

	}

	/**
	 * 用广告内容刷新广告视图
	 */
	private void refreshAdvert(int whichDay) {
		// Fills the advert card of page whichDay from mAdvertBean and shows it; with no advert
		// loaded the card is hidden.
		if (mAdvertBean != null && mDayViewData != null
				&& mDayViewData.get(whichDay) != null
				&& mDayViewData.get(whichDay).advertView != null) {

			mDayViewData.get(whichDay).advertView.mTvAdvertTitle.setText(mAdvertBean
					.getAdTitle());
			mDayViewData.get(whichDay).advertView.mTvAdvertFrom.setText(mAdvertBean
					.getAdComeFrom());
			// Puts the comment count into the advert_comment_count string resource.
			mDayViewData.get(whichDay).advertView.mTvAdvertCommentCount.setText(String.format(
                    mDayViewData.get(whichDay).advertView.homeView.getContext().getResources()
                            .getString(R.string.advert_comment_count),
                    mAdvertBean.getAdCommentCount() + ""));
			mDayViewData.get(whichDay).advertView.mTvAdvertTime.setText(DateUtil
					.dateYYYY_MM_DD(mAdvertBean.getAdBeginTime()));

			// The image loads asynchronously into the card's ImageView.
			BitmapXUtils.getInstance(mContext).loadPhotoNormal(
					mDayViewData.get(whichDay).advertView.mIvAdvert, mAdvertBean.getAdImgUrl());

			mDayViewData.get(whichDay).advertView.homeView.setVisibility(View.VISIBLE);
			mDayViewData.get(whichDay).advertView.homeView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					if (mAdvertBean != null) {
						UmengUtil.setViewOnClickEvent(mContext, UmengTag.calender_advert);
						IntentUtil.toAdvertShow(mContext, mAdvertBean);
					}
				}
			});
		} else {

			// Hides the card when no advert exists, so an empty card is never shown.
			if (mDayViewData != null && mDayViewData.get(whichDay).advertView != null) {
				mDayViewData.get(whichDay).advertView.homeView.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * 获取记事提醒数据，纪念日数据
     */
	private void updateDayRecordAndAniversary(int whichDay) {
		// The date is monthCalendar moved by the page offset, day -1 for page 0 and +1 for page 2.
		// Calendar.add crosses month and year borders.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, monthCalendar.get(Calendar.YEAR));
		calendar.set(Calendar.MONTH, monthCalendar.get(Calendar.MONTH));

		calendar.set(Calendar.DAY_OF_MONTH,
				monthCalendar.get(Calendar.DAY_OF_MONTH));
		switch (whichDay) {
			case 0:
				calendar.add(Calendar.DAY_OF_MONTH, -1);
				break;
			case 1:
				break;
			case 2:
				calendar.add(Calendar.DAY_OF_MONTH, 1);
				break;
		}
		// Records and anniversaries for that one day.
		List<RecordThing> recordList = CalendarDataManager
				.getInstance(mContext).getRecordThingListOfDay(calendar);

		RecordThingView tRecordThing = mDayViewData.get(whichDay).mRecordThing;
		tRecordThing.recordThingLists = recordList;
		// The block below handles the case where records exist and the record card is enabled.
		if (!(tRecordThing.recordThingLists == null || tRecordThing.recordThingLists
				.size() <= 0) && isShowRecordAniverary) {

			// The "more" control only appears when there are more than three records, because the
			// list starts collapsed at three.
			if (tRecordThing.recordThingLists.size() > 3) {
				mDayViewData.get(whichDay).ivDownUp.rootView.setVisibility(View.VISIBLE);
				mDayViewData.get(whichDay).ivDownUp.rl_recordlist_all.setVisibility(View.VISIBLE);
				mDayViewData.get(whichDay).ivDownUp.iv_down.setVisibility(View.VISIBLE);
				if (!mDayViewData.get(whichDay).ivDownUp.isOpne) {
					mDayViewData.get(whichDay).ivDownUp.iv_down.setText("查看更多");
				} else {
					mDayViewData.get(whichDay).ivDownUp.iv_down.setText("收起列表");
				}
			} else {

				mDayViewData.get(whichDay).ivDownUp.rootView.setVisibility(View.GONE);
				mDayViewData.get(whichDay).ivDownUp.iv_down.setVisibility(View.GONE);
				mDayViewData.get(whichDay).ivDownUp.rl_recordlist_all.setVisibility(View.GONE);
			}

		} else {
			// With no records or the card turned off, the record separator is hidden too.
			mDayViewData.get(whichDay).mRecordTitleView.setVisibility(View.GONE);
			mDayViewData.get(whichDay).ivDownUp.rootView.setVisibility(View.GONE);
			mDayViewData.get(whichDay).ivDownUp.rl_recordlist_all.setVisibility(View.GONE);
		}
		// Side pages always start collapsed.
		if(whichDay != 1) {
			refresh_recordthing_aniversary(tRecordThing, false);
			mDayViewData.get(whichDay).ivDownUp.iv_down.setText("查看更多");
		}else {
			// 同一天且列表已展开时保持展开
			if (remark_calendar != null
					&& remark_calendar.getTime().equals(monthCalendar.getTime())
					&& mDayViewData.get(whichDay).ivDownUp.isOpne) {
				// The center page stays expanded when it is refreshed for the same date and was
				// expanded before, e.g. after editing a record.
				refresh_recordthing_aniversary(tRecordThing, true);
			} else {
				// A new date: the list collapses, and the date is stored so the next same-day
				// refresh keeps the state.
				refresh_recordthing_aniversary(tRecordThing, false);
				remark_calendar = Calendar.getInstance();
				remark_calendar.setTime(monthCalendar.getTime());
				mDayViewData.get(whichDay).ivDownUp.isOpne = false;
				mDayViewData.get(whichDay).ivDownUp.iv_down.setText("查看更多");
			}
		}
		// A disabled record card overrides any visibility set above.
		if(!isShowRecordAniverary) {
			mDayViewData.get(whichDay).ivDownUp.rootView.setVisibility(View.GONE);
			mDayViewData.get(whichDay).ivDownUp.rl_recordlist_all.setVisibility(View.GONE);
			mDayViewData.get(whichDay).ivDownUp.iv_down.setVisibility(View.GONE);
		}
	}

	/**
	 * @param whichDay 0;表示前一天的，1表示当前的，2表示后一天的。
	 */
	private void upDataHistoryToadyInfo(int whichDay) {
		// Fills the "on this day" card for the page's date with exactly three events, or hides it
		// when history is disabled.
		if (!isShowHistory) {
			mDayViewData.get(whichDay).mHistoryToday.hT_Main_layout.setVisibility(View.GONE);
			mDayViewData.get(whichDay).mHistoryToday.all_history.setVisibility(View.GONE);
		} else {
			// The day is found as in updateDayRecordAndAniversary: monthCalendar plus the page
			// offset.
			List<HistoryTodayBean> historyTodayBeen = null;
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, monthCalendar.get(Calendar.YEAR));
			calendar.set(Calendar.MONTH, monthCalendar.get(Calendar.MONTH));
			calendar.set(Calendar.DAY_OF_MONTH, monthCalendar.get(Calendar.DAY_OF_MONTH));
			switch (whichDay) {
				case 0:
					calendar.add(Calendar.DAY_OF_MONTH, -1);
					break;
				case 1:
					break;
				case 2:
					calendar.add(Calendar.DAY_OF_MONTH, 1);
					break;
			}
			// The cache key is year.month.day with a 1-based month and no zero padding.
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			String key = year + "." + month + "." + day;
			// The static map caches results per date, including null or short lists, so a date is
			// queried only once.
			if (HistoryTodayDBHelper.fragmentHistoryTodayMap.containsKey(key)) {
				historyTodayBeen = HistoryTodayDBHelper.fragmentHistoryTodayMap.get(key);
			} else {
				historyTodayBeen = HistoryTodayDBHelper.getInstance().selectHistoryToday(month, day, year,
						mContext, 3);
				HistoryTodayDBHelper.fragmentHistoryTodayMap.put(key, historyTodayBeen);
			}
			// The card changes only when exactly three events came back; otherwise it keeps the
			// previous date's text.
			if (historyTodayBeen != null && historyTodayBeen.size() == 3) {
				OneDayViewHolder.HistoryTodayView historyTodayView = mDayViewData.get(whichDay).mHistoryToday;
				historyTodayView.hT_firstDate
						.setText(historyTodayBeen.get(0).getYear() + "");
				historyTodayView.hT_secondDate
						.setText(historyTodayBeen.get(1).getYear() + "");
				historyTodayView.hT_threeDate.setText(historyTodayBeen.get(2)
						.getYear() + "");
				historyTodayView.hT_firstThing
						.setText(historyTodayBeen.get(0).getTitle());
				historyTodayView.hT_secondThing.setText(historyTodayBeen.get(1)
						.getTitle());
				historyTodayView.hT_threeThing.setText(historyTodayBeen.get(2)
						.getTitle());
			}
		}
	}

	/**
	 * Requests almanac data for the page's day, keyed by an eight-digit yyyyMMdd integer. The
	 * callback looks up mDayViewData.get(whichDay) when the result arrives, so it fills whatever
	 * page holds that index then.
	 */
	private void getAlmanacInfo(final int whichDay) {
		int datetime = 0;
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, monthCalendar.get(Calendar.YEAR));

		calendar.set(Calendar.MONTH, monthCalendar.get(Calendar.MONTH));

		calendar.set(Calendar.DAY_OF_MONTH,
				monthCalendar.get(Calendar.DAY_OF_MONTH));

		// The Chinese locale keeps the digits ASCII, which StringUtil.toInt needs.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		switch (whichDay) {
			case 0:
				// 上一天，当前日期-1;
				calendar.add(Calendar.DAY_OF_MONTH, -1);
				datetime = StringUtil.toInt(simpleDateFormat.format(calendar.getTime()));
				break;
			case 1:

				datetime = StringUtil.toInt(simpleDateFormat.format(calendar.getTime()));
				break;
			case 2:
				// 下一天，当前日期+1;
				calendar.add(Calendar.DAY_OF_MONTH, 1);
				datetime = StringUtil.toInt(simpleDateFormat.format(calendar.getTime()));
				break;
		}
		// The manager gets both the Calendar and the int key for the day.
		CalendarDataManager.getInstance(mContext).getAlmanacSync(calendar,
				datetime, new CalendarDataManager.Result() {
					@Override
					public void onResultAlmanac(Almanacdata almanac) {
						refresh_almanac(mDayViewData.get(whichDay).mAlmanacView,
								almanac);
					}
				});
	}

	/**
	 * Finds the header and container views, links the grid to the week strip, and sets the drag
	 * handlers for the grid and the day strip. It must run before setListener and initDayData,
	 * which use these views.
	 */
	private void initialView() {
		picker = (DatePicker) calendarLayout.findViewById(R.id.main_dp);
		weekViewC = (WeekDisplayView) calendarLayout
				.findViewById(R.id.weekViewC);
		// The picker updates this WeekView when dates change.
		weekView = weekViewC.getWeekView();
		picker.setWeekView(weekView);
		horizontal_view_group_data = (DataHorizontalViewGroup2) calendarLayout
				.findViewById(R.id.horizontal_view_group_data);

		vertical_main = (RelativeLayout) calendarLayout
				.findViewById(R.id.vertical_main);
		linLayout_main_menu_date = (LinearLayout) calendarLayout
				.findViewById(R.id.linLayout_main_menu_date);
		iv_main_menu_choose_visibility = (ImageView) calendarLayout
				.findViewById(R.id.iv_main_menu_choose_visibility);
		txt_main_menu_solar_date_time = (TextView) calendarLayout
				.findViewById(R.id.txt_main_menu_solar_date_time);
		txt_main_menu_luna_date_time = (TextView) calendarLayout
				.findViewById(R.id.txt_main_menu_luna_date_time);
		iv_main_menu_today = (ImageView) calendarLayout
				.findViewById(R.id.iv_main_menu_today);
		iv_record_add = (ImageView) calendarLayout
				.findViewById(R.id.iv_record_add);

		rl_calendar_main_top = (RelativeLayout) calendarLayout
				.findViewById(R.id.relLayout_main_top);
		// Handles vertical drags that begin on the month grid. moveSpace is the drag step in
		// pixels, positive when moving up.
		picker.setMoveInterface(new DatePicker.MoveInterface() {

			@Override
			public void moveUpAndDown(int moveSpace) {
				isMoveToUp = moveSpace > 0 ? true : false;

				// Pulling down while already at the top shows the "today" home page in the outer
				// container.
				if (vertical_main.getScrollY() + moveSpace <= 0 && !isMoveToUp) {

					myLinearLayout.setTodayHomePageVisibleStates(true);

				} else if (vertical_main.getScrollY() + moveSpace >= picker
						.getHeight() / 2) {

					// Scrolling past half the grid height counts as a collapse: the week strip
					// appears and moveEnd snaps the view.
					weekViewC.setVisibility(View.VISIBLE);

					moveEnd();

				} else if ((vertical_main.getScrollY() + moveSpace < (picker
						.getHeight()) || !isMoveToUp)

						&& Math.abs(moveSpace) > 5) {

					// Smaller steps of up to 5px are ignored to filter jitter. In main mode the
					// view only follows when weather, almanac or records exist to scroll to.
					if (is_main_mode) {
						if (haveWeather || isAllowDrawAlmanac || haveRecord)
							vertical_main.scrollBy(0, moveSpace);
					} else
						vertical_main.scrollBy(0, moveSpace);

				}

			}

			@Override
			public void moveEnd() {

				// Snaps to the top (grid open) when the scroll is within a fifth of the grid
				// height, or when the enabled cards would leave the day page empty; otherwise it
				// snaps to the bottom.
				boolean isMoveToTop = false;
				int yPosition = picker.getHeight() / 5;
				// For example, with a 1000px grid a scroll of 200px or less reopens the grid.
				if (vertical_main.getScrollY() <= yPosition) {
					isMoveToTop = true;
				} else if (!isShowRecordAniverary
						&& !isAllowDrawAlmanac
						&& !isShowConstellation
						&& !isShowHistory) {
					// 只剩天气时，选中日期不在七天天气范围内则收起
					if (!isShowWeather) {
						isMoveToTop = true;
					} else if (monthCalendar != null) {
						// dayPoor is the selected day minus today, plus one, so today gives 1 and
						// forecast days give 1 to 7, matching the forecast window in getWeather.
						int dayPoor = DateUtil
								.getDayCountBetween2SolarCalendar(
										monthCalendar.get(Calendar.YEAR),
										monthCalendar
												.get(Calendar.MONTH) + 1,
										monthCalendar
												.get(Calendar.DAY_OF_MONTH),
										todayCalendar.get(Calendar.YEAR),
										todayCalendar
												.get(Calendar.MONTH) + 1,
										todayCalendar
												.get(Calendar.DAY_OF_MONTH))
								+ 1;
						// Outside the forecast the weather card is hidden, so with only weather
						// enabled the page would be empty and the grid opens instead.
						if (dayPoor <= 0 || dayPoor > 7)
							isMoveToTop = true;
					}
				} else if (!isAllowDrawAlmanac
						&& !isShowConstellation
						&& !isShowHistory
						&& (mDayViewData.size() > 1
						&& mDayViewData.get(1).mRecordThing.recordThingLists == null
						|| mDayViewData.get(1).mRecordThing.recordThingLists.size() <= 0)) {
					if (!isShowWeather) {
						isMoveToTop = true;
					} else if (monthCalendar != null) {
						int dayPoor = DateUtil
								.getDayCountBetween2SolarCalendar(
										monthCalendar.get(Calendar.YEAR),
										monthCalendar.get(Calendar.MONTH) + 1,
										monthCalendar
												.get(Calendar.DAY_OF_MONTH),
										todayCalendar.get(Calendar.YEAR),
										todayCalendar.get(Calendar.MONTH) + 1,
										todayCalendar
												.get(Calendar.DAY_OF_MONTH))
								+ 1;
						if (dayPoor <= 0 || dayPoor > 7)
							isMoveToTop = true;
					}
				}
				// Each drag end hides the home page.
				myLinearLayout.setTodayHomePageVisibleStates(false);
				// The top state locks day swiping and lets the strip intercept drags both ways;
				// the bottom state allows swiping.
				if (isMoveToTop) {
					smoothScrollToTop(vertical_main.getScrollY(), 0);
					horizontal_view_group_data.setCanMoveLeftRight(false);
					horizontal_view_group_data.setCanInterruptMoveToUp(true);
					horizontal_view_group_data.setCanInterruptMoveToDown(true);
				} else {
					// smoothScrollToButtom stops weekPaddingHeight short of this target.
					smoothScrollToButtom(vertical_main.getScrollY(),
							picker.getHeight());
					horizontal_view_group_data.setCanInterruptMoveToUp(false);
					horizontal_view_group_data.setCanInterruptMoveToDown(true);
					horizontal_view_group_data.setCanMoveLeftRight(true);
				}

			}

		});

		// Handles vertical drags that begin on the day pages.
		horizontal_view_group_data
				.setMoveInterface(new DataHorizontalViewGroup2.MoveInterface() {

					@Override
					public void moveUpAndDown(int moveSpace) {
						isMoveToUp = moveSpace > 0 ? true : false;
						// Pulling up to within 110dp of the grid height brings back the week
						// strip.
						if (vertical_main.getScrollY() + moveSpace >= picker
								.getHeight() - ScreenUtil.dip2px(110) && isMoveToUp)
							weekViewC.setVisibility(View.VISIBLE);
						else if (vertical_main.getScrollY() + moveSpace <= 0
								&& !isMoveToUp) {
							vertical_main.getScrollY();
						} else if ((vertical_main.getScrollY() + moveSpace < (picker
								.getHeight()) || !isMoveToUp)

								&& Math.abs(moveSpace) > 5) {
							vertical_main.scrollBy(0, moveSpace);
						}

					}

					@Override
					public void moveEnd(int moveSpace) {
						boolean isMoveToTop = false;
						// The snap threshold depends on direction. With a 1000px grid, an upward
						// drag snaps to the top only below 200px, while a downward drag snaps to
						// the top anywhere below 800px, so a short pull down reopens the grid.
						int yPosition = 0;
						if (isMoveToUp) {
							yPosition = picker.getHeight() / 5;
						} else {
							yPosition = (picker.getHeight() / 5) * 4;
						}
						if (vertical_main.getScrollY() <= yPosition) {
							isMoveToTop = true;
						} else if (!isShowRecordAniverary && !isAllowDrawAlmanac) {
							// This check is looser than the picker handler: it ignores the
							// constellation and history switches.
							if (!isShowWeather) {
								isMoveToTop = true;
							} else if (monthCalendar != null) {
								int dayPoor = DateUtil
										.getDayCountBetween2SolarCalendar(
												monthCalendar
														.get(Calendar.YEAR),
												monthCalendar
														.get(Calendar.MONTH) + 1,
												monthCalendar
														.get(Calendar.DAY_OF_MONTH),
												todayCalendar
														.get(Calendar.YEAR),
												todayCalendar
														.get(Calendar.MONTH) + 1,
												todayCalendar
														.get(Calendar.DAY_OF_MONTH))
										+ 1;
								if (dayPoor <= 0 || dayPoor > 7) {
									isMoveToTop = true;
								}
							}
						} else if (!isAllowDrawAlmanac
								&& (mDayViewData.size() > 1
								&& mDayViewData.get(1).mRecordThing.recordThingLists == null
								|| mDayViewData.get(1).mRecordThing.recordThingLists
								.size() <= 0)) {
							// The same check as the picker handler's second case, again ignoring
							// the constellation and history switches.
							if (!isShowWeather) {
								isMoveToTop = true;
							} else if (monthCalendar != null) {
								int dayPoor = DateUtil
										.getDayCountBetween2SolarCalendar(
												monthCalendar
														.get(Calendar.YEAR),
												monthCalendar
														.get(Calendar.MONTH) + 1,
												monthCalendar
														.get(Calendar.DAY_OF_MONTH),
												todayCalendar
														.get(Calendar.YEAR),
												todayCalendar
														.get(Calendar.MONTH) + 1,
												todayCalendar
														.get(Calendar.DAY_OF_MONTH))
										+ 1;
								if (dayPoor <= 0 || dayPoor > 7) {
									isMoveToTop = true;
								}
							}
						}
						myLinearLayout.setTodayHomePageVisibleStates(false);
						if (isMoveToTop) {
							smoothScrollToTop(vertical_main.getScrollY(), 0);
							horizontal_view_group_data
									.setCanMoveLeftRight(false);
							horizontal_view_group_data
									.setCanInterruptMoveToUp(true);
							horizontal_view_group_data
									.setCanInterruptMoveToDown(true);
						} else {
							// Lets go in the bottom state; pages 0 and 2 reload when the scroll
							// finishes.
							moveToBottom();

						}
					}
				});

		// Sets containerFullHeight and the heights that depend on it before any scroll is
		// computed.
		initMainViewHeight();

		// Loads the font from assets for the temperature text.
		mtypeface = Typeface.createFromAsset(mContext
				.getAssets(), "fonts/System_San_Francisco_Display_Ultralight.ttf");
		mIvAdvertTitle = (ImageView) calendarLayout.findViewById(R.id.iv_advert);
	}

	/**
	 * Animates to the card side and sets the strip flags for that state: days can be swiped,
	 * upward drags stay with the list, downward drags may be taken.
	 */
	private void moveToBottom() {
		smoothScrollToButtom(vertical_main.getScrollY(), picker.getHeight());
		horizontal_view_group_data
				.setCanMoveLeftRight(true);
		horizontal_view_group_data.setCanInterruptMoveToUp(false);
		horizontal_view_group_data.setCanInterruptMoveToDown(true);

	}

	/**
	 * Animates the scroll up to end. Each step moves a fifth of the remaining distance, at least
	 * 5dp, and reposts itself after 5 ms. From 1000px the steps are 200, 160, 128 and so on until
	 * they reach the 5dp floor. When it arrives, it marks the grid open and refreshes it to
	 * monthCalendar.
	 */
	private void smoothScrollToTop(final int nowY, final int end) {
		if (weekViewC.getVisibility() != View.GONE)
			weekViewC.setVisibility(View.GONE);
		// Once nowY reaches end, the else branch runs once, so the loop always ends.
		if (nowY > end) {
			// Integer division makes the step a fifth of the gap, raised to 5dp so the end comes
			// quickly.
			int space = Math.abs(end - nowY) / 5;
			if (space < ScreenUtil.dip2px(5))
				space = ScreenUtil.dip2px(5);
			int newY = nowY - space;
			if (newY < end)
				newY = end;
			vertical_main.scrollTo(0, newY);
			final int finalNewY = newY;
			// nowY is passed on from each step, not read from the view, so other scrolls during
			// the animation do not change its path.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					smoothScrollToTop(finalNewY, end);
				}
			}, 5);
		} else {
			// The grid may have moved during the animation, so it is redrawn for the selected day.
			isPickerVisable = true;
			updateMonthView(monthCalendar);

		}

	}

	/**
	 * Animates the scroll down to end minus weekPaddingHeight, with the same fifth-of-gap,
	 * 5dp-minimum, 5 ms steps as the upward scroll. Within 200dp of end it shows the week strip
	 * set to the selected day. When it arrives it marks the grid hidden and loads the neighbour
	 * pages.
	 */
	private void smoothScrollToButtom(final int nowY, final int end) {

		// refreshAnyWay takes a 1-based month, unlike weekView.refresh elsewhere, which takes
		// Calendar's 0-based month.
		if ((end - nowY) < ScreenUtil.dip2px(200)) {
			if (weekViewC.getVisibility() != View.VISIBLE) {
				weekView.refreshAnyWay(monthCalendar.get(Calendar.YEAR),
						monthCalendar.get(Calendar.MONTH) + 1,
						monthCalendar.get(Calendar.DAY_OF_MONTH));
				weekView.selectDay(monthCalendar.get(Calendar.DAY_OF_MONTH));
				weekViewC.setVisibility(View.VISIBLE);
			}
		}
		// The target is clamped so the last step stops exactly at end minus the padding.
		if (nowY < end - weekPaddingHeight) {
			int space = Math.abs(end - nowY) / 5;
			if (space < ScreenUtil.dip2px(5))
				space = ScreenUtil.dip2px(5);
			int newY = nowY + space;
			if (newY > end - weekPaddingHeight)
				newY = end - weekPaddingHeight;
			vertical_main.scrollTo(0, newY);

			final int finalNewY = newY;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					smoothScrollToButtom(finalNewY, end);
				}
			}, 5);
		} else {
			// Neighbour pages load only now, when day swiping becomes possible.
			isPickerVisable = false;
			updateDayData(0);
			updateDayData(2);
		}
	}

	/**
	 * The "startWeek" preference holds a Calendar day constant. 2 (MONDAY) starts weeks on Monday
	 * and any other value on Sunday (1), for both the grid and the weekday titles.
	 */
	public void setTitleWeek() {
		iFirstDayOfWeek = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME,
				mContext, "startWeek", 2);
		if (iFirstDayOfWeek == 2) {
			picker.setFirstDayDfWeek(2);
			weekViewC.refreshWeekTitleView(picker.getTitleWeekArr(2));
		} else {
			picker.setFirstDayDfWeek(1);
			weekViewC.refreshWeekTitleView(picker.getTitleWeekArr(1));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_record_add:
				showPopWindow();
				break;
			case R.id.linLayout_main_menu_date:
			case R.id.txt_main_menu_solar_date_time:
			case R.id.iv_main_menu_choose_visibility:
				// Opens the date dialog with request type -1 and the current date as year*10000 +
				// month*100 + day, with the month 1-based. The arrow points up while the dialog is
				// open and turns back on dismiss.
				if (!TodayHomepagePopupDialog.isShowing) {
					dialogPrompt.showAlmanacDateTimePickerYMD(mContext,
							CalendarMonthFragmentNew.this, -1, (monthCalendar.get(Calendar.YEAR) * 10000
									+ (monthCalendar.get(Calendar.MONTH) + 1) * 100
									+ monthCalendar.get(Calendar.DAY_OF_MONTH)), true);
					iv_main_menu_choose_visibility
							.setImageResource(R.drawable.record_arrow);

					dialogPrompt
							.setCustomDialogDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialogInterface) {
									iv_main_menu_choose_visibility
											.setImageResource(R.drawable.record_arrow_down);
								}
							});
				}

				break;
			// The "today" button jumps to todayCalendar, which the date-change broadcast renews.
			case R.id.iv_main_menu_today:
				updateMonthView(todayCalendar);
				break;
			default:
				break;
		}
	}

	/**
	 * The add popup is only shown when the host is MainActivity.
	 */
	private void showPopWindow() {
		if(getActivity() instanceof MainActivity) {
            MainActivity ac = (MainActivity) getActivity();
            ac.showPopSync();
        }
	}

	/**
	 * 月视图翻页
	 */
	@Override
	public void pageChange(int year, int month) {
		// The grid flipped to a new month (the month parameter is 1-based). Data for three months
		// around it loads, and the picker's notice marks are redrawn for whatever month a result
		// reports.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month - 1);
		CalendarDataManager.getInstance(mContext).initThreeMonthData(calendar,
				new CalendarDataManager.Result() {
					@Override
					public void onResultMonthData(MonthDataBean monthData) {
						// A null result or calendar leaves the notice marks as they were.
						if (monthData != null) {
							Calendar calendar = monthData.getCalendar();
							if (calendar != null) {
								picker.updateNotice(
										calendar.get(Calendar.YEAR),
										calendar.get(Calendar.MONTH));
							}
						}
					}
				});
	}

	/**
	 * 滑动切换日期
	 */
	@Override
	public void DataHorizontalViewGroupPageChange(boolean isMoveToNext) {

		// A day swipe rotates the pages. Going back one day, page 2 leaves the strip and a reused
		// or new page goes in at index 0; going forward, page 0 leaves and the new page goes in at
		// index 2. Only the new page is loaded; the others keep their content and move one index.
		// Then the header, the activity, the grid and the list tags follow the new date.
		Calendar iCalendar = Calendar.getInstance();
		iCalendar.set(Calendar.YEAR, monthCalendar.get(Calendar.YEAR));

		iCalendar.set(Calendar.MONTH, monthCalendar.get(Calendar.MONTH));

		iCalendar.set(Calendar.DAY_OF_MONTH,
				monthCalendar.get(Calendar.DAY_OF_MONTH));
		// monthCalendar changes first, so the loaders below compute their offsets from the new
		// selected day.
		if (!isMoveToNext) {// 上一天
			monthCalendar.add(Calendar.DAY_OF_MONTH, -1);
			// The view must leave the strip before its holder is parked in buDayViewData.
			horizontal_view_group_data.removeView(mDayViewData.get(2).mCalendarDayView);
			DayViewData tDayViewData;
			// A parked page keeps its cards and layout; only its content is reloaded below.
			if (buDayViewData != null) {
				tDayViewData	= buDayViewData;
			} else{
				tDayViewData = new DayViewData();
				tDayViewData.mCalendarDayView = getNewDayView();
				// getDataView returns the root it was given, so this assignment keeps the same
				// view and adds the cards to it.
				tDayViewData.mCalendarDayView = getDataView(tDayViewData, 0);
			}
			// The page that left is kept for reuse on the next swipe.
			buDayViewData = mDayViewData.get(2);
			mDayViewData.remove(2);
			mDayViewData.add(0, tDayViewData);

			// Index 0 puts the new page to the left of the current one.
			horizontal_view_group_data.addView(tDayViewData.mCalendarDayView, 0);
			updateDayData(0);

		} else {// 下一天

			// Forward swipe: the same rotation mirrored, with page 0 leaving and the new page
			// appended.
			monthCalendar.add(Calendar.DAY_OF_MONTH, 1);

			horizontal_view_group_data.removeView(mDayViewData.get(0).mCalendarDayView);

			DayViewData tDayViewData;
			if (buDayViewData != null) {
				tDayViewData	= buDayViewData;
			} else{
				tDayViewData = new DayViewData();
				tDayViewData.mCalendarDayView = getNewDayView();
				tDayViewData.mCalendarDayView = getDataView(tDayViewData, 2);
			}
			buDayViewData = mDayViewData.get(0);
			mDayViewData.remove(0);
			mDayViewData.add(tDayViewData);
			horizontal_view_group_data.addView(tDayViewData.mCalendarDayView);
			updateDayData(2);
		}
		// The center almanac reloads because the week-index text in it depends on the new date.
		getAlmanacInfo(1);
		isToday();
		setLunadate();
		setTopMenuDate();
		int year = monthCalendar.get(Calendar.YEAR);
		int month = monthCalendar.get(Calendar.MONTH) + 1;
		int day = monthCalendar.get(Calendar.DAY_OF_MONTH);
		// The activity gets the date as a yyyymmdd integer with a 1-based month.
		int selectedDate = year * 10000 + month * 100 + day;
		((MainActivity) getActivity()).onClickCalendarCayCell(selectedDate,
				0);
		picker.setSelectDay(day);
		// weekView.refresh takes a 0-based month, hence month - 1.
		weekView.refresh(year, month - 1, day);

		// Tags are reset so only the new center list reacts in onScroll.
		for (int i = 0; i < mDayViewData.size(); i++) {
			mDayViewData.get(i).mRecordThing.calendar_bottom_recordthing_listview
					.setTag(i);
		}
		// A day swipe may cross into a month with a different row count, which changes the layout
		// heights.
		if (picker.getWeekCount() != weekCount) {
			setHeightByMode();
		}

		// The new center list may not be scrolled to its top, so the downward intercept flag is
		// recomputed from it.
		canMoveToDown(mDayViewData.get(1).mRecordThing.calendar_bottom_recordthing_listview);
	}

	/**
	 * Lets the strip take downward drags only when the list's first row is visible and exactly at
	 * the top; otherwise the list keeps them.
	 */
	private void canMoveToDown(ListView listView) {


		float y = 0;
		// getY needs API 11; below that y stays 0 and only the position is checked.
		int firstVisibleItem = listView.getFirstVisiblePosition();
		if (firstVisibleItem == 0
				&& listView.getChildAt(0) != null
				&& Build.VERSION.SDK_INT >= 11)
			y = listView.getChildAt(0).getY();

		if (firstVisibleItem == 0
				&& listView.getChildCount() > 0
				&& listView.getChildAt(firstVisibleItem) != null
				&& y == 0) {// 第一个Item是否在顶部
			horizontal_view_group_data
					.setCanInterruptMoveToDown(true);
		} else {
			horizontal_view_group_data
					.setCanInterruptMoveToDown(false);
		}
	}

	/**
	 * Shows the "today" button only when the selected date differs from todayCalendar, comparing
	 * year, month and day, and returns whether they match.
	 */
	private boolean isToday() {
		if (todayCalendar.get(Calendar.YEAR) == monthCalendar
				.get(Calendar.YEAR)
				&& todayCalendar.get(Calendar.MONTH) == monthCalendar
						.get(Calendar.MONTH)
				&& todayCalendar.get(Calendar.DAY_OF_MONTH) == monthCalendar
						.get(Calendar.DAY_OF_MONTH)) {
			iv_main_menu_today.setVisibility(View.GONE);
			return true;
		} else {
			iv_main_menu_today.setVisibility(View.VISIBLE);
			return false;
		}
	}

	/**
	 * Nothing extra happens on pause.
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Writes the header date as year年MM月DD日 with zero-padded month and day, and sets the limits of
	 * the grid and the day strip to the years 1901 through 2100.
	 */
	private void setTopMenuDate() {
		txt_main_menu_solar_date_time.setText(monthCalendar
				.get(Calendar.YEAR)
				+ "年"
				+ MathUtils.leftFillZero(monthCalendar.get(Calendar.MONTH) + 1)
				+ "月"
				+ MathUtils.leftFillZero(monthCalendar
						.get(Calendar.DAY_OF_MONTH))
				+ "日");

		// From the last month of 2100 onward the grid cannot go to a next month. The day strip can
		// still move forward inside that month until day 31, and not at all from 2101.
		if (((monthCalendar.get(Calendar.YEAR) >= 2100 && monthCalendar
				.get(Calendar.MONTH) + 1 >= 12) || monthCalendar
				.get(Calendar.YEAR) >= 2101)) {
			picker.setCanNext(false);

			if (monthCalendar.get(Calendar.YEAR) < 2101
					&& monthCalendar.get(Calendar.DAY_OF_MONTH) < 31)
				horizontal_view_group_data.setCanNext(true);
			else {
				horizontal_view_group_data.setCanNext(false);
			}
		} else {

			picker.setCanNext(true);
			horizontal_view_group_data.setCanNext(true);

		}

		// The same limit at the start: in the first month of 1901 or earlier the grid cannot go
		// back, but days after the 1st can still go back one day at a time.
		if (((monthCalendar.get(Calendar.YEAR) <= 1901 && monthCalendar
				.get(Calendar.MONTH) <= 0) || monthCalendar
				.get(Calendar.YEAR) <= 1900)) {
			picker.setCanPre(false);

			if (monthCalendar.get(Calendar.YEAR) > 1900
					&& monthCalendar.get(Calendar.DAY_OF_MONTH) > 1) {
				horizontal_view_group_data.setCanPre(true);
			} else {
				horizontal_view_group_data.setCanPre(false);
			}
		} else {
			picker.setCanPre(true);
			horizontal_view_group_data.setCanPre(true);
		}
	}

	/**
	 * Writes the lunar line: stem-branch year, zodiac, "年", lunar month and day, then the week
	 * number in brackets.
	 */
	private void setLunadate() {
		// 农历
		LunarInfo lunarInfo = CalendarUtil.getLunarInfoFromCalendar(monthCalendar);

		Calendar beginWeekCalendar = Calendar.getInstance();

		// A start month of -1 means no custom week-numbering start is saved; the saved month is
		// 1-based.
		int def_begin_month = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "begin_week_month",
                -1);
		int def_begin_day = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "begin_week_day",
                -1);
		// With no saved start, the selected date itself is passed as the start; it is only read,
		// never changed.
		if (def_begin_month == -1) {
			beginWeekCalendar = monthCalendar;
		} else {
			beginWeekCalendar.set(beginWeekCalendar.get(Calendar.YEAR), def_begin_month - 1, def_begin_day);
		}

        // The last argument is 1 when weeks start on Sunday and 2 otherwise.
        String weekOfYear = "[" + DateUtil.getCurrentWeekOfYear(monthCalendar, beginWeekCalendar, iFirstDayOfWeek == Calendar.SUNDAY ? 1 : 2) + "周]";

		// tgyear and sxyear from the lunar info select the stem-branch and zodiac texts.
		String mlunaDate = CalendarUtil.getTGDZ(lunarInfo.tgyear)
				+ CalendarUtil.getShengXiao(lunarInfo.sxyear)
				+ "年" + CalendarUtil.getLunarMonthDayInfo(monthCalendar) + weekOfYear;
		txt_main_menu_luna_date_time.setText(mlunaDate);
	}

	/**
	 * Computes the week number the same way setLunadate does, for the almanac card.
	 */
	private String getWeekNum() {

		Calendar beginWeekCalendar = Calendar.getInstance();

		int def_begin_month = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "begin_week_month",
				-1);
		int def_begin_day = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "begin_week_day",
				-1);
		if (def_begin_month == -1) {
			beginWeekCalendar = monthCalendar;
		} else {
			beginWeekCalendar.set(beginWeekCalendar.get(Calendar.YEAR), def_begin_month - 1, def_begin_day);
		}
		String num = DateUtil.getCurrentWeekOfYear(monthCalendar, beginWeekCalendar, iFirstDayOfWeek == Calendar.SUNDAY ? 1 : 2) + "";
		return num;
	}

	/**
	 * Tints the personalisation card's background with the skin colour; the background must be a
	 * GradientDrawable for the cast.
	 */
	private void updateMainOrderView(OneDayViewHolder.MainOrderView view) {
		if (view != null && view.mainRL != null) {
			GradientDrawable myGrad = (GradientDrawable) view.mainRL
					.getBackground();
			myGrad.setColor(mContext.getResources().getColor(
					SkinManage.getInstance().getSelectColor(mContext)));
		}
	}

	/**
	 * After detach, Fragment's private mChildFragmentManager field is set to null through
	 * reflection, so the next attach builds a new child manager. If the field cannot be found or
	 * set, the fragment throws a RuntimeException.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private void setConstellationDate(Calendar calendar) {
		// Fills the constellation card on page 1 only and hides it on pages 0 and 2. It stays
		// hidden when disabled or when the date is more than 7 days ahead (1000*60*60*24*7 =
		// 604800000 ms, small enough for an int); past dates still show.
		if (!SPUtil.getBoolean(mContext, "enable_constellation_", true)) {
			((OneDayViewHolder.Constellation) mDayViewData.get(1).mConstellation).all_constellation.setVisibility(View.GONE);
		} else if (calendar.getTimeInMillis() - Calendar.getInstance().getTimeInMillis() > (1000 *  60 * 60 * 24 * 7)) {//如果选择的日期超过一周，不显示
			((OneDayViewHolder.Constellation) mDayViewData.get(1).mConstellation).all_constellation.setVisibility(View.GONE);

		} else {
			// The selected date as "yyyy-MM-dd" is the request date and part of the cache key.
			Date currentDate = calendar.getTime();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			final String now = sdf.format(currentDate);
			// The sign comes from "current_constellation". When that is empty, -1 or unknown, the
			// sign for the selected month and day is derived and saved, so later dates keep that
			// sign.
			String current = SPUtil.getString(mContext, "current_constellation", "-1");
			if (StringUtil.isNullOrEmpty(current) || "-1".equals(current) || !ConstellationDataManager.isContainConstellation(current)) {
				current = ConstellationDataManager.getConstellation(calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
				SPUtil.putString(mContext, "current_constellation", current);
			}

			// The date string plus the sign name form the key stored in constellationNameStr. A
			// matching key means the card already shows this data and only needs to be visible.
			final String current_Constellation = current;
			//如果已经有了数据，那么刷新完成
			if ((now + current_Constellation).equals(mDayViewData.get(1).mConstellation.constellationNameStr)) {
				// Cached data: only its visibility is fixed, and no request is made.
				if (((OneDayViewHolder.Constellation) mDayViewData.get(1).mConstellation).all_constellation.getVisibility() != View.VISIBLE) {
					((OneDayViewHolder.Constellation) mDayViewData.get(1).mConstellation).all_constellation.setVisibility(View.VISIBLE);
				}
				return;
			}else {
				((OneDayViewHolder.Constellation) mDayViewData.get(1).mConstellation).all_constellation.setVisibility(View.GONE);
				// New data is requested for the "day" type. The key is stored only when a "day"
				// result arrives, so a failure leaves the next call free to try again.
				ConstellationDataManager.getInstance().getConstellationDataSync(now, current_Constellation, "day", new ConstellationDataManager.ConstellationResult() {
					@Override
					public void ConstellationResult(ConstellationsBean constellationsBean, String type) {
						// Results of other types are ignored.
						if (!StringUtil.isNullOrEmpty(type) && type.equals("day")) {
							((OneDayViewHolder.Constellation) mDayViewData.get(1).mConstellation).constellationNameStr = now + current_Constellation;
							// A null bean on success leaves the card hidden.
							if (constellationsBean != null) {
								setConstellationView(constellationsBean, current_Constellation);
							}
						}
					}

					@Override
					public void FailResult(String error) {
						((OneDayViewHolder.Constellation) mDayViewData.get(1).mConstellation).all_constellation.setVisibility(View.GONE);
					}
				});
				((OneDayViewHolder.Constellation) mDayViewData.get(0).mConstellation).all_constellation.setVisibility(View.GONE);
				((OneDayViewHolder.Constellation) mDayViewData.get(2).mConstellation).all_constellation.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Reads "enable_history_" again and applies it to the history card of all three pages.
	 */
	private void hideHistory() {
		isShowHistory = SPUtil.getBoolean(mContext, "enable_history_",
				true);
		// Each history card has two views, both switched together.
		if (!isShowHistory) {
			mDayViewData.get(1).mHistoryToday.hT_Main_layout.setVisibility(View.GONE);
			mDayViewData.get(1).mHistoryToday.all_history.setVisibility(View.GONE);
			mDayViewData.get(0).mHistoryToday.hT_Main_layout.setVisibility(View.GONE);
			mDayViewData.get(0).mHistoryToday.all_history.setVisibility(View.GONE);
			mDayViewData.get(2).mHistoryToday.hT_Main_layout.setVisibility(View.GONE);
			mDayViewData.get(2).mHistoryToday.all_history.setVisibility(View.GONE);
		} else {
			mDayViewData.get(1).mHistoryToday.hT_Main_layout.setVisibility(View.VISIBLE);
			mDayViewData.get(1).mHistoryToday.all_history.setVisibility(View.VISIBLE);
			mDayViewData.get(0).mHistoryToday.hT_Main_layout.setVisibility(View.VISIBLE);
			mDayViewData.get(0).mHistoryToday.all_history.setVisibility(View.VISIBLE);
			mDayViewData.get(2).mHistoryToday.hT_Main_layout.setVisibility(View.VISIBLE);
			mDayViewData.get(2).mHistoryToday.all_history.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fills page 1's constellation card. Entry [0] of the map array is an icon resource id kept as
	 * a string and [2] is the display name.
	 */
	private void setConstellationView(ConstellationsBean constellationsBean, String current) {
		OneDayViewHolder.Constellation cl = mDayViewData.get(1).mConstellation;
		cl.rootView.setClickable(true);
		((OneDayViewHolder.Constellation) mDayViewData.get(1).mConstellation).all_constellation.setVisibility(View.VISIBLE);
		((OneDayViewHolder.Constellation) mDayViewData.get(1).mConstellation).iv_constellation_container.setVisibility(View.VISIBLE);


		// The stored resource id string is parsed back to an int.
		cl.cons_icon.setImageResource(StringUtil.toInt(ConstellationDataManager
				.getConstellationMap().get(current)[0]));
		cl.constellationName.setText(ConstellationDataManager
				.getConstellationMap().get(current)[2]);

		// The overall score is parsed to an int for the rating view.
		cl.comprehensive.setRating(StringUtil.toInt(constellationsBean.getData().getPoints().getAll()), 2);
		cl.colors.setText("" + constellationsBean.getData().getLuckly_color());
		cl.number.setText("" + constellationsBean.getData().getNumbers());
		cl.supeixingzuo.setText("" + constellationsBean.getData().getFriends());
	}

	/**
	 * Sets containerFullHeight first, because setHeightByMode reads it.
	 */
	private void initMainViewHeight() {
		containerFullHeight = ScreenUtil.getScreenHeight(mContext)
				- ScreenUtil.dip2px(105) - TUtil.getStatusHeight(getActivity());
		setHeightByMode();
	}

	/**
	 * Reacts to a change of the week-start preference. It redraws titles, the lunar line and the
	 * center almanac only when the stored value differs from iFirstDayOfWeek.
	 */
	public void refresh() {
		int first = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME,
				mContext, "startWeek", 2);
		// The field is updated first, since setTitleWeek and setLunadate read it.
		if (first != iFirstDayOfWeek) {
			iFirstDayOfWeek = first;
			setTitleWeek();
			setLunadate();
			getAlmanacInfo(1);
		}
	}

	/**
	 * Sizes the grid and the scroll container for the mode. In full mode the grid fills
	 * containerFullHeight and the container gets twice that minus weekPaddingHeight. In
	 * MATCH_WIDTH mode the grid wraps its rows and the container gets containerFullHeight plus
	 * rows times row height plus 37dp minus weekPaddingHeight, so scrolling can pass the grid
	 * while the week strip stays.
	 */
	private void setHeightByMode() {
		if (is_main_mode) {
			picker.setMonthViewMHMode(WHMode.FULL_HEIGHT);
			RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) picker
					.getLayoutParams(); // 取控件picker当前的布局参数
			FrameLayout.LayoutParams mainlinearParams = (FrameLayout.LayoutParams) vertical_main
					.getLayoutParams(); // 取控件vertical_main当前的布局参数

			// The full-mode container height is set on its LayoutParams without a setLayoutParams
			// or requestLayout call here; picker's setLayoutParams triggers the next layout.
			linearParams.height = containerFullHeight;
			mainlinearParams.height = containerFullHeight * 2 - weekPaddingHeight;
			picker.setLayoutParams(linearParams);
		} else {
			picker.setMonthViewMHMode(WHMode.MATCH_WIDTH);
			RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) picker
					.getLayoutParams(); // 取控件picker当前的布局参数

			// The grid wraps its rows, so its height follows the week count.
			linearParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			picker.setLayoutParams(linearParams);
			picker.requestLayout();
			// The count is cached here; other methods compare it with the picker to detect row
			// changes.
			weekCount = picker.getWeekCount();
			FrameLayout.LayoutParams mainLinearParams = (FrameLayout.LayoutParams) vertical_main
					.getLayoutParams();
			// For example, 1500px + 6×120px + 111px - 270px (37dp and 90dp at density 3) gives
			// 2061px.
			mainLinearParams.height = containerFullHeight
					+ DisplayConfig.MONTHVIEW_ITEM_HEIGHT * weekCount
					+ ScreenUtil.dip2px(37) - weekPaddingHeight;
			vertical_main.setLayoutParams(mainLinearParams);
			vertical_main.requestLayout();

		}

	}

	/**
	 * Shows page 1's weather card and reloads it only when the device is online and a "cityname"
	 * preference exists.
	 */
	private void getWeatherInfo() {
		final OneDayViewHolder.WeatherView weatherView = mDayViewData.get(1).mWeatherView;

		weatherView.iv_weather_container.setVisibility(View.VISIBLE);
		// This reads "cityname", which getWeather then overwrites with the first selected city.
		defaultCityStr = SPUtil.getString(SPUtil.DEFAULT_PREFERENCES_NAME,
				mContext, "cityname", "");
		int netType = TUtil.getNetType(mContext);
		if (netType == TUtil.NETWORK_NONE || StringUtil.isNullOrEmpty(defaultCityStr)) {
			return;
		} else {
			getWeather(1, monthCalendar);
		}
	}

	/**
	 * Almanac card switch, from "enable_almanac_". It also decides when a drag end snaps back to
	 * the grid.
	 */
	private boolean isAllowDrawAlmanac;

	/**
	 * Only the picker is recoloured; the header colour is reapplied in onResume.
	 */
	private void skinChange() {
		picker.skinChange();
	}

	/**
	 * Weather shown on the selected day's card. The weather screen receives it when the card is
	 * tapped.
	 */
	private WeatherInfo mNewWeatherInfo = null;

	/**
	 * Fills the weather card of page whichDay for the first selected city from the cached weather
	 * file. Today shows live readings plus the next three days; another day in the 7-day forecast
	 * shows that day's forecast; any other day hides the card. Any exception is logged and the
	 * card is left as it was.
	 */
	private void getWeather(int whichDay, Calendar weatherCalendar) {

		try {
			final OneDayViewHolder.WeatherView weatherView = mDayViewData
					.get(whichDay).mWeatherView;

			weatherView.iv_weather_container.setVisibility(View.VISIBLE);

			// The first city in the saved selection is treated as the current city.
			ArrayList<String> selectCities = (ArrayList<String>)
					SPUtil.readObjectExt(mContext, "select_city");
			if (selectCities == null || selectCities.size() == 0){
				defaultCityStr = "";
			}else{
				defaultCityStr = selectCities.get(0);
			}
			weatherView.rootView.setOnClickListener(this);
			// Reads the weather cached on disk for the city. A null result means no usable file.
			weatherInfo = WeatherLoader.getInstance().getServerWea7dSkDataFromFile(mContext,defaultCityStr);
			// Up to three network requests in a row are made when the file is missing. This call
			// does not use the result; a later call reads it from the file.
			if(weatherInfo ==null && weatherRequestTime>0)
			{
				weatherRequestTime--;
				IpArea mArea =   new DBHelper(mContext).queryId(defaultCityStr,mContext);
				WeatherLoader.getInstance().getServerWea7dSkData(mArea,mContext,null);
			}
			List<WeatherEverydayData> wea7dDataLists = null;
			WeatherSkData weatherSkData = null;

			if (weatherInfo != null) {
				wea7dDataLists = weatherInfo.getWea7dData();
				weatherSkData = weatherInfo.getWeatherSkData();
			}

			// dayPoor is the target day minus today, plus one. whichDay supplies the page offset
			// plus one, because page 1 adds exactly 1. Today's page gives 1, and three days ahead
			// gives 4 and uses forecast entry 3.
			int dayPoor = DateUtil.getDayCountBetween2SolarCalendar(
					weatherCalendar.get(Calendar.YEAR),
					weatherCalendar.get(Calendar.MONTH) + 1,
					weatherCalendar.get(Calendar.DAY_OF_MONTH),
					todayCalendar.get(Calendar.YEAR),
					todayCalendar.get(Calendar.MONTH) + 1,
					todayCalendar.get(Calendar.DAY_OF_MONTH))
					+ whichDay;

			if (dayPoor > 0 && dayPoor <= 7) {
				if (isShowWeather) {
					haveWeather = true;
					mNewWeatherInfo = weatherInfo;
					// With a day in range but no data or city, the card shows its failure layout.
					if (weatherInfo == null
							|| "".equals(defaultCityStr)) {
						weatherView.rl_weather_fail
								.setVisibility(View.VISIBLE);
						weatherView.iv_weather_container
								.setVisibility(View.VISIBLE);
						return;
					}

					// Today's weekday (Sunday = 1) is the base of the three side-day labels,
					// whichever day is selected.
					int todayOfWeek = Calendar.getInstance().get(
							Calendar.DAY_OF_WEEK);
					weatherView.tv_curr_temperature.setTypeface(mtypeface);
					weatherView.tv_curr_temperature
							.setTextColor(SkinManage.getInstance().getSelectColorC
									(mContext));
					// Live readings apply to today only.
					if (1 == dayPoor && weatherSkData != null) {
						weatherView.rl_weather_fail.setVisibility(View.GONE);
						weatherView.tv_curr_temperature.setText(String.format(
								"%s°", weatherSkData.getTemp()));
						weatherView.iv_weather_include_icon
								.setImageResource(WeatherUtil.getWeaICon(
										weatherSkData.getWeathercode(), 1));
						weatherView.tv_weather_desc.setText(weatherSkData.getWeather());
						weatherView.tv_air_grade.setVisibility(View.VISIBLE);
						weatherView.tv_air_index.setVisibility(View.VISIBLE);
						weatherView.tv_wind_humidity.setVisibility(View.VISIBLE);

						// The AQI string is parsed to an int for both the badge colour and the
						// grade text.
						if (!StringUtil.isEmpty(weatherSkData.getAqi())) {
							// 设置空气质量颜色
							GradientDrawable myGrad = (GradientDrawable) weatherView.tv_air_ll
									.getBackground();
							// The badge background is cast to GradientDrawable to recolour it.
							myGrad.setColor(WeatherUtil.getColorOfAqi(Integer
									.valueOf(weatherSkData.getAqi())));
							weatherView.tv_air_grade.setText(WeatherUtil
									.getAirQuailtyString(Integer
											.parseInt(weatherSkData.getAqi())));
							weatherView.tv_air_index.setText(String.format(" %s",
									weatherSkData.getAqi()));

						} else {
							weatherView.tv_air_grade.setVisibility(View.GONE);
							weatherView.tv_air_index.setVisibility(View.GONE);
						}
						weatherView.tv_wind_humidity.setText(String.format("相对湿度：%s",
								weatherSkData.getSd()));
					}
					// Forecast fields are filled only when the list reaches the target day.
					if ((wea7dDataLists != null && wea7dDataLists.size() > 0)
							&& (wea7dDataLists.size() >= dayPoor)) {
						// For today the range uses entry 0 and the small icons use entries 1 to 3,
						// the next three days.
						if (1 == dayPoor) {
							weatherView.tv_temperature_range
									.setText(wea7dDataLists.get(0).getTemNInt()
											+ "°/"
											+ wea7dDataLists.get(0).getTemDInt()
											+ "°");

							weatherView.tv_air_grade.setVisibility(View.VISIBLE);
							weatherView.tv_air_index.setVisibility(View.VISIBLE);
							weatherView.tv_wind_humidity.setVisibility(View.VISIBLE);

							weatherView.iv_tomorrow_weather
									.setImageResource(WeatherUtil.getWeaICon(
											wea7dDataLists.get(1).getImgD(), 1));
							weatherView.iv_two_days_weather
									.setImageResource(WeatherUtil.getWeaICon(
											wea7dDataLists.get(2).getImgD(), 1));
							weatherView.iv_three_days_week
									.setImageResource(WeatherUtil.getWeaICon(
											wea7dDataLists.get(3).getImgD(), 1));
							weatherView.tv_other_day_ll
									.setVisibility(View.VISIBLE);
							// The labels use (todayOfWeek + k) % 7 for k = 0, 1, 2.
							weatherView.tv_tomorrow_week
									.setText(CalendarUtil
											.getWeekInt(todayOfWeek % 7,
													true));
							weatherView.tv_two_days_week
									.setText(CalendarUtil
											.getWeekInt((todayOfWeek + 1) % 7,
													true));
							weatherView.tv__three_days_week
									.setText(CalendarUtil
											.getWeekInt((todayOfWeek + 2) % 7,
													true));
						} else {
							// For a later day the large figure is the integer average of the day
							// and night temperatures, e.g. (21 + 10) / 2 = 15°. Air and humidity
							// lines are hidden because they only exist as live data.
							weatherView.tv_curr_temperature
									.setText((wea7dDataLists.get(dayPoor - 1)
											.getTemDInt() + wea7dDataLists
											.get(dayPoor - 1).getTemNInt())
											/ 2 + "°");
							weatherView.iv_weather_include_icon
									.setImageResource(WeatherUtil.getWeaICon(
											wea7dDataLists.get(dayPoor - 1).getImgD(), 1));
							weatherView.tv_weather_desc
									.setText(wea7dDataLists.get(dayPoor - 1).getWeaD());

							weatherView.tv_temperature_range
									.setText(wea7dDataLists.get(dayPoor - 1).getTemNInt()
									+ "°/" + wea7dDataLists.get(dayPoor - 1).getTemDInt() + "°");


							weatherView.tv_air_grade.setVisibility(View.GONE);
							weatherView.tv_air_index.setVisibility(View.GONE);
							weatherView.tv_wind_humidity.setVisibility(View.GONE);
							weatherView.tv_other_day_ll
									.setVisibility(View.VISIBLE);
							weatherView.tv_tomorrow_week
									.setText(CalendarUtil.getWeekInt(
											todayOfWeek % 7, true));
							weatherView.tv_two_days_week
									.setText(CalendarUtil.getWeekInt(
											(todayOfWeek + 1) % 7, true));
							weatherView.tv__three_days_week
									.setText(CalendarUtil.getWeekInt(
											(todayOfWeek + 2) % 7, true));
						}

						weatherView.tv_position_cityName.setText(defaultCityStr);
						// 右边的3天的天气
						weatherView.tv_tomorrow_temperature_range
								.setText(wea7dDataLists.get(1).getTemNInt()
										+ "°/"
										+ wea7dDataLists.get(1).getTemDInt()
										+ "°");
						// The side columns always show forecast entries 1 to 3 relative to today,
						// even on other dates.
						weatherView.tv_two_days_temperature_range
								.setText(wea7dDataLists.get(2).getTemNInt()
										+ "°/"
										+ wea7dDataLists.get(2).getTemDInt()
										+ "°");
						weatherView.tv_three_days_temperature_range
								.setText(wea7dDataLists.get(3).getTemNInt()
										+ "°/"
										+ wea7dDataLists.get(3).getTemDInt()
										+ "°");

					}
					// Visible whenever the day is in range and weather is enabled, after the card
					// is filled.
					weatherView.iv_weather_container.setVisibility(View.VISIBLE);
				} else {
					// haveWeather follows the last page refreshed, so later calls for other pages
					// overwrite it.
					haveWeather = false;
					weatherView.iv_weather_container.setVisibility(View.GONE);
				}

			} else {

				// Days outside the forecast hide the card.
				weatherView.iv_weather_container.setVisibility(View.GONE);
				haveWeather = false;
			}
		} catch (Exception e) {
			// Errors are logged to the log file and the card is left as it was.
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		}

	}

	/**
	 * Writes almanac data into one page's card, or empties every text when the data is null. The
	 * "N days before/after" suffix comes from the day count between today and the selected date.
	 */
	private void refresh_almanac(OneDayViewHolder.AlmanacView tAlmanacAllData,
			Almanacdata almanacdata) {
		// A null holder means there is no page to fill.
		if (tAlmanacAllData == null)
			return;
		if (almanacdata != null) {
			tAlmanacAllData.calendar_bottom_almanac_info
					.setText(almanacdata.todaylunar_desc);
			tAlmanacAllData.tv_lunar.setText(almanacdata.todaylunar_date);
			tAlmanacAllData.calendar_bottom_ji
					.setText(almanacdata.forbiddenString);
			tAlmanacAllData.calendar_bottom_yi
					.setText(almanacdata.appropriateString);

			// The week number uses monthCalendar, not the page's own day, so all three pages show
			// the center day's week.
			tAlmanacAllData.tv_week_index.setText("第" + getWeekNum() + "周");

			Calendar calendar = Calendar.getInstance();
			// The count is (today, selected): a selected date in the future gives a negative count
			// and the "天后" (days later) suffix.
			int day = DateUtil.getDayCountBetween2SolarCalendar(
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
					calendar.get(Calendar.DAY_OF_MONTH),
					monthCalendar.get(Calendar.YEAR),
					monthCalendar.get(Calendar.MONTH) + 1,
					monthCalendar.get(Calendar.DAY_OF_MONTH));

			// Today gets no suffix, since the count is 0.
			String str = "";
			if (day < 0) {
				str = "\t" + Math.abs(day) + "天后";
			} else if (day > 0) {
				str = "\t" + Math.abs(day) + "天前";
			}

			// The suffix is added after the weekday text with a tab in between.
			tAlmanacAllData.calendar_almanac_week.setText(almanacdata.todayWeekStr
					+ str);
			// 设置农历数据为隐藏
			if (!isAllowDrawAlmanac)
				tAlmanacAllData.almanac_main.setVisibility(View.GONE);
			else
				tAlmanacAllData.almanac_main.setVisibility(View.VISIBLE);
		} else if (tAlmanacAllData != null) {
			// Empty data clears the old text, so a failed load never shows another day's almanac.
			tAlmanacAllData.calendar_bottom_almanac_info.setText("");
			tAlmanacAllData.tv_lunar.setText("");
			tAlmanacAllData.calendar_bottom_ji.setText("");
			tAlmanacAllData.calendar_bottom_yi.setText("");
			tAlmanacAllData.tv_week_index.setText("");
			tAlmanacAllData.calendar_almanac_week.setText("");
			if (!isAllowDrawAlmanac)
				tAlmanacAllData.almanac_main.setVisibility(View.GONE);
			else
				tAlmanacAllData.almanac_main.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Gives the page list a new record adapter showing three rows, or every row when isOpen is
	 * true. With no records or the card off, the adapter is removed. haveRecord ends up describing
	 * the page refreshed last.
	 */
	private void refresh_recordthing_aniversary(RecordThingView tRecordThing,
			boolean isOpen) {

		if (tRecordThing == null)
			return;
		// Clearing the adapter leaves only the header and footer cards in the list.
		if (!isShowRecordAniverary || tRecordThing.recordThingLists == null
				|| tRecordThing.recordThingLists.size() <= 0) {

			tRecordThing.calendar_bottom_recordthing_listview.setAdapter(null);
			haveRecord = false;
		} else {

			// A new adapter each time, so no rows remain from another date.
			tRecordThing.dayViewRecordthingAdapter = new RecordAdapter(mContext,
					tRecordThing.recordThingLists, false);

			// addItemNum sets how many records the adapter shows.
			if (isOpen) {
				tRecordThing.dayViewRecordthingAdapter
						.addItemNum(tRecordThing.recordThingLists.size());
			} else {
				tRecordThing.dayViewRecordthingAdapter.addItemNum(3);
			}

			tRecordThing.calendar_bottom_recordthing_listview
					.setAdapter(tRecordThing.dayViewRecordthingAdapter);
			tRecordThing.dayViewRecordthingAdapter.notifyDataSetChanged();
			haveRecord = true;
		}
		// The list stays visible even without records, because it also holds the cards.
		tRecordThing.calendar_bottom_recordthing_listview.setVisibility(View.VISIBLE);
	}

	/**
	 * Result code 24 carries a user-verification outcome in "isLast"; "yes" means success.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
			case 24:
				// With result code 24 the intent and its "isLast" extra must be present.
				if (data.getStringExtra("isLast").equals("yes")) {
					verifyUserSuccess();
				} else
					verifyUserFail();
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void verifyUserFail() {
		ToastUtil.showToast(mContext, "验证用户失败!");
	}

	/**
	 * After verification, the lock screen opens in state 0 for the record in recordId.
	 */
	private void verifyUserSuccess() {
		ToastUtil.showToast(mContext, "验证用户成功，请设置密码锁！");
		Intent intent = new Intent(mContext, LockSettingActivity.class);
		intent.putExtra("state", 0);
		intent.setAction(recordId + "");
		startActivity(intent);
	}

	/**
	 * Handles confirm taps from this fragment's dialogs by prompt id: 3 starts verifying the user
	 * before a password is set, 10 opens city adding, and 11 is a passed password check.
	 */
	@Override
	public void onShowDialogPrompt(int position, boolean isClick) {
		if (isClick) {

			switch (position) {
				case 3:
					// The stored login type chooses the check. The default value opens the in-app
					// password dialog; the other three values hand off to the matching
					// Verify*Manager with recordId.
					String loginway = SPUtil.getString(mContext,
							"160", "160");
					if (loginway.equals("160")) {
						String userName = SPUtil.getString(mContext,
								"username");
						String passWord = SPUtil.getString(mContext,
								"password");
						// The array holds the title, stored user name, stored password and the two
						// button labels; a confirm comes back as id 11.
						verifyDialogPrompt.isVerifyDialogPrompt(
								mContext,
								CalendarMonthFragmentNew.this,
								new String[]{"验证用户密码", userName, passWord, "取消",
										"验证"}, 11);
					} else if (loginway.equals("QQ")) {
						VerifyQQManager.getInstance(mContext, recordId).verifyQQ();
					} else if (loginway.equals("WX")) {
						VerifyWXManager.getInstance(mContext, recordId).verifyWX();
					} else if (loginway.equals("WB")) {
						VerifyWeiBoManager.getInstance(mContext, recordId)
								.verifyWeiBo();
					}
					break;

				// Opens city adding and tells it that this fragment started it.
				case 10:
					Intent intent = new Intent(mContext, CityAddActivity.class);
					intent.putExtra("is_from_calendarFragment", true);
					startActivity(intent);
					break;
				case 11:
					verifyUserSuccess();
					break;
			}
		}
	}

	/**
	 * Refreshes everything for a new selected date: header texts, the activity, all three pages
	 * (center first, since it is on screen) and the layout when the row count changes.
	 */
	private void changeOneDay() {
		isToday();
		setLunadate();
		setTopMenuDate();
		int year = monthCalendar.get(Calendar.YEAR);
		int month = monthCalendar.get(Calendar.MONTH) + 1;
		int day = monthCalendar.get(Calendar.DAY_OF_MONTH);

		// The activity gets yyyymmdd with a 1-based month, e.g. year*10000 + month*100 + day.
		int selectedDate = year * 10000 + month * 100 + day;
		// A debounced message may run after the fragment has left its activity, so the activity is
		// checked first.
		if (getActivity() != null)
			((MainActivity) getActivity()).onClickCalendarCayCell(
					selectedDate, 0);

		updateDayData(1);
		updateDayData(0);
		updateDayData(2);

		// The grid's row count can change with the month, which changes the container height.
		if (picker.getWeekCount() != weekCount) {
			setHeightByMode();
		}

	}

	/**
	 * Shows tCalendar in the grid and week strip. With the grid open (no day swiping) the grid
	 * redraws directly and the layout is redone if the row count changed; otherwise the picker
	 * moves to the day (1-based month).
	 */
	private void updateMonthView(Calendar tCalendar) {
		// The strip's swipe flag marks which state the view is in: false means the grid is open.
		if (!horizontal_view_group_data.isCanMoveLeftRight()) {
			isPickerVisable = true;

			picker.refreshMonthView(tCalendar.get(Calendar.YEAR), tCalendar.get(Calendar.MONTH),
					tCalendar.get(Calendar.DAY_OF_MONTH));

			if (picker.getWeekCount() != weekCount) {
				setHeightByMode();
			}

		} else {
			// moveToTheDay takes a 1-based month.
			picker.moveToTheDay(tCalendar.get(Calendar.YEAR),
					tCalendar.get(Calendar.MONTH) + 1,
					tCalendar.get(Calendar.DAY_OF_MONTH));

		}
		// The week strip follows in both states; refresh takes a 0-based month.
		weekView.refresh(tCalendar.get(Calendar.YEAR),
				tCalendar.get(Calendar.MONTH), tCalendar.get(Calendar.DAY_OF_MONTH));
	}
	/**
	 * Gets the date dialog's result for request type -1. A positive year is a solar date with a
	 * 1-based month. Negative fields encode a lunar date: each is negated back and converted to
	 * solar.
	 */
	@Override
	public void onDateTimePicketDialog(int year, int month, int day, int type) {
		try {

			if (type == -1) {
				// A solar pick keeps the same Calendar object and only sets new fields.
				if (year > 0) {
					monthCalendar.set(year, month - 1, day);
					updateMonthView(monthCalendar);
				} else {
					// The lunar conversion returns a new Calendar or null, which replaces
					// monthCalendar.
					monthCalendar = CalendarUtil.getSolarCalendarFromLunar(year * -1,
							month * -1, day * -1, false);
					// Dates the conversion cannot give, or years outside 1901–2100, fall back to
					// today with a toast.
					if (monthCalendar == null || monthCalendar.get(Calendar.YEAR) > 2100
							|| monthCalendar.get(Calendar.YEAR) < 1901) {
						ToastUtil.showToast(mContext,
								"暂时无法定位到指定日期，将返回今天所在日期   ", Toast.LENGTH_SHORT);
						// monthCalendar becomes a new Calendar for now, since the converted value
						// may be null.
						monthCalendar = Calendar.getInstance();

						updateMonthView(todayCalendar);
					} else {
						updateMonthView(monthCalendar);
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Only the picker dialog with type -1 is used here; custom-item picks are ignored.
	 */
	@Override
	public void onZDYPicketDialog(int type, int position) {

	}

	/**
	 * Week picks are ignored.
	 */
	@Override
	public void onWeekPicketDialog(int year, int month) {

	}

	/**
	 * Lets other code read the scroll offset: 0 means the grid is fully open.
	 */
	public int getVerticalMainScrollY() {
		return vertical_main.getScrollY();
	}

	/**
	 * Must be set before the first drag, because the drag handlers call the layout without a null
	 * check.
	 */
	public void setMyLinearLayout(MyLinearLayout myLinearLayout) {
		this.myLinearLayout = myLinearLayout;
	}

	/**
	 * Jumps to the grid-open state without animation, only while the grid is marked open. It
	 * restores the swipe flags and layout and hides the week strip.
	 */
	public void reSetToTop() {
		if (isPickerVisable) {
			if (myLinearLayout != null)
				myLinearLayout.setTodayHomePageVisibleStates(false);
			// The view checks keep this working before onActivityCreated has found the views.
			if (vertical_main != null)
				vertical_main.scrollTo(0, 0);
			if (horizontal_view_group_data != null) {
				horizontal_view_group_data
						.setCanMoveLeftRight(false);
				horizontal_view_group_data.setCanInterruptMoveToUp(true);
				horizontal_view_group_data.setCanInterruptMoveToDown(true);
			}
			// Reapplies the heights in case the mode or row count changed while the fragment was
			// away.
			setHeightByMode();
			weekViewC.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		// Balances the registration in onCreateView.
		getActivity().unregisterReceiver(broadCast);// 注销接收配置修改广播
		// Stops location updates started by a network-change broadcast.
		if (networkLoacation != null) {
			networkLoacation.locationStop();
			networkLoacation = null;
		}
		// Removes the constellation data manager's pending listener.
		ConstellationDataManager.getInstance().removerSyncListener();
		super.onDestroy();
	}

	/**
	 * Shows the advert card on page whichDay. With an advert already loaded it reuses it and fills
	 * the card only if the title is still empty. Otherwise it hides the card, requests type-2
	 * adverts and keeps the first one. Every outcome ends in refreshAdvert, which hides the card
	 * when no advert exists.
	 */
	public void getAdvertDataFromNet(final int whichDay) {
		if (mAdvertBean != null) {
			// A title that is already filled means this card was filled earlier, so it only needs
			// to be shown.
			if (mDayViewData.get(whichDay).advertView.mTvAdvertTitle.getText() != null
					&& !StringUtil
							.isNullOrEmpty(mDayViewData.get(whichDay).advertView.mTvAdvertTitle
									.getText().toString())) {
				mDayViewData.get(whichDay).advertView.homeView.setVisibility(View.VISIBLE);
			} else {
				refreshAdvert(whichDay);
			}
		} else {
			// mDayViewData is created with the fragment and is never null here.
			if (mDayViewData != null) {
				mDayViewData.get(whichDay).advertView.homeView.setVisibility(
						View.GONE);
			}
			JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("cmd", "advertisement");
			// requestType 2 is the in-page advert; 8 is the title advert.
			jsonObject.addProperty("requestType", 2);
			HttpUtil.getDataByPostJson("http://api.calendar-service.example/json/rili",jsonObject.toString(),
					new RequestCallBack<AdvertResp>() {

						@Override
						public void onSuccess(ResponseInfo<AdvertResp> responseInfo) {
							if (responseInfo != null && responseInfo.result != null) {
								if (responseInfo.result.getData() != null
											&& responseInfo.result.getData().size()>0) {
									// Only the first advert is kept, and every page uses it.
									mAdvertBean = (AdvertBean) responseInfo.result.getData()
												.get(0);
										refreshAdvert(whichDay);

								} else {
									// An empty result still calls refreshAdvert, which hides the
									// card.
									refreshAdvert(whichDay);
								}
							} else {
								refreshAdvert(whichDay);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							LogUtil.e("req error", msg);
							refreshAdvert(whichDay);
						}
					}, AdvertResp.class);
		}

	}

	/**
	 * Asks for the title advert (requestType 8) only while none is loaded. On success it keeps the
	 * first advert and loads its image into the title icon; failures are only logged.
	 */
	public void getAdvertDataForTitleFromNet() {
		if(mAdvertBeanTitle==null) {
			JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("cmd", "advertisement");
			jsonObject.addProperty("requestType", 8);
			HttpUtil.getDataByPostJson("http://api.calendar-service.example/json/rili", jsonObject.toString(),
					new RequestCallBack<AdvertResp>() {

						@Override
						public void onSuccess(ResponseInfo<AdvertResp> responseInfo) {
							if (responseInfo != null && responseInfo.result != null) {
								if (responseInfo.result.getData() != null
										&& responseInfo.result.getData().size() > 0) {
									// Once this is set, later calls from onResume send no request.
									mAdvertBeanTitle = (AdvertBean) responseInfo.result.getData()
											.get(0);
									BitmapXUtils.getInstance(mContext).loadPhotoNormal(
											mIvAdvertTitle, mAdvertBeanTitle.getAdImgUrl());
								}
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							LogUtil.e("req error", msg);
						}
					}, AdvertResp.class);
		}
	}

	/**
	 * Reacts to the actions registered in onCreateView: settings, skin, record, week-start and
	 * location changes, network changes, date rollover and jumps from widgets or the year view.
	 * Each branch refreshes only what that action changes.
	 */
	private class ConfigureBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(final Context context, Intent intent) {

			// Card order or visibility changed: preferences are applied again and every page is
			// rebuilt.
			if (intent.getAction().equals("android.action.configur.change")) {
				upItemStatue();

			} else if (intent.getAction().equals("android.action.update.calendar")) {

				// Extra value 11 asks for a full reload of month data; any other value means a
				// single record changed.
				if (intent.getIntExtra("android.action.update.calendar", 0) == 11) {

					// The cached months are dropped so the reload reads current data.
					CalendarDataManager.getInstance(mContext)
							.cleanMonthData();
					// Results for any month but the selected one are ignored. The grid then
					// redraws with a 1-based month, and the center weather reloads.
					CalendarDataManager.getInstance(mContext).initThreeMonthData(
							monthCalendar, new CalendarDataManager.Result() {
								@Override
								public void onResultMonthData(MonthDataBean monthData) {

									// The callback uses monthData without a null check, unlike
									// pageChange.
									Calendar calendar = monthData.getCalendar();

									// Only the selected month decides the redraw.
									if (calendar.get(Calendar.MONTH) != monthCalendar.get(Calendar.MONTH))
										return;
									picker.refreshMonthViewAnyWay(
											monthCalendar.get(Calendar.YEAR),
											monthCalendar.get(Calendar.MONTH) + 1,
											monthCalendar.get(Calendar.DAY_OF_MONTH));

									isPickerVisable = true;

									updateMonthView(monthCalendar);


									getWeather(1, monthCalendar);
								}
							});
				} else {
					// The "record" extra is the record to delete, insert or update. The flags are
					// checked in that order and only the first true one applies.
					RecordThing record = (RecordThing) intent
							.getSerializableExtra("record");

					boolean isDelete = intent.getBooleanExtra("isDelete", false);
					boolean isInsert = intent.getBooleanExtra("isInsert", false);
					boolean isUpdate = intent.getBooleanExtra("isUpdate", false);

					if (isDelete) {
						CalendarDataManager.getInstance(mContext)
								.deleteRecordThing(record);
					} else if (isInsert) {
						CalendarDataManager.getInstance(mContext)
								.insertRecordThing(record);
					} else if (isUpdate) {
						CalendarDataManager.getInstance(mContext)
								.updateRecordThing(record);
					}

					// Redraws the grid notices and the center page's records for the change.
					updateMonthView(monthCalendar);

					updateDayRecordAndAniversary(1);

                    // Both widgets are told to reload their data.
                    context.sendBroadcast(new Intent("android.action.widget.week.up.data"));//更新小部件
                    context.sendBroadcast(new Intent("android.action.widget.month.up.data"));//更新小部件
				}

			} else if (intent.getAction().equals("android.action.update.firstdayforweek")) {

				// Week start changed; refresh redraws only when the value really differs.
				refresh();

			} else if (intent.getAction().equals(
					"android.action.record.passwordstate.change")) {
				// 记事密码修改
				updateDayData(1);
			} else if (intent.getAction().equals(
					"android.action.update.skin")) {
				// Only the picker changes here; the header colour is set in onResume.
				skinChange();
			} else if (intent.getAction().equals("android.action.configur.location")) {

				// The city selection changed. When the first selected city differs from
				// "cityname", or no weather is loaded, it becomes the new "cityname", the request
				// counter resets to 3 and the center weather reloads.
				ArrayList<String> selectCities = (ArrayList<String>) SPUtil.
						readObjectExt(mContext,"select_city");
				if (null != selectCities && !selectCities.isEmpty())
				{
					String city = SPUtil.getString(SPUtil.DEFAULT_PREFERENCES_NAME,
							mContext, "cityname", "");
					if (StringUtil.isNullOrEmpty(city) || !city.equals(selectCities.get(0)) || weatherInfo ==null)
					{
						SPUtil.putString(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "cityname", selectCities.get(0));
						weatherRequestTime = 3;
						getWeather(1,monthCalendar);
					}
				}
			} else if (intent.getAction().equals("com.nornenix.lifecalendar.netchange")) {
				// Network state changed. Only when online and different from the last seen type
				// does it store the type, start location, request weather if no cache exists and
				// reload the center card.
				int netType = TUtil.getNetType(mContext);
				if (netType != TUtil.NETWORK_NONE && netType != TUtil.NETWORK_STATUE) {
					TUtil.NETWORK_STATUE = netType;
					if (networkLoacation == null)
						networkLoacation = NetworkLocation
								.getInstance(mContext.getApplicationContext());
					// The location helper is created once and reused; onDestroy stops it.
					networkLoacation.locationStart();
					IpArea mArea =   new DBHelper(context).queryId(defaultCityStr,context);
					// The network request is made only when the cache has no data for the city.
					if(WeatherLoader.getInstance().getServerWea7dSkDataFromFile(mContext, defaultCityStr) ==null)
					{
					   WeatherLoader.getInstance().getServerWea7dSkData(mArea,mContext,null);
					}
					getWeatherInfo();
				}
			} else if (intent.getAction().equals("android.action.configur.weather")) {
				// Weather settings changed; only the center card reloads.
				getWeather(1, monthCalendar);
			}
			 else if(intent.getAction().equals(Intent.ACTION_DATE_CHANGED)){
				// The day rolled over, so "today" is renewed; the selected date stays as it is.
				todayCalendar = Calendar.getInstance();
			} else if (intent.getAction().equals(
					"android.action.update.beginweek")) {
				setLunadate();
			} else if (intent.getAction().equals("android.action.widget.month.to.activity")) {
				// A month widget asked to open a date. widgetDate holds {year, 1-based month,
				// day}; the bundle itself must be present.
				Bundle bundle = intent.getBundleExtra("widgetBundle");
				int[] widgetDates = bundle.getIntArray("widgetDate");
				if (widgetDates != null)
					monthCalendar.set(widgetDates[0], widgetDates[1] - 1,
							widgetDates[2]);
				updateMonthView(monthCalendar);
			} else if (intent.getAction().equals("android.action.year.come.back.main")) {
				// A year view returns a month: yearData[1] is already 0-based and goes straight to
				// Calendar.MONTH.
				int[] yearData = intent.getIntArrayExtra("yearData");
				// Day 1 first, so that setting the month never overflows into the next month.
				monthCalendar.set(yearData[0], yearData[1], 1);
				// The day follows today's day-of-month, limited to the month's length; for example
				// on the 31st a 30-day month selects the 30th.
				monthCalendar.set(Calendar.DAY_OF_MONTH, Math.min(
						todayCalendar.get(Calendar.DAY_OF_MONTH),
						monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
				updateMonthView(monthCalendar);
			} else if (intent.getAction().equals("android.action.update.TICKET"))
			{
				// Refreshes the grid's marks for the current month.
				updateMonthView(monthCalendar);
			}
		}
	}

	/**
	 * Applies a changed card setup. It reads the switches again, turns off every hidden key and
	 * turns on every shown key in preferences (shown wins if a key is in both), then rebuilds each
	 * page's card order and reloads its content. It finishes with the grid open.
	 */
	private void upItemStatue() {
		// A mode change alters the layout heights, so setHeightByMode runs only when it differs.
		boolean old_mode = is_main_mode;
		isAllowDrawAlmanac = SPUtil.getBoolean(mContext,
				"enable_almanac_", true);
		isShowHistory = SPUtil.getBoolean(mContext, "enable_history_",
				true);
		is_main_mode = SPUtil.getBoolean(mContext,
				"weathermode", false);
		isShowRecordAniverary = SPUtil.getBoolean(mContext,
				"enable_aniversary", true);
		isShowWeather = SPUtil.getBoolean(mContext, "enable_weather",
				true);
		if (old_mode != is_main_mode) {
			setHeightByMode();
		}

		// picker is found again in the same root layout.
		picker = (DatePicker) calendarLayout.findViewById(R.id.main_dp);
		// Hidden keys are switched off first, so the shown list that follows overrides any key in
		// both.
		if(order_list_head != null) {
			String str_order;
			for(int i = 0; i < order_list_head.size(); i++) {
				str_order = order_list_head.get(i);
				// The constellation and history cases update their cards directly, since those
				// readers check the preference.
				switch (str_order) {
					case "recordthing":
						SPUtil.putBoolean(mContext, "enable_aniversary", false);
						isShowRecordAniverary = false;
						break;
					case "constellation":
						SPUtil.putBoolean(mContext, "enable_constellation_", false);
						setConstellationDate(monthCalendar);
						break;
					case "historytoday":
						SPUtil.putBoolean(mContext, "enable_history_", false);
						hideHistory();
						break;
					case "weatherview":
						SPUtil.putBoolean(mContext, "enable_weather", false);
						isShowWeather = false;
						break;
					case "almanacview":
						SPUtil.putBoolean(mContext, "enable_almanac_", false);
						isAllowDrawAlmanac = false;
						break;

				}
			}
		}

		// Keys not named in a case, such as "advert", change no preference.
		for(int i = 0; i < order_list_foot.size(); i++) {
			String str_order = order_list_foot.get(i);
			switch (str_order) {
				case "recordthing":
					SPUtil.putBoolean(mContext, "enable_aniversary", true);
					isShowRecordAniverary = true;
					break;
				case "constellation":
					SPUtil.putBoolean(mContext, "enable_constellation_", true);
					setConstellationDate(monthCalendar);
					break;
				case "historytoday":
					SPUtil.putBoolean(mContext, "enable_history_", true);
					hideHistory();
					break;
				case "weatherview":
					SPUtil.putBoolean(mContext, "enable_weather", true);
					isShowWeather = true;
					break;
				case "almanacview":
					SPUtil.putBoolean(mContext, "enable_almanac_", true);
					isAllowDrawAlmanac = true;
					break;
			}
		}

		// 重新加载所有的view
		for (int i = 0; i < mDayViewData.size(); i++) {
			// The map is refilled with page i's cards just before settingOrder, which relies on it
			// for that page.
			order_map.clear();
			order_map.put("recordthing", mDayViewData.get(i).mRecordTitleView);
			order_map.put("ivdownup", mDayViewData.get(i).ivDownUp.rootView);
			order_map.put("almanacview", mDayViewData.get(i).mAlmanacView.rootView);
			order_map.put("weatherview", mDayViewData.get(i).mWeatherView.rootView);
			order_map.put("advert", mDayViewData.get(i).advertView.rootView);
			order_map.put("constellation", mDayViewData.get(i).mConstellation.rootView);
			order_map.put("historytoday", mDayViewData.get(i).mHistoryToday.hT_RootView);
			order_map.put("public_remind", mDayViewData.get(i).publicRemindView.rootView);
			order_map.put("persionview", mDayViewData.get(i).mMainOrderView.rootView);
			// Reattaches page i's cards in the new order.
			settingOrder(mDayViewData.get(i).mRecordThing.calendar_bottom_recordthing_listview, order_list_foot);

			getAlmanacInfo(i);
			upDataPublicRemind(i);

			// When records are on, the page's old adapter is put back, and the center page's
			// records reload on each pass.
			if(isShowRecordAniverary) {
				mDayViewData.get(i).mRecordTitleView.setVisibility(View.VISIBLE);
				mDayViewData.get(i).mRecordThing.calendar_bottom_recordthing_listview.setAdapter(mDayViewData.get(i).mRecordThing.dayViewRecordthingAdapter);
				updateDayRecordAndAniversary(1);
			}else {
				mDayViewData.get(i).mRecordTitleView.setVisibility(View.GONE);
				mDayViewData.get(i).mRecordThing.calendar_bottom_recordthing_listview.setAdapter(null);
				mDayViewData.get(i).ivDownUp.rootView.setVisibility(View.GONE);
				mDayViewData.get(i).ivDownUp.rl_recordlist_all.setVisibility(View.GONE);
			}
			// Weather reloads for each page when on; otherwise its card is hidden on that page.
			if(isShowWeather)
				getWeather(i, monthCalendar);
			else {
				mDayViewData.get(i).mWeatherView.iv_weather_container.setVisibility(View.GONE);
			}
		}

		// Ends with the grid open: no scroll, no day swiping, and drags in both directions go to
		// the strip.
		vertical_main.scrollTo(0, 0);
		horizontal_view_group_data.setCanMoveLeftRight(false);
		horizontal_view_group_data.setCanInterruptMoveToUp(true);
		horizontal_view_group_data.setCanInterruptMoveToDown(true);
	}
	/**
	 * Weather last read from the cache file by getWeather. A null value makes the location
	 * broadcast request it again.
	 */
	private WeatherInfo weatherInfo;
}
