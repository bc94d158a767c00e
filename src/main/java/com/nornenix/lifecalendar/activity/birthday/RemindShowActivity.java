/*
 * Edits one birthday record (RecordThing) and its optional reminder. The intent action decides
 * whether a new record is built or an existing one is loaded by id, and loadRemind then copies the
 * record into the views. The picker dialogs and the static helpers (applyRepeatType, saveRemind,
 * markModified, notifySaved) are driven by listener classes that hold the activity. They write
 * straight into the record's reminder info, where the meaning of the repeat value depends on the
 * repeat type. Saving a new record inserts it, starts a background thread and three widget update
 * services, then closes the activity; an existing record gets a delete confirmation instead.
 * Leaving compares the title with the loaded one, or honours the modified flag, to decide whether
 * to prompt for saving.
 */
package com.nornenix.lifecalendar.activity.birthday;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.WelcomeActivity;
import com.nornenix.lifecalendar.activity.ActivityHelper;
import com.nornenix.lifecalendar.activity.datepicker.NumericWheelAdapter;
import com.nornenix.lifecalendar.activity.datepicker.WheelChangeListener;
import com.nornenix.lifecalendar.activity.datepicker.WheelView;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRemind;
import com.nornenix.lifecalendar.model.RecordThing;
import com.nornenix.lifecalendar.util.CalendarDate;
import com.nornenix.lifecalendar.util.DateFormatUtil;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.SkinManager;
import com.nornenix.lifecalendar.util.TimeUtil;
import com.nornenix.lifecalendar.widget.service.CountdownWidgetUpdateService;
import com.nornenix.lifecalendar.widget.service.RecordWeekUpdateService;
import com.nornenix.lifecalendar.widget.service.WidgetMonthUpdateService;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Most fields are package-private, which lets the listener, handler and thread classes of this
 * package read and change them directly; the static helpers take the activity as an explicit
 * parameter.
 */
public class RemindShowActivity extends Activity {

	/**
	 * Indexed by the reminder info's reminder type: 0 none, 1 status bar, 2 sound. loadRemind and
	 * updateReminderLayout use the same numbering.
	 */
	static final String[] reminderTypeNames = { "无","状态栏提醒"
											  ,"声音提醒"};

	/**
	 * Indexed by the sound code kept in the reminder extra, either as the whole extra "0", "1" or
	 * "2" or as its STYPE entry.
	 */
	static final String[] soundNames = { "闹钟声","鸟叫声"
										,"鸡叫声" };
	/**
	 * The index is the stored repeat type minus one. Repeat type 1 is once, 3 is weekly and 6 is
	 * the per-interval reminder that shows the interval row.
	 */
	static final String[] repeatNames = { "仅提醒一次","每天"
										 ,"每周","每月","每年","每时段提醒" };
	/**
	 * Position i matches bit i of a weekly repeat value, Monday at bit 0 through Sunday at bit 6.
	 */
	static final String[] weekdayNames = { "周一", "周二", "周三", "周四", "周五",
			"周六", "周日" };
	/**
	 * Static, so its contents are shared by every instance of this activity and persist between
	 * openings. This class only ever sets entries to true.
	 */
	static final boolean[] weekdaySelected = { false, false, false, false, false,
			false, false };
	
	Context context;

	private LayoutInflater inflater;
	AlertDialog alertDialog = null;
	SQLiteRecordThing recordThingDb = null;

	EditText noteTitleEdit;
	TextView dateText;
	TextView timeText;
	TextView recordText;
	CheckedTextView checkTextView;
	TextView everyDateText;

	private RelativeLayout everyTypeLayout;
	private RelativeLayout alarmTypeLayout;
	RelativeLayout dateTypeLayout;
	private RelativeLayout timeTypeLayout;
	RelativeLayout reminderTypeLayout;
	RelativeLayout recordDatetimeLayout;
	private LinearLayout soundSpotButtonLayout;
	private LinearLayout mainLayout;

	TextView reminderText;
	TextView alarmText;
	TextView everyText;

	RecordThing remind = null;
	AlertDialog.Builder dialogBuilder;
	private Button backButton;
	Button saveButton;
	private ImageButton soundSpotButton;

	/**
	 * Key-value map parsed from the reminder info's extra string with DateFormatUtil. The keys
	 * used here are STYPE for the sound and PERIODTM for the interval in minutes. It stays null
	 * until an extra longer than one character is loaded or a default is written.
	 */
	Map extraParams = null;
	/**
	 * One display label per bit of the weekly repeat value, empty when that weekday is not
	 * selected; getWeekdaysText joins them.
	 */
	String[] weekdayTexts = { "", "", "", "", "", "", "" };
	/**
	 * Row id parsed from the intent action; 0 means a new record not yet stored.
	 */
	int remindId = 0;
	/**
	 * Repeat type and value as loaded. applyRepeatType uses them to restore the original value
	 * when the same repeat option is picked again, instead of replacing it with today's defaults.
	 */
	int repeatType = 0;
	int repeatValue = 0;
	boolean isEdit = false;
	/**
	 * Set to 1 by markModified; checkExit then always asks whether to save, even if the title is
	 * unchanged.
	 */
	int skipSaveCheck = 0;

	Thread saveThread = null;

	/**
	 * Public static, so the last "startdate" extra used for a new record stays readable by other
	 * classes after this activity is gone.
	 */
	public static int startDate = 0;

	AlertDialog tipDialog=null;
	
	/**
	 * 编辑时原始的标题
	 */
	String originalTitle="";
	
