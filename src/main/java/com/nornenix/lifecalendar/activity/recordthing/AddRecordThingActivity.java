/*
 * Creates or edits one record item and its optional reminder, then saves it and starts sync work.
 * onCreate either builds a fresh RecordThing with a generated id and today's dates, or loads one
 * by the numeric id carried in the intent action. It then parses the reminder's parameter string
 * into the params map. Dialog callbacks (weekday, number, option, date/time and confirm) change
 * recordThing's Remind, weekFlags and params, and each ends by calling updateViews to redraw
 * labels and layout visibility. Any change to params only persists once it is written back through
 * DateFormatUtil.toParamString into the remind parameter string, which saveRecord stores to SQLite
 * before starting a sync thread and the widget refresh service.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.ActivityHelper;
import com.nornenix.lifecalendar.activity.WelcomeActivity;
import com.nornenix.lifecalendar.activity.dialog.EditContentDialog;
import com.nornenix.lifecalendar.activity.dialog.PickerDialog;
import com.nornenix.lifecalendar.activity.listener.OnItemActionListener;
import com.nornenix.lifecalendar.activity.listener.OptionListener;
import com.nornenix.lifecalendar.activity.listener.WeekListener;
import com.nornenix.lifecalendar.activity.clock.SelectRingToneActivity;
import com.nornenix.lifecalendar.log.Logger;
import com.nornenix.lifecalendar.model.SyncStatusInfo;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.model.WeekdayItem;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRemind;
import com.nornenix.lifecalendar.util.DateFormatUtil;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.TimeUtil;
import com.nornenix.lifecalendar.util.network.NetworkInitializer;
import com.nornenix.lifecalendar.net.connection.UserSession;
import com.nornenix.lifecalendar.widget.service.RecordWeekUpdateService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据记录
 */
