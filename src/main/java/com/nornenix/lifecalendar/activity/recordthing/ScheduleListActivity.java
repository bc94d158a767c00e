/*
 * Shows the user's to-do items and schedule items from the local record store in two switchable
 * tabs. To-do items are split into an unfinished group and a finished group in an expandable list,
 * and schedules appear in a plain list. Each onResume calls initData, which creates the database
 * helper and the sync singletons on first use and then calls onLoadData to requery both lists and
 * set which views are visible. Pull-down and the banner link call onRefreshData, which checks the
 * network and the login before starting a sync. Sync and login results come back as messages to
 * mRecordThingHandler, which reloads the lists or stops the refresh. Long-pressing a row opens a
 * popup with edit, delete and detail actions.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.util.Attributes;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.activity.BaseFragmentActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.activity.user.LoginExtActivity;
import com.nornenix.lifecalendar.activity.user.UserCenterActivity;
import com.nornenix.lifecalendar.adapter.record.ScheduleAdapter;
import com.nornenix.lifecalendar.adapter.record.WillDoAdapter;
import com.nornenix.lifecalendar.common.PullToRefreshView;
import com.nornenix.lifecalendar.constant.UmengTag;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.dialog.DialogLoading;
import com.nornenix.lifecalendar.dialog.MyDialog;
import com.nornenix.lifecalendar.dialog.SearchDialogFragment;
import com.nornenix.lifecalendar.inter.UIListener;
import com.nornenix.lifecalendar.manager.LoginOf160Maneger;
import com.nornenix.lifecalendar.manager.QQNewLoginManager;
import com.nornenix.lifecalendar.model.SyncManager;
import com.nornenix.lifecalendar.model.SyncRecordImgs;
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
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;
import com.nornenix.lifecalendar.util.upgradestat.ModelButtonConstant;
import com.nornenix.lifecalendar.view.RippleView;
import com.nornenix.riliframwork.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 记事日程列表界面
 *
 */
