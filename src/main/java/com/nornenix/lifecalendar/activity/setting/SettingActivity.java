/*
 * Runs the main settings screen and keeps its choices in the "calendar_user" preferences file.
 * onCreate binds the rows, draws the checkbox and switch states, which it reads only once, and
 * gives each row a click listener. onResume refreshes the labels that can change while the screen
 * is away: user name, history count, first weekday and both sync modes. Results from option
 * dialogs come back through onOptionSelected, which updates a label, commits the 1-based choice
 * and, for some types, starts more work. Stored values are used directly as array indexes, so the
 * preference keys and the option arrays must stay in step.
 */
package com.nornenix.lifecalendar.activity.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.ActivityHelper;
import com.nornenix.lifecalendar.activity.AppSettings;
import com.nornenix.lifecalendar.activity.WelcomeActivity;
import com.nornenix.lifecalendar.activity.listener.OptionListener;
import com.nornenix.lifecalendar.util.ConnectivityUtil;
import com.nornenix.lifecalendar.util.ScreenInfo;
import com.nornenix.lifecalendar.util.SkinManager;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.net.connection.UserSession;
import com.nornenix.lifecalendar.widget.service.WidgetMonthUpdateService;

public class SettingActivity extends Activity implements OptionListener {
    /**
     * There are only two entries, so the stored startWeek value must be 1 or 2, because onResume
     * indexes this array with startWeek minus 1.
     */
    static final String[] weekDayNames = {"周日 ", "周一 "};
    /**
     * The values and labels arrays line up by index, and each label is its value with a unit
     * suffix.
     */
    static final String[] historyCountValues = {"5", "10", "20", "30", "50", "100"};
    static final String[] historyCountLabels = {"5条", "10条", "20条", "30条", "50条", "100条"};
    /**
     * Stored in time_syn_textsh as index + 1, which gives 1 to 5. Choosing index 4 starts no sync.
     */
    static final String[] timeSyncOptions = {"立即同步 ", "WIFI连接时 ", "2小时一次 ", "4小时一次 ", "从不 "};
    static final String[] dataSyncOptions = {"仅WIFI同步", "网络连接后同步", "手动同步 "};
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    ImageView timeAnnounceIcon;
    boolean wifiOnlyUpdate = false;
    TextView historyCountText;
    ImageView weekSwitchIcon;
    ImageView wifiIcon;
    RelativeLayout timeAnnounceLayout;
    private LinearLayout backLayout, timeAnnounceSettingLayout, mainLayout;
    private RelativeLayout userAccountsLayout, weekLayout, weekFirstLayout,
            timeSyncLayout, dataSyncLayout, dayOverviewLayout, historyLayout,
            weekSyncLayout, wifiLayout;
    private TextView timeSyncText, weekFirstDayText, userNameText, dataSyncText;
    private String[] overviewItems = {"显示生日", "显示黄历"};
    /**
     * Mirrors overviewItems by index and is rebuilt from the DAYS_OVERVIEW bit mask on every
     * resume.
     */
    private boolean[] overviewChecked = new boolean[2];

