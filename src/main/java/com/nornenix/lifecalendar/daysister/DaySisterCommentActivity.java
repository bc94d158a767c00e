/*
 * Shows and sends comments for the item set through setSisterdata, loading them a page at a time.
 * Each DownLoadThread fetches one page in the background and posts it as message 0 to mHandler.
 * mHandler merges the page into commentDataList and pushes the list to the adapter. The flags
 * refresh, loadMore and send_comment decide how that page is merged, and all are cleared once it
 * is handled. A send through SendSisterDiscuss whose message 100 reports success triggers a reload
 * of page 1, and adapter rows post message 1 to pick the comment being answered.
 */
package com.nornenix.lifecalendar.daysister;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.weather.share.DayWholeSituation;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.widget.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class DaySisterCommentActivity extends Activity implements
		View.OnClickListener, XListView.IXListViewListener {

	private Context mContext;
	// 呆妹数据
	private static DaySisterData sisterdata;

	private XListView sister_listview;
	// 发送框EditText

	private EditText send_edittext;

	private TextView send;
	// 用户（发楼主还是捡起回复）
	private CommentDetailData tCommentDetailData;

	// 用户名、用户类型以及用户的id
	private DayWholeSituation whole;

	private String rid;
	
	private DayDiscussListAdpater adpater;
	private List<DaySisterCommentData> commentDataList;

	//发送评论是否成功
	private boolean send_comment;
	
    //判断是否刷新
	private boolean refresh;
	
	//判断是否加载更多
	private boolean loadMore;
	
	// 判断是否是楼主或者捡起
	private boolean comment_main_or_floor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.day_sister_main);

		mContext = this;
		
		findViewById();
		// setData runs before rid is read below, so the adapter starts with no list and a null
		// rid, and gets both on the first setAdpaterData call from the handler.
		setData();
		
		whole = DayWholeSituation.getInstance();
		whole.initUserName(this);
		if(sisterdata != null){
			rid = sisterdata.rid;
		}
		new DownLoadThread(whole.getUserType(),whole.getUid(),1,1).start();
	}

	public static void setSisterdata(DaySisterData sisterdata) {
		DaySisterCommentActivity.sisterdata = sisterdata;
	}

	private void findViewById() {

		sister_listview = (XListView) findViewById(R.id.sister_listview);

		send_edittext = (EditText) findViewById(R.id.send_edittext);
		send = (TextView) findViewById(R.id.send);

		send_edittext.setOnClickListener(this);
		send.setOnClickListener(this);
		

	}
	
	private void setData() {
		commentDataList = new ArrayList<DaySisterCommentData>();
		adpater = new DayDiscussListAdpater(DaySisterCommentActivity.this, null, rid,mHandler);
		sister_listview.setAdapter(adpater);
		sister_listview.setHeadColor(R.color.white);
		sister_listview.setFoodColor(R.color.white);
		sister_listview.setXListViewListener(this);
		sister_listview.setPullLoadEnable(true);
	}
	
	private void loadMore(){
		// The loadMore flag blocks a second request while one is pending and is cleared when the
		// page arrives. The last page decides: pageindex 2 of totalpage 3 requests page 3, while
		// pageindex 3 of 3 just closes the footer. With no page loaded yet, nothing is requested.
		if(!loadMore){
			if(commentDataList != null){
				int size = commentDataList.size();
				if(size > 0){
					DaySisterCommentData data = commentDataList.get(size-1);
					if(data.pageindex < data.totalpage){
						new DownLoadThread(whole.getUserType(),whole.getUid(),data.pageindex+1,1).start();
						loadMore = true;
					}else{
						sister_listview.stopLoadMore();
					}
				}
			}
		}
	}

	/**
	 * Wraps a Thread rather than extending one; the run reads the activity's rid and the stored
	 * page when it executes.
	 */
	public class DownLoadThread {
		private int ut;
		private long uid;
		private int ptype;
		private int page;

		public DownLoadThread(int ut, long uid, int page, int ptype) {
			this.ut = ut;
			this.uid = uid;
			this.ptype = ptype;
			this.page = page;
		}

		private Thread mThread = new Thread() {
			@Override
			public void run() {
				// The request asks for the given page with 20 items, matching the 20 used by the
				// adapter's index split.
				DaySisterCommentData commentData = DaySisterDownLoadCollection
						.getCommentList(rid, page, 20, 0, 0);
				Message msg = new Message();
				msg.what = 0;
				msg.obj = commentData;
				mHandler.sendMessage(msg);
				super.run();
			}
		};

		public void start() {
			mThread.start();
		}
	}

	/**
	 * Built with the no-argument constructor on the main thread, so messages posted by the worker
	 * threads are handled there and may touch views.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// 刷新评论区
			case 0:
				DaySisterCommentData data = (DaySisterCommentData)msg.obj;
				if(data != null){
					// A refresh drops all pages, so the new page 1 becomes the only one.
					if(refresh){
						commentDataList.clear();
					}
					//刷新的位置不同，刷新第一条和最后一条信息不一样
					if(send_comment && commentDataList.size()>0){
						commentDataList.set(0, data);
					}else{
						commentDataList.add(data);
					}
				
					adpater.setAdpaterData(commentDataList, rid);
					adpater.notifyDataChanged();
				}
					// These run even when the download returned null, so the refresh and load-more
					// indicators stop and the flags reset either way.
					if(refresh){
					sister_listview.stopRefresh();	
					}
					if(loadMore){
					sister_listview.stopLoadMore();	
					}
					refresh = false;
					loadMore = false;
					send_comment = false;

				break;
			// 评论区提供的按键给“楼主回复”
			case 1:
				tCommentDetailData = (CommentDetailData) msg.obj;
				if (tCommentDetailData != null) {
					send_edittext.setHint("to " + tCommentDetailData.uname);
				}

				break;
			// 回复"楼主回复中的回复“
			case 2:
				tCommentDetailData = (CommentDetailData) msg.obj;
				if (tCommentDetailData != null) {
					comment_main_or_floor = true;
					send_edittext.setHint("to " + tCommentDetailData.uname);
				}
				break;
			// 发送评论
			case 100:

				if (msg.arg1 == 1) {
					// Set before the reload starts so the handler replaces page 1 instead of
					// appending a second copy of it.
					send_comment = true;
					new DownLoadThread(whole.getUserType(), whole.getUid(), 1,
							1).start();

				} else {
					ToastUtil.showToast(mContext, "发送失改", 1000);
				}
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	@Override
	public void onRefresh() {
		if(!refresh){
			refresh = true;
			new DownLoadThread(whole.getUserType(), whole.getUid(), 1,1).start();
		}
	}

	@Override
	public void onLoadMore() {
		loadMore();
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 发送评论内容
		case R.id.send:

			String content = send_edittext.getText().toString();
			// A non-null tCommentDetailData, set by message 1 or 2, makes this a reply to that
			// comment; it is cleared after use so the next send is top-level.
			if (!content.isEmpty()) {
				// 是否是捡起，如果是捡起，tCommentDetailData不为null
				if (tCommentDetailData != null) {
					new SendSisterDiscuss(whole, tCommentDetailData, rid,
							content, mHandler).start();

					tCommentDetailData = null;

				} else {
					new SendSisterDiscuss(whole, rid, content, mHandler).start();
				}
				send_edittext.setText("");
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				boolean isOpen = imm.isActive();
				if (isOpen) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
				send_edittext.setHint(R.string.day_sister_text_hint);
			}
			break;

		default:
			break;
		}

	}

}
