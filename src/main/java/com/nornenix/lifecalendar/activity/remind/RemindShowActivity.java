/*
 * Shows one saved record, picked by the "id" intent extra, in read-only form. It reads the record
 * and its category from SQLite and fills the title, time and icon. It then writes the record body
 * into a local HTML page in a WebView by calling the page's set_mybody JavaScript function. The
 * `showed` flag lets the page-progress and page-finished callbacks inject the body at most once
 * between them. Image downloads run when listed images are missing locally: at once on Wi-Fi,
 * after a confirm prompt on other networks. The edit button hands the same id to an editor screen.
 */
package com.nornenix.lifecalendar.activity.remind;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.SplashActivity;
import com.nornenix.lifecalendar.activity.photos.ShowBigPicActivity;
import com.nornenix.lifecalendar.activity.recordthing.NoteNewActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.constant.Constant;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordClassify;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.dialog.DialogLoading;
import com.nornenix.lifecalendar.dialog.MyDialog;
import com.nornenix.lifecalendar.inter.UIListener;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.model.record.RecordClassify;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.DownloadPicService;
import com.nornenix.lifecalendar.util.RecordClassfiyImgUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.recordthing.JsCall;
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;
import com.nornenix.lifecalendar.util.upgradestat.ModelButtonConstant;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 内容说明： 提醒展示 记事展示 及处理
 */
