/*
 * Gesture-password screen that sets, clears, changes or checks a per-user pattern stored through
 * SPUtil. The mode comes from the fragment arguments in initValue, and every completed pattern
 * from LocusPassWordView is routed by that mode to one of the do*Password methods. All checking
 * modes except setting go through checkCanTry first, which shares the static wrong-attempt counter
 * and the persisted "passwordLockTime" value with the success and reset paths. The forget-password
 * button starts an identity check, either a dialog or a third-party login manager, and a
 * successful check wipes the stored pattern and drops back to setting mode.
 */
package com.nornenix.lifecalendar.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.MainActivity;
import com.nornenix.lifecalendar.activity.recordthing.AnniversaryShowActivity;
import com.nornenix.lifecalendar.activity.recordthing.NoteShowActivity;
import com.nornenix.lifecalendar.activity.recordthing.ScheduleShowActivity;
import com.nornenix.lifecalendar.activity.remind.RemindShowActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.activity.user.LoginExtActivity;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.dialog.MyDialog;
import com.nornenix.lifecalendar.inter.UIListener;
import com.nornenix.lifecalendar.model.VerifyQQManager;
import com.nornenix.lifecalendar.model.VerifyWXManager;
import com.nornenix.lifecalendar.model.VerifyWeiBoManager;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.UmengUtil;
import com.nornenix.lifecalendar.view.locuspassword.LocusPassWordView;
import com.nornenix.riliframwork.utils.LogUtil;

public class LockFragment extends BaseFragment implements View.OnClickListener, UIListener.OnShowDialogPromptListener{
	private final String TAG = "LoginActivity";
	
	private LocusPassWordView lpwv;
	
	private Context mContext;
	
	private String user_name;
	/**
	 * Holds the stored pattern while a check is pending; doModifyPassword sets it to null once the
	 * old pattern matches, which switches that method to its new-pattern phase.
	 */
	private String oldPassword = null;
	/**
	 * First entry of a new pattern, kept until the confirming second entry arrives.
	 */
	private String newPassword = null;
	
	// 0 设置密码, 1 清除密码, 2 修改密码, 3 验证密码
	private int state = 0;
	
	//限制输入密码次数的判断
	private static int checkNums = 0;//表示输入的错误密码次数，只要输入密码成功则置为0
	private int maxCheckNum = 4;//规定的最大错误次数
	
	private RelativeLayout mRlBackGroud;
	
	/**
	 * Record to open after a successful set or check; 0 means no record, so the host activity is
	 * finished or given a result instead.
	 */
	private int id = 0;
	
	private Toast toast;
	
	private MyDialog mDialogPrompt = new MyDialog();
	
	private TextView tv_user_name;
	private Button bt_forget_password;
	
	private View view;
	
	private MyDialog verifyDialogPrompt = new MyDialog();//点击手势验证按钮,bt_forget_password的提示
	
	/**
	 * Reuses one Toast, so a new message replaces the text of the one on screen instead of queuing
	 * behind it.
	 */
	private void showToast(int resId)
	{
		if(toast == null)
			toast = Toast.makeText(mContext, resId, Toast.LENGTH_SHORT);
		else
			toast.setText(resId);
		toast.show();
	}
	
	private void showToast(String str)
	{
		if(toast == null)
			toast = Toast.makeText(mContext, str, Toast.LENGTH_SHORT);
		else
			toast.setText(str);
		toast.show();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView must run before initValue, because initValue writes into the views it finds.
		view = inflater.inflate(R.layout.open_lock_activity, null, false);
		mContext = getActivity();
		initView();
		initValue();
		return view;
	}

	public void initValue()
	{
		// getArguments() must be non-null with "id", "state" and "userName" supplied by the
		// caller.
		id = getArguments().getInt("id");
		state = getArguments().getInt("state");
		user_name = getArguments().getString("userName");
		
		// Entering set mode starts the shared wrong-attempt counter from zero.
		if(state == 0)
			checkNums = 0;
		
		if(state == 2)
			tv_user_name.setText("请输入您的旧密码");
		else
			tv_user_name.setText("请输入您的密码");
		if(state == 0)
			bt_forget_password.setVisibility(View.INVISIBLE);
		else
			bt_forget_password.setVisibility(View.VISIBLE);
		// Loaded here for the clear and modify modes; doCheckPassword reloads its own copy on
		// every attempt.
		oldPassword = SPUtil.getRecordPassword(mContext, user_name);
	}
	