    /**
     * type picks the setting (1 first weekday, 2 time sync, 3 data sync) and index is the 0-based
     * row chosen. Any other type is ignored. Each branch saves index + 1 and commits it right
     * away.
     */
    @Override
    public final void onOptionSelected(int type, int index){
        switch (type) {
            case 1:{
                // Besides saving startWeek, this branch resets WelcomeActivity.dayCount, sets
                // WelcomeActivity.flipping and AppSettings.startWeek, then starts
                // WidgetMonthUpdateService. For example, picking index 1 stores 2.
                WelcomeActivity.dayCount = 1;
                this.weekFirstDayText.setText(weekDayNames[index]);
                AppSettings.startWeek = index + 1;
                WelcomeActivity.flipping = true;
                this.editor.putInt("startWeek", index + 1);
                this.editor.commit();
                startService(new Intent(this, WidgetMonthUpdateService.class));
            }
            break;
            case 2:{
                // The choice is refused when the device is neither reported rooted nor holding
                // root permission. Both this check and the network check run before anything is
                // saved, so a refused or offline choice leaves the stored value and the label
                // unchanged.
                if ((!ConnectivityUtil.isRooted()) &&(!ConnectivityUtil.hasRootPermission(this))){
                    Toast.makeText(this, "您的手机没有ROOT权限，无法使用时间同步功能", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (ConnectivityUtil.getNetworkType(this) == TUtil.NETWORK_NONE) {
                    Toast.makeText(this, "没有可用网络", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A rooted device without permission is asked for it here, but the code goes
                // straight on to save the choice and start the sync once the request call returns.
                if (ConnectivityUtil.isRooted()) {
                    if (!ConnectivityUtil.hasRootPermission(this)) {
                        ConnectivityUtil.requestRootPermission(this);
                    }
                }
                this.timeSyncText.setText(timeSyncOptions[index]);
                this.editor.putInt("time_syn_textsh", index + 1);
                this.editor.commit();
                // Index 4, the last option, starts no TimeSyncThread. Any other choice starts one
                // at once, on top of saving the schedule.
                if (index != 4) {
                    Toast.makeText(this, "正在同步时间...", Toast.LENGTH_SHORT).show();
                    new TimeSyncThread(this).start();
                }
            }
            break;
            case 3:{
                this.dataSyncText.setText(dataSyncOptions[index]);
                // Index 2, the manual option, shows no toast.
                if (index == 0) {
                    Toast.makeText(this, "WIFI连接时10分钟同步一次", Toast.LENGTH_SHORT).show();
                } else if (index == 1) {
                    Toast.makeText(this, "网络连接时10分钟同步一次，包括2G/3G/4G", Toast.LENGTH_SHORT).show();
                }
                // Writes its own key, separate from the time sync choice.
                this.editor.putInt("data_syn_textsh", index + 1);
                this.editor.commit();
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        ActivityHelper.init(this);
        // This file is shared with SettingCalendarActivity.
        this.preferences = getSharedPreferences("calendar_user", MODE_PRIVATE);
        this.editor = this.preferences.edit();
        this.backLayout = ((LinearLayout) findViewById(R.id.lay_back));
        // The back row has its own SettingBackListener. Every other row gets a separate
        // SettingClickListener instance.
        this.backLayout.setOnClickListener(new SettingBackListener(this));
        ((TextView)findViewById(R.id.title_text)).setText("日历");
        ((TextView)findViewById(R.id.txt_title_name)).setText("设置");
        ((RelativeLayout)findViewById(R.id.lay_add_recordthing)).setVisibility(View.GONE);
        this.userAccountsLayout = ((RelativeLayout) findViewById(R.id.user_accounts));
        this.weekLayout = ((RelativeLayout) findViewById(R.id.which_week));
        this.weekFirstLayout = ((RelativeLayout) findViewById(R.id.week_first));
        this.timeSyncLayout = ((RelativeLayout) findViewById(R.id.rlt_time_syn));
        this.dataSyncLayout = ((RelativeLayout) findViewById(R.id.data_syz));
        this.wifiLayout = ((RelativeLayout) findViewById(R.id.wifi_layout));
        this.timeAnnounceLayout = ((RelativeLayout) findViewById(R.id.rel_baoshi));
        this.timeAnnounceSettingLayout = ((LinearLayout) findViewById(R.id.baoshi_set_lin));
        this.timeAnnounceIcon = ((ImageView) findViewById(R.id.baoshi_icon));
        this.dayOverviewLayout = ((RelativeLayout) findViewById(R.id.rlt_day_overview));
        this.historyLayout = ((RelativeLayout) findViewById(R.id.rlt_day_lishi));
        this.weekSyncLayout = ((RelativeLayout) findViewById(R.id.week_tongbu));
        this.mainLayout = ((LinearLayout) findViewById(R.id.main_layout));
        this.mainLayout.setMinimumWidth(ScreenInfo.screenWidth);
        this.userNameText = ((TextView) findViewById(R.id.user_name));
        this.historyCountText = ((TextView) findViewById(R.id.lishi_today_count));
        this.weekFirstDayText = ((TextView) findViewById(R.id.week_first_day));
        this.timeSyncText = ((TextView) findViewById(R.id.time_syn_text));
        this.dataSyncText = ((TextView) findViewById(R.id.data_syn_text));
        this.weekSwitchIcon = ((ImageView) findViewById(R.id.icon_switch));

        // Defaults to true when the key is absent. The state is also stored as a Boolean tag on
        // the row, so code that holds only the view can read it.
        boolean isAnnounce = preferences.getBoolean("nornenix_lifecalendar_baoshi", true);
        this.timeAnnounceLayout.setTag(Boolean.valueOf(isAnnounce));
        if (isAnnounce) {
            this.timeAnnounceIcon.setBackgroundResource(R.drawable.check_box_sel);
        } else {
            this.timeAnnounceIcon.setBackgroundResource(R.drawable.check_box_bg);
        }
        wifiIcon = ((ImageView) findViewById(R.id.wifi_icon));
        // Defaults to true, so the box shows checked until the key is written.
        wifiOnlyUpdate = preferences.getBoolean("wifi_update_apk",true);
        if (wifiOnlyUpdate) {
            wifiIcon.setBackgroundResource(R.drawable.check_box_sel);
        }else{
            wifiIcon.setBackgroundResource(R.drawable.check_box_bg);
        }
        // week_show also defaults to true. These three states are read only in onCreate, not on
        // resume.
        if (this.preferences.getBoolean("week_show", true)) {
            this.weekSwitchIcon.setBackgroundResource(R.drawable.switch_on);
        }
        else {
            this.weekSwitchIcon.setBackgroundResource(R.drawable.switch_off);
        }
        this.userAccountsLayout.setOnClickListener(new SettingClickListener(this));
        this.weekLayout.setOnClickListener(new SettingClickListener(this));
        this.weekFirstLayout.setOnClickListener(new SettingClickListener(this));
        this.timeSyncLayout.setOnClickListener(new SettingClickListener(this));
        this.dataSyncLayout.setOnClickListener(new SettingClickListener(this));
        this.dayOverviewLayout.setOnClickListener(new SettingClickListener(this));
        this.historyLayout.setOnClickListener(new SettingClickListener(this));
        this.weekSyncLayout.setOnClickListener(new SettingClickListener(this));
        this.wifiLayout.setOnClickListener(new SettingClickListener(this));
        this.timeAnnounceLayout.setOnClickListener(new SettingClickListener(this));
        this.timeAnnounceSettingLayout.setOnClickListener(new SettingClickListener(this));
    }

    private Handler handler = new SettingHandler(this);
    AlertDialog.Builder dialogBuilder = null;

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
        // A null user, a null name or an empty name all show the placeholder text instead.
        if ((UserSession.currentUser != null) && (UserSession.currentUser.getUserName() != null) && (!"".equals(UserSession.currentUser.getUserName())))
            this.userNameText.setText(UserSession.currentUser.getUserName());
        else
            this.userNameText.setText("无");
        // bit i of DAYS_OVERVIEW set means overview item i is shown
        int daysOverview = this.preferences.getInt("DAYS_OVERVIEW", -1);
        // With no stored mask the loop stops one short of the item count, so it sets only bit 0:
        // daysOverview becomes 1, with birthdays on and almanac off. SettingCalendarActivity reads
        // the same key with a default of 3.
        if (daysOverview == -1) {
            daysOverview = 0;
            for (int i = 0; i < this.overviewItems.length - 1; i++)
                daysOverview += (1 << i);
        }
        // Example: a stored mask of 2 gives overviewChecked {false, true}. Bits beyond the item
        // count are ignored.
        for (int j = 0; j < this.overviewItems.length; j++)
            if ((1 << j & daysOverview) != 0)
                this.overviewChecked[j] = true;
            else
                this.overviewChecked[j] = false;
        // The default of 5 matches the first entry of historyCountValues.
        int lishiDayCount = this.preferences.getInt("LISHI_DAY_COUNT", 5);
        this.historyCountText.setText(lishiDayCount + "条 ");
        this.weekFirstDayText.setText(weekDayNames[(this.preferences.getInt("startWeek", 1) - 1)]);
        // The default of 5 maps to index 4, the last time sync option.
        int timeSync = this.preferences.getInt("time_syn_textsh", 5);
        this.timeSyncText.setText(timeSyncOptions[(timeSync-1)]);
        // Reads the data sync key with default 1; values 1–3 fit dataSyncOptions.
        this.dataSyncText.setText(dataSyncOptions[(this.preferences.getInt("data_syn_textsh", 1)-1)]);
        // super.onResume runs only after every label has been refreshed, and the skin is applied
        // to mainLayout last.
        super.onResume();
        SkinManager.getInstance(this).applySkin(this.mainLayout);
    }
}
