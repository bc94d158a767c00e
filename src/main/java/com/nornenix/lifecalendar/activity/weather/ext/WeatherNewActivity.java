/*
 * Shows a pull-to-refresh pager of weather pages, one per saved city, each with today's
 * temperature, wind and humidity, an air-quality badge and a six-day forecast with a temperature
 * trend chart. initView builds the city list and one page per city, and buildView binds the shared
 * widget fields to whichever page is current, so every update writes into that page only.
 * initTodayWeather asks the WeatherDataMgr singleton for a city's data; its callback stores
 * today's weather and the six-day forecast in the database and preferences, then posts what-codes
 * to the handler, which updates views and ends the refresh. The chart is redrawn only from the
 * stored SixDay row, through initLine and drawLine, never straight from the fresh response.
 */
package com.nornenix.lifecalendar.activity.weather.ext;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.qiangao.lockpattern.util.StringUtil;
import com.umeng.analytics.MobclickAgent;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AddExitActivity;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.weather.WeatherDataMgr;
import com.nornenix.lifecalendar.activity.weather.detail.WeatherDetailActivity;
import com.nornenix.lifecalendar.adapter.base.WeatherPagerAdapter;
import com.nornenix.lifecalendar.database.base.SQLiteHelper;
import com.nornenix.lifecalendar.database.base.SixDayDao;
import com.nornenix.lifecalendar.database.base.TodayWeatherDao;
import com.nornenix.lifecalendar.log.LogUtil;
import com.nornenix.lifecalendar.model.FutureWeather;
import com.nornenix.lifecalendar.model.ModelConvert;
import com.nornenix.lifecalendar.model.SixDay;
import com.nornenix.lifecalendar.model.TodayWeather;
import com.nornenix.lifecalendar.net.connection.GroupPack;
import com.nornenix.lifecalendar.net.vo.IpArea;
import com.nornenix.lifecalendar.util.Configure;
import com.nornenix.lifecalendar.util.DBHelper;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtils;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.WeatherUtil;
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;
import com.nornenix.lifecalendar.util.upgradestat.ModelButtonConstant;
import com.nornenix.lifecalendar.util.xmlutil.Pm25;
import com.nornenix.lifecalendar.util.xmlutil.WeatherInfo;
import com.nornenix.lifecalendar.util.xmlutil.WeatherPm;
import com.nornenix.lifecalendar.util.xmlutil.XMLPullParserUtil;
import com.nornenix.lifecalendar.vo.ext.WeatherExtVo;
import com.nornenix.lifecalendar.widget.achart.ext.TrendView;
import com.nornenix.lifecalendar.widget.xlist.PullToRefreshBase;
import com.nornenix.lifecalendar.widget.xlist.XWeatherRefreshPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own page-change, click and pull-refresh listener.
 */
public class WeatherNewActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, PullToRefreshBase.OnRefreshListener<ViewPager>{

