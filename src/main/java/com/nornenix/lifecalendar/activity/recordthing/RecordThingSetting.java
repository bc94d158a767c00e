/*
 * Lets the user edit the reminder attached to one record: whether it reminds (none, status bar or
 * sound), how often it repeats, on which date or weekdays, at what time, with which alarm sound
 * and, for interval reminders, how many hours apart. onCreate loads the Remind row for the rid
 * passed in the Intent, and loadRecord fills the rows and shows or hides them for the stored
 * types. Row clicks go to ActionClickListener objects and the wheel dialogs hand their wheels to
 * listener objects; the state they share is the reminder, extraParams, the week arrays and the
 * picked date fields. numberChangeState decides whether the back key asks to save. Saving writes
 * the reminder through SQLiteRemind, by update or insert, and both save and cancel return title,
 * content, rid and an operation code to the caller.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.ActivityHelper;
import com.nornenix.lifecalendar.activity.datepicker.NumericWheelAdapter;
import com.nornenix.lifecalendar.activity.datepicker.WheelChangeListener;
import com.nornenix.lifecalendar.activity.datepicker.WheelView;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRemind;
import com.nornenix.lifecalendar.util.CalendarDate;
import com.nornenix.lifecalendar.util.DateFormatUtil;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.SkinManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 记录项提醒设置界面
 * 
 */
public class RecordThingSetting extends Activity {
	/**
	 * Loaded in onCreate by rid; every method here that reads it first checks it for null, except
	 * the pickers, which assume a loaded reminder.
	 */
	Remind reminder = null;
	SQLiteRemind remindDb = null;

	/**
	 * Key/value form of the reminder's remindParam, keyed by names such as STYPE (alarm sound) and
	 * PERIODTM (interval in minutes); stays null when remindParam is a single character, so a bare
	 * "0".."2" sound code is read directly instead.
	 */
	Map extraParams = null;
	/**
	 * Indexed by remindType: 0 none, 1 status bar, 2 sound.
	 */
	final static String[] REMIND_TYPES = new String[]{"无", "状态栏提醒", "声音提醒"};
	
	/**
	 * Indexed by the alarm sound code "0", "1" or "2".
	 */
	final static String[] ALARM_TYPES = new String[]{"闹钟声", "鸟叫声", "鸡叫声"};
	
	/**
	 * Indexed by remindDateType - 1, so remindDateType 1 is once and 6 is the hourly interval.
	 */
	final static String[] REPEAT_OPTIONS = new String[]{"仅提醒一次", "每天", "每周", "每月", "每年", "每时段提醒"};
	
	/**
	 * Bit i of a weekly remindDateView maps to entry i here, Monday at bit 0 and Sunday at bit 6.
	 */
	final static String[] WEEKDAY_NAMES = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"}; 
	/**
	 * Parallel to WEEKDAY_NAMES; a slot holds the day name when that bit is set and "" otherwise,
	 * and getWeekText skips the empty slots.
	 */
	String[] weekNames = new String[]{"", "", "", "", "", "", ""};
	
	/**
	 * Static, so shared by every instance of this activity; onCreate clears it before a record is
	 * loaded.
	 */
	final static boolean[] weekChecked = new boolean[7];

	long rid = 0;
	String title = "";
	String content = "";
	
	/**
	 * Repeat type and date value as loaded, so switching back to the loaded repeat option restores
	 * the stored date instead of today's.
	 */
	int originalType = 0;
	int originalValue = 0;
	
	private Context context;

	private Button backButton;
	private Button saveButton;

	private RelativeLayout reminderTypeLayout;
	private RelativeLayout everyTypeLayout;
	private RelativeLayout alarmTypeLayout;
	RelativeLayout dateTypeLayout;
	private RelativeLayout timeTypeLayout;
	RelativeLayout recordDatetimeLayout;

	TextView reminderShow;
	TextView alarmShow;
	TextView everyShow;
	TextView dateShow;
	TextView timeShow;
	TextView recordShow;

	private LinearLayout mainLayout;

	private LayoutInflater inflater;
	
	// 用于标记设置是否已被更改
	int numberChangeState = 0;

	AlertDialog.Builder dialogBuilder;
	AlertDialog unusedDialog = null;

	/*** 月份变化监听 ***/
	WheelChangeListener monthChangeListener = null;
	WheelChangeListener yearChangeListener = null;
	/**
	 * Zero-based, as Calendar.MONTH returns it.
	 */
	int pickedYear = 0;
	int pickedMonth = 0;
	private int pickedDay = 0;
	/**
	 * Set by showDatePicker from its calendar argument.
	 */
	int calendarType = 0; // 0： 公历 1：农历
	
