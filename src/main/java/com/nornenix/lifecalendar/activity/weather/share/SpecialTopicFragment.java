/*
 * Shows special topics two per row in a pull-to-refresh list, with an activity banner as the list
 * header. onCreateView builds the views, starts the banner request, and fetches page 1 if a
 * network exists. Background threads are handed mHandler: message 0 delivers a topic page, 1 a
 * failure, 100 the activity list, 101 hides the banner. A pull-down reloads page 1 and the banner,
 * while a pull-up asks for the next page. isRefresh blocks overlapping requests, and refreshAction
 * decides whether a page replaces or extends the list. Pull-up is allowed only once at least 8
 * items are loaded.
 */
package com.nornenix.lifecalendar.activity.weather.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.adapter.SpecialAdapter;
import com.nornenix.lifecalendar.custom.TimelineHeaderView;
import com.nornenix.lifecalendar.daylife.model.RequestActivitiesListResult;
import com.nornenix.lifecalendar.daylife.model.RequestActivitiesResult;
import com.nornenix.lifecalendar.model.SpecialInfo;
import com.nornenix.lifecalendar.model.SpecialTopicBean;
import com.nornenix.lifecalendar.util.BitmapXUtils;
import com.nornenix.lifecalendar.util.Configure;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 生活日历 生活日志专题模块
 */
public class SpecialTopicFragment extends Fragment implements View.OnClickListener,PullToRefreshBase.OnRefreshListener{
	private BitmapXUtils bitmapUtils;
	/**
	 * Passed unchanged to every DayActivitiesThread; starts empty.
	 */
	private String aid = "";// 时间轴广告id
	/**
	 * Banner height worked out in message 100 from the screen width and the first activity's image
	 * size.
	 */
	private int currentHeight = 0;
	private View view;
	/**
	 * Page of the last pull-up: starts at 1, rises by one per pull-up, drops back on failure, and
	 * resets to 1 after a pull-down result.
	 */
	private int pageIndex = 1;

	private Context mContext;

	private List<Map<String, SpecialInfo>> recarrayList;
	/**
	 * Rows shown by the adapter, each map holding one or two items; repacleData clears and refills
	 * this same list.
	 */
	private List<Map<String, SpecialInfo>> maps;
	/**
	 * Flat item list, replaced by pull-down results and appended to by pull-up results.
	 */
	private List<SpecialInfo> specialInfos;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private TimelineHeaderView middleView;

	private SpecialTopicBean specialTopicBean;
	private SpecialAdapter specialAdapter;
    private RequestActivitiesListResult currentAcitivity;
	/**
	 * True when no page request is pending; onRefresh starts nothing while false, and messages 0
	 * and 1 set it back.
	 */
	private boolean isRefresh = true;
	//是否是首次刷新数据
	private boolean isREFRESH_DOWN = true;
	/**
	 * refreshAction records whether the pending page came from a pull-down (replace) or a pull-up
	 * (append).
	 */
	private final int REFRESH_DOWN = 0, REFRESH_UP = 1;
	private int refreshAction = REFRESH_DOWN;
	
	private int screenWidth ;
	private int screenHight;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The banner request is always sent; page 1 only with a network, else a toast.
		view = inflater.inflate(R.layout.day_special_topic, null);
		mContext = getActivity();
		findView(view);
		initOnListener();
		getActivitiesExist();
		refreshAction = REFRESH_DOWN;
		if(TUtil.getNetType(mContext) != TUtil.NETWORK_NONE){
			startRequest(pageIndex);
		}else{
			ToastUtil.showToast(mContext,getResources().getString(R.string.network_connections_failure), Toast.LENGTH_SHORT);
		}

