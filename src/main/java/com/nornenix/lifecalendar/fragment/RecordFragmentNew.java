/*
 * Shows the user's notes in an expandable list grouped by date, with a category drop-down, a sort
 * dialog, a search dialog and pull-to-refresh syncing. A reload goes through updateRecordings:
 * initDataCount reports a total to the count listener, and selectAllDate starts a worker thread
 * running queryAllData. That thread queries DBApi with the current sort type, category, direction
 * and row limit, groups the rows into RecordThingTime buckets and posts LOAD_DATA to
 * mRecordThingHandler. On the UI thread the handler reloads the categories, swaps the adapter's
 * list in place and re-expands groups. Broadcasts, sync callbacks and login results all lead back
 * into that handler or into selectAllDate, sharing recordType, desc, limit and isSaveExpand.
 */
package com.nornenix.lifecalendar.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.util.Attributes;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.activity.recordthing.LockSettingActivity;
import com.nornenix.lifecalendar.activity.recordthing.RecordThingDetailsNewActivity;
import com.nornenix.lifecalendar.activity.recordthing.RecordThingShowActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.activity.user.LoginExtActivity;
import com.nornenix.lifecalendar.activity.user.UserCenterActivity;
import com.nornenix.lifecalendar.adapter.record.RecordTimeAdapter;
import com.nornenix.lifecalendar.common.PullToRefreshView;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordClassify;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.database.sqlite.api.DBApi;
import com.nornenix.lifecalendar.dialog.DialogLoading;
import com.nornenix.lifecalendar.dialog.MyDialog;
import com.nornenix.lifecalendar.dialog.SearchDialogFragment;
import com.nornenix.lifecalendar.activity.uiinterface.RecordCountChangerListener;
import com.nornenix.lifecalendar.inter.UIListener;
import com.nornenix.lifecalendar.manager.LoginOf160Maneger;
import com.nornenix.lifecalendar.manager.QQNewLoginManager;
import com.nornenix.lifecalendar.model.SyncManager;
import com.nornenix.lifecalendar.model.SyncRecordImgs;
import com.nornenix.lifecalendar.model.SyncStatusInfo;
import com.nornenix.lifecalendar.model.SyncStatusListener;
import com.nornenix.lifecalendar.model.VerifyQQManager;
import com.nornenix.lifecalendar.model.VerifyWeiBoManager;
import com.nornenix.lifecalendar.model.record.RecordClassify;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.model.record.RecordThingTime;
import com.nornenix.lifecalendar.net.vo.LoginUserReq;
import com.nornenix.lifecalendar.util.RecordClassfiyImgUtil;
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

/**
 * 记事
 */
