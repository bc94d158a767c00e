/*
 * Shows and edits the saved weather cities: each can be deleted by swiping, and new ones are added
 * through a city-add screen opened for a result. The list is built from the "select_city" object,
 * plus the located city or a fallback default, and the adapter shows it through mList.
 * selectCities is the persisted form. Deleting updates both lists, saves them, and clears that
 * city's cached weather rows on a background thread. On back or onStop the displayed order is
 * written back, and the first city is stored as "cityname", the fallback used when the list is
 * empty.
 */
package com.nornenix.lifecalendar.activity.weather.ext;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AddExitActivity;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.activity.weather.CityAddActivity;
import com.nornenix.lifecalendar.activity.weather.WeatherNewActivity;
import com.nornenix.lifecalendar.adapter.CityListAdapter;
import com.nornenix.lifecalendar.database.base.SQLiteHelper;
import com.nornenix.lifecalendar.database.base.SixDayDao;
import com.nornenix.lifecalendar.database.base.TodayWeatherDao;
import com.nornenix.lifecalendar.log.LogUtil;
import com.nornenix.lifecalendar.net.vo.IpArea;
import com.nornenix.lifecalendar.util.DBHelper;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.vo.ext.CityListItem;
import com.nornenix.lifecalendar.widget.draglistview.DragListView;
import com.nornenix.lifecalendar.widget.swipelist.SwipeMenu;
import com.nornenix.lifecalendar.widget.swipelist.SwipeMenuCreator;
import com.nornenix.lifecalendar.widget.swipelist.SwipeMenuItem;
import com.nornenix.lifecalendar.widget.swipelist.SwipeMenuListView;

import java.util.ArrayList;

