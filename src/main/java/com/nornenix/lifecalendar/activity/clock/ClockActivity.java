/*
 * Shows the user's alarms from AlarmDao, reloading rows whose status is not 2 on every resume, and
 * swaps in an empty-state view when there are none. Tapping an alarm opens a popup menu that
 * either launches CreateSetActivity with the alarm's fields for editing or deletes it. A long
 * press deletes after a confirmation dialog. Toggling an alarm through the adapter callback flips
 * its enabled flag, saves it, and starts a sync thread. Deleting marks the alarm with status 2,
 * saves it, starts a delete thread, and drops it from the shown list. The add and empty-state
 * views open CreateSetActivity for a new alarm, and the back view finishes the activity.
 */
package com.nornenix.lifecalendar.activity.clock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.callback.OnItemActionListener;
import com.nornenix.lifecalendar.activity.clock.alarm.AlarmAdapter;
import com.nornenix.lifecalendar.activity.clock.alarm.AlarmItem;
import com.nornenix.lifecalendar.activity.clock.alarm.OnAlarmChangeListener;
import com.nornenix.lifecalendar.database.sqlite.dao.AlarmDao;
import com.nornenix.lifecalendar.util.SkinManager;
import com.nornenix.lifecalendar.net.connection.UserSession;

import java.util.List;

