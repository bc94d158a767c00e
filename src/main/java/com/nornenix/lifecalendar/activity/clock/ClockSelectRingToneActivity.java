/*
 * Lets the user pick an alarm ringtone from two lists, system ringtones (ringType 1) and SD-card
 * MP3s (ringType 2), and returns the choice to the caller. init loads both lists, marks the entry
 * whose title matches the incoming "ringName" extra, and shows the system list first. The tab
 * clicks swap which list backs the ListView and update ringType. An item click selects one row in
 * the list now shown and previews it through ClockUtil. The save button returns ringType, name and
 * urlPath with result code 101, while every exit path closes the preview player first.
 */
package com.nornenix.lifecalendar.activity.clock;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.adapter.record.SelectRingToneAdapter;
import com.nornenix.lifecalendar.model.MyRingtone;
import com.nornenix.lifecalendar.util.ClockUtil;
import com.nornenix.lifecalendar.util.RingToneUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.ToastUtil;

import java.util.List;

/**
 * 选择铃声列表
 */
public class ClockSelectRingToneActivity extends BaseActivity {

	private LinearLayout back_linear;
	private RelativeLayout add_linear;
	private TextView systemRingtoneTab;
	private TextView sdRingtoneTab;
	private ListView select_ringtone_listview;
	private SelectRingToneAdapter selectRingToneAdapter;
	private Intent intent;
	private List<MyRingtone> myRingtones;
	private List<MyRingtone> sdRingtones;
	private int ringType = 1; // 1为手机铃声 2为SD卡铃声
	/**
	 * name and urlPath hold the current choice and are what save returns; both stay null until an
	 * incoming title matches or a row is clicked.
	 */
	private String name = null;
	private String urlPath =null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ringtone);
		intent = getIntent();
		myFindViewById();
		init();
		setListener();
	}

	/**
	 * 此方法包含了 布局文件所有引用过来的控件
	 */
	private void myFindViewById() {

		RelativeLayout title_layout = (RelativeLayout) findViewById(R.id.title_layout);
		// 提取当前主题颜色作为标题栏背景
		title_layout.setBackgroundResource(SkinManage.getInstance().getSelectColor(this));
		ImageView txtAdd = (ImageView) findViewById(R.id.txt_title_add);
		txtAdd.setBackgroundResource(R.drawable.save_selector2);

		// A missing extra reads as 0, so the default title is shown; any other value leaves the
		// title blank.
		int flag_type = intent.getIntExtra("flag_type", 0);
		// flag_type = 0 时标题显示铃声
		TextView txtname = (TextView) findViewById(R.id.txt_title_name);
		txtname.setText(flag_type == 0 ? "铃声" : "");

		select_ringtone_listview = (ListView) findViewById(R.id.select_ringtone_listview);
		systemRingtoneTab = (TextView) findViewById(R.id.select_ringtone_textview1);
		sdRingtoneTab = (TextView) findViewById(R.id.select_ringtone_textview2);

		back_linear = (LinearLayout) findViewById(R.id.lay_back);
		add_linear = (RelativeLayout) findViewById(R.id.lay_add_recordthing);
	}

	private void init() {
		// Neither loop breaks, and the SD loop runs second, so if the same title exists in both
		// lists the SD entry's name and url win. A null ringName matches nothing, because
		// equals(null) is false.
		String ringName = getIntent().getStringExtra("ringName");
		RingToneUtil ringTongUtil = RingToneUtil.getInstance(getApplicationContext());
		myRingtones = ringTongUtil.getRingtoneTitleList(1);
		sdRingtones = ringTongUtil.getSdCardMP3();
		for (int i = 0; i < myRingtones.size(); i++) {
			if (myRingtones.get(i).getTitle().equals(ringName)) {
				myRingtones.get(i).setSelect(true);
				name = myRingtones.get(i).getTitle();
				urlPath = myRingtones.get(i).getUrl();
			}
		}
		for (int i = 0; i < sdRingtones.size(); i++) {
			if (sdRingtones.get(i).getTitle().equals(ringName)) {
				sdRingtones.get(i).setSelect(true);
				name = sdRingtones.get(i).getTitle();
				urlPath = sdRingtones.get(i).getUrl();
			}
		}
		// The adapter starts on the system list, matching the initial ringType of 1.
		selectRingToneAdapter = new SelectRingToneAdapter(this, myRingtones);
		select_ringtone_listview.setAdapter(selectRingToneAdapter);
	}

	/**
	 * 此方法是为所有引用过来的控件设置监听事件
	 */
	private void setListener() {
		MyOnClickListener listener = new MyOnClickListener();
		back_linear.setOnClickListener(listener);
		add_linear.setOnClickListener(listener);
		systemRingtoneTab.setOnClickListener(listener);
		sdRingtoneTab.setOnClickListener(listener);
		select_ringtone_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stops any preview still playing before a new one starts, so two clips never
				// overlap.
				ClockUtil clockUtil = new ClockUtil();
				clockUtil.closeMedia(ClockSelectRingToneActivity.this);
				// position indexes whichever list is on screen, chosen by ringType. The loop
				// leaves only that row selected: clicking row 2 sets item 2 true and all others
				// false, then takes name and url from item 2. The other list's flags are left
				// alone here and are re-synced when the tabs switch.
				if (ringType == 1) {
					for (int i = 0; i < myRingtones.size(); i++) {
						if (i == position) {
							myRingtones.get(i).setSelect(true);
						} else {
							myRingtones.get(i).setSelect(false);
						}
					}
					if (position < myRingtones.size()) {
						name = myRingtones.get(position).getTitle();
						urlPath = myRingtones.get(position).getUrl();
						clockUtil.playMedia(1, myRingtones.get(position).getUrl(), ClockSelectRingToneActivity.this);
					}
				} else if (ringType == 2) {
					for (int i = 0; i < sdRingtones.size(); i++) {
						if (i == position) {
							sdRingtones.get(i).setSelect(true);
						} else {
							sdRingtones.get(i).setSelect(false);
						}
					}
					if (position < sdRingtones.size()) {
						name = sdRingtones.get(position).getTitle();
						urlPath = sdRingtones.get(position).getUrl();
						clockUtil.playMedia(1, sdRingtones.get(position).getUrl(), ClockSelectRingToneActivity.this);
					}
				}
				// Redraws the rows so the new selection mark appears.
				selectRingToneAdapter.notifyDataSetChanged();
			}
		});

	}

	/**
	 * A single listener serves the back button, the save button and both tabs, dispatching on the
	 * clicked view's id.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			ClockUtil clockUtil = new ClockUtil();
			Intent result = new Intent();
			switch (v.getId()) {
			// 返回
			case R.id.lay_back:
				clockUtil.closeMedia(ClockSelectRingToneActivity.this);
				finish();
				break;
			// On the system tab, the SD list is re-marked so that only the entry titled like the
			// current name stays selected; returning to the SD tab then shows just the current
			// choice. A fresh adapter over the system list replaces the old one.
			case R.id.select_ringtone_textview1:
				ringType = 1;
				systemRingtoneTab.setTextColor(Color.parseColor("#5387b9"));
				sdRingtoneTab.setTextColor(Color.parseColor("#333333"));
				systemRingtoneTab.setBackgroundResource(R.drawable.selectring01);
				sdRingtoneTab.setBackgroundResource(R.drawable.selectring02);
				if (sdRingtones != null && sdRingtones.size() > 0) {
					for (int i = 0; i < sdRingtones.size(); i++) {
						if (sdRingtones.get(i).getTitle().equals(name)) {
							sdRingtones.get(i).setSelect(true);
							name = sdRingtones.get(i).getTitle();
							urlPath = sdRingtones.get(i).getUrl();
						} else {
							sdRingtones.get(i).setSelect(false);
						}
					}
				}
				selectRingToneAdapter = new SelectRingToneAdapter(ClockSelectRingToneActivity.this, myRingtones);
				select_ringtone_listview.setAdapter(selectRingToneAdapter);
				break;
			case R.id.select_ringtone_textview2:
				clockUtil.closeMedia(ClockSelectRingToneActivity.this);
				// With no SD music, the tab refuses to switch: it shows a toast and forces the
				// system tab's look and list back, keeping ringType at 1.
				if (sdRingtones.size() == 0) {
					Toast.makeText(getApplicationContext(), "SD卡中无音乐", Toast.LENGTH_SHORT).show();
					ringType = 1;
					systemRingtoneTab.setTextColor(Color.parseColor("#5387b9"));
					sdRingtoneTab.setTextColor(Color.parseColor("#333333"));
					systemRingtoneTab.setBackgroundResource(R.drawable.selectring01);
					sdRingtoneTab.setBackgroundResource(R.drawable.selectring02);
					selectRingToneAdapter = new SelectRingToneAdapter(ClockSelectRingToneActivity.this, myRingtones);
					select_ringtone_listview.setAdapter(selectRingToneAdapter);
				} else {
					ringType = 2;
					systemRingtoneTab.setTextColor(Color.parseColor("#333333"));
					sdRingtoneTab.setTextColor(Color.parseColor("#5387b9"));
					systemRingtoneTab.setBackgroundResource(R.drawable.selectring02);
					sdRingtoneTab.setBackgroundResource(R.drawable.selectring01);
					// The system list is synced to the current name, as on the other tab, before
					// the SD list is shown.
					if (myRingtones != null) {
						for (int i = 0; i < myRingtones.size(); i++) {
							if (myRingtones.get(i).getTitle().equals(name)) {
								myRingtones.get(i).setSelect(true);
								name = myRingtones.get(i).getTitle();
								urlPath = myRingtones.get(i).getUrl();
							} else {
								myRingtones.get(i).setSelect(false);
							}
						}
					}
					selectRingToneAdapter = new SelectRingToneAdapter(ClockSelectRingToneActivity.this, sdRingtones);
					select_ringtone_listview.setAdapter(selectRingToneAdapter);
				}
				break;
			case R.id.lay_add_recordthing:
				try {
					// An empty urlPath means nothing was chosen yet, so the screen stays open.
					// Otherwise, preview playback stops and the three extras go back under result
					// code 101. Any exception in this path only shows a generic toast.
					if ((StringUtil.isEmpty(urlPath))) {
						ToastUtil.showToast(ClockSelectRingToneActivity.this, "未选择铃声", Toast.LENGTH_SHORT);
					} else {
						clockUtil.closeMedia(ClockSelectRingToneActivity.this);
						result.putExtra("ringType", ringType);
						result.putExtra("name", name);
						result.putExtra("urlPath", urlPath);
						setResult(101, result);
						ClockSelectRingToneActivity.this.finish();
					}
				} catch (Exception e) {
					ToastUtil.showToast(ClockSelectRingToneActivity.this, "出现小意外", Toast.LENGTH_SHORT);
				}
				break;
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press of a key repeat closes the preview. The event always reaches
		// super, so the default back behaviour still ends the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			ClockUtil clockUtil = new ClockUtil();
			clockUtil.closeMedia(ClockSelectRingToneActivity.this);
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