	/**
	 * Shows the rows that apply to a reminder type. Type 0 hides every detail row; 1 shows repeat,
	 * date and time; 2 also shows the sound row and sets its label. The interval row depends only
	 * on whether the current repeat type is 6, not on the argument.
	 */
	final void updateReminderLayout(int type) {
		if (remind.getRemindInfo() != null && remind.getRemindInfo().getRepeatType() == 6) {
			recordDatetimeLayout.setVisibility(View.VISIBLE);
		} else {
			recordDatetimeLayout.setVisibility(View.GONE);
		}
		switch (type) {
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
			// Repeat type 2 is daily, which has no date to pick, so the date row is hidden for it.
			if(remind.getRemindInfo() != null && remind.getRemindInfo().getRepeatType() == 2){
				dateTypeLayout.setVisibility(View.GONE);
			}else{
				dateTypeLayout.setVisibility(View.VISIBLE);
			}
			timeTypeLayout.setVisibility(View.VISIBLE);

			if (remind.getRemindInfo() != null) {
				if(!"0".equals(remind.getRemindInfo().getExtra())){
					if ("1".equals(remind.getRemindInfo().getExtra())) {
						alarmText.setText(soundNames[1]);
					} else if("2".equals(remind.getRemindInfo().getExtra())) {
						alarmText.setText(soundNames[2]);
					} else {
						alarmText.setText(soundNames[0]);
					}
				}else{
					alarmText.setText(soundNames[0]);
				}
				

				// The extra may be a bare sound code. When it is not "0", "1" or "2" it is treated
				// as key-value text and STYPE is read from extraParams; for example, STYPE "1"
				// selects the second sound. If nothing has been parsed yet, the extra is first
				// reset to an STYPE of 0 so the lookup has a map to read.
				if ("0".equals(remind.getRemindInfo().getExtra())) {
					alarmText.setText(soundNames[0]);
				} else if ("1".equals(remind.getRemindInfo().getExtra())) {
					alarmText.setText(soundNames[1]);
				}
				else if ("2".equals(remind.getRemindInfo().getExtra())){
					alarmText.setText(soundNames[2]);
				}
				else {
					if (extraParams == null) {
						remind.getRemindInfo().setExtra("STYPE\r0\n");
						extraParams = DateFormatUtil.parse(remind.getRemindInfo().getExtra());
					}
					String stype = (String) extraParams
							.get("STYPE");
					// A missing STYPE falls back to the first sound. An STYPE outside 0 to 2
					// leaves the label as set earlier in this method.
					if (stype == null) {
						alarmText.setText(soundNames[0]);
					} else {
						if ("0".equals(stype)) {
							alarmText.setText(soundNames[0]);
						} else if ("1".equals(stype)) {
							alarmText.setText(soundNames[1]);
						} else if("2".equals(stype)){
							alarmText.setText(soundNames[2]);
						}
					}
				}
			}
			break;
		}
	}

	/**
	 * SaveHandler receives the what-0 message that notifySaved posts.
	 */
	Handler handler = new SaveHandler(this);

