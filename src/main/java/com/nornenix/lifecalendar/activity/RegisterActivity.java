/*
 * Collects a username, password, confirmation and email, checks them locally, then submits them on
 * a background thread and shows the server's reply. A register tap runs the checks in a fixed
 * order and stops at the first failure, writing its message to erro_show. Only input that passes
 * every check opens the progress dialog and starts the thread. The thread calls register, which
 * posts the account, logs in through SyncManager on success and stores the credentials. It then
 * leaves its message in reString and posts message 0 to mHandler, which shows the message and
 * closes the dialog on the UI thread.
 */
package com.nornenix.lifecalendar.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.model.SyncManager;
import com.nornenix.lifecalendar.model.User;
import com.nornenix.lifecalendar.net.httpconn.HttpUtil;
import com.nornenix.lifecalendar.net.vo.LoginUserReq;
import com.nornenix.lifecalendar.util.MyDialog;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;
import com.nornenix.lifecalendar.util.upgradestat.ModelButtonConstant;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * ClassName: RegisterActivity <br/> 
 * Function: 注册界面. <br/> 
 */
public class RegisterActivity extends BaseActivity {

	private LinearLayout back_btn;

	/**
	 * Preferences file calendar_user, opened in onCreate; register writes the logged-in user's
	 * name, password and id here through editor.
	 */
	private SharedPreferences msharedPreferences;
	private SharedPreferences.Editor editor;

	private CheckBox cb_license;
	private Button btn_register;
	private EditText user_name, user_pwd, user_pwd_ok, email;
	private TextView erro_show, license_agreement;
	private LinearLayout main_layout;

	private RelativeLayout title;
	
