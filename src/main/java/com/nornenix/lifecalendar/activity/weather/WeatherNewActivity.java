/*
 * Shows weather for each city the user has saved, one swipeable page per city, with pull-down
 * refresh. onCreate builds the pages from the saved city list and shows any data passed in the
 * intent or cached in a file. It then asks WeatherLoader for live/7-day data and for hourly/detail
 * data. Each loader callback stores its result in a field and posts a message code to the static
 * MyHandler, which ends the refresh and redraws through the update methods. The selected page is
 * tracked by index into titles and listViews, and buildView repoints the shared view fields at
 * that page. A broadcast receiver reloads on network or location changes and closes the screen on
 * request.
 */
package com.nornenix.lifecalendar.activity.weather;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.MainActivity;
import com.nornenix.lifecalendar.adapter.weather.WeatherPagerAdapter;
import com.nornenix.lifecalendar.constant.StaticValue;
import com.nornenix.lifecalendar.manager.AppManager;
import com.nornenix.lifecalendar.model.weatherNew.WeatherEverydayData;
import com.nornenix.lifecalendar.model.weatherNew.WeatherInfo;
import com.nornenix.lifecalendar.net.location.NetworkLocation;
import com.nornenix.lifecalendar.net.vo.IpArea;
import com.nornenix.lifecalendar.util.BitmapUtil;
import com.nornenix.lifecalendar.util.DBHelper;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.UmengUtil;
import com.nornenix.lifecalendar.util.WeatherUtil;
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;
import com.nornenix.lifecalendar.util.upgradestat.ModelButtonConstant;
import com.nornenix.lifecalendar.view.WeacherHomeScrollView;
import com.nornenix.lifecalendar.view.weather.MyViewPager;
import com.nornenix.lifecalendar.view.weather.WeatherBackgroundView;
import com.nornenix.lifecalendar.view.weather.WeatherItem24View;
import com.nornenix.lifecalendar.view.weather.WeatherItem7DaysDetailView;
import com.nornenix.lifecalendar.view.weather.WeatherItemAqiView;
import com.nornenix.lifecalendar.view.weather.WeatherItemLifeView;
import com.nornenix.lifecalendar.view.weather.WeatherMainHeadView;
import com.nornenix.lifecalendar.view.xlist.PullToRefreshBase;
import com.nornenix.lifecalendar.view.xlist.XWeatherRefreshPager;
import com.nornenix.riliframwork.utils.ScreenUtil;
import com.nornenix.riliframwork.utils.SpeechUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * The activity is its own listener for page changes, clicks, page scrolls and pull-to-refresh, so
 * all these callbacks share the fields below.
 */
