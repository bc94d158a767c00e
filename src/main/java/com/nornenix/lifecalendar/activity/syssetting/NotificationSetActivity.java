/*
 * Lets the user switch the weather and calendar notifications and the daily push on or off, and
 * pick the notification text color, saving each choice through SPUtil. onCreate runs initView,
 * initData and initListener in that order. The first binds the rows. The second reads the saved
 * flags and applies them through the three set...BoxState methods, which the click listeners later
 * call again. Turning the weather or calendar row off cancels its notification through the
 * NotificationManager. Turning one on, or changing the color, sends broadcasts so that the
 * notifications can be rebuilt elsewhere.
 */
package com.nornenix.lifecalendar.activity.syssetting;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.common.CommonItemCheckBoxView;
import com.nornenix.lifecalendar.common.CommonItemNormalView;
import com.nornenix.lifecalendar.common.CommonItemTitleView;
import com.nornenix.lifecalendar.dialog.MyDialog;
import com.nornenix.lifecalendar.inter.UIListener;
import com.nornenix.lifecalendar.util.SPUtil;

public class NotificationSetActivity extends BaseActivity {
    private CommonItemTitleView common_title;
    private CommonItemCheckBoxView relEnableWeather;
    private CommonItemCheckBoxView relEnableWeek;
    private CommonItemNormalView syssetting_notification_text_color;
    private CommonItemCheckBoxView relEnablePush;
    private NotificationManager nm;
    private Context mContext;
    /**
     * One dialog instance is created with the activity and reused for every color selection.
     */
    private MyDialog mDialogPrompt = new MyDialog();

