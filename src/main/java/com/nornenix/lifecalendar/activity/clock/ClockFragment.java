/*
 * Lists the alarm clocks that are not marked deleted (status 2) in a swipe list. An empty-state
 * view is shown when there are none, and it doubles as an add button. Tapping a row opens
 * SetClockActivity to edit that clock, and tapping the empty view opens it to add one. onResume
 * reloads the list from the database each time, so changes made elsewhere show on return; it also
 * reports the count and calls resumeClockAlarm. Toggling a clock, or deleting it through the swipe
 * menu or the dialog callback, changes local data and starts a background SyncClock.
 */
package com.nornenix.lifecalendar.activity.clock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.activity.uiinterface.RecordCountChangerListener;
import com.nornenix.lifecalendar.activity.uiinterface.UIInterface;
import com.nornenix.lifecalendar.adapter.record.ClockAdapter;
import com.nornenix.lifecalendar.database.sqlite.SQLiteClock;
import com.nornenix.lifecalendar.database.sqlite.api.DBApi;
import com.nornenix.lifecalendar.daylife.DayLifeBaseUtil;
import com.nornenix.lifecalendar.model.SyncManager;
import com.nornenix.lifecalendar.model.record.Clock;
import com.nornenix.lifecalendar.service.LifeCalendarMainService;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;
import com.nornenix.lifecalendar.util.upgradestat.ModelButtonConstant;
import com.nornenix.lifecalendar.widget.swipelist.SwipeMenu;
import com.nornenix.lifecalendar.widget.swipelist.SwipeMenuListView;

import java.util.List;

public class ClockFragment extends Fragment implements
        UIInterface.OnShowDialogPromptListener, ClockAdapter.SetOnClockAdapterListener,
