/*
 * Shows the user's notebook records in a pull-to-refresh list, grouped under month header rows,
 * and lets the user open, add or search records. A worker thread reads one page from the database
 * into shared lists, then posts LOAD_DATA_NEXT so the handler rebinds the adapter on the main
 * thread. Pulling down checks the network and the stored login, then starts a sync; sync and login
 * outcomes come back as handler messages that reload the list. Pulling up loads the next page
 * until the total from initDataCount is reached. A broadcast receiver also triggers reloads after
 * sync or record changes.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.activity.dialog.DialogPrompt;
import com.nornenix.lifecalendar.activity.user.LoginExtActivity;
import com.nornenix.lifecalendar.activity.login.LoginMannerFor160;
import com.nornenix.lifecalendar.activity.login.QQLogin;
import com.nornenix.lifecalendar.activity.uc.UserCenterActivity;
import com.nornenix.lifecalendar.activity.uiinterface.RecordCountChangerListener;
import com.nornenix.lifecalendar.activity.uiinterface.UIInterface;
import com.nornenix.lifecalendar.adapter.RecordThingAdapter;
import com.nornenix.lifecalendar.database.sqlite.api.DBApi;
import com.nornenix.lifecalendar.daylife.DayLifeBaseUtil;
import com.nornenix.lifecalendar.log.LogUtil;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.model.SyncManager;
import com.nornenix.lifecalendar.model.SyncStatusListener;
import com.nornenix.lifecalendar.net.vo.LoginUserReq;
import com.nornenix.lifecalendar.dialog.DialogLoading;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastTools;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;
import com.nornenix.lifecalendar.util.upgradestat.ModelButtonConstant;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 记事本
 */