	/**
	 * Records button-click statistics, once when the screen opens and again on each register tap.
	 */
	private GroupPackStatis groupPackStatis = new GroupPackStatis();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_register);
		
		groupPackStatis.buttonClickStatis(ModelButtonConstant.REGISTER, RegisterActivity.this);

		// editor is created here, before the listeners exist, so register always has an editor to
		// write through.
		msharedPreferences = getSharedPreferences("calendar_user", MODE_PRIVATE);
		editor = msharedPreferences.edit();

		AddExitActivity.addActivity(RegisterActivity.this);

		// initListener reads the views that initView finds, so this order is required; swapped,
		// the listeners would be attached to null fields.
		initView();
		initListener();

	}

	private void initView() {
		back_btn = (LinearLayout) this.findViewById(R.id.lay_back);
		btn_register = (Button) this.findViewById(R.id.btn_register);
		user_name = (EditText) this.findViewById(R.id.user_name);
		user_pwd = (EditText) this.findViewById(R.id.user_pwd);
		user_pwd_ok = (EditText) this.findViewById(R.id.user_pwd_ok);
		erro_show = (TextView) this.findViewById(R.id.erro_show);
		main_layout = (LinearLayout) this.findViewById(R.id.main_layout);
		email = (EditText) this.findViewById(R.id.email);
		email.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		
		cb_license = (CheckBox)findViewById(R.id.cb_license);
		license_agreement = (TextView)findViewById(R.id.license_agreement);

		((RelativeLayout) this.findViewById(R.id.lay_add_recordthing))
				.setVisibility(View.GONE);
		((TextView) findViewById(R.id.txt_title_name)).setText("注册");

		title = (RelativeLayout) findViewById(R.id.title);
		// The title bar and the register button both take the skin's selected background, so they
		// match the current theme.
		title.setBackgroundResource(SkinManage.getInstance().getSelectColor(
				this));
		btn_register.setBackgroundResource(SkinManage.getInstance()
				.getSelectColor(this));

	}

	private void initListener() {
		back_btn.setOnClickListener(new mOnClick());
		btn_register.setOnClickListener(new mOnClick());
		license_agreement.setOnClickListener(new mOnClick());
		// The button keeps the state the layout gives it until the licence box changes; after that
		// it switches between the skin background and clickable, or btn_normal and not clickable.
		cb_license.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					btn_register.setBackgroundResource(SkinManage.getInstance().getSelectColor(RegisterActivity.this));
					btn_register.setClickable(true);
				}else{
					btn_register.setBackgroundResource(R.drawable.btn_normal);
					btn_register.setClickable(false);
				}
			}
		});
	}

	/**
	 * One listener class handles back, register and licence clicks by switching on the view id;
	 * each registration uses a separate, stateless instance.
	 */
	private class mOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The network type is read on every click, including back, but only the register and
			// licence branches use it.
			int netType = TUtil.getNetType(RegisterActivity.this);
			switch (v.getId()) {
			case R.id.lay_back:
				finish();
				break;
			case R.id.btn_register:
				// Statistics are recorded before the network check, so a tap made with no network
				// still counts.
				groupPackStatis.buttonClickStatis(ModelButtonConstant.REGISTER_COMMIT, RegisterActivity.this);
				if (netType == TUtil.NETWORK_NONE) {
					ToastUtil.showToast(RegisterActivity.this, "网络异常", Toast.LENGTH_SHORT);
					return;
				}
				final String username = user_name.getText().toString();
				final String password = user_pwd.getText().toString();
				final String password_ok = user_pwd_ok.getText().toString();
				final String email_str = email.getText().toString();

				// getText().toString() does not return null here, so only the empty checks matter;
				// they run in field order, and the first empty field decides the message.
				if (username == null || "".equals(username)) {
					erro_show.setVisibility(View.VISIBLE);
					erro_show.setText("用户名不能为空");
					return;
				} else if (password == null || "".equals(password)) {
					erro_show.setVisibility(View.VISIBLE);
					erro_show.setText("密码不能为空");
					return;
				} else if (password_ok == null || "".equals(password_ok)) {
					erro_show.setVisibility(View.VISIBLE);
					erro_show.setText("确认密码不能为空");
					return;
				} else if (email_str == null || "".equals(email_str)) {
					erro_show.setVisibility(View.VISIBLE);
					erro_show.setText("邮箱不能为空");
					return;
				}

				// The match is checked before the lengths, so two equal-length but mismatched
				// short passwords report the mismatch, not the length.
				if (!password_ok.equals(password)) {
					erro_show.setVisibility(View.VISIBLE);
					erro_show.setText("密码和确认密码不一致");
					return;
				}

				// Length counts UTF-16 chars: "abcde" (5) is rejected, "abcdef" (6) and a 16-char
				// name pass, and 17 chars fail.
				if (username.length() < 6 || username.length() > 16) {
					erro_show.setVisibility(View.VISIBLE);
					erro_show.setText("昵称为6-16个字符哦~");
					return;
				}

				if (password.length() < 6 || password.length() > 16) {
					erro_show.setVisibility(View.VISIBLE);
					erro_show.setText("密码6-16个字符哦~");
					return;
				}
				if (!isEmail(email_str)) {
					erro_show.setVisibility(View.VISIBLE);
					erro_show.setText("这个邮箱格式不正确哦~");
					return;
				} else {
					// Clears the earlier error before the request; mHandler later writes the
					// result text here.
					erro_show.setText("");
					// A dialog failure is only printed, so the request still starts.
					try {
						MyDialog.showMyDialog("正在提交注册信息...",
								RegisterActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// register does network I/O, so it runs off the UI thread; its result returns
					// through the shared reString field and message what=0.
					new Thread() {
						public void run() {
							reString = register(username, password, email_str);
							Message msg = new Message();
							msg.what = 0;
							mHandler.sendMessage(msg);
						};
					}.start();
				}
				break;
			case R.id.license_agreement:
				if (netType == TUtil.NETWORK_NONE) {
					ToastUtil.showToast(RegisterActivity.this,
							"无网络下无法打开改协议链接地址", Toast.LENGTH_SHORT);
					return;
				}
				Intent intent = new Intent(RegisterActivity.this,
						WebViewActivity.class);
				intent.putExtra("title", "许可协议");
				intent.putExtra("url", "http://calendar-app.example/mobile/license.html");
				intent.putExtra("isAuto", false);
				RegisterActivity.this.startActivity(intent);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Written by the register thread before it sends the message and read by mHandler when the
	 * message arrives, so the handler sees the new text.
	 */
	String reString = "";
	/**
	 * Created on the UI thread when the activity is built, so handleMessage runs on the main
	 * looper, where views may be touched.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				erro_show.setText(reString);
				break;
			}
			try {
				// The dialog is closed for every message, not only for what=0.
				MyDialog.closeMyDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Runs on the worker thread and returns the text to show. It returns "解析出错" when the reply is
	 * blank or not parsable JSON. Otherwise it returns the server's info field, which is replaced
	 * by "注册成功" or "注册成功，登录失败" when status is 1.
	 */
	private String register(String username, String password, String email) {
		String result = "";
		String reStr = HttpUtil.UserRegister(new User(username, password,
				email), this);
		// A null or whitespace-only reply is treated the same as unparsable JSON.
		if (reStr == null || reStr.trim().length() == 0) {
			result = "解析出错";
			return result;
		}
		try {
			JSONObject responseJson = new JSONObject(reStr);
			// Both keys are required; a missing status or info throws JSONException and falls into
			// the catch.
			int status = responseJson.getInt("status");
			result = responseJson.getString("info");
			if (status == 1) {
				SyncManager syncManager = SyncManager
						.Instance(AppContext.getInstance());
				// Logs in right away with the same credentials; a login result of 1 is the only
				// case counted as success.
				LoginUserReq lur = syncManager.login(username, password);

				if (lur != null && lur.getLoginResult() == 1) {
					// Sync runs first. The name, password, userId and the "160" key are then
					// committed synchronously, and the SPUtil flags are set before the screen
					// closes.
					syncManager.SyncAll();
					editor.putString("username", username);
					editor.putString("password", password);
					editor.putInt("userId", lur.getUid());
					editor.putString("160", "160");
					editor.commit();
					SPUtil.putString(this, "username", username);
					SPUtil.putBoolean(this, "isRefresh", true);
					finish();
					result = "注册成功";
				} else {
					result = "注册成功，登录失败";
				}
			}
		} catch (JSONException e) {
			// 解析出错
			result = "解析出错";
			e.printStackTrace();
		}
		return result;
	}

	public boolean isEmail(String strEmail) {
		String strPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		return m.matches();
	}
}