public class CityListActivity extends BaseActivity implements View.OnClickListener,
		SwipeMenuListView.OnMenuItemClickListener {

	private ArrayList<CityListItem> mList;
	private DragListView mListView;
	private SixDayDao sixDayDao;
	private TodayWeatherDao todayWeatherDao;
	private LinearLayout lay_save;
	private LinearLayout lay_back;
	private CityListAdapter cityListAdapter;
	private Context context;	
	/**
	 * One message is used for both refusals: deleting the located city, and deleting the last
	 * remaining city.
	 */
	private String defaultCityDeletedErrorStr = null;

	/**
	 * The "calendar_user" preferences, whose "cityname" entry holds the first city saved by
	 * saveSelectCitys.
	 */
	private SharedPreferences msharedPreferences = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_list_main);
		context = this;
		
		msharedPreferences = context.getSharedPreferences("calendar_user", Context.MODE_PRIVATE);
		
		AddExitActivity.addActivity(this);
		defaultCityDeletedErrorStr = getResources().getString(R.string.str_weather_city_delete_not_allowed);
		// Views must exist before listeners are attached and before initView sets the adapter.
		findViewById();
		initListener();
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private void findViewById(){
		RelativeLayout title_layout = (RelativeLayout) findViewById(R.id.title_layout);
		title_layout.setBackgroundResource(SkinManage.getInstance().getSelectColor(this));
		
		lay_back = (LinearLayout)findViewById(R.id.lay_back);
		lay_save = (LinearLayout)findViewById(R.id.lay_save);
		mListView = (DragListView) findViewById(R.id.city_list);
	}
	
	private void initView(){
		/*数据库订阅Dao*/
		SQLiteHelper instance = SQLiteHelper.getInstance(this);
		todayWeatherDao = new TodayWeatherDao(instance);
		sixDayDao = new SixDayDao(instance);
		
		//已添加的城市
		selectCities = (ArrayList<String>) SPUtil.readObjectExt(CityListActivity.this, "select_city");
		
		//当前位置的城市
		String userLocation = SPUtil.getString(CityListActivity.this, "user_location");

		mList = new ArrayList<CityListItem>();		
		if(selectCities == null){
			selectCities = new ArrayList<String>();
		}
		// For example, with stored [北京, 上海] and a located 武汉, the list becomes [北京, 上海, 武汉]. The
		// addition is only persisted later by saveSelectCitys.
		if(!StringUtil.isNullOrEmpty(userLocation)){
			if(!selectCities.contains(userLocation)){
				selectCities.add(userLocation);
			}
		}else{
			// With no located city and nothing stored, one city is added so the list is never
			// empty: the saved "cityname", or the default_city string.
			if(selectCities.size() == 0){
				String defaultCity = msharedPreferences.getString(
						"cityname", getResources().getString(R.string.default_city));
				selectCities.add(defaultCity);
			}
		}
		for(String city : selectCities){
			// Empty names are left out of the display but stay in selectCities until
			// saveSelectCitys rebuilds it from mList.
			if(!StringUtil.isEmpty(city)){
				CityListItem item = new CityListItem(city);
				mList.add(item);
			}				
		}
		
		cityListAdapter = new CityListAdapter(this,mList);
		mListView.setAdapter(cityListAdapter);
		mListView.setMenuCreator(createListMenu());
		mListView.removeHeaderAndFooter();
	}
	
	public SwipeMenuCreator createListMenu() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// 删除按钮
				SwipeMenuItem delItem = new SwipeMenuItem(CityListActivity.this);
				delItem.setBackground(new ColorDrawable(getResources().getColor(R.color.recordthing_delete_btn)));
				// Each item's delete button is 90 dp wide, converted to pixels for the current
				// screen.
				delItem.setWidth(TUtil.dp2px(CityListActivity.this, 90));
				delItem.setTitle("删除");
				delItem.setTitleSize(18);
				delItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(delItem);
			}
		};

		return creator;
	}

	private void initListener() {
		lay_back.setOnClickListener(this);
		lay_save.setOnClickListener(this);
		mListView.setOnMenuItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_back:
			saveSelectCitys();
			Intent intent = new Intent(this, WeatherNewActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.lay_save:
			// Caps the list at five cities. A null list also gets the limit toast.
			if(selectCities != null && selectCities.size() < 5){
				intent = new Intent(context,CityAddActivity.class);
				startActivityForResult(intent, 10);
			}else{
				Toast.makeText(this, "城市最多为5个哦~", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}	
	
	/**
	 * 移除天气预报缓存(todayweather、sixDayWeather)
	 * @param cityName 城市
	 */
	public void removeWeatherCache(final String cityName){
		AppContext.cachedThreadPool.execute(new Runnable() {
			IpArea ipArea = null;
			@Override
			public void run() {
				// The city name is mapped to an area code, and that code selects the rows to
				// delete in both weather tables. If no area is found, nothing is deleted.
				ipArea = new DBHelper(context).queryId(cityName, context);	
				if(ipArea!=null){
					String [] selectionArgs = {String.valueOf(ipArea.getAreaCode())};
					boolean todayDelFlag = todayWeatherDao.delete(
							"[cityCode] = ?", selectionArgs);
					boolean sixDayDelFlag = sixDayDao.delete(
							"[C] = ?", selectionArgs);
					LogUtil.e("json", "--->todayDelFlag:"+todayDelFlag+";--->sixDayDelFlag:"+sixDayDelFlag);
				}					
			}
		});
	}
	
	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		switch (index) {
		case 0:// 删除			
			// A delete needs at least two items, so the list never becomes empty.
			if(mList!=null && mList.size()>1){
				CityListItem cityListItem = mList.get(position);
				String delCtiyName = cityListItem.getCityName();
				String userLocation = SPUtil.getString(CityListActivity.this, "user_location");
				/*
				 * 当前定位城市不允许删除，列表中至少保留一个城市
				 */
				if(!StringUtil.isNullOrEmpty(userLocation) && delCtiyName.equals(userLocation.trim())){
					Toast.makeText(CityListActivity.this, defaultCityDeletedErrorStr, Toast.LENGTH_SHORT).show();
				}else{
					// The city is removed from both the displayed list and the persisted list, and
					// saved at once, so the change survives even if the screen is killed.
					mList.remove(cityListItem);
					cityListAdapter.notifyDataSetChanged();
					selectCities.remove(delCtiyName);
					SPUtil.saveObjectExt(this, "select_city", selectCities);
					removeWeatherCache(delCtiyName);
				}				
			}else{
				Toast.makeText(CityListActivity.this, defaultCityDeletedErrorStr, Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * The persisted city names, loaded in initView and kept in step with mList.
	 */
	private ArrayList<String> selectCities; 
	
	private void saveSelectCitys() {
		if (mList != null) {			
			if(mList.size()>0){
				// The first city becomes "cityname", which initView falls back to when there is
				// neither a stored list nor a located city.
				String firstCityName = mList.get(0).getCityName();
				SharedPreferences.Editor editor = msharedPreferences.edit();
				editor.putString("cityname", firstCityName);
				editor.commit();
			}
			// Rebuilt from mList so that the saved order matches what is shown.
			selectCities.clear();
			for(CityListItem item : mList){
				selectCities.add(item.getCityName());
			}
			SPUtil.saveObjectExt(context, "select_city", selectCities);
		}
	}

	@Override
	protected void onStop() {
		// Saving in onStop also covers leaving the screen without the back button.
		saveSelectCitys();
		super.onStop();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 10 matches the add-city request. resultCode is not checked, so any returned
		// intent with a non-empty "city" extra is accepted, and duplicates are not checked here.
		if(requestCode == 10 && data != null){
			String cityName = data.getStringExtra("city");
			if(!StringUtil.isEmpty(cityName)){				
				selectCities.add(cityName);
				CityListItem item = new CityListItem(cityName);
				mList.add(item);
				// A fresh adapter and menu creator are set, the same steps used at the end of
				// initView.
				cityListAdapter = new CityListAdapter(this,mList);
				mListView.setAdapter(cityListAdapter);
				mListView.setMenuCreator(createListMenu());
				mListView.removeHeaderAndFooter();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
