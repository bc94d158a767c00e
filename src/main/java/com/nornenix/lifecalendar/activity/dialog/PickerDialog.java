/*
 * Builds the pickers used by the reminder edit screens and passes each result to the caller's
 * listener with the caller's type number, which is how one listener tells its pickers apart. Date
 * and time share one entry point and a packed integer value, while the list, week and confirm
 * dialogs are plain AlertDialogs.
 */
package com.nornenix.lifecalendar.activity.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.nornenix.lifecalendar.activity.listener.OnItemActionListener;
import com.nornenix.lifecalendar.activity.listener.WeekListener;
import com.nornenix.lifecalendar.model.WeekdayItem;

import java.util.Calendar;
import java.util.List;

/**
 * 提醒编辑页用的各种选择框：日期/时间、周几、数字和确认框，结果交给调用者的回调
 */
public class PickerDialog {

	/**
	 * 日期选择框；type 2 为时间选择框（value 为 hhmmss），其他 type 的 value 为 yyyymmdd
	 * 或每年的 mmdd，0 为今天
	 */
	public void showDatePicker(Activity activity, final OnItemActionListener listener,
			final int type, int value) {
		Calendar now = Calendar.getInstance();
		if (type == 2) {
			// The time value is hhmmss, so 73000 gives hour 7 and minute 30; 0 or below uses the
			// current time. Seconds are always passed back as 0.
			int hour = value > 0 ? value / 10000 : now.get(Calendar.HOUR_OF_DAY);
			int minute = value > 0 ? value / 100 % 100 : now.get(Calendar.MINUTE);
			new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					listener.onDateTimeSet(hourOfDay, minute, 0, type);
				}
			}, hour, minute, true).show();
			return;
		}
		int year = now.get(Calendar.YEAR);
		int month = now.get(Calendar.MONTH) + 1;
		int day = now.get(Calendar.DAY_OF_MONTH);
		// Values above 10000 are read as yyyymmdd, values from 101 to 10000 as mmdd in the current
		// year, and 100 or less as today.
		if (value > 10000) {
			year = value / 10000;
			month = value / 100 % 100;
			day = value % 100;
		} else if (value > 100) {
			month = value / 100;
			day = value % 100;
		}
		new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int y, int m, int d) {
				// The picker's month is 0-based, so it is shifted down when seeding and back up
				// here; the listener always receives 1 to 12.
				listener.onDateTimeSet(y, m + 1, d, type);
			}
		}, year, month - 1, day).show();
	}

	/** 周几多选框，每次点选交给 listener */
	public void showWeekPicker(Activity activity, final WeekListener listener, String title,
			List<WeekdayItem> items) {
		String[] names = new String[items.size()];
		boolean[] checked = new boolean[items.size()];
		for (int i = 0; i < items.size(); i++) {
			names[i] = items.get(i).getName();
			checked[i] = items.get(i).isChecked();
		}
		new AlertDialog.Builder(activity).setTitle(title)
				.setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						// Only the toggled index is reported and the items list is not changed
						// here, so the listener must record the state. The OK button just closes
						// the dialog.
						listener.onWeekdayToggled(which);
					}
				}).setPositiveButton("确定", null).show();
	}

	/** 1 到 max 的数字选择框 */
	public void showNumberPicker(int max, Activity activity, final OnItemActionListener listener,
			final int type) {
		String[] numbers = new String[max];
		for (int i = 0; i < max; i++) {
			numbers[i] = String.valueOf(i + 1);
		}
		new AlertDialog.Builder(activity).setItems(numbers, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is 0-based, so the third entry gives 3; a max of 0 shows an empty list.
				listener.onNumberSelected(which + 1, type);
			}
		}).show();
	}

	/**
	 * 确认框；messages 依次为内容、标题、确定按钮文字、取消按钮文字
	 */
	public void showConfirmDialog(Activity activity, final OnItemActionListener listener,
			String[] messages, final int type) {
		// messages needs at least four entries. Both buttons call onDialogConfirmed with the same
		// type and differ only in isOk.
		new AlertDialog.Builder(activity).setMessage(messages[0]).setTitle(messages[1])
				.setPositiveButton(messages[2], new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onDialogConfirmed(type, true);
					}
				}).setNegativeButton(messages[3], new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onDialogConfirmed(type, false);
					}
				}).show();
	}
}
