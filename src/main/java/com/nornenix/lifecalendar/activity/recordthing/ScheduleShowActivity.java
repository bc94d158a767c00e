/*
 * Shows one saved record read-only in a local HTML editor page, with its title, start and end
 * times and remind setting. onCreate reads the "id" extra, finds the views and stops any custom
 * ringtone. Every onResume runs initData, which shows a loading dialog, unpacks the editor assets
 * when needed, starts loading index.html and reads the record from SQLite. The record body reaches
 * the page through the JavaScript function set_mybody, but only after its images are found on
 * disk, downloaded, or skipped. The page calls back through JsCall into mHandler, and taps on
 * images open ShowBigPicActivity.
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
import com.nornenix.lifecalendar.activity.photos.ShowBigPicActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.common.CommonTopView;
import com.nornenix.lifecalendar.constant.Constant;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.dialog.DialogLoading;
import com.nornenix.lifecalendar.dialog.MyDialog;
import com.nornenix.lifecalendar.inter.UIListener;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.DownloadPicService;
import com.nornenix.lifecalendar.util.RingToneUtil;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.recordthing.JsCall;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements the prompt listener so the answer to the MyDialog question raised in initData comes
 * back to onShowDialogPrompt.
 */
public class ScheduleShowActivity extends BaseActivity implements UIListener.OnShowDialogPromptListener{
	/**
	 * Indexed by Remind.getnSelectId(); upRemindTime resets any index outside 0..4 to 0, matching
	 * the five entries here and in SCHEDULE_REMIND_UP.
	 */
	public static final String[] REMIND_UP = { "当天", "提前一天", "提前三天", "提前一周" ,"提前一个月"};
	public static final String[] SCHEDULE_REMIND_UP = { "不提前", "提前15分钟", "提前30分钟", "提前1小时" ,"提前2小时"};
	private CommonTopView mTopView;
	/**
	 * Replaced on each initData: a blank RecordThing when id is 0, otherwise the row loaded from
	 * SQLite.
	 */
	private RecordThing recordThing=null;
	private SQLiteRecordThing sqlRT=null;
	private EditText et_recordthing_title;
	private WebView mEditor;
	private Context mContext;
	private Dialog mDialog;
	/**
	 * Both dialogs are created again on every initData, so mDialog always refers to the latest
	 * loading dialog.
	 */
	private DialogLoading mLoadingDialog;
	/**
	 * 开始时间（安排）、生日时间、跟日记时间(记事)
	 */
	private TextView mTvBeginTimeTitle, mTvBeginTime,  mTvEndTime;
	private ImageView mIvBegin, mIvBeginRight;
	private ImageView mIvEnd, mIvEndRight;
	/** 提醒时间、重复周期 */
	private TextView tv_remind_time;
	private ImageView mIvRemindTime, mIvRemindTimeRight;
	private RelativeLayout mLlEndTime;
	/**
	 * Set only when a record is loaded; upRemindTime compares it with 5 to pick how the begin time
	 * and remind text are shown.
	 */
	private int recordType;
	/**编辑跳转时RECORDID*/
	private int id=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schedule_edit);
		mContext=this;
		id=this.getIntent().getIntExtra("id",0);
		initView();
		initListener();
		// The extra defaults to true, so the stop broadcast is sent unless the caller passes
		// false.
		boolean isFromNotificationWithCustomRingTone = this.getIntent().getBooleanExtra("misCustomRingTone", true);
		if(isFromNotificationWithCustomRingTone){//如果从通知消息进入来，停掉自定义音乐
			Intent intent= new Intent();
			intent.setAction("stopCustomRingTone");
			this.sendBroadcast(intent);
		}
		// Stops the player directly as well as broadcasting.
		RingToneUtil.getInstance(this.getApplicationContext()).stopCustomRingTonePlayer();
	}

	private void initListener() {
		mTopView.setTitleText("查看");
		mTopView.setNextText("");
		mTopView.setNextDrawableRight(R.drawable.ic_birthday_edit);
		mTopView.setNextTextVisibility(View.VISIBLE);
		mTopView.setOnNextClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the editor for the same id; when it returns, onResume reruns initData, so
				// saved edits appear here.
				Intent intent = new Intent(mContext,ScheduleNewActivity.class);
				intent.putExtra("id",id);
				ScheduleShowActivity.this.startActivity(intent);
			}
		});
		mTopView.setOnBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ScheduleShowActivity.this.finish();
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		// Data is reloaded on every resume rather than once in onCreate, so changes made in
		// ScheduleNewActivity are shown.
		initData();
	}
	
	private void initView() {
		mTopView = (CommonTopView) findViewById(R.id.activity_recordthing_edit_top);
		et_recordthing_title = (EditText) findViewById(R.id.et_recordthing_title);
		// The title is disabled and the setting bar hidden so nothing on this screen can be
		// edited.
		et_recordthing_title.setEnabled(false);
		LinearLayout settingBar = (LinearLayout) findViewById(R.id.setting_bar);
		settingBar.setVisibility(View.GONE);
		mEditor = (WebView) findViewById(R.id.wv_editor);
		mTvBeginTimeTitle = (TextView) findViewById(R.id.tv_begin_time_title);
		mTvBeginTime = (TextView) findViewById(R.id.tv_begin_time);
		mLlEndTime = (RelativeLayout) findViewById(R.id.rl_end_time);
		mTvEndTime = (TextView) findViewById(R.id.tv_end_time);
		tv_remind_time = (TextView) findViewById(R.id.tv_remind_time);
		mIvBegin = (ImageView) findViewById(R.id.iv_begin_time);
		mIvBeginRight = (ImageView)  findViewById(R.id.iv_begin_time_right);
		mIvEnd = (ImageView)  findViewById(R.id.iv_end_time);
		mIvEndRight = (ImageView)  findViewById(R.id.iv_end_time_right);
		mIvRemindTime = (ImageView)  findViewById(R.id.iv_remind_time);
		mIvRemindTimeRight = (ImageView)  findViewById(R.id.iv_remind_time_right);

		mTopView.setBackgroundColor(getResources().getColor(
				R.color.color_blue));
		mIvBegin.setImageResource(R.drawable.ic_birthday_clock);
		mIvEnd.setImageResource(R.drawable.ic_birthday_clock);
		mIvRemindTime.setImageResource(R.drawable.ic_birthday_remind);
		
		TextView tv_end_time_title = (TextView) findViewById(R.id.tv_end_time_title);
		TextView tv_remind_time_title = (TextView) findViewById(R.id.tv_remind_time_title);
		tv_remind_time_title.setTextColor(getResources().getColor(R.color.color_black_light));
		tv_end_time_title.setTextColor(getResources().getColor(R.color.color_black_light));
		mTvBeginTimeTitle.setTextColor(getResources().getColor(R.color.color_black_light));
		et_recordthing_title.setTextColor(getResources().getColor(R.color.personal_account_function_textcolor));
		mTvBeginTime.setTextColor(getResources().getColor(R.color.text_size_leb));
		mTvEndTime.setTextColor(getResources().getColor(R.color.text_size_leb));
		tv_remind_time.setTextColor(getResources().getColor(R.color.text_size_leb));
	}
	private void initData() {
		mLoadingDialog = new DialogLoading();
		mDialog = mLoadingDialog.showLoading(mContext, "加载中...");
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				// Any key, including back, pressed while the loading dialog is showing closes the
				// whole screen; returning false leaves the event unconsumed.
				if (mDialog != null && mDialog.isShowing()) {
					ScheduleShowActivity.this.finish();
				}
				return false;
			}
		});
		// Images are looked up and downloaded into this folder, which sits beside index.html.
		downloadPath = Constant.EDITOR_PATH+"img/";
		mTopView.setBackgroundResource(SkinManage.getInstance().getSelectColor(this));
		String htmlSd = Constant.EDITOR_PATH+"index.html";
		File htmlFile = new File(htmlSd);
		// Assets are re-extracted when index.html is missing, or the stored "html_versions" is
		// absent or differs from the app version name; saving the current version afterwards makes
		// later resumes skip the extraction.
		if(htmlFile==null || !htmlFile.exists()||SPUtil.getString(mContext, "html_versions")==null||!SPUtil.getString(mContext, "html_versions").equals(TUtil.getAppVersionName(mContext))){				
			String dataPath = mContext.getFilesDir().getAbsolutePath();				
			AndUn7z.extractAssets(mContext, "editor.7z", dataPath);
			AndUn7z.extractAssets(mContext, "unicode_to_simple_pinyin.7z", dataPath);
			SPUtil.putString(mContext, "html_versions", TUtil.getAppVersionName(mContext));
		}
		mEditor.setVerticalScrollBarEnabled(false);
		mEditor.setHorizontalScrollBarEnabled(false);
		mEditor.getSettings().setJavaScriptEnabled(true);
		mEditor.setWebChromeClient(new WebChromeClient());
		mEditor.getSettings().setBuiltInZoomControls(false);
		mEditor.getSettings().setUseWideViewPort(false);
		mEditor.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		JsCall jsCall = new JsCall(mHandler);
		// The page calls native code through the name "myjscall"; JsCall gets mHandler, so those
		// calls arrive as handler messages.
		mEditor.addJavascriptInterface(jsCall, "myjscall");
		// Page loading starts before the record is read; the body is filled later, in the
		// onPageFinished set up by insertRecordContent.
		mEditor.loadUrl("file:///"+htmlSd);

		sqlRT = new SQLiteRecordThing(this);
		recordThing = new RecordThing();
		
		id=this.getIntent().getIntExtra("id",0);				
		if(id!=0){
			mIvBeginRight.setVisibility(View.GONE);
			mIvEndRight.setVisibility(View.GONE);
			mIvRemindTimeRight.setVisibility(View.GONE);
			// The lookup receives a query fragment built from the numeric id.
			recordThing=sqlRT.getRecordThingById(" and id="+id);
			
			
			if(recordThing!=null){
				recordType=recordThing.getRecordType();
				// Replaces the plain chrome client set above so the loading dialog closes once
				// page progress reaches 100.
				mEditor.setWebChromeClient(new WebChromeClient(){
					@Override
					public void onProgressChanged(WebView view, int newProgress) {
						super.onProgressChanged(view, newProgress);
						if(newProgress == 100&&mDialog!=null && mDialog.isShowing()) {
							mDialog.dismiss();
						}
					}
				});
				if(recordThing.getImgStatus()==2){//有图片
					String imgUrlList=recordThing.getImgUrlList();
					if(!StringUtil.isNullOrEmpty(imgUrlList)){
					
						// The list holds entries split by "|", each a "local,server" pair; an
						// entry without exactly two comma parts is skipped, so "a.jpg,s1|b.jpg"
						// adds only the first pair.
						String lists[] = imgUrlList.split("\\|");
					
						for(String str:lists){
							if(str.split(",")!=null&&str.split(",").length==2){
								localImgUrls.add(str.split(",")[0]);
								ServerImgUrls.add(str.split(",")[1]);
							}
						}								
						
						isPicExists=true;
						for(String localUrl:localImgUrls){							
							// Only the file name after the last '/' is checked inside
							// downloadPath, so "x/y/p.png" is checked as downloadPath+"p.png"; one
							// missing file is enough to clear isPicExists.
							String localUrlStr = downloadPath+localUrl.substring(localUrl.lastIndexOf("/")+1);
							File picFile = new File(localUrlStr);
							if(!picFile.exists()){
								isPicExists=false;
							}
						}		
						if(isPicExists){
							//图片全部存在
							insertRecordContent();
						}else{
							// Net type 1 downloads without asking. Any other nonzero type asks
							// first because of mobile data use. Type 0 shows the content without images.
							if(TUtil.getNetType(mContext)==TUtil.NETWORK_WIFI){//wifi
								getRecordImgs();
							}else if(TUtil.getNetType(mContext)!=TUtil.NETWORK_NONE){
								// The loading dialog is closed before asking, and the answer
								// returns to onShowDialogPrompt with number 13.
								if(mDialog!=null&&mDialog.isShowing()){									
									mDialog.dismiss();								
								}								
								myDialog.isSaveDialogPrompt(this,this, new String[]{"是否下载图片？","下载图片会使用流量","是","否"}, 13);								
							}else{
								insertRecordContent();
							}
						}
					}else{
						insertRecordContent();
					}
				}else{
						insertRecordContent();					
				}				
			}else{
				// A missing row means the record was deleted: the app goes to SplashActivity and
				// the return skips filling the views below.
				ToastUtil.showToast(mContext, "记事已被删除", Toast.LENGTH_LONG);
				
				this.startActivity(new Intent(this,SplashActivity.class));				
				this.finish();
				return;
			}
		}
	
		// The end-time row is shown only for record type 6.
		if(recordThing.getRecordType()==6){
			mLlEndTime.setVisibility(View.VISIBLE);
		}else{
			mLlEndTime.setVisibility(View.GONE);
		}
		et_recordthing_title.setText(recordThing.getRecoarTitle());		
		setReminViewData(recordThing.getRemind());	
		
	}
	
	
	public void insertRecordContent(){
		// Only installs the page-finished callback; nothing is injected until a page load
		// completes. Escaping example: a body of it's followed by a newline becomes "it＇s <br />
		// ".
		mEditor.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The content goes inside a single-quoted JavaScript string, so backslashes are
				// escaped, straight apostrophes become full-width ones and line breaks become tags.
				mEditor.loadUrl("javascript:set_mybody('" + recordThing.getRecoarContext().replace("\\", "\\\\").replace("\r\n", " <br /> ").replace("\n", " <br /> ").replace("\r", " <br /> ").replace("\'", "＇") + "')");
				if(mDialog!=null&&mDialog.isShowing()){
					mDialog.dismiss();
				}
			}
		});
	}
	
	/**
	 * For type 6 the end time comes from the remind's schedule end date, then its nEndDate with
	 * the remind time, then the record's own end date; a value of 0 counts as unset, and all unset
	 * gives "无限制".
	 */
	private void setReminViewData(Remind mRemind) {
		if(recordThing.getRecordType()==6){
			if(recordThing.getRemind()!=null){
				if(recordThing.getRemind().getSchEndDate()!=0){
					mTvEndTime.setText(DateUtil.getDateStr(recordThing.getRemind().getSchEndDate())+"\t"+DateUtil.getTimeString(recordThing.getRemind().getNschEndTime()));					
				}else if(recordThing.getRemind().getnEndDate()!=0){
					mTvEndTime.setText(DateUtil.getDateStr(recordThing.getRemind().getnEndDate())+"\t"+DateUtil.getTimeString(recordThing.getRemind().getRemindTime()));
				}else{
					mTvEndTime.setText("无限制");
				}								
			}else{
				if(recordThing.getRtEndDate()!=0){
					mTvEndTime.setText(DateUtil.getDateStr(recordThing.getRtEndDate())+"\t"+DateUtil.getTimeString(recordThing.getRtEndTime()));
				}else{
					mTvEndTime.setText("无限制");
				}				
			}
		}else{
			// Other types hide the end-time text as well as the row hidden in initData.
			mTvEndTime.setVisibility(View.GONE);		
		}
		upRemindTime(mRemind);
	}	

	private void upRemindTime(Remind mRemind) {
		// For type 5, remind date type 1 shows the REMIND_UP label with the remind time on the
		// start date; other date types show DateUtil.remindTimeStr with the record's creation
		// time.
		if (recordType == 5) {
			if (mRemind != null) {
				// Resets the stored index on the Remind object itself, so an index of 7 shows "当天"
				// and the array lookup stays within its five entries.
				if(mRemind.getnSelectId()<0||mRemind.getnSelectId()>=5){
					mRemind.setnSelectId(0);
				}
				if(mRemind.getRemindDateType()!=1){
					tv_remind_time.setText(DateUtil.remindTimeStr(mRemind,this));
					// 提醒创建日
					mTvBeginTime.setText(DateUtil.getDateStr(recordThing.getRtStartDate())+"\t"+DateUtil.getTimeString(recordThing.getRtCreateTime()));										
				}else{
					tv_remind_time.setText(REMIND_UP[mRemind.getnSelectId()]);
					// 提醒当天
					mTvBeginTime.setText(DateUtil.getDateStr(recordThing.getRtStartDate())+"\t"+DateUtil.getTimeString(mRemind.getRemindTime()));
				}
				
			} else {
				// 提醒创建日
				mTvBeginTime.setText(DateUtil.getDateStr(recordThing.getRtStartDate())+"\t"+DateUtil.getTimeString(recordThing.getRtCreateTime()));
				// 不提醒
				tv_remind_time.setText("无");
			}
		} else {
			if (mRemind != null) {
				if(mRemind.getnSelectId()<0||mRemind.getnSelectId()>=5){
					mRemind.setnSelectId(0);
				}
				// A nonzero schedule start date gives the begin time and a SCHEDULE_REMIND_UP
				// label; with 0 the begin field shows the current date and time.
				if(mRemind.getSchStaratDate()!=0){
					// 安排开始时间
					mTvBeginTime.setText(DateUtil.getDateStr(mRemind.getSchStaratDate())+"\t"+DateUtil.getTimeString(mRemind.getNschStartTime()));
					tv_remind_time.setText(SCHEDULE_REMIND_UP[mRemind.getnSelectId()]);
				}else{
					tv_remind_time.setText(DateUtil.remindTimeStr(mRemind,this));
					// 当前时间
					mTvBeginTime.setText(DateUtil.getDateStr(DateUtil.getDateValue(Calendar.getInstance()))+"\t"+DateUtil.getTimeString(DateUtil.getTimeValueHHMM(Calendar.getInstance())));
				}
				
			} else {
				// 创建日
				mTvBeginTime.setText(DateUtil.getDateStr(recordThing.getRtStartDate())+"\t"+DateUtil.getTimeString(240000));

				tv_remind_time.setText("无");
			}
		}
	}
	
	/**
	 * Only prompt 13, the image download question, is handled; declining reloads the page to show
	 * the content without the missing images.
	 */
	@Override
	public void onShowDialogPrompt(int number, boolean isOk) {
		switch (number) {	
		case 13://是否下载图片
			if(isOk){
				getRecordImgs();				
			}else{
				// The page has already finished loading, so the new callback only runs after the
				// reload below.
				insertRecordContent();
				mEditor.reload();
			}
			break;		
		default:
			break;
		}
	}
	
	
	/**
	 * Filled in parallel by initData, so entry i of localImgUrls pairs with entry i of
	 * ServerImgUrls; both are handed to DownloadPicService together.
	 */
	private ArrayList<String> localImgUrls=new ArrayList<String>();
	private ArrayList<String> ServerImgUrls=new ArrayList<String>();
	private MyDialog myDialog = new MyDialog();
	private boolean isPicExists;
	private String downloadPath ;
	/**
	 * Downloads into downloadPath; both outcomes inject the body straight into the already loaded
	 * page, with line breaks replaced without the spaces used in insertRecordContent.
	 */
	private void getRecordImgs() {
		DownloadPicService.startDownload(downloadPath, ServerImgUrls, localImgUrls,
				new DownloadPicService.DownLoadStateListener() {
					
					@Override
					public void onFinish() {
						if(mEditor!=null){
							mEditor.loadUrl("javascript:set_mybody('" +recordThing.getRecoarContext().replace("\\", "\\\\").replace("\r\n", "<br />").replace("\n", "<br />").replace("\r", "<br />").replace("\'", "＇") +"')");
							// Saving image status 0 means later views of this record skip the
							// image check and load the body directly.
							recordThing.setImgStatus(0);
							sqlRT.changeImgStatus(recordThing);
						}						
													
					}
					
					@Override
					public void onFailed() {
						// The body is still injected after a failed download, so the text shows
						// even if some images are missing.
						ToastUtil.showToast(mContext, "图片加载失败");						
						mEditor.loadUrl("javascript:set_mybody('" +recordThing.getRecoarContext().replace("\\", "\\\\").replace("\r\n", "<br />").replace("\n", "<br />").replace("\r", "<br />").replace("\'", "＇") +"')");
					}
				});
	}


	/**
	 * Receives calls from the page via JsCall; message 107 carries the tapped image index as a
	 * string in msg.obj.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 107:
				int position=StringUtil.toInt((String) msg.obj);
				ArrayList<String> selectImage = new ArrayList<String>();				
				// Image paths are taken from the stored body and prefixed with
				// Constant.EDITOR_PATH, so the viewer gets the full file paths; the index is
				// passed on as a string.
				List<String> imgList = StringUtil.getImgs(recordThing.getRecoarContext());
				if(imgList!=null){
					for (int i = 0; i <imgList.size(); i++) {
						selectImage.add(Constant.EDITOR_PATH + imgList.get(i));
					}
				}
				Intent intent = new Intent(mContext,ShowBigPicActivity.class);
				intent.putExtra("position", ""+position);
				intent.putStringArrayListExtra("selectImage", selectImage);
				startActivity(intent);
				
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onDestroy() {
		// The WebView is emptied and destroyed before the activity goes so it does not outlive the
		// screen.
		if(mEditor!=null){
			mEditor.removeAllViews();
			mEditor.destroy();
		}
		
		if(mDialog!=null){
			// Removing the key listener stops a late key event on the dialog from calling finish
			// on a destroyed activity.
			mDialog.setOnKeyListener(null);
		}
		if(mLoadingDialog!=null){
			mLoadingDialog.dismissLoading();
		}
		
		
		super.onDestroy();
	}
	
}
