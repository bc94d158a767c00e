/*
 * Read-only view of a birthday or anniversary record. It reuses the edit layout, with inputs
 * disabled and edit-only rows hidden. Each onResume reloads the record by its intent id and
 * repaints, so changes saved in AnniversaryNewActivity show up on return; a missing record sends
 * the user to the splash screen. The body is rendered by a local HTML editor page in a WebView.
 * That page is extracted from assets when absent or when the app version has changed, loaded
 * behind a loading dialog, and filled through a JavaScript call once loading finishes. The
 * top-right button opens the editor and the share link opens the card screen, both with the same
 * id.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hu.andun7z.AndUn7z;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.SplashActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.common.CommonTopView;
import com.nornenix.lifecalendar.constant.Constant;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.dialog.DialogLoading;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.RingToneUtil;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;

import java.io.File;

/**
 * 生日、纪念日的“查看”页面：与编辑页同一布局，只读显示；右上角进入编辑，底部可分享生日卡/纪念日卡
 */
public class AnniversaryShowActivity extends BaseActivity {
	/** 与 AnniversaryNewActivity 的提前提醒选项一一对应 */
	public static final String[] ANNIVERSARY_REMIND_UP = { "正点提醒", "提前一天", "提前三天", "提前一周", "提前一个月", "不提醒",
			"提前5分钟", "提前15分钟", "提前30分钟", "提前1小时" };
	private CommonTopView mTopView;
	private Context mContext;
	private RecordThing recordThing = null;
	private SQLiteRecordThing sqlRT = null;
	private EditText et_recordthing_title;
	private EditText mEditTel;
	private WebView mEditor;
	private TextView mTvBirthdayTime, mTvBirthdayTimeTitle, tv_remind_time, tvRepeatTime;
	private RelativeLayout llRepeat;
	private Dialog mDialog;
	private DialogLoading mLoadingDialog;
	/**
	 * Record id from the intent. 0 means no record, which initData handles the same way as a
	 * deleted one.
	 */
	private int id = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anniversary_edit);
		mContext = this;
		id = getIntent().getIntExtra("id", 0);
		initView();
		initListener();
		// 从提醒通知进入时停掉自定义铃声
		boolean isFromNotificationWithCustomRingTone = getIntent().getBooleanExtra("misCustomRingTone", true);
		if (isFromNotificationWithCustomRingTone) {
			Intent intent = new Intent();
			intent.setAction("stopCustomRingTone");
			sendBroadcast(intent);
		}
		RingToneUtil.getInstance(getApplicationContext()).stopCustomRingTonePlayer();
	}

	private void initView() {
		mTopView = (CommonTopView) findViewById(R.id.activity_recordthing_edit_top);
		et_recordthing_title = (EditText) findViewById(R.id.et_recordthing_title);
		et_recordthing_title.setEnabled(false);
		mEditTel = (EditText) findViewById(R.id.edit_tel);
		mEditTel.setEnabled(false);
		// The phone-book button, the settings bar and the recording-time row belong to editing
		// only, so they are hidden on this screen.
		findViewById(R.id.ll_tel_book).setVisibility(View.GONE);
		LinearLayout settingBar = (LinearLayout) findViewById(R.id.setting_bar);
		settingBar.setVisibility(View.GONE);
		findViewById(R.id.ll_recording_time).setVisibility(View.GONE);
		mEditor = (WebView) findViewById(R.id.wv_editor);
		mTvBirthdayTime = (TextView) findViewById(R.id.tv_birthday_time);
		mTvBirthdayTimeTitle = (TextView) findViewById(R.id.tv_birthday_time_title);
		tv_remind_time = (TextView) findViewById(R.id.tv_remind_time);
		tvRepeatTime = (TextView) findViewById(R.id.tv_repeat_time);
		llRepeat = (RelativeLayout) findViewById(R.id.ll_repeat);
		((ImageView) findViewById(R.id.iv_begin_time_right)).setVisibility(View.GONE);
		((ImageView) findViewById(R.id.iv_repeat_time_right)).setVisibility(View.GONE);
		((ImageView) findViewById(R.id.iv_remind_time_right)).setVisibility(View.GONE);
		findViewById(R.id.tv_anniversary_share).setVisibility(View.VISIBLE);
	}

	private void initListener() {
		mTopView.setTitleText("查看");
		mTopView.setNextText("");
		// The next button shows only an edit icon, with no text.
		mTopView.setNextDrawableRight(R.drawable.ic_birthday_edit);
		mTopView.setNextTextVisibility(View.VISIBLE);
		mTopView.setOnNextClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, AnniversaryNewActivity.class);
				intent.putExtra("id", id);
				// recordType is added only when a record has been loaded.
				if (recordThing != null) {
					intent.putExtra("recordType", recordThing.getRecordType());
				}
				startActivity(intent);
			}
		});
		mTopView.setOnBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		findViewById(R.id.tv_anniversary_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, AnniversaryShareActivity.class);
				intent.putExtra("id", id);
				startActivity(intent);
			}
		});
	}

	/** 每次回到前台都重新读取，编辑页保存的改动即可显示 */
	@Override
	public void onResume() {
		super.onResume();
		initData();
	}

	private void initData() {
		mTopView.setBackgroundResource(SkinManage.getInstance().getSelectColor(this));
		String htmlSd = Constant.EDITOR_PATH + "index.html";
		File htmlFile = new File(htmlSd);
		// The editor page is re-extracted from editor.7z, along with the pinyin archive, into the
		// files directory when index.html is missing, when no version is recorded, or when the
		// recorded version differs from the app's version name. The current version name is then
		// stored so later resumes skip extraction.
		if (!htmlFile.exists() || SPUtil.getString(mContext, "html_versions") == null
				|| !SPUtil.getString(mContext, "html_versions").equals(TUtil.getAppVersionName(mContext))) {
			String dataPath = mContext.getFilesDir().getAbsolutePath();
			AndUn7z.extractAssets(mContext, "editor.7z", dataPath);
			AndUn7z.extractAssets(mContext, "unicode_to_simple_pinyin.7z", dataPath);
			SPUtil.putString(mContext, "html_versions", TUtil.getAppVersionName(mContext));
		}
		sqlRT = new SQLiteRecordThing(this);
		id = getIntent().getIntExtra("id", 0);
		// The id is re-read on every resume. An id of 0 skips the query and, like a record that is
		// not found, shows a toast, opens SplashActivity and finishes.
		recordThing = id == 0 ? null : sqlRT.getRecordThingById(" and id=" + id);
		if (recordThing == null) {
			ToastUtil.showToast(mContext, "记事已被删除", Toast.LENGTH_LONG);
			startActivity(new Intent(this, SplashActivity.class));
			finish();
			return;
		}
		// The DialogLoading helper is created once and reused. Each resume shows a new loading
		// dialog, which stays up until the page finishes loading.
		if (mLoadingDialog == null) {
			mLoadingDialog = new DialogLoading();
		}
		mDialog = mLoadingDialog.showLoading(mContext, "加载中...");
		// Any key event on the loading dialog, including back, finishes the activity while the
		// dialog is showing. Returning false leaves the event unconsumed.
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (mDialog != null && mDialog.isShowing()) {
					finish();
				}
				return false;
			}
		});
		mEditor.setVerticalScrollBarEnabled(false);
		mEditor.setHorizontalScrollBarEnabled(false);
		mEditor.getSettings().setJavaScriptEnabled(true);
		mEditor.setWebChromeClient(new WebChromeClient());
		mEditor.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mEditor.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The content is pushed only after the page has finished loading, and the loading
				// dialog is dismissed at that same point.
				String content = recordThing.getRecoarContext() == null ? "" : recordThing.getRecoarContext();
				// The replacements keep the text inside the single-quoted JavaScript argument:
				// backslashes are doubled, CRLF and LF become " <br /> ", and ASCII quotes become
				// full-width ones. For example, a'b followed by a newline and c becomes a＇b <br />
				// c.
				mEditor.loadUrl("javascript:set_mybody('" + content.replace("\\", "\\\\").replace("\r\n", " <br /> ").replace("\n", " <br /> ").replace("'", "＇") + "')");
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
		});
		mEditor.loadUrl("file:///" + htmlSd);

		et_recordthing_title.setText(recordThing.getRecoarTitle());
		if (!StringUtil.isNullOrEmpty(recordThing.getSmsTel())) {
			mEditTel.setText(recordThing.getSmsTel());
		}
		Remind remind = recordThing.getRemind();
		// Record type 4 is shown as an anniversary with a repeat row; every other type is shown as
		// a birthday without one.
		if (recordThing.getRecordType() == 4) {
			mTvBirthdayTimeTitle.setText("纪念日时间：");
			llRepeat.setVisibility(View.VISIBLE);
			tvRepeatTime.setText(repeatStr(remind));
		} else {
			mTvBirthdayTimeTitle.setText("生日时间：");
			llRepeat.setVisibility(View.GONE);
		}
		// The time comes from the reminder when there is one, otherwise from the record's start
		// time. The date always comes from the start date.
		int time = remind != null ? remind.getRemindTime() : recordThing.getRtStartTime();
		mTvBirthdayTime.setText(DateUtil.getDateStr(recordThing.getRtStartDate()) + "\t" + DateUtil.getTimeString(time));
		// No reminder, or a disabled one, shows index 5 of the remind-ahead labels. An
		// out-of-range nSelectId falls back to index 0.
		if (remind == null || !remind.getRemindIs()) {
			tv_remind_time.setText(ANNIVERSARY_REMIND_UP[5]);
		} else {
			int select = remind.getnSelectId();
			if (select < 0 || select >= ANNIVERSARY_REMIND_UP.length) {
				select = 0;
			}
			tv_remind_time.setText(ANNIVERSARY_REMIND_UP[select]);
		}
	}

	/** 纪念日的重复方式 */
	private String repeatStr(Remind remind) {
		if (remind == null || !remind.getRemindIs()) {
			return "不重复";
		}
		// Date types 2 to 5 and 7 have labels. Types 1 and 6, and any other value, read as no
		// repeat, the same as a missing or disabled reminder.
		switch (remind.getRemindDateType()) {
		case 2:
			return "每天";
		case 3:
			return "每周";
		case 4:
			return "每月";
		case 5:
			return "每年";
		case 7:
			return "工作日";
		default:
			return "不重复";
		}
	}

	@Override
	protected void onDestroy() {
		// The WebView is torn down first. The key listener is then cleared so the dialog no longer
		// holds the anonymous listener that refers to this activity, and finally the helper
		// dismisses whatever it still shows.
		if (mEditor != null) {
			mEditor.removeAllViews();
			mEditor.destroy();
		}
		if (mDialog != null) {
			mDialog.setOnKeyListener(null);
		}
		if (mLoadingDialog != null) {
			mLoadingDialog.dismissLoading();
		}
		super.onDestroy();
	}
}
