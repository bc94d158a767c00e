/*
 * Shows the current weather, today's air index and a six-day forecast for the saved city. It first
 * fills the screen from values cached in preferences, then asks for fresh data. The current
 * weather comes back through a WeatherDataMgr callback and the six-day forecast through a pool
 * thread. Both post results to a main-thread Handler, which rewrites the views and redraws the
 * TrendView. Views must be found into the per-day arrays before any loading starts, because every
 * later step writes to them by day index 0 to 5.
 */
package com.nornenix.lifecalendar.activity.weather.ext;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AddExitActivity;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.weather.WeatherDataMgr;
import com.nornenix.lifecalendar.log.LogUtil;
import com.nornenix.lifecalendar.net.connection.GroupPack;
import com.nornenix.lifecalendar.net.vo.IpArea;
import com.nornenix.lifecalendar.util.DBHelper;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtils;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.WeatherUtil;
import com.nornenix.lifecalendar.util.xmlutil.Pm25;
import com.nornenix.lifecalendar.util.xmlutil.WeatherInfo;
import com.nornenix.lifecalendar.util.xmlutil.WeatherPm;
import com.nornenix.lifecalendar.vo.ext.WeatherExtVo;
import com.nornenix.lifecalendar.widget.achart.ext.TrendView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 未来6天天氣扩展视图界面
 */
