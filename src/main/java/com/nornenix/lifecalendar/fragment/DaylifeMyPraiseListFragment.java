/*
 * Shows the signed-in user's praise records as a paged pull-to-refresh list, fetched from the
 * server on worker threads. Results come back to the main thread through mHandler as codes 0 (page
 * loaded), 111 (no more data) and 3 (failure). mLoadPageCount and mRecordParises are shared
 * between the worker and the handler: the page number sets whether a load replaces or extends the
 * list. Page 1 is also written to a local JSON file, and that file is shown when a later load
 * fails. onCreateView must run before onActivityCreated, because the latter uses the list view and
 * context set up by the former.
 */
package com.nornenix.lifecalendar.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.daylife.DayCityCommentActivity;
import com.nornenix.lifecalendar.activity.weather.share.DayWholeSituation;
import com.nornenix.lifecalendar.adapter.daylife.DaylifePraiseListAdapter;
import com.nornenix.lifecalendar.constant.Constant;
import com.nornenix.lifecalendar.model.daylife.RequestLastMyPraiseResult;
import com.nornenix.lifecalendar.model.daylife.RequestMyPraiseedResult;
import com.nornenix.lifecalendar.util.FileUtilsExt;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.UserUtil;
import com.nornenix.lifecalendar.view.pulltorefresh.PullToRefreshBase;
import com.nornenix.lifecalendar.view.pulltorefresh.PullToRefreshListView;
import com.nornenix.riliframwork.logic.DayLifeAPI;
import com.nornenix.riliframwork.utils.JSONDecoder;
import com.nornenix.riliframwork.utils.LogUtil;
import com.nornenix.riliframwork.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
* @ClassName: DaylifeMyPraiseListFragment
* @Description: 记录—我的点赞列表Fragment
 */
