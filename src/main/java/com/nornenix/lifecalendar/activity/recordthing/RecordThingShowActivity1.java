/*
 * Shows one record thing so it can be viewed, edited or created. onCreate binds the views and
 * listeners and then calls loadNote, which builds a new RecordThing when the intent action is
 * empty, or loads a stored one whose numeric id is the action, and fills in the title, content and
 * reminder text. The back key goes to confirmExit, which compares the current text with
 * originalTitle/originalContent and then either finishes or opens a confirm dialog. handleSave
 * writes the note and links its reminder through SQLiteRecordThing and SQLiteRemind, starts a
 * worker thread, asks RecordWeekUpdateService to refresh and finishes. sourceMode, remindId and
 * numberChangeState are set by onActivityResult and steer the later loading and exit decisions.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.ActivityHelper;
import com.nornenix.lifecalendar.activity.WelcomeActivity;
import com.nornenix.lifecalendar.model.SyncStatusInfo;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRemind;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.SkinManager;
import com.nornenix.lifecalendar.util.TimeUtil;
import com.nornenix.lifecalendar.widget.service.RecordWeekUpdateService;

/**
 * 记事查看和编辑
 * 
 */
public class RecordThingShowActivity1 extends Activity {

	private Button backButton;
	/**
	 * Package-private so the helper listener classes can reach it; loadNote relabels it when an
	 * existing note is opened, so that handleSave's delete branch matches what the button shows.
	 */
	Button saveButton;

	private RelativeLayout reminderTypeLayout;

	private TextView reminderShowView;
	private Context context;

	private LinearLayout mainLayout;

	private SharedPreferences prefs;

	TextView titleView;
	EditText commentEdit;

	/**
	 * The record being shown, replaced on each loadNote; if no stored note is found, loadNote's
	 * final branch puts an empty RecordThing here.
	 */
	RecordThing note = null;
	SQLiteRecordThing recordThingDb = null;
	SQLiteRemind remindDb = null;
	/**
	 * Parsed from the intent action; 0 means a new, unsaved note, and any other value is the id of
	 * a stored one.
	 */
	int noteId = 0;

	/**
	 * Set from onActivityResult extras; when non-empty they take precedence over the stored title
	 * and content in loadNote, and null counts as empty there.
	 */
	private String presetTitle = "";
	private String presetContent = "";

	/**
	 * Together with a non-zero noteId and allowDialog, this makes handleSave ask to delete instead
	 * of save.
	 */
	boolean editing = false;

	/**
	 * Cleared when a result with cz == 2 arrives, which sends handleSave down its save path even
	 * for an existing note.
	 */
	boolean allowDialog = true;
	// 启动编辑时，原始的note标题和内容
	String originalTitle = "";
	String originalContent = "";
	/**
	 * Holds the most recently started SaveThread or UpdateThread.
	 */
	Thread saveThread = null;
	private static final String[] reminderTypes = { "\u65e0", "\u72b6\u6001\u680f\u63d0\u9192", "\u58f0\u97f3\u63d0\u9192" };

	/**
	 * describeRemind maps bit i of a weekly reminder's date value to entry i, for i from 0 to 6.
	 */
	private static final String[] weekdayNames = { "\u4e00", "\u4e8c", "\u4e09", "\u56db", "\u4e94", "\u516d", "\u65e5" };

	/** 当前记事的提醒来源模式 */
	private int sourceMode = MODE_NONE;

	private static final int MODE_NONE = 0; // 正常新建或编辑记事
	private static final int MODE_REMIND = 1; // 由提醒转来
	/**
	 * Taken from the "rid" result extra; in reminder mode it becomes the note's recordId, so the
	 * note and its reminder share one id.
	 */
	private long remindId = 0;

	private LinearLayout soundTitleLayout;
	private LinearLayout soundCommentLayout;
	private ImageButton soundTitleButton;
	private ImageButton soundCommentButton;

	/**
	 * Static, so it is shared by all instances; loadNote reads it from prefs key "recordWeekDate"
	 * when the "startdate1" extra is non-zero, otherwise from the "startdate" extra, and 0 falls
	 * back to today.
	 */
	public static int startDate = 0;

	/**
	 * Becomes 1 through markNumberChanged or the "numberChangeSt" result extra.
	 */
	int numberChangeState = 0;// 为1时退出需确认保存

