/*
 * Reminder alarm screen. It loads the record whose local id arrives as the "id" extra, shows the
 * first line of its title with the current clock time, and stops the ring before closing on the
 * button or the back key. A receiver registered for the page's lifetime finishes it when the close
 * broadcast arrives.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.util.RingToneUtil;
import com.nornenix.riliframwork.utils.MathUtils;

import java.util.Calendar;

/**
 * 记事提醒响铃页面：显示到点记事（extra "id" 为记事的本地 id）的标题和时间，
 * 点“知道了”或返回停止铃声并关闭；收到 NOTE_REMIND_CLOSE 广播时关闭
 */
public class NoteRemindActivity extends BaseActivity {
	public static final String ACTION_CLOSE = "com.nornenix.lifecalendar.ACTION.NOTE_REMIND_CLOSE";

	private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These flags let the page appear over the lock screen and wake the display when it opens.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		setContentView(R.layout.activity_note_remind);
		int id = getIntent().getIntExtra("id", 0);
		// A null result closes the page before anything is shown or registered.
		RecordThing recordThing = new SQLiteRecordThing(this).getRecordThingById(" and id = " + id);
		if (recordThing == null) {
			finish();
			return;
		}
		String title = recordThing.getRecoarTitle();
		// Only the first line of the title is shown, so "Meeting\nRoom 3" shows "Meeting".
		if (title != null && title.indexOf("\n") != -1) {
			title = title.substring(0, title.indexOf("\n"));
		}
		// The clock shows when the page opened, not a time stored in the record.
		Calendar c = Calendar.getInstance();
		((TextView) findViewById(R.id.tv_note_remind_time)).setText(MathUtils.LeftPad_Tow_Zero(c.get(Calendar.HOUR_OF_DAY))
				+ ":" + MathUtils.LeftPad_Tow_Zero(c.get(Calendar.MINUTE)));
		((TextView) findViewById(R.id.tv_note_remind_title)).setText(title);
		((Button) findViewById(R.id.btn_note_remind_close)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stopRing();
				finish();
			}
		});
		// The receiver is registered last, so the early finish above never registers it, and
		// onDestroy tolerates that.
		registerReceiver(closeReceiver, new IntentFilter(ACTION_CLOSE));
	}

	private void stopRing() {
		// Stops the ring two ways: by a broadcast to any receiver listening for
		// stopCustomRingTone, and by calling the shared RingToneUtil player directly.
		sendBroadcast(new Intent("stopCustomRingTone"));
		RingToneUtil.getInstance(getApplicationContext()).stopCustomRingTonePlayer();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The ring stops first, and the normal back handling still runs afterwards through
			// super.
			stopRing();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(closeReceiver);
		} catch (IllegalArgumentException e) {
			// 未注册（记事不存在时直接关闭）
		}
		super.onDestroy();
	}
}
