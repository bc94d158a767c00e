/*
 * Dispatches clicks on a record's reminder-settings screen by view id, reading and writing
 * RecordThingSetting's shared fields: reminder, extraParams, dialogBuilder and the display
 * TextViews. Each choice that edits the reminder first calls ensureRemind so a default reminder
 * exists, then updates the matching row and calls markChanged. The date and time rows do nothing
 * until a reminder exists, and the save button cancels when there is none. The back button checks
 * numberChangeState to choose between a save prompt and leaving without saving.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.util.DateFormatUtil;
import com.nornenix.lifecalendar.util.DateUtil;

import java.util.Calendar;
import java.util.HashMap;

/**
 * 记录项提醒设置界面各行与按钮的点击：返回、保存、提醒方式、重复、提醒声音、日期、时间、时间间隔
 */
class ActionClickListener implements View.OnClickListener {

	private final RecordThingSetting setting;

	ActionClickListener(RecordThingSetting setting) {
		this.setting = setting;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			// A state of 1 opens the save confirmation; any other value leaves without saving.
			if (setting.numberChangeState == 1) {
				setting.showSaveConfirm();
			} else {
				setting.cancelAndFinish();
			}
			break;
		case R.id.save_btn:
			// 记录没有提醒项、也没有选过提醒时无可保存，同取消
			if (setting.reminder == null) {
				setting.cancelAndFinish();
			} else {
				RecordThingSetting.saveAndFinish(setting);
			}
			break;
		case R.id.reminder_type:
			setting.dialogBuilder = new AlertDialog.Builder(setting);
			setting.dialogBuilder.setTitle("提醒方式").setItems(RecordThingSetting.REMIND_TYPES,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ensureRemind();
							setting.reminder.setRemindType(which);
							// Type index 0 means no reminder, so remindIs is false only for the
							// first entry of REMIND_TYPES.
							setting.reminder.setRemindIs(which != 0);
							setting.reminderShow.setText(RecordThingSetting.REMIND_TYPES[which]);
							setting.showTypeViews(which);
							RecordThingSetting.markChanged(setting);
						}
					}).show();
			break;
		case R.id.every_type:
			setting.dialogBuilder = new AlertDialog.Builder(setting);
			setting.dialogBuilder.setTitle("重复").setItems(RecordThingSetting.REPEAT_OPTIONS,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ensureRemind();
							// Repeat options are stored 1-based. The first option becomes date
							// type 1, the same once-only type that ensureRemind sets.
							setting.reminder.setRemindDateType(which + 1);
							RecordThingSetting.applyRepeatOption(setting, which);
							RecordThingSetting.markChanged(setting);
						}
					}).show();
			break;
		case R.id.alarm_type:
			setting.dialogBuilder = new AlertDialog.Builder(setting);
			setting.dialogBuilder.setTitle("提醒声音").setItems(RecordThingSetting.ALARM_TYPES,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ensureRemind();
							// extraParams can still be null when the reminder arrived without
							// parsed parameters, so the map is created here. The whole map is then
							// serialized back into remindParam, so keys already in it, such as
							// PERIODTM, are kept alongside STYPE.
							if (setting.extraParams == null) {
								setting.extraParams = new HashMap<String, String>();
							}
							setting.extraParams.put("STYPE", String.valueOf(which));
							setting.reminder.setRemindParam(DateFormatUtil.buildParams(setting.extraParams));
							setting.alarmShow.setText(RecordThingSetting.ALARM_TYPES[which]);
							RecordThingSetting.markChanged(setting);
						}
					}).show();
			break;
		case R.id.date_type:
			if (setting.reminder == null) {
				break;
			}
			// 负值为农历
			int calendar = setting.reminder.getRemindDateView() < 0 ? 1 : 0;
			// The picker mode follows the date type: 0 is a full date, 1 is month and day, 2 is
			// day of month (decoded in DatePickOkListener). Types 2 and 7, and any other value,
			// open nothing.
			switch (setting.reminder.getRemindDateType()) {
			case 1: // 仅提醒一次
			case 6: // 每时段提醒
				setting.showDatePicker(0, calendar);
				break;
			case 3: // 每周
				showWeekChoice();
				break;
			case 4: // 每月
				setting.showDatePicker(2, 0);
				break;
			case 5: // 每年
				setting.showDatePicker(1, calendar);
				break;
			}
			break;
		case R.id.time_type:
			if (setting.reminder != null) {
				setting.showTimePicker();
			}
			break;
		case R.id.record_datetime:
			setting.showIntervalPicker();
			break;
		}
	}

	/** 没有提醒项时以今天、此刻新建一个（remindId 为记录的 rid） */
	private void ensureRemind() {
		// Besides the reminder, the defaults seed originalType and originalValue and fill the
		// repeat, date and time rows. This way the screen matches the new reminder before the
		// chosen option is applied on top.
		if (setting.reminder == null) {
			Calendar now = Calendar.getInstance();
			Remind remind = new Remind();
			remind.setRemindId(setting.rid);
			remind.setRemindDateType(1);
			remind.setRemindDateView(DateUtil.getDateValue(now));
			remind.setRemindTime(DateUtil.getTimeValueHHMM(now));
			remind.setRemindContext(setting.title);
			// The initial parameter string is parsed straight back, so extraParams and remindParam
			// start out holding the same single entry.
			remind.setRemindParam("STYPE\r0\n");
			setting.reminder = remind;
			setting.extraParams = DateFormatUtil.parseParams(remind.getRemindParam());
			setting.originalType = 1;
			setting.originalValue = remind.getRemindDateView();
			setting.everyShow.setText(RecordThingSetting.REPEAT_OPTIONS[0]);
			setting.dateShow.setText(DateUtil.getDateStr(remind.getRemindDateView()));
			setting.timeShow.setText(DateUtil.getTimeStr(remind.getRemindTime()));
		}
	}

	/** 每周提醒：多选周几，按位记入提醒值（第0位为周一） */
	private void showWeekChoice() {
		setting.dialogBuilder = new AlertDialog.Builder(setting);
		// The checked states live in the static weekChecked array, which is passed to the dialog
		// and updated on every tick. Selections therefore persist between openings even when the
		// dialog is cancelled.
		setting.dialogBuilder.setTitle("选择周")
				.setMultiChoiceItems(RecordThingSetting.WEEKDAY_NAMES, RecordThingSetting.weekChecked,
						new DialogInterface.OnMultiChoiceClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which, boolean isChecked) {
								RecordThingSetting.weekChecked[which] = isChecked;
							}
						})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Bit i is set for each checked day, so checking the first and third
						// entries gives 1 | 4 = 5. weekNames gets either the day name or an empty
						// string at the same index for getWeekText. reminder is non-null here
						// because the date row returns early when it is null.
						int value = 0;
						for (int i = 0; i < 7; i++) {
							if (RecordThingSetting.weekChecked[i]) {
								value |= 1 << i;
								setting.weekNames[i] = RecordThingSetting.WEEKDAY_NAMES[i];
							} else {
								setting.weekNames[i] = "";
							}
						}
						setting.reminder.setRemindDateView(value);
						setting.dateShow.setText(setting.getWeekText());
						RecordThingSetting.markChanged(setting);
					}
				}).show();
	}
}
