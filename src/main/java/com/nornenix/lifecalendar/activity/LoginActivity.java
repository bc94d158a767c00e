/*
 * Sign-in screen offering account/password login and two third-party web sign-ins, saving the
 * outcome in the "calendar_user" preferences. Password login checks the fields, runs
 * SyncManager.login on a worker thread and posts the result to mHandler as what 0, which stores
 * the user and closes the page or shows an error. Third-party login opens a WebView dialog whose
 * LoginWebViewClient polls the portal's login state at every page start, fetches a session and
 * finishes the activity, while reaching a close URL dismisses the dialog. mHandler's what 2
 * refills the fields and signs in again in the background from a stored account or stored PCID,
 * ending with what 3, which finishes. Sign-in and register actions are refused with a toast while
 * SyncManager reports a sync in progress.
 */
package com.nornenix.lifecalendar.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.log.LogUtil;
import com.nornenix.lifecalendar.model.LoginWeiQQ;
import com.nornenix.lifecalendar.model.SyncManager;
import com.nornenix.lifecalendar.net.vo.GetUserSessionRequest;
import com.nornenix.lifecalendar.net.vo.LoginUserReq;
import com.nornenix.lifecalendar.activity.user.RegisterActivity;
import com.nornenix.lifecalendar.util.xmlutil.Sax;
import com.nornenix.lifecalendar.dialog.MyDialog;
import com.nornenix.lifecalendar.util.TUtil;

import java.security.SecureRandom;

/**
 * 登录，需要调接口
 */
public class LoginActivity extends BaseActivity
{

	private LinearLayout back_btn;
	private Button btn_register;
	private Button btn_login;
	private EditText user_accounts;
	private EditText user_password;
	private TextView erro_show;
	/**
	 * Per-install identifier sent as the pcid parameter in each portal URL; initView loads or
	 * creates it, so it is non-null before any click.
	 */
	private String MD5_32=null;
	
	private LinearLayout login_icon_weibo_linear;
	private LinearLayout login_icon_qq_linear;
	
	/**
	 * Holds MD5_32, PCID, userId, username and password; the editor below is shared by the UI
	 * thread and the page-start worker threads.
	 */
	private SharedPreferences msharedPreferences;
	private SharedPreferences.Editor editor;
	private AlertDialog loginDialog;
	/**
	 * Set when the WebView records the close page; while true, each onPageFinished dismisses the
	 * dialog. Each login-state poll clears it.
	 */
	private boolean closePageReached=false;
	private LinearLayout main_layout;
	
	/**
	 * Last logged-in state seen by a page-start poll; read only for logging in
	 * doUpdateVisitedHistory.
	 */
	private LoginWeiQQ lwq;
	
