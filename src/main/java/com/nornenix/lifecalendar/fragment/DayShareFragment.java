/*
 * Shows a pull-to-refresh list of shared day records, either newest or hot depending on
 * ifNewOrHot, with a header row for the current activity above the records. Background threads for
 * page loads, activity info, reports, praises and comments post Messages to mHandler, which
 * updates the shared state (recarrayList, pageIndex, isRefresh, currentAcitivity, currentHeight)
 * and pushes it into DayDetailsAdapter. isRefresh works as a guard: it is cleared when a pull
 * starts a load and set again when handler message 0 or 1 arrives. Page 1 of each list is cached
 * to a file and shown on startup before the network answer arrives. findView, run from
 * onCreateView, creates the views and adapter that onResume, dataUpload and the handler rely on,
 * so those must not run before it.
 */
package com.nornenix.lifecalendar.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.daylife.DayActivitiesThread;
import com.nornenix.lifecalendar.activity.weather.share.DayDetailsDownLoadPageThread;
import com.nornenix.lifecalendar.activity.weather.share.DayDownLoadDianZanThread;
import com.nornenix.lifecalendar.activity.daylife.DayLoadThreadSendCommentThread;
import com.nornenix.lifecalendar.activity.weather.share.DayReportThread;
import com.nornenix.lifecalendar.activity.weather.share.DayWholeSituation;
import com.nornenix.lifecalendar.adapter.daylife.DayDetailsAdapter;
import com.nornenix.lifecalendar.custom.CommonMsgInputView;
import com.nornenix.lifecalendar.constant.Constant;
import com.nornenix.lifecalendar.dialog.DialogShare;
import com.nornenix.lifecalendar.model.daylife.CommentRecor;
import com.nornenix.lifecalendar.daylife.model.DayRequestRecordResult;
import com.nornenix.lifecalendar.model.daylife.RequestActivitiesListResult;
import com.nornenix.lifecalendar.model.daylife.RequestActivitiesResult;
import com.nornenix.lifecalendar.daylife.model.RequestDayDetailsPageViewResult;
import com.nornenix.lifecalendar.util.BitmapXUtils;
import com.nornenix.lifecalendar.util.FileUtilsExt;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.UserUtil;
import com.nornenix.lifecalendar.custom.TimelineHeaderView;
import com.nornenix.lifecalendar.view.pulltorefresh.PullToRefreshBase;
import com.nornenix.lifecalendar.view.pulltorefresh.PullToRefreshListView;
import com.nornenix.riliframwork.logic.DayLifeAPI_Util;
import com.nornenix.riliframwork.utils.JSONDecoder;
import com.nornenix.riliframwork.utils.LogUtil;
import com.nornenix.riliframwork.utils.ScreenUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 本日分享页面
 */
public class DayShareFragment extends BaseFragment implements  View.OnClickListener{
	/**
	 * Set in onCreate to the hosting activity; findView casts it to Activity to read the display
	 * size.
	 */
	private Context mContext;
	private PullToRefreshListView mGrowExperienceListView;
	private ListView dayListView;//本日分享显示
	private View dayView;
	private int screenWidth;
	private BitmapXUtils bitmapUtils;
	private DayBroadcastReceiver dayBroadcastReceiver;
	private List<DayRequestRecordResult> recarrayList;
	private DayDetailsAdapter dayDetailsAdapter;//本日分享适配器
	/**
	 * True when no page load is in flight; onRefresh ignores pulls while it is false, and handler
	 * cases 0 and 1 set it back to true.
	 */
	private boolean isRefresh = true;
	private TimelineHeaderView middleView;
	private DialogShare dialogShare;
	private int screenHight;
	/**
	 * Sent to the page download thread: 1 for a pull-down reload, 0 for loading more.
	 */
	private int isNew = 0;
	/**
	 * Passed as-is to both the activities thread and the page thread; this class never reassigns
	 * it.
	 */
	private String aid = "";
	private CommonMsgInputView inputView;
	/**
	 * 1-based page counter: a load-more increments it before the request, and handler case 1 rolls
	 * that back on failure.
	 */
	private int pageIndex = 1;
	/**
	 * Derived in handler case 100 from the width and height in the first activity's ext JSON, then
	 * handed to the adapter.
	 */
	private int currentHeight = 0;//保存推荐主题图片的高
	private RequestActivitiesListResult currentAcitivity;//当前活动主题
	/**
	 * Unsent comment drafts, keyed by the record's uid string followed by its post value; a draft
	 * is removed once it is restored.
	 */
	private Map<String,String> saveMsgMap;
	/**
	 * Only the existence check uses this directory; read and write pass just the file name and
	 * context to FileUtilsExt.
	 */
	private final String PATH = Constant.DATA_PATH+"/files/";
	private final String NEWDAYINFONAME = "newDayInfo";//保存最新天恩json数据
	private final String HOTDAYINFONAME = "hotDayInfo";//保存热门天恩json数据
	private long uid;
	private int ut;
	/**
	 * A ListView row number, that is, the data index plus one, because row 0 is the header view.
	 */
	private int onClickItemPosition = 0;//点击评论的对象