	/**
	 * Applies the repeat option at index type of repeatNames: it writes a repeat value into the
	 * reminder info and updates the date row. The loaded value is reused when type equals the
	 * loaded repeat type minus one; otherwise a default is derived from the current date. Option 0
	 * and option 5 use yyyymmdd, 2 a weekday bit mask, 3 a day of month and 4 mmdd, while 1 writes
	 * nothing. Without reminder info, only the label and the hidden interval row change.
	 */
	static void applyRepeatType(RemindShowActivity activity, int type) {
		int dayOfWeek = 8;
		activity.everyText.setText(repeatNames[type]);
		activity.recordDatetimeLayout.setVisibility(View.GONE);
		if (activity.remind.getRemindInfo() != null) {
			Calendar now = Calendar.getInstance();
			switch (type) {
			case 0:
				if (activity.repeatType - 1 == type) {
					activity.remind.getRemindInfo().setRepeatValue(activity.repeatValue);
				} else {
					// Calendar months are zero-based, so one is added. For example, month index 7
					// and day 15 give the year times 10000 plus 815.
					int yearMonth = now.get(Calendar.YEAR) * 10000 + (now.get(Calendar.MONTH) + 1) * 100;
					activity.remind.getRemindInfo().setRepeatValue(now.get(Calendar.DAY_OF_MONTH) + yearMonth);
				}
				activity.dateText.setText(DateUtil.formatDate(activity.remind.getRemindInfo().getRepeatValue()));
				activity.dateTypeLayout.setVisibility(View.VISIBLE);
				break;
			case 1:
				activity.dateTypeLayout.setVisibility(View.GONE);
				break;
			case 2:
				if (activity.repeatType - 1 == type) {
					activity.remind.getRemindInfo().setRepeatValue(activity.repeatValue);
				} else {
					// 周一对应第0位，周日对应第6位
					int weekday = now.get(Calendar.DAY_OF_WEEK);
					// Calendar numbers Sunday as 1 and Saturday as 7. Sunday therefore keeps the
					// starting 8, and subtracting 2 sends it to bit 6. Wednesday is 4, which gives
					// bit 2 and a stored value of 4.
					if (weekday != Calendar.SUNDAY) {
						dayOfWeek = weekday;
					}
					dayOfWeek -= 2;
					activity.remind.getRemindInfo().setRepeatValue(1 << dayOfWeek);
				}
				activity.dateTypeLayout.setVisibility(View.VISIBLE);
				// Rebuilds the labels from the mask; a mask of 17 (bits 0 and 4) selects Monday
				// and Friday.
				for (int i = 0; i < 7; i++) {
					if ((activity.remind.getRemindInfo().getRepeatValue() & (1 << i)) != 0) {
						weekdaySelected[i] = true;
						activity.weekdayTexts[i] = weekdayNames[i];
					} else {
						activity.weekdayTexts[i] = "";
					}
				}
				activity.dateText.setText(activity.getWeekdaysText());
				break;
			case 3:
				if (activity.repeatType - 1 == type) {
					activity.remind.getRemindInfo().setRepeatValue(activity.repeatValue);
				} else {
					activity.remind.getRemindInfo().setRepeatValue(now.get(Calendar.DAY_OF_MONTH));
				}
				activity.dateTypeLayout.setVisibility(View.VISIBLE);
				// Values outside 1 to 31 are replaced by 1, so the row never shows an impossible
				// day of month.
				if (activity.remind.getRemindInfo().getRepeatValue() > 31
						|| activity.remind.getRemindInfo().getRepeatValue() <= 0) {
					activity.remind.getRemindInfo().setRepeatValue(1);
				}
				activity.dateText.setText(activity.remind.getRemindInfo().getRepeatValue() + "日");
				break;
			case 4:
				if (activity.repeatType - 1 == type) {
					activity.remind.getRemindInfo().setRepeatValue(activity.repeatValue);
				} else {
					// Yearly values keep only month and day; month index 1 and day 29 give 229.
					// The display takes the value modulo 10000, so any year part is dropped before
					// formatting.
					int month = (now.get(Calendar.MONTH) + 1) * 100;
					activity.remind.getRemindInfo().setRepeatValue(now.get(Calendar.DAY_OF_MONTH) + month);
				}
				activity.dateTypeLayout.setVisibility(View.VISIBLE);
				activity.dateText.setText(DateUtil.formatDate(activity.remind.getRemindInfo().getRepeatValue() % 10000));
				break;
			case 5:
				if (activity.repeatType - 1 == type) {
					activity.remind.getRemindInfo().setRepeatValue(activity.repeatValue);
				} else {
					int yearMonth = now.get(Calendar.YEAR) * 10000 + (now.get(Calendar.MONTH) + 1) * 100;
					activity.remind.getRemindInfo().setRepeatValue(now.get(Calendar.DAY_OF_MONTH) + yearMonth);
				}
				activity.dateText.setText(DateUtil.formatDate(activity.remind.getRemindInfo().getRepeatValue()));
				activity.dateTypeLayout.setVisibility(View.VISIBLE);
				activity.recordDatetimeLayout.setVisibility(View.VISIBLE);
				// PERIODTM holds the interval in minutes. When it is absent, 60 is stored and
				// written back into the extra. The label uses integer division, so 150 minutes
				// shows as 2 hours.
				if (activity.extraParams == null) {
					activity.recordText.setText("1小时");
					activity.extraParams = new HashMap();
					activity.extraParams.put("PERIODTM", "60");
					activity.remind.getRemindInfo().setExtra(DateFormatUtil.format(activity.extraParams));
				} else {
					String str = (String) activity.extraParams.get("PERIODTM");
					if (str != null) {
						activity.recordText.setText(Integer.parseInt(str) / 60 + "小时");
					} else {
						activity.recordText.setText("1小时");
						activity.extraParams.put("PERIODTM", "60");
						activity.remind.getRemindInfo().setExtra(DateFormatUtil.format(activity.extraParams));
					}
				}
				break;
			}
			// The time row is filled for every option, including daily, which has no date row.
			activity.timeText.setText(DateUtil.formatTime(activity.remind.getRemindInfo().getTime()));
		}
	}

	/**
	 * For a stored record opened for editing (button labelled 删除), this only opens the delete
	 * confirmation. Otherwise it copies the title into the record, inserts or updates it, and
	 * starts the matching background thread. It then starts the widget services and closes the
	 * activity. WelcomeActivity.dataChanged is set first on both paths.
	 */
	static void saveRemind(RemindShowActivity activity) {
		WelcomeActivity.dataChanged = 1;
		if (activity.remindId != 0 && activity.isEdit) {
			activity.showConfirmDialog(1);
		} else {
			String title = activity.noteTitleEdit.getText().toString();
			// A blank title falls back to the default name. The reminder info first receives the
			// edit text as typed; for a new record with reminder info it is replaced below by the
			// record title, which includes the default.
			if (title != null && !"".equals(title.trim())) {
				title = title.trim();
				activity.remind.setTitle(title);
			} else {
				activity.remind.setTitle("生日名称");
			}
			if (activity.remind.getRemindInfo() != null) {
				activity.remind.getRemindInfo().setTitle(title);
			}
			// For a new record, the reminder info is linked by the record uid and enabled, and the
			// record's remind id becomes that uid. A record without reminder info gets remind id
			// 0.
			if (activity.remindId == 0) {
				if (activity.remind.getRemindInfo() == null) {
					activity.remind.setRemindId(0L);
				} else {
					activity.remind.setRemindId(activity.remind.getUid());
					activity.remind.getRemindInfo().setRecordUid(activity.remind.getUid());
					activity.remind.getRemindInfo().setEnabled(true);
					activity.remind.getRemindInfo().setTitle(activity.remind.getTitle());
				}
				// Rows are written only for a non-empty title and a date strictly between
				// -20501118 and 20501231. Otherwise nothing is stored, but the services still
				// start and the activity still closes. Operation 3 marks an insert and 4 an
				// update.
				if (activity.remind.getTitle() != null && !"".equals(activity.remind.getTitle())
						&& activity.remind.getDate() < 20501231 && activity.remind.getDate() > -20501118) {
					activity.remind.setOperation(3);
					activity.recordThingDb.insert(activity.remind);
					activity.saveThread = new AddRemindThread(activity);
					activity.saveThread.start();
				}
			} else {
				activity.remind.setModifyDate(DateUtil.getCurrentDate());
				activity.remind.setModifyTime(DateUtil.getCurrentTime());
				if (activity.remind.getTitle() != null && !"".equals(activity.remind.getTitle())
						&& activity.remind.getDate() < 20501231 && activity.remind.getDate() > -20501118) {
					activity.remind.setOperation(4);
					activity.recordThingDb.update(activity.remind);
					// When the updated record's remind id is 0, reminder rows whose remindId
					// equals the record uid are deleted.
					if (activity.remind.getRemindId() == 0L) {
						new SQLiteRemind(activity.context).delete(" remindId = " + activity.remind.getUid());
					}
					activity.saveThread = new UpdateRemindThread(activity);
					activity.saveThread.start();
				}
			}
			// The week widget service is started with action "-1", and the countdown and month
			// widget services are started plainly, so each widget can refresh from the changed
			// data.
			Intent intent = new Intent(activity, RecordWeekUpdateService.class);
			intent.setAction("-1");
			activity.startService(intent);
			activity.startService(new Intent(activity, CountdownWidgetUpdateService.class));
			activity.startService(new Intent(activity, WidgetMonthUpdateService.class));
			activity.finish();
		}
	}

