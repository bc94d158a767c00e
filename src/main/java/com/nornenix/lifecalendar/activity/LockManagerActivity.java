/*
 * Shows whether the record lock is on and sends the user to LockSettingActivity to turn it on, off
 * or change it. The state is read again in onResume, so the switch, the state text and the modify
 * row are updated after coming back from the setting screen.
 */
package com.nornenix.lifecalendar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.recordthing.LockSettingActivity;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;

/**
 * 密码锁管理：开启（设置手势密码）、关闭（清除手势密码）、修改手势密码，
 * 都交给 LockSettingActivity 完成
 */
public class LockManagerActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mIvSwitch;
	private View mRlModify;
	private TextView mTvState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_manager);
		mIvSwitch = (ImageView) findViewById(R.id.iv_lock_switch);
		mRlModify = findViewById(R.id.rl_lock_modify);
		mTvState = (TextView) findViewById(R.id.tv_lock_state);
		findViewById(R.id.ll_lock_back).setOnClickListener(this);
		findViewById(R.id.rl_lock_switch).setOnClickListener(this);
		mRlModify.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This is read again on every return because LockSettingActivity may have set or cleared
		// the password in the meantime. The modify row is hidden while no password exists.
		boolean locked = hasPassword();
		mIvSwitch.setSelected(locked);
		mTvState.setText(locked ? "已开启" : "未开启");
		mRlModify.setVisibility(locked ? View.VISIBLE : View.GONE);
	}

	private boolean hasPassword() {
		// The lock counts as on when the password stored for the saved username is non-empty. The
		// username is read from the default preferences.
		String userName = SPUtil.getString(SPUtil.DEFAULT_PREFERENCES_NAME, this, "username", "");
		return !StringUtil.isEmpty(SPUtil.getRecordPassword(this, userName));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_lock_back:
			finish();
			break;
		case R.id.rl_lock_switch:
			// The same switch row opens state 1 when a password exists and state 0 when it does
			// not.
			startLockSetting(hasPassword() ? 1 : 0);
			break;
		case R.id.rl_lock_modify:
			startLockSetting(2);
			break;
		default:
			break;
		}
	}

	private void startLockSetting(int state) {
		Intent intent = new Intent(this, LockSettingActivity.class);
		intent.putExtra("state", state);
		startActivity(intent);
	}
}