public class ScheduleListActivity extends BaseFragmentActivity implements View.OnClickListener,
		ScheduleAdapter.SwipeOnClickListener, WillDoAdapter.SwipeOnClickListener, UIListener.OnShowDialogPromptListener, SyncRecordImgs.SyncRecordImgsListener {
	/**
	 * Holds the same recordThingTimes list object as this activity. onLoadData clears and refills
	 * that list in place and then notifies the adapter, so the field must never be reassigned to a
	 * new list.
	 */
	private WillDoAdapter willDoAdapter;
	private ScheduleAdapter scheduleAdapter;

	private ImageView mIvBack, mIvSearch, mIvAdd;
	private TextView mTvTitleName, mTvLeft, mTvRight;
	private View mVBirthdayMenuDay, mVBirthdayMenuSolar;
	private ExpandableListView mLeftList;
	private ListView mRightList;
	private LinearLayout mIsnoNaozhongLinear;

	/**
	 * The selected tab label uses txtSizeChecked (16) and the other label uses txtSizeN (14).
	 * gColor is the skin colour for the selected tab and the title bar. checkedPage is 0 for the
	 * to-do tab and 1 for the schedule tab, and starts at 0.
	 */
	private float txtSizeChecked, txtSizeN;
	private int gColor, mTxtColor, checkedPage;

	private View layout_sys_remind;
	private TextView tvMsgTitle;

	private RippleView mRlTitle;

	private PullToRefreshView mWillDoRefreshView;
	private PullToRefreshView mScheduleRefreshView;

	private PopupWindow mRecordClassifyPopWindow;

	private Context mContext;
	private LoginOf160Maneger loginManner160;

	/**
	 * Set by onLoadData when any loaded item's sync status is not DATA_SYNC_DONE. Only the flag
	 * for the current tab decides whether layout_sys_remind is shown.
	 */
	private boolean unWUpdate;      //待办未更新
	private boolean unSUpdate;          //日程未更新
	/**
	 * A value of 0 means no logged-in user has been read yet. onLoadData reads the preference only
	 * while the value is 0, but onRefreshData rereads it on every call.
	 */
	private int userId;

	/**
	 * What codes mRecordThingHandler switches on. mSyncListener posts SYNC_DATA_FINISH and
	 * SYNC_DATA_FAIL.
	 */
	private final int SYNC_DATA_FINISH = 3;
	private final int SYNC_DATA_PROGRESS = 201;
	private final int SYNC_DATA_FAIL = 400;
	private final int LOAD_DATA = 4;
	/**
	 * Id of the locked record whose password flow is in progress. toShowOrEdit sets it, and the
	 * verify managers and verifyUserSuccess read it after the dialogs return.
	 */
	private int recordId;

	/**
	 * Holds at most two groups, unfinished first and then finished. An empty group is not added.
	 */
	private List<RecordThingTime> recordThingTimes = new ArrayList<RecordThingTime>();

	private SQLiteRecordThing sqlRT;

	private SyncRecordImgs syncRecordImgs;//记事图片同步

	private SyncManager syncManager = null;

	/**
	 * One dialog object serves several prompts. The number passed with each prompt comes back in
	 * onShowDialogPrompt to tell the answers apart: 2 is the login prompt, 3 the set-password
	 * prompt, and 11 the answer from verifyDialogPrompt.
	 */
	private MyDialog mDialogPrompt = new MyDialog();
	private DialogLoading dialogLoading = new DialogLoading();
	private GroupPackStatis groupPackStatis = new GroupPackStatis();
	private MyDialog verifyDialogPrompt = new MyDialog();//验证用户
	/**
	 * Starts on the to-do tab, with its refresh view shown, the schedule view hidden, and the left
	 * label coloured and enlarged. No data is loaded here. initView and initListener must create
	 * the adapters before onResume calls onLoadData, because onLoadData uses them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anniversary_list);
		mContext = this;
		mRlTitle = (RippleView)findViewById(R.id.rl_title);
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mIvSearch = (ImageView) findViewById(R.id.iv_search);
		mIvAdd = (ImageView) findViewById(R.id.iv_add);
		mTvTitleName = (TextView) findViewById(R.id.tv_title_name);
		mLeftList = (ExpandableListView)findViewById(R.id.expandableListView);
		mRightList = (ListView)findViewById(R.id.anniversary_list);
		mIsnoNaozhongLinear = (LinearLayout) findViewById(R.id.isno_naozhong_linear);
		mWillDoRefreshView = (PullToRefreshView)findViewById(R.id.expandableListView_refresh);
		mScheduleRefreshView = (PullToRefreshView)findViewById(R.id.anniversary_list_refresh);

		layout_sys_remind = findViewById(R.id.layout_sys_remind);
		mWillDoRefreshView.setVisibility(View.VISIBLE);
		mScheduleRefreshView.setVisibility(View.GONE);
		tvMsgTitle = (TextView) findViewById(R.id.tvMsgTitle);
		tvMsgTitle.setText(R.string.w_un_update_remind);

		mTvLeft = (TextView) findViewById(R.id.tv_menu_left);
		mTvRight = (TextView) findViewById(R.id.tv_menu_right);
		mVBirthdayMenuDay = findViewById(R.id.v_left);
		mVBirthdayMenuSolar = findViewById(R.id.v_right);

		// The skin colour is resolved once, so a later skin change shows only after the activity
		// is recreated.
		gColor = getResources().getColor(SkinManage.getInstance().getSelectColor(this));
		mTxtColor = getResources().getColor(R.color.dull_gray);
		// TextView.setTextSize(float) reads these values as scaled pixels.
		txtSizeChecked = 16;
		txtSizeN = 14;
		mRlTitle.setBackgroundColor(gColor);
		mTvLeft.setTextColor(gColor);
		mTvRight.setTextColor(mTxtColor);
		mVBirthdayMenuDay.setBackgroundColor(gColor);
		mVBirthdayMenuSolar.setBackgroundColor(Color.WHITE);
		mTvLeft.setTextSize(txtSizeChecked);
		mTvRight.setTextSize(txtSizeN);

		initView();

		initListener();

	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		// A header pull on either list starts a sync. A footer pull completes at once, so neither
		// list loads more rows.
		mWillDoRefreshView.setIsShowDownRefresh(false);
		mWillDoRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener(){
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				onRefreshData();
			}
		});
		mWillDoRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener(){
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				mWillDoRefreshView.onFooterRefreshComplete();
			}
		});
		mScheduleRefreshView.setIsShowDownRefresh(false);
		mScheduleRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener(){
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				onRefreshData();
			}
		});
		mScheduleRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener(){
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				mScheduleRefreshView.onFooterRefreshComplete();
			}
		});

		// The title text always matches the selected tab label. The layout_left and layout_right
		// branches of onClick keep them in step.
		mTvTitleName.setText("待办");

		mTvLeft.setText("待办");
		mTvRight.setText("日程");

		// The adapter receives the shared group list described at the willDoAdapter field.
		willDoAdapter = new WillDoAdapter(recordThingTimes, this,true);
		// With the swipe library's Single mode, only one row can be swiped open at a time.
		willDoAdapter.setMode(Attributes.Mode.Single);
		willDoAdapter.setSwipeOnClick(this);
		willDoAdapter.setListView(mLeftList);
		mLeftList.setAdapter(willDoAdapter);
		// A null indicator removes the default expand arrow from the groups.
		mLeftList.setGroupIndicator(null);
		mLeftList.setSelection(0);

		scheduleAdapter = new ScheduleAdapter(this);
		mRightList.setAdapter(scheduleAdapter);
		scheduleAdapter.setSwipeOnClick(this);
		mLeftList.requestFocus();
		mLeftList.requestLayout();
	}

	/**
	 * 监听
	 */
	private void initListener() {
		findViewById(R.id.tv_to_sys).setOnClickListener(this);
		mIvBack.setOnClickListener(this);
		mIvSearch.setOnClickListener(this);
		mIvAdd.setOnClickListener(this);
		findViewById(R.id.layout_left).setOnClickListener(this);
		findViewById(R.id.layout_right).setOnClickListener(this);
		mIsnoNaozhongLinear.setOnClickListener(this);
		scheduleAdapter.setOnLongClick(new ScheduleAdapter.LongClickListener() {
			@Override
			public void onItemLongClick(RecordThing recordThing) {
				initmRecordClassifyPopWindow(recordThing);
			}
		});
		willDoAdapter.setOnLongClick(new WillDoAdapter.LongClickListener() {
			@Override
			public void onItemLongClick(RecordThing recordThing) {
				initmRecordClassifyPopWindow(recordThing);
			}
		});
		// Stores the toggled isFinish value as 1 or 0, then reloads the lists so the item moves
		// between the unfinished and finished groups.
		willDoAdapter.setOnChangeStatusListener(new WillDoAdapter.OnChangeStatusListener() {
			@Override
			public void onChange(RecordThing recordThing) {
				if(sqlRT!=null){
					sqlRT.changeRecordThingStatus(recordThing, "isFinish", recordThing.isFinish() ? 1 : 0);
				}
				onLoadData();
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Runs on every resume. The null checks keep one instance of each helper. mSyncListener is
		// registered only in the branch that first creates syncRecordImgs, so later resumes do not
		// add it again.
		if(sqlRT == null){
			sqlRT = new SQLiteRecordThing(this);
		}
		if(syncManager == null){
			syncManager = SyncManager.Instance(AppContext.getInstance());
		}
		if(syncRecordImgs == null){
			syncRecordImgs = SyncRecordImgs.Instance(AppContext.getInstance());
			syncManager.AddSyncListener(mSyncListener);
		}
		if(loginManner160 == null){
			loginManner160 = LoginOf160Maneger.getInstance();
			loginManner160.init(this);
		}
		onLoadData();
	}

	/**
	 * Rebuilds both tabs from the database. It clears the flags and groups, queries unfinished and
	 * finished to-do items (recordType 5) and then schedules (recordType 6), and sorts each list.
	 * It then shows either the current tab's list or the shared empty view, and finally the
	 * banner. Example: three unfinished items and no finished ones give a single group; on tab 0
	 * the empty view is hidden and the to-do list is shown.
	 */
	private void onLoadData() {
		unWUpdate = false;
		unSUpdate = false;
		recordThingTimes.clear();
		List<RecordThing> mRecordList;

		// Falls back to the stored user id, which is 0 when nobody is logged in. In that case only
		// rows saved with userId 0 match the queries below.
		if (userId == 0) {
			userId = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, this, "userId", 0);
		}
		// The text is appended to the helper's where clause. It keeps rows of the current user and
		// rows saved with userId 0, and leaves out rows whose synSynStatus is 2. The SQL order is
		// then replaced by the DateComparator sort.
		mRecordList = sqlRT.getRecordThingByWheres(" and synSynStatus <> 2 and comid = 2 and recordType = 5 and (userId = " + userId + " or userId = 0) and isFinish = 0 order by rtStartDate");
		if (mRecordList != null && mRecordList.size()>0) {
			Collections.sort(mRecordList, new DateComparator());
			RecordThingTime unfinishedGroup = new RecordThingTime();
			unfinishedGroup.setTime("未完成");
			unfinishedGroup.setRecordThings(mRecordList);
			recordThingTimes.add(unfinishedGroup);
			for(RecordThing recordThing:mRecordList){
				// One unsynced item is enough to show the "not updated" banner on the to-do tab.
				if(recordThing.getSynSynStatus()!= SyncStatusInfo.DATA_SYNC_DONE){
					unWUpdate = true;
				}
			}
		}
		mRecordList = sqlRT.getRecordThingByWheres(" and synSynStatus <> 2 and comid = 2 and recordType = 5 and (userId = " + userId + " or userId = 0) and isFinish = 1 order by rtStartDate");
		if (mRecordList != null && mRecordList.size()>0) {
			Collections.sort(mRecordList, new DateComparator());
			RecordThingTime finishedGroup = new RecordThingTime();
			finishedGroup.setTime("已经完成");
			finishedGroup.setRecordThings(mRecordList);
			recordThingTimes.add(finishedGroup);
			for(RecordThing recordThing:mRecordList){
				if(recordThing.getSynSynStatus()!= SyncStatusInfo.DATA_SYNC_DONE){
					// Finished items also set unWUpdate, so the to-do banner covers both groups.
					unWUpdate = true;
				}
			}
		}
		willDoAdapter.notifyDataSetChanged();
		// Only the first group is expanded. When unfinished items exist, that is the unfinished
		// group.
		if (recordThingTimes!=null && recordThingTimes.size()>0)
			expandListview();


		// Schedules (recordType 6) are not split by isFinish. The list may be null or empty; it is
		// still handed to scheduleAdapter, which then decides the empty state.
		List<RecordThing> recordList = sqlRT.getRecordThingByWheres(" and synSynStatus <> 2 and comid = 2 and recordType = 6 and (userId = " + userId + " or userId = 0) ");
		if (recordList != null && recordList.size()>0) {
			Collections.sort(recordList, new ScheduleDateComparator());
			for(RecordThing recordThing:recordList){
				if(recordThing.getSynSynStatus()!= SyncStatusInfo.DATA_SYNC_DONE){
					unSUpdate = true;
				}
			}
		}
		// The list is passed even when it is null or empty, and getCount below then decides the
		// empty state.
		scheduleAdapter.setData(recordList);
		scheduleAdapter.notifyDataSetChanged();

		// The empty view is shared by both tabs. Only the current tab's refresh view is toggled
		// here, because changePage has already hidden the other one.
		if(checkedPage==0){
			if(recordThingTimes.size() == 0){
				mIsnoNaozhongLinear.setVisibility(View.VISIBLE);
				mWillDoRefreshView.setVisibility(View.GONE);
			}else{
				mIsnoNaozhongLinear.setVisibility(View.GONE);
				mWillDoRefreshView.setVisibility(View.VISIBLE);
			}
		}else{
			if(scheduleAdapter.getCount() == 0){
				mIsnoNaozhongLinear.setVisibility(View.VISIBLE);
				mScheduleRefreshView.setVisibility(View.GONE);
			}else{
				mIsnoNaozhongLinear.setVisibility(View.GONE);
				mScheduleRefreshView.setVisibility(View.VISIBLE);
			}
		}

		// Ends any header-refresh animation on the current tab.
		onLoad();
		if(checkedPage == 0){
			if(unWUpdate){
				layout_sys_remind.setVisibility(View.VISIBLE);
			}else{
				layout_sys_remind.setVisibility(View.GONE);
			}
		}else{
			if(unSUpdate){
				layout_sys_remind.setVisibility(View.VISIBLE);
			}else{
				layout_sys_remind.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * 待办按开始日期倒序排列
	 */
	class DateComparator implements Comparator<RecordThing> {

		@Override
		public int compare(RecordThing t1, RecordThing t2) {
			if(t1 == null && t2 == null){
				return 0;
			}
			if(t1 == null){
				return -1;
			}
			if(t2 == null){
				return 1;
			}
			int date1 , date2;
			date1 = t1.getRtStartDate();
			date2 = t2.getRtStartDate();
			if ( date1 < 0) {
				date1 = DateUtil.lunarToSolid(date1);
			}
			if ( date2 < 0) {
				date2 = DateUtil.lunarToSolid(date2);
			}
			if(date1 < date2){
				return 1;
			}else if(date1 > date2){
				return -1;
			}else{
				return 0;
			}
		}
	}

	/**
	 * 日程按开始日期倒序排列
	 */
	class ScheduleDateComparator implements Comparator<RecordThing> {

		@Override
		public int compare(RecordThing t1, RecordThing t2) {
			int date1 , date2;
			if(t1.getRemind()!=null && t1.getRemind().getSchStaratDate() != 0){
				date1 = t1.getRemind().getSchStaratDate();
			}else {
				date1 = t1.getRtStartDate();
			}
			if(t2.getRemind()!=null && t2.getRemind().getSchStaratDate() != 0){
				date2 = t2.getRemind().getSchStaratDate();
			}else {
				date2 = t2.getRtStartDate();
			}
			if ( date1 < 0) {
				date1 = DateUtil.lunarToSolid(date1);
			}
			if ( date2 < 0) {
				date2 = DateUtil.lunarToSolid(date2);
			}
			if(date1 < date2){
				return 1;
			}else if(date1 > date2){
				return -1;
			}else{
				return 0;
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showSearchDialogFragment() {
		groupPackStatis.buttonClickStatis(ModelButtonConstant.MEMO_SEARCH, mContext);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment prev = fm.findFragmentByTag("SearchDialogFragmentTag");
		if (null != prev) {
			ft.remove(prev);
			ft.commit();
		}
		SearchDialogFragment myDialogFragment = new SearchDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("recordType", 4);
		myDialogFragment.setArguments(bundle);
		myDialogFragment.show(fm, "SearchDialogFragmentTag");
	}

	/**
	 * getCount counts the rows the list shows, so it is nonzero whenever at least one group
	 * exists.
	 */
	private void expandListview() {
		int groupCount = mLeftList.getCount();//获取组的个数
		if(groupCount!=0){
			mLeftList.expandGroup(0);
		}
	}

	@SuppressWarnings("deprecation")
	public void initmRecordClassifyPopWindow(final RecordThing recordThing) {
		View customView = getLayoutInflater().inflate(R.layout.pop_expandable_list_edit, null, false);
		mRecordClassifyPopWindow = new PopupWindow(customView, mRlTitle.getWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mRecordClassifyPopWindow.setAnimationStyle(R.style.AnimationFade);
		mRecordClassifyPopWindow.setOutsideTouchable(false);
		mRecordClassifyPopWindow.setFocusable(true);
		mRecordClassifyPopWindow.setBackgroundDrawable(new BitmapDrawable());
		mRecordClassifyPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});

		// A touch that reaches the root view closes the popup. Returning false leaves the event
		// unconsumed.
		customView.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closePopWindow();
				return false;
			}
		});

		//编辑
		customView.findViewById(R.id.ll_pop_list_edit_to_edit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				toShowOrEdit(recordThing, false);
				closePopWindow();
			}
		});

		//删除
		customView.findViewById(R.id.ll_pop_list_edit_to_del).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onItemDeleteClick(recordThing);
				closePopWindow();
			}
		});

		//详情
		customView.findViewById(R.id.ll_pop_list_edit_to_detail).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				toShowOrEdit(recordThing, true);
				closePopWindow();
			}
		});
		//显示窗口
		mRecordClassifyPopWindow.showAtLocation(mLeftList, Gravity.CENTER, 0, 0);
	}


	/**
	 * Sets the whole window's alpha, where 1f is fully opaque. The dismiss listener and
	 * closePopWindow both reset it to 1f.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	/**
	 * 关闭弹出框
	 */
	public void closePopWindow() {
		// Clears the field after dismissing, so the next long press builds a fresh popup.
		if (mRecordClassifyPopWindow != null && mRecordClassifyPopWindow.isShowing()) {
			mRecordClassifyPopWindow.dismiss();
			mRecordClassifyPopWindow = null;
			backgroundAlpha(1f);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.iv_search:
				showSearchDialogFragment();
				break;
			case R.id.iv_add:
			// The add button and the empty-state view both open a new item of the current tab's
			// type: recordType 5 on the to-do tab and 6 on the schedule tab.
			case R.id.isno_naozhong_linear:
				Intent intent = new Intent(ScheduleListActivity.this, ScheduleNewActivity.class);
				if(checkedPage == 0){
					UmengUtil.setViewOnClickEvent(mContext, UmengTag.list_menu_willdo);
					intent.putExtra("recordType", 5);
				}else{
					UmengUtil.setViewOnClickEvent(mContext, UmengTag.list_menu_schedule);
					intent.putExtra("recordType", 6);
				}
				startActivity(intent);
				break;
			// Restyles the tabs, and calls changePage only when the tab actually changes. The
			// banner follows unWUpdate from the last load; nothing is requeried.
			case R.id.layout_left:
				UmengUtil.setViewOnClickEvent(mContext, UmengTag.layout_menu_willdo_list);
				mTvTitleName.setText("待办");
				mTvLeft.setTextColor(gColor);
				mTvRight.setTextColor(mTxtColor);
				mVBirthdayMenuDay.setBackgroundColor(gColor);
				mVBirthdayMenuSolar.setBackgroundColor(Color.WHITE);
				mTvLeft.setTextSize(txtSizeChecked);
				mTvRight.setTextSize(txtSizeN);
				tvMsgTitle.setText(R.string.w_un_update_remind);
				if(checkedPage != 0)
					changePage(0);
				if(unWUpdate)
					layout_sys_remind.setVisibility(View.VISIBLE);
				else
					layout_sys_remind.setVisibility(View.GONE);
				break;
			// Mirror of the to-do branch for the schedule tab, using unSUpdate.
			case R.id.layout_right:
				UmengUtil.setViewOnClickEvent(mContext, UmengTag.layout_menu_schedule_list);
				mTvTitleName.setText("日程");
				tvMsgTitle.setText(R.string.s_un_update_remind);
				mTvLeft.setTextColor(mTxtColor);
				mTvRight.setTextColor(gColor);
				mVBirthdayMenuDay.setBackgroundColor(Color.WHITE);
				mVBirthdayMenuSolar.setBackgroundColor(gColor);
				mTvLeft.setTextSize(txtSizeN);
				mTvRight.setTextSize(txtSizeChecked);
				if(checkedPage != 1)
					changePage(1);
				if(unSUpdate)
					layout_sys_remind.setVisibility(View.VISIBLE);
				else
					layout_sys_remind.setVisibility(View.GONE);
				break;
			// The banner link starts the same sync as a pull-down.
			case R.id.tv_to_sys:
				onRefreshData();
				break;
			default:
				break;
		}
	}

	/**
	 * Switches the visible views using data onLoadData has already loaded. It hides the other
	 * tab's refresh view and then shows either the empty view or this tab's list.
	 */
	private void changePage(int page) {
		checkedPage = page;
		if(checkedPage == 0){
			mScheduleRefreshView.setVisibility(View.GONE);
			if(recordThingTimes.size() == 0){
				mIsnoNaozhongLinear.setVisibility(View.VISIBLE);
				mWillDoRefreshView.setVisibility(View.GONE);
			}else{
				mIsnoNaozhongLinear.setVisibility(View.GONE);
				mWillDoRefreshView.setVisibility(View.VISIBLE);
			}
		}else{
			mWillDoRefreshView.setVisibility(View.GONE);
			if(scheduleAdapter.getCount() == 0){
				mIsnoNaozhongLinear.setVisibility(View.VISIBLE);
				mScheduleRefreshView.setVisibility(View.GONE);
			}else {
				mIsnoNaozhongLinear.setVisibility(View.GONE);
				mScheduleRefreshView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on each resume picks up changes made in the editor, detail and lock activities
		// started from here.
		initData();
	}

	@Override
	protected void onDestroy() {
		// Removes this activity from the shared singleton sync objects it registered with, so they
		// stop calling it after destroy.
		syncRecordImgs.RemoveSyncListener(this);
		SyncManager.Instance(AppContext.getInstance()).RemoveSyncListener(mSyncListener);
		syncManager.RemoveSyncListener(mSyncListener);
		QQNewLoginManager.getInstance().destroy();
		loginManner160.destroy();
		super.onDestroy();
	}

	@Override
	public void onItemOnClick(RecordThing recordThing) {
		toShowOrEdit(recordThing, true);
	}

	/**
	 * When nPasswordType is 1, the record is locked. If no record password is stored for the
	 * username, prompt 3 offers to set one; otherwise LockSettingActivity opens with state 3.
	 * Unlocked records open the detail activity when show is true and the editor otherwise. Any
	 * exception is printed and written to the log file, and the method returns without navigating.
	 */
	private void toShowOrEdit(RecordThing recordThing, boolean show) {
		try {
			if(recordThing.getnPasswordType() == 1){
				recordId = recordThing.getId();
				String mUserName = SPUtil.getString(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "username", "");
				if(StringUtil.isEmpty(SPUtil.getRecordPassword(mContext, mUserName))){
					String set_recordpassword_desc = mContext.getResources().getString(R.string.set_recordpassword_desc);
					String set_recordpassword_title = mContext.getResources().getString(R.string.set_recordpassword_title);
					String set_recordpassword_now = mContext.getResources().getString(R.string.set_recordpassword_now);
					String set_recordpassword_after = mContext.getResources().getString(R.string.set_recordpassword_after);
					mDialogPrompt.isSaveDialogPrompt(mContext, this, new String[] { set_recordpassword_desc , set_recordpassword_title , set_recordpassword_now, set_recordpassword_after}, 3);
				} else {
					Intent intent = new Intent(mContext, LockSettingActivity.class);
					intent.putExtra("state", 3);
					// The record id is sent as the intent action string, not as an extra.
					intent.setAction(recordThing.getId()+"");
					startActivity(intent);
				}
			}else{
				groupPackStatis.buttonClickStatis(ModelButtonConstant.MEMO_SKIPMEMO, mContext);
				Intent intent;
				if(show){
					intent = new Intent(mContext,ScheduleShowActivity.class);
				}else{
					intent = new Intent(mContext,ScheduleNewActivity.class);
				}
				intent.putExtra("id", recordThing.getId());
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		}
	}

	@Override
	public void onItemDeleteClick(final RecordThing recordThing) {
		groupPackStatis.buttonClickStatis(ModelButtonConstant.MEMO_SLIDEL, mContext);
		mDialogPrompt.isSaveDialogPrompt(mContext,
				new UIListener.OnShowDialogPromptListener() {
					@Override
					public void onShowDialogPrompt(int number, boolean isOk) {
						if (11 == number) {
							if (isOk) {
								deleteDate(recordThing);
							}
						}
					}
				}, new String[] { "删除记事后不能恢复,确定删除？", "删除", "确定", "取消" }, 11);

	}

	/**
	 * Does nothing unless the record exists in the store. It does not remove the row but marks it
	 * DATA_SYNC_DELETE. It then broadcasts updates to the widget, calendar and note modules and
	 * reloads through initData.
	 */
	private void deleteDate(RecordThing record) {
		if (record != null && sqlRT.getRecordIdById(record.getUserId(), record.getRecordId()) != 0) {
			sqlRT.updateItemFile(record.getUserId(), record.getRecordId(), SyncStatusInfo.DATA_SYNC_DELETE);
			Intent oneIntent = new Intent("android.action.widget.week.up.data");//更新小部件
			oneIntent.putExtra("widgetWeekData", -1);
			sendBroadcast(oneIntent);
			Intent intent = new Intent("android.action.update.calendar");//更新日历模块数据
			intent.putExtra("record", record);
			intent.putExtra("isDelete", true);
			sendBroadcast(intent);
			sendBroadcast(new Intent("android.action.update.recordThing"));//更新笔记模块
			initData();
		}
	}

	/**
	 * Checks in order: network, stored user id, then whether a sync is already running. Every
	 * early exit calls refreshComplete so the pull-down spinner stops. A user id of 0 shows login
	 * prompt 2 instead of syncing.
	 */
	private void onRefreshData() {
		if(TUtil.getNetType(this) == TUtil.NETWORK_NONE){
			ToastUtil.showToast(this, "网络异常", Toast.LENGTH_SHORT);
			refreshComplete();
		}else{
            userId = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, this, "userId", 0);
			if (userId == 0) {
				refreshComplete();
				mDialogPrompt.isSaveDialogPrompt(this,this,new String[] {"登录后，才能享受同步服务，轻松电脑管理，永久保存数据告别丢失烦恼", "温馨提示", "立即登录", "稍后再说"},2);
			} else {
				if(!syncManager.isDoingSync()){
					synUIupdate();
					groupPackStatis.buttonClickStatis(ModelButtonConstant.MEMO_REFRESH, this);
				}else{
					ToastUtil.showToast(this, getResources().getString(R.string.data_synchronization_procedure), Toast.LENGTH_SHORT);
					refreshComplete();
				}
			}
		}
	}

	/**
	 * Stamps only the current tab's header with the completion time in "MM-dd HH:mm" format.
	 */
	private void refreshComplete() {
		SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm",Locale.getDefault());
		if(checkedPage == 0){
			mWillDoRefreshView.onHeaderRefreshComplete(df.format(new Date()));
		}else {
			mScheduleRefreshView.onHeaderRefreshComplete(df.format(new Date()));
		}
	}

	/**
	 * With a login user, it registers for image-sync callbacks, checks image submission, and then
	 * syncs the records. Without one, it auto-logs in when the "160" preference equals "160";
	 * otherwise it logs out and starts the other login. Both login paths report to
	 * mRecordThingHandler, where code 102 calls onRefreshData again.
	 */
	public void synUIupdate(){
		LoginUserReq lur = syncManager.GetLoginUser();
		if (lur!=null) {
			syncRecordImgs.AddSyncListener(this);
			syncRecordImgs.checkSubmit();
			syncManager.SyncRecordThing();
		}else{
			String loginway = SPUtil.getString(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "160", "");
			if("160".equals(loginway)){
				loginManner160.autoLoginBy160(mRecordThingHandler);
			}else{
				UserCenterActivity.logout(mContext);
				QQNewLoginManager qqLogin = QQNewLoginManager.getInstance();
				qqLogin.init(this, mRecordThingHandler);
				qqLogin.loginQQ(this, false, mRecordThingHandler, dialogLoading);
			}
		}
	}

	/**
	 * Created with no Looper argument while the activity is constructed, so it handles messages on
	 * that thread's looper. All UI updates from sync callbacks run here.
	 */
	private Handler mRecordThingHandler = new Handler() {
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				// Reloads both lists, then stops the refresh animation.
				case SYNC_DATA_FINISH:
					ToastUtil.showToast(mContext, R.string.data_syncrecordthing_complete);
					syncAchieve();
					onLoad();
					break;
				case SYNC_DATA_PROGRESS:
					int percenT = msg.arg1;

					break;
				// Only stops the refresh. The error bundle is not shown.
				case SYNC_DATA_FAIL:
					if (msg.getData() != null) {
					}
					onLoad();
					break;
				case 103:
					dialogLoading.dismissLoading();
					ToastUtil.showToast(mContext, "登录失败!", Toast.LENGTH_SHORT);
					break;
				// A successful login restarts the full refresh flow, which now finds a user id.
				case 102:
					dialogLoading.dismissLoading();
					onRefreshData();
					ToastUtil.showToast(mContext, "登录成功!", Toast.LENGTH_SHORT);
					break;
				// Reloads the lists through syncAchieve but does not stop the refresh.
				case 1004:
					//非登录授权回的更新界面
					ToastUtil.showToast(mContext, "登录失败!", Toast.LENGTH_SHORT);
					syncAchieve();
					break;
				case 105:
					String errorDetail = (String)msg.obj;
					ToastUtil.showToast(mContext, errorDetail, Toast.LENGTH_SHORT);
					break;
				// Retries the sync-or-login step directly.
				case 1003:
					synUIupdate();
					break;
				// Posted by checkSubmitFail. It shows the sync-failure text and stops the refresh.
				case 500:
					ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.data_synchronization_failure), Toast.LENGTH_SHORT);
					onLoad();
					break;
				default:
					break;
			}
		}
	};

	private void syncAchieve() {
		onLoadData();
	}

	/**
	 * 完成刷新状态
	 */
	private void onLoad() {
		refreshComplete();
	}

	/**
	 * Turns sync callbacks into handler messages so the UI work runs in handleMessage. Single-type
	 * failures are forwarded only when the type is 2. All-complete and all-failed are always
	 * forwarded.
	 */
	private SyncStatusListener mSyncListener = new SyncStatusListener(){
		@Override
		public void OnSyncFailed(int type,String errInfo) {
			if(type == 2){
				Message msg = new Message();
				msg.what = SYNC_DATA_FAIL;
				Bundle bundle = new Bundle();
				bundle.putString("info", errInfo);
				msg.setData(bundle);
				if(mRecordThingHandler != null){
					mRecordThingHandler.sendMessage(msg);
				}
			}
		}

		@Override
		public void OnSyncProgress(int type,int total,int curPos) {
			if(type == 2){
				Message msg = new Message();
				msg.what = SYNC_DATA_PROGRESS;
				msg.arg1 = curPos;
			}
		}

		@Override
		public void OnSyncComp(int type,int nCount) {
		}

		@Override
		public void OnSyncCancel(int type){
		}

		@Override
		public void OnSyncAllComp() {
			Message msg = new Message();
			msg.what = SYNC_DATA_FINISH;
			if(mRecordThingHandler != null)
				mRecordThingHandler.sendMessage(msg);
		}

		@Override
		public void OnSyncAllFailed(String errInfo) {
			Message msg = new Message();
			msg.what = SYNC_DATA_FAIL;
			Bundle bundle = new Bundle();
			bundle.putString("info", errInfo);
			msg.setData(bundle);
			if(mRecordThingHandler != null)
				mRecordThingHandler.sendMessage(msg);
		}
	};

	@Override
	public void onShowDialogPrompt(int number, boolean isOk) {
		switch (number) {
			case 2:
				if (isOk) {
					Intent intent = new Intent(mContext, LoginExtActivity.class);
					intent.putExtra("ifGoToHomePage", true);
					startActivity(intent);
				}
				break;
			case 3:
				if(isOk){
					String loginway = SPUtil.getString(mContext, "160", "160");
					if(loginway.equals("160")){
						String userName = SPUtil.getString(mContext,"username");
						String passWord = SPUtil.getString(mContext, "password");
						// The verify dialog is prefilled with the stored username and password,
						// and its OK comes back here as number 11.
						verifyDialogPrompt.isVerifyDialogPrompt(mContext, this, new String[] {"验证用户密码",userName,passWord, "取消", "验证" }, 11);
					}else if(loginway.equals("QQ")){
						VerifyQQManager.getInstance(mContext,recordId).verifyQQ();
					}else if(loginway.equals("WX")){
						VerifyWXManager.getInstance(mContext,recordId).verifyWX();
					}else if(loginway.equals("WB")){
						VerifyWeiBoManager.getInstance(mContext,recordId).verifyWeiBo();
					}
				}
				break;
			case 11:
				if(isOk){
					verifyUserSuccess();
				}
				break;
			default:
				break;
		}

	}

	/**
	 * Opens LockSettingActivity with state 0 for the record saved in recordId, so the user can set
	 * its lock.
	 */
	public void verifyUserSuccess() {
			ToastUtil.showToast(mContext,"验证用户成功，请设置密码锁！");
			Intent intent = new Intent(mContext, LockSettingActivity.class);
			intent.putExtra("state", 0);
			intent.setAction(recordId+"");
			startActivity(intent);
	}

	@Override
	public void checkSubmitFail(String strMsg) {
		mRecordThingHandler.sendEmptyMessage(500);
		refreshComplete();
	}

	@Override
	public void startSyncImg() {
		dialogLoading.showLoading(this, "正在上传记事图片...");
	}

	@Override
	public void startLoadImg() {

	}

	@Override
	public void successSyncImg() {
		dialogLoading.dismissLoading();
		ToastUtil.showToast(mContext, "上传记事图片成功");
	}

	@Override
	public void loadImgSuccess() {

	}

	@Override
	public void failSyncImg() {
		dialogLoading.dismissLoading();
		ToastUtil.showToast(mContext, "上传记事图片失败");
	}

	@Override
	public void loadImgFail() {

	}
}
