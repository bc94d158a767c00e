/*
 * Hosts the clock list fragment and wires up the header that the fragment draws. Back closes the
 * screen, add opens SetClockActivity in add mode, and the fragment reports the clock count through
 * SetCount to fill in the title.
 */
package com.nornenix.lifecalendar.activity.clock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseFragmentActivity;
import com.nornenix.lifecalendar.activity.uiinterface.RecordCountChangerListener;

/**
 * 闹钟主页（记事页“闹钟”入口）：承载闹钟列表 ClockFragment，标题显示闹钟个数，
 * 返回键关闭，添加键打开 SetClockActivity 新建闹钟
 */
public class ClockMainActivity extends BaseFragmentActivity implements RecordCountChangerListener {
	private ClockFragment clockFragment;
	private TextView titleName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clock_main);
		// Looking the fragment up first stops a recreated activity, whose fragment the manager
		// restores, from adding a second copy.
		clockFragment = (ClockFragment) getSupportFragmentManager().findFragmentById(R.id.clock_fragment_container);
		if (clockFragment == null) {
			clockFragment = new ClockFragment();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.clock_fragment_container, clockFragment).commit();
		}
		clockFragment.setRecordCountChangeListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 列表的标题栏在 ClockFragment 的布局（clock_main）里，视图建好后再接上
		if (titleName == null) {
			// The null check means the header is wired only once, even though onStart runs every
			// time the screen comes back.
			titleName = (TextView) findViewById(R.id.txt_title_name);
			findViewById(R.id.lay_back).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			findViewById(R.id.add_linear).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ClockMainActivity.this, SetClockActivity.class);
					intent.putExtra("clock_add", true);
					startActivity(intent);
				}
			});
		}
	}

	@Override
	public void SetCount(int count) {
		// A count reported before onStart has wired the header is dropped. For example, 3 clocks
		// show as the title string followed by "(3)".
		if (titleName != null) {
			titleName.setText(getString(R.string.clock_main_title) + "(" + count + ")");
		}
	}
}
