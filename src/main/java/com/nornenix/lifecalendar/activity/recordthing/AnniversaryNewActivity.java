/*
 * Creates or edits a birthday or anniversary record. The record has a title field, a
 * WebView-hosted HTML editor for the body, a start date and time, a remind offset, a repeat rule
 * for anniversaries and an optional SMS phone number. onCreate builds the views, then the
 * listeners, then the data; getRecordThing loads the record named by the intent's id or builds a
 * new one with a default remind, and upRemindTime recomputes the remind date and time whenever the
 * date, offset or repeat changes. Saving starts by asking the editor page for its content, and the
 * main-thread handler myEditorJSHandler receives that content and the page, speech, image and
 * download events, fills recordThing and ends in saveRecord, which inserts or updates the row,
 * triggers sync and broadcasts the change. The shared recordThing and its Remind are the state
 * nearly every method reads and writes.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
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
import com.nornenix.lifecalendar.common.CommonTopView;
import com.nornenix.lifecalendar.constant.Constant;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordClassify;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRemind;
import com.nornenix.lifecalendar.dialog.AnniversaryRemindChooseDialog;
import com.nornenix.lifecalendar.dialog.AnniversaryRepeatChooseDialog;
import com.nornenix.lifecalendar.dialog.DialogLoading;
import com.nornenix.lifecalendar.dialog.ImageChooseDialog;
import com.nornenix.lifecalendar.dialog.MyDialog;
import com.nornenix.lifecalendar.inter.UIListener;
import com.nornenix.lifecalendar.manager.DayCameraManger;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.model.RichImage;
import com.nornenix.lifecalendar.model.SyncManager;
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
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for clicks, date pickers and dialog prompts. Prompt answers
 * come back in onShowDialogPrompt, keyed by the integer code that was passed when each dialog was
 * shown.
 */
public class AnniversaryNewActivity extends BaseActivity implements TextWatcher, OnClickListener, UIListener.OnDateAndTimePicker, UIListener.OnDateTimePicker, UIListener.OnShowDialogPromptListener {
	private RelativeLayout mLlBirthdayTime;
	private TextView mTvBirthdayTime;
	private TextView mTvBirthdayTimeTitle;
	private ImageView mIvBirthdayTime;
	/**
	 * Remind-offset labels keyed by nSelectId, filled by initAnniversaryRemindUp. upRemindTime
	 * shows the label for the current id, and the same ids choose the time shift applied there.
	 */
	private SparseArray<String> ANNIVERSARY_REMIND_UP = new SparseArray<String>();

	private EditText et_recordthing_title;

	private LinearLayout ll_recording_time;
	private RelativeLayout ll_lock;
	private RelativeLayout ll_speak;
	private RelativeLayout ll_img;
	private RelativeLayout ll_clock;
	private RelativeLayout rl_keyboard;
	private RelativeLayout rl_rich_switch;
	private RelativeLayout llRepeat;

	private TextView tvRepeatTimeTitle;
	private ImageView ivRepeatTime;
	private TextView tvRepeatTime;

	private TextView tv_record_time;
	private Context mContext;
	private TextView complete;
	private MyRelativeLayout rl_content;
	private RelativeLayout rl_edit_content;
	private RelativeLayout main_layout;
	private EditText mEditTel;

	private ImageView iv_speak;
	private ImageView iv_lock;
	private ImageView iv_keyboard;
	private ImageView iv_img;
	private ImageView iv_rich_switch;

	private ImageView iv_remind_time;

	private ImageView mIvRepeatRight;
	private TextView tv_remind_time;
	private ImageView mIvBeginTimeRight;
	private ImageView mIvRemindTimeRight;
	private View v_click_able_img;
	private View v_click_able_rich;
	private View v_click_able_speak;
	private TextView tv_remind_time_title;
	/** 从相册选择多张图片*/
	private ArrayList<String> selectImage;
	/**
	 * Image list rebuilt during save: each non-empty image URL followed by ",|", for example
	 * "a.jpg,|b.jpg,|". It is compared with the stored list to decide the image status.
	 */
	private String database_imglist = "";

	private VoiceSize voiceSize;
	private LinearLayout voiceshow;
	private TextView voicetime;

	private LinearLayout recordTitleLL;
	private LinearLayout settingBarLL;
	/**初始化onGlobalLayout时，工具栏底部的y坐标*/
	private int initSettingTopY;
	
	/**
	 * Last volume reported by the speech recognizer; message UPDATEDATA_VOICESIZE copies it into
	 * the VoiceSize view.
	 */
	private int lightCount = 1;
	/**
	 * Seconds elapsed in the current voice input. UPDATEVOICE_TIME advances it once per second,
	 * and it is reset to 0 whenever recognition ends, fails or hits the title limit.
	 */
	private int time = 0;
	// 实体类
	private RecordClassify recordClassify;
	/**
	 * Set by title edits, remind, lock, speech, image and date actions, and by the editor's own
	 * change flag. When true, back asks before discarding instead of finishing at once.
	 */
	private boolean isChanged = false;
	private MyDialog myDialog = new MyDialog();
	private InputMethodManager mInputManager;
	/**
	 * The record being edited. getRecordThing builds it, and every picker and save step changes it
	 * in place until saveRecord writes it.
	 */
	private RecordThing recordThing = null;
	private SQLiteRecordThing sqlRT = null;
	private SQLiteRecordClassify sqlRC;
	/**
	 * Start date passed in from the month view. When positive it overrides the other intent dates
	 * in initialRecordThing.
	 */
	private int mStartDate = 0;

	// 语音识别结果
	private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

	/**
	 * Remind parameters parsed from the remind's param string. refreshRecordThingWithRemind
	 * serializes this map back into the remind on save, so edits to the map are what get stored.
	 */
	private Map<String, String> mapsPrm = null;
	/**
	 * Row id from the intent: 0 means create a new record, any other value means load and update
	 * that row.
	 */
	private int id = 0;
	private int usersId;
	private Remind mRemind = null;
	private MyDialog dialogPrompt;
	private MyDialog dialogPermission;
	/**
	 * When true, addData and updateData write the STYPE and PATH entries into the remind
	 * parameters before storing.
	 */
	private Boolean flag = false;
	private String STYPE = "";
	private String PATH = "";

	/**
	 * what-codes for myEditorJSHandler. The handler also handles the bare codes 101 to 105, used
	 * for editor status, save content, focus, content replacement and image count.
	 */
	private final int SUBMITIMAGES_SUCCESS = 291;
	private final int UPDATEDATA_VOICESIZE = 24;
	private final int UPDATEVOICE_TIME = 25;
	private final int SUBMITIMAGES_FAIL = 564;
	private final int SELECTIMAGE_HANDLE = 565;
	private final int DOWNLOAD_XWALKSUCCESS_HANDLE = 566;// 下载流程成功
	private final int DOWNLOAD_XWALKFAILURE_HANDLE = 567;// 下载流程失败
	private final int DOWNLOAD_XWALKING_HANDLE = 568;// 正在下载
	private WebView mEditor;
	private EditorBarLinearLayout editorBarLinearLayout;
	private CommonTopView mTopView;
	private Dialog mDialog;
	private ImageChooseDialog mAlertDialog;

	/**
	 * Record type: 4 selects the anniversary labels and the repeat row, and any other value
	 * selects the birthday ones. onCreate replaces it with the intent's "recordType", and loading
	 * an existing record replaces it with the stored type.
	 */
	private int recordType = 3;
	private GroupPackStatis groupPackStatis = new GroupPackStatis();
	/**
	 * True while the editor plugin download runs. During that time the rich-text and image buttons
	 * show a wait toast instead of starting a second download.
	 */
	private boolean isDownXWalk = false;
	private WheelProgressDialog wheelProgressDialog;
	/**
	 * Armed while the content length is 120 or less, and cleared after the over-limit toast, so
	 * the toast appears once per crossing. For example, 120 then 121 shows it, 125 stays silent,
	 * and dropping to 119 re-arms it.
	 */
	private boolean isTipTxtLenght=false; 
	/**
	 * Content length from the last editor status message. The save button refuses to save while it
	 * is above 120.
	 */
	private int contentLenght=0;
	/**
	 * Image count reported by the page in message 105. It caps camera and album additions at nine
	 * images in total.
	 */
	private int imgCount = 0;
	
	// 记录手指按下时的坐标
	private int yDown = 0;
	/**
	 * Computed once, the first time the title hides with the keyboard up, as the settings bar top
	 * minus 100 pixels. Later hides compare the touch-down y against it.
	 */
	private int scrollHeight = 0;
	private DialogLoading mLoadingDialog=null;
	/**判断标题是否获得焦点*/
	private boolean isTitleFocus=false;
	
	
	