	private LayoutInflater inflater;
	AlertDialog dialog;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// cz == 1 returns to normal mode, while cz == 2 switches to reminder mode, posts message 0
		// to handler and reads the reminder id. The "numberChangeSt" read afterwards overrides the
		// reset at the cz == 1 step: cz=1 with numberChangeSt=1 ends with 1.
		if (data != null) {
			int cz = data.getIntExtra("cz", 0);
			if (cz == 1) {
				sourceMode = MODE_NONE;
				numberChangeState = 0;
			} else if (cz == 2) {
				allowDialog = false;
				// 由提醒转来的启动
				sourceMode = MODE_REMIND;
				Message msg = new Message();
				msg.what = 0;
				handler.sendMessage(msg);
				remindId = data.getLongExtra("rid", 0);

			}
			presetTitle = data.getStringExtra("title");
			presetContent = data.getStringExtra("content");
			numberChangeState = data.getIntExtra("numberChangeSt", 0);
		} else {
			sourceMode = MODE_NONE;
		}

		// Reloads the whole note so that the new mode and the preset text take effect.
		loadNote();// 加载数据

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Builds a date part chosen by getRemindDateType and then appends the formatted time; types 1
	 * and 5 both format a full date, and any other type yields only the time.
	 */
	private static String describeRemind(Remind remind) {
		String describeStr = "";
		switch (remind.getRemindDateType()) {
		case 1:
			describeStr += DateUtil.getDateStr(remind.getRemindDateView()) + " ";
			break;
		case 2: // 每天提醒
			describeStr += "\u6bcf\u5929";
			break;
		case 3: // 每周提醒
			StringBuilder dowStr = new StringBuilder();
			for (int i = 0; i < 7; i++) {
				// Shift binds tighter than &, so this tests bit i. Example: a value of 5 (binary
				// 101) selects weekdayNames[0] and weekdayNames[2].
				if ((remind.getRemindDateView() & 1 << i) != 0) {
					dowStr.append(weekdayNames[i]);
					dowStr.append("\u3001");
				}
			}
			String dowStrStr = dowStr.toString();
			// Removes the trailing separator; with no bits set the weekday part stays empty.
			if (dowStrStr.endsWith("\u3001")) {
				dowStrStr = dowStrStr.substring(0, dowStrStr.length() - 1);
			}
			describeStr += "\u6bcf\u5468" + dowStrStr + " ";
			break;
		case 4: // 每月提醒
			// For monthly reminders the date value is used directly as the day number.
			describeStr += "\u6bcf\u6708" + remind.getRemindDateView() + "\u65e5 ";
			break;
		case 5:
			describeStr += DateUtil.getDateStr(remind.getRemindDateView()) + " ";
			break;
		}
		return describeStr + DateUtil.getTimeStr(remind.getRemindTime());
	}

	/**
	 * 加载此记事内容
	 */
	private void loadNote() {
		String tmpNoteId = "";
		long date = 0;
		// In reminder mode the reminder's id becomes the new note's id; otherwise the id comes
		// from TimeUtil.now().
		if (sourceMode == MODE_REMIND) { // 由提醒转换的记事，沿用提醒的id
			date = remindId;
		} else {
			date = TimeUtil.now();
		}

		tmpNoteId = getIntent().getAction();
		// A missing or blank action means a new note; a non-numeric action makes the parseInt
		// below throw NumberFormatException.
		if (tmpNoteId == null || "".equals(tmpNoteId.trim())) {
			tmpNoteId = "0";
			int date1 = getIntent().getIntExtra("startdate1", 0);
			if (date1 != 0) {
				// Needs prefs, which onCreate sets before its first call to loadNote.
				startDate = prefs.getInt("recordWeekDate", 0);
			} else {
				startDate = getIntent().getIntExtra("startdate", 0);
			}
			note = new RecordThing();
			note.setRecordId(date);
			note.setRtCreateDate(DateUtil.getYMDInt(true, 0));
			note.setRtCreateTime(DateUtil.getHmInt(true));
			note.setRtModifyDate(DateUtil.getYMDInt(true, 0));
			note.setRtModifyTime(DateUtil.getHmInt(true));
			int temp = startDate;
			if (startDate == 0) {
				temp = DateUtil.getYMDInt(true, 0);
			}
			note.setRtStartDate(temp);
			note.setRtStartTime(DateUtil.getHmInt(true));
			note.setToFirst(false);
			note.setItemStatus(0);
			note.setRecordType(2);
			// A new note is its own associate, pointing at its own recordId.
			note.setAssociateId(note.getRecordId());
			note.setSynSynStatus(SyncStatusInfo.DATA_SYNC_ADD);
		}
		noteId = Integer.parseInt(tmpNoteId);
		if (noteId != 0) {
			// The id is joined into the query fragment as text; a stored note replaces the freshly
			// built one.
			note = recordThingDb.getRecordThingById(" and id=" + noteId);
			System.out.println("=============" + (note == null ? null : note.getRecoarTitle()));
			editing = true;
			saveButton.setText("\u5220\u9664");
		}

		// Attaches the stored reminder and forces the note's recordId to remindId, including for
		// an existing note.
		if (sourceMode == MODE_REMIND) { // 从提醒转换而来，加载提醒并关联到此记事
			Remind remind = remindDb.getCollectById(" and remindId=" + remindId);
			note.setRemind(remind);
			note.setRecordId(remindId);
		}

		if (note != null) {

			// The baseline that confirmExit compares the current text against.
			originalTitle = note.getRecoarTitle();
			originalContent = note.getRecoarContext();

			if (presetTitle == null || "".equals(presetTitle)) {
				titleView.setText(note.getRecoarTitle());
			} else {
				titleView.setText(presetTitle);
			}

			if (presetContent == null || "".equals(presetContent)) {
				commentEdit.setText(note.getRecoarContext() == null ? "" : note.getRecoarContext());
			} else {
				commentEdit.setText(presetContent);
			}

			// Only reminder types 1 and 2 are described; any other type, or no reminder, shows the
			// same label as reminderTypes[0].
			if (note.getRemind() != null) {
				if (note.getRemind().getRemindType() == 1) {
					reminderShowView.setText(describeRemind(note.getRemind()));
				} else if (note.getRemind().getRemindType() == 2) {
					reminderShowView.setText(describeRemind(note.getRemind()));
				} else {
					reminderShowView.setText("\u65e0");
				}
			} else {
				reminderShowView.setText("\u65e0");
			}
		} else {
			note = new RecordThing();
		}
		// Puts the cursor at the end of the content.
		commentEdit.setSelection(commentEdit.getText().toString().length());
	}

