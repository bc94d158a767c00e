/*
 * Lets the user create or edit a calendar note (a RecordThing) with a title field and an HTML
 * rich-text editor, then stores it through SQLiteRecordThing and announces the change by
 * broadcasts. The editor page editor.html runs in the stock WebView mEditor or, once the XWalk
 * native library is present, in an XWalkView added at runtime; mEditor being GONE marks XWalk mode
 * in every branch. mHandler is handed to the page bridge objects and receives posts from image
 * threads and download callbacks; its message codes drive formatting sync, saving, image insertion
 * and the editor swap. Setup must run initView, initData, then initListener, because the later
 * steps need the views.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import com.nornenix.lifecalendar.activity.BaseFragmentActivity;
import com.nornenix.lifecalendar.activity.photos.PhotoAlbumActivity;
import com.nornenix.lifecalendar.activity.daylife.ImageLoader;
import com.nornenix.lifecalendar.activity.remind.RemindSettingActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.activity.user.LoginExtActivity;
import com.nornenix.lifecalendar.common.CommonTopView;
import com.nornenix.lifecalendar.constant.Constant;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordClassify;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRemind;
import com.nornenix.lifecalendar.dialog.DialogLoading;
import com.nornenix.lifecalendar.dialog.MyDialog;
import com.nornenix.lifecalendar.inter.UIListener;
import com.nornenix.lifecalendar.manager.DayCameraManger;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.model.SyncManager;
import com.nornenix.lifecalendar.model.SyncStatusInfo;
import com.nornenix.lifecalendar.model.VerifyQQManager;
import com.nornenix.lifecalendar.model.VerifyWeiBoManager;
import com.nornenix.lifecalendar.model.record.RecordClassify;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.net.vo.LoginUserReq;
import com.nornenix.lifecalendar.service.DownLoadService;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.FileUtil;
import com.nornenix.lifecalendar.util.MD5Util;
import com.nornenix.lifecalendar.util.RecordClassfiyImgUtil;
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
import com.nornenix.lifecalendar.view.datetimepicker.SlideDateTimeListener;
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
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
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
 * Acts as its own click, text, date-picker and dialog-result listener. Dialog helpers call
 * onShowDialogPrompt back with the number that was passed when the dialog was opened, and the date
 * picker calls onDateTimePicketDialog with its number, so these numbers must match on both sides.
 */
public class RecordThingDetailsNewActivity extends BaseFragmentActivity implements TextWatcher, View.OnClickListener, UIListener.OnDateTimePicker, UIListener.OnShowDialogPromptListener {
    private CommonTopView mTopView;
    private ImageView iv_lock, iv_speak, iv_clock, iv_img, iv_rich_switch;
    private RelativeLayout rl_rich_switch;
    private EditText et_recordthing_title;
    private LinearLayout settingBarLL;
    private WebView mEditor;
    private EditorBarLinearLayout editorBarLinearLayout;
    private RelativeLayout ll_clock;
    private RelativeLayout ll_lock;
    private RelativeLayout ll_speak;
    private RelativeLayout ll_img;
    private LinearLayout ll_recording_time;

    private RelativeLayout recordTitleLL;// 添加日记标题栏目

    /**
     * Rebuilt on every save from the image entries in the editor HTML. Each non-empty item is
     * followed by ',' and then '|', so items a.jpg and b.jpg give "a.jpg,|b.jpg,|".
     */
    private String database_imglist = "";
    /**
     * Last volume the recognizer reported; the UPDATEDATA_VOICESIZE case copies it into voiceSize
     * on the handler thread.
     */
    private int lightCount = 1;
    /**
     * Seconds shown on the voice panel; each UPDATEVOICE_TIME tick adds one, and the value is
     * reset to 0 whenever voice input stops.
     */
    private int time = 0;
    /**
     * Set by almost any edit or tool tap and never cleared. While true, leaving through either
     * back path opens confirm dialog number 4 instead of finishing at once.
     */
    private boolean isChanged = false;
    private MyDialog myDialog = new MyDialog();
    private RecordThing recordThing = null;
    private SQLiteRecordThing sqlRT = null;
    private int mStartDate = 0;
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
    /**
     * Key/value form of the remind parameter string, parsed by StringUtil.getMaps. On save it is
     * turned back into a string by StringUtil.setStringPrm, so the map, not the string, is what
     * gets stored.
     */
    private Map<String, String> mapsPrm = null;
    /**
     * Database id from the starting intent. 0 means a new record, and saveRecord inserts instead
     * of updating.
     */
    private int id = 0;

    private Remind remindData = null;
    private Boolean flag = false;
    private String STYPE = "", PATH = "";
    private TextView tv_record_time;
    private Date mDate = null;
    private Context mContext;
    private MyRelativeLayout rl_content;

    private int usersId;
    private RecordClassify recordClassify;
    private SQLiteRecordClassify sqlRC;

    // 日记分类
    private ImageView iv_recordthing_classify;
    private TextView tv_recordthing_classify;
    private LinearLayout ll_recordthing_classify;

    private UpdateRCBroadcastReceiver updateRCBroadcastReceiver;

    private AlertDialog mAlertDialog;
    private ArrayList<String> selectImage;

    /**
     * Message codes for mHandler. handleMessage also uses the bare literals 101 to 105, so a new
     * code must avoid those values as well as these.
     */
    private final int SUBMITIMAGES_SUCCESS = 0X123;
    private final int UPDATEDATA_VOICESIZE = 24;
    private final int UPDATEVOICE_TIME = 25;
    private final int SUBMITIMAGES_FAIL = 0X234;
    private final int SELECTIMAGE_HANDLE = 0X235;

    private final int DOWNLOAD_XWALKSUCCESS_HANDLE = 0X236;
    private final int DOWNLOAD_XWALKFAILURE_HANDLE = 0X237;
    private final int DOWNLOAD_XWALKING_HANDLE = 0X238;
    private GroupPackStatis groupPackStatis = new GroupPackStatis();
    /**
     * Bottom of the setting bar at its first layout. Later layouts compare against it to tell
     * whether the soft keyboard has moved the bar.
     */
    private int initSettingTopY = 0;
    /**
     * True while the editor download runs. It suppresses a second download prompt, and only the
     * failure case resets it.
     */
    private boolean isDownXWalk = false;

    /**
     * Lets the 1500-character toast fire once per crossing. A status report of 1500 or fewer
     * re-arms it, and showing the toast disarms it.
     */
    private boolean isTipTxtLenght = false;
    /**
     * Length from the latest editor status message. The save button refuses to save while this
     * exceeds 1500.
     */
    private int contentLenght = 0;
    /**
     * Image count the page reported in message 105. The album result uses it to keep the total at
     * 9 or fewer.
     */
    private int imgCount = 0;

