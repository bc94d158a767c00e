/*
 * Runs the account sign-up screen: it collects a user name, password twice, email, phone number
 * and SMS code, keeps the submit button enabled only while every field is filled and the license
 * box is ticked, and posts the data as signed JSON. Requesting an SMS code and registering are
 * both asynchronous POSTs whose callbacks report back through WeakHandle messages, which drive the
 * 120-second resend countdown and the error text. After a successful registration, successDeal
 * tries an immediate login and either saves the session in preferences or opens the login screen.
 * The phone number and the countdown state are fields shared by the click handlers, the network
 * callbacks and the handler.
 */
package com.nornenix.lifecalendar.activity.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.WebViewActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.common.CommonItemTitleView;
import com.nornenix.lifecalendar.dialog.MyDialog;
import com.nornenix.lifecalendar.model.StringResp;
import com.nornenix.lifecalendar.model.SyncManager;
import com.nornenix.lifecalendar.model.SyncRecordImgs;
import com.nornenix.lifecalendar.net.vo.LoginUserReq;
import com.nornenix.lifecalendar.util.MD5Util;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;
import com.nornenix.lifecalendar.util.upgradestat.ModelButtonConstant;
import com.nornenix.riliframwork.utils.HttpUtil;
import com.nornenix.riliframwork.utils.LogUtil;
import com.nornenix.riliframwork.utils.Md5Utils;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity {
	private EditText user_name,user_pwd,user_pwd_ok,user_tel_number,user_tel_code;
	private TextView erro_show,license_agreement,tv_code_get;
	private LinearLayout main_layout;
	private Button btn_register;
	private EditText email;
	private CommonItemTitleView commit_title;
	private Context context;
	private CheckBox cb_license;
	/**
	 * Records button-click statistics, once for opening the screen and once per submit tap.
	 */
	private GroupPackStatis groupPackStatis = new GroupPackStatis();
	/**
	 * Posts results from the network callbacks back to this screen; it holds the activity only
	 * weakly, so a pending message never keeps a closed screen alive.
	 */
	private WeakHandle handle = new WeakHandle(RegisterActivity.this);
	/**
	 * Seconds left before another SMS code may be requested; reset to 120 each time a code is
	 * sent, and counted down once per second by message 3.
	 */
	private int minCount = 120;
	/**
	 * Last registration result text shown in erro_show, written only by the handler.
	 */
	private String reString = "";
	/**
	 * When true, the next countdown tick stops rescheduling and re-enables the phone field and
	 * code button early; set when the server reports the phone number already exists.
	 */
	private boolean isBroken;
	
	/**
	 * Snapshot of the validated form values taken at submit, so doRegister sends what was checked
	 * even if the fields change during the request. userTel is also written by getCode's success
	 * callback.
	 */
	private String mUsername, mPassword, mEmail_str,userTel;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_register);
		context = this;
		groupPackStatis.buttonClickStatis(ModelButtonConstant.REGISTER, this);
		initView();
		initData();
		initListener();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only a finger-down can hide the keyboard; moves and lifts pass straight through, and the
		// event is always forwarded to the normal dispatch afterwards.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				hideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时没必要隐藏
	 *
	 * @param v
	 * @param event
	 * @return
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) {
		// The test uses strict inequalities against the view's window bounds, so a tap exactly on
		// an edge counts as outside. Example: an EditText at (40,200) sized 600x120 spans x
		// 40..640 and y 200..320; a tap at (100,250) keeps the keyboard, a tap at (100,400) hides
		// it.
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击EditText的事件，忽略它。
				return false;
			} else {
				return true;
			}
		}
		// 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditText上，和用户用轨迹球选择其他的焦点
		return false;
	}

	/**
	 * 获取InputMethodManager，隐藏软键盘
	 *
	 * @param token
	 */
	private void hideSoftInput(IBinder token) {
		// A focused view that is not attached to a window yields a null token, in which case
		// nothing is done.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	private void initView() {
		commit_title = (CommonItemTitleView) findViewById(R.id.commit_title);
		btn_register = (Button) findViewById(R.id.btn_register);
		user_name = (EditText) findViewById(R.id.user_name);
		user_pwd = (EditText) findViewById(R.id.user_pwd);
		user_pwd_ok = (EditText) findViewById(R.id.user_pwd_ok);
		user_tel_number = (EditText) findViewById(R.id.user_tel_number);
		user_tel_code = (EditText) findViewById(R.id.user_tel_code);
		erro_show = (TextView) findViewById(R.id.erro_show);
		main_layout = (LinearLayout) findViewById(R.id.main_layout);
		email = (EditText) findViewById(R.id.email);
		email.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		cb_license = (CheckBox) findViewById(R.id.cb_license);
		license_agreement = (TextView) findViewById(R.id.license_agreement);
		tv_code_get = (TextView) findViewById(R.id.tv_code_get);

	}
	
	private void initData(){
		commit_title.setTitle("注册");
		commit_title.setFuncVisiable(View.GONE);
		commit_title.setLeftImage(R.drawable.back_black);
		commit_title.setTitleColor(R.color.black_alpha_0_5);
		// Both the submit button and the code button start disabled; the text watchers enable them
		// once the inputs qualify.
		setButtonEnable(false);
		setCodeViewEnable(false);
		
	}
	/**
	 * Enabled uses the skin's selected color; disabled adds 0x60000000 to it as a plain int. For
	 * an opaque color such as 0xFF2196F3 the addition wraps to 0x5F2196F3, lowering the alpha byte
	 * to give a faded look.
	 */
	private void setButtonEnable(boolean enable){
		// The background must be a GradientDrawable or the cast throws; the same drawable is
		// recolored in place on every call.
		int login_color_normal = getResources().getColor(SkinManage.getInstance().getSelectColor(this));
		int login_color_pressed = 0x60000000 + login_color_normal;
		GradientDrawable loginDrawable = (GradientDrawable) btn_register.getBackground();
		if(enable){
			loginDrawable.setColor(login_color_normal);
			btn_register.setEnabled(true);
		}else {
			loginDrawable.setColor(login_color_pressed);
			btn_register.setEnabled(false);
		}
	}
	/**
	 * Same coloring rule as setButtonEnable, applied to the get-code view.
	 */
	private void setCodeViewEnable(boolean enable){
		int login_color_normal = getResources().getColor(SkinManage.getInstance().getSelectColor(this));
		int login_color_pressed = 0x60000000 + login_color_normal;
		GradientDrawable loginDrawable = (GradientDrawable) tv_code_get.getBackground();
		if(enable){
			loginDrawable.setColor(login_color_normal);
			tv_code_get.setEnabled(true);
		}else {
			loginDrawable.setColor(login_color_pressed);
			tv_code_get.setEnabled(false);
		}
	}
	/**
	 * Greys the code view during the countdown without changing its enabled state; getCode has
	 * already disabled it before the request went out.
	 */
	private void setCodeViewSendingColot(){
		//D8D8D8
		int login_color_normal = Color.parseColor("#D8D8D8");
		GradientDrawable loginDrawable = (GradientDrawable) tv_code_get.getBackground();
		loginDrawable.setColor(login_color_normal);
	}
	private void initListener() {
		commit_title.setLayBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_register.setOnClickListener(new mOnClick());
		license_agreement.setOnClickListener(new mOnClick());
		// Ticking or unticking the license re-evaluates only the submit button; the code button is
		// re-evaluated when the phone text changes.
		cb_license.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				setButtonEnable(checkData());
			}
		});
		// Every text field re-runs checkData on each change, so the submit button tracks whether
		// all six fields are non-empty.
		user_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				setButtonEnable(checkData());
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		user_pwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				setButtonEnable(checkData());
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		user_pwd_ok.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				setButtonEnable(checkData());
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		email.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				setButtonEnable(checkData());
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		user_tel_number.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// The code button unlocks only when the license is ticked and exactly 11
				// characters are entered; the full number pattern is checked later, on click.
				if(cb_license.isChecked() && !StringUtil.isNullOrEmpty(s.toString())
						&& s.toString().length() == 11){
					setCodeViewEnable(true);
				}else {
					setCodeViewEnable(false);
				}
				setButtonEnable(checkData());

			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		user_tel_code.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				setButtonEnable(checkData());
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		tv_code_get.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A well-formed number sends the request; otherwise an empty field and a badly
				// formed one get different toasts.
				String ph = user_tel_number.getText().toString();
				if(isPhone(ph)){
					getCode(ph);
				}else if(StringUtil.isNullOrEmpty(ph)){
					ToastUtil.showToast(AppContext.getInstance(),"手机号码不能为空");
				}else {
					ToastUtil.showToast(AppContext.getInstance(),"手机号码格式错误");
				}
			}
		});
	}
	/**
	 * Only checks that the license is ticked and that each field is non-empty; lengths, password
	 * match and formats are checked when the submit button is tapped.
	 */
	private boolean checkData(){
		return cb_license.isChecked() && !StringUtil.isNullOrEmpty(user_name.getText().toString())
				&& !StringUtil.isNullOrEmpty(email.getText().toString())
				&& !StringUtil.isNullOrEmpty(user_pwd.getText().toString())
				&& !StringUtil.isNullOrEmpty(user_pwd_ok.getText().toString())
				&& !StringUtil.isNullOrEmpty(user_tel_number.getText().toString())
				&& !StringUtil.isNullOrEmpty(user_tel_code.getText().toString());


	}
	/**
	 * Accepts exactly 11 digits: a leading 1, then 3, 4, 5, 7 or 8, then nine more digits.
	 * Example: "13812345678" matches, while "12812345678" fails on its second digit.
	 */
	private boolean isPhone(String ph){
		if(!StringUtil.isNullOrEmpty(ph)){
			if(ph.length() == 11){
				Pattern phone = Pattern.compile("^1(3|4|5|7|8)\\d{9}$");
				Matcher m_phone = phone.matcher(ph);
				return m_phone.matches();
			}else {
				return false;
			}
		}else {
			return false;
		}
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
	 * Runs right after the server accepts the registration. A login result of 1 saves the name,
	 * password, uid and sid in the default preferences, flags a refresh and closes the screen; any
	 * other result, or a null response, toasts success and sends the user to LoginExtActivity to
	 * sign in manually.
	 */
	private void successDeal(String username, String password){
		SyncManager syncManager = SyncManager.Instance(AppContext.getInstance());
		LoginUserReq lur = syncManager.login(username, password);
		if(lur == null || lur.getLoginResult() != 1){
			Toast.makeText(AppContext.getInstance(), "注册成功", Toast.LENGTH_LONG).show();
			
			Intent tonext = new Intent(RegisterActivity.this, LoginExtActivity.class);
			startActivity(tonext);
			finish();
			return;
		}else if(lur.getLoginResult() == 1){//注册成功、登陆成功
			ToastUtil.showToast(AppContext.getInstance(), "注册成功，并登录成功");
			SPUtil.putString(SPUtil.DEFAULT_PREFERENCES_NAME, context, "username", username);
			SPUtil.putString(SPUtil.DEFAULT_PREFERENCES_NAME, context, "password", password);	
			SPUtil.putInt(SPUtil.DEFAULT_PREFERENCES_NAME, context, "userId", lur.getUid());
			SPUtil.putString(SPUtil.DEFAULT_PREFERENCES_NAME, context, "user_hard_sid", lur.getSid());			
			// Writes a fixed "160" entry alongside the session values; its meaning is not visible
			// here.
			SPUtil.putString(SPUtil.DEFAULT_PREFERENCES_NAME, context, "160", "160");
			
			SPUtil.putString(this, "username", username);
			SPUtil.putBoolean(this, "isRefresh", true);
			finish();
			return;
		}
		
	}
	
	//httputils
	private void userRegister(final String username, final String password, final String email, String code){
		// The union code is read once so that the request body and the verify hash use the same
		// value.
		int UnionCode = TUtil.getUnionCode(context);
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("cmd", "register");
		jsonObject.addProperty("userName", username);
		jsonObject.addProperty("password", password);
		jsonObject.addProperty("email", email);
		jsonObject.addProperty("unionCode", UnionCode);
		jsonObject.addProperty("phone", userTel);
		jsonObject.addProperty("phone",userTel);
		// The entered SMS code travels in the "sign" field.
		jsonObject.addProperty("sign",code);
		// The verify hash covers name, password, email, union code, phone and code, joined by
		// underscores after a fixed prefix; changing any field or their order changes the hash.
		jsonObject.addProperty("verify",Md5Utils.getMd5("YOUR_SIGN_PREFIX_"+username
				+"_"+password+"_"+email
				+"_"+UnionCode+"_"+userTel+"_"+code));
		HttpUtil.getDataByPostJson("http://api.calendar.example/json/calendar",jsonObject.toString(),new RequestCallBack<StringResp>() {
			@Override
			public void onSuccess(ResponseInfo<StringResp> responseInfo) {
				// The message defaults to 4 (failure) and becomes 5 only when the server reports
				// success, so a null response still reaches the handler and closes the loading
				// dialog.
				Message msg = new Message();
				msg.what = 4;
				if (responseInfo!=null && responseInfo.result!= null){
					StringResp result = responseInfo.result;
					if (result.isResult()){
						// successDeal runs before message 5 is sent, so the login attempt and any
						// screen change happen before the handler shows the success text.
						successDeal(username, password);
						msg.what = 5;
					}else {
						msg.obj = result.getMsg();
					}
				}else {
					ToastUtil.showToast(AppContext.getInstance(),"注册失败");
				}
				if (handle!= null){
					handle.sendMessage(msg);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtil.e("req error",msg);
				// Nothing reaches the handler on a transport failure, so the loading dialog is
				// closed here directly.
				try {
					MyDialog.closeMyDialog();
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
				}
				erro_show.setVisibility(View.VISIBLE);
				erro_show.setText("网络异常");
			}
		},StringResp.class);
	}
	/**
	 * Registers using the snapshot fields set by the submit click; they must be assigned before
	 * this is called.
	 */
	private void doRegister(String code){
		userRegister(mUsername,mPassword,mEmail_str,code);
	}


	public boolean isEmail( String strEmail) {
		// Example: "a.b@x-y.com" matches, since word runs may be joined by -, + or . before the @
		// and by - or . after it, with at least one dot-separated part after the domain; "a@b"
		// fails for lack of that dot.
		String strPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		return m.matches();
	}

	@Override
	public void onPause() {
		// Dismisses any loading dialog when the screen leaves the foreground.
		MyDialog.dismissStaticDialog();
		super.onPause();
	}

	// 请求发送短信验证码
	private void getCode(final String phone){
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("cmd", "getSMS");
		jsonObject.addProperty("phoneNum", phone);
		// The verify value is the MD5 of the phone's MD5 followed by a fixed salt.
		String verify = MD5Util.getMd5(MD5Util.getMd5(phone) + "YOUR_SMS_SALT_");
		jsonObject.addProperty("verify", verify);
		// The code button and phone field stay locked while the request is in flight; messages 2
		// and 22 unlock them on failure, and message 1 keeps them locked through the countdown.
		setCodeViewEnable(false);
		user_tel_number.setEnabled(false);
		HttpUtil.getDataByPostJson("http://api.calendar.example/json/calendar",jsonObject.toString(),new RequestCallBack<StringResp>() {
			@Override
			public void onSuccess(ResponseInfo<StringResp> responseInfo) {
				if (handle != null){
					if (responseInfo.result.isResult()){
						// The phone number that actually received a code is remembered; the submit
						// click later overwrites userTel with the field's current text.
						userTel = phone;
						handle.sendEmptyMessage(1);
					}else {
						Message msg = handle.obtainMessage();
						msg.what = 2;
						msg.obj = responseInfo.result.getMsg();
						handle.sendMessage(msg);
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtil.e("req error",msg);
				if (handle != null){
					handle.sendEmptyMessage(22);
				}
			}
		},StringResp.class);
	}

	private static class WeakHandle extends Handler {
		WeakReference<RegisterActivity> weakReference;

		WeakHandle(RegisterActivity fg) {
			weakReference = new WeakReference<>(fg);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The activity may already be gone by the time a delayed or network message arrives;
			// in that case the message is dropped.
			RegisterActivity activity = weakReference.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
				// Restarts the countdown at 120 and schedules the first tick one second later.
				case 1://验证码已发送，开始倒计时
					ToastUtil.showToast(AppContext.getInstance(), "验证码已发送");
					activity.minCount = 120;
					activity.setCodeViewSendingColot();
					activity.tv_code_get.setText(activity.minCount + "秒");
					sendEmptyMessageDelayed(3, 1000L);
					break;
				case 2:
					String re = (String) msg.obj;
					if (!StringUtil.isNullOrEmpty(re)) {
						ToastUtil.showToast(AppContext.getInstance(), re);
					} else {
						ToastUtil.showToast(AppContext.getInstance(), "验证码发送失败");
					}
					// A server refusal unlocks the controls at once, so another code can be
					// requested.
					activity.setCodeViewEnable(true);
					activity.user_tel_number.setEnabled(true);
					break;
				// Each tick lowers minCount by one and reschedules itself. Example: from 120,
				// after 120 ticks the label reads "0秒"; the next tick finds 0, skips the block and
				// restores "获取验证码". If isBroken is set, the tick still decrements once and then
				// falls through to the same reset.
				case 3://倒计时
					LogUtil.e("-------------" + activity.minCount);
					if (activity.minCount > 0) {
						activity.setCodeViewSendingColot();
						activity.minCount--;
						activity.tv_code_get.setText(activity.minCount + "秒");
						if (!activity.isBroken) {
							sendEmptyMessageDelayed(3, 1000L);
							break;
						}
					}
					activity.user_tel_number.setEnabled(true);
					activity.setCodeViewEnable(true);
					activity.tv_code_get.setText("获取验证码");
					break;
				case 4://注册失败
					activity.reString = (String) msg.obj;
					if (StringUtil.isNullOrEmpty(activity.reString)) {
						activity.reString = "注册失败！";
					} else if (activity.reString.contains("手机号已存在")) {
						// While a countdown is running it is only flagged to end early, since
						// resetting the label here would be overwritten by the pending tick; with
						// no countdown left, the controls are restored at once.
						if (activity.minCount != 0) {
							activity.isBroken = true;
						} else {
							activity.user_tel_number.setEnabled(true);
							activity.setCodeViewEnable(true);
							activity.tv_code_get.setText("获取验证码");
						}
					}
					// The message, or the default text, is shown; the loading dialog is then
					// closed.
					activity.erro_show.setText(activity.reString);
					try {
						MyDialog.closeMyDialog();
					} catch (Exception e) {
						e.printStackTrace();
						LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
					}
					break;
				case 5://注册成功
					activity.reString = "注册成功！";
					activity.erro_show.setText(activity.reString);
					// After registration succeeds, SyncRecordImgs is asked to run its submit
					// check.
					SyncRecordImgs.Instance(AppContext.getInstance()).checkSubmit();
					try {
						MyDialog.closeMyDialog();
					} catch (Exception e) {
						e.printStackTrace();
						LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
					}
					break;
				// A failed code request leaves the countdown untouched and unlocks the controls
				// for a retry.
				case 22://获取验证码网络错误
					activity.user_tel_number.setEnabled(true);
					activity.setCodeViewEnable(true);
					ToastUtil.showToast(AppContext.getInstance(), "网络错误");
					break;
				default:
					break;
			}
		}
	}

	/**
	 * One class serves both the submit button and the license link, told apart by view id; a
	 * separate instance is attached to each view.
	 */
	private class mOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The network state is read once per click and checked before any field is read.
			int netType = TUtil.getNetType(RegisterActivity.this);
			switch (v.getId()) {
				case R.id.btn_register:
					groupPackStatis.buttonClickStatis(ModelButtonConstant.REGISTER_COMMIT, RegisterActivity.this);
					if (netType == TUtil.NETWORK_NONE) {
						erro_show.setVisibility(View.VISIBLE);
						erro_show.setText("网络异常");
					} else {
						String username = user_name.getText().toString();
						String password = user_pwd.getText().toString();
						String password_ok = user_pwd_ok.getText().toString();
						String email_str = email.getText().toString();
						String tel_code = user_tel_code.getText().toString();
						// The phone field's current text replaces any number stored by a
						// successful code request.
						userTel = user_tel_number.getText().toString();
						// Checks run in this order and only the first failure is shown: empty
						// fields, password mismatch, name and password lengths of 6–16 characters
						// inclusive, email format, then code and phone.
						if (username == null || "".equals(username)) {
							erro_show.setVisibility(View.VISIBLE);
							erro_show.setText("用户名不能为空");
						} else if (password == null || "".equals(password)) {
							erro_show.setVisibility(View.VISIBLE);
							erro_show.setText("密码不能为空");
						} else if (password_ok == null || "".equals(password_ok)) {
							erro_show.setVisibility(View.VISIBLE);
							erro_show.setText("确认密码不能为空");
						} else if (email_str == null || "".equals(email_str)) {
							erro_show.setVisibility(View.VISIBLE);
							erro_show.setText("邮箱不能为空");
						} else if (password_ok.equals(password) == false) {
							erro_show.setVisibility(View.VISIBLE);
							erro_show.setText("密码和确认密码不一致");
						} else if (username.length() < 6 || username.length() > 16) {
							erro_show.setVisibility(View.VISIBLE);
							erro_show.setText("昵称为6-16个字符哦~");
						} else if (password.length() < 6 || password.length() > 16) {
							erro_show.setVisibility(View.VISIBLE);
							erro_show.setText("密码6-16个字符哦~");
						} else if (!isEmail(email_str)) {
							erro_show.setVisibility(View.VISIBLE);
							erro_show.setText("这个邮箱格式不正确哦~");
						}else if(StringUtil.isNullOrEmpty(tel_code)){
							erro_show.setVisibility(View.VISIBLE);
							erro_show.setText("验证码不能为空哦~");
						}else if(StringUtil.isNullOrEmpty(userTel)){
							erro_show.setVisibility(View.VISIBLE);
							erro_show.setText("手机号码不能为空哦~");
						}else if(!isPhone(userTel)){
							erro_show.setVisibility(View.VISIBLE);
							erro_show.setText("手机号码格式不正确哦~");
						}else {
							// All checks passed: the old error text is cleared and the loading
							// dialog opens before the request, so the handler or onFailure can
							// close it.
							erro_show.setText("");
							try {
								MyDialog.LoadingDialog("正在提交注册信息...",RegisterActivity.this);
							} catch (Exception e) {
								e.printStackTrace();
								LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
							}
							mUsername = username;
							mPassword =password;
							mEmail_str = email_str;
							doRegister(tel_code);

						}
					}
					break;
				case R.id.license_agreement:
					if (netType == TUtil.NETWORK_NONE){
						ToastUtil.showToast(RegisterActivity.this,"无网络下无法打开改协议链接地址",Toast.LENGTH_SHORT);
					}else {
						Intent intent = new Intent(RegisterActivity.this, WebViewActivity.class);
						intent.putExtra("title", "许可协议");
						intent.putExtra("url", "http://www.calendar.example/license.html");
						// Opens the license page in WebViewActivity with a title and isAuto set to
						// false; with no network a toast is shown instead.
						intent.putExtra("isAuto",false);
						startActivity(intent);
					}

					break;
			}
		}
	}
}
