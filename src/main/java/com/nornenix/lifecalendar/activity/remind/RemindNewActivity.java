/*
 * Creates or edits a reminder-type record on one screen, with a title field, an HTML rich-text
 * editor page loaded from local files, a reminder time, a lock toggle, voice dictation and picture
 * insertion. The editor runs in the platform WebView or, once its native library is on disk, in an
 * XWalkView that replaces it. Across the class a GONE mEditor is the sign that the XWalkView is
 * active, so every call into the page branches on that visibility. The page reports back through a
 * JavaScript bridge built around mHandler, so editor state, save content, focus, image count and
 * replacement content all arrive as Handler messages on the main thread. Saving is a chain: the
 * save button asks the page for content, message 102 copies it into recordThing, and
 * SUBMITIMAGES_SUCCESS writes it to SQLite, broadcasts and finishes. recordThing, its Remind and
 * mapsPrm are shared by loading, reminder setting and saving, and isChanged decides whether
 * leaving asks for confirmation.
 */
package com.nornenix.lifecalendar.activity.remind;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import com.iflytek.msc.MSC;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.recordthing.LockSettingActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.activity.user.LoginExtActivity;
import com.nornenix.lifecalendar.common.CommonTopView;
import com.nornenix.lifecalendar.constant.Constant;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordClassify;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRemind;
import com.nornenix.lifecalendar.dialog.DialogLoading;
import com.nornenix.lifecalendar.dialog.ImageChooseDialog;
import com.nornenix.lifecalendar.dialog.MyDialog;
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

public class RemindNewActivity extends BaseActivity implements TextWatcher, View.OnClickListener, UIListener.OnDateTimePicker, UIListener.OnShowDialogPromptListener {

    private Context mContext;
    private RelativeLayout rl_keyboard;//键盘切换
    private ImageView iv_lock,iv_rich_switch, iv_speak,ivClockToChoose, iv_img, iv_keyboard;
    private RelativeLayout ll_lock,ll_img, ll_speak,ll_clock;//加锁,添加图片,语音,提醒时间
    private LinearLayout ll_recording_time;//选择记事时间
    private TextView tv_remind_time,tv_record_time;//提醒时间和记事时间
    private WebView mEditor;//富文本编辑器
    private XWalkView xWalkView;
    private EditorBarLinearLayout editorBarLinearLayout;//富文本编辑栏
    /**
     * Image paths found in the saved HTML, each followed by ",|"; rebuilt from empty on every save
     * and compared with the list already on the record to decide imgStatus.
     */
    private String database_imglist = "";
    private LinearLayout voiceshow;
    private TextView voicetime;
    private TextView complete;
    private VoiceSize voiceSize;
    /**
     * Latest volume from the recognizer, copied into VoiceSize on the main thread when
     * UPDATEDATA_VOICESIZE is handled.
     */
    private int lightCount = 1;
    /**
     * Seconds shown in the dictation timer; reset to 0 whenever recognition ends, fails or is cut
     * off.
     */
    private int time = 0;
    /**
     * Raised by any edit, reminder change, lock toggle, date pick or dictation, and never cleared;
     * when true, leaving the screen opens confirmation dialog 4 instead of finishing.
     */
    private boolean isChanged = false;
    private LinearLayout recordTitleLL,settingBarLL;
    private MyDialog myDialog = new MyDialog();
    private EditText et_recordthing_title;
    private RelativeLayout rl_rich_switch;
    /**
     * The record being edited: built by initialRecordThing when id is 0, loaded from SQLite
     * otherwise, then changed in place until saveRecord writes it.
     */
    private RecordThing recordThing = null;
    private RecordClassify recordClassify;
    private SQLiteRecordThing sqlRT = null;
    private SQLiteRecordClassify sqlRC;