    /**
     * Y of the last touch-down in rl_content, fed through its ActionDownInterface. The keyboard
     * layout listener uses it to scroll the XWalk page.
     */
    private int yDown = 0;
    /**
     * Stays 0 until the keyboard first hides the title row. It is then set to the setting bar's
     * top minus 100 and serves as the scroll threshold for later hides.
     */
    private int scrollHeight = 0;
    private DialogLoading mLoadingDialog = null;
    private Dialog mDialog;
    private LinearLayout voiceshow;
    private VoiceSize voiceSize;
    private TextView voicetime;
    private TextView complete;
    private MyDialog dialogPermission;
    private MyDialog dialogPrompt;
    private XWalkView xWalkView;
    private WheelProgressDialog wheelProgressDialog;
    /**
     * Tracks title focus. It decides where recognized speech is inserted, and it keeps the speak
     * and image buttons visible when the editor loses focus.
     */
    private boolean isTitleFocus = false;
    private InputMethodManager mInputManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The receiver registered here is unregistered in onDestroy; it refreshes the category
        // display when a category changes elsewhere. initView must run before initData and
        // initListener, because both dereference the views it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recordthing_edit);
        mContext = this;
        groupPackStatis.buttonClickStatis(ModelButtonConstant.MEMO_EDIT, this);
        updateRCBroadcastReceiver = new UpdateRCBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.action.update.recordThing_classify");
        mContext.registerReceiver(updateRCBroadcastReceiver, filter);
        initView();
        initData();
        initListener();
    }

    /**
     * UmengUtil.setViewOnClick is given this activity as the listener for each tool-bar view, so
     * all of those taps reach onClick's switch.
     */
    private void initListener() {
        UmengUtil.setViewOnClick(mContext, rl_rich_switch, this);
        UmengUtil.setViewOnClick(mContext, ll_speak, this);
        UmengUtil.setViewOnClick(mContext, ll_img, this);
        UmengUtil.setViewOnClick(mContext, ll_lock, this);
        UmengUtil.setViewOnClick(mContext, ll_clock, this);
        UmengUtil.setViewOnClick(mContext, ll_recording_time, this);
        UmengUtil.setViewOnClick(mContext, ll_recordthing_classify, this);
        complete.setOnClickListener(this);
        et_recordthing_title.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isChanged = true;
                // At 18 or more characters, an active voice session is stopped the same way
                // completeSpeak stops it, but with its own toast. The title text itself is not
                // shortened here.
                if (et_recordthing_title.length() >= 18) {
                    if (voiceshow.getVisibility() == View.VISIBLE) {
                        showTip("结束说话,标题最多18字");
                        mHandler.removeMessages(UPDATEVOICE_TIME);
                        time = 0;
                        voiceshow.setVisibility(View.GONE);
                        iv_speak.setSelected(false);
                        SpeechUtil.stopRecognize();
                        iv_rich_switch.setSelected(false);
                        editorBarLinearLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_recordthing_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The speak button is shown only while the title has focus. Any focus change ends
                // an active voice session, so recognition never keeps writing into the field that
                // was just left.
                isTitleFocus  = hasFocus;
                ll_speak.setVisibility(hasFocus?View.VISIBLE:View.GONE);
                if(voiceshow.getVisibility()==View.VISIBLE){
                    completeSpeak();
                }
            }
        });
        mTopView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends any voice session first, then follows the same rule as onBackPressed: with
                // unsaved changes, dialog 4 asks for confirmation and finishes only on confirm.
                if(voiceshow.getVisibility()==View.VISIBLE){
                    completeSpeak();
                }
                if (isChanged) {
                    String dialogRemindContent = mContext.getResources().getString(R.string.str_dialog_inquiry_unsave_operation);
                    String dialogRemindTitle = mContext.getResources().getString(R.string.str_dialog_remind_title);
                    String dialogCancel = mContext.getResources().getString(R.string.str_dialog_cancel);
                    String dialogConfirm = mContext.getResources().getString(R.string.str_dialog_confirm);
                    dialogPrompt.isSaveDialogPrompt(RecordThingDetailsNewActivity.this, RecordThingDetailsNewActivity.this,
                            new String[]{dialogRemindContent, dialogRemindTitle, dialogConfirm, dialogCancel}, 4);
                } else {
                    finish();
                }
            }
        });

        mTopView.setOnNextClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(voiceshow.getVisibility() == View.VISIBLE){
                    completeSpeak();
                }
                groupPackStatis.buttonClickStatis(ModelButtonConstant.MEMO_CREATE_SAVE, mContext);
                // Saving is asynchronous. getContent() runs inside the editor page, and the result
                // returns to mHandler as message 102, which fills the record and posts
                // SUBMITIMAGES_SUCCESS. Above 1500 characters the page is not asked at all.
                if (contentLenght > 1500) {
                    ToastUtil.showToast(mContext, "内容不能超过1500字");
                } else if (View.GONE == mEditor.getVisibility()) {
                    xWalkView.load("javascript:getContent()", null);
                } else {
                    mEditor.loadUrl("javascript:getContent()");
                }
            }
        });

        rl_content.setActionDownInterface(new MyRelativeLayout.ActionDownInterface() {

            @Override
            public void setYDown(int y_down) {
                yDown = y_down;
            }
        });

    }

    /**
     * 初始化组件
     */
    private void initView() {
        // Only looks up views; listeners are attached later in initListener, and the editor views
        // are configured in initData.
        mTopView = (CommonTopView) findViewById(R.id.activity_recordthing_edit_top);
        iv_lock = (ImageView) findViewById(R.id.iv_lock);
        iv_speak = (ImageView) findViewById(R.id.iv_speak);
        iv_clock = (ImageView) findViewById(R.id.iv_clock);
        iv_img = (ImageView) findViewById(R.id.iv_img);
        iv_rich_switch = (ImageView) findViewById(R.id.iv_rich_switch);
        et_recordthing_title = (EditText) findViewById(R.id.et_recordthing_title);
        settingBarLL = (LinearLayout) findViewById(R.id.setting_bar);
        mEditor = (WebView) findViewById(R.id.wv_editor);
        editorBarLinearLayout = (EditorBarLinearLayout) findViewById(R.id.editorBarLinearLayout);
        rl_rich_switch = (RelativeLayout) findViewById(R.id.rl_rich_switch);
        ll_clock = (RelativeLayout) findViewById(R.id.ll_clock);
        ll_lock = (RelativeLayout) findViewById(R.id.ll_lock);
        ll_speak = (RelativeLayout) findViewById(R.id.ll_speak);
        ll_img = (RelativeLayout) findViewById(R.id.ll_img);
        ll_recording_time = (LinearLayout) findViewById(R.id.ll_recording_time);
        recordTitleLL = (RelativeLayout) findViewById(R.id.activity_recordthing_edit_title_rl);
        dialogPrompt = new MyDialog();
        tv_record_time = (TextView) findViewById(R.id.tv_record_time);
        rl_content = (MyRelativeLayout) findViewById(R.id.rl_content);
        mTopView.setBackgroundColor(getResources().getColor(R.color.color_blue));
        iv_recordthing_classify = (ImageView) findViewById(R.id.iv_recordthing_classify);
        tv_recordthing_classify = (TextView) findViewById(R.id.tv_recordthing_classify);
        ll_recordthing_classify = (LinearLayout) findViewById(R.id.ll_recordthing_classify);
        voiceshow = (LinearLayout) findViewById(R.id.voiceshow);
        voiceSize = (VoiceSize) findViewById(R.id.voiceSize);
        voicetime = (TextView) findViewById(R.id.voicetime);
        complete = (TextView) findViewById(R.id.complete);
        voiceshow.setClickable(true);
        complete.setClickable(true);
    }

    /**
     * Loads the record for the intent id or builds a new one, fills in remind defaults, and
     * installs the page-finished callback that puts the body into the editor. It also resolves the
     * category shown under the title. It needs sqlRT, sqlRC and usersId, all of which initData
     * sets before calling it.
     */
    private void getRecordThing() {
        // 设置基本
        recordThing = new RecordThing();
        id = getIntent().getIntExtra("id", 0);
        if (id == 0) {
            mTopView.setTitleText("新建记事");
            recordThing = initialRecordThing(recordThing);

        } else {
            mTopView.setTitleText("编辑");
        }
        if (id != 0) {
            // The id is appended to an SQL where fragment. If no row comes back, the activity
            // finishes, and return skips the category and date setup below.
            recordThing = sqlRT.getRecordThingById(" and id=" + id);
            if (recordThing == null) {
                finish();
                return;
            }
            if (recordThing != null) {
                // A negative start date goes through DateUtil.lunarToSolid to give the end date; a
                // non-negative one is copied as it is. initialRecordThing and
                // refreshRecordThingWithRemind apply the same rule.
                if (recordThing.getRtStartDate() < 0) {
                    int solid = DateUtil.lunarToSolid(recordThing.getRtStartDate());
                    recordThing.setRtEndDate(solid);
                } else {
                    recordThing.setRtEndDate(recordThing.getRtStartDate());
                }
                remindData = recordThing.getRemind();
                // A record without a remind gets the disabled default from initialRemind, so later
                // code such as the clock button can call getRemind() directly. An empty parameter
                // string is replaced with the default string, which gives getMaps something to
                // parse.
                if (remindData == null) {
                    recordThing.setRemind(initialRemind(recordThing));

                    iv_clock.setSelected(false);
                } else {

                    if (remindData.getRemindParam() == null || "".equals(remindData.getRemindParam())) {
                        remindData.setRemindParam("STYPE\r0\n");
                        recordThing.setRemind(remindData);
                    }
                    iv_clock.setSelected(remindData.getRemindIs());
                }
                if (remindData != null) {
                    mapsPrm = StringUtil.getMaps(remindData.getRemindParam());
                }
                // When no map was parsed, an empty one is created, so later put and setStringPrm
                // calls always have a map to work on.
                if (mapsPrm == null)
                    mapsPrm = new HashMap<String, String>();

                // These load-finished callbacks are registered after initData has already started
                // loading editor.html, and they run later on the main thread. An empty or
                // whitespace-only body calls setTips() in the page; otherwise the stored HTML is
                // inserted. Either way the loading dialog closes.
                if (mEditor.getVisibility() == View.GONE) {
                    xWalkView.setResourceClient(new XWalkResourceClient(xWalkView) {
                        @Override
                        public void onLoadFinished(XWalkView view, String url) {
                            super.onLoadFinished(view, url);
                            if (TextUtils.isEmpty(recordThing.getRecoarContext().trim())) {
                                xWalkView.load("javascript:setTips()", null);
                            } else {
                                // The body is embedded in a single-quoted script string:
                                // backslashes are doubled, CRLF and LF become <br />, and '
                                // becomes the fullwidth ＇. For example, a'b followed by a newline
                                // and c is sent as a＇b<br />c.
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
                            // Returning true stops the WebView from following any navigation the
                            // page starts, so the editor page stays loaded.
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
        // A new record has no body yet, so once the page has loaded it only receives setTips().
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

        // 获取或创建现在选择的日记分类
        if ((recordThing.getRecordType() == 1) || (recordThing.getRecordType() == 0)) {
            recordThing.setRecordType(2);
        }
        recordClassify = sqlRC.getCollectByRecordThing(recordThing);
        if (recordClassify == null) {
            recordThing.setRecordType(2);
            recordClassify = sqlRC.getCollectByRecordThing(recordThing);
        }
        if (recordClassify == null) {
            insertRecordClassfiy();
            recordClassify = sqlRC.getCollectByRecordThing(recordThing);
        }
        if (recordClassify == null) {
            recordClassify = new RecordClassify("记事", 1, 2, usersId);
        }

        et_recordthing_title.setText(recordThing.getRecoarTitle());

        // The icon id stored on the category is mapped to a drawable by RecordClassfiyImgUtil.
        iv_recordthing_classify.setImageResource(RecordClassfiyImgUtil.getRecordClassfiyImgById(recordClassify.getRecordClassifyIcon()));
        tv_recordthing_classify.setText(recordClassify.getRecordClassifyName());

        // mDate combines the start date and the start time. The label shows only the date text,
        // with the 公历 prefix removed.
        mDate = DateUtil.getDate(recordThing.getRtStartDate(), recordThing.getRtStartTime());
        tv_record_time.setText(DateUtil.getDateStr(recordThing.getRtStartDate()).replace("公历", ""));
    }

    /**
     * Inserts the five default categories for the user id stored in preferences, or 0 when none is
     * stored. getRecordThing calls it only after both of its lookups found nothing.
     */
    public void insertRecordClassfiy() {
        int user_id = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "userId", 0);
        SQLiteRecordClassify sqLiteRecordClassify = new SQLiteRecordClassify(mContext);
        RecordClassify noteClassify = new RecordClassify("记事", 1, 2, user_id);
        RecordClassify birthdayClassify = new RecordClassify("生日", 2, 3, user_id);
        RecordClassify anniversaryClassify = new RecordClassify("纪念日", 3, 4, user_id);
        RecordClassify todoClassify = new RecordClassify("待办", 4, 5, user_id);
        RecordClassify scheduleClassify = new RecordClassify("日程", 5, 6, user_id);
        sqLiteRecordClassify.insertCollect(noteClassify);
        sqLiteRecordClassify.insertCollect(birthdayClassify);
        sqLiteRecordClassify.insertCollect(anniversaryClassify);
        sqLiteRecordClassify.insertCollect(todoClassify);
        sqLiteRecordClassify.insertCollect(scheduleClassify);
    }

    /**
     * 加载RC中改变的内容
     */
    private void initRCBroadcastThing() {
        // Applies only to existing records: the category is read again from the database. If it
        // can no longer be found, the current display is kept; new records are not refreshed here.
        if (id != 0) {
            RecordClassify updatedClassify = sqlRC.getCollectByRecordThing(recordThing);
            if (updatedClassify == null) {
                return;
            }
            recordClassify = updatedClassify;

            iv_recordthing_classify.setImageResource(RecordClassfiyImgUtil.getRecordClassfiyImgById(recordClassify.getRecordClassifyIcon()));
            tv_recordthing_classify.setText(recordClassify.getRecordClassifyName());
        }
    }

    /**
     * 初始化RecordThing
     */
    private RecordThing initialRecordThing(RecordThing recordThing) {
        // Fills a fresh record with dates, ids and defaults. The start date is
        // createDateFromMonthView when positive. Otherwise it is the stored recordWeekDate if
        // startdate1 is set, or startdate if not, and today when that value is 0.
        if (recordThing == null) {
            recordThing = new RecordThing();
        }

        Intent parentIntent = getIntent();
        int datetime = 0;

        if (parentIntent != null) {
            if (parentIntent.getIntExtra("startdate1", 0) != 0) {
                datetime = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "recordWeekDate", 0);
            } else {
                datetime = getIntent().getIntExtra("startdate", 0);
            }
            mStartDate = parentIntent.getIntExtra("createDateFromMonthView", 0);
        }
        if (mStartDate > 0) {
            recordThing.setRtCreateDate(mStartDate);
            recordThing.setRtStartDate(mStartDate);
        } else {
            recordThing.setRtCreateDate(datetime == 0 ? DateUtil.getYMDInt(true, 0)
                    : datetime);
            recordThing.setRtStartDate(datetime == 0 ? DateUtil.getYMDInt(true, 0)
                    : datetime);
            mStartDate = recordThing.getRtCreateDate();
        }

        // One generated id serves as recordId, associateId and reMainId, and initialRemind copies
        // it into the remind id. The record starts marked for sync as an addition, with type 2 and
        // the current user.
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
        recordThing.setRtEndTime(0);
        recordThing.setComid(2);
        recordThing.setAssociateId(recordThing.getRecordId());
        recordThing.setSynSynStatus(SyncStatusInfo.DATA_SYNC_ADD);
        recordThing.setReMainId(recordThing.getRecordId());
        recordThing.setRecordType(2);
        recordThing.setUserId(usersId);

        recordThing.setRemind(initialRemind(recordThing));
        return recordThing;
    }

    /**
     * 初始化Remind
     */
    private Remind initialRemind(RecordThing recordThing) {
        // Resets the record's remind, creating one if needed, to a disabled default tied to the
        // record id and creation date and time. mapsPrm is rebuilt from the default parameter
        // string, so a save without remind edits writes that same string back.
        Remind remindData = recordThing.getRemind();
        if (remindData == null) {
            remindData = new Remind();
            recordThing.setRemind(remindData);
        }
        remindData.setRemindId(recordThing.getRecordId());

        remindData.setRemindType(2);
        remindData.setRemindDateType(1);// true为农历，0为公历；
        remindData.setRemindDateView(recordThing.getRtCreateDate());// 起始时间

        remindData.setRemindTime(recordThing.getRtCreateTime());
        remindData.setRemindIs(false);
        remindData.setRemindParam("STYPE\r0\n");
        // The window is derived from the packed creation date by subtracting 1 and adding 10000.
        // For a yyyymmdd value, which is how the date picker packs start dates, adding 10000
        // raises the year by one and leaves month and day unchanged.
        remindData.setnStartDate(recordThing.getRtCreateDate() - 1);
        remindData.setnEndDate(recordThing.getRtCreateDate() + 10000);
        mapsPrm = StringUtil.getMaps(remindData.getRemindParam());
        return remindData;
    }

    /**
     * Shows a loading dialog, unpacks the editor page when needed, chooses and configures the
     * editor view, installs the keyboard layout listener and then loads the record. The
     * page-finished callbacks set in getRecordThing close the loading dialog.
     */
    private void initData() {

        mLoadingDialog = new DialogLoading();
        mDialog = mLoadingDialog.showLoading(mContext, "加载中...");
        // While the loading dialog is up, any key event on it, back included, finishes the
        // activity. Returning false still lets the dialog handle the key itself.
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (mDialog != null && mDialog.isShowing()) {
                    finish();
                }
                return false;
            }
        });
        sqlRC = new SQLiteRecordClassify(mContext);

        mInputManager = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        final String htmlSd = Constant.EDITOR_PATH + "editor.html";
        //在解压包时判断是否存在
        File htmlFile = new File(htmlSd);
        // The archives are unpacked into the files directory when editor.html is missing or the
        // stored html_versions value differs from the app version name. The version name is then
        // stored, so unpacking happens once per app version.
        if (htmlFile == null || !htmlFile.exists() || SPUtil.getString(mContext, "html_versions")==null ||
                !SPUtil.getString(mContext, "html_versions").equals(TUtil.getAppVersionName(mContext))) {
            String dataPath = mContext.getFilesDir().getAbsolutePath();
            AndUn7z.extractAssets(mContext, "editor.7z", dataPath);
            AndUn7z.extractAssets(mContext, "unicode_to_simple_pinyin.7z", dataPath);
            SPUtil.putString(mContext, "html_versions", TUtil.getAppVersionName(mContext));
        }

        String dataPath = DownLoadService.XWalkPath() + "/xcrosswalk";
        final File file = new File(dataPath,
                "libxwalkcore.so");
        // XWalk mode is chosen only when libxwalkcore.so exists and the XCrossWalk_So_Exists
        // preference is true. Hiding mEditor here is what switches every later visibility check in
        // this class to the XWalkView.
        if (file != null && file.exists() && SPUtil.getBoolean(mContext, "XCrossWalk_So_Exists", false)) {
            mEditor.setVisibility(View.GONE);
            // The library is loaded from the download path with System.load. Reflection then sets
            // the loaded flags in XWalkViewDelegate and LibraryLoader to true, so the XWalk code
            // sees the library as already loaded. Any failure is logged and setup continues.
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
                PathUtils.setPrivateDataDirectorySuffix("xwalkcore", this);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
            }
            xWalkView = new XWalkView(mContext);
            xWalkView.setVerticalScrollBarEnabled(true);
            xWalkView.setHorizontalScrollBarEnabled(false);
            xWalkView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            try {
                // The settings are reached through the non-public getBridge method. JavaScript
                // must be enabled for the getContent, setTips, OnInserthtml and Scroll calls this
                // class makes.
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
            JsCallXWalk jsCallXWalk = new JsCallXWalk(mHandler);
            // Both editor variants expose their bridge to the page under the same name, myjscall,
            // and give it mHandler, so the handler cases work the same for either view.
            xWalkView.addJavascriptInterface(jsCallXWalk, "myjscall");
            xWalkView.load("file:///" + htmlSd, null);
            editorBarLinearLayout.initXWalkView(xWalkView);
            // The XWalkView is added below iv_line2 with a fixed height of two thirds of the
            // screen; on a 1920-pixel screen that is 1280 pixels.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, ScreenUtil.getScreenHeight(mContext)*2/3);
            params.addRule(RelativeLayout.BELOW, R.id.iv_line2);
            rl_content.addView(xWalkView,params);
        } else {
            // Fallback: the stock WebView from the layout stays visible and loads the same page
            // with its own bridge object.
            JsCall jsCall = new JsCall(mHandler);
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
        ViewTreeObserver vto = settingBarLL.getViewTreeObserver();
        // Detects the soft keyboard by watching the setting bar. The first layout stores its
        // bottom; later layouts show the title row when the bar is back at that bottom and hide it
        // when the bar has moved. Changes are ignored while the title field has focus.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (initSettingTopY == 0) {
                    initSettingTopY = settingBarLL.getBottom();
                } else {
                    // 当EditText焦点发生改变时，TitleRl不做修改
                    if (et_recordthing_title.isFocused())
                        return;

                    if (settingBarLL.getBottom() == initSettingTopY) {
                        if (recordTitleLL.getVisibility() == View.GONE) {
                            recordTitleLL.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (recordTitleLL.getVisibility() == View.VISIBLE) {
                            recordTitleLL.setVisibility(View.GONE);
                            if (scrollHeight == 0) {
                                // On the first hide, a touch in the lower half of the screen
                                // scrolls the XWalk page by its distance below mid-screen,
                                // converted to dip, plus 25. For example, on a 1920-pixel screen a
                                // touch at y 1200 scrolls by px2dip(240) + 25. Later hides compare
                                // the touch with scrollHeight instead.
                                if (yDown > ScreenUtil.getScreenHeight(mContext) / 2) {
                                    int scroolDistance = ScreenUtil.px2dip(yDown - (ScreenUtil.getScreenHeight(mContext) / 2)) + 25;
                                    if (View.GONE == mEditor.getVisibility()) {
                                        xWalkView.load("javascript:Scroll(" + scroolDistance + ")", null);
                                    }
                                }
                                // From here on, the threshold is the bar's top minus 100 pixels,
                                // measured while the keyboard is up.
                                scrollHeight = settingBarLL.getTop() - 100;
                            } else {
                                if (yDown > scrollHeight) {
                                    int scroolDistance = ScreenUtil.px2dip(yDown - scrollHeight);
                                    if (View.GONE == mEditor.getVisibility()) {
                                        xWalkView.load("javascript:Scroll(" + scroolDistance + ")", null);
                                    }
                                }
                            }
                        }
                    }
                }

            }
        });
        // editorBarLinearLayout receives mEditor even in XWalk mode; in that mode it also received
        // the XWalkView through initXWalkView above.
        editorBarLinearLayout.initEditor(mEditor);
        mTopView.setBackgroundResource(SkinManage.getInstance().getSelectColor(this));
        sqlRT = new SQLiteRecordThing(this);
        // usersId and sqlRT must be set before getRecordThing, which reads from sqlRT and stores
        // usersId on new records.
        usersId = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "userId", 0);
        getRecordThing();
        // The formatting bar and the speak and image buttons start hidden. Focus message 103 and
        // title focus are what show them later.
        editorBarLinearLayout.setHsvEditorBarVisibility(View.GONE);
        ll_speak.setVisibility(View.GONE);
        ll_img.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the editor after the XWalk download, repeating the view setup from initData.
     * recordThing must already hold the current HTML, which message 104 stores just before calling
     * this, because the load-finished callback inserts it into the new page.
     */
    private void XWalkViewReplaceWebview() {
        final String htmlSd = Constant.EDITOR_PATH + "editor.html";
    	String dataPath = DownLoadService.XWalkPath() + "/xcrosswalk";
        final File file = new File(dataPath,
                "libxwalkcore.so");
        if (file != null && file.exists() && SPUtil.getBoolean(mContext, "XCrossWalk_So_Exists", false)) {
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
                PathUtils.setPrivateDataDirectorySuffix("xwalkcore", this);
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
            JsCallXWalk jsCallXWalk = new JsCallXWalk(mHandler);
            xWalkView.addJavascriptInterface(jsCallXWalk, "myjscall");
            xWalkView.load("file:///" + htmlSd, null);
            editorBarLinearLayout.initXWalkView(xWalkView);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, ScreenUtil.getScreenHeight(mContext)*2/3);
            params.addRule(RelativeLayout.BELOW, R.id.iv_line2);
            rl_content.addView(xWalkView,params);
        } else {
            JsCall jsCall = new JsCall(mHandler);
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
        editorBarLinearLayout.initEditor(mEditor);

        // If the library check fails, the stock WebView reloads editor.html and receives the
        // stored body again once the page finishes.
        if (mEditor.getVisibility() == View.GONE) {
            xWalkView.setResourceClient(new XWalkResourceClient(xWalkView) {
                @Override
                public void onLoadFinished(XWalkView view, String url) {
                    super.onLoadFinished(view, url);
                    // Unlike getRecordThing, this inserts the body even when it is empty, with the
                    // same escaping.
                    xWalkView.load("javascript:OnInserthtml('" + recordThing.getRecoarContext().replace("\\", "\\\\").replace("\r\n", "<br />").replace("\n", "<br />").replace("'", "＇") + "')", null);
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            });
            ToastUtil.showToast(mContext, "下载完成");
            if (wheelProgressDialog != null) wheelProgressDialog.dismiss();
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

    /**
     * Created without a Looper, so it is bound to the thread that builds the activity, the main
     * thread. Image threads and download callbacks post here, so all view and record changes
     * happen on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATEVOICE_TIME: {
                    // While the voice panel is shown, this case re-posts itself every second;
                    // removing UPDATEVOICE_TIME stops it. For example, time 5 shows 00:05 and time
                    // 75 shows 01:15.
                    time++;
                    if (time < 10) {
                        voicetime.setText("00:0" + time);
                    } else if (10 < time && time < 60) {
                        voicetime.setText("00:" + time);
                    } else {
                        int t = time / 60;
                        if ((time / 60) < 10)
                            voicetime.setText("0" + t + ":" + (time % 60));
                        else
                            voicetime.setText(t + ":" + (time % 60));
                    }
                    mHandler.sendEmptyMessageDelayed(UPDATEVOICE_TIME, 1000);
                    break;
                }
                case UPDATEDATA_VOICESIZE:
                    voiceSize.setLightCount(lightCount);
                    break;
                // Message 101 carries a JSON status of the caret's formatting. If a tool-bar
                // toggle is flagged as just selected, only that flag is cleared and the rest of
                // the update is skipped: break here leaves the switch from inside the try.
                case 101:
                    String statusJson = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(statusJson);

                        if(editorBarLinearLayout.isIvBoldSelected()){
                            editorBarLinearLayout.setIvBoldSelected(false);
                            break;
                        }
                        if(editorBarLinearLayout.isIvItalicsSelected()){
                            editorBarLinearLayout.setIvItalicsSelected(false);
                            break;
                        }
                        if(editorBarLinearLayout.isIvUnderlineSelected()){
                            editorBarLinearLayout.setIvUnderlineSelected(false);
                            break;
                        }
                        if(editorBarLinearLayout.isIvDeletelineSelected()){
                            editorBarLinearLayout.setIvDeletelineSelected(false);
                            break;
                        }

                        int isBold = jsonObject.getInt("bold");
                        editorBarLinearLayout.setIvBold(isBold == 1);

                        int isVitalic = jsonObject.getInt("italic");
                        editorBarLinearLayout.setIvItalics(isVitalic == 1);

                        int isUnderline = jsonObject.getInt("underline");
                        editorBarLinearLayout.setIvUnderline(isUnderline == 1);

                        int isStrikethrough = jsonObject.getInt("strikethrough");
                        editorBarLinearLayout.setIvDeleteLine(isStrikethrough == 1);

                        // isChange from the page can only set isChanged to true, never clear it.
                        Boolean isChange = jsonObject.getBoolean("isChange");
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

                        // Crossing 1500 shows the toast once. It can fire again only after a
                        // report of 1500 or fewer re-arms it; reports of 1499, 1501 and 1502 give
                        // one toast.
                        contentLenght = jsonObject.getInt("length");
                        if (contentLenght > 1500) {
                            if (isTipTxtLenght) {
                                ToastUtil.showToast(mContext, "内容最多1500字");
                                isTipTxtLenght = false;
                            }
                        } else {
                            isTipTxtLenght = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
                    }

                    break;
                // Message 102 is the page's reply to getContent(): a Bundle with content, pureTxt
                // and imageCount. This case shows a saving dialog, fills a blank title, sets the
                // body and the image list, then posts SUBMITIMAGES_SUCCESS to write the record.
                case 102:
                    try {
                        MyDialog.LoadingDialog("正在保存...", mContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
                    }
                    Bundle bundle = (Bundle) msg.obj;
                    String htmlBodyStr = bundle.getString("content");
                    // A trailing empty paragraph of 12 characters is dropped, so
                    // "<p>a</p><p><br/></p>" (20 characters) becomes "<p>a</p>". Requiring a
                    // length above 11 keeps the substring start at 0 or more.
                    if (htmlBodyStr != null && htmlBodyStr.length() > 11) {
                        if ("<p><br/></p>".equals(htmlBodyStr.substring(htmlBodyStr.length() - 12, htmlBodyStr.length()))) {
                            htmlBodyStr = htmlBodyStr.substring(0, htmlBodyStr.length() - 12);
                        }
                    }
                    // An empty title is filled from the plain text, or with 图片 when the note holds
                    // only images. With neither, the page is reloaded, the saving dialog is closed
                    // and nothing is saved.
                    if (StringUtil.isNullOrEmpty(et_recordthing_title.getText().toString().trim())) {
                        String pureTxt = bundle.getString("pureTxt");
                        if (TextUtils.isEmpty(pureTxt)) {
                            int imageCount = bundle.getInt("imageCount");
                            if (imageCount > 0) {
                                et_recordthing_title.setText("图片");
                            } else {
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
                            }
                        } else {
                            et_recordthing_title.setText(pureTxt);
                        }
                    }
                    if (!TextUtils.isEmpty(htmlBodyStr)) {
                        recordThing.setRecoarContext(htmlBodyStr);
                    } else {
                        recordThing.setRecoarContext("");
                    }

                    database_imglist = "";
                    recordThing.setImgStatus(0);
                    // StringUtil.getImgs extracts the image entries. imgStatus becomes 1 only when
                    // the new list is non-empty and differs from the stored one; an empty list
                    // leaves it at 0.
                    List<String> vals = StringUtil.getImgs(htmlBodyStr);
                    for (String item : vals) {
                        if (!StringUtil.isNullOrEmpty(item)) {
                            database_imglist += item + ",";
                            database_imglist += "|";
                        }
                    }

                    if (recordThing.getImgUrlList() == null) {
                        recordThing.setImgUrlList("");
                    }
                    if (!StringUtil.isNullOrEmpty(database_imglist)) {
                        if (!recordThing.getImgUrlList().equals(
                                database_imglist)) {
                            recordThing.setImgStatus(1);// 是否修改过图片
                        }
                    }

                    recordThing.setImgUrlList(database_imglist);

                    mHandler.sendEmptyMessage(SUBMITIMAGES_SUCCESS);

                    break;
                // Runs after case 102 on the same thread. It saves, sends
                // android.intent.action.record, closes the saving dialog and finishes the
                // activity.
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
                // Inserts one image into the page. The path is relative, img/ plus the MD5 file
                // name, which matches the folder under EDITOR_PATH where the worker thread copied
                // the file.
                case SELECTIMAGE_HANDLE:
                    isChanged = true;
                    RichImage richImage = (RichImage) msg.obj;
                    if (richImage != null) {
                        if (View.GONE == mEditor.getVisibility()) {
                            xWalkView.load("javascript:OnInsertimage('img/"
                                            + richImage.imagePath + "','" + richImage.width
                                            + "','" + richImage.height + "')",
                                    null);
                        } else {
                            mEditor.loadUrl("javascript:OnInsertimage('img/"
                                    + richImage.imagePath + "','" + richImage.width
                                    + "','" + richImage.height + "')");
                        }
                    }
                    break;
                case SUBMITIMAGES_FAIL:
                    break;
                // Message 103 carries whether the editor has focus; onActivityResult also posts it
                // with true. Focus shows the rich switch, speak and image buttons and closes the
                // formatting bar. Losing focus hides them, but speak and image stay visible while
                // the title is focused.
                case 103:
                    boolean isFocus = (Boolean) msg.obj;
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
                        rl_rich_switch.setVisibility(View.GONE);
                        if(!isTitleFocus) {
                            ll_speak.setVisibility(View.GONE);
                            ll_img.setVisibility(View.GONE);
                        }
                        editorBarLinearLayout.setVisibility(View.GONE);
                    }
                    break;
                // Message 104 holds the editor HTML from before the swap. It is trimmed the same
                // way as in case 102 and stored, and then XWalkViewReplaceWebview rebuilds the
                // editor and reinserts it.
                case 104:
                    String replacehtmlBody = (String) msg.obj;
                    if (replacehtmlBody != null && replacehtmlBody.length() > 11) {
                        if ("<p><br/></p>".equals(replacehtmlBody.substring(replacehtmlBody.length() - 12, replacehtmlBody.length()))) {
                            replacehtmlBody = replacehtmlBody.substring(0, replacehtmlBody.length() - 12);
                        }
                    }
                    if (replacehtmlBody != null) {
                        recordThing.setRecoarContext(replacehtmlBody);
                    } else {
                        recordThing.setRecoarContext("");
                    }
                    XWalkViewReplaceWebview();
                    break;
                // The download has finished. getContentReplace() is run in the stock WebView page;
                // the swap itself happens in case 104, which takes an HTML string.
                case DOWNLOAD_XWALKSUCCESS_HANDLE:
                    mEditor.loadUrl("javascript:getContentReplace()");
                    break;
                case DOWNLOAD_XWALKFAILURE_HANDLE:
                    isDownXWalk = false;
                    ToastUtil.showToast(mContext, "富文本插件下载失败");
                    wheelProgressDialog.dismiss();
                    break;
                case DOWNLOAD_XWALKING_HANDLE:
                    wheelProgressDialog.progress(((Integer) msg.obj).intValue()).message("正在下载富文本编辑器...");
                    break;
                // Message 105 carries the page's image count. At 9 or more the request is refused;
                // otherwise the album/camera sheet opens, and the count is kept for the album
                // limit.
                case 105:
                    imgCount = (Integer) msg.obj;
                    if (imgCount >= 9) {
                        ToastUtil.showToast(mContext, "最多只能添加9张图片");
                    } else {
                        showDialog();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void showTip(String str) {
        ToastUtil.showToast(mContext, str);
    }

    /**
     * Speech callbacks drive the voice panel and route recognized text through printResult. The
     * last result closes the panel and stops the timer.
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onVolumeChanged(int volume, byte[] data) {

            // Called off the view code's path, so only the value is stored here; the view update
            // happens in the handler case.
            lightCount = volume;
            mHandler.sendEmptyMessage(UPDATEDATA_VOICESIZE);
            Log.d("caibaolin", "返回音频数据：" + data.length);

        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            Log.e("caibaolin", "" + isLast);
            printResult(results);
            if (isLast) {
                iv_speak.setSelected(false);
                isStopOtherOnClick(true);
                voiceshow.setVisibility(View.GONE);
                time = 0;
                mHandler.removeMessages(UPDATEVOICE_TIME);
            }

        }

        @Override
        public void onEndOfSpeech() {

        }

        @Override
        public void onBeginOfSpeech() {
            iv_speak.setSelected(true);
            voiceshow.setVisibility(View.VISIBLE);
            mHandler.sendEmptyMessage(UPDATEVOICE_TIME);
            showTip("开始说话");
        }

        // Any error stops the timer and hides the panel after showing the error description. Error
        // code 20006 also opens a one-button dialog whose text asks the user to allow recording.
        @Override
        public void onError(SpeechError error) {
            mHandler.removeMessages(UPDATEVOICE_TIME);
            time = 0;
            showTip(error.getErrorDescription());
            mHandler.removeMessages(UPDATEVOICE_TIME);
            iv_speak.setSelected(false);
            isStopOtherOnClick(true);
            voiceshow.setVisibility(View.GONE);
            switch (error.getErrorCode()) {
                case 20006:
                    if (dialogPermission == null) dialogPermission = new MyDialog();
                    dialogPermission.ConfirmDialogPrompt(mContext, new String[]{"可能是人生日历的录音权限被禁，请在手机的授权管理打开人生日历的录音权限", "权限提示", "确认"});
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    };

    private SlideDateTimeListener listener = new SlideDateTimeListener() {
    };

    /**
     * With title focus, the text goes in at the cursor, or is appended when there is no valid
     * cursor position. Otherwise it is injected into the page through OnInserthtml.
     */
    private void printResult(RecognizerResult results) {
        String text = JsonParser.parseIatResult(results.getResultString());
        if (isTitleFocus) {
            int index = et_recordthing_title.getSelectionStart();//光标位置
            Editable edit = et_recordthing_title.getEditableText();//获取EditText的文字
            if (index < 0 || index >= edit.length()) {
                edit.append(text);
            } else {
                edit.insert(index, text);
            }
        } else {
            // 单引号会截断脚本中的字符串参数
            String safeText = text == null ? null : text.replace("'", "＇");
            if (View.GONE == mEditor.getVisibility()) {
                xWalkView.load("javascript:OnInserthtml('" + safeText + "')", null);
            } else {
                mEditor.loadUrl("javascript:OnInserthtml('" + safeText + "')");
            }
        }

    }

    /**
     * Central click dispatcher for the tool bar, the voice panel's complete button and the rows of
     * the photo sheet.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_img:
                // Image and rich-text tools need the XWalk editor. While the stock WebView is in
                // use, the user is offered the download (dialog 5) or told that one is already
                // running.
                if (View.GONE != mEditor.getVisibility()) {
                    if (isDownXWalk) {
                        ToastUtil.showToast(mContext, "正在下载富文本编辑器,请稍后");
                    } else {
                        myDialog.isSaveDialogPrompt(mContext,this, new String[]{"下载后才能使用富文本功能哦", "下载富文本编辑器", "是", "否"}, 5);
                    }
                    return;
                }
                // Forwards to the bar's own iv_pic handling, so the image flow is the same as
                // tapping that button in the bar.
                editorBarLinearLayout.onClick(editorBarLinearLayout.findViewById(R.id.iv_pic));
                break;
            case R.id.ll_lock:
                // Locking needs a logged-in user, and dialog 1 offers login when there is none. It
                // also needs a record password for that user name, and dialog 2 starts
                // verification when there is none. With both, the tap toggles nPasswordType
                // between 0 and 1 and calls onResume to refresh the lock icon.
                int user_id = SPUtil.getInt(
                        SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "userId", 0);

                if (user_id == 0) {
                    myDialog.isSaveDialogPrompt(mContext,this, new String[]{"是否登录？", "登录才能设置密码锁哦", "是", "否"}, 1);
                } else {
                    final String mUserName = SPUtil.getString(
                            SPUtil.DEFAULT_PREFERENCES_NAME, mContext,
                            "username", "");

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
            case R.id.ll_speak:
                // Voice input needs a network connection. Starting it closes the formatting bar
                // and hides the keyboard for the currently focused window.
                boolean isOnLine = TUtil.getNetType(mContext) != TUtil.NETWORK_NONE;
                if (isOnLine) {
                    isChanged = true;
                    iv_rich_switch.setSelected(false);
                    editorBarLinearLayout.setVisibility(View.GONE);
                    SpeechUtil.startRecognize(mRecognizerListener);
                    mInputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                      ToastUtil.showToast(mContext,"当前无网络，不支持在线语音转化文字");
                }
                break;
            case R.id.rl_rich_switch:
                if (View.GONE != mEditor.getVisibility()) {
                    if (isDownXWalk) {
                        ToastUtil.showToast(mContext, "正在下载富文本编辑器,请稍后");
                    } else {
                        myDialog.isSaveDialogPrompt(mContext,this, new String[]{"下载后才能使用富文本功能哦", "下载富文本编辑器", "是", "否"}, 5);
                    }
                    return;
                }
                if (iv_rich_switch.isSelected()) {
                    iv_rich_switch.setSelected(false);
                    editorBarLinearLayout.setVisibility(View.GONE);
                } else {
                    iv_rich_switch.setSelected(true);
                    editorBarLinearLayout.setVisibility(View.VISIBLE);
                    editorBarLinearLayout.setHsvEditorBarVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_clock:
                // Opens RemindSettingActivity with request 333. The edited remind is handled by
                // result code 257 in onActivityResult.
                isChanged = true;
                Remind remind = recordThing.getRemind();
                remind.setRecordThing_createtime(recordThing.getRtCreateDate());
                Intent myIntent = new Intent(this,
                        RemindSettingActivity.class);
                myIntent.putExtra("remind", remind);
                this.startActivityForResult(myIntent, 333);
                break;
            case R.id.ll_recording_time:
                if(voiceshow.getVisibility() ==View.VISIBLE){
                    completeSpeak();
                }
                isChanged = true;
                // Picker number 1 routes the chosen date to case 1 of onDateTimePicketDialog.
                dialogPrompt.showDateTimePickerYMD(this, this, 1, recordThing.getRtStartDate(), true);
                break;
            case R.id.ll_recordthing_classify:
                if(voiceshow.getVisibility() ==View.VISIBLE){
                    completeSpeak();
                }
                isChanged = true;
                // The chosen category is handled by result code 101 in onActivityResult.
                myIntent = new Intent(this, RecordThing_SortActivity.class);
                this.startActivityForResult(myIntent, 0);
                break;
            case R.id.complete:
                completeSpeak();
                break;
            // The rows of the sheet built in showDialog use this activity as their listener. The
            // album returns under request 1001 and the camera under request 4.
            case R.id.day_from_album_tv://通过相册获取图片
                try {
                    select_photo_album();
                    mAlertDialog.cancel();
                    groupPackStatis.buttonClickStatis(ModelButtonConstant.DAY_WINDOW_FROM_ALBUM, mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
                }
                break;
            case R.id.day_take_picture_tv: //通过相机拍照获取
                try {
                    open_camera();
                    mAlertDialog.cancel();
                    groupPackStatis.buttonClickStatis(ModelButtonConstant.DAY_WINDOW_PHOTOGRAPH, mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
                }
                break;
            case R.id.day_cancel_tv:
                if (mAlertDialog != null) {
                    mAlertDialog.cancel();
                }
                break;
            default:
                break;
        }

    }


    @Override
    public void onBackPressed() {
        // Same rule as the top-bar back button, except that voice input is not ended first.
        if (isChanged) {
            String dialogRemindContent = mContext.getResources().getString(R.string.str_dialog_inquiry_unsave_operation);
            String dialogRemindTitle = mContext.getResources().getString(R.string.str_dialog_remind_title);
            String dialogCancel = mContext.getResources().getString(R.string.str_dialog_cancel);
            String dialogConfirm = mContext.getResources().getString(R.string.str_dialog_confirm);
            dialogPrompt.isSaveDialogPrompt(RecordThingDetailsNewActivity.this, RecordThingDetailsNewActivity.this,
                    new String[]{dialogRemindContent, dialogRemindTitle, dialogConfirm, dialogCancel}, 4);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate. The XWalkView exists only in XWalk mode, hence
        // the visibility check.
        super.onDestroy();
        mContext.unregisterReceiver(updateRCBroadcastReceiver);
        if (mEditor.getVisibility() == View.GONE) {
            if (xWalkView != null)
                xWalkView.onDestroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (mEditor.getVisibility() == View.GONE) {
            if (xWalkView != null)
                xWalkView.onNewIntent(intent);
        }
    }

    @Override
    protected void onPause() {
        // Ends and cancels any voice session so no result arrives while the screen is hidden,
        // pauses the XWalk timers and hides the keyboard.
        if (voiceshow.getVisibility() == View.VISIBLE) {
            completeSpeak();
        }
        SpeechUtil.cancelRecognize();
        if (mEditor.getVisibility() == View.GONE) {
            if (xWalkView != null) {
                xWalkView.pauseTimers();
                xWalkView.onHide();
            }
        }
        mInputManager.hideSoftInputFromInputMethod(mEditor.getWindowToken(), 0);
        super.onPause();
    }

    private void isStopOtherOnClick(Boolean bool) {
    }

    /**
     * An empty title stops the save with a toast. Otherwise the record is refreshed, then inserted
     * or updated depending on id. Broadcasts go to the week widget and to calendar listeners with
     * the record attached, and ISSHOWSYNCDIALOG is then set to false.
     */
    private void saveRecord() {
        String title = et_recordthing_title.getText().toString();
        if (StringUtil.isNullOrEmpty(title)) {
            ToastUtil.showToast(mContext, "请输入标题");
        } else {
            recordThing = refreshRecordThingWithRemind(recordThing);
            Intent intent = new Intent("android.action.update.calendar");
            if (id == 0) {
                addData();
                intent.putExtra("isInsert", true);
            } else {
                updateData();
                intent.putExtra("isUpdate", true);
            }
            Intent weekWidgetIntent = new Intent("android.action.widget.week.up.data");
            weekWidgetIntent.putExtra("widgetWeekPitch", true);
            sendBroadcast(weekWidgetIntent);
            intent.putExtra("record", recordThing);
            sendBroadcast(intent);

            SPUtil.putBoolean(mContext, "ISSHOWSYNCDIALOG", false);
        }

    }

    /**
     * 更新RecordThing数据
     */
    private RecordThing refreshRecordThingWithRemind(RecordThing recordThing) {
        // Copies the title with blanks removed by StringUtil.replaceBlank and stamps the modify
        // date and time. It then completes the remind: user id, end date, remind id and a
        // parameter string regenerated from mapsPrm, so changes from the remind screen reach the
        // database.
        recordThing.setRecoarTitle(StringUtil.replaceBlank(et_recordthing_title.getText().toString()));

        recordThing.setRtModifyDate(DateUtil.getYMDInt(true, 0));
        recordThing.setRtModifyTime(DateUtil.getHmInt(true));
        recordThing.setUserId(usersId);

        Remind remindData = recordThing.getRemind();
        if (remindData == null) {
            remindData = new Remind();
            recordThing.setRemind(remindData);
        }

        // A remind without a user id takes the uid of SyncManager's login user, or else the stored
        // userId when that is non-zero; otherwise it stays 0.
        if (remindData != null && remindData.getUserId() == 0) {
            int uid = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME,
                    mContext, "userId", 0);
            SyncManager syncManager = SyncManager.Instance(AppContext
                    .getInstance());
            LoginUserReq lur = syncManager.GetLoginUser();
            if (lur != null) {
                remindData.setUserId(lur.getUid());

            } else {
                if (uid != 0) {
                    remindData.setUserId(uid);

                }
            }
        }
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
     * 添加数据库
     */
    private void addData() {
        // Marks the record as an addition and writes it together with its image status. The
        // broadcast tells listeners that records changed.
        recordThing.setSynSynStatus(SyncStatusInfo.DATA_SYNC_ADD);
        if (flag) {
            mapsPrm.put("STYPE", STYPE);
            mapsPrm.put("PATH", PATH);
            recordThing.getRemind().setRemindParam(StringUtil.setStringPrm(mapsPrm));
        }
        // insertCollectIfAbsent returns the row id as a long; it is cast to int and stored on the
        // record.
        int pnewID = (int) sqlRT.insertCollectIfAbsent(recordThing);
        sqlRT.changeImgStatus(recordThing);
        recordThing.setId(pnewID);
        Intent intentData = new Intent();
        int fragementIndex = getIntent().getIntExtra("fragmentIndex", 1);
        intentData.putExtra("fragmentIndex", fragementIndex);

        sendBroadcast(new Intent("android.action.update.recordThing"));

    }

    /**
     * 更新数据库
     */
    private void updateData() {
        // Marks the record as an update, writes it and its image status, and deletes the remind
        // rows keyed by recordId when the remind has no parameter string.
        recordThing.setSynSynStatus(SyncStatusInfo.DATA_SYNC_UPDATE);
        if (flag) {
            mapsPrm.put("STYPE", STYPE);
            mapsPrm.put("PATH", PATH);
            recordThing.getRemind().setRemindParam(StringUtil.setStringPrm(mapsPrm));
        }
        recordThing.setRtModifyDate(DateUtil.getYMDInt(true, 0));
        recordThing.setRtModifyTime(DateUtil.getHmInt(true));

        sqlRT.updateItemFile(recordThing);
        sqlRT.changeImgStatus(recordThing);
        Remind tmpRemind = recordThing.getRemind();
        if (tmpRemind == null || tmpRemind.getRemindParam() == null
                || "".equals(tmpRemind.getRemindParam())) {
            SQLiteRemind sqLiteRemind = new SQLiteRemind(this);
            sqLiteRemind.deleteItem(" remindId = " + recordThing.getRecordId());
        }
        sendBroadcast(new Intent("android.action.update.recordThing"));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the XWalkView first, then through two switches: one on resultCode, shared
        // by every request, and one on requestCode for the camera (4) and album (1001) returns.
        if (mEditor.getVisibility() == View.GONE) {
            if (xWalkView != null) {
                xWalkView.onActivityResult(requestCode, resultCode, data);
            }
        }
        switch (resultCode) {
            case 24:
                // Result 24 carries isLast. A value of yes counts as successful verification and
                // leads on to the lock setup.
                if (data.getStringExtra("isLast").equals("yes")) {
                    verifyUserSuccess();
                } else {
                    verifyUserFail();
                }
                break;
            case 101:
                // Result 101 carries the picked category. Its icon and name are shown, and its
                // category id becomes the record type.
                RecordClassify recordClassify = (RecordClassify) data.getSerializableExtra("recordClassify");
                iv_recordthing_classify.setImageResource(RecordClassfiyImgUtil.getRecordClassfiyImgById(recordClassify.getRecordClassifyIcon()));
                tv_recordthing_classify.setText(recordClassify.getRecordClassifyName());
                recordThing.setRecordType(recordClassify.getRecordCategoryId());
                break;
            case 102:
                ToastUtil.showToast(mContext, "登录成功！", Toast.LENGTH_SHORT);
                Intent intent = new Intent(mContext, LockSettingActivity.class);
                intent.putExtra("state", 0);
                startActivityForResult(intent, 222);
                break;
            // Result 103 is fed into the handler as if the editor had gained focus.
            case 103:
                Message message = mHandler.obtainMessage();
                message.obj = true;
                message.what = 103;
                mHandler.sendMessage(message);
                break;
            // Result 257 replaces the remind and its parameter map, and the clock icon follows its
            // enabled flag.
            case 257:
                Remind remind = (Remind) data.getSerializableExtra("remind");
                if (remind != null) {
                    mapsPrm = StringUtil.getMaps(remind.getRemindParam());
                    recordThing.setRemind(remind);
                    iv_clock.setSelected(remind.getRemindIs());
                }
                break;

            // Result 308 toggles the lock exactly as the lock button does when a password exists.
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
            case 4:
                if (resultCode == RESULT_CANCELED) {
                    // 取消拍照
                } else {
                    // The camera picture is fetched and compressed on the main thread. Copying and
                    // measuring then run on a worker thread, as in the album branch.
                    String path = DayCameraManger.GetPicAndStartEditPic(mContext, data);
                    path = ImageLoader.compressPicAndSaveFile(path, 1280);
                    if (path != null) {
                        final String htmlSd = Constant.EDITOR_PATH + "img/";
                        final String imagePath = path;
                        new Thread() {
                            @Override
                            public void run() {
                                // Runs off the main thread: it compresses the image, falls back to
                                // the original when no path comes back, and copies the file under
                                // its MD5 name into the editor's img folder. It then reads only
                                // the bounds and posts SELECTIMAGE_HANDLE, so the page insert
                                // happens on the handler thread.
                                String compressPath = FileUtil.getCompressPicture(imagePath);
                                if(StringUtil.isEmpty(compressPath))compressPath = imagePath;
                                String fileName = getImageMd5Name(compressPath);
                                File fromFile = new File(compressPath);
                                File toFile = new File(htmlSd + File.separator + fileName);
                                FileUtil.copyfile(fromFile, toFile, true);
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                // inJustDecodeBounds fills outWidth and outHeight without decoding
                                // the pixels.
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(toFile.getAbsolutePath(), options);

                                Message msg = mHandler.obtainMessage();
                                msg.obj = new RichImage(fileName, options.outWidth, options.outHeight);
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
                if (resultCode == 1002) {
                    selectImage = data.getStringArrayListExtra("selectImage");
                    // The limit includes the images already in the page. With imgCount 6, choosing
                    // 4 gives 10, which is above 9, and the toast says 3 more may be added.
                    if (selectImage.size() + imgCount > 9) {
                        ToastUtil.showToast(mContext, "添加失败,最多还能添加" + (9 - imgCount) + "张,请重新选择");
                        return;
                    }
                    final String htmlSd = Constant.EDITOR_PATH + "img/";
                    new Thread() {
                        @Override
                        public void run() {
                            // Posts one message per image, in selection order, so the images are
                            // inserted in that order.
                            for (String selectImagePath : selectImage) {
                                String compressPath = FileUtil.getCompressPicture(selectImagePath);
                                if(StringUtil.isEmpty(compressPath))compressPath = selectImagePath;
                                String fileName = getImageMd5Name(compressPath);
                                File fromFile = new File(compressPath);
                                File toFile = new File(htmlSd + File.separator + fileName);
                                FileUtil.copyfile(fromFile, toFile, true);
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(toFile.getAbsolutePath(), options);

                                Message msg = mHandler.obtainMessage();
                                msg.obj = new RichImage(fileName, options.outWidth, options.outHeight);
                                msg.what = SELECTIMAGE_HANDLE;
                                mHandler.sendMessage(msg);
                            }
                            super.run();
                        }
                    }.start();
                }
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Names a file by the MD5 of its content plus the text after the last dot, so the same picture
     * chosen twice maps to one file name; x/photo.jpg becomes the hash followed by .jpg.
     */
    public String getImageMd5Name(String imagePath) {
        String imageSuffix = imagePath.substring(imagePath.lastIndexOf(".") + 1);
        String md5_name = MD5Util.getMD5(new File(imagePath)) + "." + imageSuffix;
        return md5_name;
    }

    @Override
    public void onResume() {
        // The lock icon reflects the record's password state only when a user name is stored. The
        // lock handlers also call this method directly to refresh the icon.
        super.onResume();
        //判断密码状态
        final String mUserName = SPUtil.getString(
                SPUtil.DEFAULT_PREFERENCES_NAME, mContext,
                "username", "");
        if (!TextUtils.isEmpty(mUserName)) {
            iv_lock.setSelected(recordThing.getnPasswordType() != 0);
        } else {
            iv_lock.setSelected(false);
        }


        if (mEditor.getVisibility() == View.GONE) {
            if (xWalkView != null) {
                xWalkView.resumeTimers();
                xWalkView.onShow();
            }
        }
    }

    /**
     * 是否验证用户对话框
     */
    @Override
    public void onShowDialogPrompt(int number, boolean isOk) {
        // The number identifies the dialog that was opened: 1 is login, 2 is verification before
        // setting a password, 4 is leaving without saving, 5 is downloading the XWalk editor and
        // 11 means the password was verified.
        switch (number) {
            case 1:
                if (isOk) {
                    Intent intent = new Intent(mContext, LoginExtActivity.class);
                    intent.putExtra("ifGoToHomePage", false);
                    startActivityForResult(intent, 102);
                }
                break;
            case 2:
                if (isOk) {
                    //判断是哪种登录方式
                    String loginway = SPUtil.getString(mContext, "160", "160");
                    if (loginway.equals("160")) {
                        String userName = SPUtil.getString(mContext, "username");
                        String passWord = SPUtil.getString(mContext, "password");
                        dialogPrompt.isVerifyDialogPrompt(mContext, this, new String[]{"验证用户密码", userName, passWord, "取消", "验证"}, 11);
                    } else if (loginway.equals("QQ")) {//QQ
                        VerifyQQManager.getInstance(mContext, -1).verifyQQ();
                    } else if (loginway.equals("WB")) {//微博
                        VerifyWeiBoManager.getInstance(mContext, -1).verifyWeiBo();
                    }
                }
                break;
            case 4:
                if (isOk) {
                    finish();
                }
                break;
            case 5:
                if (isOk) {
                    if (TUtil.getNetType(mContext) == TUtil.NETWORK_NONE) {
                        ToastUtil.showToast(mContext, "网络异常");
                    } else {
                        // Progress, success and failure come back from the DownLoadService
                        // callbacks as DOWNLOAD_* messages, so the progress dialog is updated on
                        // the handler thread.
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
                            public void onLoading(int currentProgress) {
                                Message msg = mHandler.obtainMessage();
                                msg.obj = currentProgress;
                                msg.what = DOWNLOAD_XWALKING_HANDLE;
                                mHandler.sendMessage(msg);
                            }
                        }, mContext);
                    }
                }
                break;
            case 11:
                if (isOk) {
                    verifyUserSuccess();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens LockSettingActivity with state 0 under request 222; both result 24 and dialog 11 lead
     * here.
     */
    public void verifyUserSuccess() {
        ToastUtil.showToast(mContext, "验证用户成功，请设置密码锁");
        Intent intent = new Intent(mContext, LockSettingActivity.class);
        intent.putExtra("state", 0);
        startActivityForResult(intent, 222);
    }


    public void verifyUserFail() {
        ToastUtil.showToast(mContext, "验证用户失败");
    }

    /**
     * These are the activity's own TextWatcher methods, and only afterTextChanged marks a change.
     * The title field uses the anonymous watcher set in initListener.
     */
    @Override
    public void afterTextChanged(Editable s) {
        isChanged = true;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }


    /**
     * 设置时间回调
     */
    @Override
    public void onDateTimePicketDialog(int year, int month, int day, int number) {
        // Packs the picked date as yyyymmdd digits: year times 10000, plus month times 100, plus
        // day. So month 3 and day 5 add 305 to year times 10000.
        switch (number) {
            case 1:
                recordThing.setRtStartDate(year * 10000 + month * 100 + day);
                tv_record_time.setText(DateUtil.getDateStr(recordThing.getRtStartDate()).replace("公历", ""));
                break;
            default:
                break;
        }
    }

    /**
     * 自定义重复回调
     */
    @Override
    public void onZDYPicketDialog(int d, int number) {

    }

    @Override
    public void onWeekPicketDialog(int d1, int d2) {

    }

    /**
     * Builds the bottom photo sheet once and reuses it afterwards. Its three rows send their
     * clicks to onClick.
     */
    private void showDialog() {
        if (mAlertDialog == null) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    new ContextThemeWrapper(mContext, R.style.theme_transparent_dialog));
            mAlertDialog = alertDialogBuilder.create();
            View view = LayoutInflater.from(mContext).inflate(R.layout.day_popup, null);
            mAlertDialog.setView(view, 0, 0, 0, 0);
            mAlertDialog.getWindow().setGravity(Gravity.BOTTOM);

            TextView albumItem = (TextView) view.findViewById(R.id.day_from_album_tv);
            TextView cameraItem = (TextView) view.findViewById(R.id.day_take_picture_tv);
            TextView cancelItem = (TextView) view.findViewById(R.id.day_cancel_tv);

            albumItem.setOnClickListener(this);
            cameraItem.setOnClickListener(this);
            cancelItem.setOnClickListener(this);
        }
        mAlertDialog.show();
    }

    /**
     * Returns under request 1001; result code 1002 carries the selectImage list.
     */
    private void select_photo_album() {
        Intent intent = new Intent(mContext, PhotoAlbumActivity.class);
        ((Activity) mContext).startActivityForResult(intent, 1001);
    }

    private void open_camera() {
        TUtil.openCrameraActivity((Activity) mContext, 4);
    }

    /**
     * Registered in onCreate for the category update action; it reloads the category only for an
     * existing record.
     */
    private class UpdateRCBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.action.update.recordThing_classify")) {
                RecordThingDetailsNewActivity.this.initRCBroadcastThing();
            }
        }
    }

    /**
     * Shared stop for voice input: it stops recognition, resets the timer and the panel, and
     * closes the formatting bar.
     */
    private void completeSpeak() {
        showTip("结束说话");
        mHandler.removeMessages(UPDATEVOICE_TIME);
        time = 0;
        voiceshow.setVisibility(View.GONE);
        iv_speak.setSelected(false);
        SpeechUtil.stopRecognize();
        iv_rich_switch.setSelected(false);
        editorBarLinearLayout.setVisibility(View.GONE);
    }

    /**
     * Carries an image's MD5 file name and pixel size from a worker thread to SELECTIMAGE_HANDLE,
     * which passes them to OnInsertimage.
     */
    class RichImage {
        public String imagePath;
        public int width;
        public int height;

        public RichImage(String imagePath, int width, int height) {
            this.imagePath = imagePath;
            this.width = width;
            this.height = height;
        }
    }
}
