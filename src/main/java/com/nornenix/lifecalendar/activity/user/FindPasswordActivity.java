/*
 * Lets a user ask for a password reset by entering a user name and an email address. Two text
 * watchers keep the submit button enabled only while both fields hold text. On click, the email is
 * checked against a regex, the name is checked for emptiness and the network is checked before
 * ServerDataManager.findPassword is called. The network callback packs an "error" flag and a "msg"
 * into a Bundle and posts it to mhandler, which shows a toast for error "1" and otherwise opens a
 * dialog whose answer comes back through onShowDialogPrompt with number 2.
 */
package com.nornenix.lifecalendar.activity.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.common.CommonItemTitleView;
import com.nornenix.lifecalendar.dialog.MyDialog;
import com.nornenix.lifecalendar.inter.UIListener;
import com.nornenix.lifecalendar.util.MD5Util;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.riliframwork.logic.ServerDataManager;
import com.nornenix.riliframwork.utils.LogUtil;
import com.nornenix.riliframwork.utils.NetUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码
 */
public class FindPasswordActivity extends BaseActivity implements UIListener.OnShowDialogPromptListener{	
	private EditText mEmailET,mUsername;//邮件，用户名
	private Button mSubmitButon;
	/**
	 * Fixed to this activity when it is constructed; used for every toast and for the network
	 * check.
	 */
	private Context mContext = FindPasswordActivity.this;
	/**
	 * The activity passes itself as listener to this dialog, so the user's choice returns through
	 * onShowDialogPrompt.
	 */
	private MyDialog mDialogPrompt = new MyDialog();  
	private CommonItemTitleView common_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password);
		initView();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending messages are dropped and the field is nulled, so a response that arrives after
		// the screen closes finds mhandler null and posts nothing.
		mhandler.removeCallbacksAndMessages(null);
		mhandler=null;
	}
	private void initView() {
		common_title = (CommonItemTitleView)findViewById(R.id.common_title);
		mEmailET = (EditText)findViewById(R.id.activity_find_password_email);
		mUsername = (EditText)findViewById(R.id.activity_find_password_username);
		// Each watcher also reads the other field, so any edit re-evaluates both. For example,
		// clearing the email while a name is typed disables the button.
		mEmailET.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(!StringUtil.isNullOrEmpty(s.toString()) && !StringUtil.isNullOrEmpty(mUsername.getText().toString())){
					setButtonEnable(true);
				}else{
					setButtonEnable(false);
				}
			}
			
		});
		mUsername.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(!StringUtil.isNullOrEmpty(s.toString()) && !StringUtil.isNullOrEmpty(mEmailET.getText().toString())){
					setButtonEnable(true);
				}else{
					setButtonEnable(false);
				}
			}
			
		});
		mSubmitButon = (Button)findViewById(R.id.activity_find_password_submit);
		common_title.setTitle("找回密码");
		
		common_title.setBackground(R.color.white);
		common_title.setFuncVisiable(View.GONE);
		common_title.setLeftImage(R.drawable.back_black);
		common_title.setTitleColor(R.color.black_alpha_0_5);
		common_title.setLayBackListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				FindPasswordActivity.this.finish();
			}
		});
		mSubmitButon.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Email is validated before name, and each check shows its own toast and stops the
				// chain, so only the first problem found is reported.
				final String email = mEmailET.getEditableText().toString();
				final String username = mUsername.getEditableText().toString();
				boolean checkEmail = checkEmail(email);
				if(checkEmail){
					boolean checkName = checkName(username);
					if(checkName){
						boolean checkNet = NetUtils.isNetWorkEnable(mContext);
						if(!checkNet){
							ToastUtil.showToast(mContext, "网络异常");
						}else{
							// The request code is derived from the user name, the email and the
							// fixed "findpassword_mobile" string, and is sent along with both
							// values.
							String code = MD5Util.getCode(username, email, "findpassword_mobile");
							ServerDataManager.findPassword(username, email, code, new RequestCallBack<String>() {

								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									String result = responseInfo.result;
									Message message = new Message();
									Bundle bundle = new Bundle();
									try {
										// An empty response body is treated like a server error
										// "1" with the generic failure text.
										if(!StringUtil.isEmpty(result)){
											JSONObject object = new JSONObject(result);
											// getString throws JSONException when "error" or "msg"
											// is absent, which lands in the catch and substitutes
											// the failure message.
											String error = object.getString("error");
											String msg = object.getString("msg");
											bundle.putString("error", error);
											bundle.putString("msg", msg);
										}else{
											bundle.putString("error", "1");
											bundle.putString("msg", "找回密码失败");
										}
									} catch (JSONException e) {
										e.printStackTrace();
										LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
										
										bundle.putString("error", "1");
										bundle.putString("msg", "找回密码失败");
									}
									message.setData(bundle);
									// mhandler is nulled in onDestroy, so this check lets a late
									// callback finish without posting.
									if(mhandler != null){
										 mhandler.sendMessage(message);
									}
								}
								
								@Override
								public void onFailure(HttpException error, String msg) {
									Message message = new Message();
									Bundle bundle = new Bundle();
									bundle.putString("error", "1");
									bundle.putString("msg", "网络异常");
									message.setData(bundle);
									if(mhandler != null){
										 mhandler.sendMessage(message);
									 }
								}
							});
						}
					}
				}
			}
			
		});
	}
	private void setButtonEnable(boolean flag){
		// The disabled colour adds 0x60000000 to the ARGB int, which changes only the alpha byte.
		// For example, 0xFF3399CC overflows to 0x5F3399CC (alpha 0xFF becomes 0x5F), while alpha
		// 0x80 would become 0xE0.
		int login_color_normal = getResources().getColor(SkinManage.getInstance().getSelectColor(this));
		int login_color_pressed = login_color_normal + 0x60000000;
		// The button's layout background must be a GradientDrawable, or this cast throws
		// ClassCastException.
		GradientDrawable loginDrawable = (GradientDrawable)mSubmitButon.getBackground();
		if(flag){
			loginDrawable.setColor(login_color_normal);
			mSubmitButon.setEnabled(true);
		}else{
			loginDrawable.setColor(login_color_pressed);
			mSubmitButon.setEnabled(false);
		}
	}
	/**
	 * Returns false after a toast for empty or badly formed input; true only when isEmail matches.
	 */
	private boolean checkEmail(String email) {
		if(StringUtil.isEmpty(email)){
			ToastUtil.showToast(mContext, "邮箱不能为空");
			return false;
		}else if(!isEmail(email)){
			ToastUtil.showToast(mContext, "邮箱格式错误");
			return false;
		}else{
			return true;
		}
	}
		
		/**
		 * Rejects only an empty name; no format rule is applied.
		 */
		private boolean checkName(String username) {
			if(StringUtil.isEmpty(username)){
				ToastUtil.showToast(mContext, "用户名不能为空");
				return false;
			}
			return true;
		}
		
		public boolean isEmail(String strEmail) { 
		     String strPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";  
		     Pattern p = Pattern.compile(strPattern);  
		     Matcher m = p.matcher(strEmail);  
		     return m.matches();
		}

		/**
		 * Created while the activity is constructed on the main thread, so toasts and the dialog
		 * run there. Any error value other than "1", including null, is treated as success.
		 */
		Handler mhandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String err = msg.getData().getString("error");
				String ms = msg.getData().getString("msg");
				String er = "1";
				if (er.equals(err)) {
					ToastUtil.showToast(mContext, ms);
				} else {
					String dialogRemindContent = "密码邮件已发送到您的邮箱!您要现在登录么？";
					String dialogRemindTitle = "温馨提示";
					String dialogCancel = "不，稍后登录";
					String dialogConfirm = "是，马上登录";
					// The array order is content, title, confirm, cancel. The 2 tags this prompt
					// so that onShowDialogPrompt can recognise it.
					mDialogPrompt.isSaveDialogPrompt(FindPasswordActivity.this,
							FindPasswordActivity.this , new String[] {
									dialogRemindContent, dialogRemindTitle, dialogConfirm, dialogCancel }, 2);
				}
			}
		};
		@Override
		public void onShowDialogPrompt(int number, boolean isExit) {
			switch (number){
			case 2:
				if(isExit){	
					Intent it = new Intent(FindPasswordActivity.this,LoginExtActivity.class);
					startActivity(it);
					
					finish();

				}else{	
					finish();
				}
				break;

			default:
				break;
			}
		
	}

		
		
}
