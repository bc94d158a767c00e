/*
 * Dispatches taps on the settings page by view id. Switch rows flip a preference, commit it and
 * redraw their icon. Choice rows build a list dialog, kept in dialogBuilder, whose pick goes to
 * onOptionSelected with a type code. Other rows open the account, calendar or time-announcement
 * pages.
 */
package com.nornenix.lifecalendar.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.LoginActivity;
import com.nornenix.lifecalendar.activity.LoginSeccActivity;
import com.nornenix.lifecalendar.activity.holidayremind.BaoShiRemindSetActivity;
import com.nornenix.lifecalendar.net.connection.UserSession;

/**
 * 设置界面各项的点击：开关项直接切换并保存；选择项弹出列表，选中后交给 onOptionSelected
 * （1 每周第一天，2 时间同步，3 数据同步）；历史上的今天条数直接保存到 LISHI_DAY_COUNT。
 */
class SettingClickListener implements View.OnClickListener {

	private final SettingActivity activity;

	SettingClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	private void showOptions(String title, String[] items, final int type) {
		activity.dialogBuilder = new AlertDialog.Builder(activity);
		activity.dialogBuilder.setTitle(title);
		activity.dialogBuilder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.onOptionSelected(type, which);
			}
		});
		activity.dialogBuilder.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_accounts:
			// LoginSeccActivity opens when UserSession.current is set, and LoginActivity
			// otherwise.
			if (UserSession.current != null) {
				activity.startActivity(new Intent(activity, LoginSeccActivity.class));
			} else {
				activity.startActivity(new Intent(activity, LoginActivity.class));
			}
			break;
		case R.id.which_week: {
			// Reads the stored value, defaulting to true, and writes its inverse, so the first tap
			// turns week_show off.
			boolean show = !activity.preferences.getBoolean("week_show", true);
			activity.editor.putBoolean("week_show", show);
			activity.editor.commit();
			activity.weekSwitchIcon.setBackgroundResource(show ? R.drawable.switch_on : R.drawable.switch_off);
			break;
		}
		case R.id.week_first:
			showOptions("每周第一天", SettingActivity.weekDayNames, 1);
			break;
		case R.id.rlt_time_syn:
			showOptions("时间同步", SettingActivity.timeSyncOptions, 2);
			break;
		case R.id.data_syz:
		// Both rows open the same data sync list.
		case R.id.week_tongbu:
			showOptions("数据同步", SettingActivity.dataSyncOptions, 3);
			break;
		case R.id.rlt_day_overview:
			activity.startActivity(new Intent(activity, SettingCalendarActivity.class));
			break;
		case R.id.rlt_day_lishi:
			activity.dialogBuilder = new AlertDialog.Builder(activity);
			activity.dialogBuilder.setTitle("历史上的今天");
			activity.dialogBuilder.setItems(SettingActivity.historyCountLabels, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// historyCountValues must parallel historyCountLabels and hold integer
					// strings; for example, a value "5" stores 5 and shows "5条 ".
					int count = Integer.parseInt(SettingActivity.historyCountValues[which]);
					activity.editor.putInt("LISHI_DAY_COUNT", count);
					activity.editor.commit();
					activity.historyCountText.setText(count + "条 ");
				}
			});
			activity.dialogBuilder.show();
			break;
		case R.id.wifi_layout:
			// The field flips first and is then persisted, so the field and the preference stay
			// equal.
			activity.wifiOnlyUpdate = !activity.wifiOnlyUpdate;
			activity.editor.putBoolean("wifi_update_apk", activity.wifiOnlyUpdate);
			activity.editor.commit();
			activity.wifiIcon.setBackgroundResource(activity.wifiOnlyUpdate ? R.drawable.check_box_sel : R.drawable.check_box_bg);
			break;
		case R.id.rel_baoshi: {
			// The state lives in the layout's tag, which must already hold a Boolean, because
			// unboxing a missing tag throws.
			boolean announce = !((Boolean) activity.timeAnnounceLayout.getTag());
			activity.timeAnnounceLayout.setTag(Boolean.valueOf(announce));
			activity.editor.putBoolean("nornenix_lifecalendar_baoshi", announce);
			activity.editor.commit();
			activity.timeAnnounceIcon.setBackgroundResource(announce ? R.drawable.check_box_sel : R.drawable.check_box_bg);
			break;
		}
		case R.id.baoshi_set_lin:
			activity.startActivity(new Intent(activity, BaoShiRemindSetActivity.class));
			break;
		}
	}
}
