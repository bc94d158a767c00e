/*
 * Shows a bottom-anchored, full-width sheet with album, camera and cancel options. The album and
 * camera options need mContext to be an Activity, because both cast it to launch their screens;
 * the caller's result handling receives request code 1001 for the album, and the value 4 is passed
 * to TUtil.openCrameraActivity for the camera. After a launch returns, the dialog is cancelled and
 * the choice is recorded through GroupPackStatis. show() calls create() lazily.
 */
package com.nornenix.lifecalendar.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.photos.PhotoAlbumActivity;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;
import com.nornenix.lifecalendar.util.upgradestat.ModelButtonConstant;
import com.nornenix.riliframwork.utils.LogUtil;
import com.nornenix.riliframwork.utils.ScreenUtil;

public class ImageChooseDialog implements View.OnClickListener {

	private Dialog mAlertDialog;
	private Context mContext;
	private GroupPackStatis groupPackStatis = new GroupPackStatis();

	public ImageChooseDialog(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Builds the dialog and its listeners only once, and shows it while doing so.
	 */
	public ImageChooseDialog create() {
		if (mAlertDialog == null) {
			mAlertDialog = new AlertDialog.Builder(mContext).create();
			mAlertDialog.show();
			Window window = mAlertDialog.getWindow();
			if (window != null) {
				window.setContentView(R.layout.day_popup);
				// 显示在屏幕底部
				window.setGravity(Gravity.BOTTOM);
				// 设置显示Dialog的属性
				WindowManager.LayoutParams p = window.getAttributes();
				p.width = ScreenUtil.screenWidth; // 设置dialog的宽度为当前手机屏幕的宽度
				mAlertDialog.getWindow().setAttributes(p);
			}

			TextView albumItem = (TextView) mAlertDialog
					.findViewById(R.id.day_from_album_tv);
			TextView cameraItem = (TextView) mAlertDialog
					.findViewById(R.id.day_take_picture_tv);
			TextView cancelItem = (TextView) mAlertDialog
					.findViewById(R.id.day_cancel_tv);

			albumItem.setOnClickListener(this);
			cameraItem.setOnClickListener(this);
			cancelItem.setOnClickListener(this);
		}
		return this;
	}

	public void show() {
		if (mAlertDialog == null) {
			create();
		}
		mAlertDialog.show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.day_from_album_tv:
			try {
				select_photo_album();
				// Cancel and the statistics call run only if the launch returns normally; if it
				// throws, the exception is logged to file and the dialog stays open.
				mAlertDialog.cancel();
				groupPackStatis.buttonClickStatis(ModelButtonConstant.DAY_WINDOW_FROM_ALBUM, mContext);
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
			}
			break;

		case R.id.day_take_picture_tv:
			try {
				open_camera();
				mAlertDialog.cancel();
				groupPackStatis.buttonClickStatis(ModelButtonConstant.DAY_WINDOW_PHOTOGRAPH, mContext);
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
			}
			break;

		case R.id.day_cancel_tv:
			if (mAlertDialog != null) {
				mAlertDialog.cancel();
			}
			break;
		default:
			break;
		}
	}

	private void select_photo_album() {
		// The album screen is started for a result with request code 1001, which the calling
		// Activity must match in its result handling.
		Intent intent = new Intent(mContext, PhotoAlbumActivity.class);
		((Activity) mContext).startActivityForResult(intent, 1001);
	}

	private void open_camera() {
		// The camera launch goes through TUtil with the value 4.
		TUtil.openCrameraActivity(((Activity) mContext),
				4);
	}
}