    /**
     * These two arrays run in parallel and are indexed by the button picked in the color dialog:
     * index 0 pairs the gray label with #888888, 1 white with #ffffff, and 2 black with #000000.
     * Both must keep the same length and order.
     */
    private static final String notificationTextColorStr[] = {"灰色", "白色", "黑色"};
    private static final String notificationTextColorId[] = {"#888888", "#ffffff", "#000000"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_set);
        // initData and initListener dereference the fields that initView assigns, so this order
        // must stay.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        common_title=(CommonItemTitleView) findViewById(R.id.common_title);
        relEnableWeather = (CommonItemCheckBoxView) findViewById(R.id.rel_enable_weather);
        relEnableWeek = (CommonItemCheckBoxView) findViewById(R.id.rel_enable_week);
        syssetting_notification_text_color = (CommonItemNormalView) findViewById(R.id.syssetting_notification_text_color);
        relEnablePush = (CommonItemCheckBoxView) findViewById(R.id.rel_msg_push);
    }

    private void initData() {
        mContext = this;
        common_title.setTitle("通知栏");
        common_title.setFuncVisiable(View.GONE);
        common_title.setBackground(SkinManage.getInstance().getSelectColor(this));
        // nm must be assigned before setWeatherBoxState and setWeekBoxState run below, because a
        // stored false makes them call nm.cancel.
        nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        relEnableWeather.setName("通知栏天气");
        relEnableWeather.setStateVisiable(View.VISIBLE);
        relEnableWeather.setCheckBoxTag("checkbox_personalaccount_sysetting_enable_weather");
        relEnableWeek.setName("通知栏日历");
        relEnableWeek.setStateVisiable(View.VISIBLE);
        relEnableWeek.setCheckBoxTag("checkbox_personalaccount_sysetting_enable_week");

        // The default of true turns both notifications on when nothing is stored. Applying the
        // value through setWeatherBoxState also writes the preference back and, when it is true,
        // sends the update broadcast every time this screen opens.
        boolean weatherEnabled = SPUtil.getBoolean(this, "enable_weather_notification", true);
        setWeatherBoxState(weatherEnabled);
        boolean weekEnabled = SPUtil.getBoolean(this, "enable_week_notification", true);
        setWeekBoxState(weekEnabled);


        // The fallback label equals index 0 of notificationTextColorStr. Only the label is read
        // here; the hex value stored beside it is not used on this screen.
        String notificationTextColor = SPUtil.getString(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "notificationTextColorStr", "灰色");
        syssetting_notification_text_color.setIconVisiable(View.GONE);
        syssetting_notification_text_color.setMenu("通知栏字体颜色");
        syssetting_notification_text_color.setInfo(notificationTextColor);
        syssetting_notification_text_color.setContainerRLTag("layout_personalaccount_systemsetting_notification_text_color");

        boolean pushEnabled = SPUtil.getBoolean(this, "enable_push_notification", true);
        relEnablePush.setName("每日消息推送");
        relEnablePush.setStateVisiable(View.VISIBLE);
        relEnablePush.setCheckBoxTag("checkbox_personalaccount_sysetting_enable_push");
        setPushBoxState(pushEnabled);
    }

    private void initListener() {
        common_title.setLayBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        relEnableWeather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relEnableWeather.setChecked(!relEnableWeather.isChecked());
                setWeatherBoxState(!relEnableWeather.isChecked());

                // The analytics event id is the clicked view's tag converted to a string.
                MobclickAgent.onEvent(NotificationSetActivity.this, v.getTag()
                        .toString());
            }
        });

        relEnableWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relEnableWeek.setChecked(!relEnableWeek.isChecked());
                setWeekBoxState(!relEnableWeek.isChecked());

                // The event id is read from the view's tag in the same way as for the weather row.
                MobclickAgent.onEvent(NotificationSetActivity.this, v.getTag()
                        .toString());
            }
        });

        syssetting_notification_text_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog lists the three labels, and btn is the index of the chosen one, so it
                // indexes both arrays. For example, btn 2 stores the black label and #000000.
                mDialogPrompt.showDialogSelect(mContext, new UIListener.OnShowDialogListener() {
                    @Override
                    public void onShowDialog(int style, int btn) {
                        // The label and the hex value are stored under separate keys, so the text
                        // shown on this row and the color value can be read independently.
                        SPUtil.putString(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "notificationTextColorStr", notificationTextColorStr[btn]);
                        SPUtil.putString(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "notificationTextColorId", notificationTextColorId[btn]);
                        syssetting_notification_text_color.setInfo(notificationTextColorStr[btn]);
                        // Both actions are sent because the color applies to the weather and the
                        // calendar notifications alike.
                        sendBroadcast(new Intent("lifecalendar_update_notification_weather_action"));
                        sendBroadcast(new Intent("update_notification_week_action"));
                    }
                }, 0, "设置通知栏的字体颜色", notificationTextColorStr);
            }
        });
        relEnablePush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relEnablePush.setChecked(!relEnablePush.isChecked());
                setPushBoxState(!relEnablePush.isChecked());
            }
        });
    }

    /**
     * Keeps the checkbox, its on/off label and the stored preference in step, then either removes
     * the weather notification or asks for it to be rebuilt.
     */
    public void setWeatherBoxState(boolean checkeFlag) {
        relEnableWeather.setChecked(checkeFlag);
        relEnableWeather.setState(checkeFlag ? "已开启" : "已关闭");
        SPUtil.putBoolean(this, "enable_weather_notification", checkeFlag);

        if (!checkeFlag) {
            // Disabling removes the notification at once instead of leaving it visible until the
            // next update.
            nm.cancel(10000);
        } else {
            Intent intent = new Intent("update_notification_action");
            sendBroadcast(intent);
        }
    }

    public void setWeekBoxState(boolean checkeFlag) {
        relEnableWeek.setChecked(checkeFlag);
        relEnableWeek.setState(checkeFlag ? "已开启" : "已关闭");
        SPUtil.putBoolean(this, "enable_week_notification", checkeFlag);

        // This mirrors the weather case, with id 20000 and the week update action.
        if (!checkeFlag) {
            nm.cancel(20000);
        } else {
            Intent intent = new Intent("update_notification_week_action");
            sendBroadcast(intent);
        }
    }

    /**
     * Unlike the other two setters, this one only updates the row and the preference; it sends no
     * broadcast and cancels nothing.
     */
    public void setPushBoxState(boolean checkeFlag) {
        relEnablePush.setChecked(checkeFlag);
        relEnablePush.setState(checkeFlag ? "已开启" : "已关闭");
        SPUtil.putBoolean(this, "enable_push_notification", checkeFlag);
    }
}
