/*
 * Lets the user pick a city for the weather list, either from a fixed grid of popular cities, from
 * an auto-complete search field, or by locating the device. Picks go through close(), which
 * rejects a sixth city or a duplicate and saves the rest to the "select_city" object in SPUtil.
 * Locating runs on a pooled thread, and the located city name comes back as a
 * WEATHER_LOCATE_ACTION broadcast. The inner receiver then highlights the matching grid cell. The
 * receiver is registered in onCreate and unregistered in onDestroy, where location updates are
 * also stopped.
 */
package com.nornenix.lifecalendar.activity.weather.ext;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AddExitActivity;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.adapter.AutoCompleteAdater;
import com.nornenix.lifecalendar.adapter.CityGridAdapter;
import com.nornenix.lifecalendar.log.LogUtil;
import com.nornenix.lifecalendar.net.location.NetworkLocation;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StaticValue;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;
import com.nornenix.lifecalendar.util.upgradestat.ModelButtonConstant;
import com.nornenix.lifecalendar.vo.ext.CityGridItem;
import com.nornenix.lifecalendar.widget.clearedittext.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class CityAddActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private Context mContext;
	private GridView cityGridView;
	private NetworkLocation networkLoacation;
	private AutoCompleteAdater cursorAdapter;
	private ClearEditText filter_edit;
	private LinearLayout lay_back;
	/*
	 * gridview中的数据
	 */
	private List<CityGridItem> mList;
	private CityGridAdapter cityGridAdapter;
	/**
	 * Index 0 is the locate entry and the rest are selectable cities. Grid positions equal indexes
	 * here because mList is built from this array in the same order, and the receiver also
	 * searches this array by name.
	 */
	private String[] cityNames = { "定位", "北京", "上海", "广州", "深圳", "武汉", "南京", "杭州", "西安", "郑州", "成都", "东莞", "沈阳",
			"天津", "哈尔滨", "长沙", "福州", "石家庄", "苏州", "重庆", "无锡", "济南", "大连", "佛山", "厦门", "南昌", "太原", "长春", "合肥", "青岛", "汕头", "昆明" };
	private CityLocationBroadCastReceiver cityLocationBroadCastReceiver;
	private GroupPackStatis groupPackStatis = new GroupPackStatis();
	
	/**
	 * Cities already chosen, loaded from "select_city". close() keeps it at five entries at most.
	 */
	private ArrayList<String> selectCities;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		networkLoacation = NetworkLocation.getInstance(mContext);
		setContentView(R.layout.city_add);		
		AddExitActivity.addActivity(this);
		// The views must be found before initView and initListener run, because both use the
		// fields set here.
		findView();
		initView();
		initListener();
		
		//广播接收
		if(cityLocationBroadCastReceiver == null){
			cityLocationBroadCastReceiver = new CityLocationBroadCastReceiver();
		}
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction(StaticValue.WEATHER_LOCATE_ACTION);
		registerReceiver(cityLocationBroadCastReceiver, intentFilter);
	}
	
	public void findView(){
		RelativeLayout title_layout = (RelativeLayout) findViewById(R.id.title_layout);
		title_layout.setBackgroundResource(SkinManage.getInstance().getSelectColor(this));
		
		lay_back=(LinearLayout)findViewById(R.id.lay_back);		
		cityGridView = (GridView)findViewById(R.id.cityGridView);		
		filter_edit=(ClearEditText)findViewById(R.id.filter_edit);
	}
	
	public void initView(){
		selectCities = (ArrayList<String>) SPUtil.readObjectExt(CityAddActivity.this, "select_city");
		// Nothing stored yet gives null, so an empty list is used and close() can call size() and
		// contains() safely.
		if (selectCities == null) {
			selectCities = new ArrayList<String>();
		}
		/*
		 * 初始化gridview
		 */
		mList = new ArrayList<CityGridItem>();
		for (String city : cityNames) {
			CityGridItem cgi = new CityGridItem();
			cgi.setCityName(city);
			mList.add(cgi);
		}
		try {
			cityGridAdapter = new CityGridAdapter(mContext, mList,selectCities);
			cityGridView.setAdapter(cityGridAdapter);
			cursorAdapter = new AutoCompleteAdater(CityAddActivity.this,R.layout.updatecity_aotu_item,
					null,"AreaName", R.id.text1,R.id.text2);		
			filter_edit.setDropDownVerticalOffset((int) getResources().getDimension(R.dimen.auto_complete_textview_mtop));
			filter_edit.setDropDownBackgroundResource(R.drawable.chunbaise);
			// The suggestion drop-down opens after a single typed character.
			filter_edit.setThreshold(1);
			filter_edit.setAdapter(cursorAdapter);
		}catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	public void initListener(){
		lay_back.setOnClickListener(this);
		cityGridView.setOnItemClickListener(this);	
		filter_edit.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Uses the field's current text, which the chosen suggestion has just filled in,
				// rather than data from the clicked row.
				String selectCityName = filter_edit.getText().toString();
				if(!StringUtil.isEmpty(selectCityName)){
					close(selectCityName);
				}				
			}			
		});
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// For example, position 2 picks "上海" and closes the screen with that city. Position 0
		// never closes the screen; it only starts locating.
		if(position != 0){
			//统计
			groupPackStatis.buttonClickStatis(ModelButtonConstant.WEATHER_SEARCH, mContext);
			filter_edit.setText(cityNames[position]);
			close(cityNames[position]);
		}else{
			// 第一项为"定位"，在后台开始定位
			if(networkLoacation == null){
				networkLoacation = NetworkLocation.getInstance(mContext);
			}
			// locationStart runs off the UI thread. Its result is not returned here but comes back
			// through CityLocationBroadCastReceiver.
			AppContext.cachedThreadPool.execute(new Runnable() {
				
				@Override
				public void run() {
					
					networkLoacation.locationStart();
				}
			});
		}
	}
	
	public void close(String selectCityName){
		boolean fromCF = getIntent().getBooleanExtra("is_from_calendarFragment", false);
		// The cap is checked before the duplicate test. With five cities stored, even a duplicate
		// pick shows the limit toast, and in either rejected case the screen stays open.
		if(selectCities.size()>=5){
			ToastUtil.showToast(mContext, "最多添加5个城市!", Toast.LENGTH_SHORT);
		}else{
			if(selectCities.contains(selectCityName)){
				ToastUtil.showToast(mContext, selectCityName+"无需重复添加!", Toast.LENGTH_SHORT);
			}else{	
				
				selectCities.add(selectCityName);
				// Saved before the list screen is started, so that screen's initView reads the
				// list with the new city already in it.
				SPUtil.saveObjectExt(mContext, "select_city", selectCities);
							
				Intent intent = null;
				// When opened from the calendar fragment, the multi-city list screen is opened as
				// well, and this screen still finishes below.
				if(fromCF){
					intent = new Intent(this,CityListActivity.class);
					intent.putExtra("to_mulit_city", true);
					startActivity(intent);
				}
				
				
				/*编辑返回*/
				intent = new Intent();
				intent.putExtra("city", selectCityName);
				// RESULT_CANCELED is set regardless of how the screen was opened. Callers rely on
				// the "city" extra, not the code.
				setResult(RESULT_CANCELED, intent);
				
				CityAddActivity.this.finish();
			}
		}	
	}
	
	/**
	 * 本页面广播接收
	 */
	class CityLocationBroadCastReceiver extends BroadcastReceiver{
		@Override		
		public void onReceive(Context context, Intent intent) {
			// Only acts on a non-empty "user_location" extra whose name is one of the grid's
			// cities. A located city outside the array leaves the grid unchanged.
			if(intent.getAction().equals(StaticValue.WEATHER_LOCATE_ACTION)){
				LogUtil.i("info", "-------------------receive = "+StaticValue.WEATHER_LOCATE_ACTION);
				String currentLocationCity = intent.getStringExtra("user_location");
				if(!StringUtil.isNullOrEmpty(currentLocationCity) && cityGridView != null){
					for(int index = 0; index < cityNames.length; index++){
						// Stops at the first match. Index 0 is the locate entry, so in practice a
						// match is always a real city cell.
						if(cityNames[index].equals(currentLocationCity) && cityGridAdapter != null ){
							cityGridAdapter.resetUserLocationCity(index,cityGridView);
							break;
						}
					}
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Paired with the registration in onCreate, so the receiver stops getting broadcasts after
		// the screen is destroyed.
		if (cityLocationBroadCastReceiver != null) {
			unregisterReceiver(cityLocationBroadCastReceiver);
		}
		if (networkLoacation != null) {
			networkLoacation.locationStop();
		}
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = false;
		// Back finishes without calling setResult, so the caller receives no "city" extra.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			returnValue = true;
		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}
}
