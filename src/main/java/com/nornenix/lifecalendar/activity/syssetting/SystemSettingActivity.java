/*
 * A system-settings screen that lists rows for the notification bar, note locking, calendar
 * settings, home-page ordering and other options, and opens a sub-screen for each. onCreate looks
 * up the views, then fills labels, icons and stored preference values, then attaches click
 * handlers. Dialog answers and date-picker results come back through onShowDialogPrompt and
 * onDateTimePicketDialog. Prompt id 2 (login needed) opens the login screen, and prompt id 1 runs
 * logout. logout wipes the stored account keys, then clears local holiday data and refreshes the
 * widgets on a worker thread before returning to the main screen.
 */
package com.nornenix.lifecalendar.activity.syssetting;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.nornenix.jni.calendar.CalendarUtil;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.LockManagerActivity;
import com.nornenix.lifecalendar.activity.MainActivity;
import com.nornenix.lifecalendar.activity.user.LoginExtActivity;
import com.nornenix.lifecalendar.common.CommonItemNormalView;
import com.nornenix.lifecalendar.common.CommonItemTitleView;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.dialog.DialogLoading;
import com.nornenix.lifecalendar.dialog.MyDialog;
import com.nornenix.lifecalendar.fragment.PersonalAccountFragment;
import com.nornenix.lifecalendar.inter.UIListener;
import com.nornenix.lifecalendar.model.SyncManager;
import com.nornenix.lifecalendar.model.UpdateApp;
import com.nornenix.lifecalendar.util.ChinaHoliday;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.UmengUtil;
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;
import com.nornenix.lifecalendar.util.upgradestat.ModelButtonConstant;

import java.util.Calendar;

/**
 * 说明：系统设置
 */

