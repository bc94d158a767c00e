/*
 * Lists the stored push messages read from a local SQLite table, inside a pull-to-refresh list.
 * Every refresh runs on a worker thread that reloads the whole table and replaces mJPushMsgInfos,
 * then posts 101 on success or 102 on failure to mHandler, which updates the adapter on the main
 * thread. Tapping a message that carries a URL opens it in a web view. onCreateView must run
 * before onActivityCreated, because the database helper and list views are created there.
 */
package com.nornenix.lifecalendar.fragment;

import android.content.Context;
import android.content.Intent;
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
import com.nornenix.lifecalendar.activity.WebViewActivity;
import com.nornenix.lifecalendar.activity.WebViewNoTitleActivity;
import com.nornenix.lifecalendar.activity.weather.share.DayWholeSituation;
import com.nornenix.lifecalendar.adapter.JPustMsgAdapter;
import com.nornenix.lifecalendar.database.sqlite.SQLiteJPushMsg;
import com.nornenix.lifecalendar.model.JPushMsgInfo;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.UserUtil;
import com.nornenix.lifecalendar.view.pulltorefresh.PullToRefreshBase;
import com.nornenix.lifecalendar.view.pulltorefresh.PullToRefreshListView;
import com.nornenix.riliframwork.utils.LogUtil;
import com.nornenix.riliframwork.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
* @ClassName: JPushMsgListFragment
* @Description: 推送消息列表Fragment
 */
public class JPushMsgListFragment  extends BaseFragment{

    
	private View praiseView;
	private Context mContext;
	/**
	 * 推送消息列表
	 */
	private List<JPushMsgInfo> mJPushMsgInfos = new ArrayList<JPushMsgInfo>();
	private TextView emptyTV;
	private JPustMsgAdapter jpustMsgAdapter;
	/**
	 * Filled in onActivityCreated; if the lookup fails it stays 0, and nothing else in this class
	 * reads it.
	 */
	private long mUserID = 0;
	private PullToRefreshListView lv_comment_list;
	private ListView mListView;
	private SQLiteJPushMsg sqliteJPushMsg;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		praiseView = inflater.inflate(R.layout.layout_daylife_comment_list_fragment,
				container, false);
		mContext = this.getActivity();
		// Created here because initialData, called later from onActivityCreated, reads from it on
		// a worker thread.
		sqliteJPushMsg = new SQLiteJPushMsg(mContext);
		initialView(praiseView);
		return praiseView;
	}
	
	/**
	 * Clearing first means the list is empty until the reload finishes; the reload then replaces
	 * the list anyway.
	 */
	public void fresh(){
		mJPushMsgInfos.clear();
		initialData();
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
		
		emptyTV = new TextView(mContext);
		emptyTV.setText("暂无消息");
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
	    DayWholeSituation.getInstance().initUserName(mContext);
		try{
			mUserID = UserUtil.getDaylifeUserID(mContext);
		}catch(Exception e){
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		}
		jpustMsgAdapter = new JPustMsgAdapter(mContext, mJPushMsgInfos);
		
		mListView.setAdapter(jpustMsgAdapter);
		initialListener();
		// Shows the refresh indicator; the following initialData call performs the database read.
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
						case PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH://下拉刷新
							// There is no paging here. Pull-down and pull-up both reread the whole
							// table, and only pull-down clears the shown rows first.
							mJPushMsgInfos.clear();
							initialData();
							break;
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
			if(mJPushMsgInfos != null && position <= mJPushMsgInfos.size()){
				// Position 0 maps to no message and position n maps to message n-1, as in the
				// praise list.
				if(position > 0 && position <= mJPushMsgInfos.size()){
					JPushMsgInfo jpushMsg = mJPushMsgInfos.get(position - 1);
					// Messages without a URL, or with the literal text "null" as the URL, do
					// nothing when tapped.
					if(!TextUtils.isEmpty(jpushMsg.getUrl()) && !jpushMsg.getUrl().equals("null")){
						Intent intent;
						// A usable title selects the activity that shows a title bar; otherwise
						// the one without a title is used. Both receive the same extras.
						if(!TextUtils.isEmpty(jpushMsg.getUrlTitle()) && !jpushMsg.getUrlTitle().equals("null")){
							intent = new Intent(mContext,
									WebViewActivity.class);
						}else{
							intent = new Intent(mContext,
									WebViewNoTitleActivity.class);
						}
						intent.putExtra("title", jpushMsg.getUrlTitle());
						intent.putExtra("url", jpushMsg.getUrl());
						intent.putExtra("isAuto", true);
						mContext.startActivity(intent);
					}
					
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
				// Success: the adapter receives the new list reference built by the worker. The
				// toast appears only when at least one message exists; otherwise the placeholder
				// is shown.
				case 101:
					mListView.setHeaderDividersEnabled(true);
					lv_comment_list.onRefreshComplete();//刷新完毕
					jpustMsgAdapter.resetDataList(mJPushMsgInfos);
					if(mJPushMsgInfos == null || mJPushMsgInfos.size() <= 0){
						emptyTV.setVisibility(View.VISIBLE);
					}else{
						ToastUtil.showToast(mContext, "消息列表获取成功", Toast.LENGTH_SHORT);
					}
					
					break;
				// Failure: the previous list stays on screen, and the placeholder shows only if it
				// is empty.
				case 102:
					if(mJPushMsgInfos == null || mJPushMsgInfos.size() <= 0){
						emptyTV.setVisibility(View.VISIBLE);
					}
					lv_comment_list.onRefreshComplete();//刷新完毕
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
		
		new Thread() {
			public void run() {
				try{
					// Replaces the list reference rather than adding to it, so the handler must
					// pass the new list to the adapter.
					mJPushMsgInfos = sqliteJPushMsg.getJPushMsg();
					mHandler.sendEmptyMessage(101);
				}catch(Exception e){
					// Any exception from the database read is reported only as code 102; it is not
					// logged.
					mHandler.sendEmptyMessage(102);
				}
				
			}
		}.start();
	}
	
}