    private int mStartDate = 0;//日历页面需要用到
    private RelativeLayout main_layout;
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();//听写结果用容器
    /**
     * Parsed key/value form of the remind parameter string. refreshRecordThingWithRemind, addData
     * and updateData write it back into the Remind, so it must be replaced whenever the Remind is
     * replaced.
     */
    private Map<String, String> mapsPrm = null;
    private ImageChooseDialog mAlertDialog;
    private CommonTopView mTopView;
    /**
     * Database id from the "id" extra; 0 means a new reminder and makes saveRecord insert rather
     * than update.
     */
    private int id = 0;
    private Remind remindData = null;//提醒数据
    private Date mDate = null;//对应上面日期
    private WheelProgressDialog wheelProgressDialog;
    /**
     * Posted by message 102 once the content is on recordThing; its handler performs the save and
     * closes the screen.
     */
    private final int SUBMITIMAGES_SUCCESS = 291;//替换地址成功
    private MyDialog  dialogPrompt;//提醒对话框
    private MyDialog  dialogPermission;//权限设置提示
    private InputMethodManager mInputManager;//键盘
    private Dialog mDialog;
    private int usersId;//用户ID
    private MyRelativeLayout rl_content;//XWalkView的容器
    private final int UPDATEDATA_VOICESIZE = 24;//更新语音大小
    private final int UPDATEVOICE_TIME = 25;//更新语音录制时间
    private final int SUBMITIMAGES_FAIL = 564;//图片提交失败
    private final int SELECTIMAGE_HANDLE = 565;
    /**
     * Download callbacks for the XWalk library are turned into these three messages so the
     * progress dialog is only touched on the main thread.
     */
    private final int DOWNLOAD_XWALKSUCCESS_HANDLE = 566;//XWalk插件下载成功
    private final int DOWNLOAD_XWALKFAILURE_HANDLE = 567;//XWalk插件下载失败
    private final int DOWNLOAD_XWALKING_HANDLE = 568;//进度更新
    /**
     * True only while rePlaceToXWalk is swapping editors; message 104 reads it to insert content
     * into the new view instead of building one, then clears it.
     */
    private boolean isReplace;
    private GroupPackStatis groupPackStatis = new GroupPackStatis();
    /**
     * Bottom of the setting bar at the first layout pass, kept as the baseline for telling when
     * the keyboard pushes the bar up.
     */
    private int initSettingTopY = 0;
    /**
     * 是否正在下载XWalk插件
     */
    private boolean isDownXWalk = false;
    /**
     * Armed while content is within the limit, so the over-limit toast appears once per crossing
     * rather than on every status message.
     */
    private boolean isTipTxtLenght = false;
    /**
     * Length reported by the page in its last status message; the save button refuses to save when
     * it is above 1500.
     */
    private int contentLenght = 0;
    /**
     * Image count reported by the page with message 105, used to cap gallery selections at nine
     * pictures in total.
     */
    private int imgCount = 0;
    /**
     * Y of the last touch-down in rl_content, used to decide how far to scroll the XWalk page when
     * the keyboard appears.
     */
    private int yDown = 0;
    /**
     * Stays 0 until the first keyboard-driven layout change; then holds the setting bar top minus
     * 100, the threshold for later scrolls.
     */
    private int scrollHeight = 0;
    private DialogLoading mLoadingDialog = null;
    /**
     * Whether the title field has focus; decides where dictated text goes and keeps the speak
     * button visible when the editor loses focus.
     */
    private boolean isTitleFocus = false;
    /**
     * Main-thread hub: the JavaScript bridges, recognizer callbacks, background image threads and
     * the download service all post here, so every UI change they cause runs on the main thread.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case UPDATEDATA_VOICESIZE:
                    voiceSize.setLightCount(lightCount);
                    break;
                case UPDATEVOICE_TIME:
                    // Advances one second per message; the message reposts itself at the end, so
                    // the count keeps running until something removes UPDATEVOICE_TIME from the
                    // queue.
                    time = time+1;
                    // Below 10 a zero is padded in front of the seconds; from 60 on, minutes are
                    // time / 60, padded with a zero below ten, and the remainder time % 60 follows
                    // the colon, so 125 gives minutes 2 and remainder 5.
                    if(time < 10){
                        voicetime.setText("00:0" + time);
                    }else if(10 < time && time < 60){
                        voicetime.setText("00:"+time);
                    }else {
                        int t;
                        t = time / 60;
                        if (time / 60 < 10) {
                            voicetime.setText("0" + t + ":" + time % 60);
                        } else {
                            voicetime.setText(t + ":" + time % 60);
                        }
                    }
                    mHandler.sendEmptyMessageDelayed(UPDATEVOICE_TIME,1000);
                    break;
                // Status report from the page. If one of the four style buttons is still marked
                // selected, only that mark is cleared and the rest of the report is dropped; a
                // later report then sets every toolbar state.
                case 101://web页面返回的编辑器状态
                    String statusJson = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(statusJson);
                        if(editorBarLinearLayout.isIvBoldSelected()){
                            editorBarLinearLayout.setIvBoldSelected(false);
                            return;
                        }if(editorBarLinearLayout.isIvItalicsSelected()){
                            editorBarLinearLayout.setIvItalicsSelected(false);
                            return;
                        }if(editorBarLinearLayout.isIvUnderlineSelected()){
                            editorBarLinearLayout.setIvUnderlineSelected(false);
                            return;
                        }if(editorBarLinearLayout.isIvDeletelineSelected()){
                            editorBarLinearLayout.setIvDeletelineSelected(false);
                            return;
                        }
                        int isBold = jsonObject.getInt("bold");
                        editorBarLinearLayout.setIvBold(isBold == 1);
                        int isVitalic = jsonObject.getInt("italic");
                        editorBarLinearLayout.setIvItalics(isVitalic == 1);
                        int isUnderline = jsonObject.getInt("underline");
                        editorBarLinearLayout.setIvUnderline(isUnderline == 1);
                        int isStrikethrough = jsonObject.getInt("strikethrough");
                        editorBarLinearLayout.setIvDeleteLine(isStrikethrough == 1);
                        // isChange can only raise isChanged; a report of false never clears a
                        // change already recorded.
                        Boolean isChange = jsonObject.getBoolean("isChange");
                        if(isChange){
                            isChanged = isChange;
                        }
                        String backColor = jsonObject.getString("backcolor");
                        editorBarLinearLayout.setFontBgColor(backColor);
                        String forecolor = jsonObject.getString("forecolor");
                        // An empty forecolor leaves the current font colour unchanged, while
                        // background colour and font size are applied from every report.
                        if(!TextUtils.isEmpty(forecolor)){
                            editorBarLinearLayout.setFontColor(forecolor);
                        }
                        String fontsize = jsonObject.getString("fontsize");
                        editorBarLinearLayout.setFontSize(fontsize);
                        contentLenght = jsonObject.getInt("length");
                        // 10*150 is the 1500-character content limit. Above it the toast shows
                        // once and isTipTxtLenght is disarmed; a later report within the limit
                        // re-arms it.
                        if (contentLenght > 10*150) {
                            if(isTipTxtLenght){
                                ToastUtil.showToast(mContext, "内容最多1500字");
                                isTipTxtLenght = false;
                            }
                            return;
                        }
                        isTipTxtLenght = true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
                    }
                    break;
                // Content to save, answering the getContent() call made by the save button. The
                // Bundle holds the HTML under "content", the plain text under "pureTxt" and the
                // picture count under "imageCount".
                case 102://web页面返回需要保存的内容
                    try {
                        // The loading dialog opened here is closed on every exit below, either by
                        // the early return or by the SUBMITIMAGES_SUCCESS handler.
                        MyDialog.LoadingDialog("正在保存...", mContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
                    }
                    Bundle bundle = (Bundle) msg.obj;
                    String htmlBody = bundle.getString("content");
                    // Strips one trailing empty paragraph. That marker is 12 characters long,
                    // hence the length check: a body of at least 12 characters ending with it
                    // loses exactly those 12.
                    if(htmlBody!=null&&htmlBody.length()>11){
                        boolean is12 = "<p><br/></p>".equals(htmlBody.substring(htmlBody.length()-12, htmlBody.length()));
                        if(is12){
                            htmlBody = htmlBody.substring(0, htmlBody.length()-12);
                        }
                    }
                    // An empty title is derived from the content: plain text becomes the title, no
                    // text but at least one picture gives the picture label, and with neither
                    // nothing is saved, the editor page is reloaded and the dialog closed.
                    if(StringUtil.isNullOrEmpty(et_recordthing_title.getText().toString().trim())){
                        String pureTxt = bundle.getString("pureTxt");
                        if(TextUtils.isEmpty(pureTxt)){
                            int imageCount = bundle.getInt("imageCount");
                            if(imageCount > 0){
                                et_recordthing_title.setText("图片");
                            }else {
                                ToastUtil.showToast(mContext,"请输入记事内容");

                                if(View.GONE == mEditor.getVisibility()) {//如果是交叉浏览器
                                    xWalkView.load("file:///"+ Constant.EDITOR_PATH + "editor.html",null);
                                }else {
                                    mEditor.loadUrl("file:///" + Constant.EDITOR_PATH + "editor.html");
                                }
                                try {
                                    MyDialog.closeMyDialog();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return;
                            }
                        }else {
                            et_recordthing_title.setText(pureTxt);
                        }
                    }
                    // Null or empty HTML is stored as an empty string, so later replace calls on
                    // the stored content never meet null.
                    if (!TextUtils.isEmpty(htmlBody)) {
                        recordThing.setRecoarContext(htmlBody);
                    }else{
                        recordThing.setRecoarContext("");
                    }
                    // The image list is rebuilt from the HTML on every save; paths p1 and p2 give
                    // "p1,|p2,|", and empty entries are skipped.
                    database_imglist = "";
                    recordThing.setImgStatus(0);
                    List<String> imglist = StringUtil.getImgs(htmlBody);
                    for (String item : imglist) {
                        if (!StringUtil.isNullOrEmpty(item)) {
                            database_imglist = database_imglist + item + ",|";
                        }
                    }
                    if(recordThing.getImgUrlList() == null){
                        recordThing.setImgUrlList("");
                    }
                    // imgStatus becomes 1 only when the page holds images and their list differs
                    // from the one stored on the record; an unchanged or empty list leaves it 0.
                    if (!StringUtil.isNullOrEmpty(database_imglist)
                            && !recordThing.getImgUrlList().equals(database_imglist)) {
                        recordThing.setImgStatus(1);
                    }
                    recordThing.setImgUrlList(database_imglist);
                    mHandler.sendEmptyMessage(SUBMITIMAGES_SUCCESS);
                    break;
                case SUBMITIMAGES_SUCCESS://修改完地址之后，保存记事
                    // The broadcast, dialog close and finish follow whatever saveRecord did, so
                    // the screen always closes after this message.
                    saveRecord();
                    sendBroadcast(new Intent("android.intent.action.record"));
                    try {
                        MyDialog.closeMyDialog();
                    }catch (Exception e){
                        e.printStackTrace();
                        LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
                    }
                    finish();
                    break;
                // Editor focus change from the page, also replayed with true from result 103.
                // Running dictation is stopped first. With focus the picture, speak and rich-text
                // buttons show; without it they hide, except speak stays while the title has
                // focus. The format bar is hidden in both cases.
                case 103:
                    boolean isFocus = (Boolean) msg.obj;
                    if (voiceshow.getVisibility()==View.VISIBLE){
                        completeSpeak();
                    }
                    if(isFocus){
                        rl_rich_switch.setVisibility(View.VISIBLE);
                        ll_speak.setVisibility(View.VISIBLE);
                        ll_img.setVisibility(View.VISIBLE);
                        iv_rich_switch.setSelected(false);
                        editorBarLinearLayout.setVisibility(View.GONE);
                    }else {
                        rl_rich_switch.setVisibility(View.GONE);
                        ll_img.setVisibility(View.GONE);
                        if (!isTitleFocus) {
                            ll_speak.setVisibility(View.GONE);
                        }
                        editorBarLinearLayout.setVisibility(View.GONE);
                    }
                    break;

                case 104:
                    // Editor content returned after getContentReplace() is called on the WebView;
                    // the same trailing empty paragraph as in message 102 is stripped before the
                    // content is stored on recordThing.
                    String replacehtmlBody = (String) msg.obj;
                    if(replacehtmlBody!=null&&replacehtmlBody.length()>11){
                        boolean repl_is12 = "<p><br/></p>".equals(replacehtmlBody.substring(replacehtmlBody.length()-12, replacehtmlBody.length()));
                        if(repl_is12){
                            replacehtmlBody = replacehtmlBody.substring(0, replacehtmlBody.length()-12);
                        }
                    }
                    if(replacehtmlBody!=null){
                        recordThing.setRecoarContext(replacehtmlBody);
                    }else{
                        recordThing.setRecoarContext("");
                    }
                    // With isReplace false, the download path, no XWalkView exists yet, so one is
                    // built and fills itself from recordThing once loaded. With it true,
                    // rePlaceToXWalk already built the view, so the content is pushed straight in
                    // and the flag cleared.
                    if (!isReplace){
                        //用XWalkView替换WebView
                        XWalkViewReplaceWebview();
                        return;
                    }
                    // Escaping for a single-quoted JavaScript literal: backslashes are doubled
                    // first, CRLF is replaced before LF so each pair yields one <br />, and
                    // apostrophes become the full-width quote so they cannot close the string.
                    xWalkView.load("javascript:OnInserthtml('"+recordThing.getRecoarContext().replace("\\","\\\\").replace("\r\n","<br />").replace("\n","<br />").replace("'","＇")+"')",null);
                    isReplace = false;
                    break;
                case 105:
                    // Picture request from the page with its current image count; at nine or more
                    // the chooser is not opened.
                    imgCount = (int) msg.obj;

                    if(imgCount >= 9){
                        ToastUtil.showToast(mContext,"最多只能添加9张图片");
                        return;
                    }
                    showDialog();
                    break;
                case SELECTIMAGE_HANDLE://插入图片到编辑器
                    // Posted by the image threads in onActivityResult with the copied file name
                    // and its pixel size; the page receives a path relative to its own img folder.
                    isChanged = true;
                    RichImage richImage = (RichImage) msg.obj;
                    if (richImage != null) {
                        if (mEditor.getVisibility() == View.GONE) {//如果是交叉浏览器
                            xWalkView.load("javascript:OnInsertimage('img/"+richImage.imagePath+"','"+richImage.width+"','"+richImage.height+"')",null);
                        }else {
                            mEditor.loadUrl("javascript:OnInsertimage('img/"+richImage.imagePath+"','"+richImage.width+"','"+richImage.height+"')");
                        }
                    }
                    break;
                case DOWNLOAD_XWALKSUCCESS_HANDLE:
                    // After a successful download the WebView is asked for its content; message
                    // 104 then builds the XWalkView because isReplace is false on this path.
                    mEditor.loadUrl("javascript:getContentReplace()");
                    break;
                case DOWNLOAD_XWALKFAILURE_HANDLE:
                    // Clearing isDownXWalk lets the rich-text and picture buttons offer the
                    // download again.
                    isDownXWalk = false;
                    ToastUtil.showToast(mContext,"富文本插件下载失败");
                    wheelProgressDialog.dismiss();
                    break;
                case DOWNLOAD_XWALKING_HANDLE:
                    // Shows the value passed to onLoading by the download service.
                    wheelProgressDialog.progress((Integer) msg.obj).message("正在下载富文本编辑器...");
                    break;
            }
        };
    };
    /**
     * Binds the views of activity_record_remind_edit. The record-date row is hidden while the
     * clock row and its icon are shown, so this screen edits the reminder time rather than the
     * record date.
     */
    private void initView(){
        mTopView= (CommonTopView) findViewById(R.id.activity_recordthing_edit_top);
        iv_lock= (ImageView) findViewById(R.id.iv_lock);
        iv_speak= (ImageView) findViewById(R.id.iv_speak);
        iv_img= (ImageView) findViewById(R.id.iv_img);
        iv_keyboard= (ImageView) findViewById(R.id.iv_keyboard);
        ivClockToChoose= (ImageView) findViewById(R.id.ivClockToChoose);
        iv_rich_switch= (ImageView) findViewById(R.id.iv_rich_switch);
        et_recordthing_title= (EditText) findViewById(R.id.et_recordthing_title);
        settingBarLL = (LinearLayout) findViewById(R.id.setting_bar);
        mEditor= (WebView) findViewById(R.id.wv_editor);
        editorBarLinearLayout= (EditorBarLinearLayout) findViewById(R.id.editorBarLinearLayout);
        rl_rich_switch= (RelativeLayout) findViewById(R.id.rl_rich_switch);
        ll_lock= (RelativeLayout) findViewById(R.id.ll_lock);
        ll_speak= (RelativeLayout) findViewById(R.id.ll_speak);
        ll_img= (RelativeLayout) findViewById(R.id.ll_img);

        rl_keyboard= (RelativeLayout) findViewById(R.id.rl_keyboard);
        ll_recording_time= (LinearLayout) findViewById(R.id.ll_recording_time);
        ll_recording_time.setVisibility(View.GONE);
        ll_clock= (RelativeLayout) findViewById(R.id.ll_clock);
        recordTitleLL = (LinearLayout) findViewById(R.id.activity_recordthing_edit_title_rl);
        dialogPrompt = new MyDialog();
        tv_record_time= (TextView) findViewById(R.id.tv_record_time);
        rl_content= (MyRelativeLayout) findViewById(R.id.rl_content);
        main_layout= (RelativeLayout) findViewById(R.id.main_layout);
        tv_remind_time= (TextView) findViewById(R.id.tv_remind_time);

        mTopView.setBackgroundColor(getResources().getColor(R.color.color_blue));

        voiceshow = (LinearLayout) findViewById(R.id.voiceshow);
        voiceSize = (VoiceSize) findViewById(R.id.voiceSize);
        voicetime = (TextView) findViewById(R.id.voicetime);
        complete = (TextView) findViewById(R.id.complete);
        voiceshow.setClickable(true);
        complete.setClickable(true);//消耗掉下方布局的点击事件,防止容器穿透
        ll_clock.setVisibility(View.VISIBLE);
        ivClockToChoose.setVisibility(View.VISIBLE);

    }

