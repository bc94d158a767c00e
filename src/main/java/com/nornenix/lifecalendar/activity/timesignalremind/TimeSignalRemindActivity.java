/*
 * Edits the hourly time-signal settings: an on/off switch, two grids of twelve day and twelve
 * night hours, each with a select-all checkbox, and a volume bar. onCreate runs findViewById,
 * initView and initListener in that order. initView loads the flags and volume from the
 * "calendar_user" preferences and the two hour lists through SPUtil, building default lists when
 * none are stored. The lists are shared with two TimeSignalAdapters and mirrored in allDayCheck
 * and allNightCheck, and onClick and layoutClick keep lists, mirrors and select-all flags in step.
 * saveData writes everything back on the save button and on every pause unless discarding was
 * confirmed, while the on/off switch is committed the moment it changes.
 */
package com.nornenix.lifecalendar.activity.timesignalremind;

import static com.nornenix.lifecalendar.activity.timesignalremind.TimeSignalClockItemVo.TIME_FLAG_AT_DAY;
import static com.nornenix.lifecalendar.activity.timesignalremind.TimeSignalClockItemVo.TIME_FLAG_AT_NIGHT;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AddExitActivity;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.dialog.DialogPrompt;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.activity.uiinterface.UIInterface;
import com.nornenix.lifecalendar.adapter.TimeSignalAdapter;
import com.nornenix.lifecalendar.custom.NoScrollGridView;
import com.nornenix.lifecalendar.util.SPUtil;

import java.util.ArrayList;

/**
 * 整点报时设置Activity
 * 
 */
