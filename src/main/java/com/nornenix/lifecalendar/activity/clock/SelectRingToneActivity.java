/*
 * Lets the user pick an alarm sound from two lists, system ringtones (ringType 1) and MP3s on the
 * SD card (ringType 2), previewing each tapped entry through ClockUtil. init marks the entry whose
 * title matches the incoming "ringName" extra and opens on the system list. name and urlPath hold
 * the current choice across tab switches; a switch clears urlPath and restores it only when the
 * same title exists in the new list. Confirming with a choice returns ringType, name and urlPath
 * under result code 101.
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
 * 选择铃声界面
 */
public class SelectRingToneActivity extends BaseActivity{
	/** 返回 按钮.*/
	private LinearLayout back_linear;
	/** 确定 按钮.*/
	private RelativeLayout add_linear;
	private ImageView add_btn;
	private LinearLayout select_ringtone;
	/** 默认 按钮.*/
	private TextView systemRingtoneTab;
	/** SD卡 按钮.*/
	private TextView sdRingtoneTab;
	/** 铃声 列表.*/
	private ListView select_ringtone_listview;
	
	/** 选择默认铃声.*/
	private int ringType = 1; 
	/**音乐名称.*/
	private String name= null;
	/**音乐地址.*/
	private String urlPath = null;
	/**铃声列表.*/
	private List<MyRingtone> myRingtones;
	/**sd卡列表.*/
	private List<MyRingtone> sdRingtones;
	/**
	 * Rebuilt over the visible list on every tab switch.
	 */
	private SelectRingToneAdapter selectRingToneAdapter ;
	/**
	 * The launching intent, read for the flag_type extra.
	 */
	private Intent intent;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ringtone);
		intent = this.getIntent();
		myFindViewById();
		init();
		setData();
		setListener();
	}
	
	private void myFindViewById() {
		RelativeLayout title_layout = (RelativeLayout) this.findViewById(R.id.title_layout);
		title_layout.setBackgroundResource(SkinManage.getInstance().getSelectColor(this));
		add_btn=(ImageView)this.findViewById(R.id.txt_title_add);
		add_btn.setBackgroundResource(R.drawable.save_selector2);
		// A flag_type of 0 titles the screen "铃声"; any other value leaves the title blank.
		int flag_type =intent.getIntExtra("flag_type", 0);
		TextView txtname = (TextView)findViewById(R.id.txt_title_name);
		txtname.setText(flag_type == 0 ? "铃声" : "");
		select_ringtone_listview = (ListView) this.findViewById(R.id.select_ringtone_listview);
		systemRingtoneTab = (TextView) this.findViewById(R.id.select_ringtone_textview1);
		sdRingtoneTab = (TextView) this.findViewById(R.id.select_ringtone_textview2);
		select_ringtone = (LinearLayout) this.findViewById(R.id.select_ringtone);
		back_linear=(LinearLayout)findViewById(R.id.lay_back);
		add_linear=(RelativeLayout)findViewById(R.id.lay_add_recordthing);
	}
	private void init() {
		// Both lists are scanned, so if the title appears in each, the SD entry's name and path
		// win because that loop runs second. A null or unmatched ringName selects nothing and
		// leaves urlPath null.
		String ringName = getIntent().getStringExtra("ringName");
		 new ClockUtil();
		 RingToneUtil ringTongUtil = RingToneUtil.getInstance(getApplicationContext());
		myRingtones = ringTongUtil.getRingtoneTitleList(1);
		sdRingtones = ringTongUtil.getSdCardMP3();
		for(int i=0;i<myRingtones.size();i++){
			if(myRingtones.get(i).getTitle().equals(ringName)){
				myRingtones.get(i).setSelect(true);
				name=myRingtones.get(i).getTitle();
				urlPath=myRingtones.get(i).getUrl();
			}
		}
		for(int i=0;i<sdRingtones.size();i++){
			if(sdRingtones.get(i).getTitle().equals(ringName)){
				sdRingtones.get(i).setSelect(true);
				name=sdRingtones.get(i).getTitle();
				urlPath=sdRingtones.get(i).getUrl();
			}
		}
		
		// The screen starts on the system list, which matches the initial ringType of 1.
		selectRingToneAdapter = new SelectRingToneAdapter(this, myRingtones);
		select_ringtone_listview.setAdapter(selectRingToneAdapter);
	}
	private void setData() {
		
	}
	private void setListener() {
		back_linear.setOnClickListener(new MyOnClickListener());
		add_linear.setOnClickListener(new MyOnClickListener());
		systemRingtoneTab.setOnClickListener(new MyOnClickListener());
		sdRingtoneTab.setOnClickListener(new MyOnClickListener());
		select_ringtone_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// closeMedia is called before each new preview is started with playMedia.
				ClockUtil clockUtil = new ClockUtil();
				clockUtil.closeMedia(SelectRingToneActivity.this);
				// Exactly the tapped entry is flagged as selected in the active list; the bound
				// check keeps a position outside that list from being read.
				if (ringType == 1) {
					for (int i = 0; i < myRingtones.size(); i++) {
						if (i == position) {
							myRingtones.get(i).setSelect(true);
						} else {
							myRingtones.get(i).setSelect(false);
						}
					}
					if (position< myRingtones.size()) {
						name = myRingtones.get(position).getTitle();
						urlPath = myRingtones.get(position).getUrl();
						clockUtil.playMedia(1,
								myRingtones.get(position).getUrl(), SelectRingToneActivity.this);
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
						clockUtil.playMedia(1,
								sdRingtones.get(position).getUrl(), SelectRingToneActivity.this);
					}
				}
				// Redraws the list so the moved selection mark shows.
				selectRingToneAdapter.notifyDataSetChanged();
			}
			
		});
	}
	
	private class MyOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			ClockUtil clockUtil = new ClockUtil();
			Intent result = new Intent();
			switch (v.getId()) {
			case R.id.lay_back:	
				clockUtil.closeMedia(SelectRingToneActivity.this);
				SelectRingToneActivity.this.finish();
				break;
			case R.id.lay_add_recordthing:
				try {
				// With no path chosen, a toast appears and the screen stays open; any exception
				// while returning the result also shows a toast instead of finishing.
				if (StringUtil.isEmpty(urlPath)) {
					ToastUtil.showToast(SelectRingToneActivity.this, "未选择铃声", Toast.LENGTH_SHORT);
		    	}else {
		    		clockUtil.closeMedia(SelectRingToneActivity.this);
		    		result.putExtra("ringType", ringType);
		    		result.putExtra("name", name);
		    		result.putExtra("urlPath", urlPath);
		    		SelectRingToneActivity.this.setResult(101, result);
		    		SelectRingToneActivity.this.finish();
				}
				} catch (Exception e) {
					ToastUtil.showToast(SelectRingToneActivity.this, "出现小意外", Toast.LENGTH_SHORT);
				}
				break;
			case R.id.select_ringtone_textview1:	
				ringType = 1;
				systemRingtoneTab.setTextColor(Color.parseColor("#5387b9"));
				sdRingtoneTab.setTextColor(Color.parseColor("#333333"));
				systemRingtoneTab.setBackgroundResource(R.drawable.selectring01);
				sdRingtoneTab.setBackgroundResource(R.drawable.selectring02);
				//当有手机铃声时写
				if(myRingtones!=null){
				urlPath = null;
				for (int i = 0; i < myRingtones.size(); i++) {
					if (myRingtones.get(i).getTitle().equals(name)) {
						myRingtones.get(i).setSelect(true);
						name=myRingtones.get(i).getTitle();
						urlPath = myRingtones.get(i).getUrl();
					} else {
						myRingtones.get(i).setSelect(false);
					}
				}
				}
				selectRingToneAdapter = new SelectRingToneAdapter(SelectRingToneActivity.this, myRingtones);
				select_ringtone_listview.setAdapter(selectRingToneAdapter);
				break;
			case R.id.select_ringtone_textview2:
				clockUtil.closeMedia(SelectRingToneActivity.this);
				// With no SD music, the screen stays on the system list with ringType 1, and name
				// and urlPath are left unchanged.
				if(sdRingtones.size()==0){
					Toast.makeText(getApplicationContext(),"SD卡中无音乐",Toast.LENGTH_SHORT).show();
					ringType = 1;
					systemRingtoneTab.setTextColor(Color.parseColor("#5387b9"));
					sdRingtoneTab.setTextColor(Color.parseColor("#333333"));
					systemRingtoneTab.setBackgroundResource(R.drawable.selectring01);
					sdRingtoneTab.setBackgroundResource(R.drawable.selectring02);
					selectRingToneAdapter = new SelectRingToneAdapter(SelectRingToneActivity.this, myRingtones);
					select_ringtone_listview.setAdapter(selectRingToneAdapter);
				}else{
					ringType = 2;
					systemRingtoneTab.setTextColor(Color.parseColor("#333333"));
					sdRingtoneTab.setTextColor(Color.parseColor("#5387b9"));
					systemRingtoneTab.setBackgroundResource(R.drawable.selectring02);
					sdRingtoneTab.setBackgroundResource(R.drawable.selectring01);
					//当有sd卡铃声时写
					if(sdRingtones!=null){
						// Same rule as the system tab: the path is restored only if the current
						// name matches an SD title.
						urlPath = null;
						for (int i = 0; i < sdRingtones.size(); i++) {
							if (sdRingtones.get(i).getTitle().equals(name)) {
								sdRingtones.get(i).setSelect(true);
								name=sdRingtones.get(i).getTitle();
								urlPath = sdRingtones.get(i).getUrl();
							} else {
								sdRingtones.get(i).setSelect(false);
							}
						}
						}
					selectRingToneAdapter = new SelectRingToneAdapter(SelectRingToneActivity.this, sdRingtones);
					select_ringtone_listview.setAdapter(selectRingToneAdapter);
				}
				
				
				break;
			}
		
		}
	}
	 /**
	  * On the first back press (not a repeat), the preview is closed before the key is handed to
	  * super.
	  */
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	  if (keyCode == KeyEvent.KEYCODE_BACK
	    && event.getRepeatCount() == 0) {
		  ClockUtil clockUtil = new ClockUtil();
			clockUtil.closeMedia(this);
	  }
	  return super.onKeyDown(keyCode, event);
	 }
}
