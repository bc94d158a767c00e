/*
 * Shows the reminders the user has reserved in a pull-to-refresh list. The list comes from a POST
 * to the server when a user id is stored and the network is up, and from the local SQLite table
 * otherwise. Resume, becoming the visible page, pull-down and the empty view's retry each repeat
 * this same choice. Server replies reach the UI through WeakHandle: message 1 carries the fetched
 * list, and message 2 signals failure and falls back to local data. Both paths end in reFreshData,
 * which puts ring reminders ahead of the rest. Long-pressing a reserved item asks for
 * confirmation, then removes it locally and, for a logged-in user, on the server.
 */
package com.nornenix.lifecalendar.activity.premind.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.premind.PublicRemindDetailActivity;
import com.nornenix.lifecalendar.activity.premind.PublicRemindMainActivity;
import com.nornenix.lifecalendar.activity.user.LoginExtActivity;
import com.nornenix.lifecalendar.adapter.PublicRemindMineAdapter;
import com.nornenix.lifecalendar.constant.UmengTag;
import com.nornenix.lifecalendar.database.sqlite.SQLitePublicRemind;
import com.nornenix.lifecalendar.dialog.MyDialog;
import com.nornenix.lifecalendar.fragment.BaseFragment;
import com.nornenix.lifecalendar.inter.UIListener;
import com.nornenix.lifecalendar.model.PRemindResp;
import com.nornenix.lifecalendar.model.PublicRemindBean;
import com.nornenix.lifecalendar.model.StringResp;
import com.nornenix.lifecalendar.util.PRemindUtil;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.UmengUtil;
import com.nornenix.lifecalendar.view.EmptyLayout;
import com.nornenix.lifecalendar.view.ListRecyclerView;
import com.nornenix.lifecalendar.view.xlist.PullToRefreshBase;
import com.nornenix.lifecalendar.view.xlist.XRefreshRecyclerView;
import com.nornenix.riliframwork.utils.HttpUtil;
import com.nornenix.riliframwork.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 公众提醒  我预约的提醒页面
 *
 */
public class PublicRemindMineFragment extends BaseFragment {
	/**
	 * Currently displayed list; reFreshData rebuilds it on every load, so it must always be given
	 * a separate list.
	 */
	private List<PublicRemindBean> mDataList = new ArrayList<>();
	/**
	 * Ring reminders whose packed end value lies before today's, rebuilt on each non-empty
	 * refresh; nothing in this class reads it.
	 */
	private List<PublicRemindBean> mPassDataList = new ArrayList<>();
	private PublicRemindMineAdapter mAdapter;
	private XRefreshRecyclerView refreshRecyclerView;
	private Context mContext;
	/**
	 * Stored user id, 0 when nobody is logged in; it is assigned only in onViewCreated, so it
	 * stays fixed while this view lives.
	 */
	private int mUserId;
	private View mLayoutSysRemind;
	private TextView mTvToSys;
	private MyDialog myDialog = new MyDialog();
	private EmptyLayout mViewEmpty;
	private SQLitePublicRemind sqLitePublicRemind = new SQLitePublicRemind();
	/**
	 * Set to null in onDestroy; the request callbacks check for that before posting.
	 */
	private WeakHandle handle = new WeakHandle(this);
	public static PublicRemindMineFragment newInstance() {
		return new PublicRemindMineFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_public_remind_list, container, false);
		mContext = getContext();
		mTvToSys = (TextView) root.findViewById(R.id.tv_to_sys);
		mLayoutSysRemind = root.findViewById(R.id.layout_sys_remind);
		mViewEmpty = (EmptyLayout) root.findViewById(R.id.view_empty);
		refreshRecyclerView = (XRefreshRecyclerView) root.findViewById(R.id.recycler_view);
		RecyclerView recyclerView = refreshRecyclerView.getRefreshableView();
		recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

