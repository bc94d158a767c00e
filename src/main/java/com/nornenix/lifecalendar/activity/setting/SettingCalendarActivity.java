/*
 * Shows the home-page calendar options for birthdays and the almanac. onCreate reads the
 * DAYS_OVERVIEW bit mask from the shared "calendar_user" preferences and sets each row's checkbox
 * from its bit. It then hands clicks on the back row and both option rows to
 * CalendarSettingClickListener instances. SettingActivity reads the same key on resume, so both
 * screens show one stored mask. onResume reapplies the current skin to the root layout.
 */
package com.nornenix.lifecalendar.activity.setting;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.util.SkinManager;

public class SettingCalendarActivity extends Activity {
    private LinearLayout aboutLayout, backLayout;
    private RelativeLayout birthdayLayout, almanacLayout;
    private SharedPreferences preferences;
    private TextView titleText;
    ImageView birthdayIcon, almanacIcon;
    SharedPreferences.Editor editor;
    /**
     * Holds the mask once onCreate has read it, and the initial 1 is replaced before any icon is
     * drawn.
     */
    int overviewFlags = 1;

    /**
     * Maps a bit index to its icon: 0 is birthday and 1 is almanac, and any other type changes
     * nothing. A true check draws the selected box, a false one the empty box.
     */
    private void updateCheckIcon(int type, boolean check) {
        switch (type) {
            case 0:
                if (check) {
                    this.birthdayIcon.setBackgroundResource(R.drawable.check_box_sel);
                } else
                    this.birthdayIcon.setBackgroundResource(R.drawable.check_box_bg);
                break;
            case 1:
                if (check)
                    this.almanacIcon.setBackgroundResource(R.drawable.check_box_sel);
                else
                    this.almanacIcon.setBackgroundResource(R.drawable.check_box_bg);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.setting_calendar);
        this.preferences = getSharedPreferences("calendar_user", MODE_PRIVATE);
        editor = this.preferences.edit();
        aboutLayout = (LinearLayout) findViewById(R.id.about_layout);
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText("设置");
        ((TextView) findViewById(R.id.txt_title_name)).setText("日历首页设置");
        backLayout = ((LinearLayout) findViewById(R.id.lay_back));
        ((RelativeLayout) findViewById(R.id.lay_add_recordthing)).setVisibility(View.GONE);
        birthdayLayout = ((RelativeLayout) findViewById(R.id.rlt_shengri));
        almanacLayout = ((RelativeLayout) findViewById(R.id.rlt_huangli));
        birthdayIcon = ((ImageView) findViewById(R.id.shengri_icon));
        almanacIcon = ((ImageView) findViewById(R.id.huangli_icon));
        // bit 0: birthdays, bit 1: almanac
        this.overviewFlags = this.preferences.getInt("DAYS_OVERVIEW", 3);
        for (int i = 0; i < 2; i++)
            if ((overviewFlags & 1 << i) != 0)
                updateCheckIcon(i, true);
            else
                updateCheckIcon(i, false);

        // Each of the three rows gets its own listener instance built with this activity.
        this.backLayout.setOnClickListener(new CalendarSettingClickListener(this));
        this.birthdayLayout.setOnClickListener(new CalendarSettingClickListener(this));
        this.almanacLayout.setOnClickListener(new CalendarSettingClickListener(this));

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
        SkinManager.getInstance(this).applySkin(aboutLayout);
    }
}
