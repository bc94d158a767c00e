/*
 * Creates or edits a to-do (recordType 5) or schedule (recordType 6) entry from a title field and
 * an HTML editor page, which runs in either the system WebView or a Crosswalk XWalkView added at
 * runtime. Throughout the class, mEditor being GONE means the XWalkView is the live editor. Setup
 * runs on the first onResume: initData unpacks the editor files, configures the WebView and calls
 * getRecordThing, which loads or builds recordThing and arranges for its content to be injected
 * once the page finishes loading. Saving runs getContent in the page; the page's Bundle reply is
 * handled by mHandler case 102, which fills recordThing and posts SUBMITIMAGES_SUCCESS, and
 * saveRecord then inserts or updates the row, broadcasts the change, and the activity finishes.
 * Speech results, picked images and reminder, start and end times all write into the shared
 * recordThing and its Remind.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hu.andun7z.AndUn7z;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.activity.user.LoginExtActivity;
import com.nornenix.lifecalendar.adapter.record.RecordRemindChooseAdapter;
import com.nornenix.lifecalendar.common.CommonTopView;
import com.nornenix.lifecalendar.constant.Constant;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordClassify;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRemind;
import com.nornenix.lifecalendar.dialog.DialogLoading;
import com.nornenix.lifecalendar.dialog.ImageChooseDialog;
import com.nornenix.lifecalendar.dialog.MyDialog;
import com.nornenix.lifecalendar.dialog.ScheduleRemindChooseDialog;
import com.nornenix.lifecalendar.inter.UIListener;
import com.nornenix.lifecalendar.manager.DayCameraManger;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.model.RichImage;
import com.nornenix.lifecalendar.model.SyncManager;
import com.nornenix.lifecalendar.model.SyncRecordImgs;
import com.nornenix.lifecalendar.model.SyncStatusInfo;
import com.nornenix.lifecalendar.model.VerifyQQManager;
import com.nornenix.lifecalendar.model.VerifyWXManager;
import com.nornenix.lifecalendar.model.VerifyWeiBoManager;
import com.nornenix.lifecalendar.model.record.RecordClassify;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.net.vo.LoginUserReq;
import com.nornenix.lifecalendar.service.DownLoadService;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.FileUtil;
import com.nornenix.lifecalendar.util.ImageLoader;
import com.nornenix.lifecalendar.util.MD5Util;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.UmengUtil;
import com.nornenix.lifecalendar.util.recordthing.JsCall;
import com.nornenix.lifecalendar.util.recordthing.JsCallXWalk;
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;
import com.nornenix.lifecalendar.util.upgradestat.ModelButtonConstant;
import com.nornenix.lifecalendar.view.MyRelativeLayout;
import com.nornenix.lifecalendar.view.VoiceSize;
import com.nornenix.lifecalendar.view.record.EditorBarLinearLayout;
import com.nornenix.lifecalendar.view.record.WheelProgressDialog;
import com.nornenix.riliframwork.utils.JsonParser;
import com.nornenix.riliframwork.utils.LogUtil;
import com.nornenix.riliframwork.utils.MathUtils;
import com.nornenix.riliframwork.utils.ScreenUtil;
import com.nornenix.riliframwork.utils.SpeechUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.chromium.base.PathUtils;
import org.chromium.base.library_loader.LibraryLoader;
import org.json.JSONException;
import org.json.JSONObject;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;
import org.xwalk.core.internal.XWalkSettings;
import org.xwalk.core.internal.XWalkViewBridge;

/**
 * Receives date pickers, prompt dialogs and view clicks through the implemented interfaces. All
 * state lives in instance fields that mHandler, the page callbacks and the dialog callbacks share
 * on the main thread.
 */
public class ScheduleNewActivity extends BaseActivity implements View.OnClickListener, UIListener.OnDateAndTimePicker, UIListener.OnDateTimePicker, UIListener.OnShowDialogPromptListener {

    /**
     * Rebuilt on every save by mHandler case 102: each non-empty image source in the HTML followed
     * by ",|". It is then compared with the stored list to decide whether images must be uploaded
     * again.
     */
    private String database_imglist = "";
    private Context mContext;
    private RelativeLayout main_layout;
    private RelativeLayout rl_rich_switch;
    private RelativeLayout rl_keyboard;
    private RelativeLayout rl_edit_content;
    private RelativeLayout ll_lock;
    private RelativeLayout ll_speak;
    private RelativeLayout ll_img;
    private RelativeLayout ll_clock;
    private CommonTopView mTopView;
    private EditText et_recordthing_title;
    private LinearLayout settingBarLL;
    private WebView mEditor;
    private EditorBarLinearLayout editorBarLinearLayout;
    private XWalkView xWalkView;
    private ImageView iv_rich_switch;
    private ImageView iv_img;
    private InputMethodManager mInputManager;
    private SQLiteRecordClassify sqlRC;
    private MyDialog dialogPermission;

    private VoiceSize voiceSize;
    private LinearLayout voiceshow;
    private TextView voicetime;
    private TextView complete;

    /**
     * 语音识别
     */
    private ImageView iv_lock;
    private ImageView iv_speak;
    private ImageView iv_keyboard;
    /**
     * Last volume level reported by the speech recognizer. onVolumeChanged writes it and the
     * UPDATEDATA_VOICESIZE message reads it.
     */
    private int lightCount = 1;
    /**
     * Seconds elapsed in the current speech session, shown in voicetime. Every path that ends a
     * recording resets it to 0 and removes pending UPDATEVOICE_TIME messages.
     */
    private int time = 0;

    /**
     * Only ever set to true, by title edits, page change reports, speech, image insertion, lock
     * toggles and picker use. When true, back navigation asks before discarding.
     */
    private boolean isChanged = false;
    private MyDialog myDialog = new MyDialog();
    /**
     * The entry being edited, shared by every handler in the class. It stays null until initData
     * runs on the first onResume, so code that runs earlier must not touch it.
     */
    private RecordThing recordThing = null;
    private SQLiteRecordThing sqlRT = null;
    private LinearLayout ll_recording_time;
    private RelativeLayout ll_begin_time, rl_end_time;
    private TextView mTvBeginTime, tv_begin_time_title;
    private ImageView iv_begin_time, iv_end_time;
    private TextView mTvEndTime, tv_end_time_title;
    /**
     * Start date the entry was opened with. Taken from the intent's createDateFromMonthView when
     * positive, otherwise filled with the chosen creation date in initialRecordThing.
     */
    private int mStartDate = 0;
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
    private LinearLayout recordTitleLL;
    private MyDialog dialogPrompt;
    private RecordClassify recordClassify;
    private int usersId;
    private TextView tv_record_time;
    private MyRelativeLayout rl_content;
    /**
     * Key/value view of the reminder's parameter string, for example parsed from the default
     * "STYPE\r0\n". refreshRecordThingWithRemind serializes it back into the remind on save, so
     * changes to the map outlive the original string.
     */
    private Map<String, String> mapsPrm = null;
    /**
     * Database row id from the intent. Zero means a new entry: saveRecord inserts instead of
     * updating and the title reads as new.
     */
    private int id = 0;
    private Remind remindData = null;

    private TextView tv_remind_time, tv_remind_time_title;
    private ImageView mIvBeginRight, mIvEndRight, mIvRemindTimeRight, iv_remind_time;

    private Dialog mDialog;


    /**
     * When flag is true, addData and updateData write STYPE and PATH into mapsPrm before saving.
     */
    private Boolean flag = false;
    private String STYPE = "";
    private String PATH = "";
    /**
     * Message codes for mHandler. The editor pages' bridge uses the bare codes 101 to 105 handled
     * in the same switch, so new codes must avoid those values.
     */
    private final int SUBMITIMAGES_SUCCESS = 291;
    private final int UPDATEDATA_VOICESIZE = 24;
    private final int UPDATEVOICE_TIME = 25;
    private final int SUBMITIMAGES_FAIL = 564;
    private final int SELECTIMAGE_HANDLE = 565;
    //下载富文本XWalk成功
    private final int DOWNLOAD_XWALKSUCCESS_HANDLE = 566;
    //下载富文本XWalk失败
    private final int DOWNLOAD_XWALKFAILURE_HANDLE = 567;
    //下载富文本XWalk中
    private final int DOWNLOAD_XWALKING_HANDLE = 568;

    private GroupPackStatis groupPackStatis = new GroupPackStatis();
    /**
     * Bottom of the setting bar in the first layout pass. Later passes compare against it to tell
     * whether the soft keyboard has pushed the bar up.
     */
    private int initSettingTopY = 0;
    private WheelProgressDialog wheelProgressDialog;
    /**
     * True from the start of a Crosswalk download until it fails. While true, the rich-text and
     * image buttons refuse to start a second download.
     */
    private boolean isDownXWalk = false;
    /**
     * Lets the "内容最多1500字" toast fire once each time the reported length crosses above 1500. A
     * length of 1500 or less re-arms it.
     */
    private boolean isTipTxtLenght = false;
    /**
     * Character count last reported by the page in message 101. The save button refuses to save
     * while it is above 1500.
     */
    private int contentLenght = 0;
    /**
     * 5 for a to-do and 6 for a schedule, judging by the titles and hints set for each. initData
     * overwrites it with the intent's recordType (-1 when absent), and getRecordThing overwrites
     * it again with the stored type when editing.
     */
    private int recordType = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only views and listeners are set up here. Loading the entry waits for the first
        // onResume, and the id extra must be read before that happens.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_edit);
        mContext = this;
        groupPackStatis.buttonClickStatis(ModelButtonConstant.MEMO_EDIT, this);
        // A filter for the classify-update action is built here.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.action.update.recordThing_classify");

