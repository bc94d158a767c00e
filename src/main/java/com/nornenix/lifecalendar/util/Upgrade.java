package com.nornenix.lifecalendar.util;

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
import com.nornenix.lifecalendar.util.upgradestat.IsNetOpen;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Upgrade {
	private LayoutInflater mInflater;
	private AlertDialog upload_diaLog;

	public UpdateApp sucConectNet(Context context) {
		boolean yc = false;
		String result = "";
		HttpResponse httpResponse = null;
		try {
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 8000);
			HttpConnectionParams.setSoTimeout(httpParams, 2000);

			HttpClient client = new DefaultHttpClient(httpParams);
			HttpGet getRequest = new HttpGet(StaticValue.API_URL_ABOUT + "?u="
					+ TUtil.getUnionCode(context));
			httpResponse = client.execute(getRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				byte[] receivedByte = EntityUtils.toByteArray(httpResponse
						.getEntity());
				result = new String(receivedByte, 0, receivedByte.length,
						"UTF-8");

				if (!StringUtil.isEmpty(result)) {
					UpdateApp us = new UpdateApp();
					try {
						JSONObject jsonObject = new JSONObject(result);
						us.setMaxVer(jsonObject.getString("Maxversion"));
						us.setAppUrl(jsonObject.getString("AppUrl"));
						us.setDesc(jsonObject.getString("Descrip"));
						String curversion = TUtil.getAppVersionName(context);
						yc = TUtil.compareVersion(curversion, us.getMaxVer());
						if (yc) {
							return us;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (ClientProtocolException e) {
		} catch (Exception e) {
		}
		return null;

	}

	public void rootTips(Context context) {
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
		TextView tv_text = (TextView) updateView
				.findViewById(R.id.dialog_text);
		// 控制按钮
		LinearLayout lnt_btn = (LinearLayout) updateView
				.findViewById(R.id.lnt_btn);
		lnt_btn.setVisibility(View.VISIBLE);
		TextView tv_cancel = (TextView) updateView
				.findViewById(R.id.dialog_text3);
		tv_cancel.setVisibility(View.VISIBLE);
		TextView tv_sure = (TextView) updateView
				.findViewById(R.id.dialog_text2);

		TextView tv_desc = (TextView) updateView.findViewById(R.id.dialog_desc);
		tv_desc.setText("\t人生日历请求ROOT权限,是为了人生日历的正常运行，保证人生日历不被第三方工具非正常关闭。");
		tv_text.setText("是否同意人生日历请求ROOT权限");
		tv_sure.setText("同意");
		tv_cancel.setText("不同意");
		tv_cancel.setVisibility(View.VISIBLE);
		// 同意
		tv_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			
			}
		});

		// 不同意，关闭对话框
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (upload_diaLog != null) {
					upload_diaLog.dismiss();
				}
			}
		});
		upload_diaLog.getWindow().setContentView(updateView);
		upload_diaLog.setCanceledOnTouchOutside(false);
	}

	/**
	 * @param updateApp
	 *            根据服务器返回的数据，进行提示，用户确定升级，或者不升级；
	 */
	public void down_check(UpdateApp updateApp, Context context) {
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
		TextView tv_text = (TextView) updateView
				.findViewById(R.id.dialog_text);
		// 控制按钮
		LinearLayout lnt_btn = (LinearLayout) updateView
				.findViewById(R.id.lnt_btn);
		lnt_btn.setVisibility(View.VISIBLE);
		TextView tv_cancel = (TextView) updateView
				.findViewById(R.id.dialog_text3);
		tv_cancel.setVisibility(View.VISIBLE);
		TextView tv_upgrade = (TextView) updateView
				.findViewById(R.id.dialog_text2);

		TextView tv_desc = (TextView) updateView.findViewById(R.id.dialog_desc);
		tv_desc.setText(updateApp.getDesc());
		tv_text.setText("是否升级人生日历Android版");
		tv_upgrade.setText("升级");
		tv_cancel.setText("取消");
		tv_cancel.setVisibility(View.VISIBLE);
		// 确定升级
		tv_upgrade.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IsNetOpen networkManager = new IsNetOpen(context);
				boolean netConStatus = networkManager.checkNet();
				if (netConStatus) {

					if (TUtil.IsCanUseSdCard()) {
						try {
							String fileName = updateApp.getAppUrl().substring(
									updateApp.getAppUrl().lastIndexOf("/") + 1,
									updateApp.getAppUrl().length());
							File fl = new File(Environment
									.getExternalStorageDirectory(),
									"/LifeCalendar/" + fileName);
							if (fl.exists()) {
								fl.delete();
							}
							Intent it = new Intent(context, UpdateService.class);
							it.putExtra("url", updateApp.getAppUrl());
							context.startService(it);
						} catch (Exception e) {
						}

					} else {
						Toast.makeText(context, "SD卡不可用", Toast.LENGTH_SHORT)
								.show();
					}

				} else {
					Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
				}
				if (upload_diaLog != null) {
					upload_diaLog.dismiss();
				}
			}

		});
		// 取消，暂不升级
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (upload_diaLog != null) {
					upload_diaLog.dismiss();
				}
			}
		});
		upload_diaLog.getWindow().setContentView(updateView);
		upload_diaLog.setCanceledOnTouchOutside(false);
	}

}
