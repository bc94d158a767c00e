/*
 * Settings screen with two switches, lunar calendar and anniversaries, each stored as a boolean
 * preference that defaults to true. Tapping a row flips its check box through setBoxStatus, which
 * updates the box and its tip text, saves the value and sends the configuration-change broadcast.
 * initView goes through the same method, so opening the screen also rewrites both values and sends
 * the broadcast twice.
 */
package com.nornenix.lifecalendar.activity.syssetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.util.SPUtil;

/**
 * 日历首页
 * 
 */
public class CalendarHomePageActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout lay_back ;   /** 返回 **/
	
	private RelativeLayout  enable_almanac_rel ;  /** 农历 **/
	
	private TextView almanac_state_tips ;     /** 农历提示 **/
	
	private CheckBox almanac_box;
	
	private RelativeLayout  enable_bir_rel ;  /** 纪念日 **/
	
	private TextView bir_state_tips ;     /** 纪念日提示 **/
	
	private CheckBox bir_box;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_home_page_set);
		findView();
		initView();
		initListener();
	}
	
	private void findView(){
		lay_back = (LinearLayout) findViewById(R.id.lay_back);
		
		enable_almanac_rel = (RelativeLayout) findViewById(R.id.enable_almanac_rel);
		almanac_state_tips = (TextView) findViewById(R.id.almanac_state_tips);
		almanac_box = (CheckBox) findViewById(R.id.almanac_box);
		
		enable_bir_rel = (RelativeLayout) findViewById(R.id.enable_bir_rel);
		bir_state_tips = (TextView) findViewById(R.id.bir_state_tips);
		bir_box = (CheckBox) findViewById(R.id.bir_box);
	}
	
	private void initView(){
		//获取本地农历配置
		boolean almanacFlag = SPUtil.getBoolean(this, "enable_almanac_", true);
		setBoxStatus(almanacFlag, R.id.enable_almanac_rel);
		//纪念日
		boolean birFlag = SPUtil.getBoolean(this, "enable_aniversary", true);
		setBoxStatus(birFlag, R.id.enable_bir_rel);
	}
	
	/**
	 * boxId is the row id, not the check box id; an unknown id changes nothing but still sends the
	 * broadcast.
	 */
	public void setBoxStatus(boolean checkeFlag, int boxId ){
		if(R.id.enable_almanac_rel == boxId){
			almanac_box.setChecked(checkeFlag);
			almanac_state_tips.setText(checkeFlag ? "已开启" : "已关闭" );
			SPUtil.putBoolean(this, "enable_almanac_", checkeFlag);
		} else if(R.id.enable_bir_rel == boxId){
			bir_box.setChecked(checkeFlag);
			bir_state_tips.setText(checkeFlag ? "已开启" : "已关闭" );
			SPUtil.putBoolean(this, "enable_aniversary", checkeFlag);
		}
		// Sent on every call, so components listening for this action can reload the settings.
		sendBroadcast(new Intent("android.action.configur.change"));
	}
	
	private void initListener(){
		lay_back.setOnClickListener(this);
		enable_almanac_rel.setOnClickListener(this);
		enable_bir_rel.setOnClickListener(this);
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_back :
			finish();
			break;
		case R.id.enable_almanac_rel : 
			// The new value is the inverse of what the box shows now, so the box's current state
			// decides what a tap does.
			setBoxStatus(!almanac_box.isChecked(), R.id.enable_almanac_rel);
			break ; 
		case R.id.enable_bir_rel : 
			setBoxStatus(!bir_box.isChecked(), R.id.enable_bir_rel);
			break ; 
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reports resume and pause to the analytics agent in matching pairs.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
