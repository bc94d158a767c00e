/*
 * Shows a pull-to-refresh list of shared day records with an optional activity header, and lets
 * the user comment, reply, praise, report and share each record. Loads run on worker threads
 * started here, and every result comes back through mHandler, which switches on msg.what to merge
 * pages into recarrayList and push them to the adapter. isRefresh works as a lock: a pull or
 * reload starts only while it is true, and handler cases 0 and 1 set it back. refreshAction and
 * pageIndex decide whether an arriving page replaces the list or is appended to it. A broadcast
 * receiver registered in findView and removed in onDestroy reloads or redraws the list on outside
 * events.
 */
package com.nornenix.lifecalendar.activity.weather.share;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.dialog.DialogShare;
import com.nornenix.lifecalendar.adapter.DayDetailsAdapter;
import com.nornenix.lifecalendar.constant.Constant;
import com.nornenix.lifecalendar.custom.CommonMsgInputView;
import com.nornenix.lifecalendar.custom.TimelineHeaderView;
import com.nornenix.lifecalendar.daylife.DayLifeBaseUtil;
import com.nornenix.lifecalendar.daylife.model.CommentRecor;
import com.nornenix.lifecalendar.daylife.model.DayRequestRecordResult;
import com.nornenix.lifecalendar.daylife.model.RequestActivitiesListResult;
import com.nornenix.lifecalendar.daylife.model.RequestActivitiesResult;
import com.nornenix.lifecalendar.daylife.model.RequestDayDetailsPageViewResult;
import com.nornenix.lifecalendar.daylife.model.SubmitBaseResult;
import com.nornenix.lifecalendar.log.LogUtil;
import com.nornenix.lifecalendar.util.BitmapXUtils;
import com.nornenix.lifecalendar.util.Configure;
import com.nornenix.lifecalendar.util.ScreenUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 日历分享界面
 *
 */
public class DayShareFragment extends Fragment implements View.OnClickListener{

	private View dayView;
	private Context mContext;
	private ListView dayListView;
	private DialogShare dialogShare;

	/**
	 * 下拉刷新控件
	 */
	private PullToRefreshListView mGrowExperienceListView;

	/**
	 * 广播
	 */
	private DayBroadcastReceiver dayBroadcastReceiver;

	/**
	 * Records currently shown; a first-page result replaces it and a load-more result is appended
	 * to it in handler case 0.
	 */
	private List<DayRequestRecordResult> recarrayList;
	private DayDetailsAdapter dayDetailsAdapter;
	/**
	 * True while no list load is in flight; onRefresh clears it before starting a request and
	 * handler cases 0 and 1 set it again, so a second pull is ignored until the first answer
	 * arrives.
	 */
	private boolean isRefresh = true;
	/**
	 * Set to 1 on pull-down and 0 on load-more in onRefresh, then passed to every page request.
	 */
	private int isNew = 0;
	private int screenHight;
	private int screenWidth;
	/**
	 * Passed unchanged to both the activity request and the page request.
	 */
	private String aid = "";
	/**
	 * One-based number of the last page requested; load-more raises it and handler case 1 lowers
	 * it again on failure.
	 */
	private int pageIndex =1;
	private int ut;
	private long uid;
	/**
	 * 点赞中间view
	 */
	private TimelineHeaderView middleView;

	// 图片异步加载
	private BitmapXUtils bitmapUtils;
	/**
	 * Header image height, computed in handler case 100 from the activity's width and height and
	 * then handed to the adapter.
	 */
	private int currentHeight = 0;
	private RequestActivitiesListResult currentAcitivity;

	/**
	 * 是否刚刚发表
	 */
	private boolean ifNewRelease = false;
	/**
	 * 评论
	 */
	private CommonMsgInputView inputView;

	/**
	 * 判断热门或者推荐 是推荐
	 */
	public final int IF_NEW_OR_HOT_IS_NEW = 0;
	/**
	 *
	 * 判断热门或者推荐 是热门
	 */
	public final int IF_NEW_OR_HOT_IS_HOT = 1;

	/**
	 * 判断热门或者推荐 默认是0
	 */
	private int ifNewOrHot = IF_NEW_OR_HOT_IS_NEW;