	/**处理JS回调、语音识别及图片插入等消息（子线程也通过此Handler发送消息） */ 
	private Handler myEditorJSHandler= new Handler() {

		// Built with the no-argument constructor in a field initializer, so it runs on the
		// activity's main looper. Worker threads, the JsCall bridge and the download callbacks
		// post here, so views and the WebView are touched only on that thread.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 内容处理完成，保存记事
			case SUBMITIMAGES_SUCCESS:
				// The save path ends here. saveRecord writes and broadcasts, the generic record
				// broadcast follows, the loading dialog from message 102 is closed, and the screen
				// finishes even if closing the dialog throws.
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
			// 编辑器状态回调
			case 101:
				String statusJson = (String) msg.obj;
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(statusJson);
					// If any format button is still marked selected, only the first such button is
					// cleared. The rest of the status update is then skipped for this callback,
					// including the length and change flag.
					if (editorBarLinearLayout.isIvBoldSelected()) {
						editorBarLinearLayout.setIvBoldSelected(false);
						break;
					}
					if (editorBarLinearLayout.isIvItalicsSelected()) {
						editorBarLinearLayout.setIvItalicsSelected(false);
						break;
					}
					if (editorBarLinearLayout.isIvUnderlineSelected()) {
						editorBarLinearLayout.setIvUnderlineSelected(false);
						break;
					}
					if (editorBarLinearLayout.isIvDeletelineSelected()) {
						editorBarLinearLayout.setIvDeletelineSelected(false);
						break;
					}
					// Format flags arrive as 1 or 0, and 1 turns the matching toolbar button on.
					int isBold = jsonObject.getInt("bold");
					editorBarLinearLayout.setIvBold((isBold == 1 ? true : false));

					int isVitalic = jsonObject.getInt("italic");
					editorBarLinearLayout.setIvItalics((isVitalic == 1 ? true : false));

					int isUnderline = jsonObject.getInt("underline");
					editorBarLinearLayout.setIvUnderline((isUnderline == 1 ? true : false));

					int isStrikethrough = jsonObject.getInt("strikethrough");
					editorBarLinearLayout.setIvDeleteLine((isStrikethrough == 1 ? true : false));

					// The editor's own value is merged into isChanged here, so an earlier
					// true is kept by this callback.
					isChanged = isChanged || jsonObject.getBoolean("isChange");
					
					String backColor = jsonObject.getString("backcolor");
					editorBarLinearLayout.setFontBgColor(backColor);

					String forecolor = jsonObject.getString("forecolor");
					// An empty fore colour leaves the toolbar's current colour as it is.
					if(!TextUtils.isEmpty(forecolor)){
						editorBarLinearLayout.setFontColor(forecolor);
					}

					String fontsize = jsonObject.getString("fontsize");
					editorBarLinearLayout.setFontSize(fontsize);
					contentLenght = jsonObject.getInt("length");
					if(contentLenght>120){
						if(isTipTxtLenght){
							ToastUtil.showToast(mContext,"内容最多120字");
							isTipTxtLenght=false;
						}
					}else{
						isTipTxtLenght=true; 
					}
						
				} catch (JSONException e) {
					e.printStackTrace();
					LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
				}

				break;
			// 进入保存流程
			case 102:				
				try{
				 // This loading dialog stays up until the SUBMITIMAGES_SUCCESS branch or the
				 // empty-content branch below closes it.
				 MyDialog.LoadingDialog("正在保存...",mContext);
				}catch(Exception e){
					e.printStackTrace();
					LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
				}
				String htmlBodyStr="";

				Bundle bundle = (Bundle) msg.obj;