@SuppressLint("ResourceAsColor")
public class RecordFragmentNew extends BaseFragment implements View.OnClickListener,
		RecordTimeAdapter.SwipeOnClickListener, UIListener.OnShowDialogPromptListener, SyncRecordImgs.SyncRecordImgsListener{
	/**
	 * Root of the inflated fragment layout; initView looks up every view through it, so it must be
	 * inflated first.
	 */
	private View mRootView;
	private SearchDialogFragment myDialogFragment;
	private Context mContext;
	private Activity mActivity;
	private LinearLayout mllSearch;
	/**
	 * Filled by initDataCount from the anniversary query and counted only when the record query
	 * returns null.
	 */
	private List<RecordThing> recordAniversarys = new ArrayList<RecordThing>();
	/**
	 * Guard for queryAllData: while one worker is between its check and its reset, another started
	 * worker skips all work.
	 */
	private boolean threadStarted;
	private SQLiteRecordClassify sqLiteRecordClassify;
	/**
	 * Written both by initDataCount on the calling thread and by the worker thread, which replaces
	 * it with the sorted, limited query result.
	 */
	private List<RecordThing> queryAllRecordThings;
	private SyncRecordImgs syncRecordImgs;

	/**
	 * 记事view
	 */

	private RelativeLayout mRlTitleLayout;
	/**
	 * Switches to record_arrow2 while the category popup is built and back to record_arrow when it
	 * closes.
	 */
	private ImageView iv_arrow;
	//记事分类的PopWindow
	private PopupWindow  mRecordClassifyPopWindow;
	// 全部记事分类数
	private List<RecordClassify> recordSorts;
	private LinearLayout mll_record_title;
	private RelativeLayout mRlSortRecord;
	/**
	 * Built in code, attached to the list's parent and registered as the list's empty view, so the
	 * list shows it whenever the adapter has no groups.
	 */
	private TextView emptyTV;
	private PullToRefreshView mPullToRefreshView;

	//分类的标题
	private TextView tv_title;

	//分类GridViewAdapter
	private RecordsortAdapter mrecordsortAdapter;
	// 记事界面Listview 控件
	private RecordTimeAdapter recordAdapter;
	/**
	 * Group rows are RecordThingTime buckets; child rows are the RecordThing items inside each
	 * bucket.
	 */
	private ExpandableListView expandableListView;
	
	/**
	 * 0 means all categories; any other value is a category id used as a query filter and reset to
	 * 0 by the worker if that category no longer exists for the user.
	 */
	private int recordType = 0;// 记事类别
	private int recordSortType = 0;// 记事排序类别
	/**
	 * Sort direction passed to the query; choosing the sort option that is already active flips
	 * it, and choosing another option resets it to true.
	 */
	private boolean desc = true;

	/**
	 * Flat result of the last query, replaced by the worker and handed to the search dialog as its
	 * data.
	 */
	private ArrayList<RecordThing> recordLists = new ArrayList<RecordThing>();
	
	/**
	 * The same list instance given to recordAdapter, so LOAD_DATA must clear and refill it rather
	 * than assign a new list.
	 */
	private List<RecordThingTime> recordThingTimes = new ArrayList<RecordThingTime>();
	/**
	 * Built fresh on the worker thread each run and passed to the handler as the LOAD_DATA
	 * payload.
	 */
	private List<RecordThingTime> recordThingTimestemp = new ArrayList<RecordThingTime>();

	private SQLiteRecordThing sqlRT = null;
	private DBApi dbApi = null;
	/**
	 * Running total reset by initDataCount before it adds the query size.
	 */
	private int count = 0;
	private SyncManager syncManager = null;
	private DialogLoading dialogLoading = new DialogLoading();
	/**
	 * Shared prompt used for the login, set-password and delete confirmations; each call passes
	 * its own listener and number.
	 */
	private MyDialog mDialogPrompt = new MyDialog();
	/**
	 * Password-verification prompt; its result comes back through onShowDialogPrompt with number
	 * 11.
	 */
	private MyDialog verifyDialogPrompt = new MyDialog();
	private GroupPackStatis groupPackStatis = new GroupPackStatis();
	// 记事界面 end

	private int recordId;
	/**
	 * Read from preferences in onRefreshData and LOAD_DATA; the worker uses it in its category
	 * check, so it is 0 until one of those has run.
	 */
	private int userId;
	/**
	 * Message codes for mRecordThingHandler; the handler also acts on literal codes (102, 103,
	 * 105, 500, 1003, 1004) and is passed to the login managers in synUIupdate.
	 */
	private final int SYNC_DATA_FINISH = 3;
	private final int SYNC_DATA_PROGRESS = 201;
	private final int SYNC_DATA_FAIL = 400;
	private final int LOAD_DATA = 4;
	private final int EXPANDLISTVIEW = 5;
	private SyncBroadcastReceiver syncBroadcastReceiver = null;
	/**
	 * Receives the record total; initDataCount and the progress message do nothing with it while
	 * it is null.
	 */
	private RecordCountChangerListener changerListener;
	private LoginOf160Maneger loginManner160;
	private boolean isfristExpand = true;

	/**
	 * mContext is the host activity, so the fragment must already be attached; the receiver
	 * registered here is unregistered in onDestroy.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		mContext = getActivity();
		mActivity = getActivity();
		syncBroadcastReceiver = new SyncBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		// Sent by deleteDate here and presumably by other screens after a note changes; the
		// receiver reloads the list and may start a sync.
		filter.addAction("android.action.update.recordThing");
		filter.addAction("android.action.update.recordThing_classify");
		mContext.registerReceiver(syncBroadcastReceiver, filter);
		super.onCreate(savedInstanceState);
	}

	/**
	 * initView must run first because initListener binds to its views and initValue starts a load
	 * whose handler updates the adapters and views it created.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_recordnew, container,
				false);
		initView();
		initListener();
		initValue();
		return mRootView;
	}

	/**
	 * Removes any dialog already under the tag before showing a new one, so repeated taps do not
	 * stack search dialogs.
	 */
	private void showSearchDialogFragment() {
		groupPackStatis.buttonClickStatis(ModelButtonConstant.MEMO_SEARCH, mContext);
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment prev = fm.findFragmentByTag("SearchDialogFragmentTag");
		if (prev != null) {
			ft.remove(prev);
			ft.commit();
		}
		myDialogFragment = new SearchDialogFragment();
		Bundle bundle = new Bundle();
		// The dialog gets only the last query's rows, limited to the current category and to
		// `limit` entries.
		bundle.putSerializable("recordlist", recordLists);
		myDialogFragment.setArguments(bundle);

		myDialogFragment.show(fm, "SearchDialogFragmentTag");
	}

	/**
	 * Reapplies the selected skin colour to the title bar on every resume, so a skin change made
	 * on another screen shows on return.
	 */
	@Override
	public void onResume() {
		super.onResume();
		mRlTitleLayout.setBackgroundResource(SkinManage
				.getInstance().getSelectColor(mContext));

	}

	/**
	 * Click handling for the sort, search and title views is routed through UmengUtil, which
	 * receives this fragment as the listener.
	 */
	private void initListener() {
		
		UmengUtil.setViewOnClick(mContext, mRlSortRecord, this);
		UmengUtil.setViewOnClick(mContext, mllSearch, this);
		UmengUtil.setViewOnClick(mContext, mll_record_title, this);
	}

	private void initView() {
		mRlTitleLayout = (RelativeLayout) mRootView.findViewById(R.id.rl_title);
		// 分类
		iv_arrow = (ImageView) mRootView.findViewById(R.id.iv_arrow);
		mll_record_title = (LinearLayout) mRootView.findViewById(R.id.mll_record_title);
		mllSearch = (LinearLayout) mRootView.findViewById(R.id.ll_record_search);
		mRlSortRecord = (RelativeLayout) mRootView.findViewById(R.id.rl_record_sort);
		tv_title = (TextView)  mRootView.findViewById(R.id.tv_record_title_name);
		// listview的适配器
		recordAdapter = new RecordTimeAdapter(recordThingTimes, mContext);
		// Single mode lets only one swiped row stay open at a time.
		recordAdapter.setMode(Attributes.Mode.Single);
		recordAdapter.setSwipeOnClick(this);
		
		// 初始化mPullToRefreshView
		mPullToRefreshView = (PullToRefreshView) mRootView.findViewById(R.id.personal_fragment);
		mPullToRefreshView.setIsShowDownRefresh(false);
		mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				onRefreshData();
			}
		});
		// Footer refresh ends at once, so pulling up loads nothing more; the row count is set only
		// by `limit`.
		mPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				mPullToRefreshView.onFooterRefreshComplete();
			}
		});
		//expandableListView设置和监听
		expandableListView = (ExpandableListView) mRootView.findViewById(R.id.expandableListView);
		recordAdapter.setListView(expandableListView);
		expandableListView.setAdapter(recordAdapter);
		expandableListView.setGroupIndicator(null);
		expandableListView.setSelection(0);
		
		
		
		// Hidden at first; LOAD_DATA and SYNC_DATA_FAIL make it visible when there is nothing to
		// list, and tapping it opens the editor for a new note.
		emptyTV = new TextView(mContext);
		emptyTV.setText("没有新的记事,赶紧来添加");
		emptyTV.setTextSize(18);
		emptyTV.setTextColor(Color.parseColor("#BEBEBE"));
		emptyTV.setGravity(Gravity.CENTER);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		emptyTV.setLayoutParams(params);
		emptyTV.setPadding(0, ScreenUtil.dip2px(150), 0, 0);
		emptyTV.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.quesheng_jilu, 0, 0);
		emptyTV.setCompoundDrawablePadding(ScreenUtil.dip2px(30));
		
		emptyTV.setVisibility(View.GONE);

		((ViewGroup) expandableListView.getParent()).addView(emptyTV);
		expandableListView.setEmptyView(emptyTV);

		emptyTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						RecordThingDetailsNewActivity.class);
				startActivity(intent);
			}
		});

		
	}

	/**
	 * Builds a new popup on each title tap, since closePopWindow clears the field. The popup width
	 * is taken from mRlTitleLayout, so the title bar must already be laid out.
	 */
	public  void initmRecordClassifyPopWindow(){
		iv_arrow.setBackgroundResource(R.drawable.record_arrow2);
		// 创建GridView
		View customView = getActivity().getLayoutInflater().inflate(R.layout.view_record_drop, null, false);
		GridView gridView = (GridView) customView.findViewById(R.id.gridview);
		gridView.setAdapter(mrecordsortAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A category change collapses the list to its first group and resets paging to the
				// first 20 rows before reloading.
				isSaveExpand = false;
				closePopWindow();
				view.findViewById(position);
				limit = 20;
				hasMore = true;
				// With three user categories recordSorts holds four entries and position 3 is
				// "全部", which selects recordType 0.
				if (position == recordSorts.size() - 1) {
					// 全部标题
					tv_title.setText("全部");
					recordType = 0;
					updateRecordings();
				}else{
					//其他分类的点击事件
					String title = recordSorts.get(position)
							.getRecordClassifyName();
					tv_title.setText(title);
					// The category id becomes the filter; the worker turns it back to 0 if no such
					// category exists for the current user.
					recordType = recordSorts.get(position)
							.getRecordCategoryId();
					updateRecordings();
				}
			}
		});
		//pop窗体显示
		mRecordClassifyPopWindow = new PopupWindow(customView, mRlTitleLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
		mRecordClassifyPopWindow.setAnimationStyle(R.style.AnimationFade);
		mRecordClassifyPopWindow.setOutsideTouchable(false);
		mRecordClassifyPopWindow.setFocusable(true);
		mRecordClassifyPopWindow.setBackgroundDrawable(new BitmapDrawable());
		
		// 背景恢复和关闭
		mRecordClassifyPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpha(1);
				iv_arrow.setBackgroundResource(R.drawable.record_arrow);
			}
		});
		
		// Touches on the popup content close it; returning false lets the grid still receive the
		// event.
		customView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closePopWindow();
				return false;
			}
		});
	}
	
	//关闭分类Popwindow
    public void closePopWindow(){
        if(mRecordClassifyPopWindow != null && mRecordClassifyPopWindow.isShowing()){
			iv_arrow.setBackgroundResource(R.drawable.record_arrow);
			mRecordClassifyPopWindow.dismiss();
			mRecordClassifyPopWindow = null;
			backgroundAlpha(1.0f);
        }
    }
	
	/**
	 * 自定义记事分类GridView适配器
	 *
	 */
	private class RecordsortAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return recordSorts.size();
		}

		@Override
		public Object getItem(int position) {
			return recordSorts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				holder = new Holder();
				LinearLayout layout = new LinearLayout(mContext);
				layout.setGravity(Gravity.CENTER_HORIZONTAL);
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.setPadding(0, 30, 0, 30);
				holder.imageView = new ImageView(mContext);
				holder.textView = new TextView(mContext);
				// The icon is a ninth of the screen width square; on a 1080-pixel-wide screen that
				// is 120 by 120 pixels.
				LinearLayout.LayoutParams img_params = new LinearLayout.LayoutParams(
						ScreenUtil.getScreenWidth(mContext) / 9,
						ScreenUtil.getScreenWidth(mContext) / 9);
				LinearLayout.LayoutParams tv_params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				tv_params.setMargins(5, 5, 5, 5);
				layout.addView(holder.imageView, img_params);
				layout.addView(holder.textView, tv_params);
				if (position == recordSorts.size() - 1)
					layout.setTag("layout_recordfragment_recordclassfiypopwindow_all");
				else
					layout.setTag("layout_recordfragment_recordclassfiypopwindow_"+recordSorts.get(position)
							.getRecordClassifyName());
				convertView = layout;
				convertView.setTag(holder);
			}else {
				holder = (Holder) convertView.getTag();
			}
			
			// The "全部" entry stores a drawable resource id directly, while user categories store
			// an icon id that RecordClassfiyImgUtil maps to a drawable.
			if (position == recordSorts.size() - 1) {
				// 全部
				holder.imageView.setBackgroundResource(recordSorts.get(position)
						.getRecordClassifyIcon());
			} else {
				holder.imageView.setBackgroundResource(RecordClassfiyImgUtil
						.getRecordClassfiyImgById(recordSorts.get(position).getRecordClassifyIcon()));
			}
			holder.textView.setText(recordSorts.get(position).getRecordClassifyName());
			convertView.setBackgroundResource(R.drawable.gray_selector);
			return convertView;
		}
		
		public class Holder {
			ImageView imageView;
			TextView textView;
		}
	}
	
	/**
	 * Marks the row with the sync-delete status instead of removing it, then notifies the week
	 * widget, the calendar and this fragment's own receiver.
	 */
	private void deleteDate(RecordThing record) {
		if (record != null) {
			int recordID = sqlRT.getRecordIdById(record.getUserId(),
					record.getRecordId());
			// A result of 0 means no matching row for that user and record id, so nothing is
			// marked and no broadcast is sent.
			if (recordID != 0) {
				sqlRT.updateItemFile(record.getUserId(),
						record.getRecordId(), SyncStatusInfo.DATA_SYNC_DELETE);
				Intent intent = new Intent("android.action.widget.week.up.data");
				intent.putExtra("widgetWeekData", -1);
				mContext.sendBroadcast(intent);
				Intent intentRecord = new Intent(
						"android.action.update.calendar");
				intentRecord.putExtra("record", record);
				intentRecord.putExtra("isDelete", true);
				mContext.sendBroadcast(intentRecord);
				// Caught by SyncBroadcastReceiver here, which reloads the list and starts a sync
				// when the user is logged in.
				mContext.sendBroadcast(new Intent(
						"android.action.update.recordThing"));
			}
		}
	}

	/**
	 * Creates the grid adapter and database helpers before updateRecordings, because the worker
	 * and the handler use dbApi, sqLiteRecordClassify and mrecordsortAdapter.
	 */
	private void initValue() {
		
		//记事分类GridviewAdapter赋值
		mrecordsortAdapter = new RecordsortAdapter();

		dbApi = new DBApi(mContext);
		sqlRT = new SQLiteRecordThing(mContext);
		sqLiteRecordClassify = new SQLiteRecordClassify(mContext);
		syncManager = SyncManager.Instance(AppContext.getInstance());
		syncRecordImgs = SyncRecordImgs.Instance(AppContext.getInstance());
		// Registered here and removed in onDestroy; its callbacks post to mRecordThingHandler.
		syncManager.AddSyncListener(mSyncListener);
		loginManner160 = LoginOf160Maneger.getInstance();
		loginManner160.init(mContext);
		updateRecordings();
	}

	/**
	 * The sort options store their type under "recordsorttype". Tapping the already active option
	 * flips desc; another option resets desc to true. For example, with type 0 active and desc
	 * true, tapping creation date makes desc false.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_record_search:
			// 打开搜索界面(弹出一个窗口然后显示搜索的界面)
			showSearchDialogFragment();
			break;
		case R.id.mll_record_title:
			// The popup is rebuilt, the window dimmed to 0.6, and only then shown under the title
			// bar.
			initmRecordClassifyPopWindow();
			backgroundAlpha(0.6f);
			mRecordClassifyPopWindow.showAsDropDown(mRlTitleLayout, 0, 0);
			break;
			
		case R.id.ll_save:
			rankdialog.cancel();
			break;
			
		case R.id.ll_createdate:
			int sortType0 = SPUtil.getInt(mContext, "recordsorttype", 0);
			// Options 0 and 1 keep expanded groups open when only the direction flips, and
			// collapse to the first group when the sort field changes.
			if (sortType0 == 0) {
				desc = !desc;
				isSaveExpand = true;
			} else {
				isSaveExpand = false;
				desc = true;
			}
			SPUtil.putInt(mContext, "recordsorttype", 0);
			updateRecordings();
			rankdialog.cancel();
			break;
		case R.id.ll_recordingdate:

			int sortType1 = SPUtil.getInt(mContext, "recordsorttype", 0);
			if (sortType1 == 1) {
				desc = !desc;
				isSaveExpand = true;
			} else {
				isSaveExpand = false;
				desc = true;
			}
			SPUtil.putInt(mContext, "recordsorttype", 1);
			updateRecordings();
			rankdialog.cancel();
			break;
		case R.id.ll_recordingsort:

			// This option always collapses to the first group, whether or not the sort field
			// changes.
			isSaveExpand = false;
			int sortType2 = SPUtil.getInt(mContext, "recordsorttype", 0);
			if (sortType2 == 2) {
				desc = !desc;
			} else {
				desc = true;
			}
			SPUtil.putInt(mContext, "recordsorttype", 2);
			updateRecordings();
			rankdialog.cancel();
			break;
			
		case R.id.rl_record_sort:
			initRankDialog();
			break;
			
		}
	}
	
	/**
	 * Created on the first sort-button tap and reused; later taps only show it again.
	 */
	private Dialog rankdialog;

	private void initRankDialog() {
		if (rankdialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			// 生成dialog
			rankdialog = builder.create();
			// The window is sized to full width, placed at the bottom and given its content after
			// show(), acting on the window that show() produced.
			rankdialog.show();
			Window window = rankdialog.getWindow();
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.BOTTOM);
			LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext)
					.inflate(R.layout.dialog_sort, null);
			final LinearLayout ll_save = (LinearLayout) layout
					.findViewById(R.id.ll_save);
			LinearLayout ll_createdate = (LinearLayout) layout
					.findViewById(R.id.ll_createdate);
			LinearLayout ll_recordingdate = (LinearLayout) layout
					.findViewById(R.id.ll_recordingdate);
			LinearLayout ll_recordingsort = (LinearLayout) layout
					.findViewById(R.id.ll_recordingsort);
			ll_save.setOnClickListener(this);
			UmengUtil.setViewOnClick(mContext, ll_createdate, this);
			UmengUtil.setViewOnClick(mContext, ll_recordingdate, this);
			ll_recordingsort.setOnClickListener(this);
			rankdialog.setContentView(layout);
		} else {
			rankdialog.show();
		}
	}

	/**
	 * Opens the lock screen in state 0 for the note in recordId, so the caller must have set
	 * recordId when the note was tapped.
	 */
	public void verifyUserSuccess() {
		ToastUtil.showToast(mContext, "验证用户成功，请设置密码锁！");
		Intent intent = new Intent(mContext, LockSettingActivity.class);
		intent.putExtra("state", 0);
		intent.setAction("" + recordId);
		startActivity(intent);
	}

	public void verifyUserFail() {
		ToastUtil.showToast(mContext, "验证用户失败!");
	}

	/**
	 * Result code 24 carries an "isLast" extra; "yes" means verification succeeded. The intent
	 * must not be null and must hold that extra.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case 24:
			boolean verifyResult = data.getStringExtra("isLast").equals("yes") ? true
					: false;
			if (verifyResult) {
				verifyUserSuccess();
			} else {
				verifyUserFail();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Hides the soft keyboard for whatever view has focus before the fragment leaves the screen.
	 */
	@Override
	public void onPause() {
		if (getActivity().getCurrentFocus() != null) {
			InputMethodManager manager = ((InputMethodManager) mContext
					.getSystemService(Activity.INPUT_METHOD_SERVICE));
			manager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		super.onPause();
	}

	/**
	 * Undoes the registrations made in onCreate, initValue and synUIupdate so the singletons stop
	 * calling back into this fragment.
	 */
	@Override
	public void onDestroy() {
		
		syncRecordImgs.RemoveSyncListener(this);
		SyncManager.Instance(AppContext.getInstance()).RemoveSyncListener(
				mSyncListener);
		mContext.unregisterReceiver(syncBroadcastReceiver);
		syncManager.RemoveSyncListener(mSyncListener);
		super.onDestroy();
	}
	
	private class SyncBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("android.action.update.recordThing")) {
				// A user type of 0 means not logged in; in that case only the local reload runs.
				int ut = UserUtil.getDaylifeUserType(mContext);
				if (ut != 0) // 用户已经登录成功才进行同步
				{
					onRefreshData();
				}
				// Reloads from the local database for both actions and keeps the current group
				// expansion.
				selectAllDate();
				isSaveExpand = true;
			}
			if (intent.getAction().equals("android.action.update.recordThing_classify")) {
				// 当分类有变化时候就自动更新界面
				selectAllDate();
				isSaveExpand = true;
			}
		}
	}

	/**
	 * Changes the alpha of the host activity's whole window: 0.6 dims it behind the popup and 1
	 * restores it.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = ((Activity) mContext).getWindow()
				.getAttributes();
		lp.alpha = bgAlpha;
		((Activity) mContext).getWindow().setAttributes(lp);
	}

	/**
	 * Refreshes the count and starts an asynchronous reload; the list itself changes later, when
	 * LOAD_DATA arrives.
	 */
	private void updateRecordings() {
		initDataCount();
		selectAllDate();
	}

	/**
	 * Reloads the list and the count after a sync step ends.
	 */
	public void syncAchieve(String ifshow) {
			selectAllDate();
			initDataCount();
	}

	
	/**
	 * Returns the first six digits of the date number, so 12345678 gives "123456". A value with
	 * fewer than six digits makes substring throw, and the current year times 10000 plus the value
	 * is used instead; for 315 that gives the year followed by "03". Zero or negative input
	 * returns an empty string.
	 */
	private String dateDispose(int date) {
		String dateStr = "";
		if (date > 0) {
			try {
				dateStr = String.valueOf(date).substring(0, 6);
			} catch (Exception e) {
				dateStr = String
						.valueOf((Calendar.getInstance().get(Calendar.YEAR))
								* 10000 + date).substring(0, 6);
			}
		}
		return dateStr;
	}
	
	
	/**
	 * Returns digits four and five of the date number, so 12345678 gives "56". Shorter values fall
	 * back to the year-prefixed form as in dateDispose, and non-positive input returns an empty
	 * string.
	 */
	private String dateDisposeMonth(int date) {
		String dateStr = "";
		if (date > 0) {
			try {
				dateStr = String.valueOf(date).substring(4, 6);
			} catch (Exception e) {
				dateStr = String
						.valueOf((Calendar.getInstance().get(Calendar.YEAR))
								* 10000 + date).substring(4, 6);
			}
		}
		return dateStr;
	}

	/**
	 * Runs only when both dbApi and the count listener are set.
	 */
	public void initDataCount() {
		count = 0;
		if (dbApi != null && changerListener != null) {
			queryAllRecordThings = dbApi.queryAllRecordThings("");
			recordAniversarys = dbApi.queryAllAniversary();
			if (queryAllRecordThings != null) {
				count += queryAllRecordThings.size();
			} else if (recordAniversarys != null) {
				count += recordAniversarys.size();
			}
			changerListener.SetCount(count);
		}
	}

	/**
	 * With a logged-in sync user, it registers for image-sync callbacks and starts checkSubmit.
	 * Otherwise it attempts a new login: "160" accounts auto-login, and any other login is logged
	 * out and retried through QQ. Login results return to mRecordThingHandler.
	 */
	public void synUIupdate() {

		LoginUserReq lur = syncManager.GetLoginUser();
		if (lur != null) {
			syncRecordImgs.AddSyncListener(this);
			syncRecordImgs.checkSubmit();
		} else {
			// The login method is stored under the key "160" in the default preferences; an empty
			// default selects the QQ path.
			String loginway = SPUtil.getString(SPUtil.DEFAULT_PREFERENCES_NAME,
			mContext, "160", "");
			boolean is160Login = "160".equals(loginway);
			if (is160Login) {
				loginManner160.autoLoginBy160(mRecordThingHandler);
			} else {
				UserCenterActivity.logout(mContext);
				QQNewLoginManager qqLogin = QQNewLoginManager.getInstance();
				qqLogin.init(getActivity(), mRecordThingHandler);
				qqLogin.loginQQ(getActivity(), false, mRecordThingHandler,
						dialogLoading);
			}
		}
	}

	/**
	 * Ends the pull-to-refresh animation after a load or a failed sync.
	 */
	private void onLoad() {
		refreshComplete();
	}

	/**
	 * True keeps groups that were expanded open after a reload; false collapses them all and opens
	 * only the first group.
	 */
	private boolean isSaveExpand=true;
	/**
	 * Each call starts a new thread; the threadStarted guard inside the runnable decides whether
	 * it actually queries.
	 */
	private void selectAllDate() {
		new Thread(queryAllData).start();
	}

	/**
	 * 加载所有物记事相关数据
	 */
	Runnable queryAllData = new Runnable() {

		// Checks and sets the guard under the runnable's own lock, so only one worker at a time
		// passes this point.
		@Override
		public void run() {
			boolean start;
			synchronized (this) {
				start = !threadStarted;
				threadStarted = true;
			}
			if (start) {

				// Falls back to all categories when the selected category no longer exists for the
				// current userId, and collapses the list in that case.
				if (recordType != 0) {
					sqLiteRecordClassify = new SQLiteRecordClassify(mContext);
					RecordClassify recordClassify = sqLiteRecordClassify.getCollectByCondition(" and nCategoryId = "+ recordType+" and userId = "+userId);
					if (recordClassify == null) {
						recordType = 0;
						isSaveExpand = false;
					}
				}
				threadStarted = true;

				// Fresh lists are built here so the adapter's list is changed only on the UI
				// thread.
				recordThingTimestemp = new ArrayList<RecordThingTime>();
				recordLists = new ArrayList<RecordThing>();
				// The stored type picks the ordering: 0 is creation date, 1 is record date, and 2
				// is the third option of the sort dialog. The default here is 1.
				recordSortType = SPUtil
						.getInt(mContext, "recordsorttype", 1);// 记事排序类别,0为创建时间,1为记事时间
				SPUtil.putInt(mContext, "recordtype", recordType);

				// Returns at most `limit` rows for the sort type, direction and category.
				queryAllRecordThings = dbApi.querySortRecordThings(
						recordSortType, desc, recordType, limit);

				for (int index = 0; index < queryAllRecordThings.size(); index++) {
					RecordThing temp = queryAllRecordThings.get(index);

					// 转换将要显示的数据格式
					int date = 0;
					// Grouping follows the date the list is sorted by: end date for type 1,
					// creation date otherwise.
					if (recordSortType == 1)
						date = temp.getRtEndDate();
					else
						date = temp.getRtCreateDate();

					String tempdate = dateDispose(date);
					// Sorting by record date in category 3 groups by the two-digit month alone, so
					// the same month of different years lands in one bucket.
					if (recordSortType == 1 && recordType == 3)
						tempdate = dateDisposeMonth(date);

					// 判断有没有相同的时间,有相同时间就合并,没有就新建一个
					boolean flag = false;
					for (int j = 0; j < recordThingTimestemp.size(); j++) {
						RecordThingTime recordThingTime = recordThingTimestemp.get(j);
						if (recordThingTime.getTime().equals(tempdate)) {
							flag = true;
							recordThingTime.getRecordThings().add(temp);
							// Removing and re-inserting at index j leaves the bucket in place.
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

				// hasMore becomes true only when the page is full: with limit 20, it is true for
				// 20 rows and false for 19.
				hasMore = false;
				if (queryAllRecordThings != null
						&& queryAllRecordThings.size() > 0) {
					recordLists = (ArrayList<RecordThing>) queryAllRecordThings;
					if (queryAllRecordThings.size() == limit) {
						hasMore = true;
					}
				}

				// Hands the buckets to the UI thread, then clears the guard so the next
				// selectAllDate can query.
				mRecordThingHandler.obtainMessage(LOAD_DATA, recordThingTimestemp).sendToTarget();
				synchronized (this) {
					threadStarted = false;
				}
			}
		}
		
	};
	
	/**
	 * Number 2 is the login prompt, 3 is the prompt to set a missing note password, and 11 is the
	 * result of the password-verification dialog.
	 */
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
			if (isOk) {
				// Default is "160"; that branch shows the stored username and password in a verify
				// dialog whose result comes back with number 11.
				String loginway = SPUtil.getString(mContext, "160", "160");
				if (loginway.equals("160")) {
					String userName = SPUtil.getString(mContext, "username");
					String passWord = SPUtil.getString(mContext, "password");
					verifyDialogPrompt
							.isVerifyDialogPrompt(
									mContext,
									this,
									new String[] { "验证用户密码", userName, passWord, "取消",
											"验证" },
									11);
				} else if (loginway.equals("QQ")) {
					// The QQ and Weibo verifiers are given recordId so the lock screen opens for
					// the tapped note.
					VerifyQQManager qqmanager = VerifyQQManager.getInstance(mContext, recordId);
					qqmanager.verifyQQ();
				} else if (loginway.equals("WB")) {
					VerifyWeiBoManager weiboManager = VerifyWeiBoManager
							.getInstance(mContext, recordId);
					weiboManager.verifyWeiBo();
				}
			}
			break;
		case 11:// 记事验证用户密码成功,进行设置密码
			if (isOk) {
				verifyUserSuccess();
			}
			break;
		}
	}
	
	/**
	 * Password-protected notes (type 1) either prompt to set a missing password or open the lock
	 * screen in state 3 with the note id as the intent action; other notes open directly by id.
	 * Exceptions are logged to a file and not rethrown.
	 */
	@Override
	public void onItemOnClick(RecordThing recordThing) {
		try {// 将异常捕捉
			if (recordThing.getnPasswordType() == 1) {// 密码记事
				recordId = recordThing.getId();
				String mUserName = SPUtil.getString(
						SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "username",
						"");
				// No stored password for this user leads to the set-password prompt, which returns
				// through onShowDialogPrompt with number 3.
				if (StringUtil.isEmpty(SPUtil
						.getRecordPassword(mContext, mUserName))) {
					// 由于记事丢失,请重新设置记事密码
					String set_recordpassword_desc = mContext.getResources()
							.getString(R.string.set_recordpassword_desc);
					String set_recordpassword_title = mContext.getResources()
							.getString(R.string.set_recordpassword_title);// 补设密码
					String set_recordpassword_now = mContext.getResources()
							.getString(R.string.set_recordpassword_now);
					String set_recordpassword_after = mContext.getResources()
							.getString(R.string.set_recordpassword_after);
					mDialogPrompt
							.isSaveDialogPrompt(
									mContext,
									this,
									new String[] { set_recordpassword_desc,
											set_recordpassword_title,
											set_recordpassword_now,
											set_recordpassword_after },
									3);
				} else {
					Intent intent = new Intent(mContext,
							LockSettingActivity.class);
					intent.putExtra("state", 3);
					intent.setAction("" + recordThing.getId());
					startActivity(intent);
				}
			} else {
				groupPackStatis.buttonClickStatis(ModelButtonConstant.MEMO_SKIPMEMO, mContext);
				Intent intent = new Intent(mContext,RecordThingShowActivity.class);
				intent.putExtra("id", recordThing.getId());
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		}
	}
	
	/**
	 * Deletes only after the user confirms; the prompt has its own listener, so its number 11 does
	 * not reach onShowDialogPrompt.
	 */
	@Override
	public void onItemDeleteClick(final RecordThing recordThing) {
		groupPackStatis.buttonClickStatis(ModelButtonConstant.MEMO_SLIDEL,
				mContext);
		mDialogPrompt.isSaveDialogPrompt(mContext, new UIListener.OnShowDialogPromptListener() {

			@Override
			public void onShowDialogPrompt(int number, boolean isOk) {
				if (11 == number) {
					if (isOk) {
						deleteDate(recordThing);
					}
				}
			}
		}

				, new String[] { "删除记事后不能恢复,确定删除？", "删除", "确定", "取消" },
				11);
	
		
	}

	/**
	 * Image-submit failure only ends the refresh animation.
	 */
	@Override
	public void checkSubmitFail(String strMsg) {
		refreshComplete();
	}

	/**
	 * Shows and clears the loading dialog around the note image upload started by checkSubmit.
	 */
	@Override
	public void startSyncImg() {
		dialogLoading.showLoading(mActivity, "正在上传记事图片...");
	}

	@Override
	public void successSyncImg() {
		dialogLoading.dismissLoading();
		ToastUtil.showToast(mContext, "上传记事图片成功");
	}

	@Override
	public void failSyncImg() {
		dialogLoading.dismissLoading();
		ToastUtil.showToast(mContext, "上传记事图片失败");
	}

	@Override
	public void startLoadImg() {
		
	}

	@Override
	public void loadImgFail() {
		
	}

	@Override
	public void loadImgSuccess() {
		
	}
	
	/**
	 * Stops at the first failing check (no network, no stored user id, a sync already running) and
	 * ends the refresh animation each time. Without a user id it shows the login prompt, number 2.
	 * Otherwise it starts synUIupdate.
	 */
	public void onRefreshData() {
		if (TUtil.getNetType(mContext) == TUtil.NETWORK_NONE) {
			ToastUtil.showToast(mContext, "网络异常", Toast.LENGTH_SHORT);
			refreshComplete();
			return;
		}
		userId = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext,
				"userId", 0);
		if (userId == 0) {
			refreshComplete();			
			mDialogPrompt.isSaveDialogPrompt(
					mContext,this,
					new String[] {
							"登陆后，才能享受同步服务，轻松电脑管理，永久" + "保存数据告别丢失烦恼",
							"温馨提示", "立即登录", "稍后再说" }, 2);
			return;
		}
		if (!syncManager.isDoingSync()) {
			synUIupdate();
			groupPackStatis.buttonClickStatis(ModelButtonConstant.MEMO_REFRESH,
					mContext);
		} else {
			ToastUtil
					.showToast(
							mContext,
							mContext.getResources().getString(
									R.string.data_synchronization_procedure),
							Toast.LENGTH_SHORT);
			refreshComplete();
		}
	}
	
	/**
	 * Handles messages on the looper of the thread that constructs the fragment, so the worker
	 * thread and the sync callbacks reach the views through it.
	 */
	private Handler mRecordThingHandler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A finished sync reloads both the count and the list from the local database.
			case SYNC_DATA_FINISH:
				ToastUtil
						.showToast(
								mContext,
								R.string.data_syncrecordthing_complete);
				updateRecordings();
				break;
			// Ends the refresh animation and shows the empty view if the last query found no
			// records.
			case SYNC_DATA_FAIL:
				Bundle info = msg.getData();
				if (info != null) {
				}
				onLoad();
				if (recordLists == null || recordLists.size() <= 0) {
					emptyTV.setVisibility(View.VISIBLE);
				}
				break;
			// Reloads the user's categories on every load and appends "全部" last, which the grid
			// adapter and its click handler rely on.
			case LOAD_DATA:
				if(recordType == 0)
				{
					tv_title.setText("全部");
				}
				userId = SPUtil.getInt(
						SPUtil.DEFAULT_PREFERENCES_NAME, mContext,
						"userId", 0);
				List<RecordClassify> recordClassifies = sqLiteRecordClassify
						.getRecordClassifysByWhere(" and userId ="+userId);
				recordSorts = recordClassifies;
				
				RecordClassify recordSort_add = new RecordClassify("添加",
						R.drawable.recordsort_add);
				RecordClassify recordSort_all = new RecordClassify("全部",
						R.drawable.recordclassify_all);
				recordSorts.add(recordSort_all);
				
				mrecordsortAdapter.notifyDataSetChanged();
				
				// Refills the adapter's own list in place, then restores the group expansion
				// according to isSaveExpand.
				recordThingTimes.clear();
				recordThingTimes.addAll((List<RecordThingTime>) msg.obj);
				recordAdapter.notifyDataSetChanged();
				expandListview();
				onLoad();
				if (recordThingTimes == null || recordThingTimes.size() <= 0) {
					emptyTV.setVisibility(View.VISIBLE);
				}
				break;
			case EXPANDLISTVIEW:
				expandListview();
				break;
			case SYNC_DATA_PROGRESS:
				int nCount = msg.arg1;
				if (changerListener != null)
					changerListener.SetCount(nCount);
				break;
			// After a successful login, onRefreshData runs again; it now finds a user and starts
			// the sync.
			case 102:
				dialogLoading.dismissLoading();
				onRefreshData();
				ToastUtil.showToast(mContext, "登陆成功!", Toast.LENGTH_SHORT);
				break;
			case 103:
				dialogLoading.dismissLoading();
				ToastUtil.showToast(mContext, "登陆失败!", Toast.LENGTH_SHORT);
				break;
			case 105:
				String errorDetail = (String) msg.obj;
				ToastUtil.showToast(mContext, errorDetail, Toast.LENGTH_SHORT);
				break;
			case 1003:
				synUIupdate();
				break;
			// Both failure codes show the sync failure message and reload local data; 1004 also
			// recounts before the reload.
			case 500:
				ToastUtil.showToast(mContext,mContext.getResources().getString(R.string.data_synchronization_failure), Toast.LENGTH_SHORT);
				syncAchieve("false");// 同步完成所有工作
				break;
			case 1004:
				initDataCount();
				ToastUtil.showToast(mContext,mContext.getResources().getString(R.string.data_synchronization_failure), Toast.LENGTH_SHORT);
				syncAchieve("false");
				break;
			}
		}
	};
	

