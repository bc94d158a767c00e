/*
 * A dialog whose content is set and shown by showIn, then widened to the full display width.
 */
package com.nornenix.lifecalendar.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import com.nornenix.lifecalendar.R;

/**
 * 内容编辑对话框：输入框 R.id.context 和确定按钮 R.id.button1
 */
public class EditContentDialog extends Dialog {

	public EditContentDialog(Context context) {
		super(context);
	}

	/** 以屏幕宽度显示 */
	public void showIn(WindowManager windowManager) {
		setContentView(R.layout.dialog_edit_content);
		show();
		// The width is applied after show so it replaces the dialog's default layout width;
		// getWidth returns pixels.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = windowManager.getDefaultDisplay().getWidth();
		getWindow().setAttributes(lp);
	}
}
