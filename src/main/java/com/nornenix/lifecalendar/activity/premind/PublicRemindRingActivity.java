/*
 * Full-screen ring alert for a public reminder: it reads the reminder from the serializable extra
 * "remind", shows it in a dialog and closes once that dialog is dismissed. Closing stops the
 * ringtone in two ways: it broadcasts the "stopCustomRingTone" action and also stops the shared
 * ringtone player directly. A missing extra closes the screen at once.
 */
package com.nornenix.lifecalendar.activity.premind;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.dialog.PublicRemindRingDialog;
import com.nornenix.lifecalendar.model.PublicRemindBean;
import com.nornenix.lifecalendar.util.RingToneUtil;

/**
 * 公众提醒铃声提醒页面
 */
public class PublicRemindRingActivity extends BaseActivity {
	PublicRemindBean pRemind;
	PublicRemindRingDialog dialog = new PublicRemindRingDialog(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_public_remind_ring);

		pRemind = (PublicRemindBean) getIntent().getSerializableExtra("remind");
		if (pRemind == null) {
			closeAct();
		} else {
			dialog.show(pRemind);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					closeAct();
				}
			});
		}
	}

	private void closeAct() {
		//停止铃声
		Intent intent = new Intent();
		intent.setAction("stopCustomRingTone");
		sendBroadcast(intent);
		RingToneUtil.getInstance(getApplicationContext()).stopCustomRingTonePlayer();

		finish();
	}

	@Override
	protected void onDestroy() {
		if (dialog != null) {
			// Detaching the listener stops a dismissal during teardown from calling closeAct and
			// finish again.
			dialog.setOnDismissListener(null);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			//停止公众提醒铃声
			Intent intent = new Intent();
			intent.setAction("stopCustomRingTone");
			sendBroadcast(intent);
		}
		// Back only broadcasts the stop action here; the default key handling still runs
		// afterwards.
		return super.onKeyDown(keyCode, event);
	}
}