public class TimeSignalRemindActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, UIInterface.OnShowDialogPromptListener,
		TimeSignalAdapter.MyLayoutClick {
	/** 整点报时GridView */
	private NoScrollGridView mDayClockGridView, mNightClockGridView;
	/** 是否开启整点报时 */
	private CheckBox mEnabledCheckBox;
	private LinearLayout lay_back;
	private TextView saveTextView;
	/** 白天和晚上报时时间的adapter */
	private TimeSignalAdapter dayAdapter, nightAdapter;
	/**
	 * Backing lists shared with the adapters; entries are changed in place, and the grids redraw
	 * after notifyDataSetChanged. Each list must hold at least 12 entries, since indexes 0 to 11
	 * are read in step with the mirror arrays.
	 */
	private ArrayList<TimeSignalClockItemVo> dayData, nightData;
	/** 当处理'全选'事件时，用于标记'全选'的状态 */
	private boolean isAllSelectedAtDay = false, isAllSelectedAtNight = false;
	/** 当手动选择某一个时间时，保存上一次的状态 */
	private boolean[] allDayCheck = new boolean[12], allNightCheck = new boolean[12];
	/** 标记设置是否被修改过，返回时据此询问是否放弃修改 */
	private boolean isChanged = false;
	/** 标记用户已确认放弃修改，此时离开页面不再保存 */
	private boolean isDiscarded = false;
	private RelativeLayout title_layout = null;
	private CheckBox mAllDayTimeSelectedCheckBox, mAllNightTimeSelectedCheckBox;
	/* 声音调节 */
	public SeekBar soundBar;
	public AudioManager audiomanage;
	/* 数据存储SharedPreference对象 */
	private SharedPreferences.Editor editor;
	/**
	 * Opened once in initView; editor above comes from it and is used by both onCheckedChanged and
	 * saveData.
	 */
	private SharedPreferences msharedPreferences;
	/**
	 * Maximum STREAM_MUSIC volume; it is the SeekBar's upper bound and the default when no volume
	 * is stored.
	 */
	private int maxVolume;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time_signal);
		//将该Activity加入到AddExitActivity中
		AddExitActivity.addActivity(this);
		
		// initView needs the views found here, and initListener needs the adapters that initView
		// creates, so reordering these calls throws a NullPointerException.
		findViewById();
		initView();
		initListener();
	}

	/** 获取资源id */
	public void findViewById() {
		// This no-argument method overloads Activity.findViewById(int), and the calls inside
		// resolve to the framework version. The title bar takes its background from the skin
		// colour chosen in SkinManage.
		title_layout = (RelativeLayout) findViewById(R.id.title_layout);
		title_layout.setBackgroundResource(SkinManage.getInstance().getSelectColor(this));
		mDayClockGridView = (NoScrollGridView) findViewById(R.id.gv_time_signal_at_day);
		mNightClockGridView = (NoScrollGridView) findViewById(R.id.gv_time_signal_at_night);
		mEnabledCheckBox = (CheckBox) findViewById(R.id.enable_baoshi);
		lay_back = (LinearLayout) findViewById(R.id.lay_back);
		saveTextView = (TextView) findViewById(R.id.save);
		soundBar = (SeekBar) findViewById(R.id.volume_sb);
		mAllDayTimeSelectedCheckBox = (CheckBox) findViewById(R.id.cb_at_day_all_selected);
		mAllNightTimeSelectedCheckBox = (CheckBox) findViewById(R.id.cb_at_night_all_selected);
	}

	/** 初始化'声音调节'的状态 */
	public void initSoundBar() {
		audiomanage = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audiomanage.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		soundBar.setMax(maxVolume);
	}

	/** 初始化视图UI */
	public void initView() {
		// Runs first so maxVolume is set before it serves as the default for the stored volume
		// below.
		initSoundBar();
		msharedPreferences = getSharedPreferences("calendar_user", Context.MODE_PRIVATE);
		// 获取Editor
		editor = msharedPreferences.edit();
		// 获取在配置文件中设置的报时开关状态
		boolean baoshiFlag = msharedPreferences.getBoolean("nornenix_lifecalendar_baoshi", false);
		// 获取两个'全选'的选中状态值
		isAllSelectedAtDay = msharedPreferences.getBoolean("nornenix_lifecalendar_all_selected_at_day", false);
		isAllSelectedAtNight = msharedPreferences.getBoolean("nornenix_lifecalendar_all_selected_at_night", false);
		// get info so as to init the SeekBar
		int volume = msharedPreferences.getInt("nornenix_lifecalendar_volume", maxVolume);
		soundBar.setProgress(volume);
		mEnabledCheckBox.setChecked(baoshiFlag);
		mAllDayTimeSelectedCheckBox.setChecked(isAllSelectedAtDay);
		mAllNightTimeSelectedCheckBox.setChecked(isAllSelectedAtNight);
		// fetch data from SharedPreference
		@SuppressWarnings("unchecked")
		ArrayList<TimeSignalClockItemVo> spDayData = (ArrayList<TimeSignalClockItemVo>) SPUtil.readObjectExt(this, "day_baoshi_remind_set");
		@SuppressWarnings("unchecked")
		ArrayList<TimeSignalClockItemVo> spNightData = (ArrayList<TimeSignalClockItemVo>) SPUtil.readObjectExt(this, "night_baoshi_remind_set");
		if (spDayData == null) {
			dayData = new ArrayList<TimeSignalClockItemVo>();
			// Default day list of 12 entries, 07:00 to 18:00, with hours below 10 zero-padded: i=7
			// gives "07:00" and i=18 gives "18:00".
			for (int i = 7; i < 19; i++) {
				TimeSignalClockItemVo bsvDay = new TimeSignalClockItemVo(false, TIME_FLAG_AT_DAY, (i < 10 ? "0" + i : i) + ":00");
				dayData.add(bsvDay);
			}
		} else {
			dayData = spDayData;
		}
		// A stored select-all flag overrides the individual stored states and checks every entry.
		if (isAllSelectedAtDay) {
			for (TimeSignalClockItemVo vo : dayData) {
				vo.setChecked(true);
			}
		}
		if (spNightData == null) {
			nightData = new ArrayList<TimeSignalClockItemVo>();
			for (int i = 7; i < 19; i++) {
				// Default night list, also 12 entries: i=7..11 become 19:00..23:00 through i+12,
				// and i=12..18 become 00:00..06:00 through i-12 with padding; for example i=11
				// gives "23:00" and i=12 gives "00:00".
				TimeSignalClockItemVo bsvNight = new TimeSignalClockItemVo(false, TIME_FLAG_AT_NIGHT, (i < 12 ? i + 12 : (i - 12 < 10 ? ("0" + (i - 12)) : (i - 12))) + ":00");
				nightData.add(bsvNight);
			}
		} else {
			nightData = spNightData;
		}
		if (isAllSelectedAtNight) {
			for (TimeSignalClockItemVo vo : nightData) {
				vo.setChecked(true);
			}
		}
		// 初始化
		for (int i = 0; i < 12; i++) {
			TimeSignalClockItemVo itemData = dayData.get(i);
			allDayCheck[i] = itemData.isChecked();
			itemData = nightData.get(i);
			allNightCheck[i] = itemData.isChecked();
		}
		dayAdapter = new TimeSignalAdapter(this, dayData);
		nightAdapter = new TimeSignalAdapter(this, nightData);
		mDayClockGridView.setAdapter(dayAdapter);
		mNightClockGridView.setAdapter(nightAdapter);
	}

	/** 视图布局状态监听事件处理 */
	public void initListener() {
		mEnabledCheckBox.setOnCheckedChangeListener(this);
		lay_back.setOnClickListener(this);
		saveTextView.setOnClickListener(this);
		dayAdapter.setMyLayoutClick(this);
		nightAdapter.setMyLayoutClick(this);
		mAllDayTimeSelectedCheckBox.setOnClickListener(this);
		mAllNightTimeSelectedCheckBox.setOnClickListener(this);
	}

	/** 当'报时提醒'状态改变时 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		isChanged = true;// status changed
		// CompoundButton notifies only on an actual change, so setting the same value does not
		// call this listener again.
		mEnabledCheckBox.setChecked(isChecked);
		// 改变配置文件中报时的开关值并写入配置文件
		editor.putBoolean("nornenix_lifecalendar_baoshi", isChecked);
		editor.commit();
	}

	/**
	 * 处理返回、保存以及白天/晚上'全选'的点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_back:
			// Asks only when something changed. The dialog's answer returns through
			// onShowDialogPrompt with prompt number 2, and the strings are passed in the order
			// content, title, confirm, cancel.
			if (isChanged) {
				String dialogRemindContent = getResources().getString(R.string.str_dialog_inquiry_unsave_operation);
				String dialogRemindTitle = getResources().getString(R.string.str_dialog_remind_title);
				String dialogCancel = getResources().getString(R.string.str_dialog_cancel);
				String dialogConfirm = getResources().getString(R.string.str_dialog_confirm);
				DialogPrompt dialogPrompt = new DialogPrompt();
				dialogPrompt.isSaveDialogPrompt(this, this, new String[] { dialogRemindContent, dialogRemindTitle, dialogConfirm, dialogCancel }, 2);
			} else {
				finish();
			}
			break;
		case R.id.save:
			// finish then triggers onPause, which runs saveData again because isDiscarded is still
			// false.
			saveData();
			finish();
			break;
		case R.id.cb_at_day_all_selected:
			isChanged = true;
			// Toggles on the stored flag rather than the checkbox's own state, and sets both the
			// entries and the mirror array so the all-checked scan in layoutClick stays
			// consistent.
			if (isAllSelectedAtDay) {
				for (int i = 0; i < 12; i++) {
					dayData.get(i).setChecked(false);
					allDayCheck[i] = false;
				}
				isAllSelectedAtDay = false;
			} else {
				for (int i = 0; i < 12; i++) {
					dayData.get(i).setChecked(true);
					allDayCheck[i] = true;
				}
				isAllSelectedAtDay = true;
			}
			// Redraws the grid from the list entries just changed.
			dayAdapter.notifyDataSetChanged();
			break;
		case R.id.cb_at_night_all_selected:
			isChanged = true;
			if (isAllSelectedAtNight) {
				for (int i = 0; i < 12; i++) {
					nightData.get(i).setChecked(false);
					allNightCheck[i] = false;
				}
				isAllSelectedAtNight = false;
			} else {
				for (int i = 0; i < 12; i++) {
					nightData.get(i).setChecked(true);
					allNightCheck[i] = true;
				}
				isAllSelectedAtNight = true;
			}
			nightAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	/**
	 * 点击某一个报时时间时，切换其选中状态并同步'全选'的状态
	 */
	@Override
	public void layoutClick(View v, TimeSignalClockItemVo bsv, int timeFlag, int position) {
		isChanged = true;// status changed
		if (timeFlag == TIME_FLAG_AT_DAY) {
			// The mirror entry is flipped along with the item itself, so position must be in 0 to
			// 11 to index both the adapter list and the array.
			allDayCheck[position] = !allDayCheck[position];
		} else if (timeFlag == TIME_FLAG_AT_NIGHT) {
			allNightCheck[position] = !allNightCheck[position];
		}
		// check or not
		bsv.setChecked(bsv.isChecked() ? false : true);
		// With select-all on, every entry was checked, so this toggle unchecks one;
		// bsv.isChecked() then gives false and clears the flag and its checkbox.
		if (timeFlag == TIME_FLAG_AT_DAY && isAllSelectedAtDay) {
			isAllSelectedAtDay = bsv.isChecked();
			mAllDayTimeSelectedCheckBox.setChecked(isAllSelectedAtDay);
		} else if (timeFlag == TIME_FLAG_AT_NIGHT && isAllSelectedAtNight) {
			isAllSelectedAtNight = bsv.isChecked();
			mAllNightTimeSelectedCheckBox.setChecked(isAllSelectedAtNight);
		} else {
			// Otherwise the mirror array is scanned, and select-all is switched on only if the
			// loop reaches the end without a false entry. For example, with 11 times checked and
			// the twelfth just checked, i reaches 12 and the flag becomes true.
			if (timeFlag == TIME_FLAG_AT_DAY) {
				int i = 0;
				for (; i < allDayCheck.length; i++) {
					if (allDayCheck[i] == false) {
						break;
					}
				}
				if (i == allDayCheck.length) {
					isAllSelectedAtDay = true;
					mAllDayTimeSelectedCheckBox.setChecked(isAllSelectedAtDay);
				}
				return;
			} else if (timeFlag == TIME_FLAG_AT_NIGHT) {
				int i = 0;
				for (; i < allNightCheck.length; i++) {
					if (allNightCheck[i] == false) {
						break;
					}
				}
				if (i == allNightCheck.length) {
					isAllSelectedAtNight = true;
					mAllNightTimeSelectedCheckBox.setChecked(isAllSelectedAtNight);
				}
				return;
			}
		}
	}

	/** 将设置的内容存储起来 */
	private void saveData() {
		// Rebuilds the editor when saveData runs before initView has set it.
		if (editor == null) {
			if (msharedPreferences == null) {
				msharedPreferences = getSharedPreferences("calendar_user", Context.MODE_PRIVATE);
			}
			editor = msharedPreferences.edit();
		}
		//保存'全选'的状态字段
		editor.putBoolean("nornenix_lifecalendar_all_selected_at_day", isAllSelectedAtDay);
		editor.putBoolean("nornenix_lifecalendar_all_selected_at_night", isAllSelectedAtNight);
		//保存声音大小的设定
		editor.putInt("nornenix_lifecalendar_volume", soundBar.getProgress());
		// The flags and volume are committed first. The two lists are then written by SPUtil under
		// the keys that initView reads back.
		editor.commit();
		SPUtil.saveObjectExt(this, "day_baoshi_remind_set", dayData);
		SPUtil.saveObjectExt(this, "night_baoshi_remind_set", nightData);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saves on every pause, except when leaving through the discard dialog, so "discard"
		// drops the changes.
		if (!isDiscarded) {
			saveData();
		}
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/** if not save, directly finish it! */
	@Override
	public void onShowDialogPrompt(int number, boolean isOk) {
		// Only prompt number 2, the back-button dialog, is handled; on cancel nothing happens and
		// the screen stays open.
		switch (number) {
		case 2:
			if (isOk) {
				// As the existing comment says, finish() still goes through onPause, which skips
				// saveData() once the changes are discarded.
				isDiscarded = true;
				finish();// 直接finish()也会执行onPause()
			}
			break;
		}
	}

}
