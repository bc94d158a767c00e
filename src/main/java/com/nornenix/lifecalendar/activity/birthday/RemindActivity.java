/*
 * Shows the stored birthday records in a swipeable list and opens AddBirthdayActivity to add or
 * edit one. onResume reloads the list from AlarmDao every time the screen comes back, builds a new
 * adapter on that list and shows the empty-state layout when nothing is stored. Item taps and the
 * three add buttons all start AddBirthdayActivity with the same name and category extras; a tap
 * also passes the chosen RecordThing. The swipe menu's delete button flags the record for sync
 * deletion, starts a DeleteRecordThread, removes the record locally and asks the widget update
 * services to refresh.
 */
package com.nornenix.lifecalendar.activity.birthday;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.WelcomeActivity;
import com.nornenix.lifecalendar.activity.ActivityHelper;
import com.nornenix.lifecalendar.adapter.RemindListAdapter;
import com.nornenix.lifecalendar.database.sqlite.dao.AlarmDao;
import com.nornenix.lifecalendar.model.SyncStatusInfo;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.net.connection.UserSession;
import com.nornenix.lifecalendar.util.SkinManager;
import com.nornenix.lifecalendar.widget.service.CountdownWidgetUpdateService;
import com.nornenix.lifecalendar.widget.service.RecordWeekUpdateService;
import com.nornenix.lifecalendar.widget.service.WidgetMonthUpdateService;
import com.nornenix.lifecalendar.widget.swipelist.SwipeMenuDeleteItem;
import com.nornenix.lifecalendar.widget.swipelist.SwipeMenuListView;
import com.nornenix.lifecalendar.widget.swipelist.SwipeMenuListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements SwipeMenuListener so the list view's swipe buttons call back into
 * onSwipeMenuItemClick.
 */
public class RemindActivity extends Activity implements SwipeMenuListener {

	private AlertDialog dialog;
	private SwipeMenuListView listView = null;
	private RemindListAdapter adapter = null;
	/**
	 * Raw list replaced on every onResume; both click handlers cast its entries to RecordThing and
	 * index it by list position.
	 */
	List reminders = null;
	private AlarmDao dbHelper = null;
	private LinearLayout addLayout, noBirthdayLayout;
	private RelativeLayout addRecordLayout ;
	private TextView titleText,titleNameText;
	private LinearLayout backLayout;
	private RelativeLayout rootLayout;

	// 按钮设置提醒
	private OnClickListener addRecordClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The top add button sends only the name and category extras and no record, the same
			// extras the other two add buttons send.
			case R.id.lay_add_recordthing:
				Intent intent = new Intent(RemindActivity.this,
						AddBirthdayActivity.class);
				intent.putExtra("INTENT_NAME", "新增生日");
				intent.putExtra("INTENT_CATEGORY", 2);
				startActivity(intent);
				break;
			default:

				break;
			}
		}
	};

	// listview设置监听事件，点击列表项跳转到详情
	private OnItemClickListener itemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent = new Intent(RemindActivity.this,
					com.nornenix.lifecalendar.activity.birthday.AddBirthdayActivity.class);
			// The list view puts its pull-down header first, so the position is shifted by the
			// header count to index reminders; the adapter must be built from this same list object.
			position -= listView.getHeaderViewsCount();
			// The edit screen opens a stored birthday by its local row id, given as the action.
			intent.setAction(String.valueOf(((RecordThing) reminders.get(position)).getId()));
			// The whole record also travels as an extra, so RecordThing has to be Serializable or
			// Parcelable for this putExtra overload to accept it.
			intent.putExtra("HighFive_SKY", (RecordThing) reminders
					.get(position));
			intent.putExtra("INTENT_NAME", "新增生日");
			intent.putExtra("INTENT_CATEGORY", 2);
			intent.putExtra("ENTER_TYPE", enterType.BUTTON_SETREMINDER_BIRTHDAY);
			startActivity(intent);
		}

	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remind);
		dbHelper = new AlarmDao(this);

		ActivityHelper.setupWindow(this);
		// 新增生日
		addLayout = (LinearLayout) findViewById(R.id.add_linear);
		addLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pressed row turns dark grey as touch feedback, and a Handler on the main
				// thread sets it back to a fully transparent colour 350 ms later while the editor
				// starts.
				v.setBackgroundColor(Color.DKGRAY);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						addLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
					}
				}, 350);
				
				Intent intent = new Intent(RemindActivity.this,
						AddBirthdayActivity.class);
				intent.putExtra("INTENT_NAME", "新增生日");
				intent.putExtra("INTENT_CATEGORY", 2);
				startActivity(intent);
			}
		});

		listView = (SwipeMenuListView) findViewById(R.id.sysspec_listview);
		// Every row gets one swipe button with a delete icon and label; its index 0 is the only
		// index onSwipeMenuItemClick acts on.
		listView.setMenuCreator(new SwipeMenuDeleteItem(RemindActivity.this,
				new int[] { R.drawable.remind_delete_icon }, new String[] {
						"删除" }));

		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText("日历");

		titleNameText = (TextView) findViewById(R.id.txt_title_name);
		titleNameText.setText("生日");
		
		addRecordLayout = (RelativeLayout) findViewById(R.id.lay_add_recordthing);

		backLayout = (LinearLayout) findViewById(R.id.lay_back);
		rootLayout = (RelativeLayout) findViewById(R.id.main_layout);

		listView.setOnItemClickListener(itemClickListener);
		listView.setOnMenuItemClickListener(this);


		addRecordLayout.setOnClickListener(addRecordClickListener);
		backLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		noBirthdayLayout = (LinearLayout) findViewById(R.id.isno_shengri_linear);
		noBirthdayLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				v.setBackgroundColor(Color.DKGRAY);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								noBirthdayLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
							}
						});
					}
				}, 350);
				Intent intent = new Intent(RemindActivity.this,
						AddBirthdayActivity.class);
				intent.putExtra("INTENT_NAME", "新增生日");
				intent.putExtra("INTENT_CATEGORY", 2);
				startActivity(intent);
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		 return super.onKeyUp(keyCode, event);
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// A dialog still showing when the activity returns is closed before the list is rebuilt.
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		
		reminders = new ArrayList();
		// The DAO result replaces the list; the check below treats a null result like an empty one
		// and shows the empty-state layout.
		reminders = dbHelper.getBirthdayRecords();
		
		// A new adapter is built on the same list object the click handlers index, so positions in
		// the view and in reminders match.
		adapter = new RemindListAdapter(this, reminders);
		listView.setAdapter(adapter);
		
		if (reminders != null && reminders.size() != 0) {

			noBirthdayLayout.setVisibility(View.GONE);
		}else {
			noBirthdayLayout.setVisibility(View.VISIBLE);
		}
		super.onResume();
		
		// The skin is reapplied on every resume, so a skin chosen on another screen shows here
		// when the user comes back.
		SkinManager.getInstance(this).applySkin(rootLayout);
	}
	/**
	 * Holds the most recently started delete thread; each delete replaces it without waiting for
	 * the previous one.
	 */
	private Thread worker = null;

	/**
	 * 活动提醒列表listview的滑动菜单响应事件
	 * @param position 列表项位置
	 * @param index 按钮index
	 */
	@Override
	public final void onSwipeMenuItemClick(int position, int index) {
		// Only button index 0 (delete) is handled; any other index does nothing.
		switch (index) {
		case 0:
			if (reminders == null || reminders.size() == 0)
				return;
			// The record is flagged DATA_SYNC_DELETE in the shared list before the background
			// thread is created with this activity, the session and the position.
			final UserSession sessions = new UserSession(RemindActivity.this);
			((RecordThing) reminders.get(position)).setSynSynStatus(SyncStatusInfo.DATA_SYNC_DELETE);
			// 在后台线程中同步删除
			worker = new DeleteRecordThread(this, sessions, position);
			worker.start();
			// After the thread is started, the local row is deleted and the entry dropped from
			// reminders; notifyDataSetChanged then redraws from that same list, which the adapter
			// holds.
			dbHelper.deleteRecord(((RecordThing) reminders.get(position)).getId());
			reminders.remove(position);
			adapter.notifyDataSetChanged();
			
			if (null != dialog) {
				dialog.dismiss();
			}
			
			// dayCount is reset to 1 and the week, countdown and month widget services are started
			// so the home-screen widgets refresh after the deletion.
			WelcomeActivity.dayCount = 1;
			Intent updateIntent = new Intent(RemindActivity.this,
					RecordWeekUpdateService.class);
			updateIntent.setAction("-1");
			startService(updateIntent);

			startService(new Intent(RemindActivity.this,
					CountdownWidgetUpdateService.class));
			startService(new Intent(RemindActivity.this,
					WidgetMonthUpdateService.class));
			break;
		}
	}
}
