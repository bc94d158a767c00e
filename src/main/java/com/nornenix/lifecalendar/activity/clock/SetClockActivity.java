/*
 * Creates or edits one alarm and writes it to SQLiteClock. onCreate loads the stored clock for a
 * nonzero "ID" extra, or builds a default one for today, and then binds the views, fills them and
 * attaches the listeners in that order. Every edit changes the shared clock field and sets
 * isUpdate: the hour and minute wheels, MyDialog pop-ups that call back into onShowDialog,
 * onShowEdit or onShowDialogPrompt with a type code, and the ringtone picker result. Saving stores
 * the clock and finishes. Deleting marks the stored clock with status 2. The repeat type is a
 * yyyymmdd date for a one-time alarm, a weekday bitmask from 1 to 127, or a negative preset code.
 */
package com.nornenix.lifecalendar.activity.clock;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.adapter.datepicker.NumericWheelAdapter;
import com.nornenix.lifecalendar.database.sqlite.SQLiteClock;
import com.nornenix.lifecalendar.dialog.MyDialog;
import com.nornenix.lifecalendar.inter.OnWheelChangedListener;
import com.nornenix.lifecalendar.inter.UIListener;
import com.nornenix.lifecalendar.model.MyRingtone;
import com.nornenix.lifecalendar.model.record.Clock;
import com.nornenix.lifecalendar.util.ClockUtil;
import com.nornenix.lifecalendar.util.RingToneUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;
import com.nornenix.lifecalendar.util.upgradestat.ModelButtonConstant;
import com.nornenix.lifecalendar.view.WheelTwoView;
import com.nornenix.lifecalendar.view.wheelview.WheelView;
import com.nornenix.riliframwork.utils.LogUtil;
import com.nornenix.riliframwork.utils.ScreenUtil;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;

/**
 * 增加/修改闹钟界面
 */
public class SetClockActivity extends BaseActivity implements UIListener.OnShowDialogListener, UIListener.OnShowDialogPromptListener , UIListener.onShowDialogEditListener{

    public static int ADDITIONAL_ITEM_HEIGHT = 15;
    private LinearLayout back_linear; // 返回上一页
    private RelativeLayout repeatLayout; // 重复布局
    private LinearLayout ringtoneLayout; // 铃声布局
    private LinearLayout sleepLayout; // 延迟布局
    private RelativeLayout labelLayout; // 标签布局
    private LinearLayout setclock_linear;
    private WheelView hourWheel;
    private WheelView minuteWheel;

    /**
     * 当前系统时间
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * 周 布尔数组
     */
    private static final boolean[] weekCheckArrays = {false, false, false, false, false, false, false};

