/*
 * Drives an in-app upgrade: updateNewVersion stores the package URL and shows a DialogPrompt,
 * whose button result comes back through onShowDialogPrompt. Accepting prompt 1 opens a progress
 * dialog and starts a background thread that streams the URL into the private file
 * LifeCalendar.apk. The thread never touches views. It posts DOWN_UPDATE, DOWN_OVER, DOWN_ERROR or
 * NO_MOUNT to mHandler, which moves the bar and shows a completion prompt numbered -1. Confirming
 * that prompt installs only if DOWN_OVER set canInstalled, then records the attempt in shared
 * preferences. progress, interceptFlag and canInstalled are shared between the download thread and
 * the handler.
 */
package com.nornenix.lifecalendar.util.upgradestat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.dialog.DialogPrompt;
import com.nornenix.lifecalendar.activity.uiinterface.UIInterface;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateManager implements UIInterface.OnShowDialogPromptListener {
	/* 安装包下载地址 */
	private String apkUrl;
	private Dialog noticeDialog;
	/**
	 * Set true only on DOWN_OVER and false on either failure; read when prompt -1 returns to
	 * decide whether installApk runs.
	 */
	private boolean canInstalled = false;
	private Dialog downloadDialog; // 下载对话框
	private Dialog completeDialog; // 下载完成对话框
	/* 进度条与通知UI刷新的handler和msg常量 */
	private ProgressBar mProgress;

	/**
	 * Message codes the download thread posts to mHandler; msg.what picks the branch in
	 * handleMessage.
	 */
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_ERROR = 3;
	private static final int NO_MOUNT = 4;

	/**
	 * Written by the download thread and read on DOWN_UPDATE: bytes read over content length times
	 * 100, so 512 of 2048 bytes gives 25.
	 */
	private int progress;
	private Thread downLoadThread; // 下载线程

	/**
	 * Tested after each chunk by the download loop, so setting it true stops the download at the
	 * next test.
	 */
	private boolean interceptFlag = false; // 用户单击取消按钮

	private Context mContext;

	/**
	 * A no-argument Handler binds to the looper of the thread that builds this object, so
	 * construct it on a looper thread such as the UI thread for the view updates to run there.
	 */
	private Handler mHandler = new Handler() {
		// 每获得一个信息都会处理它
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				mProgress.setProgress(progress);
				Log.e("down", "--->" + progress);
				break;
			case DOWN_OVER:
				// Marks the file installable before the prompt appears, so confirming that prompt
				// installs it.
				canInstalled = true;
				interceptFlag = true;
				showCompleteDialog("下载完成,将进行安装!");
				break;
			case DOWN_ERROR:
				// Both failure codes clear canInstalled, so confirming their prompt only closes
				// it.
				canInstalled = false;
				showCompleteDialog("升级失败,请检查网络是否正常或存储空间最否足够!");
				break;
			case NO_MOUNT:
				canInstalled = false;
				showCompleteDialog("升级失败,请检查网络是否正常或存储空间最否足够!");
				break;
			}
		}
	};

	public UpdateManager(Context context) {
		this.mContext = context;

	}

	// 更新版本
	public void updateNewVersion(String strURL) {
		apkUrl = strURL;
		showNoticeDialog();
	}

	// 退出时取消对话框
	public void exit_up() {
		// Null checks cover dialogs that were never created in this session.
		if (null != this.noticeDialog) {
			this.noticeDialog.dismiss();
		}
		if (null != this.downloadDialog) {
			this.downloadDialog.dismiss();
		}
		if (null != this.completeDialog) {
			this.completeDialog.dismiss();
		}
	}

	private void showNoticeDialog() {
		// 构造对话框
		DialogPrompt dp = new DialogPrompt();
		// The trailing 1 is the prompt number handed back to onShowDialogPrompt, where case 1 with
		// isOk starts the download.
		dp.isSaveDialogPrompt(mContext, this, new String[] { "请下载最新版本！",
				"下载安装包", "下载", "以后再说" }, 1);
	}

	private void showDownloadDialog() {
		// 步骤1：创建一个AlertDialog对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.download_progress, null);
		// mProgress must exist before any DOWN_UPDATE arrives, which holds because downloadApk is
		// called only at the end of this method.
		mProgress = (ProgressBar) v.findViewById(R.id.download_progress);
		TextView txt = (TextView) v.findViewById(R.id.dialog_text3);
		txt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stops the thread after its current chunk; the partial file stays, and no
				// completion prompt follows since DOWN_OVER is not sent.
				downloadDialog.dismiss();
				interceptFlag = true;
			}
		});
		downloadDialog = builder.create();
		// show() comes first so the dialog window exists when setContentView replaces its content.
		downloadDialog.show();
		downloadDialog.setContentView(v);
		downloadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			// 一旦监听到有键盘按下事件，就会执行下面的方法
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Back dismisses the dialog without setting interceptFlag, so the download keeps
				// running and its result still raises a prompt; returning false leaves default key
				// handling in place.
				if ((keyCode == KeyEvent.KEYCODE_BACK)
						&& (event.getRepeatCount() == 0)) {
					dialog.dismiss();
				}
				return false;
			}
		});
		downloadApk();
	}

	private void showCompleteDialog(String msg) {
		DialogPrompt dp = new DialogPrompt();
		// Number -1 routes the result to the install check in onShowDialogPrompt.
		dp.isSaveDialogPrompt(mContext, this,
				new String[] { msg, "提示", "", "确定" }, -1);
		// Relies on downloadDialog having been built by showDownloadDialog; it closes on success
		// and on failure alike.
		downloadDialog.dismiss();
	}

	private Runnable mdownApkRunnable = new Runnable() {

		public void run() {
			try {
				URL url = new URL(apkUrl);
				System.out.println(apkUrl);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				// Asks for an uncompressed body so getContentLength matches the bytes actually
				// read.
				conn.setRequestProperty("Accept-Encoding", "identity");
				conn.connect();
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				mContext.deleteFile("LifeCalendar.apk");
				FileOutputStream outStream = mContext.openFileOutput(
						"LifeCalendar.apk", Context.MODE_WORLD_READABLE);
				int count = 0;
				byte buf[] = new byte[1024];
				// read returning -1 at end of stream sends DOWN_OVER and breaks; a cancel ends the
				// loop without it.
				do {
					int numread = is.read(buf);

					if (numread <= 0) {
						mHandler.sendEmptyMessage(DOWN_OVER);
						break;
					}
					count += numread;
					progress = (int) (((float) count / length) * 100);
					// 更新进度
					outStream.write(buf, 0, numread);
					mHandler.sendEmptyMessage(DOWN_UPDATE);

					outStream.flush();

				} while (!interceptFlag);
				outStream.close();
				is.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(DOWN_ERROR);
			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(NO_MOUNT);
			} // 捕获一切异常
			catch (Throwable e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(DOWN_ERROR);
			}

		}
	};

	private void downloadApk() {
		downLoadThread = new Thread(mdownApkRunnable);
		downLoadThread.start();
	}

	private void installApk() {
		// Only launches the installer when the private file list holds LifeCalendar.apk, matched
		// ignoring case.
		String[] files = mContext.fileList();
		boolean isExist = false;
		for (int i = 0; i < files.length; i++) {
			if (files[i].equalsIgnoreCase("LifeCalendar.apk")) {
				isExist = true;
			}
		}
		if (isExist) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			String filePath = "file:///data/data/" + mContext.getApplicationInfo().packageName + "/files/LifeCalendar.apk";
			i.setDataAndType(Uri.parse(filePath),
					"application/vnd.android.package-archive");
			mContext.startActivity(i);
			// Records true with the current time as soon as the installer is started.
			SetPrefUpdateVersion(mContext,true);
		}
	}
	/**
	 * 保存升级信息
	 * 
	 * @param context
	 */
	public void SetPrefUpdateVersion(Context context, boolean isInstalled) {

		// Stores LastUpdateFlag and LastUpdateVersionTime; commit writes synchronously.
		SharedPreferences settings = context.getSharedPreferences(
				"com.nornenix.lifecalendar.updateversion", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("LastUpdateFlag",
				isInstalled);
		editor.putLong("LastUpdateVersionTime", System.currentTimeMillis());
		editor.commit();
	}

	/**
	 * 处理提示对话框的按钮结果
	 */
	@Override
	public void onShowDialogPrompt(int number, boolean isOk) {
		// Prompt -1 ignores isOk, so any button on the completion prompt installs when
		// canInstalled is true; the switch handles only prompt 1.
		if (number == -1) {
			if (canInstalled) {
				installApk();
			}
		}
		switch (number) {
		case 1:
			if (isOk) {
				showDownloadDialog();
			}
			
			break;
		}

	}
}
