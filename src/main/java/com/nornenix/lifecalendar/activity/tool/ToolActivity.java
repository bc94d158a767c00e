/*
 * Shows a tools menu in which each icon either closes the screen or opens a tool screen. The click
 * handlers are registered after the views are looked up.
 */
package com.nornenix.lifecalendar.activity.tool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseActivity;

public class ToolActivity extends BaseActivity implements View.OnClickListener {
	private ImageView mBackImageView, mLunarSolarImageView,
			mDateConvertImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tools);
		findView();
		initView();
		initListener();
	}

	private void findView() {
		mBackImageView = (ImageView) findViewById(R.id.tool_back_iv);
		mLunarSolarImageView = (ImageView) findViewById(R.id.tool_lunar_solar_iv);
		mDateConvertImageView = (ImageView) findViewById(R.id.tool_date_convert_iv);
	}

	private void initView() {

	}

	private void initListener() {
		mBackImageView.setOnClickListener(this);
		mLunarSolarImageView.setOnClickListener(this);
		mDateConvertImageView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id. The tool screens are started without calling finish, so pressing
		// back on them returns here.
		switch (v.getId()) {
		case R.id.tool_back_iv:
			finish();
			break;
		case R.id.tool_lunar_solar_iv:
			startActivity(new Intent(this, LunarSolarConvertActivity.class));
			break;
		case R.id.tool_date_convert_iv:
			startActivity(new Intent(this, DateConvertActivity.class));
			break;
		default:
			break;
		}
	}
}