		mAdapter = new PublicRemindMineAdapter();
		recyclerView.setAdapter(mAdapter);
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		mUserId = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "userId", 0);

		mAdapter.setListener(new PublicRemindMineAdapter.OnItemClickListener() {
			@Override
			public void setOnItemClick(PublicRemindBean bean) {
				ArrayList<String> list = new ArrayList<>();
				int index = 0;
				// Builds the id list in adapter order and finds the position of the tapped
				// reminder, so the detail screen can page through all shown reminders starting at
				// that one; index stays 0 if no id matches.
				List<PublicRemindBean> prList = mAdapter.getData();
				for (int i = 0; i < prList.size(); i++) {
					list.add(prList.get(i).getRemindId() + "");
					if (prList.get(i).getRemindId()==bean.getRemindId()){
						index = i;
					}
				}
				gotoDetail(list, index);
			}
		});
		mAdapter.setOnItemLongClickListener(new PublicRemindMineAdapter.OnItemLongClickListener() {
			@Override
			public void setOnItemLongClick(PublicRemindBean bean, int position) {
				//长按取消预约
				if (bean.isOrder()) {
					showChangeOrderDialog(bean);
				} else {
					LogUtil.e("data error");
				}
			}
		});
		refreshRecyclerView.reSetRefreshInfo(false, false, true
				, "下拉刷新我预约的提醒", "松开刷新我预约的提醒", "正在刷新...");
		refreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListRecyclerView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListRecyclerView> refreshView) {
				// Uses the same local-or-remote rule as onResume; only the no-network case shows a
				// toast, and a logged-out user with network gets local data silently.
				if (mUserId == 0 || TUtil.getNetType(mContext) == TUtil.NETWORK_NONE) {
					//未登录或无网络时加载本地数据
					if (TUtil.getNetType(mContext) == TUtil.NETWORK_NONE) {
						ToastUtil.showToast(mContext, "网络连接失败，加载本地数据");
					}
					loadMineDataLocale();
				} else {
					loadMineData();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListRecyclerView> refreshView) {

			}
		});

		//跳转到登录页面
		mTvToSys.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, LoginExtActivity.class);
				intent.putExtra("ifGoToHomePage", true);
				startActivity(intent);
			}
		});

		mViewEmpty.setRetryListener(new EmptyLayout.OnRetryListener() {
			@Override
			public void onRetry() {
				if (mUserId == 0 || TUtil.getNetType(mContext) == TUtil.NETWORK_NONE) {
					loadMineDataLocale();
				} else {
					loadMineData();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mUserId == 0 || TUtil.getNetType(mContext) == TUtil.NETWORK_NONE) {
			loadMineDataLocale();
		} else {
			loadMineData();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The pager can call this before onCreateView, so a null adapter means the view is not
		// built yet and loading waits for onResume.
		if (isVisibleToUser && mAdapter != null) {
			if (mUserId == 0 || TUtil.getNetType(mContext) == TUtil.NETWORK_NONE) {
				loadMineDataLocale();
			} else {
				loadMineData();
			}
		}
	}

	/**
	 * 进入提醒详情
	 */
	private void gotoDetail(ArrayList<String> ids, int index) {
		Intent intent = new Intent(mContext, PublicRemindDetailActivity.class);
		intent.putStringArrayListExtra("reIds", ids);
		intent.putExtra("index", index);
		startActivity(intent);
	}

	/**
	 * 本地数据填充
	 */
	private void loadMineDataLocale() {
		// The where fragment keeps rows of the anonymous user (userId 0) or the current one that
		// are not marked deleted (del 1) and have a nonzero remind id; the user id is concatenated
		// as an int.
		String sql = "and (userId = 0 or userId="
				+ mUserId + ") and del != 1 and remindId != 0";
		List<PublicRemindBean> list = sqLitePublicRemind.queryEntityByWhere(sql);
		reFreshData(list);
	}

	private void loadMineData() {
		JsonObject jsonObject = new JsonObject();
		// The body carries the user id and the command name; the reply is parsed into PRemindResp.
		jsonObject.addProperty("userID", mUserId);
		jsonObject.addProperty("cmd", "user_remmin");
		HttpUtil.getDataByPostJson("http://api.calendar.example/json/rili", jsonObject.toString(), new RequestCallBack<PRemindResp>() {
			@Override
			public void onSuccess(ResponseInfo<PRemindResp> responseInfo) {
				if (handle!=null) {
					// Only a reply with its result flag set is forwarded, as message 1 carrying
					// its data list; other replies post nothing.
					if (responseInfo.result.isResult()) {
						Message message = handle.obtainMessage();
						message.what = 1;
						message.obj = responseInfo.result.getData();
						handle.sendMessage(message);
					}
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				LogUtil.e("req error", s);
				if (handle!=null){
					// Failure posts message 2, which makes the handler load local data instead.
					handle.sendEmptyMessage(2);
				}
			}
		}, PRemindResp.class);
	}
	private void showEmpty(String msg, int state) {
		if (mViewEmpty != null) {
			// A null or empty message keeps the layout's current text and only changes its state.
			if (!StringUtil.isNullOrEmpty(msg)) {
				mViewEmpty.setEmptyMessage(msg);
			}
			mViewEmpty.setEmptyStatus(state);
		}
	}
	private void reFreshData(List<PublicRemindBean> data) {
		// Clearing first means data must not be mDataList itself, or it would be emptied before
		// being copied back.
		mDataList.clear();
		if (data != null && data.size() != 0) {
			mDataList.addAll(data);
			final List<PublicRemindBean> otherReminds = new ArrayList<>();
			final List<PublicRemindBean> ringReminds = new ArrayList<>();

			mPassDataList.clear();
			final long today = PRemindUtil.getTodayPrDate();
			for (PublicRemindBean pr : mDataList) {
				// Type 1 marks ring reminders; they are grouped, sorted by date then time, and
				// listed ahead of every other type.
				if (pr.getRemindType() == 1) {
					ringReminds.add(pr);
					//过期的铃声提醒
					long rTime = pr.getnDate() * 10000L + pr.getEndTime();
					// Compares date and end time packed as nDate * 10000 + endTime with
					// getTodayPrDate. For example, nDate 7 with endTime 930 gives 70930. The date
					// decides unless the dates are equal, as long as endTime stays below 10000.
					if (rTime < today) {
						mPassDataList.add(pr);
					}
				} else {
					otherReminds.add(pr);
				}
			}
			//铃声提醒排序
			Collections.sort(ringReminds, new Comparator<PublicRemindBean>() {
				@Override
				public int compare(PublicRemindBean lhs, PublicRemindBean rhs) {
					// Orders by date, then by remind time, both ascending.
					if (lhs.getnDate() < rhs.getnDate()) return -1;
					if (lhs.getnDate() > rhs.getnDate()) return 1;
					return lhs.getMyRemindTime() < rhs.getMyRemindTime() ? -1
							: (lhs.getMyRemindTime() > rhs.getMyRemindTime() ? 1 : 0);
				}
			});
			//其它提醒排序
			Collections.sort(otherReminds, new Comparator<PublicRemindBean>() {
				@Override
				public int compare(PublicRemindBean lhs, PublicRemindBean rhs) {
					// Non-ring reminders are ordered by remind time alone, ignoring the date.
					return lhs.getMyRemindTime() < rhs.getMyRemindTime() ? -1
							: (lhs.getMyRemindTime() > rhs.getMyRemindTime() ? 1 : 0);
				}
			});
			// Rebuilds the list as all ring reminders followed by all others.
			mDataList.clear();
			mDataList.addAll(ringReminds);
			mDataList.addAll(otherReminds);

			mAdapter.setData(mDataList);
			mAdapter.notifyDataSetChanged();
			refreshRecyclerView.onPullDownRefreshComplete();
			// State 1001 is passed when there is data; the empty branch passes 3 together with the
			// no-reservation message.
			showEmpty(null, 1001);
			//有数据  登录了   不显示去登陆
			if (mUserId == 0 && mDataList != null && mDataList.size() != 0) {
				// The login prompt shows only to a logged-out user who has reminders to display.
				mLayoutSysRemind.setVisibility(View.VISIBLE);
			} else {
				mLayoutSysRemind.setVisibility(View.GONE);
			}
		} else {
			// Null or empty input still pushes the now empty list to the adapter and ends any
			// running pull-down refresh.
			mAdapter.setData(mDataList);
			mAdapter.notifyDataSetChanged();
			refreshRecyclerView.onPullDownRefreshComplete();
			mLayoutSysRemind.setVisibility(View.GONE);
			showEmpty(getString(R.string.has_no_pr_order), 3);
		}

	}

	//删除公众提醒dialog
	private void showChangeOrderDialog(final PublicRemindBean bean) {
		// Repeats the long-press check, so only a reserved reminder gets the prompt.
		if (bean == null) return;
		if (!bean.isOrder()) return;
		myDialog.isSaveDialogPrompt(mContext, new UIListener.OnShowDialogPromptListener() {
			@Override
			public void onShowDialogPrompt(int which, boolean ifChecked) {
				// Deletion runs only when the dialog reports ifChecked as true.
				if (ifChecked) {
					changeOrder(bean);
				}
			}
		}, new String[]{"是否要删除【" + bean.getReTitle() + "】？", "删除", "确定", "取消"}, 0);
	}

	//取消预约
	private void changeOrder(final PublicRemindBean bean) {
		PublicRemindMainActivity.IS_CHANGE = true;
		// Marks the local row deleted first, so local loads, which skip del 1, hide it even if the
		// server call fails.
		sqLitePublicRemind.changeStutasDelData(bean.getRemindId());

		mDataList.remove(bean);
		// Passes a copy because reFreshData clears mDataList before adding its input.
		List<PublicRemindBean> list = new ArrayList<>(mDataList);
		reFreshData(list);
		UmengUtil.setViewOnClickEvent(mContext, UmengTag.public_remind_cancle);
		JsonObject jsonObject = new JsonObject();
		if (mUserId != 0) {
			jsonObject.addProperty("userID", mUserId);
			jsonObject.addProperty("cmd", "subscription");
			jsonObject.addProperty("remindID", bean.getRemindId() + "");
			// A zero id is removed only from the local table, with no request sent.
			if (bean.getRemindId() == 0) {
				sqLitePublicRemind.deleteData(bean.getRemindId());
			} else {
				HttpUtil.getDataByPostJson("http://api.calendar.example/json/rili", jsonObject.toString(), new RequestCallBack<StringResp>() {
					@Override
					public void onSuccess(ResponseInfo<StringResp> responseInfo) {
						if (responseInfo != null && responseInfo.result != null
								&& responseInfo.result.isResult()) {
							// The local row is deleted outright only after the server confirms;
							// otherwise it stays marked deleted.
							sqLitePublicRemind.deleteData(bean.getRemindId());
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						LogUtil.e("req error", s);
					}
				}, StringResp.class);
			}
		} else {
			if (!bean.isOrder()) {
				sqLitePublicRemind.deleteData(bean.getRemindId());
			}
		}
	}

	@Override
	public void onDestroy() {
		if (handle!=null) {
			// Drops queued messages and nulls the handler, so replies arriving after destruction
			// post nothing.
			handle.removeCallbacksAndMessages(null);
		}
		handle = null;
		super.onDestroy();
	}

	/**
	 * The handler is static and holds the fragment through a weak reference, so a queued message
	 * does not keep a destroyed fragment alive; it checks once that the fragment is still
	 * reachable before acting.
	 */
	private static class WeakHandle extends Handler{
		WeakReference<PublicRemindMineFragment> weakReference;
		WeakHandle(PublicRemindMineFragment fg){
			weakReference = new WeakReference<>(fg);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (weakReference.get() != null) {
				switch (msg.what) {
					case 1:
						final List<PublicRemindBean> list = (List<PublicRemindBean>) msg.obj;
						// Iterates a copy while removing from the original, which avoids a
						// ConcurrentModificationException; entries with remindId 0 are dropped
						// before display.
						List<PublicRemindBean> copy = new ArrayList<>(list);
						for (PublicRemindBean ba : copy) {
							if (ba.getRemindId() == 0) {
								list.remove(ba);
							}
						}
						weakReference.get().reFreshData(list);
						// After the UI refresh, the filtered server list and the user id go to
						// PRemindUtil.compareData.
						PRemindUtil.compareData(list, weakReference.get().mUserId);
						break;
					case 2:
						weakReference.get().loadMineDataLocale();
						break;
					default:
						break;
				}
				// Ends the pull-down spinner for every message type, including the failure
				// fallback.
				weakReference.get().refreshRecyclerView.onPullDownRefreshComplete();
			}
		}
	}
}
