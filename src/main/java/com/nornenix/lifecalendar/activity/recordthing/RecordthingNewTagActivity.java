/*
 * Lets the user make a new record tag by picking a background color from a grid and typing the tag
 * text, then returns both to the calling activity. onCreate binds the views, fills one grid with
 * three preset tags and another with 28 colors, then wires the listeners. The color listener keeps
 * the chosen color in selectedColor, and the finish button later packs it into the result Intent.
 * The back controls close the screen without setting a result.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.adapter.RecordthingTagAdapter;
import com.nornenix.lifecalendar.adapter.RecordthingTagColorAdapter;
import com.nornenix.lifecalendar.model.RecordthingTagBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加新标签
 */
public class RecordthingNewTagActivity extends BaseActivity implements View.OnClickListener{
	
	private GridView gv_recordthing_tag,gv_recordthing_tag_color;
	private TextView tv_recordthing_tag_title_finish;
	private LinearLayout lin_recordthing_tag_back;
	private ImageView iv_recordthing_tag_back;
	/**
	 * Boxed copy of colorArray, built in initGridViewAdapter, so its positions match colorArray's.
	 */
	private List<Integer> colorLists;
	private List<RecordthingTagBean> tagLists = new ArrayList<RecordthingTagBean>();
	private EditText et_input_tag_content;
	/**
	 * Stays 0 until a color is tapped, so finishing without a choice returns 0 as tagColor.
	 */
	private int selectedColor;
	private int[] colorArray = { -1638389, -2473138, -1285376, -555184, -748288, -1000359, -4095,
								-7289825, -13523349, -14569931, -12297938, -15360905, -11554644, -8731196,
								-8368819, -5151841, -9743936, -10920800, -13601599, -15295782, -14762529,
								-15065211, -16759139, -10544505, -7207040, -1769353, -1744255, -942405};
	/**
	 * Parallel to tagContentArray: index i gives the color and the text of preset tag i.
	 */
	private int[] tagColorArray = {-13523349, -10920800, -15295782};
	private String[] tagContentArray = {"旅游","读书","笔记"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_add_recordthing_tag);
        findViewById();
        initView();
        initListener();
	}
	public void findViewById() {
		gv_recordthing_tag = (GridView) findViewById(R.id.gv_recordthing_tag);
		gv_recordthing_tag_color = (GridView) findViewById(R.id.gv_recordthing_tag_color);
		tv_recordthing_tag_title_finish = (TextView) findViewById(R.id.tv_recordthing_tag_title_finish);
		lin_recordthing_tag_back = (LinearLayout) findViewById(R.id.lin_recordthing_tag_back);
		iv_recordthing_tag_back = (ImageView) findViewById(R.id.iv_recordthing_tag_back);
		et_input_tag_content = (EditText) findViewById(R.id.et_input_tag_content);
	}
	public void initView() {
		initRecordthingTagApater();
		initGridViewAdapter();
	}
	public void initRecordthingTagApater() {
		// The bound 3 matches the length of both preset arrays; a larger bound would read past
		// them.
		for (int i=0;i<3;i++) {
			RecordthingTagBean tagBean = new RecordthingTagBean();
			tagBean.setTagColor(tagColorArray[i]);
			tagBean.setTagContent(tagContentArray[i]);
			tagLists.add(tagBean);
		}
		RecordthingTagAdapter tagAdapter = new RecordthingTagAdapter(this, tagLists);
		gv_recordthing_tag.setAdapter(tagAdapter);
	}
	
	/**
	 * 颜色选择
	 */
	public void initGridViewAdapter() {
		colorLists = new ArrayList<Integer>();
		// Filled in colorArray's order, so grid position n shows colorArray[n].
		for (int i=0;i<colorArray.length ;i++) {
			colorLists.add(colorArray[i]);
		}
		RecordthingTagColorAdapter colorAdapter = new RecordthingTagColorAdapter(this, colorLists);
		gv_recordthing_tag_color.setAdapter(colorAdapter);
	}
	public void initListener() {
		lin_recordthing_tag_back.setOnClickListener(this);
		iv_recordthing_tag_back.setOnClickListener(this);
		tv_recordthing_tag_title_finish.setOnClickListener(this);
		gv_recordthing_tag_color.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Previews the choice by tinting the input box; selectedColor is taken from
				// colorArray at the same position, which matches because colorLists was filled in
				// order.
				int colorId = (Integer)parent.getItemAtPosition(position);
				et_input_tag_content.setBackgroundColor(colorId);
				selectedColor = colorArray[position];
			}
		});
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Both back controls only finish, so the caller receives no result Intent.
		case R.id.lin_recordthing_tag_back:
			finish();
			break;
		case R.id.iv_recordthing_tag_back:
			finish();
			break;
		case R.id.tv_recordthing_tag_title_finish:{
			// The caller reads "tagColor" and "tagContent" from the extras under result code 1;
			// the text is sent as typed, even if it is empty.
			Bundle bundle = new Bundle();
			bundle.putInt("tagColor", selectedColor);
			bundle.putString("tagContent", et_input_tag_content.getText().toString());
			Intent intent = new Intent();
			intent.putExtras(bundle);
			setResult(1, intent);
			finish();
		}
			break;

		default:
			break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reports this screen's resume and pause to the analytics agent; the two calls are kept
		// paired.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
