/*
 * Lets the user choose how often a reminder repeats from a list read from a string array, or open
 * a custom frequency screen. The incoming remindDateType decides which row is checked. Rows 0–4
 * stand for types 1–5 and row 5 for type 7. Type 6, and types 3 or 4 with a nonzero num, count as
 * custom and show the check on the custom row. Save returns the chosen type with result code 258,
 * and a custom screen's result with that code is passed straight back to the caller.
 */
package com.nornenix.lifecalendar.activity.recordthing;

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

public class RemindPinlvActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private LinearLayout ll_back,ll_save;
	private ImageView iv_custom_right;
	private String[] tag = {"listview_newrecord_remindpinlv_once","listview_newrecord_remindpinlv_everyday","listview_newrecord_remindpinlv_week","listview_newrecord_remindpinlv_month","listview_newrecord_remindpinlv_year","listview_newrecord_remindpinlv_workday"};
	private MyAdapter adapter;
	private RelativeLayout rl_custom,title;
	private MyListView listView;
	
	/**
	 * getCount reads this static array, so initData loads it before the adapter is attached to the
	 * list.
	 */
	private static String[] REMIND_COUNT_ARR = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remindpinlv);
		initView();
		initListener();
		initData();
	}
	
	/**
	 * -1 when the caller passed no type, in which case no row is checked at first.
	 */
	private int remindDateType;
	private int num;
	/**
	 * num and moreDay are only read when they are passed on to the custom screen.
	 */
	private String moreDay;

	private void initData() {
		iv_custom_right.setVisibility(View.GONE);
		REMIND_COUNT_ARR = getResources().getStringArray(R.array.str_arr_recordthing_remind_count_new);
		remindDateType = getIntent().getIntExtra("remindDateType", -1);
		num = getIntent().getIntExtra("num", 0);
		moreDay = getIntent().getStringExtra("moreDay");
		title.setBackgroundResource(SkinManage.getInstance().getSelectColor(this));
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		if(remindDateType!=-1){
			// Turns the type back into a row: type 7 checks row 5, and type 2 checks row 1.
			if (remindDateType==7) {
				adapter.setSelected(5);
				// 用于自定义提醒进入
			}else if (remindDateType==6) {
				
			}else {
				adapter.setSelected(remindDateType-1);
			}
		}
		
		// A weekly or monthly type with a nonzero num came from the custom screen, so the list
		// check is cleared and the custom row's mark is shown.
		if ((remindDateType == 3)&& (num!=0)) {
			adapter.setSelected(-1);
			iv_custom_right.setVisibility(View.VISIBLE);
		}
		if ((remindDateType == 4)&& (num!=0)) {
			adapter.setSelected(-1);
			iv_custom_right.setVisibility(View.VISIBLE);
		}
		
		if (remindDateType == 6 ) {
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
		rl_custom = (RelativeLayout) findViewById(R.id.rl_custom);
		iv_custom_right = (ImageView) findViewById(R.id.iv_custom_right);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ll_back:
			finish();
			break;
		case R.id.ll_save:
			Intent intent = new Intent();
			intent.putExtra("remindDateType", remindDateType);
			// Only remindDateType is returned here; num and moreDay are not.
			this.setResult(258, intent);
			finish();
			break;
		case R.id.rl_custom://点击自定义选项
			Intent customIntent = new Intent(this,CustomRemindPinlvActivity.class);
			customIntent.putExtra("num", num);
			customIntent.putExtra("type", remindDateType);
			customIntent.putExtra("moreDay", moreDay);
			// onActivityResult checks only the result code, not this request code 0.
			startActivityForResult(customIntent,0);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result of 258 with data from the custom screen becomes this screen's result unchanged.
		// Any other result, such as going back, leaves this screen open.
		if(resultCode==258 && data!=null){
			this.setResult(258, data);
			finish();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//友盟
		MobclickAgent.onEvent(this, tag[position]);
		// 数据置为空后，防止其他提醒方式也会带有其他数据
		num = 0 ;
		moreDay = "";
		// Choosing a list row drops the custom mark shown in initData.
		iv_custom_right.setVisibility(View.GONE);
		
		adapter.setSelected(position);
		// Row 5 maps to type 7, skipping type 6, which initData treats as custom. Row 2, for
		// example, gives type 3.
		if (position==5) {
			remindDateType = position+2;
		}else {
			remindDateType = position+1;
		}
		
	}

	public class MyAdapter extends BaseAdapter{
		/**
		 * -1 means no row shows the check mark.
		 */
		private int selected = -1;

		private void setSelected(int selected){
			this.selected = selected;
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
			if(convertView==null){
				Holder holder = new Holder();
				convertView = getLayoutInflater().inflate(R.layout.item_remind_hasright, null);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.iv_right = (ImageView) convertView.findViewById(R.id.iv_right);
				convertView.setTag(holder);
			}
			Holder holder = (Holder) convertView.getTag();
			holder.tv_name.setText(REMIND_COUNT_ARR[position]);
			// A recycled row may still show the mark from another position, so it is hidden first
			// and shown only for the selected row.
			holder.iv_right.setVisibility(View.GONE);
			if(selected!=-1&&position==selected){
				holder.iv_right.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

	}
	private class Holder{
		TextView tv_name;
		ImageView iv_right;
	}
}