	/**
	 * Loading overlay of the current login dialog, replaced each time showLoginDialog builds a new
	 * one; null until then, which is why the client checks it.
	 */
	private LinearLayout loading;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_login);
		AddExitActivity.addActivity(this);
		initView();
		initListener();
	}

	private void initView()
	{
		msharedPreferences = this.getSharedPreferences("calendar_user", MODE_PRIVATE);
		editor = msharedPreferences.edit();
		// The id is created once: a SecureRandom long is hashed with TUtil.Md5 and committed, so
		// later launches reuse it. An empty stored value counts as missing.
		MD5_32 = msharedPreferences.getString("MD5_32", null);
		if ((MD5_32 == null) || ("".equals(MD5_32)))
		{
			MD5_32 = TUtil.Md5(new SecureRandom().nextLong() + "");
			editor.putString("MD5_32", MD5_32);
			editor.commit();
		}
		
		back_btn = (LinearLayout) findViewById(R.id.lay_back);
		btn_register = (Button) findViewById(R.id.btn_register);
		btn_login = (Button) findViewById(R.id.btn_login);
		user_accounts = (EditText) findViewById(R.id.user_accounts);
		user_password = (EditText) findViewById(R.id.user_password);
		erro_show = (TextView) findViewById(R.id.erro_show);
		
		login_icon_weibo_linear = (LinearLayout) findViewById(R.id.login_icon_weibo_linear);
		login_icon_qq_linear = (LinearLayout) findViewById(R.id.login_icon_qq_linear);
		
		main_layout=(LinearLayout) findViewById(R.id.main_layout);
		
		// 隐藏标题栏的添加按钮
		RelativeLayout add_Layout = (RelativeLayout) findViewById(R.id.lay_add_recordthing);
		add_Layout.setVisibility(View.GONE);
		TextView nameText = (TextView) findViewById(R.id.txt_title_name);
		nameText.setText("登录"); // 标题名称
	}

	private void initListener()
	{
		// A fresh listener per view works because mOnClick holds no state; onClick dispatches on
		// the view id.
		back_btn.setOnClickListener(new mOnClick());
		btn_register.setOnClickListener(new mOnClick());
		btn_login.setOnClickListener(new mOnClick());
		login_icon_weibo_linear.setOnClickListener(new mOnClick());
		login_icon_qq_linear.setOnClickListener(new mOnClick());
	}

	private class mOnClick implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			int id = v.getId();
			SyncManager syncManager = SyncManager.Instance(AppContext.getInstance());
			Intent _intent = new Intent();
			switch (id)
			{
			case R.id.login_icon_weibo_linear://新浪微博
				// loginType must be set before the dialog opens, since LoginWebViewClient reads it
				// in onPageFinished to decide when to hide the loading overlay.
				loginType=2;
				if(!syncManager.isDoingSync())
				{
					showLoginDialog("http://u.account-portal.example/third/openlogin.ashx?type=weibo&pcid="+MD5_32+"&aid=17&unid="+TUtil.getUnionCode(LoginActivity.this)+"&ver="+TUtil.getAppVersionName(LoginActivity.this)+"&display=mobile", LoginActivity.this);
				}else{
					Toast.makeText(getApplicationContext(), "正在同步数据，请稍等", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.login_icon_qq_linear://QQ登录
				loginType=1;
				LogUtil.e("json", "---click login_icon_qq_linear---");
				if(!syncManager.isDoingSync())
				{
					showLoginDialog("http://u.account-portal.example/third/openlogin.ashx?type=qq&pcid="+MD5_32+"&aid=17&unid="+TUtil.getUnionCode(LoginActivity.this)+"&ver="+TUtil.getAppVersionName(LoginActivity.this)+"&display=mobile", LoginActivity.this);
				}else{
					Toast.makeText(getApplicationContext(), "正在同步数据，请稍等", Toast.LENGTH_SHORT).show();
				}
				
				break;
			case R.id.lay_back:
				LoginActivity.this.finish();// 关闭该Activity
				break;
			case R.id.btn_register:
				if(!syncManager.isDoingSync()){
				_intent.setClass(LoginActivity.this, RegisterActivity.class);// 启动注册页面
				LoginActivity.this.startActivity(_intent);
				// The login page closes once the register page starts, so going back from register
				// does not return here.
				LoginActivity.this.finish();
				}else{
					Toast.makeText(getApplicationContext(), "正在同步数据，请稍等", Toast.LENGTH_SHORT).show();
				}
				
				break;
			case R.id.btn_login:

				int netType = TUtil.getNetType(LoginActivity.this);
				// With no network the click does nothing, not even an error message.
				if (netType != TUtil.NETWORK_NONE)
				{//有网络
					final String username = user_accounts.getText().toString();
					final String password = user_password.getText().toString();
					// Checks run in order and only the first failure is shown: empty account,
					// empty password (both after trimming), account over 64 or password over 32
					// trimmed characters. Example: an account of "  bob  " passes with length 3.
					if ((username == null) || ("".equals(username.trim())))
					{
						erro_show.setText("帐号为空");
					}
					else if ((password == null) || ("".equals(password.trim())))
					{
						erro_show.setText("密码为空");
						
					} else if(username.trim().length()>64)
					{
						erro_show.setText("用户名错误");
					}
					else if(password.trim().length()>32)
					{
						erro_show.setText("密码错误");
					}else{

					
						if(!syncManager.isDoingSync())
						{
							try
							{
								// The loading dialog opened here is closed by mHandler case 0 when
								// the worker posts its result.
								MyDialog.LoadingDialog("正在登录...", LoginActivity.this);
								
									new Thread()
									{
										public void run()
										{
											SyncManager syncManager = SyncManager.Instance(AppContext.getInstance());
											// The trimmed values are sent, and the result,
											// possibly null, goes back as message what 0.
											LoginUserReq lur = syncManager.login(username.trim(), password.trim());
											Message message = new Message();
											message.what = 0;
											message.obj = lur;
											mHandler.sendMessage(message);
										}
									}.start();
									}
							catch (Exception e)
							{
								e.printStackTrace();
							}
								}else{
									Toast.makeText(getApplicationContext(), "正在同步数据，请稍等", Toast.LENGTH_SHORT).show();
								}
					}
				
				}
				break;
			}
		}
	}

	/**
	 * Created while the activity is built on the main thread, so its cases may update views
	 * directly.
	 */
	public Handler mHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
			case 0: // 当前页请求
				try
				{
					MyDialog.closeMyDialog();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				// A null result and any error code not listed below both end in the generic
				// login-error string.
				LoginUserReq lur = (LoginUserReq) msg.obj;
				if (null != lur)
				{
					if (lur.getLoginResult() == 1)
					{
						// On success the uid and the raw field text (untrimmed, unlike what was
						// sent) are committed before the page closes; case 2 reads these same
						// keys.
						editor.putInt("userId", lur.getUid());
						editor.putString("username", user_accounts.getText().toString());
						editor.putString("password", user_password.getText().toString());
						editor.commit();
						LoginActivity.this.finish();
					}
					else
					{
						int errorCode = lur.getErrorCode();
						switch (errorCode)
						{
						case 5: // 网络异常
							erro_show.setText(getResources().getString(R.string.user_login_exception));
							break;
						case 3: // 不存在
							erro_show.setText(getResources().getString(R.string.user_login_name_not_exists));
							break;
						case 4: // 密码错误
							erro_show.setText(getResources().getString(R.string.user_login_password_error));
							break;
						case 99: // 未知错误
							erro_show.setText(getResources().getString(R.string.user_login_unknown_error));
							break;
						default:
							erro_show.setText(getResources().getString(R.string.user_login_login_error));
							break;
						}
					}
				}
				else
				{
					erro_show.setText(getResources().getString(R.string.user_login_login_error));
				}
				break;
			case 2://运行后，判断是否已经登录过了
				// The saved account fills the fields, then a background login runs: a saved
				// username takes priority, otherwise a saved PCID with MD5_32 uses the portal's
				// login query.
				final String username = msharedPreferences.getString("username", null);
				final String password = msharedPreferences.getString("password", null);
				final String PCID = msharedPreferences.getString("PCID", null);
				final String MD5_32 = msharedPreferences.getString("MD5_32", null);
				user_accounts.setText((username==null)?"":username);
				user_password.setText((password==null)?"":password);
				
				//当用户名存在、或者PCID存在时，账户正在登录
				try {
					if ((username!=null&&!"".equals(username))&&
							(password!=null&&!"".equals(username)))
					{
						MyDialog.LoadingDialog("正在登录...", LoginActivity.this);
					}else if ((PCID!=null&&!"".equals(PCID))&&(MD5_32!=null)) {
						MyDialog.LoadingDialog("正在登录...", LoginActivity.this);
					}
				} catch (Exception e) {
				}
				try
				{
					MyDialog.closeMyDialog();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				// After a credential login the worker posts what 3 whatever the result, but on the
				// PCID path only when the portal reports a login; any exception ends the thread
				// without a message and the page stays open.
				new Thread(){
					public void run() {
						try
						{	
							SyncManager syncManager = SyncManager.Instance(AppContext.getInstance());
							if (username!=null&&!"".equals(username)&&
									password!=null&&!"".equals(username)) {
							LoginUserReq lur = syncManager.login(username, password);
							if (lur != null)
							{
								if (lur.getLoginResult() == 1)
								{
									// SyncAll runs only after a login result of 1.
									syncManager.SyncAll();
								}
							}
							Message message = new Message();
							message.what = 3;
							mHandler.sendMessage(message);
							}else if ((PCID!=null&&!"".equals(PCID))&&(MD5_32!=null))
							{
								//在这里调用查询用户状态接口
								LoginWeiQQ lwq=Sax.getLoginWeiQQ("http://u.account-portal.example/third/login.ashx?pcid="+MD5_32+"&aid=17&unid="+TUtil.getUnionCode(LoginActivity.this)+"&ver="+TUtil.getAppVersionName(LoginActivity.this),LoginActivity.this,2,PCID);
								if((lwq != null)&&(lwq.isLoginSt()))
								{
									GetUserSessionRequest gusr=new GetUserSessionRequest();
									gusr.setUid(lwq.getUid());
									gusr.setSid(lwq.getSid());
									syncManager.getUserSessionReques(gusr);
									
									// A session id of at least 40 characters is taken as valid; a
									// shorter one leaves the user unset, yet what 3 is still
									// posted.
									if (gusr.getSsid().length() >= 40)// 已返回有效会话
									{
										LoginUserReq lur = new LoginUserReq();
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
								
							}
							
						}
						catch (Exception e)
						{
							
						}
						
					};
				}.start();
				break;
			case 3:
				
				LoginActivity.this.finish();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Chooses the onPageFinished count at which the overlay hides; set by the click handler just
	 * before the dialog opens.
	 */
	private int loginType=1;//1为qq,2为weibo
	private class LoginWebViewClient extends WebViewClient{
		/**
		 * Counts onPageFinished calls for this dialog's WebView.
		 */
		private int loadCount=0;
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Every navigation loads in this same WebView; returning true keeps it inside the
			// dialog.
			view.loadUrl(url);
			LogUtil.e("json", "url:"+url);
			return true;
		}
		@Override
		public void onPageFinished(WebView view, String url)
		{
			if(loading!=null)
			{
				// The overlay hides on the call that sees loadCount 3 (type 1) or 2 (type 2), then
				// the counter restarts. Example for type 1: calls see 0, 1, 2 and keep it; the
				// fourth sees 3, hides it and resets to 0, and the increment below makes it 1.
				if(1==loginType&&3==loadCount){
					loading.setVisibility(View.GONE);
					loadCount=0;
				}else if(2==loginType&&2==loadCount){
					loading.setVisibility(View.GONE);
					loadCount=0;
				}
			}
LogUtil.e("json", "-----onPageFinished-----"+loadCount);
			loadCount++;
			try
			{
				// A NullPointerException here returns early and skips the superclass call.
				if ((closePageReached == true)&&(loginDialog != null))
				{
					loginDialog.dismiss();
				}
			}
			catch (NullPointerException e)
			{
				return;
			}
			
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			LogUtil.e("json", "-----onPageStarted-----");
            // The overlay is shown only for the listed sign-in URL prefixes; only onPageFinished
            // hides it again.
            if (url!=null&&(url.startsWith("http://u.account-portal.example/third/openlogin.ashx?type=")
					|| url.startsWith("http://u.account-portal.example/Third/Weibo/GotoWeibo.ashx?state=")
					|| url.startsWith("http://u.account-portal.example/Third/qq/Gotoqq.ashx?state=")
					|| url.startsWith("https://api.weibo.com/oauth2/authorize?client_id=")
					))
            {
            	
            	if(loading!=null)
				{
					if(loading.getVisibility()!=View.VISIBLE){
						loading.setVisibility(View.VISIBLE);
					}
				}
            }
			//在这里加个登录状态入库
			// The sign-in state and the session go over the network: ask them on a thread of their
			// own, not on the UI thread, and post the finish back to it.
			new Thread()
			{
				@Override
				public void run()
				{
					// Polls with type 1 and an empty PCID; when logged in, the returned PC string
					// is committed as PCID, the key mHandler case 2 reads to resume this login.
					LoginWeiQQ lwq=Sax.getLoginWeiQQ("http://u.account-portal.example/third/GetLoginState.ashx?pcid="+MD5_32+"&aid=17&unid="+TUtil.getUnionCode(LoginActivity.this)+"&ver="+TUtil.getAppVersionName(LoginActivity.this), LoginActivity.this,1,"");
					LogUtil.e("json",  "=======");
					if((lwq != null)&&(lwq.isLoginSt()))
					{
						LoginActivity.this.lwq=lwq;
						LogUtil.e("json",  "==" + lwq.isLoginSt());
				
				
						editor.putString("PCID", lwq.getPcStr());
						editor.commit();
				
						GetUserSessionRequest gusr=new GetUserSessionRequest();
						gusr.setUid(lwq.getUid());
						gusr.setSid(lwq.getSid());
						SyncManager syncManager = SyncManager.Instance(AppContext.getInstance());
						syncManager.getUserSessionReques(gusr);
						// getUserSessionReques has filled gusr on the worker; its session id is
						// then read on the UI thread, and the activity finishes whether or not the
						// session is valid.
						runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								if((gusr.getSsid()!=null)&&(gusr.getSsid().length() >= 40))// 已返回有效会话
								{
									LoginUserReq lur = new LoginUserReq();
									lur.setUid(lwq.getUid());
									lur.setSid(gusr.getSsid());
									lur.setUserNameResp(lwq.getName());
									lur.setUserHead(lwq.getIconPath());
									syncManager.SetLoginUser(lur);
									LoginActivity.this.finish();
								}
								LoginActivity.this.finish();
							}
						});
					}

		            // The flag is cleared after each poll in both branches.
		            if(lwq != null){
		            	System.out.println("...................................");
		            	closePageReached = false;
		            }else
		            {
		            	closePageReached = false;
		            }
				}
			}.start();
			
			super.onPageStarted(view, url, favicon);
		}
		@Override
		public void doUpdateVisitedHistory(WebView view, String url, boolean isReload){
			LogUtil.e("json","-----doUpdateVisitedHistory-----");
			if((url!=null)&&(!url.startsWith("http://openapi.qzone.qq.com/oauth/show?which="))
					&&(!url.startsWith("https://api.weibo.com:443/oauth2/authorize?client_id=")))
			{
				if(url.startsWith("https://api.weibo.com/oauth2/authorize?client_id="))
				{
				}
			}
			
			if(lwq != null){
            	System.out.println("==222222222222222222222===="+((lwq!=null)?true:false)+","+lwq.isLoginSt()+"========"+url);
            }else{
            	System.out.println("==222222222222222222222===="+((lwq!=null)?true:false)+"========"+url);
            }
			// Reaching the portal's close page marks the flow done and closes the dialog; the flag
			// also makes later onPageFinished calls dismiss it.
			if(url.contains("http://u.account-portal.example/Third/Close.aspx")){
				closePageReached = true;
				loginDialog.dismiss();
			}
			
			super.doUpdateVisitedHistory(view, url, isReload);
		}
		
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return super.onKeyUp(keyCode, event);
	}
	
	/**
	 * 弹出第三方登录网页对话框
	 * @param loginUrl
	 * @param context
	 */
	public void showLoginDialog(String loginUrl, final Context context)
	{	
LogUtil.e("json","----down_check----");
		
		LayoutInflater mInflater = LayoutInflater.from(context);
		// A dialog still showing is dismissed first so only the newest is on screen; loginDialog
		// and loading then refer to the new one.
		if ((loginDialog != null)&&(loginDialog.isShowing()))
		{
			loginDialog.dismiss();
		}
		loginDialog = new AlertDialog.Builder(context).create();
		View updateView = mInflater.inflate(R.layout.dialog_login_wq, null);
		loading=(LinearLayout) updateView.findViewById(R.id.loading);
		loginDialog.show();
		// Content goes onto the window after show(); clearing FLAG_ALT_FOCUSABLE_IM lets the soft
		// keyboard open for input fields in the page.
		loginDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		WebView mywebview=(WebView) updateView.findViewById(R.id.mywebview);
		mywebview.loadUrl(loginUrl);
		
		mywebview.setWebViewClient(new LoginWebViewClient());
		mywebview.getSettings().setJavaScriptEnabled(true);

		loginDialog.getWindow().setContentView(updateView);
		// Outside taps cannot close the dialog partway through a sign-in.
		loginDialog.setCanceledOnTouchOutside(false);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// MobclickAgent session tracking needs each onResume call paired with the onPause below.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