    /**
     * Builds recordThing from the intent or SQLite, attaches a Remind, installs the page-load
     * callback that fills the editor, resolves the classification and fills the title, date and
     * reminder text. initData calls it after sqlRT, usersId and the editor are set up, which it
     * reads.
     */
    private void getRecordThing() {

        recordThing = new RecordThing();
        id = getIntent().getIntExtra("id", 0);
        // A new record is initialised here; an existing one replaces this object below with the
        // stored row.
        if(id == 0){
            mTopView.setTitleText("新建提醒");
            recordThing = initialRecordThing(recordThing);
        }else{
            mTopView.setTitleText("编辑");
        }

        if (id != 0) {//修改数据
            // The id is appended to the where clause as an integer; a missing row closes the
            // screen before any callback is installed.
            recordThing = sqlRT.getRecordThingById(" and id=" + id);//id=记事ID
            if (recordThing == null) {
                finish();
                return;
            }
            if (recordThing != null) {
                //结束日期按开始日期设置,阴历先转换为公历
                if(recordThing.getRtStartDate()<0){//阴历
                    int solid = DateUtil.lunarToSolid(recordThing.getRtStartDate());
                    recordThing.setRtEndDate(solid);//结束时间
                }else {
                    recordThing.setRtEndDate(recordThing.getRtStartDate());//结束时间
                }
                remindData = recordThing.getRemind();
                if (remindData == null) {//提醒为空时初始化提醒对象
                    recordThing.setRemind(initialRemind(recordThing));//初始化提醒对象
                } else {
                    // An existing remind with no parameters gets the default string that sets
                    // STYPE to 0, so getMaps below has something to parse.
                    if (remindData.getRemindParam() == null || "".equals(remindData.getRemindParam())) {//否则,给状态存储赋予基准值
                        remindData.setRemindParam("STYPE\r0\n");
                        recordThing.setRemind(remindData);//将提醒对象添加到记事对象
                    }
                }
                if (remindData != null) {
                    mapsPrm = StringUtil.getMaps(remindData.getRemindParam());//解析提醒参数
                }
                if (mapsPrm == null) {// 解析不到参数时,给mapsPrm赋空值
                    mapsPrm = new HashMap<String, String>();
                }
                // Installs the load callback on whichever view is active; once the page loads,
                // stored content is inserted with the same escaping as message 104, or the
                // placeholder via setTips() when the content is blank, and the loading dialog is
                // closed.
                if(mEditor.getVisibility() == View.GONE) {//如果是交叉浏览器
                    xWalkView.setResourceClient(new XWalkResourceClient(xWalkView){
                        public void onLoadFinished(XWalkView view, String url) {
                            super.onLoadFinished(view, url);
                            if(TextUtils.isEmpty(recordThing.getRecoarContext().trim())) {//当数据库中内容为空的时候
                                xWalkView.load("javascript:setTips()",null);
                            }else{
                                xWalkView.load("javascript:OnInserthtml('"+recordThing.getRecoarContext().replace("\\","\\\\").replace("\r\n","<br />").replace("\n","<br />").replace("'", "＇")+"')",null);
                            }
                            if (mDialog != null && mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                        }
                    });
                }else {
                    mEditor.setWebViewClient(new WebViewClient(){
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // Returning true keeps the editor on its local page: navigations from
                            // inside it are swallowed.
                            return true;
                        }
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            if(TextUtils.isEmpty(recordThing.getRecoarContext().trim())) {//当数据库中内容为空的时候
                                mEditor.loadUrl("javascript:setTips()");
                            }else{
                                mEditor.loadUrl("javascript:OnInserthtml('"+recordThing.getRecoarContext().replace("\\","\\\\").replace("\r\n","<br />").replace("\n","<br />").replace("'","＇")+"')");
                            }
                            if (mDialog != null && mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                        };
                    });
                }
            }
        }else{//创建数据
            // A new record has no content, so only the placeholder is requested once the page
            // loads.
            if (mEditor.getVisibility() == View.GONE) {//如果是交叉浏览器
                xWalkView.setResourceClient(new XWalkResourceClient(xWalkView){
                    public void onLoadFinished(XWalkView view, String url) {
                        super.onLoadFinished(view, url);
                        xWalkView.load("javascript:setTips()",null);
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }
                });
            }else {
                mEditor.setWebViewClient(new WebViewClient(){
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
                    };
                });
            }
        }
        // Classification lookup falls back in steps: the record's own type, then type 7, then a
        // retry after inserting the six default classifications, and finally an unsaved in-memory
        // object.
        recordClassify = sqlRC.getCollectByRecordThing(recordThing);

        if(recordClassify == null){
            recordThing.setRecordType(7);
            recordClassify = sqlRC.getCollectByRecordThing(recordThing);
        }
        if (recordClassify==null) {
            insertRecordClassfiy();
            recordClassify = sqlRC.getCollectByRecordThing(recordThing);
        }
        if(recordClassify == null)
            recordClassify = new RecordClassify("提醒", 6, 7, usersId);