public class RecordThingFragment extends Fragment implements View.OnClickListener,
		UIInterface.OnShowDialogPromptListener {
	private PullToRefreshListView _listview = null;
	private Context mContext;
	private RecordThingAdapter adapter = null;
	/**
	 * The list currently bound to the adapter; LOAD_DATA_NEXT replaces it with recordThingsQuery,
	 * so afterwards both fields point to one list.
	 */
	private ArrayList<RecordThing> recordThings = new ArrayList<RecordThing>();
	/**
	 * Rows built by queryData across pages: month header copies (ifTag true) followed by the real
	 * records of that month.
	 */
	private ArrayList<RecordThing> recordThingsQuery = new ArrayList<RecordThing>();
	/**
	 * Month keys (first six digits of the yyyymmdd start date) that already have a header row in
	 * recordThingsQuery.
	 */
	private ArrayList<String> recordThingsTag = new ArrayList<String>();
	private DBApi dbApi = null;
	private SharedPreferences msharedPreferences;
	private int userId;
	/**
	 * Handler message codes; SYNC_DATA_FINISH and SYNC_DATA_FAIL are sent by mSyncListener, and
	 * LOAD_DATA_NEXT by queryData.
	 */
	private final int SYNC_DATA_FINISH = 3;
	private final int SYNC_DATA_PROGRESS = 201;
	private final int SYNC_DATA_FAIL = 400;
	private final int LOAD_DATA_NEXT = 4;
	private SyncManager syncManager = null;
	private LinearLayout add_linear;
	private RecordCountChangerListener changerListener;
	private LinearLayout lin_no_recordthing;
	private ListView mListView;
	/**
	 * Stays false while a query thread runs, so selectDate starts at most one at a time; it is set
	 * back to true by LOAD_DATA_NEXT or by the query's catch block.
	 */
	private boolean queryDataFinish = true;
	/**
	 * Total record count from initDataCount; onLoadNext stops paging at this value, and a zero
	 * shows the empty view.
	 */
	private int count = 0;
	private SyncBroadcastReceiver syncBroadcastReceiver;
	/**
	 * Reacts only to sync type 2 and to whole-sync failure, turning them into handler messages so
	 * the views are touched on the main thread.
	 */
	private SyncStatusListener mSyncListener = new SyncStatusListener() {

		@Override
		public void OnSyncProgress(int nType, int nTotal, int nCurPos) {
			if (nType == 2) {
				Message msg = new Message();
				msg.what = SYNC_DATA_PROGRESS;
				msg.arg1 = nCurPos;
			}

		}

		@Override
		public void OnSyncFailed(int nType, String strMsg) {
			if (nType == 2) {
				Message msg = new Message();
				msg.what = SYNC_DATA_FAIL;
				mRecordThingHandler.sendMessage(msg);
			}

		}

		@Override
		public void OnSyncComp(int nType, int nTotal) {
			if (nType == 2) {
				Message msg = new Message();
				msg.what = SYNC_DATA_FINISH;
				mRecordThingHandler.sendMessage(msg);
			}
		}

		@Override
		public void OnSyncCancel(int nType) {
		}

		@Override
		public void OnSyncAllComp() {
		}

		@Override
		public void OnSyncAllFailed(String strMsg) {
			Message msg = new Message();
			msg.what = SYNC_DATA_FAIL;
			mRecordThingHandler.sendMessage(msg);
		}

	};
	/**
	 * The page most recently read by queryData; its size moves loadIndex forward in onLoadNext.
	 */
	private List<RecordThing> pageRecords = new ArrayList<RecordThing>();
	private Drawable drawable;
	private DialogLoading dialogLoading = new DialogLoading();
	/**
	 * Picks the date range in queryData: 0 all, 1 this month, 2 this week, 3 today.
	 */
	private int seleNumber = 0;
	private GroupPackStatis groupPackStatis = new GroupPackStatis();
	/**
	 * Offset and page size passed to the paged database queries.
	 */
	private int loadIndex = 0;
	private int loadSize = 10;
	private LoginMannerFor160 loginManner160 = null;
	/**
	 * Runs on the main thread, so every view update from the sync listener, the query thread and
	 * the login helpers goes through here.
	 */
	private Handler mRecordThingHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case SYNC_DATA_FINISH:
				ToastTools.showToast(mContext,
						mContext.getString(R.string.data_syncrecordthing_complete));

				updateRecordings();
				break;

			case SYNC_DATA_PROGRESS:
				int nCount = msg.arg1;
				if (changerListener != null) {
					changerListener.SetCount(nCount);
				}

				break;

			// Only ends the pull-to-refresh spinner; the list is left as it was.
			case SYNC_DATA_FAIL:
				_listview.onRefreshComplete();
				break;

			case LOAD_DATA_NEXT:
				// Shows the empty view when count is 0, even if rows were loaded, so count must be
				// set through initDataCount first.
				recordThings = recordThingsQuery;
				if (count == 0 || recordThings == null
						|| recordThings.size() <= 0) {
					lin_no_recordthing.setVisibility(View.VISIBLE);
					_listview.setVisibility(View.GONE);
				} else {
					lin_no_recordthing.setVisibility(View.GONE);
					_listview.setVisibility(View.VISIBLE);
					adapter.resetAdapterDataList(recordThings);
					adapter.notifyDataSetChanged();
				}
				_listview.onRefreshComplete();
				queryDataFinish = true;
				break;

			// Codes 500 and 1004 report sync failure; both reload the list without clearing it,
			// and 1004 also refreshes the count first.
			case 500:
				ToastUtil.showToast(mContext, mContext.getResources()
						.getString(R.string.data_synchronization_failure),
						Toast.LENGTH_SHORT);
				syncAchieve("false");
				break;

			// Codes 102, 103 and 105 report login results from the login helpers given this
			// handler in synUIupdate; a success runs onRefreshData again, which now finds a
			// logged-in user and syncs.
			case 102:// 登陆成功
				dialogLoading.dismissLoading();
				onRefreshData();
				ToastUtil.showToast(mContext, "登陆成功!", Toast.LENGTH_SHORT);
				break;

			case 103: // 登陆失败
				dialogLoading.dismissLoading();
				ToastUtil.showToast(mContext, "登陆失败!", Toast.LENGTH_SHORT);
				break;

			case 105: // 登录失败
				String errorDetail = (String) msg.obj;
				ToastUtil.showToast(mContext, errorDetail, Toast.LENGTH_SHORT);
				break;

			case 1003:// 刷新
				synUIupdate();
				break;
			case 1004:
				initDataCount();
				ToastUtil.showToast(mContext, mContext.getResources()
						.getString(R.string.data_synchronization_failure),
						Toast.LENGTH_SHORT);
				syncAchieve("false");
				break;

			default:
				break;
			}
		};
	};
	private AdapterView.OnItemClickListener onListviewListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				// Position 0 is skipped and the rest shifted by one, so list row n maps to
				// recordThingsQuery[n - 1]; header rows (ifTag true) open nothing. The record id
				// goes to the details screen as the intent action.
				if (position > 0 && !recordThingsQuery.get(position - 1).isIfTag()) {
					groupPackStatis.buttonClickStatis(ModelButtonConstant.MEMO_SKIPMEMO, mContext);
					Intent intent = new Intent(mContext,
							RecordThingDetailsActivity.class);
					intent.setAction(recordThingsQuery.get(
							position - 1 < 0 ? 0 : position
									- 1)
							.getId()
							+ "");
					startActivity(intent);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	// 查询数据库线程start
	Runnable queryData = new Runnable() {
		// Runs on a worker thread and only fills pageRecords, recordThingsQuery and
		// recordThingsTag; the views are updated later through LOAD_DATA_NEXT on the handler.
		public void run() {
			try {
				String selectWhele = "";
				pageRecords.clear();
				Calendar calendar = null;
				int overDateS = 0, dateStart = 0;
				switch (seleNumber) {
				// 全部
				case 0:
					if (recordThings != null) {
						pageRecords = dbApi.queryAllRecordThingsLimit(
								selectWhele, loadSize, loadIndex);
					}
					break;
				// 本月
				case 1:
					// Month range as yyyymmdd ints: in a 30-day month 4 of year Y, the end is
					// Y*10000+430 and the start Y*10000+401.
					calendar = Calendar.getInstance();
					calendar.set(Calendar.DATE,
							calendar.getActualMaximum(Calendar.DATE));
					overDateS = calendar.get(Calendar.YEAR) * 10000
							+ (calendar.get(Calendar.MONTH) + 1) * 100
							+ calendar.get(Calendar.DATE);
					dateStart = calendar.get(Calendar.YEAR) * 10000
							+ (calendar.get(Calendar.MONTH) + 1) * 100 + 1;

					pageRecords = dbApi.seleteDataRecordThingsByStartData(
							selectWhele, dateStart, overDateS, loadSize,
							loadIndex);

					break;
				// 本周
				case 2:
					calendar = Calendar.getInstance();
					// 所取出的日期的星期
					int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

					// DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday). By default the week ends on
					// Saturday: on a Wednesday (4) it adds 3 days. With startWeek 2 it adds one
					// more day (none on a Sunday), so the week ends on Sunday and starts on Monday.
					switch (msharedPreferences.getInt("startWeek", 1)) {
					case 2:
						calendar.add(Calendar.DATE, (7 - dayOfWeek + 1) % 7);
						break;

					default:
						calendar.add(Calendar.DATE, 7 - dayOfWeek);
						break;
					}

					overDateS = calendar.get(Calendar.YEAR) * 10000
							+ (calendar.get(Calendar.MONTH) + 1) * 100
							+ calendar.get(Calendar.DATE);

					// The start is six days before the end computed above, so the range is seven
					// days.
					calendar.add(Calendar.DATE, -6);
					dateStart = calendar.get(Calendar.YEAR) * 10000
							+ (calendar.get(Calendar.MONTH) + 1) * 100
							+ calendar.get(Calendar.DATE);

					pageRecords = dbApi.seleteDataRecordThingsByStartData(
							selectWhele, dateStart, overDateS, loadSize,
							loadIndex);
					break;
				// 今天
				case 3:
					calendar = Calendar.getInstance();
					// Today as one yyyymmdd value, e.g. month 3, day 5 gives Y*10000+305.
					int rtStartDate = calendar.get(Calendar.YEAR) * 10000
							+ (calendar.get(Calendar.MONTH) + 1) * 100
							+ calendar.get(Calendar.DATE);

					pageRecords = dbApi.seleteDataRecordThingsByDay(
							selectWhele, rtStartDate, loadSize, loadIndex);

					break;
				default:
					break;

				}

				// 分组
				if (pageRecords != null && pageRecords.size() > 0) {
					RecordThing recordThing;
					for (int i = 0; i < pageRecords.size(); i++) {
						recordThing = pageRecords.get(i);

						// Adds a header row once per month, before the first record of that month,
						// copying its date, time, title and content.
						if (!recordThingsTag.contains(dateDispose(recordThing
								.getRtStartDate()))) {

							RecordThing recordThingPart = new RecordThing();
							recordThingPart.setRtStartDate(recordThing
									.getRtStartDate());
							recordThingPart.setRtStartTime(recordThing
									.getRtStartTime());
							recordThingPart.setRecoarTitle(recordThing
									.getRecoarTitle());
							recordThingPart.setRecoarContext(recordThing
									.getRecoarContext());
							recordThingPart.setIfTag(true);

							recordThingsTag.add(dateDispose(recordThingPart
									.getRtStartDate()));
							recordThingsQuery.add(recordThingPart);
						}
						// Splits a multi-line title at the first newline: "Buy milk\nand eggs"
						// becomes title "Buy milk" and content "and eggs".
						if (recordThing.getRecoarTitle().indexOf("\n") != -1) {// 将title和内容分开，并将内容赋值给recoarContext
							String str = recordThing.getRecoarTitle();
							recordThing.setRecoarTitle(str.substring(0,
									str.indexOf("\n")));
							recordThing.setRecoarContext(str.substring(
									str.indexOf("\n") + 1, str.length()));
						}

						recordThing.setIfTag(false);
						boolean isExist = false;
						// Skips a record whose recordId is already in the list, so reloading the
						// same page without clearing adds no duplicates.
						for (RecordThing record : recordThingsQuery) {
							if (recordThing.getRecordId() == record
									.getRecordId()) {
								isExist = true;
								break;
							}
						}
						if (!isExist) {
							recordThingsQuery.add(recordThing);
						}
					}
				}

				mRecordThingHandler.sendEmptyMessage(LOAD_DATA_NEXT);

			} catch (Exception e) {
				queryDataFinish = true;
				mRecordThingHandler.sendEmptyMessage(LOAD_DATA_NEXT);
				e.printStackTrace();
			}

		}

	};// 线程 end

	/**
	 * Full reload: paging restarts at offset 0, the total is refreshed, and the accumulated rows
	 * and headers are cleared before the query.
	 */
	private void updateRecordings() {
		loadIndex = 0;
		initDataCount();
		selectDate(true);
	}

	/**
	 * 同步完成
	 */
	public void syncAchieve(String ifshow) {
		// Re-queries at the current loadIndex without clearing, so rows already shown stay and
		// only records with new ids are added.
		selectDate(false);
		initDataCount();
		_listview.onRefreshComplete();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogUtil.resetTime();
		super.onCreate(savedInstanceState);
		// mContext, dbApi and the preferences are set here, before onCreateView, which depends on
		// them through initView and updateRecordings.
		mContext = this.getActivity();
		dbApi = new DBApi(mContext);
		groupPackStatis.buttonClickStatis(ModelButtonConstant.MEMO, mContext);
		msharedPreferences = mContext.getSharedPreferences("calendar_user",
				Context.MODE_PRIVATE);

		// The receiver registered here is unregistered in onDestroy.
		syncBroadcastReceiver = new SyncBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.SYNC");
		filter.addAction("android.action.update.recordThing");
		getActivity().registerReceiver(syncBroadcastReceiver, filter);
	}

	private class SyncBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A record-change broadcast also starts a sync when the user type is non-zero, then
			// reloads from the first page.
			if (intent.getAction().equals(
					"android.action.update.recordThing")) {
				int ut = DayLifeBaseUtil.getDaylifeUserType(mContext);
				if (ut != 0) {
					onRefreshData();
				}
				loadIndex = 0;
				initDataCount();
				selectDate(true);
			}
			if (intent.getAction().equals("android.intent.action.SYNC")) {

				syncAchieve(null);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		RelativeLayout rootView = (RelativeLayout) inflater.inflate(
				R.layout.layout_recordthing, null);
		// initView must run first: initListener and updateRecordings use the views and adapter it
		// creates.
		initView(rootView);
		initListener();
		updateRecordings();
		return rootView;
	}

	@Override
	public void onResume() {
		// Re-enables the empty view, which onClick disables while it opens the new-record screen.
		lin_no_recordthing.setEnabled(true);
		super.onResume();
	}

	public void initDataCount() {
		if (dbApi != null) {
			// With no listener set, nothing is counted and count stays 0, which makes
			// LOAD_DATA_NEXT show the empty view.
			if (changerListener != null) {
				List<RecordThing> queryAllRecordThings = dbApi
						.queryAllRecordThings("");
				count = queryAllRecordThings == null ? 0
						: queryAllRecordThings.size();
				changerListener.SetCount(count);
			}

		}
	}

	@Override
	public void onDestroy() {

		getActivity().unregisterReceiver(syncBroadcastReceiver);// 注销广播功能
		// syncManager is set in initView, and the listener added there is removed here.
		syncManager.RemoveSyncListener(mSyncListener);
		if (drawable != null) {
			drawable.setCallback(null);
		}
		super.onDestroy();
	}

	public void initView(View rootView) {
		_listview = (PullToRefreshListView) rootView
				.findViewById(R.id.recordthing_listview);
		mListView = _listview.getRefreshableView();
		add_linear = (LinearLayout) rootView.findViewById(R.id.add_linear);
		lin_no_recordthing = (LinearLayout) rootView
				.findViewById(R.id.lin_no_recordthing);
		// The adapter starts on recordThings; later loads pass the new list through
		// resetAdapterDataList.
		adapter = new RecordThingAdapter(mContext, recordThings);
		mListView.setAdapter(adapter);
		_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh(int curentMode) {
				// Mode 1 (pull down) syncs with the server; mode 2 (pull up) loads the next page.
				switch (curentMode) {
				case 1:// 下拉刷新

					onRefreshData();
					break;
				case 2:// 上拉加载
					onLoadNext();
					break;
				default:
					break;
				}
			}

		});
		// ////同步功能////
		syncManager = SyncManager.Instance(AppContext.getInstance());
		syncManager.AddSyncListener(mSyncListener);

		loginManner160 = LoginMannerFor160.getInstance();
		loginManner160.init(mContext);

	}

	public void initListener() {
		mListView.setOnItemClickListener(onListviewListener);
		add_linear.setOnClickListener(this);
		lin_no_recordthing.setOnClickListener(this);

	}

	// 查询数据库
	private void selectDate(boolean needClearAllData) {
		// Calls made while a query is running are dropped, not queued.
		if (queryDataFinish) {
			queryDataFinish = false;
			if (needClearAllData) {
				if (recordThingsQuery != null) {
					recordThingsQuery.clear();
				}
				if (recordThingsTag != null) {
					// Removing the list from itself empties it.
					recordThingsTag.removeAll(recordThingsTag);
				}
				if (pageRecords != null) {
					pageRecords.clear();
				}
			}
			new Thread(queryData).start();
		}

	}

	/**
	 * Turns a yyyymmdd int into its yyyymm key, e.g. 20xx0305 gives its first six digits. Values
	 * under six digits make substring throw; the catch adds the current year times 10000 first, so
	 * 305 becomes the year followed by "03". Zero or negative dates give "".
	 */
	private String dateDispose(int date) {
		String dateStr = "";
		if (date > 0) {
			try {
				dateStr = String.valueOf(date).substring(0, 6);
			} catch (Exception e) {
				dateStr = String.valueOf(Calendar.getInstance().get(
						Calendar.YEAR)
						* 10000 + date).substring(0, 6);
			}
		}
		return dateStr;

	}

	@Override
	public void onPause() {

		// ////////////隐藏软键盘//////////////
		if (getActivity().getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_linear:
		case R.id.lin_no_recordthing:
			// The add button and the empty view both open the new-record screen; the empty view
			// stays disabled until onResume.
			lin_no_recordthing.setEnabled(false);
			// 新建日程事件统计
			groupPackStatis.buttonClickStatis(ModelButtonConstant.MEMO_CREATE, mContext);
			Intent intent = new Intent(mContext,
					RecordThingNewPageActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}

	}

	public void onRefreshData() {
		// 是否有网络，没网无法同步
		if (TUtil.getNetType(mContext) == TUtil.NETWORK_NONE) {
			ToastUtil.showToast(mContext, "网络异常", Toast.LENGTH_SHORT);
			_listview.onRefreshComplete();
		} else {
			userId = msharedPreferences.getInt("userId", 0);
			if (userId == 0) {
				_listview.onRefreshComplete();
				new DialogPrompt()
						.isSaveDialogPrompt(
								mContext,
								this,
								new String[] {
										"登陆后，才能享受同步服务，轻松电脑管理，永久保存数据告别丢失烦恼",
										"温馨提示", "立即备份", "稍后再说" }, 2);

			} else {
				// A second refresh during a running sync only shows a message and ends the
				// spinner.
				if (!syncManager.isDoingSync()) {
					synUIupdate();
					// 记事本同步统计
					groupPackStatis.buttonClickStatis(ModelButtonConstant.MEMO_REFRESH, mContext);
				} else {
					ToastUtil.showToast(mContext, mContext.getResources()
							.getString(R.string.data_synchronization_procedure),
							Toast.LENGTH_SHORT);
					_listview.onRefreshComplete();
				}

			}
		}

	}

	/**
	 * ui刷新
	 */
	public void synUIupdate() {
		LoginUserReq lur = syncManager.GetLoginUser();
		// With a logged-in sync user, the record sync runs and its result comes back through
		// mSyncListener. Otherwise it logs in with the "160" method if that is stored, or logs out
		// and starts a QQ login; either result comes back as handler codes 102, 103 or 105.
		if (lur != null) {
			syncManager.SyncRecordThing();
		} else {
			// 开始登陆
			String loginway = msharedPreferences.getString("160", "");
			if ("160".equals(loginway)) {
				// 160自动登陆
				loginManner160.login160(mRecordThingHandler);
			} else {
				UserCenterActivity.logout(mContext, msharedPreferences);
				// qq登录方式
				QQLogin qqLogin = QQLogin.getInstance();
				qqLogin.init(getActivity());
				qqLogin.loginQQ(false, mRecordThingHandler, dialogLoading);
			}

		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public void onLoadNext() {
		// Moves the offset past the last page: with count 25 and pages of 10, pulls load at 10 and
		// 20, and the next pull reaches 25 and shows the all-loaded message.
		loadIndex += pageRecords.size();
		if (loadIndex >= count) {
			ToastUtil.showToast(mContext, "已全部加载完", Toast.LENGTH_SHORT);
			_listview.onRefreshComplete();
		} else {
			selectDate(false);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// 通过反射清空子Fragment管理器
		try {
			// Clears the support Fragment's private child manager by reflection; if the field is
			// missing or cannot be set, the error is rethrown as a RuntimeException.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public void setRecordChangeCountListner(
			RecordCountChangerListener changerListener) {
		// Needed for the count: initDataCount does nothing until a listener is set.
		this.changerListener = changerListener;
	}

	/**
	 * 查找记事本
	 * 
	 * @param keywords
	 * @return
	 */
	public List<RecordThing> searchRecordThing(String keywords) {

		// 转义单引号，避免拼接SQL出错
		String escapedKeywords = keywords == null ? null : keywords.replace("'", "''");
		// Single quotes are doubled before the keyword goes into the LIKE clause, e.g. "it's"
		// becomes "it''s"; the match is on recoarTitle anywhere in the text.
		List<RecordThing> list = dbApi.queryAllRecordThings(" and "
				+ "recoarTitle" + " LIKE '%" + escapedKeywords + "%' ");

		LogUtil.e("json", "--condition--" + keywords + " size:"
				+ recordThingsQuery.size());

		return list;
	}

	@Override
	public void onShowDialogPrompt(int number, boolean isOk) {
		switch (number) {
		// Number 2 is the login prompt from onRefreshData; confirming opens the login screen with
		// ifGoToHomePage set.
		case 2:
			if (isOk) {
				Intent intent = new Intent(mContext, LoginExtActivity.class);
				intent.putExtra("ifGoToHomePage", true);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}
}
