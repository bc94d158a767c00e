/*
 * Shows the detail screen of one activity: a header built from the RequestActivitiesResult passed
 * in the launch intent, then a pull-to-refresh list of posts that can be sorted as new or hot and
 * loaded page by page. Worker threads started here report back through mHandler by message code,
 * and the handler updates the list, the join counter, toasts and the upload progress bar. Adapter
 * callbacks lead to comments, likes, reports and sharing. A user of type 1 who joins picks photos
 * or takes one, which opens DayEditSendActivity tagged with page source 2. The upload registered
 * under that same number reports progress here, and its success broadcast is caught by this
 * screen's own receiver, which reloads the new tab.
 */
package com.nornenix.lifecalendar.activity.weather.share;

import com.nornenix.lifecalendar.activity.daylife.DayActivitiesDetailsInfo;
import com.nornenix.lifecalendar.activity.daylife.DayCameraGetPicPath;
import com.nornenix.lifecalendar.activity.daylife.DayLoadThreadSendCommentThread;
import com.nornenix.lifecalendar.manager.DayCameraManger;
import com.nornenix.lifecalendar.activity.daylife.DayEditSendActivity;
import com.nornenix.lifecalendar.activity.daylife.UploadPublishingPictures;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nornenix.lifecalendar.view.pulltorefresh.PullToRefreshBase;
import com.nornenix.lifecalendar.view.pulltorefresh.PullToRefreshListView;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.photos.PhotoAlbumActivity;
import com.nornenix.lifecalendar.activity.dialog.DialogPrompt;
import com.nornenix.lifecalendar.dialog.DialogShare;
import com.nornenix.lifecalendar.activity.user.LoginExtActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.activity.uiinterface.UIInterface;
import com.nornenix.lifecalendar.adapter.daylife.DayDetailsAdapter;
import com.nornenix.lifecalendar.constant.Constant;
import com.nornenix.lifecalendar.custom.CommonMsgInputView;
import com.nornenix.lifecalendar.custom.ReleaseProgressView;
import com.nornenix.lifecalendar.daylife.DayLifeBaseUtil;
import com.nornenix.lifecalendar.model.daylife.CommentRecor;
import com.nornenix.lifecalendar.model.daylife.DayMedia;
import com.nornenix.lifecalendar.daylife.model.DayRequestRecordResult;
import com.nornenix.lifecalendar.model.daylife.RequestActivitiesResult;
import com.nornenix.lifecalendar.daylife.model.RequestActivityPeopleNumResult;
import com.nornenix.lifecalendar.daylife.model.RequestDayDetailsPageViewResult;
import com.nornenix.lifecalendar.daylife.model.SubmitBaseResult;
import com.nornenix.lifecalendar.log.LogUtil;
import com.nornenix.lifecalendar.util.BitmapXUtils;
import com.nornenix.lifecalendar.util.Configure;
import com.nornenix.lifecalendar.util.DialogShow;
import com.nornenix.lifecalendar.util.JSONUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;
import com.nornenix.lifecalendar.util.upgradestat.ModelButtonConstant;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as the click listener for its own views and dialog items, as the pull-to-refresh
 * listener, as the callback for DialogPrompt answers, and as the item-action listener for
 * DayDetailsAdapter.
 */
