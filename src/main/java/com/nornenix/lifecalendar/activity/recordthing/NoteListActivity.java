/*
 * Shows the signed-in user's notes grouped into month sections in an expandable list, and lets the
 * user add, search, view, edit, delete and sync them. Loading runs on a worker thread that reads
 * the notes, groups them by the first six digits of their start or creation date, and posts the
 * groups to a Handler, which refills the adapter's list and sets the empty view, background and
 * unsynced banner. Pull-down or the sync button goes through onRefreshData and synUIupdate into
 * the sync and login managers. Their callbacks, and broadcasts from other screens, post codes to
 * the same Handler, which ends in a reload.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.activity.BaseFragmentActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.activity.user.LoginExtActivity;
import com.nornenix.lifecalendar.activity.user.UserCenterActivity;
import com.nornenix.lifecalendar.adapter.RecordNoteAdapter;
import com.nornenix.lifecalendar.adapter.RecordNoteAdapter.LongClickListener;
import com.nornenix.lifecalendar.adapter.RecordNoteAdapter.OnItemClickListener;
import com.nornenix.lifecalendar.common.PullToRefreshView;
import com.nornenix.lifecalendar.common.PullToRefreshView.OnFooterRefreshListener;
import com.nornenix.lifecalendar.common.PullToRefreshView.OnHeaderRefreshListener;
import com.nornenix.lifecalendar.constant.UmengTag;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.database.sqlite.api.DBApi;
import com.nornenix.lifecalendar.dialog.DialogLoading;
import com.nornenix.lifecalendar.dialog.MyDialog;
import com.nornenix.lifecalendar.dialog.SearchDialogFragment;
import com.nornenix.lifecalendar.inter.UIListener.OnShowDialogPromptListener;
import com.nornenix.lifecalendar.manager.LoginOf160Maneger;
import com.nornenix.lifecalendar.manager.QQNewLoginManager;
import com.nornenix.lifecalendar.model.SyncManager;
import com.nornenix.lifecalendar.model.SyncRecordImgs;
import com.nornenix.lifecalendar.model.SyncRecordImgs.SyncRecordImgsListener;
import com.nornenix.lifecalendar.model.SyncStatusInfo;
import com.nornenix.lifecalendar.model.SyncStatusListener;
import com.nornenix.lifecalendar.model.VerifyQQManager;
import com.nornenix.lifecalendar.model.VerifyWXManager;
import com.nornenix.lifecalendar.model.VerifyWeiBoManager;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.model.record.RecordThingTime;
import com.nornenix.lifecalendar.net.vo.LoginUserReq;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.UmengUtil;
import com.nornenix.lifecalendar.util.UserUtil;
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;
import com.nornenix.lifecalendar.util.upgradestat.ModelButtonConstant;
import com.nornenix.riliframwork.utils.LogUtil;
import com.nornenix.riliframwork.utils.ScreenUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NoteListActivity extends BaseFragmentActivity implements OnClickListener, OnItemClickListener, OnShowDialogPromptListener, SyncRecordImgsListener {

	/**
	 * Handler message codes: posted by the sync listener for a finished or failed sync, and by
	 * queryAllData once the month groups are built.
	 */
	private final int SYNC_DATA_FINISH = 3;

	private final int SYNC_DATA_FAIL = 400;

	private final int LOAD_DATA = 4;

	/**
	 * Read from preferences on each refresh and load; onRefreshData treats 0 as no signed-in user
	 * and offers the login prompt.
	 */
	private int userId;

	private Activity mActivity;

	private Context mContext;

	/**
	 * Latest raw query result; the SYNC_DATA_FAIL branch checks it to choose between the list
	 * background and the empty view.
	 */
	private ArrayList<RecordThing> recordLists = new ArrayList<RecordThing>();

	/**
	 * The list object handed to the adapter; it is only cleared and refilled, never reassigned, so
	 * it stays the list given to the adapter.
	 */
	private List<RecordThingTime> recordThingTimes = new ArrayList<RecordThingTime>();

	/**
	 * Built fresh on the worker thread, then handed to the Handler inside the LOAD_DATA message.
	 */
	private List<RecordThingTime> recordThingTimestemp = new ArrayList<RecordThingTime>();

	private RecordNoteAdapter recordAdapter;

	private PullToRefreshView mPullToRefreshView;

	private ExpandableListView expandableListView;

	private TextView emptyTV;

	private SQLiteRecordThing sqlRT = null;

	private DBApi dbApi = null;

	private RelativeLayout mRlTitleLayout;

	private SyncRecordImgs syncRecordImgs = null;

	private SyncManager syncManager = null;

	private DialogLoading dialogLoading = new DialogLoading();

	private MyDialog mDialogPrompt = new MyDialog();
	
	private MyDialog verifyDialogPrompt = new MyDialog();

	private SyncBroadcastReceiver syncBroadcastReceiver = null;

	private PopupWindow popWindow;

	/**
	 * Id of the locked note being opened; set in onItemOnClick and reused by verifyUserSuccess and
	 * the QQ, WeChat and Weibo verify managers.
	 */
	private int recordId;

	/**
	 * Chooses the editor (true) or the viewer (false) in onItemOnClick; set by the popup buttons
	 * and reset to false after each use.
	 */
	private boolean isEdit;

	private GroupPackStatis groupPackStatis = new GroupPackStatis();

	private LoginOf160Maneger loginManner160 = null;

	/**
	 * Guard for queryAllData so only one query builds the lists at a time.
	 */
	private boolean threadStarted = false;

	/**
	 * True when any loaded note has a sync status other than DATA_SYNC_DONE; LOAD_DATA uses it to
	 * show or hide the sync reminder bar.
	 */
	private boolean unUpdate;

	private View layout_sys_remind;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_note_list);
		// 更新日历内容界面注册广播
		mContext = this;
		mActivity = this;
		// The receiver is registered here and unregistered in onDestroy; notes changed elsewhere,
		// and deletes made on this screen, come back through it as a reload.
		syncBroadcastReceiver = new SyncBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.action.update.recordThing");
		filter.addAction("android.action.update.recordThing_classify");
		mContext.registerReceiver(syncBroadcastReceiver, filter);
		// initView has to run before initValue, because initValue starts the first load, whose
		// result is written into the adapter and views created in initView.
		initView();
		initListener();
		initValue();
	}

	// 初始化控件
	private void initView() {
		mRlTitleLayout = (RelativeLayout) findViewById(R.id.rl_title);
		// The title bar takes the current skin's color; its width is also reused later as the
		// width of the long-press popup.
		mRlTitleLayout.setBackgroundResource(SkinManage.getInstance().getSelectColor(mContext));
		((TextView) findViewById(R.id.tv_record_title_name)).setText(R.string.recover_menu1);
		
		layout_sys_remind = findViewById(R.id.layout_sys_remind);
		((TextView) findViewById(R.id.tvMsgTitle)).setText(R.string.note_un_update_remind);
		 
		// The adapter gets the shared recordThingTimes list and calls back into this activity for
		// item clicks and long presses.
		recordAdapter = new RecordNoteAdapter(recordThingTimes, mContext);
		recordAdapter.setItemOnClick(this);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.personal_fragment);
		mPullToRefreshView.setIsShowDownRefresh(false);
		mPullToRefreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {

				onRefreshData();
			}
		});
		// There is no paging, so a footer pull only ends the footer animation.
		mPullToRefreshView.setOnFooterRefreshListener(new OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				mPullToRefreshView.onFooterRefreshComplete();
			}
		});
		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
		recordAdapter.setListView(expandableListView);
		expandableListView.setAdapter(recordAdapter);
		expandableListView.setGroupIndicator(null);
		expandableListView.setSelection(0);
		// Built in code and added to the list's parent so setEmptyView can show it whenever the
		// adapter has no groups; its top padding is a fifth of the screen height.
		emptyTV = new TextView(mContext);
		emptyTV.setText("没有新的记事,赶紧来添加");
		emptyTV.setTextSize(15);
		emptyTV.setTextColor(getResources().getColor(R.color.color_black_light));
		emptyTV.setGravity(Gravity.CENTER);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		emptyTV.setLayoutParams(params);
		emptyTV.setPadding(0, ScreenUtil.screenHeight / 5, 0, 0);
		// 设置空布局图标
		emptyTV.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selecte_list_empty, 0, 0);
		emptyTV.setVisibility(View.GONE);
		((ViewGroup) expandableListView.getParent()).addView(emptyTV);
		expandableListView.setEmptyView(emptyTV);

		// Tapping the empty view opens the new-note screen, the same as the add button in onClick.
		emptyTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UmengUtil.setViewOnClickEvent(mContext, UmengTag.list_menu_record);
				Intent intent = new Intent(mContext, NoteNewActivity.class);
				startActivity(intent);
			}
		});

		// A long press opens the edit, delete and detail popup for that note.
		recordAdapter.setOnLongClick(new LongClickListener() {

			@Override
			public void onItemLongClick(RecordThing recordThing) {
				initmRecordClassifyPopWindow(recordThing);
			}
		});

	}

	// 显示编辑框
	public void initmRecordClassifyPopWindow(RecordThing recordThing) {
		// Cleared first so the popup only opens the editor when its edit button sets the flag.
		isEdit = false;
		View customView = getLayoutInflater().inflate(R.layout.pop_expandable_list_edit, null, false);
		// 创建PopupWindow实例
		popWindow = new PopupWindow(customView, mRlTitleLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置动画效果
		popWindow.setAnimationStyle(R.style.AnimationFade);
		// The popup is focusable with a background drawable, so touches outside it and the back
		// key dismiss it, which runs the listener that restores the window alpha.
		popWindow.setOutsideTouchable(false);
		// 设置PopupWindow可获得焦点
		popWindow.setFocusable(true);
		// 设置PopupWindow的背景
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// 在Dismiss中恢复透明度
				backgroundAlpha(1f);
			}
		});

		// Any touch on the popup content closes it; returning false lets the touched child still
		// get its click.
		customView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closePopWindow();
				return false;
			}
		});

		// Edit sets isEdit before onItemOnClick so the editor opens; onItemOnClick clears the flag
		// again.
		customView.findViewById(R.id.ll_pop_list_edit_to_edit).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				isEdit = true;
				onItemOnClick(recordThing);
				closePopWindow();

			}
		});

		customView.findViewById(R.id.ll_pop_list_edit_to_del).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				onItemDeleteClick(recordThing);
				closePopWindow();
			}
		});

		customView.findViewById(R.id.ll_pop_list_edit_to_detail).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				isEdit = false;
				onItemOnClick(recordThing);
				closePopWindow();
			}
		});

		popWindow.showAtLocation(expandableListView, Gravity.CENTER, 0, 0);

	}

	/**
	 * Dismisses only a popup that is showing and drops the reference, so a second call does
	 * nothing.
	 */
	public void closePopWindow() {
		if (popWindow != null && popWindow.isShowing()) {
			popWindow.dismiss();
			popWindow = null;
			backgroundAlpha(1f);
		}
	}

	// 删除对应数据
	private void deleteDate(RecordThing record) {
		// Skips a null record and a record whose id lookup for that user returns 0.
		if (record == null || sqlRT.getRecordIdById(record.getUserId(), record.getRecordId()) == 0) {
			return;
		}

		// The row is given the delete sync status by updateItemFile, which sync later works on;
		// this method itself removes no row.
		sqlRT.updateItemFile(record.getUserId(), record.getRecordId(), SyncStatusInfo.DATA_SYNC_DELETE);

		// Tells the week widget to reload; -1 is passed as the widgetWeekData extra.
		Intent weekIntent = new Intent("android.action.widget.week.up.data");
		weekIntent.putExtra("widgetWeekData", -1);
		mContext.sendBroadcast(weekIntent);

		// 广播由于记事的删除而引起的重新设置记事提醒
		Intent intentDeleteRemind = new Intent("android.action.update.calendar");
		// The whole note and isDelete=true go to the calendar listener, which resets reminders for
		// the deleted note.
		intentDeleteRemind.putExtra("record", record);
		intentDeleteRemind.putExtra("isDelete", true);
		mContext.sendBroadcast(intentDeleteRemind);

		// 刷新记事列表
		mContext.sendBroadcast(new Intent("android.action.update.recordThing"));
	}

	// 初始化信息
	private void initValue() {
		dbApi = new DBApi(mContext);
		sqlRT = new SQLiteRecordThing(mContext);
		// Both sync managers come from the application context, so they can outlive this activity;
		// onDestroy removes the listeners added to them.
		syncManager = SyncManager.Instance(AppContext.getInstance());

		syncRecordImgs = SyncRecordImgs.Instance(AppContext.getInstance());
		// 注册同步事件
		syncManager.AddSyncListener(mSyncListener);
		// 添加登录和注册监听
		loginManner160 = LoginOf160Maneger.getInstance();
		loginManner160.init(mContext);
		// First load of the list; it runs on a worker thread and returns through the Handler as
		// LOAD_DATA.
		updateRecordings();

	}

	private void showSearchDialogFragment() {
		groupPackStatis.buttonClickStatis(ModelButtonConstant.MEMO_SEARCH, mContext);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Any search dialog still attached under the same tag is removed first, so only one is
		// shown.
		Fragment prev = fm.findFragmentByTag("SearchDialogFragmentTag");
		if (prev != null) {
			ft.remove(prev);
			ft.commit();
		}

		SearchDialogFragment myDialogFragment = new SearchDialogFragment();

		Bundle bundle = new Bundle();
		// The search dialog receives recordType 1 as an argument.
		bundle.putInt("recordType", 1);
		myDialogFragment.setArguments(bundle);
		myDialogFragment.show(fm, "SearchDialogFragmentTag");
	}

	private void initListener() {
		findViewById(R.id.rl_note_to_search).setOnClickListener(this);
		findViewById(R.id.rl_note_to_add).setOnClickListener(this);
		findViewById(R.id.ll_note_back).setOnClickListener(this);
		findViewById(R.id.tv_to_sys).setOnClickListener(this);
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		switch (v.getId()) {
			// The sync button follows the same path as a pull-down refresh.
			case R.id.tv_to_sys:
				onRefreshData();
				break;
			case R.id.ll_note_back:
				finish();
				break;
			case R.id.rl_note_to_search:
				showSearchDialogFragment();
				break;
			case R.id.rl_note_to_add:
				UmengUtil.setViewOnClickEvent(mContext, UmengTag.list_menu_record);
				Intent intent = new Intent(mContext, NoteNewActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
		
	}

	// 验证用户成功
	public void verifyUserSuccess() {
		// Reached when the user passed verification; the lock screen opens with state 0, and its
		// action holds the locked note's id as text.
		ToastUtil.showToast(mContext, "验证用户成功，请设置密码锁！");
		Intent lockIntent = new Intent(mContext, LockSettingActivity.class);
		lockIntent.putExtra("state", 0);
		lockIntent.setAction(recordId + "");
		startActivity(lockIntent);
	}

	// 验证用户失败
	public void verifyUserFail() {
		ToastUtil.showToast(mContext, "验证用户失败!");
	}

	// 用户验证界面返回结果
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 24 is handled; its "isLast" extra must be present, and "yes" means the
		// verification passed.
		switch (resultCode) {
			case 24:
				if (data.getStringExtra("isLast").equals("yes")) {
					verifyUserSuccess();
				} else {
					verifyUserFail();
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPause() {
		// Hides the soft keyboard from whichever view has focus before the screen loses focus.
		if (this.getCurrentFocus() != null) {
			((InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Detaches every listener and receiver this activity added to the sync managers and the
		// context in onCreate, initValue and synUIupdate.
		syncRecordImgs.RemoveSyncListener(this);
		SyncManager.Instance(AppContext.getInstance()).RemoveSyncListener(mSyncListener);
		mContext.unregisterReceiver(syncBroadcastReceiver);
		syncManager.RemoveSyncListener(mSyncListener);
		QQNewLoginManager.getInstance().destroy();
		loginManner160.destroy();
		super.onDestroy();
	}

	/**
	 * 设置透明度
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		// mContext is this activity, so the cast holds; the popup's dismiss paths pass 1 to make
		// the window fully opaque again.
		WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
		lp.alpha = bgAlpha;
		((Activity) mContext).getWindow().setAttributes(lp);
	}

	// 其他界面修改了记事或者添加了新的记事以后刷新数据
	private class SyncBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A plain note change starts a server sync only when getDaylifeUserType returns
			// non-zero, and reloads local data in every case.
			if (intent.getAction().equals("android.action.update.recordThing")) {
				int userType = UserUtil.getDaylifeUserType(mContext);
				if (userType != 0) {
					onRefreshData();
				}
				selectAllDate();
			}

			// A classify change only reloads local data, with no sync.
			if (intent.getAction().equals("android.action.update.recordThing_classify")) {
				selectAllDate();
			}

		}
	}

	// 更新记事数据
	private void updateRecordings() {
		// Reloads from the local database on a worker thread; results come back as LOAD_DATA.
		selectAllDate();
	}

	// 同步状态监听
	private SyncStatusListener mSyncListener = new SyncStatusListener() {

		@Override
		public void OnSyncComp(int nType, int nTotal) {	
		}

		// 取消同步
		@Override
		public void OnSyncCancel(int nType) {
		}

		@Override
		public void OnSyncFailed(int nType, String strMsg) {
			// Only sync type 2 is reported from this per-type callback; failures of other types
			// are ignored here.
			if (nType == 2) {
				Message msg = new Message();
				msg.what = SYNC_DATA_FAIL;
				Bundle bundle = new Bundle();
				bundle.putString("info", strMsg);
				msg.setData(bundle);
				mRecordThingHandler.sendMessage(msg);
			}
		}

		@Override
		public void OnSyncProgress(int nType, int nTotal, int nCurPos) {
		}

		@Override
		public void OnSyncAllComp() {
			// Completion becomes SYNC_DATA_FINISH, which shows a toast and reloads the list.
			Message msg = new Message();
			msg.what = SYNC_DATA_FINISH;
			mRecordThingHandler.sendMessage(msg);
		}

		@Override
		public void OnSyncAllFailed(String strMsg) {
			Message msg = new Message();
			msg.what = SYNC_DATA_FAIL;
			Bundle bundle = new Bundle();
			bundle.putString("info", strMsg);
			msg.setData(bundle);
			mRecordThingHandler.sendMessage(msg);
		}
	};

	// 接口，查询回调
	private Handler mRecordThingHandler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SYNC_DATA_FAIL:
					// A failed sync ends the pull-down animation and shows either the list
					// background or the empty view, based on recordLists.
					onLoad();
					if (recordLists != null && recordLists.size() > 0) {
						mPullToRefreshView.setBackgroundColor(Color.parseColor("#EDEEF0"));
					} else {
						emptyTV.setVisibility(View.VISIBLE);
						mPullToRefreshView.setBackgroundColor(Color.WHITE);
					}
					break;
				case SYNC_DATA_FINISH:// 同步服务器数据成功
					ToastUtil.showToast(mContext, R.string.data_syncrecordthing_complete);
					updateRecordings();
					break;
				case LOAD_DATA:
					// The user id is re-read so later refreshes see a login that happened while
					// the query ran.
					userId = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "userId", 0);
					recordThingTimes.clear();
					recordThingTimes.addAll((List<RecordThingTime>) msg.obj);
					recordAdapter.notifyDataSetChanged();
					// Month groups are expanded after the adapter is notified, so the group
					// positions match the new data.
					expandListview();
					onLoad();
					if (recordThingTimes != null && recordThingTimes.size() > 0) {
						mPullToRefreshView.setBackgroundColor(Color.parseColor("#EDEEF0"));
					} else {
						mPullToRefreshView.setBackgroundColor(Color.WHITE);
						emptyTV.setVisibility(View.VISIBLE);
					}
					// Ends the loading dialog shown for image upload or login, if one is open.
					dialogLoading.dismissLoading();
					if(unUpdate){
						layout_sys_remind.setVisibility(View.VISIBLE);
					}else{
						layout_sys_remind.setVisibility(View.GONE);
					}
					break;
				// Posted by checkSubmitFail when the upload check fails; after the toast the list
				// is reloaded.
				case 500:
					ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.data_synchronization_failure), Toast.LENGTH_SHORT);
					// syncAchieve ignores its argument and reloads local data.
					syncAchieve("false");
					break;
				case 102:// 使用qq登陆成功
					dialogLoading.dismissLoading();
					onRefreshData();
					ToastUtil.showToast(mContext, "登录成功!", Toast.LENGTH_SHORT);
					break;
				case 105:
					String error = (String) msg.obj;
					ToastUtil.showToast(mContext, error, Toast.LENGTH_SHORT);
					break;
				case 103:// 使用qq登陆失败
					dialogLoading.dismissLoading();
					ToastUtil.showToast(mContext, "登录失败!", Toast.LENGTH_SHORT);
					break;
				// Code 1004 is treated as a failed login and followed by a local reload.
				case 1004:
					ToastUtil.showToast(mContext, "登录失败!", Toast.LENGTH_SHORT);
					syncAchieve("false");
					break;
				case 1003:// 登录成功同步数据
					synUIupdate();
					break;
			}
		}
	};

	Runnable queryAllData = new Runnable() {

		@Override
		public void run() {
			// The flag only skips a run that starts while another is still building the lists; it
			// is checked and set under one lock, so two threads cannot both pass.
			boolean start;
			synchronized (this) {
				start = !threadStarted;
				threadStarted = true;
			}
			if (start) {
				// New lists are built instead of clearing the old ones, because the Handler may
				// still be reading the list from the previous run.
				recordThingTimestemp = new ArrayList<RecordThingTime>();
				recordLists = new ArrayList<RecordThing>();
				unUpdate = false;

				int recordType = 2;
				// The record type is saved to preferences before the query that uses it.
				SPUtil.putInt(mContext, "recordtype", recordType);
				List<RecordThing> queryAllRecordThings = dbApi.querySortRecordThings(0, true, recordType, 10);
				for (int i = 0; i < queryAllRecordThings.size(); i++) {
					RecordThing temp = queryAllRecordThings.get(i);
					if (temp.getSynSynStatus() != SyncStatusInfo.DATA_SYNC_DONE) {
						unUpdate = true;
					}
					// Notes are grouped by the month key of their start date; a note without a
					// start date, so an empty key, falls back to its creation date.
					String tempdate = dateDispose(temp.getRtStartDate());
					if ("".equals(tempdate)) {
						tempdate = dateDispose(temp.getRtCreateDate());
					}
					boolean flag = false;
					// A linear search over the groups built so far; groups keep the order in which
					// their first note appears in the query result, so notes within a group also
					// keep query order.
					for (int j = 0; j < recordThingTimestemp.size(); j++) {
						RecordThingTime recordThingTime = recordThingTimestemp.get(j);
						if (recordThingTime.getTime().equals(tempdate)) {
							flag = true;
							recordThingTime.getRecordThings().add(temp);
							// The group is removed and put back at the same index, so its position
							// does not change.
							recordThingTimestemp.remove(j);
							recordThingTimestemp.add(j, recordThingTime);
							break;
						}
					}

					if (!flag) {
						RecordThingTime recordThingTime = new RecordThingTime();
						List<RecordThing> recordThings = new ArrayList<RecordThing>();
						recordThingTime.setTime(tempdate);
						recordThings.add(temp);
						recordThingTime.setRecordThings(recordThings);
						recordThingTimestemp.add(recordThingTime);
					}
				}

				// recordLists is replaced only when the query returned notes; otherwise it stays
				// the empty list made above.
				if (queryAllRecordThings != null && queryAllRecordThings.size() > 0) {
					recordLists = (ArrayList<RecordThing>) queryAllRecordThings;
				}
				mRecordThingHandler.obtainMessage(LOAD_DATA, recordThingTimestemp).sendToTarget();
				// The guard is cleared only after the message is posted, so another load that
				// starts during the build is skipped, not queued.
				synchronized (this) {
					threadStarted = false;
				}
			}

		}
	};

	/**
	 * Each call starts a new thread; calls made while a build is already running are dropped by
	 * the guard in queryAllData.
	 */
	private void selectAllDate() {
		// 异步获取数据
		new Thread(queryAllData).start();
	}

	// 刷新数据
	public void syncAchieve(String ifshow) {
		selectAllDate();
	}

	// 去除日期中的日
	private String dateDispose(int date) {
		String dateStr = "";
		if (date > 0) {
			try {
				dateStr = String.valueOf(date).substring(0, 6);
			} catch (Exception e) {
				Calendar c = Calendar.getInstance();
				dateStr = String.valueOf(c.get(1) * 10000 + date).substring(0, 6);
			}
		}
		return dateStr;
	}

	// 屏幕刷新
	public void synUIupdate() {
		// With a logged-in sync user, this activity registers for image sync callbacks and starts
		// the upload check; the results come back through checkSubmitFail, startSyncImg,
		// successSyncImg and failSyncImg.
		LoginUserReq loginUser = syncManager.GetLoginUser();
		if (loginUser != null) {
			syncRecordImgs.AddSyncListener(this);
			syncRecordImgs.checkSubmit();
		} else {
			// Without a sync user, the stored login way decides: "160" tries the automatic login,
			// and any other value logs out and starts a QQ login. Both report to the Handler.
			String loginway = SPUtil.getString(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "160", "");
			if ("160".equals(loginway)) {
				loginManner160.autoLoginBy160(mRecordThingHandler);
			} else {
				UserCenterActivity.logout(mContext);
				QQNewLoginManager qqLogin = QQNewLoginManager.getInstance();
				qqLogin.init(this, mRecordThingHandler);
				qqLogin.loginQQ(this, false, mRecordThingHandler, dialogLoading);
			}
		}
	}

	private void onLoad() {
		refreshComplete();
	}

	@Override
	public void onShowDialogPrompt(int number, boolean confirmed) {
		switch (number) {
			// Prompt 2 is the login offer from onRefreshData; a confirm opens the login screen and
			// asks it to return to the home page.
			case 2:
				// 前往登陆
				if (confirmed) {
					Intent loginIntent = new Intent(mContext, LoginExtActivity.class);
					loginIntent.putExtra("ifGoToHomePage", true);
					startActivity(loginIntent);
				}
				break;
			case 3:// 设置密码锁
				if (confirmed) {
					// Prompt 3 is the set-password offer from onItemOnClick; the login way, which
					// defaults to "160", picks a password dialog or a QQ, WeChat or Weibo check
					// for recordId.
					String loginway = SPUtil.getString(mContext, "160", "160");
					if (loginway.equals("160")) {
						String userName = SPUtil.getString(mContext, "username");
						String passWord = SPUtil.getString(mContext, "password");
						verifyDialogPrompt.isVerifyDialogPrompt(mContext, this, new String[] { "验证用户密码", userName, passWord, "取消", "验证" }, 11);
					} else if (loginway.equals("QQ")) {
						VerifyQQManager.getInstance(mContext, recordId).verifyQQ();
					} else if (loginway.equals("WX")) {
						VerifyWXManager.getInstance(mContext, recordId).verifyWX();
					} else if (loginway.equals("WB")) {
						VerifyWeiBoManager.getInstance(mContext, recordId).verifyWeiBo();
					}
				}
				break;
			// Prompt 11 comes from the password verify dialog that prompt 3 opens with this id;
			// the delete confirmation also uses 11, but it has its own listener.
			case 11:
				if (confirmed) {
					verifyUserSuccess();
				}
				break;
		}
	}

	// 每一项的点击事件
	@Override
	public void onItemOnClick(RecordThing recordThing) {
		try {
			// Password type 1 marks a locked note; the note opens only through
			// LockSettingActivity, or after the user first sets a note password.
			if (recordThing.getnPasswordType() == 1) {// 密码锁
				recordId = recordThing.getId();
				String mUserName = SPUtil.getString(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "username", "");
				String mPassword = SPUtil.getRecordPassword(mContext, mUserName);
				// The note password is stored per user name; an empty one leads to the
				// set-password prompt with id 3.
				if (StringUtil.isEmpty(mPassword)) {
					// 还没有设置密码，提示用户设置密码
					String set_recordpassword_desc = mContext.getResources().getString(R.string.set_recordpassword_desc);
					String set_recordpassword_title = mContext.getResources().getString(R.string.set_recordpassword_title);
					String set_recordpassword_now = mContext.getResources().getString(R.string.set_recordpassword_now);
					String set_recordpassword_after = mContext.getResources().getString(R.string.set_recordpassword_after);
					mDialogPrompt.isSaveDialogPrompt(mContext, this, new String[] { set_recordpassword_desc, set_recordpassword_title,
							set_recordpassword_now, set_recordpassword_after }, 3);
				} else {
					Intent intent = new Intent(mContext, LockSettingActivity.class);
					// A locked note with a password set opens the lock screen with state 3, and
					// its id goes in the intent action as text.
					intent.putExtra("state", 3);
					intent.setAction(recordThing.getId() + "");
					startActivity(intent);
				}
			} else {
				groupPackStatis.buttonClickStatis(ModelButtonConstant.MEMO_SKIPMEMO, mContext);
				List<RecordThing> list = null;
				Intent intent = null;

				if (isEdit) {
					intent = new Intent(mContext, NoteNewActivity.class);
				} else {
					intent = new Intent(mContext, NoteShowActivity.class);
				}
				// Reset right after the target screen is chosen, so a later plain tap on a list
				// item opens the viewer.
				isEdit = false;
				intent.putExtra("id", recordThing.getId());
				if (list != null && list.size() > 0) {
					ArrayList<Integer> idList = new ArrayList<Integer>();
					int index = 0;
					for (int i = 0; i < list.size(); i++) {
						RecordThing thing = list.get(i);
						idList.add(thing.getId());
						if (thing.getId() == recordThing.getId()) {
							index = i;
						}
					}
					intent.putExtra("index", index);
					intent.putIntegerArrayListExtra("idList", idList);
				}
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		}

	}

	public void onItemDeleteClick(final RecordThing recordThing) {
		groupPackStatis.buttonClickStatis(ModelButtonConstant.MEMO_SLIDEL, mContext);
		mDialogPrompt.isSaveDialogPrompt(mContext, new OnShowDialogPromptListener() {

			@Override
			public void onShowDialogPrompt(int number, boolean confirmed) {
				// Only a confirmed answer to this dialog's own id 11 deletes; deleteDate then
				// broadcasts the change so the list reloads.
				if (11 == number && confirmed) {
					deleteDate(recordThing);// 删除数据
				}

			}
		}, new String[] { "删除记事后不能恢复,确定删除？", "删除", "确定", "取消" }, 11);
	}

	
	@Override
	public void checkSubmitFail(String strMsg) {
		// Message 500 makes the Handler show the sync failure toast and reload; the pull-down
		// animation is ended here directly.
		mRecordThingHandler.sendEmptyMessage(500);

		refreshComplete();
	}

	// 上传记事图片
	@Override
	public void startSyncImg() {
		dialogLoading.showLoading(mActivity, "正在上传记事图片...");
	}

	@Override
	public void startLoadImg() {
	}

	@Override
	public void loadImgSuccess() {
	}

	@Override
	public void loadImgFail() {
	}

	// 上传记事图片成功
	@Override
	public void successSyncImg() {
		dialogLoading.dismissLoading();
		ToastUtil.showToast(mContext, "上传记事图片成功");
	}

	// 上传记事图片失败
	@Override
	public void failSyncImg() {
		dialogLoading.dismissLoading();
		ToastUtil.showToast(mContext, "上传记事图片失败");
	}

	// 刷新
	public void onRefreshData() {
		// Each exit path calls refreshComplete, so the pull-down header never stays spinning.
		int net = TUtil.getNetType(mContext);
		// 当前为断网模式
		if (net == TUtil.NETWORK_NONE) {
			ToastUtil.showToast(mContext, "网络异常", Toast.LENGTH_SHORT);
			refreshComplete();
		} else {
			userId = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "userId", 0);
			if (userId == 0) {
				refreshComplete();
				mDialogPrompt.isSaveDialogPrompt(mContext, this, new String[] { "登录后，才能享受同步服务，轻松电脑管理，永久保存数据告别丢失烦恼", "温馨提示",
						"立即登录", "稍后再说" }, 2);// 跳转登陆界面
			} else {
				// A new sync is not started while the sync manager reports one already running.
				if (!syncManager.isDoingSync()) {
					synUIupdate();// 登录成功同步数据
					groupPackStatis.buttonClickStatis(ModelButtonConstant.MEMO_REFRESH, mContext);
				} else {
					ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.data_synchronization_procedure), Toast.LENGTH_SHORT);
					refreshComplete();
				}
			}
		}
	}

	// 展开当前月份的记事列表
	private void expandListview() {
		boolean isEx = false;
		// getCount counts visible rows, so the current-month match only runs while that count
		// equals the number of groups.
		if (recordThingTimes != null) {
			if (recordThingTimes.size() == expandableListView.getCount()) {
				Calendar c = Calendar.getInstance();
				int calendarTime = DateUtil.getDateValue(c);
				// The current month key comes from the same dateDispose used for grouping, so the
				// keys match in format.
				String thisMonth = dateDispose(calendarTime);
				for (int i = 0; i < recordThingTimes.size(); i++) {
					RecordThingTime recordThingTime = recordThingTimes.get(i);
					if (recordThingTime.getTime().contains(thisMonth)) {
						expandableListView.expandGroup(i);
						isEx = true;
					} else {
						expandableListView.collapseGroup(i);
					}
				}
			}
		}

		// If no group matched the current month, the first group is expanded and every other
		// expanded group is collapsed; with three groups, that leaves group 0 open and groups 1
		// and 2 closed.
		if (!isEx) {
			int groupCount = expandableListView.getCount();
			if (groupCount == 0)
				return;

			for (int i = 0; i < groupCount; i++) {
				if(i==0){
					expandableListView.expandGroup(i);
				}else{
					if (expandableListView.isGroupExpanded(i)) {
						expandableListView.collapseGroup(i);
					}
				}
				
			}
		}
	}

	private void refreshComplete() {
		// Ends the header animation and passes the current time, formatted as month-day
		// hour:minute.
		SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
		mPullToRefreshView.onHeaderRefreshComplete(df.format(new Date()));
	}
}