	/**
	 * Sets the flag that makes checkExit prompt for saving regardless of the title.
	 */
	static void markModified(RemindShowActivity activity) {
		activity.skipSaveCheck = 1;
	}

	/**
	 * Posts message what 0 to handler. This lets code on a background thread hand control back to
	 * the main thread, which created the handler along with the activity.
	 */
	static void notifySaved(RemindShowActivity activity) {
		Message message = new Message();
		message.what = 0;
		activity.handler.sendMessage(message);
	}

	/**
	 * Copies the record into the views: the title, reminder type label and rows, repeat label,
	 * date text and time, the record date, and the check mark. It also keeps originalTitle and the
	 * loaded repeat type and value for later comparison. With no record, for example when the
	 * lookup by id found nothing, it starts a blank RecordThing instead.
	 */
	final void loadRemind() {
		if (remind != null) {
			originalTitle=remind.getTitle();
			noteTitleEdit.setText(remind.getTitle());
			if (remind.getRemindInfo() != null) {
					// Extras of zero or one character, such as a bare sound code "1", are not
					// parsed, so extraParams stays null for them.
					if ( remind.getRemindInfo().getExtra()!=null&& remind.getRemindInfo().getExtra().length()>1) {
						extraParams = DateFormatUtil
								.parse(remind.getRemindInfo().getExtra());
					}
					if (remind.getRemindInfo().getReminderType() == 1) {
						reminderText.setText(reminderTypeNames[1]);
						updateReminderLayout(1);
					} else if(remind.getRemindInfo().getReminderType() == 2){
						reminderText.setText(reminderTypeNames[2]);
						updateReminderLayout(2);
					} else {
						reminderText.setText(reminderTypeNames[0]);
						updateReminderLayout(0);
					}
				repeatType = remind.getRemindInfo().getRepeatType();
				repeatValue = remind.getRemindInfo().getRepeatValue();
				// Stored repeat types start at 1, so index is the repeatNames position. A repeat
				// type of 0 or less leaves the rows as updateReminderLayout set them.
				int index = remind.getRemindInfo().getRepeatType() - 1;
				if (index >= 0) {
					everyText.setText(repeatNames[index]);
					if (remind.getRemindInfo() != null) {
						switch (index) {
						case 0:
							dateTypeLayout.setVisibility(View.VISIBLE);
							dateText.setText(DateUtil.formatDate(remind.getRemindInfo()
									.getRepeatValue()));
							break;
						case 1:
							dateTypeLayout.setVisibility(View.GONE);
							break;
						case 2:
							dateTypeLayout.setVisibility(View.VISIBLE);
							if (remind.getRemindInfo().getRepeatType() == 3) {
								for (int i = 0; i < weekdaySelected.length; i++) {
									if ((remind.getRemindInfo()
											.getRepeatValue() & (1 << i)) != 0) {
										weekdaySelected[i] = true;
										weekdayTexts[i] = weekdayNames[i];
									} else {
										weekdayTexts[i] = "";
									}
								}
							}
							dateText.setText(getWeekdaysText());
							break;
						case 3:
							dateTypeLayout.setVisibility(View.VISIBLE);
							if (remind.getRemindInfo()
									.getRepeatValue() > 31
									|| remind.getRemindInfo()
											.getRepeatValue() <= 0) {
								remind.getRemindInfo().setRepeatValue(1);
							}
							dateText.setText(remind.getRemindInfo().getRepeatValue()
									+ "日");
							break;
						case 4:
							dateTypeLayout.setVisibility(View.VISIBLE);
							dateText.setText(DateUtil.formatDate(remind.getRemindInfo()
									.getRepeatValue()));
							break;
						case 5:
							dateTypeLayout.setVisibility(View.VISIBLE);
							dateText.setText(DateUtil.formatDate(remind.getRemindInfo()
									.getRepeatValue()));
							// This second assignment replaces the one above, so the row shows the
							// value modulo 10000; a value ending in 0815 is formatted from 815.
							dateTypeLayout.setVisibility(View.VISIBLE);
							dateText.setText(DateUtil.formatDate(remind.getRemindInfo()
									.getRepeatValue()%10000));
							//时间值
							recordDatetimeLayout.setVisibility(View.VISIBLE);
							if(extraParams==null){
								recordText.setText("1小时");
								
								extraParams = new HashMap();
								extraParams.put("PERIODTM", "" + 60);
								
								remind.getRemindInfo().setExtra(
										DateFormatUtil.format(extraParams));
							}else{
								String str = (String) extraParams.get("PERIODTM");
								if(str!=null){
									// The interval is shown in hours as a float, so 90 minutes
									// shows as 1.5 and 60 as 1.0.
									float f = (float) ((float) Integer.parseInt(str)/60.0f);
									recordText.setText(f + "小时");
								}else{
									recordText.setText("1小时");
									extraParams.put("PERIODTM", "" + 60);
									remind.getRemindInfo().setExtra(
											DateFormatUtil.format(extraParams));
								}
							}
							break;
						}
						timeText.setText(DateUtil.formatTime(remind
								.getRemindInfo().getTime()));
					}
				}
			} else {
				reminderText.setText(reminderTypeNames[0]);
				updateReminderLayout(0);
			}
			everyDateText.setText(DateUtil.formatDate(remind
					.getDate()));
			// A date whose magnitude exceeds 10000 has a year part in its yyyymmdd form and shows
			// unchecked. Smaller values, such as 815, show checked.
			if (remind.getDate() > 10000
					|| remind.getDate() < -10000) {
				checkTextView.setCheckMarkDrawable(R.drawable.icon_unchecked);
			} else {
				checkTextView.setCheckMarkDrawable(R.drawable.icon_checked);
			}

		} else {
			remind = new RecordThing();
		}
		// Puts the cursor after the loaded title.
		noteTitleEdit.setSelection(noteTitleEdit.getText().toString().length());
	}


