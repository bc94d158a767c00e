/*
 * Checks a remote service for a newer release and offers it to the user. sucConectNet performs a
 * blocking HTTP GET, parses the JSON reply into an UpdateApp and returns it only when
 * TUtil.compareVersion says the installed version is older, else null. down_check shows a dialog
 * for that UpdateApp. Its upgrade button either opens a complete-looking package already in
 * external storage or hands the URL to UpdateService. rootTips reuses the same layout and the
 * shared upload_diaLog field for a consent prompt, so showing one dialog replaces the other.
 */
package com.nornenix.lifecalendar.util.upgradestat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.model.UpdateApp;
import com.nornenix.lifecalendar.service.UpdateService;
import com.nornenix.lifecalendar.util.TUtil;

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

//--------说明：返回升级版本号与链接地址和描述(以JSON格式返回)
public class Upgrade {
	private LayoutInflater mInflater;
	/**
	 * Shared by down_check and rootTips; each call dismisses the dialog still showing before
	 * creating a new one.
	 */
	private AlertDialog upload_diaLog;

	public Upgrade() {
	}

	/**
	 * 连接网络请求
	 * 
	 * @param context
	 * @return 结果
	 */
	@SuppressWarnings("deprecation")
	public UpdateApp sucConectNet(Context context) {
		// --------说明：返回升级版本号与链接地址和描述
		try {
			// Allows 8000 ms to connect and 2000 ms for each socket read.
			HttpParams httpParameters = new BasicHttpParams();
			// 设置连接超时时间
			HttpConnectionParams.setConnectionTimeout(httpParameters, 8000);
			// 设置读数据超时时间
			HttpConnectionParams.setSoTimeout(httpParameters, 2000);
			HttpClient client = new DefaultHttpClient(httpParameters);
			// The query string carries TUtil.getUnionCode(context).
			HttpGet request = new HttpGet(
					"http://update.example/service/getupdate.ashx?u="
							+ TUtil.getUnionCode(context));
			HttpResponse response = client.execute(request);

			// Only status 200 is parsed; any other status falls through to return null.
			if (response.getStatusLine().getStatusCode() == 200) {
				// 获得服务器响应的数据
				byte[] receivedByte = EntityUtils.toByteArray(response
						.getEntity());
				String result = new String(receivedByte, 0,
						receivedByte.length, "UTF-8");
				if (result != null) {
					JSONObject responseJson = null;
					try {
						UpdateApp updateApp = new UpdateApp();
						// Keys Maxversion, AppUrl and Descrip are required; a missing key throws
						// JSONException, which is caught, so the method returns null.
						responseJson = new JSONObject(result);
						updateApp.setMaxVer(responseJson.getString("Maxversion"));
						updateApp.setAppUrl(responseJson.getString("AppUrl"));
						updateApp.setDesc(responseJson.getString("Descrip"));

						// Null therefore means no newer version or any failure, and callers cannot
						// tell the two apart.
						if (TUtil.compareVersion(
								TUtil.getAppVersionName(context),
								updateApp.getMaxVer())) {
							return updateApp;

						} else
							return null;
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

	/**
	 * 提示框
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
		// Shown before the view is set at the end of the method, so the window exists for
		// setContentView.
		upload_diaLog.show();
		View updateView = mInflater.inflate(R.layout.dialog_bj, null);
		TextView tv_text = (TextView) updateView.findViewById(R.id.dialog_text);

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
		tv_upgrade.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				IsNetOpen networkManager = new IsNetOpen(context);
				boolean netConStatus = networkManager.checkNet();
				if (netConStatus) {
					if (TUtil.IsCanUseSdCard()) {
						try {
							// The file name is the text after the last slash, so "dl/app.apk"
							// gives "app.apk"; with no slash, lastIndexOf gives -1 and the whole
							// URL is used.
							String fileName = updateApp.getAppUrl().substring(
									updateApp.getAppUrl().lastIndexOf("/") + 1,
									updateApp.getAppUrl().length());
							File rootFile = new File(Environment
									.getExternalStorageDirectory(),
									"/LifeCalendar/" + fileName);
							boolean bool;
							if (!rootFile.exists()) {
								bool = false;
							} else {
								// A stored file shorter than 2450000 bytes is deleted and treated
								// as absent, so a 1000000-byte file leads to a new download
								// through UpdateService.
								if (rootFile.length() < 2450000) {
									rootFile.delete();
									bool = false;
								} else
									bool = true;
							}
							if (bool) {
								// 打开apk文件
								Intent intent = new Intent(
										Intent.ACTION_VIEW);
								// NEW_TASK lets the installer start when context is not an
								// Activity.
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setAction("android.intent.action.VIEW");
								intent.setDataAndType(Uri.fromFile(rootFile),
										"application/vnd.android.package-archive");
								context.startActivity(intent);

							} else
							{
								Intent it = new Intent(context,
										UpdateService.class);
								it.putExtra("url", updateApp.getAppUrl());
								// The download itself runs in UpdateService, which reads the "url"
								// extra.
								context.startService(it);
							}
						} catch (Exception e) {

						}
					} else {
						Toast.makeText(context, "SD卡不可用", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
				}

				// Reached on every branch, so the dialog closes after a toast, an install or a
				// service start.
				if (null != upload_diaLog) {
					upload_diaLog.dismiss();
				}

			}
		});
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (null != upload_diaLog) {
					upload_diaLog.dismiss();
				}
			}
		});
		// Setting the view on the window replaces the builder's default layout; touches outside
		// the dialog do not close it.
		upload_diaLog.getWindow().setContentView(updateView);
		upload_diaLog.setCanceledOnTouchOutside(false);
	}

	
	/**
	 * 人生日历请求ROOT权限
	 */
	public void rootTips(final Context context) {

		// Builds the same dialog_bj layout as down_check with consent wording, sharing
		// upload_diaLog, so it also replaces any upgrade dialog still showing.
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
		TextView tv_text = (TextView) updateView.findViewById(R.id.dialog_text);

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
		tv_sure.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
			}
		});
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The cancel text only dismisses the shared dialog.
				if (null != upload_diaLog) {
					upload_diaLog.dismiss();
				}
			}
		});
		// As in down_check, the window content is set after show(), and touches outside the dialog
		// do not close it.
		upload_diaLog.getWindow().setContentView(updateView);
		upload_diaLog.setCanceledOnTouchOutside(false);
	}
}
