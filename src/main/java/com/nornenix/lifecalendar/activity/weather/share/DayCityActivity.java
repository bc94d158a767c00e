/*
 * Shows a city's shared photos as a vertically scrolling grid that is filled one picture at a time
 * from pages downloaded in the background. DayDownLoadPageThread posts each finished page to
 * mHandler, which stores it in mRequestPageViewResultList by page index and, if no fill chain is
 * running, starts setItemAllData. Each step asks DayCityActivityManager to place the record at
 * dataIndex into the slot at imageViewIndex; the manager calls back imageView, the photo is
 * loaded, and the load callback advances both indices and posts message 28 for the next step until
 * no record is left. Reaching the bottom pages forward through downLoadMore, and pull-to-refresh
 * downloads page 1 again and refills the existing rows from the start.
 */
package com.nornenix.lifecalendar.activity.weather.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.daylife.model.DayRequestRecordResult;
import com.nornenix.lifecalendar.daylife.model.RequestPageViewResult;
import com.nornenix.lifecalendar.util.BitmapXUtils;

import java.util.ArrayList;
import java.util.List;

public class DayCityActivity extends BaseActivity implements DayCityActivityManager.DataChangeCb,DayScrollView.pullUpLoadMore,PullRefreshView.RefreshListener{
	private final String TAG=DayCityActivity.class.getSimpleName();
	private Context mContext;
	private DayScrollView dayscrollview;
	private LinearLayout day_scroll_linear;
	private DayCityActivityManager mManager;
	/**
	 * True while a fill chain is running; it is cleared only when a step finds no record to place,
	 * and page arrivals check it so they do not start a second chain.
	 */
	private boolean loading;
	/**
	 * Grid slot for the next picture, counted from the first row below the header; it falls behind
	 * dataIndex when failed records are skipped, because a failed load advances only dataIndex.
	 */
	private int imageViewIndex;
	private int screenWidth;
	private PullRefreshView pullrefreshview;
	/**
	 * Marks that incoming pages belong to a pull-to-refresh; it is cleared together with
	 * refreshViewOpen in closeRefresh.
	 */
	private boolean refresh;
	/**
	 * Guards downLoadMore so one bottom event is handled at a time; it is reset on message 0,
	 * message 1 and message 5.
	 */
	private boolean have_down_load_more;
	private LinearLayout lay_back;
	private boolean refreshViewOpen;
	private LayoutInflater layoutInflater;
	private TextView title;
	private TextView day_city;
	private TextView day_city_all;
	private RelativeLayout city_back_linear;
	private List<RequestPageViewResult> mRequestPageViewResultList;
	private BitmapXUtils bitmapUtils;
	private ArrayList<Integer> dataChangIndex;
	private String defaultCity="深圳";
	private String city="";
	private String country="中国";
	private String province="";
	/**
	 * Width used when a failed picture is replaced by the next record, smaller than the 640 used
	 * on first attempts.
	 */
	public static int small_pic_size=320;
	private long uid;
	/**
	 * Index of the last page loaded for the first time, or one past it once downLoadMore has spent
	 * its first call on resuming the fill.
	 */
	private int lastPage;
	private int totalPage;
	/**
	 * Position of the next record across all stored pages, turned into a page and offset by
	 * getResultData.
	 */
	private int dataIndex=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.day_city_main);
		findViewById();
		mContext=this;
		dataChangIndex=new ArrayList<Integer>();
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		int topHight = (int) getResources().getDimension(
				R.dimen.day_city_top_margin);
	     bitmapUtils=BitmapXUtils.getInstance(mContext);
	     DayWholeSituation whole=DayWholeSituation.getInstance();
	     mRequestPageViewResultList=new ArrayList<RequestPageViewResult>();
	     whole.setCityActivityViewResult(mRequestPageViewResultList);
	     layoutInflater=LayoutInflater.from(this);
	        View view =layoutInflater.inflate(R.layout.day_city_main_one_mode, null);
		    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, topHight);
		    // The header is child 0 of day_scroll_linear, which is why the manager below is
		    // created with start index 1.
		    day_scroll_linear.addView(view,lp);
		    findViewByViewId(view);
	        setListener();
        DayRequestRecordResult result=whole.getRequestRecordResult();
        // With no shared record, city stays empty and the default country is used for the request.
        setCity(result);
        int i=screenWidth/3;
        mManager = new DayCityActivityManager(this, layoutInflater,
                day_scroll_linear,1, this, screenWidth);
        whole.initUserName(mContext);
        uid = whole.getUid();
        // Requests page 1; the result comes back as message 0 on mHandler.
        new DayDownLoadPageThread(country,province,city,uid,1, mHandler,0,"0").start();
	}
    private void setTotoalAndFriends(RequestPageViewResult result){
    	            DayRequestRecordResult mMostView=result.mMostView;
    	            // totalPage bounds downLoadMore; only page 1 is passed through here.
    	            totalPage=result.mTotalPage;
    	            initData(result.mPhotoNum,result.mUserNum);
    }
    /**
     * country is replaced only by a non-empty pcc, while city and province take pct and ppv as
     * they are.
     */
    private void setCity(DayRequestRecordResult result){
    	if(result!=null){
			title.setText(result.pct);
			day_city.setText(result.pct);
			city=result.pct;
			if(result.pcc!=null&&!result.pcc.isEmpty()){
				country=result.pcc;
			}
			province=result.ppv;
    	}
    	
    }
    /**
     * The next page is one past the index of the last stored page. Right after a first-time load
     * lastPage equals that stored index, so the first call only posts message 5 to keep filling
     * and raises lastPage; a repeat call with the same next index downloads it if it is within
     * totalPage, else marks the end of data. Example: pages 1 and 2 stored, lastPage 2: the first
     * call posts 5 and sets lastPage to 3, the second downloads page 3.
     */
    private void downLoadMore(){
		if(!have_down_load_more){
			have_down_load_more=true;
			int size=mRequestPageViewResultList.size();
			RequestPageViewResult data= mRequestPageViewResultList.get(size-1);
			int index=data.mPageIndex+1;
			if(lastPage<index){//这里可能还没加载完成
				Message msg=new Message();
				msg.what=5;
				mHandler.sendMessage(msg);
				lastPage=index;
			}else if(index<=totalPage){
				new DayDownLoadPageThread(country,province,city,uid,index, mHandler,0,"0").start();
			}else{//没有图片更多
			    closeRefresh(true);
			    dayscrollview.loadFinish();
				dayscrollview.setNoMoreData();
				pullrefreshview.openPullRefresh();//可以重新加载
			}
		}
    }
    /**
     * Acts only while a pull-to-refresh is open; res is handed to finishRefresh as the outcome.
     */
    private void closeRefresh(boolean res){
    	if(refreshViewOpen){
			refreshViewOpen=false;
			refresh=false;
			pullrefreshview.finishRefresh(res);
		}
    }
    private void initData(int totoal,int userNum){
    	day_city.setText(city);
    	day_city_all.setText(totoal+"张照片  | "+userNum+"位历友");
    }
    /**
     * Takes a 1-based page index and returns the next one only while it is below the number of
     * stored pages, else -1: with 3 pages stored, 1 gives 2 and 2 gives -1.
     */
    private int refreshNextPage(int page){
    	int size=mRequestPageViewResultList.size();
    	if((page+1)>=size){
    		return -1;
    	}else{
    		return page+1;
    	}
    	
    }
	/**
	 * Turns the 1-based page index into a list slot: an existing slot is overwritten, as on
	 * refresh, and any other page is appended, so slots match page numbers only when new pages
	 * arrive in ascending order. The refresh argument is not used.
	 */
	private void parasData(RequestPageViewResult data,boolean refresh) {
		int pageInex=data.mPageIndex;
		int pageCount = mRequestPageViewResultList.size();
		pageInex=pageInex-1;
		if(pageInex<pageCount){
			mRequestPageViewResultList.set(pageInex, data);
		}else{
			mRequestPageViewResultList.add(data);
		}
	}
	//为下一条记录填充图片
	private void setItemAllData(){
		// With fewer than 3 records in total each record gets its own full-width row; otherwise
		// the manager picks a random row layout. A null record ends the chain by clearing loading.
		DayRequestRecordResult data = getResultData(dataIndex);
		int size = getDataSize();
		if(null != data){
			if(size < 3){
				mManager.getOneLargePicImage(imageViewIndex, data,dataIndex);
			}else{
				if(null != data){
					mManager.getImageViewAndSetData(imageViewIndex, data,dataIndex, 10);
				}else{
					loading=false;
				}
			}
		}else{
			loading=false;
		}
	}
	private void findViewByViewId(View view){
		day_city=(TextView)view.findViewById(R.id.day_city);
		day_city_all=(TextView)view.findViewById(R.id.day_city_all);
		city_back_linear=(RelativeLayout)view.findViewById(R.id.city_back_linear);
		
	}
	private void findViewById(){
		dayscrollview = (DayScrollView) findViewById(R.id.dayscrollview);
		day_scroll_linear = (LinearLayout) findViewById(R.id.day_scroll_linear);
		pullrefreshview=(PullRefreshView)findViewById(R.id.pullrefreshview);
		lay_back=(LinearLayout)findViewById(R.id.lay_back);
		title=(TextView)findViewById(R.id.title);
	}
	private void setListener(){
		pullrefreshview.setRefreshListener(this);
		dayscrollview.setLoadMorelistener(this);
		lay_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	public void imageView(View view,ImageView imageview, final DayRequestRecordResult data,
			int index,int type) {
		if(imageview!=null){
			startSetDataAndGetPic(view,imageview,data,type);
		}
	}
	/**
	 * Type 3 is the single large picture; other types pass the row along so a failed load can put
	 * the next record into the same row. Only the first media item's URL is loaded, at width 640.
	 */
	private void startSetDataAndGetPic(View view,ImageView imageview, final DayRequestRecordResult data,final int type){
		if(data!=null){
			if(3==type){//第一张大图
				bitmapUtils.loadPhotoByWidth(imageview,
						data.getMediaarray().get(0).getResurl(), 640,
						new BitmapUtilsItemOnePic());
			}else{
				bitmapUtils.loadPhotoByWidth(imageview,
						data.getMediaarray().get(0).getResurl(), 640,
						new BitmapUtilsItemPic((DayCityListItem) view));
			}
		}
	}
	/**
	 * Load callback for grid pictures; finishing or skipping a picture is what moves the fill
	 * chain forward.
	 */
	private class BitmapUtilsItemPic extends BitmapLoadCallBack<ImageView> {
		private DayCityListItem view;

		public BitmapUtilsItemPic(DayCityListItem view) {
			this.view = view;
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onLoadCompleted(ImageView container, String uri,
				Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
			String flag=from.name();
			if(flag.equals(BitmapLoadFrom.MEMORY_CACHE)||flag.equals(BitmapLoadFrom.class)){
				Bitmap t=container.getDrawingCache();
				if(null==t){
					container.setImageBitmap(bitmap);
				}
			}else{
			   container.setImageBitmap(bitmap);
			}
			// Both indices move together only on success; going through message 28 lets removeMsg
			// drop the next step when the screen pauses.
			dataIndex=dataIndex+1;
			imageViewIndex = imageViewIndex + 1;
			Message msg=new Message();
			msg.what=28;
			mHandler.sendMessage(msg);//通知handler填充下一张
		}

		@Override
		public void onLoadFailed(ImageView container, String uri,
				Drawable drawable) {
			// 加载失败时跳过该条，换下一条记录
			DayRequestRecordResult data=getResultData(++dataIndex);
			if(data!=null){
				// imageViewIndex is not advanced, so the replacement record fills the same slot;
				// the retry uses small_pic_size and the same callback, so repeated failures keep
				// skipping forward.
				int itemIndex=imageViewIndex%3;
				view.setData(data,itemIndex,dataIndex);
				bitmapUtils.loadPhotoByWidth(container,
						data.getMediaarray().get(0).getResurl(), small_pic_size,
						new BitmapUtilsItemPic(view));
			}else{
				loading=false;
			}
		}
	}
	/**
	 * Callback for the full-width single picture; on success it advances the chain the same way as
	 * the grid callback.
	 */
	private class BitmapUtilsItemOnePic extends BitmapLoadCallBack<ImageView> {
		
		public BitmapUtilsItemOnePic() {
			
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onLoadCompleted(ImageView container, String uri,
				Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
			container.setImageBitmap(bitmap);
			dataIndex=dataIndex+1;
			imageViewIndex = imageViewIndex + 1;
			Message msg=new Message();
			msg.what=28;
			mHandler.sendMessage(msg);//通知handler填充下一张
		}
		@Override
		public void onLoadFailed(ImageView container, String uri,
				Drawable drawable) {
			
		}
	}
	/**
	 * Maps a record index to a page and offset using the first page's page size. Example: page
	 * size 20, index 45 gives page 2, offset 5. Indexes past the stored pages give null, and on
	 * the final page (page+1 equal to its mTotalPage) offsets beyond the records actually returned
	 * also give null.
	 */
	private DayRequestRecordResult getResultData(int index){
		int size=mRequestPageViewResultList.size();
		if(size>0){
			RequestPageViewResult result=mRequestPageViewResultList.get(0);
			int allSize=size*result.mPageSize;
		    if(index<allSize){//必须是小于总记录数
		    	int page=index/result.mPageSize;
		    	int pagenum=index%result.mPageSize;
		    	RequestPageViewResult pageResult=mRequestPageViewResultList.get(page);
		    	if(page+1!=pageResult.mTotalPage){
		    		return pageResult.mRecordArray.get(pagenum);
		    	}else{
		    		int length=pageResult.mRecordArray.size();
		    		if(pagenum<length){
		    			return pageResult.mRecordArray.get(pagenum);
		    		}else{
		    			return null;
		    		}
		    	}
		    	
		    }else{
		    	return null;
		    }
		}else{
			return null;
		}
	}
	/**
	 * Total record count as reported by the first stored page, or 0 before any page arrives.
	 */
	private int getDataSize(){
		int size=mRequestPageViewResultList.size();
		if(size>0){
			RequestPageViewResult result=mRequestPageViewResultList.get(0);
		    return result.mTotalCount;
		}else{
			return 0;
		}
	}
	//关闭页面都需要关闭的信息
	private void removeMsg(){
		// Dropping message 28 halts the fill chain while loading stays true, which onResume relies
		// on to restart it.
		mHandler.removeMessages(17);
		mHandler.removeMessages(16);
		mHandler.removeMessages(28);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// onPause cancelled the shared loader, which then loads nothing until it is resumed.
		bitmapUtils.resume();
		// A chain cut off by onPause leaves loading true, so filling restarts here from the
		// current dataIndex and slot.
		if(loading){
			setItemAllData();
		}
	}
	@Override
	protected void onPause() {
		// Pending loads are cancelled, cached bitmaps cleared and queued steps removed; a chain
		// halted here is restarted by onResume.
		bitmapUtils.cancel();
		bitmapUtils.clearMemoryCache();
		removeMsg();
		super.onPause();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		DayWholeSituation whole=DayWholeSituation.getInstance();
		// The list registered with DayWholeSituation in onCreate is emptied and the registration
		// set to null.
		mRequestPageViewResultList.clear();
		whole.setCityActivityViewResult(null);
		super.onDestroy();
	}
	private Handler mHandler=new Handler(){
		 @Override
		 public void handleMessage(Message msg) {
			 switch(msg.what){
			 
			 case 0://一页数据下载完成
				 RequestPageViewResult result=(RequestPageViewResult)msg.obj;
				 parasData(result,refresh);
				 if(refresh){//下载其它页
					 // Refreshing page 1 restarts both indices, so the chain refills existing rows
					 // from the first slot.
					 if(result.mPageIndex==1){
							imageViewIndex = 0;
							dataIndex=0;
					 }
					 int pageindex=refreshNextPage(result.mPageIndex);
					 
					 if(pageindex!=-1){
						 new DayDownLoadPageThread(country,province,city,uid,pageindex, mHandler,0,"0").start();
						 // A chain starts only if the stored pages hold more slots than are
						 // filled, e.g. 2 pages of 20 give 40, more than an imageViewIndex of 25.
						 int count = result.mPageSize * mRequestPageViewResultList.size();
						 if(count > imageViewIndex){
							 if(!loading){
								 loading=true;
								 setItemAllData();
							 }
						 }
					 }else{//刷新到头了
						int count = result.mPageSize * mRequestPageViewResultList.size();
						if(count > imageViewIndex){
							if(!loading){
								loading=true;
								setItemAllData();
							}
						}
						closeRefresh(true);
					 }
				 }else{//第一次下载这页
					 if(result.mPageIndex==1){
						 setTotoalAndFriends(result);
					 }
					 // On a first-time load a new fill step starts only if no chain is
					 // running, so two placements never run at once.
					 if(!loading){
						 loading=true;
						 setItemAllData();
					 }
					 // Recording the page here makes the next downLoadMore call resume filling
					 // before it downloads.
					 lastPage=result.mPageIndex;
				 }
				 // Each page arrival ends the scroll view's loading state and lets downLoadMore
				 // run again.
				 dayscrollview.loadFinish();
				 have_down_load_more=false;
				 break;
			 case 1://没有更多数据
				    have_down_load_more=false;
				    closeRefresh(false);
				    dayscrollview.loadFinish();
					dayscrollview.setNoMoreData();
					break;
			 // Posted by downLoadMore: continues filling from dataIndex without downloading
			 // anything.
			 case 5:
				    setItemAllData();
					have_down_load_more=false;
				    break;
			 // Handled like message 1 but leaves have_down_load_more unchanged.
			 case 17:
					closeRefresh(false);
					dayscrollview.loadFinish();
					dayscrollview.setNoMoreData();
					break;
			 case 28://图片加载完成，填充下一张
				    setItemAllData();
				    break;
			 }
			 super.handleMessage(msg);
		 }
	};
	@Override
	public void onRefresh(PullRefreshView view) {
		// Page 1 is requested again; message 0 then chains downloads through the other stored
		// pages until refreshNextPage returns -1.
		refresh=true;
		refreshViewOpen=true;
		new DayDownLoadPageThread(country,province,city,uid,1, mHandler,0,"0").start();
		dayscrollview.setNoMoreData();
	}

	@Override
	public void canStartRefresh(LinearLayout linearLayout, boolean result) {
		// Both the refresh view and the scroll view send bottom events to downLoadMore, whose
		// guard keeps them from overlapping.
		downLoadMore();
	}
	@Override
	public void scrollIsBottom(LinearLayout linearLayout, boolean result) {
		downLoadMore();
	}
}
