/*
 * Save button of the unsaved-changes prompt: it dismisses the prompt first, then lets
 * RecordThingSetting.saveAndFinish store the reminder and close the page.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.view.View;

/**
 * “是否保存”提示框的保存按钮：关闭提示框，保存提醒项并退出
 */
class SaveClickListener implements View.OnClickListener {

	private final RecordThingSetting setting;

	SaveClickListener(RecordThingSetting setting) {
		this.setting = setting;
	}

	@Override
	public void onClick(View v) {
		setting.saveDialog.dismiss();
		RecordThingSetting.saveAndFinish(setting);
	}
}
