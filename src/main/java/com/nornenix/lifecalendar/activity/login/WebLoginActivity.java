/*
 * Runs a QQ or Weibo sign-in page in a WebView and, once a login-state server reports the device
 * as signed in, stores the account and hands a session to SyncManager. onCreate binds the views,
 * reads the caller's extras (device key, login type, start URL, flags) and loads the page. On
 * every page start, LoginWebViewClient polls the login state on a worker thread, then checks the
 * session on the UI thread. mIsShow, set by that check and read in onPageFinished, lets a later
 * page finish close the activity with result 200. The Handler only steps the progress bar or shows
 * a connection-failure toast.
 */
package com.nornenix.lifecalendar.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.MainActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.daylife.DayLifeBaseUtil;
import com.nornenix.lifecalendar.daylife.RecordViewUtil;
import com.nornenix.lifecalendar.log.LogUtil;
import com.nornenix.lifecalendar.model.LoginWeiQQ;
import com.nornenix.lifecalendar.model.SyncManager;
import com.nornenix.lifecalendar.net.vo.GetUserSessionRequest;
import com.nornenix.lifecalendar.net.vo.LoginUserReq;
import com.nornenix.lifecalendar.util.xmlutil.Sax;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.TUtil;

public class WebLoginActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout mBackLin ;
	private TextView mPageFresh;
	private TextView mTitleTextView;
	private LinearLayout lin_logining = null;
	private WebView mWebView;
	private SharedPreferences mSharedPreferences = null;
	private SharedPreferences.Editor mEditor = null;
	/**
	 * Caller-supplied key from the "MD5_32" extra, sent as the pcid parameter of every login-state
	 * poll.
	 */
	private String mMD5_32 = null;
	/**
	 * 1 picks the QQ title and a four-page wait before hiding the loading overlay; 2 picks the
	 * Weibo title and a three-page wait; any other value keeps the layout's title.
	 */
	private int mLoginType = 1;
	private ProgressBar mProgressBar;
	/**
	 * Set true on the UI thread only after a session is accepted, so the next finished page closes
	 * the activity.
	 */
	private boolean mIsShow = false;
	private LoginWeiQQ mLoginWeiBoOrQQ = null;
	private RelativeLayout title_layout = null;
	private  String mLoginUrl;
	/**
	 * Read from the "ifGoToHomePage" extra; when true, a successful sign-in also opens
	 * MainActivity.
	 */
	private boolean ifGoToHomePage = true;
	/**
	 * When true, the signed-in uid must equal the stored day-life user id, or sign-in stops with a
	 * toast.
	 */
	private boolean ifChangeLockPass = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_login_wq);
		// findView must run before initData, which writes to the progress bar, title and WebView
		// it looks up.
		findView();
		initData();
		initListener();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void findView() {
		mBackLin = (LinearLayout) findViewById(R.id.dialog_lay_back);
		mPageFresh = (TextView) findViewById(R.id.login_wq_fresh);
		mTitleTextView = (TextView)findViewById(R.id.dialog_title);
		mProgressBar = (ProgressBar) findViewById(R.id.login_wq_pb);
		lin_logining = (LinearLayout) findViewById(R.id.loading);
		mWebView = (WebView) findViewById(R.id.mywebview);
		title_layout = (RelativeLayout) findViewById(R.id.title_layout);
		title_layout.setBackgroundResource(SkinManage.getInstance().getSelectColor(this));
	}

	@SuppressLint("NewApi")
	private void initData() {
		mProgressBar.setProgress(0);
		mSharedPreferences = SPUtil.getSharedPreferencesByName(this, SPUtil.DEFAULT_PREFERENCES_NAME);
		// This one editor is written from both the polling thread and the UI runnable.
		mEditor = mSharedPreferences.edit();
		Intent data = getIntent();
		mMD5_32 = data.getStringExtra("MD5_32");
		mLoginType =data.getIntExtra("login_type", 1);
		mLoginUrl = data.getStringExtra("login_request_url");
		ifChangeLockPass = getIntent().getBooleanExtra("ifChangeLockPass", false);
		if (mLoginType == 1 ) { // 1 ---QQ 
			mTitleTextView.setText(getResources().getString(R.string.str_qq_login));
		}else if (mLoginType == 2 ) {// 2 ---weibo
			mTitleTextView.setText(getResources().getString(R.string.str_weibo_login));
		}
		
		// Only logs disk and network access on the main thread, so violations show up in the log
		// without stopping the app.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites()
				.detectNetwork().penaltyLog().build();
		StrictMode.setThreadPolicy(policy);
		
		// The refresh button reloads this same URL.
		mWebView.loadUrl(mLoginUrl);  
		
		mWebView.setWebViewClient(new LoginWebViewClient());
		WebSettings webSettings=mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        ifGoToHomePage = getIntent().getBooleanExtra("ifGoToHomePage", true);
		
		
	}
	
	private void initListener() {
		mBackLin.setOnClickListener(this);
		mPageFresh.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_lay_back:
			finish();
			break;
		case R.id.login_wq_fresh:
			mWebView.loadUrl(mLoginUrl);
			break;
		default:
			break;
		}
	}

	/**
	 * Message 0 adds 2 to the progress bar; 250 shows the connection-failure toast.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Each page start adds 2, for example 0, 2, 4, until onPageFinished sets it to
				// 100.
				mProgressBar.setProgress(mProgressBar.getProgress()+2);
				break;
			case 250: //连接超时
				Toast.makeText(WebLoginActivity.this, 
						WebLoginActivity.this.getResources().getString(R.string.connect_tencent_fail), 5000)
					.show();
				break;

			default:
				break;
			}
		}
	};
	
	private class LoginWebViewClient extends WebViewClient {
		/**
		 * Counts finished pages since the overlay was last hidden; it is tested before it is
		 * incremented.
		 */
		private int loadCount = 0;
		private boolean connectFaile = false;
		public LoginWebViewClient() {
			super();
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads every link in this WebView itself and returns true, so navigation never leaves
			// the activity.
			view.loadUrl(url);
			LogUtil.e("json", "url:" + url);
			return true;
		}

		@Override
		public void doUpdateVisitedHistory(WebView view, String url,
				boolean isReload) {
			LogUtil.e("json", "-----doUpdateVisitedHistory-----");
			if (url != null) {
				if (!url.startsWith("http://openapi.qzone.qq.com/oauth/show?which=")) {
				}else if (url.startsWith("https://api.weibo.com:443/oauth2/authorize?client_id=")) {
					//对微博网址还没有解析
				} else if (url.startsWith("https://api.weibo.com/oauth2/authorize?client_id=")) {
				}
			}
			super.doUpdateVisitedHistory(view, url, isReload);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			Log.v("WebLoginActivity","<<<<<<<<<<<<<<<<<<<<<<<<<<<<<页面加载完成>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
			if (lin_logining != null) {
				// For QQ the count reads 0, 1, 2 on the first three finishes, so the overlay hides
				// on the fourth; Weibo hides on the third. After the reset the increment below
				// leaves the count at 1.
				if (1 == mLoginType && 3 == loadCount) {
					lin_logining.setVisibility(View.GONE);
					loadCount = 0;
				} else if(2 == mLoginType && 2 == loadCount){
					lin_logining.setVisibility(View.GONE);
					loadCount = 0;
				}
			}
				LogUtil.e("json", "-----onPageFinished-----"+loadCount);
				loadCount++;
				try {
					// Once a sign-in has been accepted, the next page finish returns 200 and skips
					// the progress update.
					if (mIsShow) {
						setResult(200);
						finish();
						return;
					}
				} catch (NullPointerException e) {
					return;
				}
				mProgressBar.setProgress(100);
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Queues one progress step per page start.
			mHandler.sendEmptyMessage(0);
				LogUtil.e("json", "-----onPageStarted-----");
				// The overlay appears only for these sign-in redirect prefixes and stays until the
				// page-count threshold in onPageFinished.
				if (url != null
						&&(url.startsWith("http://u.vendor.example/third/openlogin.ashx?type=")
								||url.startsWith("http://u.vendor.example/Third/Weibo/GotoWeibo.ashx?state=")
								|| url.startsWith("http://u.vendor.example/Third/qq/Gotoqq.ashx?state=")
								|| url.startsWith("https://api.weibo.com/oauth2/authorize?client_id="))) {
					if (lin_logining != null && lin_logining.getVisibility() != View.VISIBLE) {
						lin_logining.setVisibility(View.VISIBLE);
					}
				}
				// The sign-in state and the session go over the network: ask them on a thread of their
				// own, not on the UI thread, and post what follows on screen back to it.
				new Thread() {
					@Override
					public void run() {
						// Each page start opens its own poll, so several may run at once. The
						// query carries the device key, a fixed aid of 17, the union code and the
						// app version.
						LoginWeiQQ lwq = Sax.getLoginWeiQQ("http://u.vendor.example/third/GetLoginState.ashx?pcid=" + mMD5_32+"&aid=17&unid="+TUtil.getUnionCode(WebLoginActivity.this)+"&ver="+TUtil.getAppVersionName(WebLoginActivity.this),WebLoginActivity.this, 1,"");
						if (lwq != null && (lwq.isLoginSt() == true)) {
							mLoginWeiBoOrQQ = lwq;
							LogUtil.e("json", "==" + lwq.isLoginSt());
							// Saves the PC string under "PCID" before the session is requested.
							mEditor.putString("PCID", lwq.getPcStr());
							mEditor.commit();
							GetUserSessionRequest gusr = new GetUserSessionRequest();
							gusr.setUid(lwq.getUid());
							LogUtil.e("json", "*******lwq.getUid()::"+lwq.getUid());
							gusr.setSid(lwq.getSid());
							LogUtil.e("json", "*******lwq.getSid() received");
							SyncManager syncManager = SyncManager.Instance(AppContext.getInstance());
							// The uid and sid are sent for a session; if gusr still has no ssid
							// afterwards, the request is made once more.
							syncManager.getUserSessionReques(gusr);
							if (gusr.getSsid() == null) {
								syncManager.getUserSessionReques(gusr);
							}
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// An ssid is accepted only if it is non-null and at least 40
									// characters; otherwise mIsShow stays false and the page
									// remains open.
									if (gusr.getSsid() != null&& gusr.getSsid().length()>=40) {
										LoginUserReq lur = new LoginUserReq();
										try {
											// The stored id and the new uid are compared as ints;
											// when they differ, the toast returns before anything
											// is saved.
											if (ifChangeLockPass && DayLifeBaseUtil.getDaylifeUserID(WebLoginActivity.this)!=lwq.getUid()) {
												Toast.makeText(WebLoginActivity.this, "请输入要找回记录加密对象的用户名", Toast.LENGTH_SHORT).show();
												return;
											}else {
												LogUtil.e("json", "===第三方==>登录后uid:"+lwq.getUid());
											}
										} catch (Exception e) {
											// An exception from this check is printed, and sign-in
											// goes on as if the check had passed.
											e.printStackTrace();
										}
										lur.setUid(lwq.getUid());
										mEditor.putInt("userId", lwq.getUid());
										mEditor.putString("username", lwq.getName());
										mEditor.putString("user_hard_sid",lwq.getSid());
										mEditor.putString("user_icon", lwq.getIconPath());
										mEditor.putString("user_email", lwq.getEmail());
										// Clears the stored token for this uid to an empty string
										// and commits at once.
										mEditor.putString("token_"+lwq.getUid(), "").commit();
										// Key "160" is set to "WB" whether the login type was QQ
										// or Weibo.
										mEditor.putString("160", "WB");
										mEditor.commit();
										SPUtil.putString(WebLoginActivity.this, "username", lwq.getName());
										SPUtil.putBoolean(WebLoginActivity.this, "isRefresh", true);
										lur.setUid(lwq.getUid());
										lur.setSid(gusr.getSsid());
										lur.setUserNameResp(lwq.getName());
										lur.setEmail(lwq.getEmail());
										LogUtil.e("json", "*****------微博登录成功后名字:"+lwq.getName());
										SPUtil.putString(WebLoginActivity.this,
												"login_user_name", lwq.getName());
										lur.setUserHead(lwq.getIconPath());
										// Always 1 here, because lwq.isLoginSt() had to be true
										// for this runnable to be posted.
										lur.setLoginResult((lwq.isLoginSt() == true) ? (byte) 1
												: 0);
										LogUtil.e("json", "***********登录后的结果:" + lur.getLoginResult());
										lur.setLoginResult(lur.getLoginResult());
										syncManager.SetLoginUser(lur);
										Intent data = new Intent();
										data.putExtra("user_name", lwq.getName());
										// Result 200 carries the user name back to the caller
										// before any home-page jump.
										setResult(200, data);
										RecordViewUtil.SetJpushAlias(WebLoginActivity.this);
										if (ifGoToHomePage) {
											Intent loginSuccessIntent = new Intent(WebLoginActivity.this, MainActivity.class);
											// Asks MainActivity for fragment "4" and a refresh.
											loginSuccessIntent.putExtra("toFragment","4");  
											loginSuccessIntent.putExtra("user_name", lwq.getName());
											loginSuccessIntent.putExtra("isRefresh", true);
											startActivity(loginSuccessIntent);
										}
										connectFaile = false;
										// Set before finish so that any page finishing afterwards
										// also ends the activity with result 200.
										mIsShow = true;
										finish();
									}else {
										mIsShow = false;
									}
								}
							});
						}
					}
				}.start();
			super.onPageStarted(view, url, favicon);
		}
	}

}