public class WeatherNewActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener,WeacherHomeScrollView.OnScrollListener,
        PullToRefreshBase.OnRefreshListener<MyViewPager> {
    private Context mContext;
    /**
     * Holds one inflated page per entry in titles, in the same order, so a single index selects
     * both a city name and its page.
     */
    private List<View> listViews;// 需要设置PagerAdapter的View列表
    private WeacherHomeScrollView scrollView;

    private WeatherPagerAdapter adapter;
    /**
     * The page scroll view that last got ACTION_UP; the snap logic in ScrollStoped reads and
     * scrolls this view.
     */
    private WeacherHomeScrollView myScrollView;
    /**
     * The scrollY seen at the previous 5 ms poll; when it matches the current scrollY, scrolling
     * has stopped.
     */
    private int lastY = 0;
    /**
     * Screen height in pixels. It sizes each page's head view and gives the snap threshold height
     * / 5.
     */
    private int height;
    /**
     * Snap target for a page scroll, recomputed on every scroll event in onScrollListener.
     */
    private int scrollto;
    private int viewDefaultSize;// view默认大小
    private float mMouseDownY = 0;

    private MyViewPager viewpager;
    private LinearLayout mTopBackLL;
    private TextView mTopTitleTV;
    private ImageView[] mTopPointViews;
    private ViewGroup group;
    private ImageView mTopShareIV;
    private List<String> titles;//viewpager切换所有城市列表
    private WeatherBackgroundView mBackgroundView;

    /**
     * 注册一个网络监听广播
     */
    private NetBroadCast netBroadCast;

    /**
     * Must lie within titles before any titles.get(index); initView clamps it after every rebuild.
     */
    private int index = 0;//当前选择位置

    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm",
            Locale.CHINA);
    /**
     * Static, so each new instance's onCreate replaces it; onDestroy sets it to null, and every
     * sender checks for null first.
     */
    private static Handler mHandler;
    private int StatusBarHeight;
    private WeatherMainHeadView mMainHeadView;
    private GroupPackStatis groupPackStatis=new GroupPackStatis();
    private WeatherItem24View m24View;
    private WeatherItemAqiView mAqiView;
    private WeatherItemLifeView mLifeView;
    private WeatherItem7DaysDetailView m7DaysDetailView;
    private XWeatherRefreshPager xsv_RefreshWeather;
    /**
     * Hourly, air-quality and life-index data for the current city, drawn by
     * updateWeatherDataView.
     */
    private WeatherInfo weatherDataInfo=null;
    /**
     * Current conditions and the 7-day forecast for the current city, drawn by
     * updateWea7dDataView.
     */
    private WeatherInfo weather7dSkInfo=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The call order matters: findView creates viewpager, which initListener needs, and
        // initView fills titles, which both load methods read.
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.weather_new);
        height = ScreenUtil.getScreenHeight(mContext);
        StatusBarHeight = getStatusBarHeight();
        //使用弱引用Handler，防止Handler发送消息导致内存泄露
        mHandler = new MyHandler(this);
        findView();
        initListener();
        // Read before initView, so initView can override it with a matching notification city and
        // then clamp it.
        index = getIntent().getIntExtra("index", 0);
        initView();
        // Runs after initView, because it needs titles and the head view of the current page.
        loadFromFragmentWeaData();//读取上级页面传递的天气数据
        loadWeatherDataFromNet();//从网络获取天气详细数据

        //天气模块网络变化监听，定位完成监听
        netBroadCast = new NetBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.nornenix.lifecalendar.netchange");
        filter.addAction(StaticValue.WEATHER_LOCATE_ACTION);
        filter.addAction(StaticValue.WEATHER_LOCATE_ACTION_MANAGER);
        filter.addAction("android.action.widget.day.to.finish.weather");
        // Stays registered for the whole life of the activity; onDestroy unregisters it.
        registerReceiver(netBroadCast, filter);

    }

    private void loadFromFragmentWeaData(){
        // Draws the live/7-day data from the intent at once, so the page is filled before any
        // network reply.
        weather7dSkInfo= (WeatherInfo) getIntent().getSerializableExtra("mNewWeatherInfo");
        updateWea7dDataView();
        // Reads hourly/detail data from the file cache only for a named city (not one containing
        // "定位") and only when no detail data has been loaded yet.
        if ((index >= 0) && (titles != null) && (titles.size() > index)
                && !titles.get(index).contains("定位")&&weatherDataInfo==null){
            weatherDataInfo= WeatherLoader.getInstance().getServerWeatherForecastDataFromFile(mContext.getApplicationContext(),titles.get(index));
            updateWeatherDataView();
        }
    }

    public int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension by name; if no such resource exists,
        // the result stays 0.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    /**
     * 更新实况天气与7天预报
     */
    private void updateWea7dDataView(){
        // Draws only when live data, the head view and a valid index all exist; otherwise the
        // background falls back to setWeather(-1).
        if (weather7dSkInfo!=null&&weather7dSkInfo.getWeatherSkData()!=null&&mMainHeadView!=null
                &&titles!=null&&index>=0&&titles.size()>index){
            String weatherCode=weather7dSkInfo.getWeatherSkData().getWeathercode();
            mBackgroundView.setWeather(WeatherUtil.getWeatherBackgroundID(weatherCode));
            mMainHeadView.setData(weather7dSkInfo.getWeatherSkData());
            m7DaysDetailView.setDataList(weather7dSkInfo.getWea7dData());

            GregorianCalendar calendar = new GregorianCalendar();
            String amOrPm;
            // AM_PM is 0 for the morning half of the day in GregorianCalendar, which selects the
            // morning greeting; any other value selects the afternoon one.
            if (calendar.get(GregorianCalendar.AM_PM) == 0){
                amOrPm = "上午好";
            } else {
                amOrPm = "下午好";
            }

            if (weather7dSkInfo.getWea7dData()!=null&&weather7dSkInfo.getWea7dData().size()>0){
                //根据当天预报生成播报文字，并按地区编码缓存
                WeatherEverydayData weatherEverydayData=weather7dSkInfo.getWea7dData().get(0);
                // Builds the spoken text from day 0 of the forecast: greeting, weather, night
                // temperature, then day temperature, then wind direction and power.
                String weatherForecast=amOrPm+" , 今天白天到夜间  , "+weatherEverydayData.getWea()+"  ,温度,"+weatherEverydayData.getTemNInt()+"摄氏度到"
                        +weatherEverydayData.getTemDInt()+"摄氏度,"+weatherEverydayData.getWinD()+weatherEverydayData.getWinPowerD();
                DBHelper dbHelper = new DBHelper(mContext);
                // The text is cached under the area code turned into a string; if the city name is
                // not in the database, nothing is cached.
                IpArea ipArea = dbHelper.queryId(titles.get(index),mContext);
                if (ipArea!=null){
                WeatherLoader.getInstance().putForecastStrToMap(""+ipArea.getAreaCode(),weatherForecast);}
            }
        }else {
            mBackgroundView.setWeather(-1);
        }

    }

    /**
     * 更新天气预报信息（24小时、空气质量、生活指数）
     */
    private void updateWeatherDataView(){
        // Fills the detail views of the current page only when detail data exists and index is
        // below titles.size().
        if ((titles != null) && (titles.size() > index) && (weatherDataInfo!=null)){
            m24View.setDataList(weatherDataInfo.getWeatherSubTimeData());
            mAqiView.setDataList(weatherDataInfo.getLivezsData());
            mLifeView.setDataList(weatherDataInfo.getLivezsData());
        }
    }

    /**
     * 从网络请求数据
     */
    private void loadWeatherDataFromNet() {
        // With no network, code 1015 ends any running refresh and shows a network toast; no
        // request is made.
        if (TUtil.getNetType(mContext) == TUtil.NETWORK_NONE) {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(1015);
            }
            return;
        }
        //此处防止index返回-1，数组越界
        if (index != -1 && index < titles.size() && !titles.get(index).contains("定位")) {
            DBHelper dbHelper = new DBHelper(mContext);
            IpArea ipArea = dbHelper.queryId(titles.get(index),mContext);
            if (ipArea!=null && ipArea.getAreaName()!=null){
                // Live/7-day request: success stores the data and posts 1010 to redraw; failure
                // posts 1014.
                WeatherLoader.getInstance().getServerWea7dSkData(ipArea, mContext.getApplicationContext(), new WeatherCallback() {
                    @Override
                    public void success(WeatherInfo weatherInfo) {
                        weather7dSkInfo=weatherInfo;
                        if (mHandler!=null)
                            mHandler.sendEmptyMessage(1010);
                    }

                    @Override
                    public void fail() {
                        if (mHandler!=null)
                            mHandler.sendEmptyMessage(1014);
                    }
                });
                // Detail request: success stores the data and posts 1011; failure posts 1013. The
                // two replies may arrive in either order.
                WeatherLoader.getInstance().getServerWeatherData(ipArea, mContext.getApplicationContext(), new WeatherCallback() {
                    @Override
                    public void success(WeatherInfo weatherInfo) {
                        weatherDataInfo=weatherInfo;
                        if (mHandler!=null) {
                            mHandler.sendEmptyMessage(1011);
                        }
                    }

                    @Override
                    public void fail() {
                        if (mHandler!=null){
                            mHandler.sendEmptyMessage(1013);
                        }
                    }
                });
            }else if (mHandler!=null){
                mHandler.sendEmptyMessage(1012);
            }
        } else if(titles != null && titles.size() > index && titles.get(index).contains("定位")){
            NetworkLocation.getInstance(mContext).locationStart();
        } else if (mHandler != null){
            mHandler.sendEmptyMessage(1012);
        }
    }


    private void findView() {
        mTopBackLL = (LinearLayout) findViewById(R.id.weather_new_back_ll);
        mTopTitleTV = (TextView) findViewById(R.id.weather_new_title_iv);
        group = (ViewGroup) findViewById(R.id.pointGroup);
        mTopShareIV = (ImageView) findViewById(R.id.weather_new_share);
        xsv_RefreshWeather = (XWeatherRefreshPager) findViewById(R.id.xsv_RefreshWeather);
        viewpager= xsv_RefreshWeather.getRefreshableView();
        mBackgroundView = (WeatherBackgroundView) findViewById(R.id.weather_new_bg);
        // If decoding the full background image runs out of memory, the image is decoded again,
        // downsampled to the screen size.
        try{
            mBackgroundView.setBackgroundResource(R.drawable.weather_bj);
        }catch (OutOfMemoryError e){
            Bitmap mBitmap = BitmapUtil.decodeSampledBitmapFromResource(this.getResources(),R.drawable.weather_bj,ScreenUtil.screenWidth,ScreenUtil.screenHeight);
            mBackgroundView.setBackgroundDrawable(new BitmapDrawable(mBitmap));
        }
    }

    /**
     * 初始化View信息 判断定位与选择城市
     */
    private void initView() {
        // Only pull-down refresh is enabled; pull-up and scroll-to-load stay off.
        xsv_RefreshWeather.setPullLoadEnabled(false);
        xsv_RefreshWeather.setScrollLoadEnabled(false);
        xsv_RefreshWeather.setPullRefreshEnabled(true);
        xsv_RefreshWeather.setOnRefreshListener(this);
        xsv_RefreshWeather.setIsReadyForPull(true);
        xsv_RefreshWeather.setAllHeaderRefreshTextColor(Color.WHITE);
        xsv_RefreshWeather.setAllHeaderRefreshText("下拉刷新天气","松开刷新天气","正在刷新...",null,null);

        // initView also runs from onActivityResult and the locate broadcast, so both lists are
        // created anew and every page is rebuilt each time.
        listViews = new ArrayList<View>();
        //切换城市
        titles = new ArrayList<String>();
        // 读取保存的已选择的城市
        List<String> citys = (List<String>) SPUtil.readObjectExt(this,
                "select_city");

        if (citys != null) {
            int citySize = citys.size();
            // Walks backwards, so removing an empty name does not shift the entries still to be
            // checked.
            for (int i = citySize - 1; i >= 0; i--) {
                String city = citys.get(i);
                if (StringUtil.isEmpty(city)) {
                    citys.remove(i);
                }
            }

            titles.clear();

            // With no usable city, the city manager opens and this screen finishes; the same
            // happens when nothing is saved at all.
            if (citys.size() == 0) {
                Intent intent = new Intent(mContext, CityManagerActivity.class);
                startActivity(intent);
                this.finish();
            }else{
                titles.addAll(citys);
                if (titles.size() <= 0) {
                    ToastUtil.showToast(this, "请选择可用城市", 1000);
                    finish();
                }else{
                    String notification_city_name = getIntent().getStringExtra("notification_city_name");
                    // A city named in the intent overrides the index from the intent, when it
                    // matches a title exactly.
                    if (!(StringUtil.isNullOrEmpty(notification_city_name)) && (titles != null) && (titles.size() > 0)) {
                        for (int i = 0; i < titles.size(); i++) {
                            if (titles.get(i).equals(notification_city_name)) {
                                index = i;
                                break;
                            }

                        }
                    }
                    //防止index越界
                    if (index < 0) {
                        index = 0;
                    }
                    if (index>=titles.size()) {
                        index = titles.size() - 1;
                    }
                    final String cityNameStr = titles.get(index);

                    // 当前页的标题是城市名称
                    mTopTitleTV.setText(cityNameStr);
                    // 创建ViewPager内容的项列表
                    List<ScrollView> viewPagerContentViews = new ArrayList<ScrollView>();

                    // 创建ViewPager内容项
                    for (int i = 0; i < titles.size(); i++) {
                        // Sets each page's head height to the screen height minus the title
                        // dimension, minus 120 dp, minus the status bar. For example, 1920 − 144 −
                        // 360 − 72 = 1344 px at 3x density, so the head fills the first screen.
                        View v = LayoutInflater.from(this).inflate(R.layout.weath_ext_, null);
                        mMainHeadView = (WeatherMainHeadView) v.findViewById(R.id.weather_main_head_view);
                        viewDefaultSize = (int) mContext.getResources().getDimension(R.dimen.weather_title);
                        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) mMainHeadView.getLayoutParams();
                        layoutParams.height=height - viewDefaultSize - ScreenUtil.dip2px(120) - StatusBarHeight;
                        mMainHeadView.setLayoutParams(layoutParams);
                        listViews.add(v);
                        // initScrollViewListener reads the scrollView field, so the field must be
                        // assigned before that call. After the loop, the field holds the last
                        // page's scroll view.
                        scrollView=(WeacherHomeScrollView)v.findViewById(R.id.myscroll);
                        scrollView.setOnScrollListener(this);

                        initScrollViewListener();
                        viewPagerContentViews.add((ScrollView) v);
                    }
                    // 设置滑动界面的内容视图
                    xsv_RefreshWeather.setViewPagerContentViews(viewPagerContentViews);
                    if (index >= 0 && index < listViews.size()) {
                        // Repoints the shared view fields at the selected page, so the update
                        // methods draw into it.
                        buildView(listViews.get(index));
                    }
                    // 创建用于显示ViewPager内容页个数的指示点
                    initTopView();
                    // Keeps up to 3 pages on each side of the current one alive, so their inflated
                    // views are kept while swiping.
                    viewpager.setOffscreenPageLimit(3);
                    initViewPager();
                }

            }

        } else {
            Intent intent = new Intent(mContext, CityManagerActivity.class);
            startActivity(intent);
            this.finish();
        }

    }


    /**
     * 创建用于显示ViewPager内容页个数的指示点
     */
    private void initTopView() {
        // Makes one indicator dot per city and highlights the dot at index; the padding values are
        // in raw pixels.
        mTopPointViews = new ImageView[titles.size()];
        group.removeAllViews();

        for (int i = 0; i < titles.size(); i++) {
            ImageView imageView = new ImageView(this);
            int dip = ScreenUtil.dip2px(8);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(dip, dip));
            imageView.setPadding(20, 0, 20, 0);
            mTopPointViews[i] = imageView;

            if (i == index) {
                mTopPointViews[i]
                        .setBackgroundResource(R.drawable.banner_point_sel);
            } else {
                mTopPointViews[i].setBackgroundResource(R.drawable.banner_point_bg);
            }

            group.addView(mTopPointViews[i]);
        }
    }
    @Override
    public void onResume() {
        // Warns about a missing network each time the screen comes back to the front.
        if(TUtil.getNetType(this)==TUtil.NETWORK_NONE){
            ToastUtil.showToast(this,"网络异常",Toast.LENGTH_SHORT);
        }
        super.onResume();
    }
    /**
     * 设置选中点图片背景
     * @param selectItems 页面偏移位置
     */
    private void setPointImageBackground(int selectItems) {
        // Highlights only the dot at selectItems and resets all others.
        for (int i = 0; i < mTopPointViews.length; i++) {
            // 动态控制指示颜色的变化
            if (i == selectItems) {
                mTopPointViews[i].setBackgroundResource(R.drawable.banner_point_sel);
            } else {
                mTopPointViews[i].setBackgroundResource(R.drawable.banner_point_bg);
            }

        }
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        // Needs findView to have run first, because viewpager comes from the refresh pager.
        viewpager.setOnPageChangeListener(this);
        mTopBackLL.setOnClickListener(this);
        mTopShareIV.setOnClickListener(this);
        UmengUtil.setViewOnClick(mContext,mTopTitleTV,this);
    }

    /**
     * 设置ViewPager数据
     */
    private void initViewPager() {
        adapter = new WeatherPagerAdapter(listViews,this);
        viewpager.setAdapter(adapter);
        // Opens the pager on the clamped index chosen in initView.
        viewpager.setCurrentItem(index);
    }

    /**
     * 构造页面
     *
     * @param view 当前页的内容视图
     */
    public void buildView(View view) {
        // Marks the page as built. The view fields below are then reassigned to this page's
        // children, so later updates land on the page passed in.
        view.setTag(true);

        mMainHeadView = (WeatherMainHeadView) view.findViewById(R.id.weather_main_head_view);
        viewDefaultSize = (int) mContext.getResources().getDimension(R.dimen.weather_title);

        /**
         * 未来七天天气
         */
        m7DaysDetailView= (WeatherItem7DaysDetailView) view.findViewById(R.id.weather_item_7days_detail);

        /**
         * 24小时天气预报
         */
        m24View = (WeatherItem24View) view.findViewById(R.id.weather_item_24hours);
        m24View.setViewTag("view_weather_hoursview");
        // The click sends an analytics event named by the view's tag, then opens the 24-hour
        // detail screen. The observation data is attached only when it has been loaded.
        m24View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext,v.getTag().toString());
                Intent weather24Hourintent = new Intent();
                weather24Hourintent.setClass(mContext, Weather24HourDetailActivity.class);
                if (weatherDataInfo!=null && weatherDataInfo.getObserve24hData()!=null)
                    weather24Hourintent.putExtra("weatherData",weatherDataInfo.getObserve24hData());
                startActivity(weather24Hourintent);
            }
        });
        m24View.setViewPagerEnable(viewpager);

        //空气质量
        mAqiView = (WeatherItemAqiView) view.findViewById(R.id.weather_item_aqi);
        //提供生活指导
        mLifeView = (WeatherItemLifeView) view.findViewById(R.id.weather_item_life);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Stops speech on the head view of the page being left, before the field is moved to the
        // new page.
        if (mMainHeadView != null)
            mMainHeadView.stopVoice();
        //监控翻页操作
        groupPackStatis.buttonClickStatis(ModelButtonConstant.WEATHER_SLIWEATHER,mContext);
        index = position;
        // The modulo keeps the dot index below the number of dots.
        setPointImageBackground(position % titles.size());
        final String cityNameStr = titles.get(index);
        mTopTitleTV.setText(cityNameStr);
        buildView(listViews.get(index));
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
        // Asks the loader to cancel outstanding requests before requesting data for the newly
        // selected city.
        WeatherLoader.getInstance().cancelRequest();
        loadWeatherDataFromNet();
        MobclickAgent.onEvent(mContext, "viewpager_weather_city");
    }

    @Override
    public void onClick(View v) {
        // The back area finishes the screen. The title opens the city manager with request code
        // 111, and the result is handled in onActivityResult.
        switch (v.getId()) {
            case R.id.weather_new_back_ll:
                finish();
                break;
            case R.id.weather_new_title_iv:
                Intent intent = new Intent(this, CityManagerActivity.class);
                startActivityForResult(intent, 111);
                break;
            default:
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Takes the chosen index, or -1 when the extra is missing; initView later clamps -1 to 0.
        if (requestCode == 111 && data != null) {
            index = data.getIntExtra("index", -1);
        }
        // Rebuilds and reloads whenever any result comes back, even without data, since the saved
        // city list may have changed.
        initView();
        loadWeatherDataFromNet();

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mMouseDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                //下拉时将各页的滚动位置置为0
                if ((event.getY()-mMouseDownY)>0){
                    if (listViews!=null){
                        for (View view : listViews) {
                            view.scrollTo(0,0);
                        }
                    }
                }
                float currentMouseY = event.getY();
                // A drag of more than 50 px turns off pull readiness; the handler turns it back on
                // when a refresh ends.
                if (currentMouseY - mMouseDownY > 50) {
                    xsv_RefreshWeather.setIsReadyForPull(false);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<MyViewPager> refreshView) {
        //监控手动刷新操作
        groupPackStatis.buttonClickStatis(ModelButtonConstant.WEATHER_REFRESH,mContext);
        // Completion arrives later as a handler message, which calls onPullDownRefreshComplete.
        loadWeatherDataFromNet();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<MyViewPager> refreshView) {

    }

    @Override
    @SuppressLint("NewApi")
    public void onScrollListener(int scrollY) {

        //首页滚动时滑动标题背景和标题
        scrollto=mMainHeadView.getHeight()-viewDefaultSize*2-StatusBarHeight+ScreenUtil.dip2px(130);
        int bellowScroll=ScreenUtil.dip2px(100f);
        // The top fade starts after 100 dp of scrolling and grows by 1 per 5 px. For example, at
        // 3x density 100 dp is 300 px, so scrollY 400 gives alpha 20.
        if (scrollY>bellowScroll){
            mBackgroundView.setTopAlpha((scrollY-bellowScroll)/5);
        }else {
            mBackgroundView.setTopAlpha(0);
        }
    }



    /**
     * scrollview滚动状态监听初始化
     */
    public void initScrollViewListener() {
        // On finger lift, records the touched view and starts polling its scroll position every 5
        // ms (message 291). Returning false lets the scroll view still handle the touch itself.
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    myScrollView = (WeacherHomeScrollView) v;
                    if (mHandler!=null)
                    mHandler.sendEmptyMessageDelayed(291, 5);
                }
                return false;
            }
        });
    }


    public void ScrollStoped() {
        // A stop above height / 5 animates back to the top. A stop between height / 5 and scrollto
        // snaps to scrollto. Deeper stops stay where they are. For example, with height 1920 and
        // scrollto 900, stopping at 200 goes to 0 and stopping at 500 goes to 900.
        if (lastY < height / 5) {
            myScrollView.msmoothScrollTo(0, 0, scrollto, 600);
        }
        if (height / 5 <= lastY && lastY < scrollto) {
            myScrollView.msmoothScrollTo(0, scrollto, scrollto, 0);
        }
    }


    /**
     * Holds the activity only through a weak reference, and drops every message once the activity
     * is gone or finishing.
     */
    static class MyHandler extends Handler {
        private WeakReference<WeatherNewActivity> activityWRF;

        MyHandler(WeatherNewActivity activity) {
            activityWRF = new WeakReference<WeatherNewActivity>(activity);
        }

        @Override
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            if (activityWRF.get()==null || activityWRF.get().isFinishing()) return;
            switch (msg.what) {
                case 837:
                    SpeechUtil.stopSpeak();
                    break;
                //滚动停止
                case 291:
                    // Polling: equal positions mean scrolling has stopped, so the snap runs.
                    // Otherwise the current position is stored and another poll is queued 5 ms
                    // later, which stops once onDestroy clears mHandler.
                    if (activityWRF.get().lastY == activityWRF.get().myScrollView.getScrollY()) {
                        activityWRF.get().ScrollStoped();
                    } else {
                        if (mHandler != null) {
                            mHandler.sendEmptyMessageDelayed(291, 5);
                            activityWRF.get().lastY = activityWRF.get().myScrollView.getScrollY();
                        }
                    }
                    break;
                // Each network code ends the pull refresh and re-arms pulling before any redraw or
                // toast.
                case 1010:
                    activityWRF.get().xsv_RefreshWeather.onPullDownRefreshComplete();
                    activityWRF.get().xsv_RefreshWeather.setIsReadyForPull(true);
                    activityWRF.get().updateWea7dDataView();
                    break;
                case 1011:
                    activityWRF.get().xsv_RefreshWeather.onPullDownRefreshComplete();
                    activityWRF.get().xsv_RefreshWeather.setIsReadyForPull(true);
                    activityWRF.get().updateWeatherDataView();
                    break;
                case 1012:
                    activityWRF.get().xsv_RefreshWeather.onPullDownRefreshComplete();
                    activityWRF.get().xsv_RefreshWeather.setIsReadyForPull(true);
                    // Shows a failure toast only when no live data is on screen yet, so old data
                    // stays visible without a warning.
                    if (activityWRF.get().weather7dSkInfo == null || activityWRF.get().weather7dSkInfo.getWeatherSkData()==null)
                        ToastUtil.showToast(activityWRF.get(),"获取天气失败");
                    break;
                case 1013:
                    activityWRF.get().xsv_RefreshWeather.onPullDownRefreshComplete();
                    activityWRF.get().xsv_RefreshWeather.setIsReadyForPull(true);
                    ToastUtil.showToast(activityWRF.get(),"获取天气预报失败");
                    break;
                case 1014:
                    activityWRF.get().xsv_RefreshWeather.onPullDownRefreshComplete();
                    activityWRF.get().xsv_RefreshWeather.setIsReadyForPull(true);
                    // A failed live request resets the background just as updateWea7dDataView does
                    // when data is missing.
                    activityWRF.get().mBackgroundView.setWeather(-1);
                    ToastUtil.showToast(activityWRF.get(),"获取实时天气失败");
                    break;
                case 1015:
                    activityWRF.get().xsv_RefreshWeather.onPullDownRefreshComplete();
                    activityWRF.get().xsv_RefreshWeather.setIsReadyForPull(true);
                    ToastUtil.showToast(activityWRF.get(),"网络异常");
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * 网络状态广播,当网络状态变化
     */
    private class NetBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //当网络状态变化
            if (intent.getAction().equals("com.nornenix.lifecalendar.netchange")) {
                // When the network comes back, the header refresh is shown and both requests are
                // sent again.
                int netType = TUtil.getNetType(mContext);
                if (netType != TUtil.NETWORK_NONE) {
                    xsv_RefreshWeather.autoRefresh(ScreenUtil.dip2px(120));
                    loadWeatherDataFromNet();
                }
            }
            // 定位回调监听
            if (intent.getAction().equals(StaticValue.WEATHER_LOCATE_ACTION)) {
                // After location finishes, pages are rebuilt and data reloaded, so a located city
                // appears with its data.
                initView();
                loadWeatherDataFromNet();
            // 收到关闭天气页面的广播
            }else if(intent.getAction().equals("android.action.widget.day.to.finish.weather")){
                WeatherNewActivity.this.finish();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing and nulling the handler makes late loader callbacks skip posting, because each
        // of them checks for null first.
        if(mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
            mHandler=null;
        }
        if (netBroadCast!=null)
            unregisterReceiver(netBroadCast);
        WeatherLoader.getInstance().cancelRequest();
    }

    @Override
    public void onPause(){
        // Stops the head view's speech when the screen leaves the front.
        if (mMainHeadView!=null)
            mMainHeadView.stopVoice();
        super.onPause();
    }

    @Override
    public void finish() {
        // When AppManager reports no top activity, MainActivity is started before this screen
        // finishes.
        if (AppManager.getInstance().getTopActivity()==null){
            startActivity(new Intent(this,MainActivity.class));
        }
        super.finish();
    }
}