public class Weather_Ext_Activity extends BaseActivity implements
		View.OnClickListener {
	
	//==============Field=====================
	/**对外Activity上下文*/
	private Context mContext;
	/**返回按钮布局*/
	private LinearLayout lay_back;
	/**保存ImageView*/
	private ImageView save;
	/**实时温度*/
	private TextView cur_temp;
	/**实时天气描述*/
	private TextView desc;
	/**空气指数*/
	private TextView tv_aqi;
	/**周几,共6天*/
	private TextView week_1,week_2,week_3,week_4,week_5,week_6,weeks[]=new TextView[6];
	/**6天的天气描述*/
	private TextView desc_1,desc_2,desc_3,desc_4,desc_5,desc_6,descSix[]=new TextView[6];
	/**6天的白天天气图*/
	private ImageView img_1,img_2,img_3,img_4,img_5,img_6,imgs[]=new ImageView[6];
	/**6天的日期,共6天*/
	private TextView n_date_1,n_date_2,n_date_3,n_date_4,n_date_5,n_date_6,n_dates[]=new TextView[6];
	/**6天的夜间天气描述*/
	private TextView n_desc_1,n_desc_2,n_desc_3,n_desc_4,n_desc_5,n_desc_6,n_descs[]=new TextView[6];
	/**6天的夜间天气图*/
	private ImageView n_img_1,n_img_2,n_img_3,n_img_4,n_img_5,n_img_6,nImgs[]=new ImageView[6];
	/**发布时间*/
	private TextView refresh_time;
	/**天气温度曲线视图*/
	private TrendView trend;
	/**屏幕宽*/
	private int screenWidth;
	/**屏幕高*/
	private int screenHeight;
	/**天数据上下文*/
	private WeatherDataMgr wdm;
	/**城市天气封装*/
	private LinkedHashMap<String, WeatherInfo> weathersMap;
	/**城市名称*/
	private String cityName="上海";
	/**系统日期封装*/
	private Calendar todayCalendar;
	/**临时日期*/
	private Calendar _todayCalendar;
	
	//==============Override=====================
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: findView fills the view fields and arrays, initView at once writes cached
		// data into them, and initListener needs lay_back and save to be non-null.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weath_ext_);
		
		AddExitActivity.addActivity(this);
		
		this.mContext=this;
		
		findView();
		initView();
		initListener();
	}
	@Override
	public void onResume() {
		super.onResume();
		// The analytics session is opened here and closed in onPause, so the two calls stay paired
		// over the activity's visible lifetime.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**用于线程间的通讯，实时刷新UI，初始化*/
	private Handler handler = new Handler() {
		@Override
		public void handleMessage( Message msg) {
			// Results from worker threads land here; what 1 carries a WeatherInfo, 2 a Pm25 and 3
			// a six-item forecast list. The empty message 0 sent on a missing WeatherInfo matches
			// no case, so the cached text stays on screen.
			switch (msg.what) {
			case 1://当前实时气温和风向操作
				LogUtil.e("json", "LOADTODAYWEATHEROK");
				
				WeatherInfo wInfo=(WeatherInfo) msg.obj;
				
				//温度和风向说明
				cur_temp.setText(wInfo.getTemperature()+"°");
				desc.setText(wInfo.getWeatherText()+"");
				
				break;
			case 2://空气指数的操作
				Pm25 pm25=(Pm25) msg.obj;
				
				int aqi=pm25.getAqi();
				
				tv_aqi.setText("今日空气指数   "+aqi+" "+StringUtils.aqiDesc(aqi));
				break;
			case 3://未来6天天气的操作
				
				// Safe only because initSixDayWeather posts what 3 with an ArrayList of exactly
				// six WeatherExtVo.
				ArrayList<WeatherExtVo> tempVos=(ArrayList<WeatherExtVo>) msg.obj;
				drawLine(tempVos);
				
				break;
			}
		}
	};

	

	
	
	//===============BussinessUtil=================
	
	/**查看控件*/
	private void findView(){
		/************************************************/
		lay_back=(LinearLayout) findViewById(R.id.lay_back);
		save=(ImageView) findViewById(R.id.save);
		cur_temp=(TextView) findViewById(R.id.cur_temp);
		desc=(TextView) findViewById(R.id.desc);
		tv_aqi=(TextView) findViewById(R.id.aqi);
		// Each named view is also stored in its array, so setDate and drawLine can address day i
		// as weeks[i], descSix[i], imgs[i] and so on.
		week_1=(TextView) findViewById(R.id.week_1);weeks[0]=week_1;
		week_2=(TextView) findViewById(R.id.week_2);weeks[1]=week_2;
		week_3=(TextView) findViewById(R.id.week_3);weeks[2]=week_3;
		week_4=(TextView) findViewById(R.id.week_4);weeks[3]=week_4;
		week_5=(TextView) findViewById(R.id.week_5);weeks[4]=week_5;
		week_6=(TextView) findViewById(R.id.week_6);weeks[5]=week_6;
		desc_1=(TextView) findViewById(R.id.desc_1);descSix[0]=desc_1;
		desc_2=(TextView) findViewById(R.id.desc_2);descSix[1]=desc_2;
		desc_3=(TextView) findViewById(R.id.desc_3);descSix[2]=desc_3;
		desc_4=(TextView) findViewById(R.id.desc_4);descSix[3]=desc_4;
		desc_5=(TextView) findViewById(R.id.desc_5);descSix[4]=desc_5;
		desc_6=(TextView) findViewById(R.id.desc_6);descSix[5]=desc_6;
		img_1=(ImageView) findViewById(R.id.img_1);imgs[0]=img_1;
		img_2=(ImageView) findViewById(R.id.img_2);imgs[1]=img_2;
		img_3=(ImageView) findViewById(R.id.img_3);imgs[2]=img_3;
		img_4=(ImageView) findViewById(R.id.img_4);imgs[3]=img_4;
		img_5=(ImageView) findViewById(R.id.img_5);imgs[4]=img_5;
		img_6=(ImageView) findViewById(R.id.img_6);imgs[5]=img_6;
		n_date_1=(TextView) findViewById(R.id.n_date_1);n_dates[0]=n_date_1;
		n_date_2=(TextView) findViewById(R.id.n_date_2);n_dates[1]=n_date_2;
		n_date_3=(TextView) findViewById(R.id.n_date_3);n_dates[2]=n_date_3;
		n_date_4=(TextView) findViewById(R.id.n_date_4);n_dates[3]=n_date_4;
		n_date_5=(TextView) findViewById(R.id.n_date_5);n_dates[4]=n_date_5;
		n_date_6=(TextView) findViewById(R.id.n_date_6);n_dates[5]=n_date_6;
		n_desc_1=(TextView) findViewById(R.id.n_desc_1);n_descs[0]=n_desc_1;
		n_desc_2=(TextView) findViewById(R.id.n_desc_2);n_descs[1]=n_desc_2;
		n_desc_3=(TextView) findViewById(R.id.n_desc_3);n_descs[2]=n_desc_3;
		n_desc_4=(TextView) findViewById(R.id.n_desc_4);n_descs[3]=n_desc_4;
		n_desc_5=(TextView) findViewById(R.id.n_desc_5);n_descs[4]=n_desc_5;
		n_desc_6=(TextView) findViewById(R.id.n_desc_6);n_descs[5]=n_desc_6;
		n_img_1=(ImageView) findViewById(R.id.n_img_1);nImgs[0]=n_img_1;
		n_img_2=(ImageView) findViewById(R.id.n_img_2);nImgs[1]=n_img_2;
		n_img_3=(ImageView) findViewById(R.id.n_img_3);nImgs[2]=n_img_3;
		n_img_4=(ImageView) findViewById(R.id.n_img_4);nImgs[3]=n_img_4;
		n_img_5=(ImageView) findViewById(R.id.n_img_5);nImgs[4]=n_img_5;
		n_img_6=(ImageView) findViewById(R.id.n_img_6);nImgs[5]=n_img_6;
		/************************************************/
		trend=(TrendView) findViewById(R.id.weather);
		refresh_time=(TextView) findViewById(R.id.refresh_time);
		/************************************************/
		
	}
	
	/**初始化所有控件1.cache的问题,2.去网络获取数据的操作*/
	private void initView(){
		//获取上次更新的城市
				cityName=SPUtil.getString(mContext, "user_location", "深圳");
				LogUtil.e("json", "--(sp中的城市值)--"+SPUtil.getString(mContext, "user_location", null));
				
				//获取缓存，用缓存初始化一次，之后在用最新请求结果更新UI
				weathersMap=(LinkedHashMap<String, WeatherInfo>) SPUtil.readObjectExt(this, "pre_weathers_map");
				if(weathersMap==null){
					weathersMap=new LinkedHashMap<String, WeatherInfo>();
				}
				
				/************************************************/
				screenWidth=getWindowManager().getDefaultDisplay().getWidth();
				screenHeight=getWindowManager().getDefaultDisplay().getHeight();
				/************************************************/
				
				todayCalendar=Calendar.getInstance();
				_todayCalendar=Calendar.getInstance();
				
				/*
				 * 1.设置日期序列
				 * 2.去初始化今日的生活指数和AQI指数
				 * 3.去初始化最近六天的天气状况
				 * 4.绘制天气温度曲线
				 * ========================================在UI层做================
				 * 5.发布时间
				 */
				setDate();
				initOldWeather();
				initTodayWeather(cityName);
				initSixDayWeather(cityName);
				
				//绘制未来六天的天气
				ArrayList<WeatherExtVo> wevs=(ArrayList<WeatherExtVo>) SPUtil.readObjectExt(mContext, "req_six_day_weather");
				drawLine(wevs);
				
				//显示发布时间
				SimpleDateFormat sdf=new SimpleDateFormat("HH:mm");
				// The shown time is the moment the screen opened, formatted as hours and minutes.
				refresh_time.setText("发布时间 :  "+sdf.format(new Date()));
	}
	
	/**先去读取之前的缓存显示出来*/
	public void initOldWeather(){
		// Only overwrites the views when a cached object exists, so the layout defaults stay on
		// first launch.
		WeatherInfo wInfo=(WeatherInfo) SPUtil.readObjectExt(mContext, "pre_weather");
		if(wInfo!=null){
			//温度和风向说明
			cur_temp.setText(wInfo.getTemperature()+"°");
			desc.setText(wInfo.getWeatherText()+"");
		}
		
		Pm25 pm25=(Pm25) SPUtil.readObjectExt(mContext, "pre_pm25");
		if(pm25!=null){
			int aqi=pm25.getAqi();
			tv_aqi.setText("今日空气指数   "+aqi+"  "+StringUtils.aqiDesc(aqi));
		}
	}
	
	/**
	 * 请求今天实时气温和风向
	 * @param cityName 城市
	 */
	private void initTodayWeather(final String cityName){
		LogUtil.e("json", "/*/"+cityName);

		// The shared manager is reset and given the union code before the callback is attached.
		// The request only starts at addCity, after the callback is in place.
		wdm=WeatherDataMgr.getInstance(mContext);
		wdm.InitWeather();
		wdm.setUnion(TUtil.getUnionCode(mContext));
		
		//查询城市id,以便扩展天气的UI接口请求
		DBHelper helper=new DBHelper(mContext);
		// The city name is turned into an IpArea from the local database, and that is what addCity
		// takes.
		IpArea ipArea=helper.queryId(cityName, mContext);
		
		//异步获取实时气温
		wdm.attachAction(new WeatherDataMgr.WeatherDataAction(){
			@Override
			public void nodifyWeatherDataFinish( int nErrorCode) {
				LogUtil.e("json", "--------*******nodifyWeatherDataFinish*********------");
				
				// The callback may run off the main thread, so views are never touched here; every
				// result goes through handler, which was built on the main thread and runs
				// handleMessage there.
				if (nErrorCode == 0) {
					LogUtil.e("json", "--------*******000*********------");
					WeatherDataMgr.WeatherDataEx wDataEx = wdm.getCityWeather(cityName);
					WeatherInfo weatherInfo = wDataEx.weatherPm.getWeatherInfo();
					Pm25 pm25=wDataEx.weatherPm.getPm25();
					if (weatherInfo != null) {//发送实时气温和风向
						LogUtil.e("json", "--------*******请求今天天气成功*********------");
						// Each result is saved before it is posted, so the next open can show it
						// through initOldWeather.
						SPUtil.saveObjectExt(mContext, "pre_weather", weatherInfo);
						
						// The map holds one WeatherInfo per city name; a new result for the same
						// city replaces the old one, and the whole map is saved again.
						weathersMap.put(cityName, weatherInfo);
						SPUtil.saveObjectExt(mContext
								, "pre_weathers_map", weathersMap);
						
						Message message = new Message();
						message.what = 1;
						message.obj = weatherInfo;
						handler.sendMessage(message);
					} else {// 请求失败
						handler.sendEmptyMessage(0);
					}
					
					// The air index is checked apart from the weather, so it can show even when
					// the weather is missing.
					if(pm25!=null){//发送空气指数
						SPUtil.saveObjectExt(mContext, "pre_pm25", pm25);
						Message message = new Message();
						message.what = 2;
						message.obj = pm25;
						handler.sendMessage(message);
					}
					
					
					// The manager is closed only on this success path.
					wdm.CloseWeather();
				} else {
					// On a non-zero error code, a direct request is made for a fixed city; its
					// result is only logged and never cached or posted.
					GroupPack groupPack=new GroupPack(mContext);
		        	WeatherPm pm=groupPack.CWeatherPm(mContext, "深圳");
		        	if(pm!=null){
		        		WeatherInfo wif=pm.getWeatherInfo();
		        		if(wif!=null){
		        			LogUtil.e("json", "--------*******请求今天天气成功*********------");
		        		}else{
		        			LogUtil.e("json", "--------*******请求今天天气失败*********------");
		        		}
		        	}
				}
			}
		});
		
		wdm.addCity(ipArea);
	}
	
	/**
	 * 初始化未来6天天气，从网络获取操作
	 * @param cityName 城市
	 */
	private void initSixDayWeather(final String cityName){
		LogUtil.e("json", "--***initSixDayWeather---"+cityName);
		
		// The network call runs on the shared pool so the UI thread is not blocked; its result
		// comes back through handler with what 3.
		AppContext.cachedThreadPool.execute(new Runnable() {
			
			/**临时存放未来6天天气集合*/
			private ArrayList<WeatherExtVo> weatherExtVos=new ArrayList<WeatherExtVo>();
			
			@Override
			public void run() {
				GroupPack gPack = new GroupPack(mContext);
				HashMap<String, String> maps = gPack.CWeatherDays(
						mContext, cityName );

				WeatherExtVo wv;//临时赋值未来天气模型
				// The reply is read as keyed fields numbered 1 to 6 (Wind1, Text1, Temp1, Image1,
				// Image_n1 ...), one set per day.
				if (maps != null && maps.size() > 0) {
					
					for (int i = 0; i < 6; i++) {
						wv = new WeatherExtVo();
						wv.setWeatherText( maps.get("Wind" + (i + 1) + "")+" "+maps.get("Text" + (i + 1) + ""));
						
						//为了扩展UI的显示效果
						String nDesc=maps.get("Wind" + (i + 1) );
						// Long text is cut to two characters plus "..." to fit the narrow cells; a
						// four-character description becomes its first two characters followed by
						// "...".
						if(nDesc.length()>2)nDesc=nDesc.substring(0, 2)+"...";
						wv.setnDesc(nDesc );
						
						String dDesc=maps.get("Text" + (i + 1) );
						if(dDesc.length()>2)dDesc=dDesc.substring(0, 2)+"...";
						wv.setdDesc(dDesc );
						
						wv.setTempDdayAndNigth(maps.get("Temp" + (i + 1) + ""));
						wv.setWeatherImage(maps.get("Image" + (i + 1) + ""));
						wv.setWeatherNImage(maps.get("Image_n" + (i + 1) + ""));
						
						//从日期段中解析出 白天和夜晚
						String[] dn=maps.get("Temp" + (i + 1) + "").replace("℃", "").split("~");
						wv.setTempDay(dn[0]);
						wv.setTempNigth(dn[1]);
						
						//算出周几
						int week_index=( todayCalendar.get(Calendar.DAY_OF_WEEK)+i-1)%7;
						wv.setWeek_(DateUtil.getShortWeekName(week_index));
						
						weatherExtVos.add(wv);
					}
					
					LogUtil.e("json", "--------*******请求6天天气成功*********------");
					// The cache is only replaced after a full successful parse; when the request
					// fails, the previous six days are read back instead.
					SPUtil.saveObjectExt(mContext, "req_six_day_weather", weatherExtVos);
				}else{
					LogUtil.e("json", "--------*******请求6天天气失败*********------");
					weatherExtVos=(ArrayList<WeatherExtVo>) SPUtil.readObjectExt(mContext, "req_six_day_weather");
				}
				
				// Nothing is posted unless exactly six days are at hand, which keeps drawLine from
				// showing a partial week.
				if(weatherExtVos!=null&&weatherExtVos.size()==6){
					Message message=new Message();
					message.obj=weatherExtVos;
					message.what=3;
					
					handler.sendMessage(message);
				}
			}
		});
	}
	
	/**
	 * 绘制未来6天天气折线图
	 * @param weatherExtVos 数据列
	 */
	private void drawLine(ArrayList<WeatherExtVo> weatherExtVos) {
		
		// Sizes are set again on each call, because drawLine runs once from the cache and again on
		// fresh data.
		trend.setWidthHeight(screenWidth, screenHeight);
		
		List<Integer> maxlist = new ArrayList<Integer>();
		List<Integer> minlist = new ArrayList<Integer>();

		/*
		 * 计算白天与夜间气温
		 * 计算白天与夜间天气描述
		 */
		WeatherExtVo wev;
		int nDay, nNigth;
		// Anything but six items gives placeholders. A temperature string that is not a plain
		// integer makes parseInt throw.
		if (weatherExtVos != null && weatherExtVos.size() == 6) {
			for (int i = 0; i < 6; i++) {
				wev = weatherExtVos.get(i);
				nDay = Integer.parseInt(wev.getTempDay());
				nNigth = Integer.parseInt(wev.getTempNigth());
				// Taking max and min makes the two curves right even when the night value is
				// higher; day 18 and night 25 give max 25 and min 18.
				maxlist.add(Math.max(nDay, nNigth));
				minlist.add(Math.min(nDay, nNigth));

				descSix[i].setText(wev.getdDesc());
				n_descs[i].setText(wev.getnDesc());
				
				imgs[i].setBackgroundResource(WeatherUtil.getWeatherIcon(wev.getWeatherImage()
						, this));
				nImgs[i].setBackgroundResource(WeatherUtil.getWeatherIcon(wev.getWeatherNImage()
						, this));
			}
		} else {
			for (int i = 0; i < 6; i++) {
				// Placeholder points are flat lines at 0 and -1 for every day.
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
	
	/**设置各个关键点的星期日期*/
	private void setDate(){
		/*
		 *设置周几和日期,
		 *用数组进行统一存放,方便操作
		 */
		for(int i=0;i<6;i++){
			// A fresh calendar is taken on each pass because add changes it in place; reusing one
			// would add 0+1+2... days.
			_todayCalendar=Calendar.getInstance();
			
			//设置星期几
			int week_index=( todayCalendar.get(Calendar.DAY_OF_WEEK)+i-1)%7;
			// Day 0 is always labelled today, whatever its weekday.
			if(i==0){
				weeks[i].setText("今天");
			}else{
				weeks[i].setText(DateUtil.getShortWeekName(week_index));
			}

			//设置日期
			_todayCalendar.add(Calendar.DATE, i);
			
			int tmp=_todayCalendar.get(Calendar.DATE);
			// The day of month is zero-padded and MONTH is zero-based, so March 5 shows as "3/05".
			String s=tmp<10?"0"+tmp:tmp+"";
			n_dates[i].setText((_todayCalendar.get(Calendar.MONTH)+1)+"/"+s);
		}
	}
	
	
	private void initListener() {
		// Both views get this listener, but onClick only handles lay_back, so a tap on save does
		// nothing.
		lay_back.setOnClickListener(this);
		save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_back:
			finish();
			break;
		}
	}
}
