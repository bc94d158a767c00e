/*
 * Shows one shared day record with its comments, and lets the user reply, like, report and page
 * through the comments. If the intent carries a "rid" extra, onCreate fetches the record on a
 * worker thread; case 0 then starts a network check whose message 111 builds the record view.
 * Otherwise the record comes from DayWholeSituation and is built at once. Comment pages come back
 * as message 13 and go through addItem, and a successful send (message 14) reloads page one. The
 * flags refresh, downloadMore and send_flag record which request is pending, so addItem knows
 * which spinner to close and whether to scroll.
 */
package com.nornenix.lifecalendar.activity.weather.share;

import com.nornenix.lifecalendar.activity.daylife.DayLoadThreadSendCommentThread;
import com.nornenix.lifecalendar.activity.daylife.DayPictureBrowseActivity;
import com.nornenix.lifecalendar.activity.daylife.DayBaseActivity;
import com.nornenix.lifecalendar.view.DayCityMainItem;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.adapter.daylife.DaylifeMainCommentItemListAdapter;
import com.nornenix.lifecalendar.view.HomeMediasView;
import com.nornenix.lifecalendar.custom.ListViewForScrollView;
import com.nornenix.lifecalendar.daylife.DayLifeBaseUtil;
import com.nornenix.lifecalendar.model.daylife.CommentRecor;
import com.nornenix.lifecalendar.model.daylife.DayMedia;
import com.nornenix.lifecalendar.daylife.model.DayRequestRecordResult;
import com.nornenix.lifecalendar.model.daylife.RequestRecordCommentResult;
import com.nornenix.lifecalendar.daylife.model.SubmitBaseResult;
import com.nornenix.lifecalendar.util.BitmapXUtils;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, as the record item's click callback, as the scroll view's
 * load-more listener and as the pull-to-refresh listener; setListener wires all four.
 */
public class DayCityComment extends DayBaseActivity implements View.OnClickListener ,DayCityMainItem.DayCityMainItemClickListener,DayScrollView.pullUpLoadMore,PullRefreshView.RefreshListener{
	private LinearLayout day_scroll_linear;
	private LayoutInflater layoutInflater;
	private LinearLayout lay_back;
	private RelativeLayout send_rela;
	private TextView send;//评论
	private EditText send_edittext;
	/**
	 * Set true after a successful send; the next comment result then clears the list and scrolls
	 * to the end, and case 13 resets it.
	 */
	private boolean send_flag;
	private String sent_content;
	private Long send_time;
	private LinearLayout send_edit_view;
	private TextView title;
	private PullRefreshView pullrefreshview;
	private DayScrollView dayscrollview;
	
	private int headIndex = 0;
	/**
	 * Next page to ask for on load-more; -1 means no pages remain, and canStartRefresh then does
	 * nothing.
	 */
	private int down_next_page = -1;
	private List<CommentRecor> mCommentViews = null;
	private DaylifeMainCommentItemListAdapter mCommentItemListAdapter = null;
	private int data_index;
	private Context mContext;
	private ListViewForScrollView lv_comment_list;
	private long uid;
	private int data_from;//数据来源
	private boolean downloadMore;
	private boolean refresh;
	private boolean from_comment;
	private boolean commentMode;
	private	DayRequestRecordResult recordResult;
	
	private DayCityMainItem view;
	private String mRecordID;
	/**
	 * True when the intent action is "CLOSE_IMAGE_CLICK"; tapping the record image then opens no
	 * picture browser.
	 */
	private boolean close_image_click;
	