	AlertDialog saveDialog;
	
	/**
	 * Created in onCreate; each picker dismisses it and swaps in a new Dialog, so it must not be
	 * null when a picker opens.
	 */
	Dialog pickerDialog = null;
	

	/**
	 * 显示各种选项
	 */
	final void showTypeViews(int reminderType) {
		// The interval row is shown only for remindDateType 6, the hourly-interval option.
		if(reminder != null && reminder.getRemindDateType() == 6){
			recordDatetimeLayout.setVisibility(View.VISIBLE);
		} else {
			recordDatetimeLayout.setVisibility(View.GONE);
		}
		// A reminderType outside 0..2 leaves the four rows as they were.
		switch(reminderType) {
		case 0:
			everyTypeLayout.setVisibility(View.GONE);
			alarmTypeLayout.setVisibility(View.GONE);
			dateTypeLayout.setVisibility(View.GONE);
			timeTypeLayout.setVisibility(View.GONE);
			break;
		case 1:
			everyTypeLayout.setVisibility(View.VISIBLE);
			alarmTypeLayout.setVisibility(View.GONE);
			dateTypeLayout.setVisibility(View.VISIBLE);
			timeTypeLayout.setVisibility(View.VISIBLE);
			break;
		case 2:
			everyTypeLayout.setVisibility(View.VISIBLE);
			alarmTypeLayout.setVisibility(View.VISIBLE);
			// Daily repeat (remindDateType 2) has no date to pick, so the date row stays hidden
			// for sound reminders too.
			if(reminder != null && reminder.getRemindDateType() == 2) {
				dateTypeLayout.setVisibility(View.GONE);
			} else {
				dateTypeLayout.setVisibility(View.VISIBLE);
			}
			timeTypeLayout.setVisibility(View.VISIBLE);
			if(reminder != null){
				// A single-character remindParam is the sound code itself; loadRecord leaves
				// extraParams null in that case.
				if("0".equals(reminder.getRemindParam())){
					alarmShow.setText(ALARM_TYPES[0]);
				} else if("1".equals(reminder.getRemindParam())){
					alarmShow.setText(ALARM_TYPES[1]);
				} else if("2".equals(reminder.getRemindParam())){
					alarmShow.setText(ALARM_TYPES[2]);
				} else {
					// With no parsed params, remindParam is overwritten with the STYPE key and
					// value "0" in the form parseParams reads, so the default sound is stored and
					// shown.
					if(extraParams == null){
						reminder.setRemindParam("STYPE" + "\r" + "0" + "\n");
						extraParams = DateFormatUtil.parseParams(reminder.getRemindParam());
					}
					// An STYPE value other than "0", "1" or "2" leaves the alarm text unchanged.
					String stype = (String) extraParams.get("STYPE");
					if(stype == null){
						alarmShow.setText(ALARM_TYPES[0]);
					} else {
						if("0".equals(stype)){
							alarmShow.setText(ALARM_TYPES[0]);
						} else if("1".equals(stype)){
							alarmShow.setText(ALARM_TYPES[1]);
						} else if("2".equals(stype)){
							alarmShow.setText(ALARM_TYPES[2]);
						}
					}
				}
			}
			break;
		}
	}

