/*
 * Discard button of the unsaved-changes prompt: it dismisses the prompt, then calls
 * cancelAndFinish so the page closes without saving.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.view.View;

/**
 * “是否保存”提示框的取消按钮：关闭提示框，不保存并退出
 */
class SaveDialogCancelListener implements View.OnClickListener {

	private final RecordThingSetting setting;

	SaveDialogCancelListener(RecordThingSetting setting) {
		this.setting = setting;
	}

	@Override
	public void onClick(View v) {
		setting.saveDialog.dismiss();
		setting.cancelAndFinish();
	}
}