        et_recordthing_title.setText(recordThing.getRecoarTitle());
        // The date text drops the first four characters of the DateUtil string and, for solar
        // dates containing dashes, turns the first two dashes into 年 and 月 and appends 号.
        mDate = DateUtil.getDate(recordThing.getRtStartDate(), recordThing.getRtStartTime());
        String dateStr = DateUtil.getDateStr(recordThing.getRtStartDate());
        if(dateStr != null && dateStr.length() > 4){
            if(dateStr.contains("公历") && dateStr.contains("-")){
                dateStr = dateStr.replaceFirst("-", "年").replaceFirst("-", "月");
                dateStr += "号";
            }
            tv_record_time.setText(dateStr.substring(4, dateStr.length()));
        }
        setUIViewData(recordThing.getRemind());
    }
    /**
     * Writes the reminder summary into tv_remind_time by remind date type (1 once, 2 daily, 3
     * weekly, 4 monthly, 5 yearly, 6 chosen dates, 7 workdays) and re-parses mapsPrm from the
     * remind parameters. A null remind leaves the view and mapsPrm unchanged.
     */
    private void setUIViewData(Remind mRemind) {

        if (mRemind != null) {

            boolean[] weekReminds = new boolean[7];
            weekReminds[0] = false;
            weekReminds[1] = false;
            weekReminds[2] = false;
            weekReminds[3] = false;
            weekReminds[4] = false;
            weekReminds[5] = false;
            weekReminds[6] = false;
            String[] checked = {"", "", "", "", "", "", ""};
            String[] monthchecked = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                    "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};

            tv_remind_time.setText(DateUtil.getTimeStr(mRemind.getRemindTime()));
            // A type below 1 is treated as single, which also keeps the index type - 1 into the
            // frequency array from going negative.
            if (mRemind.getRemindDateType()<1){
                mRemind.setRemindDateType(1);
            }
            String pinlv = "";
            int operation;
            if (mRemind.getRemindDateType()-1>=0){
                operation = mRemind.getRemindDateType() - 1;
            }else {
                operation = 0;
            }
            String[] REMIND_COUNT_ARR = getResources().getStringArray(R.array.str_arr_recordthing_remind_count_new);
            String[] WEEK_DAY_ARR = getResources().getStringArray(R.array.str_arr_recordthing_remind_week_day);
            String[] MONTH_DAY_ARR = getResources().getStringArray(R.array.str_arr_recordthing_remind_month_day);
            // The frequency label is looked up only when the type fits the resource array;
            // otherwise it stays empty.
            if (REMIND_COUNT_ARR.length>operation) {
                pinlv = REMIND_COUNT_ARR[mRemind.getRemindDateType() - 1];
            }

            if (mRemind.getRemindParam() == null
                    || "".equals(mRemind.getRemindParam())) {
                mRemind.setRemindParam("STYPE\r0\n");
            }
            mapsPrm = StringUtil.getMaps(mRemind.getRemindParam());

            // Makes sure the STYPE key exists even when the stored parameters lack it.
            if (mapsPrm.get("STYPE") == null) {
                mapsPrm.put("STYPE", "0");
            }
            switch (mRemind.getRemindDateType()) {
                case 1:
                    //单次
                    tv_remind_time.setText(DateUtil.getDateStr(mRemind.getRemindDateView()).replace("公历", "") + " " + DateUtil.getTimeStr(mRemind.getRemindTime()) + "\t(" + pinlv + ")");
                    break;
                case 2:
                    //天
                    tv_remind_time.setText("每天" + "\t" + DateUtil.getTimeStr(mRemind.getRemindTime()));
                    break;
                case 3:
                    //周
                    int moreWeek = 0;
                    for (int i = 0; i < 7; i++) {
                        // Bit i of remindDateView selects weekday i. Example: 5 is binary 101, so
                        // entries 0 and 2 of WEEK_DAY_ARR are joined with a comma.
                        if ((mRemind.getRemindDateView() & 1 << i) != 0) {
                            weekReminds[i] = true;
                            checked[i] = WEEK_DAY_ARR[i];
                            moreWeek++;
                        } else {
                            weekReminds[i] = false;
                            checked[i] = "";
                        }
                    }
                    StringBuffer weekDays = new StringBuffer();

                    for (String item : checked) {
                        if (item != null && !"".equals(item)) {
                            if (StringUtil.isNullOrEmpty(weekDays.toString())) {
                                weekDays.append(item);
                            } else {
                                weekDays.append("," + item);
                            }
                        }
                    }

                    tv_remind_time.setText("每周\t" + weekDays.toString() + "\t" + DateUtil.getTimeStr(mRemind.getRemindTime()));

                    break;
                case 4:
                    //月
                    int moreMonth = 0;
                    for (int i = 0; i < 31; i++) {
                        // The same bit test over 31 bits picks days of the month: 6, binary 110,
                        // selects entries 1 and 2 of MONTH_DAY_ARR.
                        if ((mRemind.getRemindDateView() & 1 << i) != 0) {
                            monthchecked[i] = MONTH_DAY_ARR[i];
                            moreMonth++;
                        } else {
                            monthchecked[i] = "";
                        }
                    }
                    StringBuffer monthDays = new StringBuffer();

                    for (String item : monthchecked) {
                        if (item != null && !"".equals(item)) {
                            if (StringUtil.isNullOrEmpty(monthDays.toString())) {
                                monthDays.append(item);
                            } else {
                                monthDays.append("," + item);
                            }
                        }
                    }
                    tv_remind_time.setText("每月\t" + monthDays.toString() + "\t" + DateUtil.getTimeStr(mRemind.getRemindTime()));
                    break;
                case 5:
                    //年
                    tv_remind_time.setText(DateUtil.getDateStr(mRemind.getRemindDateView() % 10000).replace("公历", "") +
                            "\t" + DateUtil.getTimeStr(mRemind.getRemindTime()));
                    break;
                case 6:
                    String date = "";
                    // moreDayParam is split on "|", each entry on "=-", and only the part before
                    // "=-" is kept; "A=-x|B=-y" shows "A,B," followed by the time.
                    if (!StringUtil.isNullOrEmpty(mRemind.getMoreDayParam())) {
                        String[] strList = mRemind.getMoreDayParam().split("\\|");
                        for (String str : strList) {
                            if (!StringUtil.isNullOrEmpty(str.split("=-")[0])) {
                                date += str.split("=-")[0] + ",";
                            }
                        }
                    }
                    tv_remind_time.setText(date + "\t\t" + DateUtil.getTimeStr(mRemind.getRemindTime()));
                    break;
                case 7:
                    //工作日
                    tv_remind_time.setText("每个工作日" + "\t" + DateUtil.getTimeStr(mRemind.getRemindTime()));
                    break;
            }
        }
    }
    /**
     * Inserts the six default classifications for the stored user id, which is 0 when nobody is
     * logged in. getRecordThing calls it only after lookups found nothing; it does not check for
     * existing rows itself.
     */
    public void insertRecordClassfiy(){
        int user_id = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "userId", 0);
        SQLiteRecordClassify sqLiteRecordClassify = new SQLiteRecordClassify(mContext);
        RecordClassify noteClassify = new RecordClassify("记事", 1, 2,user_id);
        RecordClassify birthdayClassify = new RecordClassify("生日", 2, 3,user_id);
        RecordClassify anniversaryClassify = new RecordClassify("纪念日", 3, 4,user_id);
        RecordClassify todoClassify = new RecordClassify("待办", 4, 5,user_id);
        RecordClassify scheduleClassify = new RecordClassify("日程", 5, 6,user_id);
        RecordClassify remindClassify = new RecordClassify("提醒", 6, 7,user_id);
        sqLiteRecordClassify.insertCollect(noteClassify);
        sqLiteRecordClassify.insertCollect(birthdayClassify);
        sqLiteRecordClassify.insertCollect(anniversaryClassify);
        sqLiteRecordClassify.insertCollect(todoClassify);
        sqLiteRecordClassify.insertCollect(scheduleClassify);
        sqLiteRecordClassify.insertCollect(remindClassify);
    }

    /**
     * 初始化新建的提醒记事
     */
    private RecordThing initialRecordThing(RecordThing recordThing){
        if (recordThing == null) {
            recordThing = new RecordThing();
            recordThing.setRecordType(7);
        }
        Intent parentIntent = getIntent();
        int datetime = 0;
        if (parentIntent != null) {
            // Start date source: a nonzero "startdate1" extra selects the stored "recordWeekDate",
            // otherwise the "startdate" extra is used; a positive "createDateFromMonthView"
            // overrides both, and 0 falls back to today.
            if (parentIntent.getIntExtra("startdate1", 0) != 0) {
                datetime = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "recordWeekDate", 0);
            }else {
                datetime = getIntent().getIntExtra("startdate", 0);
            }
            mStartDate = parentIntent.getIntExtra("createDateFromMonthView", 0);
        }
        if (mStartDate > 0) {
            recordThing.setRtCreateDate(mStartDate);
            recordThing.setRtStartDate(mStartDate);
        }else {
            recordThing.setRtCreateDate(datetime == 0 ? DateUtil.getYMDInt(true, 0) : datetime);
            if (datetime == 0) {
                datetime = DateUtil.getYMDInt(true, 0);
            }
            recordThing.setRtStartDate(datetime);
            mStartDate = recordThing.getRtCreateDate();
        }
        // The generated record id is reused as associate id and remain id, and initialRemind
        // copies it into the remind id, tying the rows together.
        recordThing.setRecordId(MathUtils.getRid());
        recordThing.setRtCreateTime(DateUtil.getHmInt(true));
        recordThing.setRtModifyDate(DateUtil.getYMDInt(true, 0));
        recordThing.setRtModifyTime(DateUtil.getHmInt(true));
        // Start time is set to now; initialRemind replaces it with the default time when the
        // create date is not today.
        recordThing.setRtStartTime(DateUtil.getHmInt(true));
        if (recordThing.getRtStartDate()<0) {//阴历
            int solid = DateUtil.lunarToSolid(recordThing.getRtStartDate());
            recordThing.setRtEndDate(solid);
        }else {
            recordThing.setRtEndDate(recordThing.getRtStartDate());
        }
        recordThing.setRtEndTime(0);
        recordThing.setComid(2);
        recordThing.setAssociateId(recordThing.getRecordId());
        recordThing.setSynSynStatus(SyncStatusInfo.DATA_SYNC_ADD);
        recordThing.setReMainId(recordThing.getRecordId());
        recordThing.setRecordType(7);
        recordThing.setUserId(usersId);
        recordThing.setRemind(initialRemind(recordThing));
        return recordThing;
    }

    /**
     * 初始化记事的提醒对象
     */
    private Remind initialRemind(RecordThing recordThing){
        // Reuses an attached Remind if present. Defaults set below: single occurrence, enabled,
        // default parameters, and a date view equal to the create date.
        Remind remindData = recordThing.getRemind();
        if (remindData == null) {
            remindData = new Remind();
            recordThing.setRemind(remindData);
        }
        remindData.setRemindId(recordThing.getRecordId());
        remindData.setRemindType(2);
        remindData.setRemindDateType(1);
        remindData.setRemindDateView(recordThing.getRtCreateDate());
        // Only a reminder created for today takes the current time; any other day gets DateUtil's
        // default time, which is also copied to the record's start time.
        if (DateUtil.getYMDInt(true, 0) == recordThing.getRtCreateDate()) {
            remindData.setRemindTime(recordThing.getRtCreateTime());
        }else {
            recordThing.setRtStartTime(DateUtil.getDefaultHmInt());
            remindData.setRemindTime(DateUtil.getDefaultHmInt());
        }
        remindData.setRemindIs(true);
        remindData.setRemindParam("STYPE\r0\n");
        // Adding 10000 to a year*10000 + month*100 + day value moves it one year on, so the window
        // runs from one less than the create date to a year after it.
        remindData.setnStartDate(recordThing.getRtCreateDate() - 1);
        remindData.setnEndDate(recordThing.getRtCreateDate() + 10000);
        // mapsPrm is reset as a side effect, so it always matches the freshly initialised remind.
        mapsPrm = StringUtil.getMaps(remindData.getRemindParam());
        return remindData;
    }
    @Override
    protected void onCreate (Bundle savedInstanceState){
        // Order matters: initData needs the views bound by initView and installs the editor
        // callbacks, and the listeners are attached afterwards.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_remind_edit);
        mContext=this;
        groupPackStatis.buttonClickStatis(ModelButtonConstant.MEMO_EDIT,this);
        IntentFilter itemFilter = new IntentFilter();
        itemFilter.addAction("android.action.update.recordThing_classify");
        initView();
        initData();//初始化数据
        initListener();//初始化控件监听
    }
    private void initListener() {
        rl_keyboard.setOnClickListener(this);
        // The feature buttons are registered through UmengUtil with this activity as the listener,
        // so their taps reach onClick.
        UmengUtil.setViewOnClick(mContext,rl_rich_switch,this);
        UmengUtil.setViewOnClick(mContext,ll_speak,this);
        UmengUtil.setViewOnClick(mContext,ll_img,this);
        UmengUtil.setViewOnClick(mContext,ll_lock,this);
        UmengUtil.setViewOnClick(mContext,ll_clock,this);
        UmengUtil.setViewOnClick(mContext,ll_recording_time,this);

        complete.setOnClickListener(this);
        // Any title edit marks the record changed; reaching 18 characters while dictating stops
        // recognition and closes the voice panel.
        et_recordthing_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                isChanged = true;
                if(et_recordthing_title.length() >= 18 && voiceshow.getVisibility() == View.VISIBLE){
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
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The speak button follows title focus, and a focus change either way ends dictation in
        // progress.
        et_recordthing_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                isTitleFocus = hasFocus;
                ll_speak.setVisibility(hasFocus?View.VISIBLE:View.GONE);
                if (voiceshow.getVisibility() == View.VISIBLE) {
                    completeSpeak();
                }
            }
        });
        // Top back button follows the same rule as onBackPressed: confirmation dialog 4 when there
        // are changes, otherwise finish.
        mTopView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voiceshow.getVisibility()==View.VISIBLE){
                    completeSpeak();
                }
                if (isChanged){
                    String dialogRemindContent = mContext.getResources().getString(R.string.str_dialog_inquiry_unsave_operation);
                    String dialogRemindTitle = mContext.getResources().getString(R.string.str_dialog_remind_title);
                    String dialogCancel = mContext.getResources().getString(R.string.str_dialog_cancel);
                    String dialogConfirm = mContext.getResources().getString(R.string.str_dialog_confirm);
                    dialogPrompt.isSaveDialogPrompt(RemindNewActivity.this,RemindNewActivity.this,new String[]{dialogRemindContent,dialogRemindTitle,dialogConfirm,dialogCancel},4);
                }else {
                    finish();
                }
            }
        });
        // Save button. Above the 1500-character limit it stops; otherwise it only asks the page
        // for its content, and the save continues when message 102 arrives.
        mTopView.setOnNextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voiceshow.getVisibility()==View.VISIBLE){
                    completeSpeak();
                }
                groupPackStatis.buttonClickStatis(ModelButtonConstant.MEMO_CREATE_SAVE,mContext);
                if(contentLenght > 10*150) {
                    ToastUtil.showToast(mContext, "内容不能超过1500字");
                    return;
                }

                if(mEditor.getVisibility() == View.GONE) {//如果是交叉浏览器
                    xWalkView.load("javascript:getContent()",null);
                }else {
                    mEditor.loadUrl("javascript:getContent()");
                }
            }
        });
        // Keeps the latest touch-down Y from the container for the keyboard scroll logic in
        // initData.
        rl_content.setActionDownInterface(new MyRelativeLayout.ActionDownInterface() {
            public void setYDown(int yDownDistance) {
                yDown = yDownDistance;
            }
        });
        main_layout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // 来判断键盘是否在显示的状态
                        int heightDiff = main_layout.getRootView().getHeight() - main_layout.getHeight();
                        if (heightDiff > 100) {
                            iv_keyboard.setImageResource(R.drawable.ic_keyboard_dismiss);
                        } else {
                            iv_keyboard.setImageResource(R.drawable.ic_keyboard_display);
                        }
                    }
                });
    }
    private void initData() {
        // Prepares the editor files and WebView, watches the setting bar for keyboard moves and
        // loads the record; sqlRT and usersId are set before getRecordThing because it reads both.
        sqlRC=new SQLiteRecordClassify(mContext);
        mInputManager= (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
        String htmlSd = Constant.EDITOR_PATH + "editor.html";
        File htmlFile = new File(htmlSd);
        // Editor assets are extracted into the files directory when editor.html is missing or the
        // stored "html_versions" differs from the app version name, so an app update refreshes
        // them; the version is stored only after extraction.
        if (htmlFile == null || !htmlFile.exists() || SPUtil.getString(mContext,"html_versions")==null || !SPUtil.getString(mContext,"html_versions").equals(TUtil.getAppVersionName(mContext))) {
            String dataPath = mContext.getFilesDir().getAbsolutePath();
            AndUn7z.extractAssets(mContext, "editor.7z", dataPath);
            AndUn7z.extractAssets(mContext,"unicode_to_simple_pinyin.7z", dataPath);
            SPUtil.putString(mContext,"html_versions",TUtil.getAppVersionName(mContext));
        }
        JsCall jsCall = new JsCall(mHandler);
        mEditor.setVerticalScrollBarEnabled(false);
        mEditor.setHorizontalScrollBarEnabled(false);
        mEditor.getSettings().setJavaScriptEnabled(true);
        mEditor.setWebChromeClient(new WebChromeClient());
        mEditor.getSettings().setBuiltInZoomControls(false);
        mEditor.getSettings().setUseWideViewPort(false);
        // The page calls back through the name "myjscall"; both XWalk setups register under the
        // same name, so the page works with either view.
        mEditor.addJavascriptInterface(jsCall, "myjscall");
        mEditor.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mEditor.loadUrl("file:///" + htmlSd);

        ViewTreeObserver vto = settingBarLL.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The first pass records the baseline; later passes compare against it, and
                // nothing changes while the title has focus.
                if (initSettingTopY == 0) {
                    initSettingTopY = settingBarLL.getBottom();
                }else {
                    if (!et_recordthing_title.isFocused()) {
                        // Bar back at its baseline means the keyboard is gone, so the title row is
                        // shown again.
                        if (settingBarLL.getBottom() == initSettingTopY) {
                            if (recordTitleLL.getVisibility() == View.GONE) {
                                recordTitleLL.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (recordTitleLL.getVisibility() == View.VISIBLE) {
                                recordTitleLL.setVisibility(View.GONE);
                                // First keyboard rise: a touch in the lower half of the screen
                                // scrolls the XWalk page by the distance below the middle in dp
                                // plus 25; with a 1920 px screen and a touch at 1200, 240 px is
                                // converted and 25 added. The bar top minus 100 is then kept for
                                // later rises.
                                if(scrollHeight == 0){//如果没初始化过
                                    if (yDown > ScreenUtil.getScreenHeight(mContext)/2) {
                                        int scroolDistance = ScreenUtil.px2dip(yDown - ScreenUtil.getScreenHeight(mContext)/2)+25;
                                        if (View.GONE == mEditor.getVisibility()){//如果是交叉浏览器
                                            xWalkView.load("javascript:Scroll("+scroolDistance+")",null);
                                        }
                                    }
                                    scrollHeight = settingBarLL.getTop()-100;
                                }else {
                                    //如果滑动距离大于scrollHeight
                                    //则向上滑动使光标在下部分
                                    if (yDown > scrollHeight) {
                                        int scroolDistance = ScreenUtil.px2dip(yDown - scrollHeight);
                                        if (View.GONE == mEditor.getVisibility()){//如果是交叉浏览器
                                            xWalkView.load("javascript:Scroll("+scroolDistance+")",null);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        // The toolbar is bound to the WebView here; the XWalk setups rebind it with initXWalkView.
        editorBarLinearLayout.initEditor(mEditor);
        mTopView.setBackgroundResource(SkinManage.getInstance().getSelectColor(this));
        sqlRT = new SQLiteRecordThing(this);
        usersId = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "userId", 0);
        getRecordThing();

        // Toolbar and the speak and picture buttons start hidden; focus messages (103) and title
        // focus reveal them.
        editorBarLinearLayout.setHsvEditorBarVisibility(View.GONE);
        ll_speak.setVisibility(View.GONE);
        ll_img.setVisibility(View.GONE);
    }


    /**
     * 检测是否已下载XWalk内核
     */
    private boolean isXWalkExists(){
        String dataPath = DownLoadService.XWalkPath()+"/xcrosswalk";
        File file = new File(dataPath, "libxwalkcore.so");
        // Both the library file on disk and the "XCrossWalk_So_Exists" flag are required; the file
        // alone is not enough.
        if (file!=null&&file.exists()&& SPUtil.getBoolean(mContext,"XCrossWalk_So_Exists",false)){
            return true;
        }
        return false;
    }

    /**
     * 使用XWalkView替换编辑器
     */
    private void rePlaceToXWalk(final View onClickView) {
        mLoadingDialog = new DialogLoading();
        mDialog = mLoadingDialog.showLoading(mContext, "加载中...");
        // Any key on the loading dialog, back included, closes the whole screen while the dialog
        // shows; returning false still passes the key on to the dialog.
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(mDialog!= null && mDialog.isShowing()){
                    finish();
                }
                return false;
            }
        });
        String htmlSd = Constant.EDITOR_PATH + "editor.html";
        File htmlFile = new File(htmlSd);
        // Same asset check as initData, repeated here before the page is loaded into the new view.
        if (htmlFile == null || !htmlFile.exists() || SPUtil.getString(mContext,"html_versions")==null || !SPUtil.getString(mContext,"html_versions").equals(TUtil.getAppVersionName(mContext))) {
            String dataPath = mContext.getFilesDir().getAbsolutePath();
            AndUn7z.extractAssets(mContext, "editor.7z", dataPath);
            AndUn7z.extractAssets(mContext,"unicode_to_simple_pinyin.7z", dataPath);
            SPUtil.putString(mContext,"html_versions",TUtil.getAppVersionName(mContext));
        }
        String dataPath = DownLoadService.XWalkPath()+"/xcrosswalk";
        File file = new File(dataPath, "libxwalkcore.so");
        // Callers reach this method only after isXWalkExists, which tests the same two conditions.
        if(file!=null&&file.exists()&& SPUtil.getBoolean(mContext,"XCrossWalk_So_Exists",false)){
            // Hiding mEditor switches every later page call to the XWalkView; isReplace tells the
            // load callback and message 104 that this is the swap path.
            mEditor.setVisibility(View.GONE);
            isReplace = true;
            // The native library is loaded from the downloaded path, then private flags in
            // XWalkViewDelegate and LibraryLoader are set by reflection so the view treats the
            // library as already loaded; any failure is only logged.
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

                PathUtils.setPrivateDataDirectorySuffix("xwalkcore",this);//设置私有文件路径
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
            }

            // 这里开始加载xwalkview
            xWalkView = new XWalkView(mContext);
            xWalkView.setVerticalScrollBarEnabled(true);
            xWalkView.setHorizontalScrollBarEnabled(false);
            xWalkView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            try {
                // Settings come from the view's bridge through reflection on the non-public
                // getBridge; JavaScript has to be enabled there for the editor page to run.
                Method _getBridge = XWalkView.class.getDeclaredMethod("getBridge");
                _getBridge.setAccessible(true);
                XWalkSettings xWalkSettings = ((XWalkViewBridge) _getBridge.invoke(xWalkView)).getSettings();
                xWalkSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                xWalkSettings.setSupportMultipleWindows(true);
                xWalkSettings.setJavaScriptEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
            }
            JsCallXWalk jsCallXWalk = new JsCallXWalk(mHandler);
            xWalkView.addJavascriptInterface(jsCallXWalk, "myjscall");
            xWalkView.load("file:///" + htmlSd,null);
            editorBarLinearLayout.initXWalkView(xWalkView);
            // The view is two thirds of the screen tall, placed below iv_line2 inside rl_content
            // with 10 dp margins and 5 dp padding.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ScreenUtil.getScreenHeight(mContext) * 2 / 3);
            params.addRule(RelativeLayout.BELOW, R.id.iv_line2);
            xWalkView.setBackgroundResource(R.drawable.shape_white_r2);
            int margin = ScreenUtil.dip2px(10);
            params.setMargins(margin,0,margin,margin);
            int padding = ScreenUtil.dip2px(5);
            xWalkView.setPadding(padding,padding,padding,padding);
            rl_content.addView(xWalkView, params);
            xWalkView.setResourceClient(new XWalkResourceClient(xWalkView){
                public void onLoadFinished(XWalkView view, String url) {
                    super.onLoadFinished(view, url);
                    // Stored content is pushed here only when it holds both CRLF and an
                    // apostrophe; otherwise message 104 inserts it after getContentReplace below.
                    if(!StringUtil.isNullOrEmpty(recordThing.getRecoarContext())&&recordThing.getRecoarContext().contains("\r\n")&&recordThing.getRecoarContext().contains("'")){
                        xWalkView.load("javascript:OnInserthtml('"+recordThing.getRecoarContext().replace("\\","\\\\").replace("\r\n","<br />").replace("\n","<br />").replace("'","＇")+"')",null);
                    }
                    // On the swap path the dialog closes and the tapped button is clicked again;
                    // with mEditor now GONE, onClick takes the XWalk branch. Then the page is
                    // focused and the WebView asked for its content, which message 104 inserts.
                    if (isReplace) {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        onClick(onClickView);
                        xWalkView.load("javascript:doFocus()",null);
                        mEditor.loadUrl("javascript:getContentReplace()");
                    }
                }
            });
        }
    }

    /**
     * WebView替换为XWalkView
     */
    private void XWalkViewReplaceWebview() {
        // Download path of the swap, reached from message 104 with the content already on
        // recordThing. Builds the XWalkView like rePlaceToXWalk, or, when the library still is not
        // ready, reconfigures the WebView and reloads its page.
        String htmlSd = Constant.EDITOR_PATH + "editor.html";
        String dataPath = DownLoadService.XWalkPath()+"/xcrosswalk";
        File file = new File(dataPath, "libxwalkcore.so");
        if(file!=null&&file.exists()&& SPUtil.getBoolean(mContext,"XCrossWalk_So_Exists",false)){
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
                PathUtils.setPrivateDataDirectorySuffix("xwalkcore",this);//设置私有文件路径
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
            }

            // 这里开始加载xwalkview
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
                LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
            }
            JsCallXWalk jsCallXWalk = new JsCallXWalk(mHandler);
            xWalkView.addJavascriptInterface(jsCallXWalk, "myjscall");
            xWalkView.load("file:///" + htmlSd,null);
            editorBarLinearLayout.initXWalkView(xWalkView);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ScreenUtil.getScreenHeight(mContext) * 2 / 3);
            params.addRule(RelativeLayout.BELOW, R.id.iv_line2);
            xWalkView.setBackgroundResource(R.drawable.shape_white_r2);
            int margin = ScreenUtil.dip2px(10);
            params.setMargins(margin,0,margin,margin);
            int padding = ScreenUtil.dip2px(5);
            xWalkView.setPadding(padding,padding,padding,padding);
            rl_content.addView(xWalkView, params);
        }else {
            // The fallback keeps the WebView; reloading it lets the page-finished callback below
            // insert the stored content.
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

        // Either way the content stored by message 104 is inserted once the page has loaded; the
        // completion toast and progress dialog close only on the XWalk branch.
        if(mEditor.getVisibility() == View.GONE) {//如果是交叉浏览器
            xWalkView.setResourceClient(new XWalkResourceClient(xWalkView){
                public void onLoadFinished(XWalkView view, String url) {
                    super.onLoadFinished(view, url);
                    xWalkView.load("javascript:OnInserthtml('"+recordThing.getRecoarContext().replace("\\","\\\\").replace("\r\n","<br />").replace("\n","<br />").replace("'","＇")+"')",null);
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            });
            ToastUtil.showToast(mContext,"下载完成");
            if(wheelProgressDialog!=null){
                wheelProgressDialog.dismiss();
            }
        }else {
            mEditor.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return true;
                }
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    mEditor.loadUrl("javascript:OnInserthtml('"+recordThing.getRecoarContext().replace("\\","\\\\").replace("\r\n","<br />").replace("\n","<br />").replace("'","＇")+"')");
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                };
            });
        }
    }

    /**
     * 弹出提示 Toast
     * @param str----提示内容
     */
    private void showTip(String str) {
        ToastUtil.showToast(mContext, str);
    }


    /**
     * 听写监听器。
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {
        @Override
        public void onBeginOfSpeech() {
            iv_speak.setSelected(true);
            voiceshow.setVisibility(View.VISIBLE);
            // Starts the self-reposting timer message.
            mHandler.sendEmptyMessage(UPDATEVOICE_TIME);
            showTip("开始说话");
        }
        @Override
        public void onResult(RecognizerResult results, boolean isLast)
        {
            LogUtil.e("SpeechTag",isLast+"");
            printResult(results);
            // Only the last result closes the panel; earlier partial results are still inserted.
            if (isLast){
                iv_speak.setSelected(false);
                voiceshow.setVisibility(View.GONE);
                time = 0;
                mHandler.removeMessages(UPDATEVOICE_TIME);
            }
        }
        @Override
        public void onError(SpeechError error) {
            mHandler.removeMessages(UPDATEVOICE_TIME);
            time = 0;
            showTip(error.getErrorDescription());
            mHandler.removeMessages(UPDATEVOICE_TIME);
            iv_speak.setSelected(false);
            voiceshow.setVisibility(View.GONE);
            // For error code 20006 a confirm dialog about the recording permission follows the
            // toast; that dialog object is created once and reused.
            switch (error.getErrorCode()){
                case 20006:
                    if(dialogPermission==null){
                        dialogPermission = new MyDialog();
                    }
                    dialogPermission.ConfirmDialogPrompt(mContext, new String[]{"可能是人生日历的录音权限被禁，请在手机的授权管理打开人生日历的录音权限", "权限提示", "确认"});
                    break;
            }
        }
        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data)
        {
            // Volume goes into lightCount and is drawn on the main thread through
            // UPDATEDATA_VOICESIZE.
            lightCount = volume;
            mHandler.sendEmptyMessage(UPDATEDATA_VOICESIZE);
            LogUtil.d("SpeechTag","返回音频数据："+data.length);
        }
        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj)
        {
        }
    };

    /**
     *  将识别结果插入标题或编辑器
     */
    private void printResult(RecognizerResult results) {
        String text = JsonParser.parseIatResult(results.getResultString());
        // With title focus the text goes in at the cursor; a cursor below 0 or at or past the end
        // appends instead, so cursor 3 in a 10-character title inserts after the third character.
        if (isTitleFocus) {
            int index = et_recordthing_title.getSelectionStart();
            Editable edit = et_recordthing_title.getEditableText();
            if (index < 0 || index >= edit.length()) {
                edit.append(text);
            }else {
                edit.insert(index,text);
            }
        }else {
            // Apostrophes become the full-width quote so the text cannot close the JavaScript
            // string; backslashes and line breaks are not escaped here.
            String jsText = text != null ? text.replace("'","＇") : text;
            if(mEditor.getVisibility() == View.GONE) {//如果是交叉浏览器
                xWalkView.load("javascript:OnInserthtml('"+jsText+"')",null);
            }else {
                mEditor.loadUrl("javascript:OnInserthtml('"+jsText+"')");
            }
        }
    }
    @SuppressLint("ResourceAsColor")
	@Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.complete:
                completeSpeak();
                break;
            // Opens reminder settings with the current Remind, stamped with the record's create
            // date; the edited Remind comes back in onActivityResult under 257.
            case R.id.ll_clock:
                isChanged = true;
                Remind remind = recordThing.getRemind();
                remind.setRecordThing_createtime(recordThing.getRtCreateDate());
                Intent myIntent = new Intent(this, RemindSettingActivity.class);
                myIntent.putExtra("remind", remind);
                startActivityForResult(myIntent, 257);
                break;
            case R.id.rl_keyboard:
                // The keyboard is toggled and the icon chosen by whether the window has a decor
                // view yet; the global layout listener in initListener later sets it from measured
                // heights.
                View view = getWindow().peekDecorView();
                mInputManager.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);//切换键盘
                if (view ==null){
                    iv_keyboard.setImageResource(R.drawable.ic_keyboard_dismiss);
                }else {
                    iv_keyboard.setImageResource(R.drawable.ic_keyboard_display);
                }
                break;
            // While the WebView is active, pictures need the XWalk editor: swap to it when
            // downloaded, refuse while a download runs, or offer the download as dialog 5. Once
            // swapped, the toolbar's own picture button handles the tap.
            case R.id.ll_img:
                if(View.GONE != mEditor.getVisibility()) {
                    if(isXWalkExists()){
                        rePlaceToXWalk(v);
                        return;
                    }else {
                        if(isDownXWalk){
                            ToastUtil.showToast(mContext,"正在下载富文本编辑器,请稍后");
                            return;
                        }
                        myDialog.isSaveDialogPrompt(mContext,this,new String[]{"下载后才能使用富文本功能哦","下载富文本编辑器","是","否"},5);
                        return;
                    }
                }else {
                    editorBarLinearLayout.onClick(editorBarLinearLayout.findViewById(R.id.iv_pic));
                }
                break;
            case R.id.ll_lock:
                // Locking needs a logged-in user (dialog 1 otherwise) and a record password stored
                // for that user name (dialog 2 otherwise); only then does the tap toggle
                // nPasswordType between 0 and 1.
                int user_id = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "userId", 0);
                if(user_id==0) {
                    myDialog.isSaveDialogPrompt(mContext,this,new String[]{"是否登录？","登录才能设置密码锁哦","是","否"},1);
                    return;
                }
                String mUserName = SPUtil.getString(SPUtil.DEFAULT_PREFERENCES_NAME,mContext,"username","");
                String recordpassword_strig = SPUtil.getRecordPassword(this,mUserName);
                if (StringUtil.isEmpty(recordpassword_strig)){
                    String set_recordpassword_desc = mContext.getResources().getString(R.string.set_recordpassword_desc);
                    String set_recordpassword_title = mContext.getResources().getString(R.string.set_recordpassword_title);
                    String set_recordpassword_now = mContext.getResources().getString(R.string.set_recordpassword_now);
                    String set_recordpassword_after = mContext.getResources().getString(R.string.set_recordpassword_after);
                    myDialog.isSaveDialogPrompt(mContext,this,new String[]{set_recordpassword_desc,set_recordpassword_title,set_recordpassword_now,set_recordpassword_after},2);
                    return;
                }
                isChanged = true;
                if (recordThing.getnPasswordType() == 0){
                    recordThing.setnPasswordType(1);
                    ToastUtil.showToast(mContext,"您已加锁该条记事",Toast.LENGTH_SHORT);
                }else {
                    recordThing.setnPasswordType(0);
                    ToastUtil.showToast(mContext,"您已解锁该条记事",Toast.LENGTH_SHORT);
                }
                // onResume is called directly to refresh the lock icon from nPasswordType.
                RemindNewActivity.this.onResume();
                break;
            case R.id.ll_speak:
                // Dictation needs a network and a loaded speech library; with a network the
                // keyboard is hidden whether or not recognition started.
                if (TUtil.getNetType(mContext) != TUtil.NETWORK_NONE) {
                    LogUtil.e("MSC.isLoaded()",MSC.isLoaded()+"---------");
                    if (MSC.isLoaded()){
                        isChanged = true;
                        iv_rich_switch.setSelected(false);
                        editorBarLinearLayout.setVisibility(View.GONE);
                        SpeechUtil.startRecognize(mRecognizerListener);
                    }else {
                        ToastUtil.showToast("语音库加载失败！");
                    }
                    mInputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    ToastUtil.showToast(mContext, "当前无网络，不支持在线语音转化文字");
                }
                break;
            // Same XWalk requirement as the picture button; once active, the tap toggles the
            // format bar together with the selected state of its icon.
            case R.id.rl_rich_switch:
                if(View.GONE != mEditor.getVisibility()) {
                    if(isXWalkExists()){
                        rePlaceToXWalk(v);
                        return;
                    }else {
                        if(isDownXWalk){
                            ToastUtil.showToast(mContext,"正在下载富文本编辑器,请稍后");
                            return;
                        }
                        myDialog.isSaveDialogPrompt(mContext,this,new String[]{"下载后才能使用富文本功能哦","下载富文本编辑器","是","否"},5);
                        return;
                    }
                }else {
                    if (iv_rich_switch.isSelected()){
                        iv_rich_switch.setSelected(false);
                        editorBarLinearLayout.setVisibility(View.GONE);
                    }else {
                        iv_rich_switch.setSelected(true);
                        editorBarLinearLayout.setVisibility(View.VISIBLE);
                        editorBarLinearLayout.setHsvEditorBarVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.ll_recording_time:
                if(voiceshow.getVisibility()==View.VISIBLE){
                    completeSpeak();
                }
                isChanged = true;
                // The picked date comes back through onDateTimePicketDialog with number 1.
                dialogPrompt.showDateTimePickerYMD(RemindNewActivity.this,RemindNewActivity.this,1,recordThing.getRtStartDate(),true);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the top back button: dialog 4 when there are changes, otherwise finish.
        if (isChanged){
            String dialogRemindContent = mContext.getResources().getString(R.string.str_dialog_inquiry_unsave_operation);
            String dialogRemindTitle = mContext.getResources().getString(R.string.str_dialog_remind_title);
            String dialogCancel = mContext.getResources().getString(R.string.str_dialog_cancel);
            String dialogConfirm = mContext.getResources().getString(R.string.str_dialog_confirm);
            dialogPrompt.isSaveDialogPrompt(RemindNewActivity.this,RemindNewActivity.this,new String[]{dialogRemindContent,dialogRemindTitle,dialogConfirm,dialogCancel},4);
        }else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases both editors and removes the loading dialog's key listener, which would
        // otherwise call finish on this activity.
        if (mEditor != null) {
            mEditor.removeAllViews();
            mEditor.destroy();
        }
        if (xWalkView!=null){
            xWalkView.onDestroy();
        }
        if(mDialog!= null){
            mDialog.setOnKeyListener(null);
        }
        if (mLoadingDialog!=null){
            mLoadingDialog.dismissLoading();
        }
        super.onDestroy();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        // Forwarded to the XWalkView only while it is the active editor.
        if(mEditor.getVisibility() == View.GONE && xWalkView != null){//如果是交叉浏览器
            xWalkView.onNewIntent(intent);
        }
    };
    @Override
    public void onPause() {
        // Ends dictation and cancels pending recognition, pauses XWalk timers, hides the keyboard
        // and closes the static dialog before the base pause.
        if (voiceshow.getVisibility()==View.VISIBLE){
            completeSpeak();
        }
        SpeechUtil.cancelRecognize();
        if (mEditor.getVisibility()== View.GONE && xWalkView != null) {
            xWalkView.pauseTimers();
            xWalkView.onHide();
        }
        mInputManager.hideSoftInputFromInputMethod(mEditor.getWindowToken(), 0);
        MyDialog.dismissStaticDialog();
        super.onPause();
    }
    //保存记事
    private void saveRecord() {
        // Refreshes recordThing from the UI and reminder, inserts or updates by id, queues picture
        // upload for a known user, and broadcasts to the week widget and calendar with the record
        // attached; an empty title only shows a toast and saves nothing.
        String title = et_recordthing_title.getText().toString();
        if (StringUtil.isNullOrEmpty(title)) {
            ToastUtil.showToast(mContext, "请输入标题");
        } else {
            recordThing = refreshRecordThingWithRemind(recordThing);
            // The calendar broadcast carries isInsert or isUpdate depending on whether id is 0.
            Intent intent = new Intent("android.action.update.calendar");
            if (id == 0) {
                addData();
                intent.putExtra("isInsert", true);
            } else {
                updateData();
                intent.putExtra("isUpdate", true);
            }
            if (usersId != 0) {
                SyncRecordImgs.Instance(AppContext.getInstance()).checkSubmit();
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
     * 刷新当前RecordThing对象
     */
    private RecordThing refreshRecordThingWithRemind(RecordThing recordThing){        //记事标题

        // The title is stored through StringUtil.replaceBlank, and modify date and time become
        // now.
        recordThing.setRecoarTitle(StringUtil.replaceBlank(et_recordthing_title.getText().toString()));
        recordThing.setRtModifyDate(DateUtil.getYMDInt(true, 0));//最后更新日期
        recordThing.setRtModifyTime(DateUtil.getHmInt(true));//最后更新时间
        recordThing.setUserId(usersId);
        Remind remindData = recordThing.getRemind();
        if (remindData == null) {
            remindData = new Remind();
            recordThing.setRemind(remindData);
        }
        if (remindData != null) {
            // A remind without a user takes the uid of SyncManager's login user, or else the
            // stored userId when nonzero; otherwise it stays 0.
            if (remindData.getUserId() == 0) {
                int uid = 0;
                uid = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "userId", 0);
                SyncManager syncManager = SyncManager.Instance(AppContext.getInstance());
                LoginUserReq lur = syncManager.GetLoginUser();
                if (lur != null) {
                    remindData.setUserId(lur.getUid());
                } else {
                    if (uid != 0) {
                        remindData.setUserId(uid);
                    }
                }
            }
            // For a single reminder its date and time become the record's start and create date
            // and time, so the record sits on the reminder day.
            if (remindData.getRemindDateType() == 1) {

                recordThing.setRtStartDate(remindData.getRemindDateView());//开始日期
                recordThing.setRtStartTime(remindData.getRemindTime());//开始时间
                recordThing.setRtCreateDate(remindData.getRemindDateView());//开始日期
                recordThing.setRtCreateTime(remindData.getRemindTime());//开始时间
            }
        }

        if (recordThing.getRtStartDate()<0) {
            int solid = DateUtil.lunarToSolid(recordThing.getRtStartDate());
            recordThing.setRtEndDate(solid);
        }else {
            recordThing.setRtEndDate(recordThing.getRtStartDate());//结束日期
        }
        // Remind id follows reMainId, and the parameters are rebuilt from mapsPrm, which must
        // already match this remind.
        remindData.setRemindId(recordThing.getReMainId());
        remindData.setRemindParam(StringUtil.setStringPrm(mapsPrm));
        recordThing.setRemind(remindData);
        return recordThing;
    }

    // 添加数据
    private void addData() {
        // Inserts as a sync addition, stores the returned row id on the record and updates its
        // image status.
        recordThing.setSynSynStatus(SyncStatusInfo.DATA_SYNC_ADD);
        if (mapsPrm != null && mapsPrm.size() > 0) {
            recordThing.getRemind().setRemindParam(StringUtil.setStringPrm(mapsPrm));
        }
        // insertCollectIfAbsent's long result is narrowed to int for the record id.
        int pnewID = (int) sqlRT.insertCollectIfAbsent(recordThing);
        sqlRT.changeImgStatus(recordThing);
        recordThing.setId(pnewID);
        Intent intentData = new Intent();
        int fragementIndex = getIntent().getIntExtra("fragmentIndex", 1);
        intentData.putExtra("fragmentIndex", fragementIndex);
        // 需要更新首页记事列表
        sendBroadcast(new Intent("android.action.update.recordThing"));
    }
    // 修改数据
    private void updateData() {
        // Updates as a sync modification; when the remind or its parameters end up empty, the
        // remind rows for this record id are deleted.
        recordThing.setSynSynStatus(SyncStatusInfo.DATA_SYNC_UPDATE);
        if (mapsPrm != null && mapsPrm.size() > 0) {
            recordThing.getRemind().setRemindParam(StringUtil.setStringPrm(mapsPrm));
        }
        recordThing.setRtModifyDate(DateUtil.getYMDInt(true, 0));//最后更新日期
        recordThing.setRtModifyTime(DateUtil.getHmInt(true));//最后更新时间
        sqlRT.updateItemFile(recordThing);
        sqlRT.changeImgStatus(recordThing);

        Remind tmpRemind = recordThing.getRemind();
        if (tmpRemind == null
                || tmpRemind.getRemindParam() == null || ""
                .equals(tmpRemind.getRemindParam())) {
            SQLiteRemind sqLiteRemind = new SQLiteRemind(this);
            sqLiteRemind.deleteItem(" remindId = " + recordThing.getRecordId());
        }
        // 需要更新首页记事列表
        sendBroadcast(new Intent("android.action.update.recordThing"));
    }
    //从Remind提醒菜单中传递数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The XWalkView sees every result first while active; then resultCode and requestCode go
        // through two separate switches, so one call can match both.
        if(mEditor.getVisibility() == View.GONE && xWalkView != null){//如果是交叉浏览器
            xWalkView.onActivityResult(requestCode, resultCode, data);
        }
        switch (resultCode) {
            case 24:// 选择用户后验证用户回调
                // Verification result: "isLast" equal to "yes" counts as success.
                if (data.getStringExtra("isLast").equals("yes")) {
                    verifyUserSuccess();
                } else {
                    verifyUserFail();
                }
                break;
            case 101:
                // Sets the record type to the returned classification's category id.
                RecordClassify recordClassify = (RecordClassify) data.getSerializableExtra("recordClassify");
                recordThing.setRecordType(recordClassify.getRecordCategoryId());
                break;
            case 102:
                // After login from dialog 1 the screen goes straight to lock setup.
                ToastUtil.showToast(mContext, "登录成功！", Toast.LENGTH_SHORT);
                // 设置密码锁
                Intent intent = new Intent(mContext, LockSettingActivity.class);
                intent.putExtra("state", 0);
                startActivityForResult(intent, 222);
                break;
            case 103:
                // Replays a focus-gained message so the editor buttons show.
                Message message = mHandler.obtainMessage();
                message.obj = true;
                message.what = 103;
                mHandler.sendMessage(message);
                break;
            case 257:
                // A returned Remind replaces the current one; mapsPrm is re-parsed from it first
                // so saving writes its parameters, and the summary is redrawn.
                Remind remind = (Remind) data.getSerializableExtra("remind");
                if (remind != null) {
                    mapsPrm = StringUtil.getMaps(remind.getRemindParam());
                    recordThing.setRemind(remind);
                    setUIViewData(remind);
                }
                break;
            case 308://记事设置密码锁成功后修改状态
                // Toggles the lock the same way the lock button does.
                if (recordThing.getnPasswordType() == 0){
                    recordThing.setnPasswordType(1);
                    ToastUtil.showToast(mContext,"您已加锁该条记事",Toast.LENGTH_SHORT);
                }else {
                    recordThing.setnPasswordType(0);
                    ToastUtil.showToast(mContext,"您已解锁该条记事",Toast.LENGTH_SHORT);
                }
                RemindNewActivity.this.onResume();
                break;
        }
        switch (requestCode){
            case 4://拍照
                // Camera result: the photo from DayCameraManger is compressed with limit 1280,
                // then a background thread copies it into the editor's img folder under its MD5
                // name and posts its size.
                if (resultCode != RESULT_CANCELED) {
                    String filePath = DayCameraManger.GetPicAndStartEditPic(mContext,data);
                    String path = ImageLoader.compressPicAndSaveFile(filePath, 1280);
                    if (path != null) {
                        final String imagePath = path;
                        final String htmlSd = Constant.EDITOR_PATH + "img/";
                        new Thread(){
                            @Override
                            public void run() {
                                String compressPicture = FileUtil.getCompressPicture(imagePath);
                                String finalPath = compressPicture;
                                // When FileUtil gives no compressed copy, the original file is
                                // used.
                                if (StringUtil.isEmpty(finalPath)){
                                    finalPath = imagePath;
                                }
                                String imageMd5Name = getImageMd5Name(finalPath);
                                File from = new File(finalPath);
                                File to = new File(htmlSd + File.separator + imageMd5Name);
                                FileUtil.copyfile(from, to, true);
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                // inJustDecodeBounds reads only width and height without building
                                // a bitmap.
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(to.getAbsolutePath(),options);
                                Message message = mHandler.obtainMessage();
                                message.obj = new RichImage(imageMd5Name,options.outWidth,options.outHeight);
                                message.what = SELECTIMAGE_HANDLE;
                                mHandler.sendMessage(message);
                                super.run();
                            }
                        }.start();
                    }
                }
                break;
            case 1001://相册选图
                selectImage = new ArrayList<>();
                // Result 1002 carries the chosen paths. With imgCount 7, choosing 3 gives 10 > 9,
                // so nothing is added and the toast says 2 more are allowed.
                if (resultCode == 1002) {
                    selectImage = data.getStringArrayListExtra("selectImage");
                    if(selectImage.size() + imgCount >9){
                        ToastUtil.showToast(mContext,"添加失败,最多还能添加" + (9-imgCount) + "张,请重新选择");
                        return;
                    }
                    final String htmlSd = Constant.EDITOR_PATH + "img/";
                    new Thread(){
                        @Override
                        public void run() {
                            // One message per picture, posted in selection order.
                            for (String imagePath :selectImage) {
                                String compressPicture = FileUtil.getCompressPicture(imagePath);
                                String finalPath = compressPicture;
                                if (StringUtil.isEmpty(finalPath)){
                                    finalPath = imagePath;
                                }
                                String imageMd5Name = getImageMd5Name(finalPath);
                                File from = new File(finalPath);
                                File to = new File(htmlSd + File.separator + imageMd5Name);
                                FileUtil.copyfile(from, to, true);
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(to.getAbsolutePath(),options);
                                Message message = mHandler.obtainMessage();
                                message.obj = new RichImage(imageMd5Name,options.outWidth,options.outHeight);
                                message.what = SELECTIMAGE_HANDLE;
                                mHandler.sendMessage(message);
                            }
                            super.run();
                        }
                    }.start();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

	/**
	 * Names a picture by the MD5 of its contents plus the text after the last dot, so the same
	 * picture always maps to the same file name; with no dot, lastIndexOf gives -1 and the whole
	 * path becomes the suffix.
	 */
	public String getImageMd5Name(String imagePath) {
		String imageSuffix = imagePath.substring(imagePath.lastIndexOf(".") + 1);
		String imageName = MD5Util.getMD5(new File(imagePath)) + "." + imageSuffix;
		return imageName;
	}



    /**
     * 接收selectImage集合 添加到富文本
     */
    private ArrayList<String> selectImage = null;


    /**
     * The lock icon reflects nPasswordType only while a user name is stored; XWalk timers resume
     * while it is active. The lock code calls this directly to refresh the icon.
     */
    public void onResume() {
        super.onResume();
        String mUserName = SPUtil.getString(SPUtil.DEFAULT_PREFERENCES_NAME,mContext,"username","");
        if(!TextUtils.isEmpty(mUserName)) {
            iv_lock.setSelected(recordThing.getnPasswordType() == 0 ? false : true);
        }else {
            iv_lock.setSelected(false);
        }
        if(mEditor.getVisibility() == View.GONE && xWalkView != null) {//如果是交叉浏览器
            xWalkView.resumeTimers();
            xWalkView.onShow();
        }
    }
    @Override
    public void onShowDialogPrompt(int number, boolean isOk) {
        switch (number) {
            case 1: // 跳转登录
                if(isOk){
                    Intent intent = new Intent(mContext, LoginExtActivity.class);
                    intent.putExtra("ifGoToHomePage", false);
                    startActivityForResult(intent, 102);
                }
                break;
            case 2:// 设置密码锁
                if (isOk){
                    // The verification method follows the stored login way: the "160" value asks
                    // for the password in dialog 11, while QQ, WX and WB go through their own
                    // verify managers.
                    String loginway = SPUtil.getString(mContext, "160", "160");
                    if (loginway.equals("160")) {
                        String userName = SPUtil.getString(mContext,"username");
                        String passWord = SPUtil.getString(mContext,"password");
                        dialogPrompt.isVerifyDialogPrompt(mContext, this, new String[]{"验证用户密码", userName, passWord, "取消", "验证"}, 11);
                    } else if(loginway.equals("QQ")){
                        VerifyQQManager.getInstance(mContext,-1).verifyQQ();
                    } else if(loginway.equals("WX")){
                        VerifyWXManager.getInstance(mContext,-1).verifyWX();
                    }else if(loginway.equals("WB")){
                        VerifyWeiBoManager.getInstance(mContext,-1).verifyWeiBo();
                    }
                }
                break;
            case 4:
                if(isOk) {
                    finish();
                }
                break;
            case 5:
                if(isOk) {
                    // The download needs a network; isDownXWalk blocks repeat requests, and
                    // success, failure and progress are posted to mHandler so they reach the UI on
                    // the main thread.
                    if (TUtil.getNetType(mContext) == TUtil.NETWORK_NONE) {
                        ToastUtil.showToast(mContext, "网络异常");
                        return;
                    }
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
                            Message message = mHandler.obtainMessage();
                            message.obj = currentProgress;
                            message.what = DOWNLOAD_XWALKING_HANDLE;
                            mHandler.sendMessage(message);
                        }
                    }, mContext);
                }
                break;
            case 11:
                if (isOk){
                    verifyUserSuccess();
                }
                break;
        }
    }
    /**
     * Opens lock setup in state 0; shared by dialog 11 and result 24.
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
    @Override
    public void afterTextChanged(Editable editable) {
        isChanged = true;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
    @Override
    public void onDateTimePicketDialog(int year, int month, int day,int number) {
        String dateStr;
        switch (number) {
            case 1:   //单次
                recordThing.setRtStartDate(year * 10000 + month * 100 + day);//任务开始日期
                int startDate = recordThing.getRtStartDate();// 20141031的形式
                dateStr = DateUtil.getDateStr(startDate);
                if(dateStr != null && dateStr.length() > 4){
                    if(dateStr.contains("公历") && dateStr.contains("-")){
                        dateStr = dateStr.replaceFirst("-", "年").replaceFirst("-", "月");
                        dateStr += "号";
                    }
                    tv_record_time.setText(dateStr.substring(4, dateStr.length()));
                }
                break;
        }
    }

    @Override
    public void onZDYPicketDialog(int max, int number) {
    }

    @Override
    public void onWeekPicketDialog(int week, int startOrEnd) {

    }


    /**
     * The image chooser is created on first use and reused afterwards.
     */
    private void showDialog(){
        if(mAlertDialog == null){
            mAlertDialog = new ImageChooseDialog(this).create();
        }
        mAlertDialog.show();
    }
    /**
     * Ends dictation from any path: toast, timer stopped and reset, panel hidden, recognition
     * stopped and the format bar closed.
     */
    private void completeSpeak(){
        showTip("结束说话");
        mHandler.removeMessages(UPDATEVOICE_TIME);
        time = 0;
        voiceshow.setVisibility(View.GONE);
        iv_speak.setSelected(false);
        SpeechUtil.stopRecognize();
        iv_rich_switch.setSelected(false);
        editorBarLinearLayout.setVisibility(View.GONE);
    }

}
