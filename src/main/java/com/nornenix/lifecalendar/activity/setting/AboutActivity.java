/*
 * Shows the calendar's About screen. onCreate loads the layout, hides the add-record button in the
 * title bar, sets both title texts and fills in the installed version name. It also attaches a
 * click listener to the back button and to each of the three link rows. onResume reapplies the
 * current skin to the page's root layout every time the screen returns, so a skin chosen on
 * another screen shows up here.
 */
package com.nornenix.lifecalendar.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.ActivityHelper;
import com.nornenix.lifecalendar.common.ScreenMetrics;
import com.nornenix.lifecalendar.util.ConnectivityUtil;
import com.nornenix.lifecalendar.util.SkinManager;

public class AboutActivity extends Activity {
    private TextView versionText;
    private LinearLayout aboutLayout, backLayout;
    private RelativeLayout titleLayout, addRecordLayout;
    private RelativeLayout officialSiteLayout, weiboLayout, contactLayout;
    TextView newVersionText;
    ScreenMetrics screenInfo;
    String officialUrl="http://www.app.example";
    String weiboUrl="http://weibo.com/sampleapp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.about_main);
        ActivityHelper.init(this);
        backLayout = (LinearLayout) findViewById(R.id.lay_back);
        addRecordLayout=(RelativeLayout)findViewById(R.id.lay_add_recordthing);
        addRecordLayout.setVisibility(View.GONE);
        ((TextView)findViewById(R.id.title_text)).setText("日历");
        ((TextView)findViewById(R.id.txt_title_name)).setText("关于我们");
        versionText = (TextView) findViewById(R.id.current_vertion);
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        aboutLayout = (LinearLayout) findViewById(R.id.about_layout);
        // The version line is built once in onCreate from ConnectivityUtil.getVersionName with a
        // fixed label in front, and it is not refreshed on resume.
        versionText.setText("版本：" + ConnectivityUtil.getVersionName(this));
        newVersionText = (TextView) findViewById(R.id.txt_about_newver);

        officialSiteLayout = (RelativeLayout) findViewById(R.id.lay_about_guanwang);
        weiboLayout = (RelativeLayout) findViewById(R.id.lay_about_weibo);
        contactLayout = (RelativeLayout) findViewById(R.id.lay_about_lianxi);
        // Each of the four rows gets its own AboutClickListener built with the same arguments,
        // this activity and byte 0, so any per-row behaviour cannot come from those arguments.
        backLayout.setOnClickListener(new AboutClickListener(this, (byte) 0));
        officialSiteLayout.setOnClickListener(new AboutClickListener(this, (byte) 0));
        weiboLayout.setOnClickListener(new AboutClickListener(this, (byte) 0));
        contactLayout.setOnClickListener(new AboutClickListener(this, (byte) 0));

        super.onCreate(savedInstanceState);
    }

    /**
     * Field initializers run when the activity object is constructed, so this handler and its
     * callback exist before onCreate runs.
     */
    private Handler handler = new Handler(new AboutHandlerCallback(this));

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
        SkinManager.getInstance(this).applySkin(aboutLayout);
    }
}