	private int screenWidth;
	/**
	 * Also used as the page size, so asking for page 1 with this size requests every counted
	 * comment at once.
	 */
	private int comment_totalcount;//刷新数据后，得到的评论总数
	private BitmapXUtils bitmapUtils;
	private int user_head_size;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.day_city_main_comment);
		Display display = getWindowManager().getDefaultDisplay();
		// Both sizes must be read before initData runs, because screenWidth lays out the media
		// grid and the address line.
		user_head_size = (int)(getResources().getDimension(R.dimen.day_userhead_margin));
		screenWidth = display.getWidth();
		mContext = this;
		
		mCommentViews = new ArrayList<CommentRecor>();
		mCommentItemListAdapter  = new DaylifeMainCommentItemListAdapter(mContext, mCommentViews);	
		bitmapUtils =BitmapXUtils.getInstance(mContext);
		findViewById();
	
		layoutInflater = LayoutInflater.from(this);
		Intent mIntent = getIntent();
		if (mIntent != null) {
			Bundle bundle = mIntent.getExtras();
			if (bundle != null) {
				data_index = bundle.getInt("DATAINDEX");
				data_from = bundle.getInt("DATAFROM");
			}
		}
		String action = mIntent.getAction();
		if("CLOSE_IMAGE_CLICK".equals(action))
			close_image_click = true;
		// DATAFROM 2 marks arrival from a comment list.
		if(data_from == 2)
			from_comment = true;
	
		// A rid in the extras selects the network path; without one the record must already be
		// cached.
		mRecordID = getRidFromCommentList(mIntent);
		if(!StringUtil.isNullOrEmpty(mRecordID)){
			try {
				from_comment = true;
				// uid starts at 0 here, so the user is initialised and the id loaded before the
				// fetch that needs it.
				if(uid == 0){
					DayWholeSituation.getInstance().initUserName(mContext);
					uid = DayLifeBaseUtil.getDaylifeUserID(mContext);
				}
				// Handler case 0 expects the fetched record as msg.obj.
				new DayDetailsDownLoadCommentPageThread("", "", "", uid, 1, mHandler, DayLifeBaseUtil.getDaylifeUserType(mContext), 0, "0", "0", 0,mRecordID).start();
			} catch (Exception e) {
				
				e.printStackTrace();
			}
		}else{
			recordResult = DayWholeSituation.getInstance().getRequestRecordResult();
			// With no cached record there is nothing to show, so the activity closes.
			if(recordResult == null){
				finish();
				return;
			}
			DayCityMainItem view = initData(recordResult);
			String pathIcon = DayLifeBaseUtil.getUserHeadUrl(mContext);
			// When the viewer wrote the record, the viewer's own avatar URL is used; otherwise the
			// record's uhead.
			if(recordResult != null && uid == recordResult.uid && !"".equals(pathIcon)){
				displayPicByUrl(view.getHeadpicImage(), pathIcon);
			}else if(recordResult != null && !StringUtil.isEmpty(recordResult.uhead)){
				displayPicByUrl(view.getHeadpicImage(), recordResult.uhead);
			}
			// The media grid is shown only when the first media item has a resource URL.
			if(recordResult.getMediaarray() != null && recordResult.getMediaarray().size() > 0 && recordResult.getMediaarray().get(0).getResurl() != null){
				displayPicByUrl(view.getUserImage(),recordResult.getMediaarray());
			}
			view.setComment(recordResult.comment);
			// Example: 12 comments requests page 1 with size 12. With none, the scroll view is
			// told there is no more data, so load-more never fires.
			if(recordResult.comment > 0){
				comment_totalcount = recordResult.comment;
				downloadRecordComment(1, recordResult.comment);
			}else {
				dayscrollview.setNoMoreData();
			}
		}
		setListener();
	}
	
	/**
	 * Loads the URL into the head image of the record item held in the view field, which initData
	 * sets.
	 */
	private void displayPicByUrl(final ImageView image,String url) {
		bitmapUtils.loadHeadIconNormal(view.getHeadpicImage(), url);
	}
	
	private void displayPicByUrl(final HomeMediasView image,final List<DayMedia> mediaList) {
		// Lays the grid out for the full screen width. Tapping an item opens the browser with the
		// whole list and the tapped position; the Serializable cast holds only if the runtime list
		// implements it.
		image.setGrowUpItem(mediaList, screenWidth);
		image.setVisibility(View.VISIBLE);
		image.setOnItemclickListener(new HomeMediasView.OnItemClickListener() {

			@Override
			public void onItemClick(int position) {
				Intent intent = new Intent(mContext,DayPictureBrowseActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("value", (Serializable)mediaList);
				intent.putExtra("value", bundle);
				intent.putExtra("position", position);
				intent.putExtra("content", "");
				mContext.startActivity(intent);
			}
		});
	}
	
	/**
	 * Returns null when the intent or its extras are missing, and the caller then takes the
	 * cached-record path.
	 */
	private String getRidFromCommentList(Intent dataIntent){
		if(dataIntent != null){
			Bundle data = dataIntent.getExtras();
			if(data != null){
				return data.getString("rid");
			}
		}
		return null;
	}

	private void downloadRecordComment(int pagenum,int pagesize) {
			// Runs on its own thread; handler case 13 receives the result as a
			// RequestRecordCommentResult.
			new DayDownLoadComment(recordResult, pagenum, pagesize, mHandler).start();
	}


	@Override
	protected void onStop() {
		// Drops queued comment results (13), send results (14) and record-load messages, so none
		// of them is handled after the activity stops.
		mHandler.removeMessages(13);
		mHandler.removeMessages(14);
		mHandler.removeMessages(2);
		mHandler.removeMessages(3);
		
		mHandler.removeMessages(111);
		mHandler.removeMessages(113);
		mHandler.removeMessages(110);
		mHandler.removeMessages(112);
		super.onStop();
	}

	private void sendComment(int rowid,String content,CommentRecor result) {
		// Handler case 14 reads the send outcome as a SubmitBaseResult.
		new DayLoadThreadSendCommentThread(recordResult,mContext,result, content,0,mHandler).SendSubmitComment();
	}

	private void findViewById() {
		RelativeLayout title_layout = (RelativeLayout) findViewById(R.id.title_layout);
		// The title bar takes the colour of the current skin.
		title_layout.setBackgroundResource(SkinManage.getInstance().getSelectColor(this));
		day_scroll_linear = (LinearLayout) findViewById(R.id.day_scroll_linear);
	
		send_edit_view = (LinearLayout) findViewById(R.id.send_edit_view);
		send_edittext = (EditText) findViewById(R.id.send_edittext);
		send = (TextView) findViewById(R.id.send);
		send_rela = (RelativeLayout) findViewById(R.id.send_rela);
		pullrefreshview = (PullRefreshView) findViewById(R.id.pullrefreshview);
		lay_back = (LinearLayout) findViewById(R.id.lay_back);
		dayscrollview = (DayScrollView)findViewById(R.id.dayscrollview);
		title  = (TextView) findViewById(R.id.title);
		lv_comment_list  = (ListViewForScrollView) findViewById(R.id.lv_daylife_main_comment);
		// The adapter must already exist; onCreate builds it before calling this method.
		lv_comment_list.setAdapter(mCommentItemListAdapter);
		
	}

	
	/**
	 * Called last in onCreate, after every view it wires has been found.
	 */
	private void setListener() {
		send.setOnClickListener(this);
		send_rela.setOnClickListener(this);
		pullrefreshview.setRefreshListener(this);
		lay_back.setOnClickListener(this);
		dayscrollview.setLoadMorelistener(this);
		lv_comment_list.setOnItemClickListener(listViewItemClick);
	}
	private DayCityMainItem initData(DayRequestRecordResult data){
		view = getView();
		view.setDayCityMainItemClickListener(this);
		view.findViewById();
		view.setData(data, 0,null);
		view.setDetailAddr(data,screenWidth);
		// The item becomes child 0 of day_scroll_linear, which addItem and refreshData read back
		// by that index.
		day_scroll_linear.addView(view);
		return view;
	}

	public DayCityMainItem getView() {
	    DayCityMainItem view = (DayCityMainItem)layoutInflater.inflate(R.layout.day_main_item_view, null);   
	    return  view;
	}
	/**
	 * On status 1 the new total is copied into the item view, the item's data and recordResult. A
	 * non-empty page then replaces the whole list; it is not appended.
	 */
	private void addItem(RequestRecordCommentResult result) {
		if(result != null && result.status==1){
			// The rows are read from result.cmtarray further down.
			int length = result.cmtarray.length;
			DayCityMainItem dataDayCityMainItem = (DayCityMainItem) day_scroll_linear.getChildAt(0);
			comment_totalcount = result.totalcount;
			dataDayCityMainItem.setComment(comment_totalcount);
			dataDayCityMainItem.getData().comment = comment_totalcount;
			recordResult.comment = comment_totalcount;
			if((refresh || send_flag) &&  mCommentItemListAdapter != null){
				mCommentItemListAdapter.resetDataList(null);
			}
			if(result.cmtarray.length>0){
				mCommentViews.clear();
				int cmtarrayInt = result.cmtarray.length;
				for(int i = 0 ; i < cmtarrayInt ; i++) {
					mCommentViews.add(result.cmtarray[i]);
				}
				mCommentItemListAdapter.resetDataList(mCommentViews);
			}
		}
		// result is dereferenced outside the status check; case 13 calls this method only with a
		// non-null result.
		down_next_page = result.pageindex + 1;//下一頁
		if (refresh) {
			refresh = false;
			pullrefreshview.finishRefresh(true);//关闭刷新图标
			dayscrollview.refresh();//刷新下滑动模式
		}
		if(downloadMore){
			downloadMore = false;
			dayscrollview.loadFinish();
		}
		// Example: pageindex 1 and totalpage 1 first set down_next_page to 2, then reset it to -1
		// and mark the end of the data.
		if(result.pageindex >= result.totalpage){
			down_next_page = -1;
			dayscrollview.loadFinish();
			dayscrollview.setNoMoreData();
		}
		// After a send, scrolls to the bottom edge so the new comment is in view.
		if(send_flag){
			int bottom = dayscrollview.getBottom();
			dayscrollview.scrollTo(0, bottom);
			send_flag = false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_back:
			finish();
			break;
		case R.id.send_rela:
		case R.id.send:
			try {
				DayCommentTime tDayCommentTime = DayCommentTime.getInstance();
				if(tDayCommentTime!=null&&recordResult!=null){
					// The send is skipped, with a wait toast, when checkTime reports true for the
					// record author's id.
					if (!tDayCommentTime.checkTime(recordResult.uid)) {
						String content = send_edittext.getText().toString();
						if (!content.isEmpty()) {
							// A reply target means the text starts with the grey "reply-to name："
							// prefix; only the text after the first full-width colon is sent.
							// Example: "<prefix>Tom：hi" sends "hi"; with no colon, indexOf gives
							// -1 and the whole text is kept.
							if(currentResult!=null){
								content = content.substring(content.indexOf("：")+1, content.length());
							}
							sent_content = content;
							send_time = System.currentTimeMillis();
							send_edittext.setText("");
							// The send label is dimmed to half alpha; case 14 restores it to full
							// alpha.
							send.setTextColor(0x7F0B83F2);
							InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
							boolean isOpen = imm.isActive();
							if (isOpen) {
								imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
							}
							sendComment(data_index,content,currentResult);
							tDayCommentTime.addRecordData(recordResult.uid);//记录主人ID
						}
					}else {
						ToastUtil.showToast(mContext, "主人10秒后再进行操作", Toast.LENGTH_SHORT);
					}
				}else{
					ToastUtil.showToast(mContext, "主人,操作有问题", Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:

			break;
		}
	}

	@Override
	public void onRefresh(PullRefreshView view) {//下拉刷新调用
		// Skipped while a post-send reload is pending, so two page-1 loads are not in flight
		// together.
		if(!send_flag) {
			refresh = true;
			downloadRecordComment(1,comment_totalcount);
		}
	}

	@Override
	public void scrollIsBottom(LinearLayout linearLayout, boolean isBottom) {
		
	}

	@Override
	public void canStartRefresh(LinearLayout linearLayout, boolean isCanStart) {
		// Fetches the next page only while one remains; the page size stays comment_totalcount.
		if(down_next_page > 0){
			downloadMore = true;
			downloadRecordComment(down_next_page,comment_totalcount);
		}
	}

	@Override
	public void onClick(DayCityMainItem view, View v,int index) {
		
		switch (v.getId()) {
		case R.id.user_imge:
		if(!close_image_click){
			Intent intent = new Intent(mContext,DayPictureBrowseActivity.class);
			Bundle bundle = new Bundle();
			// This uses recordResult, which holds the shown record on both the rid path and the
			// shared-record path.
			bundle.putSerializable("value", (Serializable)recordResult.getMediaarray());
			intent.putExtra("value", bundle);
			intent.putExtra("postion", 0);
			intent.putExtra("content", recordResult.txt);
			startActivity(intent);
		}
			break;
		case R.id.user_tianzan://点赞
			// Starts the like request with action 6; cases 8 and 10 pass results to
			// refreshDianZan, which updates the item in day_scroll_linear.
			new DayDownLoadDianZanThread(0, recordResult , mContext , 6, mHandler).start();
			break;
		case R.id.user_comment://评论
			commentMode = false;
			mHandler.sendEmptyMessage(110);
			break;
		case R.id.user_more:
			// Reports the record by rid; handler case 26 toasts success when arg1 is 1 and failure
			// otherwise.
			new DayReportThread(recordResult.rid,0,mHandler).start();
			break;
		default:
			break;
		}
	}
	/**
	 * Holds the record that case 0 delivers, for the runnable and case 111 to read.
	 */
	private DayRequestRecordResult netDayResult = new DayRequestRecordResult();
	/**
	 * Runs on a plain thread and only posts codes back: 113 when offline, 222 when no record
	 * arrived, 111 to build the view, and 112 on an exception.
	 */
	private Runnable mLoadDataFromCommentListRunnable = new Runnable() {

		@Override
		public void run() {
			if (TUtil.getNetType(getApplicationContext()) != TUtil.NETWORK_NONE) {
				try {
					DayRequestRecordResult result = netDayResult;
					if(result==null){//没有得到数据
						mHandler.sendEmptyMessage(222);
					}
					else {//有数据
						mHandler.sendEmptyMessage(111);
					}

				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(112);
				}
			} else {
				mHandler.sendEmptyMessage(113);
			}
		}
	};
	private CommentRecor currentResult;
	/**
	 * Tapping a comment makes it the reply target, fills the box with a grey prefix ending in a
	 * full-width colon, puts the cursor after that colon, and raises the keyboard if the box
	 * lacked focus.
	 */
	private AdapterView.OnItemClickListener listViewItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			CommentRecor requestCom = mCommentViews.get(position);
			currentResult = requestCom;
			String contentStr =getResources().getString(R.string.reply2)+requestCom.uname;
			send_edittext.setText(Html.fromHtml("<font color='#A6A6A6'>"+contentStr+"："+"</font>"));
			send_edittext.setSelection(Html.fromHtml("<font color='#A6A6A6'>"+contentStr+"："+"</font>").toString().lastIndexOf("：")+1);
	
			if(!send_edittext.hasFocus()){
				send_edittext.requestFocus();
				InputMethodManager imm = (InputMethodManager)getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	};
	@Override
	protected void onResume() {
		// On the rid path no item exists yet at the first resume, so refreshData returns early.
		refreshData(0);
		super.onResume();
	}

	private void refreshData(int index) {
		try	{
			// Returns early until initData has added the record item.
			if(day_scroll_linear == null || day_scroll_linear.getChildCount()<=0){
				return;
			}
			DayCityMainItem view = (DayCityMainItem) day_scroll_linear.getChildAt(0);
			if(view  == null){
				return ;
			}
			DayRequestRecordResult data = view.getData();
			if (data != null) {
				// A negative like count is shown as 0.
				if(data.like < 0)
					data.like = 0;
				view.setDianZan(data.like);
				view.setComment(data.comment);
				view.praiseStatusChange(data.islike);
				// A reload is skipped while a post-send reload is pending.
				if(!send_flag)
					downloadRecordComment(1,data.comment);
				}
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	@Override
	public void broadcaseDataChange(boolean needtoupdate, int dataid) {
	}
	
	
	/**
	 * Created during activity construction, so it handles messages on the main thread, where every
	 * view update below must run.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Stores the fetched record, then checks the network off the main thread; that
				// check posts 111 to build the view.
				DayCityComment.this.netDayResult = (DayRequestRecordResult) msg.obj;
				new Thread(mLoadDataFromCommentListRunnable).start();
				break;
			case 1:
				String info = (String)msg.obj;
				ToastUtil.showToast(mContext, info, Toast.LENGTH_SHORT);
				break;
			case 26:
				if(msg.arg1==1){
					ToastUtil.showToast(mContext, "您的举报已收到，我们会认真处理", 1000);
				}else {
					ToastUtil.showToast(mContext, "举报失败", 1000);
				}

				break;
			case 8:
				DayDownLoadDianZanThread.refreshDianZan(mContext, 8, msg.arg1, (DayRequestRecordResult) msg.obj, day_scroll_linear);
				break;
			case 10:
				DayDownLoadDianZanThread.refreshDianZan(mContext, 10,  msg.arg1, (DayRequestRecordResult) msg.obj, day_scroll_linear);
				break;
			case 112:
				ToastUtil.showToast(mContext, " 请求不到数据，请稍后再尝试 ",  Toast.LENGTH_SHORT);
				break;
			case 222:
				ToastUtil.showToast(getApplicationContext(), "未得到数据", Toast.LENGTH_SHORT);
				break;
			case 14://评论发送回调方法
				DayCityComment.this.send.setTextColor(0xFF0B83F2);
				SubmitBaseResult result = (SubmitBaseResult) msg.obj;
				if(result != null){
					// Codes 624 and 625 show their own messages and end the case before the status
					// check.
					if(result.errorcode == 624){
						ToastUtil.showToast(mContext, " 主人，您发布内容不符合政策法规! ", Toast.LENGTH_SHORT);
						break;
					}else if(result.errorcode == 625){
						ToastUtil.showToast(mContext, "黑名单! ", Toast.LENGTH_SHORT);
						break;
					};
					if(result!=null&&result.status==1){
						// Example: with 12 comments, page 1 is reloaded with size 13 so the new
						// comment fits on the page.
						send_flag = true;
					downloadRecordComment(1,comment_totalcount + 1);//重新加载，评论数加1
					// Clearing the reply target makes the next send keep the full text.
					currentResult = null;
				}else{
					Toast.makeText(mContext, "发送失败", 1000).show();
				}
				}

				break;
			
			case 111: {//主框架
				// Mirrors the cached-record branch of onCreate, using the record from case 0.
				DayCityComment.this.recordResult = DayCityComment.this.netDayResult;
				DayCityMainItem view = initData(recordResult);
				String pathIcon = DayLifeBaseUtil.getUserHeadUrl(mContext);
				if(uid == recordResult.uid && !"".equals(pathIcon)){
					displayPicByUrl(view.getHeadpicImage(), pathIcon);
				}else if(!recordResult.uhead.isEmpty()){
					displayPicByUrl(view.getHeadpicImage(), recordResult.uhead);
				}
				if(recordResult.getMediaarray().size()>0){
					displayPicByUrl(view.getUserImage(),recordResult.getMediaarray());
				}
				view.setComment(recordResult.comment);
				if(recordResult.comment > 0){
					downloadRecordComment(1,recordResult.comment);
				}else{
						dayscrollview.setNoMoreData();
				}
				break;
			}
			case 113://没网络连接
				ToastUtil.showToast(getApplicationContext(), " 当前没有网络连接 ", Toast.LENGTH_SHORT);
				break;
			case 13:
				RequestRecordCommentResult commentResul = (RequestRecordCommentResult) msg.obj;
				if(commentResul != null){
					addItem(commentResul);
				}else{
					// A null result still closes the refresh and load-more spinners, so neither
					// stays spinning.
					pullrefreshview.finishRefresh(true);
					refresh = false;
					if(downloadMore){
						downloadMore = false;
						dayscrollview.loadFinish();
					}
				}
				// Cleared here as well, because addItem is not reached on a null result.
				send_flag = false;
				// Rebinds the record so the item shows the updated like and comment counts, then
				// passes it to checkDataAndSendBroad.
				if(recordResult!=null){//需要更新点赞，评论数
					view.setData(recordResult,0, null);
					DayCityComment.checkDataAndSendBroad(mContext, recordResult);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};
}
