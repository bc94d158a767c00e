/*
 * Shows the user's anniversaries, holidays and birthdays in a swipe-to-delete pull-to-refresh
 * list, with a header counting down to the next one that does not fall today. Records are loaded
 * from the local database on a worker thread by setData, split by the HOLIDAYTYPE remind
 * parameter, and sorted by days until their next occurrence; the result is handed to the main
 * thread through mHandler message 101. Manual refresh and deletion log in or sync through
 * SyncManager, whose listener posts 200 or 500 back to mHandler, and both cases end in another
 * reload. onCreate must run before onCreateView, because the view code uses the context, database
 * helpers and type lists created there.
 */
package com.nornenix.lifecalendar.activity.aniversary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.activity.dialog.DialogPrompt;
import com.nornenix.lifecalendar.activity.user.LoginExtActivity;
import com.nornenix.lifecalendar.activity.login.LoginMannerFor160;
import com.nornenix.lifecalendar.activity.login.QQLogin;
import com.nornenix.lifecalendar.activity.uc.UserCenterActivity;
import com.nornenix.lifecalendar.activity.uiinterface.RecordCountChangerListener;
import com.nornenix.lifecalendar.activity.uiinterface.UIInterface;
import com.nornenix.lifecalendar.adapter.AniversaryAdapter;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRemind;
import com.nornenix.lifecalendar.database.sqlite.api.DBApi;
import com.nornenix.lifecalendar.daylife.DayLifeBaseUtil;
import com.nornenix.lifecalendar.log.LogUtil;
import com.nornenix.lifecalendar.lunar.Lunar;
import com.nornenix.lifecalendar.model.SyncStatusInfo;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.model.SyncManager;
import com.nornenix.lifecalendar.model.SyncStatusListener;
import com.nornenix.lifecalendar.util.CalendarUtil;
import com.nornenix.lifecalendar.util.LunarDay;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.dialog.DialogLoading;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;
import com.nornenix.lifecalendar.util.upgradestat.ModelButtonConstant;
import com.nornenix.lifecalendar.widget.service.RecordWeekUpdateService;
import com.nornenix.lifecalendar.widget.service.WidgetMonthUpdateService;
import com.nornenix.lifecalendar.widget.swipelist.SwipeMenu;
import com.nornenix.lifecalendar.widget.swipelist.SwipeMenuListView;
import com.nornenix.lifecalendar.widget.xlist.XListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Solar start dates are positive and lunar ones negative, and their last four digits are compared
 * as month*100+day, so today's month-day for a March 5 would be 305.
 */