public class SystemSettingActivity extends BaseActivity implements
        UIListener.OnDateTimePicker, UIListener.OnShowDialogPromptListener {

    /**
     * Dialog helper for the login prompt; this activity is passed as its listener, so the answer
     * arrives in onShowDialogPrompt.
     */
    private MyDialog myDialog = new MyDialog();

    private CommonItemTitleView common_title;
    private CommonItemNormalView notifactionSet;// 通知栏
    private CommonItemNormalView rel_personal_account_lock;
    private CommonItemNormalView rel_personal_account_day_setting;
    private CommonItemNormalView rel_personal_account_show;// 首页模块显示与排序设置
    private CommonItemNormalView rel_personal_account_another;
    /**
     * Week-start date as text in the form month + "月" + day + "日"; set in initData from
     * preferences and rewritten whenever a new week start is picked.
     */
    private String beginWeekStr;

    /**
     * The activity itself, held as a Context for preference, intent and toast calls.
     */
    private Context mContext = SystemSettingActivity.this;
    private DialogLoading mLoadingDialog = null;

    private MyDialog setFirstWeekDlg = null;
    private UpdateApp mUpdateApp = null;

    private Boolean isUpdate = false;

    /**
     * Set back to false when the title tap finds no network.
     */
    private Boolean isCheck = false;

    private GroupPackStatis groupPackStatis = new GroupPackStatis();
    /**
     * Read from the "outdate_remind" preference in initData, defaulting to false when the key is
     * absent.
     */
    private boolean isOutDateRemind = false;// 是否打开日历备忘录过期提醒
    private MyDialog mDialogPrompt = new MyDialog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData and initListener, because both use the view fields
        // that it fills.
        setContentView(R.layout.syssetting);
        this.initView();
        this.initData();
        this.initListener();
    }

    /**
     * Binds the title and five row views by id; each cast assumes the layout declares that id with
     * the matching custom view type.
     */
    public void initView() {
        this.common_title = (CommonItemTitleView) this.findViewById(R.id.common_title);
        this.notifactionSet = (CommonItemNormalView) this.findViewById(R.id.notifactionSet);
        this.rel_personal_account_lock = (CommonItemNormalView) this.findViewById(R.id.rel_personal_account_lock);
        this.rel_personal_account_day_setting = (CommonItemNormalView) this.findViewById(R.id.rel_personal_account_day_setting);
        this.rel_personal_account_show = (CommonItemNormalView) this.findViewById(R.id.rel_personal_account_show);
        this.rel_personal_account_another = (CommonItemNormalView) this.findViewById(R.id.rel_personal_account_another);
    }

    public void initData() {
        this.common_title.setTitle("系统设置");
        this.common_title.setFuncVisiable(View.GONE);
        // Colours the title bar with the current skin's colour; onResume repeats this so a skin
        // changed in a sub-screen shows on return.
        this.common_title.setBackground(SkinManage.getInstance().getSelectColor(this));

        this.mLoadingDialog = new DialogLoading();
        this.setFirstWeekDlg = new MyDialog();

        // Both keys default to -1, but only the month is checked: with no stored month the text
        // falls back to "1月1日". With month 3 and day 15 stored, the text becomes "3月15日".
        int beginMonth = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, this.mContext, "begin_week_month", -1);
        int beginDay = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, this.mContext, "begin_week_day", -1);
        if (beginMonth == -1) {
            this.beginWeekStr = "1月1日";
        } else {
            this.beginWeekStr = beginMonth + "月" + beginDay + "日";
        }

        this.isOutDateRemind = SPUtil.getBoolean(SPUtil.DEFAULT_PREFERENCES_NAME, this.mContext, "outdate_remind", false);

        // 通知栏
        this.notifactionSet.setIcon(R.drawable.icon_my_mainorder);
        this.notifactionSet.setMenu("通知栏");
        // Only the first two rows get a container tag string; the other rows set just an icon and
        // a label.
        this.notifactionSet.setContainerRLTag("layout_personalaccount_systemsetting_notifactionset");
        // 锁
        this.rel_personal_account_lock.setIcon(R.drawable.my_lock);
        this.rel_personal_account_lock.setMenu("记事加密");
        this.rel_personal_account_lock.setContainerRLTag("layout_personalaccount_lock");
        //日历设置
        this.rel_personal_account_day_setting.setIcon(R.drawable.my_day_personalise_iocn);
        this.rel_personal_account_day_setting.setMenu("日历设置");

        // 首页模块显示与排序设置
        this.rel_personal_account_show.setIcon(R.drawable.my_day_notifactionset);
        this.rel_personal_account_show.setMenu("首页信息显示与排序设置");

        // 其他
        this.rel_personal_account_another.setIcon(R.drawable.my_day_another_icon);
        this.rel_personal_account_another.setMenu("其他");
    }

    @SuppressLint("NewApi")
    public void initListener() {
        // The back arrow only closes this screen; nothing is saved here, because every setting is
        // written when it changes.
        this.common_title.setLayBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SystemSettingActivity.this.finish();
            }
        });
        // Tapping the title is routed through UmengUtil. With no network it shows a toast and
        // stops. Otherwise it records a feedback-button click and opens FeedBackActivity.
        UmengUtil.setViewOnClick(this.mContext, this.common_title,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int netResult = TUtil.getNetType(SystemSettingActivity.this.mContext);
                        if (netResult == TUtil.NETWORK_NONE) {
                            ToastUtil.showToast(SystemSettingActivity.this.mContext, "网络异常", Toast.LENGTH_SHORT);
                            SystemSettingActivity.this.isCheck = false;
                            return;
                        } else {
                            // 统计按钮点击量
                            SystemSettingActivity.this.groupPackStatis.buttonClickStatis(ModelButtonConstant.SETTINGS_FEEDBACKBTN, SystemSettingActivity.this.mContext);
                            SystemSettingActivity.this.startActivity(new Intent(SystemSettingActivity.this.mContext, FeedBackActivity.class));
                        }
                    }
                });
        // 通知栏
        this.notifactionSet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 统计按钮点击量
                SystemSettingActivity.this.groupPackStatis.buttonClickStatis(ModelButtonConstant.SYSSETTINGS_NOTICEBAR, SystemSettingActivity.this);

                SystemSettingActivity.this.startActivity(new Intent(SystemSettingActivity.this.mContext, NotificationSetActivity.class));
            }
        });
        UmengUtil.setViewOnClick(this.mContext, this.notifactionSet,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 统计按钮点击量
                        SystemSettingActivity.this.groupPackStatis.buttonClickStatis(ModelButtonConstant.SYSSETTINGS_NOTICEBAR, SystemSettingActivity.this);

                        SystemSettingActivity.this.startActivity(new Intent(SystemSettingActivity.this.mContext, NotificationSetActivity.class));
                    }
                });
        // 锁相关
        UmengUtil.setViewOnClick(this.mContext, this.rel_personal_account_lock,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A stored user id of 0 (the default) means nobody is logged in. The
                        // username is copied into the static PersonalAccountFragment.mUserName
                        // before that check, so it is refreshed in both branches.
                        int userId = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, SystemSettingActivity.this.mContext, "userId", 0);
                        PersonalAccountFragment.mUserName = SPUtil.getString(SPUtil.DEFAULT_PREFERENCES_NAME, SystemSettingActivity.this.mContext, "username", "");
                        if (userId == 0) {
                            // The array holds the title, message, positive and negative labels.
                            // The trailing 2 is the prompt id that onShowDialogPrompt switches on.
                            SystemSettingActivity.this.myDialog.isSaveDialogPrompt(SystemSettingActivity.this.mContext, SystemSettingActivity.this,
                                    new String[]{"是否登录？", "登录才能设置密码锁哦", "是", "否"}, 2);
                        } else {
                            Intent intent = new Intent(SystemSettingActivity.this, LockManagerActivity.class);
                            startActivity(intent);
                        }
                    }
                });

        // The calendar-settings, home-display and other rows open their screens directly, without
        // recording click statistics.
        this.rel_personal_account_day_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SystemSettingActivity.this,DaySettingActivity.class));
            }
        });

        this.rel_personal_account_show.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SystemSettingActivity.this.startActivity(new Intent(SystemSettingActivity.this, OrderMainPlugActivity.class));
            }
        });
        this.rel_personal_account_another.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SystemSettingActivity.this.startActivity(new Intent(SystemSettingActivity.this, AnotherActivity.class));
            }
        });
    }

    /**
     * Dispatches on the prompt id. A negative answer, or any id other than 1 or 2, does nothing.
     */
    @Override
    public void onShowDialogPrompt(int dialog, boolean isOK) {
        switch (dialog) {
            case 1:
                if (isOK) {
                    this.logout();
                }
                break;
            case 2:
                if (isOK) {
                    Intent intent = new Intent(this.mContext, LoginExtActivity.class);
                    // The "SSAct" extra tells the login screen it was opened from here. This
                    // screen then finishes, so it is not left under the login screen.
                    intent.putExtra("SSAct", true);
                    this.startActivity(intent);
                    this.finish();
                }
                break;
        }
    }

    /**
     * 退出
     */
    public void logout() {
        // These three writes use the SPUtil overload with no preferences name; the writes below
        // then target the default preferences file by name.
        SPUtil.putInt(this.mContext, "userId", 0);
        SPUtil.putString(this.mContext, "username", null);
        SPUtil.putString(this.mContext, "login_user_name", null);
        // Ends the sync session through the application-wide context rather than this activity's.
        SyncManager manager = SyncManager.Instance(AppContext.getInstance());
        manager.LogOut();

        SPUtil.putString(SPUtil.DEFAULT_PREFERENCES_NAME, this.mContext, "PCID", "");
        // 账号
        SPUtil.putString(SPUtil.DEFAULT_PREFERENCES_NAME, this.mContext, "username", "");
        SPUtil.putString(SPUtil.DEFAULT_PREFERENCES_NAME, this.mContext, "password", "");
        // Resets the four stored response version counters (2, 3, 5 and 100) to zero.
        SPUtil.putLong(SPUtil.DEFAULT_PREFERENCES_NAME, this.mContext, "respMainVer2", 0l);
        SPUtil.putLong(SPUtil.DEFAULT_PREFERENCES_NAME, this.mContext, "respMainVer3", 0l);
        SPUtil.putLong(SPUtil.DEFAULT_PREFERENCES_NAME, this.mContext, "respMainVer5", 0l);
        SPUtil.putLong(SPUtil.DEFAULT_PREFERENCES_NAME, this.mContext, "respMainVer100", 0l);

        // userId is written as 0 again, this time in the named default preferences, so both stores
        // read as logged out.
        SPUtil.putInt(SPUtil.DEFAULT_PREFERENCES_NAME, this.mContext, "userId",
                0);

        // Database clearing runs off the UI thread. After it, MainActivity opens with "toFragment"
        // set to the string "4", and this screen finishes.
        new Thread(new Runnable() {

            @Override
            public void run() {
                SystemSettingActivity.this.clearDb();// 清数据库
                Intent i = new Intent(SystemSettingActivity.this.mContext,
                        MainActivity.class);
                i.putExtra("toFragment", "" + 4);
                SystemSettingActivity.this.startActivity(i);
                SystemSettingActivity.this.finish();
            }
        }).start();

    }

    /**
     * 清数据
     */
    public void clearDb() {
        // Drops the static holiday map so it is rebuilt on next use, and cancels the notification
        // with id 1.
        ChinaHoliday.chinaHolidayMaps = null;

        NotificationManager mNM = (NotificationManager) this.mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNM.cancel(1);

        SQLiteRecordThing record_thing = new SQLiteRecordThing(this.mContext);
        // Deletes only holiday rows whose comid is 5 and whose synSynStatus is not 2; all other
        // rows stay.
        record_thing.deleteChinaHolidays(" synSynStatus <> 2 and comid = 5 ");

        // The month and week widgets are told through these broadcast actions to reload, since
        // their data has just changed.
        Intent monthWidgetIntent = new Intent("android.action.widget.month.up.data");// 主动让组件更新
        this.sendBroadcast(monthWidgetIntent);

        Intent weekWidgetIntent = new Intent("android.action.widget.week.up.data");// 主动让组件更新
        this.sendBroadcast(weekWidgetIntent);
    }

    @Override
    public void onDateTimePicketDialog(int year, int month, int day, int number) {

        // Only picker number 4, the week-start picker, is handled; every other number is ignored.
        if (number == 4) {
            // 负值表示农历日期，先换算成公历
            if (year < 0) {
                // A lunar date arrives with all three parts negated, so each is multiplied by -1
                // before conversion. For example, (-2024, -1, -1) is converted as lunar 2024,
                // month 1, day 1.
                Calendar aCalendar = CalendarUtil.getSolarCalendarFromLunar(year
                                * -1,
                        month * -1,
                        day * -1,
                        false);
                // A failed conversion, or a solar year outside 1901 to 2100, shows a toast and
                // returns without saving anything.
                if (aCalendar == null || aCalendar.get(Calendar.YEAR) > 2100
                        || aCalendar.get(Calendar.YEAR) < 1901) {
                    ToastUtil.showToast(this.mContext, "暂时无法定位到指定日期，将返回今天所在日期   ",
                            Toast.LENGTH_SHORT);
                    return;
                }
                // Calendar.MONTH counts from 0, hence the +1. The year is not stored; only month
                // and day are kept as the week start.
                month = aCalendar.get(Calendar.MONTH) + 1;
                day = aCalendar.get(Calendar.DAY_OF_MONTH);
            }
            // 设置
            SPUtil.putInt(SPUtil.DEFAULT_PREFERENCES_NAME, this.mContext, "begin_week_month", month);
            SPUtil.putInt(SPUtil.DEFAULT_PREFERENCES_NAME, this.mContext, "begin_week_day", day);

            this.beginWeekStr = month + "月" + day + "日";

            // Tells the week-start listeners, the notification week display and the month widget
            // to reload.
            Intent beginWeekIntent = new Intent("android.action.update.beginweek");
            this.sendBroadcast(beginWeekIntent);

            Intent notificationWeekIntent = new Intent("update_notification_week_action");
            sendBroadcast(notificationWeekIntent);

            Intent monthWidgetIntent = new Intent("android.action.widget.month.up.data");// 主动让组件更新
            sendBroadcast(monthWidgetIntent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the skin colour each time the screen comes back to the front.
        this.common_title.setBackground(SkinManage.getInstance().getSelectColor(this));
    }

    /**
     * Required by UIListener.OnDateTimePicker; custom-time picks are ignored here.
     */
    @Override
    public void onZDYPicketDialog(int time, int number) {

    }

    /**
     * Required by the same interface; week picks are ignored here.
     */
    @Override
    public void onWeekPicketDialog(int number, int value) {

    }
}
