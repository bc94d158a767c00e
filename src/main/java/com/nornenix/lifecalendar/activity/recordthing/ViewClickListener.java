/*
 * Dispatches taps on the add/edit record page by view id. Choice rows open a list whose pick goes
 * to onOptionSelected with a type code, while back and delete open confirm dialogs with ids 1 and
 * 2 for the page to handle.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.nornenix.lifecalendar.R;

/**
 * 新建/编辑记事页（AddRecordThingActivity）各区域的点击：返回时询问保存，保存，编辑内容，
 * 选择提醒方式、重复方式、铃声、日期、时间、间隔时长，删除
 */
class ViewClickListener implements View.OnClickListener {

	private final AddRecordThingActivity activity;

	ViewClickListener(AddRecordThingActivity activity) {
		this.activity = activity;
	}

	/** 选项列表，选中后交给 onOptionSelected(type, index) */
	private void showOptions(String title, String[] items, final int type) {
		// The type codes are 1 reminder way, 2 repeat and 3 ring tone; which is the index of the
		// tapped item.
		new AlertDialog.Builder(activity).setTitle(title)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.onOptionSelected(type, which);
					}
				}).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_back:// 返回：询问是否保存（确认框 1）
			// The page serves as both context and callback, and id 1 tells its handler that this
			// is the save prompt.
			activity.pickerDialog.showConfirmDialog(activity, activity, new String[] {
					"记事还没有保存，是否保存?", "温馨提示", "保存", "不保存" }, 1);
			break;
		case R.id.lay_add_recordthing:// 保存
			AddRecordThingActivity.markSaved(activity);
			activity.saveRecord();
			break;
		case R.id.context_relative:// 编辑内容
			AddRecordThingActivity.showContentDialog(activity);
			break;
		case R.id.reminder_type:// 提醒方式
			showOptions("提醒方式", AddRecordThingActivity.noteWayNames, 1);
			break;
		case R.id.every_type:// 重复方式
			showOptions("重复", AddRecordThingActivity.everyNames, 2);
			break;
		case R.id.alarm_type:// 铃声
			showOptions("铃声", AddRecordThingActivity.ringToneNames, 3);
			break;
		case R.id.date_type:// 日期：按重复方式弹出
			AddRecordThingActivity.showRepeatPicker(activity);
			break;
		case R.id.time_type:// 时间
			// Without a reminder there is no time to edit, so the tap does nothing; otherwise the
			// picker starts from the current reminder time.
			if (activity.recordThing.getRemind() != null) {
				activity.pickerDialog.showDatePicker(activity, activity, 2,
						activity.recordThing.getRemind().getRemindTime());
			}
			break;
		case R.id.record_datetime:// 每时段提醒的间隔（小时）
			activity.pickerDialog.showNumberPicker(24, activity, activity, 2);
			break;
		case R.id.delete_button:// 删除（确认框 2）
			activity.pickerDialog.showConfirmDialog(activity, activity, new String[] {
					"确定删除此记事?", "温馨提示", "删除", "取消" }, 2);
			break;
		default:
			break;
		}
	}
}
