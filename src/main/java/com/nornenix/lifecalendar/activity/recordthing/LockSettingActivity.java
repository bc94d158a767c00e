/*
 * Hosts LockFragment for a lock action on one record. On first creation it builds the fragment's
 * arguments from the intent's record id and state plus the stored user name, then adds the
 * fragment to the content frame.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseFragmentActivity;
import com.nornenix.lifecalendar.fragment.LockFragment;
import com.nornenix.lifecalendar.util.SPUtil;

/**
 * 记事密码锁界面：承载 LockFragment。
 * extra "state"：0 设置密码，1 清除密码，2 修改密码，3 验证密码（默认 0）；
 * 记录 id 由 action 带来（通知栏的 intent 另带 extra "id"），验证通过后打开该记录。
 */
public class LockSettingActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_setting);
		// This runs only on first creation, because after recreation the fragment manager restores
		// the existing fragment and adding again would stack a second one.
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			Bundle args = new Bundle();
			args.putInt("id", getRecordId(intent));
			args.putInt("state", intent.getIntExtra("state", 0));
			args.putString("userName", SPUtil.getString(SPUtil.DEFAULT_PREFERENCES_NAME, this, "username", ""));
			LockFragment fragment = new LockFragment();
			fragment.setArguments(args);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.fl_lock_content, fragment);
			transaction.commit();
		}
	}

	/** action 为记录 id 的数字串；不是数字时取 extra "id"，都没有时为 0 */
	private int getRecordId(Intent intent) {
		// Example: the action " 15 " trims and parses to 15, while a non-numeric action throws and
		// falls back to the "id" extra, which defaults to 0.
		String action = intent.getAction();
		if (action != null) {
			try {
				return Integer.parseInt(action.trim());
			} catch (NumberFormatException e) {
				// 不是记录 id
			}
		}
		return intent.getIntExtra("id", 0);
	}
}