public class AddRecordThingActivity extends Activity implements
		WeekListener,OptionListener,OnItemActionListener {

	/**
	 * Option type codes received by onOptionSelected: one is the reminder mode, two is the repeat
	 * mode, three is the ring tone.
	 */
	private final int typeOne = 1;
	private final int typeTwo = 2;
	private final int typeThree = 3;

	private TextView titleText;// 标题-记事
	private TextView titleNameText;// 标题-新建记事
	private ImageView titleAddImage;// 标题-添加ImageView

	private RelativeLayout contextLayout;// 内容布局
	private LinearLayout reminderTypeLayout;// 提醒方式布局
	LinearLayout everyTypeLayout;// 重复方式布局
	LinearLayout alarmTypeLayout; //闹铃类别RelativeLayout
	LinearLayout dateTypeLayout;// 日期布局
	LinearLayout timeTypeLayout;// 时间布局
	LinearLayout recordDatetimeLayout;//数据记录时间段

	TextView contextText;// 内容文本
	private TextView noteWay;// 提醒方式文本
	private TextView reminderShow;// 提醒
	private TextView alarmShow;// 铃声
	private TextView everyShow;// 重复模式
	private TextView dateShow;// 日期
	private TextView timeShow;// 时间
	private TextView recordShow;// 数据记录时间段

	/**
	 * Index tables used by updateViews: noteWayNames by remind type 0 to 2, ringToneNames by STYPE
	 * value (3 and 4 both show the last entry), everyNames by remind date type minus one, and
	 * weekNames by bit position of the weekly mask, with Monday at bit 0.
	 */
	static final String[] noteWayNames = { "无", "状态栏提醒", "声音提醒" };
	static final String[] ringToneNames = { "闹钟声", "鸟叫声", "鸡叫声", "自定义" };
	static final String[] everyNames = { "仅提醒一次", "每天", "每周",
			"每月", "每年", "每时段提醒" };
	static final String[] weekNames = { "周一", "周二", "周三", "周四", "周五", "周六",
			"周日" };
	private LinearLayout backLayout;// 返回布局
	private RelativeLayout addRecordThingLayout;// 标题-新建布局

	private Button deleteButton;// 删除记录按钮
	/**
	 * recordThing is the record being edited; params is the key/value map parsed from its remind
	 * parameter string, and every change to it must be serialized back to take effect.
	 */
	RecordThing recordThing = null;
	private SQLiteRecordThing recordThingDb = null;
	private SQLiteRemind remindDb = null;
	PickerDialog pickerDialog = null;
	Map params = null;
	/**
	 * Zero marks a new record; otherwise it is the database id parsed from the intent action. It
	 * decides the title text, delete button visibility, and whether saveRecord inserts or updates.
	 */
	private int recordId = 0;
	boolean saved = false;

	 /**
	  * Opened in onCreate from the "calendar_user" file; "userId" is the fallback owner id and
	  * "recordWeekDate" supplies the start date when the "startdate1" extra is set.
	  */
	 private SharedPreferences userPreferences;// 记录信息的文件（取用户id（如果登录过的话））

	/**
	 * weekFlags mirrors the weekly bitmask (index i is bit i); weekLabels holds the day name for
	 * each set flag and an empty string otherwise.
	 */
	boolean[] weekFlags = new boolean[7];
	private String[] weekLabels = new String[] { "", "", "", "", "",
			"", "" };

	/**
	 * 检测是否创建了提醒
	 */
	private void ensureRecord() {
		// Only acts when no reminder exists. The default reminder shares the record id, uses type
		// 2 and date type 1, and starts at the record's start date and time; params is replaced by
		// a parse of the default parameter string.
		if (recordThing.getRemind() == null) {
			Remind r = new Remind();
			r.setRemindId(recordThing.getRecordId());
			r.setRemindType(2);
			r.setRemindDateType(1);
			r.setRemindDateView(recordThing.getRtStartDate());
			r.setRemindTime(recordThing.getRtStartTime());
			r.setRemindIs(true);
			r.setRemindParam("STYPE\r0\n");
			recordThing.setRemind(r);
			params = DateFormatUtil.parseParams(recordThing.getRemind().getRemindParam());
		}
	}
	
	/**
	 * Holds the most recently started sync thread (add, edit or delete).
	 */
	private Thread saveThread = null;

	/**
	 * 弹出内容编辑对话框，并延时弹出输入法
	 */
	static void showContentDialog(AddRecordThingActivity activity) {
		// The dialog is prefilled with the current title, and ContentConfirmListener gets the edit
		// field and dialog to apply the result. The keyboard runnable is posted 300 ms later on a
		// Handler bound to the calling thread's looper.
		EditContentDialog dialog = new EditContentDialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.showIn(activity.getWindowManager());
		Button button = (Button) dialog.findViewById(R.id.button1);
		EditText text = (EditText) dialog.findViewById(R.id.context);
		text.setText(activity.recordThing.getRecoarTitle());
		button.setOnClickListener(new ContentConfirmListener(activity, text, dialog));
		new Handler().postDelayed(new ShowKeyboardRunnable(activity, text), 300L);
	}

	/**
	 * 更新视图
	 */
	private void updateViews() {
		// All five detail layouts are made visible first, and the switches below only hide some of
		// them. Without this reset, a layout hidden by an earlier mode would stay hidden after
		// switching to a mode that needs it.
		if (recordId == 0) {
			deleteButton.setVisibility(View.GONE);
			titleNameText.setText("新建记事");
		}
		everyTypeLayout.setVisibility(View.VISIBLE);
		alarmTypeLayout.setVisibility(View.VISIBLE);
		dateTypeLayout.setVisibility(View.VISIBLE);
		timeTypeLayout.setVisibility(View.VISIBLE);
		recordDatetimeLayout.setVisibility(View.VISIBLE);
		if (recordThing.getRecoarTitle() != null
				&& !recordThing.getRecoarTitle().trim().equals("")) {
			contextText.setText(recordThing.getRecoarTitle());
		} else {
			contextText.setText("");
		}
		// Shows "none" for records without a remind id; a non-null reminder overwrites this label
		// below.
		if (recordThing.getReMainId() == 0L) {
			noteWay.setText(noteWayNames[0]);//默认没有闹铃提示
		}
		Remind r = recordThing.getRemind();
		if (r != null) {
			// Maps the STYPE entry to a tone label: missing or "0" gives the first name, "1" and
			// "2" the matching names, and "3" or "4" the custom name. Any other value leaves the
			// label as it was.
			String t = (String) params.get("STYPE");
			if (t == null) {
				alarmShow.setText(ringToneNames[0]);
			} else {
				if ("0".equals(t)) {
					alarmShow.setText(ringToneNames[0]);
				} else if ("1".equals(t)) {
					alarmShow.setText(ringToneNames[1]);
				} else if ("2".equals(t)) {
					alarmShow.setText(ringToneNames[2]);
				} else if ("3".equals(t) || "4".equals(t)) {
					alarmShow.setText(ringToneNames[3]);
				}
			}
			dateShow.setText(DateUtil.getDateStr(r.getRemindDateView()));
			timeShow.setText(DateUtil.getTimeStr(r.getRemindTime()));
			// The remind type is used directly as an index, so it must be 0, 1 or 2 here.
			noteWay.setText(noteWayNames[r.getRemindType()]);
			switch (r.getRemindType()) {
			case 0:// 无
				everyTypeLayout.setVisibility(View.GONE);
				alarmTypeLayout.setVisibility(View.GONE);
				dateTypeLayout.setVisibility(View.GONE);
				timeTypeLayout.setVisibility(View.GONE);
				recordDatetimeLayout.setVisibility(View.GONE);
				break;
			case 1:// 状态栏提醒
				alarmTypeLayout.setVisibility(View.GONE);
				break;
			case 2:// 声音提醒
			}
			// A date type of zero or less is normalized to 1 and written back into the reminder
			// before it is used as everyNames[type - 1].
			if(r.getRemindDateType()<=0){
				r.setRemindDateType(1);
			}
			everyShow.setText(everyNames[r.getRemindDateType() - 1]);
			switch (r.getRemindDateType()) {
			case 1:// 仅提醒一次
				recordDatetimeLayout.setVisibility(View.GONE);
				dateShow.setText(DateUtil.getDateStr(r.getRemindDateView()));
				break;
			case 2:// 每天提醒
				recordDatetimeLayout.setVisibility(View.GONE);
				dateTypeLayout.setVisibility(View.GONE);
				break;
			case 3:// 每周提醒
				// Decodes the weekly bitmask. For example, a mask of 5 has bits 0 and 2 set, so
				// Monday and Wednesday are flagged and the label reads "周一 周三 ".
				for (int i = 0; i < 7; i++) {
					if ((r.getRemindDateView() & (1 << i)) != 0) {
						weekFlags[i] = true;
						weekLabels[i] = weekNames[i];
					} else {
						weekFlags[i] = false;
						weekLabels[i] = "";
					}
				}
				StringBuffer wlab = new StringBuffer();
				for (String wn : weekLabels) {
					if (wn != null && !"".equals(wn)) {
						wlab.append(wn + " ");
					}
				}
				dateShow.setText(wlab.toString());
				recordDatetimeLayout.setVisibility(View.GONE);
				break;
			case 4:// 每月提醒
				recordDatetimeLayout.setVisibility(View.GONE);
				// Monthly mode stores a bare day of month, so a value of 15 shows as "15日".
				dateShow.setText(r.getRemindDateView() + "日");
				break;
			case 5:// 每年提醒
				recordDatetimeLayout.setVisibility(View.GONE);
				// The modulo keeps only the month-day part. A full year-month-day value loses its
				// year, while a month-day value such as 307 passes through unchanged.
				dateShow.setText(DateUtil.getDateStr(r.getRemindDateView() % 10000));
				break;
			case 6:// 每任意时段提醒
				dateShow.setText(DateUtil.getDateStr(r.getRemindDateView()));
				// PERIODTM is kept in minutes and shown in whole hours by integer division, so
				// "120" shows "2小时" and "90" shows "1小时". When it is missing, a 60-minute default
				// is stored and serialized back into the reminder.
				String ptm = (String) params.get("PERIODTM");
				if (ptm != null) {
					recordShow.setText((Integer.parseInt(ptm) / 60)
							+ "小时");
				} else {
					recordShow.setText("1小时");
					params.put("PERIODTM", "60");
					r.setRemindParam(DateFormatUtil.toParamString(params));
				}
				break;
			}
		} else {
			// With no reminder there is nothing to configure, so all detail rows are hidden.
			everyTypeLayout.setVisibility(View.GONE);
			alarmTypeLayout.setVisibility(View.GONE);
			dateTypeLayout.setVisibility(View.GONE);
			timeTypeLayout.setVisibility(View.GONE);
			recordDatetimeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets the saved flag on the given activity.
	 */
	static void markSaved(AddRecordThingActivity activity) {
		activity.saved = true;
	}

	/**
	 * 保存记录
	 */
	final void saveRecord() {
		// An empty text returns before anything is written and without finishing the activity.
		// Only the record title is trimmed.
		String tmpTitle = contextText.getText().toString();
		if (tmpTitle == null || "".equals(tmpTitle)) {
			return;
		}
		String trimmedTitle = tmpTitle.trim();
		Logger.debug("json", "--tmpTitle:" + trimmedTitle);
		recordThing.setRecoarTitle(trimmedTitle);
		// The owner id is resolved in order: the logged-in session user, then the "userId"
		// preference if it is nonzero; otherwise it stays 0. The reminder below uses the same
		// order.
		if (recordThing.getUserId() == 0) {
			int calendarId=userPreferences.getInt("userId", 0);
			if(UserSession.currentUser != null){
				recordThing.setUserId(UserSession.currentUser.getUserId());
			}else if(calendarId!=0){
				recordThing.setUserId(calendarId);
			}
		}
		if (recordThing.getRemind() != null) {
			if(recordThing.getRemind().getUserId()==0){
				int calendarId=userPreferences.getInt("userId", 0);
				if(UserSession.currentUser != null){
					recordThing.getRemind().setUserId(UserSession.currentUser.getUserId());
				}else if(calendarId!=0){
					recordThing.getRemind().setUserId(calendarId);
				}
			}
			// 提醒内容使用未去空格的原文
			recordThing.getRemind().setRemindContext(tmpTitle);
			recordThing.getRemind().getRemindDateType();
			// Remind type 0 ("none") removes the reminder from the record before insert or update,
			// and zeroes the remind id.
			if (recordThing.getRemind().getRemindType() == 0) {
				recordThing.setReMainId(0L);
				recordThing.setRemind(null);
			}
		}
		// For a new record, an active reminder is tied to the record by giving both the same id;
		// an inactive or absent one leaves the remind id at 0.
		if (recordId == 0) {
			if (recordThing.getRemind() == null) {
				recordThing.setReMainId(0L);
			} else {
				if (!recordThing.getRemind().getRemindIs()) {
					recordThing.setReMainId(0L);
				} else {
					recordThing.setReMainId(recordThing.getRecordId());
					recordThing.getRemind().setRemindId(recordThing.getRecordId());
					recordThing.getRemind().setRemindIs(true);
					recordThing.getRemind().setRemindContext(recordThing.getRecoarTitle());
				}
			}
			// The insert and the add-sync thread run only when the title is non-empty and the end
			// date lies strictly between the two bounds.
			if (recordThing.getRecoarTitle() != null
					&& !"".equals(recordThing.getRecoarTitle())
					&& recordThing.getRtEndDate() < 20501231
					&& recordThing.getRtEndDate() > -20501118) {
				WelcomeActivity.dayCount = 1;
				recordThing.setSynSynStatus(SyncStatusInfo.DATA_SYNC_ADD);
				recordThingDb.insertCollectIfAbsent(recordThing);
				saveThread =new AddSyncThread(this);
				saveThread.start();
			}
		} else {
			// For edits, the modify date and time are stamped before validation. When the remind
			// id ends up 0, the stored remind row keyed by this record id is deleted.
			recordThing.setRtModifyDate(DateUtil.getYMDInt(true, 0));
			recordThing.setRtModifyTime(DateUtil.getHmInt(true));
			if (recordThing.getRecoarTitle() != null
					&& !"".equals(recordThing.getRecoarTitle())
					&& recordThing.getRtEndDate() < 20501231
					&& recordThing.getRtEndDate() > -20501118) {
				if (recordThing.getRemind() != null && recordThing.getRemind().getRemindIs()) {
					recordThing.setReMainId(recordThing.getRecordId());
				} else {
					recordThing.setReMainId(0L);
				}
				WelcomeActivity.dayCount = 1;
				recordThing.setSynSynStatus(SyncStatusInfo.DATA_SYNC_UPDATE);
				recordThingDb.updateItemFile(recordThing);
				if (recordThing.getReMainId() == 0L) {
					new SQLiteRemind(this).deleteItem(" remindId = " + recordThing.getRecordId());
				}
				saveThread =new EditSyncThread(this);
				saveThread.start();
			}
		}

		// Runs on both branches, even when validation skipped the write. It refreshes the week
		// widget service with action "-1" and starts network task 11, plus task 12 only for a
		// record with an active reminder, then finishes.
		Intent intent = new Intent(AddRecordThingActivity.this, RecordWeekUpdateService.class);
		intent.setAction("-1");
		startService(intent);

		NetworkInitializer _NetworkInitializer = new NetworkInitializer();
		_NetworkInitializer.start(11, this);
		if (recordThing.getRemind() != null) {
			if(recordThing.getReMainId() != 0L){
				_NetworkInitializer.start(12, this);
			}			
		} 
	
		
		finish();
	}

	/**
	 * 根据重复方式弹出对应的选择框
	 */
	static void showRepeatPicker(AddRecordThingActivity activity) {
		// The remind date type picks the dialog. Types 1 and 6 use a date picker whose callback
		// type is 1 (full date). Type 5 uses callback type 4 (month-day). Type 4 opens a number
		// picker reporting type 1, and type 3 opens a weekday list built from weekFlags. Type 2
		// (daily) has no case, so nothing opens.
		if (activity.recordThing.getRemind() != null) {
			switch (activity.recordThing.getRemind().getRemindDateType()) {
			case 1:// 仅提醒一次
				activity.pickerDialog.showDatePicker(activity, activity, 1,
						activity.recordThing.getRemind().getRemindDateView());
				break;
			case 3:// 每周提醒
				List list = new ArrayList();
				for (int i = 0; i < activity.weekFlags.length; i++) {
					list.add(new WeekdayItem(weekNames[i], activity.weekFlags[i]));
				}
				activity.pickerDialog.showWeekPicker(activity, activity, "选择周", list);
				break;
			case 4:// 每月提醒
				Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
				activity.pickerDialog.showNumberPicker(31, activity, activity, 1);
				break;
			case 5:// 每年提醒
				activity.pickerDialog.showDatePicker(activity, activity, 4,
						activity.recordThing.getRemind().getRemindDateView());
				break;
			case 6:// 每任意时段提醒
				activity.pickerDialog.showDatePicker(activity, activity, 1,
						activity.recordThing.getRemind().getRemindDateView());
				break;
			}
		} else {
			activity.everyTypeLayout.setVisibility(View.GONE);
			activity.alarmTypeLayout.setVisibility(View.GONE);
			activity.dateTypeLayout.setVisibility(View.GONE);
			activity.timeTypeLayout.setVisibility(View.GONE);
			activity.recordDatetimeLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onWeekdayToggled(int day) {
		// After toggling one day, the whole mask is rebuilt from all seven flags. For example,
		// Monday and Wednesday set gives 1 + 4 = 5. It needs a non-null reminder.
		if (weekFlags[day]) {
			weekFlags[day] = false;
		} else {
			weekFlags[day] = true;
		}
		int wf = 0;
		for (int i = 0; i < weekFlags.length; i++) {
			if (weekFlags[i]) {
				wf = wf + (1 << i);
			}
		}
		recordThing.getRemind().setRemindDateView(wf);
		updateViews();
	}

	@Override
	public final void onNumberSelected(int index, int type) {
		// Type 1 comes from the monthly number picker and stores the picked value as the day of
		// month. Type 2 converts hours to minutes, so 3 becomes "180", and re-serializes params
		// into the reminder.
		switch (type) {
		case 1:
			if (recordThing.getRemind() != null) {
				recordThing.getRemind().setRemindDateView(index);
			}
			break;
		case 2:
			if (recordThing.getRemind() != null || params != null) {
				params.put("PERIODTM", (60 * index) + "");
				recordThing.getRemind().setRemindParam(
						DateFormatUtil.toParamString(params));
			}
			break;
		}
		updateViews();
	}

	@Override
	public final void onOptionSelected(int type, int index) {
		// Reminder mode: choice 0 clears the remind id and marks any existing reminder as type 0,
		// which saveRecord then drops. Choices 1 and 2 first create the default reminder if none
		// exists.
		switch (type) {
		case typeOne:
			noteWay.setText(noteWayNames[index]);
			switch (index) {
			case 0:// 无
				recordThing.setReMainId(0L);
				if (recordThing.getRemind() != null) {
					recordThing.getRemind().setRemindType(index);
				}

				break;
			case 1:// 状态栏提醒
			case 2:// 声音提醒
				ensureRecord();
				recordThing.getRemind().setRemindType(index);
				break;
			}
			break;
		case typeTwo:
			everyShow.setText(everyNames[index]);
			// The date is re-seeded only when the repeat mode actually changes, because the date
			// view encoding differs per mode. Picking the same mode keeps the user's earlier
			// choice. The index is 0-based, hence the + 1.
			if (recordThing.getRemind().getRemindDateType() != (index + 1)) {
				recordThing.getRemind().setRemindDateType(index + 1);
				Calendar calendar = Calendar.getInstance();
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH) + 1;
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				switch (recordThing.getRemind().getRemindDateType()) {
				case 1:// 仅提醒一次
					// Full dates are packed as year * 10000 + month * 100 + day, the same layout
					// that onDateTimeSet type 1 produces.
					recordThing.getRemind().setRemindDateView(year * 10000 + month * 100 + day);
					break;
				case 2:// 每天提醒
					break;
				case 3:// 每周提醒
					// DAY_OF_WEEK counts Sunday as 1 and Monday as 2. Mapping Sunday to 8 makes
					// weekDay - 2 give Monday bit 0 through Sunday bit 6, matching weekNames.
					int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
					if (weekDay == 1) {
						weekDay = 8;
					}
					recordThing.getRemind()
							.setRemindDateView(1 << (weekDay - 2));
					break;
				case 4:// 每月提醒
					recordThing.getRemind().setRemindDateView(day);
					break;
				case 5:// 每年提醒
					// Yearly mode keeps only month and day; month 3, day 7 gives 307.
					recordThing.getRemind().setRemindDateView(month * 100 + day);
					break;
				case 6:// 每任意时段提醒
					recordThing.getRemind().setRemindDateView(
							year * 10000 + month * 100 + day);
					// Period mode starts at a 60-minute period placed in params.
					if (params != null) {
						params.put("PERIODTM", "60");
					}
					break;
				}
			}

			break;
		case typeThree:
			// The last tone entry ("custom") opens SelectRingToneActivity with request code 1, and
			// its result arrives in onActivityResult. The other entries store their index as STYPE
			// and re-serialize params.
			if (index == ringToneNames.length - 1) {
				Intent intent = new Intent(this,
						SelectRingToneActivity.class);
				intent.putExtra("flag_type", 1);
				this.startActivityForResult(intent, 1);
				alarmShow.setText(ringToneNames[index]);
			} else {
				alarmShow.setText(ringToneNames[index]);
				if (params == null) {
					params = new HashMap();
				}
				params.put("STYPE", index + "");
				recordThing.getRemind().setRemindParam(
						DateFormatUtil.toParamString(params));
			}
			break;
		}
		updateViews();
	}

	@Override
	public final void onDateTimeSet(int y, int m, int d, int type) {
		// Type 1 packs a full date into the date view, and type 4 packs month * 100 + day (month
		// 3, day 7 gives 307). Type 2 packs the three values the same way into the remind time.
		switch (type) {
		case 1:// 仅提醒一次
			recordThing.getRemind().setRemindDateView(y * 10000 + m * 100 + d);
			break;
		case 2:// 时间
			recordThing.getRemind().setRemindTime(y * 10000 + m * 100 + d);
			break;
		case 4:// 每年
			recordThing.getRemind().setRemindDateView(m * 100 + d);
			break;
		}
		updateViews();
	}

	@Override
	public final void onDialogConfirmed(int type, boolean isOk) {
		// Type 1 saves only when confirmed but finishes either way. Type 2 (delete) marks the row
		// DATA_SYNC_DELETE only if it exists for this user and id, then starts the delete sync and
		// widget refresh before finishing.
		if (type == 1) {
			if (isOk) {
				saveRecord();
			}
			finish();
		} else if(type == 2){
			if (isOk) {
				WelcomeActivity.dayCount = 1;
				if(recordThingDb.getRecordIdById(recordThing.getUserId(), recordThing.getRecordId())!=0){
					recordThingDb.updateItemFile(recordThing.getUserId(), recordThing.getRecordId(), SyncStatusInfo.DATA_SYNC_DELETE);
					saveThread = new DeleteSyncThread(this);
					saveThread.start();
					
					Intent intent = new Intent(AddRecordThingActivity.this, RecordWeekUpdateService.class);
					intent.setAction("-1");
					startService(intent);
				}
				finish();
				finish();
			}
		}
	}

	/**
	 * 闹铃回调方法
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results with result code 101 for request code 1 are used. A ringType of 1 stores
		// STYPE "3" and 2 stores "4". Any other value leaves STYPE unchanged, but the path is
		// still stored.
		if (resultCode == 101
				&& requestCode == 1) {
			int resType = data.getIntExtra("ringType", 0);// 类型
			// STYPE and PATH are merged into the params field, so other stored keys such as the
			// period are kept.
			if (params == null) {
				params = new HashMap();
			}
			String path = data.getStringExtra("urlPath");
			switch (resType) {
			case 1:
				params.put("STYPE", "3");
				break;
			case 2:
				params.put("STYPE", "4");
				break;
			}
			params.put("PATH", path);
			recordThing.getRemind().setRemindParam(
					DateFormatUtil.toParamString(params));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views must be looked up and the databases and preferences opened before the record is
		// built, because updateViews and saveRecord use them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_recordthing);
		ActivityHelper.register(this);
		pickerDialog = new PickerDialog();
		backLayout = (LinearLayout) this.findViewById(R.id.lay_back);
		titleText = (TextView) this.findViewById(R.id.title_text);
		titleNameText = (TextView) this.findViewById(R.id.txt_title_name);
		addRecordThingLayout = (RelativeLayout) this
				.findViewById(R.id.lay_add_recordthing);
		titleAddImage = (ImageView) this.findViewById(R.id.txt_title_add);

		contextLayout = (RelativeLayout) this
				.findViewById(R.id.context_relative);
		reminderTypeLayout = (LinearLayout) this
				.findViewById(R.id.reminder_type);
		everyTypeLayout = (LinearLayout) this.findViewById(R.id.every_type);
		alarmTypeLayout = (LinearLayout) this.findViewById(R.id.alarm_type);
		dateTypeLayout = (LinearLayout) this.findViewById(R.id.date_type);
		timeTypeLayout = (LinearLayout) this.findViewById(R.id.time_type);
		recordDatetimeLayout = (LinearLayout) this.findViewById(R.id.record_datetime);
		contextText = (TextView) this.findViewById(R.id.context_text);
		noteWay = (TextView) this.findViewById(R.id.note_way);
		reminderShow = (TextView) this.findViewById(R.id.reminder_show);
		alarmShow = (TextView) this.findViewById(R.id.alarm_show);
		everyShow = (TextView) this.findViewById(R.id.every_show);
		dateShow = (TextView) this.findViewById(R.id.date_show);
		timeShow = (TextView) this.findViewById(R.id.time_show);
		recordShow = (TextView) this.findViewById(R.id.record_show);
		deleteButton = (Button) this.findViewById(R.id.delete_button);
		recordThingDb = new SQLiteRecordThing(this);
		remindDb = new SQLiteRemind(this);
		 userPreferences = getSharedPreferences("calendar_user", MODE_PRIVATE);	

		titleText.setText("记事");

		titleNameText.setText("编辑记事");
		titleAddImage.setBackgroundResource(R.drawable.save_selector2);


		recordThing = new RecordThing();
		// The intent action carries the record id as text; a null or blank action means a new
		// record. A nonzero "startdate1" extra switches the start date to the stored
		// "recordWeekDate" preference; otherwise "startdate" is used, and 0 falls back to today.
		String recordIdStr = getIntent().getAction();
		if (recordIdStr == null || "".equals(recordIdStr.trim())) {
			int date = getIntent().getIntExtra("startdate1", 0);
			if (date != 0) {
				date = userPreferences.getInt("recordWeekDate", 0);
			} else {
				date = getIntent().getIntExtra("startdate", 0);
			}
			recordThing.setRecordId(TimeUtil.generateId());
			recordThing.setRtStartDate(date == 0 ? DateUtil.getYMDInt(true, 0) : date);
			recordThing.setRtStartTime(DateUtil.getHmInt(true));
			recordThing.setRtModifyDate(DateUtil.getYMDInt(true, 0));
			recordThing.setRtModifyTime(DateUtil.getHmInt(true));
			recordThing.setRtEndDate(date == 0 ? DateUtil.getYMDInt(true, 0) : date);
			recordThing.setRtEndTime(DateUtil.getHmInt(true));
			recordThing.setComid(0);
			recordThing.setToFirst(false);
			recordThing.setRecordType(2);
			recordThing.setAssociateId(recordThing.getRecordId());
			recordThing.setSynSynStatus(SyncStatusInfo.DATA_SYNC_ADD);
			// Because the remind id is set to the new record id here, the check below calls
			// ensureRecord. A new record therefore opens with a one-time reminder of type 2 at its
			// start date and time.
			recordThing.setReMainId(recordThing.getRecordId());
			recordIdStr = "0";
		}
		// Integer.parseInt throws NumberFormatException if the action is not numeric.
		recordId = Integer.parseInt(recordIdStr);
		if (recordId != 0) {
			// The lookup passes a query fragment of the form " and id=<recordId>".
			recordThing = recordThingDb.getRecordThingById(new StringBuilder()
					.append(" and id=").append(recordId).toString());
		}
		if (recordThing != null && recordThing.getRemind() == null
				&& recordThing.getReMainId() != 0L) {
			ensureRecord();
		}
		if (recordThing != null && recordThing.getRemind() != null) {
			// The stored parameter string is parsed only if it is longer than one character and
			// not the literal "null". Otherwise the next block installs the default parameter
			// string.
			if (recordThing.getRemind().getRemindParam().length() > 1
					&& !"null".equals(recordThing.getRemind().getRemindParam())) {
				params = DateFormatUtil.parseParams(recordThing.getRemind().getRemindParam());
			}
		}
		if (params == null && recordThing != null && recordThing.getRemind() != null) {
			recordThing.getRemind().setRemindParam("STYPE\r0\n");
			params = DateFormatUtil.parseParams(recordThing.getRemind().getRemindParam());
		}

		// Clears the weekday state for weekly reminders; updateViews rebuilds it from the stored
		// mask.
		if (recordThing.getRemind()!=null&&recordThing.getRemind().getRemindDateType() == 3) {
			for (int i = 0; i < 7; i++) {
				weekLabels[i] = "";
				weekFlags[i] = false;
			}
		}
		// Renders once before the click listeners are attached.
		updateViews();

		// Every clickable area shares one listener type.
		backLayout.setOnClickListener(new ViewClickListener(
				this));
		addRecordThingLayout
				.setOnClickListener(new ViewClickListener(this));
		contextLayout.setOnClickListener(new ViewClickListener(this));
		reminderTypeLayout.setOnClickListener(new ViewClickListener(
				this));
		everyTypeLayout.setOnClickListener(new ViewClickListener(this));
		alarmTypeLayout.setOnClickListener(new ViewClickListener(this));
		dateTypeLayout.setOnClickListener(new ViewClickListener(this));
		timeTypeLayout.setOnClickListener(new ViewClickListener(this));
		recordDatetimeLayout.setOnClickListener(new ViewClickListener(this));
		// The delete button is wired even for new records, where updateViews has hidden it.
		deleteButton.setOnClickListener(new ViewClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