public class DaylifeMyPraiseListFragment  extends BaseFragment{

    
	private View praiseView;
	private Context mContext;
	/**
	 * 点赞数据列表
	 */
	private List<RequestMyPraiseedResult> mRecordParises = new ArrayList<RequestMyPraiseedResult>();
	/**
	 * 头像键值对map（key:头像文件名称，value：头像Bitmap）
	 */
	private final Map<String,Bitmap> mCommentBitmapsMap = new HashMap<String, Bitmap>();
	private TextView emptyTV;
	/**
	 * Number of the last page loaded. The next request asks for mLoadPageCount + 1, and 0 means
	 * nothing is loaded yet, so the next load fetches page 1.
	 */
	private int mLoadPageCount = 0;
	private DaylifePraiseListAdapter mDaylifePraiseListAdapter;
	private String userName;
	/**
	 * Stays 0 while the user ID has not been fetched; initialData tries again whenever it is still
	 * 0.
	 */
	private long mUserID = 0;
	/**
	 * Folder where the cache file named "newpraiseed" is checked for. FileUtilsExt reads and
	 * writes it by name only.
	 */
	private final String PATH = Constant.DATA_PATH + "/files/";
	private PullToRefreshListView lv_comment_list;
	private ListView mListView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		praiseView = inflater.inflate(R.layout.layout_daylife_comment_list_fragment,
				container, false);
		mContext = this.getActivity();
		initialView(praiseView);
		return praiseView;
	}
	
	/**
	 * Forces a reload from page 1: the page counter is reset and the old rows are dropped before
	 * the fetch starts.
	 */
	public void fresh(){
		mLoadPageCount = 0;//刷新第一页数据时被点赞列表页索引置为0
		mRecordParises.clear();
		initialData();//直接加载数据
	}
	

	/**
	 * @Description: 初始化界面上的View
	 * @return: void
	 */
	private void initialView(View rootView) {
		lv_comment_list = (PullToRefreshListView) rootView
				.findViewById(R.id.lv_daylife_comment_list);
		mListView = lv_comment_list.getRefreshableView();
		mListView.setHeaderDividersEnabled(false);
		mListView.setFooterDividersEnabled(false);
		
		// Built in code rather than taken from the layout, and registered as the ListView's empty
		// view. It starts hidden so the placeholder does not flash while the first load is still
		// running.
		emptyTV = new TextView(mContext);
		emptyTV.setText("暂无点赞");
		emptyTV.setTextSize(18);
		emptyTV.setGravity(Gravity.CENTER_HORIZONTAL);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.WRAP_CONTENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		emptyTV.setLayoutParams(params);
		emptyTV.setPadding(0, ScreenUtil.dip2px(150), 0, 0);
		emptyTV.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.quesheng_jilu, 0, 0);
		emptyTV.setCompoundDrawablePadding(ScreenUtil.dip2px(30));
		mListView.setEmptyView(emptyTV);
		emptyTV.setVisibility(View.GONE);
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    // The user name must be initialised before it is read on the next line, and the adapter
	    // receives it.
	    DayWholeSituation.getInstance().initUserName(mContext);
		userName = DayWholeSituation.getInstance().getUname();
		// If the ID lookup fails here, mUserID stays 0 and initialData tries again on its worker
		// thread.
		try{
			mUserID = UserUtil.getDaylifeUserID(mContext);
		}catch(Exception e){
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		}
		mDaylifePraiseListAdapter = new DaylifePraiseListAdapter(mContext, mRecordParises,userName);
		
		mListView.setAdapter(mDaylifePraiseListAdapter);
		initialListener();
		// Shows the header refresh indicator at once; initialData on the next line performs the
		// actual load.
		lv_comment_list.autoHeaderRefresh(ScreenUtil.dip2px(100));
		initialData();
    }

	/**
	 * @Description: 初始化监听器
	 * @return: void
	 */
	private void initialListener() {
		mListView.setOnItemClickListener(listViewItemClick);
		lv_comment_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onRefresh(int curentMode) {
						switch (curentMode) {
						// Pull-down restarts paging. After pages 1 and 2 are loaded, the counter
						// goes from 2 to 0, so the request asks for page 1.
						case PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH://下拉刷新
							mLoadPageCount = 0;//刷新第一页数据时被点赞列表页索引置为0
							mRecordParises.clear();
							initialData();
							break;
						// Pull-up keeps the counter and list. With 2 pages loaded, the request
						// asks for page 3 and appends its rows.
						case PullToRefreshBase.MODE_PULL_UP_TO_REFRESH://上拉加载更多
							initialData();
							break;
						default:
							break;
						}
					}
					
	});
    }
	
	private AdapterView.OnItemClickListener listViewItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(mRecordParises != null && position <= mRecordParises.size()){
				// List position 0 maps to no record and position n maps to record n-1. With 3
				// records, positions 1 to 3 open a detail screen and any other position does
				// nothing.
				if(position > 0 && position <= mRecordParises.size()){
					RequestMyPraiseedResult requestPraise = mRecordParises.get(position - 1);
					Intent daylifeDetialIntent = new Intent(mContext,
							DayCityCommentActivity.class);
					// The detail activity receives only the record's rid under the key "rid".
					daylifeDetialIntent.putExtra("rid", requestPraise.rid);
					mContext.startActivity(daylifeDetialIntent);
				}
			}
		}
	};
	
	 /**
		 * @Fields mHandler :Handler消息处理（主线程更新UI）
		 */
		private Handler mHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 0:
					// The counter is already updated by the worker, so a value of 1 means the
					// first page was just replaced.
					if(1 == mLoadPageCount){
						ToastUtil.showToast(mContext, "最新点赞列表获取成功", Toast.LENGTH_SHORT);
					}else{
						ToastUtil.showToast(mContext, "点赞加载成功", Toast.LENGTH_SHORT);
					}
					mListView.setHeaderDividersEnabled(true);
					lv_comment_list.onRefreshComplete();//刷新完毕
					// The adapter must be given the current list reference, because a page-1 load
					// replaces mRecordParises with a new list object.
					mDaylifePraiseListAdapter.resetDataList(mRecordParises);
					if(mRecordParises == null || mRecordParises.size() <= 0){
						emptyTV.setVisibility(View.VISIBLE);
					}
					break;
				// The server answered but sent no rows. If rows are already shown this means the
				// end of paging; otherwise the empty placeholder appears.
				case 111:
					lv_comment_list.onRefreshComplete();//刷新完毕
					if(mRecordParises != null && mRecordParises.size() > 0){
						ToastUtil.showToast(mContext.getApplicationContext(), "没有更多数据~！ ", Toast.LENGTH_SHORT);
					}else{
						emptyTV.setVisibility(View.VISIBLE);
					}
					break;
				case 3:

					// Failure path: try the cached first page. The placeholder shows only when
					// there is no cache and nothing is listed.
					boolean isExistUserInfo = loadCacheCommentResult();
					if(!isExistUserInfo){
						ToastUtil.showToast(mContext.getApplicationContext(), "加载数据失败，请稍后再试 ", Toast.LENGTH_SHORT);
						lv_comment_list.onRefreshComplete();//刷新完毕
						if(mRecordParises != null && mRecordParises.size() > 0){
							
						}else{
							emptyTV.setVisibility(View.VISIBLE);
						}
					}else{
						lv_comment_list.onRefreshComplete();//刷新完毕
					}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			};
		};
	
	
	/**
	 * @Description: 初始化Adapter中的数据
	 * @return: void
	 */
	private void initialData() {
		// The network call blocks, so it runs off the main thread. Every outcome reports back only
		// through mHandler.
		new Thread() {
			public void run() {
				// With no network, the cache fallback (code 3) runs at once and no request is
				// made.
				if(TUtil.getNetType(mContext.getApplicationContext())!=TUtil.NETWORK_NONE){
					try {
						//用户ID尚未获取到时再次请求
						if(0 == mUserID){
							mUserID = UserUtil.getDaylifeUserID(mContext);
						}
						getRecordPraiseFromNetwork(mUserID,mLoadPageCount + 1);
					} catch (Exception e) {
						e.printStackTrace();
						LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
						// Any exception, from the ID lookup or the request, leads to the same
						// cache fallback as having no network.
						mHandler.sendEmptyMessage(3);
					}
				}else{
					mHandler.sendEmptyMessage(3);
				}
			}
		}.start();
	}
	
	/**
	 * @Description:  到网络请求最近点赞列表数据
	 * @param userID
	 * @param curentPage
	 * @return: void
	 */
	private void getRecordPraiseFromNetwork(final long userID,int curentPage) throws Exception{
		// The user type is sent together with the ID, and the server decides what to return for
		// that combination.
		int userIfLogin = UserUtil.getDaylifeUserType(mContext);
		
		RequestLastMyPraiseResult result = DayLifeAPI.getUserRecordMyPraise(userIfLogin , userID, curentPage);
		
		// Only status 1 counts as success. A null result or any other status is treated as a
		// network failure.
		if(result != null && result.status == 1){
			List<RequestMyPraiseedResult> recordPraiseed = result.likearray;
			
			if(recordPraiseed != null && recordPraiseed.size() > 0){
				
				// Page 1 replaces the whole list and refreshes the cache file. Later pages are
				// appended to the list but never cached.
				if(1 == curentPage){
					mRecordParises = recordPraiseed;
					//把第一页数据缓存到本地
					MyRequestMyPraiseedResult myPraiseedResult = new MyRequestMyPraiseedResult();
					myPraiseedResult.mRecordParises = mRecordParises;
					String dayInfoJson = JSONDecoder
	                    		.objectToJson(myPraiseedResult);
	                    FileUtilsExt.write(mContext, "newpraiseed", dayInfoJson);
				}else{
					for(int i = 0 ; i < recordPraiseed.size() ; i++){
						mRecordParises.add(recordPraiseed.get(i));
					}
				}
				// The counter advances only when rows arrived. An empty page or a failure leaves
				// it unchanged, so the next pull-up asks for the same page again.
				mLoadPageCount = curentPage;
				Message message = new Message();
				message.what = 0;
				message.arg1 = recordPraiseed.size();
				mHandler.sendMessage(message);
			}else{
				mHandler.sendEmptyMessage(111);//没数据啦
			}
		}else{
			mHandler.sendEmptyMessage(3);//网络异常
		}
		
	}
	
	/**
	 * 本地化缓存信息
	 * **/
	class MyRequestMyPraiseedResult{
		/**
		 * 点赞数据列表
		 */
		public List<RequestMyPraiseedResult> mRecordParises = new ArrayList<RequestMyPraiseedResult>();
	}
	
	/***
	 *  @描述：加载缓存到本地的点赞数据
	 ***/
	private boolean loadCacheCommentResult() {
		boolean haveCacheData = false ;
		// Returns false when the file is missing or its content is empty; the caller then shows
		// the error toast.
		if (FileUtilsExt.checkFilePathExists(PATH
				+ "newpraiseed")) {
			String dayInfo = FileUtilsExt.read(mContext,
                    "newpraiseed");
			if (!TextUtils.isEmpty(dayInfo)) {
				MyRequestMyPraiseedResult myPraiseedResult = (MyRequestMyPraiseedResult) JSONDecoder
						.jsonToObject(dayInfo.toString(), MyRequestMyPraiseedResult.class);
				// Cached rows are used only when nothing is listed yet, so a failed pull-up keeps
				// the pages already loaded instead of falling back to page 1.
				if (myPraiseedResult.mRecordParises != null && mRecordParises.isEmpty()) {
					mRecordParises = myPraiseedResult.mRecordParises;
				}
				// Called even when the cache was not used, which makes the adapter show the
				// current list again.
				mDaylifePraiseListAdapter.resetDataList(mRecordParises);
				haveCacheData = true ;
			}
		}
		return haveCacheData ;
	}
	
	
}
