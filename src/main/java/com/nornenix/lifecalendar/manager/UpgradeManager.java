/*
 * Checks a remote service for a newer app build and offers to download it. sucConectNet fetches
 * and parses the update description and returns it only when the version comparison says an
 * upgrade applies. down_check then shows a dialog whose upgrade button starts UpdateService with
 * the download URL. The dialog is kept in a field so that a new call can close the previous one.
 */
package com.nornenix.lifecalendar.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.model.UpdateApp;
import com.nornenix.lifecalendar.service.UpdateService;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.riliframwork.utils.LogUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 升级类
 * 
 */

public class UpgradeManager {

	// 升级必须的对象
	private AlertDialog upload_diaLog;
	private LayoutInflater mInflater;

	/**
	 * Returns null for an empty reply, for a JSON parse error, or when compareVersion reports no
	 * upgrade. A missing key throws JSONException, which is logged to a file.
	 */
	public UpdateApp sucConectNet(Context context) {

		UpdateApp updateApp = null;

		// The request carries the device's union code and c=1 as query parameters.
		String result = HttpURLConnectionManager
				.doHttpGet("http://update.lifecalendar.example/service/getupdate.ashx?u="
						+ TUtil.getUnionCode(context) + "&c=1");
		try {
			if (!StringUtil.isEmpty(result)) {
				updateApp = new UpdateApp();
				JSONObject responseJson = new JSONObject(result);
				// 先获取json需要的版本号
				updateApp.setMaxVer(responseJson.getString("Maxversion"));
				updateApp.setAppUrl(responseJson.getString("AppUrl"));
				updateApp.setDesc(responseJson.getString("Descrip"));
				if (TUtil.compareVersion(TUtil.getAppVersionName(context),
						updateApp.getMaxVer())) {
					return updateApp;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(
					"Json解析异常  ： " + TUtil.ExceptionToString(e), false);
		}
		return null;
	}

	/**
	 * Builds and shows the upgrade prompt for an UpdateApp returned by sucConectNet; updateApp
	 * must not be null, because its description is read straight away.
	 */
	public void down_check(final UpdateApp updateApp, final Context context) {
		mInflater = LayoutInflater.from(context);
		if (upload_diaLog != null && upload_diaLog.isShowing()) {
			upload_diaLog.dismiss();
		}
		upload_diaLog = new AlertDialog.Builder(context).create();
		if (upload_diaLog != null) {
			upload_diaLog.dismiss();
		}
		upload_diaLog.show();
		View updateView = mInflater.inflate(R.layout.dialog_bj, null);
		TextView tv_text = ((TextView) updateView.findViewById(R.id.dialog_text));
		LinearLayout lnt_btn = ((LinearLayout) updateView
				.findViewById(R.id.lnt_btn));
		lnt_btn.setVisibility(View.VISIBLE);
		TextView tv_cancel = ((TextView) updateView
				.findViewById(R.id.dialog_text3));
		tv_cancel.setVisibility(View.VISIBLE);
		TextView tv_upgrade = ((TextView) updateView
				.findViewById(R.id.dialog_text2));
		TextView tv_desc = (TextView) updateView.findViewById(R.id.dialog_desc);

		tv_desc.setText(updateApp.getDesc());

		tv_text.setText("是否升级人生日历Android版");
		tv_upgrade.setText("升级");
		tv_cancel.setText("取消");
		tv_cancel.setVisibility(View.VISIBLE);
		tv_upgrade.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While UpdateService is already downloading, only a toast is shown and the dialog
				// stays open.
				if (UpdateService.IS_LOADING) {
					ToastUtil.showToast("正在下载...");
				} else {
					if (TUtil.getNetType(context) != TUtil.NETWORK_NONE) {
						if (TUtil.IsCanUseSdCard()) {
							try {
								// Keeps the text after the last slash; for example, a URL ending
								// in "/files/LifeCalendar.apk" gives "LifeCalendar.apk".
								String fileName = updateApp.getAppUrl().substring(
										updateApp.getAppUrl().lastIndexOf("/") + 1,
										updateApp.getAppUrl().length());

								File rootFile = new File(Environment.getExternalStorageDirectory(), "/LifeCalendar/" + fileName);
								// An old copy with the same name is deleted before the service
								// downloads the file again.
								if (rootFile.exists()) {
									rootFile.delete();
								}

								Intent it = new Intent(context,
										UpdateService.class);
								it.putExtra("url", updateApp.getAppUrl());
								context.startService(it);
							} catch (Exception e2) {
								e2.printStackTrace();
							}

						} else {
							Toast.makeText(context, "SD卡不可用", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
					}
					// The dialog closes after a start attempt, and also when the network or
					// storage is missing.
					if (upload_diaLog != null) {
						upload_diaLog.dismiss();
					}
				}
			}
		});
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (upload_diaLog != null) {
					upload_diaLog.dismiss();
				}
			}
		});
		// Set after show() so the custom layout replaces the content the dialog installs when
		// first shown. Touches outside cannot dismiss it, which leaves only the two buttons.
		upload_diaLog.getWindow().setContentView(updateView);
		upload_diaLog.setCanceledOnTouchOutside(false);
	}
}