	 /**
	  * Closes directly only when the modified flag is clear and the title text equals the loaded
	  * title; otherwise it asks whether to save. Null texts count as empty, so a new record left
	  * with an empty title closes without a prompt.
	  */
	 final void checkExit(){
		String text=noteTitleEdit.getText().toString();
		if(text==null){
			text="";
		}
		if(originalTitle==null){
			originalTitle="";
		}
		if(skipSaveCheck==1){
			showConfirmDialog(0);
		}else if("".equals(originalTitle)&&!"".equals(text)){
			showConfirmDialog(0);
		}else{
			if(!text.equals(originalTitle)){
				showConfirmDialog(0);
			}else{
				finish();
			}
		}
		
	}
	
	 /**
	  * Type 0 asks whether to save, and any other value asks whether to delete. The confirm and
	  * cancel listeners receive the same type. A dialog still showing is dismissed, and a fresh
	  * AlertDialog is built on every call.
	  */
	 final void showConfirmDialog(final int type){
		inflater = LayoutInflater.from(RemindShowActivity.this);
		if(alertDialog!=null&&alertDialog.isShowing()){
			alertDialog.dismiss();
		}
		alertDialog = new AlertDialog.Builder(RemindShowActivity.this).create();
		if(alertDialog!=null){
			alertDialog.dismiss();
		}
		// The custom layout is set on the window only after show(), because an AlertDialog
		// installs its own content when first shown and would replace a view set earlier.
		alertDialog.show();
		View v=inflater.inflate(R.layout.dialog_bj,null);
		TextView textView=(TextView)v.findViewById(R.id.dialog_text);
		LinearLayout linearLayout=(LinearLayout)v.findViewById(R.id.lnt_btn);
		linearLayout.setVisibility(View.VISIBLE);
		TextView cancelTextView=(TextView)v.findViewById(R.id.dialog_text3);
		cancelTextView.setVisibility(View.VISIBLE);
		TextView deleteTextView=(TextView)v.findViewById(R.id.dialog_text2);
		ScrollView scrollView=(ScrollView)v.findViewById(R.id.scrollview);
		scrollView.setVisibility(View.GONE);
		String cancelText="取消";
		if(type==0){
			textView.setText("是否保存");
			deleteTextView.setText("保存");
		}else{
			textView.setText("是否删除");
			deleteTextView.setText("删除");
		}
		cancelTextView.setText(cancelText);
		cancelTextView.setVisibility(View.VISIBLE);
		deleteTextView.setOnClickListener(new DeleteConfirmListener(
				RemindShowActivity.this,type));
		cancelTextView.setOnClickListener(new CancelConfirmListener(
				RemindShowActivity.this,type));
		alertDialog.getWindow().setContentView(v);
		// Touches outside the dialog are ignored; the two text buttons carry the decision.
		alertDialog.setCanceledOnTouchOutside(false);
	}
	 
	/**
	 * Each selected label is followed by a space, so Monday and Friday give "周一 周五 " with a
	 * trailing space. No selection gives an empty string.
	 */
	final String getWeekdaysText() {
		StringBuffer sb = new StringBuffer();
		for (String s : weekdayTexts) {
			if (s != null && !"".equals(s))
				sb.append(s + " ");
		}
		return sb.toString();
	}

	/**
	 * Shared by the three pickers, each of which opens by dismissing the previous one.
	 */
	Dialog pickerDialog=null;
	