		return view;
	}


	private void findView(View view) {
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.special_topic_view);// 得到ListView
		// The banner header is added before setAdapter and stays GONE until message 100 brings
		// activities.
		listView = pullToRefreshListView.getRefreshableView();

		middleView = new TimelineHeaderView(mContext, null);

		listView.addHeaderView(middleView);
		middleView.setVisibility(View.GONE);
		
		// Screen width sizes adapter items and the banner; height sets the auto-pull distance in
		// dataUpload.
		Display disp = ((Activity)mContext).getWindowManager().getDefaultDisplay();
		screenWidth = disp.getWidth();
		screenHight = disp.getHeight();

		bitmapUtils = BitmapXUtils.getInstance(mContext);
		specialAdapter = new SpecialAdapter(mContext, screenWidth);

		listView.setAdapter(specialAdapter);
		// Starts empty so the first repacleData call has a list to clear and fill.
		maps = new ArrayList<Map<String, SpecialInfo>>();
	}

	private void initOnListener() {
		pullToRefreshListView.setOnRefreshListener(this);
	}

	/**
	 * 开始请求数据
	 */
	public void startRequest(int pageIndex) {
		// The thread is handed mHandler, whose messages 0 and 1 process topic results and
		// failures.
		new DaySpecialDownLoadPageThread(mHandler, pageIndex).start();

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onRefresh(int canpulldown) {
		// canpulldown 1 is a pull-down; any other value loads the next page. Offline, the
		// indicator is closed at once and a toast shown.
		if(TUtil.getNetType(mContext) != TUtil.NETWORK_NONE){
			if (isRefresh) {
				isRefresh = false;
				if (canpulldown == 1 && maps != null) {// 下拉刷新
					refreshAction = REFRESH_DOWN;
					// A pull-down reloads page 1; pageIndex goes back to 1 when that page
					// replaces the list.
					getActivitiesExist();
					startRequest(1);
				} else {// 上拉加载
					refreshAction = REFRESH_UP;
					// Raised before the request so a failure in message 1 can lower it again.
					pageIndex++;
					startRequest(pageIndex);
				}
			}
		}else{
			pullToRefreshListView.onRefreshComplete();
			ToastUtil.showToast(mContext,getResources().getString(R.string.network_connections_failure), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 刷新数据
	 */
	public void dataUpload() {
		if(TUtil.getNetType(mContext) != TUtil.NETWORK_NONE){
			if (isRefresh) {
				// Opens the header by a sixth of the screen height, e.g. 320 px on a 1920 px
				// screen, then requests page 1 and the banner.
				pullToRefreshListView.autoHeaderRefresh(screenHight/6);
				refreshAction = REFRESH_DOWN;
				getActivitiesExist();
				pageIndex = 1;
				startRequest(pageIndex);
			}
		}else{
			if(pullToRefreshListView != null){
				pullToRefreshListView.onRefreshComplete();
			}
			ToastUtil.showToast(mContext,getResources().getString(R.string.network_connections_failure), Toast.LENGTH_SHORT);
		}
	}


	private void getActivitiesExist(){
		new DayActivitiesThread(aid, mHandler).start();
	}
	
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					specialTopicBean = (SpecialTopicBean) msg.obj;
					if (specialTopicBean != null) {
						if (specialTopicBean.getSpecials().size() > 0) {
							// The list is taken from the response on the first load and on every
							// pull-down.
							if (isREFRESH_DOWN || refreshAction == REFRESH_DOWN) {
								specialInfos = specialTopicBean.getSpecials();
							} 
							
							// A pull-up appends the page to specialInfos and repacks. If the first
							// load never finished (isREFRESH_DOWN still true), the new page is
							// shown on its own.
							if (maps != null && refreshAction == REFRESH_UP) {// 加载更多
								
								if (isREFRESH_DOWN == false) {
									if (specialTopicBean != null && specialTopicBean.getSpecials().size() > 0) {
										for (int i = 0; i < specialTopicBean.getSpecials().size(); i++) {
											specialInfos.add(specialTopicBean.getSpecials().get(i));
										}
										recarrayList = repacleData(specialInfos);
										maps = recarrayList;
									}
								} else {
									recarrayList = repacleData(specialInfos);
									maps = recarrayList;
								}
							} else {// 刷新
								// A pull-down result replaces the rows, marks the first load done
								// and resets pageIndex to 1.
								recarrayList = repacleData(specialInfos);
								isREFRESH_DOWN = false;
								maps = recarrayList;
								pageIndex = 1;
							}
						}
					}
					// Runs even for an empty page, so the gesture always ends and the adapter
					// redraws with the current rows.
					isRefresh = true;
					specialAdapter.setSpecialInfos(maps);
					specialAdapter.notifyDataSetChanged();
					pullToRefreshListView.onRefreshComplete();
					// 是否可以被上拉加载
					if (specialInfos == null || specialInfos.size()< 8) {
						pullToRefreshListView.setCanPullUp(false);
					} else {
						pullToRefreshListView.setCanPullUp(true);
					}
					break;
					case 1:
						isRefresh = true;
						if (refreshAction == REFRESH_UP) {
							// Undoes the failed pull-up's increment: page 2 failing leaves
							// pageIndex 1, so the next pull-up asks for page 2 again.
							pageIndex--;
						}
						pullToRefreshListView.onRefreshComplete();// 刷新完成
					ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.network_connections_failure),Toast.LENGTH_SHORT);
					break;
					case 100:// 顶部活动信息
						RequestActivitiesListResult ralr = (RequestActivitiesListResult) msg.obj;
					currentAcitivity = ralr;
					try{
                        // Only the first activity's ext JSON sizes the banner; a missing or empty
                        // width or height stays 0 for Configure.getPhoneHeight. A JSON error is
                        // caught after the header was shown and filled, leaving its earlier
                        // layout.
                        if(ralr != null){
							middleView.setVisibility(View.VISIBLE);
							middleView.setActivityList(ralr);
							List<RequestActivitiesResult> rarlist = ralr.activities;
							if(rarlist.size() > 0){
								RequestActivitiesResult rar = rarlist.get(0);
								String ext = rar.ext;
								JSONObject json = new JSONObject(ext);
								int imageWidthData = 0;
								if (json.has("width")
										&& !"".equals(json
										.getString("width"))) {
									imageWidthData = json.getInt("width");
								}
								int i = 0;
								if (json.has("height")
										&& !"".equals(json
										.getString("height"))) {
									i = json.getInt("height");
								}
								currentHeight = Configure.getPhoneHeight(screenWidth,imageWidthData,i);
								RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(screenWidth, currentHeight);
								middleView.setRecommendRL(rlp);
							}
							
						} else {
							middleView.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 101:
					middleView.setVisibility(View.GONE);
					break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 清洗数据 使每行显示两列的数据格式
	 *
	 * @param mSpecialInfos
	 * @return
	 */
	private List<Map<String, SpecialInfo>> repacleData(
			List<SpecialInfo> mSpecialInfos) {
		// Packs items two per row: an odd-positioned item opens a map under oneSpecialInfo, and
		// the next completes it under twoSpecialInfo and adds it. A trailing odd item is added
		// alone, so 5 items give 3 rows; the result is maps itself.
		maps.clear();
		Map<String, SpecialInfo> map = null;
		int m = 0;
		for (int i = 0; i < mSpecialInfos.size(); i++) {
			SpecialInfo specialInfo = mSpecialInfos.get(i);
			m++;
			switch (m) {
				case 1:
					map = new HashMap<String, SpecialInfo>();
					map.put("oneSpecialInfo", specialInfo);
					if (i == mSpecialInfos.size() - 1) {
						maps.add(map);
					}
					break;
				case 2:
					map.put("twoSpecialInfo", specialInfo);
					m = 0;
					maps.add(map);
					break;
			}
		}
		return maps;
	}
}