				htmlBodyStr = bundle.getString("content");
				// Strips one trailing empty paragraph, which is 12 characters long; the length
				// check over 11 keeps the substring in range. Example: "<p>hi</p><p><br/></p>"
				// becomes "<p>hi</p>".
				if (htmlBodyStr != null&&htmlBodyStr.length()>11&&"<p><br/></p>".equals(htmlBodyStr.substring(htmlBodyStr.length()-12, htmlBodyStr.length())))// 以空段落结尾时去掉末尾空段落
				{
					htmlBodyStr = htmlBodyStr.substring(0, htmlBodyStr.length() - 12);
				}
				// Title fallback when the title is blank: use the page's plain text, or the
				// picture label when only images exist. With neither, the save is abandoned, the
				// editor page is reloaded and the dialog is closed.
				if (StringUtil.isNullOrEmpty(et_recordthing_title.getText().toString().trim())) { // 标题为空时，用内容作为标题
					String pureTxt = bundle.getString("pureTxt");
					if (TextUtils.isEmpty(pureTxt)) {
						int imgCount = bundle.getInt("imageCount");
						if ( imgCount<= 0) {
							ToastUtil.showToast(mContext, "请输入记事内容");
							// The editor is only called into while it is not gone.
							if (View.GONE != mEditor.getVisibility()) {
								mEditor.loadUrl("file:///" + Constant.EDITOR_PATH + "editor.html");
							}
							try {
								MyDialog.closeMyDialog();
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						}else{
							et_recordthing_title.setText("图片");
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
				// Image status starts at 0 and becomes 1 only when the new list is non-empty and
				// differs from the stored one. The stored list is then replaced even when the new
				// one is empty.
				database_imglist = "";
				recordThing.setImgStatus(0);
				for (String imgUrl : StringUtil.getImgs(htmlBodyStr)) {
						if(!StringUtil.isNullOrEmpty(imgUrl)){
						database_imglist +=imgUrl+",|";
						}
				}
				if (recordThing.getImgUrlList() == null) {
					recordThing.setImgUrlList("");
				}
				if (!StringUtil.isNullOrEmpty(database_imglist)&&!recordThing.getImgUrlList().equals(database_imglist)) {
					recordThing.setImgStatus(1);
				}
				recordThing.setImgUrlList(database_imglist);
				// Posted rather than called directly, so the save runs on a later turn of this
				// same handler.
				myEditorJSHandler.sendEmptyMessage(SUBMITIMAGES_SUCCESS);
				break;
			case UPDATEDATA_VOICESIZE:
				voiceSize.setLightCount(lightCount);
				break;
			case UPDATEVOICE_TIME:
				// Formats mm:ss from whole seconds. 5 gives "00:05", 42 gives "00:42", and 75
				// gives minute 1 and "01:15". Exactly 10 falls through to the last branch, which
				// still yields "00:10".
				time += 1;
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
				// Re-posts itself every second until removeMessages in completeSpeak, onError,
				// onResult or the title-length check breaks the chain.
				myEditorJSHandler.sendEmptyMessageDelayed(UPDATEVOICE_TIME, 1000);
				break;
			case 103:
				// obj is the focus flag; onActivityResult's result 103 sends true. Any running
				// voice input ends, and the rich-text, speech, image and format toolbars are
				// hidden.
				boolean isFocus = (Boolean) msg.obj;
				if (voiceshow.getVisibility() == View.VISIBLE) {
					completeSpeak();
				}
				if (isFocus) {
					rl_rich_switch.setVisibility(View.GONE);
					ll_speak.setVisibility(View.GONE);
					ll_img.setVisibility(View.GONE);
					editorBarLinearLayout.setVisibility(View.GONE);
				} else {
					ll_img.setVisibility(View.GONE);
					if (!isTitleFocus) {
						ll_speak.setVisibility(View.GONE);
					} else {
						rl_rich_switch.setVisibility(View.GONE);
					}
					editorBarLinearLayout.setVisibility(View.GONE);
				}
				break;
			case 104:
				String replacehtmlBody = (String) msg.obj;
				// Same 12-character trailing empty-paragraph trim as in message 102, applied to
				// content pulled after the plugin download. The content is then restored into a
				// freshly loaded editor page.
				if (replacehtmlBody != null&&replacehtmlBody.length()>11&&"<p><br/></p>".equals(replacehtmlBody.substring(replacehtmlBody.length()-12, replacehtmlBody.length())))// 以空段落结尾时去掉末尾空段落
				{
					replacehtmlBody = replacehtmlBody.substring(0, replacehtmlBody.length() - 12);
				}
				if (replacehtmlBody != null) {
					recordThing.setRecoarContext(replacehtmlBody);
				} else {
					recordThing.setRecoarContext("");
				}
				XWalkViewReplaceWebview();
				break;
			case SELECTIMAGE_HANDLE:
				isChanged = true;
				RichImage ri = (RichImage) msg.obj;
				// The img/ prefix matches the folder under Constant.EDITOR_PATH where
				// onActivityResult copies the picture, so the page resolves it relative to
				// editor.html.
				if (ri != null && mEditor.getVisibility() != View.GONE) {
					mEditor.loadUrl("javascript:OnInsertimage('img/" + ri.imagePath + "','" + ri.width + "','" + ri.height + "')");
				}
				break;
			case DOWNLOAD_XWALKSUCCESS_HANDLE:
				// After the download, the page is asked for its current content; message 104
				// stores that content and reloads the editor with it.
				mEditor.loadUrl("javascript:getContentReplace()");
				break;
			case DOWNLOAD_XWALKFAILURE_HANDLE:
				isDownXWalk = false;
				ToastUtil.showToast(mContext, "富文本插件下载失败");
				wheelProgressDialog.dismiss();
				break;
			case DOWNLOAD_XWALKING_HANDLE:
				// 更新下载进度
				wheelProgressDialog.progress((Integer) msg.obj).message("正在下载富文本编辑器...");
				break;
			case 105:
				imgCount = (Integer) msg.obj;
				// Nine images is the cap; below it the image-source chooser opens.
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
	 * Speech callbacks work together as follows. Begin shows the timer panel and starts the
	 * per-second tick. Each result is inserted through printResult. The final result, an error or
	 * completeSpeak hides the panel and resets the timer.
	 */
	private RecognizerListener mRecognizerListener = new RecognizerListener() {

		@Override
		public void onBeginOfSpeech() {
			iv_speak.setSelected(true);
			voiceshow.setVisibility(View.VISIBLE);
			myEditorJSHandler.sendEmptyMessage(UPDATEVOICE_TIME);
			showTip("开始说话");
		}

		@Override
		public void onError(SpeechError error) {
			myEditorJSHandler.removeMessages(UPDATEVOICE_TIME);
			time = 0;
			showTip(error.getErrorDescription());
			myEditorJSHandler.removeMessages(UPDATEVOICE_TIME);
			iv_speak.setSelected(false);
			voiceshow.setVisibility(View.GONE);
			// Only error code 20006 opens the permission dialog; other errors just show their
			// description as a toast.
			switch (error.getErrorCode())
			{
			case 20006: 
				// 录音失败，提示打开录音权限
				if (dialogPermission == null) dialogPermission = new MyDialog();
				String[] conents = new String[]{"可能是人生日历的录音权限被禁，请在手机的授权管理打开人生日历的录音权限", "权限提示", "确认"};
				dialogPermission.ConfirmDialogPrompt(mContext, conents);  
				 break;   
			}
		}
		
		@Override
		public void onEndOfSpeech() {
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			LogUtil.e("speech_debug",isLast+"");
			printResult(results);
			// isLast marks the final chunk. Earlier chunks are inserted but leave the panel and
			// timer running.
			if (isLast) {
				iv_speak.setSelected(false);
				voiceshow.setVisibility(View.GONE);
				time = 0;
				myEditorJSHandler.removeMessages(UPDATEVOICE_TIME);
			}
			
		}

		@Override
		public void onVolumeChanged(int volume, byte[] data) {
			// Stored and posted so that the volume meter is redrawn on the handler's thread.
			lightCount = volume;
			myEditorJSHandler.sendEmptyMessage(UPDATEDATA_VOICESIZE);
			LogUtil.d("speech_debug", "返回音频数据：" + data.length);
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};

	/**
	 * Wires every click and watcher. It must run after initView, because it dereferences those
	 * view fields, and before initData fills the fields.
	 */
	private void initListener() {

		rl_keyboard.setOnClickListener(this);
		// These toolbar rows are registered through UmengUtil.setViewOnClick with this activity as
		// the listener; the other rows are set directly.
		UmengUtil.setViewOnClick(mContext, rl_rich_switch, this);
		UmengUtil.setViewOnClick(mContext, ll_speak, this);
		UmengUtil.setViewOnClick(mContext, ll_img, this);
		UmengUtil.setViewOnClick(mContext, ll_lock, this);
		UmengUtil.setViewOnClick(mContext, ll_clock, this);
		UmengUtil.setViewOnClick(mContext, ll_recording_time, this);
		mLlBirthdayTime.setOnClickListener(this);
		findViewById(R.id.ll_tel_book).setOnClickListener(this);
		llRepeat.setOnClickListener(this);
		complete.setOnClickListener(this);
		et_recordthing_title.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				isChanged = true;
				// During voice input the title is limited to 18 characters. Reaching 18 while the
				// voice panel is visible stops recognition and resets the panel the same way
				// completeSpeak does, with a toast naming the limit.
				if (et_recordthing_title.length() >= 18 && voiceshow.getVisibility() == View.VISIBLE)
				{
					showTip("结束说话" + ",标题最多18字");
					myEditorJSHandler.removeMessages(UPDATEVOICE_TIME);
					time = 0;
					voiceshow.setVisibility(View.GONE);
					iv_speak.setSelected(false);
					SpeechUtil.stopRecognize();
					iv_rich_switch.setSelected(false);
					editorBarLinearLayout.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {
			
			}
		});
		et_recordthing_title.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// isTitleFocus decides where recognised text goes in printResult and which toolbar
				// row message 103 hides.
				isTitleFocus = hasFocus;
				if (voiceshow.getVisibility() == View.VISIBLE)
				{
					completeSpeak();
				}
			}
		});
		mTopView.setOnBackClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (voiceshow.getVisibility() == View.VISIBLE)
				{
					completeSpeak();
				}
				// Unsaved changes go through prompt code 4, and a positive answer in
				// onShowDialogPrompt finishes without saving.
				if (isChanged) {
					String dialogRemindContent = mContext.getResources().getString(R.string.str_dialog_inquiry_unsave_operation);
					String dialogRemindTitle = mContext.getResources().getString(R.string.str_dialog_remind_title);
					String dialogCancel = mContext.getResources().getString(R.string.str_dialog_cancel);
					String dialogConfirm = mContext.getResources().getString(R.string.str_dialog_confirm);
					dialogPrompt.isSaveDialogPrompt(AnniversaryNewActivity.this, AnniversaryNewActivity.this, new String[] { dialogRemindContent, dialogRemindTitle, dialogConfirm, dialogCancel }, 4);
				} else {
					finish();
				}
			}
		});
		mTopView.setOnNextClickListener(new  OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (voiceshow.getVisibility() == View.VISIBLE)
				{
					completeSpeak();
				}
				groupPackStatis.buttonClickStatis(ModelButtonConstant.MEMO_CREATE_SAVE, mContext);
			
				/**先把HTML内容从JS中获取*/
				if(contentLenght>120){
					ToastUtil.showToast(mContext,
							"内容不能超过120字");
				}else{
					String tel = mEditTel.getText().toString();
					if(!StringUtil.isNullOrEmpty(tel)){
						if(!StringUtil.isPhone(tel)){
							ToastUtil.showToast(mContext,
									"请输入正确的手机号码或删除掉号码");
							return;
						}else{
							recordThing.setSendSms(true);
							recordThing.setSmsTel(tel);
						}
					}else{
						recordThing.setSendSms(false);
						recordThing.setSmsTel("");
					}
					// Asks the page for its HTML; the save continues in message 102, which
					// receives the content bundle with content, pureTxt and imageCount.
					if (View.GONE != mEditor.getVisibility()) 
						mEditor.loadUrl("javascript:getContent()");
				}
			}
		});

		// The custom layout reports the y of each touch-down; the settings-bar layout listener in
		// initData reads that value.
		rl_content.setActionDownInterface(new MyRelativeLayout.ActionDownInterface() {
			@Override
			public void setYDown(int y) {
				yDown = y;
			}
		});

		main_layout.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				int heightDiff = main_layout.getRootView().getHeight() - main_layout.getHeight();
				if (heightDiff > 100) { // if more than 100 pixels, its probably a keyboard...
					iv_keyboard.setImageResource(R.drawable.ic_keyboard_dismiss);
				} else {
					iv_keyboard.setImageResource(R.drawable.ic_keyboard_display);
				}
			}
		});
	}

	/**
	 * Binds every view field, so it must run before any other method touches them. It also colours
	 * the top bar from the current skin and hides the recording-time row.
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
		ll_recording_time = (LinearLayout) findViewById(R.id.ll_recording_time);
		ll_recording_time.setVisibility(View.GONE);
		ll_clock = (RelativeLayout) findViewById(R.id.ll_clock);
		recordTitleLL =  (LinearLayout) findViewById(R.id.activity_recordthing_edit_title_rl);
		dialogPrompt = new MyDialog();
		tv_record_time = (TextView) findViewById(R.id.tv_record_time);
		rl_content = (MyRelativeLayout) findViewById(R.id.rl_content);
		rl_edit_content = (RelativeLayout) findViewById(R.id.rl_edit_content);
		main_layout = (RelativeLayout) findViewById(R.id.main_layout);
		tv_remind_time = (TextView) findViewById(R.id.tv_remind_time);
		iv_remind_time = (ImageView) findViewById(R.id.iv_remind_time);
		tv_remind_time_title = (TextView) findViewById(R.id.tv_remind_time_title);
		mIvBeginTimeRight = (ImageView) findViewById(R.id.iv_begin_time_right);
		mIvRepeatRight = (ImageView) findViewById(R.id.iv_repeat_time_right);
		mIvRemindTimeRight = (ImageView) findViewById(R.id.iv_remind_time_right);
		llRepeat = (RelativeLayout) findViewById(R.id.ll_repeat);
		ivRepeatTime = (ImageView) findViewById(R.id.iv_repeat_time);
		tvRepeatTimeTitle = (TextView) findViewById(R.id.tv_repeat_time_title);
		tvRepeatTime = (TextView) findViewById(R.id.tv_repeat_time);
		mTopView.setBackgroundResource(SkinManage.getInstance().getSelectColor(this));
		voiceshow = (LinearLayout) findViewById(R.id.voiceshow);
		voiceSize = (VoiceSize) findViewById(R.id.voiceSize);
		voicetime = (TextView) findViewById(R.id.voicetime);
		complete = (TextView) findViewById(R.id.complete);
		voiceshow.setClickable(true);
		complete.setClickable(true);
		mLlBirthdayTime = (RelativeLayout) findViewById(R.id.ll_birthday_time);
		mTvBirthdayTime = (TextView) findViewById(R.id.tv_birthday_time);
		mIvBirthdayTime = (ImageView) findViewById(R.id.iv_birthday_time);
		mEditTel = (EditText) findViewById(R.id.edit_tel);
		mTvBirthdayTimeTitle = (TextView) findViewById(R.id.tv_birthday_time_title);
		v_click_able_img = findViewById(R.id.v_click_able_img);
		v_click_able_rich = findViewById(R.id.v_click_able_rich);
		v_click_able_speak = findViewById(R.id.v_click_able_speak);

	}

	/**初始化数据*/
	private void initData() {
		// Order matters here. The editor assets are checked, the WebView is configured and loaded,
		// and the layout listener is attached. Then getRecordThing builds the record that the date
		// label, phone field and initDayInfo read.
		sqlRC = new SQLiteRecordClassify(mContext);
		mInputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

		String htmlSd =Constant.EDITOR_PATH+"editor.html";

		File htmlFile = new File(htmlSd);
		// The editor files are unpacked from the bundled 7z assets into the files directory when
		// editor.html is missing or the saved "html_versions" differs from the app version name.
		// Recording the version afterwards skips extraction on later launches of the same version.
		if(htmlFile==null||!htmlFile.exists()|| SPUtil.getString(mContext, "html_versions")==null||!SPUtil.getString(mContext, "html_versions").equals(TUtil.getAppVersionName(mContext))) {
			String dataPath = mContext.getFilesDir().getAbsolutePath();
				AndUn7z.extractAssets(mContext, "editor.7z", dataPath);
				AndUn7z.extractAssets(mContext, "unicode_to_simple_pinyin.7z", dataPath);
				SPUtil.putString(mContext, "html_versions", TUtil.getAppVersionName(mContext));
		}
		
		// The JsCall bridge holds myEditorJSHandler and is exposed to the page as "myjscall"; page
		// events reach the handler through it.
		JsCall jsCall = new JsCall(myEditorJSHandler);
		mEditor.setVerticalScrollBarEnabled(false);
		mEditor.setHorizontalScrollBarEnabled(false);
		mEditor.getSettings().setJavaScriptEnabled(true);// 设置WebView属性,运行执行js脚本
		mEditor.setWebChromeClient(new WebChromeClient());
		mEditor.getSettings().setBuiltInZoomControls(false);
		mEditor.getSettings().setUseWideViewPort(false);
		mEditor.addJavascriptInterface(jsCall, "myjscall");
		mEditor.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mEditor.loadUrl("file:///" + htmlSd);
		ViewTreeObserver vto = settingBarLL.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				/**初始化*/
				if (initSettingTopY == 0)
				{
					// The first layout records the settings bar bottom as its keyboard-closed
					// position, and later layouts compare against it. Equal means the keyboard is
					// closed and the title is shown; different means the bar moved and the title
					// is hidden. Nothing changes while the title or phone field has focus.
					initSettingTopY = settingBarLL.getBottom();
				} else if (et_recordthing_title.isFocused() || mEditTel.isFocused())
				{
					
				}
				/**键盘收起时显示标题*/
				else if (settingBarLL.getBottom() == initSettingTopY)
				{
					if (recordTitleLL.getVisibility() == View.GONE)
					{
						recordTitleLL.setVisibility(View.VISIBLE);
					}
				}
				/**键盘弹出时隐藏标题*/
				else
				{
					if (recordTitleLL.getVisibility() == View.VISIBLE)
					{
						recordTitleLL.setVisibility(View.GONE);
						if (scrollHeight == 0)
						{
							if (yDown > ScreenUtil.getScreenHeight(mContext) / 2)
							{
								int i = ScreenUtil.px2dip(yDown - ScreenUtil.getScreenHeight(mContext) / 2) + 25;
								if (View.GONE == mEditor.getVisibility())
								{
									
								}
							}
							// Baseline set only once: the bar top minus 100 pixels.
							scrollHeight = settingBarLL.getTop() - 100;
						}
						else
						{
							if (yDown > scrollHeight)
							{

								int i = ScreenUtil.px2dip(yDown  - scrollHeight);
								if (View.GONE == mEditor.getVisibility())
								{
									
								}
					
							}
						}
					}
				}

			}
		});
		// The format toolbar gets the WebView so its buttons can drive the page.
		editorBarLinearLayout.initEditor(mEditor);
		sqlRT = new SQLiteRecordThing(this);
		// A stored userId of 0 is treated as logged out, here and in saveRecord's sync check.
		usersId = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "userId", 0);
		getRecordThing();
		editorBarLinearLayout.setHsvEditorBarVisibility(View.GONE);
		v_click_able_img.setVisibility(View.GONE);
		v_click_able_rich.setVisibility(View.GONE);
		v_click_able_speak.setVisibility(View.GONE);

		rl_rich_switch.setVisibility(View.GONE);
		ll_speak.setVisibility(View.GONE);
		ll_img.setVisibility(View.GONE);
		// The rich-text, speech and image rows start hidden and unclickable, and the masking views
		// over them are hidden too.
		ll_speak.setClickable(false);
		ll_img.setClickable(false);
		rl_rich_switch.setClickable(false);
		

		// When the DateUtil.getDateStr text contains both the solar marker and dashes, the first
		// two dashes become the year and month characters and the day character is appended. The
		// first four characters are then dropped. A null string, or one of four characters or
		// fewer, leaves the label unchanged.
		String date = DateUtil.getDateStr(recordThing.getRtCreateDate());
		if (date != null && date.length() > 4) {
			if(date.contains("公历")&&date.contains("-")){
				date=date.replaceFirst("-", "年").replaceFirst("-", "月");
				date=date+"号";
			}
			tv_record_time.setText(date.substring(4, date.length()));
		}
		// The phone field is pre-filled only for a stored, non-empty number.
		if(!StringUtil.isNullOrEmpty(recordThing.getSmsTel())){
			mEditTel.setText(recordThing.getSmsTel());
		}
		initDayInfo();

	}

	// 获取或新建记事
	private void getRecordThing() {
		// Starts from a blank record that initialRecordThing fills for a new entry; an existing id
		// replaces it below with the database row.
		recordThing = new RecordThing();
		id = getIntent().getIntExtra("id", 0);
		if (id == 0) {
			if (recordType == 4) {
				mTopView.setTitleText("新建纪念日");
			} else {
				mTopView.setTitleText("新建生日");
			}
			recordThing = initialRecordThing(recordThing);
		} else {
			mTopView.setTitleText("编辑");
		}
		// These labels use the recordType from the intent. An existing record's stored type
		// replaces recordType only afterwards, and that stored type then decides the repeat row at
		// the end of this method.
		if (recordType == 4) {
			mTvBirthdayTimeTitle.setText("纪念日时间：");
			et_recordthing_title.setHint("添加纪念日标题");
		} else {
			mTvBirthdayTimeTitle.setText("生日时间：");
			et_recordthing_title.setHint(R.string.hint_anniversary_title);
		}

		if (id != 0) {
			// The lookup takes a SQL fragment appended to its query, hence the leading " and ". A
			// missing row finishes the screen but first sets a fresh record, so later code in this
			// method never dereferences null.
			recordThing = sqlRT.getRecordThingById(" and id=" + id);
			if (recordThing == null) {
				recordThing = initialRecordThing(null);
				finish();
				return;
			}
			if (recordThing != null) {
				recordType = recordThing.getRecordType();
			
				et_recordthing_title.setText(recordThing.getRecoarTitle());
				// Lunar start dates are negative: the end date gets their solar conversion. A
				// solar start date is copied unchanged.
				if (recordThing.getRtStartDate() < 0) {
					int solid = DateUtil.lunarToSolid(recordThing.getRtStartDate());
					recordThing.setRtEndDate(solid);
				} else {
					recordThing.setRtEndDate(recordThing.getRtStartDate());
				}
				mRemind = recordThing.getRemind();
					// A stored record with no remind gets the default one, and a remind with an
					// empty param gets the default param string.
					if(mRemind==null){
						recordThing.setRemind(initialRemind(recordThing));
					}else if(mRemind.getRemindParam()==null||"".equals(mRemind.getRemindParam())){
						mRemind.setRemindParam("STYPE\r0\n");
						recordThing.setRemind(mRemind);
					}
				if (mRemind != null)
					mapsPrm = StringUtil.getMaps(mRemind.getRemindParam());
				if (mapsPrm == null) {
					mapsPrm = new HashMap<String, String>();
				}
				// The client is set only while the editor is visible. On page load it shows either
				// the grey placeholder, setting the page's isClear flag, or the stored HTML.
				if (mEditor.getVisibility() != View.GONE) {
					mEditor.setWebViewClient(new WebViewClient() {

						public boolean shouldOverrideUrlLoading(WebView view, String url) {
							return true;
						}
			
						@Override
						public void onPageFinished(WebView view, String url) { 
							super.onPageFinished(view, url);  
							if (TextUtils.isEmpty(recordThing.getRecoarContext().trim())) {
								mEditor.loadUrl("javascript:setContent(\"" + "<span style='color:#bfbfbf'>请输入内容(最多120字)</span>" + "\",false);" + "javascript:isClear = true;");
							} else { 
								// Escaping for the single-quoted JS literal: backslashes are
								// doubled, CRLF and LF become <br />, and ASCII apostrophes are
								// replaced by a full-width one. For example, "it's" plus a newline
								// becomes "it＇s<br />".
								mEditor.loadUrl("javascript:OnInserthtml('" + recordThing.getRecoarContext().replace("\\", "\\\\").replace("\r\n", "<br />").replace("\n", "<br />")
										.replace("'", "＇") + "')");
							} 
							if (mDialog != null && mDialog.isShowing()) {
								mDialog.dismiss();
							}
						} 
					});
				}
			}
		} else { 
			if (mEditor.getVisibility() != View.GONE) {
				mEditor.setWebViewClient(new WebViewClient() {

					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						return true;
					}

					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
						mEditor.loadUrl("javascript:setContent(\"" + "<span style='color:#bfbfbf'>请输入内容(最多120字)</span>" + "\",false);" + "javascript:isClear = true;");
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
						}
					}
				});
			}
		}

		// Classify lookup takes up to three tries: by the record as it is, then with recordType
		// set on it, then after inserting the six default classifies. If all three fail, an
		// in-memory classify is used and nothing is stored.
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
			recordClassify = new RecordClassify("提醒", 6, 7, usersId);
		}
		// The repeat choice exists only for anniversaries (type 4); birthdays keep the repeat type
		// set in initialRemind.
		if (recordType == 4) {
			llRepeat.setVisibility(View.VISIBLE);
		} else {
			llRepeat.setVisibility(View.GONE);
		}
	}

	/**
	 * Inserts the six default classify rows for the stored user id, which is 0 when logged out.
	 * Each row has a name and two numeric codes, and the "提醒" row matches the fallback built in
	 * getRecordThing.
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

	// 初始化新记事
	private RecordThing initialRecordThing(RecordThing recordThing) {
		// A null input, used in the missing-row case, gets a new record tagged with the current
		// recordType.
		if (recordThing == null) {
			recordThing = new RecordThing();
			recordThing.setRecordType(recordType);
		}

		int datetime = 0;
		Intent parentIntent = getIntent();
		if (parentIntent != null) {
			// Start date sources, in priority order: createDateFromMonthView when positive;
			// otherwise the stored "recordWeekDate" if "startdate1" is non-zero, else "startdate".
			// A value of 0 from either of these falls back to today.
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
			// Create and start dates are both today when datetime is 0, and both the passed date
			// otherwise; mStartDate then mirrors the create date.
			recordThing.setRtCreateDate(datetime == 0 ? DateUtil.getYMDInt(true, 0) : datetime);
			if (datetime == 0)
				datetime = DateUtil.getYMDInt(true, 0);
			recordThing.setRtStartDate(datetime);
			mStartDate = recordThing.getRtCreateDate();
		}

		// One generated id serves as record id, associate id and remind main id, and initialRemind
		// copies it into the remind id.
		recordThing.setRecordId(MathUtils.getRid());

		recordThing.setRtCreateTime(DateUtil.getHmInt(true));
		recordThing.setRtStartTime(DateUtil.getHmInt(true));
		recordThing.setRtModifyDate(DateUtil.getYMDInt(true, 0));
		recordThing.setRtModifyTime(DateUtil.getHmInt(true));

		if (recordThing.getRtStartDate() < 0) {
			int solid = DateUtil.lunarToSolid(recordThing.getRtStartDate());
			recordThing.setRtEndDate(solid);
		} else {
			recordThing.setRtEndDate(recordThing.getRtStartDate());
		}
		recordThing.setRtEndTime(0);
		recordThing.setComid(2);
		recordThing.setAssociateId(recordThing.getRecordId());
		// New records are marked for an add sync.
		recordThing.setSynSynStatus(SyncStatusInfo.DATA_SYNC_ADD);
		recordThing.setReMainId(recordThing.getRecordId());
		recordThing.setRecordType(recordType);
		recordThing.setUserId(usersId);
		recordThing.setRemind(initialRemind(recordThing));
		return recordThing;
	}

	/**
	 * Creates or refills the record's remind with defaults. Repeat type is 1 (shown as no repeat)
	 * for anniversaries and 5 (shown as yearly) otherwise. It also replaces mapsPrm with the
	 * parsed default param.
	 */
	private Remind initialRemind(RecordThing recordThing) {
		Remind remind = recordThing.getRemind();
		if (remind == null) {
			remind = new Remind();
			recordThing.setRemind(remind);
		}
		remind.setRemindId(recordThing.getRecordId());
		remind.setRemindType(2);
		if (recordType == 4) {
			remind.setRemindDateType(1);			
		} else {
			remind.setRemindDateType(5);
		}
		remind.setRemindDateView(recordThing.getRtCreateDate());
		// Created today: the remind uses the creation time. Any other day: DateUtil's default time
		// is used and is also written to the record's start time.
		if (DateUtil.getYMDInt(true, 0)== recordThing.getRtCreateDate()) {
			remind.setRemindTime(recordThing.getRtCreateTime());
			remind.setNschEndTime(recordThing.getRtCreateTime());
			remind.setNschStartTime(recordThing.getRtCreateTime());
		} else {
			recordThing.setRtStartTime(DateUtil.getDefaultHmInt());
			remind.setRemindTime(DateUtil.getDefaultHmInt());
			remind.setNschEndTime(DateUtil.getDefaultHmInt());
			remind.setNschStartTime(DateUtil.getDefaultHmInt());
		}
		
		remind.setRemindIs(true);
		remind.setRemindParam("STYPE\r0\n");
		// Window bounds on the year*10000+month*100+day integer: one less than the create date, up
		// to 10000 more, which is the same day a year later. For example, 20240510 gives 20240509
		// and 20250510.
		remind.setnStartDate(recordThing.getRtCreateDate() - 1);
		remind.setnEndDate(recordThing.getRtCreateDate() + 10000);
		mapsPrm =StringUtil.getMaps(remind.getRemindParam()); 
		remind.setSchStaratDate(recordThing.getRtCreateDate() - 1);
		remind.setSchEndDate(recordThing.getRtCreateDate() + 10000);
		return remind;
	}

	// 显示日期和时间，农历日期用负数表示
	private void initDayInfo() { 
		// Shows the start date (negative for lunar) together with the remind time, then refreshes
		// the remind summary.
		int select = recordThing.getRtStartDate(); 
		String strDate = DateUtil.getDateStr(select);  
		mTvBirthdayTime.setText(strDate + "\t" + DateUtil.getTimeString(recordThing.getRemind().getRemindTime())); 
		upRemindTime();
	}
	
	/**
	 * Re-initialises the WebView with the same settings as initData and reloads editor.html. The
	 * client is set after loadUrl but before the page finishes, and restores the content saved by
	 * message 104 with the same escaping used in getRecordThing.
	 */
	private void XWalkViewReplaceWebview() {
		String htmlSd = Constant.EDITOR_PATH + "editor.html";
		JsCall jsCall = new JsCall(myEditorJSHandler);
		mEditor.setVerticalScrollBarEnabled(false);
		mEditor.setHorizontalScrollBarEnabled(false);
		mEditor.getSettings().setJavaScriptEnabled(true);// 设置WebView属性,运行执行js脚本
		mEditor.setWebChromeClient(new WebChromeClient());
		mEditor.getSettings().setBuiltInZoomControls(false);
		mEditor.getSettings().setUseWideViewPort(false);
		mEditor.addJavascriptInterface(jsCall, "myjscall");
		mEditor.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mEditor.loadUrl("file:///" + htmlSd);
		mEditor.setWebViewClient(new WebViewClient() {

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mEditor.loadUrl("javascript:OnInserthtml('" + recordThing.getRecoarContext().replace("\\", "\\\\").replace("\r\n", "<br />").replace("\n", "<br />").replace("'", "＇") + "')");
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
		});
	}

	/**
	 * 语音识别回调
	 * 
	 * @param results
	 */
	private void printResult(RecognizerResult results) {
		// Recognised text goes into the title at the cursor, or is appended when there is no
		// selection (index below 0). Otherwise it goes into the editor page, but only while that
		// page is visible.
		String text = JsonParser.parseIatResult(results.getResultString());

		if (isTitleFocus) {
			int index = et_recordthing_title.getSelectionStart();
			Editable edit = et_recordthing_title.getEditableText();
			if (index < 0) {
				edit.append(text);
			} else {
				edit.insert(index, text);
			}
		} else { 
			if (mEditor.getVisibility() != View.GONE) {
				mEditor.loadUrl("javascript:OnInserthtml('" + text + "')");
			} 
		}
	}

	private void showTip(final String str) {
		ToastUtil.showToast(mContext, str);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		switch (v.getId()) { 

		case R.id.complete:
			completeSpeak();
			break;
		case R.id.ll_birthday_time:
			// The picker starts at the record's start time, else its create time, else the current
			// time. The row is highlighted while the picker shows and restored by the dismiss
			// listener; which=2 routes the answer to the start-date case of
			// onDateTimePicketDialog.
			if (recordThing.getRtStartTime()!=0) {
				dialogPrompt.showDateTimePickerYMDHM(AnniversaryNewActivity.this, AnniversaryNewActivity.this, 2, recordThing.getRtStartDate(), recordThing.getRtStartTime(), true);
			} else if(recordThing.getRtCreateTime()!=0){
				dialogPrompt.showDateTimePickerYMDHM(AnniversaryNewActivity.this, AnniversaryNewActivity.this, 2, recordThing.getRtStartDate(), recordThing.getRtCreateTime(), true);
			}else {
				dialogPrompt.showDateTimePickerYMDHM(AnniversaryNewActivity.this, AnniversaryNewActivity.this, 2, recordThing.getRtStartDate(),
						DateUtil.getTimeValueHHMM(Calendar.getInstance()), true);
			}
			mTvBirthdayTimeTitle.setTextColor(Color.WHITE);
			mTvBirthdayTime.setTextColor(Color.WHITE);
			mIvBirthdayTime.setImageResource(R.drawable.icon_record_begin_time_checked);
			mLlBirthdayTime.setBackgroundResource(SkinManage.getInstance().getSelectBgDrawable(mContext));
			mIvBeginTimeRight.setImageResource(R.drawable.icon_to_next_white);
			dialogPrompt.setCustomDialogDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					mTvBirthdayTimeTitle.setTextColor(getResources().getColor(R.color.color_black_light));
					mTvBirthdayTime.setTextColor(getResources().getColor(R.color.text_size_leb));
					mIvBirthdayTime.setImageResource(R.drawable.icon_record_begin_time);
					mLlBirthdayTime.setBackgroundResource(R.drawable.shape_white_r2);
					mIvBeginTimeRight.setImageResource(R.drawable.person_account_jump_icon);	
				}
			}); 
			
			break;
		case R.id.ll_clock:
			isChanged = true;
			// The remind-option dialog opens on the current nSelectId. Picking an option turns
			// reminding on, stores the index and recomputes the remind through upRemindTime.
			final AnniversaryRemindChooseDialog dialog = new AnniversaryRemindChooseDialog(mContext, recordThing.getRemind().getnSelectId(),recordThing.getRecordType());
			dialog.setOnItemClickListener(new AnniversaryRemindChooseDialog.OnItemClickListener() {

				@Override
				public void onClick(int position) {
					recordThing.getRemind().setRemindIs(true);
					recordThing.getRemind().setnSelectId(position);
					upRemindTime();
				}
			});
			dialog.show();
			dialog.setDisimissListener(new OnDismissListener() {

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

		case R.id.ll_repeat:
			// The chosen position is stored directly as remindDateType, so the dialog positions
			// must match the repeat codes read in getRemindData and upRemindTime.
			final AnniversaryRepeatChooseDialog anniversaryRemindChooseDialog = new AnniversaryRepeatChooseDialog(mContext, recordThing.getRemind().getRemindDateType());
			anniversaryRemindChooseDialog.setOnItemClickListener(new AnniversaryRepeatChooseDialog.OnItemClickListener() {

				@Override
				public void onClick(int position) {
					recordThing.getRemind().setRemindDateType(position);
					upRemindTime();
				}
			});
			anniversaryRemindChooseDialog.show();
			anniversaryRemindChooseDialog.setDisimissListener(new OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					llRepeat.setBackgroundResource(R.drawable.shape_white_r2);
					tvRepeatTime.setTextColor(getResources().getColor(R.color.text_size_leb));
					ivRepeatTime.setImageResource(R.drawable.icon_record_repeat_time);
					tvRepeatTimeTitle.setTextColor(getResources().getColor(R.color.color_black_light));
					mIvRepeatRight.setImageResource(R.drawable.person_account_jump_icon);
					
				}
			});
			mIvRepeatRight.setImageResource(R.drawable.icon_to_next_white);
			llRepeat.setBackgroundResource(SkinManage.getInstance().getSelectBgDrawable(mContext));
			tvRepeatTime.setTextColor(Color.WHITE);
			tvRepeatTimeTitle.setTextColor(Color.WHITE);
			ivRepeatTime.setImageResource(R.drawable.icon_record_repeat_time_checked);
			break;
		case R.id.ll_tel_book:
			// Request 109; onActivityResult reads the picked contact through getContactPhone.
			Intent intent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, 109);
			break;
		case R.id.rl_keyboard:
			View view = getWindow().peekDecorView();
			// toggleSoftInput flips the keyboard state. The icon set here only checks whether a
			// decor view exists, and the main_layout listener sets the icon again on the next
			// layout.
			mInputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			if (view == null) {
				iv_keyboard.setImageResource(R.drawable.ic_keyboard_dismiss);
			} else {
				iv_keyboard.setImageResource(R.drawable.ic_keyboard_display);
			}
	
			break;
		case R.id.rl_rich_switch:
			// While the editor WebView is visible, these buttons offer the plugin download (prompt
			// code 5) or show a wait toast. Only when the WebView is gone do they toggle the
			// format bar or press its picture button.
			if (View.GONE != mEditor.getVisibility()) {
				if (isDownXWalk) {
					ToastUtil.showToast(mContext, "正在下载富文本编辑器,请稍后");
				} else {
					myDialog.isSaveDialogPrompt(mContext, AnniversaryNewActivity.this, new String[] { "下载后才能使用富文本功能哦", "下载富文本编辑器", "是", "否" }, 5);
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
		case R.id.ll_img:
			if (View.GONE != mEditor.getVisibility()) {
				if (isDownXWalk) {
					ToastUtil.showToast(mContext, "正在下载富文本编辑器,请稍后");
				} else {
					myDialog.isSaveDialogPrompt(mContext, AnniversaryNewActivity.this, new String[] { "下载后才能使用富文本功能哦", "下载富文本编辑器", "是", "否" }, 5);
				}
			} else {
				editorBarLinearLayout.onClick(editorBarLinearLayout.findViewById(R.id.iv_pic));
			} 
			break;
		case R.id.ll_speak:
			// Recognition needs a network. Starting it also closes the format bar and hides the
			// keyboard.
			if (TUtil.NETWORK_NONE != TUtil.getNetType(mContext)) {
				isChanged = true;
				 
				iv_rich_switch.setSelected(false); 
				editorBarLinearLayout.setVisibility(View.GONE);
				SpeechUtil.startRecognize(mRecognizerListener);
				mInputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} else {
				ToastUtil.showToast(mContext, "当前无网络，不支持在线语音转化文字");

			}

			break;
		case R.id.ll_lock:
			// Lock flow: logged out opens the login prompt (code 1); logged in without a record
			// password opens the set-password prompt (code 2); otherwise nPasswordType flips
			// between 0 and 1.
			int user_id = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "userId", 0);
			if (user_id == 0) {
				myDialog.isSaveDialogPrompt(mContext, AnniversaryNewActivity.this, new String[] { "是否登录？", "登录才能设置密码锁哦", "是", "否" }, 1);
			} else {
				String mUserName = SPUtil.getString(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "username", "");
				String pwd = SPUtil.getRecordPassword(this, mUserName);
				if (StringUtil.isEmpty(pwd)) {
					String set_recordpassword_desc = mContext.getResources().getString(R.string.set_recordpassword_desc);
					String set_recordpassword_title = mContext.getResources().getString(R.string.set_recordpassword_title);
					String set_recordpassword_now = mContext.getResources().getString(R.string.set_recordpassword_now);
					String set_recordpassword_after = mContext.getResources().getString(R.string.set_recordpassword_after);
					myDialog.isSaveDialogPrompt(mContext, AnniversaryNewActivity.this, new String[] { set_recordpassword_desc, set_recordpassword_title, set_recordpassword_now, set_recordpassword_after }, 2);
				} else {
					isChanged = true;
					if (recordThing.getnPasswordType() == 0) {
						recordThing.setnPasswordType(1);
						ToastUtil.showToast(mContext, "您已加锁该条记事", Toast.LENGTH_SHORT);
					} else {
						recordThing.setnPasswordType(0);
						ToastUtil.showToast(mContext, "您已解锁该条记事", Toast.LENGTH_SHORT);
					}
					onResume();// 刷新密码锁图标
				}
			}

			break;
		case R.id.ll_recording_time:
			if (voiceshow.getVisibility() == View.VISIBLE)
			{
				completeSpeak();
			}
			isChanged = true;
			// which=1: the date-only callback's case 1 sets the create date, while the
			// date-and-time callback's case 1 sets the modify date.
			dialogPrompt.showDateTimePickerYMD(AnniversaryNewActivity.this, AnniversaryNewActivity.this, 1, recordThing.getRtModifyDate(), true);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Same discard flow as the top bar's back button.
		if (isChanged) {
			String dialogRemindContent = mContext.getResources().getString(R.string.str_dialog_inquiry_unsave_operation);
			String dialogRemindTitle = mContext.getResources().getString(R.string.str_dialog_remind_title);
			String dialogCancel = mContext.getResources().getString(R.string.str_dialog_cancel);
			String dialogConfirm = mContext.getResources().getString(R.string.str_dialog_confirm);
			dialogPrompt.isSaveDialogPrompt(this, this, new String[] { dialogRemindContent, dialogRemindTitle, dialogConfirm, dialogCancel }, 4);
		} else {
			finish();
		}
	}

	// 根据提前提醒选项和重复方式计算提醒日期与时间
	private void upRemindTime() {
		// For anniversaries the repeat label is refreshed first, and offset 4 is reset to 0. The
		// next occurrence from DateUtil.getNextBirthdayYMD_HM is then shifted by the chosen
		// offset, and remindDateView and remindTime are written from the shifted value.
		Remind mRemind = recordThing.getRemind();
		Calendar calendar = Calendar.getInstance();
		try {
			if (recordType == 4) {
				getRemindData(mRemind, tvRepeatTime);
			}
			if (mRemind.getnSelectId() == 4) {
				recordThing.getRemind().setnSelectId(0);
				mRemind = recordThing.getRemind();
			}
			if (mRemind == null) {
				tv_remind_time.setText(ANNIVERSARY_REMIND_UP.get(0));
			} else {
				tv_remind_time.setText(ANNIVERSARY_REMIND_UP.get(mRemind.getnSelectId()));
				int startData = recordThing.getRtStartDate();
				int startDataTime;
				// Time precedence: start time, else create time, else now.
				if (recordThing.getRtStartTime() != 0) {
					startDataTime = recordThing.getRtStartTime();
				} else if (recordThing.getRtCreateTime() != 0) {
					startDataTime = recordThing.getRtCreateTime();
				} else {
					startDataTime = DateUtil.getTimeValue(calendar);
				}
				calendar = DateUtil.getNextBirthdayYMD_HM(startData, startDataTime);
				// Negative option ids are clamped to 0 before the switch.
				if (mRemind.getnSelectId() < 0) {
					mRemind.setnSelectId(0);
					recordThing.getRemind().setnSelectId(0);
				}
				// Offsets: 1 is one day, 2 three days, 3 one week, 6, 7 and 8 are five, fifteen
				// and thirty minutes, and 9 is one hour earlier. 5 keeps the time but turns
				// reminding off, and 0 means on time. For example, option 2 with a next occurrence
				// of 10 May 14:30 gives 7 May 14:30.
				switch (mRemind.getnSelectId()) {
				case 1:
					calendar.add(Calendar.DAY_OF_MONTH, -1);
					break;
				case 2:
					calendar.add(Calendar.DAY_OF_MONTH, -3);
					break;
				case 3:
					calendar.add(Calendar.WEEK_OF_MONTH, -1);
					break;
				case 4:
					calendar.add(Calendar.MONTH, -1);
					break;
				case 5:
					recordThing.getRemind().setRemindIs(false);
					break;
				case 6:
					calendar.add(Calendar.MINUTE, -5);
					break;
				case 7:
					calendar.add(Calendar.MINUTE, -15);
					break;
				case 8:
					calendar.add(Calendar.MINUTE, -30);
					break;
				case 9:
					calendar.add(Calendar.HOUR_OF_DAY, -1);
					break;
				default:
					break;
				}
				// Date view by repeat type. Yearly (5) and the fallback store the shifted date,
				// negated when the start date is lunar. Weekly (3) stores a weekday bit with
				// Monday as bit 0; Sunday is moved from 1 to 8 so it becomes bit 6, and Wednesday
				// (4) gives 1<<2 = 4. Monthly (4) stores bit day-1, so the 15th gives 1<<14. Any
				// other type is reset to 1.
				if (mRemind.getRemindDateType() == 5) {
					if (recordThing.getRtStartDate() < 0) {
						recordThing.getRemind().setRemindDateView(-DateUtil.getDateValue(calendar));
					} else {
						recordThing.getRemind().setRemindDateView(DateUtil.getDateValue(calendar));
					}
				} else if (mRemind.getRemindDateType() == 3) {
					int week = calendar.get(Calendar.DAY_OF_WEEK);
					if (week == 1) {
						week = 8;
					}
					recordThing.getRemind().setRemindDateView(1 << (week - 2));
				} else if (mRemind.getRemindDateType() == 4) {
					recordThing.getRemind().setRemindDateView(1 << (calendar.get(Calendar.DAY_OF_MONTH) - 1));
				} else {
					recordThing.getRemind().setRemindDateType(1);
					if (recordThing.getRtStartDate() < 0) {
						recordThing.getRemind().setRemindDateView(-DateUtil.getDateValue(calendar));
					} else {
						recordThing.getRemind().setRemindDateView(DateUtil.getDateValue(calendar));
					}
				}
				recordThing.getRemind().setRemindTime(DateUtil.getTimeValueHHMM(calendar));
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	// 显示重复方式
	private void getRemindData(Remind mRemind, TextView textView) {
		// A missing or switched-off remind reads as no repeat. An empty param is filled with the
		// default string, and unknown types are reset to 1.
		if (mRemind != null && mRemind.getRemindIs()) {
			if (mRemind.getRemindParam() == null || "".equals(mRemind.getRemindParam())) {
				mRemind.setRemindParam("STYPE\r0\n");
			}
			switch (mRemind.getRemindDateType()) {
			case 1:
				textView.setText("不重复");
				break;
			case 2:
				textView.setText("每天");
				break;
			case 3:
				textView.setText("每周");
				break;
			case 4:
				textView.setText("每月");
				break;
			case 5:
				textView.setText("每年");
				break;
			case 6:
				// Custom dates: each "|"-separated entry contributes its text before "=-",
				// followed by a comma. For example, "a=-1|b=-2" shows "a,b,".
				StringBuilder date = new StringBuilder();
				if (!StringUtil.isNullOrEmpty(mRemind.getMoreDayParam())) {
					String[] strList = mRemind.getMoreDayParam().split("\\|");
					for (String str : strList) {
						if (!StringUtil.isNullOrEmpty(str.split("=-")[0])) {
							date.append(str.split("=-")[0]).append(",");
						}
					}
				}
				textView.setText(date.toString());
				break;
			case 7:
				textView.setText("工作日");
				break;
			default:
				recordThing.getRemind().setRemindDateType(1);
				textView.setText("不重复");
				break;
			}
		} else {
			textView.setText("不重复");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters. recordType and the remind labels must be ready before initData, because
		// initDayInfo calls upRemindTime, which reads both. Views come before listeners, and
		// listeners before data. A missing extra gives -1, which selects the birthday labels.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anniversary_edit);
		mContext = this;
		groupPackStatis.buttonClickStatis(ModelButtonConstant.MEMO_EDIT, this);
		IntentFilter intentFilter = new IntentFilter("android.action.update.recordThing_classify");
		recordType = getIntent().getIntExtra("recordType", -1);
		initAnniversaryRemindUp();
		initView();
		initListener();
		initData();

	}
	public void initAnniversaryRemindUp()
	{
		// Fills the labels only when key 0 is absent (the "-1" default), so repeated calls leave
		// them untouched.
		if (ANNIVERSARY_REMIND_UP.get(0, "-1").equals("-1"))
		{
			ANNIVERSARY_REMIND_UP.put(0, "正点提醒");
			ANNIVERSARY_REMIND_UP.put(1, "提前一天");
			ANNIVERSARY_REMIND_UP.put(2, "提前三天");
			ANNIVERSARY_REMIND_UP.put(3, "提前一周");
			ANNIVERSARY_REMIND_UP.put(4, "提前一个月");
			ANNIVERSARY_REMIND_UP.put(5, "不提醒");
			ANNIVERSARY_REMIND_UP.put(6, "提前5分钟");
			ANNIVERSARY_REMIND_UP.put(7, "提前15分钟");
			ANNIVERSARY_REMIND_UP.put(8, "提前30分钟");
			ANNIVERSARY_REMIND_UP.put(9, "提前1小时");
		}
	}

	@Override
	protected void onDestroy() {
		// The WebView is removed from its parent before it is destroyed.
		if(mEditor!=null){
			rl_content.removeView(mEditor);
			mEditor.destroy();
		}
		
		if(mDialog!=null)
			mDialog.setOnKeyListener(null);
		if(mLoadingDialog!=null){
			mLoadingDialog.dismissLoading();
		}
		
		super.onDestroy();

	}

	@Override
	protected void onNewIntent(Intent intent) {

	}

	@Override
	public void onPause() {
		if (voiceshow.getVisibility() == View.VISIBLE)
		{
			completeSpeak();
		}
		// Leaving the screen ends voice input, hides the keyboard and dismisses the static
		// MyDialog.
		SpeechUtil.cancelRecognize();
		mInputManager.hideSoftInputFromInputMethod(mEditor.getWindowToken(), 0);
		MyDialog.dismissStaticDialog();
		super.onPause();
	}

	private void saveRecord() {
		// An empty title only shows a toast, and nothing is written. Otherwise the record is
		// refreshed from the form and inserted (id 0) or updated. It is synced when a user id is
		// known, and the week widget and calendar are notified with the record attached.
		String title = this.et_recordthing_title.getText().toString();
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

			if (usersId != 0) {
				SyncManager.Instance(AppContext.getInstance()).SyncAll();// 同步
			}
			Intent weekWidgetIntent = new Intent("android.action.widget.week.up.data");
			weekWidgetIntent.putExtra("widgetWeekPitch", true);
			sendBroadcast(weekWidgetIntent);

			intent.putExtra("record", recordThing);
			sendBroadcast(intent);
			SPUtil.putBoolean(mContext, "ISSHOWSYNCDIALOG", false);

		}
	}

	private RecordThing refreshRecordThingWithRemind(RecordThing record) {
		// Copies the form into the record: the title through StringUtil.replaceBlank, the modify
		// stamp, the user id, the end date (solar conversion for lunar), the remind id from
		// reMainId and the remind param serialized from mapsPrm.
		record.setRecoarTitle(StringUtil.replaceBlank(et_recordthing_title.getText().toString()));

		record.setRtModifyDate(DateUtil.getYMDInt(true, 0));
		record.setRtModifyTime(DateUtil.getHmInt(true));
		record.setUserId(usersId);

		Remind mRemind = record.getRemind();
		if (mRemind == null) {
			mRemind = new Remind();
			record.setRemind(mRemind);
		}
		// A remind without a user gets the logged-in user's uid from SyncManager, else the stored
		// userId; with neither, it stays 0.
		if (mRemind != null && mRemind.getUserId() == 0) {
			int uid = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "userId", 0);
			SyncManager syncManager = SyncManager.Instance(AppContext.getInstance());
			LoginUserReq lur = syncManager.GetLoginUser();
			if (lur != null) {
				mRemind.setUserId(lur.getUid());
			} else if (uid != 0) {
				mRemind.setUserId(uid);
			}
		}
		if (record.getRtStartDate() < 0) {
			int solid = DateUtil.lunarToSolid(record.getRtStartDate());
			record.setRtEndDate(solid);
		} else {
			record.setRtEndDate(record.getRtStartDate());
		}
		mRemind.setRemindId(record.getReMainId());
		mRemind.setRemindParam(StringUtil.setStringPrm(mapsPrm));

		return record;
	}

	private void addData() {
		recordThing.setSynSynStatus(SyncStatusInfo.DATA_SYNC_ADD);

		if (flag) {
			mapsPrm.put("STYPE", STYPE);
			mapsPrm.put("PATH", PATH);
			recordThing.getRemind().setRemindParam(StringUtil.setStringPrm(mapsPrm));
		}
		
		// insertCollectIfAbsent returns the row id, which is stored on the record afterwards; the
		// image status is written by a separate call.
		int pnewID = (int) sqlRT.insertCollectIfAbsent(recordThing);
		sqlRT.changeImgStatus(recordThing);

		recordThing.setId(pnewID);
		Intent intentData = new Intent();
		int fragementIndex = getIntent().getIntExtra("fragmentIndex", 1);
		intentData.putExtra("fragmentIndex", fragementIndex);
		sendBroadcast(new Intent("android.action.update.recordThing"));
	}

	private void updateData() {
		// Marks the record for an update sync and re-stamps the modify time. A remind left without
		// a param has its rows deleted, matched by recordId.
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
		if (tmpRemind == null || tmpRemind.getRemindParam() == null || "".equals(tmpRemind.getRemindParam())) {
			SQLiteRemind sqliteRemind = new SQLiteRemind(this);
			sqliteRemind.deleteItem(" remindId = " + recordThing.getRecordId());

		}
		sendBroadcast(new Intent("android.action.update.recordThing"));

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		// Two passes. The first switches on resultCode for login and verification outcomes; the
		// second switches on requestCode for camera, contacts and album results. The album
		// over-limit branch returns before super.onActivityResult.
		switch (resultCode) {
		// 验证QQ、微信或微博登陆之后，设置密码锁
		case 24:
			// data must carry "isLast", and "yes" means verification passed.
			if (data.getStringExtra("isLast").equals("yes")) {
				verifyUserSuccess();
			} else {
				verifyUserFail();
			}
			break;

		case 102:
			ToastUtil.showToast(mContext, "登录成功！", Toast.LENGTH_SHORT);
			Intent intent = new Intent(mContext, LockSettingActivity.class);
			intent.putExtra("state", 0);
			this.startActivityForResult(intent, 222);
			break;
		case 103:
			Message message = myEditorJSHandler.obtainMessage();
			message.obj = true;
			message.what = 103;
			myEditorJSHandler.sendMessage(message);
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
		// 照相返回
		case 4:
			if (resultCode != RESULT_CANCELED) {
				// The camera picture goes through ImageLoader with 1280. A worker thread then
				// compresses it again when possible, copies it into the editor img folder under
				// its MD5 name, decodes only the bounds to get width and height, and posts
				// SELECTIMAGE_HANDLE so insertion happens on the handler thread.
				final String path = ImageLoader.compressPicAndSaveFile(DayCameraManger.GetPicAndStartEditPic(mContext, data), 1280);

				if (path != null) {
					final String imagePath = path;
					final String htmlSd = Constant.EDITOR_PATH + "img/";
					Thread mThread = new Thread() {
						public void run() {
							String compressFilePath = FileUtil.getCompressPicture(imagePath);
							// Falls back to the original file when compression returns nothing.
							if (StringUtil.isEmpty(compressFilePath)) {
								compressFilePath = imagePath;
							}
							String fileName = getImageMd5Name(compressFilePath);
							File uploadFile = new File(compressFilePath);
							File filePath = new File(htmlSd + File.separator + fileName);
							FileUtil.copyfile(uploadFile, filePath, true);
							BitmapFactory.Options opts = new BitmapFactory.Options();
							opts.inJustDecodeBounds = true;
							BitmapFactory.decodeFile(filePath.getAbsolutePath(), opts);

							Message uploadmsg = myEditorJSHandler.obtainMessage();
							RichImage ri = new RichImage(fileName, opts.outWidth, opts.outHeight);
							uploadmsg.obj = ri;
							uploadmsg.what = SELECTIMAGE_HANDLE;
							myEditorJSHandler.sendMessage(uploadmsg);
							super.run();
						}
					};
					mThread.start();
				}

			}
			break;
		case 109:
			// A picked contact is resolved to a number by getContactPhone, and both the field and
			// the record get it. An empty cursor shows a hint to allow reading contacts.
			if(resultCode==RESULT_OK){
				Uri uri= data.getData();
				if(uri!=null){
					String num="";
					Cursor cursor = getContentResolver().query(uri, null, null, null, null);
					if (cursor != null && cursor.moveToFirst()) {
						String phone = getContactPhone(cursor);
						num = phone;
						mEditTel.setText(num);
						recordThing.setSmsTel(num);
					}else{
						Toast.makeText(getApplicationContext(), "请检查手机是否允许人生日历读取联系人信息", Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;	
		//从相册选择图片回调
		case 1001:
			selectImage = new ArrayList<String>();
			if(resultCode==1002){
				selectImage = data.getStringArrayListExtra("selectImage");
				// The album result code must be 1002. The total with images already in the page
				// may not exceed nine, so 6 present and 4 picked shows "at most 3 more". Otherwise
				// each picture follows the camera path in turn on one worker thread.
				if(selectImage.size()+imgCount>9){
					ToastUtil.showToast(mContext, "添加失败,最多还能添加"+(9-imgCount)+"张,请重新选择");
					return;
				}else{
					final String htmlSd = Constant.EDITOR_PATH + "img/";
					new Thread(){
						public void run() {
							for(String selectImagePath:selectImage){
								String compressFilePath = FileUtil.getCompressPicture(selectImagePath);
								if (StringUtil.isEmpty(compressFilePath)) {
									compressFilePath = selectImagePath;
								}
								String fileName = getImageMd5Name(compressFilePath);
								File uploadFile = new File(compressFilePath);
								File filePath = new File(htmlSd + File.separator + fileName);
								FileUtil.copyfile(uploadFile, filePath, true);
								BitmapFactory.Options opts = new BitmapFactory.Options();
								opts.inJustDecodeBounds = true;
								BitmapFactory.decodeFile(filePath.getAbsolutePath(), opts);

								Message uploadmsg = myEditorJSHandler.obtainMessage();
								RichImage ri = new RichImage(fileName, opts.outWidth, opts.outHeight);
								uploadmsg.obj = ri;
								uploadmsg.what = SELECTIMAGE_HANDLE;
								myEditorJSHandler.sendMessage(uploadmsg);
							}
								super.run();	
						};
					}.start();
				}
				
			}
			break;
		
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Reads HAS_PHONE_NUMBER, then queries every phone row for the contact id and keeps the last
	 * number seen; it returns "" when the contact has none. It closes the cursor it is given, so
	 * the caller must not use that cursor afterwards.
	 */
	private String getContactPhone(Cursor cursor) {
        // 取得电话号码(可能存在多个号码)
        int phoneCount = cursor
                .getInt(cursor
                        .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
        String strPhoneNumber = "";
        if (phoneCount > 0) {
            // 取得联系人ID
            String contactId = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts._ID));
            Cursor phones = getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                            + "=" + contactId, null, null);
            if (phones != null && phones.moveToFirst()) {
                while (!phones.isAfterLast()) {
                    // 遍历所有电话号码
                    int phoneColumn = phones
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    strPhoneNumber = phones.getString(phoneColumn);
                    phones.moveToNext();
                }
                if (!phones.isClosed()) {
                    phones.close();
                }
            }
        }
        cursor.close();
        return strPhoneNumber;
    }
	
	/**
	 * The name is MD5Util's value for the file plus the text after the last dot, so picking the
	 * same picture twice gives the same file name. For example, "/sd/pic.jpg" becomes
	 * "<hash>.jpg".
	 */
	public String getImageMd5Name(String imgUrl) {
		String imagePathSuffix = imgUrl.substring(imgUrl.lastIndexOf(".") + 1);
		File imagefile=new File(imgUrl);
		String imageName=MD5Util.getMD5(imagefile)+"."+imagePathSuffix;
		return imageName;
	}

	@Override
	public void onResume() {

		super.onResume();
		// The lock icon shows locked only for a logged-in user (non-empty username) whose record
		// has a non-zero password type. It is also called directly after toggling the lock to
		// refresh the icon.
		String mUserName = SPUtil.getString(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "username", "");
		if (!TextUtils.isEmpty(mUserName)) {
			iv_lock.setSelected(recordThing.getnPasswordType() == 0 ? false : true);
		} else {
			iv_lock.setSelected(false);
		}

	}

	@Override
	public void onShowDialogPrompt(int whichRemind, boolean button) {
		// Codes match those passed when each prompt was shown: 1 login for the lock, 2 verify
		// before setting the lock, 4 discard, 5 download the editor plugin, 11 password verified.
		switch (whichRemind) {
		// 提醒登录来设置密码锁
		case 1:
			if (button) {
				Intent intent = new Intent(mContext, LoginExtActivity.class);
				intent.putExtra("ifGoToHomePage", false);
				this.startActivityForResult(intent, 102);
			}
			break;
		case 2:
			if (button) {
				// The stored login way decides how to verify. "160" opens the password dialog,
				// answered as code 11; the other values start their matching verify manager.
				String loginway = SPUtil.getString(mContext, "160", "160");// 160
																			// QQ
																			// WX
																			// WB
				if (loginway.equals("160")) {
					String userName = SPUtil.getString(mContext, "username");
					String passWord = SPUtil.getString(mContext, "password");
					String[] contents = new String[] { "验证用户密码", userName, passWord, "取消", "验证" };
					dialogPrompt.isVerifyDialogPrompt(mContext, AnniversaryNewActivity.this, contents, 11);
				} else if (loginway.equals("QQ")) {
					VerifyQQManager.getInstance(mContext, -1).verifyQQ();
				} else if (loginway.equals("WX")) {
					VerifyWXManager.getInstance(mContext, -1).verifyWX();
				} else if (loginway.equals("WB")) {
					VerifyWeiBoManager.getInstance(mContext, -1).verifyWeiBo();
				}
			}
			break;
		case 4:
			if (button) {
				finish();
			}
			break;

		case 11:
			if (button) {
				verifyUserSuccess();
			}
			break;
		// 下载插件是否确认
		case 5:
			if (button) {

				if (TUtil.NETWORK_NONE != TUtil.getNetType(mContext)) {
					 // Progress and outcome are posted to the handler rather than touching the
					 // dialog directly. isDownXWalk blocks a second start until the failure branch
					 // resets it.
					 wheelProgressDialog = new WheelProgressDialog(this, R.style.noshade_dialog);
					wheelProgressDialog.progress(0).message("正在下载富文本编辑器...");
					wheelProgressDialog.setCanceledOnTouchOutside(false);
					wheelProgressDialog.show();
					isDownXWalk = true;
					/** 下载富文本编辑器插件 */
					DownLoadService downLoadService = new DownLoadService();
					downLoadService.downFileXCrosswalk(new DownLoadService.DownXWalkInterface() {
						public void onSuccess() {
							myEditorJSHandler.sendEmptyMessage(DOWNLOAD_XWALKSUCCESS_HANDLE);
						}

						public void onFailure() {
							myEditorJSHandler.sendEmptyMessage(DOWNLOAD_XWALKFAILURE_HANDLE);

						}

						public void onLoading(int currentProgress) {
							Message uploadmsg = myEditorJSHandler.obtainMessage();
							uploadmsg.obj = currentProgress;
							uploadmsg.what = DOWNLOAD_XWALKING_HANDLE;
							myEditorJSHandler.sendMessage(uploadmsg);
						}
					}, mContext);

				} else {
					ToastUtil.showToast(mContext, "网络异常");
				}

			}
			break;
		default:
			break;

		}

	}

	public void verifyUserSuccess() {
		// 验证成功
		ToastUtil.showToast(mContext, "验证用户成功，请设置密码锁");
		// Opens lock settings with request 222 and state 0.
		Intent intent = new Intent(mContext, LockSettingActivity.class);
		intent.putExtra("state", 0);
		this.startActivityForResult(intent, 222);
	}

	public void verifyUserFail() {
		// 验证失败
		ToastUtil.showToast(mContext, "验证用户失败");
	}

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

	@Override
	public void onDateTimePicketDialog(int year, int month, int day, int hour, int minute, int which) {
		switch (which) {
		case 2: 
			// Dates and times are packed as year*10000+month*100+day and hour*10000+minute*100, so
			// 2024-05-10 14:30 gives 20240510 and 143000. Case 2 (start row) updates the record
			// and its remind, then redraws the start date and remind; case 1 sets only the modify
			// stamp.
			int select = year * 10000 + month * 100 + day;   
			recordThing.setRtStartDate(select); 
			recordThing.setRtStartTime(hour*10000+minute*100); 
			recordThing.getRemind().setSchStaratDate(select);
			recordThing.getRemind().setSchEndDate(select);  
			recordThing.getRemind().setRemindTime(hour*10000+minute*100); 
			recordThing.getRemind().setNschStartTime(hour*10000+minute*100);
			initDayInfo(); 
			break;
		case 1:
			int modifyDate = year * 10000 + month * 100 + day;  
			recordThing.setRtModifyDate(modifyDate);
			recordThing.setRtModifyTime(hour*10000+minute*100);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDateTimePicketDialog(int year, int month, int day, int which) {
		switch (which) {
		case 1:
			// Create date from the date-only picker; the label uses the same formatting as
			// initData.
			int createDate = year * 10000 + month * 100 + day;  
			recordThing.setRtCreateDate(createDate);
			String date = DateUtil.getDateStr(recordThing.getRtCreateDate()); 
			if (date != null && date.length() > 4) {
				if(date.contains("公历")&&date.contains("-")){
					date=date.replaceFirst("-", "年").replaceFirst("-", "月");
					date=date+"号";
				}
				tv_record_time.setText(date.substring(4, date.length()));
			} 
			break;
		default:
			break;
		}
	}

	@Override
	public void onZDYPicketDialog(int week, int position) {

	}

	@Override
	public void onWeekPicketDialog(int which, int week) {
	}


	private void showDialog() {
		// The chooser dialog is created once, lazily, and reused on later calls.
		if (mAlertDialog == null) {
			mAlertDialog = new ImageChooseDialog(this).create();
		}
		mAlertDialog.show();
	}
	
	private void completeSpeak()
	{
		// Ends voice input: shows a toast, stops the tick, resets the timer, hides the panel,
		// stops recognition and closes the format bar.
		showTip("结束说话");
		myEditorJSHandler.removeMessages(UPDATEVOICE_TIME);
		time = 0;
		voiceshow.setVisibility(View.GONE);
		iv_speak.setSelected(false);
		SpeechUtil.stopRecognize();
		iv_rich_switch.setSelected(false);
		editorBarLinearLayout.setVisibility(View.GONE);
	}
	
	
}
