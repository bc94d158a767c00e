/*
 * Runs the screen for creating or editing a birthday record and its optional reminder. onCreate
 * either builds a new RecordThing (empty intent action) or loads one by the numeric id in the
 * action, attaches a default Remind if needed, and decodes the remind parameter string into the
 * extras map. Picker and option callbacks change recordThing, its Remind and extras, re-encode
 * extras into the remind parameter, and then call refreshView, which redraws every row from that
 * shared state. save inserts or updates the record, starts a background thread, asks
 * RecordWeekUpdateService to refresh and closes the screen; a confirmed delete marks the record
 * for sync deletion instead.
 */
package com.nornenix.lifecalendar.activity.birthday;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.ActivityHelper;
import com.nornenix.lifecalendar.activity.WelcomeActivity;
import com.nornenix.lifecalendar.activity.dialog.PickerDialog;
import com.nornenix.lifecalendar.activity.listener.OnItemActionListener;
import com.nornenix.lifecalendar.activity.listener.OptionListener;
import com.nornenix.lifecalendar.activity.listener.WeekListener;
import com.nornenix.lifecalendar.activity.clock.SelectRingToneActivity;
import com.nornenix.lifecalendar.model.SyncStatusInfo;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.model.WeekdayItem;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRemind;
import com.nornenix.lifecalendar.util.DateFormatUtil;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.TimeUtil;
import com.nornenix.lifecalendar.net.connection.UserSession;
import com.nornenix.lifecalendar.widget.service.RecordWeekUpdateService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Passed to PickerDialog as both the context and the listener, so every picker and confirm dialog
 * reports back through the callback methods below.
 */
