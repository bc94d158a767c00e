/*
 * Signs a user in with an account and password, or through QQ or a web-based third-party login,
 * then stores the session and resets local caches. onCreate wires the views, the preferences and
 * the QQ helper, and clicks then go to login(), qqLogin.loginQQ or a WebLoginActivity started for
 * a result. A password login runs on a worker thread and posts its LoginUserReq to mHandler as
 * message 0. Third-party outcomes return either as handler messages or through onActivityResult.
 * Every successful path calls clearDb and then finishes, and it returns result 102 when the screen
 * was opened to change the lock password.
 */
package com.nornenix.lifecalendar.activity.login;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AddExitActivity;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.MainActivity;
import com.nornenix.lifecalendar.activity.RegisterActivity;
import com.nornenix.lifecalendar.activity.clock.vo.Clock;
import com.nornenix.lifecalendar.activity.dialog.DialogShare;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.database.sqlite.SQLiteClock;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.daylife.DayLifeBaseUtil;
import com.nornenix.lifecalendar.daylife.model.SubmitRecord;
import com.nornenix.lifecalendar.log.LogUtil;
import com.nornenix.lifecalendar.model.LoginWeiQQ;
import com.nornenix.lifecalendar.model.SyncManager;
import com.nornenix.lifecalendar.net.httpconn.HttpUtil;
import com.nornenix.lifecalendar.net.vo.GetUserSessionRequest;
import com.nornenix.lifecalendar.net.vo.LoginUserReq;
import com.nornenix.lifecalendar.userlogin.Sax;
import com.nornenix.lifecalendar.util.ChinaHoliday;
import com.nornenix.lifecalendar.util.DialogLoading;
import com.nornenix.lifecalendar.util.JSONUtil;
import com.nornenix.lifecalendar.util.MyDialog;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastTools;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;
import com.nornenix.lifecalendar.util.upgradestat.ModelButtonConstant;
import com.nornenix.lifecalendar.widget.service.RecordWeekUpdateService;
import com.nornenix.lifecalendar.widget.service.WidgetMonthUpdateService;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LoginExtActivity extends BaseActivity implements View.OnClickListener{
	private ImageView qq;
	private ImageView web;
	private LinearLayout lay_back;
	private TextView tv_register,tv_find_password;
	private Button login;
	private EditText ed_accounts,ed_pwd;
	private SharedPreferences msharedPreferences; //用户信息
	private SharedPreferences.Editor editor;
	private String MD5_32 = null;//MD5码 暂用于微博登录
	private String username;//当前用户
	private Button btn_top_login;
	private GroupPackStatis gps=new GroupPackStatis();//umeng统计
	private boolean ifGoToHomePage=true;//登录成功是否进入首页，默认是
	private boolean ifChangeLockPass=false;//是否从修锁屏密码跳过来
	private DialogLoading dialogLoading=new DialogLoading();
	/**
	 * Singleton helper fetched in onCreate; its loginListener also receives the Tencent SDK
	 * results forwarded in onActivityResult.
	 */
	private QQLogin qqLogin=null;
	private RelativeLayout title_layout=null;
	private AppContext appContext;
	/**
	 * Only ever set to 2, when the web login is chosen; it is never reset and is passed on to
	 * WebLoginActivity.
	 */
	private int loginType=1;//登陆类型(1:日历 2:新浪微博 3:QQ)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_ext);
		AddExitActivity.addActivity(this);
		gps.buttonClickStatis(ModelButtonConstant.LOGIN, this);// umeng登陆页面统计
		appContext=(AppContext)getApplication();
		qqLogin=QQLogin.getInstance();
		qqLogin.init(this);
		// Order matters: findView must run before initView and initListener, because both
		// dereference the views it looks up.
		findView();
		initView();
		initListener();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	public void findView() {
		qq = (ImageView) findViewById(R.id.qq_login);
		web = (ImageView) findViewById(R.id.web_login);
		lay_back=(LinearLayout)findViewById(R.id.lay_back);
		tv_register=(TextView)findViewById(R.id.tv_register);
		tv_find_password=(TextView)findViewById(R.id.tv_find_password);
		login=(Button)findViewById(R.id.btn_login);
		ed_accounts=(EditText)findViewById(R.id.user_accounts);
		ed_pwd=(EditText)findViewById(R.id.user_password);
		btn_top_login=(Button)findViewById(R.id.btn_top_login);
		
		title_layout = (RelativeLayout) findViewById(R.id.title_layout);
		// The title bar and the login button take the current skin colour, so the screen matches
		// the chosen theme.
		title_layout.setBackgroundResource(SkinManage.getInstance().getSelectColor(this));
		login.setBackgroundResource(SkinManage.getInstance().getSelectColor(this));
	}
	
	public void initView() {
		// These "calendar_user" prefs back the shared editor, which mHandler and clearDb also
		// write through.
		msharedPreferences = getSharedPreferences("calendar_user", MODE_PRIVATE);//SharedPreferences存放用户信息 
		editor = msharedPreferences.edit();
		MD5_32 = msharedPreferences.getString("MD5_32", null);
		// A missing or empty id is replaced by the MD5 of a random long and committed at once, so
		// later launches reuse it as the pcid sent with third-party logins.
		if(MD5_32==null||"".equals(MD5_32)){//如果不存在，则生成一个md5码并保存
			MD5_32 = HttpUtil.Md5(new SecureRandom().nextLong() + "");//pcid
			editor.putString("MD5_32", MD5_32);
			editor.commit();
		}
		username=SPUtil.getString(this, "username", null);
		String loginway = SPUtil.getString(this, "160", "160");
		// The account field is prefilled only when a username is saved; the "160" key defaults to
		// "160", so a missing key also allows prefill, and only a different stored value
		// suppresses it.
		if(username!=null&&loginway!=null&&loginway.equals("160")){
			ed_accounts.setText(username);
		}
		// Callers choose whether success opens MainActivity (default true) and whether this is a
		// lock-password change, which later requires the same account and returns result 102.
		ifGoToHomePage=getIntent().getBooleanExtra("ifGoToHomePage", true);
		ifChangeLockPass=getIntent().getBooleanExtra("ifChangeLockPass", false);
		// The top login button is hidden, although it still gets a click listener and would call
		// login().
		btn_top_login.setVisibility(View.GONE);
	}
	
	public void initListener() {
		lay_back.setOnClickListener(this);
		qq.setOnClickListener(this);
		web.setOnClickListener(this);
		
		tv_find_password.setOnClickListener(this);
		tv_register.setOnClickListener(this);
		
		login.setOnClickListener(this);
		
		btn_top_login.setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The sync state is checked before register and web login, so neither starts while a sync
		// is running.
		SyncManager  syncManager = SyncManager.Instance(AppContext.getInstance());
		Intent _intent = new Intent();
		GroupPackStatis groupPackStatis=new GroupPackStatis();
		switch (v.getId()) {
		case R.id.lay_back:
			finish();
			break;
		case R.id.btn_top_login:
		case R.id.btn_login://登录按钮
			login();
			break;
		case R.id.login_icon_qq_linear://三方登陆
		case R.id.qq_login:
			if (TUtil.getNetType(this) != TUtil.NETWORK_NONE) { // 判断网络
				if (!DialogShare.isAvilible(this, "com.tencent.mobileqq")) {// 判断是否有qq
					ToastUtil.showToast(this, getResources().getString(R.string.str_qq_insert),Toast.LENGTH_SHORT);
				}
				 // The QQ flow starts even when the QQ app is missing; that case only gets a
				 // warning toast. loginQQ is handed mHandler and dialogLoading, and the handler's
				 // 102, 103, 105, 108 and 500 cases, which this class never sends itself, dismiss
				 // that dialog.
				 qqLogin.loginQQ(ifChangeLockPass,mHandler,dialogLoading);
			} else {
				ToastUtil.showToast(this, getResources().getString(R.string.network_connections_failure),Toast.LENGTH_SHORT);
			}
			break;
		case R.id.tv_find_password:// 找回密码	
			ToastTools.showToast(appContext, "该功能即将上线");
			break;
		case R.id.tv_register://注册
			groupPackStatis.buttonClickStatis(ModelButtonConstant.REGISTER_SKIP, this);// umeng
			if (!syncManager.isDoingSync()) {
				_intent.setClass(this, RegisterActivity.class);
				startActivity(_intent);
				finish();
			} else {
				Toast.makeText(getApplicationContext(), "正在同步数据，请稍等", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.web_login: // 微博登陆
			if (TUtil.getNetType(this) != TUtil.NETWORK_NONE) { // 判断网络
				groupPackStatis.buttonClickStatis(ModelButtonConstant.LOGIN_SINA, this);// umeng
				loginType = 2;//微博登录
				if (!syncManager.isDoingSync()) {
				    // The request carries the persisted pcid, a fixed aid of 17, the device union
				    // code and the app version.
				    String loginRequestUrl="http://u.account-service.example/third/openlogin.ashx?type=weibo&pcid="+MD5_32+"&aid="+17+"&unid="+TUtil.getUnionCode(this)+"&ver="+TUtil.getAppVersionName(this)+"&display=mobile";
				    Intent webLoginIntent = new Intent(this, WebLoginActivity.class);
				    webLoginIntent.putExtra("login_request_url", loginRequestUrl);
				    webLoginIntent.putExtra("MD5_32", MD5_32);
				    webLoginIntent.putExtra("ifChangeLockPass", ifChangeLockPass);//表示跳入该界面是否来至锁屏
				    webLoginIntent.putExtra("login_type", loginType);//登陆类型(1:日历 2:新浪微博 3:QQ)
				    webLoginIntent.putExtra("ifGoToHomePage", false);
					// Request code 1 and ifGoToHomePage=false mean the outcome is handled in
					// onActivityResult, not by WebLoginActivity opening the home page.
					startActivityForResult(webLoginIntent, 1);
				} else {
					Toast.makeText(getApplicationContext(), "正在同步数据，请稍等", Toast.LENGTH_SHORT).show();
				}
			} else {
				ToastUtil.showToast(this, getResources().getString(R.string.network_connections_failure),Toast.LENGTH_SHORT);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Validation runs on the UI thread and only the first failing rule is reported, so an empty
	 * account wins over a too-long password. Lengths are measured after trimming: an account of 65
	 * characters is rejected, and so is a password of 33.
	 */
	public void login() {// 登陆
		int netType=TUtil.getNetType(this);
		if (netType != TUtil.NETWORK_NONE) { // 判断网络
			final String username = ed_accounts.getText().toString();
			final String password = ed_pwd.getText().toString();
			if (username == null || "".equals(username.trim())) {
				Toast.makeText(this, "帐号为空", Toast.LENGTH_SHORT).show();
			} else if (password == null || "".equals(password.trim())) {
				Toast.makeText(this, "密码为空", Toast.LENGTH_SHORT).show();
			} else if(username.trim().length()>64){
				Toast.makeText(this, "用户名错误", Toast.LENGTH_SHORT).show();
			}else if(password.trim().length()>32){
				Toast.makeText(this, "密码错误", Toast.LENGTH_SHORT).show();
			}else if(ifChangeLockPass&&!DayLifeBaseUtil.getUserName(this).equals(username)){
				Toast.makeText(this, "登陆账号不一致", Toast.LENGTH_SHORT).show();
			}else {
				final SyncManager syncManager = SyncManager.Instance(AppContext.getInstance());
				if (!syncManager.isDoingSync()) {
					try {
						// The dialog opens before the thread starts and closes only in handler
						// case 0, which the thread always posts, even when login returns null.
						MyDialog.showMyDialog("正在登录...", LoginExtActivity.this);
						new Thread() {
							public void run() {
								SyncManager syncManager = SyncManager.Instance(AppContext.getInstance());
								// Trimmed values are sent to the server, while the success handler
								// later saves the untrimmed field text.
								LoginUserReq lur = syncManager.login(username.trim(),password.trim());	
								Message message = new Message();
								message.what = 0;
								message.obj = lur;
								mHandler.sendMessage(message);
							};
						}.start();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(getApplicationContext(), "正在同步数据，请稍等", Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			ToastUtil.showToast(this, "网路异常", Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * Created while the activity is constructed, so messages are handled on the main thread;
	 * worker threads post here so that views are touched safely. The case labels are message
	 * codes, not activity result codes.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				try {
					MyDialog.closeMyDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A null result means the request itself failed: a generic error is shown and the
				// cached login user, if there is one, loses its user name.
				LoginUserReq lur = (LoginUserReq) msg.obj;
				if (lur != null) {
					// Only a login result of 1 counts as success; any other result is mapped by
					// its error code below.
					if (lur.getLoginResult() == 1) {
						// Success saves the credentials, uid, head image, sid and email, clears
						// the per-uid token entry and sets the "160" marker that lets initView
						// prefill the account next time.
						editor.putString("username", ed_accounts.getText().toString());
						editor.putString("password", ed_pwd.getText().toString());
						editor.putInt("userId", lur.getUid());
						editor.putString("user_icon", lur.getUserHead());
						editor.putString("user_hard_sid",lur.getSid());
						editor.putString("user_email", lur.getEmail());
						editor.putString("160", "160");						
						editor.putString("token_"+lur.getUid(), "").commit();
						editor.commit();
						SubmitRecord.userHeadUrl = lur.getUserHead();
						SyncManager syncManager = SyncManager.Instance(AppContext.getInstance());
						// A fresh LoginUserReq, with its result forced to 1, becomes SyncManager's
						// logged-in user and copies only the fields listed here.
						LoginUserReq user = new LoginUserReq();
						user.setUid(lur.getUid());
						user.setSid(lur.getSid());
						user.setUserNameResp(lur.getUserNameResp());
						user.setUserName(lur.getUserName());
						user.setUserHead(lur.getUserHead());
						user.setLoginResult((byte)1);// 1表示登录成功
						user.setEmail(lur.getEmail());
						syncManager.SetLoginUser(user);
						

						// The broadcasts ask other components to upload the token and to update
						// the lock state; result 102 is set before finish, so a lock-screen caller
						// sees success.
						Intent addIntent = new Intent("android.intent.action.reported.TOKEN");  //上传token广播
			    		sendBroadcast(addIntent);
			    		
						
						SPUtil.putString(LoginExtActivity.this, "username", ed_accounts.getText().toString());
						SPUtil.putBoolean(LoginExtActivity.this, "isRefresh", true);
						
						Intent intent_lock = new Intent("android.intent.action.lock");
						sendBroadcast(intent_lock);
						setResult(102); // 解锁返回码
						
						// MainActivity opens on fragment "4" only when ifGoToHomePage is true;
						// either way the analytics event is logged, clearDb runs and the screen
						// closes.
						if(ifGoToHomePage){
							Intent loginSuccessIntent = new Intent(LoginExtActivity.this, MainActivity.class);
							loginSuccessIntent.putExtra("toFragment", "4");
							loginSuccessIntent.putExtra("user_name", ed_accounts.getText().toString());
							startActivity(loginSuccessIntent);
						}				
						GroupPackStatis gps = new GroupPackStatis();
						gps.buttonClickStatis(ModelButtonConstant.LOGIN_AUTOLOGIN, LoginExtActivity.this);
						clearDb();
						finish();
					} else {
						int errorCode = lur.getErrorCode();
						// Codes 3 and 4 also move focus to the field at fault; 5, 99 and any other
						// code only show a message.
						switch (errorCode) {
						case 3:
							Toast.makeText(
									LoginExtActivity.this,
									getResources().getString(
											R.string.user_login_name_not_exists),
									Toast.LENGTH_SHORT).show();
							ed_accounts.requestFocus();
							break;
						case 4:
							Toast.makeText(
									LoginExtActivity.this,
									getResources().getString(
											R.string.user_login_password_error),
									Toast.LENGTH_SHORT).show();
							ed_pwd.requestFocus();
							break;
						case 5:
							Toast.makeText(
									LoginExtActivity.this,
									getResources().getString(
											R.string.user_login_exception),
									Toast.LENGTH_SHORT).show();
							break;
						case 99:
							Toast.makeText(
									LoginExtActivity.this,
									getResources().getString(
											R.string.user_login_unknown_error),
									Toast.LENGTH_SHORT).show();
							break;
						default:
							Toast.makeText(
									LoginExtActivity.this,
									getResources().getString(
											R.string.user_login_login_error),
									Toast.LENGTH_SHORT).show();
							break;
						}
					}
				} else {
					Toast.makeText(
							LoginExtActivity.this,
							getResources()
									.getString(R.string.user_login_login_error),
							Toast.LENGTH_SHORT).show();
					SyncManager syncManager = SyncManager.Instance(AppContext.getInstance());
					LoginUserReq user = syncManager.GetLoginUser();
					if (user != null) {
						user.setUserName(null);
					}
				}
				break;
			// Auto-login from stored data prefers a saved username and password, otherwise a
			// stored PCID together with MD5_32. The dialog is shown only when one of those
			// branches will run.
			case 2:
				final String username = msharedPreferences.getString("username", null);
				final String password = msharedPreferences.getString("password", null);
				final String PCID = msharedPreferences.getString("PCID", null);
				final String MD5_32 = msharedPreferences.getString("MD5_32", null);
				ed_accounts.setText(username == null ? "" : username);
				ed_pwd.setText(password == null ? "" : password);
				try {
					if (username != null && !"".equals(username)
							&& password != null && !"".equals(username)) {
						MyDialog.showMyDialog("正在登录...",LoginExtActivity.this);
					} 
					else if (PCID != null && !"".equals(PCID) && MD5_32 != null) {
						MyDialog.showMyDialog("正在登录...",LoginExtActivity.this);
					} 
				} catch (Exception e1) {
					try {
						MyDialog.closeMyDialog();
					} catch (Exception e) {
					}
				}
				
				//后台自动登录处理
				new Thread() {
					public void run() {
						try {
							if (username != null && !"".equals(username)
									&& password != null && !"".equals(username)) {
								SyncManager syncManager = SyncManager.Instance(AppContext.getInstance());
								syncManager.login(username,password);		
								// A full sync follows the password login whatever the login
								// returns; the dialog then closes and code 3 finishes the
								// activity.
								syncManager.SyncAll();
								MyDialog.closeMyDialog();
								Message message = new Message();
								message.what = 3;
								mHandler.sendMessage(message);
							} 
							else if (PCID != null && !"".equals(PCID) && MD5_32 != null) {
								// This branch fetches a login record for the stored pcid, and only
								// when that record reports success is the lowercase sid exchanged
								// for a session id.
								LoginWeiQQ lwq=Sax.getLoginWeiQQ("http://u.account-service.example/third/login.ashx?pcid=" + MD5_32+
												 "&aid=" + 17 +
												 "&unid="+TUtil.getUnionCode(LoginExtActivity.this)+
												 "&ver="+TUtil.getAppVersionName(LoginExtActivity.this),LoginExtActivity.this,2,PCID);//登录请求
								if(lwq!=null&&lwq.isLoginSt()){//请求成功
									GetUserSessionRequest gusr = new GetUserSessionRequest();
									gusr.setUid(lwq.getUid());
									gusr.setSid(lwq.getSid());//登陆时在页面获得
									SyncManager syncManager = SyncManager.Instance(AppContext.getInstance());
									syncManager.getUserSessionReques(gusr);//传小写sid获得大写ssid
									// A session id shorter than 40 characters is not applied, so
									// no user is set and no sync runs, but code 3 is still posted
									// and the screen still closes.
									if (gusr.getSsid().length() >= 40) {
										LoginUserReq lur = new LoginUserReq();
										lur.setUid(lwq.getUid());
										lur.setSid(gusr.getSsid());
										LogUtil.e("json", "===帐号==>登录后uid:" + lwq.getUid());
										editor.putInt("userId", lwq.getUid());
										editor.putString("username", lwq.getName());
										editor.commit();
										lur.setUserNameResp(lwq.getName());
										lur.setUserHead(lwq.getIconPath());
										lur.setUid(lwq.getUid());
										lur.setSid(gusr.getSsid());
										lur.setUserNameResp(lwq.getName());
										lur.setUserHead(lwq.getIconPath());
										syncManager.SetLoginUser(lur);
										syncManager.SyncAll();
									}
									Message message = new Message();
									message.what = 3;
									mHandler.sendMessage(message);
								}
								MyDialog.closeMyDialog();
							}
						} catch (Exception e) {
							try {
								MyDialog.closeMyDialog();
							} catch (Exception e1) {
							}
						}
					}
				}.start();
				break;
			// Sent by the auto-login thread after its work ends, because finish must be called
			// from the main thread.
			case 3:
				finish();
				break;
			// From here on the codes arrive from outside this class, for example from qqLogin,
			// which holds mHandler; each case that ends a wait dismisses dialogLoading first.
			case 105:
				String errorDetail=(String) msg.obj;
				ToastUtil.showToast(LoginExtActivity.this, errorDetail,Toast.LENGTH_SHORT);
				break;
			// Third-party success: in lock-password mode the caller gets 102 instead of
			// MainActivity opening. clearDb and finish run in both cases, and the toast is shown
			// after finish.
			case 102:
				dialogLoading.dismissLoading();
				if(ifChangeLockPass){
					setResult(102);
				}else{//进入主页
					Intent loginSuccessIntent = new Intent(LoginExtActivity.this, MainActivity.class);
					loginSuccessIntent.putExtra("toFragment", "4");
					loginSuccessIntent.putExtra("user_name", ed_accounts.getText().toString());
					startActivity(loginSuccessIntent);
				}
				clearDb();
				finish();
				ToastUtil.showToast(LoginExtActivity.this, "登陆成功!",Toast.LENGTH_SHORT);
				break;
			case 103:
				
				dialogLoading.dismissLoading();
				ToastUtil.showToast(LoginExtActivity.this, "登陆失败!",Toast.LENGTH_SHORT);
				break;
			case 108://登陆第三方的账号与之前登陆的手机账号不一致
				dialogLoading.dismissLoading();
				Toast.makeText(LoginExtActivity.this, "登陆账号不一致", Toast.LENGTH_SHORT).show();
				break;
			case 500://登陆返回的错误
				 // The error object carries its message under "respStr"; as the last case it needs
				 // no break.
				 JSONObject respObj = (JSONObject) msg.obj;
				 Toast.makeText(LoginExtActivity.this,JSONUtil.GetJsonItemDataToString(respObj, "respStr"), Toast.LENGTH_SHORT).show();
			}
			// Passed on to the base Handler after every case, including unknown codes.
			super.handleMessage(msg);
		}
	};
	
	public void onResume() {
		super.onResume();
		// MobclickAgent is called in both onResume and onPause so the analytics library can time
		// this page's session.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private LoginWeiQQ lwq;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		
		// Tencent results go to the QQ helper's listener first, and only when the SDK instance
		// exists, whatever the request code.
		if(QQLogin.mTencent != null) {
			Tencent.onActivityResultData(requestCode, resultCode, intent, qqLogin.loginListener);
		}
		
		// Result 200 means the web login already succeeded: the caches are reset and the screen
		// closes, passing 102 on in lock-password mode. requestCode is not checked for this case.
		if(resultCode==200){//如果微博操作成功
			if(ifChangeLockPass){
				setResult(102);
			}
			clearDb();
			finish();
		}
		// For request 1 the first LoginWeiQQ in the returned list is kept; an empty or missing
		// list leaves lwq as it was.
		if (requestCode == 1 && intent != null) {
			ArrayList<LoginWeiQQ> list = intent.getExtras().getParcelableArrayList("login_weibo_qq");
			if(list != null && list.size() > 0) {
				lwq = list.get(0);
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	//重置闹钟小睡状态、节假日缓存及基础数据
    public void clearDb(){
  		SQLiteClock sqLiteDatabase = new SQLiteClock(this);
  		// Every clock matching this filter gets its nap date and nap time keys set to -1 through
  		// the shared editor.
  		List<Clock> clocks = sqLiteDatabase.getCollectByWhere(" and isClose = 1 and status <> 2");
  		for(Clock clock : clocks){
  			editor.putInt("clock_nap_key_ymd"+ clock.getId(), -1);
  			editor.putInt("clock_nap_key_hm"+ clock.getId(), -1);
  		}
  		ChinaHoliday.chinaHolidayMaps=null;//清除节假日缓存
  		//停止小睡
  		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
  		// Cancels the notification posted with id 1, whatever posted it.
  		notificationManager.cancel(1);
  		
  		//基础数据包清除
  		SQLiteRecordThing sqRecord=new SQLiteRecordThing(this);
  		// Only holiday rows whose sync status is not 2 and whose comid is 5 are deleted; all other
  		// rows survive the login.
  		sqRecord.deleteChinaHolidays(" synSynStatus <> 2 and comid = 5 ");
  		
  		// Both widget services are started so the month and week widgets redraw with data for the
  		// account just logged in.
  		Intent intent_month = new Intent(this, WidgetMonthUpdateService.class);	
  		startService(intent_month);
  		
  		Intent intent_week = new Intent(this, RecordWeekUpdateService.class);	
        startService(intent_week);
    }
	
}
