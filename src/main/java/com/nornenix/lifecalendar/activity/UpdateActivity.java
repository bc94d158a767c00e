/*
 * Software update screen that shows the installed version from ConnectivityUtil and starts an
 * UpdateCheckThread given this activity. It also wires the back area and the check button to
 * UpdateClickListener instances. The package-private fields newContent, checkUpdateButton,
 * updateInfo and updateHandler are reachable by those same-package helpers through the activity.
 */
package com.nornenix.lifecalendar.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.util.ConnectivityUtil;
import com.nornenix.lifecalendar.util.SkinManager;
import com.nornenix.lifecalendar.util.ToastUtil;

public class UpdateActivity extends Activity {
	
	/**
	 * 页面控件
	 */
	private LinearLayout layout ;
	private TextView titleText ; 
	private TextView currentVersion ;
	TextView newContent;
	Button checkUpdateButton;
	private RelativeLayout titleLayout ;
	private LinearLayout mainLayout ;
	
	/**
	 * 页面数据
	 */
	com.nornenix.lifecalendar.model.ScreenMetrics updateInfo = null; // 更新详细内容

	/**
	 * Created when the activity object is constructed, before onCreate runs.
	 */
	Handler updateHandler = new UpdateHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.advice_main);
		ActivityHelper.setup(this);
		// Any exception from the toast is only printed, so screen setup goes on.
		try {
			ToastUtil.show("正在检测版本" , this) ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		//界面控件绑定 
		layout = (LinearLayout) findViewById(R.id.lay_back) ;
		titleText = (TextView) findViewById(R.id.title_text) ;
		titleText.setText("日历") ;
	    TextView secTitle = (TextView)this.findViewById(R.id.txt_title_name);
		secTitle.setText("软件更新");
	    // The title bar's add-record control is hidden on this screen.
	    RelativeLayout addRecordthingLayout = (RelativeLayout)this.findViewById(R.id.lay_add_recordthing);  //添加日记按钮控件
	    addRecordthingLayout.setVisibility(View.GONE);
		currentVersion = (TextView) findViewById(R.id.current_vertion) ;
		currentVersion.setText(ConnectivityUtil.getVersion(this)) ;
		newContent = (TextView) findViewById(R.id.new_content) ;
		checkUpdateButton = (Button) findViewById(R.id.check_update) ;
		titleLayout = (RelativeLayout) findViewById(R.id.title_layout) ;
		mainLayout = (LinearLayout) findViewById(R.id.main_layout) ;
		
		//控件绑定事件
		layout.setOnClickListener(new UpdateClickListener(this));
		checkUpdateButton.setOnClickListener(new UpdateClickListener(this));
		// Started only after every view is bound, so all views exist before the thread runs.
		UpdateCheckThread updateThread = new UpdateCheckThread(this);
		updateThread.start();
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
    
    @Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SkinManager skinManager = SkinManager.getInstance( this );
		skinManager.apply(mainLayout);
	}
}