public class DayActivitiesDetails extends FragmentActivity implements
		View.OnClickListener,
		PullToRefreshBase.OnRefreshListener,
		UIInterface.OnShowDialogPromptListener, DayDetailsAdapter.ClickListener{
	private ListView listView;
	private FragmentManager fragmentManager;
	private CommonMsgInputView inputView;
	private DayDetailsAdapter dayDetailsAdapter;
	private Context mContext;
	/**
	 * Read once in onCreate. The width sizes the header image and the adapter; a sixth of the
	 * height is the offset handed to autoHeaderRefresh.
	 */
	private int screenWidth,screenHight;
	private PullToRefreshListView mGrowExperienceListView;
	private LinearLayout lay_back;
    private DialogShow dialogShow = null;
    private AlertDialog alertDialog = null;
    /**
     * Holds the flags of the launching intent, not an extra.
     */
    private int index;
    private RequestActivitiesResult raResult = null;
    private LayoutInflater layoutInflater;
    private View view;
    private TextView activites_default_layout_join_txt;
    private TextView activites_default_layout_new_txt;
    private TextView activites_default_layout_hot_txt;
    private final int backCode = 30;
    private final int POP_ACTIVITY_RESULT = 1;
    private ImageView specialCamera;
    /**
     * Chooses how a result for request code 4 is handled. False resolves the photo path on the
     * spot; true hands the intent to a DayCameraGetPicPath thread.
     */
    private boolean popMode;
    private TextView titleName;
    private AlertDialog mAlertDialog;
    /**
     * Static, so the last camera path resolved in onActivityResult stays readable from other code
     * after this screen is gone.
     */
    public static String old_share_camera_path;
    private TextView day_activities_default_join_txt;
    private TextView day_activities_default_share;
    /**
     * Height of the header image in pixels, taken from the "currentHeight" extra. It is 0 when the
     * extra is missing.
     */
    private int currentHeight = 0;
    private int IF_NEW_OR_HOT_IS_NEW = 0, IF_NEW_OR_HOT_IS_HOT = 1;
    /**
     * Current tab, compared against IF_NEW_OR_HOT_IS_NEW. It picks the paging scheme in onRefresh
     * and is passed to every load in startRefresh.
     */
    private int hotOrNew;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.day_activities_default);
		final Display display = this.getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHight = display.getHeight();
		mContext = this;
		dialogShare = new DialogShare(mContext);
		fragmentManager = getSupportFragmentManager();
		findViewById();
		layoutInflater = LayoutInflater.from(this);
		Intent mIntent = getIntent(); 
		index = mIntent.getFlags();
		setListener();
		activitiesDetailsInit();
		activitiesDetailsContent();
        Intent data = new Intent();
        data.setFlags(index);
        // Shows the header spinner while the first load runs. On a 1920-pixel-high screen it is
        // asked for 320.
        mGrowExperienceListView.autoHeaderRefresh(screenHight / 6);
		// First load of page 1. Until its answer (message 0 or 1) sets isRefresh, onRefresh and
		// both tab loaders do nothing. If raResult is null, the aid lookup throws inside
		// startRefresh's try, and no load is made.
		startRefresh("0", 1, 1);
	}

	/**
	 * Builds the list header from the serialized "activities" extra: the image, the subject, the
	 * join count, the new/hot tabs and a tap target for the details page. With no extra, no header
	 * is added, and no people-count request is made.
	 */
	private void activitiesDetailsInit(){
		try{
			raResult = (RequestActivitiesResult) getIntent().getSerializableExtra("activities");
			currentHeight = getIntent().getIntExtra("currentHeight", 0);
			if(raResult != null){
				view = layoutInflater.inflate(R.layout.day_activities_default_layout, null);
				int dip2px = Configure.dip2px(10);
				LinearLayout image_outermost_lin = (LinearLayout) view.findViewById(R.id.image_outermost_lin);
				LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				ll.setMargins(dip2px, dip2px, dip2px, dip2px);
				image_outermost_lin.setLayoutParams(ll);
				
				ImageView activites_default_layout_image = (ImageView) view.findViewById(R.id.activites_default_layout_image);
				// The image is narrowed by four margins: the outer layout's two sides and its own
				// two sides. If dip2px(10) gave 30 on a 1080-pixel-wide screen, the width would be
				// 1080 - 120 = 960.
				LinearLayout.LayoutParams llimage = new LinearLayout.LayoutParams(screenWidth - dip2px * 4, currentHeight);
				llimage.setMargins(dip2px, dip2px, dip2px, dip2px);
				activites_default_layout_image.setLayoutParams(llimage);
				BitmapXUtils.getInstance(mContext).loadPhotoNormal(activites_default_layout_image, raResult.burl);
				
				TextView activites_default_layout_txt = (TextView) view.findViewById(R.id.activites_default_layout_txt);
				LinearLayout.LayoutParams llSubject = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				llSubject.setMargins(dip2px, 0, dip2px, dip2px);
				activites_default_layout_txt.setLayoutParams(llSubject);
				activites_default_layout_txt.setText(raResult.subject);
				
				RelativeLayout activites_default_layout_join_relative = (RelativeLayout) view.findViewById(R.id.activites_default_layout_join_relative);			
				LinearLayout.LayoutParams lljoinRelative = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				lljoinRelative.setMargins(dip2px, 0, 0, dip2px);
				activites_default_layout_join_relative.setLayoutParams(lljoinRelative);
				
				activites_default_layout_join_txt = (TextView) view.findViewById(R.id.activites_default_layout_join_txt);
				// A first count from the view field of raResult. Message 18 later overwrites it
				// with the count from the server.
				String peopleCount = getResources().getString(R.string.day_activities_default_already) + raResult.view + getResources().getString(R.string.day_activities_default_people_join);
				activites_default_layout_join_txt.setText(peopleCount);
				
				LinearLayout activites_default_layout_tab_lin = (LinearLayout) view.findViewById(R.id.activites_default_layout_tab_lin);
				LinearLayout.LayoutParams llTabLin = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				llTabLin.setMargins(0, dip2px, 0, dip2px * 2);
				activites_default_layout_tab_lin.setLayoutParams(llTabLin);
				
				activites_default_layout_new_txt = (TextView) view.findViewById(R.id.activites_default_layout_new_txt);
				activites_default_layout_hot_txt = (TextView) view.findViewById(R.id.activites_default_layout_hot_txt);
				// Each tab and the header image get their own listener. Code 0 is the new tab, 1
				// the hot tab, 2 opens the details page.
				activites_default_layout_new_txt.setOnClickListener(new OnclickClass(activites_default_layout_new_txt, activites_default_layout_hot_txt, 0, raResult));
				activites_default_layout_hot_txt.setOnClickListener(new OnclickClass(activites_default_layout_new_txt, activites_default_layout_hot_txt, 1, raResult));
				image_outermost_lin.setOnClickListener(new OnclickClass(activites_default_layout_new_txt, activites_default_layout_hot_txt, 2, raResult));
				listView.addHeaderView(view);
				// Requests the participant count; the answer comes back as message 18.
				getActivitiesPeopleNum();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Click handler for the header. It holds both tab views so one click can restyle the pressed
	 * tab and the other. currentIndex picks the action.
	 */
	private class OnclickClass implements View.OnClickListener{
        private TextView txtNew,txtHot;
        private int currentIndex = 0;
        private RequestActivitiesResult raResult;
        
		public OnclickClass(TextView txtNew, TextView txtHot, int currentIndex, RequestActivitiesResult raResult){
		    this.txtNew = txtNew;
		    this.txtHot = txtHot;
		    this.currentIndex = currentIndex;
		    this.raResult = raResult;
		}

		@Override
		public void onClick(View v) {
		    // Tabs 0 and 1 set hotOrNew before loading, so the request and later paging follow the
		    // new tab. The restyling happens even when the load is skipped because isRefresh is
		    // still false.
		    switch(currentIndex){
		    case 0:
		        hotOrNew = IF_NEW_OR_HOT_IS_NEW;
		        getNewActivityData();
	            txtNew.setBackgroundResource(R.drawable.new_pressed);
	            txtHot.setBackgroundResource(R.drawable.hot_norma);
	            txtNew.setTextColor(getResources().getColor(R.color.upgrade_text));
	            txtHot.setTextColor(getResources().getColor(R.color.upgrade_text3));
		        break;
		    case 1:
		        hotOrNew = IF_NEW_OR_HOT_IS_HOT;
		        getHotActivityData();
                txtNew.setBackgroundResource(R.drawable.new_normal);
                txtHot.setBackgroundResource(R.drawable.hot_pressed);
                txtNew.setTextColor(getResources().getColor(R.color.upgrade_text3));
                txtHot.setTextColor(getResources().getColor(R.color.upgrade_text));
		        break;
		    case 2:
		        Intent intent = new Intent(mContext, DayActivitiesDetailsInfo.class);
		        Bundle bundle = new Bundle();
		        bundle.putSerializable("raResult", raResult);
		        intent.putExtras(bundle);
                startActivity(intent);
		        break;
		    }
		}
	}
	
	/**
	 * Restyles the header tabs without loading anything. The broadcast receiver calls it with 0
	 * before reloading the new tab itself. Any other index is ignored.
	 */
	public void switchButton(int index){
		switch(index){
		case 0:
		    hotOrNew = IF_NEW_OR_HOT_IS_HOT;
		    activites_default_layout_new_txt.setBackgroundResource(R.drawable.new_pressed);
		    activites_default_layout_hot_txt.setBackgroundResource(R.drawable.hot_norma);
		    activites_default_layout_new_txt.setTextColor(getResources().getColor(R.color.upgrade_text));
		    activites_default_layout_hot_txt.setTextColor(getResources().getColor(R.color.upgrade_text3));
		    break;
		case 1:
		    hotOrNew = IF_NEW_OR_HOT_IS_HOT;
		    activites_default_layout_new_txt.setBackgroundResource(R.drawable.new_normal);
		    activites_default_layout_hot_txt.setBackgroundResource(R.drawable.hot_pressed);
		    activites_default_layout_new_txt.setTextColor(getResources().getColor(R.color.upgrade_text3));
		    activites_default_layout_hot_txt.setTextColor(getResources().getColor(R.color.upgrade_text));
			break;
		}
	}
	
	private void activitiesDetailsContent() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_back:
			finish();
			break;
		case R.id.day_activities_default_share:
			sharingActivities();
			break;
		case R.id.day_activities_default_join_txt:
			int ut = DayLifeBaseUtil.getDaylifeUserType(mContext);
			// Only user type 1 may join. Any other type gets the login prompt, answered through
			// onShowDialogPrompt with tag 2.
			if(1 == ut){
				// Constant.ReleaseControl is a shared gate; false means a release is still
				// running. Upload failure (64, 65) and CancelReupload set it back to true.
				if(Constant.ReleaseControl){
					popMode = true;
					showDialog();
				}else{
                    ToastUtil.showToast(mContext, "正在发布中，请稍后再发布!", Toast.LENGTH_SHORT);					
				}
			}else{
	            DialogPrompt dialogPrompt = new DialogPrompt();
	    	    dialogPrompt.isSaveDialogPrompt(mContext, this, new String[]{
	    	            getResources().getString(R.string.day_activities_default_dialog_content),
	       	            "温馨提示",
	    	            getResources().getString(R.string.day_activities_default_dialog_to_login),
	    	            getResources().getString(R.string.day_activities_default_people_look)}
	               , 2);
			}
    	    break;
		case R.id.day_from_album_tv:
			popMode = false;
			select_photo_album();
			// The dialog is cancelled after the album activity has been started, so the choice is
			// made before the dialog goes away.
			mAlertDialog.cancel();
			groupPackStatis.buttonClickStatis(ModelButtonConstant.DAY_WINDOW_FROM_ALBUM, mContext);
			break;
		case R.id.day_take_picture_tv:
			popMode = true;
			open_camera();
			mAlertDialog.cancel();
			groupPackStatis.buttonClickStatis(ModelButtonConstant.DAY_WINDOW_PHOTOGRAPH, mContext);
			break;
		case R.id.day_cancel_tv:
			if (mAlertDialog != null) {
				mAlertDialog.cancel();
			}
			break;
		case R.id.confirm_btn:
			Intent intent=new Intent(mContext,LoginExtActivity.class);
			intent.putExtra("ifGoToHomePage", false);
			startActivity(intent);
			// Opens login without returning to the home page, unlike the tag 2 prompt answer,
			// which passes true.
			mAlertDialog.dismiss();
			break;
		case R.id.cancle_btn:
			mAlertDialog.dismiss();
			break;
		}
	}
	
	/**
	 * Needs raResult. Without it, only a toast is shown. Share image, text, title and link all
	 * come from the activity record.
	 */
	private void sharingActivities() {
		if(raResult != null){
			DialogShare shareDialog = new DialogShare(mContext);
			shareDialog.setPath(raResult.surl);
	        shareDialog.setmType("image/*");
			shareDialog.setmText(raResult.subject);
			shareDialog.setmTitle(getResources().getString(R.string.day_activities_default_activities_share));
			shareDialog.setTargetUrl(raResult.url);
			try{
				// Takes the bitmap from the disk cache of the image loader, keyed by the share
				// URL, and decodes it at half width and half height. If no cached file exists or
				// decoding throws, the error is printed and the dialog still opens without a
				// bitmap.
				File isfile = BitmapXUtils.getInstance(mContext).getBitmapUtils().getBitmapFileFromDiskCache(raResult.surl);
				Bitmap bitmap = BitmapFactory.decodeFile(isfile.getPath(), getBitmapOption(2));
				shareDialog.setBitmapActivity(bitmap);
			}catch(Exception e){
				e.printStackTrace();
			}
			shareDialog.show();
		}else{
			ToastUtil.showToast(mContext, getResources().getString(R.string.day_activities_default_activities), Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * Decode options with the given inSampleSize (2 gives a quarter of the pixels) and inPurgeable
	 * set, after asking the VM to collect garbage.
	 */
	private BitmapFactory.Options getBitmapOption(int inSampleSize) {
		System.gc();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inSampleSize = inSampleSize;
		return options;
	}

	/**
	 * Finds and styles the fixed views. It also creates the adapter and sets it on the list, and
	 * fetches the upload helper into pictures, so these exist before setListener and
	 * activitiesDetailsInit run. The camera button is hidden, while share and join are shown.
	 */
	private void findViewById() {
		title_layout = (RelativeLayout) findViewById(R.id.title_layout);
		title_layout.setBackgroundResource(SkinManage.getInstance().getSelectColor(this));
		mGrowExperienceListView = (PullToRefreshListView) findViewById(R.id.pullrefreshview);
		inputView = (CommonMsgInputView) findViewById(R.id.timeline_input);
		lay_back = (LinearLayout) findViewById(R.id.lay_back);
		listView = mGrowExperienceListView.getRefreshableView();
		listView.setDivider(null);
		specialCamera = (ImageView) findViewById(R.id.special_camera);
		specialCamera.setOnClickListener(this);
		// The adapter starts empty; message 0 fills it.
		dayDetailsAdapter = new DayDetailsAdapter(mContext, screenWidth, true);
		listView.setAdapter(dayDetailsAdapter);
		day_activities_default_share = (TextView) findViewById(R.id.day_activities_default_share);
		day_activities_default_share.setOnClickListener(this);
		day_activities_default_join_txt = (TextView) findViewById(R.id.day_activities_default_join_txt);
		day_activities_default_join_txt.setBackgroundResource(SkinManage.getInstance().getSelectColor(this));
		day_activities_default_join_txt.setOnClickListener(this);
		progressView = (ReleaseProgressView) findViewById(R.id.timeline_release_progress);
		pictures = UploadPublishingPictures.getInstance(mContext);
		mGrowExperienceListView.setOnRefreshListener(this);
		progressView.setVisibility(View.GONE);
		titleName = (TextView) findViewById(R.id.activity_title);
		titleName.setText(R.string.day_activities_default);
		day_activities_default_join_txt.setVisibility(View.VISIBLE);
		specialCamera.setVisibility(View.GONE);
		day_activities_default_share.setVisibility(View.VISIBLE);
	}

	/**
	 * Wires the back button, adapter callbacks, reupload and cancel buttons, the upload listener
	 * and the broadcast receiver. onDestroy undoes the upload registration and the receiver.
	 */
	private void setListener() {
		lay_back.setOnClickListener(this);
		dayDetailsAdapter.setClickListener(this);
		mGrowExperienceListView.setOnRefreshListener(this);
		// 发布进度：由 DayEditSendActivity 交给 UploadPublishingPictures 的上传以页面来源 2 回报到这里
		progressView.setOnReuploadClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		        ReleaseReupload();
		    }
		});
		progressView.setOnCancleClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		        CancelReupload();
		    }
		});
		// Registers under key 2, the page source that DayEditSendActivity gets from here. The
		// callbacks may come from another thread, so results are posted to mHandler as 63, 64 or
		// 65 rather than touching views directly.
		pictures.registerUpload(2, new UploadPublishingPictures.ProgressListener() {
		    @Override
		    public void uploading(int allIndex, int count, int process, int max) {
		        progressView.updateProgressBar(allIndex, count, process, max);
		    }

		    @Override
		    public void showUpload() {
		        progressView.showUpload();
		    }

		    @Override
		    public void releaseSuccess() {
		        // Success becomes message 63, which hides the bar, shows a toast and sends the
		        // finish broadcast.
		        mHandler.sendEmptyMessage(63);
		    }

		    @Override
		    public void releaseFailed(String value) {
		        mHandler.sendEmptyMessage(64);
		    }

		    @Override
		    public void uploadFailed(JSONObject obj) {
		        // The failure JSON rides in msg.obj so message 65 can read the success and failure
		        // counts from it.
		        Message message = new Message();
		        message.what = 65;
		        message.obj = obj;
		        mHandler.sendMessage(message);
		    }

		    @Override
		    public void releaseControl(boolean isuploading) {
		        DayActivitiesDetails.this.releaseControl(isuploading);
		    }
		});
		// Three actions are registered, but onReceive acts only on the release-finish one.
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.refresh.over");
		filter.addAction("android.intent.action.more.over");
		filter.addAction("android.action.release.day.finish");
		registerReceiver(broadcastReceiver, filter);
	}
	
	/**
	 * Handles two kinds of result. 1001 with result 1002 is the album picker returning chosen
	 * paths. 4 is the camera.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		String path;
		switch (requestCode) {
		case 1001:
			ArrayList<String> dataList = new ArrayList<String>();
			// Any other album result code is ignored. The edit screen gets the paths, flag 100,
			// page source 2 and the activity id, so its upload reports back to this screen's key-2
			// listener.
			if(resultCode == 1002){
				dataList = intent.getStringArrayListExtra("selectImage");
				Intent editIntent = new Intent(mContext, DayEditSendActivity.class);
				editIntent.putStringArrayListExtra("selectImage", dataList);
				editIntent.setFlags(100);
				editIntent.putExtra("pageSourceIntent", 2);
				editIntent.putExtra("activity", raResult.aid);
				mContext.startActivity(editIntent);
			}
			break;
		case 4:
			if(!popMode){
				// Resolves the path directly. A non-null path is kept in old_share_camera_path and
				// posted as message 52, which opens the edit screen.
				path = DayCameraManger.getPhotePath(mContext, intent);
				if(path != null){
					old_share_camera_path = path;
					Message msg = new Message();
					msg.what = 52;
					msg.obj = path;
					mHandler.sendMessage(msg);
				}
			}else{
				// A cancelled capture starts nothing. Otherwise a DayCameraGetPicPath thread
				// resolves the picture and is given mHandler to report back.
				if(resultCode != RESULT_CANCELED){
				    new DayCameraGetPicPath(mContext, intent, mHandler).start();	
				}
			}
			break;
	}
	super.onActivityResult(requestCode, resultCode, intent);
}
	/**
	 * Runs only with an activity record. The thread reports the count to mHandler as message 18.
	 */
	public void getActivitiesPeopleNum(){
		if(raResult != null){
			new ActivitiesPeopleNumThread(mHandler, raResult.aid).start();
		}
	}
	
    @Override
    protected void onDestroy() {
    	// Unregisters the receiver and the key-2 upload listener that setListener set up, so no
    	// more callbacks reach this screen after it is gone.
    	unregisterReceiver(broadcastReceiver);
    	pictures.unRegisterUpload(2);
        super.onDestroy();
    }
    
 	/**
 	 * Builds the photo-source dialog from day_popup: album, camera and cancel, each routed to
 	 * onClick. A new dialog is built on every call and kept in mAlertDialog for onClick to cancel.
 	 */
 	private void showDialog() {
 		mAlertDialog = null;
		if (mAlertDialog == null) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(mContext, R.style.theme_transparent_dialog));
			mAlertDialog = alertDialogBuilder.create();
			View view = layoutInflater.inflate(R.layout.day_popup, null);
			mAlertDialog.setView(view,0,0,0,0);
			// Anchors the dialog to the bottom of the window, so it appears as a bottom sheet.
			mAlertDialog.getWindow().setGravity(Gravity.BOTTOM);
			TextView albumItem = (TextView) view.findViewById(R.id.day_from_album_tv);
			TextView cameraItem = (TextView) view.findViewById(R.id.day_take_picture_tv);
			TextView cancelItem = (TextView) view.findViewById(R.id.day_cancel_tv);
			albumItem.setOnClickListener(this);
			cameraItem.setOnClickListener(this);
			cancelItem.setOnClickListener(this);
		}
		mAlertDialog.show();	
 	}
 	
	private void select_photo_album() {
		Intent intent = new Intent(mContext,
				PhotoAlbumActivity.class);
		startActivityForResult(intent, 1001);
	}
	
	private void open_camera() {
		TUtil.openCrameraActivity(this, 4);	
	}
	
	/**
	 * Starts one page load of the activity's posts. The result comes back as message 0, or 1 on
	 * failure. lasttime is a post cursor ("0" for the top), page is the page number, and
	 * isHotOrNew is passed alongside the current hotOrNew.
	 */
	private void startRefresh(String lasttime, int page, int isHotOrNew) {
		try {
			// The user id and type are fetched only on the first call while uid is still 0, then
			// reused.
			if (uid == 0) {
				DayWholeSituation.getInstance().initUserName(mContext);
				uid = DayLifeBaseUtil.getDaylifeUserID(mContext);
			    ut = DayLifeBaseUtil.getDaylifeUserType(mContext);
			}
			new DayDetailsDownLoadPageThread(mContext, "", "", "", uid, ut, 1, mHandler, hotOrNew, raResult.aid, lasttime, isHotOrNew, page, "", false).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRefresh(int curentMode) {
		if (!isRefresh) {
			return;
		}
		if (curentMode == PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH && recarrayList!=null && recarrayList.size()>0) {
			/**
			 * 下拉 刷新
			 * 
			 */
			refreshAction = REFRESH_DOWN;
			// A refresh resets hot paging to page 1, so the next load-more asks for page 2.
			pageIndex=1;
			if(hotOrNew==IF_NEW_OR_HOT_IS_NEW){
				/**
				 * 下拉 刷新 最新数据
				 * 
				 */
				refreshAction = REFRESH_DOWN;
				isNew=1;
				startRefresh("0", 1, isNew);
			}else{
				/**
				 * 下拉 刷新 热门数据
				 * 
				 */
				isNew=0;
				startRefresh("0", 1, isNew);
			}
		}else{
			/**
			 * 上拉加载 
			 * 
			 */
			refreshAction = REFRESH_UP;
			isNew=0;
			if(recarrayList!=null){
				if(hotOrNew==IF_NEW_OR_HOT_IS_NEW){
					/**
					 * 上拉加载 最新数据			 
					 *             			  
					 */
					if(recarrayList.size()>0){
						// The new tab pages by cursor. The post value of the last shown record is
						// sent as lasttime, with the page always 1. With no records, the spinner
						// is simply stopped.
						DayRequestRecordResult lastRecord=recarrayList.get(recarrayList.size()-1);
						startRefresh(lastRecord.post+"", 1, isNew);
					}else{
						mGrowExperienceListView.onRefreshComplete();
					}
				}else{
					/**
					 * 上拉加载 热门数据			 
					 *             			  
					 */
					pageIndex=pageIndex+1;
					// The hot tab pages by number. If pageIndex is 2, this asks for page 3; a
					// failure (message 1) steps it back to 2, so the same page is tried again.
					startRefresh("0", pageIndex, isNew);
				}
			}	
		}
	}
 	
	/**
	 * Posts currently shown. It is replaced on a refresh and appended to on load-more. It stays
	 * null until the first successful load.
	 */
	private List<DayRequestRecordResult> recarrayList;
	private DialogShare dialogShare;
	private int ut;
	private long uid;
	private int refreshAction;
	private JSONObject releaseJson;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			int releaseIndex = JSONUtil.GetJsonItemDataToInt(releaseJson,
					"releaseIndex");
			switch (msg.what) {

			case 0:
				RequestDayDetailsPageViewResult recordPage = (RequestDayDetailsPageViewResult) msg.obj;
				List<DayRequestRecordResult> mRecarrayList = recordPage.getRecarray();
				// Load-more appends the new page. Any other action replaces the list with the
				// returned one.
				if (refreshAction == REFRESH_UP) {
					for (int i = 0; i < mRecarrayList.size(); i++) {
						recarrayList.add(mRecarrayList.get(i));
					}
				} else {
					recarrayList = mRecarrayList;
				}
                // Reopens pull gestures and the tab loaders for the next request.
                isRefresh=true;
				mGrowExperienceListView.onRefreshComplete();
				// After a release, the adapter is rebuilt and set again instead of just being
				// notified. ifNewRelease is cleared so later loads only notify.
				if (ifNewRelease) {
					ifNewRelease = false;
					dayDetailsAdapter = null;
					dayDetailsAdapter = new DayDetailsAdapter(mContext,screenWidth, true);
					dayDetailsAdapter.setmRecordArray(recarrayList);
					dayDetailsAdapter.setClickListener(DayActivitiesDetails.this);
					listView.setAdapter(dayDetailsAdapter);
				} else {
					dayDetailsAdapter.setmRecordArray(recarrayList);
					dayDetailsAdapter.notifyDataSetChanged();
				}
				break;
			case 1:// 返回失败
				ToastUtil.showToast(mContext, "网络异常!", Toast.LENGTH_SHORT);
				// Only hot-tab load-more moved pageIndex, so only that case steps it back.
				if(refreshAction == REFRESH_UP && hotOrNew != IF_NEW_OR_HOT_IS_NEW)
					pageIndex=pageIndex-1;
				isRefresh=true;
				mGrowExperienceListView.onRefreshComplete();
				break;
				case 13:
					dayDetailsAdapter.notifyDataSetChanged();
					break;
				case 8:// 点赞
					dayDetailsAdapter.notifyDataSetChanged();
					break;
				case 10:// 取消点赞
					dayDetailsAdapter.notifyDataSetChanged();
					break;
				case 9:
					ToastUtil.showToast(mContext, "点赞失败", Toast.LENGTH_SHORT);
					break;
				case 11:
					ToastUtil.showToast(mContext, "取消点赞失败", Toast.LENGTH_SHORT);
					break;
				case 14:// 发表评论结果
					// A status other than 1 shows the server's error text. The input box is
					// dismissed either way.
					SubmitBaseResult commentResult = (SubmitBaseResult) msg.obj;
					if (commentResult.status != 1) {
						ToastUtil.showToast(mContext, commentResult.errortext, Toast.LENGTH_SHORT);
					}
					inputView.dismiss();
					break;
				case 26:
					switch (msg.arg1) {
					case 0:
						ToastUtil.showToast(mContext, "举报失败", Toast.LENGTH_SHORT);
						break;
					case 1:
						ToastUtil.showToast(mContext, "举报成功", Toast.LENGTH_SHORT);
						break;
					}
					break;

			// A resolved camera path opens the edit screen with that single image. The activity id
			// and page source 2 are added only when raResult exists; the flag 100 is always set.
			case 52:
				String pathphot = (String) msg.obj;

				if (pathphot == null) {
					LogUtil.d("DayFragment", "加载失败");
				} else {
					ArrayList<String> path_list = new ArrayList<String>();
					path_list.add(pathphot);
					Intent intent = new Intent(mContext,DayEditSendActivity.class);
					intent.putStringArrayListExtra("selectImage", path_list);
					if(raResult != null){
						intent.putExtra("activity", raResult.aid);			
						intent.putExtra("pageSourceIntent", 2);	
					}
					intent.setFlags(100);
					mContext.startActivity(intent);
				}
				break;
			case 18:
				RequestActivityPeopleNumResult requestResult = (RequestActivityPeopleNumResult) msg.obj;
				if(requestResult != null){
					// An empty count string from the server is shown as "0".
					String s = "".equals(requestResult.num) ? "0" : requestResult.num;
					String peopleCount = getResources().getString(R.string.day_activities_default_already) + s + getResources().getString(R.string.day_activities_default_people_join);
					activites_default_layout_join_txt.setText(peopleCount);
				}
				break;
			case 61:
				releaseJson = (JSONObject) msg.obj;
				releaseIndex = JSONUtil.GetJsonItemDataToInt(releaseJson,"releaseIndex");
				// Progress is measured against the number of media handed to
				// releaseDayInterfaceFunc, so dayMedias must have been set first.
				progressView.updateProgressBar(releaseIndex, dayMedias.size());
				break;
				// 上传成功修改发布的值
			case 62:
				releaseJson = (JSONObject) msg.obj;
				releaseIndex = JSONUtil.GetJsonItemDataToInt(releaseJson,"releaseIndex");
				progressView.updateProgressBar(releaseIndex, dayMedias.size());
				break;
				// 上传完成
			case 63:
				// Success allows reupload again, hides the bar, and sends the finish broadcast
				// that this screen's receiver answers by reloading the new tab.
				reuploadAllowed = true;
				progressView.setVisibility(View.GONE);
				Toast.makeText(mContext,R.string.daylife_release_succees,Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.setAction("android.action.release.day.finish");
				mContext.sendBroadcast(intent);
				break;
				// 发布失败
			case 64:
				reuploadAllowed = true;
				// Failure reopens the join gate and allows reupload.
				Constant.ReleaseControl = true;
				progressView.setVisibility(View.GONE);
				Toast.makeText(mContext, R.string.daylife_release_fail,Toast.LENGTH_SHORT).show();
				break;
			case 65:
				try {
					releaseJson = (JSONObject) msg.obj;
					progressView.showRetransmission();
					Constant.ReleaseControl = true;
					int succeesSize = JSONUtil.GetJsonItemDataToInt(releaseJson,"succeesSize");
					int arrFaile = JSONUtil.GetJsonItemDataToInt(releaseJson,"faile");
					// The progress bar switches to retry mode, titled with the failure and success
					// counts taken from the failure JSON.
					progressView.setTitleText("失败" + arrFaile + "张"
							+ " " + " " + " " + "成功" + succeesSize
							+ "张" + " " + " " + " " + "重传？");
					// Keeps the index from the previous progress JSON rather than the one in the
					// failure JSON. If the last progress message reported 3, the stored failure
					// JSON carries 3.
					releaseJson.remove("releaseIndex");
					releaseJson.put("releaseIndex", releaseIndex);
					String imageIfError = JSONUtil.GetJsonItemDataToString(
							releaseJson, "imageDamage");
					// When the failure JSON names damaged images, they are shown in a toast.
					if (null != imageIfError) {
						Toast.makeText(
								mContext,
								imageIfError
								+ getResources()
										.getString(
												R.string.post_Release_image_damage),
								Toast.LENGTH_SHORT).show();
					}
					// Reupload is allowed again whether or not reading the JSON threw.
					reuploadAllowed = true;
				} catch (Exception ex) {
					
					reuploadAllowed = true;
					ex.printStackTrace();
				}
				break;
			case 104:
				// Fills the bar completely.
				progressView.updateProgressBar(100, 100);
				break;
			}
			super.handleMessage(msg);
		}
	};
	private boolean isRefresh = false;
	/**
	 * Reacts to the end of a release by switching to the new tab, marking ifNewRelease so message
	 * 0 rebuilds the adapter, and reloading from the top.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("android.action.release.day.finish")) {
				switchButton(0);
				ifNewRelease = true;
				refreshAction = REFRESH_DOWN;
				hotOrNew = IF_NEW_OR_HOT_IS_NEW;
				// This reload still goes through getNewActivityData, so it is skipped while
				// isRefresh is false.
				getNewActivityData();
			
			}
		}
	};
	private int isNew=0;
	private int pageIndex=1;
	private boolean ifNewRelease = false;
	private UploadPublishingPictures pictures = null;
	private ReleaseProgressView progressView;
	/**
	 * Media and JSON of the last release started from this screen, kept so ReleaseReupload can
	 * post them again.
	 */
	private List<DayMedia> dayMedias;
	private JSONObject object;
	
	private boolean releaseControl = true;
	private GroupPackStatis groupPackStatis = new GroupPackStatis();
	
	/**
	 * Reloads page 1 of the hot tab with the header spinner, and resets pageIndex. It does nothing
	 * while a load is unanswered.
	 */
	private void getHotActivityData(){
	    if(isRefresh){
	    	pageIndex=1;
	    	mGrowExperienceListView.autoHeaderRefresh(screenHight / 6);
	    	refreshAction = REFRESH_DOWN;
			isNew=1;
	    	startRefresh("0", 1, isNew);	    	
	    }
	}
	
	/**
	 * Same as getHotActivityData but for the new tab, with isNew set to 0.
	 */
	private void getNewActivityData(){
        if(isRefresh){
        	pageIndex=1;	       
        	mGrowExperienceListView.autoHeaderRefresh(screenHight / 6);
        	refreshAction = REFRESH_DOWN;
			isNew=0;
	    	startRefresh("0", 1, isNew);
        }
	}
	
	/**
	 * Prevents a second reupload until the running one ends. Messages 63, 64 and 65 set it back to
	 * true.
	 */
	private boolean reuploadAllowed = true;
	
	/**
	 * Reposts the media and JSON stored by releaseDayInterfaceFunc. If nothing was released from
	 * this screen, both are still null.
	 */
	public void ReleaseReupload() {
		if(reuploadAllowed){
			reuploadAllowed = false;
			pictures.PostImage(dayMedias, object);	
		}
	}

	
	/**
	 * Reopens the join gate, tells the upload helper to cancel, and hides the bar.
	 */
	public void CancelReupload() {
		ToastUtil.showToast(mContext, "取消上传", Toast.LENGTH_SHORT);
		Constant.ReleaseControl = true;
		pictures.CancelUpload(true);
		progressView.setVisibility(View.GONE);
	}

	private final int REFRESH_DOWN = 0, REFRESH_UP = 1;
	private RelativeLayout title_layout = null;
	
	/**
	 * Starts an upload only for page source 2, and stores its arguments for ReleaseReupload. Other
	 * sources are ignored.
	 */
	public void releaseDayInterfaceFunc(ArrayList<DayMedia> paramList,
			JSONObject jsonObj, int pageSource) {
		if (pageSource == 2) {
			dayMedias = paramList;
			object = jsonObj;
			pictures.PostImage(paramList, jsonObj);	
		}
	}
	
	
	/**
	 * Called from the upload listener. It only records the flag; the join button checks
	 * Constant.ReleaseControl instead.
	 */
	public void releaseControl(boolean control) {
		releaseControl = control;
	}	
		
	@Override
	public void onCommentClick(View v,
			DayRequestRecordResult recordResult, int itemPosition) {
		sendComment(v, itemPosition, recordResult, null);
	}
	
	@Override
	public void onShareClick(int position, DayRequestRecordResult recordResult) {
		// Shares the first media URL of the post, with a link built from the record id, through
		// the one dialogShare created in onCreate. A post with no media would throw here.
		dialogShare.setPath(recordResult.getMediaarray().get(0).getResurl());
		dialogShare.setTargetUrl(String.format("http://share.example/share/index?rid=%s&from=groupmessage&isappinstalled=0", recordResult.getRid()));
        dialogShare.setmType("text/plain");
        dialogShare.setMode(0);
		dialogShare.setmText(recordResult.getTxt());
		dialogShare.setmTitle(getResources().getString(R.string.day_activities_default_activities_share));
		dialogShare.show();
	}

	@Override
	public void onPraiseClick(int position, DayRequestRecordResult recordResult) {
        try {
        	if (uid == 0) {
				DayWholeSituation.getInstance().initUserName(mContext);
				uid = DayLifeBaseUtil.getDaylifeUserID(mContext);
			}
			new DayDownLoadDianZanThread(position, recordResult, mContext, 6,
					mHandler).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReportClick(int position, DayRequestRecordResult recordResult) {
	    new DayReportThread(recordResult.getRid(), position, mHandler).start();
	}
	
	@Override
	public void onInputClick(int position, View v, DayRequestRecordResult itemInfo) {
		sendComment(v, position, itemInfo, null);
	}
	
	@Override
	public void onResposeComment(View v,
			DayRequestRecordResult recordResult, int itemPosition,int curentPostion) {
		sendComment(v, itemPosition, recordResult, recordResult.getCmtarray().get(curentPostion));
	}
	
	/**
	 * Sets the hint to reply to a comment's author or to comment on the post. It scrolls the list
	 * so the item stays visible above the input box, then waits for OK to send through
	 * DayLoadThreadSendCommentThread. The result comes back as message 14.
	 */
	private void sendComment(View v,final int position,
			final DayRequestRecordResult result, final CommentRecor commentRecor) {
		if (commentRecor != null) {
			inputView.getEditText().setHint("回复:" + commentRecor.getUname());
		} else {
			inputView.getEditText().setHint("评论:" + result.getUname());
		}
		int index = 1;
		// Position 1 jumps straight to list index 3. Otherwise the first visible index is kept (1
		// when the list is at its top), and the top offset of the child view at that position is
		// reused. With 5 visible first and that child at 40 pixels, it calls
		// setSelectionFromTop(5, 40); with no such child, the offset is 0.
		if (position == 1) {
			listView.setSelection(position + 2);
		} else {
			if (listView.getFirstVisiblePosition() != 0) {
				index = listView.getFirstVisiblePosition();
			}
			View vie = listView.getChildAt(position);
			int top = vie == null ? 0 : vie.getTop();
			listView.setSelectionFromTop(index, top);
		}
		inputView.show();
		inputView.setOkOnclickListener(new CommonMsgInputView.OnOkClickListener() {

			@Override
			public void onOkClick(String msg) {// 评论
				// The box is dismissed before sending, and message 14 dismisses it again when the
				// result arrives.
				inputView.dismiss();
				new DayLoadThreadSendCommentThread(result, mContext,commentRecor, msg, position, mHandler).SendSubmitComment();
			}
		});
	}

	@Override
	public void onShowDialogPrompt(int number, boolean isOk) {
		switch(number){
		// Tag 2 is the login prompt from the join button. isOk true goes to login, asking to
		// return to the home page.
		case 2:
			if(isOk){
				Intent intent=new Intent(mContext,LoginExtActivity.class);
				intent.putExtra("ifGoToHomePage", true);
				startActivity(intent);
			}
			break;
		}
		
	}

	@Override
	public void onDetilsClick() {
	}
}