	 public final void showDateTimePicker() {
		if(pickerDialog!=null){
			pickerDialog.dismiss();
			// A new Dialog replaces the old one because requestWindowFeature must be called before
			// any content is set, and the old dialog already has content.
			pickerDialog = new Dialog(context);
		}
		 pickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		WindowManager.LayoutParams params = pickerDialog.getWindow()
				.getAttributes();
		params.alpha = (float) 1;

		pickerDialog.getWindow().setAttributes(params);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater
				.inflate(R.layout.mydatepicker_dialog, null);
		TextView todayText = (TextView) layout
				.findViewById(R.id.today_message);
		todayText.setText("选择提醒时间");

		// The reminder time is split as hhmmss: 143000 gives hour 14 and minute 30. These are also
		// the wheel indexes, because both wheels start at 0.
		int hour = remind.getRemindInfo().getTime() / 10000;
		int minute = remind.getRemindInfo().getTime() % 10000 / 100;

		final WheelView year = (WheelView) layout.findViewById(R.id.year);

		final WheelView month = (WheelView) layout
				.findViewById(R.id.month);
		final WheelView day = (WheelView) layout.findViewById(R.id.day);
		final WheelView hourView = (WheelView) layout
				.findViewById(R.id.hour);
		final WheelView mins = (WheelView) layout
				.findViewById(R.id.mins);
		final Button lunarButton = (Button) layout
				.findViewById(R.id.btn_lunar);
		final Button solarButton = (Button) layout
				.findViewById(R.id.btn_solar);
		// Only the hour and minute wheels of the shared date picker layout are used; the date
		// wheels and calendar buttons are hidden.
		year.setVisibility(View.GONE);
		month.setVisibility(View.GONE);
		day.setVisibility(View.GONE);
		lunarButton.setVisibility(View.GONE);
		solarButton.setVisibility(View.GONE);
		hourView.setVisibility(View.VISIBLE);
		mins.setVisibility(View.VISIBLE);
		NumericWheelAdapter hour_adapter = new NumericWheelAdapter(
				0, 23, "%02d");
		hourView.setAdapter(hour_adapter);
		hourView.resetWheel();
		hourView.setLabel("时");
		hourView.setCurrentItem(hour);
		NumericWheelAdapter min_adapter = new NumericWheelAdapter(
				0, 59, "%02d");
		mins.setAdapter(min_adapter);
		mins.resetWheel();
		mins.setLabel("分");
		mins.setCurrentItem(minute);

		Button sureButton = (Button) layout
				.findViewById(R.id.btn_datetime_sure);
		Button cancleBUtton = (Button) layout
				.findViewById(R.id.btn_datetime_cancel);
		// TimeSureListener receives both wheels to read the chosen hour and minute.
		sureButton.setOnClickListener(new TimeSureListener(
				RemindShowActivity.this, hourView, mins));
		cancleBUtton.setText("取消");
		cancleBUtton.setOnClickListener(new TimeCancelListener(RemindShowActivity.this));

		pickerDialog.setContentView(layout);
		pickerDialog.show();

	}

	int pickerType=0;
	
	/**
	 * basic chooses the visible wheels: 0 year, month and day; 1 month and day; 2 day only, with
	 * 31 days; 3 none. type 1 starts in lunar mode and is kept in pickerType. selfType chooses the
	 * starting value: 0 the record date, 1 the repeat value, anything else today. Values are read
	 * as yyyymmdd after dropping the sign.
	 */
	public final void showDatePicker(int basic, int type,int selfType) {

		 pickerType=type;
		String[] longMonth = { "1", "3", "5", "7", "8", "10", "12" };
		String[] shortMonth = { "4", "6", "9", "11" };
		List mlonge = Arrays.asList(longMonth);
		List mshort = Arrays.asList(shortMonth);

		if(pickerDialog!=null){
			pickerDialog.dismiss();
			pickerDialog = new Dialog(context);
		}
		pickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindowManager().getDefaultDisplay();

		WindowManager.LayoutParams params = pickerDialog.getWindow()
				.getAttributes();
		params.alpha = (float) 0.9;

		pickerDialog.getWindow().setAttributes(params);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final View layout = inflater
				.inflate(R.layout.mydatepicker_dialog, null);

		if (basic == 2) {
			TextView todayText = (TextView) layout
					.findViewById(R.id.today_message);
			todayText.setText("选择天");
		}

		Calendar c = Calendar.getInstance();

		final WheelView year = (WheelView) layout.findViewById(R.id.year);

		final WheelView month = (WheelView) layout
				.findViewById(R.id.month);
		final WheelView day = (WheelView) layout.findViewById(R.id.day);
		final Button lunarButton = (Button) layout
				.findViewById(R.id.btn_lunar);
		final Button solarButton = (Button) layout
				.findViewById(R.id.btn_solar);

		// The highlighted button marks the starting calendar mode. The solar and lunar listeners
		// receive both buttons and the wheels to switch modes.
		if (type==1) {
			lunarButton
					.setBackgroundResource(R.drawable.today_bg_sel);
		} else {
			solarButton
					.setBackgroundResource(R.drawable.today_bg_sel);
		}
		solarButton.setOnClickListener(new SolarClickListener(RemindShowActivity.this, solarButton, lunarButton, mlonge,day, mshort, year, month));
		lunarButton.setOnClickListener(new LunarClickListener(RemindShowActivity.this, c, day, solarButton, lunarButton, year, month));

		switch (basic) {
		case 0:
			year.setVisibility(View.VISIBLE);
			month.setVisibility(View.VISIBLE);
			day.setVisibility(View.VISIBLE);
			break;
		case 1:
			year.setVisibility(View.GONE);
			month.setVisibility(View.VISIBLE);
			day.setVisibility(View.VISIBLE);
			break;
		case 2:
			year.setVisibility(View.GONE);
			month.setVisibility(View.GONE);
			day.setVisibility(View.VISIBLE);
			lunarButton.setVisibility(View.GONE);
			solarButton.setVisibility(View.GONE);
			break;
		case 3:
			year.setVisibility(View.GONE);
			month.setVisibility(View.GONE);
			day.setVisibility(View.GONE);
			break;
		}

		// A value whose last four digits are 0815 gives month index 7 and day 15; Math.abs drops
		// any sign first.
		if(selfType==0){
			c.set(Calendar.YEAR, Math.abs(remind.getDate()) / 10000);
			c.set(Calendar.MONTH, Math.abs(remind.getDate()) % 10000 / 100 - 1);
			c.set(Calendar.DAY_OF_MONTH, Math.abs(remind.getDate()) % 100);
		}else if(selfType==1){
			c.set(Calendar.YEAR, Math.abs(remind.getRemindInfo().getRepeatValue()) / 10000);
			c.set(Calendar.MONTH, Math.abs(remind.getRemindInfo().getRepeatValue()) % 10000 / 100 - 1);
			c.set(Calendar.DAY_OF_MONTH, Math.abs(remind.getRemindInfo().getRepeatValue()) % 100);

		}
		curYear = c.get(Calendar.YEAR);
		curMonth = c.get(Calendar.MONTH);
		curDay = c.get(Calendar.DAY_OF_MONTH);

		// The year wheel covers 1901 to 2050, so its index is the year minus 1901; 2000 becomes
		// 99.
		NumericWheelAdapter yearAdapter = new NumericWheelAdapter(
				1901, 2050);
		year.setAdapter(yearAdapter);
		year.resetWheel();
		year.setLabel("年");
		NumericWheelAdapter wheelAdapter = new NumericWheelAdapter(
				1, 12, "%02d");
		month.setAdapter(wheelAdapter);
		month.resetWheel();
		month.setLabel("月");
		day.resetWheel();
		// Lunar mode asks CalendarDate for the day count of the lunar month containing c. Day-only
		// mode allows 31 days. Otherwise the month lists give 31 or 30, and February gets 29 in a
		// leap year (divisible by 4 but not 100, or by 400, such as 2000) and 28 otherwise.
		if(type==1){
			CalendarDate lunarCalendar=new CalendarDate(c);
			wheelAdapter = new NumericWheelAdapter(
					1, CalendarDate.getLunarMonthDays(lunarCalendar.lunarYear, lunarCalendar.lunarMonth), "%02d");
			day.setAdapter(wheelAdapter);
		}else if(basic == 2){
			wheelAdapter = new NumericWheelAdapter(
					1, 31, "%02d");
			day.setAdapter(wheelAdapter);
		}else if (mlonge.contains(String.valueOf(curMonth + 1))) {
			wheelAdapter = new NumericWheelAdapter(
					1, 31, "%02d");
			day.setAdapter(wheelAdapter);
		} else if (mshort.contains(String.valueOf(curMonth + 1))) {
			wheelAdapter = new NumericWheelAdapter(
					1, 30, "%02d");
			day.setAdapter(wheelAdapter);
		} else {
			if ((curYear % 4 == 0 && curYear % 100 != 0)
					|| curYear % 400 == 0) {
				wheelAdapter = new NumericWheelAdapter(
						1, 29, "%02d");
				day.setAdapter(wheelAdapter);
			} else {
				wheelAdapter = new NumericWheelAdapter(
						1, 28, "%02d");
				day.setAdapter(wheelAdapter);
			}
		}
		day.setLabel("日");


		if(selfType==0){
			// Wheel indexes are zero-based, so month and day subtract 1 and year subtracts the
			// wheel's first year.
			year.setCurrentItem(Math.abs(remind.getDate()) / 10000 -1901);
			month.setCurrentItem(Math.abs(remind.getDate()) % 10000 / 100 - 1);
			day.setCurrentItem(Math.abs(remind.getDate()) % 100 - 1);
		} else if(selfType==1){
			year.setCurrentItem(Math.abs(remind.getRemindInfo().getRepeatValue()) / 10000 -1901);
			month.setCurrentItem(Math.abs(remind.getRemindInfo().getRepeatValue()) % 10000 / 100 - 1);
			day.setCurrentItem(Math.abs(remind.getRemindInfo().getRepeatValue()) % 100 - 1);
		}
		
		// The MonthPickerListener built with the month and day wheels is attached to the year
		// wheel. The YearPickerListener built with the year and day wheels is attached to the
		// month wheel. Both also get the month-length lists.
		monthListener = new MonthPickerListener(
				RemindShowActivity.this, month, day,
				mlonge, mshort);
		yearListener = new YearPickerListener(RemindShowActivity.this,
				year, day, mlonge, mshort);
		year.addChangingListener(monthListener);
		month.addChangingListener(yearListener);
		month.textSize = 12;
		year.textSize = 12;
		day.textSize = 12;
		Button sureButton = (Button) layout
				.findViewById(R.id.btn_datetime_sure);
		Button cancleBUtton = (Button) layout
				.findViewById(R.id.btn_datetime_cancel);

		// DateTimeSureListener receives basic, selfType and all three wheels.
		sureButton.setOnClickListener(new DateTimeSureListener(RemindShowActivity.this, basic, year,month, day,selfType));
		cancleBUtton.setText("取消");
		cancleBUtton.setOnClickListener(new PickerCancelListener(RemindShowActivity.this));
		pickerDialog.setContentView(layout);

		pickerDialog.show();

	}
	
