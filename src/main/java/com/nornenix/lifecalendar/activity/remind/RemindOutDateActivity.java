/*
 * Lists the reminder records passed in the "recordList" intent extra and opens the detail screen
 * for a tapped record. initView finds the header views, wires the back button and colours the
 * header from the current skin. initData then builds OutdateRemindAdapter over that list and
 * installs the item click handler.
 */
package com.nornenix.lifecalendar.activity.remind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.adapter.record.OutdateRemindAdapter;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;
import com.nornenix.lifecalendar.util.upgradestat.ModelButtonConstant;

import java.util.List;

/**
 * 过期提醒页面
 */
public class RemindOutDateActivity extends BaseActivity {

	private Context mContext;
	private OutdateRemindAdapter mAdapter;
	private ListView mListView;
	// 日程数据
	private List<RecordThing> mRecordList;
	// 头部
	private RelativeLayout mTopRL;
	// 头部的返回
	private LinearLayout mBackLL;
	// 头部的标题
	private TextView mTitleTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_outdate_remind);
		initView();
		initData();
	}

	private void initView() {
		mContext = this;
		mTopRL = (RelativeLayout) findViewById(R.id.activity_outdate_remind_top);
		mBackLL = (LinearLayout) findViewById(R.id.activity_outdate_remind_back_ll);
		mTitleTV = (TextView) findViewById(R.id.activity_outdate_remind_title);
		mTitleTV.setText(R.string.str_outdate_remind);
		mListView = (ListView) findViewById(R.id.activity_outdate_remind_lv);

		mBackLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		mTopRL.setBackgroundResource(SkinManage.getInstance().getSelectColor(RemindOutDateActivity.this));
	}

	private void initData() {
		// The extra is cast to List<RecordThing> without a check; the click handler looks up the
		// tapped row by position in this same list that the adapter was given.
		mRecordList = (List<RecordThing>) this.getIntent().getSerializableExtra("recordList");
		mAdapter = new OutdateRemindAdapter(mContext, mRecordList);
		mListView.setAdapter(mAdapter);

		// 列表项点击事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				GroupPackStatis groupPackStatis = new GroupPackStatis();
				RecordThing recordThing = mRecordList.get(position);
				if (recordThing != null) {
					// Only records whose comid is 2 open RemindShowActivity, after a button-click
					// statistic is sent; the record id goes both into the "id" extra and into the
					// intent's action string.
					if (recordThing.getComid() == 2) {
						groupPackStatis.buttonClickStatis(ModelButtonConstant.CALENDAR_SKIPMEMO, mContext);
						Intent intent = new Intent(mContext, RemindShowActivity.class);
						intent.putExtra("id", recordThing.getId());
						intent.setAction(String.valueOf(recordThing.getId()));
						mContext.startActivity(intent);
					} else if (recordThing.getComid() == 3) {
					}
				}
			}
		});
	}
}