@SuppressLint({ "NewApi", "HandlerLeak" })
public class AniversaryFragment extends Fragment implements View.OnClickListener,
		AbsListView.OnScrollListener, UIInterface.OnShowDialogPromptListener,
		UIInterface.onShowDialogEditListener,
		SwipeMenuListView.OnMenuItemClickListener, XListView.IXListViewListener {

	private Context mContext;
	private int mUserId;
	private SharedPreferences msharedPreferences;
	private GroupPackStatis groupPackStatis = new GroupPackStatis();
	private AniversaryAdapter mAniversaryAdapter = null;
	// 所有纪念日数据数据源
	private List<RecordThing> mAniversaryLists = null;

	private Calendar mTodayCalendar = null;
	private Lunar mTodayLunarInfo = null;

	private DialogLoading dialogLoading = new DialogLoading();
	private LoginMannerFor160 loginManner160 = null;


	// When false, refreshHeader hides the countdown header whatever the list holds.
	private boolean isShowHeader = true;

	// List position restored by setSelection after each reload; an item click sets it, and a
	// manual refresh resets it to 0 so the list returns to the top.
	private int mClickItemPosition = 0;

	// sqlite 数据处理类
	private DBApi mDbApi = null;
	private SQLiteRemind sqlRemind = null;
	// Captured once when the fragment object is built; yearNow and the header's hours value both
	// read from it rather than the current time.
	private Calendar calendarNow = Calendar.getInstance();
	private int yearNow = calendarNow.get(Calendar.YEAR);
	// Guard against overlapping loads: set on the worker thread in setData and cleared on the main
	// thread when message 101 is handled.
	private boolean isGetData = false;

	// Reacts only to sync type 3, except OnSyncAllFailed; completion posts 200, which reloads the
	// list and broadcasts, and failure posts 500, which shows a toast and also reloads from the
	// database.
	SyncStatusListener mSyncStatusListener = new SyncStatusListener() {
		@Override
		public void OnSyncProgress(int nType, int nTotal, int nCurPos) {
			if (nType == 3) {
				// 同步进度
				Message msg = new Message();
				msg.what = 201;
				msg.arg1 = nCurPos;
			}
		}

		@Override
		public void OnSyncFailed(int nType, String strMsg) {
			if (nType == 3) {
				Message msg = new Message();
				msg.what = 500;
				mHandler.sendMessage(msg);
				LogUtil.e("json",
						"*****登录后同步线程同步中******同步出错***" + strMsg);
			}
		}

		@Override
		public void OnSyncComp(int nType, int nTotal) {
			if (nType == 3) {
				Message msg = new Message();
				msg.what = 200;
				mHandler.sendMessage(msg);
			}
		}

		@Override
		public void OnSyncAllComp() {
		}

		@Override
		public void OnSyncCancel(int nType) {
		}

		@Override
		public void OnSyncAllFailed(String strMsg) {
			Message msg = new Message();
			msg.what = 500;
			mHandler.sendMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.resetTime();
		mContext = getActivity();
		// The helpers and the three type lists are built here and not in onCreateView, because
		// sortDifferentTypeAniversary clears those lists and expects them to exist.
		mDbApi = new DBApi(mContext);
		syncManager = SyncManager.Instance(AppContext.getInstance());
		// 定义缓存，保存用户登陆信息
		msharedPreferences = mContext.getSharedPreferences("calendar_user",
				Activity.MODE_PRIVATE);
		groupPackStatis.buttonClickStatis(ModelButtonConstant.CELEBRATION, mContext);
		mTypeAniversaryList = new ArrayList<RecordThing>();
		mTypeHolidayList = new ArrayList<RecordThing>();
		mTypeBirthdayList = new ArrayList<RecordThing>();
		// Prepared now so synUIupdate can call login160 without further setup.
		loginManner160 = LoginMannerFor160.getInstance();
		loginManner160.init(mContext);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		RelativeLayout mRootView = (RelativeLayout) inflater.inflate(
				R.layout.layout_aniversary, container, false);

		// initView must run before initListener, which attaches listeners to the list view and the
		// empty-state view, and initHeaderView must come before it as well for the header click
		// listener.
		sqlRemind = new SQLiteRemind(mContext);
		loadingAnimation = new DialogLoading();
		initView(mRootView);
		initHeaderView(mRootView);
		initListener();
		mSwipeListView.setPullRefreshEnable(true);
		// Loads local data without syncing; this shows the loading dialog that message 101 later
		// dismisses.
		refresTheFragment(false);

		return mRootView;
	}

	private LinearLayout mAniversaryHeader;

	private TextView mTvTitleDistance;
	private TextView mTvDataDistance;
	private RecordThing currentFirstAniversary;

	private void initHeaderView(View rootView) {
		mAniversaryHeader = (LinearLayout) rootView
				.findViewById(R.id.ll_aniversary_header);
		mTvTitleDistance = (TextView) mAniversaryHeader
				.findViewById(R.id.tv_aniversary_distance_item);
		mTvDataDistance = (TextView) mAniversaryHeader
				.findViewById(R.id.tv_aniversary_distance_data);
	}

	// Routes swipe-menu taps, item taps, pull-to-refresh and scroll events back into this
	// fragment.
	public void initListener() {
		mSwipeListView.setOnMenuItemClickListener(this);// swipe 适配器 初始化监听
		mSwipeListView.setOnItemClickListener(onListviewListener); // listview的item点击事件
		mSwipeListView.setXListViewListener(this);
		mSwipeListView.setOnScrollListener(this);
		lin_no_aniversary.setOnClickListener(this);
		mAniversaryHeader.setOnClickListener(this);
	}

	public void initView(View rootView) {
		mSwipeListView = (SwipeMenuListView) rootView
				.findViewById(R.id.aniversary_listview);
		// Only pull-down refresh is used; onLoadMore is empty.
		mSwipeListView.setPullLoadEnable(false);
		lin_no_aniversary = (LinearLayout) rootView
				.findViewById(R.id.lin_no_aniversary);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only result code 400 triggers a reload, whatever the request code; the reload runs on a
		// worker thread and ends in message 101 on the main thread.
		switch (resultCode) {
		case 400:
			loadingAnimation.showLoading(mContext, "正在加载数据请稍后");
			new Thread(new Runnable() {
				public void run() {
					setData();
				}
			}).start();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		case R.id.add_linear: // 点击“添加”按钮，进入新建页面
		// Both the add button and the empty-state view open the new-entry page; the empty view is
		// disabled here and enabled again in onResume.
		case R.id.lin_no_aniversary:
			// 解决连点问题
			lin_no_aniversary.setEnabled(false);
			groupPackStatis.buttonClickStatis(ModelButtonConstant.CELE_CREATE, mContext);
			Intent intent = new Intent(mContext, AniversaryNewPageActivity.class);
			startActivityForResult(intent, 272);
			break;
		// The header opens the detail page for the entry whose countdown it shows; if
		// refreshHeader never chose one, the page opens with no extra.
		case R.id.ll_aniversary_header:
			Intent detailIntent = new Intent(mContext,
					AniversaryDetialActivity.class);
			if (currentFirstAniversary != null)
				detailIntent.putExtra("aniversaryObject", currentFirstAniversary);
			startActivityForResult(detailIntent, 272);
			break;
		}
	}

	/**
	 * 
	 * return_TODO：手动刷新
	 */
	public void doRefresh() {
		// Every early exit calls stopRefresh so the pull-to-refresh indicator does not stay
		// spinning.
		if (TUtil.getNetType(mContext) == TUtil.NETWORK_NONE) {
			ToastUtil.showToast(this.mContext, "网络异常", Toast.LENGTH_SHORT);
			mSwipeListView.stopRefresh();
		} else {
			// 判断当前用户是否登录
			mUserId = msharedPreferences.getInt("userId", 0);
			// Prompt id 2 matches the case in onShowDialogPrompt, which opens the login page when
			// the user confirms.
			if (mUserId == 0) {
				new DialogPrompt()
						.isSaveDialogPrompt(
								mContext,
								this,
								new String[] {
										"登陆后，才能享受同步服务，轻松电脑管理，永久保存数据告别丢失烦恼",
										"温馨提示", "立即备份", "稍后再说" }, 2);
				mSwipeListView.stopRefresh();
			} else {
				// 没有进行同步的时候才可以进行手动同步
				if (!syncManager.isDoingSync()) {
					mClickItemPosition = 0;
					synUIupdate();
					groupPackStatis.buttonClickStatis(ModelButtonConstant.CELE_REFRESH, mContext);
				} else {
					ToastUtil.showToast(mContext, getResources().getString(
							R.string.data_synchronization_procedure),
							Toast.LENGTH_SHORT);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		syncManager.RemoveSyncListener(mSyncStatusListener);
		super.onDestroy();
	}

	// UI数据处理
	private DialogLoading loadingAnimation;

	// Records the refresh moment under "aniversary_refTime", the same key onScrollStateChanged
	// reads back on touch scrolling.
	private void onLoad() {
		mSwipeListView.stopRefresh();
		mSwipeListView.stopLoadMore();

		SPUtil.putLong(mContext, "aniversary_refTime",
				System.currentTimeMillis());

		long _refTime = System.currentTimeMillis();
		Date date = new Date(_refTime);
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
		mSwipeListView.setRefreshTime(sdf.format(date));
	}

	private AdapterView.OnItemClickListener onListviewListener =

	new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position 0 is never opened; from position 1 the adapter item is sent to the detail
			// page under request code 272.
			if (position > 0) {
				groupPackStatis.buttonClickStatis(ModelButtonConstant.CELE_SKIPCELE, mContext);
				Intent intent = new Intent(mContext,
						AniversaryDetialActivity.class);
				RecordThing aniversaryData = (RecordThing) parent.getAdapter()
						.getItem(position);
				intent.putExtra("aniversaryObject", aniversaryData);
				startActivityForResult(intent, 272);
				mClickItemPosition = position;
			}

		}

	};

	@Override
	public void onPause() {
		// Hides the soft keyboard only when the activity has a focused view, whose window token
		// hideSoftInputFromWindow needs.
		if (((Activity) mContext).getCurrentFocus() != null) {
			// 暂停时收起键盘
			InputMethodManager imm = (InputMethodManager) mContext
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(((Activity) mContext).getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

		super.onPause();
	}

	@Override
	public void onRefresh() {
		doRefresh();
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		// Index 0 is the delete button; any other menu index does nothing.
		switch (index) {
		case 0:// 删除
			groupPackStatis.buttonClickStatis(ModelButtonConstant.CELE_SLIDEL, mContext);
			RecordThing record = (RecordThing) mAniversaryAdapter.getItem(position);
			// The record is marked for sync deletion before synUIupdate and the database update
			// run, and is then removed from the full list and from all three type lists so every
			// filter view stays consistent.
			record.setSynSynStatus(SyncStatusInfo.DATA_SYNC_DELETE);
			synUIupdate();
			mDbApi.updateRecordData(
					// userId
					record.getUserId(),
					// recordId
					record.getRecordId());
			mAniversaryLists.remove(record);
			mTypeAniversaryList.remove(record);
			mTypeHolidayList.remove(record);
			mTypeBirthdayList.remove(record);
			mAniversaryAdapter.notifyDataSetChanged();

			// Tells the week and month widget services to refresh after a deletion.
			Intent intentRecord = new Intent(mContext,
					RecordWeekUpdateService.class);
			intentRecord.setAction("-1");
			mContext.startService(intentRecord);

			// The count reported to the listener is the size of the full list, not of the filtered
			// view on screen.
			int recordCount = (mAniversaryLists == null) ? 0 : mAniversaryLists
					.size();
			holidayCountChangeListener.SetCount(recordCount);

			Intent intentMonthWidget = new Intent(mContext,
					WidgetMonthUpdateService.class);
			mContext.startService(intentMonthWidget);
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case SCROLL_STATE_TOUCH_SCROLL:
			LogUtil.e("json", "OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://触摸后滚动  ");

			// Falls back to the current time when no refresh has been recorded yet.
			long _refTime = SPUtil.getLong(mContext, "aniversary_refTime",
					System.currentTimeMillis());
			Date date = new Date(_refTime);
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
			mSwipeListView.setRefreshTime(sdf.format(date));
			break;

		}
	}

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
		}

	}

	@Override
	public void onShowEdit(int number, String data) {

	}

	@Override
	public void onStop() {

		super.onStop();

	}

	@Override
	public void onResume() {
		// Registering here pairs with the removal in onDestroy; sync results only reach mHandler
		// while the listener is registered.
		syncManager.AddSyncListener(mSyncStatusListener);

		lin_no_aniversary.setEnabled(true);
		super.onResume();
	}

	// Runs on the main thread; background loads, the sync listener and the login helpers that
	// receive it in synUIupdate all report their results through these message codes.
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				// 完成同步
				ToastUtil.showToast(mContext,
						 "纪念日同步完成",
						Toast.LENGTH_SHORT);
				syncAchieve();
				informSyncAchieve();
				break;
			case 201:
				int nCount = msg.arg1;
				if (holidayCountChangeListener != null) {
					holidayCountChangeListener.SetCount(nCount);
				}
				break;
			case 101:
				loadingAnimation.dismissLoading();
				// msg.arg1 总记录数
				try {
					// The adapter is created on the first load and only handed the new list
					// afterwards, so the list view keeps the same adapter.
					if (mAniversaryAdapter == null) {
						mAniversaryAdapter = new AniversaryAdapter(mContext,
								mAniversaryLists, true);
						mSwipeListView.setAdapter(mAniversaryAdapter);
					} else {
						mAniversaryAdapter
								.resetAdapterDataList(mAniversaryLists);
					}

					// The empty-state view and the header always have opposite visibility, both
					// based on the full list.
					lin_no_aniversary.setVisibility((mAniversaryLists == null || mAniversaryLists
							.size() == 0) ? View.VISIBLE : View.GONE);

					// 刷新列表移动到原位置
					mSwipeListView.setSelection(mClickItemPosition);

					// msg.arg1 holds the record count that setData placed there.
					holidayCountChangeListener.SetCount(msg.arg1);

					mAniversaryHeader
							.setVisibility((mAniversaryLists == null || mAniversaryLists
									.size() == 0) ? View.GONE : View.VISIBLE);

					refreshHeader(mAniversaryLists);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Cleared even when updating the UI threw, so later loads are not blocked for
				// good.
				isGetData = false;
				break;
			// Sent by setData when a load is already running; it only closes the loading dialog
			// that the second request opened.
			case 99:
				loadingAnimation.dismissLoading();
				break;

			case 102:
				dialogLoading.dismissLoading();
				ToastUtil.showToast(mContext, "登陆成功!", Toast.LENGTH_SHORT);
				// After a successful login the manual refresh is run again, so the sync starts.
				doRefresh();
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
			case 1004:
				ToastUtil.showToast(
						mContext,getResources().getString(
								R.string.network_connections_failure),
						Toast.LENGTH_SHORT);
				break;
			case 500:
				ToastUtil.showToast(
						mContext,
						getResources().getString(
								R.string.data_synchronization_failure),
						Toast.LENGTH_SHORT);
				// A failed sync still reloads the local data and updates the refresh time.
				syncAchieve();
				break;
			default:
				break;
			}
		}

	};

	/*****************************
	 * 同步相关 * 同步模块 *
	 * 
	 ****************************/
	private SyncManager syncManager;
	private SwipeMenuListView mSwipeListView = null;

	// 根据类型筛选的数据源
	private List<RecordThing> mTypeAniversaryList = null; // 纪念日type=1
	private List<RecordThing> mTypeHolidayList = null; // 节假日type=2
	private List<RecordThing> mTypeBirthdayList = null; // 生日type=0/4，或无类型

	protected void SyncAniversary() {
		syncManager.SyncAniversary();
	}

	/**
	 * 
	 * return_TODO：同步完成界面更新
	 */
	public void syncAchieve() {
		onLoad();

		new Thread(new Runnable() {
			public void run() {
				setData();
			}
		}).start();
	}

	public void informSyncAchieve() {
		Intent intent = new Intent();
		// Broadcast after a completed sync so other receivers of "android.intent.action.SYNC" can
		// refresh.
		intent.setAction("android.intent.action.SYNC");
		mContext.sendBroadcast(intent);
	}

	// Runs on a worker thread; it writes mAniversaryLists and the type lists there, and the main
	// thread reads them when it handles message 101.
	private void setData() {
		int recordCount = 0;

		// A second call while a load is running skips the query and only closes its loading
		// dialog.
		if (isGetData) {
			mHandler.sendEmptyMessage(99);
		} else {
			isGetData = true;
			mAniversaryLists = mDbApi.queryAllAniversary(false);
			sortDifferentTypeAniversary(mAniversaryLists, true);
			recordCount = (mAniversaryLists != null) ? mAniversaryLists
					.size() : 0;

			Message message = new Message();
			message.arg1 = recordCount;
			message.what = 101;
			mHandler.sendMessage(message);
		}
	}

	// Records go to a type list according to the HOLIDAYTYPE value in their remind parameter;
	// entries with no remind or no HOLIDAYTYPE go to birthdays, and types other than 0, 1, 2 and 4
	// go to no type list.
	private void sortDifferentTypeAniversary(List<RecordThing> allAniversaryDatas,
			boolean isDataChanged) {
		// When nothing changed or the list is null, the type lists keep their old contents.
		if (isDataChanged && allAniversaryDatas != null) {
			mTypeAniversaryList.clear();
			mTypeHolidayList.clear();
			mTypeBirthdayList.clear();

			List<RecordThing> recordThingsData = allAniversaryDatas;
			for (RecordThing recordThing : recordThingsData) {
				Remind remindData = recordThing.getRemind();
				if (remindData != null) {
					String paramsStr = remindData.getRemindParam();
					String tempStr = StringUtil.getMaps(paramsStr).get(
							"HOLIDAYTYPE");
					if (tempStr != null) {
						// A HOLIDAYTYPE value that is not an integer makes parseInt throw
						// NumberFormatException, which ends the load on the worker thread.
						int type = Integer.parseInt(tempStr);
						switch (type) {
						case 1:
							mTypeAniversaryList.add(recordThing);
							break;
						case 2:
							mTypeHolidayList.add(recordThing);
							break;
						case 0:
						case 4:
							mTypeBirthdayList.add(recordThing);
							break;
						default:
							break;
						}
					} else {
						// 无类型时归入生日
						mTypeBirthdayList.add(recordThing);
					}
				} else {
					mTypeBirthdayList.add(recordThing);
				}
			}

			// Sorts the mAniversaryLists field, not the parameter; setData passes the same list as
			// both.
			if (mAniversaryLists.size() > 0) {
				mAniversaryLists = sortList(mAniversaryLists);
			}
		}
	}

	// When logged in it syncs directly; otherwise it logs in through the stored "160" method or,
	// for any other value, logs out and starts QQ login, handing both mHandler to report back.
	public void synUIupdate() {
		// 查看是否已经登录
		if (syncManager.isLogin()) {
			// 登录状态，开始同步
			SyncAniversary();
		} else {
			// 从缓存取user
			String loginway = msharedPreferences.getString("160", "");
			// 判断登陆方式是否为160登陆
			if ("160".equals(loginway)) {
				loginManner160.login160(mHandler);

			} else {
				// 否则注销后重新进行QQ登陆
				UserCenterActivity.logout(mContext, msharedPreferences);
				QQLogin qqLogin = QQLogin.getInstance();
				qqLogin.init((Activity) mContext);
				qqLogin.loginQQ(false, mHandler, dialogLoading);
			}
		}
	}

	/**
	 * 
	 * return_TODO：获取与当前日期的间隔
	 */
	private int getDateIntervalCompare2Today(int rtStartDate,
			Calendar nowCalendar, Lunar nowLunar) {
		// Counts days from today to the next occurrence of the encoded month-day, lunar when the
		// year part is negative and solar otherwise; a month-day on or before today is counted in
		// the next year.
		int ret = 0;
		// 获取最新的当前日期或者农历日期
		if (nowCalendar == null || nowLunar == null) {
			nowCalendar = Calendar.getInstance();
			nowLunar = new Lunar(nowCalendar.getTimeInMillis());
		}

		int[] ymd = CalendarUtil.getYearMonthDayFromDateTime(rtStartDate);
		int mon = ymd[2];
		int day = ymd[3];

		if (ymd[0] < 0) { // 农历
			int lunarYear = nowLunar.getLunarYear();
			int lunarMonth = nowLunar.getLunarMonth();
			int lunarDay = nowLunar.getLunarDay();

			// For a date equal to today the comparison is true, so the result is a full year ahead
			// rather than 0; sortList turns that case back into 0.
			if (mon < lunarMonth || (mon == lunarMonth && day <= lunarDay))
				ret = Lunar.getDayCountBetween2LunarCalendar(lunarYear + 1,
						mon, day, lunarYear, lunarMonth, lunarDay);
			else
				ret = Lunar.getDayCountBetween2LunarMonthDay(lunarYear, mon,
						day, lunarMonth, lunarDay);
		} else { // 公历
			int solarYear = nowCalendar.get(Calendar.YEAR);
			int solarMonth = nowCalendar.get(Calendar.MONTH) + 1;
			int solarDay = nowCalendar.get(Calendar.DAY_OF_MONTH);
			// 根据日期的大小获取间隔天数
			if (mon < solarMonth
					|| (mon == solarMonth && day <= solarDay))// 如果月份时间小于当前月份或者当前时间都在当前时间之前。
			{
				ret = CalendarUtil.getDayCountBetween2SolarCalendar(
						solarYear + 1, mon, day, solarYear, solarMonth,
						solarDay);
			} else {
				ret = CalendarUtil.getDayCountBetween2SolarCalendar(solarYear,
						mon, day, solarYear, solarMonth, solarDay);
			}
		}

		return ret;
	}

	/**
	 * 
	 * return_TODO：时间升序排序
	 */
	public List<RecordThing> sortList(List<RecordThing> list) {
		// Refreshes the cached today values that getDateIntervalCompare2Today and refreshHeader
		// also use.
		mTodayCalendar = Calendar.getInstance();
		mTodayLunarInfo = new Lunar(mTodayCalendar.getTimeInMillis());
		// Calendar.MONTH is zero-based, hence the +1: for a March 5, month 2 becomes 3, giving
		// 3*100+5 = 305.
		int todayMD = (mTodayCalendar.get(Calendar.MONTH) + 1) * 100 + mTodayCalendar.get(Calendar.DAY_OF_MONTH);
		int todayLunarMD = mTodayLunarInfo.getLunarMonth() * 100 + mTodayLunarInfo.getLunarDay();
		// Bubble sort done in place on the list passed in, which is also returned; each comparison
		// recomputes both intervals, so the cost grows with the square of the list size.
		for (int i = 0; i < list.size() - 1; ++i) {
			for (int j = 0; j < list.size() - 1 - i; ++j) {
				int fisrt = getDateIntervalCompare2Today(list.get(j)
						.getRtStartDate(), mTodayCalendar, mTodayLunarInfo);
				int second = getDateIntervalCompare2Today(list.get(j + 1)
						.getRtStartDate(), mTodayCalendar, mTodayLunarInfo);

				// 当处于今天的阴历或是阳历时忽略
				if (list.get(j).getRtStartDate() > 0) {

					// An interval of 366, or a start whose last four digits equal today's
					// month-day, is treated as 0, so entries falling today sort first; for example
					// 305 against todayMD 305 gives 0.
					if (fisrt == 366 || list.get(j).getRtStartDate() % 10000 == todayMD) {
						fisrt = 0;
					}
				} else {
					// Lunar starts are negative, so the absolute value is taken before comparing
					// with today's lunar month-day.
					if (Math.abs(list.get(j).getRtStartDate()) % 10000 == todayLunarMD) {
						fisrt = 0;
					}
				}
				if (list.get(j + 1).getRtStartDate() > 0) {
					if (second == 366 || list.get(j + 1).getRtStartDate() % 10000 == todayMD) {
						second = 0;
					}
				} else {
					if (Math.abs(list.get(j + 1).getRtStartDate()) % 10000 == todayLunarMD) {
						second = 0;
					}
				}
				// 升序排序
				if (fisrt > second) {
					RecordThing temp = list.get(j);
					list.set(j, list.get(j + 1));
					list.set(j + 1, temp);
				}
			}
		}

		return list;

	}

	/**
	 * 
	 * return_TODO：更换界面数据
	 */
	public void changeReplace(int index) {
		// Index 0 shows the full list, 1 birthdays, 2 holidays and 3 anniversaries; each type list
		// is sorted in place before it is shown.
		switch (index) {
		case 0:
			if (mAniversaryAdapter != null)
				mAniversaryAdapter.resetAdapterDataList(mAniversaryLists);
			refreshHeader(mAniversaryLists);
			break;
		case 1:
			// 如果当前为生日，排列
			mTypeBirthdayList = sortList(mTypeBirthdayList);
			mAniversaryAdapter.resetAdapterDataList(mTypeBirthdayList);
			refreshHeader(mTypeBirthdayList);
			break;
		case 2:
			mTypeHolidayList = sortList(mTypeHolidayList);
			mAniversaryAdapter.resetAdapterDataList(mTypeHolidayList);
			refreshHeader(mTypeHolidayList);
			break;
		case 3:
			mTypeAniversaryList = sortList(mTypeAniversaryList);
			mAniversaryAdapter.resetAdapterDataList(mTypeAniversaryList);
			refreshHeader(mTypeAniversaryList);
			break;
		}
	}

	/*************************** 同步模块end *************************/

	private LinearLayout lin_no_aniversary;

	// The listener is called without a null check on delete and after each load, so it must be set
	// before the first load reaches message 101.
	public void setHolidayCountChangeListener(
			RecordCountChangerListener changeListener) {
		this.holidayCountChangeListener = changeListener;
	}

	private RecordCountChangerListener holidayCountChangeListener;

	public List<RecordThing> searchAniversary(String keywords) {
		// 转义单引号，防止拼接进SQL时出错
		String safeKeywords = keywords == null ? null : keywords.replace("'", "''");
		String condition=" and recoarTitle LIKE '%"+safeKeywords+"%' ";
		// Results come back sorted by days until the next occurrence, like the main list.
		List<RecordThing> list = mDbApi.queryAllAniversary(condition, false);
		LogUtil.e("json", "--condition--" + (keywords) + " size:"
				+ mAniversaryLists.size());
		return sortList(list);
	}

	// Header visibility is set from the full list first, then the passed list is scanned for the
	// first entry that does not fall today, solar or lunar, and that entry becomes the countdown.
	public void refreshHeader(List<RecordThing> list) {
		if (isShowHeader) {
			mAniversaryHeader
					.setVisibility((mAniversaryLists == null || mAniversaryLists
							.size() == 0) ? View.GONE : View.VISIBLE);
			if (list == null || list.size() <= 0) {
				return;
			}
			Calendar calendar = Calendar.getInstance();
			LunarDay luchTime = new LunarDay(calendar);
			// The last four digits are compared with the last four digits of each solar start
			// date, the same month-day comparison that sortList uses.
			int yyyy_mm_dd = DateUtil.getYMDInt(true, 0) % 10000;
			int luchTimeINT = luchTime.mLuchMonth * 100
					+ luchTime.mLuchDay;
			int listTime;
			int i = 0;
			while (i < list.size()) {
				currentFirstAniversary = list.get(i);
				listTime = list.get(i).getRtStartDate();
				if (listTime > 0) {// 公历
					if (listTime % 10000 == yyyy_mm_dd) {// 相等
						// The header is hidden only when the last entry also falls today, meaning
						// every entry does.
						if (i == (list.size() - 1)) {
							mAniversaryHeader.setVisibility(View.GONE);
						}
					} else {
						break;
					}
				} else {// 农历
					if (Math.abs(listTime) % 10000 == luchTimeINT) {
						if (i == (list.size() - 1)) {
							mAniversaryHeader.setVisibility(View.GONE);
						}
					} else {
						break;
					}
				}
				i++;
			}
			// 全部都是今天的数据时不显示头部
			if (i >= list.size()) {
				return;
			}
			// The title adds an age label from getTitleData, which is empty for types other than 0
			// and 1.
			mTvTitleDistance.setText("距离"
					+ currentFirstAniversary.getRecoarTitle()
					+ getTitleData(currentFirstAniversary));

			// The cached today values may be null here, in which case the interval is computed
			// from the current date.
			int cPosition = getDateIntervalCompare2Today(
					currentFirstAniversary.getRtStartDate(), mTodayCalendar,
					mTodayLunarInfo);

			// Prints one day fewer than the interval plus the hours left in the day: an interval
			// of 10 at hour 15 gives 9 days and 9 hours, with the hour taken from calendarNow.
			mTvDataDistance
					.setText(Html.fromHtml("还有<font color='#fc4d54'>"
							+ (cPosition - 1) + "</font>天<font color='#fc4d54'>"
							+ (24 - calendarNow.get(Calendar.HOUR_OF_DAY))
							+ "</font>小时"));

			mAniversaryHeader.setVisibility(View.VISIBLE);
		} else {
			mAniversaryHeader.setVisibility(View.GONE);
		}
	}

	// Looks the remind row up by record id; with no row the label is empty.
	public String getTitleData(RecordThing recordThing) {
		String mTitleData = "";
		List<Remind> remindList = sqlRemind
				.getCollectByWhere(" and remindId = '"
						+ recordThing.getRecordId() + "'");
		int startDate = recordThing.getRtStartDate();
		if (remindList.size() > 0) {
			Remind remind = remindList.get(0);

			Map<String, String> mapsPrm = StringUtil.getMaps(remind
					.getRemindParam());
			// Age is yearNow minus the start year; for a lunar date the sign is removed first, so
			// a start year 30 years before yearNow gives 30.
			int age = yearNow;
			{
				String[] ymd = DateUtil.dateYYYY_MM_DD(Math.abs(startDate))
						.split("-");
				if (ymd != null) {
					age = yearNow - Integer.parseInt(ymd[0]);
				}
			}
			int holidayType = 0;
			// A missing HOLIDAYTYPE counts as type 0 and gets the first label.
			if (mapsPrm.get("HOLIDAYTYPE") != null)
				holidayType = Integer.parseInt(mapsPrm.get("HOLIDAYTYPE"));
			switch (holidayType) {
			case 0:
				mTitleData = "[" + age
						+ mContext.getResources().getString(R.string.str_anniversary_koppel) + "]";
				break;
			case 1:
				mTitleData = "[" + age
						+ mContext.getResources().getString(R.string.str_anniversary) + "]";
				break;
			default:
				mTitleData = "";
				break;
			}
		}
		return mTitleData;
	}

	// Applies the new setting at once by rebuilding the header from the full list.
	public void setIsShowHeader(boolean isShowHeader) {
		this.isShowHeader = isShowHeader;
		refreshHeader(mAniversaryLists);
	}

	public void refresTheFragment(boolean isNeedSync) {
		// Syncing first is only requested when the user type is non-zero and the caller asks for
		// it; the local reload always runs, with the loading dialog shown until message 101 or 99
		// closes it.
		int ut = DayLifeBaseUtil.getDaylifeUserType(mContext);
		if (ut != 0 && isNeedSync) {
			SyncAniversary();
		}
		loadingAnimation.showLoading(mContext, "正在加载数据请稍后");
		new Thread(new Runnable() {
			public void run() {
				setData();
			}
		}).start();
	}
}