//记事同步状态监听器
	private SyncStatusListener mSyncListener= new SyncStatusListener(){
	
	
		@Override
		public void OnSyncComp(int nType,int nTotal){
		}
		@Override
		public void OnSyncCancel(int nType){}
		@Override
		public void OnSyncFailed(int nType,String strMsg){
			// Only failures of sync type 2 reach the handler; failures of other types are ignored
			// here.
			if(nType == 2){
			
				Message msg = new Message();
				msg.what = SYNC_DATA_FAIL;
				Bundle bundle = new Bundle();
				bundle.putString("info", strMsg);
				msg.setData(bundle);
				mRecordThingHandler.sendMessage(msg);
			}
			}
		@Override
		public void OnSyncProgress(int nType,int nTotal,int nCurPos){
			if(nType == 2){
				Message msg = new Message();
				msg.what = SYNC_DATA_PROGRESS;
				msg.arg1 = nCurPos;
			}
			}
		// Keeps the current expansion and asks the handler to reload after a full sync.
		@Override
		public void OnSyncAllComp(){
			isSaveExpand = true;
			Message msg = new Message();
			msg.what = SYNC_DATA_FINISH;
			mRecordThingHandler.sendMessage(msg);
		}
		@Override
		public void OnSyncAllFailed(String strMsg){
			Message msg = new Message();
			msg.what = SYNC_DATA_FAIL;
			Bundle bundle = new Bundle();
			bundle.putString("info", strMsg);
			msg.setData(bundle);
			mRecordThingHandler.sendMessage(msg);
		}
	};
	
	/**
	 * Collapses each expanded group and re-expands it when isSaveExpand is true; when it is false,
	 * only group 0 is opened. For example, with groups 0 and 2 open and isSaveExpand false, only
	 * group 0 ends up open.
	 */
	private void expandListview() {
		Log.e("RecordFragmentNew", "扩展listview--------");
		int groupCount = expandableListView.getCount();
		if (groupCount != 0) {
			for (int i = 0; i < groupCount; i++) {
				if (expandableListView.isGroupExpanded(i)) {
					expandableListView.collapseGroup(i);
					if(isSaveExpand)
						expandableListView.expandGroup(i);
				}
			}
			if(!isSaveExpand)
				expandableListView.expandGroup(0);
			isfristExpand = false;
		}
	}
	
	/**
	 * Ends the header refresh and shows the current time as month-day hour:minute.
	 */
	private void refreshComplete() {
		SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm",
				Locale.getDefault());
		mPullToRefreshView.onHeaderRefreshComplete(df.format(new Date()));
	}

	private boolean hasMore = true;
	/**
	 * Row cap passed to the query; a category change resets it to 20.
	 */
	private int limit = 20;
}
