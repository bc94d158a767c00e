/*
 * Shows cached weather for each saved city as a page in a swipeable pager, with a list underneath
 * showing the coming days' forecast for the page in view. Each onResume calls initView, which
 * reads two serialized maps from preferences and builds one page per city. When nothing is cached,
 * it opens UpdateCityActivity instead. Swiping to a page sets curCity and refills the list from
 * the cache. Pull-to-refresh fetches data for curCity on a worker thread and posts a result code
 * to the handler, which rebuilds the views on the main thread.
 */
package com.nornenix.lifecalendar.activity.weather.ext;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AddExitActivity;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.weather.UpdateCityActivity;
import com.nornenix.lifecalendar.adapter.MyPagerAdapter;
import com.nornenix.lifecalendar.adapter.WeatherExtAdapter;
import com.nornenix.lifecalendar.log.LogUtil;
import com.nornenix.lifecalendar.net.connection.GroupPack;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.WeatherUtil;
import com.nornenix.lifecalendar.util.xmlutil.WeatherInfo;
import com.nornenix.lifecalendar.util.xmlutil.WeatherPm;
import com.nornenix.lifecalendar.vo.ext.WeatherExtVo;
import com.nornenix.lifecalendar.widget.jazzyviewpager.JazzyViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

@SuppressLint("SimpleDateFormat")
public class WeatherExtActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
	private SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * Becomes true once a drag reaches the settling phase; at idle the scroll-state callback wraps
	 * only while it is still false.
	 */
	private boolean isScrolled = false; // 滑动状态
	private List<View> views;// 各城市今日天气的view集合
	private JazzyViewPager mViewPager; // viewpager
	private Animation fadeIn;
	/**
	 * Formatted once in onCreate into timeMsg, which is the date text shown on every city page.
	 */
	private SimpleDateFormat sdFormat = new SimpleDateFormat("E MM/dd");
	/**
	 * Captured in onCreate; its weekday is the base for the weekday names that getSixDayWeather
	 * computes.
	 */
	private Calendar todayCalendar;
	/**
	 * Keyed by city name; its key set decides both cityList and the pager pages, so a city missing
	 * here has no page.
	 */
	private HashMap<String, WeatherPm> todayMap;
	/**
	 * For each city, a flat string map whose keys carry a day suffix, such as Wind2, Text2, Temp2
	 * and Image2.
	 */
	private HashMap<String, HashMap<String, String>> sixDayWeatherMap;
	private ListView mListViewWeater;
	private ImageView save;
	private LinearLayout lay_back;
	/**
	 * Set by initView and onPageSelected, and read by the refresh worker thread to choose which
	 * city to fetch.
	 */
	private String curCity = ""; // 当前城市
	private WeatherExtAdapter weatherExtAdapter;
	private String timeMsg;
	private List<String> cityList; // 城市列表
	/**
	 * Stays null when the launching intent has no such extra; initView uses it only when curCity
	 * is not in the list.
	 */
	private String notification_city_name="";//通知栏传递过来的城市名称

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_ext_main);
		AddExitActivity.getInstance().addActivity(this);
		fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		todayCalendar = Calendar.getInstance();
		timeMsg = sdFormat.format(todayCalendar.getTime());
		notification_city_name= getIntent().getStringExtra("notification_city_name");
		LogUtil.e("json", "--通知栏传递过来的城市名称:"+notification_city_name);
		// Views must be looked up before initListener attaches listeners to them; the pages
		// themselves are built later, in onResume.
		findViewById();
		initListener();
	}

	private void findViewById() {
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_container);
		mListViewWeater = (ListView) findViewById(R.id.weater_list);
		mViewPager = (JazzyViewPager) findViewById(R.id.jazzy_pager);
		save = (ImageView) findViewById(R.id.save);
		lay_back = (LinearLayout) findViewById(R.id.lay_back);
	}

	@Override
	protected void onResume() {
		LogUtil.e("json", "******onResume");
		// Rereading the preferences on every resume picks up cache changes made while the activity
		// was not in front.
		initView();
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override  
    protected void onPause() {  
        super.onPause();  
        MobclickAgent.onPause(this);  
    }  

	private void initView() {
		// 读取缓存的天气数据
		todayMap = (HashMap<String, WeatherPm>) SPUtil.readObjectExt(this,
				"w_today_map");
		sixDayWeatherMap = (HashMap<String, HashMap<String, String>>) SPUtil
				.readObjectExt(this, "w_sixDay_map");
		// New lists on each call, so repeated calls from onResume or the handler replace the pages
		// instead of adding to them.
		views = new ArrayList<View>();
		cityList = new ArrayList<String>();
		if (null != todayMap && todayMap.size() > 0) {
			LogUtil.e("json", "todayMap->" + todayMap.size());
			// 把城市名字写入城市列表中
			for (Entry<String, WeatherPm> en : todayMap.entrySet()) {
				LogUtil.e("json", en.getKey());
				cityList.add(en.getKey());
			}
			// 输出6天天气图数据
			if (null != sixDayWeatherMap && sixDayWeatherMap.size() > 0) {
				LogUtil.e("json", "sixDayWeatherMap->" + sixDayWeatherMap.size());
				for (Entry<String, HashMap<String, String>> en : sixDayWeatherMap
						.entrySet()) {

					LogUtil.e("json", en.getKey() + "---" + en.getValue());
					LogUtil.e("json","--------------------------------------------");
				}
			} else {
				LogUtil.e("json", "sixDayWeatherMap->null");
			}
			// 初始默认设置第一条天气
			if (null != cityList && cityList.size() > 0) {
				// The first city's forecast seeds the list; getSixDayWeather can return null here
				// when that city has no forecast entry.
				List<WeatherExtVo> sixDayWeatherList = getSixDayWeather(cityList.get(0));
				weatherExtAdapter = new WeatherExtAdapter(this,
						sixDayWeatherList);
				mListViewWeater.setAdapter(weatherExtAdapter);
			}
			// 填充view
			if (null != todayMap && todayMap.size() > 0) {
				for (Entry<String, WeatherPm> en : todayMap.entrySet()) {
					LogUtil.e("json", en.getKey() + "-->" + en.getValue());
					// 每个城市一个view
					View view = View.inflate(this,
							R.layout.viewpager_today_info, null);
					// 今天的日期
					TextView todayTime = (TextView) view
							.findViewById(R.id.today_time);
					todayTime.setText(timeMsg);

					// 城市名称
					TextView w_cityname = (TextView) view
							.findViewById(R.id.w_cityname);
					w_cityname.setText(en.getKey());

					// 当前温度
					WeatherInfo curWeatherInfo = en.getValue().getWeatherInfo();
					String w_curTempStr = curWeatherInfo.getTemperature() + "";
					TextView wCurTemp = (TextView) view
							.findViewById(R.id.w_cur_temp);
					wCurTemp.setText(w_curTempStr + "℃");

					// 当前天气图标
					ImageView w_icon = (ImageView) view
							.findViewById(R.id.w_icon);
					int w_icon_id = WeatherUtil.getWeatherImageView(curWeatherInfo.getWeatherImage());
					w_icon.setBackgroundResource(w_icon_id);

					// 当前天气描述
					TextView w_desc = (TextView) view.findViewById(R.id.w_desc);
					w_desc.setText(curWeatherInfo.getWeatherText());

					// 当天最小温度
					int tempL = Math.min(curWeatherInfo.getTempNigth(),
							curWeatherInfo.getTempDay());
					TextView w_templ = (TextView) view
							.findViewById(R.id.w_templ);
					w_templ.setText(tempL + "℃");

					// 当天最高温度
					int tempH = Math.max(curWeatherInfo.getTempNigth(),
							curWeatherInfo.getTempDay());
					TextView w_tempH = (TextView) view
							.findViewById(R.id.w_temph);
					w_tempH.setText(tempH + "℃");
					views.add(view);
				}
			}
			// 设置viewpager
			if (null != views && views.size() > 0) {
				// 设置viewpage设置过渡效果样式
				mViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.CubeOut);
				mViewPager.setOffscreenPageLimit(1);
				mViewPager.setAdapter(new MyPagerAdapter(views, mViewPager));
				mViewPager.setPageMargin(3);
				// Stays on the current city if it is still listed; otherwise opens on the city passed
				// in from the notification, and an unknown name leaves the pager on its first page.
				int curItemIndex = cityList.indexOf(curCity);
				if(-1 == curItemIndex && !StringUtil.isEmpty(notification_city_name)){
					curItemIndex = cityList.indexOf(notification_city_name);
				}
				if(-1 != curItemIndex){
					mViewPager.setCurrentItem(curItemIndex); 
				}
				// Resyncs curCity with whatever page the pager now shows, so a city removed from
				// the cache no longer stays current.
				curCity = cityList.get(mViewPager.getCurrentItem());
			}
			mSwipeRefreshLayout.setColorScheme(R.color.comm_1, R.color.comm_2,
					R.color.list_bg, R.color.top_box2);
		} else {
			LogUtil.e("json", "todayMap->null");
			// With no cached cities, the city-update screen replaces this one, because the pager
			// would have no pages.
			startActivity(new Intent(this, UpdateCityActivity.class));
			finish();
		}
	}

	/**
	 * 根据城市名称获取6天的天气
	 */
	public List<WeatherExtVo> getSixDayWeather(String cityName) {
		if (null == cityName) {
			return null;
		}
		if (null != sixDayWeatherMap) {
			// 当前城市对应的6天天气数据
			HashMap<String, String> maps = sixDayWeatherMap.get(cityName);
			List<WeatherExtVo> list = new ArrayList<WeatherExtVo>();
			if (null != maps) {
				for (int i = 0; i < 6; i++) {
					if (i != 0) {
						WeatherExtVo wv = new WeatherExtVo();
						wv.setWeatherText(maps.get("Wind" + (i + 1)) + " "
								+ maps.get("Text" + (i + 1)));
						wv.setTempDdayAndNigth(maps.get("Temp" + (i + 1)));
						wv.setWeatherImage(maps.get("Image" + (i + 1)));
						int week_index = (todayCalendar.get(Calendar.DAY_OF_WEEK)+i-1)%7;
						wv.setWeek_(DateUtil.getShortWeekName(week_index));
						list.add(wv);
					}
				}
				return list;
			} else {
				clearMap(cityName);
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 监听事件
	 */
	private void initListener() {
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mViewPager.setOnPageChangeListener(this);
		save.setOnClickListener(this);
		lay_back.setOnClickListener(this);
	}

	@Override
	public void onRefresh() {
		if (TUtil.getNetType(this) == TUtil.NETWORK_NONE) {
			Toast.makeText(this, "没有网络~", Toast.LENGTH_SHORT).show();
			// Without a network the spinner is stopped at once and no request or handler message
			// is sent.
			mSwipeRefreshLayout.setRefreshing(false);
		} else {
			// 获取预存的上次更新时间
			long pre_long = SPUtil.getLong(this,
					"w_refresh_time", 0);
			LogUtil.e("json", "调用下拉刷新" + curCity + "城市的天气数据方法");
			// 距上次刷新超过90分钟才重新请求
			if (Math.abs(System.currentTimeMillis() - pre_long) > 90 * 60 * 1000
					&& !StringUtil.isNullOrEmpty(curCity)) {
				AppContext.cachedThreadPool.execute(new Runnable() {
					@Override
					public void run() {
						GroupPack gPack = new GroupPack(WeatherExtActivity.this);
						// 从网络获取当前城市今日天气
						WeatherPm wPm = gPack.CWeatherPm(
								WeatherExtActivity.this, curCity);
						// 从网络获取当前城市未来的多天天气
						Map<String, String> todayMap = gPack.CWeatherDays(
								WeatherExtActivity.this, curCity);
						if (null != wPm && null != todayMap) {
							// Each outcome is posted after 1000 ms; code 1 means success and code
							// 0 means failure.
							handler.sendEmptyMessageDelayed(1, 1000);
							LogUtil.e("json", "刷新" + curCity + "城市的天气数据成功");
						} else {
							handler.sendEmptyMessageDelayed(0, 1000);
						}
					}
				});
			} else {
				// Code -1 matches no case in the handler, so it only stops the spinner.
				handler.sendEmptyMessageDelayed(-1, 1000);
				LogUtil.e("json", "天气数据无需刷新");
			}
		}
	}

	/**
	 * Created on the main thread, so handleMessage can touch views. The refresh time is saved only
	 * on success, which lets a failed refresh be retried straight away.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(WeatherExtActivity.this, "刷新失败 ~ ",
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				initView();
				// 保存当前刷新时间
				SPUtil.putLong(WeatherExtActivity.this,
						"w_refresh_time",
						System.currentTimeMillis());
				//广播更新通知栏
				sendBroadcast(new Intent("update_notification_action"));
				LogUtil.e("json", "---**已经刷新");
				break;
			}
			// Reached for every code, so the spinner always stops when a message arrives.
			mSwipeRefreshLayout.setRefreshing(false);
		}
	};

	@Override
	public void onPageScrollStateChanged(int state) {
		switch (state) {
		// The wrap moves to the opposite end with setCurrentItem; with a single page, both ends
		// are page 0.
		case ViewPager.SCROLL_STATE_IDLE:
			if (mViewPager.getAdapter() != null) {
				// On reaching idle without a settle phase (DRAGGING without SETTLING), a drag at the last
				// page jumps to the first and a drag at the first jumps to the last, wrapping the
				// pager in both directions.
				if (mViewPager.getCurrentItem() == mViewPager.getAdapter()
						.getCount() - 1 && !isScrolled) {
					mViewPager.setmState(null);
					mViewPager.setCurrentItem(0);
				} else if (mViewPager.getCurrentItem() == 0 && !isScrolled) {
					mViewPager.setmState(null);
					mViewPager.setCurrentItem(mViewPager.getAdapter()
							.getCount() - 1);
				}
			}
			break;
		case ViewPager.SCROLL_STATE_DRAGGING:
			isScrolled = false;
			break;
		case ViewPager.SCROLL_STATE_SETTLING:
			isScrolled = true;
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The city name is read back from the page's own TextView, which relies on views being in
		// page order.
		TextView t_wcityname = (TextView) views.get(position).findViewById(
				R.id.w_cityname);
		LogUtil.e("json", "index->" + position + "-t_wcityname.getText()-->"
				+ t_wcityname.getText());
		// 显示动画效果
		mListViewWeater.startAnimation(fadeIn);
		String cityName = t_wcityname.getText().toString();
		// 当前选中的城市
		curCity = cityName;
		// 从缓存数据中获取当前城市的六天天气
		List<WeatherExtVo> new_sixDayWeatherList = getSixDayWeather(cityName);
		if (null != new_sixDayWeatherList) {
			for (WeatherExtVo wev : new_sixDayWeatherList) {
				LogUtil.e("json",
						"Week->" + wev.getWeek_() + "DdayAndNigth:"
								+ wev.getTempDdayAndNigth()
								+ "w_icon->" + wev.getWeatherImage());
			}
			// 更新listview
			weatherExtAdapter.appendAndClearList(new_sixDayWeatherList);
		} else {
			// With no forecast, the city is dropped from both caches, but its page and the
			// previous city's list rows stay until initView runs again.
			clearMap(cityName);
		}
	}
	/**
	 * 清除当前城市的天气缓存
	 * @param cityName
	 */
	public void clearMap(String cityName) {
		todayMap.remove(cityName);
		SPUtil.saveObjectExt(WeatherExtActivity.this, "w_today_map", todayMap);
		if (null != sixDayWeatherMap) {
			sixDayWeatherMap.remove(cityName);
			SPUtil.saveObjectExt(WeatherExtActivity.this,
					"w_sixDay_map", sixDayWeatherMap);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//城市列表
		case R.id.save:
			// Opens the city list; when it returns, onResume rebuilds the pages from the caches.
			Intent intent = new Intent(this, CityListActivity.class);
			startActivity(intent);
			break;
		case R.id.lay_back:
			//关闭当前Activity
			finish();
			break;
		}
	}

}
