/*
 * Lets the user choose a preset reminder frequency from a list or hand over to
 * RemindCustomPinlvActivity for a custom rule. List position maps to remindDateType: positions 0
 * to 4 become types 1 to 5 and position 5 becomes 7. Type 6, and types 3 or 4 with a non-zero num,
 * stand for custom rules and are marked on the custom row instead of the list. Saving returns only
 * remindDateType with result code 258, while a 258 result from the custom screen is passed up
 * unchanged, so the caller then receives its num, Type and datelist extras.
 */
package com.nornenix.lifecalendar.activity.remind;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.util.UmengUtil;
import com.nornenix.lifecalendar.view.MyListView;

/***
 * 设置提醒频率
 */
public class RemindPinlvActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private LinearLayout ll_back, ll_save;
	private RelativeLayout title ,rl_custom;
	private ImageView iv_custom_right;
	private static String[] REMIND_COUNT_ARR = null;
	private MyListView listView;
	private MyAdapter adapter;
	/**
	 * 提醒频率类型
	 */
	private int remindDateType;
	/** 选择的数据 **/
	private int num;
	private String moreDay;
	/** umeng数据统计,为本界面listview的每个表项点击事件设置独一无二的标示 **/
	private String[] tag = {"listview_newrecord_remindpinlv_once","listview_newrecord_remindpinlv_everyday",
			"listview_newrecord_remindpinlv_week","listview_newrecord_remindpinlv_month",
			"listview_newrecord_remindpinlv_year","listview_newrecord_remindpinlv_workday"  };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remindpinlv);
		initView();
		initListener();
		initData();

	}

	/**
	 * 界面数据初始化
	 */
	private void initData() {
		iv_custom_right.setVisibility(View.GONE);
		// Must be loaded before the adapter is attached below, because getCount reads its length.
		REMIND_COUNT_ARR = getResources().getStringArray(
				R.array.str_arr_recordthing_remind_count_new);
		// 获取提醒类型和次数
		remindDateType = getIntent().getIntExtra("remindDateType", -1);
		num = getIntent().getIntExtra("num", 0);
		moreDay = getIntent().getStringExtra("moreDay");
		title.setBackgroundResource(SkinManage.getInstance().getSelectColor(this));
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		// This reverses the mapping in onItemClick: type 7 ticks row 5, types 1 to 5 tick rows 0
		// to 4, and type 6 ticks no row.
		if (remindDateType != -1) {
			if (remindDateType == 7)
				adapter.setSelected(5);// 工作日
			else if (remindDateType != 6)
				adapter.setSelected(remindDateType - 1);// 1,2,3,4,5
		}
		// A weekly or monthly type with a mask is a custom rule: type 3 with num 5 clears the tick
		// set above and shows the custom marker, while type 3 with num 0 stays on row 2.
		if (remindDateType == 3 && num != 0) {// 自定义为提醒周
			adapter.setSelected(-1);
			iv_custom_right.setVisibility(View.VISIBLE);
		}
		if (remindDateType == 4 && num != 0) {// 自定义为提醒月
			adapter.setSelected(-1);
			iv_custom_right.setVisibility(View.VISIBLE);
		}
		if (remindDateType == 6) {// 自定义为提醒多日
			iv_custom_right.setVisibility(View.VISIBLE);
		}

	}

	private void initListener() {
		ll_save.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		UmengUtil.setViewOnClick(this, rl_custom, this);
		listView.setOnItemClickListener(this);
	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_save = (LinearLayout) findViewById(R.id.ll_save);
		title = (RelativeLayout) findViewById(R.id.title);
		listView = (MyListView) findViewById(R.id.listview);
		rl_custom=(RelativeLayout) findViewById(R.id.rl_custom);
		iv_custom_right = (ImageView) findViewById(R.id.iv_custom_right);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.ll_save:
			Intent it = new Intent();
			it.putExtra("remindDateType", remindDateType);// 设置提醒频率
			setResult(258, it);
			finish();
			break;
		case R.id.rl_custom:
			// Passes the current type, mask and date string so the custom screen can reopen the
			// earlier choice; any type other than 3, 4 or 6 is reset to weekly there.
			Intent customIntent = new Intent(this, RemindCustomPinlvActivity.class);// 定义提醒时间
			customIntent.putExtra("num", num);
			customIntent.putExtra("type", remindDateType);
			customIntent.putExtra("moreDay", moreDay);
			startActivityForResult(customIntent, 0);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked; any 258 result that has data is forwarded as this screen's
		// result and the screen closes, so a custom choice skips this screen's save button.
		if (resultCode == 258) {
			if (data != null) {
				setResult(258, data);
				finish();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MobclickAgent.onEvent(this, tag[position]);  //【Umeng】添加标记-各个提醒频率项
		// Picking a preset drops any custom mask and dates, so the custom screen opened afterwards
		// starts blank.
		num = 0;
		moreDay = "";
		iv_custom_right.setVisibility(View.GONE);
		adapter.setSelected(position);
		if (position == 5)
			remindDateType = 7;
		else
			remindDateType = position + 1;
	}

	public class MyAdapter extends BaseAdapter {
		private int selected = -1;// 默认不选中

		/**
		 * Passing -1 leaves every row unticked.
		 */
		private void setSelected(int i) {
			selected = i;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return REMIND_COUNT_ARR.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				Holder holder = new Holder();
				convertView = getLayoutInflater().inflate(
						R.layout.item_remind_hasright, null);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.iv_right = (ImageView) convertView
						.findViewById(R.id.iv_right);
				convertView.setTag(holder);
			}
			Holder holder = (Holder) convertView.getTag();
			holder.tv_name.setText(REMIND_COUNT_ARR[position]);
			// The tick is hidden first because rows are recycled; only the selected position turns
			// it back on.
			holder.iv_right.setVisibility(View.GONE);
			if (selected != -1 && position == selected)
				holder.iv_right.setVisibility(View.VISIBLE);
			return convertView;
		}

		private class Holder {
			TextView tv_name;
			ImageView iv_right;
		}
	}

}
