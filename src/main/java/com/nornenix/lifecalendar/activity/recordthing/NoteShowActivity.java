/*
 * Shows one saved record in a read-only detail screen: it reads the record by the "id" intent
 * extra, fills the header with its category icon, title and date or reminder schedule, and renders
 * its body inside a WebView page unpacked from app assets. The body reaches the page through the
 * script function set_mybody, called once the page has loaded. If the record's images are not yet
 * on disk, they are downloaded first, either straight away on Wi-Fi or after the user agrees on
 * other networks. Taps on images in the page come back through mHandler and open a full-size
 * picture viewer, while the edit button hands the same id to the matching editor screen.
 */
package com.nornenix.lifecalendar.activity.recordthing;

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

import com.hu.andun7z.AndUn7z;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.SplashActivity;
import com.nornenix.lifecalendar.activity.photos.ShowBigPicActivity;
import com.nornenix.lifecalendar.activity.remind.RemindNewActivity;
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
import com.nornenix.lifecalendar.util.RingToneUtil;
import com.nornenix.lifecalendar.util.SPUtil;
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
 * @Decription “事件详情”页面
 * 
 */
public class NoteShowActivity extends BaseActivity implements View.OnClickListener, UIListener.OnShowDialogPromptListener{
	private Context mContext;
	/**
	 * Loading dialog shown while the page loads; any key pressed while it is visible closes the
	 * whole screen.
	 */
	private Dialog mDialog;
	private RecordThing recordThing = null;
	private SQLiteRecordThing sqlRT = null;
	/**
	 * Record id from the intent; 0 means no extra was given, and then nothing is read from the
	 * database.
	 */
	private int id = 0;
	private ImageView iv_record_type;
	private TextView tv_record_title, tv_record_time,tv_record_time_title,
		tv_remind_time;
	private RecordClassify recordClassify;
	private SQLiteRecordClassify sqlRC;
	private RelativeLayout rl_title;
	private LinearLayout ll_back;
	private LinearLayout ll_save;
	private View remind_ll;
	private WebView wv_recordthing_content;
	private GroupPackStatis groupPackStatis = new GroupPackStatis();
	private MyDialog myDialog = new MyDialog();
	/**
	 * Parallel to ServerImgUrls: entry i here is the local path that server entry i is downloaded
	 * to.
	 */
	private List<String> localImgUrls = new ArrayList<String>();
	private List<String> ServerImgUrls = new ArrayList<String>();
	/**
	 * Starts true and is cleared if any listed local image file is missing.
	 */
	private boolean isPicExists = true;
	//图片文件路径 
	private String downloadPath;
	private LinearLayout ll_parent;
	private DialogLoading mLoadingDialog = null;
	/**
	 * Shared by the progress and page-finished callbacks so the body is handed to set_mybody only
	 * once, whichever callback fires first.
	 */
	private boolean showed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recordthing_show2);
		mContext = this;
		initView();
		initData();
		this.initListener();

		// 是否为闹钟启动
		boolean isFromNotificationWithCustomRingTone= getIntent().getBooleanExtra("misCustomRingTone", true);

		if(isFromNotificationWithCustomRingTone){
			Intent intent = new Intent();
			intent.setAction("stopCustomRingTone");
			sendBroadcast(intent);
		}		
		// The ringtone player is stopped directly as well, on every launch, whatever the extra
		// says.
		RingToneUtil.getInstance(getApplicationContext()).stopCustomRingTonePlayer();
		
		myLooper();
	}
	
	private void myLooper() {
	}

	private void initView() {
		ll_parent = (LinearLayout) this.findViewById(R.id.ll_parent);
		ll_back = (LinearLayout) this.findViewById(R.id.ll_back);
		 ll_save = (LinearLayout)this.findViewById(R.id.ll_save);
		this.findViewById(R.id.save).setVisibility(View.GONE);
		this.findViewById(R.id.tv_to_edit).setVisibility(View.VISIBLE);
		rl_title = (RelativeLayout) this.findViewById(R.id.rl_title);
		iv_record_type = (ImageView) this.findViewById(R.id.iv_record_type);
		tv_record_title = (TextView) this.findViewById(R.id.tv_record_title);
		tv_record_time = (TextView) this.findViewById(R.id.tv_record_time);
		tv_record_time_title = (TextView) this.findViewById(R.id.tv_record_time_title);
		wv_recordthing_content = (WebView) this.findViewById(R.id.wv_recordthing_content);
		remind_ll = findViewById(R.id.remind_ll);
		tv_remind_time = (TextView) findViewById(R.id.tv_remind_time);
		
	}

	private void initData() {
		mLoadingDialog = new DialogLoading();
		mDialog = mLoadingDialog.showLoading(mContext, "加载中...");
		// Returning false leaves the key unconsumed, so the dialog still gets its normal key
		// handling after the activity is told to finish.
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(mDialog!=null&&mDialog.isShowing()){
					NoteShowActivity.this.finish();
				}
				return false;
			}
		});
		downloadPath = Constant.EDITOR_PATH + "img/";
		rl_title.setBackgroundResource(SkinManage.getInstance().getSelectColor(this));
		String htmlSd = Constant.EDITOR_PATH + "index.html";
		File htmlFile = new File(htmlSd);
	    // Assets are unpacked again when index.html is missing or the version name saved under
	    // "html_versions" differs from the current app version, so an app update replaces the old
	    // editor files once.
	    if(htmlFile == null || !htmlFile.exists() ||SPUtil.getString(mContext, "html_versions") == null || !SPUtil.getString(mContext, "html_versions").equals(TUtil.getAppVersionName(mContext))) {
	    	String dataPath = mContext.getFilesDir().getAbsolutePath();
	    	AndUn7z.extractAssets(mContext, "editor.7z", dataPath);
	    	AndUn7z.extractAssets(mContext, "unicode_to_simple_pinyin.7z", dataPath);
	    	SPUtil.putString(mContext, "html_versions", TUtil.getAppVersionName(mContext));
	    }
		wv_recordthing_content.setVerticalScrollBarEnabled(false); // 垂直不显示
		wv_recordthing_content.setHorizontalScrollBarEnabled(false); // 水平不显示

		wv_recordthing_content.getSettings().setJavaScriptEnabled(true);
		wv_recordthing_content.setWebChromeClient(new WebChromeClient());
		wv_recordthing_content.getSettings().setBuiltInZoomControls(false);
		wv_recordthing_content.getSettings().setUseWideViewPort(false);
		wv_recordthing_content.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// The page's script sees this bridge as "myjscall"; whatever it posts goes to mHandler on
		// the main thread.
		JsCall jsCall = new JsCall(mHandler);
		wv_recordthing_content.addJavascriptInterface(jsCall, "myjscall");
		// Loading continues after this call returns, so the clients installed later in dellData
		// still receive this load's callbacks.
		wv_recordthing_content.loadUrl("file:///" + htmlSd);
		
		sqlRC = new SQLiteRecordClassify(mContext);
		sqlRT = new SQLiteRecordThing(this);
		recordThing = new RecordThing();
		id = this.getIntent().getIntExtra("id", 0);
		dellData();
	}

	/**
	 * 处理数据
	 */
	private void dellData() {
		if(id != 0){
			// A null result means the record no longer exists, which leads to the toast and the
			// jump back to the splash screen.
			recordThing = sqlRT.getRecordThingById(" and id=" + id);
			if (recordThing != null) {
				recordClassify = sqlRC.getCollectByRecordThing(recordThing);
				if (recordClassify != null) {
					iv_record_type.setImageResource(RecordClassfiyImgUtil.getRecordClassfiyImgById(recordClassify.getRecordClassifyIcon()));
				}
				tv_record_title.setText(recordThing.getRecoarTitle());
				// Type 7 records show their reminder schedule in the time field. Other types show
				// the start date, or the creation date when the start date is 0, with the "公历每年"
				// and "公历" prefixes removed.
				if(recordThing.getRecordType()==7){
					setRemindData(recordThing.getRemind());
				}else{
					if(recordThing.getRemind()!=null&&recordThing.getRemind().getRemindIs()){
						remind_ll.setVisibility(View.VISIBLE);
						tv_remind_time.setText("提醒时间："+DateUtil.remindTimeStr(recordThing.getRemind(), this));
					}
					if(recordThing.getRtStartDate() != 0){
						tv_record_time.setText(DateUtil.getDateStr(recordThing.getRtStartDate()).replace("公历每年", "").replace("公历", "") + "	"+ DateUtil.getRecordListTimeStr(recordThing.getRtStartTime(), recordThing.getRtCreateTime()));
					}else{
						tv_record_time.setText(DateUtil.getDateStr(recordThing.getRtCreateDate()).replace("公历每年", "").replace("公历", "") + "	"+ DateUtil.getRecordListTimeStr(recordThing.getRtStartTime(), recordThing.getRtCreateTime()));
					}
				}
				// This replaces the plain client set in initData. At 100% progress it closes the
				// loading dialog and injects the body once. Backslashes are doubled, line breaks
				// become <br />, and ' becomes the full-width ＇ so the single-quoted script string
				// stays closed; "it's\nok" becomes "it＇s <br /> ok".
				wv_recordthing_content.setWebChromeClient(new WebChromeClient() {
					@Override
					public void onProgressChanged(WebView view, int newProgress) {
						super.onProgressChanged(view, newProgress);
						if (newProgress == 100) {
							if (mDialog != null && mDialog.isShowing()) {
								mDialog.dismiss();
							}
							if(!showed) {
								showed = true;
								wv_recordthing_content.loadUrl("javascript:set_mybody('"+recordThing.getRecoarContext().replace("\\", "\\\\").replace("\r\n", " <br /> ").replace("\n", " <br /> ").replace("'", "＇")+"')");
							}
						}
					}
				});
				// 图片未下载时先获取图片
				if (recordThing.getImgStatus() == 2) {
					String imgUrlList = recordThing.getImgUrlList();
					if (!StringUtil.isNullOrEmpty(imgUrlList)) {
						// The list holds "|"-separated "local,server" pairs, for example
						// "a/1.jpg,s1|b/2.jpg,s2". Pairs that do not split into exactly two parts
						// are skipped, which keeps both lists the same length.
						String[] lists = imgUrlList.split("\\|");
						for (String str : lists) {
							if(str.split(",") != null && str.split(",").length == 2) {
								localImgUrls.add(str.split(",")[0]);
								ServerImgUrls.add(str.split(",")[1]);
							}
						}
						for (String str : localImgUrls) {
							// Only the file name after the last "/" is kept and looked up under
							// downloadPath, so "a/1.jpg" is checked as downloadPath + "1.jpg".
							String localUrl = downloadPath + str.substring(str.lastIndexOf("/") + 1);
							File pic = new File(localUrl);
							if(!pic.exists()) {
								isPicExists = false;
							}
						}
						if(isPicExists) {
							insertRecordContent();
						}else {
							// On Wi-Fi the download starts at once. On any other network the user
							// is asked first, with prompt number 13 answered in
							// onShowDialogPrompt. With no network nothing is downloaded, and the
							// body is still injected by the progress callback.
							if(TUtil.getNetType(mContext) == TUtil.NETWORK_WIFI) {
								getRecordImgs();
							}else if(TUtil.getNetType(mContext) != TUtil.NETWORK_NONE) {
								if (mDialog != null && mDialog.isShowing()) {
									mDialog.dismiss();
								}
								// The loading dialog is closed first so it does not sit on top of
								// the prompt.
								myDialog.isSaveDialogPrompt(this, NoteShowActivity.this, new String[]{"是否下载图片？","下载图片会使用流量","是","否"}, 13);
							}
						}
					}else {
						insertRecordContent();
					}
				}else {
					insertRecordContent();
				}
			}else {
				ToastUtil.showToast(mContext, "记事已被删除", Toast.LENGTH_LONG);
				startActivity(new Intent(NoteShowActivity.this, SplashActivity.class));
				finish();
			}
		}
	}
	/**
	 * Writes the reminder schedule into tv_record_time. Nothing is changed when the reminder is
	 * null or switched off.
	 */
	private void setRemindData(Remind mRemind) {
		if(mRemind!=null&&mRemind.getRemindIs()){
			boolean [] weekReminds = {false, false, false, false, false, false, false};
			String weekRemind[] = {"","","","","","",""};
			String monthRemind[] = {"","","","","","","","","","",
					"","","","","","","","","","",
					"","","","","","","","","","",""};
			tv_record_time.setText(DateUtil.getTimeStr(mRemind.getRemindTime()));
			// Types below 1 are raised to 1, so the type - 1 index into the frequency array is
			// never negative.
			if(mRemind.getRemindDateType()<1){
				mRemind.setRemindDateType(1);
			}
			String pinlv = "";
            int operation = 0;
            if(mRemind.getRemindDateType()-1>=0){
                operation = mRemind.getRemindDateType()-1;
            }
            String[] REMIND_COUNT_ARR = getResources().getStringArray(R.array.str_arr_recordthing_remind_count_new);
            String[] WEEK_DAY_ARR = getResources().getStringArray(R.array.str_arr_recordthing_remind_week_day);
            String[] MONTH_DAY_ARR = getResources().getStringArray(R.array.str_arr_recordthing_remind_month_day);
            // Guards the frequency lookup; if the type is beyond the array, pinlv stays empty.
            if(REMIND_COUNT_ARR.length > operation)
                pinlv = REMIND_COUNT_ARR[mRemind.getRemindDateType()-1];
			if(mRemind.getRemindParam() == null || "".equals(mRemind.getRemindParam())){
				mRemind.setRemindParam("STYPE\r0\n");
			}
			// Types 1 to 7 each have their own text format. Any other value keeps the plain time
			// set above, but the title label is still made visible.
			switch (mRemind.getRemindDateType()) {
			case 1:
				//指定日期：日期 时间\t频率
				tv_record_time.setText(DateUtil.getDateStr(mRemind.getRemindDateView()).replace("公历", "") + " " +
						DateUtil.getTimeStr(mRemind.getRemindTime())+"\t"+pinlv);
				break;
			case 2:
				//每天：每天\t时间
				tv_record_time.setText("每天"+ "	" + DateUtil.getTimeStr(mRemind.getRemindTime()));
				break;

			case 3:
				//每周：每周\t周二,周日\t时间
				int moreWeek = 0;
				for (int i = 0; i < 7; i++) {
					// Bit i of the date view marks weekday i. For example, 34 (binary 100010) sets
					// bits 1 and 5 and shows WEEK_DAY_ARR[1] and WEEK_DAY_ARR[5], joined by a
					// comma.
					if((mRemind.getRemindDateView() & (1 << i)) != 0){
						weekReminds[i] = true;
						weekRemind[i] = WEEK_DAY_ARR[i];
						moreWeek++;
					}else{
						weekReminds[i] = false;
						weekRemind[i] = "";
					}
				}
				StringBuffer weekDays = new StringBuffer();
				for(String str:weekRemind){
					if(str != null && !"".equals(str)){
						if(StringUtil.isNullOrEmpty(weekDays.toString())){
							weekDays.append(str);
						}else{
							weekDays.append(","+str);
						}
					}
				}
				tv_record_time.setText("每周"+ "	" + weekDays.toString()+"	"+DateUtil.getTimeStr(mRemind.getRemindTime()));
				break;

			case 4:
				//每月：每月\t2日,5日\t时间
				int moreMonth = 0;
				for (int i = 0; i < 31; i++) {
					// Same bit scheme over 31 bits: bit i selects day label MONTH_DAY_ARR[i]. For
					// example, 5 (bits 0 and 2) lists the first and third labels.
					if((mRemind.getRemindDateView() & (1 << i)) != 0){
						monthRemind[i] = MONTH_DAY_ARR[i];
						moreMonth++;
					}else{
						monthRemind[i] = "";
					}
				}
				StringBuffer monthDays = new StringBuffer();
				for(String str:monthRemind){
					if(str != null && !"".equals(str)){
						if(StringUtil.isNullOrEmpty(monthDays.toString())){
							monthDays.append(str);
						}else{
							monthDays.append(","+str);
						}
					}
				}
				tv_record_time.setText("每月"+ "	" + monthDays.toString()+"	"+DateUtil.getTimeStr(mRemind.getRemindTime()));
				break;
			case 5:
				//每年：日期\t时间
				tv_record_time.setText(DateUtil.getDateStr(mRemind.getRemindDateView()%10000).replace("公历", "")
						+ "	" + DateUtil.getTimeStr(mRemind.getRemindTime()));
				break;
			case 6:
				//多日：日期,日期,\t\t时间
				String date = "";
				if(!StringUtil.isNullOrEmpty(mRemind.getMoreDayParam())){
					// Entries are "|"-separated and the part before "=-" is the date, so
					// "d1=-x|d2=-y" shows "d1,d2,", keeping the trailing comma. Entries with an
					// empty date are skipped.
					String [] strList = mRemind.getMoreDayParam().split("\\|");
					for (String str : strList) {
						if (!StringUtil.isNullOrEmpty(str.split("=-")[0])) {
							date += str.split("=-")[0] + ",";
						}
					}
				}
				tv_record_time.setText(date + "		" + DateUtil.getTimeStr(mRemind.getRemindTime()));
				break;
			case 7:
				//工作日：每个工作日\t时间
				tv_record_time.setText("每个工作日"+"	"+DateUtil.getTimeStr(mRemind.getRemindTime()));
				break;
			}
			tv_record_time_title.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Installs a page-finished callback that injects the body once, using the same escaping as the
	 * progress callback, and closes the loading dialog. It is called whenever no image download is
	 * needed.
	 */
	public void insertRecordContent() {
		wv_recordthing_content.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if(!showed) {
					showed = true;
					wv_recordthing_content.loadUrl("javascript:set_mybody('"+recordThing.getRecoarContext().replace("\\", "\\\\").replace("\r\n", " <br /> ").replace("\n", " <br /> ").replace("'", "＇")+"')");
				}
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
		});
	}

	private void initListener() {
		ll_back.setOnClickListener(this);
		ll_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			this.finish();
			break;
		case R.id.ll_save:
			groupPackStatis.buttonClickStatis(ModelButtonConstant.MEMO_SKIPMEMO, mContext);
			Intent intent;
			// Type 7 records open the reminder editor and all others the note editor, both with
			// the same id. This screen then finishes, so going back does not return to a detail
			// view that may be out of date.
			if(recordThing!=null&&recordThing.getRecordType()==7){
				intent = new Intent(mContext,RemindNewActivity.class);
			}else{
				intent = new Intent(mContext,NoteNewActivity.class);
			}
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
		if(wv_recordthing_content != null) {
			// The WebView is taken out of its parent and its children removed before destroy, so
			// it is no longer attached when it is torn down.
			ll_parent.removeView(wv_recordthing_content);
			wv_recordthing_content.removeAllViews();
			wv_recordthing_content.destroy();
		}
		if(mDialog != null) {
			// The key listener is cleared because it refers to this activity and would otherwise
			// call finish on it after destruction.
			mDialog.setOnKeyListener(null);
		}
		if(mLoadingDialog != null) {
			mLoadingDialog.dismissLoading();
		}
		super.onDestroy();
	}
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 107:
				// Message 107 carries the tapped image's position as a string. Every image found
				// in the record body is resolved against Constant.EDITOR_PATH, and the whole list
				// is handed to the viewer together with that position.
				int position = StringUtil.toInt((String) msg.obj);
				ArrayList<String> selectImage = new ArrayList<String>();
				List<String> imgList = StringUtil.getImgs(recordThing.getRecoarContext());
				if (imgList != null) {
					for (int i = 0; i < imgList.size(); i++) {
						String imgPath = Constant.EDITOR_PATH + imgList.get(i);
						selectImage.add(imgPath);
					}
				}
				Intent intent = new Intent(mContext, ShowBigPicActivity.class);
				intent.putExtra("position", "" + position);
				intent.putStringArrayListExtra("selectImage", selectImage);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};
	
	private void getRecordImgs() {
		// Downloads each server URL to its matching local path under downloadPath. On success the
		// body is injected again and the record's image status is saved as 0, so later openings
		// skip the download.
		DownloadPicService.startDownload(downloadPath, ServerImgUrls, localImgUrls, new DownloadPicService.DownLoadStateListener() {
			
			@Override
			public void onFinish() {
				if(wv_recordthing_content!=null){
					wv_recordthing_content.loadUrl("javascript:set_mybody('"+recordThing.getRecoarContext().replace("\\", "\\\\").replace("\r\n", "<br />").replace("\n", "<br />").replace("'", "＇")+"')");
					recordThing.setImgStatus(0);
					sqlRT.changeImgStatus(recordThing);
				}
			}
			
			@Override
			public void onFailed() {
				ToastUtil.showToast(mContext, "图片加载失败");
				// After a failed download the body is still injected, so the text is shown even if
				// some images are missing.
				wv_recordthing_content.loadUrl("javascript:set_mybody('"+recordThing.getRecoarContext().replace("\\", "\\\\").replace("\r\n", "<br />").replace("\n", "<br />").replace("'", "＇")+"')");
			}
		});
	}

	@Override
	public void onShowDialogPrompt(int number, boolean isOk) {
		switch (number) 
		{
		case 13:
			if(isOk){
				// Only prompt 13, the mobile-data download question, starts the download, and only
				// when the user accepts it.
				getRecordImgs();
			}
			break;
		default:
			break;
		}
	}
}