	 /**
	  * Picks the interval of a per-interval reminder in whole hours, from 1 to 99;
	  * IntervalSureListener reads the wheel on confirm.
	  */
	 public final void showIntervalPicker() {
		int hour = 0;
		if(pickerDialog!=null){
			pickerDialog.dismiss();
			pickerDialog = new Dialog(context);
		}
		pickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		WindowManager.LayoutParams params = pickerDialog.getWindow()
				.getAttributes();
		params.alpha = (float) (1);

		pickerDialog.getWindow().setAttributes(params);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(
				R.layout.mydatepicker_dialog2, null);
		if (extraParams == null
				|| extraParams.get("PERIODTM") == null) {
			hour = 0;
		} else {
			// PERIODTM minutes become an index on a wheel that starts at 1 hour: 180 minutes gives
			// 3 hours and index 2. Values under 60 would give -1 and are clamped to 0.
			hour = Integer.parseInt((String) extraParams
					.get("PERIODTM")) / 60 - 1;
			if (hour < 0) {
				hour = 0;
			}
		}
		TextView todayText = (TextView) layout
				.findViewById(R.id.today_message);
		todayText.setText("选择时间间隔(小时)");

		final WheelView hourView = (WheelView) layout
				.findViewById(R.id.hour);

		NumericWheelAdapter hour_adapter = new NumericWheelAdapter(
				1, 99, "%02d");
		hourView.setAdapter(hour_adapter);
		hourView.resetWheel();
		hourView.setLabel("");
		hourView.setCurrentItem(hour);

		Button sureButton = (Button) layout
				.findViewById(R.id.btn_datetime_sure);
		Button cancleBUtton = (Button) layout
				.findViewById(R.id.btn_datetime_cancel);
		sureButton.setOnClickListener(new IntervalSureListener(RemindShowActivity.this, hourView));
		cancleBUtton.setText("取消");
		cancleBUtton.setOnClickListener(new IntervalCancelListener(RemindShowActivity.this));

		pickerDialog.setContentView(layout);
		pickerDialog.show();

	}
	