public class ClockActivity extends Activity implements OnAlarmChangeListener,
		OnItemActionListener {

	private TextView titleText, titleName;
	private LinearLayout backLayout, addLayout, emptyLayout;
	private ListView alarmsList;
	private AlarmAdapter alarmAdapter;
	/**
	 * The list backing the adapter; list positions from the view are used directly as indexes into
	 * it.
	 */
	List alarms;
	private RelativeLayout clockLayout;
	private AlarmDao dbHelper = null;
	/**
	 * Holds only the most recently started sync or delete thread; each new action replaces the
	 * reference.
	 */
	private Thread workerThread = null;
	private AlertDialog confirmDialog;

	/**
	 * 根据AlarmItem的序号，修改指定记录，是否使用中
	 */
	@Override
	public final void onAlarmToggled(int alarmItemNum) {
		// Flips the enabled flag in the shared list object, so the database write and the adapter
		// refresh both see the new value.
		AlarmItem alarmItem = (AlarmItem) (this.alarms.get(alarmItemNum));
		alarmItem.setEnabled(!alarmItem.isEnabled());
		dbHelper.update(alarmItem);
		alarmAdapter.notifyDataSetChanged();
		UserSession userSession = new UserSession(this);
		// A fresh UserSession is built per action and handed with the changed alarm to a
		// background thread, keeping network work off the UI thread.
		workerThread = new AlarmSyncThread(this,userSession,alarmItem);
        workerThread.start();
	}

	@Override
	public final void onAlarmDeleteConfirmed(int alarmItemNum, boolean delete) {
		if (delete) {
			UserSession userSession = new UserSession(this);
			// 2: deleted
			((AlarmItem) (this.alarms.get(alarmItemNum)))
				.setStatus(2);
			// Dismissing here also covers deletes that come from the popup menu, where no dialog
			// is open.
			if (confirmDialog != null) {
				confirmDialog.dismiss();
			}
			// The item is fetched before removal because the delete thread, the status write and
			// the list removal all need the same object.
			AlarmItem alarmItem = (AlarmItem) (this.alarms.get(alarmItemNum));
			workerThread = new AlarmDeleteThread(this,userSession,alarmItem);
			workerThread.start();
			// Saving status 2 rather than deleting the row is what keeps the alarm out of the
			// status <> 2 query in onResume.
			dbHelper.update((AlarmItem) this.alarms.get(alarmItemNum));
			// Removed by index only after every use of the item, since later indexes shift down by
			// one.
			this.alarms.remove(alarmItemNum);
			alarmAdapter.notifyDataSetChanged();
			if (alarms == null || alarms.size() == 0) {
				emptyLayout.setVisibility(View.VISIBLE);
			} else {
				emptyLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Called when the activity is first created.
	 * 
	 * @param icicle
	 */
	@Override
	protected void onCreate(Bundle icicle) {
		// Views are looked up here, but the alarm list is loaded in onResume so edits made in
		// CreateSetActivity show up on return.
		setContentView(R.layout.clock_main);
		dbHelper = new AlarmDao(ClockActivity.this);

		clockLayout = (RelativeLayout) findViewById(R.id.clock_linear);

		titleText = (TextView) findViewById(R.id.title_text);
		titleName = (TextView) findViewById(R.id.txt_title_name);
		alarmsList = (ListView) this.findViewById(R.id.alarms_list);

		emptyLayout = (LinearLayout) findViewById(R.id.isno_naozhong_linear);

		backLayout = (LinearLayout) findViewById(R.id.lay_back);
		addLayout = (LinearLayout) findViewById(R.id.add_linear);

		RelativeLayout addLay = (RelativeLayout) findViewById(R.id.lay_add_recordthing);
		addLay.setOnClickListener(new AddRecordClickListener());

		titleText.setText("日历");
		titleName.setText("闹钟");

		alarmsList.setOnItemClickListener(new AlarmItemClickListener());
		alarmsList.setOnItemLongClickListener(new AlarmItemLongClickListener());

		backLayout.setOnClickListener(new AddRecordClickListener());
		addLayout.setOnClickListener(new AddRecordClickListener());
		emptyLayout.setOnClickListener(new AddRecordClickListener());
		super.onCreate(icicle);
	}

	private class AddRecordClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Both the empty-state view and the add view start CreateSetActivity in create mode.
			case R.id.isno_naozhong_linear:
			case R.id.add_linear:// 添加提醒
				Intent intent = new Intent(ClockActivity.this,
						CreateSetActivity.class);
				intent.putExtra("is_modify", false);
				startActivity(intent);
				break;
			case R.id.lay_back:// 返回
				finish();
				break;

			// The record area has a listener but its click does nothing.
			case R.id.lay_add_recordthing:
				break;
			default:
				break;
			}
		}
	}

	protected class AlarmItemLongClickListener implements OnItemLongClickListener {

		public boolean onItemLongClick(final AdapterView parent, final View v,
				final int position, long id) {
			// The item is used only for the dialog text; the delete itself goes by position into
			// alarms.
			final AlarmItem item = (AlarmItem) parent
					.getItemAtPosition(position);
			confirmDialog = new AlertDialog.Builder(ClockActivity.this)
					.setTitle("删除闹钟")
					// 设置标题
					.setMessage(
							"是否删除闹钟" + item.getHour() + "时" + item.getMinute()
									+ "分?")
					// 设置提示内容
					.setPositiveButton("删除", new DialogInterface.OnClickListener() {// 设置按钮，并添加监听器
							public void onClick(DialogInterface dialog,int which) {
										onAlarmDeleteConfirmed(position, true);
									}
						})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {// 设置取消按钮
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							}).create();// 创建
			confirmDialog.show();// 显示
			return true;
		}

	}

	protected class AlarmItemClickListener implements OnItemClickListener {
		public void onItemClick(AdapterView parent, View v, int position,
				long id) {
			PopupMenu popupMenu = new PopupMenu(ClockActivity.this, v);
			// The position is copied into a final local so the menu listener can use it after
			// onItemClick returns.
			final int pos_in_alarm = position;
			popupMenu.getMenu().add("取消操作");
			popupMenu.getMenu().add("修改时间");
			popupMenu.getMenu().add("删除闹钟");
			popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				public boolean onMenuItemClick(MenuItem item) {
					// Menu choices are matched by their title text, so these strings must stay
					// identical to the ones added above.
					if ("修改时间".equals(item.getTitle())) {
						Intent intent = new Intent(ClockActivity.this,
								CreateSetActivity.class);
						AlarmItem alarmItem = (AlarmItem) alarms
								.get(pos_in_alarm);
						intent.putExtra("is_modify", true);
						// The alarm id is sent under both "time_modify" and "id", followed by
						// every repeat flag, so the edit screen can rebuild the alarm from extras
						// alone.
						intent.putExtra("time_modify", alarmItem.getId());

						intent.putExtra("id", alarmItem.getId());
						intent.putExtra("hour", alarmItem.getHour());
						intent.putExtra("minute", alarmItem.getMinute());
						intent.putExtra("repeatDayOfWeek", alarmItem.isRepeatDayOfWeek());
						intent.putExtra("repeatDaily", alarmItem.isRepeatDaily());
						intent.putExtra("Mon", alarmItem.isMon());
						intent.putExtra("Tue", alarmItem.isTue());
						intent.putExtra("Wed", alarmItem.isWed());
						intent.putExtra("Thu", alarmItem.isThu());
						intent.putExtra("Fri", alarmItem.isFri());
						intent.putExtra("Sat", alarmItem.isSat());
						intent.putExtra("Sun", alarmItem.isSun());

						startActivity(intent);
					}
					if ("删除闹钟".equals(item.getTitle())) {
						// Deleting from the menu skips the confirmation dialog used by a long
						// press.
						onAlarmDeleteConfirmed(pos_in_alarm, true);
					}
					return true;
				}
			});
			popupMenu.show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Only alarms whose status is not 2 are loaded; deleted ones stay in the database with
		// that status.
		alarms = dbHelper.query(" and status <> 2 ");

		if (alarms == null || alarms.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
		// A new adapter is built on every resume, and this activity is registered as its toggle
		// listener each time.
		alarmAdapter = new AlarmAdapter(ClockActivity.this, alarms);
		alarmAdapter.setOnAlarmChangeListener(this);
		alarmsList.setAdapter(alarmAdapter);
		SkinManager.getInstance(this).applySkin(this.clockLayout);
		super.onResume();
	}
}