	/**
	 * 根据状态及oldPassword刷新界面提示
	 */
	private void updateView() {
		// In modify mode a null oldPassword means the old pattern was already verified or cleared,
		// so the prompt asks for the new one.
		if(state == 2)
			if (oldPassword == null) {
				tv_user_name.setText("请输入您的新密码");
				bt_forget_password.setVisibility(View.INVISIBLE);
			} else {
				tv_user_name
						.setText("请输入您的旧密码");
			}
		else
				tv_user_name.setText("请输入您的密码");
	}
	private void initView() {
		tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
		
		mRlBackGroud = (RelativeLayout) view.findViewById(R.id.rl_lock_bg);
		
		bt_forget_password = (Button) view.findViewById(R.id.bt_forget_password);
		UmengUtil.setViewOnClick(mContext, bt_forget_password, this);
		
		lpwv = (LocusPassWordView) view.findViewById(R.id.mLocusPassWordView);
		lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
			@Override
			public void onComplete(String mPassword) {
				// 错误次数过多或处于锁定期时不允许继续尝试
				boolean canTry = true;
				// Set mode is never rate-limited; every other mode must pass checkCanTry before
				// its handler runs.
				if(state != 0)
				{
					canTry = checkCanTry();
					if(!canTry)
						return;
				}

				switch (state) {
				case 0:
					doSetPassword(mPassword);
					break;
				case 1:
					doCleanPassword(mPassword);
					break;
				case 2:
					doModifyPassword(mPassword);
					break;
				case 3:
					doCheckPassword(mPassword);
					break;
				default:
					break;
				}

			}
		});

	}

	@Override
	public void onClick(View v) {
		int tag = v.getId();
		LogUtil.d(TAG, "onClick().tag = " + tag);
		// Stored login credentials are passed into the dialog as its default values.
		final String userName = SPUtil.getString(mContext, "username");
		final String passWord = SPUtil.getString(mContext, "password");
		
		if(R.id.bt_forget_password == tag)
		{
			// Login method defaults to "160" when nothing is stored; any value other than the four
			// handled ones makes the button do nothing.
			String loginway = SPUtil.getString(mContext, "160", "160");
			if (loginway.equals("160")) {
				// Request number 11 comes back through onShowDialogPrompt, whose case 11 clears
				// the pattern.
				verifyDialogPrompt.isVerifyDialogPrompt(mContext, this,
						new String[] { "验证用户密码", userName, passWord, "取消", "验证" },
						10 + 1);
			} else if (loginway.equals("QQ")) {
				VerifyQQManager.getInstance(mContext, id).verifyQQ();
			} else if (loginway.equals("WX")) {
				VerifyWXManager.getInstance(mContext, id).verifyWX();
			} else if (loginway.equals("WB")) {
				VerifyWeiBoManager.getInstance(mContext, id).verifyWeiBo();
			}
		}
	}
	@Override
	public void onResume() {
		// Set on every resume so a skin change made elsewhere shows when the screen returns.
		mRlBackGroud.setBackgroundResource(SkinManage.getInstance()
				.getSelectColor(mContext));
		super.onResume();
	}
	/**
	 * 对话框弹出,密码验证
	 */
	@Override
	public void onShowDialogPrompt(int number, boolean isOk) {
		switch (number) {
		// Confirmation leads to LoginExtActivity; the clear happens only if it returns result 102
		// to request 101 in onActivityResult.
		case 0 + 1:
			if (isOk) {
				// 清空记事密码
				
				Intent intent = new Intent(mContext, LoginExtActivity.class);
				intent.putExtra("ifGoToHomePage", false);
				intent.putExtra("ifChangeLockPass", true);
				startActivityForResult(intent, 100 + 1);
			}
			break;
		case 10 + 1:// 密码验证
			// Clearing also lifts any lockout and resets the counter, so the user can set a new
			// pattern at once in mode 0.
			if (isOk) {
				// 清空记事密码
				lpwv.resetPassWord(user_name, null);
				lpwv.reset();
				SPUtil.putRecordPassword(mContext, user_name, null);
				showToast("密码已经清空，你可以重新设置密码");
				state = 0;
				oldPassword = null;
				updateView();
				
				SPUtil.putLong(mContext, "passwordLockTime", 0);
				checkNums = 0;
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 100 + 1:
			// Same clear-and-unlock sequence as dialog case 11.
			if (100 + 2 == resultCode) {
				// 清空记事密码
				lpwv.resetPassWord(user_name, null);
				lpwv.reset();
				SPUtil.putRecordPassword(mContext, user_name, null);
				showToast("密码已经清空，你可以重新设置密码");

				state = 0;
				oldPassword = null;
				updateView();

				// 解锁密码
				SPUtil.putLong(mContext, "passwordLockTime",0);
				checkNums = 0;
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 检测密码输入是否正确
	 */
	private void doCheckPassword(String inputPassword)
	{
		// Reads the stored pattern again so a change made elsewhere since creation is honoured.
		oldPassword = SPUtil.getRecordPassword(mContext, user_name);
		if (oldPassword != null && oldPassword.equals(inputPassword)) {
			showToast("密码正确");
			checkNums = 0;
			lpwv.reset();
			if (id != 0) {
				Intent intent;
				SQLiteRecordThing sqlRT = new SQLiteRecordThing(mContext);
				RecordThing recordThing = sqlRT
						.getRecordThingById(" and id=" + id);
				if (recordThing != null) {
					// Record types 3 and 4 open the anniversary view, 5 and 6 the schedule view, 7
					// the reminder view; any other type, or a missing record, opens the note view.
					switch (recordThing.getRecordType()) {
					case 3:
					case 4:
						intent = new Intent(mContext,
								AnniversaryShowActivity.class);
						break;
					case 5:
					case 6:
						intent = new Intent(mContext,
								ScheduleShowActivity.class);
						break;
					case 7:
						intent = new Intent(mContext, RemindShowActivity.class);
						break;
					default:
						intent = new Intent(mContext, NoteShowActivity.class);
						break;
					}
				} else {
					intent = new Intent(mContext, NoteShowActivity.class);
				}
				intent.putExtra("id", id);
				startActivity(intent);
				getActivity().finish();
			}

			// Only when hosted by MainActivity does a match switch to fragment 1 and broadcast the
			// password-state change; this check runs even after the id branch above has finished
			// the activity.
			if (mContext instanceof MainActivity) {
				((MainActivity) mContext).skipToFragment(1);
				Intent intent = new Intent();
				intent.setAction("android.action.record.passwordstate.change");
				mContext.sendBroadcast(intent);
			}

		} else {
			// A miss counts toward the limit that checkCanTry enforces on the next attempt.
			checkNums++;
			lpwv.reset();
			showToast(R.string.password_error_reset);
		}
	}
	
	private void doCleanPassword(String inputPassword)
	{
		// Compares against the value loaded in initValue, not a fresh read.
		if (oldPassword != null && oldPassword.equals(inputPassword)) {
			SPUtil.putRecordPassword(mContext, user_name, null);
			showToast("关闭手势成功");
			lpwv.reset();
			Intent bIntent = new Intent();
			bIntent.setAction("android.action.record.passwordstate.change");
			mContext.sendBroadcast(bIntent);
			Intent intent = new Intent();
			intent.putExtra("success", true);
			// Reports success through the "success" extra under RESULT_CANCELED.
			getActivity().setResult(Activity.RESULT_CANCELED, intent);
			getActivity().finish();
		} else {
			checkNums++;
			lpwv.reset();
			showToast(R.string.password_error_reset);
		}
	}
	
	
	private void doSetPassword(String inputPassword)
	{
		// Two-step entry: an empty newPassword means this is the first drawing, otherwise this is
		// the confirmation.
		if (StringUtil.isEmpty(newPassword)) {
			if (StringUtil.isEmpty(inputPassword)) {
				newPassword = null;
				tv_user_name.setText("请输入您的新密码");
				lpwv.reset();
				showToast(R.string.password_error_reset);
			} else {
				newPassword = inputPassword;
				lpwv.reset();
				tv_user_name.setText("请再次输入确认您的密码");
			}

		} else {
			// On a match, the pattern is saved and then the lockout is cleared, mirroring the
			// forget-password path.
			if (newPassword.equals(inputPassword) && !StringUtil.isEmpty(inputPassword)) {
				SPUtil.putRecordPassword(mContext, user_name, newPassword);

				// 密码设置成功后对手势密码锁定时间及错误计数进行置零
				SPUtil.putLong(mContext, "passwordLockTime", 0);
				checkNums = 0;

				showToast("密码设置成功");
				lpwv.reset();

				Intent bIntent = new Intent();
				bIntent.setAction("android.action.record.passwordstate.change");
				mContext.sendBroadcast(bIntent);

				if (id != 0) {
					Intent intent;
					SQLiteRecordThing sqlRT = new SQLiteRecordThing(mContext);
					RecordThing recordThing = sqlRT
							.getRecordThingById(" and id=" + id);
					if (recordThing != null) {
						switch (recordThing.getRecordType()) {
						case 3:
						case 4:
							intent = new Intent(mContext,
									AnniversaryShowActivity.class);
							break;
						case 5:
						case 6:
							intent = new Intent(mContext,
									ScheduleShowActivity.class);
							break;
						case 7:
							intent = new Intent(mContext,
									RemindShowActivity.class);
							break;
						default:
							intent = new Intent(mContext,
									NoteShowActivity.class);
							break;
						}
					} else {
						intent = new Intent(mContext, NoteShowActivity.class);
					}
					intent.putExtra("id", id);
					startActivity(intent);
					getActivity().finish();
				} else {
					Intent intent = new Intent();
					intent.putExtra("success", true);
					// With no record to open, the caller receives result code 308 plus the
					// "success" extra.
					getActivity().setResult(308, intent);
					getActivity().finish();
				}
			} else {
				// A mismatched confirmation discards the first entry, so the user must draw both
				// again.
				newPassword = null;
				tv_user_name.setText("请输入您的新密码");
				lpwv.reset();
				showToast(R.string.password_error_reset);
			}
		}
	}
	
	private void doModifyPassword(String inputPassword)
	{
		// Phase one verifies the old pattern; a match nulls oldPassword so later drawings take the
		// else branch.
		if (!StringUtil.isEmpty(oldPassword)) {
			if (oldPassword != null && oldPassword.equals(inputPassword)) {
				oldPassword = null;
				checkNums = 0;
				tv_user_name.setText("请输入您的新密码");
				bt_forget_password.setVisibility(View.INVISIBLE);
			} else {
				showToast("旧密码错误，请重新输入");
				checkNums++;
			}
			lpwv.reset();
		} else {
			// Unlike doSetPassword, a wrong confirmation keeps newPassword, so only the
			// confirmation must be redrawn; this path does not touch the lockout time or counter.
			if (StringUtil.isEmpty(newPassword)) {
				newPassword = inputPassword;
				tv_user_name.setText("请再次输入确认您的新密码");
				lpwv.reset();
			} else if (newPassword.equals(inputPassword)) {
				SPUtil.putRecordPassword(mContext, user_name, newPassword);
				showToast("密码重置成功");
				lpwv.reset();
				getActivity().finish();
			} else {
				lpwv.reset();
				showToast(R.string.password_error_reset);
			}
		}
	}
	
	/**
	 * Returns false while locked or once the counter reaches maxCheckNum (4), showing the reason.
	 * Example: four misses bring checkNums to 4, so the next attempt stores the current time and
	 * is refused. For 900000 ms (15 minutes) after that, attempts are refused and the counter is
	 * zeroed. At 5.5 minutes in, 330000 / 60000 gives 5, so the toast shows 15 - 5 = 10 minutes
	 * left.
	 */
	private boolean checkCanTry()
	{
		long passwordLockTime = SPUtil.getLong(mContext, "passwordLockTime");
		
		boolean canTry = true;
		
		// 锁定15分钟
		if (System.currentTimeMillis() - passwordLockTime < 900000L) {
			showToast("亲，密码被锁定，请" + (15L - (System.currentTimeMillis() - passwordLockTime) / 60000L) + "分钟后再试");
			checkNums = 0;
			lpwv.reset();
			canTry = false;
		} else if (checkNums >= maxCheckNum) {
			showToast("亲，连续输入5次错误密码，请15分钟后再试");
			// The lock time is written only when the count is exactly 4; counts above it are
			// refused without moving the stored time.
			if (checkNums == maxCheckNum) {
				SPUtil.putLong(mContext, "passwordLockTime", System.currentTimeMillis());
			}
			lpwv.reset();
			canTry = false;
		}
		
		return canTry;
	}
}