	/**
	 * 选择提醒周期后更新提醒项和界面
	 */
	static void applyRepeatOption(RecordThingSetting setting, int index) {
		// Takes the activity as a parameter and reads its fields directly; index is a
		// REPEAT_OPTIONS position, i.e. remindDateType - 1. Each case writes the date value in
		// that option's encoding and refreshes the date row; the interval row is hidden first and
		// only case 5 shows it again.
		setting.everyShow.setText(REPEAT_OPTIONS[index]);
		setting.recordDatetimeLayout.setVisibility(View.GONE);
		if(setting.reminder != null) {
			Calendar now = Calendar.getInstance();
			switch(index) {
			case 0: // 仅提醒一次
				// Returning to the loaded option restores the loaded value; any other option
				// starts from today, encoded yyyymmdd, so year Y, month 3, day 5 gives Y * 10000 +
				// 305.
				if(setting.originalType - 1 == index) {
					setting.reminder.setRemindDateView(setting.originalValue);
				} else {
					setting.reminder.setRemindDateView(now.get(Calendar.YEAR) * 10000
							+ (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH));
				}
				setting.dateShow.setText(DateUtil.getDateStr(setting.reminder.getRemindDateView()));
				setting.dateTypeLayout.setVisibility(View.VISIBLE);
				break;
			case 1: // 每天
				setting.dateTypeLayout.setVisibility(View.GONE);
				break;
			case 2: // 每周
				if(setting.originalType - 1 == index) {
					setting.reminder.setRemindDateView(setting.originalValue);
				} else {
					// Calendar numbers Sunday 1 through Saturday 7; Sunday is moved to 8 so that
					// Monday (2) gives 1 << 0 = 1 and Sunday gives 1 << 6 = 64.
					int dayOfWeek = now.get(Calendar.DAY_OF_WEEK);
					if(dayOfWeek == Calendar.SUNDAY) {
						dayOfWeek = 8;
					}
					// 周一对应第0位，周日对应第6位
					setting.reminder.setRemindDateView(1 << (dayOfWeek - 2));
				}
				setting.dateTypeLayout.setVisibility(View.VISIBLE);
				// Rebuilds weekNames from the mask; a mask of 5 (bits 0 and 2) fills Monday and
				// Wednesday and clears the rest.
				for(int i = 0; i < 7; i ++) {
					if((setting.reminder.getRemindDateView() & (1 << i)) != 0) {
						weekChecked[i] = true;
						setting.weekNames[i] = WEEKDAY_NAMES[i];
					} else {
						setting.weekNames[i] = "";
					}
				}
				setting.dateShow.setText(setting.getWeekText());
				break;
			case 3: // 每月
				if(setting.originalType - 1 == index) {
					setting.reminder.setRemindDateView(setting.originalValue);
				} else {
					setting.reminder.setRemindDateView(now.get(Calendar.DAY_OF_MONTH));
				}
				setting.dateTypeLayout.setVisibility(View.VISIBLE);
				// Any day outside 1..31 is stored back as 1 before it is shown.
				if(setting.reminder.getRemindDateView() > 31 || setting.reminder.getRemindDateView() <= 0) {
					setting.reminder.setRemindDateView(1);
				}
				setting.dateShow.setText(setting.reminder.getRemindDateView() + "日");
				break;
			case 4: // 每年
				if(setting.originalType - 1 == index) {
					setting.reminder.setRemindDateView(setting.originalValue);
				} else {
					setting.reminder.setRemindDateView((now.get(Calendar.MONTH) + 1) * 100
							+ now.get(Calendar.DAY_OF_MONTH));
				}
				setting.dateTypeLayout.setVisibility(View.VISIBLE);
				// The yearly value is month * 100 + day; the modulo also drops a year part if a
				// loaded yyyymmdd value is kept, so Y * 10000 + 305 shows as 305.
				setting.dateShow.setText(DateUtil.getDateStr(setting.reminder.getRemindDateView() % 10000));
				break;
			case 5: // 每时段提醒
				if(setting.originalType - 1 == index) {
					setting.reminder.setRemindDateView(setting.originalValue);
				} else {
					setting.reminder.setRemindDateView(now.get(Calendar.YEAR) * 10000
							+ (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH));
				}
				setting.dateShow.setText(DateUtil.getDateStr(setting.reminder.getRemindDateView()));
				setting.dateTypeLayout.setVisibility(View.VISIBLE);
				setting.recordDatetimeLayout.setVisibility(View.VISIBLE);
				// PERIODTM is in minutes; when missing it defaults to "60", one hour, and is
				// written back into remindParam so the default is saved with the record.
				if(setting.extraParams == null){
					setting.recordShow.setText("1小时");
					setting.extraParams = new HashMap<String, String>();
					setting.extraParams.put("PERIODTM", "60");
					setting.reminder.setRemindParam(DateFormatUtil.buildParams(setting.extraParams));
				} else {
					String periodtm = (String) setting.extraParams.get("PERIODTM");
					if(periodtm != null){
						// Integer division, so 90 minutes shows as "1小时" here while loadRecord
						// shows "1.5小时".
						setting.recordShow.setText(Integer.parseInt(periodtm) / 60 + "小时");
					} else {
						setting.recordShow.setText("1小时");
						setting.extraParams.put("PERIODTM", "60");
						setting.reminder.setRemindParam(DateFormatUtil.buildParams(setting.extraParams));
					}
				}
				break;
			}
			// remindTime is shown for every option, after the date row is settled.
			setting.timeShow.setText(DateUtil.getTimeStr(setting.reminder.getRemindTime()));
		}
	}

	/**
	 * 保存提醒项并退出界面
	 */
	static void saveAndFinish(RecordThingSetting setting) {
		Intent intent = new Intent();
		// A non-zero id from the lookup means the reminder row exists and is updated; otherwise it
		// is inserted.
		if(setting.remindDb.getRemindIdById(setting.rid) != 0) {
			setting.remindDb.updateItemFile(setting.reminder);
		} else {
			setting.remindDb.insertCollect(setting.reminder);
		}
		// "cz" 2 marks a save for the caller; cancelAndFinish sends 1.
		intent.putExtra("cz", 2);
		intent.putExtra("title", setting.title);
		intent.putExtra("content", setting.content);
		intent.putExtra("rid", setting.rid);
		intent.putExtra("numberChangeSt", setting.numberChangeState);
		// Result code 1 is used for both save and cancel, so the caller tells them apart by "cz".
		setting.setResult(1, intent);
		setting.finish();
	}

