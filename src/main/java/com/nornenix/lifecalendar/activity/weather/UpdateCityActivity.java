/*
 * Lets the user pick the city used for weather, either by typing into an autocomplete field or by
 * tapping a fixed grid of city names; a grid tap only fills the field. Choosing an autocomplete
 * suggestion stores the name as the current city and adds it to a comma-separated history list.
 * When a network is present it also broadcasts a notification refresh. It then fetches weather on
 * a pool thread and finishes. A hidden save button follows a shorter path that stores the city and
 * fetches only the CWeatherPm data.
 */
package com.nornenix.lifecalendar.activity.weather;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AddExitActivity;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.adapter.AutoCompleteAdater;
import com.nornenix.lifecalendar.adapter.UpdateCityAdapter;
import com.nornenix.lifecalendar.log.LogUtil;
import com.nornenix.lifecalendar.net.connection.GroupPack;
import com.nornenix.lifecalendar.net.vo.GetWeatherAqi;
import com.nornenix.lifecalendar.dialog.MyDialog;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.TUtil;

import java.util.ArrayList;
import java.util.List;

public class UpdateCityActivity extends BaseActivity {
	public static GetWeatherAqi getWeatherAqi = null;
	private SharedPreferences  msharedPreferences;
	private LinearLayout main_layout;
	private RelativeLayout save_btn;
	private LinearLayout back_btn;
	private SharedPreferences.Editor editor;
	private Thread thread;
	private GridView gridview;
	private AutoCompleteTextView auto;
	/**
	 * A grid tap at position p copies cityNames[p] into the field, so this array must stay in the
	 * same order as the list handed to the grid adapter.
	 */
	private String[] cityNames={"北京","上海","广州","深圳","武汉","南京","杭州","西安","郑州","成都",
			"东莞","沈阳","天津","哈尔滨","长沙","福州","石家庄","苏州","重庆","无锡",
			"济南","大连","佛山","厦门","南昌","太原","长春","合肥","青岛","汕头","昆明"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_city);
		AddExitActivity.addActivity(this);
		try {
			// The adapter is created with no initial cursor and the AreaName column.
			AutoCompleteAdater cursorAdapter = new AutoCompleteAdater(this,R.layout.updatecity_aotu_item, null, "AreaName",R.id.text1 , R.id.text2);
			auto=(AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
			auto.setDropDownVerticalOffset((int)getResources().getDimension(R.dimen.auto_complete_textview_mtop));
			auto.setDropDownBackgroundResource(R.drawable.chunbaise);
			// Suggestions appear after a single typed character.
			auto.setThreshold(1);
			auto.setAdapter(cursorAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		init();
	}
	
	private void init(){
		// The private calendar_user preferences hold the current city under "cityname"; the
		// history list is kept through SPUtil instead.
		msharedPreferences = getSharedPreferences("calendar_user", Context.MODE_PRIVATE);

		editor=msharedPreferences.edit();
		main_layout=(LinearLayout) findViewById(R.id.main_layout);
		gridview=(GridView) findViewById(R.id.gridview);
		// A transparent selector removes the default tap highlight on grid cells.
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		UpdateCityAdapter adapter=new UpdateCityAdapter(this);
		List<String> strs=new ArrayList<String>();
		for (String string : cityNames) {
			strs.add(string);
		}
		adapter.setList(strs);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				auto.setText(cityNames[position]);
			}
		});
		
		TextView title_name=(TextView) findViewById(R.id.txt_title_name);
		title_name.setText("选择城市");
		back_btn=(LinearLayout) findViewById(R.id.lay_back);
		save_btn=(RelativeLayout) findViewById(R.id.lay_add_recordthing);
		save_btn.setVisibility(View.GONE);
		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UpdateCityActivity.this.finish();
			}
		});
		
		auto.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The loading dialog is shown before the text is checked, so both branches below
				// close it.
				try {
					MyDialog.LoadingDialog("正在请求天气信息，请等待一会",UpdateCityActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final String string=auto.getText().toString();
				if(string!=null&&!"".equals(string)){
					editor.putString("cityname", string);
					// commit writes synchronously, so the new city is stored before the broadcast
					// is sent and the fetch starts.
					editor.commit();
					
					String cityNames=SPUtil.getString(UpdateCityActivity.this, "cityname_list", "");
					// The history is a comma-terminated string such as "北京,上海,". indexOf is a
					// substring test, so a name already contained in it is not appended; adding 广州
					// gives "北京,上海,广州,".
					int index=cityNames.indexOf(string);
					if(index==-1){
						cityNames=cityNames+string+",";
						SPUtil.putString(UpdateCityActivity.this,"cityname_list",cityNames);
					}
					LogUtil.e("json","------------切换了城市-----------------"+SPUtil.getString(UpdateCityActivity.this, "cityname_list", ""));
					// The notification refresh broadcast is sent only when TUtil reports some
					// network type.
					if(TUtil.getNetType(UpdateCityActivity.this)!=TUtil.NETWORK_NONE)
					{
						//更新天气通知栏
						Intent intent = new Intent();
						intent.setAction("update_notification_action");
						sendBroadcast(intent);
					}
					// The two weather queries run one after the other on the shared cached pool;
					// the dialog closes and the activity finishes only after both return.
					AppContext.cachedThreadPool.execute(new Runnable() {
					    public void run() {
					    	GroupPack gPack = new GroupPack(UpdateCityActivity.this); 
					    	gPack.CWeatherPm(UpdateCityActivity.this, string);
					    	//查询7天天气
					    	gPack.CWeatherDays(UpdateCityActivity.this, string);
							try {
								MyDialog.closeMyDialog();
								UpdateCityActivity.this.finish();
							} catch (Exception e) {
								e.printStackTrace();
							}
					    }
					});
				}else{
					// Empty input closes the dialog and leaves without changing any stored city.
					try {
						MyDialog.closeMyDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}
					UpdateCityActivity.this.finish();
				}
			}
		});
		
		save_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					MyDialog.LoadingDialog("正在请求天气信息，请等待一会",UpdateCityActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final String string=auto.getText().toString();
				if(string!=null&&!"".equals(string)){
					editor.putString("cityname", string);
					editor.commit();
					// Unlike the suggestion path, this one neither updates the history list nor
					// sends the refresh broadcast, and it queries only CWeatherPm, on its own new
					// thread.
					thread=new Thread(){

						@Override
						public void run() {
							GroupPack gPack = new GroupPack(UpdateCityActivity.this); 
							gPack.CWeatherPm(UpdateCityActivity.this, string);
							try {
								MyDialog.closeMyDialog();
								UpdateCityActivity.this.finish();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					};
					thread.start();
				}else{
					try {
						MyDialog.closeMyDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}
					UpdateCityActivity.this.finish();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below so the analytics session covers the time this
		// screen is in front.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
