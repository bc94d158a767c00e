/*
 * Shows one air-quality detail page per city in a swipeable pager with pull-down refresh. onCreate
 * reads the city names and the starting page from the intent, builds the pages, the dot indicators
 * and the listeners, then starts a background fetch. The fetch thread asks GroupPack for each
 * city's JSON, parses it into the shared Weather24Data singleton and posts message 0 with the page
 * number. The handler then fills that page's header, 24-hour trend and station list on the UI
 * thread. A pull-down refresh fetches only the visible page and then posts message 1 to collapse
 * the refresh header.
 */
package com.nornenix.lifecalendar.activity.weather.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AddExitActivity;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.adapter.weather.WeatherPagerAdapter;
import com.nornenix.lifecalendar.net.connection.GroupPack;
import com.nornenix.lifecalendar.util.Configure;
import com.nornenix.lifecalendar.view.weather.MyViewPager;
import com.nornenix.lifecalendar.view.xlist.PullToRefreshBase;
import com.nornenix.lifecalendar.view.xlist.XWeatherRefreshPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WeatherDetailActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener,
		PullToRefreshBase.OnRefreshListener<MyViewPager> {

	/**
	 * One inflated page per city, in city_title order, so index i here, in main_pollutel_linear
	 * and in mDetailViewPagerView all refer to the same city.
	 */
	private List<View> listViews; // Tab页面列表
	private WeatherPagerAdapter adapter;
	private LinearLayout lay_back;
	private TextView title;// 标题
	/**
	 * Currently shown page. It starts from the "city_page" extra and is updated by changeDot, and
	 * pull-down refresh fetches this page.
	 */
	private int index;
	private ViewPager viewpager;
	private ArrayList<String> city_title;

	private XWeatherRefreshPager xsv_RefreshWeather;
	/**
	 * Set to true in onDestroy. The fetch thread checks it after each network call and stops
	 * before parsing or posting.
	 */
	private boolean in_current_Activity;
	private Weather24Data mWeather24DataPara;
	private LayoutInflater layoutInflater;
	private List<LinearLayout> main_pollutel_linear;
	/**
	 * Number of cities. It stays 0 when no list is passed, in which case no pages or dots are
	 * built.
	 */
	private int titeSize;
	private Context context;
	private ViewGroup pointGroup;
	private ImageView[] pointViews;
	private List<DetailViewPagerView> mDetailViewPagerView;
	/**
	 * Created while the activity is constructed, so messages from the fetch thread are handled on
	 * the main thread where views may be touched. what 0 means the data for page arg1 is stored;
	 * what 1 means a pull-down refresh finished.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 0:
				refreshViewPager(msg.arg1);
				break;
			case 1:

				// Collapse the header first, then allow a new pull.
				xsv_RefreshWeather.onPullDownRefreshComplete();
				xsv_RefreshWeather.setIsReadyForPull(true);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	private ImageView iv_share;

	/**
	 * Caches the views of one page so each refresh avoids repeated findViewById calls; one
	 * instance per city is built in initView.
	 */
	private class DetailViewPagerView {
		public TextView aqi_text;
		public ImageView aqi_img;
		public TextView rank_data;
		public TextView activity_suggest;
		public View topLine;
		public View middleLine;
		public View bottomLine;
		public TextView poly_back_data1;
		public TextView poly_back_data2;
		public TextView poly_back_data3;

		public TrendView mTrendView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_detail);
		Intent mIntent = getIntent();
		Bundle data = mIntent.getExtras();
		if (data != null) {
			city_title = data.getStringArrayList("city_title");
			if (city_title != null) {
				titeSize = city_title.size();
			}
			// getInt falls back to 0 when the key is absent.
			index = data.getInt("city_page");
		}
		// 把Activity添加到Exit里，便于关闭
		AddExitActivity.addActivity(this);
		context = this;
		layoutInflater = LayoutInflater.from(this);
		this.mWeather24DataPara = Weather24Data.getInstance();

		this.main_pollutel_linear = new ArrayList<LinearLayout>();
		this.mDetailViewPagerView = new ArrayList<DetailViewPagerView>();

		// Order matters: views must be found before initView configures them, and initView must
		// fill listViews before initViewPager hands them to the adapter.
		findViewById();
		initView();
		initViewPager();
		initPoint();
		initListener();
		refreshtime();
		// Starts at page 0 in first-open mode, so every city is loaded one after another.
		new getWeatherData(0, true).start();

	}

	private void findViewById() {
		lay_back = (LinearLayout) findViewById(R.id.lay_back);
		xsv_RefreshWeather = (XWeatherRefreshPager) findViewById(R.id.xsv_RefreshWeather);
		pointGroup = (ViewGroup) findViewById(R.id.pointGroup);

		viewpager = xsv_RefreshWeather.getRefreshableView();

		title = (TextView) findViewById(R.id.title);
		iv_share = (ImageView) findViewById(R.id.iv_share);
	}

	/**
	 * Draws the 24-hour trend and its three axis labels: max, midpoint and min. For example, max
	 * 181 and min 40 give (141/2)+40 = 110, because the division truncates. Nothing happens when
	 * no data is stored or the list is empty.
	 */
	private void setAqi(int page) {

		Weather24Data.Main_data tMain_data = mWeather24DataPara.get_main_data(page);
		if (tMain_data != null) {
			if (tMain_data.aqi24h.size() > 0) {
				DetailViewPagerView tDetailViewPagerView = this.mDetailViewPagerView
						.get(page);
				tDetailViewPagerView.mTrendView
						.setAqi24H(tMain_data.aqi24h);
				tDetailViewPagerView.mTrendView
						.setAqiLineView(tDetailViewPagerView.topLine,
								tDetailViewPagerView.middleLine,
								tDetailViewPagerView.bottomLine);
				int max = tDetailViewPagerView.mTrendView.max_24();
				int min = tDetailViewPagerView.mTrendView.min_24();
				tDetailViewPagerView.poly_back_data1
						.setText(Integer.toString(max));
				tDetailViewPagerView.poly_back_data2
						.setText(Integer.toString(((max - min) / 2) + min));
				tDetailViewPagerView.poly_back_data3
						.setText(Integer.toString(min));
			}
		}
	}

	/**
	 * Rebuilds the station rows for a page. removeAllViews runs first so that a repeated refresh
	 * replaces rows instead of appending duplicates.
	 */
	private void setLinearData(LinearLayout linear, int page) {
		Weather24Data.Main_data tMain_data = mWeather24DataPara.get_main_data(page);
		if (tMain_data != null) {
			linear.removeAllViews();
			if (tMain_data.stations.size() > 0) {
				// 构建数据:
				for (int i = 0; i < tMain_data.stations.size(); i++) {
					Weather24Data.Stations tStations = tMain_data.stations.get(i);// 取出数据对象

					View view = layoutInflater.inflate(
							R.layout.weather_detail_list_item, null);
					TextView address = (TextView) view
							.findViewById(R.id.address);
					address.setText(tStations.name);

					TextView pollute_data = (TextView) view
							.findViewById(R.id.pollute_data);
					pollute_data.setText(tStations.aqi);

					ImageView pollute_range_image = (ImageView) view
							.findViewById(R.id.pollute_range_image);
					// The quality text picks the badge; an unmatched grade yields 0, which clears
					// the background.
					pollute_range_image.setBackgroundResource(getRangeImagetextId(tStations.qual));
					TextView pollute_name = (TextView) view
							.findViewById(R.id.pollute_name);
					// An empty primary pollutant is shown as "--".
					if (tStations.pripoll.length() > 0) {
						pollute_name.setText(tStations.pripoll);
					} else {
						pollute_name.setText("--");
					}

					linear.addView(view);

				}
			}
		}
	}

	void initView() {

		// Only pull-down refresh is enabled; pulling up and loading on scroll are off.
		xsv_RefreshWeather.setPullLoadEnabled(false);
		xsv_RefreshWeather.setScrollLoadEnabled(false);
		xsv_RefreshWeather.setPullRefreshEnabled(true);
		xsv_RefreshWeather.setOnRefreshListener(this);
		xsv_RefreshWeather.setIsReadyForPull(true);
		xsv_RefreshWeather.setAllHeaderRefreshTextColor(0xffffffff);
		xsv_RefreshWeather.setAllHeaderRefreshText("下拉刷新AQI指数", "松开刷新AQI指数",
				"正在刷新...", "刷新时间     ", null);
		// 载入数据

		listViews = new ArrayList<View>();
		List<ScrollView> viewPagerContentViews = new ArrayList<ScrollView>();
		// Builds one page per city. Each page's layout root is cast to ScrollView below, so the
		// layout must keep that root type.
		for (int i = 0; i < titeSize; i++) {
			// 新建页面
			View v = LayoutInflater.from(this).inflate(R.layout.weath_detail_ext,
					null);
			listViews.add(v);
			LinearLayout main_pollute_linear = (LinearLayout) v
					.findViewById(R.id.main_pollutel_linear);

			main_pollutel_linear.add(main_pollute_linear);
			DetailViewPagerView tDetailViewPagerView = new DetailViewPagerView();
			tDetailViewPagerView.aqi_text = (TextView) v
					.findViewById(R.id.aqi_text);
			tDetailViewPagerView.aqi_img = (ImageView) v
					.findViewById(R.id.aqi_img);
			tDetailViewPagerView.rank_data = (TextView) v
					.findViewById(R.id.rank_data);
			tDetailViewPagerView.activity_suggest = (TextView) v
					.findViewById(R.id.activity_suggest);

			tDetailViewPagerView.topLine = v.findViewById(R.id.poly_back_line2);
			tDetailViewPagerView.middleLine = v.findViewById(R.id.poly_back_line3);
			tDetailViewPagerView.bottomLine = v.findViewById(R.id.poly_back_line4);
			tDetailViewPagerView.poly_back_data1 = (TextView) v
					.findViewById(R.id.poly_back_data1);
			tDetailViewPagerView.poly_back_data2 = (TextView) v
					.findViewById(R.id.poly_back_data2);
			tDetailViewPagerView.poly_back_data3 = (TextView) v
					.findViewById(R.id.poly_back_data3);

			tDetailViewPagerView.mTrendView = (TrendView) v
					.findViewById(R.id.weather);
			mDetailViewPagerView.add(tDetailViewPagerView);
			viewPagerContentViews.add((ScrollView) v);
		}
		xsv_RefreshWeather.setViewPagerContentViews(viewPagerContentViews);

		// Guards against a starting page beyond the list of city names.
		if (city_title != null && city_title.size() > index) {
			title.setText(city_title.get(index));
		}
	}

	private void initViewPager() {
		adapter = new WeatherPagerAdapter(listViews, this);
		viewpager.setAdapter(adapter);
		viewpager.setCurrentItem(index);
	}

	private void initListener() {
		viewpager.setOnPageChangeListener(this);
		lay_back.setOnClickListener(this);
		iv_share.setOnClickListener(this);
	}

	void initPoint() {
		// One dot per city, with the dot at index highlighted. The size is 8dp converted to
		// pixels, while the padding is given in raw pixels.
		pointViews = new ImageView[titeSize];
		pointGroup.removeAllViews();
		for (int i = 0; i < titeSize; i++) {
			ImageView imageView = new ImageView(this);
			int sizeImageView = Configure.dip2px(8);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(sizeImageView,
					sizeImageView));
			imageView.setPadding(20, 0, 20, 0);
			pointViews[i] = imageView;
			if (i == index) {
				pointViews[i].setBackgroundResource(R.drawable.banner_point_sel);
			} else {
				pointViews[i].setBackgroundResource(R.drawable.banner_point_bg);
			}
			pointGroup.addView(pointViews[i]);
		}
	}

	/**
	 * Wraps a worker thread. first=true fetches from page through the last city; first=false
	 * fetches only page and then posts message 1.
	 */
	public class getWeatherData {
		private int page;
		private boolean first;

		public getWeatherData(int mpage, boolean mfirst) {
			this.page = mpage;
			this.first = mfirst;// 判断是否是打开的时候刷数据。true是打开。false是下来刷新
		}

		private Thread mThread = new Thread() {
			public void run() {
				GroupPack mGroupPack = new GroupPack(context);
				// The body runs once even when first is false; it repeats only in first-open mode.
				do {
					if ((city_title != null) && (city_title.size() > page)) {
						String json = mGroupPack.CWeather24Houre(context,
								city_title.get(page));
						// Checked after the blocking network call, so a destroyed activity's pages
						// are not updated.
						if (in_current_Activity)
							break;
						// A null response skips the update, but page still advances, so the
						// remaining cities are tried.
						if (json != null) {
							Weather24Data.Main_data tMain_data = mWeather24DataPara
									.getWeatherJsonPara(json);// 转化json中需要的数据
																// 像如AQI...
							mWeather24DataPara.set_main_data(tMain_data, page);
							// With three cities in first-open mode, messages for pages 0, 1 and 2
							// arrive in that order.
							Message msg = new Message();
							msg.what = 0;
							msg.arg1 = page;// 用于传入作标识是处理ViewPager哪个item
							mHandler.sendMessage(msg);
						}
						page++;
					}
				} while ((first) && (city_title != null)
						&& (page < city_title.size()));

				// Only pull-down mode posts message 1; the handler ignores arg1.
				if (!first) {// 下拉刷新结束后通知收起刷新头
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = page;
					mHandler.sendMessage(msg);
				}
				first = false;
				super.run();
			}
		};

		public void start() {
			this.mThread.start();
		}
	}

	/**
	 * The first two grades must match exactly, while the others match on a substring, checked in
	 * this order; anything else returns 0.
	 */
	private int getRangeImagetextId(String range) {
		if (range.equals("优")) {
			return R.drawable.pmimg1;
		} else if (range.equals("良")) {
			return R.drawable.pmimg2;
		} else if (range.indexOf("轻度") > -1) {
			return R.drawable.pmimg3;
		} else if (range.indexOf("中度") > -1) {
			return R.drawable.pmimg4;
		} else if (range.indexOf("重度") > -1) {
			return R.drawable.pmimg5;
		} else if (range.indexOf("严重") > -1) {
			return R.drawable.pmimg6;
		}
		return 0;
	}

	/**
	 * The aqi string is parsed to an int that selects both the badge image and the advice text.
	 */
	private void setHeaderViewContext(int page) {
		// 设置主页相关数值
		Weather24Data.Main_data tMain_data = mWeather24DataPara.get_main_data(page);
		if (tMain_data != null) {
			if (tMain_data.aqi != null) {
				DetailViewPagerView tDetailViewPagerView = this.mDetailViewPagerView
						.get(page);
				tDetailViewPagerView.aqi_text.setText(tMain_data.aqi);
				int aqi = Integer.parseInt(tMain_data.aqi);
				tDetailViewPagerView.aqi_img
						.setBackgroundResource(getRangeImgId(aqi));
				tDetailViewPagerView.rank_data.setText(tMain_data.rank);
				tDetailViewPagerView.activity_suggest
						.setText(getWarningText(aqi));
			}
		}
	}

	/**
	 * Bands are ≤50, ≤100, ≤150, ≤200, ≤300 and ≤500; for example, aqi 120 gives pmimg3, and above
	 * 500 gives 0.
	 */
	private int getRangeImgId(int aqidata) {
		return aqidata <= 50 ? R.drawable.pmimg1 : aqidata <= 100 ? R.drawable.pmimg2
				: aqidata <= 150 ? R.drawable.pmimg3 : aqidata <= 200 ? R.drawable.pmimg4
						: aqidata <= 300 ? R.drawable.pmimg5 
								: aqidata <= 500 ? R.drawable.pmimg6:0;
	}

	/**
	 * Uses the same bands as getRangeImgId; the 201–300 and 301–500 bands share one text, and
	 * above 500 returns null.
	 */
	private String getWarningText(int aqidata) {
		return aqidata <= 50 ? "空气很好，可以外出活动，呼吸新鲜空气"
				: aqidata <= 100 ? "可以正常在户外活动，易敏感人群应减少外出"
						: aqidata <= 150 ? "敏感人群症状易加剧，应避免高强度户外锻炼，外出时做好防护措施"
								: aqidata <= 200 ? "应减少户外活动，外出时佩戴口罩，敏感人群应尽量避免外出"
										: aqidata <= 300 ? "应避免外出，敏感人群应留在室内，关好门窗"
												: aqidata <= 500 ? "应避免外出，敏感人群应留在室内，关好门窗"
														: null;
	}

	/**
	 * Runs on the main thread through message 0; page must be below titeSize because every
	 * per-page list is indexed by it.
	 */
	private void refreshViewPager(int page) {
		// 设置主页相关数值
		this.setHeaderViewContext(page);
		// 显示AQI 24H
		this.setAqi(page);
		LinearLayout mlinear = this.main_pollutel_linear.get(page);
		setLinearData(mlinear, page);

	}

	@Override
	protected void onDestroy() {
		// Read by any running fetch thread so it stops after its current request.
		in_current_Activity = true;
		super.onDestroy();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// position indexes city_title directly, matching the page order built in initView.
		title.setText(city_title.get(position));
		changeDot(position);
	}

	/**
	 * Also stores the selected page in index, so a later pull-down refresh targets the visible
	 * city.
	 */
	private void changeDot(int index) {
		for (int i = 0; i < titeSize; i++) {
			if (i == index) {
				pointViews[i].setBackgroundResource(R.drawable.banner_point_sel);
			} else {
				pointViews[i].setBackgroundResource(R.drawable.banner_point_bg);
			}
		}
		this.index = index;
	}

	private void refreshtime() {
		// 24-hour clock, for example 14:05, shown as the header's last-updated label.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm");
		String data = sDateFormat.format(new Date());

		xsv_RefreshWeather.setLastUpdatedLabel(data);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<MyViewPager> refreshView) {

		refreshtime();
		// false means fetch only the visible city, then collapse the header.
		new getWeatherData(index, false).start();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<MyViewPager> refreshView) {

	}

	@Override
	public void onClick(View v) {
		// Only the back area is handled here; it closes the activity.
		switch (v.getId()) {
		case R.id.lay_back:
			finish();
			break;

		default:
			break;
		}
	}

}
