/*
 * Sets how transparent the record-week widget's background is before the widget is kept. onCreate
 * reads the widget id, presets a cancelled result carrying it, shows the preview and starts
 * RecordWeekUpdateService with the widgetWeekData extra. Dragging the seek bar updates the alpha
 * field and the tint behind the week sample drawn over the wallpaper. The save button turns alpha
 * into a screen-sized background bitmap for record_week_widget_layout and returns OK; back just
 * finishes.
 */
package com.nornenix.lifecalendar.widget.settings;

import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.widget.service.RecordWeekUpdateService;
import com.nornenix.riliframwork.utils.ScreenUtil;

public class ConfigureRecordWeekWidget extends BaseActivity implements View.OnClickListener{

	private Context mContext;
	private Intent intent;
	private SeekBar seekBar;
	private ImageView iv_showimg;
	private RelativeLayout rl_content;
	private LinearLayout ll_back,ll_save;
	private int appwidgetId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContext=this;
		Bundle extras =getIntent().getExtras();
		
		 if (extras != null) {
			 intent =new Intent();
			 // Defaults to INVALID_APPWIDGET_ID when absent; the value feeds both the result
			 // intent and the update in onClick.
			 appwidgetId =extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			 intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
						appwidgetId);
				// Until save replaces it, this cancelled result makes the host discard the widget
				// when the user backs out.
				setResult(RESULT_CANCELED, intent);
		}
		
		setContentView(R.layout.activity_cofigure_recordweekwidget);
		initView();
		Intent mIntent=new Intent(this, RecordWeekUpdateService.class);
		// Integer extra of -1 passed for the service to read.
		mIntent.putExtra("widgetWeekData",-1);
		startService(mIntent);
	}

	private void initView() {
		// Initialises the screen sizes that onClick reads when creating the background bitmap.
		ScreenUtil.init(mContext);
		seekBar = (SeekBar) findViewById(R.id.seek_bar);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		iv_showimg = (ImageView) findViewById(R.id.iv_showimg1);
		iv_showimg.setVisibility(View.VISIBLE);
		iv_showimg.setImageResource(R.drawable.widget_layout_week_img);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_save = (LinearLayout) findViewById(R.id.ll_save);
		ll_back.setOnClickListener(this);
		ll_save.setOnClickListener(this);
		// 获取系统墙纸的位图
		WallpaperManager wpm = WallpaperManager.getInstance(mContext);
		Drawable wd = wpm.getDrawable();
		((BitmapDrawable) wd).getBitmap();
		// Shows the system wallpaper behind the preview so the tint looks as it will on the home
		// screen.
		rl_content.setBackgroundDrawable(wd);
		seekBar.setProgress(50);
		// The listener is attached after setProgress, so the initial shade comes from this
		// assignment rather than from progress 50.
		alpha =125;
		iv_showimg.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
	
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Float division, since total is a float: progress 25 gives 0.25.
				float pec = progress / total;
				 // With progress 25, alpha is 255 - 63 = 192; higher progress lowers alpha, making
				 // the backdrop clearer.
				 alpha = 255 - (int) (255 * pec);
				iv_showimg.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
			}
		});
	}

	private float total = 100;
	/**
	 * Written by the listener and read on save, so the widget gets the last previewed shade.
	 */
	private int alpha =0;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_save) {
			 AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(mContext);
			 RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.record_week_widget_layout);
			 Bitmap mBitmap = Bitmap.createBitmap(ScreenUtil.screenWidth,ScreenUtil.screenHeight,Bitmap.Config.ARGB_8888);
			 // Fills the whole bitmap with one translucent black, matching the preview colour.
			 mBitmap.eraseColor(Color.argb(alpha, 0, 0, 0));
			 remoteViews.setImageViewBitmap(R.id.iv_bg, mBitmap);
			 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				 // A partial update leaves the widget's other views as they are and swaps only the
				 // iv_bg image.
				 mAppWidgetManager.partiallyUpdateAppWidget(appwidgetId, remoteViews);
			  }else {
					mAppWidgetManager.updateAppWidget(appwidgetId, remoteViews);
			  }
			 setResult(RESULT_OK, intent);
		}
		finish();
	}
}