	/**
	 * 标记设置已被更改
	 */
	static void markChanged(RecordThingSetting setting) {
		// Read by onKeyDown to decide between the save prompt and leaving at once.
		setting.numberChangeState = 1;
	}

	/**
	 * 获取周的输出文字
	 * 
	 * @return 周的输出文字
	 */
	final String getWeekText() {
		/*** 星期 ***/
		StringBuffer text = new StringBuffer();
		// Each filled name is followed by a space, so Monday and Wednesday give "周一 周三 " with a
		// trailing space.
		for (String str : weekNames) {
			if (str == null || "".equals(str)) {
				continue;
			}
			text.append(str + " ");
		}
		return text.toString();
	}

	/**
	 * 读取并显示记录项的内容
	 */
	final void loadRecord() {
		/*** 选中每时段提醒则显示时间间隔 ***/
		if(reminder == null || reminder.getRemindType() == 0) {
			// A missing reminder or remindType 0 shows "无" and hides every detail row.
			reminderShow.setText(REMIND_TYPES[0]);
			showTypeViews(0);
		} else {
			// Only a param longer than one character and not the text "null" is parsed; a bare
			// sound code such as "1" leaves extraParams null.
			if(reminder.getRemindParam() != null && 
					reminder.getRemindParam().length() > 1 &&
					!"null".equals(reminder.getRemindParam())){
				extraParams = DateFormatUtil.parseParams(reminder.getRemindParam());
			}
			if(reminder.getRemindType() == 1) {
				reminderShow.setText(REMIND_TYPES[1]);
				// showTypeViews runs before the repeat type is shown, and it also reads
				// extraParams, so the parsing above must come first.
				showTypeViews(1);
			} else if(reminder.getRemindType() == 2) {
				reminderShow.setText(REMIND_TYPES[2]);
				showTypeViews(2);
			} else {
				reminderShow.setText(REMIND_TYPES[0]);
				showTypeViews(0);
			}
			// Captured before any option change so applyRepeatOption can restore them.
			originalType = reminder.getRemindDateType();
			originalValue = reminder.getRemindDateView();
				
			if(reminder.getRemindDateType() != 0) {
				// remindDateType 0 means no repeat chosen yet, so the repeat and date rows keep
				// their defaults.
				int everyIndex = reminder.getRemindDateType() - 1;
				everyShow.setText(REPEAT_OPTIONS[everyIndex]);
				

				if(reminder != null) {
					switch(everyIndex) {
					case 0: // 仅提醒一次
						dateTypeLayout.setVisibility(View.VISIBLE);
						dateShow.setText(DateUtil.getDateStr(reminder.getRemindDateView()));
						break;
					case 1: // 每天
						dateTypeLayout.setVisibility(View.GONE);
						break;
					case 2: // 每周
						dateTypeLayout.setVisibility(View.VISIBLE);
						// everyIndex 2 only comes from remindDateType 3, so this check always
						// holds here.
						if(reminder.getRemindDateType() == 3) {
							for(int i = 0; i < 7; i ++) {
								if((reminder.getRemindDateView() & (1 << i)) != 0) {
									weekChecked[i] = true;
									weekNames[i] = WEEKDAY_NAMES[i];
								} else {
									weekNames[i] = "";
								}
							}
						}
						dateShow.setText(getWeekText());
						break;
					case 3: // 每月
						dateTypeLayout.setVisibility(View.VISIBLE);
						if(reminder.getRemindDateView() > 31 || reminder.getRemindDateView() <= 0) {
							reminder.setRemindDateView(1);
						}
						dateShow.setText(reminder.getRemindDateView() + "日");
						break;
					case 4: // 每年
						dateTypeLayout.setVisibility(View.VISIBLE);
						dateShow.setText(DateUtil.getDateStr(reminder.getRemindDateView() % 10000));
						break;
					case 5: // 每时段提醒
						dateTypeLayout.setVisibility(View.VISIBLE);
						dateShow.setText(DateUtil.getDateStr(reminder.getRemindDateView()));
						recordDatetimeLayout.setVisibility(View.VISIBLE);
						if(extraParams == null){
							recordShow.setText("1小时");
							extraParams = new HashMap<String, String>();
							extraParams.put("PERIODTM", "60");
							reminder.setRemindParam(DateFormatUtil.buildParams(extraParams));
						} else {
							String periodtm = (String) extraParams.get("PERIODTM");
							if(periodtm != null){
								// Float division, so "90" shows as "1.5小时" and "60" as "1.0小时".
								recordShow.setText(Integer.parseInt(periodtm) / 60.0F + "小时");
							} else {
								recordShow.setText("1小时");
								extraParams.put("PERIODTM", "60");
								reminder.setRemindParam(DateFormatUtil.buildParams(extraParams));
							}
						}
						break;
					}
						// Shown for every repeat type except 0, which skips this whole block.
						timeShow.setText(DateUtil.getTimeStr(reminder.getRemindTime()));
				}
			}
			
		}
	}

