/*
 * Shows the signed-in user's avatar and name from the shared UserSession.current, or sends the
 * user to LoginActivity when there is no session. The login button and the title-bar back area
 * each get their own LoginClickListener holding this activity. Each resume reapplies the current
 * skin to the main layout.
 */
package com.nornenix.lifecalendar.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.net.connection.UserSession;
import com.nornenix.lifecalendar.util.SkinManager;

public class LoginSeccActivity extends Activity {
	
	/**
	 * 页面控制
	 */
	private ImageView avatarView ;
	private TextView nameView;
	private Button loginButton ;
	private TextView titleText ;
	private LinearLayout backLayout; //标题返回按钮控件
	private LinearLayout mainLayout ;
	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_secc);
		ActivityHelper.setup(this);
		prefs = getSharedPreferences("calendar_user", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		//按钮绑定
		loginButton = (Button) findViewById(R.id.btn_login);
		avatarView = (ImageView) findViewById(R.id.user_image);
		nameView = (TextView) findViewById(R.id.user_name);
		mainLayout = (LinearLayout) findViewById(R.id.main_layout) ;
		titleText = (TextView) findViewById(R.id.title_text) ;
	    backLayout = (LinearLayout)findViewById(R.id.lay_back); 
	    //标题设定
	    titleText.setText("注销界面");
	    // The title bar's add-record control is hidden on this screen.
	    RelativeLayout addRecordthingLayout = (RelativeLayout)this.findViewById(R.id.lay_add_recordthing);  //添加日记按钮控件
	    addRecordthingLayout.setVisibility(View.GONE);
	    //数据绑定
		if(UserSession.current != null){
			// A session without an avatar bitmap falls back to the default icon drawable.
			if(UserSession.current.getAvatar() != null)
				avatarView.setBackgroundDrawable(new BitmapDrawable(UserSession.current.getAvatar()));
			else
				avatarView.setBackgroundResource(R.drawable.nologin_title_icon_def);
			nameView.setText(UserSession.current.getName());
		}else {
			// With no session, the login screen is started and this one finished, so Back does not
			// return here. onCreate still runs to its end and attaches the listeners below.
			Intent intent = new Intent();  
			intent.setClass(this,LoginActivity.class);  
			startActivity(intent); 
			this.finish();
		}
		loginButton.setOnClickListener( new LoginClickListener(this));
		backLayout.setOnClickListener(new LoginClickListener(this));
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }
    
    @Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The skin is applied on every resume rather than once in onCreate, so a skin chosen on
		// another screen shows when the user comes back.
		SkinManager skinManager = SkinManager.getInstance( this );
		skinManager.apply(mainLayout);
	}
}
