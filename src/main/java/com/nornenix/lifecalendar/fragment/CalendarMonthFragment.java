/*
 * Drives a calendar screen of two three-page pagers in a vertical scroller. The upper pager holds
 * the previous, selected and next month; the lower holds day pages for the day before, the
 * selected day and the day after, each a list with a weather header, record rows and two footers.
 * The field monthCalendar is the selected date that the headers, pagers and loaders read. Swipes,
 * taps, the date picker and broadcasts move it, recycle the outgoing page to the far side and
 * reload. Month data is loaded on a DataThread into monthDataMap and applied through handler;
 * almanac text comes from RunnableAlmanac threads via almanacDataMap and refreshHandler.
 */
package com.nornenix.lifecalendar.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.MainActivity;
import com.nornenix.lifecalendar.activity.aniversary.AniversaryDetialActivity;
import com.nornenix.lifecalendar.activity.dialog.DialogPrompt;
import com.nornenix.lifecalendar.activity.recordthing.RecordThingShowActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.activity.syssetting.StyleSelectActivity;
import com.nornenix.lifecalendar.activity.uiinterface.UIInterface;
import com.nornenix.lifecalendar.activity.weather.WeatherDataMgr;
import com.nornenix.lifecalendar.activity.weather.CityAddActivity;
import com.nornenix.lifecalendar.activity.weather.WeatherNewActivity;
import com.nornenix.lifecalendar.adapter.CalendarRecordThingAndAniversaryAdapter;
import com.nornenix.lifecalendar.custom.calendar.CalendarHorizontalViewGroup;
import com.nornenix.lifecalendar.custom.calendar.CalendarHorizontalViewGroup.CalendarHorizontalViewGroupListener;
import com.nornenix.lifecalendar.custom.calendar.CalendarInterface.OnClickCalendarCayCellListener;
import com.nornenix.lifecalendar.custom.calendar.CalendarMonthView;
import com.nornenix.lifecalendar.custom.calendar.CalendarMonthView.DoubleClick;
import com.nornenix.lifecalendar.custom.calendar.DataHorizontalViewGroup;
import com.nornenix.lifecalendar.custom.calendar.DataHorizontalViewGroup.DataHorizontalViewGroupListener;
import com.nornenix.lifecalendar.log.LogUtil;
import com.nornenix.lifecalendar.lunar.Lunar;
import com.nornenix.lifecalendar.model.MonthDataBean;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.model.Yiji;
import com.nornenix.lifecalendar.util.CalendarUtil;
import com.nornenix.lifecalendar.util.LunarDay;
import com.nornenix.lifecalendar.util.MonthDataUtils;
import com.nornenix.lifecalendar.util.NumberHelper;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.StringUtils;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.TodaysOverviewUtil;
import com.nornenix.lifecalendar.util.WeatherUtil;
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;
import com.nornenix.lifecalendar.util.upgradestat.ModelButtonConstant;
import com.nornenix.lifecalendar.util.xmlutil.Pm25;
import com.nornenix.lifecalendar.util.xmlutil.WeatherInfo;
import com.nornenix.lifecalendar.util.xmlutil.XMLPullParserUtil;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the listener for its own buttons, the date picker, the prompt dialog, both pagers, and
 * the cell taps and double taps of the month views built here. Most callbacks end in the same
 * steps: move monthCalendar, refresh the header texts, then refresh or reload the pages.
 */
