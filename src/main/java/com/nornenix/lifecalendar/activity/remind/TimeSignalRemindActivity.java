/*
 * Screen for hourly time-signal settings: an on/off switch, a mute switch, a volume bar and two
 * grids of twelve hours each, one for 07:00 to 18:00 and one for 19:00 to 06:00. initData reads
 * every value through SPUtil or builds default hour lists, and TimeSignalAdapter shows those lists
 * in the grids. Taps on the switches, the select-all boxes and single grid cells update the shared
 * item lists, the parallel boolean arrays and the select-all flags, and set isChanged. Only
 * saveData writes settings, and it runs from the title's click handler; backing out with changes
 * asks first, then closes without saving.
 */
package com.nornenix.lifecalendar.activity.remind;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.adapter.TimeSignalAdapter;
import com.nornenix.lifecalendar.common.CommonItemTitleView;
import com.nornenix.lifecalendar.common.NoScrollGridView;
import com.nornenix.lifecalendar.dialog.MyDialog;
import com.nornenix.lifecalendar.inter.UIListener;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.riliframwork.utils.LogUtil;

import java.util.ArrayList;

public class TimeSignalRemindActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener, TimeSignalAdapter.MyLayoutClick,
		UIListener.OnShowDialogPromptListener {

	/**显示自定义标题*/
	private CommonItemTitleView common_title;
    private CheckBox mEnabledCheckBox; // 启用整点报时的复选框
	private CheckBox mEnable_mute; //设置静音的复选框
	private NoScrollGridView mDayClockGridView; // 白天整点报时控件
	private NoScrollGridView mNightClockGridView; // 夜晚整点报时控件
	public SeekBar soundBar;
	private CheckBox mAllDayTimeSelectedCheckBox; // 白天时间全选/全不选
	private CheckBox mAllNightTimeSelectedCheckBox; // 夜间时间全选/全不选
	private boolean isAllSelectedAtDay = false; // 白天时间是否全选  默认不选
	private boolean isAllSelectedAtNight = false; // 夜间时间是否全选 默认不选
	/**
	 * One entry per hour cell, with the same index as in dayData; mirrors each item's checked
	 * state so layoutClick can test for a full selection without walking the list.
	 */
	private boolean[] allDayCheck = new boolean[12];
	private boolean[] allNightCheck = new boolean[12];
	private TimeSignalAdapter dayAdapter;// 白天GridView 的Adapter
	private TimeSignalAdapter nightAdapter;// 夜晚GridView 的Adapter
	private ArrayList<TimeSignalClockItemVo> dayData;//整点报时白天数据
	private ArrayList<TimeSignalClockItemVo> nightData;//整点报时夜晚数据
	private LinearLayout linBaoshiSetting;
	public AudioManager audiomanage;//声音管理器  
	/**
	 * Highest music-stream volume; initSoundBar sets it, and it serves both as the seek bar
	 * maximum and as the default saved volume.
	 */
	private int maxVolume ;
	/**
	 * Set by any user toggle; decides whether the back action asks before closing.
	 */
	private boolean isChanged = false;
	
	private MyDialog mDialogPrompt = new MyDialog();
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time_signal);
		// 初始化控件
		initView();
		// 初始化数据
		initData();
		// 初始化监听
		initListener();
	}

	/** 初始化控件*/
	public void initView() {		
		common_title = (CommonItemTitleView) findViewById(R.id.common_title);
		common_title.setBackground(SkinManage.getInstance().getSelectColor(this));
		mDayClockGridView = (NoScrollGridView) findViewById(R.id.gv_time_signal_at_day);
		mNightClockGridView = (NoScrollGridView) findViewById(R.id.gv_time_signal_at_night);
		mEnabledCheckBox = (CheckBox) findViewById(R.id.enable_baoshi);
		mEnable_mute = (CheckBox)findViewById(R.id.enable_mute);
		soundBar = (SeekBar)findViewById(R.id.volume_sb);
		mAllDayTimeSelectedCheckBox = (CheckBox) findViewById(R.id.cb_at_day_all_selected);
		mAllNightTimeSelectedCheckBox = (CheckBox) findViewById(R.id.cb_at_night_all_selected);
		linBaoshiSetting = (LinearLayout) findViewById(R.id.lin_baoshi_setting);
		
	}
	
	public void initSoundBar(){  
        //设置滚动条最大值  
        audiomanage = (AudioManager)getSystemService(Context.AUDIO_SERVICE);   
        maxVolume = audiomanage.getStreamMaxVolume(AudioManager.STREAM_MUSIC);     
        soundBar.setMax(maxVolume);  
    }  

	/** 初始化数据*/
	public void initData() {
		common_title.setTitle("\u62a5\u65f6\u8bbe\u7f6e");
		common_title.setFunc("\u4fdd\u5b58");
		//获取声音调整那个
		initSoundBar();
		//获取是否开启报时情况
		boolean baoshiFlag = SPUtil.getBoolean(SPUtil.DEFAULT_PREFERENCES_NAME, this,
				"nornenix_lifecalendar_baoshi", false);
		LogUtil.e("devlog", "baoshiFlag---"+baoshiFlag);
		//获取白天时间是否全选，默认不选
		isAllSelectedAtDay = SPUtil.getBoolean(
				SPUtil.DEFAULT_PREFERENCES_NAME, this,
				"nornenix_lifecalendar_all_selected_at_day", false);
		//获取夜晚时间是否全选，默认不选
		isAllSelectedAtNight = SPUtil.getBoolean( 
				SPUtil.DEFAULT_PREFERENCES_NAME, this,
				"nornenix_lifecalendar_all_selected_at_night", false);
		
		//获取音量
		int volume = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, this,"nornenix_lifecalendar_volume", maxVolume);
		// maxVolume is the fallback, so initSoundBar must already have run; on first launch the
		// bar starts full.
		soundBar.setProgress(volume);
		
		mEnabledCheckBox.setChecked(baoshiFlag);
		// The detail settings block is hidden while the time signal is off.
		linBaoshiSetting.setVisibility(baoshiFlag ? View.VISIBLE : View.GONE);
		
		boolean isMuteBaoShiFlag = SPUtil.getBoolean(SPUtil.DEFAULT_PREFERENCES_NAME, this, "nornenix_lifecalendar_mute", false);
		mEnable_mute.setChecked(isMuteBaoShiFlag);
		
		//获取白天整点报时设置
		mAllDayTimeSelectedCheckBox.setChecked(isAllSelectedAtDay);//获取白天的全选标识
		//获取夜里整点报时设置
		mAllNightTimeSelectedCheckBox.setChecked(isAllSelectedAtNight);
		
		// Lists written by saveData; null when nothing was saved yet, in which case defaults are
		// built below.
		ArrayList<TimeSignalClockItemVo> spDayData = (ArrayList<TimeSignalClockItemVo>)SPUtil.readObjectExt(this, "day_baoshi_remind_set");
		ArrayList<TimeSignalClockItemVo> spNightData = (ArrayList<TimeSignalClockItemVo>)SPUtil.readObjectExt(this, "night_baoshi_remind_set");
		if(spDayData == null){
			dayData = new ArrayList<TimeSignalClockItemVo>();
			TimeSignalClockItemVo bsvDay;
			// Values 7 to 18 give labels 07:00 through 18:00, padding single digits, e.g. i=9
			// gives "09:00".
			for (int i = 7; i < 19; i++) {
				
				bsvDay = new TimeSignalClockItemVo(false, TimeSignalClockItemVo.TIME_FLAG_AT_DAY,
						(i < 10 ? ("0" + i) : i) + ":00");
				dayData.add(bsvDay);
			}
		}else {
			dayData = spDayData;
		}
		// A stored select-all flag overrides whatever per-hour states were saved in the list.
		if(isAllSelectedAtDay){
			for(TimeSignalClockItemVo vo:dayData){
				vo.setChecked(true);
			}
		}
		if(spNightData == null){
			nightData = new ArrayList<TimeSignalClockItemVo>();
			TimeSignalClockItemVo bsvNight;
			for (int i = 7; i < 19; i++) {
				bsvNight = new TimeSignalClockItemVo(
						false,
						TimeSignalClockItemVo.TIME_FLAG_AT_NIGHT,
						(i < 12 ? (i + 12)
								: (i - 12 < 10 ? ("0" + (i - 12)) : (i - 12)))
								+ ":00");
				nightData.add(bsvNight);
			}
		}else {
			nightData = spNightData;
		}
		if(isAllSelectedAtNight){
			for(TimeSignalClockItemVo vo:nightData){
				vo.setChecked(true);
			}
		}
		// Copies checked states into the parallel arrays; both lists must hold at least twelve
		// items or get throws, which the twelve-item defaults meet.
		for(int i=0; i<12;i++){
			TimeSignalClockItemVo itemData = dayData.get(i);
			this.allDayCheck[i] = itemData.isChecked();
			
			
			itemData = nightData.get(i);
			this.allNightCheck[i] = itemData.isChecked();
		}
		// The adapters share these list objects, so setChecked on an item shows up after
		// notifyDataSetChanged.
		dayAdapter = new TimeSignalAdapter(this, dayData);
		nightAdapter = new TimeSignalAdapter(this, nightData);
        
		mDayClockGridView.setAdapter(dayAdapter);
		mNightClockGridView.setAdapter(nightAdapter);
	}

	/**初始化监听 */
	public void initListener() {
		mEnabledCheckBox.setOnCheckedChangeListener(this);
		mEnable_mute.setOnCheckedChangeListener(this);
		common_title.setLayBackListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isChanged){
					String dialogRemindContent = getResources().getString(R.string.str_dialog_inquiry_unsave_operation);
					String dialogRemindTitle = getResources().getString(R.string.str_dialog_remind_title);
					String dialogCancel = getResources().getString(R.string.str_dialog_cancel);
					String dialogConfirm = getResources().getString(R.string.str_dialog_confirm);
	        		// Dialog number 2 comes back through onShowDialogPrompt, which closes the
	        		// screen on confirm.
	        		mDialogPrompt.isSaveDialogPrompt(TimeSignalRemindActivity.this, TimeSignalRemindActivity.this, new String[]{dialogRemindContent,dialogRemindTitle,dialogConfirm,dialogCancel}, 2);
				}else{
					finish();
				}
				
			}
		});
		// A click on the title view saves every setting and then closes.
		common_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveData();
				finish();
			}
		});
		dayAdapter.setMyLayoutClick(this);
		nightAdapter.setMyLayoutClick(this);
		// The select-all boxes use click listeners, so onClick flips the activity's own flag
		// rather than reading the box state.
		mAllDayTimeSelectedCheckBox.setOnClickListener(this);
		mAllNightTimeSelectedCheckBox.setOnClickListener(this);
    }

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the enable and mute boxes reach here, and only after initListener, so values
		// restored in initData are not marked as changes.
		isChanged = true;
		switch (buttonView.getId()) {
			case R.id.enable_baoshi:
				// The box already holds isChecked, so this call changes nothing and raises no
				// second callback.
				mEnabledCheckBox.setChecked(isChecked);
				linBaoshiSetting.setVisibility(isChecked ? View.VISIBLE
						: View.GONE);
				break;
			case R.id.enable_mute:
				mEnable_mute.setChecked(isChecked);
				break;
		}
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			// 白天时间全选
			case R.id.cb_at_day_all_selected:
				isChanged = true;
				// The flag, not the checkbox, picks the direction: a full selection is cleared,
				// and anything else becomes fully checked.
				if (isAllSelectedAtDay) {
					for (int i = 0; i < 12; i++) {
						TimeSignalClockItemVo itemData = dayData.get(i);
						itemData.setChecked(false);
						allDayCheck[i] = false;
					}
					isAllSelectedAtDay = false;
				} else {
					for (int i = 0; i < 12; i++) {
						TimeSignalClockItemVo itemData = dayData.get(i);
						itemData.setChecked(true);
						allDayCheck[i] = true;
					}
					isAllSelectedAtDay = true;
				}
				dayAdapter.notifyDataSetChanged();
				break;
			// 夜晚时间全选
			case R.id.cb_at_night_all_selected:
				isChanged = true;
				if (isAllSelectedAtNight) {
					for (int i = 0; i < 12; i++) {
						TimeSignalClockItemVo itemData = nightData.get(i);
						itemData.setChecked(false);
						allNightCheck[i] = false;
					}
					isAllSelectedAtNight = false;
				} else {
					for (int i = 0; i < 12; i++) {
						TimeSignalClockItemVo itemData = nightData.get(i);
						itemData.setChecked(true);
						allNightCheck[i] = true;
					}
					isAllSelectedAtNight = true;
				}
				nightAdapter.notifyDataSetChanged();
				break;
		}
	}

	/**白天和夜晚Adapter 中的CheckBox 点击事件 */
	@Override
	public void layoutClick(View v, TimeSignalClockItemVo bsv, int timeFlag, int position) {
		isChanged = true;
		if(timeFlag == TimeSignalClockItemVo.TIME_FLAG_AT_DAY){
			// The array entry and the item are flipped together so they stay in step; position
			// must be 0..11 to index the arrays.
			this.allDayCheck[position]= !this.allDayCheck[position];
		}else if(timeFlag == TimeSignalClockItemVo.TIME_FLAG_AT_NIGHT){
			this.allNightCheck[position]= !this.allNightCheck[position];
		}
		bsv.setChecked(!bsv.isChecked());
		// When the group was fully selected, the tapped hour was checked and is now unchecked, so
		// the flag and the box turn off.
		if (timeFlag == TimeSignalClockItemVo.TIME_FLAG_AT_DAY && isAllSelectedAtDay) {// 0：白天时
			isAllSelectedAtDay = bsv.isChecked();
			mAllDayTimeSelectedCheckBox.setChecked(isAllSelectedAtDay);
		} else if (timeFlag == TimeSignalClockItemVo.TIME_FLAG_AT_NIGHT && isAllSelectedAtNight) {// 1：夜间时
			isAllSelectedAtNight = bsv.isChecked();
			mAllNightTimeSelectedCheckBox.setChecked(isAllSelectedAtNight);
		} else if (timeFlag == TimeSignalClockItemVo.TIME_FLAG_AT_DAY) {
			// Otherwise scan for the first unchecked hour; i reaches 12 only when every hour is
			// checked, e.g. checking the last open hour turns select-all on. Unchecking an hour
			// while the group is not fully selected leaves the flag off.
			int i;
			for(i=0;i<this.allDayCheck.length;i++){
				if(!this.allDayCheck[i]){
					break;
				}
			}
			if(i==this.allDayCheck.length){
				isAllSelectedAtDay = true;
				mAllDayTimeSelectedCheckBox.setChecked(isAllSelectedAtDay);
			}
			
		} else if (timeFlag == TimeSignalClockItemVo.TIME_FLAG_AT_NIGHT) {
			int i;
			for(i=0;i<this.allNightCheck.length;i++){
				if(!this.allNightCheck[i]){
					break;
				}
			}
			if(i==this.allNightCheck.length){
				isAllSelectedAtNight = true;
				mAllNightTimeSelectedCheckBox.setChecked(isAllSelectedAtNight);
			}
		}
	}

	/** 保存数据 */
	private void saveData() {
		// Writes the switches, the select-all flags, the seek bar progress and both item lists
		// under the same keys initData reads.
		SPUtil.putBoolean(SPUtil.DEFAULT_PREFERENCES_NAME, this,
				"nornenix_lifecalendar_baoshi", mEnabledCheckBox.isChecked());
		LogUtil.e("devlog", "mEnabledCheckBox---"+mEnabledCheckBox.isChecked());
		SPUtil.putBoolean(SPUtil.DEFAULT_PREFERENCES_NAME, this, "nornenix_lifecalendar_mute", mEnable_mute.isChecked());
		SPUtil.putBoolean(SPUtil.DEFAULT_PREFERENCES_NAME, this,
				"nornenix_lifecalendar_all_selected_at_day",
				isAllSelectedAtDay);
		
		SPUtil.putBoolean(SPUtil.DEFAULT_PREFERENCES_NAME, this,
				"nornenix_lifecalendar_all_selected_at_night",
				isAllSelectedAtNight);
		
		SPUtil.putInt(SPUtil.DEFAULT_PREFERENCES_NAME, this, "nornenix_lifecalendar_volume", soundBar.getProgress());

		// Lists are stored whole with their checked states, so the next initData restores them
		// instead of building defaults.
		SPUtil.saveObjectExt(this, "day_baoshi_remind_set",dayData);
		
		SPUtil.saveObjectExt(this, "night_baoshi_remind_set",nightData);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onShowDialogPrompt(int number, boolean isOk) {
		// Only dialog 2, the unsaved-changes prompt from back, is handled; confirming closes
		// without calling saveData, so the edits are dropped.
		switch (number) {
		case 2:
        	if(isOk == true){
            	finish();
            }
			break;

		default:
			break;
		}
    	
		
	}
	
}