public class RemindShowActivity extends BaseActivity implements
		View.OnClickListener, UIListener.OnShowDialogPromptListener {

	private WebView wv_recordthing_content;
	private LinearLayout ll_back, ll_save;
	private Context mContext;
	private TextView tv_record_title, tv_record_time, tv_record_time_title,
			tv_remind_time;
	private ImageView iv_record_type;
	private RelativeLayout rl_title;
	private RecordThing recordThing = null;
	private SQLiteRecordThing sqlRT = null;
	private RecordClassify recordClassify;
	private SQLiteRecordClassify sqlRC;
	/**
	 * Stays 0 when the intent has no "id" extra; then nothing is queried and neither injection
	 * callback is installed.
	 */
	private int id = 0; // id=0添加 否则修改
	/**
	 * Set by whichever page-load callback injects the body first, so the other callback skips it.
	 */
	private boolean showed;
	private GroupPackStatis groupPackStatis=new GroupPackStatis();

	private MyDialog myDialog = new MyDialog();

	/**
	 * Parallel to ServerImgUrls: index i of both lists comes from the same "local,server" entry of
	 * the record's image list.
	 */
	private List<String> localImgUrls = new ArrayList<String>();

	private List<String> ServerImgUrls = new ArrayList<String>();

	private String downloadPath;


	/** webview界面加载 */
	private Dialog mDialog;
	private DialogLoading mLoadingDialog = null;

	// 图片是否已存在
	private boolean isPicExists = true;
	private LinearLayout ll_parent;
	private View remind_ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remind_show);
		mContext = this;
		initView();
		initData();
		initListener();
		// 停止振动
		boolean isFromNotificationWithCustomRingTone = this.getIntent()
				.getBooleanExtra("misCustomRingTone", true);
		// getBooleanExtra defaults to true, so an intent without this extra also sends the stop
		// broadcast.
		if (isFromNotificationWithCustomRingTone) {
			// 如果是点击了 来自于本程序的发出的通知 那么会带着boolean值 而不是来自于tray，那么停止振动
			Intent intent = new Intent();
			intent.setAction("stopCustomRingTone");
			this.sendBroadcast(intent);
		}
	}

	/**
	 * 内容说明：初始化UI控件
	 */
	private void initView() {
		ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
		// 返回
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		// 保存
		ll_save = (LinearLayout) findViewById(R.id.ll_save);
		// The save label is hidden and the edit label shown, so ll_save works as the edit button
		// handled in onClick.
		findViewById(R.id.save).setVisibility(View.GONE);
		findViewById(R.id.tv_to_edit).setVisibility(View.VISIBLE);
		// 界面头部
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		// 记事类型
		iv_record_type = (ImageView) findViewById(R.id.iv_record_type);
		// 记事标题
		tv_record_title = (TextView) findViewById(R.id.tv_record_title);
		// 时间
		tv_record_time = (TextView) findViewById(R.id.tv_record_time);
		tv_record_time_title = (TextView) findViewById(R.id.tv_record_time_title);
		// 内容
		wv_recordthing_content = (WebView) findViewById(R.id.wv_recordthing_content);
		// 提醒关联时间
		remind_ll = findViewById(R.id.remind_ll);
		tv_remind_time = (TextView) findViewById(R.id.tv_remind_time);
	}

	/**
	 * 内容说明：初始化数据
	 */
	private void initData() {

		mLoadingDialog = new DialogLoading();
		// This dialog stays up until the page reaches 100% progress, the page finishes, or the
		// loading path reaches the non-Wi-Fi prompt.
		mDialog = mLoadingDialog.showLoading(mContext, "加载中...");
		// Any key delivered to the dialog while it shows, including back, closes the whole
		// activity; returning false leaves the key to default handling.
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (mDialog != null && mDialog.isShowing()) {
					finish();
				}
				return false;
			}
		});
		// 图片本地保存目录
		downloadPath = Constant.EDITOR_PATH + "img/";
		rl_title.setBackgroundResource(SkinManage.getInstance()
				.getSelectColor(this));
		String htmlSd = Constant.EDITOR_PATH + "index.html";
		// 屏蔽滚动条
		wv_recordthing_content.setVerticalScrollBarEnabled(false);
		wv_recordthing_content.setHorizontalScrollBarEnabled(false);
		// 启用javascript
		wv_recordthing_content.getSettings().setJavaScriptEnabled(true);
		// This plain client is replaced at the WebChromeClient set below once a record is found,
		// which adds the body injection.
		wv_recordthing_content.setWebChromeClient(new WebChromeClient());
		// 关闭缩放工具
		wv_recordthing_content.getSettings().setBuiltInZoomControls(false);

		wv_recordthing_content.getSettings().setUseWideViewPort(false);
		wv_recordthing_content.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		JsCall jsCall = new JsCall(mHandler);
		// JsCall is built with mHandler; page events reach the activity through that handler,
		// whose case 107 opens the picture viewer.
		wv_recordthing_content.addJavascriptInterface(jsCall, "myjscall");
		wv_recordthing_content.loadUrl("file:///" + htmlSd);
		sqlRC = new SQLiteRecordClassify(mContext);
		sqlRT = new SQLiteRecordThing(this);
		recordThing = new RecordThing();
		// 获取记事id
		id = this.getIntent().getIntExtra("id", 0);
		if (id != 0) {
			// The id is appended to a where-clause fragment; it is an int, so only digits reach
			// the query.
			recordThing = sqlRT
					.getRecordThingById(" and id="
							+ id);
			// 获取类型
			if (recordThing != null) {
				recordClassify = sqlRC.getCollectByRecordThing(recordThing);
				if (recordClassify != null) {
					iv_record_type
							.setImageResource(RecordClassfiyImgUtil
									.getRecordClassfiyImgById(recordClassify
											.getRecordClassifyIcon()));
				}
				tv_record_title.setText(recordThing.getRecoarTitle());
				// Type 7 records show their repeat schedule in the time line. Other records show
				// an optional remind row and a date line. The date line uses the start date, or
				// the creation date when the start date is 0.
				if (recordThing.getRecordType() == 7) {
					setRemindData(recordThing.getRemind());
				} else {
					if (recordThing.getRemind() != null
							&& recordThing.getRemind().getRemindIs()) {
						remind_ll.setVisibility(View.VISIBLE);
						tv_remind_time.setText(String.format("提醒时间：%s",
								DateUtil.remindTimeStr(
										recordThing.getRemind(), this)));
					}
					if (recordThing.getRtStartDate() != 0) {
						// "公历每年" is stripped before "公历"; in the reverse order the second replace
						// could no longer match and "每年" would be left behind.
						tv_record_time.setText(DateUtil.getDateStr(
								recordThing.getRtStartDate()).replace("公历每年", "").replace("公历", ""));
					} else {
						tv_record_time
								.setText(DateUtil.getDateStr(
										recordThing.getRtCreateDate()).replace("公历每年", "").replace("公历", ""));
					}
				}
				wv_recordthing_content.setWebChromeClient(new WebChromeClient() {
					// 获得网页的加载进度并显示
					public void onProgressChanged(WebView view, int newProgress) {
						super.onProgressChanged(view, newProgress);
						// Injection waits for 100% so set_mybody exists in the page; the loading
						// dialog is closed at the same moment.
						if (newProgress == 100) {
							if (mDialog != null && mDialog.isShowing()) {
								mDialog.dismiss();
							}
							if (!showed) {
								showed = true;
								// Backslashes are doubled first so the ones added later are not
								// doubled again. Newlines become <br />, and apostrophes become
								// full-width ones so they cannot end the JS string. Example: a'b
								// then newline then c becomes set_mybody('a＇b <br /> c').
								wv_recordthing_content
										.loadUrl("javascript:set_mybody('"
												+ recordThing
														.getRecoarContext()
														.replace("\\",
																"\\\\")
														.replace("\r\n",
																" <br /> ")
														.replace("\n",
																" <br /> ")
														.replace("'", "＇")
												+ "')");
							}
						}
					}
				});
				// 可以加载本地图片 加载网络图片的时候 执行
				if (recordThing.getImgStatus() == 2) {
					// Only records with image status 2 are checked for local image files; others
					// go straight to insertRecordContent.
					String imgUrlList = recordThing.getImgUrlList();
					if (!StringUtil.isNullOrEmpty(imgUrlList)) {
						String[] lists = imgUrlList.split("\\|");
						for (String str : lists) {
							// Entries without exactly one comma are dropped from both lists, which
							// keeps local and server paths aligned.
							if (str.split(",").length == 2) {
								localImgUrls.add(str.split(",")[0]);
								ServerImgUrls.add(str.split(",")[1]);
							}
						}
						for (String localUrl : localImgUrls) {
							// Only the file name after the last "/" is kept, so "x/y/p.jpg" is
							// looked up as downloadPath + "p.jpg".
							String localUrlStr = downloadPath
									+ localUrl.substring(localUrl
											.lastIndexOf("/") + 1);
							File picFile = new File(localUrlStr);
							// 如果有一张图片不存在 则isPicExists=false;
							if (!picFile.exists()) {
								isPicExists = false;
							}
						}
						if (isPicExists) {
							insertRecordContent();
						} else {
							// With no network neither branch runs; the body still arrives through
							// the progress callback, only without the missing images.
							if (TUtil.getNetType(mContext) == TUtil.NETWORK_WIFI) {
								// wifi环境下获取数据
								getRecordImgs();
							} else if (TUtil.getNetType(mContext) != TUtil.NETWORK_NONE) {
								// 非wifi环境下询问
								if (mDialog != null && mDialog.isShowing()) {
									mDialog.dismiss();
								}
								// Prompt number 13 is matched in onShowDialogPrompt, which starts
								// the download only if the user agrees.
								myDialog.isSaveDialogPrompt(
										this,
										this,
										new String[] {
												"是否下载图片？",
												"下载图片会使用流量",
												"是", "否" }, 13);
							}

						}

					} else {
						insertRecordContent();
					}
				} else {
					insertRecordContent();
				}
			} else {
				// A non-zero id with no matching row means the record is gone, so the user is sent
				// to the splash screen instead.
				ToastUtil.showToast(mContext, "记事已被删除", Toast.LENGTH_LONG);
				startActivity(new Intent(this, SplashActivity.class));
				finish();
			}
		}
	}

	/**
	 * Writes a readable schedule for a remind record into tv_record_time, chosen by remind date
	 * type 1 to 7. A null remind shows a fixed "not enabled" text.
	 */
	private void setRemindData(Remind mRemind) {
		if (mRemind == null) {
			tv_record_time.setText("未开启提醒");

		} else {
			String[] checked = { "", "", "", "", "", "", "" };
			String[] monthchecked = { "", "", "", "", "", "", "", "", "", "",
					"", "", "", "", "", "", "", "", "", "", "", "", "", "",
					"", "", "", "", "", "", "" };
			// 设置提醒时间
			tv_record_time.setText(DateUtil.getTimeStr(mRemind.getRemindTime()));
			// Types below 1 are raised to 1, so the index used below is never negative; this
			// changes the in-memory Remind only.
			if (mRemind.getRemindDateType() < 1) {
				mRemind.setRemindDateType(1);
			}
			String pinlv = "";
			int operation;
			if (mRemind.getRemindDateType() - 1 >= 0) {
				operation = mRemind.getRemindDateType() - 1;
			} else {
				operation = 0;
			}
			// 设置父集的频率类型
			String[] REMIND_COUNT_ARR = getResources().getStringArray(
					R.array.str_arr_recordthing_remind_count_new);
			// 设置子集的内容
			String[] WEEK_DAY_ARR = getResources().getStringArray(
					R.array.str_arr_recordthing_remind_week_day);
			String[] MONTH_DAY_ARR = getResources().getStringArray(
					R.array.str_arr_recordthing_remind_month_day);

			// The label is read only when the array has that index, leaving pinlv empty for types
			// past its end.
			if (REMIND_COUNT_ARR.length > operation) {
				pinlv = REMIND_COUNT_ARR[mRemind.getRemindDateType() - 1];
			}
			if (mRemind.getRemindParam() == null
					|| "".equals(mRemind.getRemindParam())) {
				// An empty parameter is replaced with a default in memory; nothing here saves it
				// back.
				mRemind.setRemindParam("STYPE\r0\n");
			}
			switch (mRemind.getRemindDateType()) {
			case 1:
				tv_record_time
						.setText(DateUtil.getDateStr(mRemind.getRemindDateView()).replace("公历", "")
								+ " "
								+ DateUtil.getTimeStr(mRemind.getRemindTime())
								+ "\t" + "(" + pinlv + ")");

				break;
			case 2:
				tv_record_time.setText(String.format("每天\t%s",
						DateUtil.getTimeStr((mRemind.getRemindTime()))));
				break;
			case 3:
				// Bit i of remindDateView marks weekday i. For example, value 5 has bits 0 and 2
				// set, giving WEEK_DAY_ARR[0] and WEEK_DAY_ARR[2] joined by a comma.
				for (int i = 0; i < 7; i++) {
					// 循环判断，当对应为1时，说明被选中
					if ((mRemind.getRemindDateView() & (1 << i)) != 0) {
						// 实时记录当前数据被选中
						checked[i] = WEEK_DAY_ARR[i];
					} else {
						checked[i] = "";
					}
				}
				StringBuilder weekDays = new StringBuilder();
				// The builder's own emptiness decides whether a comma is needed, so the list never
				// starts with one.
				for (String item : checked) {
					if (item != null && !("".equals(item))) {
						if (StringUtil.isNullOrEmpty(weekDays.toString())) {
							weekDays.append(item);
						} else {
							weekDays.append(",").append(item);
						}
					}
				}
				tv_record_time
						.setText("每周\t" + weekDays.toString()
								+ "\t"
								+ DateUtil.getTimeStr(mRemind.getRemindTime()));
				break;

			case 4:
				// Same bitmask scheme over 31 bits, one per month day; bit 30 is the highest used,
				// so the int does not overflow.
				for (int i = 0; i < 31; i++) {
					// 循环判断，当对应为1时，说明被选中
					if ((mRemind.getRemindDateView() & (1 << i)) != 0) {
						// 实时记录当前数据被选中
						monthchecked[i] = MONTH_DAY_ARR[i];
					} else {
						monthchecked[i] = "";
					}
				}
				StringBuilder monthDays = new StringBuilder();
				for (String item : monthchecked) {
					if (item != null && !("".equals(item))) {
						if (StringUtil.isNullOrEmpty(monthDays.toString())) {
							monthDays.append(item);
						} else {
							monthDays.append(",").append(item);
						}

					}
				}
				tv_record_time.setText("每月\t" + monthDays.toString() + "\t"
						+ DateUtil.getTimeStr(mRemind.getRemindTime()));
				break;

			case 5:
				// Only the last four decimal digits are formatted; for example 1234567 % 10000
				// gives 4567.
				tv_record_time.setText(DateUtil.getDateStr(
						mRemind.getRemindDateView() % 10000).replace("公历", "")
						+ "\t"
						+ DateUtil.getTimeStr(mRemind.getRemindTime()));

				break;

			case 6:

				String date = "";
				// Each "|"-separated part contributes its text before "=-", followed by a comma.
				// For example, "a=-x|b=-y" yields "a,b," with the trailing comma kept.
				if (!StringUtil.isNullOrEmpty(mRemind.getMoreDayParam())) {
					String[] strList = mRemind.getMoreDayParam().split(
							"\\|");
					for (String str : strList) {
						if (!StringUtil.isNullOrEmpty(str.split("=-")[0])) {
							date += str.split("=-")[0] + ",";
						}
					}
				}
				tv_record_time.setText(date
						+ "\t\t"
						+ DateUtil.getTimeStr(mRemind.getRemindTime()));

				break;

			case 7:
				tv_record_time.setText("每个工作日\t"
						+ DateUtil.getTimeStr(mRemind.getRemindTime()));
				break;
			default:
				break;
			}
			// Only remind records reach this label, which is otherwise left in its layout state.
			tv_record_time_title.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 内容说明：网页加载完成后写入记事内容
	 */
	public void insertRecordContent() {
		// The body is written on page finish, unless the progress callback already wrote it. The
		// loading dialog closes either way.
		wv_recordthing_content.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (!showed) {
					showed = true;
					wv_recordthing_content.loadUrl("javascript:set_mybody('"
							+ recordThing.getRecoarContext()
									.replace("\\", "\\\\")
									.replace("\r\n", " <br /> ")
									.replace("\n", " <br /> ")
									.replace("'", "＇") + "')");
				}
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
		});
	}

	/**
	 * 内容说明：初始化监听
	 */
	private void initListener() {
		ll_back.setOnClickListener(this);
		ll_save.setOnClickListener(this);
	}

	/**
	 * 内容说明：处理点击事件
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;

		case R.id.ll_save:
			// A button statistic is recorded before the editor choice: type 7 records open
			// RemindNewActivity, all others open NoteNewActivity.
			groupPackStatis.buttonClickStatis(ModelButtonConstant.MEMO_SKIPMEMO,mContext);
			if (recordThing!=null && recordThing.getRecordType()==7) {
				// 提醒记事
				intent = new Intent(mContext, RemindNewActivity.class);
			} else {
				intent = new Intent(mContext, NoteNewActivity.class);
			}
			// The editor gets the same id, so it edits this record; this screen closes so
			// returning skips the stale view.
			intent.putExtra("id", id);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		if (wv_recordthing_content != null) {
			// The WebView is detached from its parent before destroy so the view tree no longer
			// holds it.
			ll_parent.removeView(wv_recordthing_content);
			wv_recordthing_content.removeAllViews();
			wv_recordthing_content.destroy();
		}
		if (mDialog != null) {
			// Clearing the key listener drops the dialog's reference to this activity's finish
			// logic.
			mDialog.setOnKeyListener(null);
		}
		// 关闭加载中对话框
		if (mLoadingDialog != null) {
			mLoadingDialog.dismissLoading();
		}
		super.onDestroy();
	}

	/**
	 * 加载图片
	 * 
	 */
	private void getRecordImgs() {

		// Downloads every server image into downloadPath under names from localImgUrls. On success
		// it re-injects the body without spaces around <br />, whatever `showed` says. It also
		// stores image status 0, so later openings skip the file check. On failure it shows a
		// toast and injects the body anyway.
		DownloadPicService.startDownload(downloadPath, ServerImgUrls,
				localImgUrls, new DownloadPicService.DownLoadStateListener() {
					@Override
					public void onFinish() {
						if (wv_recordthing_content != null) {
							wv_recordthing_content
									.loadUrl("javascript:set_mybody('"
											+ recordThing.getRecoarContext()
													.replace("\\", "\\\\")
													.replace("\r\n", "<br />")
													.replace("\n", "<br />")
													.replace("'", "＇") + "')");
							recordThing.setImgStatus(0);
							sqlRT.changeImgStatus(recordThing);
						}
					}

					@Override
					public void onFailed() {
						ToastUtil.showToast(mContext, "图片加载失败");
						wv_recordthing_content
								.loadUrl("javascript:set_mybody('"
										+ recordThing.getRecoarContext()
												.replace("\\", "\\\\")
												.replace("\r\n", "<br />")
												.replace("\n", "<br />")
												.replace("'", "＇") + "')");
					}
				});

	}

	/**
	 * 内容说明：图片加载 处理非wifi环境是否允许加载
	 */
	@Override
	public void onShowDialogPrompt(int number, boolean isOk) {
		// Only prompt 13 is handled; answering no leaves the body to the progress callback, so
		// missing images stay missing.
		switch (number) {
		// 非wifi环境下图片下载询问
		case 13:
			if (isOk) {
				getRecordImgs();
			}
			break;
		}
	}

	/**
	 * Handler 处理 webview返回数据
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 图片点击浏览 直接进入图片浏览界面
			case 107:
				// msg.obj carries the tapped image index as text. The viewer gets that index plus
				// every image path from the body, each prefixed with EDITOR_PATH.
				int position = StringUtil.toInt((String) msg.obj);
				ArrayList<String> selectImage = new ArrayList<String>();
				List<String> imgList = StringUtil.getImgs(recordThing
						.getRecoarContext());
				if (imgList != null) {
					for (int i = 0; i < imgList.size(); i++) {
						selectImage.add(Constant.EDITOR_PATH + imgList.get(i));
					}
				}
				Intent intent = new Intent(mContext, ShowBigPicActivity.class);
				intent.putExtra("position", position + "");
				intent.putStringArrayListExtra("selectImage", selectImage);
				startActivity(intent);
				break;
			}
		}
	};
}
