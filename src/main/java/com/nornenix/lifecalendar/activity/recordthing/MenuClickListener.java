/*
 * Shows a single-choice dialog of query ranges with the current queryMode checked. A pick stores
 * its index (0 all, 1 month, 2 week, 3 today) in queryMode and reloads the list.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * 菜单：选择大事记列表的查询范围（全部、本月、本周、今天），选中后刷新列表
 */
class MenuClickListener implements View.OnClickListener {

	private final RecordThingActivity activity;

	MenuClickListener(RecordThingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(activity)
				.setSingleChoiceItems(new String[] { "全部", "本月", "本周", "今天" }, activity.queryMode,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// This is set before refreshList so that the reload uses the new
								// range.
								activity.queryMode = which;
								activity.refreshList();
								dialog.dismiss();
							}
						}).show();
	}
}