	/**
	 * Replaced each time showDatePicker runs.
	 */
	WheelChangeListener monthListener = null;
	WheelChangeListener yearListener = null;
	/**
	 * Year and zero-based month of the value the last date picker opened with.
	 */
	int curYear = 0;
	int curMonth = 0;
	private int curDay = 0;

	/**
	 * Finds and wires the views first, because loadRemind writes into them after the record has
	 * been built or loaded.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remind_show);
		ActivityHelper.addActivity(this);
		// Clears this instance's weekday labels; the static weekdaySelected is not reset here.
		for (int i = 0; i < 7; i++) {
			weekdayTexts[i] = "";
		}
		
		// The initial dialog ensures each picker method has one to dismiss and replace.
		pickerDialog=new Dialog(this);
		recordThingDb = new SQLiteRecordThing(this);
		context = this;
		dialogBuilder = new AlertDialog.Builder(this);
		backButton = (Button) findViewById(R.id.back_btn);
		saveButton = (Button) findViewById(R.id.save_btn);

		mainLayout = (LinearLayout) findViewById(R.id.main_layout);

		noteTitleEdit = (EditText) findViewById(R.id.note_title);
		checkTextView = (CheckedTextView) findViewById(R.id.check_text);
		checkTextView.setChecked(false);
		checkTextView.setCheckMarkDrawable(R.drawable.icon_unchecked);

		reminderTypeLayout = (RelativeLayout) findViewById(R.id.reminder_type);
		everyTypeLayout = (RelativeLayout) findViewById(R.id.every_type);
		alarmTypeLayout = (RelativeLayout) findViewById(R.id.alarm_type);
		dateTypeLayout = (RelativeLayout) findViewById(R.id.date_type);
		timeTypeLayout = (RelativeLayout) findViewById(R.id.time_type);
		recordDatetimeLayout=(RelativeLayout) findViewById(R.id.record_datetime);

		everyDateText = (TextView) findViewById(R.id.every_date_show);
		reminderText = (TextView) findViewById(R.id.reminder_show);
		alarmText = (TextView) findViewById(R.id.alarm_show);
		everyText = (TextView) findViewById(R.id.every_show);

		dateText = (TextView) findViewById(R.id.date_show);
		timeText = (TextView) findViewById(R.id.time_show);
		recordText=(TextView) findViewById(R.id.record_show);
		
		everyTypeLayout.setVisibility(View.GONE);
		alarmTypeLayout.setVisibility(View.GONE);
		dateTypeLayout.setVisibility(View.GONE);
		timeTypeLayout.setVisibility(View.GONE);

		soundSpotButtonLayout = (LinearLayout) findViewById(R.id.sound_spot_button_titlel);
		soundSpotButton = (ImageButton) findViewById(R.id.sound_spot_button_title);

		backButton.setOnClickListener(new ViewClickListener(this));
		saveButton.setOnClickListener(new ViewClickListener(this));

		
		checkTextView.setOnClickListener(new ViewClickListener(this));
		everyDateText.setOnClickListener(new ViewClickListener(this));
		recordDatetimeLayout.setOnClickListener(new ViewClickListener(this));
		reminderTypeLayout.setOnClickListener(new ViewClickListener(this));
		everyTypeLayout.setOnClickListener(new ViewClickListener(this));
		alarmTypeLayout.setOnClickListener(new ViewClickListener(this));
		dateTypeLayout.setOnClickListener(new ViewClickListener(this));
		timeTypeLayout.setOnClickListener(new ViewClickListener(this));
		
		soundSpotButton.setOnClickListener(new ViewClickListener(this));
		soundSpotButtonLayout.setOnClickListener(new ViewClickListener(this));
		noteTitleEdit.addTextChangedListener(new TitleWatcher(this));

		Intent intent = getIntent();
		// The intent action carries the record id as a decimal string. A null or blank action
		// means a new record, built with a fresh uid, the current create and modify stamps, and
		// the "startdate" extra or today as its date. It also gets category 3 and its own uid as
		// the linked uid. A non-numeric action makes parseInt throw.
		String id = intent.getAction();
		if (id == null || "".equals(id.trim())) {
			startDate = getIntent().getIntExtra("startdate", 0);
			remind = new RecordThing();
			remind.setUid(TimeUtil.generateUid());
			remind.setCreateDate(DateUtil.getCurrentDate());
			remind.setCreateTime(DateUtil.getCurrentTime());

			remind.setModifyDate(DateUtil.getCurrentDate());
			remind.setModifyTime(DateUtil.getCurrentTime());
			remind.setDate(startDate == 0 ? DateUtil.getCurrentDate()
					: startDate);
			remind.setTime(DateUtil.getCurrentTime());
			remind.setStatus(0);
			remind.setSyncStatus(0);
			remind.setCategory(3);
			remind.setLinkedUid(remind.getUid());
			remind.setOperation(3);
			id = "0";
		}
		remindId = Integer.parseInt(id);
		// For an existing id, the record is fetched with a query fragment on id. The save button
		// becomes 删除, and isEdit routes saveRemind to the delete confirmation.
		if (remindId != 0) {

			remind = recordThingDb.findRecord(" and id="
					+ remindId);
			isEdit = true;
			saveButton.setText("删除");
		}
		loadRemind();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first down event of the back key runs checkExit; repeats while the key is held
		// go to default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			checkExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The skin is applied on every resume, so a skin chosen in another screen shows on return.
		SkinManager.getInstance(this).applySkin(mainLayout);
	}

}