	private boolean ifNewRelease = false;//是否发表了的新的日记
	public final int IF_NEW_OR_HOT_IS_NEW = 0;	//标识最新日记
	public final int IF_NEW_OR_HOT_IS_HOT = 1;	//标识热门日记
	/**
	 * Chooses the cache file and is passed to the download thread, so it decides which list is
	 * loaded.
	 */
	private int ifNewOrHot = IF_NEW_OR_HOT_IS_NEW;
	private final int REFRESH_DOWN = 0;
	private final int REFRESH_UP = 1;
	/**
	 * Handler case 0 appends the received page when this is REFRESH_UP and replaces the whole list
	 * otherwise.
	 */
	private int refreshAction = 0;//标识刷新的行为：下拉刷新、上拉加载

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		bitmapUtils = BitmapXUtils.getInstance(mContext);
		saveMsgMap = new Hashtable<String,String>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		dayView = inflater.inflate(R.layout.day_city_share_main, null);
		findView(dayView);
		initOnListener();
		return dayView;
	}

	@Override
	public void onResume() {
		// currentAcitivity may have been replaced by handler case 100 after the adapter last got
		// it, so it is pushed again here.
		inputView.dismiss();
		dayDetailsAdapter.setCurrentAcitivity(currentAcitivity);
		super.onResume();
	}

	/**
	 * Public reload entry point: it goes back to page 1, reloads the header activity, scrolls to
	 * row 1, the first record below the header, and requests the first page. It does nothing while
	 * a load is in flight, because isRefresh is false then.
	 */
	public void dataUpload() {
		if(TUtil.getNetType(mContext) != TUtil.NETWORK_NONE){
			if(isRefresh){
				pageIndex = 1;
				refreshAction = REFRESH_DOWN;
				//请求活动列表信息
				getActivitiesExist();
				if (dayListView != null && dayDetailsAdapter != null) {
					dayListView.setSelection(1);
				}
				refreshData();
			}
		}else{
			ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.network_connections_failure),  Toast.LENGTH_SHORT);
		}
	}

	private void findView(View rootView) {
		mGrowExperienceListView = (PullToRefreshListView) rootView.findViewById(R.id.timeline_grow_experience_lv);

		dayListView = mGrowExperienceListView.getRefreshableView();
		inputView = (CommonMsgInputView) rootView.findViewById(R.id.timeline_input_item);
		dialogShare = new DialogShare(mContext);
		// screenWidth sizes the adapter, and screenHight/6 is the pull distance used by
		// refreshData.
		Display display = ((Activity)mContext).getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHight = display.getHeight();

		// Stays hidden until handler case 100 delivers a non-null activity list.
		middleView = new TimelineHeaderView(mContext, null);
		dayListView.addHeaderView(middleView);
		middleView.setVisibility(View.GONE);

		// Touching the list while the comment input is open saves any non-blank text as a draft
		// for the item being commented on, then closes the input; returning false lets the list
		// still scroll.
		dayListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(inputView != null && inputView.isShown()){
					//保存输入文字
					if(!"".equals(inputView.getEditText().getText().toString().trim())&&saveMsgMap != null){
						upSaveMsgMap(true);
					}
					inputView.dismiss();
				}
				return false;
			}  	
		});

		// 适配器显示
		dayDetailsAdapter =  new DayDetailsAdapter(mContext,screenWidth,false);
		dayListView.setAdapter(dayDetailsAdapter);
		dayDetailsAdapter.setCurrentAcitivity(currentAcitivity);
		dayDetailsAdapter.setCurrentHeight(currentHeight);
		getActivitiesExist();

		// Starts empty and is filled only by handler case 0, so cached records shown below never
		// enter this list.
		recarrayList = new ArrayList<DayRequestRecordResult>();

		refreshAction = REFRESH_DOWN;
		//显示上次缓存在本地的数据
		boolean isCacheDayInfo = loadCacheDayInfo();
		if(TUtil.getNetType(mContext) != TUtil.NETWORK_NONE){
			refreshData();
		}else if(!isCacheDayInfo){//没有缓存数据
			ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.network_connections_failure),  Toast.LENGTH_SHORT);
		}

		// findView runs on every onCreateView, so any receiver from an earlier view is
		// unregistered before registering a new one; otherwise it would be registered twice.
		if(null != dayBroadcastReceiver){
			mContext.unregisterReceiver(dayBroadcastReceiver);
		}
		dayBroadcastReceiver = new DayBroadcastReceiver();
		IntentFilter dayfilter = new IntentFilter();
		// The receiver treats both actions the same way, with a full reload.
		dayfilter.addAction("android.action.release.day.icon_finish");
		dayfilter.addAction("android.action.day.delete.update");
		mContext.registerReceiver(dayBroadcastReceiver, dayfilter);
	}
	/**
	 * 保存以及获取未发送评论信息
	 */
	private void upSaveMsgMap(boolean isSave){
		// The key joins uid and post as strings, e.g. uid 42 and post 1500 give "421500";
		// onClickItemPosition must be at least 1 here.
		String uid = ""+recarrayList.get(onClickItemPosition-1).getUid();
		String time = ""+recarrayList.get(onClickItemPosition-1).post;
		StringBuilder strB = new StringBuilder();
		strB.append(uid).append(time);
		// Saving clears the field so the next item opens empty; restoring removes the entry, so
		// each draft comes back once.
		if(isSave){
			String message = inputView.getEditText().getText().toString();
			saveMsgMap.put(strB.toString(), message);
			inputView.getEditText().setText("");
		}else{
			if(saveMsgMap.containsKey(strB.toString())){
				inputView.getEditText().setText(saveMsgMap.get(strB.toString()));
				saveMsgMap.remove(strB.toString());
			}

		}
	}
	/**
	 * 获取缓存的数据
	 */
	private boolean loadCacheDayInfo(){
		boolean flag = false;
		String dayInfoName = "";
		// Any value other than the "new" flag reads the hot cache.
		if(ifNewOrHot == IF_NEW_OR_HOT_IS_NEW ){
			dayInfoName = NEWDAYINFONAME;
		}else{
			dayInfoName = HOTDAYINFONAME;
		}
		// Returns false when the file is missing or empty, so the caller can decide whether to
		// show the no-network toast.
		if(FileUtilsExt.checkFilePathExists(PATH+dayInfoName)){
			String dayInfo = FileUtilsExt.read(mContext,dayInfoName);

			if(!TextUtils.isEmpty(dayInfo)){
				RequestDayDetailsPageViewResult requestDayDetailsPageViewResult = new RequestDayDetailsPageViewResult();
				// Gson decodes using the TypeToken's generic type; the instance created on the
				// line above is simply replaced.
				requestDayDetailsPageViewResult = (RequestDayDetailsPageViewResult) JSONDecoder.jsonToObject(dayInfo.toString(), new TypeToken<RequestDayDetailsPageViewResult>(){}.getType());
				List<DayRequestRecordResult> mRecarrayList = requestDayDetailsPageViewResult.getRecarray();
				// Only the adapter gets the cached records, so a pull-up before the first network
				// page finds recarrayList empty and loads nothing.
				dayDetailsAdapter.setmRecordArray(mRecarrayList);
				dayDetailsAdapter.setCurrentAcitivity(currentAcitivity);
				dayDetailsAdapter.notifyDataSetChanged();
				dayDetailsAdapter.setCurrentHeight(currentHeight);
				flag = true;
			}

		}
		return flag;
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that creates the fragment; worker
	 * threads post here, so list and view changes happen on that thread. msg.what selects the
	 * event: 0/1 page loaded or failed, 8/10 praise changed, 9/11 praise failed, 13 redraw, 14
	 * comment result, 26 report result, 100/101 activity found or absent.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 26:
					//举报结果
					String strResult = "";
					// arg1 is 0 for failure and 1 for success; any other value shows no toast.
					switch (msg.arg1) {
						case 0:
							strResult = "举报失败";
							ToastUtil.showToast(mContext, strResult,  Toast.LENGTH_SHORT);
							break;
						case 1:
							strResult = "举报成功";
							ToastUtil.showToast(mContext, strResult,  Toast.LENGTH_SHORT);
							break;
					}
					break;
				// Cases 10 and 8 only change the praise shown for row arg1 in the adapter and do
				// not reload from the network.
				case 10://在适配器里改动赞数据
					DayRequestRecordResult obj = (DayRequestRecordResult) msg.obj;
					int index = msg.arg1;
					updatePraise(index);
					break;
				case 0:
					List<DayRequestRecordResult> mRecarrayList = ((RequestDayDetailsPageViewResult)msg.obj).getRecarray();
					// Load-more appends, e.g. 20 records plus a page of 20 gives 40; any other
					// action replaces the list with the page as received.
					if(recarrayList != null&&refreshAction == REFRESH_UP){
						for(int i=0;i<mRecarrayList.size();i++){
							recarrayList.add(mRecarrayList.get(i));
						}
					}else{
						recarrayList = mRecarrayList;
					}
					// Only page 1 is cached, into the file for the list type that is current when
					// the page arrives.
					if(1 == pageIndex){
						String dayInfoJson = JSONDecoder.objectToJson((RequestDayDetailsPageViewResult) msg.obj);//将第一页数据缓存到本地文件
						if (ifNewOrHot == IF_NEW_OR_HOT_IS_NEW) {
							FileUtilsExt.write(mContext, NEWDAYINFONAME, dayInfoJson);
						}else if(ifNewOrHot == IF_NEW_OR_HOT_IS_HOT){
							FileUtilsExt.write(mContext, HOTDAYINFONAME, dayInfoJson);
						}
					}
					// Allows the next pull now that this load is finished.
					isRefresh = true;
					mGrowExperienceListView.onRefreshComplete();
					// After a new release, a fresh adapter is built; its click listener must be
					// attached through viewSetOnclick, since the old listener belongs to the
					// discarded adapter.
					if (ifNewRelease) {
						ifNewRelease = false;
						dayDetailsAdapter = null;
						dayDetailsAdapter =  new DayDetailsAdapter(mContext,screenWidth,false);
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
				case 9:
					ToastUtil.showToast(mContext, "点赞失败",  Toast.LENGTH_SHORT);
					break;
				case 8://发送赞消息成功，现在要做的是在适配器里改动数据
					DayRequestRecordResult obj_ = (DayRequestRecordResult) msg.obj;
					int index_ = msg.arg1;//只更新本地数据，不请求网络加载新数据
					updatePraise(index_);
					break;
				case 11://取消点赞失败，仅弹出提示
					ToastUtil.showToast(mContext, "取消点赞失败",  Toast.LENGTH_SHORT);
					break;
				case 1:
					// Undoes the increment from a failed load-more so the next pull asks for the
					// same page again, e.g. pageIndex 3 goes back to 2.
					if(refreshAction == REFRESH_UP && pageIndex > 1){
						pageIndex--;
					}
					isRefresh = true;
					mGrowExperienceListView.onRefreshComplete();
					ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.network_connections_failure),  Toast.LENGTH_SHORT);
					break;
				case 100:
					RequestActivitiesListResult ralr = (RequestActivitiesListResult)msg.obj;
					// Stored even when null, in which case the header is hidden and the adapter
					// gets null on its next update.
					currentAcitivity = ralr;//用于给适配器获取以显示
					try{
					if (ralr != null) {
						middleView.setVisibility(View.VISIBLE);
						middleView.setActivityList(ralr);

						List<RequestActivitiesResult> rarlist = ralr.activities;
						// Only the first activity's ext JSON sets the image size; a missing or
						// empty width or height counts as 0.
						if(rarlist.size()>0){
							RequestActivitiesResult rar = rarlist.get(0);
							String ext = rar.ext;
							JSONObject json = new JSONObject(ext);
							int imageWidthData = 0;
							int imageHeightData = 0;
							if(!json.has("width")||"".equals(json.getString("width"))){
								imageWidthData = 0;
							}else{
								imageWidthData = json.getInt("width");
							}

							if(!json.has("height")||"".equals(json.getString("height"))){
								imageHeightData = 0;
							}else{
								imageHeightData = json.getInt("height");
							}
							// The header image box spans Constant.PHONE_SCREEN_WIDTH, with a
							// height that ScreenUtil.getPhoneHeight derives from that width and
							// the image size.
							currentHeight = com.nornenix.lifecalendar.util.ScreenUtil.getPhoneHeight(Constant.PHONE_SCREEN_WIDTH, imageWidthData, imageHeightData);
							RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(Constant.PHONE_SCREEN_WIDTH, currentHeight);
							middleView.setRecommendRL(rlp);
						}
					}else{
						middleView.setVisibility(View.GONE);
					}
					}catch (Exception e) {
						e.printStackTrace();
						LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
					}

					break;
				case 101:
					middleView.setVisibility(View.GONE);

					break;
				case 14:
					DayLifeAPI_Util.SubmitBaseResult res = (DayLifeAPI_Util.SubmitBaseResult)msg.obj;
					if(res!=null){
						// A toast appears only when status is not 1 and errortext is non-empty; a
						// null result is reported as a network error, and the input closes in
						// every case.
						if(res.status == 1 || res.errortext.equals("")){

						}else {
							ToastUtil.showToast(mContext, res.errortext, Toast.LENGTH_SHORT);
						}
					}else{
						ToastUtil.showToast(mContext, "评论失败:网络异常",  Toast.LENGTH_SHORT);
					}
					inputView.dismiss();
					break;
				case 13:
					// Redraws the rows without changing the data.
					dayDetailsAdapter.notifyDataSetChanged();
					break;

			}

		}
	};

	private void initOnListener() {

		mGrowExperienceListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
			}
		});
		mGrowExperienceListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh(int pullDirection) {
				if(TUtil.getNetType(mContext) != TUtil.NETWORK_NONE){
					if(isRefresh){
						isRefresh = false;
						// A pull-down reloads page 1 with lastTime "0"; otherwise the post of the
						// last record pages onward, e.g. post 1700 and pageIndex 1 give
						// startRefresh("1700", 2).
						if(pullDirection == PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH&&recarrayList != null){
							refreshAction = REFRESH_DOWN;
							isNew = 1;
							pageIndex = 1;
							//请求活动列表信息
							getActivitiesExist();
							startRefresh("0", 1);
						}else{
							refreshAction = REFRESH_UP;
							isNew = 0;

							if(recarrayList != null && recarrayList.size() > 0){
								DayRequestRecordResult lastRecord = recarrayList.get(recarrayList.size()-1);
								pageIndex++;
								startRefresh(""+lastRecord.post,pageIndex);
							}else{
								// With no records there is nothing to page after, so the refresh
								// state is restored at once.
								isRefresh = true;
								mGrowExperienceListView.onRefreshComplete();
							}
						}
					}
				}else{
					mGrowExperienceListView.onRefreshComplete();
					ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.network_connections_failure),  Toast.LENGTH_SHORT);
				}
			}
		});
		viewSetOnclick();

	}
	/**
	 * Attaches the item callbacks to whichever adapter is current; this must be called again after
	 * the adapter is replaced.
	 */
	private void viewSetOnclick() {
		dayDetailsAdapter.setClickListener(new DayDetailsAdapter.ClickListener() {

			@Override
			public void onReportClick(int position,
									  DayRequestRecordResult recordResult) {
				//点击了举报
				MobclickAgent.onEvent(mContext, "layout_dayshare_report");
				// The report thread reports back through mHandler, which handler case 26 shows as
				// a toast.
				DayReportThread drt = new DayReportThread(recordResult.getRid(), position, mHandler);
				drt.start();
			}

			@Override
			public void onShareClick(int position,
									 DayRequestRecordResult recordResult) {
				MobclickAgent.onEvent(mContext, "layout_dayshare_share");
				// The shared image is the record's first media URL, and the link is the item URL
				// formatted with the record's rid.
				dialogShare.setPath(recordResult.getMediaarray().get(0).getResurl());
				dialogShare.setTargetUrl(String.format(DayLifeAPI_Util.getRecordDayListItemUrl(), recordResult.getRid()));
				dialogShare.setmType("text/plain");
				dialogShare.setMode(0);
				dialogShare.setmText(recordResult.getTxt());
				dialogShare.setmTitle(mContext.getResources().getString(R.string.day_activities_default_activities_share));
				dialogShare.show();
			}

			@Override
			public void onResposeComment(View v, DayRequestRecordResult recordResult, int itemPosition,int currentPostion) {
				//回复评论
				sendComment(v,itemPosition,recordResult,recordResult.getCmtarray().get(currentPostion));
			}

			@Override
			public void onPraiseClick(int position,
									  DayRequestRecordResult recordResult) {
				//点赞
				MobclickAgent.onEvent(mContext, "layout_dayshare_praise");
				DayDownLoadDianZanThread ddt = new DayDownLoadDianZanThread(position, recordResult, mContext, 6, mHandler);
				ddt.start();
			}

			@Override
			public void onInputClick(int position, View v, DayRequestRecordResult result) {
				//评论
				sendComment(v,position,result,null);
			}

			@Override
			public void onDetilsClick() {
				//点击头像
				MobclickAgent.onEvent(mContext, "layout_dayshare_userallday");
			}

			@Override
			public void onCommentClick(View v, DayRequestRecordResult recordResult,int itemPosition) {
				MobclickAgent.onEvent(mContext, "layout_dayshare_comment");
				//点击了评论
				sendComment(v,itemPosition,recordResult,null);
			}
		});

	}

	/**
	 * Scrolls the tapped record near the input, sets the hint, opens the input, restores any saved
	 * draft, and binds the OK button to this record and optional reply target.
	 */
	private void sendComment(View v,final int position,final DayRequestRecordResult result,final CommentRecor commentRecor){
		int index ;
		// At the top of the list row 1 is used, the first record below the header.
		if(dayListView.getFirstVisiblePosition()==0){
			index = 1;
		}else{
			index = dayListView.getFirstVisiblePosition();
		}
		// If the tapped position is no more than one row before the first visible row, the target
		// moves down one row, e.g. first visible 5 with position 4 gives 6, while position 2 keeps
		// 5.
		if(dayListView.getFirstVisiblePosition()!=0)
			if(index-position<=1)
				index += 1;


		// 由于顶部信息的高度是变化的，故在适配取距离
		if(dayListView.getFirstVisiblePosition()!=0)
			dayListView.setSelectionFromTop(index, ScreenUtil.dip2px(275)-dayDetailsAdapter.getSelectedItemMediaHeight());

		if(commentRecor != null){
			inputView.getEditText().setHint("回复:"+commentRecor.getUname());
		}else{
			inputView.getEditText().setHint("评论:"+result.getUname());
		}
		inputView.show();
		// Plus one so the value matches a ListView row, where row 0 is the header view.
		// upSaveMsgMap subtracts one when it indexes recarrayList.
		onClickItemPosition = position+1;

		// Restores the draft saved for this record, if there is one.
		if(saveMsgMap != null&&saveMsgMap.size() > 0){
			upSaveMsgMap(false);
		}
		inputView.setOkOnclickListener(new CommonMsgInputView.OnOkClickListener() {
			@Override
			public void onOkClick(String msg) {
				//评论

				inputView.dismiss();
				if(TUtil.getNetType(mContext)== TUtil.NETWORK_NONE){
					ToastUtil.showToast(mContext, "评论失败:网络异常", Toast.LENGTH_SHORT);
					return;
				}
				DayLoadThreadSendCommentThread dayLoadThreadSendCommentThread = new DayLoadThreadSendCommentThread(result,mContext,commentRecor,msg,position,mHandler);

				dayLoadThreadSendCommentThread.SendSubmitComment();
			}
		});

	}

	/**
	 * This only changes the field; it takes effect on the next load or cache read.
	 */
	public void setIfNewOrHot(int data) {
		ifNewOrHot = data;
		LogUtil.e("xs", "DayShareFragment  "+data+"---"+System.currentTimeMillis());
	}

	//请求数据
	public void startRefresh(String lastTime,int pageIndex){
		try {
			DayWholeSituation.getInstance().initUserName(mContext);
			uid = UserUtil.getDaylifeUserID(mContext);
			ut = UserUtil.getDaylifeUserType(mContext);

			DayDetailsDownLoadPageThread downLoadPageThread = new DayDetailsDownLoadPageThread(mContext, "", "", "", uid, ut, 1, mHandler, ifNewOrHot, aid, lastTime,isNew, pageIndex, "",false);
			downLoadPageThread.start();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
			isRefresh = true;
		}
	}

	/**
	 * When true, the next page received rebuilds the adapter and then clears the flag.
	 */
	public void setNewRelease(Boolean bool){
		ifNewRelease = bool;
	}

	@Override
	public void onClick(View v) {
	}

	private void getActivitiesExist() {
		// Handler cases 100 and 101 handle the result.
		new DayActivitiesThread(aid,mHandler).start();
	}


	//请求连接网络
	private void refreshData() {
		// Shows the pull-down header from code, then requests with the current pageIndex, which is
		// 1 on the paths that call this.
		mGrowExperienceListView.autoHeaderRefresh(screenHight/6);
		refreshAction = REFRESH_DOWN;
		if (TUtil.getNetType(mContext) != TUtil.NETWORK_NONE) {
			startRefresh("0", pageIndex);
		} else {
			isRefresh = true;
			ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.network_connections_failure),  Toast.LENGTH_SHORT);
		}
	}



	@Override
	public void onDestroy() {
		// The receiver was registered on the activity context in findView, so it is unregistered
		// here and the field cleared.
		if(null != dayBroadcastReceiver){
			mContext.unregisterReceiver(dayBroadcastReceiver);
			dayBroadcastReceiver = null;
		}
		super.onDestroy();
	}

	//清除对子FragmentManager的引用
	@Override
	public void onDetach() {
		super.onDetach();

		// Clears the support Fragment's private child manager through reflection; if that field
		// does not exist, the RuntimeException crashes the app.
		try {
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
		// Praise updates that arrive before the adapter exists are dropped.
		if(dayDetailsAdapter != null){
			dayDetailsAdapter.updatePraise(position);
		}
	}

	private class DayBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Setting isRefresh first makes dataUpload reload even if a page load is still
			// pending.
			if(intent.getAction().equals("android.action.day.delete.update")||intent.getAction().equals("android.action.release.day.icon_finish")){
				//有删除成功跟修改成功的标志时
				isRefresh = true;
				dataUpload();
			}else{
				// Only reached for actions not in the registered filter; it redraws the rows when
				// the user's head URL is non-empty.
				String path = UserUtil.getUserHeadUrl(mContext);
				if(!"".equals(path)){
					dayDetailsAdapter.notifyDataSetChanged();
				}
			}
		}
	}
}