	/**
	 * 取消并退出界面
	 */
	final void cancelAndFinish() {
		Intent intent = new Intent();
		// Always reports no change ("numberChangeSt" 0), whatever numberChangeState holds.
		intent.putExtra("cz", 1);
		intent.putExtra("title", title);
		intent.putExtra("content", content);
		intent.putExtra("rid", rid);
		intent.putExtra("numberChangeSt", 0);
		setResult(1, intent);
		finish();	
	}

	/**
	 * 显示是否保存的提示框
	 */
	public final void showSaveConfirm() {
		// The old dialog, if showing, is closed and a new one built; show() runs before
		// setContentView so the window exists when its content is replaced with the inflated
		// layout.
		inflater = LayoutInflater.from(this);
		if (saveDialog != null && saveDialog.isShowing())
			saveDialog.dismiss();
		
		saveDialog = new AlertDialog.Builder(this)
				.create();
		if (saveDialog != null)
			saveDialog.dismiss();
		saveDialog.show();
		View layout = inflater.inflate(R.layout.dialog_bj, null);
		TextView messageText = (TextView) layout.findViewById(R.id.dialog_text);
		LinearLayout lnt_btn = (LinearLayout) layout.findViewById(R.id.lnt_btn);
		lnt_btn.setVisibility(View.VISIBLE);
		TextView cancelText = (TextView) layout.findViewById(R.id.dialog_text3);
		cancelText.setVisibility(View.VISIBLE);
		TextView saveText = (TextView) layout.findViewById(R.id.dialog_text2);
		ScrollView scrollView = (ScrollView) layout
				.findViewById(R.id.scrollview);
		// The scroll area of the shared dialog layout is hidden; only the message and the two
		// buttons are used.
		scrollView.setVisibility(View.GONE);
		messageText.setText("是否保存");

		saveText.setText("保存");
		cancelText.setText("取消");

		cancelText.setVisibility(View.VISIBLE);

		saveText.setOnClickListener(new SaveClickListener(this));

		cancelText.setOnClickListener(new SaveDialogCancelListener(this));

		saveDialog.getWindow().setContentView(layout);
		// Outside touches do not close the prompt, so the user must pick save or cancel.
		saveDialog.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * 显示按日期取值的日期选择框
	 */
	public final void showDatePicker(final int type, final int calendar) {
		// type picks the wheels (0 year/month/day, 1 month/day, 2 day only, 3 none); calendar 1
		// selects lunar day counts and highlights the lunar button, anything else the solar one.
		this.calendarType = calendar;
		String[] monthsOf31Days = new String[]{ "1", "3", "5", "7", "8", "10", "12" };
		String[] monthsOf30Days = new String[] { "4", "6", "9", "11" };
		List<String> months31 = Arrays.asList(monthsOf31Days);
		List<String> months30 = Arrays.asList(monthsOf30Days);

		// A fresh Dialog is used each time because requestWindowFeature must be called before
		// content is added to a dialog's window.
		if (pickerDialog != null) {
			pickerDialog.dismiss();
			pickerDialog = new Dialog(context);
		}
		pickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.getWindowManager().getDefaultDisplay();
		
        WindowManager.LayoutParams params = pickerDialog.getWindow().getAttributes();
        params.alpha = 0.9f;  
        pickerDialog.getWindow().setAttributes(params);
        
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialoglayout = inflater.inflate(R.layout.mydatepicker_dialog, null);
		// Day-only mode, used for the monthly day, gets its own title; case 2 below also hides the
		// lunar/solar buttons.
		if(type == 2) {
			TextView title = (TextView) dialoglayout.findViewById(R.id.today_message);
			title.setText("选择天");
		}
		Calendar pickerCalendar = Calendar.getInstance();// 获取日期对象
		final WheelView wvyear = (WheelView) dialoglayout.findViewById(R.id.year);
		WheelView wvmonth = (WheelView) dialoglayout.findViewById(R.id.month);
		final WheelView wvday = (WheelView) dialoglayout.findViewById(R.id.day);
		Button btnlunar = (Button) dialoglayout.findViewById(R.id.btn_lunar);
		Button btnsolar = (Button) dialoglayout.findViewById(R.id.btn_solar);
		if(calendar == 1){
			btnlunar.setBackgroundResource(R.drawable.today_bg_sel);
		} else {
			btnsolar.setBackgroundResource(R.drawable.today_bg_sel);
		}
		btnsolar.setOnClickListener(new SolarModeClickListener(this, btnsolar, btnlunar, months31, wvday, months30, wvyear, wvmonth));
		
		btnlunar.setOnClickListener(new LunarModeClickListener(this, pickerCalendar, wvday, btnsolar, btnlunar, wvyear, wvmonth));

		/** 根据传入的type值决定显示哪些滚轮 */
		switch (type) {
		case 0:
			wvyear.setVisibility(View.VISIBLE);
			wvmonth.setVisibility(View.VISIBLE);
			wvday.setVisibility(View.VISIBLE);
			break;
		case 1:
			wvyear.setVisibility(View.GONE);
			wvmonth.setVisibility(View.VISIBLE);
			wvday.setVisibility(View.VISIBLE);
			break;
		case 2:
			wvyear.setVisibility(View.GONE);
			wvmonth.setVisibility(View.GONE);
			wvday.setVisibility(View.VISIBLE);
			btnlunar.setVisibility(View.GONE);
			btnsolar.setVisibility(View.GONE);
			break;
		case 3:
			wvyear.setVisibility(View.GONE);
			wvmonth.setVisibility(View.GONE);
			wvday.setVisibility(View.GONE);
			break;
		}

		// 此处是给选择器赋初值
		pickerCalendar.set(Calendar.YEAR, (Math.abs(reminder.getRemindDateView()) / 10000));
		// remindDateView is decoded as yyyymmdd, sign dropped: year = value / 10000, month = value
		// % 10000 / 100, day = value % 100, with the month made zero-based for Calendar.
		pickerCalendar.set(Calendar.MONTH, (Math.abs(reminder.getRemindDateView()) % 10000 / 100) - 1);
		pickerCalendar.set(Calendar.DAY_OF_MONTH, (Math.abs(reminder.getRemindDateView()) % 100));
		// The picked fields take the Calendar's values after it applies the decoded fields.
		this.pickedYear = pickerCalendar.get(Calendar.YEAR);
		this.pickedMonth = pickerCalendar.get(Calendar.MONTH);
		this.pickedDay = pickerCalendar.get(Calendar.DAY_OF_MONTH);

		// Wheel items are offsets from 1901, so year 2000 is item 99; a year outside 1901..2050
		// gives an item outside the wheel.
		wvyear.setAdapter(new NumericWheelAdapter(1901, 2050));
		wvyear.enableCyclic();
		wvyear.setLabel("年");
		wvyear.setCurrentItem(this.pickedYear - 1901);

		wvmonth.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		wvmonth.enableCyclic();
		wvmonth.setLabel("月");
		wvmonth.setCurrentItem(this.pickedMonth);
		wvday.enableCyclic();
		// Solar mode counts days by the month lists, with day-only mode always allowing 31 so any
		// monthly day can be chosen.
		if(calendar == 1){
			CalendarDate date = new CalendarDate(pickerCalendar);
			// In lunar mode the day count comes from the lunar month of pickerCalendar, not from the solar
			// tables.
			int maxValue = CalendarDate.getMonthDays(date.lunarYear, date.lunarMonth);
			wvday.setAdapter(new NumericWheelAdapter(1, maxValue, "%02d"));
		} else {
			if (type == 2) { // 只选天
				wvday.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
			} else if (months31.contains(String.valueOf(this.pickedMonth + 1))) {
				wvday.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
			} else if (months30.contains(String.valueOf(this.pickedMonth + 1))) {
				wvday.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
			} else {
				// Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400; 2000
				// gets 29 days in February and 2100 would get 28.
				if (((this.pickedYear % 4 == 0)
						&& (this.pickedYear % 100 != 0))
						|| (this.pickedYear % 400 == 0)) {
					wvday.setAdapter(new NumericWheelAdapter(1, 29, "%02d"));
				} else {
					wvday.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
				}
			}
		}
		wvday.setLabel("日");
		wvday.setCurrentItem(this.pickedDay - 1);
		// These calls come after the earlier setCurrentItem calls and replace them with positions
		// taken straight from the decoded value.
		wvyear.setCurrentItem((Math.abs(reminder.getRemindDateView()) / 10000) - 1901);
		wvmonth.setCurrentItem((Math.abs(reminder.getRemindDateView()) %  10000 / 100) - 1);
		wvday.setCurrentItem((Math.abs(reminder.getRemindDateView()) % 100) - 1);
		// Each listener gets the day wheel and the month lists to recompute the day count when the
		// year or month wheel moves.
		this.monthChangeListener = new MonthDayChangeListener(this, wvmonth, wvday, months31, months30);
		this.yearChangeListener = new YearDayChangeListener(this, wvyear, wvday, months31, months30);
		wvyear.addChangingListener(monthChangeListener);
		wvmonth.addChangingListener(yearChangeListener);
		wvyear.textSize = 12;
		wvmonth.textSize = 12;
		wvday.textSize = 12;

		Button ok = (Button) dialoglayout.findViewById(R.id.btn_datetime_sure);
		Button cancel = (Button) dialoglayout.findViewById(R.id.btn_datetime_cancel);
		// The OK listener receives type and all three wheels; which wheels it reads is decided
		// there.
		ok.setOnClickListener(new DatePickOkListener(this, type, wvyear, wvmonth, wvday));
		
		cancel.setText("取消");
		cancel.setOnClickListener(new DatePickCancelListener(this));
		pickerDialog.setContentView(dialoglayout);
		pickerDialog.show();
	}

	/**
	 * 显示按时间取值的时间选择框
	 */
	public final void showTimePicker() {
		if (pickerDialog != null) {
			pickerDialog.dismiss();
			pickerDialog = new Dialog(context);
		}
		pickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		WindowManager.LayoutParams params = pickerDialog.getWindow().getAttributes();
        params.alpha = 1f;  
        pickerDialog.getWindow().setAttributes(params);
        
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialoglayout = inflater.inflate(R.layout.mydatepicker_dialog, null);
		TextView title = (TextView) dialoglayout.findViewById(R.id.today_message);
		title.setText("选择提醒时间");
		// remindTime is encoded hhmmss, so 83000 gives hour 8 and minute 30.
		final int hour = reminder.getRemindTime() / 10000;
		final int min = (reminder.getRemindTime() % 10000) / 100;
		
		final WheelView wvyear = (WheelView) dialoglayout.findViewById(R.id.year);
		final WheelView wvmonth = (WheelView) dialoglayout.findViewById(R.id.month);
		final WheelView wvday = (WheelView) dialoglayout.findViewById(R.id.day);
		final WheelView wvhour = (WheelView) dialoglayout.findViewById(R.id.hour);
		final WheelView wvmins = (WheelView) dialoglayout.findViewById(R.id.mins);
		
		Button btnlunar = (Button) dialoglayout.findViewById(R.id.btn_lunar);
		Button btnsolar = (Button) dialoglayout.findViewById(R.id.btn_solar);
		wvyear.setVisibility(View.GONE);
		wvmonth.setVisibility(View.GONE);
		wvday.setVisibility(View.GONE);
		btnlunar.setVisibility(View.GONE);
		btnsolar.setVisibility(View.GONE);
		wvhour.setVisibility(View.VISIBLE);
		wvmins.setVisibility(View.VISIBLE);

		// The wheels start at 0, so the item index equals the hour or minute itself.
		wvhour.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		wvhour.enableCyclic();
		wvhour.setLabel("时");
		wvhour.setCurrentItem(hour);
		
		wvmins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		wvmins.enableCyclic();
		wvmins.setLabel("分");
		wvmins.setCurrentItem(min);
		
		Button ok = (Button) dialoglayout.findViewById(R.id.btn_datetime_sure);
		Button cancel = (Button) dialoglayout.findViewById(R.id.btn_datetime_cancel);
		ok.setOnClickListener(new TimePickOkListener(this, wvhour, wvmins));
		
		cancel.setText("取消");
		cancel.setOnClickListener(new TimePickCancelListener(this));
		pickerDialog.setContentView(dialoglayout);
		pickerDialog.show();
	}

	/**
	 * 显示按小时为周期的时间间隔选择框
	 */
	public final void showIntervalPicker() {
		if (pickerDialog != null) {
			pickerDialog.dismiss();
			pickerDialog = new Dialog(context);
		}
		pickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		WindowManager.LayoutParams params = pickerDialog.getWindow().getAttributes();
        params.alpha = 1f;  
        pickerDialog.getWindow().setAttributes(params);
        
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialoglayout = inflater.inflate(R.layout.mydatepicker_dialog2, null);
		int hour = 0;
		// PERIODTM minutes become hours, minus one because the wheel starts at 1: "180" is 3
		// hours, item 2. A missing value or one under an hour selects item 0, one hour.
		if(extraParams != null && extraParams.get("PERIODTM") != null) {
			hour = Integer.parseInt((String)extraParams.get("PERIODTM")) / 60 - 1;
		}
		if(hour < 0) {
			hour = 0;
		}
		
		TextView title = (TextView) dialoglayout.findViewById(R.id.today_message);
		title.setText("选择时间间隔(小时)");
		
		final WheelView wvhour = (WheelView) dialoglayout.findViewById(R.id.hour);

		// Intervals from 1 to 99 hours can be picked.
		wvhour.setAdapter(new NumericWheelAdapter(1, 99, "%02d"));
		wvhour.enableCyclic();
		wvhour.setLabel("");
		wvhour.setCurrentItem(hour);
		
		Button ok = (Button) dialoglayout.findViewById(R.id.btn_datetime_sure);
		Button cancel = (Button) dialoglayout.findViewById(R.id.btn_datetime_cancel);
		ok.setOnClickListener(new IntervalOkListener(this, wvhour));
		
		cancel.setText("取消");
		cancel.setOnClickListener(new IntervalCancelListener(this));
		pickerDialog.setContentView(dialoglayout);
		pickerDialog.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set and all rows are looked up before the record is loaded, since
		// loadRecord writes to those views.
		setContentView(R.layout.recordthing_setting);// 设置模板
		ActivityHelper.register(this);

		// Seeds pickerDialog so the first picker can dismiss and replace it.
		pickerDialog = new Dialog(this);
		
		remindDb = new SQLiteRemind(this);
		
		context = this;
		dialogBuilder = new AlertDialog.Builder(this);
		
		backButton = (Button) findViewById(R.id.back_btn);
		saveButton = (Button) findViewById(R.id.save_btn);
		
		reminderTypeLayout = (RelativeLayout) findViewById(R.id.reminder_type);
		everyTypeLayout = (RelativeLayout) findViewById(R.id.every_type);
		alarmTypeLayout = (RelativeLayout) findViewById(R.id.alarm_type);
		dateTypeLayout = (RelativeLayout) findViewById(R.id.date_type);
		timeTypeLayout = (RelativeLayout) findViewById(R.id.time_type);
		recordDatetimeLayout = (RelativeLayout) findViewById(R.id.record_datetime);
		mainLayout = (LinearLayout) findViewById(R.id.main_layout);

		reminderShow = (TextView) findViewById(R.id.reminder_show);
		alarmShow = (TextView) findViewById(R.id.alarm_show);
		everyShow = (TextView) findViewById(R.id.every_show);
		dateShow = (TextView) findViewById(R.id.date_show);
		timeShow = (TextView) findViewById(R.id.time_show);
		recordShow = (TextView) findViewById(R.id.record_show);
		
		// Detail rows start hidden; loadRecord shows the ones the stored types need.
		everyTypeLayout.setVisibility(View.GONE);
		alarmTypeLayout.setVisibility(View.GONE);
		dateTypeLayout.setVisibility(View.GONE);
		timeTypeLayout.setVisibility(View.GONE);
		
		backButton.setOnClickListener(new ActionClickListener(this));
		saveButton.setOnClickListener(new ActionClickListener(this));
		reminderTypeLayout.setOnClickListener(new ActionClickListener(this));
		everyTypeLayout.setOnClickListener(new ActionClickListener(this));
		alarmTypeLayout.setOnClickListener(new ActionClickListener(this));
		dateTypeLayout.setOnClickListener(new ActionClickListener(this));
		timeTypeLayout.setOnClickListener(new ActionClickListener(this));
		recordDatetimeLayout.setOnClickListener(new ActionClickListener(this));

		// Clears the week state, including the static weekChecked array left by an earlier
		// instance.
		for(int i = 0; i < 7; i ++) {
			weekNames[i] = "";
			weekChecked[i] = false;
		}
		
		// rid defaults to 0 when the caller sends none.
		rid = getIntent().getLongExtra("rid", 0);
		title = getIntent().getStringExtra("title");
		content = getIntent().getStringExtra("content");
		// The rid is appended to a query condition string passed to getCollectById.
		reminder = remindDb.getCollectById(" and remindId = " + rid);
		
		loadRecord();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Only the first back press event is handled; with unsaved changes the save prompt is
		// shown, otherwise the screen cancels. The key is consumed either way by returning true.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(numberChangeState == 1) {
				showSaveConfirm();
			} else {
				cancelAndFinish();
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The skin is applied on every resume, not only at creation.
		SkinManager.getInstance(this).applySkin(mainLayout);
	}
}