    /** 周 */
    private String[] weekArray = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };

    private String[] shortWeekArray = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
    /**
     * 重复
     */
    private String[] repeatTypeArray = { "仅一次", "每天", "法定工作日", "每周 周一到周五", "自定义"
    };

    /**
     * 稍后提醒选项
     */
    private String[] delayTimeArray = { "5分钟", "10分钟", "30分钟" };

    /**
     * 重复标签控件
     */
    private TextView repeat_txt;

    /**
     * 铃声标签控件
     */
    private TextView ring_txt;

    /**
     * 震动按钮
     */
    private Button shake_btn;

    /**
     * 闹钟标签控件
     */
    private TextView label_txt;

    /**
     * 延迟标签控件
     */
    private TextView sleep_txt;

    /**
     * 保存按钮
     */
    private RelativeLayout add_linear;

    /**
     * 标题控件
     */
    private TextView title_name;

    /**
     * 删除按钮
     */
    private Button delete_btn;

    /**
     * 添加图片
     */
    private ImageView add_btn;
    /**
     * 是否已修改
     */
    private boolean isUpdate = false;

    /**
     * 闹钟实例
     */
    private Clock clock = null;

    /**
     * (No comment.)
     */
    private String ringtoneInfo = "";

    /**
     * 临时标记
     */
    private int tempWhich = 0;

    /**
     * Clock id from the "ID" extra. Zero means a new clock, and saveData then uses status 3
     * instead of 4.
     */
    private int id = 0;

    /**
     * Used to load an existing clock in onCreate and to mark it deleted in onShowDialogPrompt.
     */
    private SQLiteClock sqLiteClock = null;

    /**
     * Shows the select, edit and save/delete prompt dialogs, and reports the user's choice back
     * through this activity's listener methods with the type number passed in.
     */
    private MyDialog mDialogPrompt = new MyDialog();

    /**
     * Holds the custom weekday multi-choice dialog built in onShowDialog.
     */
    private AlertDialog ad = null;

    private AlertDialog.Builder builder;

    /**
     * Records a button-click statistic each time a save is confirmed.
     */
    private GroupPackStatis groupPackStatis = new GroupPackStatis();

    private Thread thread = null;

    private Dialog dialog = null;

    /**
     * The clock must be assigned before findViewsById, because that method reads its hhmm time to
     * place the wheels. setData runs after the views exist because it writes into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clock_add);

        sqLiteClock = new SQLiteClock(this);
         // The field id is assigned here, so saveData can later tell a new clock from an edited
         // one.
         id = getIntent().getIntExtra("ID", 0);
        RingToneUtil ringTongUtil = RingToneUtil.getInstance(getApplicationContext());
        MyRingtone myRingtone = ringTongUtil.getMyRingtone();
        if (id == 0) {
            if (myRingtone == null) {
                // Builds a default clock whose date is encoded as year*10000 + month*100 + day.
                // For example, year Y, month 3, day 9 gives Y*10000 + 309. The default ringtone
                // title and URL are used only when RingToneUtil has one.
                clock = new Clock(new Date().getTime(), calendar.get(Calendar.YEAR) * 10000
                        + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DATE), 800, 0,
                        "", "", "起床闹钟", 5, false, true, 3, "");
            } else {
                clock = new Clock(new Date().getTime(), calendar.get(Calendar.YEAR) * 10000
                        + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DATE), 800, 1,
                        myRingtone.getTitle(), myRingtone.getUrl(), "起床闹钟", 5, false, true, 3, "");
            }
        } else {
            // Loads the row by appending an "and id = ..." condition to the query.
            clock = sqLiteClock.getCollectById(" and id = " + id);

        }
        findViewsById();

        initView();
        setData();
        initListener();
    }

    /**
     * 控件ID
     */
    private void findViewsById() {
        title_name = (TextView) this.findViewById(R.id.txt_title_name);
        add_btn = (ImageView) this.findViewById(R.id.txt_title_add);

        repeat_txt = (TextView) this.findViewById(R.id.repeat_txt);
        ring_txt = (TextView) this.findViewById(R.id.ring_txt);
        sleep_txt = (TextView) this.findViewById(R.id.sleep_txt);
        shake_btn = (Button) this.findViewById(R.id.shake_btn);
        delete_btn = (Button) this.findViewById(R.id.delete_button);
        label_txt = (TextView) this.findViewById(R.id.label_txt);

        repeatLayout = (RelativeLayout) this.findViewById(R.id.repeatLayout);
        ringtoneLayout = (LinearLayout) this.findViewById(R.id.ringtoneLayout);
        sleepLayout = (LinearLayout) this.findViewById(R.id.sleepLayout);
        labelLayout = (RelativeLayout) this.findViewById(R.id.labelLayout);

        setclock_linear = (LinearLayout) this.findViewById(R.id.setclock_linear);
        back_linear = (LinearLayout) findViewById(R.id.lay_back);
        add_linear = (RelativeLayout) findViewById(R.id.lay_add_recordthing);


        // The time is stored as hour*100 + minute, so 730 splits into hour 7 and minute 30.
        int hour = clock.getTypeValue() / 100;
        int minute = clock.getTypeValue() % 100;
        // Screen size is measured lazily, so a zero height means ScreenUtil has not been
        // initialised yet.
        if (ScreenUtil.screenHeight == 0) {
            ScreenUtil.init(this);
        }
        // This wheel only shows the "时间" caption. It has no adapter and no listener.
        WheelView labelWheel = (WheelView) findViewById(R.id.one_choice00);
        labelWheel.setCyclic(true);
        labelWheel.setLabel("时间");

        hourWheel = (WheelView) findViewById(R.id.one_choice0);
        hourWheel.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
        hourWheel.setCyclic(true);
        hourWheel.setLabel("时");
        hourWheel.setCurrentItem(hour);

        minuteWheel = (WheelView) findViewById(R.id.one_choice1);
        minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        minuteWheel.setCyclic(true);
        minuteWheel.setLabel("分");
        minuteWheel.setCurrentItem(minute);

        hourWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelTwoView wheel, int oldValue, int newValue) {

            }

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

                // Either wheel changing rebuilds the full hhmm value from both wheels. For
                // example, 7 and 5 give 705.
                clock.setTypeValue(hourWheel.getCurrentItem() * 100 + minuteWheel.getCurrentItem());
            }
        });

        minuteWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelTwoView wheel, int oldValue, int newValue) {

            }

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                clock.setTypeValue(hourWheel.getCurrentItem() * 100 + minuteWheel.getCurrentItem());
            }
        });

            // Touching a wheel counts as an edit. Returning false lets the wheel still handle the
            // scroll itself.
            hourWheel.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    isUpdate = true;
                    return false;
                }
            });
        minuteWheel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isUpdate = true;
                return false;
            }
        });

    }

    /**
     * 初始化布局
     */
    private void initView() {

        // The "clock_add" extra defaults to true, so the delete button is shown only when the
        // caller passes false.
        boolean isAddingClock = getIntent().getBooleanExtra("clock_add", true);
        delete_btn.setVisibility(isAddingClock ? View.GONE : View.VISIBLE);

        RelativeLayout title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        title_layout.setBackgroundResource(SkinManage.getInstance().getSelectColor(this));
    }

    /**
     * 初始化程序中的数据
     */
    private void setData() {
        builder = new AlertDialog.Builder(this);

        // The same two drawables show the vibrate state here and when the button toggles.
        if (clock.isShake()) {
            shake_btn.setBackgroundResource(R.drawable.wifiupdate_true);
        } else {
            shake_btn.setBackgroundResource(R.drawable.wifiupdate_false);
        }

        label_txt.setText(clock.getClockName());

        repeat_txt.setText(ClockUtil.setClockDateType(clock.getRepeatType()));
        // A repeat type above 10000000 is a yyyymmdd date, which marks a one-time alarm.
        if (clock.getRepeatType() > 10000000) {
            repeat_txt.setText("仅一次");
        }
        // A nap length of 0 is shown as the 5-minute default.
        if (clock.getNapMin() == 0) {
            sleep_txt.setText("5分钟");
        } else {
            sleep_txt.setText(clock.getNapMin() + "分钟");
        }
        // Values from 1 to 999 are read as a weekday bitmask, where bit i is weekArray[i]. For
        // example, 21 = 1+4+16 checks Monday, Wednesday and Friday. For other repeat types the
        // static array keeps whatever it held before.
        if (clock.getRepeatType() < 1000 && clock.getRepeatType() > 0) {
            for (int i = 0; i < weekCheckArrays.length; i++) {
                if ((clock.getRepeatType() & (1 << i)) != 0) {
                    weekCheckArrays[i] = true;
                } else {
                    weekCheckArrays[i] = false;
                }
            }
        }
        ring_txt.setText(clock.getRingtoneTitle());

        title_name.setText("闹钟");
        add_btn.setBackgroundResource(R.drawable.save_selector2);

    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        // Every view gets its own MyOnClickListener, and onClick tells the views apart by their
        // view id.
        delete_btn.setOnClickListener(new MyOnClickListener()); // 删除点击监听器
        repeatLayout.setOnClickListener(new MyOnClickListener());
        sleepLayout.setOnClickListener(new MyOnClickListener());
        labelLayout.setOnClickListener(new MyOnClickListener());
        ringtoneLayout.setOnClickListener(new MyOnClickListener());
        shake_btn.setOnClickListener(new MyOnClickListener());
        back_linear.setOnClickListener(new MyOnClickListener());
        add_linear.setOnClickListener(new MyOnClickListener());
    }

    /***
     * 编辑点击监听器
     */
    private class MyOnClickListener implements View.OnClickListener {

        public void onClick(View v) {
            // This local id is the clicked view's id and hides the clock id field inside this
            // method.
            int id = v.getId();
            switch (id) {
                case R.id.lay_back:
                    // The back button asks for confirmation only after an edit. The prompt's
                    // answer comes back through onShowDialogPrompt with type 1.
                    if(isUpdate) {
                        String[] strs = {"确认放弃创建/修改闹钟?", "温馨提示", "保存", "不保存"};
                        mDialogPrompt.isSaveDialogPrompt(SetClockActivity.this, SetClockActivity.this, strs, 1);
                    } else {
                        finish();
                    }
                    break;
                case R.id.repeatLayout: // 重复
                    isUpdate =true;
                    // Type 1 sends the chosen repeat option to onShowDialog.
                    mDialogPrompt.showDialogSelect(SetClockActivity.this, SetClockActivity.this, 1,"重复", repeatTypeArray);

                    break;
                case R.id.ringtoneLayout: // 铃声
                    isUpdate = true;
                    Intent intent = new Intent(SetClockActivity.this, SelectRingToneActivity.class);
                    intent.putExtra("ringName", clock.getRingtoneTitle());
                    // The ringtone picker's result comes back through onActivityResult. The
                    // current title is passed so the picker can show it.
                    startActivityForResult(intent, 101);

                    break;

                // Has no body of its own and falls through to the vibrate toggle.
                case R.id.shakLayout: // 振动

                case R.id.shake_btn:
                    isUpdate =true;
                    clock.setShake(clock.isShake() ? false : true);
                    if (clock.isShake()) {
                        shake_btn.setBackgroundResource(R.drawable.wifiupdate_true);
                    } else {
                        shake_btn.setBackgroundResource(R.drawable.wifiupdate_false);
                    }
                    break;

                case R.id.sleepLayout: // 延迟

                    isUpdate =true;
                    // Type 2 sends the chosen nap length to onShowDialog.
                    mDialogPrompt.showDialogSelect(SetClockActivity.this, SetClockActivity.this, 2,"请选择延迟时间", delayTimeArray);
                    break;

                case R.id.labelLayout: // 标签

                    isUpdate =true;
                    // The edit dialog starts with the current name, and the text the user enters
                    // comes back through onShowEdit.
                    mDialogPrompt.shwoEditDialogSelect(SetClockActivity.this, SetClockActivity.this, new String[]{clock.getClockName(),"请输入闹钟标签","保存","取消"},1);
                    break;

                case R.id.delete_button:

                    String[] strs = {"是否删除此条记录?", "温馨提示", "确定", "取消"};
                    // Type 2 sends the delete confirmation to onShowDialogPrompt.
                    mDialogPrompt.isSaveDialogPrompt(SetClockActivity.this, SetClockActivity.this, strs, 2);
                    break;
                case R.id.lay_add_recordthing:
                    // Reads the time from the wheels again, so the saved value matches what the
                    // screen shows even if no change event fired.
                    clock.setTypeValue(hourWheel.getCurrentItem() * 100 + minuteWheel.getCurrentItem());
                    Calendar calendar = Calendar.getInstance();
                    // If the alarm time has already passed today, the one-time date moves to
                    // tomorrow. For example, at 09:15 (915) an 800 alarm goes to the next day.
                    if (calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE) >= clock.getTypeValue()) {
                        calendar.add(Calendar.DATE, 1);
                    }
                    // Only a one-time clock, whose repeat type is a date, gets its date
                    // recomputed. Presets and weekday masks are left as they are.
                    if (clock.getRepeatType() > 10000000) {
                        clock.setRepeatType(calendar.get(Calendar.YEAR) * 10000
                                + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DATE));
                    }

                    groupPackStatis.buttonClickStatis(ModelButtonConstant.ALARM_CREATE_SAVE,SetClockActivity.this);
                    if (clock.getRepeatType() > 10000) {

                        if (calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE) >= clock.getTypeValue()) {
                            calendar.add(Calendar.DATE, 1);
                        }
                    }
                    saveData();
                    break;
            }
        }

    }
    /**
     * Ignores requestCode and resultCode. The ringtone changes only when the result has a nonzero
     * "ringType" and a non-empty "urlPath". Otherwise the current ringtone stays.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            int ringType = data.getIntExtra("ringType", 0);
            if (ringType != 0) {
                String name = data.getStringExtra("name");
                String urlPath = data.getStringExtra("urlPath");
                if (StringUtil.isEmpty(urlPath)) {
                    return;
                }
                clock.setRingtoneType(ringType);
                clock.setRingtonePath(urlPath);
                clock.setRingtoneTitle(name);
                ring_txt.setText(clock.getRingtoneTitle());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 保存闹钟
     */
    private void saveData() {
        // insertCollect is called for new and edited clocks alike. Only the status differs: 3 for
        // a new clock and 4 for an edited one.
        clock.setClose(true);
        if (id == 0) {
            clock.setStatus(3);
        } else {
            clock.setStatus(4);
        }
        clock.setUserId(0);
        SQLiteClock sqLiteClock = new SQLiteClock(this);
        sqLiteClock.insertCollect(clock);

        Intent i = new Intent();
        i.putExtra("save", true);
        // The result code is RESULT_CANCELED even after a save, so the caller learns of the save
        // only from the "save" extra.
        setResult(RESULT_CANCELED, i);
        finish();
    }

    @Override
    public void onShowDialog(int type, int index) {
        if (type == 1) {
            // For the custom option, the label is set only after the weekday dialog is confirmed,
            // because it lists the chosen days.
            if(index!=4) {
                repeat_txt.setText(repeatTypeArray[index]);
            }
            switch (index) {
                case 0:
                    // 保存重复类型

                    Calendar calendar = Calendar.getInstance();
                    // Uses the same rule as saving: a time at or before the current hhmm goes to
                    // tomorrow's date.
                    if (calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE) >= clock.getTypeValue()) {
                        calendar.add(Calendar.DATE, 1);
                    }

                    clock.setRepeatType(calendar.get(Calendar.YEAR) * 10000
                            + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DATE));

                    repeat_txt.setText(repeatTypeArray[index]);
                    break;
                case 1:
                    // Negative values stand for presets: -2 is every day, -3 is legal workdays and
                    // -4 is Monday to Friday.
                    clock.setRepeatType(-2);
                    break;
                case 2:
                    clock.setRepeatType(-3);
                    break;
                case 3:
                    clock.setRepeatType(-4);
                    break;
                case 4:
                    // The check listener writes straight into the static weekCheckArrays. Ticks
                    // made before cancelling therefore stay in the array.
                    ad = new AlertDialog.Builder(this).setMultiChoiceItems(weekArray, weekCheckArrays, new DialogInterface.OnMultiChoiceClickListener() {

                        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                            weekCheckArrays[which] = isChecked;
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Builds the bitmask and the short label together. For example, Monday
                            // and Friday give num 1+16 = 17 and the label "周一 周五 ".
                            boolean noneChecked = true;
                            int num = 0;
                            String str = "";
                            for (int i = 0; i < weekCheckArrays.length; i++) {
                                if (weekCheckArrays[i]) {

                                    num += 1 << i;
                                    str += shortWeekArray[i] + " ";
                                    noneChecked = false;
                                }
                            }
                            // With no day checked, mShowing in the Dialog superclass is set to
                            // false through reflection. The automatic dismiss after the button
                            // then does nothing, so the dialog stays open.
                            if (noneChecked) {
                                ToastUtil.showToast(SetClockActivity.this, "请选择对应星期", Toast.LENGTH_SHORT);
                                try {
                                    Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                                    field.setAccessible(true);
                                    field.set(dialog, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
                                }

                            } else {
                                // Sets mShowing back to true so the automatic dismiss closes the
                                // dialog normally.
                                try {
                                    Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                                    field.setAccessible(true);
                                    field.set(dialog, true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
                                }
                                clock.setRepeatType(num);
                                repeat_txt.setText(str);
                            }
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        // Cancel also sets mShowing back to true, because an earlier empty confirm
                        // may have left it false and the dialog could not close otherwise.
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                                field.setAccessible(true);
                                field.set(dialog, true);

                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
                            }
                        }
                    }).setTitle("请选择周几").create();
                    ad.show();

                    break;
                default:
                    break;
            }
        } else if (type == 2) {
            // Nap indexes 0, 1 and 2 map to 5, 10 and 30 minutes, matching delayTimeArray.
            sleep_txt.setText(delayTimeArray[index]);
            switch (index) {
                case 0:
                    clock.setNapMin(5);

                    break;
                case 1:
                    clock.setNapMin(10);

                    break;
                case 2:
                    clock.setNapMin(30);
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onShowEdit(int type, String label) {
        // A null or empty label falls back to the default name "起床闹钟".
        if (label == null || label.equals("")) {
            label = "起床闹钟";
        }
        clock.setClockName(label);

        label_txt.setText(label);
    }

    @Override
    public void onShowDialogPrompt(int type, boolean isSave) {


        if (type == 1) {


            // 是否保存
            if (isSave) {
                groupPackStatis.buttonClickStatis(ModelButtonConstant.ALARM_CREATE_SAVE,this);
                // Saving from the leave prompt reads the wheels and recomputes the one-time
                // date with the same today-or-tomorrow rule as the save path.
                clock.setTypeValue(hourWheel.getCurrentItem() * 100 + minuteWheel.getCurrentItem());
                if (clock.getRepeatType() > 10000) {
                    Calendar calendar = Calendar.getInstance();
                    if (calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE) >= clock.getTypeValue()) {
                        calendar.add(Calendar.DATE, 1);
                    }
                    clock.setRepeatType(calendar.get(Calendar.YEAR) * 10000
                            + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DATE));
                }
                saveData();
            } else {
                finish();
            }
        } else if (type == 2) {
            // Declining the delete prompt leaves the screen open. Confirming marks the row with
            // status 2 through updateItemFile and does not remove it.
            if (isSave) {
                if (clock == null) {
                    finish();
                } else {
                    clock.setStatus(2);
                    sqLiteClock.updateItemFile(clock);
                    finish();
                }
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs the same unsaved-change check as the on-screen back button. The key
        // is consumed here, so the default back handling does not finish the activity while
        // the prompt is open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(isUpdate) {
                String[] strs = {"确认放弃创建/修改闹钟?", "温馨提示", "保存", "不保存"};
                mDialogPrompt.isSaveDialogPrompt(SetClockActivity.this, SetClockActivity.this, strs, 1);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