	private LinearLayout lay_back;
	private TextView desc_1, desc_2, desc_3, desc_4, desc_5, desc_6;
	private TextView n_desc_1, n_desc_2, n_desc_3, n_desc_4, n_desc_5, n_desc_6;
	private TextView n_date_1, n_date_2, n_date_3, n_date_4, n_date_5, n_date_6;
	private ImageView n_img_1, n_img_2, n_img_3, n_img_4,n_img_5, n_img_6;
	private ImageView img_1, img_2, img_3, img_4,img_5, img_6;
	/**
	 * Like the other six-slot arrays below, filled by buildView with the views of the current page
	 * only; setDate and drawLine index them 0 to 5.
	 */
	private ImageView[] imgs = new ImageView[6];
	private ImageView[] nImgs = new ImageView[6];
	private WeatherPagerAdapter adapter;
	private List<View> listViews;
	private RelativeLayout aqi_relative;
	private TextView tvTitle,week_1, week_2, week_3, week_4, week_5, week_6; // 标题
	private int screenWidth;
	private int screenHeight;
	private ImageView save; // 保存
	private ImageView aqi_image; // 空气质量圆点
	private TextView tv_current_temp; // 温度
	private TextView tv_wind_desc, tv_aqi; // 风力
	private TextView[] weeks = new TextView[6];
	private TextView[] descSix = new TextView[6];
	private TextView[] n_dates = new TextView[6];
	private TextView[] n_descs = new TextView[6];
	private TrendView trend; // 曲线图
	private Context mContext;
	private ViewPager viewpager;
	private List<String> titles;
	private Calendar todayCalendar;
	private WeatherDataMgr wdm;
	private ImageView iv_citylist;
	private ViewGroup pointGroup;
	private ImageView[] pointViews;
	private ImageView imageView;
	/**
	 * Set by the data callback when it has posted something to the handler, and reset to false by
	 * the handler after each message; if still false at the end of the callback, an empty message
	 * 0 is sent so the pull-refresh header still closes.
	 */
	private boolean isLoadWeatherSucceed = false;
	private boolean isCanRefresh = false;
	private int mViewPagerStartTop = 0;
	private float mMouseDownY = 0;
	private TodayWeatherDao todayWeatherDao; 
	/**
	 * Position of the current page, which is also the index into titles and listViews; kept in
	 * range by initView and replaced in onPageSelected.
	 */
	private int index = 0;
	private SixDayDao sixDayDao;
	/**
	 * Formats the SixDay refresh time as hours and minutes for the pull header's last-updated
	 * label.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
	private XWeatherRefreshPager xsv_RefreshWeather;
	/**
	 * City name to its latest WeatherInfo, loaded from and written back to preferences under
	 * pre_weathers_map.
	 */
	private LinkedHashMap<String,WeatherInfo> weathersMap;
	private DBHelper mDbHelper;
	private GroupPackStatis groupPackStatis = new GroupPackStatis();
	/**
	 * Scratch calendar rebuilt for each forecast day in setDate; todayCalendar stays at the time
	 * initView ran and drives the weekday names.
	 */
	private Calendar _todayCalendar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_new);
		AddExitActivity.addActivity(this);
		mContext = this;
		// findView must come first: initListener and initView use the views and DAOs it fills.
		findView();
		initListener();
		initView();
	}
	// 根据空气质量赋值
	private void refreshApi(String api) {
		int aqidata = Integer.parseInt(api);
		if (aqidata <= 50) {
			tv_aqi.setText(api + "优");
			aqi_image.setBackgroundResource(R.drawable.pm1);
		} else if (aqidata <= 100) {
			tv_aqi.setText(api + "良");
			aqi_image.setBackgroundResource(R.drawable.pm2);
		} else if (aqidata <= 150) {
			tv_aqi.setText(api + "轻度");
			aqi_image.setBackgroundResource(R.drawable.pm3);
		} else if (aqidata <= 200) {
			tv_aqi.setText(api + "中度");
			aqi_image.setBackgroundResource(R.drawable.pm4);
		} else if (aqidata <= 300) {
			tv_aqi.setText(api + "重度");
			aqi_image.setBackgroundResource(R.drawable.pm5);
		} else if (aqidata <= 500) {
			tv_aqi.setText(api + "严重");
			aqi_image.setBackgroundResource(R.drawable.pm6);
		}
	}
	
	// 根据空气质量赋值
		public static String refreshApi(int api) {
			int aqidata = api;
			String apiStr = "";
			if (aqidata <= 50) {
				apiStr = "优 [" + api + "]";
			} else if (aqidata <= 100) {
				apiStr = "良 [" + api + "]";
			} else if (aqidata <= 150) {
				apiStr = "轻度 ["+api+"]";
			} else if (aqidata <= 200) {
				apiStr = "中度 [" + api + "]" ;
			} else if (aqidata <= 300) {
				apiStr = "重度 [" + api + "]" ;
			} else if (aqidata <= 500) {
				apiStr = "严重 ["+api+"]";
			}
			
			return apiStr;
		}

	private void findView() {
		// Both DAOs share the SQLiteHelper singleton; the screen size is kept for sizing the trend
		// chart in drawLine.
		todayWeatherDao = new TodayWeatherDao(SQLiteHelper.getInstance(WeatherNewActivity.this));
		sixDayDao = new SixDayDao(SQLiteHelper.getInstance(mContext));
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		lay_back = (LinearLayout) findViewById(R.id.lay_back);
		tvTitle = (TextView) findViewById(R.id.title);
		save = (ImageView) findViewById(R.id.save);
		pointGroup = (ViewGroup) findViewById(R.id.pointGroup);
		iv_citylist = (ImageView) findViewById(R.id.iv_citylist);
		xsv_RefreshWeather = (XWeatherRefreshPager) findViewById(R.id.xsv_RefreshWeather);
		// The pager lives inside the pull-to-refresh wrapper, so the adapter and page listener go
		// on this inner view.
		viewpager = xsv_RefreshWeather.getRefreshableView();
	}

	private void initView() {
		mDbHelper = new DBHelper(this);
		xsv_RefreshWeather.setPullLoadEnabled(false);
		xsv_RefreshWeather.setScrollLoadEnabled(false);
		xsv_RefreshWeather.setPullRefreshEnabled(true);
		xsv_RefreshWeather.setOnRefreshListener(this);
		xsv_RefreshWeather.setIsReadyForPull(true);
		xsv_RefreshWeather.setAllHeaderRefreshTextColor(-1); // 颜色
		xsv_RefreshWeather.setAllHeaderRefreshText("下拉刷新天气", "松开刷新天气","正在刷新...","发布时间     ",null);
		listViews = new ArrayList<View>();
		titles = new ArrayList<String>();
		
		// 取出已选城市  否则：取出上次定位城市  否则：取出默认城市
				List<String> selectCities = (List<String>) SPUtil.readObjectExt(this,
						"select_city");
				if (selectCities == null) {
					selectCities = new ArrayList<String>();
					String user_location = SPUtil.getString(mContext, "user_location");
					if(!StringUtils.isEmpty(user_location)){
						if (!selectCities.contains(user_location)) {
							selectCities.add(user_location);
						}
						SPUtil.saveObjectExt(mContext, "select_city", selectCities);
					}else{
						selectCities.add(mContext.getResources().getString(R.string.default_city));
					}
				}

				// Drops empty names in place; stepping i back after a removal keeps the element
				// that slid into slot i from being skipped.
				for (int i = 0; i < selectCities.size(); i++) {
					String city = selectCities.get(i);
					if(StringUtils.isEmpty(city)){
						selectCities.remove(i);
						i--;
					}
				}
				titles.clear();
				titles.addAll(selectCities);
				
				// With no usable city the screen closes at once; the rest of the method relies on
				// titles being non-empty.
				if (titles.size() <= 0) {
					ToastUtil.showToast(this, "请选择可用城市", 1000);
					finish();
					return;
				}
		
		// Clamps index into 0..size-1: a negative value or exactly size goes to the first page,
		// anything larger to the last.
		if(index < 0 | index == titles.size()){
			index = 0;
		}
		
		if(index >= titles.size() && titles.size() > 0){
			index = titles.size() - 1;
		}
		
		if (titles.size() > 0) {
			String cityNameStr = titles.get(index);
			tvTitle.setText(cityNameStr);
		}
		
		// One page per city; each inflated root is handed to the wrapper as a ScrollView, so the
		// page layout's root must be a ScrollView or the cast throws.
		List<ScrollView> viewPagerContentViews = new ArrayList<ScrollView>();
		for (int i = 0; i < titles.size(); i++) {
			View v = LayoutInflater.from(WeatherNewActivity.this).inflate(
					R.layout.weath_ext_, null);
			
			listViews.add(v);
			viewPagerContentViews.add((ScrollView) v);
		}

		xsv_RefreshWeather.setViewPagerContentViews(viewPagerContentViews);
		
		// Only the current page is bound here; other pages are bound when they are selected.
		if(index >= 0 && index < listViews.size()){
			buildView(listViews.get(index));
		}
		
		setListener();
		// One 8dp indicator dot per city with the current one highlighted; setPointImageBackground
		// repaints them on page change.
		pointViews = new ImageView[titles.size()];
		pointGroup.removeAllViews();
		for (int i = 0; i < titles.size(); i++) {
			imageView = new ImageView(WeatherNewActivity.this);
			int sizeImageView = Configure.dip2px(8);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(sizeImageView, sizeImageView));
			imageView.setPadding(20, 0, 20, 0);
			pointViews[i] = imageView;
			if (i == index) {
				pointViews[i].setBackgroundResource(R.drawable.banner_point_sel);
			} else {
				pointViews[i].setBackgroundResource(R.drawable.banner_point_bg);
			}
			pointGroup.addView(pointViews[i]);
		}
		// Retains up to three pages on each side of the current one, so pages already filled are
		// not recreated while swiping.
		viewpager.setOffscreenPageLimit(3);
		weathersMap = (LinkedHashMap<String, WeatherInfo>) SPUtil.readObjectExt(WeatherNewActivity.this, "pre_weathers_map");
		
		if(weathersMap == null){
			weathersMap = new LinkedHashMap<String, WeatherInfo>();
		}
		
	    todayCalendar = Calendar.getInstance();
	    _todayCalendar  = Calendar.getInstance();
		// initViewPager starts the network load and setDate fills cached values; both rely on
		// buildView having bound the current page above.
		initViewPager(); // 初始化整个viewpager
		setDate();
	}

	@Override
	protected void onResume() {
		// Only warns when offline; no reload is started on resume.
		if(TUtil.getNetType(this) == TUtil.NETWORK_NONE){
			ToastUtil.showToast(this,"网络异常",Toast.LENGTH_SHORT);
		}
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and the data
	 * callback posts here instead of touching views. What codes: 1 today's text, 2 air quality, 3
	 * redraw the chart from the stored forecast, 5 no data for the city, 0 nothing to show.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 今日天气的文本信息
				LogUtil.e("json", "LOADTODAYWEATHEROK");
				WeatherInfo wInfo = (WeatherInfo) msg.obj;
				tv_current_temp.setText(wInfo.getTemperature() + "°");
				tv_wind_desc.setText(wInfo.getWeatherText() + "  " + "湿度   "
						+ wInfo.getHumidity());
				break;
			case 2: // 空气质量
				Pm25 pm25 = (Pm25) msg.obj;
				int aqi = pm25.getAqi();
				refreshApi(aqi + "");
				break;

			case 3: //更新折线图
				if(titles != null && titles.size() > 0){
					// The message's own list is ignored; the chart is re-read from the SixDay row
					// the callback wrote just before posting.
					initLine(titles.get(index));
				}
				break;
			case 5: //没有天气数据
				ToastUtil.showToast(mContext, "该城市暂无数据", 1000);
				break;
			case 0:
				break;
			}

			// 天气刷新结束回调
			xsv_RefreshWeather.onPullDownRefreshComplete(); //此处结束刷新	
			xsv_RefreshWeather.setIsReadyForPull(true); //设置启用刷新
			isLoadWeatherSucceed = false;
			
			if (listViews != null) {
				// The modulo only guards the index; listViews is non-empty once initView has
				// returned.
				View curView = listViews.get(viewpager.getCurrentItem()
						% listViews.size());
				curView.scrollTo(0, 0);
			}
		}
	};
	
	
	/**
	 * Finds the city's area code, loads the cached SixDay row by that code, decodes its base64
	 * payload back to a FutureWeather list and hands it to drawLine. An empty name, unknown city,
	 * missing row or null decode result leaves the chart as it is.
	 */
	public void initLine(String cityName){
			if(!StringUtil.isEmpty(cityName) && mContext != null){
				IpArea ipArea = new DBHelper(mContext).queryId(cityName, mContext);
				if(ipArea != null){
					SixDay preSixDay = sixDayDao.queryFirst("[C] = ?", new String[]{String.valueOf(ipArea.getAreaCode())});
					if(preSixDay != null){
						 String base64 = preSixDay.getObj();
						 SPUtil spUtil = new SPUtil();
						 List<FutureWeather> preFutureWeathers = (List<FutureWeather>) spUtil.getObjectFromBase64(base64);
						 if(preFutureWeathers != null){
							 LogUtil.e("json", "cityName  :"+cityName+"    size-->"+preFutureWeathers.size());
							 drawLine(preFutureWeathers);
						 }else{
							 LogUtil.e("json", "cityName  :"+cityName+"    preFutureWeathers--> null");
						 }
					}
				}
			}
	}
	
	/**
	 * Highlights dot selectItems and resets the rest; an index outside the array highlights none.
	 */
	private void setPointImageBackground(int selectItems){
		for (int i = 0; i < pointViews.length; i++) {
			if (i == selectItems) {
				pointViews[i].setBackgroundResource(R.drawable.banner_point_sel);
			} else {
				pointViews[i].setBackgroundResource(R.drawable.banner_point_bg);
			}
		}
	}
	
	/**
	 * Fills the current page from stored data without waiting for the network: the chart on a pool
	 * thread, weekday and date labels, the last saved temperature and description, and the
	 * last-updated time.
	 */
	private void setDate() {
		// 今天的日期
		if(index >= 0 & index < titles.size()){
			// initLine reads the database off the main thread; drawLine moves the drawing back
			// onto it.
			AppContext.cachedThreadPool.execute(new Runnable() {
				
				@Override
				public void run() {
					initLine(titles.get(index));
				}
			});
			
			for (int i = 0; i < 6; i++) {
				int _m = 0;
				int _d = 0;
				_todayCalendar  = Calendar.getInstance();
				// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; on a Wednesday (4), i=0
				// gives 3 and i=4 gives 7%7 = 0, so names wrap through the week.
				int week_index = (todayCalendar.get(Calendar.DAY_OF_WEEK)+i-1)%7;
				if (i == 0) {
					weeks[i].setText("今天");
				} else {
					weeks[i].setText(DateUtil.getShortWeekName(week_index));
				}
				
				// Calendar.add carries month and year: from 30 January, i=3 gives 2 February,
				// shown as "2/02" because the month is 0-based and only the day is zero-padded.
				_todayCalendar.add(Calendar.DAY_OF_MONTH, i);
				int tmp = _todayCalendar.get(Calendar.DAY_OF_MONTH);
				if(tmp < 10){
					_d = tmp;
				}else{
					_d = tmp;
				}
				
				String s = "";
				if(_d < 10 ){
					s = "0"+_d;
				}else{
					s = _d+"";
				}
				_m = _todayCalendar.get(Calendar.MONTH);
				n_dates[i].setText((_m+1) + "/" + s); //日期
			}
			
			String curTempStr = "";
			String descStr = "";
			
			// Cached TodayWeather for the city; when absent, the temperature and description keep
			// whatever the page already shows.
			TodayWeather persistentTodayWeather = todayWeatherDao.queryFirst(" cityName = ?", new String[]{titles.get(index)});
			
			LogUtil.e("json",
					    "**************//*******************");
					if (persistentTodayWeather != null) {
						curTempStr = persistentTodayWeather.getCurTemp(); //温度
						LogUtil.e("json",
								"设置今天的老的天气" + curTempStr+"城市：-》"+persistentTodayWeather.getCityName());
						tv_current_temp.setText(curTempStr+"°");
						
						descStr = persistentTodayWeather.getDDesc();
						tv_wind_desc.setText(descStr);
						
						String aqiStr = persistentTodayWeather.getAqi();
						// Only an empty stored AQI is drawn here, as 0, which lands in the 优 band;
						// other values wait for message 2.
						if("".equals(aqiStr)){
							refreshApi("0");
						}
					}  
			
				// The pull header's last-updated label shows the refresh time stored with the
				// city's SixDay row.
				IpArea ipArea = new DBHelper(mContext).queryId(titles.get(index), mContext);
				if(ipArea != null){
					SixDay firstDay = sixDayDao.queryFirst("[C] = ?", new String[]{String.valueOf(ipArea.getAreaCode())});
					if(firstDay != null){
						long dLong = firstDay.getRefTiem();
						Date date = new Date(dLong);
						String resultStr = simpleDateFormat.format(date);
						xsv_RefreshWeather.setLastUpdatedLabel(resultStr);
					}
				}
		}
	}

	private void initListener() {
		viewpager.setOnPageChangeListener(this);
		lay_back.setOnClickListener(this);
		iv_citylist.setOnClickListener(this);
	}

	/**
	 * The adapter gets every page; setCurrentItem moves the pager to index and the first network
	 * load starts for that city.
	 */
	private void initViewPager() {
		adapter = new WeatherPagerAdapter(listViews, WeatherNewActivity.this);
		viewpager.setAdapter(adapter);
		viewpager.setCurrentItem(index);
		String defaultCityNameStr = titles.get(index);
		initTodayWeather(defaultCityNameStr);
	}

	/**
	 * Re-points every shared widget field and the six-slot arrays at the given page, so later
	 * updates land only there.
	 */
	public void buildView(View view) {
		view.setTag(true);
		tv_current_temp = (TextView) view.findViewById(R.id.cur_temp);
		tv_wind_desc = (TextView) view.findViewById(R.id.desc);
		aqi_image = (ImageView) view.findViewById(R.id.aqi_image);
		tv_aqi = (TextView) view.findViewById(R.id.aqi);
		aqi_relative = (RelativeLayout) view.findViewById(R.id.aqi_relative);
		week_1 = (TextView) view.findViewById(R.id.week_1);
		weeks[0] = week_1;
		week_2 = (TextView) view.findViewById(R.id.week_2);
		weeks[1] = week_2;
		week_3 = (TextView) view.findViewById(R.id.week_3);
		weeks[2] = week_3;
		week_4 = (TextView) view.findViewById(R.id.week_4);
		weeks[3] = week_4;
		week_5 = (TextView) view.findViewById(R.id.week_5);
		weeks[4] = week_5;
		week_6 = (TextView) view.findViewById(R.id.week_6);
		weeks[5] = week_6;
		desc_1 = (TextView) view.findViewById(R.id.desc_1);
		descSix[0] = desc_1;
		desc_2 = (TextView) view.findViewById(R.id.desc_2);
		descSix[1] = desc_2;
		desc_3 = (TextView) view.findViewById(R.id.desc_3);
		descSix[2] = desc_3;
		desc_4 = (TextView) view.findViewById(R.id.desc_4);
		descSix[3] = desc_4;
		desc_5 = (TextView) view.findViewById(R.id.desc_5);
		descSix[4] = desc_5;
		desc_6 = (TextView) view.findViewById(R.id.desc_6);
		descSix[5] = desc_6;
		img_1 = (ImageView) view.findViewById(R.id.img_1);
		imgs[0] = img_1;
		img_2 = (ImageView) view.findViewById(R.id.img_2);
		imgs[1] = img_2;
		img_3 = (ImageView) view.findViewById(R.id.img_3);
		imgs[2] = img_3;
		img_4 = (ImageView) view.findViewById(R.id.img_4);
		imgs[3] = img_4;
		img_5 = (ImageView) view.findViewById(R.id.img_5);
		imgs[4] = img_5;
		img_6 = (ImageView) view.findViewById(R.id.img_6);
		imgs[5] = img_6;
		n_date_1 = (TextView) view.findViewById(R.id.n_date_1);
		n_dates[0] = n_date_1;
		n_date_2 = (TextView) view.findViewById(R.id.n_date_2);
		n_dates[1] = n_date_2;
		n_date_3 = (TextView) view.findViewById(R.id.n_date_3);
		n_dates[2] = n_date_3;
		n_date_4 = (TextView) view.findViewById(R.id.n_date_4);
		n_dates[3] = n_date_4;
		n_date_5 = (TextView) view.findViewById(R.id.n_date_5);
		n_dates[4] = n_date_5;
		n_date_6 = (TextView) view.findViewById(R.id.n_date_6);
		n_dates[5] = n_date_6;
		n_desc_1 = (TextView) view.findViewById(R.id.n_desc_1);
		n_descs[0] = n_desc_1;
		n_desc_2 = (TextView) view.findViewById(R.id.n_desc_2);
		n_descs[1] = n_desc_2;
		n_desc_3 = (TextView) view.findViewById(R.id.n_desc_3);
		n_descs[2] = n_desc_3;
		n_desc_4 = (TextView) view.findViewById(R.id.n_desc_4);
		n_descs[3] = n_desc_4;
		n_desc_5 = (TextView) view.findViewById(R.id.n_desc_5);
		n_descs[4] = n_desc_5;
		n_desc_6 = (TextView) view.findViewById(R.id.n_desc_6);
		n_descs[5] = n_desc_6;
		n_img_1 = (ImageView) view.findViewById(R.id.n_img_1);
		nImgs[0] = n_img_1;
		n_img_2 = (ImageView) view.findViewById(R.id.n_img_2);
		nImgs[1] = n_img_2;
		n_img_3 = (ImageView) view.findViewById(R.id.n_img_3);
		nImgs[2] = n_img_3;
		n_img_4 = (ImageView) view.findViewById(R.id.n_img_4);
		nImgs[3] = n_img_4;
		n_img_5 = (ImageView) view.findViewById(R.id.n_img_5);
		nImgs[4] = n_img_5;
		n_img_6 = (ImageView) view.findViewById(R.id.n_img_6);
		nImgs[5] = n_img_6;
		trend = (TrendView) view.findViewById(R.id.weather);
	}
	
	// 滑动状态改变时调用
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	// 滑动时调用
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Counts the swipe for statistics before switching page.
		groupPackStatis.buttonClickStatis(ModelButtonConstant.WEATHER_SLIWEATHER,mContext);
		// Order matters: index must change before buildView, and buildView must run before
		// setDate, initTodayWeather and setListener, since all of them write through the page's
		// fields.
		index = position;
		setPointImageBackground(position % titles.size());
		LogUtil.e("json", "->" + position);
			String cityNameStr = titles.get(index);
			tvTitle.setText(cityNameStr);
			
			buildView(listViews.get(index));
			setDate();
			initTodayWeather(cityNameStr);
			setListener();
	}
	/**
	 * aqi_relative is re-bound by buildView, so the click listener has to be set again for each
	 * newly bound page.
	 */
	private void setListener() {
		if(aqi_relative != null){
			aqi_relative.setOnClickListener(this);
		}
	}
	/**
	 * Loads one city's weather through the WeatherDataMgr singleton. The callback keeps cityName,
	 * so a load that finishes after a swipe still stores data under the city it was asked for,
	 * while the handler draws into whichever page is current.
	 */
	private void initTodayWeather(final String cityName) {
			if(!"".equals(cityName)){
			 LogUtil.e("json", "/*/"+cityName);
			wdm = WeatherDataMgr.getInstance(this.mContext);
			wdm.InitWeather();
			wdm.setUnion(TUtil.getUnionCode(this.mContext));
			IpArea ipArea;
			ipArea = new DBHelper(this.mContext).queryId(cityName,this.mContext);
			// The callback is attached before addCity hands over the city.
			wdm.attachAction(new WeatherDataMgr.WeatherDataAction() {
				@Override
				public void nodifyWeatherDataFinish(int nErrorCode) {
					// Error code 0 with a live manager and context takes the main path; anything
					// else falls to the GroupPack path below.
					if (nErrorCode == 0 && wdm != null && mContext != null) {
						WeatherDataMgr.WeatherDataEx wDataEx = wdm.getCityWeather(cityName);
						// Returns without posting, so the handler's refresh-ending step does not
						// run for this load.
						if (wDataEx == null) {
							return;
						}
						WeatherInfo weatherInfo = null;
						Pm25 pm25 = null;
						if (wDataEx.weatherPm != null) {
							weatherInfo = wDataEx.weatherPm.getWeatherInfo(); // 今日天气
							pm25 = wDataEx.weatherPm.getPm25(); // 空气质量 aqi
							
							if(wDataEx.weatherPm != null){
								LogUtil.e("json", "--------*******请求今天天气成功*********------");
									// Stored under the cityName captured by this callback, not
									// under the city of the current page.
									todayWeatherDao.saveOrUpdateTodayWeather(wDataEx.weatherPm,mContext, " cityName =?", new String[]{cityName});
							}
						}
					  
						// Today's info goes to preferences both alone and in the per-city map
						// before message 1 is posted.
						if (weatherInfo != null) {
							SPUtil.saveObjectExt(mContext, "pre_weather",
									weatherInfo);
							weathersMap.put(cityName, weatherInfo);
							SPUtil.saveObjectExt(mContext, "pre_weathers_map",
									weathersMap);
							Message message = new Message();
							message.what = 1;
							message.obj = weatherInfo;
							handler.sendMessage(message);
							isLoadWeatherSucceed = true;
						}else if(wDataEx.noData){
							isLoadWeatherSucceed = true;
							handler.sendEmptyMessage(5);
						}else{
							handler.sendEmptyMessage(0);
						}
								
						if (pm25 != null) {
							SPUtil.saveObjectExt(mContext, "pre_pm25", pm25);
							Message message = new Message();
							message.what = 2;
							message.obj = pm25;
							handler.sendMessage(message);
							isLoadWeatherSucceed = true;
						}

						// The raw six-day XML is parsed into a flat map keyed by field and day
						// number, such as Wind1..Wind6, Text1..Text6, Temp1..Temp6, Image1..Image6
						// and Image_n1..Image_n6.
						ArrayList<WeatherExtVo> weatherExtVos = new ArrayList<WeatherExtVo>();
						ModelConvert modelConvert = new ModelConvert(mContext);
						Map<String, String> sixDaysMap = new HashMap<String, String>();
						if (wDataEx != null) {
							if ((wDataEx.sixDayWeather.size() > 0) ) {
								sixDaysMap = XMLPullParserUtil.parseSixDays(wDataEx.sixDayWeather.get("sixDaysMap"));
							}
						}

						ArrayList<FutureWeather> futureWeathers = new ArrayList<FutureWeather>();
						if (sixDaysMap != null && sixDaysMap.size() > 0) {
							for (int i = 0; i < 6; i++) {
								WeatherExtVo wv = new WeatherExtVo();
								wv.setCityName(cityName);
								wv.setWeatherText(sixDaysMap.get("Wind" + (i + 1)) + " " + sixDaysMap.get("Text" + (i + 1)));
								String nDesc = sixDaysMap.get("Wind" + (i + 1));
								// Wind text longer than two characters is cut to two plus "...",
								// for example "东北风3级" becomes "东北...".
								if (nDesc != null && nDesc.length() > 2) {
									nDesc = nDesc.substring(0, 2) + "...";
								}
								wv.setnDesc(nDesc);

								String dDesc = sixDaysMap.get("Text" + (i + 1));
								// Day 1 prefers today's live text and icon over the forecast's
								// when today's info arrived.
								if(i == 0 && weatherInfo != null ){
									dDesc = weatherInfo.getWeatherText();
									wv.setWeatherImage(weatherInfo.getWeatherImage());
								}else{
									wv.setWeatherImage(sixDaysMap.get("Image" + (i + 1)));
								}
								if (dDesc != null && dDesc.length() > 2) {
									dDesc = dDesc.substring(0, 2) + "...";
								}
								wv.setdDesc(dDesc);

								wv.setTempDdayAndNigth(sixDaysMap.get("Temp" + (i + 1)));
								wv.setWeatherNImage(sixDaysMap.get("Image_n" + (i + 1)));
								String dntemp = sixDaysMap.get("Temp" + (i + 1));

								// A range such as "25℃~18℃" becomes "25~18" and splits into day 25
								// and night 18; a value without "~" leaves both temperatures
								// unset.
								if (dntemp != null) {
									dntemp = dntemp.replace("℃", "");
									String[] dn = dntemp.split("~");
									if (dn != null && dn.length > 1) {
										wv.setTempDay(dn[0]);
										wv.setTempNigth(dn[1]);
									}
								}
								// Same weekday formula as setDate, so the names line up with the
								// date labels.
								wv.setWeek_(DateUtil.getShortWeekName((todayCalendar.get(Calendar.DAY_OF_WEEK)+i-1)%7));
								wv.setId((i + 1));
								weatherExtVos.add(wv);
								FutureWeather futureWeather = modelConvert.weatherExtVo2FutureWeather(wv);
								futureWeathers.add(futureWeather);
							}
							
							// The serialized forecast is stored per area code: a new row stamped
							// with the current time when none exists, skipped if serialization
							// gave an empty string; otherwise the existing row's payload is
							// updated.
							IpArea ipArea = new DBHelper(mContext).queryId(cityName, mContext);
							if(ipArea != null){
								String[] args = new String[]{String.valueOf(ipArea.getAreaCode())};
								SixDay tmpDay = sixDayDao.queryFirst("[C] = ?", args);
								String infoStr = SPUtil.getObjBase64Str(futureWeathers);
								if(tmpDay == null){
									if(StringUtils.isEmpty(infoStr) == false){
										SixDay sixDay = new SixDay();
										sixDay.setCityCode(ipArea.getAreaCode());
										sixDay.setRefTiem(System.currentTimeMillis());
										sixDay.setObj(infoStr);
										boolean flag = sixDayDao.insert(sixDay);
										LogUtil.e("json", "base64插入成功---------"+flag);
									 }else{
										 LogUtil.e("json", "base64插入失败---------");
									 }
								  }else{
									 boolean flag = sixDayDao.update(ipArea.getAreaCode(), infoStr);
									 LogUtil.e("json", "base64跟新成功---------"+flag);
								  }
								}
							 
							SPUtil.saveObjectExt(mContext,"req_six_day_weather",weatherExtVos);
							// The list is six long here whenever the map was non-empty, since the
							// loop above always adds six entries.
							if (weatherExtVos != null && weatherExtVos.size() == 6) {
								Message message = new Message();
								message.obj = weatherExtVos;
								message.what = 3; //6天气的折线图
								handler.sendMessage(message);
								isLoadWeatherSucceed = true;
							}
						}
						}else{
							// Fallback when the manager reports an error: fetches today's weather
							// directly and stores it but posts nothing, so the page only shows it
							// the next time setDate reads the database.
							GroupPack groupPack = new GroupPack(mContext);
							WeatherPm pm = groupPack.CWeatherPm(mContext, cityName);
							if(pm != null){
								todayWeatherDao.saveOrUpdateTodayWeather(pm,mContext, " cityName =?", new String[]{cityName});
								if(pm.getWeatherInfo() != null){
									LogUtil.e("json", "--------*******第二种方式请求今天天气成功*********------");
								}else{
									LogUtil.e("json", "--------*******第二种方式请求今天天气失败*********------");
								}
							}
						}
						LogUtil.i("weather refresh", "-------------------更新天气数据 默认 2-----------------------");
						// Guarantees at least one message, so the pull header closes even when
						// nothing was shown.
						if(!isLoadWeatherSucceed){
							handler.sendEmptyMessage(0);
						}
				}
			});
			wdm.addCity(ipArea);
			}
	}

	/**
	 * Fills the six forecast columns and the trend chart, posted to the UI thread because initLine
	 * may call it from a pool thread. Needs at least six entries; fewer shows "无", the empty icon
	 * and a flat 0 over -1 chart.
	 */
	public void drawLine(final List<FutureWeather> futureWeathers) {
		
		// 在UI线程中更新界面
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				trend.setWidthHeight(screenWidth, screenHeight);

				List<Integer> maxlist = new ArrayList<Integer>();
				List<Integer> minlist = new ArrayList<Integer>();
				if (futureWeathers != null && futureWeathers.size() >= 6) {
					for (int i = 0; i < 6; i++) {
						FutureWeather futureWeather = futureWeathers.get(i);
						int nDay = 0;
						int nNigth = 0;
						// An empty temperature counts as 0; a non-numeric one throws
						// NumberFormatException.
						if (!StringUtil.isEmpty(futureWeather.getDayTemp())) {
							nDay = Integer.parseInt(futureWeather.getDayTemp());
						}
						if (!StringUtil
								.isEmpty(futureWeather.getNigthTemp())) {
							nNigth = Integer.parseInt(futureWeather
									.getNigthTemp());
						}

						// High and low are taken per day, so a swapped pair still plots high above
						// low: day 18 and night 25 give 25 and 18.
						maxlist.add(Math.max(nDay, nNigth));
						minlist.add(Math.min(nDay, nNigth));
						descSix[i].setText(futureWeather.getDDesc()+"");
						n_descs[i].setText(futureWeather.getNDesc()+"");
						imgs[i].setBackgroundResource(WeatherUtil.getWeatherIcon(futureWeather.getDIcon(), mContext));
						nImgs[i].setBackgroundResource(WeatherUtil.getWeatherIcon(futureWeather.getNIcon(), mContext));
					}
				} else {
					for (int i = 0; i < 6; i++) {
						maxlist.add(0);
						minlist.add(-1);
						descSix[i].setText("无");
						n_descs[i].setText("无");
						imgs[i].setBackgroundResource(R.drawable.weather_none);
						nImgs[i].setBackgroundResource(R.drawable.weather_none);
					}
				}
				trend.setTemperature(maxlist, minlist);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_back: // 返回
			finish();
			break;
		case R.id.aqi_relative:
			Intent intent = new Intent(this, WeatherDetailActivity.class);
			
			Bundle bundle = new Bundle();
			// titles is built as an ArrayList in initView, so this cast holds.
			bundle.putStringArrayList("city_title", (ArrayList<String>) titles);
			bundle.putInt("city_page", index);
			intent.putExtras(bundle);
			
			startActivity(intent);
			break;
		case R.id.iv_citylist:
			groupPackStatis.buttonClickStatis(ModelButtonConstant.WEATHER_ADD,mContext);
			// This screen closes behind the city list, so a later visit builds a new instance that
			// re-reads select_city.
			startActivity(new Intent(this, CityListActivity.class));
			finish();
			break;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mMouseDownY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float flag = event.getY() - mMouseDownY;
			if (flag > 0 && listViews != null) {
				for (View view : listViews) {
					view.scrollTo(0, 0);
				}
			}
			
			float currentMouseY = event.getY();
			if(currentMouseY - mMouseDownY > 50){
				xsv_RefreshWeather.setIsReadyForPull(false);
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ViewPager> refreshView) {
		groupPackStatis.buttonClickStatis(ModelButtonConstant.WEATHER_REFRESH,mContext);
		LogUtil.e("json", "刷新数据。。。。。。。。。。。。。。。。。。。。。。。。。");
		if(titles != null && titles.size() > 0){
			initTodayWeather(titles.get(index));
		}
	}

	// 上拉刷新
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ViewPager> refreshView) {

	}

}