	/**
	 * 显示保存确认对话框
	 * 
	 * @param type
	 *            0 保存对话框 1 删除对话框
	 */
	private void showConfirmDialog(int type) {
		inflater = LayoutInflater.from(this);
		// Any dialog still showing is dismissed before a new one replaces it, so only one prompt
		// is open at a time.
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		dialog = new AlertDialog.Builder(this).create();
		if (dialog != null) {
			dialog.dismiss();
		}
		dialog.show();
		View view = inflater.inflate(R.layout.dialog_bj, null);
		TextView text = (TextView) view.findViewById(R.id.dialog_text);
		LinearLayout btn = (LinearLayout) view.findViewById(R.id.lnt_btn);
		btn.setVisibility(View.VISIBLE);
		TextView cancelText = (TextView) view.findViewById(R.id.dialog_text3);
		cancelText.setVisibility(View.VISIBLE);
		TextView confirmText = (TextView) view.findViewById(R.id.dialog_text2);
		ScrollView sc = (ScrollView) view.findViewById(R.id.scrollview);
		sc.setVisibility(View.GONE);
		if (type == 0) {
			text.setText("\u662f\u5426\u4fdd\u5b58");
			confirmText.setText("\u4fdd\u5b58");
		} else {
			text.setText("\u662f\u5426\u5220\u9664");
			confirmText.setText("\u5220\u9664");
		}
		cancelText.setText("\u53d6\u6d88");
		cancelText.setVisibility(View.VISIBLE);
		confirmText.setOnClickListener(new ConfirmClickListener(this, type));
		cancelText.setOnClickListener(new CancelClickListener(this, type));
		// The custom layout is installed after show(), so the AlertDialog's own layout, which is
		// set up when it is first shown, does not overwrite it.
		dialog.getWindow().setContentView(view);
		// Outside touches do not close it; only its buttons or the back key do.
		dialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * 更新记事
	 */
	final void updateNote() {
		note.setSynSynStatus(SyncStatusInfo.DATA_SYNC_UPDATE);
		recordThingDb.updateItemFile(note);

		// A reminder-link id of 0 means the note has no active reminder, so any reminder row
		// stored under the note's recordId is deleted.
		if (note.getReMainId() == 0L) {
			new SQLiteRemind(context).deleteItem(" remindId = " + note.getRecordId());
		}

		saveThread = new UpdateThread(this);
		saveThread.start();
	}

	/**
	 * 退出编辑，如果有内容修改，询问是否保存
	 */
	final void confirmExit() {
		// Order of checks: a pending number change always prompts; a note that had no title and
		// now has a non-blank one prompts; unchanged title and content finish directly; anything
		// else prompts. Example: a new note with title "  " fails the second check, differs from
		// "" in the third, and prompts.
		String title = titleView.getText().toString();
		String content = commentEdit.getText().toString();
		if (title == null) {
			title = "";
		}
		if (content == null) {
			content = "";
		}

		if (originalTitle == null) {
			originalTitle = "";
		}
		if (originalContent == null) {
			originalContent = "";
		}
		if (numberChangeState == 1) {
			showConfirmDialog(0);
		} else if ("".equals(originalTitle) && !"".equals(title.trim())) {
			showConfirmDialog(0);
		} else if (title.equals(originalTitle) && content.equals(originalContent)) {
			finishEditing();

		} else {
			showConfirmDialog(0);
		}

	}

	/**
	 * 保存记事；编辑已有记事时改为询问是否删除
	 */
	static void handleSave(RecordThingShowActivity1 activity) {
		// Static and given the activity, so the helper listeners can call it.
		WelcomeActivity.dayCount = 1;
		// Existing notes normally go to a delete prompt here; after a cz == 2 result, allowDialog
		// is false and they are saved instead.
		if (activity.noteId != 0 && activity.editing && activity.allowDialog) {
			activity.showConfirmDialog(1);
		} else {
			String title = activity.titleView.getText().toString();
			String content = activity.commentEdit.getText().toString();
			if (title != null && !"".equals(title.trim())) {
				title.trim();
				activity.note.setRecoarTitle(title);
			} else {
				// A blank title is replaced by the default title label.
				activity.note.setRecoarTitle("\u65b0\u5efa\u8bb0\u4e8b");
			}
			if (content != null) {
				content.trim();
			}
			activity.note.setRecoarContext(content);
			// Reloads the reminder from the database by recordId, replacing any reminder already
			// attached; for date type 1 the note's start date moves to the reminder's date.
			Remind remind = activity.remindDb.getCollectById(" and remindId=" + activity.note.getRecordId());
			activity.note.setRemind(remind);
			if (activity.note.getRemind() != null) {
				activity.note.getRemind().setRemindTitle(title);
				switch (activity.note.getRemind().getRemindDateType()) {
				case 1:
					activity.note.setRtStartDate(activity.note.getRemind().getRemindDateView());
					break;
				default:
					break;
				}
			}
			// For a new note, the reminder link is set only when a reminder exists and
			// getRemindIs() is true; otherwise it is 0.
			if (activity.noteId == 0) {
				if (activity.note.getRemind() == null) {
					activity.note.setReMainId(0L);
				} else if (!activity.note.getRemind().getRemindIs()) {
					activity.note.setReMainId(0L);
				} else {
					activity.note.setReMainId(activity.note.getRecordId());
					activity.note.getRemind().setRemindId(activity.note.getRecordId());
					activity.note.getRemind().setRemindIs(true);
					activity.note.getRemind().setRemindTitle(activity.note.getRecoarTitle());
				}
				// 标题非空且日期在有效范围内才保存
				if (activity.note.getRecoarTitle() != null && !"".equals(activity.note.getRecoarTitle())
						&& activity.note.getRtStartDate() < 20501231 && activity.note.getRtStartDate() > -20501118) {
					activity.note.setSynSynStatus(SyncStatusInfo.DATA_SYNC_ADD);
					activity.recordThingDb.insertCollectIfAbsent(activity.note);
					activity.saveThread = new SaveThread(activity);
					activity.saveThread.start();
				}
			} else {
				// For an existing note the modify stamps are refreshed, and updateNote deletes the
				// reminder row when the link ends up as 0.
				activity.note.setRtModifyDate(DateUtil.getYMDInt(true, 0));
				activity.note.setRtModifyTime(DateUtil.getHmInt(true));
				if (activity.note.getRecoarTitle() != null && !"".equals(activity.note.getRecoarTitle())
						&& activity.note.getRtStartDate() < 20501231 && activity.note.getRtStartDate() > -20501118) {
					if (activity.note.getRemind() != null && activity.note.getRemind().getRemindIs()) {
						activity.note.setReMainId(activity.note.getRecordId());
					} else {
						activity.note.setReMainId(0L);
					}
					activity.updateNote();
				}
			}
			// The widget refresh and finish happen whether or not the bounds check let the note be
			// written.
			Intent intent = new Intent(activity, RecordWeekUpdateService.class);
			intent.setAction("-1");
			activity.startService(intent);
			activity.finish();
		}
	}

	/**
	 * 完成编辑，关闭页面
	 */
	final void finishEditing() {
		// In reminder mode a never-saved note deletes the reminder made for it, while an existing
		// note takes that reminder, renames it to the note title and is updated; outside reminder
		// mode the page just closes.
		if (sourceMode == MODE_REMIND && noteId == 0) { // 如果是由提醒转换过来，但用户退出时，删除此无用提醒
			remindDb.deleteItem(" remindId=" + note.getRecordId());
		} else if (sourceMode == MODE_REMIND && noteId != 0) {// 已编辑的记事使用该提醒
			Remind remind = remindDb.getCollectById(" and remindId=" + note.getRecordId());
			note.setRemind(remind);
			if (note.getRemind() != null) {
				note.getRemind().setRemindTitle(note.getRecoarTitle());
			}
			updateNote();
		}
		finish();
	}

	/**
	 * 显示标题编辑对话框
	 */
	static void showTitleEditDialog(RecordThingShowActivity1 activity) {
		// initView runs before the findViewById calls; the field is pre-filled with the note's
		// stored title, not the text currently shown.
		TitleEditDialog editDialog = new TitleEditDialog(activity, activity);
		editDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		editDialog.initView();
		Button okButton = (Button) editDialog.findViewById(R.id.button1);
		Button cancelButton = (Button) editDialog.findViewById(R.id.button2);
		EditText text = (EditText) editDialog.findViewById(R.id.context);
		text.setText(activity.note.getRecoarTitle());
		okButton.setOnClickListener(new TitleConfirmListener(activity, text, editDialog));
		cancelButton.setOnClickListener(new TitleCancelListener(activity, editDialog));
	}

	static void markNumberChanged(RecordThingShowActivity1 activity) {
		activity.numberChangeState = 1;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Views, databases and prefs must be set before loadNote, because loadNote reads prefs and
		// writes into the views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recordthing_show1);
		ActivityHelper.init(this);
		recordThingDb = new SQLiteRecordThing(this);
		remindDb = new SQLiteRemind(this);
		context = this;
		backButton = (Button) findViewById(R.id.back_btn);
		saveButton = (Button) findViewById(R.id.save_btn);
		titleView = (TextView) findViewById(R.id.note_title);
		titleView.setMovementMethod(ScrollingMovementMethod.getInstance());

		commentEdit = (EditText) findViewById(R.id.note_comment);

		mainLayout = (LinearLayout) findViewById(R.id.main_layout);
		reminderTypeLayout = (RelativeLayout) findViewById(R.id.reminder_type);
		reminderShowView = (TextView) findViewById(R.id.reminder_show);

		prefs = getSharedPreferences("calendar_user", MODE_PRIVATE);

		soundTitleLayout = (LinearLayout) findViewById(R.id.sound_spot_button_titlel);
		soundCommentLayout = (LinearLayout) findViewById(R.id.sound_spot_button_commentl);
		soundTitleButton = (ImageButton) findViewById(R.id.sound_spot_button_title);
		soundCommentButton = (ImageButton) findViewById(R.id.sound_spot_button_comment);

		soundTitleLayout.setOnClickListener(new SoundTitleLayoutClick(this));
		soundCommentLayout.setOnClickListener(new SoundCommentLayoutClick(this));
		soundTitleButton.setOnClickListener(new SoundTitleButtonClick(this));
		soundCommentButton.setOnClickListener(new SoundCommentButtonClick(this));
		backButton.setOnClickListener(new NavClickListener(this));
		saveButton.setOnClickListener(new NavClickListener(this));
		reminderTypeLayout.setOnClickListener(new NavClickListener(this));

		// The watchers are added before loadNote fills the fields, so they also see that initial
		// text.
		titleView.addTextChangedListener(new TitleWatcher(this));
		commentEdit.addTextChangedListener(new CommentWatcher(this));

		loadNote();
	}

	/**
	 * 返回键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 是否触发按键为back键
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Only the first press is handled; repeat events fall through to the default handling.
			confirmExit();
			return true;
		} else {
			// 如果不是back键正常响应
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * A field initializer, so it exists before onCreate runs and before any onActivityResult.
	 */
	private Handler handler = new MessageHandler(this);

	@Override
	protected void onResume() {
		super.onResume();
		// The skin is reapplied on every resume.
		SkinManager.getInstance(this).applySkin(mainLayout);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Touches that no child view consumes hide the soft keyboard.
		imm.hideSoftInputFromWindow(reminderTypeLayout.getWindowToken(), 0); // 强制隐藏键盘
		return super.onTouchEvent(event);
	}

}