public class CalendarMonthFragment extends Fragment implements 
		OnClickListener, 
		UIInterface.OnDateTimePicker,
		UIInterface.OnShowDialogPromptListener,
		CalendarHorizontalViewGroupListener,
		OnClickCalendarCayCellListener,
		DoubleClick,
		DataHorizontalViewGroupListener
{

	/**
	 * 可缓存的页数
	 * */
	private static int arrayListSize = 3;
	
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (value 1) maps to the first entry;
	 * getAlmanac builds the week label of each almanac footer from it.
	 */
	public static final String[] WEEKS_STR = {"星期日","星期一","星期二","星期三","星期四","星期五","星期六"};
	
	/**
	 * Root inflated in onCreateView; initialView and setTitleWeek look views up in it, so both
	 * must run after the inflation.
	 */
	private View calendarLayout;		//日历组件
	
	private String str_month;			//月;

	private String[] weekTitleMD;		// 周标题字符串数组（一周从星期一开始）

	private String[] weekTitleSD;		// 周标题字符串数组（一周从星期日开始 ）

	private CalendarHorizontalViewGroup mHorizontalViewGroup;			// 滑动组件
	
	private DataHorizontalViewGroup horizontal_view_group_data;			// 日历详细


	private RelativeLayout vertical_main;								// 顶层滑动容器

	private TextView txt_main_menu_solar_date_time,
			txt_main_menu_luna_date_time;

	private ImageView iv_main_menu_today, iv_month_mode;

	private LinearLayout iv_month_mode_linear;
	
	private RelativeLayout rl_calendar_main_top;						// 顶部日期布局
	
	private int mColorWorkday;											// 字体颜色

	/**
	 * The selected date. Its month is the one shown by the center month view and its day is the
	 * center day page. It is mutated in place, except that the lunar branch of the date picker and
	 * the update broadcast replace it with a new object.
	 */
	private Calendar monthCalendar = Calendar.getInstance();				// 当前日历
	
	/**
	 * Captured when the fragment is created and only renewed by the update-calendar broadcast with
	 * value 11. Today checks, the today button and the six-day weather window are all measured
	 * against it.
	 */
	private Calendar todayCalendar = Calendar.getInstance();				// 今天

	private DialogPrompt dialogPrompt;									// 时间选择器

	private DataThread dataThread;										// 月历数据获取线程

	private LinearLayout linLayout_main_menu_date;

	private Context mContext;

	private LayoutInflater inflater;

	/**
	 * Height of the month grid in pixels, persisted under DayData. 0 means not measured yet, and
	 * then modeChange does nothing until CalendarHorizontalViewGroupViewSize records a positive
	 * height.
	 */
	private int monthViewHight;						// 日历列表高度

	public String SHARED_MAIN_XML = "month_mode";			//布局模式SP名称

	public String SHARED_CALENDAR_USER = "calendar_user";	//用户配置

	private SharedPreferences spMonthMode;					//月历布局模式		

	private SharedPreferences spCalendarUser;				//日历配置

	/**
	 * true selects the layout where both pagers get monthViewHight; false shrinks the month pager
	 * to viewDefaultSize. It is flipped by the mode button and re-read on the configuration
	 * broadcast.
	 */
	private boolean is_main_mode;							//月历模式 是天气还是详细

	int textindex = 0;										// 手指拖动日历距离

	private boolean isShowRecordAniverary;					// 是否显示纪念日

	private boolean isAllowDrawAlmanac;						// 是否显示宜忌

	/**
	 * Direction of the current vertical drag, written by both moveUpAndDown callbacks and read by
	 * moveEnd to choose the snap threshold.
	 */
	private boolean isMoveToUp = false;						// 是否是向上滑动的

	private boolean isShowWeather;							// 是否显示天气

	/**
	 * Holds three entries after onCreateView, kept in the same order as the children of
	 * horizontal_view_group_data: index 0 is the day before monthCalendar, 1 the selected day, 2
	 * the day after. Handlers and listeners address pages by these indices, so every move in the
	 * pager must be mirrored here.
	 */
	private List<DayViewData> mDayViewData = new ArrayList<DayViewData>();  // 当前页日历数据存储

	private TextView textView = null;										// 周

	private int functionGuideIndex = 0;										// 功能引导索引
	
	/**
	 * Month-pager height in the layout where is_main_mode is false, read from a dimension resource
	 * and applied by modeChange.
	 */
	private int viewDefaultSize;											// 没有列表时月历的高度
	
	/**
	 * Calendar day constant read from the startWeek preference. It is passed into every month view
	 * and also selects the week title labels and the week-of-year start.
	 */
	private int iFirstDayOfWeek = Calendar.MONDAY;							//日历起始周

	/**
	 * Seven header cells in display order; setTitleWeek fills them from weekTitleMD or
	 * weekTitleSD.
	 */
	private int mTextViewWeek[] = new int[]{
		R.id.week_text1,
		R.id.week_text2,
		R.id.week_text3,
		R.id.week_text4,
		R.id.week_text5,
		R.id.week_text6,
		R.id.week_text7,
	};
	
	private GroupPackStatis groupPackStatis = new GroupPackStatis(); 		// 统计

	private String defaultCityStr ="";										// 默认城市

	private boolean mIsFunctionGuideShow = false;							// 是否显示功能引导
	
	/**
	 * Set before a today-button jump to an adjacent month, so that the page-change callback
	 * selects today's date instead of the month edge; that callback clears it when it consumes it.
	 */
	private boolean isClickToday = false;
	
	private WindowManager winMgr;											// windowManage

	// 功能引导视图
	private FrameLayout fl_calendar_guide_mask;

	private FrameLayout guideMaskFrameLayout;

	private ImageView iv_calendar_month_mode_guide;

	private ImageView iv_double_click_guide;

	private ImageView iv_long_press_guide;
	

	/**
	 * 当前页的存储对象
	 * */
	public class DayViewData{
		/**
		 * Page root inflated from calendar_fragment_data; it is the child added to the day pager
		 * and contains the list that the other views are attached to.
		 */
		public View mCalendarDayView;			// 每页FragmentView
		public WeatherView mWeatherView;		// 天气视图
		public AlmanacView mAlmanacView;		// 宜忌视图
		public RecordThingView mRecordThing;	// 记事和纪念日视图
		public PersionalityView mPersionView;	// 个性化视图
		public DayViewData() {
			super();
		}
		
		/**
		 * Blanks a page before it is recycled to the other side, so stale almanac text, weather
		 * and rows do not show while the new day's data loads. Both the rows and the adapter are
		 * dropped, and the list is bound to the now null adapter.
		 */
		public void init(){
			mAlmanacView.calendar_bottom_almanac_info.setText("");
			mAlmanacView.calendar_bottom_almanac_info.setText("");
			mAlmanacView.calendar_bottom_ji.setText("");
			mAlmanacView.calendar_bottom_yi.setText("");
			mAlmanacView.calendar_almanac_date.setText("");
			mAlmanacView.calendar_almanac_day.setText("");
			mAlmanacView.calendar_almanac_week.setText("");
			mWeatherView.iv_weather_container.setVisibility(View.GONE);
			mRecordThing.recordThingLists = null;
			mRecordThing.dayViewRecordthingAdapter = null;
			mRecordThing.calendar_bottom_recordthing_listview.setAdapter(mRecordThing.dayViewRecordthingAdapter);
		}
	}
	
	/**
	 * 个性换视图
	 * */
	public class PersionalityView {
		/**
		 * Inflated footer; mainRL's background is recoloured from the selected skin in
		 * updatePersionalityView.
		 */
		private View rootView;
		public RelativeLayout mainRL;
	}
	
	/**
	 * 天气视图
	 * */
	public class WeatherView {
		/**
		 * Header view added on top of the day list; iv_weather_container inside it stays hidden
		 * until getWeather finds data for the date.
		 */
		private View rootView;
		public RelativeLayout iv_weather_container;
		public ImageView iv_weather_icon;
		public TextView iv_weather_txt, iv_weather_temperature_txt,
		iv_weather_city_txt, iv_weather_pm_txt,
		iv_weather_environmental_conditions_txt;
	}
	
	/**
	 * 记事和纪念日视图
	 * */
	public class RecordThingView{
		/**
		 * recordThingLists holds the rows shown, including the comid -1 section titles, and the
		 * item click handler indexes into it by row id.
		 */
		public ListView calendar_bottom_recordthing_listview;
		public BaseAdapter dayViewRecordthingAdapter;
		public List<RecordThing> recordThingLists;
	}
	
	/**
	 * 宜忌整体视图
	 * */
	public class AlmanacView {
		/**
		 * Footer with the yi/ji texts; almanac_main is hidden when the almanac setting is off and
		 * made visible again by refresh_almanac.
		 */
		private View rootView;
		public TextView calendar_bottom_ji, calendar_bottom_yi,
				calendar_bottom_almanac_info,calendar_almanac_week,calendar_almanac_day, calendar_almanac_date;

		public View almanac_main;
		
	}
	
	/**
	 * 监听配置变化
	 * */
	private ConfigureBroadCast broadCast = new ConfigureBroadCast();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * 获取每条记事所在的View
	 * */
	private View getNewDayView(){
		// Inflated without a parent, so the caller sets LayoutParams before adding it to the day
		// pager.
		return inflater.inflate(R.layout.calendar_fragment_data, null);
	}
	
	/**
	 * 获取每月宜忌整体Layout
	 * */
	private AlmanacView getAlmanacView(){
		// Each call inflates a new footer. A View can have only one parent, so initDayData calls
		// this once per page to give every list its own copy.
		AlmanacView almanacView = new AlmanacView();
		View mView = inflater.inflate(R.layout.layout_almanac, null);
		almanacView.rootView = mView;
		almanacView.calendar_bottom_ji = (TextView)mView.findViewById(R.id.calendar_bottom_ji);	
		almanacView.calendar_bottom_yi = (TextView)mView.findViewById(R.id.calendar_bottom_yi);
		almanacView.calendar_bottom_almanac_info = (TextView)mView.findViewById(R.id.calendar_bottom_almanac_info);
		almanacView.calendar_almanac_week = (TextView)mView.findViewById(R.id.tv_almanac_week);
		almanacView.calendar_almanac_day = (TextView)mView.findViewById(R.id.tv_almanac_day);
		almanacView.almanac_main = mView.findViewById(R.id.almanac_main);
		almanacView.calendar_almanac_date = (TextView)mView.findViewById(R.id.tv_almanac_date);
		return almanacView;
	}
	
	/**
	 * 获取每月天气整体Layout
	 * */
	private WeatherView getWeatherView(){
		// Same per-page rule as the almanac footer: each list gets its own inflated weather
		// header.
		WeatherView weatherView = new WeatherView();
		View mView = inflater.inflate(R.layout.calendar_weather, null);
		weatherView.rootView = mView;
		weatherView.iv_weather_container = (RelativeLayout) mView.findViewById(R.id.iv_weather_container_ll);
		weatherView.iv_weather_icon = (ImageView) mView.findViewById(R.id.iv_weather_icon);
		weatherView.iv_weather_txt = (TextView) mView.findViewById(R.id.iv_weather_txt);
		weatherView.iv_weather_temperature_txt = (TextView) mView.findViewById(R.id.iv_weather_temperature_txt);
		weatherView.iv_weather_city_txt = (TextView) mView.findViewById(R.id.iv_weather_city_txt);
		weatherView.iv_weather_pm_txt = (TextView) mView.findViewById(R.id.iv_weather_pm_txt);
		weatherView.iv_weather_environmental_conditions_txt = (TextView) mView.findViewById(R.id.iv_weather_environmental_conditions_txt);
		return weatherView;
	}
	
	/**
	 * Drops the pages and every child of both pagers, so a rebuilt view starts with no leftovers
	 * from the previous one.
	 */
	private void cleanAllData(){
		mDayViewData.clear();
		mHorizontalViewGroup.removeAllViews();
		horizontal_view_group_data.removeAllViews();
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The receiver reads mContext and the pages, which are set up further down in this method;
		// it is unregistered in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.action.configur.change");
		filter.addAction("android.action.update.skin");
		filter.addAction("android.action.update.calendar");
		filter.addAction("android.action.update.firstdayforweek");
		filter.addAction("android.action.record.passwordstate.change");
		getActivity().registerReceiver(broadCast, filter);
		
		mContext = getActivity();
		mColorWorkday =mContext.getResources().getColor(R.color.gray_light);		//非今日字体颜色;
		weekTitleSD = mContext.getResources().getStringArray(R.array.strArr_week_titile_sd);	//以周日开始;
		weekTitleMD = mContext.getResources().getStringArray(R.array.strArr_week_titile_md); //以周一开始;
		txt_sdcard_unavailable = mContext.getResources().getString(R.string.str_sdcard_unavailable);
		txt_not_available = mContext.getResources().getString(R.string.str_not_available);
		// mDayViewData is a field and survives a view rebuild. Three leftover pages mean this is a
		// later onCreateView, so they are discarded before fresh ones are made.
		if(arrayListSize == mDayViewData.size())
			cleanAllData();
		
		calendarLayout = inflater.inflate(
				R.layout.layout_calendar_horizontal_scroll, container, false);
		viewDefaultSize = (int)mContext.getResources().getDimension(R.dimen.weather_month_default_size);
		setTitleWeek();																				//设置标题日期;

		spMonthMode = mContext.getSharedPreferences(SHARED_MAIN_XML, Context.MODE_PRIVATE);							//月历模式SharedPreferences;
		is_main_mode = SPUtil.getBoolean(mContext, "weathermode",false);								//月历是天气还是详细模式;	
		isShowRecordAniverary = SPUtil.getBoolean(mContext, "enable_aniversary",true); // 是否显示纪念日;
		isAllowDrawAlmanac = SPUtil.getBoolean(mContext, "enable_almanac_",true); // 是否显示宜忌;
		isShowWeather = SPUtil.getBoolean(mContext, "enable_weather",true); // 是否显示天气;
		monthViewHight = spMonthMode.getInt("DayData",0);											//月历上的高度问题;

		this.inflater = inflater;
		dialogPrompt = new DialogPrompt();																		//时间选择器提示框;
		str_month = mContext.getResources().getString(R.string.str_month);										//月份;
		
		// Only the page roots are created here. initDayData attaches headers, footers and
		// listeners to them, so it must run after this loop.
		for(int i = 0; i < arrayListSize ; i++ )
		{
			DayViewData tDayViewData = new DayViewData();
			tDayViewData.mCalendarDayView = getNewDayView();
			mDayViewData.add(tDayViewData);
		}
		// Order matters. initialView finds the pagers, setListener and initDayData use them, and
		// initAllData finally starts loading, whose handler callbacks expect the pages and month
		// views to exist.
		initialView();
		setListener();
		initDayData();
		initAllData();
		return calendarLayout;
	}
	
	/**
	 * 初始化数据
	 * */
	private void initAllData(){
		setTopMenuDate();	//设置顶部月份标题;
		setLunadate();		//设置下方农历月份;
		// Shows or hides the today button for the restored selection.
		isToday();
		if (is_main_mode) //设置天气模式
			iv_month_mode.setImageResource(R.drawable.view2);
		// Builds the three month views and starts the first load.
		initMonthView();
	}
	
	/**
	 * 为所有组件设注册监听
	 * */
	private void setListener()
	{
		iv_main_menu_today.setOnClickListener(this);								//回到今天;
		iv_month_mode_linear.setOnClickListener(this);							//布局模式点击
		txt_main_menu_solar_date_time.setOnClickListener(this);					//顶部月份日期点击
		linLayout_main_menu_date.setOnClickListener(this);
		// Registered statically on CalendarMonthView, so it reaches this fragment from any month
		// view; isDoubleClick here has an empty body.
		CalendarMonthView.setDoubleClickListener(this);
	}
	
	/**
	 * 初始化日历视图
	 * */
	private void initMonthView()
	{
		// Builds the three month views around monthCalendar. pageCalendar is moved back one month for
		// the previous view, then it is reset for the current view, then it is reset again and
		// moved forward for the next view.
		int year = monthCalendar.get(Calendar.YEAR);
		int month = monthCalendar.get(Calendar.MONTH);
		int day = monthCalendar.get(Calendar.DATE);		
		Calendar pageCalendar = Calendar.getInstance();
		pageCalendar.set(year, month, day);
		// Calendar.add clamps the day to the target month's length, so day 31 moving back into a
		// 30-day month lands on day 30.
		pageCalendar.add(Calendar.MONTH, -1);
		CalendarMonthView preMonthView = new CalendarMonthView(mContext, pageCalendar,this,iFirstDayOfWeek);		//上月;
		preMonthView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		pageCalendar.set(year, month, day);
		CalendarMonthView currentMonthView = new CalendarMonthView(mContext, pageCalendar,this,iFirstDayOfWeek);	//当月;
		currentMonthView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		// Resetting from the saved fields instead of adding two months to the clamped value keeps
		// the next month's day from inheriting that clamp; for example day 31 would otherwise
		// become day 28 or 29 two months later.
		pageCalendar.set(year, month, day);
		pageCalendar.add(Calendar.MONTH, 1);
		CalendarMonthView nextMonthView = new CalendarMonthView(mContext, pageCalendar,this,iFirstDayOfWeek);		//下月;
		nextMonthView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		mHorizontalViewGroup.addView(preMonthView);						//将三个月加入到容器;
		mHorizontalViewGroup.addView(currentMonthView);
		mHorizontalViewGroup.addView(nextMonthView);
		
		mHorizontalViewGroup
		.setCalendarHorizontalViewGroupListener(this);					//注册月历滚动监听;
		
		// Starts the loader; the month views receive their data later through handler messages 1
		// and 3.
		getData(monthCalendar, 3);
		
	}
	
	/**
	 * For each of the three pages, attaches a fresh weather header and almanac and personality
	 * footers to the page's list, wires row clicks and scroll state, and adds the page to the day
	 * pager in index order. That order is what ties mDayViewData index i to pager child i.
	 */
	private void initDayData()
	{
		for(int i = 0; i < arrayListSize ; i++ )
		{
			final RecordThingView tRecordThing = new RecordThingView();
			AlmanacView almanacView = getAlmanacView();
			WeatherView weatherView = getWeatherView();
			PersionalityView persinalityView = getPersionalityView();
			View mView = mDayViewData.get(i).mCalendarDayView; 
			mDayViewData.get(i).mRecordThing = tRecordThing;
			mDayViewData.get(i).mAlmanacView = almanacView;
			mDayViewData.get(i).mWeatherView = weatherView;
			mDayViewData.get(i).mPersionView = persinalityView;
			// Tapping the weather header logs the statistics event, then opens the weather screen.
			mDayViewData.get(i).mWeatherView.iv_weather_container.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 统计
					groupPackStatis.buttonClickStatis(ModelButtonConstant.CALENDAR_WEATHERINFO,mContext);
					startActivity(new Intent(mContext,
							WeatherNewActivity.class));
				}
			});
			
			// 设置listView中的事件监听
			tRecordThing.calendar_bottom_recordthing_listview = (ListView) mView
					.findViewById(R.id.calendar_fragment_ll);
			tRecordThing.calendar_bottom_recordthing_listview.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			
			// 添加到纪念日页面中
			tRecordThing.calendar_bottom_recordthing_listview.addHeaderView(mDayViewData.get(i).mWeatherView.rootView);
			// On older Android versions ListView requires headers and footers before setAdapter.
			// Here they are added during setup and adapters are set later by
			// refresh_recordthing_aniversary.
			tRecordThing.calendar_bottom_recordthing_listview.addFooterView(mDayViewData.get(i).mAlmanacView.rootView);// 添加黄历页面进来
			tRecordThing.calendar_bottom_recordthing_listview.addFooterView(mDayViewData.get(i).mPersionView.rootView);// 添加个性化页面进来
																											
			tRecordThing.calendar_bottom_recordthing_listview.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Rows are looked up in the center page's list (index 1), whichever
							// page's list fired the click.
							List<RecordThing> recordThings = null;
							if(mDayViewData.size()>=2)
							 	recordThings = mDayViewData.get(1).mRecordThing.recordThingLists;
							
							// Header and footer rows arrive with id -1 from the wrapping header
							// adapter, which the id >= 0 test filters out. Otherwise id is used
							// directly as the index into the list. Section title rows have comid
							// -1 and match neither branch below, so tapping them does nothing.
							if (recordThings != null
									&& recordThings.size() > 0 && id >= 0) {

								RecordThing recordThing = recordThings
										.get((int) id);
								// comid 2 marks a record and opens its detail by id. comid 3 marks
								// an anniversary: the whole object is passed, and its id is also
								// set as the intent action.
								if (recordThing != null
										&& recordThing.getComid() == 2) {
									groupPackStatis.buttonClickStatis(
											1501,
											mContext);
									Intent intent = new Intent(mContext,
											RecordThingShowActivity.class);
									intent.putExtra("id", recordThing.getId());
									mContext.startActivity(intent);

								} else if (recordThing != null
										&& recordThing.getComid() == 3) {
									groupPackStatis.buttonClickStatis(
											1501,
											mContext);
									Intent intent = new Intent(
											mContext,
											AniversaryDetialActivity.class);
									intent.setAction(String
											.valueOf(recordThing.getId()));
									intent.putExtra("aniversaryObject",
											recordThing);
									mContext.startActivity(intent);
								}
							}
						}
					});
			tRecordThing.calendar_bottom_recordthing_listview
			.setOnScrollListener(new OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
					// Only the idle state changes these flags. When the list rests at its first
					// row, the day pager may intercept downward drags but not upward ones. Once it
					// rests past the first row, it may intercept neither, so the list keeps the
					// drag.
					if (scrollState == OnScrollListener.SCROLL_STATE_IDLE // 滚动停止
							&& tRecordThing.calendar_bottom_recordthing_listview
					.getFirstVisiblePosition() == 0) // 滚动到了最顶端
					{
						horizontal_view_group_data
						.setCanInterruptMoveToUp(false);
						horizontal_view_group_data
						.setCanInterruptMoveToDown(true);
					} else if (scrollState == OnScrollListener.SCROLL_STATE_IDLE // 滚动停止
							&& tRecordThing.calendar_bottom_recordthing_listview
					.getFirstVisiblePosition() > 0) {

						horizontal_view_group_data
						.setCanInterruptMoveToUp(false);
						horizontal_view_group_data
						.setCanInterruptMoveToDown(false);
					}
				}

				@Override
				public void onScroll(AbsListView view,
						int firstVisibleItem, int visibleItemCount,
						int totalItemCount) {
				}
			});
			
			LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			
			mView.setLayoutParams(params);
				
			// Adding in loop order keeps each child index equal to its mDayViewData index.
			horizontal_view_group_data.addView(mView);			//加入每条记事纪念日;
		}
		horizontal_view_group_data
		.setDataHorizontalViewGroupListener(this);
	}
	
	/**
	 * 更新下方对应的宜忌界面
	 * */
	private void updateDayData(int position){
		// Refreshes one day page: the almanac footer for that page, the weather header, and the
		// record list for that page. Callers pass 0, 1 or 2.
		if (!isAllowDrawAlmanac)
			mDayViewData.get(position).mAlmanacView.almanac_main.setVisibility(View.GONE);
		else
			// 绘制黄历信息
			getAlmanacInfo(position);
		// Weather is computed for page 1 from monthCalendar, whichever position was requested.
		getWeather(1,monthCalendar);
		// 真正刷新纪念日
		updateDayRecordAndAniversary(position);
	}
	
	/**
	 * 根据当前被选择的天更新对应数据
	 * */
	private void updateDayRecordAndAniversary(int position){
		// Indices outside 0..2 are ignored. The rows come from the center month view, which holds
		// lists for its selected day and for the days on either side; position picks which pair is
		// used.
		if(position>=0&&position<=2){
			// 根据选中日期更新纪念日
			CalendarMonthView currentView = (CalendarMonthView)mHorizontalViewGroup.getChildAt(1);
			// Built fresh on each call: an anniversary section, then a record section. Each has a
			// comid -1 title row and is left out when its source list is null or empty. Example:
			// no anniversaries and two records give three rows, the record title plus the two
			// records.
			List<RecordThing> dataList = new ArrayList<RecordThing>();
			if(position==1){
				// 显示纪念日
				if(currentView.getCurrentDayAniversaryList()!=null 
						&& currentView.getCurrentDayAniversaryList().size()>0 ){
					RecordThing aniversaryTitle = new RecordThing();
					aniversaryTitle.setComid(-1);
					aniversaryTitle.setRecoarTitle("纪念日");
					dataList.add(aniversaryTitle);
					dataList.addAll(currentView.getCurrentDayAniversaryList());
				}
				// 显示记事
				if(currentView.getCurrentDayRecordingList()!=null 
						&& currentView.getCurrentDayRecordingList().size()>0){
					RecordThing recordTitle = new RecordThing();
					recordTitle.setComid(-1);
					recordTitle.setRecoarTitle("记事");
					dataList.add(recordTitle);
					dataList.addAll(currentView.getCurrentDayRecordingList());
				}
			}else if(position==0){
				// 显示纪念日
				if(currentView.getPreDayAniversaryList()!=null 
						&& currentView.getPreDayAniversaryList().size()>0 ){
					RecordThing aniversaryTitle = new RecordThing();
					aniversaryTitle.setComid(-1);
					aniversaryTitle.setRecoarTitle("纪念日");
					dataList.add(aniversaryTitle);
					dataList.addAll(currentView.getPreDayAniversaryList());
				}
				// 显示记事
				if(currentView.getPreDayRecordingList()!=null 
						&& currentView.getPreDayRecordingList().size()>0){
					RecordThing recordTitle = new RecordThing();
					recordTitle.setComid(-1);
					recordTitle.setRecoarTitle("记事");
					dataList.add(recordTitle);
					dataList.addAll(currentView.getPreDayRecordingList());
				}
			}else if(position==2){
				// 显示纪念日
				if(currentView.getNextDayAniversaryList()!=null 
						&& currentView.getNextDayAniversaryList().size()>0 ){
					RecordThing aniversaryTitle = new RecordThing();
					aniversaryTitle.setComid(-1);
					aniversaryTitle.setRecoarTitle("纪念日");
					dataList.add(aniversaryTitle);
					dataList.addAll(currentView.getNextDayAniversaryList());
				}
				// 显示记事
				if(currentView.getNextDayRecordingList()!=null 
						&& currentView.getNextDayRecordingList().size()>0){
					RecordThing recordTitle = new RecordThing();
					recordTitle.setComid(-1);
					recordTitle.setRecoarTitle("记事");
					dataList.add(recordTitle);
					dataList.addAll(currentView.getNextDayRecordingList());
				}
			}
			// The rows are stored on the page before binding so that the click handler can index
			// into them, even when refresh_recordthing_aniversary ends up showing nothing.
			RecordThingView tRecordThing = mDayViewData.get(position).mRecordThing;
			tRecordThing.recordThingLists = dataList;
			refresh_recordthing_aniversary(tRecordThing,dataList);
		}
	}

	/**
	 * 获取宜忌信息;
	 * @param tag 获取哪一条上的宜忌;
	 * */
	private void getAlmanacInfo(int tag) {
		// Turns the page's date into a yyyyMMdd integer. It then either replays the cached almanac
		// through refreshHandler or starts a worker to build it; in both cases refreshHandler
		// fills the page whose index equals tag.
		if(isAllowDrawAlmanac)
		{
			int datetime = 0;
			java.util.Calendar calendar = java.util.Calendar.getInstance();
			calendar.setTime(monthCalendar.getTime());
			// Example: day 1 of month index 2 in 1901 with tag 0 sets day 0, which the lenient
			// Calendar rolls back to the 28th of month index 1, giving 19010228.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
			switch( tag )
			{
			case 0:
				calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 1);
				datetime = Integer.parseInt(simpleDateFormat.format(calendar.getTime()));
				break;
			case 1:
				calendar.set(Calendar.DATE, calendar.get(Calendar.DATE));
				datetime = Integer.parseInt(simpleDateFormat.format(calendar.getTime()));
				break;
			case 2:
				calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
				datetime = Integer.parseInt(simpleDateFormat.format(calendar.getTime()));
				break;
			default:
				break;
			}
			if( almanacDataMap.containsKey( datetime ) )
			{
				Message msg = new Message();
				msg.what = tag;
				msg.obj = almanacDataMap.get(datetime);
				msg.arg2 = datetime;
				refreshHandler.sendMessage(msg);
			}
			else
			{
				// A cache miss starts a new thread per request. The result is stored in
				// almanacDataMap, so later visits to the same date skip the work.
				new RunnableAlmanac(tag, datetime).start();
			}			
		}	
	}
	
	/**
	 * 初始化所有的视图
	 * */
	private void initialView() {
		mHorizontalViewGroup = (CalendarHorizontalViewGroup) calendarLayout.findViewById(R.id.horizontal_view_group);				//月历容器
		horizontal_view_group_data = (DataHorizontalViewGroup) calendarLayout.findViewById(R.id.horizontal_view_group_data);		//天数容器
		vertical_main = (RelativeLayout) calendarLayout.findViewById(R.id.vertical_main);										//主容器

		linLayout_main_menu_date = (LinearLayout) calendarLayout.findViewById(R.id.linLayout_main_menu_date);					//顶部月份年份
		txt_main_menu_solar_date_time = (TextView) calendarLayout.findViewById(R.id.txt_main_menu_solar_date_time);			//同上
		txt_main_menu_luna_date_time = (TextView) calendarLayout.findViewById(R.id.txt_main_menu_luna_date_time);				//下方农历日期
		iv_main_menu_today = (ImageView) calendarLayout.findViewById(R.id.iv_main_menu_today);									//回到当前时间图标
		iv_month_mode_linear = (LinearLayout) calendarLayout.findViewById(R.id.iv_month_mode_linear);
		iv_month_mode = (ImageView) calendarLayout.findViewById(R.id.iv_month_mode);											//月历详细模式与天气模式图标
		rl_calendar_main_top = (RelativeLayout)calendarLayout.findViewById(R.id.relLayout_main_top);							//渐变背景图 ;

		/**
		 * 月历手指滑动时由月历来控制;
		 * */
		mHorizontalViewGroup.setMoveInterface(new CalendarHorizontalViewGroup.MoveInterface() {
			@Override
			public void moveUpAndDown(int moveSpace) {
				// A positive moveSpace means the finger moves up. The scroll is refused when it
				// would reach or pass 0 while moving down, or reach or pass the month pager height
				// while moving up, so the container stays between those two ends until moveEnd
				// snaps it.
				if (moveSpace <= 0)
					isMoveToUp = false;
				else
					isMoveToUp = true;
				// 底部不能继续向上滚动，顶部不能向继续向下滚动
				if ((vertical_main.getScrollY() + moveSpace <= 0 && !isMoveToUp)
						|| (vertical_main.getScrollY() + moveSpace >= mHorizontalViewGroup
								.getHeight() && isMoveToUp))
					return;
				vertical_main.scrollBy(0, moveSpace);
			}

			// Decides whether to snap back to the month view or down to the day list. Moving up
			// must go past a fifth of the month pager height; moving down is undone unless more
			// than four fifths remain. With a height of 500, these are 100 and 400 pixels.
			@Override
			public void moveEnd() {
				int yPosition = 0;																		// 设置手指滑动临界数值;
				if (isMoveToUp)																			// 手指向上滑动;
					yPosition = mHorizontalViewGroup.getHeight() / 5;
				else																					// 手指向下滑动;
					yPosition = mHorizontalViewGroup.getHeight() / 5 * 4;
				// Even past the threshold, the list is only revealed when it has something to
				// show. With both records and almanac off, only a weather header inside the
				// six-day window counts. With only the almanac off, non-empty center rows or an
				// in-window weather header count.
				boolean isMoveToTop = false;															// 是否回退到原位置;
				// 如果没有移动到临界值，回到初始位置
				if(vertical_main.getScrollY() <= yPosition ){
					isMoveToTop = true;
				}else if(!isShowRecordAniverary && !isAllowDrawAlmanac){				// 如果纪念日和黄历都没有打开的情况下;
					// 显示天气
					if(!isShowWeather){
						isMoveToTop = true;
					}else if(monthCalendar!=null){										// 天气只显示今天起6天内，超出范围则回到顶部;
						// dayPoor is the day count between the selected date and today, plus one.
						// Weather exists only for values 1 to 6, the same window getWeather uses;
						// outside it the container snaps back.
						int dayPoor = CalendarUtil.getDayCountBetween2SolarCalendar(
								monthCalendar.get(Calendar.YEAR), monthCalendar.get(Calendar.MONTH)+1,monthCalendar.get(Calendar.DATE),
								todayCalendar.get(Calendar.YEAR), todayCalendar.get(Calendar.MONTH)+1,todayCalendar.get(Calendar.DATE))+1;
						if(dayPoor <= 0 || dayPoor > 6){
							isMoveToTop = true;
						}
					}
				}else if(!isAllowDrawAlmanac ){											// 如果纪念日开启但是没有数据;
					// 显示天气
					if(mDayViewData.size()>1 && mDayViewData.get(1).mRecordThing.recordThingLists != null
							&& mDayViewData.get(1).mRecordThing.recordThingLists.size() > 0 ){
					}else if(!isShowWeather){
						isMoveToTop = true;
					}else if(monthCalendar!=null){
						int dayPoor = CalendarUtil.getDayCountBetween2SolarCalendar(
								monthCalendar.get(Calendar.YEAR), monthCalendar.get(Calendar.MONTH)+1,monthCalendar.get(Calendar.DATE),
								todayCalendar.get(Calendar.YEAR), todayCalendar.get(Calendar.MONTH)+1,todayCalendar.get(Calendar.DATE))+1;
						if(dayPoor <= 0 || dayPoor > 6){						
							isMoveToTop = true;
						}
					}
				}
				// Snapping back turns off horizontal paging of the day pager, lets it intercept
				// both directions again, and redraws the center month view.
				if (isMoveToTop){												// 如果需要回到顶部;
					vertical_main.scrollTo( 0, 0);								// 回到原位置;
					horizontal_view_group_data
							.setCanMoveLeftRight(false);						// 设置dataliSt 不能滑动;
					horizontal_view_group_data.setCanInterruptMoveToUp(true);
					horizontal_view_group_data.setCanInterruptMoveToDown(true);
					// 设置月历上的日期位置
					CalendarMonthView currentMonthView = (CalendarMonthView) mHorizontalViewGroup
							.getChildAt(1);
					currentMonthView.postInvalidate();
				} else {														// 如果不需要回到顶部;
					// Revealing the list turns on day paging and lets only downward drags be
					// intercepted. The side pages are filled only from here, since the load
					// handler fills just the center page.
					vertical_main.scrollTo( 0, mHorizontalViewGroup.getHeight());	//直接到列表;
					horizontal_view_group_data.setCanInterruptMoveToUp(false);
					horizontal_view_group_data
							.setCanInterruptMoveToDown(true);
					horizontal_view_group_data.setCanMoveLeftRight(true);
					// 等待dataThread数据获取,故而设置一定时间后再执行;
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							updateDayData(0);
							updateDayData(2);
						}
					}, 100);
				}
			}
		});

		/**
		 * 日历数据中手指滑动时送由日历数据来控制,逻辑同上;
		 * */
		horizontal_view_group_data.setMoveInterface(new DataHorizontalViewGroup.MoveInterface() {
			// Applies the same thresholds and decisions as the month pager's callback. The only
			// difference is on snap-back: the center month view's selection is first reset to
			// monthCalendar's day, then redrawn.
			@Override
			public void moveUpAndDown(int moveSpace) {
				if (moveSpace <= 0)
					isMoveToUp = false;
				else
					isMoveToUp = true;
				// 底部不能继续向上滚动，顶部不能向继续向下滚动
				if ((vertical_main.getScrollY() + moveSpace <= 0 && !isMoveToUp)
						|| (vertical_main.getScrollY() + moveSpace >= mHorizontalViewGroup
								.getHeight() && isMoveToUp))
					return;
				vertical_main.scrollBy(0, moveSpace);
			}

			@Override
			public void moveEnd(int moveSpace) {
				int yPosition = 0;
				if (isMoveToUp)
					yPosition = mHorizontalViewGroup.getHeight() / 5;
				else
					yPosition = mHorizontalViewGroup.getHeight() / 5 * 4;
				boolean isMoveToTop = false;
				// 如果没有移动到临界值，回到初始位置
				if(vertical_main.getScrollY() <= yPosition ){
					isMoveToTop = true;
				}else if(!isShowRecordAniverary && !isAllowDrawAlmanac){
					// 显示天气
					if(!isShowWeather){
						isMoveToTop = true;
					}else if(monthCalendar!=null){
						int dayPoor = CalendarUtil.getDayCountBetween2SolarCalendar(
								monthCalendar.get(Calendar.YEAR), monthCalendar.get(Calendar.MONTH)+1,monthCalendar.get(Calendar.DATE),
								todayCalendar.get(Calendar.YEAR), todayCalendar.get(Calendar.MONTH)+1,todayCalendar.get(Calendar.DATE))+1;
						if(dayPoor <= 0 || dayPoor > 6){
							isMoveToTop = true;
						}
					}
				}else if(!isAllowDrawAlmanac ){
					// 显示天气
					if(mDayViewData.size()>1 && mDayViewData.get(1).mRecordThing.recordThingLists != null
							&& mDayViewData.get(1).mRecordThing.recordThingLists.size() > 0 ){
					}else if(!isShowWeather){
						isMoveToTop = true;
					}else if(monthCalendar!=null){
						int dayPoor = CalendarUtil.getDayCountBetween2SolarCalendar(
								monthCalendar.get(Calendar.YEAR), monthCalendar.get(Calendar.MONTH)+1,monthCalendar.get(Calendar.DATE),
								todayCalendar.get(Calendar.YEAR), todayCalendar.get(Calendar.MONTH)+1,todayCalendar.get(Calendar.DATE))+1;
						if(dayPoor <= 0 || dayPoor > 6){						
							isMoveToTop = true;
						}
					}
				}
				if (isMoveToTop) {
					vertical_main.scrollTo( 0, 0);
					horizontal_view_group_data
							.setCanMoveLeftRight(false);
					horizontal_view_group_data.setCanInterruptMoveToUp(true);
					horizontal_view_group_data
							.setCanInterruptMoveToDown(true);
					// 设置月历上的日期位置
					CalendarMonthView currentMonthView = (CalendarMonthView) mHorizontalViewGroup
							.getChildAt(1);
					currentMonthView.setDateSelectedChange(monthCalendar.get(Calendar.DATE));
					currentMonthView.postInvalidate();
				} else {
					vertical_main.scrollTo( 0, mHorizontalViewGroup
									.getHeight());
					horizontal_view_group_data.setCanMoveLeftRight(true);
					horizontal_view_group_data.setCanInterruptMoveToUp(false);
					horizontal_view_group_data
							.setCanInterruptMoveToDown(true);
					// 等待其它界面刷新
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							updateDayData(0);
							updateDayData(2);
						}
					}, 100);
				}
			}
		});
	}

	/**
	 * 根据用户配置，设置日历周标题属性
	 */
	public void setTitleWeek() {
		// Reads startWeek into iFirstDayOfWeek; any value other than Calendar.MONDAY selects the
		// Sunday-first labels. This is also where spCalendarUser is first assigned, which refresh
		// and the record list use later. Needs mContext and calendarLayout.
		spCalendarUser = mContext.getSharedPreferences(
				SHARED_CALENDAR_USER, Context.MODE_PRIVATE);
		iFirstDayOfWeek = spCalendarUser.getInt("startWeek",Calendar.MONDAY);		//从用户配置中取一周起始日,默认周一
		if( iFirstDayOfWeek == Calendar.MONDAY )
		{
			for (int i = 0; i < 7; i++) {
				textView = (TextView) calendarLayout.findViewById(mTextViewWeek[i]);
				textView.setText(weekTitleMD[i]);
				textView.setTextColor(mColorWorkday);
			}
		}
		else
		{
			for (int i = 0; i < 7; i++) {
				textView = (TextView) calendarLayout.findViewById(mTextViewWeek[i]);
				textView.setText(weekTitleSD[i]);
				textView.setTextColor(mColorWorkday);
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case (R.id.iv_main_menu_today) ://回到当日
			{
				// Year and zero-based month are packed as year*100+month so that months compare as
				// integers. Adjacent months in the same year differ by 1. Across a year boundary
				// they differ by 89 (205000 minus 204911), so that case falls to the last branch
				// and jumps directly instead of paging.
				int iYearMonth = monthCalendar.get(Calendar.YEAR)*100 + monthCalendar.get(Calendar.MONTH);
				int tYearMonth = todayCalendar.get(Calendar.YEAR)*100 + todayCalendar.get(Calendar.MONTH);
				if( iYearMonth == tYearMonth ) // 跟当前月份一样
				{
					int year = todayCalendar.get(Calendar.YEAR);
					int month = todayCalendar.get(Calendar.MONTH);
					int day = todayCalendar.get(Calendar.DATE);
					// Within the same month only the day changes, so the month views are kept and
					// only the selection, the header and the day pages are refreshed.
					monthCalendar.set(Calendar.YEAR, year);															//将实时日历设置到今天;
					monthCalendar.set(Calendar.MONTH, month);
					monthCalendar.set(Calendar.DATE, day);
					CalendarMonthView tCalendarMonthView = (CalendarMonthView)mHorizontalViewGroup.getChildAt(1);	//设置绘图;
					tCalendarMonthView.setDateSelectedChange(day);
					changeOneDay();
					// 刷新今天的预支数据
					updateDayData(0);
					updateDayData(2);
				}					
				else if( tYearMonth - iYearMonth  == 1 )	// 下一月
				{
					// The resulting page change arrives at CalendarHorizontalViewGroupPageChange,
					// which consumes isClickToday to select today's date.
					isClickToday = true;
					mHorizontalViewGroup.moveToNext();
				}				
				else if( tYearMonth - iYearMonth == -1 ) // 上一月
				{
					isClickToday = true;
					mHorizontalViewGroup.moveToPre();
				}				
				else
				{	
					// 跳到指定的月份，并刷新吧
					updateMonthView(todayCalendar);
					getWeather(1,monthCalendar);
				}
				break;
			}
			// Opens the date picker seeded with the selection as yyyyMMdd with a 1-based month;
			// for example, day 5 of month index 0 in 1901 becomes 19010105. Request code -1 is
			// what onDateTimePicketDialog checks for.
			case (R.id.linLayout_main_menu_date) :
			case (R.id.txt_main_menu_solar_date_time) :{
				//日期选择
				dialogPrompt
						.showDateTimePickerYMD(
								mContext,this, -1,
								monthCalendar.get(Calendar.YEAR) * 10000
										+ (monthCalendar.get(Calendar.MONTH) + 1)
										* 100
										+ monthCalendar.get(Calendar.DATE),
								true);
				break;
			}
			case (R.id.iv_month_mode_linear) : {									//切换月历布局;
				// The preference is written, then the field is flipped. Message 6 on
				// refreshHandler applies the new heights and scrolls back to the month view.
				spMonthMode.edit().putBoolean("weathermode", !is_main_mode)
						.commit();
				is_main_mode = !is_main_mode;
				refreshHandler.sendEmptyMessage(6);
				break;
			}
			case (R.id.tv_weather_lin) : {
				groupPackStatis.buttonClickStatis(
						1504, mContext);
				startActivity(new Intent(mContext, WeatherNewActivity.class));
				break;
			}
		}
	}

	/**
	 * flag false means no page change happened and is ignored. directions is passed on as
	 * monthPageChange's pre flag, where true moves to the next month. Without the today flag,
	 * selectDay stays -1 and the month edge is selected.
	 */
	@Override
	public void CalendarHorizontalViewGroupPageChange(boolean flag, boolean directions) {
		if (flag) {
			int selectDay = -1;
			if (isClickToday) {										// 点击回到今天引起的翻页，选中今天
				isClickToday = false;
				selectDay = todayCalendar.get(Calendar.DATE);
			}
			monthPageChange(directions, selectDay);
		}
	}

	/**
	 * 月份翻页后，把移出的月视图复用到另一侧并重新获取数据
	 * */
	private void monthPageChange(boolean pre, int selectedDay)
	{
		// Moving back one month: the old next-month view (child 2) is moved to the front to serve
		// as the new previous month. getData then reloads all three months around the new
		// monthCalendar.
		if( !pre )
		{
			Calendar recycledCalendar = monthChange(false, selectedDay);
			CalendarMonthView recycledMonthView = (CalendarMonthView)mHorizontalViewGroup.getChildAt(2);
			mHorizontalViewGroup.removeViewAt(2);
			mHorizontalViewGroup.addView(recycledMonthView, 0);
			getData(recycledCalendar, 0);
		}
		else
		{
			// Moving forward: the old previous-month view (child 0) is moved to the end to serve
			// as the new next month, then the months are reloaded.
			Calendar recycledCalendar = monthChange(true, selectedDay);
			CalendarMonthView recycledMonthView = (CalendarMonthView)mHorizontalViewGroup.getChildAt(0);
			mHorizontalViewGroup.removeViewAt(0);
			mHorizontalViewGroup.addView(recycledMonthView, 2);
			getData(recycledCalendar, 2);
		}
		// Refreshes the center day page for the day that monthChange selected.
		updateDayData(1);
	}

	@Override
	public void CalendarHorizontalViewGroupViewSize(int width, int hight, int id) {
		// 首次得到月历高度时保存下来
		if (id == R.id.horizontal_view_group && hight > 0 && monthViewHight == 0) {
			// Only the first positive measurement of the month pager is kept and persisted, so
			// later layouts reuse the stored height; modeChange can size the containers only once
			// it is known.
			monthViewHight = hight;
			spMonthMode.edit().putInt("DayData", monthViewHight).commit();
			modeChange(is_main_mode);
		}
	}

	@Override
	public void CalendarHorizontalViewMeasure() {
		// Every measure pass re-applies the current mode's heights.
		modeChange(is_main_mode);
	}

	@Override
	public void CalendarHorizontalViewisScrolling(boolean flag) {
	}

	@Override
	public void DataHorizontalViewGroupPageChange(boolean flag, boolean directions) {
		if (flag) {
			// directions false is a swipe to the previous day. When dayChange refuses, the month
			// pager is paged back instead, which selects the last day of the previous month, and
			// the left page's almanac is requested again.
			if (!directions) {
				boolean success = dayChange(false);
				if (!success) {										// 已是月初，翻到上一个月
					CalendarHorizontalViewGroupPageChange(true, false);
					getAlmanacInfo(0);
				} else {											// 把最右边的页面移到最左边复用
					// On success the right page is out of view. It is blanked, moved to index 0 in
					// both mDayViewData and the pager so that the two stay aligned, and filled
					// with the new previous day.
					DayViewData tDayViewData = mDayViewData.get(2);
					horizontal_view_group_data.removeViewAt(2);
					mDayViewData.remove(2);
					tDayViewData.init();
					mDayViewData.add(0, tDayViewData);
					tDayViewData.mCalendarDayView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
					horizontal_view_group_data.addView(tDayViewData.mCalendarDayView, 0);
					horizontal_view_group_data.setCanInterruptMoveToUp(false);
					horizontal_view_group_data.setCanInterruptMoveToDown(true);
					updateDayData(0);
				}
			} else {
				// Mirror case: at the month's end the month pager is paged forward, which selects
				// day 1 of the next month; otherwise the left page is recycled to the right and
				// filled with the new next day.
				boolean success = dayChange(true);
				if (!success) {										// 已是月末，翻到下一个月
					CalendarHorizontalViewGroupPageChange(true, true);
					getAlmanacInfo(2);
				} else {											// 把最左边的页面移到最右边复用
					DayViewData tDayViewData = mDayViewData.get(0);
					horizontal_view_group_data.removeViewAt(0);
					mDayViewData.remove(0);
					tDayViewData.init();
					mDayViewData.add(2, tDayViewData);
					tDayViewData.mCalendarDayView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
					horizontal_view_group_data.addView(tDayViewData.mCalendarDayView, 2);
					horizontal_view_group_data.setCanInterruptMoveToUp(false);
					horizontal_view_group_data.setCanInterruptMoveToDown(true);
					updateDayData(2);
				}
			}
		}
	}

	@Override
	public void DataHorizontalViewMeasure() {
		modeChange(is_main_mode);
	}
	
	/**
	 * pre false steps back a day and true steps forward. The month view's changeDayPre or
	 * changeDayNext decides whether the move is possible, and monthCalendar is only moved when it
	 * succeeds, so the two stay in step. On failure nothing is refreshed.
	 */
	private boolean dayChange(boolean pre)
	{
		CalendarMonthView currentView = (CalendarMonthView)mHorizontalViewGroup.getChildAt(1);
		if( !pre )
		{
			boolean success = currentView.changeDayPre();
			if( !success )
				return false;
			monthCalendar.add(Calendar.DATE, -1);
		}
		else
		{
			boolean success = currentView.changeDayNext();
			if( !success )
				return false;
			monthCalendar.add(Calendar.DATE, 1);
		}
		// Refreshes the today button, the lunar line, and the header with its paging limits for
		// the new day.
		isToday();
		setLunadate();
		setTopMenuDate();
		return true;
	}

	/**
	 * Used after monthCalendar's day was changed directly, by a cell tap or the today button
	 * within the same month. It refreshes the header, tells the host the date as yyyyMMdd with a
	 * 1-based month, and reloads the center day page. The host activity must be a MainActivity.
	 */
	private void changeOneDay()
	{
		isToday();																						//是今天么;
		setLunadate();
		setTopMenuDate();
		int year = monthCalendar.get(Calendar.YEAR);
		int month = monthCalendar.get(Calendar.MONTH) + 1;
		int day = monthCalendar.get(Calendar.DATE);
		int selectedDate = year * 10000 + month * 100 + day;
		((MainActivity)getActivity()).onClickCalendarCayCell( selectedDate, 0 );
		updateDayData(1);
	}
	
	/**
	 * Moves monthCalendar one month (pre false back, true forward), chooses the day to select, and
	 * returns the month two steps from the original, which the recycled view will show. Example:
	 * from month index 5, pre false leaves monthCalendar at index 4 and returns index 3.
	 */
	private Calendar monthChange( boolean pre,int selectedDay)
	{
		Calendar recycledCalendar = Calendar.getInstance();
		if(! pre)
		{
			recycledCalendar.set(monthCalendar.get(Calendar.YEAR), monthCalendar.get(Calendar.MONTH),monthCalendar.get(Calendar.DATE));
			recycledCalendar.add(Calendar.MONTH,-2 );
			
			monthCalendar.add(Calendar.MONTH,-1 );
			
			CalendarMonthView tCalendarMonthView = (CalendarMonthView)mHorizontalViewGroup.getChildAt(0);
			// Without a requested day, paging back selects the last day and paging forward the
			// first, matching a day swipe across the month edge; getActualMaximum gives 28 to 31
			// for the new month.
			if (selectedDay==-1) {				
				monthCalendar.set(Calendar.DATE, monthCalendar.getActualMaximum(Calendar.DATE));					//未指定日期时选中该月最后一天;
				tCalendarMonthView.setDateSelectedChange(monthCalendar.getActualMaximum(Calendar.DATE));
			}else {				
				monthCalendar.set(Calendar.DATE, selectedDay);					//日期保留在选定月的对应日期位置;
				tCalendarMonthView.setDateSelectedChange(selectedDay);
			}
		}
		else
		{
			recycledCalendar.set(monthCalendar.get(Calendar.YEAR), monthCalendar.get(Calendar.MONTH),monthCalendar.get(Calendar.DATE));
			recycledCalendar.add(Calendar.MONTH,2 );
			
			monthCalendar.add(Calendar.MONTH,1 );
			
			CalendarMonthView tCalendarMonthView = (CalendarMonthView)mHorizontalViewGroup.getChildAt(2);
			if (selectedDay==-1) {
				monthCalendar.set(Calendar.DATE,1);
				tCalendarMonthView.setDateSelectedChange(1);
			}else {
				monthCalendar.set(Calendar.DATE, selectedDay);					//日期保留在选定月的对应日期位置
				tCalendarMonthView.setDateSelectedChange(selectedDay);
			}
		}
		setTopMenuDate();
		setLunadate();
		isToday();	
		return recycledCalendar;
	}
	
	/**
	 * 判断当前选中日期是否为今天
	 * */
	private boolean isToday() {
		// Compares the year, month and day fields only, so time of day is ignored, and hides the
		// today button when they match.
		boolean ret = false;
		if ((todayCalendar.get(Calendar.YEAR)) == monthCalendar.get(Calendar.YEAR)
				&& (todayCalendar.get(Calendar.MONTH) ) == monthCalendar.get(Calendar.MONTH)
				&& (todayCalendar.get(Calendar.DATE) ) == monthCalendar.get(Calendar.DATE)) {
			ret = true;
			iv_main_menu_today.setVisibility(View.GONE);															//隐藏回到今天图标;
		} else {
			ret = false;
			iv_main_menu_today.setVisibility(View.VISIBLE);
		}
		return ret;
	}

	@Override
	public void onPause() {
		// dismissAllFunctionGuide receives the negation of the stored flag and stores the negation
		// of its argument, so the calendar_function_guide preference is written back unchanged.
		if (mIsFunctionGuideShow) { //功能引导正在显示时关闭
			boolean isFirstLoad = SPUtil.getBoolean(mContext, "calendar_function_guide");
			dismissAllFunctionGuide(!isFirstLoad);
		}
		super.onPause();
	}

	/**
	 * 设置上方月份标题
	 * */
	private void setTopMenuDate() {
		// Also applies the paging limits, so every path that moves monthCalendar calls it. The
		// month pager stops at month 12 of 2050 and month 1 of 1901; the day pager also stops at
		// day 31 of that last month and day 1 of that first month.
		txt_main_menu_solar_date_time.setText(new StringBuilder()
				.append(monthCalendar.get(Calendar.YEAR))
				.append(".")
				.append(NumberHelper.leftFillZero((monthCalendar
						.get(Calendar.MONTH) + 1))).append(".")
				.append(NumberHelper.leftFillZero(monthCalendar
						.get(Calendar.DATE))).toString());									//前面月份;

		// Example: December 2050 has month index 11, so MONTH+1 is 12 and next-month paging stops,
		// while on day 30 the day pager can still move to day 31.
		if ((monthCalendar.get(Calendar.YEAR) >= 2050   
				&& (monthCalendar.get(Calendar.MONTH) + 1) >= 12)
				|| monthCalendar.get(Calendar.YEAR) >= 2051) {							//2050年12月之后不能再向后翻月;
			mHorizontalViewGroup.setCanNext(false);
			if(monthCalendar.get(Calendar.YEAR) >= 2051 || (monthCalendar.get(Calendar.DATE) >= 31)){
				horizontal_view_group_data.setCanNext(false);
			}else{
				horizontal_view_group_data.setCanNext(true);
			}
		} else {
			mHorizontalViewGroup.setCanNext(true);
			horizontal_view_group_data.setCanNext(true);
		}

		if ((monthCalendar.get(Calendar.YEAR) <= 1901 && monthCalendar
				.get(Calendar.MONTH) <= Calendar.JANUARY)
				|| (monthCalendar.get(Calendar.YEAR) <= 1900)) {
			
			mHorizontalViewGroup.setCanPre(false);
			if(monthCalendar.get(Calendar.YEAR) <= 1900 || (monthCalendar.get(Calendar.DATE) <= 1)){
				horizontal_view_group_data.setCanPre(false);
			}else{
				horizontal_view_group_data.setCanPre(true);
			}
		} else {
			mHorizontalViewGroup.setCanPre(true);
		}
	}

	/**
	 * 设置农历日期
	 * */
	private void setLunadate() {
		// Builds the lower header line from the cyclical year, the year name, the lunar month and
		// day, and the week of year in brackets; the week count is asked for with 7 when weeks
		// start on Sunday and with 2 otherwise.
		LunarDay lunarDay = new LunarDay(monthCalendar);											//获取农历;
		Lunar lunar = new Lunar(monthCalendar.getTimeInMillis());												//阴历处理

		String lunarStr = new StringBuilder(String.valueOf(lunar.getLunarMonthString())).append(str_month).toString() + lunar.getLunarDayString();
				String week = new StringBuilder("[")
				.append(CalendarUtil.getCurrentWeekOfYear(monthCalendar, 
						iFirstDayOfWeek == Calendar.SUNDAY ? 7 : 2)).append("周]").toString();				//周数获取
		txt_main_menu_luna_date_time.setText(new StringBuilder(String.valueOf(lunarDay.cyclical()))
				.append(lunarDay.getYearN()).append(lunarStr).append(week).toString());
	}

	/**
	 * Runs for the firstdayforweek broadcast. It does nothing before setTitleWeek has opened the
	 * preferences, or when the stored start day is unchanged; otherwise it relabels the header and
	 * pushes the new start day into all three month views.
	 */
	public void refresh() {
		if (spCalendarUser != null) {
			int first = spCalendarUser.getInt("startWeek", Calendar.MONDAY);
			if (first != iFirstDayOfWeek) {
				iFirstDayOfWeek = first;
				setTitleWeek();
				CalendarMonthView preMonthView = (CalendarMonthView) mHorizontalViewGroup
						.getChildAt(0);
				preMonthView.setFistDayofWeek(iFirstDayOfWeek);
				preMonthView.refreshView();
				
				CalendarMonthView currentMonthView = (CalendarMonthView) mHorizontalViewGroup
						.getChildAt(1);
				currentMonthView.setFistDayofWeek(iFirstDayOfWeek);
				currentMonthView.refreshView();
				
				CalendarMonthView nextMonthView = (CalendarMonthView) mHorizontalViewGroup
						.getChildAt(2);
				nextMonthView.setFistDayofWeek(iFirstDayOfWeek);
				nextMonthView.refreshView();
			}
		}
	}

	@Override
	public void onResume() {
		// The center weather header is rebuilt on resume because getWeather re-reads the city
		// settings on every call. Then the top bar and the personality footers take the current
		// skin colour.
		getWeather(1,monthCalendar);
		rl_calendar_main_top.setBackgroundResource(SkinManage.getInstance()
				.getSelectColor(mContext));
		if(mDayViewData!=null){
			for (int i = 0; i < mDayViewData.size(); i++) {
				updatePersionalityView(mDayViewData.get(i).mPersionView);
			}
		}
		
		super.onResume();
	}

	/**
	 * Only the month views are redrawn here; the top bar and footers pick up the skin in onResume.
	 */
	public void skinChange() {
		// 月视图改变皮肤
		CalendarMonthView preMonthView = (CalendarMonthView) mHorizontalViewGroup.getChildAt(0);
		preMonthView.refreshView();
		CalendarMonthView currentMonthView = (CalendarMonthView)mHorizontalViewGroup.getChildAt(1);
		currentMonthView.refreshView();
		CalendarMonthView nextMonthView = (CalendarMonthView) mHorizontalViewGroup.getChildAt(2);
		nextMonthView.refreshView();
	}

	/********************************************* 天气部分 **************************************************/

	private WeatherDataMgr mWeatherDataMgr = null;

	/**
	 * 获取天气
	 * */
	private void getWeather(int position,Calendar weatherCalendar) {
		// Fills the weather header of one page for the given date. The container is hidden first
		// and only made visible as the last step, so any branch without data, or a caught
		// exception, leaves it hidden.
		try {
			WeatherView weatherView = mDayViewData.get(position).mWeatherView;
			weatherView.rootView.setOnClickListener(this);
			weatherView.iv_weather_icon.setBackgroundResource(SkinManage.getInstance().getSelectBgDrawable(mContext));
			weatherView.iv_weather_container.setVisibility(View.GONE);
			//取当前天数，表示取第几天的天气
			Calendar showWheather = weatherCalendar;

			// A count of 0 gives dayPoor 1, which uses the live conditions from weatherPm. Values
			// 2 to 6 read the keys Image2..Image6, Text2..Text6 and Temp2..Temp6 from the parsed
			// six-day document.
			int dayPoor = CalendarUtil.getDayCountBetween2SolarCalendar(
					showWheather.get(Calendar.YEAR), showWheather.get(Calendar.MONTH)+1,showWheather.get(Calendar.DATE), 
					todayCalendar.get(Calendar.YEAR), todayCalendar.get(Calendar.MONTH)+1,todayCalendar.get(Calendar.DATE)) + 1;
			if( dayPoor > 0 && dayPoor <= 6 )
			{
				if (!isShowWeather)
				{
					weatherView.iv_weather_container.setVisibility(View.GONE);
				}
				else
				{
					if (spCalendarUser == null) {
						spCalendarUser = mContext.getSharedPreferences(
								SHARED_CALENDAR_USER, Context.MODE_PRIVATE);
					}
					// City order: the stored cityname, else the located city, else the
					// default_city resource. The default is also saved back as cityname, so later
					// calls skip this step.
					defaultCityStr = spCalendarUser.getString("cityname", "");
					String locationCity = SPUtil.getString(mContext, "user_location", "");

					if ("".equals(defaultCityStr) && !"".equals(locationCity)) {
						// 将定位城市赋值给全局用户城市变量

						defaultCityStr = SPUtil.getString(mContext, "user_location");
					} else if ("".equals(defaultCityStr)
							&& "".equals(locationCity)) { // 定位城市也为空，就用默认城市

						defaultCityStr = mContext.getResources().getString(
								R.string.default_city);
						spCalendarUser.edit().putString("cityname", defaultCityStr)
								.commit();
					}

					mWeatherDataMgr = WeatherDataMgr.getInstance(mContext);

					WeatherDataMgr.WeatherDataEx weatherDataEx = mWeatherDataMgr
							.getCityWeather(defaultCityStr);

					if (weatherDataEx == null) {
						weatherView.iv_weather_container.setVisibility(View.GONE);
					} else {

						String weatherInfoMap = weatherDataEx.sixDayWeatherXMLStr;

						Pm25 pm25 = weatherDataEx.weatherPm.getPm25();

						if (weatherDataEx == null || weatherInfoMap == null) {
							weatherView.iv_weather_container.setVisibility(View.GONE);
						} else {
							if (arrayListSize>1) {

								// The six-day XML is parsed on every call on the main thread; only
								// the entries for dayPoor are read.
								Map<String, String> mWeatherDataMap = XMLPullParserUtil.parseSixDays(weatherInfoMap);

								WeatherInfo weatherInfo = weatherDataEx.weatherPm
										.getWeatherInfo();

								if( 1 == dayPoor )
								{
									weatherView.iv_weather_icon.setImageResource(WeatherUtil.getWeatherImageView(weatherInfo.getWeatherImage()));
									weatherView.iv_weather_txt.setText(weatherInfo.getWeatherText());
									weatherView.iv_weather_temperature_txt.setText(weatherInfo.getTemperature() + "℃");
								}
								else
								{
									weatherView.iv_weather_icon.setImageResource(WeatherUtil.getWeatherImageView(mWeatherDataMap.get("Image" + dayPoor)));
									weatherView.iv_weather_txt.setText(mWeatherDataMap.get("Text" + dayPoor));
									weatherView.iv_weather_temperature_txt.setText(mWeatherDataMap.get("Temp" + dayPoor));
								}
								weatherView.iv_weather_city_txt.setText(weatherInfo
										.getCityName());
								weatherView.iv_weather_pm_txt.setText("PM2.5");
								weatherView.iv_weather_environmental_conditions_txt.setText(WeatherUtil.getAirQuailtyShortString(pm25.getAqi()));
							}
							weatherView.iv_weather_container.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fallback texts for getAlmanac, loaded in onCreateView before any almanac worker can start.
	 */
	private String txt_sdcard_unavailable;
	
	private String txt_not_available;

	/**
	 * 在子线程中计算宜忌数据
	 * */
	public class RunnableAlmanac
	{
		/**
		 * tag is the page index 0 to 2 and date is the yyyyMMdd key; both are fixed when the
		 * request is made.
		 */
		private int tag;
		private int date;
		public RunnableAlmanac( int tag, int date )
		{
			this.tag = tag;
			this.date = date;
		}
		public void start()
		{
			new Thread(runnable).start();
		}
		Runnable runnable = new Runnable()
		{
			@Override
			public void run() 
			{
				// A tag outside 0..2 still posts a message, with what 0 and no obj, which
				// refresh_almanac ignores because the data is null.
				Message msg = new Message();
				switch( tag )
				{
				case 0:
				case 1:
				case 2:
					{
						msg.what = tag;
						// Runs off the main thread. almanacDataMap is written here and read on the
						// main thread in getAlmanacInfo.
						Almanacdata mAlmanacdata = getAlmanac(tag,date);
						almanacDataMap.put( date, mAlmanacdata );
						msg.obj = mAlmanacdata;
						msg.arg2 = date;
					}
					break;
				default:
					break;
				}
				refreshHandler.sendMessage(msg);
			}
		};
	}
	
	// 宜忌存储
	private HashMap<Integer,Almanacdata> almanacDataMap = new HashMap<Integer, Almanacdata>();
	/**
	 * Texts for one almanac footer, built on a worker and applied by refresh_almanac.
	 */
	public class Almanacdata
	{
		public String forbiddenString;
		public String appropriateString;
		public String almanacInfoString;
		public String todaySolarTermOrDate;
		public String todayDay;
		public String todayWeekStr;
	}
	/**
	 * datetime selects the yi/ji entry. index only chooses the day whose lunar and weekday texts
	 * are built, through getPageDayMsg, so it must be 0, 1 or 2, otherwise getPageDayMsg returns
	 * null.
	 */
	private Almanacdata getAlmanac( int index, int datetime )
	{
		Almanacdata mAlmanacdata = new Almanacdata();
		List<Yiji> yjs = new TodaysOverviewUtil().selectYiji(mContext,datetime,TUtil.IsCanUseSdCard());
		// selectYiji receives whether the SD card can be used. A null result shows the SD-card
		// text, an empty list or a blank entry shows not-available, and otherwise only the first
		// entry is used.
		if (yjs == null) { // 没有传入sd卡
			mAlmanacdata.forbiddenString = mAlmanacdata.appropriateString = txt_sdcard_unavailable;
		} else if (yjs.size() == 0) {
			mAlmanacdata.forbiddenString = mAlmanacdata.appropriateString = txt_not_available;
		} else {
			mAlmanacdata.forbiddenString = yjs.get(0).getJi();
			mAlmanacdata.appropriateString = yjs.get(0).getYi();
		}
		if("".equals(mAlmanacdata.forbiddenString.trim())){
			mAlmanacdata.forbiddenString = txt_not_available;
		}
		if("".equals(mAlmanacdata.appropriateString.trim())){
			mAlmanacdata.appropriateString = txt_not_available;
		}
		
		Calendar pageDay = getPageDayMsg(index);
		Lunar lunar = new Lunar(pageDay.getTimeInMillis());
		String infoStr = new StringBuilder(String.valueOf(lunar.getLunarMonthString())).append(str_month).toString() + lunar.getLunarDayString();
		mAlmanacdata.almanacInfoString =  new StringBuilder().append(infoStr).append(" ").append( lunar.getCyclicaYear()).append("年").append("(").append(Lunar.getAnimalString(lunar.getLunarYear())).append("年").append( ")").toString();
		mAlmanacdata.todayDay = new StringBuilder().append(lunar.getSolarDay()).toString();
		mAlmanacdata.todaySolarTermOrDate = getSolarTermOrDateInAlmanac(lunar);
		mAlmanacdata.todayWeekStr = WEEKS_STR[ pageDay.get(Calendar.DAY_OF_WEEK)-1 ];
		
		return mAlmanacdata;
	}

	/**
	 * 获取指定页对应的日期：0为前一天，1为当天，2为后一天
	 * */
	private Calendar getPageDayMsg(int index)
	{
		// Works on a fresh Calendar, so monthCalendar itself is not moved. Calendar.add carries
		// across month and year ends; for example day 1 of month index 0 with index 0 gives the
		// last day of the previous year.
		Calendar pageDay = Calendar.getInstance();
		int year = monthCalendar.get(Calendar.YEAR);
		int month = monthCalendar.get(Calendar.MONTH);
		int day = monthCalendar.get(Calendar.DATE);
		pageDay.set(year, month, day);
		switch( index )
		{
		case 0:
			pageDay.add(Calendar.DATE, -1);
			break;
		case 1:
			break;
		case 2:
			pageDay.add(Calendar.DATE, 1);
			break;
		default:
			pageDay = null;
			break;
		}
		return pageDay;
	}
	
	/**
	 * Month data cache keyed by year*100 plus zero-based month; for example, month index 11 of
	 * 2050 is 205011. DataThread fills it on its own thread and handler reads it. The record
	 * broadcasts patch it in place, and only an insert broadcast empties it; an existing key is
	 * never reloaded.
	 */
	private HashMap<Integer,MonthDataBean> monthDataMap = new HashMap<Integer, MonthDataBean>(); 
	
	/**
	 * Receives DataThread results on the main thread. what 0, 1 or 2 refreshes that one month
	 * view; 1 also re-selects the day and fills the center day page. what 3 refreshes both
	 * neighbours from the keys one month either side of the center.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		
			// This is the copy the thread took when it started, so it describes the requested
			// month even if monthCalendar has moved since.
			Calendar iCalendar = (Calendar) (msg.getData().getSerializable("calendar"));
			CalendarMonthView tCalendarMonthView;
			switch (msg.what) {
				case 0: {		// 上月月份
					tCalendarMonthView = ((CalendarMonthView) mHorizontalViewGroup.getChildAt(0));
					tCalendarMonthView.refreshMonthData(iCalendar,monthDataMap.get(iCalendar.get(Calendar.YEAR)*100+iCalendar.get(Calendar.MONTH)));
					break;
				}
				case 1: {		// 本月月份
					tCalendarMonthView = ((CalendarMonthView) mHorizontalViewGroup.getChildAt(1));
					tCalendarMonthView.refreshMonthData(iCalendar,monthDataMap.get(iCalendar.get(Calendar.YEAR)*100+iCalendar.get(Calendar.MONTH)));
					tCalendarMonthView.setDateSelectedChange(iCalendar.get(Calendar.DATE));				//在这里更新数据;
					updateDayData(1);
					break;
				}
				case 2: {		// 下月月份
					tCalendarMonthView = ((CalendarMonthView) mHorizontalViewGroup.getChildAt(2));
					tCalendarMonthView.refreshMonthData(iCalendar,monthDataMap.get(iCalendar.get(Calendar.YEAR)*100+iCalendar.get(Calendar.MONTH)));
					break;
				}
				case 3: {
					Calendar preCalendar = Calendar.getInstance();
					preCalendar.set(iCalendar.get(Calendar.YEAR),iCalendar.get(Calendar.MONTH), iCalendar.get(Calendar.DATE));
					preCalendar.add(Calendar.MONTH, -1);
					tCalendarMonthView = ((CalendarMonthView) mHorizontalViewGroup.getChildAt(0));
					tCalendarMonthView.refreshMonthData(preCalendar,monthDataMap.get(preCalendar.get(Calendar.YEAR)*100+preCalendar.get(Calendar.MONTH)));
					
					Calendar nextCalendar = Calendar.getInstance();
					nextCalendar.set(iCalendar.get(Calendar.YEAR),iCalendar.get(Calendar.MONTH), iCalendar.get(Calendar.DATE));
					nextCalendar.add(Calendar.MONTH, 1);
					tCalendarMonthView = ((CalendarMonthView) mHorizontalViewGroup.getChildAt(2));
					tCalendarMonthView.refreshMonthData(nextCalendar,monthDataMap.get(nextCalendar.get(Calendar.YEAR)*100+nextCalendar.get(Calendar.MONTH)));
					break;
				}
				default: {
					break;
				}
			}	
		}
	};

	/**
	 * 监听配置改变
	 * */
	private class ConfigureBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Configuration change: re-reads the four toggles. For each page it then either
			// requests the almanac or hides it, and either rebinds the existing adapter or
			// detaches it. Message 6 re-applies the layout mode and scrolls back to the month
			// view.
			if (intent.getAction().equals("android.action.configur.change")) {
				// 是否显示黄历
				isAllowDrawAlmanac = SPUtil.getBoolean(
						mContext, "enable_almanac_", true);
				is_main_mode = SPUtil.getBoolean(context, "weathermode",
						false);
				isShowRecordAniverary = SPUtil.getBoolean(mContext,
						"enable_aniversary", true); // 是否显示纪念日
				isShowWeather = SPUtil.getBoolean(mContext,
						"enable_weather", true); // 是否显示天气
				for (int i = 0; i < mDayViewData.size(); i++) {
					if (isAllowDrawAlmanac){
						getAlmanacInfo(i);
						mDayViewData.get(i).mAlmanacView.almanac_main
								.setVisibility(View.VISIBLE);
					}
					else
						mDayViewData.get(i).mAlmanacView.almanac_main
								.setVisibility(View.GONE);
					// 是否显示纪念日
					if (isShowRecordAniverary) {						
						mDayViewData.get(i).mRecordThing.calendar_bottom_recordthing_listview
						.setAdapter(mDayViewData.get(i).mRecordThing.dayViewRecordthingAdapter);
					}else{
						mDayViewData.get(i).mRecordThing.calendar_bottom_recordthing_listview
						.setAdapter(null);
					}
				}
				refreshHandler.sendEmptyMessage(6);
			} else if (intent.getAction().equals("android.action.update.calendar")) {
				// 为11的时候刷新月历
				if(intent.getIntExtra("android.action.update.calendar", 0)==11){
					// Extra value 11 resets both the selection and today to the current time and
					// reloads around it, so today checks use the new day from then on.
					monthCalendar = Calendar.getInstance();
					todayCalendar = Calendar.getInstance();
					updateMonthView(todayCalendar); // 跳到指定的月份，并刷新
					getWeather(1,monthCalendar);
				}else{
					
					// 更新日历数据
					
					RecordThing record = (RecordThing)intent.getSerializableExtra("record");
					boolean isDelete = intent.getBooleanExtra("isDelete", false);
					boolean isInsert = intent.getBooleanExtra("isInsert", false);
					boolean isUpdate = intent.getBooleanExtra("isUpdate", false);
					// Delete and update patch every cached month in place. Each day list is
					// scanned for an entry with the same recordId, and the first match is removed
					// or replaced. The comid 2 and 3 branches run the same loop; other comid
					// values leave the cache untouched but still redraw.
					if(record != null && isDelete&&monthDataMap!=null){
						for (Map.Entry<Integer,MonthDataBean> entry: monthDataMap.entrySet()) {  
						    if(record.getComid()==2){
						    	for(Map.Entry<Integer,List<RecordThing>> dayEntry:entry.getValue().getRecordThingMap().entrySet()){
						    		for (int i = 0; i < dayEntry.getValue().size(); i++) {
						    			if(dayEntry.getValue().get(i).getRecordId()==record.getRecordId()){
						    				dayEntry.getValue().remove(i);
						    				break;
						    			}
						    		}
						    	}
						    }else if(record.getComid()==3){
						    	for(Map.Entry<Integer,List<RecordThing>> dayEntry:entry.getValue().getRecordThingMap().entrySet()){
						    		for (int i = 0; i < dayEntry.getValue().size(); i++) {
						    			if(dayEntry.getValue().get(i).getRecordId()==record.getRecordId()){
						    				dayEntry.getValue().remove(i);
						    				break;
						    			}
						    		}
						    	}
						    }
						}
					} else if(record != null && isUpdate&&monthDataMap!=null){
						for (Map.Entry<Integer,MonthDataBean> entry: monthDataMap.entrySet()) {  
						    if(record.getComid()==2){
						    	for(Map.Entry<Integer,List<RecordThing>> dayEntry:entry.getValue().getRecordThingMap().entrySet()){
						    		for (int i = 0; i < dayEntry.getValue().size(); i++) {
						    			if(dayEntry.getValue().get(i).getRecordId()==record.getRecordId()){
						    				dayEntry.getValue().set(i, record);
						    				break;
						    			}
						    		}
						    	}
						    }else if(record.getComid()==3){
						    	for(Map.Entry<Integer,List<RecordThing>> dayEntry:entry.getValue().getRecordThingMap().entrySet()){
						    		for (int i = 0; i < dayEntry.getValue().size(); i++) {
						    			if(dayEntry.getValue().get(i).getRecordId()==record.getRecordId()){
						    				dayEntry.getValue().set(i, record);
						    				break;
						    			}
						    		}
						    	}
						    }
						}
					} else if(record != null && isInsert&&monthDataMap!=null){
						// 新增重新取数据
						monthDataMap.clear();
						// For an insert the whole cache is dropped and reloaded around the
						// selection. Returning here skips the redraw below, which the load's
						// handler messages perform instead.
						getData(monthCalendar, 3);
						return;
					} 
					((CalendarMonthView) mHorizontalViewGroup
							.getChildAt(0)).refreshView();
					((CalendarMonthView) mHorizontalViewGroup
							.getChildAt(1)).refreshView();
					((CalendarMonthView) mHorizontalViewGroup
							.getChildAt(2)).refreshView();
					// After a patch the three month views redraw from the data they hold, and the
					// center day page rebuilds its list.
					updateDayData(1);
				}
			} else if (intent.getAction().equals(
					"android.action.update.firstdayforweek")) {
				refresh();
			} else if (intent.getAction().equals(
					"android.action.record.passwordstate.change")) {
				// 刷新当天
				updateDayData(1);
				
			} else if (intent.getAction().equals("android.action.update.skin")) {
				skinChange();
			}
		}
	}

	/**
	 * Main-thread side of the almanac workers and the mode switch. what 0 to 2 is the index of the
	 * page whose footer receives msg.obj; what 6 re-applies the container heights and scrolls to
	 * the month view.
	 */
	private Handler refreshHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Almanacdata tAlmanacdata;
			AlmanacView tAlmanacAllData;
			switch(msg.what)
			{
			case 0: //更新上一个
				tAlmanacAllData = mDayViewData.get(0).mAlmanacView;
				tAlmanacdata = (Almanacdata) msg.obj;
				refresh_almanac(tAlmanacAllData, tAlmanacdata);
				break;
			case 1://更新中间一个
				tAlmanacdata = (Almanacdata) msg.obj;
				tAlmanacAllData = mDayViewData.get(1).mAlmanacView;
				refresh_almanac(tAlmanacAllData, tAlmanacdata);
				break;
			case 2://更新下一个
				tAlmanacdata = (Almanacdata) msg.obj;
				tAlmanacAllData = mDayViewData.get(2).mAlmanacView;
				refresh_almanac(tAlmanacAllData, tAlmanacdata);
				break;
			case 6: // 切换布局
				modeChange(is_main_mode);
				vertical_main.scrollTo( 0, 0);
				break;
			default:
				break;
			}		
			super.handleMessage(msg);
		}
	};
	
	

	/**
	 * Does nothing when either argument is null. Otherwise it writes every footer text and makes
	 * the footer visible again.
	 */
	private void refresh_almanac(AlmanacView tAlmanacAllData,Almanacdata tAlmanacdata)
	{
		if( tAlmanacAllData != null && tAlmanacdata != null)
		{
			tAlmanacAllData.calendar_bottom_almanac_info.setText(tAlmanacdata.almanacInfoString);							//下方农历日期;
			tAlmanacAllData.calendar_bottom_ji.setText(tAlmanacdata.forbiddenString);										//忌;
			tAlmanacAllData.calendar_bottom_ji.setTextColor(mContext.getResources().getColor(R.color.almanac_info_color));	//字体颜色;
			tAlmanacAllData.calendar_bottom_yi.setText(tAlmanacdata.appropriateString);										//宜;
			tAlmanacAllData.calendar_bottom_yi.setTextColor(mContext.getResources().getColor(R.color.almanac_info_color));
			tAlmanacAllData.calendar_almanac_date.setText(tAlmanacdata.todaySolarTermOrDate);		//节气
			tAlmanacAllData.calendar_almanac_day.setText(tAlmanacdata.todayDay);					//公历日
			tAlmanacAllData.calendar_almanac_week.setText(tAlmanacdata.todayWeekStr);				//星期
			tAlmanacAllData.almanac_main.setVisibility(View.VISIBLE);								//黄历显示
		}
	}

	private void refresh_recordthing_aniversary(RecordThingView tRecordThing,List<RecordThing> tRecord)
	{
		// 密码保护
		if(tRecord!=null && tRecord.size()>0){
			// The list is blanked when a user is logged in (userId not 0), a record password is
			// stored for that user name, and the host reports isFirstThingFragment. The rows stay
			// in recordThingLists; only the adapter is built from null.
			String mUserName = spCalendarUser.getString("username", "");
			int user_id = spCalendarUser.getInt("userId", 0);
			boolean hasPassword = !StringUtil.isEmpty(SPUtil
					.getRecordPassword(mContext, mUserName));
			boolean isFirstRecord = ((MainActivity) mContext)
					.isFirstThingFragment();
			if (hasPassword && user_id != 0 && isFirstRecord) { // 已登录、设置了记事密码且当前为记事首页
				tRecord = null;
			}
		}
		if( tRecordThing != null )
		{
			// A new adapter is built on every call. When rows are hidden by the setting it is
			// still kept on the page, so the configuration broadcast can attach it later without
			// rebuilding.
			tRecordThing.dayViewRecordthingAdapter = new CalendarRecordThingAndAniversaryAdapter(mContext, toAdapterRecords(tRecord));
			if (isShowRecordAniverary)
				tRecordThing.calendar_bottom_recordthing_listview.setAdapter(tRecordThing.dayViewRecordthingAdapter);
			else
				tRecordThing.calendar_bottom_recordthing_listview.setAdapter(null);
		}
	}
	
	/**
	 * 列表适配器用的是 model.RecordThing：把月数据里的记事（model.record.RecordThing）按适配器读的字段转过去
	 */
	private List<com.nornenix.lifecalendar.model.RecordThing> toAdapterRecords(List<RecordThing> records) {
		// Copies each row field by field into the adapter's record type, keeping the order and the
		// comid -1 title rows; null stays null.
		if (records == null) {
			return null;
		}
		List<com.nornenix.lifecalendar.model.RecordThing> list = new ArrayList<com.nornenix.lifecalendar.model.RecordThing>();
		for (RecordThing rt : records) {
			com.nornenix.lifecalendar.model.RecordThing item = new com.nornenix.lifecalendar.model.RecordThing(
					rt.getId(), rt.getRecoarTitle(), rt.getRtStartDate(), rt.getComid());
			item.setRecoarContext(rt.getRecoarContext());
			item.setRecordId(rt.getRecordId());
			item.setRecordType(rt.getRecordType());
			item.setRemind(rt.getRemind());
			item.setHolidayIconIndex(rt.getHolidayIconIndex());
			list.add(item);
		}
		return list;
	}

	/**
	 * 开启新线程获取指定月份的月历数据
	 * */
	class DataThread extends Thread
	{
		/**
		 * The requested date is copied into a private Calendar, so the worker is not affected by
		 * later changes to monthCalendar.
		 */
		private Calendar currentCalendar = Calendar.getInstance();
		private int whichMonth = 0;
		public DataThread( Calendar calendar, int whichMonth) {
			this.currentCalendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
			this.whichMonth = whichMonth;
		}
		
		@Override
		public void run() 
		{
			// Each mode loads any missing months into monthDataMap, then posts to handler with a
			// bundle holding the requested date. Mode 3 posts the center month as what 1 before
			// loading the neighbours, so the selected month and its day page are filled without
			// waiting for the other two.
			switch( whichMonth )
			{
				case 0 : {
					getCurrentMonthData();	//获取这个月的数据
					Message preMessage = new Message();
					Bundle bundle = new Bundle();
					bundle.putSerializable("calendar", currentCalendar);
					preMessage.what = 0;
					preMessage.setData(bundle);
					handler.sendMessage(preMessage);		//发送消息
					break;
				}
				case 1 : {
					getCurrentMonthData();
					Message currentMessage = new Message();
					Bundle currentBundle = new Bundle();
					currentBundle.putSerializable("calendar", currentCalendar);
					currentMessage.what = 1;
					currentMessage.setData(currentBundle);
					handler.sendMessage(currentMessage);
					break;
				}
				case 2 : {
					getCurrentMonthData();
					Message nextMessage = new Message();
					Bundle nextBundle = new Bundle();
					nextBundle.putSerializable("calendar", currentCalendar);
					nextMessage.what = 2;
					nextMessage.setData(nextBundle);
					handler.sendMessage(nextMessage);
					break;
				}
				case 3 : {
					// 第一次初始化的时候先取当前页面的
					getCurrentMonthData();
					Message cMessage = new Message();
					Bundle cBundle = new Bundle();
					cBundle.putSerializable("calendar", currentCalendar);
					cMessage.what = 1;
					cMessage.setData(cBundle);
					handler.sendMessage(cMessage);
					
					// 取前后各一个月的数据
					getPreMonthData();
					getNextMonthData();
					Message threeMessage = new Message();
					Bundle threeBundle = new Bundle();
					threeBundle.putSerializable("calendar", currentCalendar);
					threeMessage.what = 3;
					threeMessage.setData(threeBundle);
					handler.sendMessage(threeMessage);
					break;
				}
				default:
					break;
			}
			super.run();
		}
		
		/**
		 * 获取上一月数据
		 * */
		private void getPreMonthData()
		{
			int year = currentCalendar.get(Calendar.YEAR);
			int month = currentCalendar.get(Calendar.MONTH);
			int day = currentCalendar.get(Calendar.DATE);
			Calendar iCalendar = Calendar.getInstance();
			iCalendar.set(year, month, day);
			iCalendar.add(Calendar.MONTH, -1);
			// Only absent keys are loaded; cached months are reused as they are.
			if( !monthDataMap.containsKey(iCalendar.get(Calendar.YEAR)*100+iCalendar.get(Calendar.MONTH)) )
			{
				MonthDataBean preMonthData = MonthDataUtils.getMonthData(mContext,iCalendar);		//上月数据获取;
				monthDataMap.put(iCalendar.get(Calendar.YEAR)*100+iCalendar.get(Calendar.MONTH), preMonthData);
			}
		}
		
		/**
		 * 获取当前月份的数据
		 * */
		private void getCurrentMonthData()
		{
			int year = currentCalendar.get(Calendar.YEAR);
			int month = currentCalendar.get(Calendar.MONTH);
			int day = currentCalendar.get(Calendar.DATE);
			Calendar iCalendar = Calendar.getInstance();
			iCalendar.set(year, month, day);
			if( !monthDataMap.containsKey(iCalendar.get(Calendar.YEAR)*100+iCalendar.get(Calendar.MONTH)) )
			{
				MonthDataBean currentMonthData = MonthDataUtils.getMonthData(mContext,iCalendar);
				monthDataMap.put(iCalendar.get(Calendar.YEAR)*100+iCalendar.get(Calendar.MONTH), currentMonthData);
			}
		}
		
		/**
		 * 获取下一月数据
		 * */
		private void getNextMonthData()
		{
			int year = currentCalendar.get(Calendar.YEAR);
			int month = currentCalendar.get(Calendar.MONTH);
			int day = currentCalendar.get(Calendar.DATE);
			Calendar iCalendar = Calendar.getInstance();
			iCalendar.set(year, month, day);
			iCalendar.add(Calendar.MONTH, 1);
			if( !monthDataMap.containsKey(iCalendar.get(Calendar.YEAR)*100+iCalendar.get(Calendar.MONTH)) )
			{
				MonthDataBean nextMonthData = MonthDataUtils.getMonthData(mContext,iCalendar);
				monthDataMap.put( iCalendar.get(Calendar.YEAR)*100+iCalendar.get(Calendar.MONTH),nextMonthData );	
			}
		}
	}
	
	
	/**
	 * 设置数据
	 * */
	private void updateMonthView(Calendar tCalendar) 
	{
		// 获取指定月的日历信息
		int year = tCalendar.get(Calendar.YEAR);
		// Copies the target's fields into monthCalendar instead of replacing it, so passing
		// monthCalendar itself changes nothing. It then refreshes the header and paging limits and
		// reloads all three months; the load ends with the center day page being refreshed.
		int month = tCalendar.get(Calendar.MONTH);
		int day = tCalendar.get(Calendar.DATE);
		monthCalendar.set(Calendar.YEAR, year);
		monthCalendar.set(Calendar.MONTH, month);
		monthCalendar.set(Calendar.DATE, day);
		isToday();
		setLunadate();
		setTopMenuDate();
		getData(monthCalendar, 3);
	}

	/**
	 * 模式转变
	 * @param mode 当前的月历模式
	 * */
	private void modeChange( boolean mode )
	{
		// When is_main_mode is true, the container gets twice monthViewHight and both pagers get
		// monthViewHight. When false, the month pager gets viewDefaultSize and the container gets
		// viewDefaultSize plus monthViewHight. Example: monthViewHight 600 and viewDefaultSize 400
		// give 1200 or 1000. The casts expect vertical_main in a LinearLayout and both pagers in a
		// RelativeLayout.
		if (monthViewHight > 0) // 如果月视图高度还未初始化，那么跳过
		{
			if( !mode )
			{
				int totalSize = viewDefaultSize + monthViewHight;
				android.widget.LinearLayout.LayoutParams main_params = (android.widget.LinearLayout.LayoutParams) vertical_main.getLayoutParams();
				main_params.height = totalSize;
				vertical_main.setLayoutParams( main_params );
				RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mHorizontalViewGroup.getLayoutParams();
				linearParams.height = viewDefaultSize; 
				mHorizontalViewGroup.setLayoutParams(linearParams);
				RelativeLayout.LayoutParams dataGroupParams = (RelativeLayout.LayoutParams) horizontal_view_group_data.getLayoutParams();
				dataGroupParams.height = monthViewHight;
				horizontal_view_group_data.setLayoutParams(dataGroupParams);
			}
			else
			{
				int totalSize = monthViewHight * 2;
				android.widget.LinearLayout.LayoutParams main_params = (android.widget.LinearLayout.LayoutParams) vertical_main.getLayoutParams();
				main_params.height = totalSize;
				vertical_main.setLayoutParams( main_params );
				RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mHorizontalViewGroup.getLayoutParams();
				linearParams.height = monthViewHight; 
				mHorizontalViewGroup.setLayoutParams(linearParams);
				RelativeLayout.LayoutParams dataGroupParams = (RelativeLayout.LayoutParams) horizontal_view_group_data.getLayoutParams();
				dataGroupParams.height = monthViewHight;
				horizontal_view_group_data.setLayoutParams(dataGroupParams);
			}
		}
	}
	
	/**
	 * Order of preference: the solar term; then, when the date is a festival, the lunar festival
	 * name, then the solar festival name; else the solar year and month.
	 */
	public String getSolarTermOrDateInAlmanac(Lunar lunarInfo){
		String tempStr = lunarInfo.getTermString();
		if(StringUtil.isNullOrEmpty(tempStr)){
			if(lunarInfo.isFestival())
			{
				// 阴历节日
				tempStr = lunarInfo.getLFestivalName();
				if(!StringUtil.isNullOrEmpty(tempStr)){
					return tempStr;
				}
				// 阳历节日
				tempStr = lunarInfo.getSFestivalName();
				if(!StringUtil.isNullOrEmpty(tempStr)){
					return tempStr;
				}
			}
			// 日期
			tempStr = new StringBuilder().append(lunarInfo.getSolarYear()).append("年").append(lunarInfo.getSolarMonth()).append("月").toString();
		}
		return tempStr;
	}
	
	
	/**
	 * Only answers the request made with -1 from onClick. A positive year means a solar date with
	 * a 1-based month; a non-positive year marks a lunar date whose three parts arrive negated.
	 * Lunar results that are null or outside 1901 to 2050 fall back to today with a toast.
	 * Exceptions are swallowed.
	 */
	@Override
	public void onDateTimePicketDialog(int year, int month, int day, int number) {
		LogUtil.e("json", "onDateTimePicketDialog:year"+year+
				".month"+month+".day"+day);
		try {
			if (number == -1) {
				if(year>0){ // 阳历
					monthCalendar.set(year, month-1, day);
					updateMonthView(monthCalendar);
				}else{ // 阴历
					year = year*-1;
					month = month*-1;
					day = day*-1;
					// Replaces monthCalendar with a new object, so references taken earlier no
					// longer follow the selection.
					monthCalendar = Lunar.getSolarCalendarFromLunar(year, month, day, 2000L);
					if(monthCalendar == null || 
							monthCalendar.get(Calendar.YEAR) > 2050 ||
							monthCalendar.get(Calendar.YEAR) < 1901	){
						ToastUtil.showToast(mContext, "暂时无法定位到指定日期，将返回今天所在日期   ", Toast.LENGTH_SHORT);
						monthCalendar = Calendar.getInstance();
						updateMonthView(todayCalendar);
					}else{
						updateMonthView(monthCalendar);
					}
				}
			}
		} catch (Exception e) {
			
		}
	}

	@Override
	public void onZDYPicketDialog(int day, int number) {
		
	}

	@Override
	public void onWeekPicketDialog(int number, int position) {
		
	}

	@Override
	public void isDoubleClick(boolean flag, int date) {
		
	}
	
	@Override
	public void onShowDialogPrompt(int number, boolean isOk) {
		// Only a confirmed prompt 10 does anything: it opens the city picker and flags that it
		// came from the calendar.
		if (isOk) {
			switch (number) {
				case 10: {
					Intent intent = new Intent(
							mContext, CityAddActivity.class);
					intent.putExtra("is_from_calendarFragment", true); // 是否是从日历页面中的天气处过来的
					startActivity(intent);
					break;
				}
			}
		}
	}

	private void dismissAllFunctionGuide(boolean isShowGuideNextTime) {
		// Acts only when the mask exists and is visible. It removes the five overlays from the
		// window, clears their references, and stores the inverse of isShowGuideNextTime as the
		// calendar_function_guide flag.
		if (fl_calendar_guide_mask != null
				&& FrameLayout.VISIBLE == fl_calendar_guide_mask.getVisibility()) {
			winMgr.removeView(fl_calendar_guide_mask);
			winMgr.removeView(guideMaskFrameLayout);
			winMgr.removeView(iv_calendar_month_mode_guide);
			winMgr.removeView(iv_double_click_guide);
			winMgr.removeView(iv_long_press_guide);
			fl_calendar_guide_mask = null;
			guideMaskFrameLayout = null;
			iv_calendar_month_mode_guide = null;
			iv_double_click_guide = null;
			iv_long_press_guide = null;
			mIsFunctionGuideShow = false;
			SPUtil.putBoolean(mContext, "calendar_function_guide",!isShowGuideNextTime);
		}
	}
	
	/**
	 * 开始请求月历数据：当前月份及前后各一个月
	 * */
	private void getData(Calendar calendar, int mode) {
		// Any running loader is interrupted and replaced. The new DataThread loads around the
		// current monthCalendar in mode 3, so after any jump or page change all three views
		// receive data through handler.
		if (dataThread != null && !dataThread.isInterrupted()) {
			dataThread.interrupt();
		}
		dataThread = new DataThread(monthCalendar, 3);
		dataThread.start();
	}
	
	/**
	 * 获取整个个性化View
	 *
	 */
	private PersionalityView getPersionalityView(){
		// Inflated per page like the other footers; tapping it opens the style screen, and its
		// background colour follows the skin.
		PersionalityView persionalityView = new PersionalityView();
		persionalityView.rootView = LayoutInflater.from(mContext).inflate(
				R.layout.button_persionality, null);
		persionalityView.mainRL = (RelativeLayout) persionalityView.rootView.findViewById(R.id.button_persionality_rl);
		// 修改上面布局的颜色
		updatePersionalityView(persionalityView);
		persionalityView.rootView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,StyleSelectActivity.class);
				startActivity(intent);
			}
		});
		return persionalityView;
	}
	
	private void updatePersionalityView(PersionalityView view) {
		if(view!=null && view.mainRL!=null){
				// Expects the layout's background to be a GradientDrawable and recolours it in
				// place; getSelectColor is treated as a colour resource id and resolved through
				// getColor.
				GradientDrawable myGrad = (GradientDrawable)view.mainRL.getBackground();
		        myGrad.setColor(mContext.getResources().getColor(SkinManage.getInstance()
								.getSelectColor(mContext)));
		}
	}
	
	
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Sets the support Fragment's private mChildFragmentManager field to null, so a later
			// attach has no child manager to reuse. A missing field or denied access is rethrown
			// as a RuntimeException.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreateView and needs getActivity to still return the
		// host here.
		getActivity().unregisterReceiver(broadCast);
		super.onDestroy();
	}
	
	/**
	 * 点击月历中的某一天
	 * @param num 被点击的日期
	 * */
	@Override
	public void onClickCalendarCayCell(int num, int viewFlag) {
		// num is the tapped day in the current month view. The lenient Calendar would roll a value
		// past the month's length into the next month.
		monthCalendar.set(Calendar.DATE, num);
		changeOneDay();
	}


}
