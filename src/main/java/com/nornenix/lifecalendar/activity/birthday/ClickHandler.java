/*
 * Routes clicks on the birthday edit screen to the activity. Dialogs are built through its
 * pickerDialog with the activity as the listener, so every result comes back to the activity's
 * callbacks tagged with the type numbers used here. Marking the edit as changed is what later
 * makes back ask whether to save.
 */
package com.nornenix.lifecalendar.activity.birthday;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.nornenix.lifecalendar.R;

/**
 * 生日编辑页的点击：返回（有改动时询问保存）、保存、提醒方式/重复/声音的选项框、日期/时间/间隔/生日日期的选择框、删除
 */
class ClickHandler implements View.OnClickListener {

	private final AddBirthdayActivity activity;

	ClickHandler(AddBirthdayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_back:
			if (activity.hasChanges) {
				String messages[] = new String[] {"您的信息还没有保存，如果现在返回信息将丢失，是否保存?", "温馨提示", "保存", "不保存"};
				// Confirm type 1 is the unsaved-changes prompt; its answer arrives in the
				// activity's onDialogConfirmed.
				activity.pickerDialog.showConfirmDialog(activity, activity, messages, 1);
			} else {
				activity.finish();
			}
			break;
		case R.id.lay_add_recordthing:
			activity.save();
			break;
		case R.id.reminder_type:
			showOptions(1, "提醒方式", AddBirthdayActivity.reminderModes);
			break;
		case R.id.every_type:
			showOptions(2, "重复", AddBirthdayActivity.repeatModes);
			break;
		case R.id.alarm_type:
			showOptions(3, "提醒声音", AddBirthdayActivity.ringTones);
			break;
		case R.id.date_type:
			// The edit is marked as changed when the picker opens, so even a cancelled picker
			// leaves hasChanges set.
			AddBirthdayActivity.markChanged(activity);
			AddBirthdayActivity.showDateTypePicker(activity);
			break;
		case R.id.time_type:
			// Without a reminder object there is no time to edit, so the tap does nothing. Type 2
			// makes showDatePicker open a time picker seeded with the stored remind time.
			if (activity.recordThing.getRemind() != null) {
				AddBirthdayActivity.markChanged(activity);
				activity.pickerDialog.showDatePicker(activity, activity, 2,
						activity.recordThing.getRemind().getRemindTime());
			}
			break;
		case R.id.record_datetime:
			AddBirthdayActivity.markChanged(activity);
			// 时间间隔（小时），结果以 type 2 回到 onNumberSelected
			activity.pickerDialog.showNumberPicker(24, activity, activity, 2);
			break;
		case R.id.birthday_date:
			AddBirthdayActivity.markChanged(activity);
			// Type 5 returns the picked birthday date through onDateTimeSet.
			activity.pickerDialog.showDatePicker(activity, activity, 5,
					activity.recordThing.getRtStartDate());
			break;
		case R.id.delete_button:
			String messages[] = new String[] {"确定要删除这个生日吗?", "温馨提示", "删除", "取消"};
			// Confirm type 2 is the delete prompt, separate from type 1 so the activity can tell
			// the two answers apart.
			activity.pickerDialog.showConfirmDialog(activity, activity, messages, 2);
			break;
		default:
			break;
		}
	}

	/** 选项框，所选项交给 onOptionSelected(type, index) */
	private void showOptions(final int type, String title, String[] items) {
		// Type 1, 2 or 3 tells onOptionSelected which list the index belongs to. Only an actual
		// pick marks the edit as changed.
		new AlertDialog.Builder(activity).setTitle(title)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AddBirthdayActivity.markChanged(activity);
						activity.onOptionSelected(type, which);
					}
				}).show();
	}
}