SwipeMenuListView.OnMenuItemClickListener {

	private SwipeMenuListView alarms_list;
	private LinearLayout isno_linear;
	/**
	 * Replaced on each onResume and handed to the adapter; every removal here is followed by
	 * notifyDataSetChanged.
	 */
	private List<Clock> clocks;
	private Context mContext;
	private ClockAdapter clockAdapter;
	/**
	 * Must be set through setRecordCountChangeListener before the first onResume, which calls it
	 * without a null check.
	 */
	private RecordCountChangerListener changerListener;
	private View mRootView;
	private int resourceId;
	private DBApi dbApi = null;
	private GroupPackStatis groupPackStatis = new GroupPackStatis();
	/**
	 * Holds only the most recently started sync thread.
	 */
	private Thread thread = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.clock_main, container, false);
		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext = getActivity();
		// The DBApi is created here so that onResume, which runs after onActivityCreated, can
		// query clocks.
		dbApi = new DBApi(mContext);
		groupPackStatis.buttonClickStatis(ModelButtonConstant.ALARM, mContext);
		init();
		initListener();
	}

	/**
	 * 加载控件
	 */
	private void init() {
		alarms_list = (SwipeMenuListView) mRootView
				.findViewById(R.id.alarms_list);
		isno_linear = (LinearLayout) mRootView
				.findViewById(R.id.isno_naozhong_linear);
	}

	/**
	 * 加载监听
	 */
	private void initListener() {
		alarms_list.setOnMenuItemClickListener(this);
		alarms_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				groupPackStatis.buttonClickStatis(
						5004, mContext);
				Intent intent = new Intent(mContext, SetClockActivity.class);
				intent.putExtra("clock_add", false);
				// Position is shifted down by one and clamped at 0 before indexing clocks:
				// position 3 opens clocks[2], and positions 0 and 1 both open clocks[0].
				intent.putExtra("ID",
						clocks.get(position - 1 >= 0 ? position - 1 : 0).getId());
				startActivity(intent);
			}
		});
		isno_linear.setOnClickListener(new MyOnClicKListener());
	}

	/**
	 * 监听类
	 */
	private class MyOnClicKListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.isno_naozhong_linear:
				Intent intent = new Intent(mContext, SetClockActivity.class);
				groupPackStatis.buttonClickStatis(
						5001, mContext);
				// clock_add true and no ID puts SetClockActivity in add mode; the row click passes
				// false together with the clock's ID.
				intent.putExtra("clock_add", true);
				startActivity(intent);
				break;
			}
		}
	}

	@Override
	public void onResume() {
		alarms_list.setPullRefreshEnable(false);
		alarms_list.setPullLoadEnable(false);
		clocks = dbApi
				.selectCollectByWhereOrder(" and status <> 2 ");
		// Reports the number of clocks that are not deleted to the count listener.
		changerListener.SetCount((clocks.size()));
		if (clocks == null || clocks.size() == 0) {
			isno_linear.setVisibility(View.VISIBLE);
		} else {
			isno_linear.setVisibility(View.GONE);
		}
		// A new adapter is built on each resume from the freshly loaded list.
		clockAdapter = new ClockAdapter(mContext, clocks);
		clockAdapter.setOnClickLis(this);
		alarms_list.setAdapter(clockAdapter);
		resumeClockAlarm();
		super.onResume();
		MobclickAgent.onResume(mContext);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(mContext);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClockAdapter(int position) {
		final Clock clock = clocks.get(position);
		// The toggle is saved locally first and then the clocks are synced on a background thread.
		clock.setClose(!clock.isClose());
		dbApi.updateItemClock(clock);
		clockAdapter.notifyDataSetChanged();
		// Runs after the toggle is saved, so the service reloads the clocks with the new state.
		resumeClockAlarm();
		thread = new Thread() {
			public void run() {
				SyncManager syncManager = SyncManager.Instance(AppContext
						.getInstance());
				syncManager.SyncClock();
			}
		};
		thread.start();
	}

	@Override
	public void onShowDialogPrompt(int position, boolean isDelete) {
		if (isDelete) {
			// The row at position is marked deleted and saved, and the clocks are synced on a
			// background thread.
			clocks.get(position).setStatus(2);
			final Clock clock = clocks.get(position - 1 < 0 ? 0 : position - 1);
			thread = new Thread() {
				public void run() {
					SyncManager syncManager = SyncManager.Instance(AppContext
							.getInstance());
					syncManager.SyncClock();
				}
			};
			thread.start();
			// The row is saved before it is removed, because after clocks.remove the same index
			// points at the next clock.
			dbApi.updateItemClock(clocks.get(position));
			clocks.remove(position);
			clockAdapter.notifyDataSetChanged();
			if (clocks == null || clocks.size() == 0) {
				isno_linear.setVisibility(View.VISIBLE);
			} else {
				isno_linear.setVisibility(View.GONE);
			}
		}
	}

	//重启闹钟: type 109 has LifeCalendarMainService reload today's clocks
	private void resumeClockAlarm() {
		Intent serverIntent = new Intent(mContext, LifeCalendarMainService.class);
		serverIntent.putExtra("type", 109);
		mContext.startService(serverIntent);
	}

	/**
	 * 设置计数据
	 */
	public void setRecordCountChangeListener(
			RecordCountChangerListener changerListener) {
		this.changerListener = changerListener;
	}

	/**
	 * 设置列表项左侧颜色
	 */
	public void setItemLeftColor(int resourceId) {
		this.resourceId = resourceId;
	}

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		switch (index) {
		case 0:
			groupPackStatis
					.buttonClickStatis(ModelButtonConstant.ALARM_SLIDEL, mContext);
			// Here position indexes clocks directly, unlike the shifted position in onItemClick.
			final Clock clock = clocks.get(position);
			if (clock != null) {
				// Status 2 is set and a clock sync started before the local row is deleted, so the
				// list and database only change if deleteItem succeeds.
				clock.setStatus(2);

				// This sync runs on the shared cached thread pool instead of a new Thread.
				AppContext.cachedThreadPool.execute(new Runnable() {

					@Override
					public void run() {
						SyncManager syncManager = SyncManager.Instance(AppContext
								.getInstance());
						syncManager.SyncClock();

					}
				});
                SQLiteClock sqLiteClock = new SQLiteClock(mContext);
                int userid = 0;
                try {
                    // userid stays 0 if looking up the user id throws; otherwise the result is
                    // narrowed to int.
                    userid = (int) DayLifeBaseUtil.getDaylifeUserID(mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Deletes by user id and rId. On failure the clock stays in the list and a toast
                // asks the user to try again.
                boolean deleted = sqLiteClock.deleteItem(userid, clock.getrId());
                if (deleted) {
                    clocks.remove(clock);
                    clockAdapter.notifyDataSetChanged();
                } else {
                	ToastUtil.showToast(mContext, "删除失败，请重试", Toast.LENGTH_SHORT);
                }

			}
			break;
		}
	}
}