        id = getIntent().getIntExtra("id", 0);
        initView();
        initListener();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The XWalkView needs intents forwarded to it, but only once it has replaced the WebView.
        if (mEditor.getVisibility() == View.GONE && xWalkView != null) {
            xWalkView.onNewIntent(intent);
        }
    }

    private int imgCount = 0;// textview所包含图片数
    private ArrayList<String> selectImage;
    private boolean isFirst = true;

    @Override
    public void onResume() {
        super.onResume();

        // initData runs exactly once. Later resumes, including the explicit onResume calls made
        // after a lock toggle, only refresh the lock icon and the XWalk timers.
        if (isFirst) {
            isFirst = false;
            initData();
        }

        // The lock icon reflects the entry's password flag only while a username is stored. When
        // nobody is logged in it always shows unlocked.
        String mUserName = SPUtil.getString(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "username", "");
        if (!TextUtils.isEmpty(mUserName)) {
            iv_lock.setSelected(recordThing.getnPasswordType() == 0 ? false : true);
        } else {
            iv_lock.setSelected(false);
        }

        // Pairs with pauseTimers/onHide in onPause so the XWalkView stops its work while the
        // activity is in the background.
        if (mEditor.getVisibility() == View.GONE && xWalkView != null) {
            xWalkView.resumeTimers();
            xWalkView.onShow();
        }
    }


    // 退出操作
    @Override
    public void onBackPressed() {
        // Code 4 is routed to onShowDialogPrompt, where confirming finishes the activity without
        // saving.
        if (isChanged) {
            String dialogRemindContent = mContext.getResources().getString(R.string.str_dialog_inquiry_unsave_operation);
            String dialogRemindTitle = mContext.getResources().getString(R.string.str_dialog_remind_title);
            String dialogCancel = mContext.getResources().getString(R.string.str_dialog_cancel);
            String dialogConfirm = mContext.getResources().getString(R.string.str_dialog_confirm);

            dialogPrompt.isSaveDialogPrompt(this, this, new String[]{dialogRemindContent, dialogRemindTitle, dialogConfirm, dialogCancel}, 4);
        } else {
            finish();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the speech UI and the timer before cancelling recognition, so no timer message
        // keeps running after the activity is paused.
        if (voiceshow.getVisibility() == View.VISIBLE) {
            completeSpeak();
        }
        SpeechUtil.cancelRecognize();

        if (mEditor.getVisibility() == View.GONE && xWalkView != null) {
            xWalkView.pauseTimers();
            xWalkView.onHide();
        }
        // Hides the keyboard using the WebView's window token, and also closes any static MyDialog
        // that may still be showing.
        mInputManager.hideSoftInputFromInputMethod(mEditor.getWindowToken(), 0);
        MyDialog.dismissStaticDialog();

    }


    @Override
    protected void onDestroy() {
        // The WebView's children are removed before destroy. The loading dialog loses its key
        // listener so a late key press cannot call finish on a destroyed activity.
        if (mEditor != null) {
            mEditor.removeAllViews();
            mEditor.destroy();
        }
        if (xWalkView != null) {
            xWalkView.onDestroy();
        }
        if (null != mDialog) {
            mDialog.setOnKeyListener(null);
        }

        if (null != mLoadingDialog) {
            mLoadingDialog.dismissLoading();
        }
        super.onDestroy();
    }


    private void initListener() {
        rl_keyboard.setOnClickListener(this);
        UmengUtil.setViewOnClick(mContext, rl_rich_switch, this);
        UmengUtil.setViewOnClick(mContext, ll_speak, this);
        UmengUtil.setViewOnClick(mContext, ll_img, this);
        UmengUtil.setViewOnClick(mContext, ll_lock, this);
        UmengUtil.setViewOnClick(mContext, ll_clock, this);
        UmengUtil.setViewOnClick(mContext, ll_recording_time, this);
        ll_begin_time.setOnClickListener(this);
        rl_end_time.setOnClickListener(this);
        complete.setOnClickListener(this);


        // Any non-empty title counts as a change. Once the title reaches 18 characters during a
        // recording, recognition stops with the same steps as completeSpeak but with its own
        // toast.
        et_recordthing_title.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && !StringUtil.isNullOrEmpty(s.toString())) {
                    isChanged = true;
                }
                if (et_recordthing_title.length() >= 18 && voiceshow.getVisibility() == View.VISIBLE) {
                    showTip("结束说话,标题最多18字");
                    mHandler.removeMessages(UPDATEVOICE_TIME);
                    time = 0;
                    voiceshow.setVisibility(View.GONE);
                    iv_speak.setSelected(false);
                    // 取消识别进程
                    SpeechUtil.stopRecognize();
                    iv_rich_switch.setSelected(false);
                    editorBarLinearLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // isTitleFocus decides where printResult sends recognized text. The speak button shows
        // only while the title has focus; message 103 shows it for editor focus.
        et_recordthing_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                isTitleFocus = hasFocus;
                ll_speak.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                if (voiceshow.getVisibility() == View.VISIBLE) {
                    completeSpeak();
                }
            }
        });

        // A running recording is ended first so its timer and recognizer do not outlive the
        // unsaved-changes prompt or finish.
        mTopView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voiceshow.getVisibility() == View.VISIBLE) {
                    completeSpeak();
                }
                if (isChanged) {
                    String dialogRemindContent = mContext.getResources().getString(R.string.str_dialog_inquiry_unsave_operation);
                    String dialogRemindTitle = mContext.getResources().getString(R.string.str_dialog_remind_title);
                    String dialogCancel = mContext.getResources().getString(R.string.str_dialog_cancel);
                    String dialogConfirm = mContext.getResources().getString(R.string.str_dialog_confirm);

                    dialogPrompt.isSaveDialogPrompt(ScheduleNewActivity.this, ScheduleNewActivity.this, new String[]{dialogRemindContent, dialogRemindTitle, dialogConfirm, dialogCancel}, 4);
                } else {
                    finish();
                }
            }
        });
        // contentLenght holds the length from the last message-101 report. For schedules, an end
        // earlier than the start prompts: "重设" reopens the end-time picker through onClick, while
        // "继续" saves anyway.
        mTopView.setOnNextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (voiceshow.getVisibility() == View.VISIBLE) {
                    completeSpeak();
                }
                groupPackStatis.buttonClickStatis(ModelButtonConstant.MEMO_CREATE_SAVE, mContext);
                if (contentLenght > 1500) {
                    ToastUtil.showToast(mContext, "内容不能超过1500字");
                } else {
                    if (recordType == 6) {
                        Calendar beginC = DateUtil.getCalendar(recordThing.getRemind().getSchStaratDate(), recordThing.getRemind().getNschStartTime());
                        Calendar endC = DateUtil.getCalendar(recordThing.getRemind().getSchEndDate(), recordThing.getRemind().getNschEndTime());
                        if (endC.before(beginC)) {
                            dialogPrompt.isSaveDialogPrompt(mContext, new UIListener.OnShowDialogPromptListener() {
                                @Override
                                public void onShowDialogPrompt(int code, boolean confirm) {
                                    if (confirm) {
                                        ScheduleNewActivity.this.onClick(rl_end_time);
                                    } else {
                                        toSave();
                                    }
                                }
                            }, new String[]{"亲，您设置的结束时间早于开始时间，是否重设？", "温馨提示", "重设", "继续"}, 1);
                        } else {
                            toSave();
                        }
                    } else {
                        toSave();
                    }
                }

            }
        });
        // Records the y coordinate of the last touch-down in the content area. The setting-bar
        // layout listener uses it to scroll the editor so the touched line stays above the
        // keyboard.
        rl_content.setActionDownInterface(new MyRelativeLayout.ActionDownInterface() {
            @Override
            public void setYDown(int yDowns) {
                yDown = yDowns;
            }
        });

        // A root/layout height gap above 100 px is taken to mean the keyboard is open. For
        // example, a root of 1920 with a layout of 1100 gives 820, so the dismiss icon is shown.
        main_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int heightDiff = main_layout.getRootView().getHeight() - main_layout.getHeight();
                if (heightDiff > 100) {
                    iv_keyboard.setImageResource(R.drawable.ic_keyboard_dismiss);
                } else {
                    iv_keyboard.setImageResource(R.drawable.ic_keyboard_display);
                }
            }
        });
    }


    /**
     * Only asks the page for its content. The reply arrives asynchronously through the myjscall
     * bridge, which holds mHandler, and mHandler case 102 turns the returned Bundle into the save.
     */
    private void toSave() {
        if (mEditor.getVisibility() == View.GONE) {
            xWalkView.load("javascript:getContent()", null);
        } else {
            mEditor.loadUrl("javascript:getContent()");
        }
    }


    /**
     * Only looks up views and sets fixed visibility and colors. Listeners are attached in
     * initListener and data is filled later, in initData.
     */
    private void initView() {
        mTopView = (CommonTopView) findViewById(R.id.activity_recordthing_edit_top);
        iv_lock = (ImageView) findViewById(R.id.iv_lock);
        iv_speak = (ImageView) findViewById(R.id.iv_speak);
        iv_img = (ImageView) findViewById(R.id.iv_img);
        iv_keyboard = (ImageView) findViewById(R.id.iv_keyboard);
        iv_rich_switch = (ImageView) findViewById(R.id.iv_rich_switch);
        et_recordthing_title = (EditText) findViewById(R.id.et_recordthing_title);
        settingBarLL = (LinearLayout) findViewById(R.id.setting_bar);
        mEditor = (WebView) findViewById(R.id.wv_editor);
        editorBarLinearLayout = (EditorBarLinearLayout) findViewById(R.id.editorBarLinearLayout);
        rl_rich_switch = (RelativeLayout) findViewById(R.id.rl_rich_switch);
        ll_lock = (RelativeLayout) findViewById(R.id.ll_lock);
        ll_speak = (RelativeLayout) findViewById(R.id.ll_speak);
        ll_img = (RelativeLayout) findViewById(R.id.ll_img);
        rl_keyboard = (RelativeLayout) findViewById(R.id.rl_keyboard);
        rl_edit_content = (RelativeLayout) findViewById(R.id.rl_edit_content);
        ll_recording_time = (LinearLayout) findViewById(R.id.ll_recording_time);
        ll_recording_time.setVisibility(View.GONE);
        mTvBeginTime = (TextView) findViewById(R.id.tv_begin_time);
        tv_begin_time_title = (TextView) findViewById(R.id.tv_begin_time_title);
        ll_begin_time = (RelativeLayout) findViewById(R.id.ll_begin_time);
        iv_begin_time = (ImageView) findViewById(R.id.iv_begin_time);
        iv_end_time = (ImageView) findViewById(R.id.iv_end_time);
        rl_end_time = (RelativeLayout) findViewById(R.id.rl_end_time);
        mTvEndTime = (TextView) findViewById(R.id.tv_end_time);
        tv_end_time_title = (TextView) findViewById(R.id.tv_end_time_title);
        ll_clock = (RelativeLayout) findViewById(R.id.ll_clock);
        recordTitleLL = (LinearLayout) findViewById(R.id.activity_recordthing_edit_title_rl);
        dialogPrompt = new MyDialog();

        tv_record_time = (TextView) findViewById(R.id.tv_record_time);
        rl_content = (MyRelativeLayout) findViewById(R.id.rl_content);
        main_layout = (RelativeLayout) findViewById(R.id.main_layout);
        tv_remind_time = (TextView) findViewById(R.id.tv_remind_time);
        tv_remind_time_title = (TextView) findViewById(R.id.tv_remind_time_title);
        mIvBeginRight = (ImageView) findViewById(R.id.iv_begin_time_right);
        mIvEndRight = (ImageView) findViewById(R.id.iv_end_time_right);
        mIvRemindTimeRight = (ImageView) findViewById(R.id.iv_remind_time_right);
        iv_remind_time = (ImageView) findViewById(R.id.iv_remind_time);
        mTopView.setBackgroundColor(getResources().getColor(R.color.color_blue));
        voiceshow = (LinearLayout) findViewById(R.id.voiceshow);
        voiceSize = (VoiceSize) findViewById(R.id.voiceSize);
        voicetime = (TextView) findViewById(R.id.voicetime);
        complete = (TextView) findViewById(R.id.complete);
        voiceshow.setClickable(true);
        complete.setClickable(true);
    }

    /**
     * 获取日程
     */
    private void getRecordThing() {
        recordThing = new RecordThing();
        if (id == 0) {
            if (recordType == 6) {
                mTopView.setTitleText("新建日程");
            } else {
                mTopView.setTitleText("新建待办");
            }
            recordThing = initialRecordThing(recordThing);
        } else {
            mTopView.setTitleText("编辑");
        }

        if (id != 0) {
            // The id is appended to a query condition, so it must be the integer row id from the
            // intent.
            recordThing = sqlRT.getRecordThingById(" and id=" + id);
            // A missing row still leaves a usable default object, so initData's remaining steps
            // after this return do not hit null while finish takes effect.
            if (recordThing == null) {
                recordThing = initialRecordThing(null);
                finish();
                return;
            }
            if (recordThing != null) {
                recordType = recordThing.getRecordType();
                // A negative start date is treated as a lunar date and converted with lunarToSolid
                // into the end date. Otherwise the end date simply copies the start date.
                if (recordThing.getRtStartDate() < 0) {
                    int solid = DateUtil.lunarToSolid(recordThing.getRtStartDate());
                    recordThing.setRtEndDate(solid);
                } else {
                    recordThing.setRtEndDate(recordThing.getRtStartDate());
                }
                remindData = recordThing.getRemind();

                // Missing reminders get the default built by initialRemind, which also sets
                // mapsPrm. A blank parameter string is replaced with the default "STYPE\r0\n"
                // before mapsPrm is parsed from it.
                if (remindData == null) {
                    recordThing.setRemind(initialRemind(recordThing));
                } else if (remindData.getRemindParam() == null || "".equals(remindData.getRemindParam())) {
                    remindData.setRemindParam("STYPE\r0\n");
                    recordThing.setRemind(remindData);
                }
                if (remindData != null) {
                    mapsPrm = StringUtil.getMaps(remindData.getRemindParam());
                }
                // Guarantees mapsPrm is never null, because addData, updateData and
                // refreshRecordThingWithRemind read it without checks.
                if (mapsPrm == null) {
                    mapsPrm = new HashMap<String, String>();
                }

                // The callback goes to whichever engine is visible at this moment. The injection
                // runs after the page finishes loading, because calling OnInserthtml earlier would
                // find no page functions.
                if (mEditor.getVisibility() == View.GONE) {
                    xWalkView.setResourceClient(new XWalkResourceClient(xWalkView) {
                        @Override
                        public void onLoadFinished(XWalkView view, String url) {
                            super.onLoadFinished(view, url);
                            if (TextUtils.isEmpty(recordThing.getRecoarContext().trim())) {
                                xWalkView.load("javascript:setTips()", null);
                            } else {
                                // The content is placed inside a single-quoted JS literal.
                                // Backslashes are doubled, CRLF or LF become <br />, and ASCII
                                // apostrophes become the full-width ＇. For example It's + newline
                                // + ok becomes OnInserthtml('It＇s<br />ok').
                                xWalkView.load("javascript:OnInserthtml('" + recordThing.getRecoarContext().replace("\\", "\\\\").replace("\r\n", "<br />").replace("\n", "<br />").replace("'", "＇") + "')", null);
                            }
                            if (mDialog != null && mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                        }
                    });
                } else {
                    mEditor.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // Returning true blocks every navigation, so links in the content
                            // cannot replace the editor page.
                            return true;
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            if (TextUtils.isEmpty(recordThing.getRecoarContext().trim())) {
                                mEditor.loadUrl("javascript:setTips()");
                            } else {
                                mEditor.loadUrl("javascript:OnInserthtml('" + recordThing.getRecoarContext().replace("\\", "\\\\").replace("\r\n", "<br />").replace("\n", "<br />").replace("'", "＇") + "')");
                            }
                            if (mDialog != null && mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                        }
                    });
                }
            }
        } else {
            // New entries have no stored content, so only setTips runs once the page has loaded.
            if (mEditor.getVisibility() == View.GONE) {
                xWalkView.setResourceClient(new XWalkResourceClient(xWalkView) {
                    @Override
                    public void onLoadFinished(XWalkView view, String url) {
                        super.onLoadFinished(view, url);
                        xWalkView.load("javascript:setTips()", null);
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }

                });
            } else {
                mEditor.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return true;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        mEditor.loadUrl("javascript:setTips()");
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }
                });
            }
        }

        // Lookup falls back in stages: by the record, then with the current recordType set on it,
        // then after inserting the six default classifications. If all of these fail, an in-memory
        // "待办" classification is used, with the same values as the to-do default in
        // insertRecordClassfiy.
        recordClassify = sqlRC.getCollectByRecordThing(recordThing);

        if (recordClassify == null) {
            recordThing.setRecordType(recordType);
            recordClassify = sqlRC.getCollectByRecordThing(recordThing);
        }
        if (recordClassify == null) {
            insertRecordClassfiy();
            recordClassify = sqlRC.getCollectByRecordThing(recordThing);
        }
        if (recordClassify == null) {
            recordClassify = new RecordClassify("待办", 4, 5, usersId);
        }

        et_recordthing_title.setText(recordThing.getRecoarTitle());
        // When the date string contains "公历" and a dash, the first two dashes become 年 and 月 and 号
        // is appended. The first four characters are then dropped for the label, which is why
        // strings of four characters or fewer are skipped.
        String date = DateUtil.getDateStr(recordThing.getRtCreateDate());
        if (date != null && date.length() > 4) {
            if (date.contains("公历") && date.contains("-")) {
                date = date.replaceFirst("-", "年").replaceFirst("-", "月");
                date = date + "号";
            }
            tv_record_time.setText(date.substring(4, date.length()));
        }
        setReminViewData(recordThing.getRemind());
        // The end-time row and the schedule hint appear only for type 6. Every other type gets the
        // to-do hint with no end time.
        if (recordThing.getRecordType() == 6) {
            rl_end_time.setVisibility(View.VISIBLE);
            et_recordthing_title.setHint("添加日程标题");
        } else {
            rl_end_time.setVisibility(View.GONE);
            et_recordthing_title.setHint("添加待办标题");
        }

    }

    /**
     * End label precedence for schedules: schEndDate, then nEndDate, whose date and remind time
     * are copied into the schedule end fields so later pickers start from them, then "无限制". The
     * begin and reminder labels are handled by upRemindTime.
     */
    private void setReminViewData(Remind mRemind) {
        //提醒日程的开始,结束时间
        if (recordThing.getRecordType() == 6) {
            if (recordThing.getRemind() != null) {
                if (recordThing.getRemind().getSchEndDate() != 0) {
                    mTvEndTime.setText(DateUtil.getDateStr(recordThing.getRemind().getSchEndDate()) + "\t" + DateUtil.getTimeString(recordThing.getRemind().getNschEndTime()));
                } else {
                    if (recordThing.getRemind().getnEndDate() != 0) {
                        mTvEndTime.setText(DateUtil.getDateStr(recordThing.getRemind().getnEndDate()) + "\t" + DateUtil.getTimeString(recordThing.getRemind().getRemindTime()));
                        recordThing.getRemind().setSchEndDate(recordThing.getRemind().getnEndDate());
                        recordThing.getRemind().setNschEndTime(recordThing.getRemind().getRemindTime());
                    } else {
                        mTvEndTime.setText("无限制");
                    }
                }
            } else {
                if (recordThing.getRtEndDate() != 0) {
                    mTvEndTime.setText(DateUtil.getDateStr(recordThing.getRtEndDate()) + "\t" + DateUtil.getTimeString(recordThing.getRtEndTime()));
                } else {
                    mTvEndTime.setText("无限制");
                }
            }
        } else {
            mTvEndTime.setVisibility(View.GONE);
        }
        upRemindTime(mRemind);
    }

    //获取提醒时间
    private Calendar getRemindCalendar(int select, Calendar calendar) {
        if (recordType == 5) {
            switch (select) {
                case 1:
                    calendar.add(calendar.DATE, -1);
                    break;
                case 2:
                    calendar.add(calendar.DATE, -3);
                    break;
                case 3:
                    calendar.add(calendar.WEEK_OF_MONTH, -1);
                    break;
                case 4:
                    calendar.add(calendar.MONTH, -1);
                    break;
            }
        } else {
            switch (select) {
                case 1:
                    calendar.add(calendar.MINUTE, -15);
                    break;
                case 2:
                    calendar.add(calendar.MINUTE, -30);
                    break;
                case 3:
                    calendar.add(calendar.HOUR_OF_DAY, -1);
                    break;
                case 4:
                    calendar.add(calendar.HOUR_OF_DAY, -2);
                    break;
            }
        }
        return calendar;
    }


    /**
     * Fills the begin and reminder labels and stores the computed reminder moment into the
     * remind's date and time. When mRemind was null, initialRemind attaches a fresh remind to
     * recordThing, so the recordThing.getRemind() calls below have an object.
     */
    private void upRemindTime(Remind mRemind) {
        if (mRemind == null) {
            mRemind = initialRemind(recordThing);
        }
        if (recordType == 5) {
            // A to-do whose date type is not 1 shows the descriptive reminder text, and its start
            // time is reset to the creation time.
            if (mRemind.getRemindDateType() != 1) {
                tv_remind_time.setText(DateUtil.remindTimeStr(mRemind, this));
                mTvBeginTime.setText(DateUtil.getDateStr(recordThing.getRtStartDate()) + "\t" + DateUtil.getTimeString(recordThing.getRtCreateTime()));
                recordThing.setRtStartTime(recordThing.getRtCreateTime());
            } else {
                // The to-do's base moment is its start date at the remind time. The select id
                // indexes REMIND_UP, so it must stay within that array's range.
                Calendar calendar = getRemindCalendar(mRemind.getnSelectId(), DateUtil.getCalendar(recordThing.getRtStartDate(), mRemind.getRemindTime()));
                tv_remind_time.setText(RecordRemindChooseAdapter.REMIND_UP[mRemind.getnSelectId()]);
                mTvBeginTime.setText(DateUtil.getDateStr(recordThing.getRtStartDate()) + "\t" + DateUtil.getTimeString(mRemind.getRemindTime()));
                recordThing.getRemind().setRemindDateView(DateUtil.getDateValue(calendar));
                recordThing.getRemind().setRemindTime(DateUtil.getHmInt(calendar));
            }
        } else {
            // Schedules with a start date compute the reminder from schStaratDate/nschStartTime
            // and label it from SCHEDULE_REMIND_UP. Without a start date, the current date and
            // time are shown instead.
            if (mRemind.getSchStaratDate() != 0) {
                Calendar calendar = getRemindCalendar(mRemind.getnSelectId(), DateUtil.getCalendar(mRemind.getSchStaratDate(), mRemind.getNschStartTime()));
                mTvBeginTime.setText(DateUtil.getDateStr(mRemind.getSchStaratDate()) + "\t" + DateUtil.getTimeString(mRemind.getNschStartTime()));
                tv_remind_time.setText(RecordRemindChooseAdapter.SCHEDULE_REMIND_UP[mRemind.getnSelectId()]);
                recordThing.getRemind().setRemindDateView(DateUtil.getDateValue(calendar));
                recordThing.getRemind().setRemindTime(DateUtil.getHmInt(calendar));
            } else {
                tv_remind_time.setText(DateUtil.remindTimeStr(mRemind, this));
                mTvBeginTime.setText(DateUtil.getDateStr(DateUtil.getDateValue(Calendar.getInstance())) + "\t" + DateUtil.getTimeString(DateUtil.getTimeValueHHMM(Calendar.getInstance())));
            }
        }
    }

    /**
     * Inserts the six default classifications for the stored user id, with 0 when not logged in.
     * getRecordThing calls this only when no classification matches the entry.
     */
    public void insertRecordClassfiy() {
        int user_id = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "userId", 0);
        SQLiteRecordClassify sqLiteRecordClassify = new SQLiteRecordClassify(mContext);
        RecordClassify noteClassify = new RecordClassify("记事", 1, 2, user_id);
        RecordClassify birthdayClassify = new RecordClassify("生日", 2, 3, user_id);
        RecordClassify anniversaryClassify = new RecordClassify("纪念日", 3, 4, user_id);
        RecordClassify todoClassify = new RecordClassify("待办", 4, 5, user_id);
        RecordClassify scheduleClassify = new RecordClassify("日程", 5, 6, user_id);
        RecordClassify remindClassify = new RecordClassify("提醒", 6, 7, user_id);

        sqLiteRecordClassify.insertCollect(noteClassify);
        sqLiteRecordClassify.insertCollect(birthdayClassify);
        sqLiteRecordClassify.insertCollect(anniversaryClassify);
        sqLiteRecordClassify.insertCollect(todoClassify);
        sqLiteRecordClassify.insertCollect(scheduleClassify);
        sqLiteRecordClassify.insertCollect(remindClassify);
    }

    /**
     * 初始化日程
     *
     * @param recordThing
     * @return
     */
    private RecordThing initialRecordThing(RecordThing recordThing) {
        if (recordThing == null) {
            recordThing = new RecordThing();
            recordThing.setRecordType(recordType);
        }
        Intent palnIntent = getIntent();
        int datetime = 0;
        if (palnIntent != null) {
            int number = palnIntent.getIntExtra("startdate1", 0);
            if (number != 0) {
                datetime = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "recordWeekDate", 0);
            } else {
                datetime = getIntent().getIntExtra("startdate", 0);
            }
            mStartDate = palnIntent.getIntExtra("createDateFromMonthView", 0);
        }
        if (mStartDate > 0) {
            recordThing.setRtCreateDate(mStartDate);
            recordThing.setRtStartDate(mStartDate);
        } else {
            recordThing.setRtCreateDate((datetime == 0 ? DateUtil.getYMDInt(true, 0) : datetime));
            recordThing.setRtStartDate(datetime == 0 ? DateUtil.getYMDInt(true, 0) : datetime);
            mStartDate = recordThing.getRtCreateDate();
        }

        // One generated record id is reused as associateId and reMainId, and initialRemind uses it
        // as remindId, tying the entry and its reminder together.
        recordThing.setRecordId(MathUtils.getRid());
        recordThing.setRtCreateTime(DateUtil.getHmInt(true));
        recordThing.setRtModifyDate(DateUtil.getYMDInt(true, 0));
        recordThing.setRtModifyTime(DateUtil.getHmInt(true));
        recordThing.setRtStartTime(DateUtil.getHmInt(true));
        if (recordThing.getRtStartDate() < 0) {
            int solid = DateUtil.lunarToSolid(recordThing.getRtStartDate());
            recordThing.setRtEndDate(solid);
        } else {
            recordThing.setRtEndDate(recordThing.getRtStartDate());
        }
        // The entry is marked as a new sync item and owned by usersId, which initData reads before
        // getRecordThing calls this.
        recordThing.setRtEndTime(0);
        recordThing.setComid(2);
        recordThing.setAssociateId(recordThing.getRecordId());
        recordThing.setSynSynStatus(SyncStatusInfo.DATA_SYNC_ADD);
        recordThing.setReMainId(recordThing.getRecordId());
        recordThing.setRecordType(recordType);
        recordThing.setUserId(usersId);
        recordThing.setRemind(initialRemind(recordThing));
        return recordThing;
    }

    /**
     * 初始化提醒
     *
     * @param recordThing
     * @return
     */
    private Remind initialRemind(RecordThing recordThing) {
        Remind remindData = recordThing.getRemind();
        if (remindData == null) {
            remindData = new Remind();
            recordThing.setRemind(remindData);
        }
        remindData.setRemindId(recordThing.getRecordId());
        remindData.setRemindType(2);
        remindData.setRemindDateType(1);
        remindData.setRemindDateView(recordThing.getRtCreateDate());
        remindData.setRemindIs(true);
        remindData.setRemindParam("STYPE\r0\n");
        remindData.setnStartDate(recordThing.getRtCreateDate() - 1);
        // Dates are yyyymmdd integers, so adding 10000 moves one year on; for example 20240506
        // becomes 20250506.
        remindData.setnEndDate(recordThing.getRtCreateDate() + 10000);
        remindData.setSchStaratDate(recordThing.getRtCreateDate());
        // The schedule end defaults to the creation moment plus one day, computed on a Calendar so
        // month and year rollover are handled.
        Calendar calendar = DateUtil.getCalendar(recordThing.getRtCreateDate(), recordThing.getRtCreateTime());
        calendar.add(calendar.DATE, 1);
        remindData.setSchEndDate(DateUtil.getDateValue(calendar));

        // An entry created today uses the creation time for the reminder and start, and ends at
        // the same time the next day. Any other day uses DateUtil's default time for start, end
        // and reminder, and also resets the entry's start time.
        if (DateUtil.getYMDInt(true, 0) == recordThing.getRtCreateDate()) {
            remindData.setRemindTime(recordThing.getRtCreateTime());
            remindData.setNschEndTime(DateUtil.getTimeValueHHMM(calendar));
            remindData.setNschStartTime(recordThing.getRtCreateTime());
        } else {
            recordThing.setRtStartTime(DateUtil.getDefaultHmInt());
            remindData.setRemindTime(DateUtil.getDefaultHmInt());
            remindData.setNschStartTime(DateUtil.getDefaultHmInt());
            remindData.setNschEndTime(DateUtil.getDefaultHmInt());
        }
        mapsPrm = StringUtil.getMaps(remindData.getRemindParam());
        return remindData;
    }

    /**
     * Runs once, from the first onResume. Order matters: recordType, sqlRC, sqlRT and usersId must
     * be set before getRecordThing reads them.
     */
    private void initData() {
        recordType = getIntent().getIntExtra("recordType", -1);
        sqlRC = new SQLiteRecordClassify(mContext);
        mInputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        String htmlSd = Constant.EDITOR_PATH + "editor.html";
        File htmlFile = new File(htmlSd);

        // The editor assets are unpacked into the files directory when editor.html is missing or
        // the stored "html_versions" differs from the app version. Storing the version afterwards
        // keeps this to once per app version.
        if (htmlFile == null || !htmlFile.exists() || (SPUtil.getString(mContext, "html_versions") == null || !SPUtil.getString(mContext, "html_versions").equals(TUtil.getAppVersionName(mContext)))) {
            String dataPath = mContext.getFilesDir().getAbsolutePath();
            AndUn7z.extractAssets(mContext, "editor.7z", dataPath);
            AndUn7z.extractAssets(mContext, "unicode_to_simple_pinyin.7z", dataPath);
            SPUtil.putString(mContext, "html_versions", TUtil.getAppVersionName(mContext));
        }

        // The bridge is exposed to the page as "myjscall" and holds mHandler, which is how the
        // page's messages reach the handler switch. getRecordThing attaches the WebViewClient
        // later in this same main-thread pass, before the load can report completion.
        final JsCall jsCall = new JsCall(mHandler);
        mEditor.setVerticalScrollBarEnabled(false);
        mEditor.setHorizontalScrollBarEnabled(false);
        mEditor.getSettings().setJavaScriptEnabled(true);
        mEditor.setWebChromeClient(new WebChromeClient());
        mEditor.getSettings().setBuiltInZoomControls(false);
        mEditor.getSettings().setUseWideViewPort(false);
        mEditor.addJavascriptInterface(jsCall, "myjscall");
        mEditor.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mEditor.loadUrl("file:///" + htmlSd);


        // The first pass stores the bar's baseline bottom. Later passes, while the title is not
        // focused, hide the title row when the bar moves (the keyboard opened) and restore it when
        // the bar returns.
        ViewTreeObserver vto = settingBarLL.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (initSettingTopY == 0) {
                            initSettingTopY = settingBarLL.getBottom();
                        } else if (!et_recordthing_title.isFocused()) {
                            if (settingBarLL.getBottom() == initSettingTopY) {
                                if (recordTitleLL.getVisibility() == View.GONE) {
                                    recordTitleLL.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (recordTitleLL.getVisibility() == View.VISIBLE) {
                                    recordTitleLL.setVisibility(View.GONE);
                                    // On the first keyboard opening, a touch below mid-screen
                                    // scrolls the XWalk content by the excess in dp plus 25, and
                                    // scrollHeight becomes the bar top minus 100 px. Later
                                    // openings scroll by how far yDown lies below scrollHeight.
                                    // Example: screen 1920 and yDown 1400 give px2dip(440) + 25.
                                    if (scrollHeight == 0) {
                                        if (yDown > ScreenUtil.getScreenHeight(mContext) / 2) {
                                            int scroolDistance = ScreenUtil.px2dip(yDown - ScreenUtil.getScreenHeight(mContext) / 2) + 25;
                                            if (View.GONE == mEditor.getVisibility() && xWalkView != null) {
                                                xWalkView.load("javascript:Scroll(" + scroolDistance + ")", null);
                                            }
                                        }
                                        scrollHeight = settingBarLL.getTop() - 100;
                                    } else {
                                        if (yDown > scrollHeight) {
                                            int scroolDistance = ScreenUtil.px2dip(yDown - scrollHeight);
                                            if (View.GONE == mEditor.getVisibility() && xWalkView != null) {
                                                xWalkView.load("javascript:Scroll(" + scroolDistance + ")", null);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                });

        editorBarLinearLayout.initEditor(mEditor);
        mTopView.setBackgroundResource(SkinManage.getInstance().getSelectColor(this));
        sqlRT = new SQLiteRecordThing(this);

        usersId = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "userId", 0);
        getRecordThing();

        // The toolbar, speak and image buttons start hidden. Focus messages (103) and the title
        // focus listener reveal them.
        editorBarLinearLayout.setHsvEditorBarVisibility(View.GONE);
        ll_speak.setVisibility(View.GONE);
        ll_img.setVisibility(View.GONE);
    }

    //如果XWalk包已存在则直接使用
    private boolean isXWalkExists() {
        String dataPath = DownLoadService.XWalkPath() + "/xcrosswalk";
        File file = new File(dataPath, "libxwalkcore.so");
        if (null != file && file.exists() && SPUtil.getBoolean(mContext, "XCrossWalk_So_Exists", false)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Swaps the WebView for an XWalkView when the library is installed, then replays the tapped
     * button. A loading dialog covers the swap, and any key while it shows finishes the activity.
     */
    private void rePlaceToXWalk(View onClickView) {
        mLoadingDialog = new DialogLoading();

        mDialog = mLoadingDialog.showLoading(mContext, "加载中...");
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (null != mDialog && mDialog.isShowing()) {
                    finish();
                }
                return false;
            }
        });

        String htmlSd = Constant.EDITOR_PATH + "editor.html";
        File htmlFile = new File(htmlSd);

        if (htmlFile == null || !htmlFile.exists() || (SPUtil.getString(mContext, "html_versions") == null || !SPUtil.getString(mContext, "html_versions").equals(TUtil.getAppVersionName(mContext)))) {
            String dataPath = mContext.getFilesDir().getAbsolutePath();
            AndUn7z.extractAssets(mContext, "editor.7z", dataPath);
            AndUn7z.extractAssets(mContext, "unicode_to_simple_pinyin.7z", dataPath);
            SPUtil.putString(mContext, "html_versions", TUtil.getAppVersionName(mContext));
        }

        String dataPath = DownLoadService.XWalkPath() + "/xcrosswalk";
        File file = new File(dataPath, "libxwalkcore.so");
        if (null != file && file.exists() && SPUtil.getBoolean(mContext, "XCrossWalk_So_Exists", false)) {
            mEditor.setVisibility(View.GONE);
            isReplace = true;

            // The downloaded native library is loaded by path. Crosswalk's own "loaded" flags are
            // then set by reflection so it does not try to load its library again, and the private
            // data directory suffix is set for it.
            System.load(file.getAbsolutePath());
            try {
                LibraryLoader loader = LibraryLoader.get(1);
                Class<?> c = Class.forName("org.xwalk.core.internal.XWalkViewDelegate");
                Field field = c.getDeclaredField("sLibraryLoaded");
                field.setAccessible(true);
                field.setBoolean(null, true);
                field.setAccessible(false);
                field = LibraryLoader.class.getDeclaredField("mLoaded");
                field.setAccessible(true);
                field.setBoolean(loader, true);
                field.setAccessible(false);
                PathUtils.setPrivateDataDirectorySuffix("xwalkcore", this);//this为Context
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
            }

            xWalkView = new XWalkView(mContext);
            xWalkView.setVerticalScrollBarEnabled(true);
            xWalkView.setHorizontalScrollBarEnabled(false);
            xWalkView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

            // The settings object is reached through the hidden getBridge method to enable
            // JavaScript, multiple windows and cache-first loading. A failure is only logged.
            try {
                Method _getBridge = XWalkView.class.getDeclaredMethod("getBridge");
                _getBridge.setAccessible(true);
                XWalkViewBridge xWalkViewBridge = (XWalkViewBridge) _getBridge.invoke(xWalkView);
                XWalkSettings xWalkSettings = xWalkViewBridge.getSettings();
                xWalkSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                xWalkSettings.setSupportMultipleWindows(true);
                xWalkSettings.setJavaScriptEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
            }

            final JsCallXWalk jsCallXWalk = new JsCallXWalk(mHandler);
            xWalkView.addJavascriptInterface(jsCallXWalk, "myjscall");
            xWalkView.load("file:///" + htmlSd, null);
            editorBarLinearLayout.initXWalkView(xWalkView);
            RelativeLayout.LayoutParams lllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            xWalkView.setBackgroundResource(R.drawable.shape_white_r2);
            // The XWalkView fills rl_edit_content where the hidden WebView was, and the toolbar is
            // rebound to it through initXWalkView.
            rl_edit_content.addView(xWalkView, lllp);

            xWalkView.setResourceClient(new XWalkResourceClient(xWalkView) {
                @Override
                public void onLoadFinished(XWalkView view, String url) {
                    super.onLoadFinished(view, url);
                    // Content is injected here only when it contains both CRLF and an apostrophe.
                    // The normal path for carrying content over is getContentReplace below.
                    if (!StringUtil.isNullOrEmpty(recordThing.getRecoarContext()) && recordThing.getRecoarContext().contains("\r\n") && recordThing.getRecoarContext().contains("'")) {
                        xWalkView.load("javascript:OnInserthtml('" + recordThing.getRecoarContext().replace("\\", "\\\\").replace("\r\n", "<br />").replace("\n", "<br />").replace("'", "＇") + "')", null);
                    }
                    // isReplace marks a swap started from a button. After loading, the original
                    // click is replayed so it now takes the XWalk branch, the editor is focused,
                    // and the old WebView is asked for its content, which message 104 injects
                    // before clearing isReplace.
                    if (isReplace) {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        onClick(onClickView);
                        xWalkView.load("javascript:doFocus()", null);
                        mEditor.loadUrl("javascript:getContentReplace()");
                    }
                }
            });
        }
    }

    /**
     * 富文本编辑器替换成crossWlkView 富文本
     */
    private void XWalkViewReplaceWebview() {
        String htmlSd = Constant.EDITOR_PATH + "editor.html";
        String dataPath = DownLoadService.XWalkPath() + "/xcrosswalk";
        File file = new File(dataPath, "libxwalkcore.so");
        if (null != file && file.exists() && SPUtil.getBoolean(mContext, "XCrossWalk_So_Exists", false)) {

            mEditor.setVisibility(View.GONE);
            System.load(file.getAbsolutePath());
            try {
                LibraryLoader loader = LibraryLoader.get(1);
                Class<?> c = Class.forName("org.xwalk.core.internal.XWalkViewDelegate");
                Field field = c.getDeclaredField("sLibraryLoaded");
                field.setAccessible(true);
                field.setBoolean(null, true);
                field.setAccessible(false);
                field = LibraryLoader.class.getDeclaredField("mLoaded");
                field.setAccessible(true);
                field.setBoolean(loader, true);
                field.setAccessible(false);
                PathUtils.setPrivateDataDirectorySuffix("xwalkcore", this);//this为Context
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);

            }

            xWalkView = new XWalkView(mContext);
            xWalkView.setVerticalScrollBarEnabled(true);
            xWalkView.setHorizontalScrollBarEnabled(false);
            xWalkView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

            try {
                Method _getBridge = XWalkView.class.getDeclaredMethod("getBridge");
                _getBridge.setAccessible(true);

                XWalkViewBridge xWalkViewBridge = (XWalkViewBridge) _getBridge.invoke(xWalkView);
                XWalkSettings xWalkSettings = xWalkViewBridge.getSettings();
                xWalkSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                xWalkSettings.setSupportMultipleWindows(true);
                xWalkSettings.setJavaScriptEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
            }

            final JsCallXWalk jsCallXWalk = new JsCallXWalk(mHandler);
            xWalkView.addJavascriptInterface(jsCallXWalk, "myjscall");
            xWalkView.load("file:///" + htmlSd, null);
            editorBarLinearLayout.initXWalkView(xWalkView);
            RelativeLayout.LayoutParams lllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            xWalkView.setBackgroundResource(R.drawable.shape_white_r2);
            rl_edit_content.addView(xWalkView, lllp);
        } else {

            final JsCall jsCall = new JsCall(mHandler);
            mEditor.setVerticalScrollBarEnabled(false);
            mEditor.setHorizontalScrollBarEnabled(false);
            mEditor.getSettings().setJavaScriptEnabled(true);
            mEditor.setWebChromeClient(new WebChromeClient());
            mEditor.getSettings().setBuiltInZoomControls(false);
            mEditor.getSettings().setUseWideViewPort(false);
            mEditor.addJavascriptInterface(jsCall, "myjscall");
            mEditor.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            mEditor.loadUrl("file:///" + htmlSd);
        }

        // The toolbar is bound to the WebView again even when it is hidden. initXWalkView above
        // has already rebound it for the XWalk case.
        editorBarLinearLayout.initEditor(mEditor);
        if (mEditor.getVisibility() == View.GONE) {
            xWalkView.setResourceClient(new XWalkResourceClient(xWalkView) {
                @Override
                public void onLoadFinished(XWalkView view, String url) {
                    super.onLoadFinished(view, url);
                    xWalkView.load("javascript:OnInserthtml('" + recordThing.getRecoarContext().replace("\\", "\\\\").replace("\r\n", "<br />").replace("\n", "<br />").replace("'", "＇") + "')", null);
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            });
            // This branch only runs with XWalk active, so the download toast and the progress
            // dialog dismissal happen only after a successful swap.
            ToastUtil.showToast(mContext, "下载完成");
            if (wheelProgressDialog != null) {
                wheelProgressDialog.dismiss();
            }
        } else {

            mEditor.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    mEditor.loadUrl("javascript:OnInserthtml('" + recordThing.getRecoarContext().replace("\\", "\\\\").replace("\r\n", "<br />").replace("\n", "<br />").replace("'", "＇") + "')");
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }

                }
            });
        }
    }

    private void showTip(final String str) {
        ToastUtil.showToast(mContext, str);
    }

    /**
     * Recognized text goes to the title at the cursor, or is appended when the cursor is missing
     * or at the end. Otherwise it goes into the page through OnInserthtml; only apostrophes are
     * replaced there, and backslashes and newlines are passed unchanged.
     */
    private void printResult(RecognizerResult results) {
        String text = JsonParser.parseIatResult(results.getResultString());
        if (isTitleFocus) {
            int index = et_recordthing_title.getSelectionStart();
            Editable edit = et_recordthing_title.getEditableText();
            if (index >= 0 && index < edit.length()) {
                edit.insert(index, text);
            } else {
                edit.append(text);
            }
        } else {
            // 单引号会截断JS字符串参数
            String jsText = text.replace("'", "＇");
            if (mEditor.getVisibility() == View.GONE) {
                xWalkView.load("javascript:OnInserthtml('" + jsText + "')", null);
            } else {
                mEditor.loadUrl("javascript:OnInserthtml('" + jsText + "')");
            }
        }
    }

    /**
     * Drives the recording UI. Speech start begins the one-second timer chain, volume updates pass
     * through mHandler, and an error or the last result ends the session.
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {
        @Override
        public void onBeginOfSpeech() {
            iv_speak.setSelected(true);
            voiceshow.setVisibility(View.VISIBLE);
            mHandler.sendEmptyMessage(UPDATEVOICE_TIME);
            showTip("开始说话");
        }

        // Errors end the session the same way completeSpeak does, without stopping the recognizer.
        // Error code 20006 additionally shows a dialog asking the user to enable the recording
        // permission.
        @Override
        public void onError(SpeechError error) {
            mHandler.removeMessages(UPDATEVOICE_TIME);
            time = 0;
            showTip(error.getErrorDescription());
            mHandler.removeMessages(UPDATEVOICE_TIME);
            iv_speak.setSelected(false);
            voiceshow.setVisibility(View.GONE);

            switch (error.getErrorCode()) {
                case 20006:
                    if (dialogPermission == null) {
                        dialogPermission = new MyDialog();
                    }
                    dialogPermission.ConfirmDialogPrompt(mContext, new String[]{"可能是人生日历的录音权限被禁，请在手机的授权管理打开人生日历的录音权限", "权限提示", "确认"});
                    break;
            }
        }


        @Override
        public void onEndOfSpeech() {
        }

        // Partial results are inserted as they arrive. Only the last one hides the recording panel
        // and stops the timer.
        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            LogUtil.e("speech_debug", "" + isLast);

            printResult(results);
            if (isLast) {
                iv_speak.setSelected(false);
                voiceshow.setVisibility(View.GONE);
                time = 0;
                mHandler.removeMessages(UPDATEVOICE_TIME);
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            lightCount = volume;
            mHandler.sendEmptyMessage(UPDATEDATA_VOICESIZE);
            LogUtil.d("speech_debug", "返回音频数据：" + data.length);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    /**
     * Created with the main thread's Looper, because the activity instance is built there. Worker
     * threads, the JS bridges and the download callbacks can therefore post here, and every branch
     * runs on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case UPDATEDATA_VOICESIZE:
                    voiceSize.setLightCount(lightCount);
                    break;
                case UPDATEVOICE_TIME:
                    // Formats mm:ss and reposts itself every second until removed. Examples: 5
                    // gives "00:05", 45 gives "00:45", 75 gives "01:15".
                    time++;
                    if (time < 10) {
                        voicetime.setText("00:0" + time);
                    } else if (10 < time && time < 60) {
                        voicetime.setText("00:" + time);
                    } else {
                        int t = time / 60;
                        if (time / 60 < 10) {
                            voicetime.setText("0" + t + ":" + time % 60);
                        } else {
                            voicetime.setText(t + ":" + time % 60);
                        }
                    }
                    mHandler.sendEmptyMessageDelayed(UPDATEVOICE_TIME, 1000);
                    break;
                // Caret-style report from the page. If a format button is locally selected, only
                // that first selected flag is cleared and the report is otherwise ignored; else
                // the toolbar mirrors bold, italic, underline, strike, colors and size, and the
                // length is recorded.
                case 101:// 光标取得Tag标签
                    String statusJson = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(statusJson);
                        if (editorBarLinearLayout.isIvBoldSelected()) {
                            editorBarLinearLayout.setIvBoldSelected(false);
                        } else if (editorBarLinearLayout.isIvItalicsSelected()) {
                            editorBarLinearLayout.setIvItalicsSelected(false);
                        } else if (editorBarLinearLayout.isIvUnderlineSelected()) {
                            editorBarLinearLayout.setIvUnderlineSelected(false);
                        } else if (editorBarLinearLayout.isIvDeletelineSelected()) {
                            editorBarLinearLayout.setIvDeletelineSelected(false);
                        } else {
                            int isBold = jsonObject.getInt("bold");
                            editorBarLinearLayout.setIvBold(isBold == 1);
                            int isVitalic = jsonObject.getInt("italic");
                            editorBarLinearLayout.setIvItalics(isVitalic == 1);
                            int isUnderline = jsonObject.getInt("underline");
                            editorBarLinearLayout.setIvUnderline(isUnderline == 1);
                            int isStrikethrough = jsonObject.getInt("strikethrough");
                            editorBarLinearLayout.setIvDeleteLine(isStrikethrough == 1);
                            // 文字内容是否发生变化
                            Boolean isChange = jsonObject.getBoolean("isChange");
                            // isChanged only ever moves from false to true here. A report without
                            // changes never clears an earlier edit.
                            if (isChange) {
                                isChanged = isChange;
                            }
                            String backColor = jsonObject.getString("backcolor");
                            editorBarLinearLayout.setFontBgColor(backColor);
                            String forecolor = jsonObject.getString("forecolor");
                            if (!TextUtils.isEmpty(forecolor)) {
                                editorBarLinearLayout.setFontColor(forecolor);
                            }
                            String fontsize = jsonObject.getString("fontsize");
                            editorBarLinearLayout.setFontSize(fontsize);

                            contentLenght = jsonObject.getInt("length");
                            if (contentLenght > 1500) {
                                if (isTipTxtLenght) {
                                    ToastUtil.showToast(mContext, "内容最多1500字");
                                    isTipTxtLenght = false;
                                }
                            } else {
                                isTipTxtLenght = true;
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
                    }
                    break;
                // Save payload from getContent: a Bundle with content, pureTxt and imageCount. The
                // loading dialog opened here is closed either on the empty-content return below or
                // after saving.
                case 102:// 替换图片
                    try {
                        MyDialog.LoadingDialog("正在保存...", mContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);

                    }
                    Bundle datas = (Bundle) msg.obj;
                    String htmlBody = datas.getString("content");
                    // Strips one trailing empty paragraph. Its literal is 12 characters, and the
                    // length check above 11 keeps the substring index non-negative.
                    if (htmlBody != null && htmlBody.length() > 11) {
                        String strCmp = "<p><br/></p>";
                        if (strCmp.equals(htmlBody.substring(htmlBody.length() - 12, htmlBody.length()))) {
                            htmlBody = htmlBody.substring(0, htmlBody.length() - 12);
                        }

                    }
                    // An empty title is filled from the plain text, or with "图片" when only images
                    // exist. With neither, the editor reloads blank and the method returns without
                    // saving or finishing.
                    if (StringUtil.isNullOrEmpty(et_recordthing_title.getText().toString().trim())) {
                        String pureTxt = datas.getString("pureTxt");
                        if (TextUtils.isEmpty(pureTxt)) {
                            int imageCount = datas.getInt("imageCount");
                            if (imageCount <= 0) {
                                ToastUtil.showToast(mContext, "请输入记事内容");
                                if (View.GONE == mEditor.getVisibility()) {
                                    xWalkView.load("file:///" + Constant.EDITOR_PATH + "editor.html", null);
                                } else {
                                    mEditor.loadUrl("file:///" + Constant.EDITOR_PATH + "editor.html");
                                }
                                try {
                                    MyDialog.closeMyDialog();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return;
                            } else {
                                et_recordthing_title.setText("图片");
                            }
                        } else {
                            et_recordthing_title.setText(pureTxt);
                        }
                    }
                    if (!TextUtils.isEmpty(htmlBody)) {
                        recordThing.setRecoarContext(htmlBody);
                    } else {
                        recordThing.setRecoarContext("");
                    }

                    // Example: a body with images a.jpg and b.jpg gives "a.jpg,|b.jpg,|".
                    // imgStatus becomes 1 only when that list is non-empty and differs from the
                    // stored list.
                    database_imglist = "";
                    recordThing.setImgStatus(0);
                    for (String item : StringUtil.getImgs(htmlBody)) {
                        if (!StringUtil.isNullOrEmpty(item)) {
                            database_imglist += item + ",|";
                        }
                    }
                    if (recordThing.getImgUrlList() == null) {
                        recordThing.setImgUrlList("");
                    }
                    if (!StringUtil.isNullOrEmpty(database_imglist)) {
                        if (!recordThing.getImgUrlList().equals(database_imglist)) {
                            recordThing.setImgStatus(1);//需要更新图片上传
                        }
                    }
                    recordThing.setImgUrlList(database_imglist);
                    mHandler.sendEmptyMessage(SUBMITIMAGES_SUCCESS);
                    break;
                // Saves, announces the change and finishes. finish runs whether or not saveRecord
                // stored anything.
                case SUBMITIMAGES_SUCCESS:
                    saveRecord();
                    sendBroadcast(new Intent("android.intent.action.record"));
                    try {
                        MyDialog.closeMyDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);

                    }
                    finish();
                    break;
                // The image file was already copied into the editor's img folder, so the page
                // references it by the relative path img/<name> with its decoded width and height.
                case SELECTIMAGE_HANDLE:
                    isChanged = true;
                    RichImage richImage = (RichImage) msg.obj;
                    if (richImage != null) {
                        if (mEditor.getVisibility() == View.GONE) {
                            xWalkView.load("javascript:OnInsertimage('img/" + richImage.imagePath + "','" + richImage.width + "','" + richImage.height + "')", null);
                        } else {
                            mEditor.loadUrl("javascript:OnInsertimage('img/" + richImage.imagePath + "','" + richImage.width + "','" + richImage.height + "')");
                        }
                    }
                    break;
                // The download has finished, so the WebView's content is requested; the reply
                // arrives as message 104, which, with isReplace false, builds the XWalkView.
                case DOWNLOAD_XWALKSUCCESS_HANDLE:
                    mEditor.loadUrl("javascript:getContentReplace()");
                    break;
                // Failure re-arms the download prompt by clearing isDownXWalk. This assumes
                // wheelProgressDialog was created by the prompt in onShowDialogPrompt case 5.
                case DOWNLOAD_XWALKFAILURE_HANDLE:
                    isDownXWalk = false;
                    ToastUtil.showToast(mContext, "富文本插件下载失败");
                    wheelProgressDialog.dismiss();
                    break;
                case DOWNLOAD_XWALKING_HANDLE:
                    wheelProgressDialog.progress((int) msg.obj).message("正在下载富文本编辑器...");
                    break;
                // Editor focus changes, also sent from onActivityResult result 103. Focus shows
                // the rich-text, speak and image buttons; blur hides them, keeping speak visible
                // if the title holds focus, and the toolbar panel is always collapsed.
                case 103:
                    boolean isFocus = (boolean) msg.obj;
                    if (voiceshow.getVisibility() == View.VISIBLE) {
                        completeSpeak();
                    }
                    if (isFocus) {
                        rl_rich_switch.setVisibility(View.VISIBLE);
                        ll_speak.setVisibility(View.VISIBLE);
                        ll_img.setVisibility(View.VISIBLE);
                        iv_rich_switch.setSelected(false);
                        editorBarLinearLayout.setVisibility(View.GONE);
                    } else {
                        ll_img.setVisibility(View.GONE);
                        rl_rich_switch.setVisibility(View.GONE);
                        if (!isTitleFocus) {
                            ll_speak.setVisibility(View.GONE);
                        }
                        editorBarLinearLayout.setVisibility(View.GONE);
                    }
                    break;

                // Content handed over from the WebView before or after a swap. It is trimmed like
                // case 102 and stored into recordThing; then either the XWalkView is built (after
                // a download) or, for a button-driven swap, injected straight away.
                case 104:// 富文本代换
                    String replacehtmlBody = (String) msg.obj;
                    if (replacehtmlBody != null && replacehtmlBody.length() > 11) {
                        String strCmp = "<p><br/></p>";
                        if (strCmp.equals(replacehtmlBody.substring(replacehtmlBody.length() - 12, replacehtmlBody.length()))) {
                            replacehtmlBody = replacehtmlBody.substring(0, replacehtmlBody.length() - 12);
                        }
                    }
                    if (replacehtmlBody != null) {
                        recordThing.setRecoarContext(replacehtmlBody);
                    } else {
                        recordThing.setRecoarContext("");
                    }
                    if (!isReplace) {
                        XWalkViewReplaceWebview();
                    } else {
                        xWalkView.load("javascript:OnInserthtml('" + recordThing.getRecoarContext().replace("\\", "\\\\").replace("\r\n", "<br />").replace("\n", "<br />").replace("'", "＇") + "')", null);
                        isReplace = false;

                    }
                    break;
                // The page reports how many images it holds. Nine or more blocks adding; otherwise
                // the image source chooser opens, and its result comes back through
                // onActivityResult.
                case 105:
                    imgCount = (Integer) msg.obj;
                    if (imgCount >= 9) {
                        ToastUtil.showToast(mContext, "最多只能添加9张图片");
                    } else {
                        showDialog();
                    }
                    break;
            }
        }
    };


    /**
     * Dispatches bottom-bar and time-row taps. Several dialog callbacks also call this directly to
     * reopen a picker, so each branch must cope with being run again.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.complete:
                completeSpeak();
                break;
            // The chooser mode is 0 for to-dos and 1 for others. A pick forces date type 1 and
            // checks whether the resulting reminder would already be in the past. The row is
            // highlighted while the dialog is open and restored on dismiss.
            case R.id.ll_clock:
                isChanged = true;
                ScheduleRemindChooseDialog dialog;
                if (recordThing.getRecordType() == 5) {
                    dialog = new ScheduleRemindChooseDialog(mContext, recordThing.getRemind().getnSelectId(), 0);
                } else {
                    dialog = new ScheduleRemindChooseDialog(mContext, recordThing.getRemind().getnSelectId(), 1);
                }
                dialog.setOnItemClickListener(new ScheduleRemindChooseDialog.OnItemClickListener() {
                    @Override
                    public void onClick(int mPosition) {
                        recordThing.getRemind().setnSelectId(mPosition);
                        recordThing.getRemind().setRemindDateType(1);
                        if (recordType == 6) {
                            checkStartDate(recordThing.getRemind().getSchStaratDate(), recordThing.getRemind().getNschStartTime(), true);
                        } else {
                            checkStartDate(recordThing.getRtStartDate(), recordThing.getRtStartTime(), true);
                        }
                    }
                });
                dialog.show();
                dialog.setDisimissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        ll_clock.setBackgroundResource(R.drawable.shape_white_r2);
                        tv_remind_time.setTextColor(getResources().getColor(R.color.text_size_leb));
                        iv_remind_time.setImageResource(R.drawable.icon_record_ring_time);
                        tv_remind_time_title.setTextColor(getResources().getColor(R.color.color_black_light));
                        mIvRemindTimeRight.setImageResource(R.drawable.person_account_jump_icon);
                    }
                });
                mIvRemindTimeRight.setImageResource(R.drawable.icon_to_next_white);
                ll_clock.setBackgroundResource(SkinManage.getInstance().getSelectBgDrawable(mContext));
                tv_remind_time.setTextColor(Color.WHITE);
                tv_remind_time_title.setTextColor(Color.WHITE);
                iv_remind_time.setImageResource(R.drawable.icon_record_time_setting);
                break;
            // Picker id 2 comes back to onDateTimePicketDialog. Schedules start from the remind's
            // schedule start; to-dos start from the entry's start date with the remind time.
            case R.id.ll_begin_time:
                if (recordType == 6) {
                    dialogPrompt.showDateTimePickerYMDHM(this, this, 2, recordThing.getRemind().getSchStaratDate(), recordThing.getRemind().getNschStartTime(), true);
                } else {
                    dialogPrompt.showDateTimePickerYMDHM(this, this, 2, recordThing.getRtStartDate(), recordThing.getRemind().getRemindTime(), true);
                }
                tv_begin_time_title.setTextColor(Color.WHITE);
                mTvBeginTime.setTextColor(Color.WHITE);
                iv_begin_time.setImageResource(R.drawable.icon_record_begin_time_checked);
                ll_begin_time.setBackgroundResource(SkinManage.getInstance().getSelectBgDrawable(mContext));
                mIvBeginRight.setImageResource(R.drawable.icon_to_next_white);
                dialogPrompt.setCustomDialogDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        tv_begin_time_title.setTextColor(getResources().getColor(R.color.color_black_light));
                        mTvBeginTime.setTextColor(getResources().getColor(R.color.text_size_leb));
                        iv_begin_time.setImageResource(R.drawable.icon_record_begin_time);
                        ll_begin_time.setBackgroundResource(R.drawable.shape_white_r2);
                        mIvBeginRight.setImageResource(R.drawable.person_account_jump_icon);
                    }
                });
                break;
            // Picker id 3 always edits the remind's schedule end date and time.
            case R.id.rl_end_time:
                dialogPrompt.showDateTimePickerYMDHM(this, this, 3, recordThing.getRemind().getSchEndDate(), recordThing.getRemind().getNschEndTime(), true);
                tv_end_time_title.setTextColor(Color.WHITE);
                mTvEndTime.setTextColor(Color.WHITE);
                iv_end_time.setImageResource(R.drawable.icon_record_begin_time_checked);
                rl_end_time.setBackgroundResource(SkinManage.getInstance().getSelectBgDrawable(mContext));
                mIvEndRight.setImageResource(R.drawable.icon_to_next_white);
                dialogPrompt.setCustomDialogDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        tv_end_time_title.setTextColor(getResources().getColor(R.color.color_black_light));
                        mTvEndTime.setTextColor(getResources().getColor(R.color.text_size_leb));
                        iv_end_time.setImageResource(R.drawable.icon_record_begin_time);
                        rl_end_time.setBackgroundResource(R.drawable.shape_white_r2);
                        mIvEndRight.setImageResource(R.drawable.person_account_jump_icon);
                    }
                });
                break;

            case R.id.rl_keyboard:
                // Toggles the keyboard. The icon is chosen from whether a decor view exists, and
                // the global layout listener corrects it again after the next layout.
                View v1 = getWindow().peekDecorView();
                mInputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                if (v1 == null) {
                    iv_keyboard.setImageResource(R.drawable.ic_keyboard_dismiss);
                } else {
                    iv_keyboard.setImageResource(R.drawable.ic_keyboard_display);
                }
                break;
            case R.id.ll_img:// 第一次先下载库，第二次再选择图片

                // While the WebView is active, images need the XWalk editor: it is swapped in if
                // installed, or a download is offered with prompt code 5. Once XWalk is active,
                // the tap is forwarded to the toolbar's picture button.
                if (View.GONE != mEditor.getVisibility()) {
                    if (isXWalkExists()) {
                        rePlaceToXWalk(v);
                    } else {
                        if (isDownXWalk) {
                            ToastUtil.showToast(mContext, "正在下载富文本编辑器,请稍后");
                        } else {
                            myDialog.isSaveDialogPrompt(mContext, this, new String[]{"下载后才能使用富文本功能哦", "下载富文本编辑器", "是", "否"}, 5);
                        }
                    }

                } else {
                    editorBarLinearLayout.onClick(editorBarLinearLayout.findViewById(R.id.iv_pic));
                }

                break;
            // Locking needs a logged-in user (prompt 1) and a stored record password (prompt 2).
            // With both, the flag flips and onResume is called to refresh the lock icon.
            case R.id.ll_lock:
                int user_id = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "userId", 0);
                if (user_id == 0) {
                    myDialog.isSaveDialogPrompt(mContext, this, new String[]{"是否登录？", "登录才能设置密码锁哦", "是", "否"}, 1);
                } else {
                    String mUserName = SPUtil.getString(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "username", "");
                    if (StringUtil.isEmpty(SPUtil.getRecordPassword(this, mUserName))) {
                        String set_recordpassword_desc = mContext.getResources().getString(R.string.set_recordpassword_desc);
                        String set_recordpassword_title = mContext.getResources().getString(R.string.set_recordpassword_title);
                        String set_recordpassword_now = mContext.getResources().getString(R.string.set_recordpassword_now);
                        String set_recordpassword_after = mContext.getResources().getString(R.string.set_recordpassword_after);
                        myDialog.isSaveDialogPrompt(mContext, this, new String[]{set_recordpassword_desc, set_recordpassword_title, set_recordpassword_now, set_recordpassword_after}, 2);
                    } else {
                        isChanged = true;
                        if (recordThing.getnPasswordType() == 0) {
                            recordThing.setnPasswordType(1);
                            ToastUtil.showToast(mContext, "您已加锁该条记事", Toast.LENGTH_SHORT);
                        } else {
                            recordThing.setnPasswordType(0);
                            ToastUtil.showToast(mContext, "您已解锁该条记事", Toast.LENGTH_SHORT);
                        }
                        onResume();
                    }
                }
                break;
            // Online recognition needs a network connection. getCurrentFocus is assumed non-null
            // here, since the button is only shown while the title or editor has focus.
            case R.id.ll_speak:
                int netState = TUtil.getNetType(mContext);
                if (netState != TUtil.NETWORK_NONE) {
                    isChanged = true;
                    iv_rich_switch.setSelected(false);
                    editorBarLinearLayout.setVisibility(View.GONE);
                    SpeechUtil.startRecognize(mRecognizerListener);
                    mInputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    ToastUtil.showToast(mContext, "当前无网络，不支持在线语音转化文字");
                }
                break;
            // Same swap-or-download logic as the image button. Once XWalk is active, the tap
            // toggles the formatting toolbar.
            case R.id.rl_rich_switch:
                if (View.GONE != mEditor.getVisibility()) {
                    if (isXWalkExists()) {
                        rePlaceToXWalk(v);
                    } else {
                        if (isDownXWalk) {
                            ToastUtil.showToast(mContext, "正在下载富文本编辑器,请稍后");
                        } else {
                            myDialog.isSaveDialogPrompt(mContext, this, new String[]{"下载后才能使用富文本功能哦", "下载富文本编辑器", "是", "否"}, 5);
                        }
                    }
                } else {
                    if (iv_rich_switch.isSelected()) {
                        iv_rich_switch.setSelected(false);
                        editorBarLinearLayout.setVisibility(View.GONE);
                    } else {
                        iv_rich_switch.setSelected(true);
                        editorBarLinearLayout.setVisibility(View.VISIBLE);
                        editorBarLinearLayout.setHsvEditorBarVisibility(View.VISIBLE);
                    }
                }
                break;
            // Picker id 1 edits the creation date through the date-only callback. This row is
            // hidden in initView.
            case R.id.ll_recording_time:
                if (voiceshow.getVisibility() == View.VISIBLE) {
                    completeSpeak();
                }
                isChanged = true;
                dialogPrompt.showDateTimePickerYMD(this, this, 1, recordThing.getRtModifyDate(), true);
                break;
            default:
                break;
        }
    }

    /**
     * An empty title stops the save with a toast. Otherwise the entry is refreshed from the views,
     * inserted when id is 0 or updated otherwise, images are queued for upload for logged-in
     * users, and the week widget and calendar are notified with the saved record.
     */
    private void saveRecord() {
        String title = et_recordthing_title.getText().toString();
        if (StringUtil.isNullOrEmpty(title)) {
            ToastUtil.showToast(mContext, "请输入标题");
        } else {
            recordThing = refreshRecordThingWithRemind(recordThing);
            Intent wendarIntent = new Intent("android.action.update.calendar");
            if (id == 0) {// 添加
                addData();
                wendarIntent.putExtra("isInsert", true);
            } else {// 更新
                updateData();
                wendarIntent.putExtra("isUpdate", true);
            }

            if (usersId != 0) {
                SyncRecordImgs.Instance(AppContext.getInstance()).checkSubmit();
            }

            Intent intent = new Intent("android.action.widget.week.up.data");
            intent.putExtra("widgetWeekPitch", true);
            sendBroadcast(intent);

            wendarIntent.putExtra("record", recordThing);
            sendBroadcast(wendarIntent);
            SPUtil.putBoolean(mContext, "ISSHOWSYNCDIALOG", false);
        }
    }


    /**
     * Copies the title with blanks removed and the modification time into the entry. It fills the
     * remind's user id from the logged-in sync user, or else from the stored userId, and writes
     * mapsPrm back as the remind parameter.
     */
    private RecordThing refreshRecordThingWithRemind(RecordThing recordThing) {
        recordThing.setRecoarTitle(StringUtil.replaceBlank(et_recordthing_title.getText().toString()));
        recordThing.setRtModifyDate(DateUtil.getYMDInt(true, 0));
        recordThing.setRtModifyTime(DateUtil.getHmInt(true));
        recordThing.setUserId(usersId);


        Remind remindData = recordThing.getRemind();
        if (remindData == null) {
            remindData = new Remind();
            recordThing.setRemind(remindData);
        }

        if (remindData != null && remindData.getUserId() == 0) {
            int uid = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME,
                    mContext, "userId", 0);
            SyncManager syncManager = SyncManager
                    .Instance(AppContext.getInstance());
            LoginUserReq lur = syncManager.GetLoginUser();

            if (lur != null) {
                remindData.setUserId(lur.getUid());
            } else if (uid != 0) {
                remindData.setUserId(uid);
            }
        }
        // Same lunar rule as getRecordThing: a negative start is converted to a solar end date,
        // otherwise the end date equals the start date.
        if (recordThing.getRtStartDate() < 0) {
            int solid = DateUtil.lunarToSolid(recordThing.getRtStartDate());
            recordThing.setRtEndDate(solid);
        } else {
            recordThing.setRtEndDate(recordThing.getRtStartDate());
        }
        remindData.setRemindId(recordThing.getReMainId());
        remindData.setRemindParam(StringUtil.setStringPrm(mapsPrm));
        return recordThing;
    }

    /**
     * 添加日程
     */
    private void addData() {
        recordThing.setSynSynStatus(SyncStatusInfo.DATA_SYNC_ADD);// 新建状态
        if (flag)// 保存提醒参数
        {
            mapsPrm.put("STYPE", STYPE);
            mapsPrm.put("PATH", PATH);
            recordThing.getRemind().setRemindParam(StringUtil.setStringPrm(mapsPrm));
        }

        long pnewID = -1;
        pnewID = sqlRT.insertCollectIfAbsent(recordThing);
        sqlRT.changeImgStatus(recordThing);
        recordThing.setId((int) pnewID);
        // The fragment index is copied into an intent that is created here.
        Intent intentData = new Intent();
        int fragmentIndex = getIntent().getIntExtra("fragmentIndex", 1);
        intentData.putExtra("fragmentIndex", fragmentIndex);
        sendBroadcast(new Intent("android.action.update.recordThing"));
    }

    /**
     * Marks the entry for an update sync and forces its reminder enabled with date type 1 before
     * writing.
     */
    private void updateData() {
        recordThing.setSynSynStatus(SyncStatusInfo.DATA_SYNC_UPDATE);// 更新状态
        if (flag)// 保存提醒参数
        {
            mapsPrm.put("STYPE", STYPE);
            mapsPrm.put("PATH", PATH);
            recordThing.getRemind().setRemindParam(StringUtil.setStringPrm(mapsPrm));
        }
        recordThing.setRtModifyDate(DateUtil.getYMDInt(true, 0));
        recordThing.setRtModifyTime(DateUtil.getHmInt(true));

        if (recordThing.getRemind() != null) {
            recordThing.getRemind().setRemindDateType(1);
            recordThing.getRemind().setRemindIs(true);
        }

        sqlRT.updateItemFile(recordThing);
        sqlRT.changeImgStatus(recordThing);
        Remind tmpRemind = recordThing.getRemind();
        // A missing or blank reminder parameter deletes the reminder rows keyed by the entry's
        // record id.
        if (tmpRemind == null || tmpRemind.getRemindParam() == null || "".equals(tmpRemind.getRemindParam())) {
            SQLiteRemind sqLiteRemind = new SQLiteRemind(this);
            sqLiteRemind.deleteItem(" remindId = " + recordThing.getRecordId());
        }
        sendBroadcast(new Intent("android.action.update.recordThing"));
    }

    /**
     * The XWalkView gets every result first. resultCode is then handled: 24 verification, 102
     * login, 103 focus, 308 lock toggle. After that requestCode is handled: 4 camera, 1001
     * gallery.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mEditor.getVisibility() == View.GONE && xWalkView != null) {
            xWalkView.onActivityResult(requestCode, resultCode, data);
        }
        switch (resultCode) {
            case 24:
                // A verification result is successful only when the "isLast" extra equals "yes".
                // This expects data to be present for result code 24.
                if (data.getStringExtra("isLast").equals("yes")) {
                    verifyUserSuccess();
                } else {
                    verifyUserFail();
                }
                break;
            // After logging in, the lock-password screen opens straight away with state 0 and
            // request code 222.
            case 102:// 登录
                ToastUtil.showToast(mContext, "登录成功！", Toast.LENGTH_SHORT);
                Intent sIntent = new Intent(mContext, LockSettingActivity.class);
                sIntent.putExtra("state", 0);
                startActivityForResult(sIntent, 222);
                break;
            case 103:
                Message message = mHandler.obtainMessage();
                message.obj = true;
                message.what = 103;
                mHandler.sendMessage(message);
                break;
            case 308:
                if (recordThing.getnPasswordType() == 0) {
                    recordThing.setnPasswordType(1);
                    ToastUtil.showToast(mContext, "您已加锁该条记事", Toast.LENGTH_SHORT);
                } else {
                    recordThing.setnPasswordType(0);
                    ToastUtil.showToast(mContext, "您已解锁该条记事", Toast.LENGTH_SHORT);
                }
                onResume();
                break;
            default:
                break;
        }
        switch (requestCode) {
            // The camera image is compressed to a 1280 limit. On a worker thread it is copied into
            // the editor's img folder under its MD5 name, and only its bounds are decoded
            // (inJustDecodeBounds) for width and height, before SELECTIMAGE_HANDLE inserts it on
            // the UI thread.
            case 4:
                if (resultCode != RESULT_CANCELED) {
                    String path = ImageLoader.compressPicAndSaveFile(DayCameraManger.GetPicAndStartEditPic(mContext, data), 1280);
                    if (path != null) {
                        final String htmlSd = Constant.EDITOR_PATH + "img/";
                        final String imagePath = path;
                        new Thread() {
                            @Override
                            public void run() {
                                String compressPicture = FileUtil.getCompressPicture(imagePath);
                                if (StringUtil.isEmpty(compressPicture)) {
                                    compressPicture = imagePath;
                                }
                                String fileName = getImageMd5Name(compressPicture);
                                File fromFile = new File(compressPicture);
                                File toFile = new File(htmlSd + File.separator + fileName);

                                FileUtil.copyfile(fromFile, toFile, true);

                                BitmapFactory.Options opts = new BitmapFactory.Options();
                                opts.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(toFile.getAbsolutePath(), opts);

                                Message msg = mHandler.obtainMessage();
                                msg.obj = new RichImage(fileName, opts.outWidth, opts.outHeight);
                                msg.what = SELECTIMAGE_HANDLE;
                                mHandler.sendMessage(msg);

                                super.run();
                            }
                        }.start();
                    }
                }
                break;
            case 1001:
                selectImage = new ArrayList<String>();
                // Multiple picks are all-or-nothing against the limit of 9. Example: 7 images in
                // the page plus 3 picked gives 10, so nothing is added and the toast says 2 more
                // are allowed.
                if (resultCode == 1002) {
                    selectImage = data.getStringArrayListExtra("selectImage");
                    if (selectImage.size() + imgCount > 9) {
                        ToastUtil.showToast(mContext, "添加失败,最多还能添加" + (9 - imgCount) + "张,请重新选择");
                        return;
                    } else {
                        final String htmlSd = Constant.EDITOR_PATH + "img/";
                        new Thread() {
                            @Override
                            public void run() {
                                for (String tImgPath : selectImage) {
                                    String tCompressPicture = FileUtil.getCompressPicture(tImgPath);
                                    if (StringUtil.isEmpty(tCompressPicture)) {
                                        tCompressPicture = tImgPath;
                                    }
                                    String fileName = getImageMd5Name(tCompressPicture);
                                    File fromFile = new File(tCompressPicture);
                                    File toFile = new File(htmlSd + File.separator + fileName);

                                    FileUtil.copyfile(fromFile, toFile, true);
                                    BitmapFactory.Options opts = new BitmapFactory.Options();
                                    opts.inJustDecodeBounds = true;
                                    BitmapFactory.decodeFile(toFile.getAbsolutePath(), opts);

                                    Message msg = mHandler.obtainMessage();
                                    msg.obj = new RichImage(fileName, opts.outWidth, opts.outHeight);
                                    msg.what = SELECTIMAGE_HANDLE;
                                    mHandler.sendMessage(msg);
                                }
                                super.run();
                            }
                        }.start();
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private boolean isReplace;
    private boolean isTitleFocus = false;

    /**
     * Names a file by its content hash plus the text after its last dot, so IMG_1.jpg becomes
     * <md5>.jpg. Identical images therefore overwrite one file in the img folder.
     */
    public String getImageMd5Name(String img) {
        String fileName = img.substring(img.lastIndexOf(".") + 1);
        return MD5Util.getMD5(new File(img)) + "." + fileName;
    }

    /**
     * Result of the shared prompts. 1 opens login, 2 verifies the user by the stored login method,
     * 11 treats a confirm as successful verification, 4 leaves without saving, and 5 starts the
     * editor download.
     */
    @Override
    public void onShowDialogPrompt(int code, boolean confirm) {
        switch (code) {
            case 1:
                if (confirm) {
                    Intent intent = new Intent(mContext, LoginExtActivity.class);
                    intent.putExtra("ifGoToHomePage", false);
                    startActivityForResult(intent, 102);
                }
                break;
            case 2:// 设置锁屏密码
                if (confirm) {
                    // The stored login method defaults to "160", which uses the account password
                    // dialog (answer code 11). QQ, WX and WB each use their own verification
                    // manager.
                    String loginway = SPUtil.getString(mContext, "160", "160");
                    if (loginway.equals("160")) {
                        String userName = SPUtil.getString(mContext, "username");
                        String passWord = SPUtil.getString(mContext, "password");
                        dialogPrompt.isVerifyDialogPrompt(mContext, this, new String[]{"验证用户密码", userName, passWord, "取消", "验证"}, 11);
                    } else if (loginway.equals("QQ")) {
                        VerifyQQManager.getInstance(mContext, -1).verifyQQ();
                    } else if (loginway.equals("WX")) {
                        VerifyWXManager.getInstance(mContext, -1).verifyWX();
                    } else if (loginway.equals("WB")) {
                        VerifyWeiBoManager.getInstance(mContext, -1).verifyWeiBo();
                    }
                }
                break;
            case 11:// 验证用户
                if (confirm) {
                    verifyUserSuccess();
                }
                break;
            case 4:// 不保存退出
                if (confirm) {
                    finish();
                }
                break;
            case 5:
                if (confirm) {
                    int netState = TUtil.getNetType(mContext);
                    if (netState == TUtil.NETWORK_NONE) {
                        ToastUtil.showToast(mContext, "网络异常");
                    } else {
                        // The progress dialog cannot be dismissed by an outside touch. The
                        // download callbacks only post to mHandler, so the progress, success and
                        // failure updates all run on the UI thread.
                        wheelProgressDialog = new WheelProgressDialog(this, R.style.noshade_dialog);
                        wheelProgressDialog.progress(0).message("正在下载富文本编辑器...");
                        wheelProgressDialog.setCanceledOnTouchOutside(false);
                        wheelProgressDialog.show();
                        isDownXWalk = true;
                        new DownLoadService().downFileXCrosswalk(new DownLoadService.DownXWalkInterface() {
                            @Override
                            public void onSuccess() {
                                mHandler.sendEmptyMessage(DOWNLOAD_XWALKSUCCESS_HANDLE);
                            }

                            @Override
                            public void onFailure() {
                                mHandler.sendEmptyMessage(DOWNLOAD_XWALKFAILURE_HANDLE);

                            }

                            @Override
                            public void onLoading(int progress) {
                                Message msg = mHandler.obtainMessage();
                                msg.obj = progress;
                                msg.what = DOWNLOAD_XWALKING_HANDLE;
                                mHandler.sendMessage(msg);
                            }
                        }, mContext);
                    }
                }
                break;
        }
    }

    /**
     * 验证用户成功
     */
    public void verifyUserSuccess() {
        // Opens the lock-password screen with state 0 and request code 222, the same path used
        // after login.
        ToastUtil.showToast(mContext, "验证用户成功，请设置密码锁");
        Intent sIntent = new Intent(mContext, LockSettingActivity.class);
        sIntent.putExtra("state", 0);
        startActivityForResult(sIntent, 222);
    }

    /**
     * 验证用户失败
     */
    public void verifyUserFail() {
        ToastUtil.showToast(mContext, "验证用户失败");
    }


    private int yDown = 0, scrollHeight = 0;
    private DialogLoading mLoadingDialog = null;

    @Override
    public void onDateTimePicketDialog(int year, int month, int day, int whichButton) {
        // Dates are packed as yyyymmdd integers, for example (2024, 5, 6) gives 20240506. Only
        // picker id 1 is handled, and it sets the creation date label.
        int select = year * 10000 + month * 100 + day;
        String date = DateUtil.getDateStr(select);
        switch (whichButton) {
            case 1:
                recordThing.setRtCreateDate(select);
                if (date != null && date.length() > 4) {
                    if (date.contains("公历") && date.contains("-")) {
                        date = date.replaceFirst("-", "年").replaceFirst("-", "月");
                        date = date + "号";
                    }
                    tv_record_time.setText(date.substring(4, date.length()));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDateTimePicketDialog(int year, int month, int day, final int hour, final int minute, final int whichButton) {
        final int select = year * 10000 + month * 100 + day;
        // Times are packed as hhmmss with zero seconds, for example 9:30 gives 93000. Both values
        // are final because the prompt callbacks below capture them.
        final int time = hour * 10000 + minute * 100;
        String date = DateUtil.getDateStr(select);
        Calendar calendar = Calendar.getInstance();
        Calendar pickedCalendar = DateUtil.getCalendar(select, time);
        switch (whichButton) {
            case 1:
                recordThing.setRtCreateDate(select);
                if (date != null && date.length() > 4) {
                    if (date.contains("公历") && date.contains("-")) {
                        date = date.replaceFirst("-", "年").replaceFirst("-", "月");
                        date = date + "号";
                    }
                    tv_record_time.setText(date.substring(4, date.length()));
                }
                break;
            // Id 2 is the start time. A moment in the past prompts: "重设" reopens the start picker,
            // "继续" continues to the reminder check with isCheckRemind false, which skips that
            // check.
            case 2:
                if (pickedCalendar.before(calendar)) {
                    dialogPrompt.isSaveDialogPrompt(mContext, new UIListener.OnShowDialogPromptListener() {
                        @Override
                        public void onShowDialogPrompt(int code, boolean confirm) {
                            if (confirm) {
                                onClick(ll_begin_time);
                            } else {
                                checkStartDate(select, time, false);
                            }
                        }
                    }, new String[]{"亲，您设置的时间早于当前时间，是否重设？", "温馨提示", "重设", "继续"}, 1);
                } else {
                    checkStartDate(select, time, false);
                }
                break;
            // Id 3 is the end time. It is checked against now first, and then against the start
            // inside checkEndDate.
            case 3:
                if (pickedCalendar.before(calendar)) {
                    dialogPrompt.isSaveDialogPrompt(mContext, new UIListener.OnShowDialogPromptListener() {
                        @Override
                        public void onShowDialogPrompt(int code, boolean confirm) {
                            if (confirm) {
                                onClick(rl_end_time);
                            } else {
                                checkEndDate(select, time);
                            }
                        }
                    }, new String[]{"亲，您设置的时间早于当前时间，是否重设？", "温馨提示", "重设", "继续"}, 1);
                } else {
                    checkEndDate(select, time);
                }
                break;
            default:
                break;
        }
    }

    //检查时间
    private void checkStartDate(final int select, final int time, final boolean isCheckRemind) {
        Calendar calendar = Calendar.getInstance();
        Calendar remindCalendar = getRemindCalendar(recordThing.getRemind().getnSelectId(), DateUtil.getCalendar(select, time));
        if (isCheckRemind && remindCalendar.before(calendar)) {
            dialogPrompt.isSaveDialogPrompt(mContext, new UIListener.OnShowDialogPromptListener() {
                @Override
                public void onShowDialogPrompt(int code, boolean confirm) {
                    if (confirm) {
                        if (isCheckRemind) {
                            onClick(ll_clock);
                        } else {
                            onClick(ll_begin_time);
                        }
                    } else {
                        upDateStarDate(select, time);
                    }
                }
            }, new String[]{"亲，您设置的提醒时间早于当前时间，是否重设？", "温馨提示", "重设", "继续"}, 1);
        } else {
            upDateStarDate(select, time);
        }
    }

    /**
     * Writes the start into both the remind's schedule fields and the entry. remindTime is first
     * set to the start time, and upRemindTime then replaces it with the computed reminder moment.
     */
    private void upDateStarDate(int select, int time) {
        if (recordThing.getRemind() != null) {
            recordThing.getRemind().setSchStaratDate(select);
            recordThing.getRemind().setRemindTime(time);
            recordThing.getRemind().setNschStartTime(time);
            recordThing.getRemind().setRemindDateType(1);
        }
        recordThing.setRtStartDate(select);
        recordThing.setRtStartTime(time);
        upRemindTime(recordThing.getRemind());
    }

    //检查日期
    private void checkEndDate(int select, int time) {
        int startDate;
        if (recordThing.getRemind() != null && recordThing.getRemind().getSchStaratDate() != 0) {
            startDate = recordThing.getRemind().getSchStaratDate();
        } else {
            startDate = recordThing.getRtStartDate();
        }
        Calendar calendar = DateUtil.getCalendar(startDate, recordThing.getRtStartTime());
        Calendar endCalendar = DateUtil.getCalendar(select, time);
        if (endCalendar.before(calendar)) {
            dialogPrompt.isSaveDialogPrompt(mContext, new UIListener.OnShowDialogPromptListener() {
                @Override
                public void onShowDialogPrompt(int code, boolean confirm) {
                    if (confirm) {
                        onClick(rl_end_time);
                    } else {
                        upEndDate(select, time);
                    }
                }
            }, new String[]{"亲，您设置的结束时间早于开始时间，是否重设？", "温馨提示", "重设", "继续"}, 1);
        } else {
            upEndDate(select, time);
        }
    }


    /**
     * Only the remind's schedule end and the label change. The entry's own end date is recomputed
     * from its start on save.
     */
    private void upEndDate(int select, int time) {
        if (recordThing.getRemind() != null) {
            recordThing.getRemind().setSchEndDate(select);
            recordThing.getRemind().setNschEndTime(time);
        }
        mTvEndTime.setText(DateUtil.getDateStr(select) + "\t" + DateUtil.getTimeString(time));
    }

    /**
     * Required by the picker interface. This screen opens no custom-unit picker.
     */
    @Override
    public void onZDYPicketDialog(int unitValue, int whichButton) {

    }

    /**
     * Required by the picker interface. This screen opens no week picker.
     */
    @Override
    public void onWeekPicketDialog(int unitValue, int whichButton) {
    }

    private ImageChooseDialog mAlertDialog;

    /**
     * The chooser is created once and reused on later requests from message 105.
     */
    private void showDialog() {
        if (mAlertDialog == null) {
            mAlertDialog = new ImageChooseDialog(this).create();
        }
        mAlertDialog.show();
    }


    //结束说话
    private void completeSpeak() {
        showTip("结束说话");
        mHandler.removeMessages(UPDATEVOICE_TIME);
        time = 0;
        voiceshow.setVisibility(View.GONE);
        iv_speak.setSelected(false);
        // 取消识别进程
        SpeechUtil.stopRecognize();
        iv_rich_switch.setSelected(false);
        editorBarLinearLayout.setVisibility(View.GONE);
    }

}