	/**
	 * 刷新的状态值，0：刷新新数据 ，1：加载之前的数据
	 */
	private final int REFRESH_DOWN = 0, REFRESH_UP = 1;
	/**
	 * Handler case 0 reads it to choose between appending and replacing, and case 1 reads it to
	 * decide whether to roll back pageIndex.
	 */
	private int refreshAction = REFRESH_DOWN;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs before onCreateView, so mContext is set before findView uses it.
		mContext = getActivity();
		bitmapUtils = BitmapXUtils.getInstance(mContext);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		dayView = inflater.inflate(R.layout.day_city_share_main, null);
		// findView must run before initOnListener, because the listeners attach to the list view
		// and adapter that findView creates.
		findView(dayView);
		initOnListener();
		return dayView;
	}


	@Override
	public void onResume() {
		// Relies on onCreateView having run; it hides any open comment box and passes the latest
		// activity header data to the adapter again.
		inputView.dismiss();
		dayDetailsAdapter.setCurrentAcitivity(currentAcitivity);
		super.onResume();
	}

	/**
	 * Reloads from page 1, but does nothing while isRefresh is false, meaning another load is
	 * pending; with no network it only shows a toast.
	 */
	public void dataUpload(){
		if(TUtil.getNetType(mContext) != TUtil.NETWORK_NONE){
			if(isRefresh){
				pageIndex =1;
				refreshAction = REFRESH_DOWN;
				getActivitiesExist();
				if(dayListView != null &&dayDetailsAdapter != null){
					// Scrolls to position 1, just past the header slot at position 0 (middleView
					// is added as a list header in findView).
					dayListView.setSelection(1);
				}
				// refreshData starts the page-1 request, while getActivitiesExist above reloads
				// the header activity separately.
				refreshData();
			}
		}else {
			ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.network_connections_failure), Toast.LENGTH_SHORT);
		}
	}

	private void findView(View rootView) {

		mGrowExperienceListView = (PullToRefreshListView) rootView.findViewById(R.id.timeline_grow_experience_lv);
		dayListView = mGrowExperienceListView.getRefreshableView();
		inputView = (CommonMsgInputView) rootView.findViewById(R.id.timeline_input_item);
		dialogShare = new DialogShare(mContext);
		// The cast holds because mContext comes from getActivity() in onCreate.
		Display display = ((Activity)mContext).getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHight = display.getHeight();

		middleView = new TimelineHeaderView(mContext,null);
		// The header is added before setAdapter and starts hidden; handler case 100 shows it once
		// activity data arrives.
		dayListView.addHeaderView(middleView);
		middleView.setVisibility(View.GONE);
		/**
		 * 触摸消失键盘
		 */
		dayListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(inputView !=null && inputView.isShown()){
					inputView.dismiss();
				}
				// Returning false lets the list still scroll and take clicks after the input box
				// closes.
				return false;
			}
		});

		dayDetailsAdapter =new DayDetailsAdapter(mContext,screenWidth,false);
		dayListView.setAdapter(dayDetailsAdapter);
		dayDetailsAdapter.setCurrentAcitivity(currentAcitivity);
		dayDetailsAdapter.setCurrentHeight(currentHeight);
		// First load: the activity request plus page 1; recarrayList starts empty, so later pulls
		// never see it null.
		getActivitiesExist();
		recarrayList = new ArrayList<DayRequestRecordResult>();
		refreshAction = REFRESH_DOWN;
		if(TUtil.getNetType(mContext) != TUtil.NETWORK_NONE){
			refreshData();
		}else {
			ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.network_connections_failure), Toast.LENGTH_SHORT);
		}
		// Removes a receiver left from an earlier onCreateView, so the fragment does not get each
		// broadcast twice.
		if (dayBroadcastReceiver != null) {
			mContext.unregisterReceiver(dayBroadcastReceiver);
		}
		dayBroadcastReceiver = new DayBroadcastReceiver();
		IntentFilter dayfilter = new IntentFilter();
		dayfilter.addAction("android.action.release.day.icon_finish");
		dayfilter.addAction("android.action.day.delete.update");
		mContext.registerReceiver(dayBroadcastReceiver, dayfilter);
	}

	private void initOnListener() {
		mGrowExperienceListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) { }

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {
			}
		});

		mGrowExperienceListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh(int pullDirection) {
				if(TUtil.getNetType(mContext) != TUtil.NETWORK_NONE){
					if(isRefresh){
						isRefresh = false;
						// 1：下拉刷新
						if (pullDirection == 1
								&& recarrayList != null) {
							// pullDirection 1 is a pull-down: reload the first page with "0" as
							// the last-time value.
							refreshAction = REFRESH_DOWN;
							isNew = 1;
							getActivitiesExist();
							startRefresh("0", 1);
						} else {
							// Any other direction loads more, using the last record's post value
							// as the cursor. Example: after page 1, pageIndex becomes 2 and the
							// request is (last post, 2); if case 1 answers, pageIndex returns to
							// 1.
							refreshAction = REFRESH_UP;
							isNew = 0;
							if(recarrayList != null && recarrayList.size() > 0){
								DayRequestRecordResult lastRecord = recarrayList.get(recarrayList.size() - 1);
								pageIndex=pageIndex+1;
								startRefresh("" + lastRecord.post, pageIndex);
							} else {
								// With nothing to page after, the lock is released and the spinner
								// stopped without sending a request.
								isRefresh = true;
								mGrowExperienceListView.onRefreshComplete();
							}
						}
					}
				}else {
					// With no network, isRefresh is left as it is and only the spinner stops.
					mGrowExperienceListView.onRefreshComplete();
					ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.network_connections_failure), Toast.LENGTH_SHORT);
				}
			}
		});
		viewSetOnclick();
	}

	private void viewSetOnclick() {
		// Called again whenever handler case 0 builds a new adapter, because the listener is held
		// by the adapter instance.
		dayDetailsAdapter.setClickListener(new DayDetailsAdapter.ClickListener() {


			@Override
			public void onCommentClick(View v,DayRequestRecordResult recordResult,int itemPosition) {
				sendComment(v,itemPosition,recordResult,null);
			}
			@Override
			public void onShareClick(int position, DayRequestRecordResult recordResult) {
				// Shares the first media item's resource URL, together with a page address built
				// from the record id, and the record text.
				dialogShare.setPath(recordResult.getMediaarray().get(0).getResurl());
				dialogShare.setTargetUrl(String.format( "http://calendar.example/share/index?rid=%s&from=groupmessage&isappinstalled=0", recordResult.getRid()));
				dialogShare.setmType("text/plain");
				dialogShare.setMode(0);
				dialogShare.setmText(recordResult.getTxt());
				dialogShare.setmTitle(mContext.getResources().getString(R.string.day_activities_default_activities_share));
				dialogShare.show();
			}

			@Override
			public void onPraiseClick(int position, DayRequestRecordResult recordResult) {
				// The handler passes msg.arg1 to updatePraise for messages 8 and 10, so the
				// matching row redraws its praise state.
				new DayDownLoadDianZanThread(position, recordResult, mContext, 6,mHandler).start();
			}

			@Override
			public void onReportClick(int position, DayRequestRecordResult recordResult) {
				new DayReportThread(recordResult.getRid(), position,mHandler).start();
			}

			@Override
			public void onInputClick(int position,View v, DayRequestRecordResult result) {
				sendComment(v,position,result,null);
			}

			@Override
			public void onResposeComment(View v, DayRequestRecordResult recordResult,int itemPosition,int currentPostion) {
				// Passes the chosen comment, so the input hint reads as a reply to that comment's
				// author.
				sendComment(v, itemPosition, recordResult, recordResult.getCmtarray().get(currentPostion));
			}

		});
	}

	private void sendComment(final View v, final int position, final DayRequestRecordResult result, final CommentRecor commentRecor) {
		// Picks a list position so the commented item sits near the top, above the input box.
		// Trace: first visible 5, item 4: 5-4=1, so index becomes 6 and the list scrolls to 6 with
		// a top offset of 275dp in px minus the adapter's selected media height; if the first
		// visible position is 0, no scroll happens.
		int index = 0;
		if(dayListView.getFirstVisiblePosition() == 0){
			index = 1;
		}else{
			index = dayListView.getFirstVisiblePosition();
		}
		if(dayListView.getFirstVisiblePosition() != 0){
			int top = ScreenUtil.dip2px(275);
			if(index - position <= 1){
				index = index + 1;
			}
			dayListView.setSelectionFromTop(index, top -dayDetailsAdapter.getSelectedItemMediaHeight());
		}
		if(commentRecor != null){
			inputView.getEditText().setHint("回复:"+ commentRecor.getUname());
		}else{
			inputView.getEditText().setHint("评论:"+result.getUname());
		}
		inputView.show();
		inputView.setOkOnclickListener(new CommonMsgInputView.OnOkClickListener() {
			@Override
			public void onOkClick(String msg) {
				// The box closes before the send thread starts; handler case 14 reports the
				// outcome and closes it again.
				inputView.dismiss();
				new DayLoadThreadSendCommentThread(result, mContext, commentRecor, msg, position, mHandler).start();
			}
		});
	}

	/**
	 * Chooses the recommended (0) or hot (1) feed for the next page request; it does not reload by
	 * itself.
	 */
	public void setIfNewOrHot(int data){
		ifNewOrHot = data;
		LogUtil.e("xs","DayShareFragment  " + data+"---" + System.currentTimeMillis());
	}

	public void startRefresh(String lasttime, int pageIndex) {
		try {

			DayWholeSituation.getInstance().initUserName(mContext);
			// User id and type are read again on every call and stored in the fields.
			uid = DayLifeBaseUtil.getDaylifeUserID(mContext);
			ut = DayLifeBaseUtil.getDaylifeUserType(mContext);
			new DayDetailsDownLoadPageThread(mContext, "", "","", uid, ut, 1,mHandler, ifNewOrHot, aid,lasttime, isNew, pageIndex, "", false).start();
		} catch (Exception e) {
			e.printStackTrace();
			// Releases the lock if the request could not even be started, so later pulls are not
			// blocked.
			isRefresh = true;
		}

	}

	/**
	 * 是否刚刚发表
	 * @param bool
	 */
	public void setNewRelease(Boolean bool){
		ifNewRelease = bool;
	}

	/**
	 * Built with the no-argument constructor, so messages run on the looper of the thread that
	 * created the fragment, where views may be touched.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 获取中间栏消息
			case 100:
				RequestActivitiesListResult ralr = (RequestActivitiesListResult) msg.obj;
				// Stored before parsing, so onResume and case 0 hand it to the adapter even if the
				// JSON below fails.
				currentAcitivity = ralr;
				try {
					// 处理中间栏数据 成功状态，加载中间栏
					if (ralr != null) {
						middleView.setVisibility(View.VISIBLE);
						middleView.setActivityList(ralr);
						List<RequestActivitiesResult> rarlist = ralr.activities;
						if (rarlist.size() > 0) {
							RequestActivitiesResult rar = rarlist.get(0);
							String ext = rar.ext;
							JSONObject json = new JSONObject(ext);
							int imageWidthData = 0, imageHight = 0;
							// Empty strings are skipped because getInt would throw on them; a
							// missing or blank dimension stays 0.
							if (json.has("width") && !"".equals(json.getString("width"))) {
								imageWidthData = json.getInt("width");
							}
							if (json.has("height") && !"".equals(json.getString("height"))) {
								imageHight = json.getInt("height");
							}
							// Header height comes from Configure.getPhoneHeight with the screen
							// width and the image's width and height; the layout params use the
							// full screen width.
							currentHeight = Configure.getPhoneHeight(Constant.PHONE_SCREEN_WIDTH,imageWidthData, imageHight);
							RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(Constant.PHONE_SCREEN_WIDTH, currentHeight);
							middleView.setRecommendRL(rlp);
						}
					} else {
						middleView.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					// Bad JSON is only logged; the header stays visible at its previous size.
					e.printStackTrace();
				}
				break;
			case 101:
				middleView.setVisibility(View.GONE);
				break;
			case 0:
				List<DayRequestRecordResult> mRecarrayList = ((RequestDayDetailsPageViewResult) msg.obj).getRecarray();
				// REFRESH_UP appends the new page; anything else, or a null list, replaces the
				// list and resets pageIndex to 1.
				if (recarrayList != null&& refreshAction == REFRESH_UP) {
					for (int i = 0; i < mRecarrayList.size(); i++) {
						recarrayList.add(mRecarrayList.get(i));
					}
				} else {
					recarrayList = mRecarrayList;
					pageIndex = 1;
				}
				// Releases the load lock taken in onRefresh.
				isRefresh = true;
				mGrowExperienceListView.onRefreshComplete();
				// After a fresh post, a new adapter is built and attached instead of notifying the
				// old one, and its click listener has to be set again through viewSetOnclick.
				if(ifNewRelease){
					ifNewRelease = false;
					dayDetailsAdapter = null;
					dayDetailsAdapter = new DayDetailsAdapter(mContext, screenWidth,false);
					dayDetailsAdapter.setmRecordArray(recarrayList);
					dayDetailsAdapter.setCurrentAcitivity(currentAcitivity);
					viewSetOnclick();
					dayListView.setAdapter(dayDetailsAdapter);
					dayDetailsAdapter.setCurrentHeight(currentHeight);
				}else{
					dayDetailsAdapter.setmRecordArray(recarrayList);
					dayDetailsAdapter.setCurrentAcitivity(currentAcitivity);
					dayDetailsAdapter.notifyDataSetChanged();
					dayDetailsAdapter.setCurrentHeight(currentHeight);
				}
				break;

			case 1:
				// Undoes the increment from a failed load-more, for example 2 back to 1; the check
				// keeps the index from dropping below the first page.
				if (refreshAction == REFRESH_UP && pageIndex > 1) {
					pageIndex = pageIndex - 1;
				}
				isRefresh = true;
				mGrowExperienceListView.onRefreshComplete();
				ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.network_connections_failure),Toast.LENGTH_SHORT);
				break;

			// 点赞成功
			case 8:
				DayRequestRecordResult obj = (DayRequestRecordResult) msg.obj;
				int index = msg.arg1;
				// arg1 carries the list position whose praise state the adapter updates.
				updatePraise(index);
				break;
			// 点赞失败
			case 9:
				ToastUtil.showToast(mContext, "点赞失败", Toast.LENGTH_SHORT);
				break;
			// 取消点赞成功
			case 10:
				DayRequestRecordResult objcancle = (DayRequestRecordResult) msg.obj;
				int cancleindex = msg.arg1;
				updatePraise(cancleindex);
				break;
			// 取消点赞失败
			case 11:
				ToastUtil.showToast(mContext, "取消点赞失败", Toast.LENGTH_SHORT);
				break;
			// 举报结果
			case 26:
				// arg1 of 1 means success and 0 means failure; any other value shows nothing.
				switch (msg.arg1) {
				/**
				 * 举报 失败
				 */
				case 0:
					ToastUtil.showToast(mContext, "举报失败", Toast.LENGTH_SHORT);
					break;
				/**
				 * 举报 成功
				 */
				case 1:
					ToastUtil.showToast(mContext, "举报成功", Toast.LENGTH_SHORT);
					break;
				default:
					break;
				}
				break;
			// 评论完毕
			case 14:
				SubmitBaseResult res = (SubmitBaseResult) msg.obj;
				if (res != null) {
					// Only a status other than 1 shows the server's error text; success shows no
					// toast.
					if (res.status != 1) {
						ToastUtil.showToast(mContext, res.errortext, Toast.LENGTH_SHORT);
					}
				} else {
					ToastUtil.showToast(mContext, "评论失败:网络异常", Toast.LENGTH_SHORT);
				}
				inputView.dismiss();
				break;
			case 13:
				dayDetailsAdapter.notifyDataSetChanged();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onClick(View v) {
	}
	/**
	 * Starts a background request for the current activity, passing aid and mHandler for the
	 * reply.
	 */
	private void getActivitiesExist() {
		/**
		 * 判断是否有活动
		 */

		// 获取异步数据
		new DayActivitiesThread(aid, mHandler).start();
	}


	private void refreshData() {
		// Shows the header spinner, passing one sixth of the screen height, e.g. 320 px on a
		// 1920-px screen; the request then uses pageIndex as it stands.
		mGrowExperienceListView.autoHeaderRefresh(screenHight/6);
		refreshAction = REFRESH_DOWN;
		if(TUtil.getNetType(mContext) != TUtil.NETWORK_NONE){
			startRefresh("0", pageIndex);
		}else {
			isRefresh = true;
			ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.network_connections_failure), Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in findView; setting it to null prevents a second
		// unregister.
		if (dayBroadcastReceiver != null) {
			mContext.unregisterReceiver(dayBroadcastReceiver);
			dayBroadcastReceiver = null;
		}
		super.onDestroy();
	}

	private class DayBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A delete broadcast forces isRefresh true so dataUpload reloads even while a load is
			// pending; the other registered action only redraws rows, and only when a head URL is
			// stored.
			if (intent.getAction().equals("android.action.day.delete.update")) {
				isRefresh = true;
				dataUpload();
			} else {
				String path = DayLifeBaseUtil.getUserHeadUrl(mContext);
				if (!"".equals(path)) {
					dayDetailsAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Reflection sets the support Fragment's private mChildFragmentManager field to null
			// after detach; if the field is missing or not accessible, the wrapped
			// RuntimeException propagates out of onDetach.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private void updatePraise(int position) {
		// Forwards to the adapter and does nothing if no adapter exists yet.
		if(dayDetailsAdapter != null){
			dayDetailsAdapter.updatePraise(position);
		}
	}

}