public class AddBirthdayActivity extends Activity implements WeekListener, OptionListener ,
        OnItemActionListener {

    RelativeLayout everyTypeLayout;
    RelativeLayout alarmTypeLayout;
    RelativeLayout dateTypeLayout;
    RelativeLayout timeTypeLayout;
    RelativeLayout recordDatetimeLayout;
    TextView contextText;
    RecordThing recordThing = null;
    private SQLiteRecordThing recordThingDb = null;
    private SQLiteRemind remindDb = null;
    PickerDialog pickerDialog = null;
    private SharedPreferences prefs;

    /**
     * The index is the Remind's remindType (0, 1 or 2); refreshView reads
     * reminderModes[remindType], so the type must stay in that range.
     */
    final static String[] reminderModes = new String[] {"无", "状态栏提醒", "声音提醒"};
    /**
     * The index matches the STYPE value in extras for 0 to 2; STYPE 3 and 4 both show the last
     * entry, which opens SelectRingToneActivity when picked.
     */
    final static String[] ringTones = new String[] {"闹钟声", "鸟叫声", "鸡叫声", "自定义"};
    /**
     * The index is remindDateType minus one, so date types run from 1 to 6.
     */
    final static String[] repeatModes = new String[] {"仅提醒一次", "每天","每周","每月","每年", "每时段提醒"};
    /**
     * Entry i names the weekday held in bit i of the weekly remindDateView mask, Monday first.
     */
    final static String[] weekdayNames = new String[] {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};


    /**
     * Key/value map decoded from the Remind's parameter string (keys used here: STYPE, PERIODTM,
     * PATH); after each edit it is encoded back with DateFormatUtil.encode. It stays null until
     * onCreate decodes a Remind's parameter.
     */
    Map extras = null;

    //返回
    private LinearLayout backLayout;
    //标题
    private TextView titleText;
    private TextView titleName;
    //保存
    private RelativeLayout addRecordLayout;
    //title for the add image
    private ImageView addImage;
    //context
    private RelativeLayout contextLayout;
    //提醒方式
    private RelativeLayout reminderTypeLayout;
    //提醒方式文本
    private TextView reminderShowText;
    //声音
    private TextView alarmShowText;
    //频率
    private TextView everyShowText;
    //起始日期
    private TextView dateShowText;
    //开始时间
    private TextView timeShowText;
    //持续时间
    private TextView recordShowText;
    //删除
    private Button deleteButton;
    //生日
    private RelativeLayout birthdayDateLayout;
    //生日时间
    private TextView birthdayText;
    //提醒方式显示
    private TextView noteWayText;

    /**
     * 0 marks a new record; any other value is the id parsed from the intent action and decides
     * insert versus update in save.
     */
    private int recordId = 0;
    private final int modeOne = 1;
    private final int modeTwo = 2;
    /**
     * Sync status written on records created here, both in onCreate and again just before insert.
     */
    private final int syncStatusNew = 3;
    /**
     * Set through markChanged; when true the back key asks whether to save instead of closing at
     * once.
     */
    boolean hasChanges = false;
    /**
     * Checked state for each weekday of a weekly reminder, kept in step with the remindDateView
     * bit mask by refreshView and onWeekdayToggled.
     */
    boolean[] weekChecked = new boolean[7];
    /**
     * Weekday names for checked days and "" for unchecked ones, joined by refreshView into the
     * date row text.
     */
    private String[] weekLabels = new String[] {"", "", "", "", "", "", ""};
    /**
     * Holds the last background thread started (insert, update or delete task) so it is referenced
     * while it runs.
     */
    private Thread worker = null;

    /**
     * Shows every reminder row first and then hides rows for the current remind and date types;
     * because visibility is reset on each call, rows hidden for an earlier type come back after
     * the type changes.
     */
    private void refreshView() {
        if (recordId == 0) {
            deleteButton.setVisibility(View.GONE);
            titleName.setText("新建生日");
        }

        // The birthday row always reflects rtStartDate, which the birthday date picker (type 5 in
        // onDateTimeSet) sets.
        birthdayText.setText(DateUtil.getDateStr(recordThing.getRtStartDate()));

        everyTypeLayout.setVisibility(View.VISIBLE);
        alarmTypeLayout.setVisibility(View.VISIBLE);
        dateTypeLayout.setVisibility(View.VISIBLE);
        timeTypeLayout.setVisibility(View.VISIBLE);
        recordDatetimeLayout.setVisibility(View.VISIBLE);

        if (null != recordThing.getRecoarTitle() && !recordThing.getRecoarTitle().trim().equals("")) {
            contextText.setText(recordThing.getRecoarTitle());
        } else {
            contextText.setText("");
        }

        // A reMainId of 0 shows the first reminder mode; when a Remind is attached the text is
        // overwritten further down.
        if (0 == recordThing.getReMainId()) {
            noteWayText.setText(reminderModes[0]);
        }

        Remind ordRemind = recordThing.getRemind();
        if (ordRemind != null) {
            // STYPE picks the ringtone label: "0" to "2" map to the built-in entries, while "3"
            // and "4" (written by onActivityResult for custom ring types 1 and 2) both show the
            // custom entry; a missing STYPE shows the first entry.
            String STYPE = (String) extras.get("STYPE");

            if (STYPE == null) {
                alarmShowText.setText(ringTones[0]);
            } else {
                if ("0".equals(STYPE)) {
                    alarmShowText.setText(ringTones[0]);
                } else if ("1".equals(STYPE)) {
                    alarmShowText.setText(ringTones[1]);
                } else if ("2".equals(STYPE)) {
                    alarmShowText.setText(ringTones[2]);
                } else if ("3".equals(STYPE)) {
                    alarmShowText.setText(ringTones[3]);
                } else if ("4".equals(STYPE)) {
                    alarmShowText.setText(ringTones[3]);
                }
            }

            dateShowText.setText(DateUtil.getDateStr(ordRemind.getRemindDateView()));
            timeShowText.setText(DateUtil.getTimeStr(ordRemind.getRemindTime()));

            noteWayText.setText(reminderModes[ordRemind.getRemindType()]);

            // Type 0 hides every reminder detail row; type 1 hides only the sound row, and type 2
            // keeps them all.
            switch(ordRemind.getRemindType()) {
                case 0:
                    everyTypeLayout.setVisibility(View.GONE);
                    alarmTypeLayout.setVisibility(View.GONE);
                    dateTypeLayout.setVisibility(View.GONE);
                    timeTypeLayout.setVisibility(View.GONE);
                    recordDatetimeLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    alarmTypeLayout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

            // A date type of 0 or less is written back as 1 on the Remind itself, which keeps
            // repeatModes[type - 1] in range.
            if (ordRemind.getRemindDateType() <= 0) {
                ordRemind.setRemindDateType(1);
            }

            everyShowText.setText(repeatModes[ordRemind.getRemindDateType() - 1]);
            // remindDateView means something different per date type: 1 and 6 hold a yyyymmdd
            // date, 3 a weekday bit mask, 4 a day of the month and 5 a mmdd value; type 2 repeats
            // daily and hides the date row.
            switch (ordRemind.getRemindDateType()) {
                case 1:
                    recordDatetimeLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    recordDatetimeLayout.setVisibility(View.GONE);
                    dateTypeLayout.setVisibility(View.GONE);
                    break;
                case 3:
                    // one bit per weekday, bit 0 is Monday
                    for (int i = 0; i < 7; i++) {
                        // For example, a mask of 5 (binary 101) checks Monday and Wednesday, and
                        // the date row then reads "周一 周三 ".
                        if ((ordRemind.getRemindDateView() & (1 << i)) != 0) {
                            weekChecked[i] = true;
                            weekLabels[i] = weekdayNames[i];

                        } else {
                            weekChecked[i] = false;
                            weekLabels[i] = "";
                        }
                    }
                    StringBuffer weekSelected = new StringBuffer();
                    for (String weekString : weekLabels) {
                        if (weekString != null && !"".equals(weekString)) {
                            weekSelected.append(weekString + " ");
                        }
                    }
                    dateShowText.setText(weekSelected.toString());
                    recordDatetimeLayout.setVisibility(View.GONE);
                    break;
                case 4:
                    recordDatetimeLayout.setVisibility(View.GONE);

                    // Shows the stored day of the month with a suffix, so 15 becomes "15日".
                    dateShowText.setText(String.valueOf(ordRemind.getRemindDateView()) + "日");
                    break;
                case 5:
                    recordDatetimeLayout.setVisibility(View.GONE);
                    // The remainder keeps the last four digits, so a value holding 20240315 is
                    // passed on as 315 and a plain mmdd value passes through unchanged.
                    dateShowText.setText(DateUtil.getDateStr(ordRemind.getRemindDateView() % 10000));
                    break;
                case 6:
                    dateShowText.setText(DateUtil.getDateStr(ordRemind.getRemindDateView()));
                    // PERIODTM holds minutes and is shown in whole hours by integer division, so
                    // "90" shows "1小时"; when it is missing, 60 is written into extras and encoded
                    // into the remind parameter so a later save carries it.
                    String PERIODTM = (String)extras.get("PERIODTM");
                    if (PERIODTM != null) {
                        recordShowText.setText((Integer.parseInt(PERIODTM) / 60) + "小时");
                    } else {
                        recordShowText.setText("1小时");
                        extras.put("PERIODTM", "60");
                        ordRemind.setRemindParam(DateFormatUtil.encode(extras));
                    }
                    break;
                default:
                    break;
            }

        } else {
            // Without a Remind there is nothing to configure, so all reminder detail rows stay
            // hidden.
            everyTypeLayout.setVisibility(View.GONE);
            alarmTypeLayout.setVisibility(View.GONE);
            dateTypeLayout.setVisibility(View.GONE);
            timeTypeLayout.setVisibility(View.GONE);
            recordDatetimeLayout.setVisibility(View.GONE);
        }

    }
    
    /**
     * Fills in title and user, drops a Remind whose type is 0, then inserts (recordId 0) or
     * updates the record; the screen is closed in every case, even when the date check below skips
     * the write.
     */
    final void save() {

        //上下文
        String content = contextText.getText().toString();
        // A blank or whitespace-only title falls back to the default birthday title; otherwise the
        // trimmed text is stored.
        if ((null == content) || "".equals(content.trim())) {
            recordThing.setRecoarTitle("新建生日");
        } else {
            content = content.trim();
            recordThing.setRecoarTitle(content);
        }

        // The user id is filled only while unset: the session user wins, then the "userId" saved
        // in preferences; if neither exists it stays 0.
        if (recordThing.getUserId() == 0) {
            int userId = prefs.getInt("userId", 0);
            if (null != UserSession.currentUser) {
                recordThing.setUserId(UserSession.currentUser.getUserId());
            } else if (userId != 0) {
                recordThing.setUserId(userId);
            }
        }

        if (recordThing.getRemind() != null) {

            if (recordThing.getRemind().getUserId() == 0) {

                int userId = prefs.getInt("userId", 0);
                if (null != UserSession.currentUser) {
                    recordThing.getRemind().setUserId(UserSession.currentUser.getUserId());
                } else if (userId != 0){
                    recordThing.getRemind().setUserId(userId);
                }

            }

            recordThing.getRemind().setRemindContext(content);
            recordThing.getRemind().getRemindDateType();
            // Type 0 means no reminder, so the Remind is detached and reMainId cleared before the
            // insert or update branch inspects it.
            if (recordThing.getRemind().getRemindType() == 0) {
                recordThing.setReMainId(0);
                recordThing.setRemind(null);
            }
        }

        // For a new record an active Remind takes the record id as both reMainId and remindId; a
        // missing or inactive Remind leaves reMainId at 0.
        if (recordId == 0) {
            if(recordThing.getRemind() == null) {
                recordThing.setReMainId(0);
            } else if(!recordThing.getRemind().getRemindIs()){
                recordThing.setReMainId(0);
            } else {
                recordThing.setReMainId(recordThing.getRecordId());
                recordThing.getRemind().setRemindId(recordThing.getRecordId());
                recordThing.getRemind().setRemindIs(true);
                recordThing.getRemind().setRemindContext(recordThing.getRecoarTitle());
            }
            // The insert runs only with a non-empty title and a start date strictly between
            // -20501118 and 20501231; the record is stored with the new sync status and the insert
            // thread is started afterwards.
            if(null != recordThing.getRecoarTitle() && !"".equals(recordThing.getRecoarTitle()) && recordThing.getRtStartDate() < 20501231 && recordThing.getRtStartDate() > -20501118){
                WelcomeActivity.dayCount=1;
                recordThing.setSynSynStatus(syncStatusNew);
                this.recordThingDb.insertCollectIfAbsent(recordThing);
                worker = new InsertTask(this);
                worker.start();
            }
        } else {
            // Edits stamp the current date and time as the modify date and time before the update
            // is written.
            recordThing.setRtModifyDate(DateUtil.getYMDInt(true, 0));
            recordThing.setRtModifyTime(DateUtil.getHmInt(true));

            if (null != recordThing.getRecoarTitle() && !"".equals(recordThing.getRecoarTitle())
                    && recordThing.getRtStartDate() < 20501231 && recordThing.getRtStartDate() > -20501118) {
                // reMainId follows whether the Remind is still active; when it ends up 0, rows in
                // the remind table whose remindId equals this record's id are deleted after the
                // record is updated.
                if (recordThing.getRemind() == null || !recordThing.getRemind().getRemindIs()) {
                    recordThing.setReMainId(0);
                } else {
                    recordThing.setReMainId(recordThing.getRecordId());
                }
                WelcomeActivity.dayCount=1;
                recordThing.setSynSynStatus(SyncStatusInfo.DATA_SYNC_UPDATE);
                this.recordThingDb.updateItemFile(recordThing);
                if (recordThing.getReMainId() == 0) {
                    String whereClause = " remindId = " + recordThing.getRecordId();
                    new SQLiteRemind(this).deleteItem(whereClause);
                }
                worker = new UpdateTask(this);
                worker.start();
            }
        }

        // The widget refresh request with action "-1" is sent whether or not anything was written
        // above.
        Intent intent = new Intent(AddBirthdayActivity.this, RecordWeekUpdateService.class);
        intent.setAction("-1");
        startService(intent);
        AddBirthdayActivity.this.finish();
    }

    // called by the click handler once the user has edited something
    static void markChanged(AddBirthdayActivity activity) {
        activity.hasChanges = true;
    }

    // opens the picker that fits the current repeat type
    static void showDateTypePicker(AddBirthdayActivity activity) {
        if (activity.recordThing.getRemind() != null) {
            // Date picker type 1 returns a full date and type 4 a mmdd value through
            // onDateTimeSet, while number picker type 1 returns a day from 1 to 31 through
            // onNumberSelected; the week picker lists every weekday with its current check and
            // reports toggles through onWeekdayToggled. Daily repeat (type 2) opens no picker.
            switch (activity.recordThing.getRemind().getRemindDateType()) {
                case 1:
                    activity.pickerDialog.showDatePicker(activity, activity, 1,
                            activity.recordThing.getRemind().getRemindDateView());
                    break;
                case 3:
                    List weekItems = new ArrayList();
                    for (int i = 0; i < activity.weekChecked.length; i++) {
                        weekItems.add(new WeekdayItem(weekdayNames[i], activity.weekChecked[i]));
                    }
                    activity.pickerDialog.showWeekPicker(activity, activity, "选择周", weekItems);
                    break;
                case 4:
                    Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                    activity.pickerDialog.showNumberPicker(31, activity, activity, 1);
                    break;
                case 5:
                    activity.pickerDialog.showDatePicker(activity, activity, 4,
                            activity.recordThing.getRemind().getRemindDateView());
                    break;
                case 6:
                    activity.pickerDialog.showDatePicker(activity, activity, 1,
                            activity.recordThing.getRemind().getRemindDateView());
                    break;
                default:
                    break;
            }
        } else {
            // With no Remind, the reminder rows are hidden instead of opening a picker.
            activity.everyTypeLayout.setVisibility(View.GONE);
            activity.alarmTypeLayout.setVisibility(View.GONE);
            activity.dateTypeLayout.setVisibility(View.GONE);
            activity.timeTypeLayout.setVisibility(View.GONE);
            activity.recordDatetimeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onWeekdayToggled(int idx) {
        if (weekChecked[idx]) {
            weekChecked[idx] = false;
        } else {
            weekChecked[idx] = true;
        }

        // Rebuilds the whole mask from all seven flags rather than flipping one bit; for example
        // Monday and Friday checked gives 1 + 16 = 17.
        int currentValue = 0;
        for (int i = 0; i < weekChecked.length; i++) {
            if (weekChecked[i]) {
                currentValue += 1 << i;
            }
        }
        recordThing.getRemind().setRemindDateView(currentValue);
        this.refreshView();
    }

    @Override
    public final void onOptionSelected(int type, int index) {
        switch (type) {
            case 1:
                noteWayText.setText(reminderModes[index]);
                // With no Remind yet, mode 1 or 2 creates one that fires once at the record's
                // creation date and time with STYPE 0 and re-decodes extras; mode 0 leaves the
                // record without a Remind. Each branch returns after its own refreshView.
                if (recordThing.getRemind() == null) {
                    Remind remind = new Remind();
                    switch (index) {
                        case 1:
                            remind.setRemindId(recordThing.getRecordId());
                            remind.setRemindType(index);
                            remind.setRemindDateType(1);
                            remind.setRemindDateView(recordThing.getRtCreateDate());
                            remind.setRemindTime(recordThing.getRtCreateTime());
                            remind.setRemindIs(true);
                            remind.setRemindParam("STYPE\r0\n");
                            recordThing.setRemind(remind);
                            extras = DateFormatUtil.decode(recordThing.getRemind().getRemindParam());
                            this.refreshView();
                            return;
                        case 2:
                            remind.setRemindId(recordThing.getRecordId());
                            remind.setRemindType(index);
                            remind.setRemindDateType(1);
                            remind.setRemindDateView(recordThing.getRtCreateDate());
                            remind.setRemindTime(recordThing.getRtCreateTime());
                            remind.setRemindIs(true);

                            remind.setRemindParam("STYPE\r0\n");
                            recordThing.setRemind(remind);
                            extras = DateFormatUtil.decode(recordThing.getRemind().getRemindParam());
                            this.refreshView();
                            return;
                        case 0:
                        default:
                            this.refreshView();
                            return;
                    }
                } else {
                    // With a Remind already attached only its type changes; picking 0 keeps the
                    // Remind here, and save drops it later.
                    recordThing.getRemind().setRemindType(index);
                }

                break;
            case 3:
                // The last entry opens the ringtone chooser with request code 1, and the result
                // arrives in onActivityResult; other entries store their index as STYPE.
                if(index == ringTones.length -1){
                    Intent intent = new Intent(AddBirthdayActivity.this,SelectRingToneActivity.class);
                    intent.putExtra("flag_type", 1);
                    startActivityForResult(intent, 1);
                    this.alarmShowText.setText(ringTones[index]);
                }else {
                    this.alarmShowText.setText(ringTones[index]);
                    if (extras == null) {
                        extras = new HashMap();
                    }

                    extras.put("STYPE", String.valueOf(index));
                    recordThing.getRemind().setRemindParam(DateFormatUtil.encode(extras));
                }

                break;
            case 2:
                this.everyShowText.setText(repeatModes[index]);
                // The repeat index plus one becomes the date type, and the date view is reseeded
                // from today only when the type actually changes, so reselecting the same mode
                // keeps the user's date.
                if (recordThing.getRemind().getRemindDateType() != (index + 1)) {
                    recordThing.getRemind().setRemindDateType(index + 1);
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH ) + 1;
                    int day = calendar.get(Calendar.DAY_OF_MONTH);

                    switch (recordThing.getRemind().getRemindDateType()) {
                        case 1:
                            recordThing.getRemind().setRemindDateView(year * 10000 + month * 100 + day);
                            break;
                        case 3:
                            //0:Monday; 1:Tuesday; .... 6:Sunday;
                            int currWeek = calendar.get(Calendar.DAY_OF_WEEK);
                            // DAY_OF_WEEK counts Sunday as 1 through Saturday as 7; moving Sunday
                            // to 8 and subtracting 2 gives Monday 0 to Sunday 6, so a Wednesday
                            // (4) becomes 2 and the mask 4.
                            if (currWeek == 1) currWeek = 8;
                            currWeek -= 2;
                            recordThing.getRemind().setRemindDateView(1 << currWeek);
                            break;
                        case 4:
                            recordThing.getRemind().setRemindDateView(day);
                            break;
                        case 5:
                            recordThing.getRemind().setRemindDateView(month * 100 + day);
                            break;
                        case 6:
                            recordThing.getRemind().setRemindDateView(year * 10000 + month * 100 + day);
                            // A one-hour period default goes into extras only when extras already
                            // exists; refreshView fills it in otherwise.
                            if (extras != null) {
                                extras.put("PERIODTM", "60");
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
        this.refreshView();
    }

    @Override
    public final void onDateTimeSet(int year, int month, int day, int type) {
        switch (type) {
            case 1:
                recordThing.getRemind().setRemindDateView(year * 10000 + month * 100 + day);

                break;
            case 4:
                recordThing.getRemind().setRemindDateView(month * 100 + day);

                break;
            case 2:
                recordThing.getRemind().setRemindTime(year * 10000 + month * 100 + day);
                recordThing.setRtStartTime(year * 10000 + month * 100 + day);

                break;
            case 5:
                recordThing.setRtStartDate(year * 10000 + month * 100 + day);

                break;
            default:
                break;
        }

        this.refreshView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 101 for request 1 (the ringtone chooser) is handled; ring type 1 stores
        // STYPE 3, type 2 stores STYPE 4, and the returned path is stored as PATH.
        if(resultCode == 101 && requestCode == 1){
            int ringType = data.getIntExtra("ringType", 0);
            Map map = extras != null ? extras : new HashMap();
            String path = data.getStringExtra("urlPath");
            switch (ringType){
                case 1:map.put("STYPE",String.valueOf(3));break;
                case 2:map.put("STYPE",String.valueOf(4));break;
            }
            map.put("PATH",path);
            // STYPE and PATH are written into the remind extras, and the extras field of this
            // screen holds the same map.
            recordThing.getRemind().setRemindParam(DateFormatUtil.encode(map));
            extras = map;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onDialogConfirmed(int type, boolean isOk) {

        if (type == 1) {
            if (isOk) {
                this.save();
                AddBirthdayActivity.this.finish();
            } else {
                AddBirthdayActivity.this.finish();
            }
        } else if (type == 2) {
            if (isOk) {

                WelcomeActivity.dayCount=1;

                // Only a record already present in the database for this user is marked with the
                // delete sync status, handed to the delete thread and followed by a widget
                // refresh.
                if (this.recordThingDb.getRecordIdById(recordThing.getUserId(), recordThing.getRecordId()) != 0) {
                    this.recordThingDb.updateItemFile(recordThing.getUserId(), recordThing.getRecordId(), SyncStatusInfo.DATA_SYNC_DELETE);
                    worker = new DeleteTask(this);
                    worker.start();
                    Intent intent = new Intent(AddBirthdayActivity.this,RecordWeekUpdateService.class);
                    intent.setAction("-1");
                    startService(intent);
                }
                AddBirthdayActivity.this.finish();
                AddBirthdayActivity.this.finish();
            }
        }
    }

    @Override
    public final void onNumberSelected(int value, int type) {
        switch (type) {
            case 1:
                if (recordThing.getRemind() != null) {
                    recordThing.getRemind().setRemindDateView(value);
                }
                break;
            case 2:
                if (recordThing.getRemind() != null || extras != null) {
                    extras.put("PERIODTM", String.valueOf(value * 60));
                    recordThing.getRemind().setRemindParam(DateFormatUtil.encode(extras));
                }
                break;
            default:
                break;
        }

        this.refreshView();
    }
    //初始化页面布局
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views, database helpers and the "calendar_user" preferences must all be set up before
        // recordThing is built or loaded, because refreshView and save read them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_birthday);
        ActivityHelper.addActivity(this);
        pickerDialog = new PickerDialog();

        backLayout = (LinearLayout)findViewById(R.id.lay_back);
        titleText = (TextView)findViewById(R.id.title_text);
        titleName = (TextView)findViewById(R.id.txt_title_name);
        addRecordLayout = (RelativeLayout)findViewById(R.id.lay_add_recordthing);
        addImage = (ImageView)findViewById(R.id.txt_title_add);
        contextLayout = (RelativeLayout)findViewById(R.id.context_relative);
        reminderTypeLayout = (RelativeLayout)findViewById(R.id.reminder_type);
        everyTypeLayout = (RelativeLayout)findViewById(R.id.every_type);
        alarmTypeLayout = (RelativeLayout)findViewById(R.id.alarm_type);
        dateTypeLayout = (RelativeLayout)findViewById(R.id.date_type);
        timeTypeLayout = (RelativeLayout)findViewById(R.id.time_type);
        recordDatetimeLayout = (RelativeLayout)findViewById(R.id.record_datetime);
        birthdayDateLayout = (RelativeLayout)findViewById(R.id.birthday_date);

        contextText = (TextView)findViewById(R.id.context_text);
        noteWayText = (TextView)findViewById(R.id.note_way);
        reminderShowText = (TextView)findViewById(R.id.reminder_show);
        alarmShowText = (TextView)findViewById(R.id.alarm_show);
        everyShowText = (TextView)findViewById(R.id.every_show);
        dateShowText = (TextView)findViewById(R.id.date_show);
        timeShowText = (TextView)findViewById(R.id.time_show);
        recordShowText = (TextView)findViewById(R.id.record_show);
        birthdayText = (TextView)findViewById(R.id.birthday_text);
        deleteButton = (Button)findViewById(R.id.delete_button);

        recordThingDb = new SQLiteRecordThing(AddBirthdayActivity.this);
        remindDb = new SQLiteRemind(AddBirthdayActivity.this);
        prefs = getSharedPreferences("calendar_user", MODE_PRIVATE);

        titleText.setText("生日");
        titleName.setText("编辑生日");
        addImage.setBackgroundResource(R.drawable.save_selector2);
        recordThing = new RecordThing();



        Intent intent = this.getIntent();
        String intentData = intent.getAction();
        // An empty action means a new record: one generated id serves as recordId, associateId and
        // reMainId, and the start date comes from "recordWeekDate" in preferences when extra
        // "startdate1" is non-zero, else from "startdate", else today. The action then becomes
        // "0", so recordId stays 0.
        if (intentData == null || "".equals(intentData.trim())) {

            int startDate = intent.getIntExtra("startdate1", 0);
            if(startDate != 0){
                startDate = prefs.getInt("recordWeekDate", 0);
            }    else    {
                startDate = intent.getIntExtra("startdate", 0);
            }
            recordThing.setRecordId(TimeUtil.generateId());
            recordThing.setRtCreateDate(DateUtil.getYMDInt(true, 0));
            recordThing.setRtCreateTime(DateUtil.getHmInt(true));
            recordThing.setRtModifyDate(DateUtil.getYMDInt(true, 0));
            recordThing.setRtModifyTime(DateUtil.getHmInt(true));
            recordThing.setRtStartDate(0 == startDate ? DateUtil.getYMDInt(true, 0) : startDate);
            recordThing.setRtStartTime(DateUtil.getHmInt(true));
            recordThing.setRtEndDate(0);
            recordThing.setRtEndTime(0);
            recordThing.setRecordType(3);
            recordThing.setAssociateId(recordThing.getRecordId());
            recordThing.setSynSynStatus(syncStatusNew);
            recordThing.setReMainId(recordThing.getRecordId());
            intentData = "0";
        }

        // A non-empty action must parse as an integer id; the record is loaded by that id, and a
        // missing record closes the screen.
        recordId = Integer.parseInt(intentData);

        if (recordId != 0) {
            String whereClause = " and id=" + recordId;
            recordThing = this.recordThingDb.getRecordThingById(whereClause);
            if (recordThing == null) {
                finish();
                return;
            }
        }

        if(null != recordThing) {
            // A record that points at a reminder but has none loaded gets a default sound reminder
            // (type 2), firing once at its creation date and time with STYPE 0.
            if (recordThing.getRemind() == null && (recordThing.getReMainId() != 0)) {
                Remind remind = new Remind();
                remind.setRemindId(recordThing.getRecordId());
                remind.setRemindType(2);
                remind.setRemindDateType(1);
                remind.setRemindDateView(recordThing.getRtCreateDate());
                remind.setRemindTime(recordThing.getRtCreateTime());
                remind.setRemindIs(true);

                remind.setRemindParam("STYPE\r0\n");
                recordThing.setRemind(remind);
            }
        }

        // The parameter is decoded only when it is longer than one character and not the text
        // "null"; otherwise it is reset to STYPE 0 and decoded, so a record with a Remind always
        // has a non-null extras.
        if (null != recordThing && null != recordThing.getRemind() && (recordThing.getRemind().getRemindParam().length() > 1) && (!"null".equals(recordThing.getRemind().getRemindParam()))) {
            extras = DateFormatUtil.decode(recordThing.getRemind().getRemindParam());
        }
        if (extras == null && null != recordThing && recordThing.getRemind() != null) {
            recordThing.getRemind().setRemindParam("STYPE\r0\n");
            extras = DateFormatUtil.decode(recordThing.getRemind().getRemindParam());
        }

        // Weekday flags start cleared; refreshView rebuilds them from the stored mask for a weekly
        // reminder.
        for (int i = 0; i < 7; i++) {
            weekChecked[i] = false;
        }
        if (recordThing.getRemind() != null) {
            if (recordThing.getRemind().getRemindDateType() == 3) {
                for (int i = 0; i < 7; i++) {
                    weekLabels[i] = "";
                    weekChecked[i] = false;
                }
            }
        }
        this.refreshView();

        //button click set
        backLayout.setOnClickListener(new ClickHandler(this));
        // Every clickable row gets its own ClickHandler bound to this activity.
        addRecordLayout.setOnClickListener(new ClickHandler(this));
        reminderTypeLayout.setOnClickListener(new ClickHandler(this));
        everyTypeLayout.setOnClickListener(new ClickHandler(this));
        alarmTypeLayout.setOnClickListener(new ClickHandler(this));
        dateTypeLayout.setOnClickListener(new ClickHandler(this));
        timeTypeLayout.setOnClickListener(new ClickHandler(this));
        recordDatetimeLayout.setOnClickListener(new ClickHandler(this));
        birthdayDateLayout.setOnClickListener(new ClickHandler(this));
        deleteButton.setOnClickListener(new ClickHandler(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){

            // Leaving with edits made asks whether to save. The dialog answers through
            // onDialogConfirmed with type 1.
            if(hasChanges) {
                String messages[] = new String[] {"您的信息还没有保存，如果现在返回信息将丢失，是否保存?", "温馨提示", "保存", "不保存"};
                new PickerDialog().showConfirmDialog(this, AddBirthdayActivity.this,
                        messages, 1);
            } else {
                AddBirthdayActivity.this.finish();
            }
            // The back key is consumed in both branches, so the default back handling never runs
            // on top of the dialog or finish.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Nothing is refreshed on resume; the screen state comes from onCreate and the callbacks.
        super.onResume();
    }

}
