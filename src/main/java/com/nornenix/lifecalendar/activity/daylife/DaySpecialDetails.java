/*
 * Shows one special topic: a header built from the SpecialInfo in the launching intent, above a
 * pull-to-refresh list of posts with "new" and "hot" tabs. Each load runs through startRefresh,
 * and mHandler receives the page result. That result either replaces recarrayList or, on a
 * pull-up, is appended to it. The fields hotOrNew, refreshAction and pageIndex are set before each
 * request, and the handler reads them to decide how to merge the page or roll back after an error.
 * A photo from the camera or the album is passed on to DayEditSendActivity. Upload progress
 * arrives through an UploadPublishingPictures listener under key 3, and a "release finish"
 * broadcast reloads the list.
 */
package com.nornenix.lifecalendar.activity.daylife;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.ablum.PhotoAlbumActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.activity.user.LoginExtActivity;
import com.nornenix.lifecalendar.adapter.daylife.DayDetailsAdapter;
import com.nornenix.lifecalendar.common.CommonMsgInputView;
import com.nornenix.lifecalendar.constant.Constant;
import com.nornenix.lifecalendar.dialog.DialogShare;
import com.nornenix.lifecalendar.manager.DayCameraManger;
import com.nornenix.lifecalendar.model.daylife.CommentRecor;
import com.nornenix.lifecalendar.model.daylife.DayMedia;
import com.nornenix.lifecalendar.model.daylife.DayRequestRecordResult;
import com.nornenix.lifecalendar.model.daylife.RequestActivityPeopleNumResult;
import com.nornenix.lifecalendar.model.daylife.RequestDayDetailsPageViewResult;
import com.nornenix.lifecalendar.model.daylife.SpecialInfo;
import com.nornenix.lifecalendar.util.BitmapXUtils;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.UserUtil;
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;
import com.nornenix.lifecalendar.util.upgradestat.ModelButtonConstant;
import com.nornenix.lifecalendar.view.ReleaseProgressView;
import com.nornenix.lifecalendar.view.pulltorefresh.PullToRefreshBase;
import com.nornenix.lifecalendar.view.pulltorefresh.PullToRefreshListView;
import com.nornenix.riliframwork.logic.DayLifeAPI_Util;
import com.nornenix.riliframwork.utils.JSONUtil;
import com.nornenix.riliframwork.utils.LogUtil;
import com.nornenix.riliframwork.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements three listener roles: its own onClick handles the back button, the camera button and
 * the photo popup items; DayDetailsAdapter.ClickListener receives row actions (comment, share,
 * praise, report); OnRefreshListener receives pull-down and pull-up gestures from the list.
 */
public class DaySpecialDetails extends FragmentActivity implements View.OnClickListener, DayDetailsAdapter.ClickListener, PullToRefreshBase.OnRefreshListener {
	private LinearLayout lay_back;

	private ListView listView;
	private DayDetailsAdapter dayDetailsAdapter;
	// **************************活动截图相关*************************
	public static String old_share_camera_path;

	private BitmapXUtils bitmapUtils;
	/**
	 * Read from the default display in onCreate. screenWidth sizes the header image and the
	 * adapter. screenHight / 6 is the offset passed to autoHeaderRefresh.
	 */
	private int screenWidth, screenHight;
	private SpecialInfo specialInfo = null;

	private View view;
	private LayoutInflater layoutInflater;
	private final int POP_ACTIVITY_RESULT = 1;

	private int IF_NEW_OR_HOT_IS_NEW = 0; // 当前查询新评论数据

	private int IF_NEW_OR_HOT_IS_HOT = 1; // 当前查询热评论数据

	private final int REFRESH_DOWN = 0; // 下拉刷新时操作

	private final int REFRESH_UP = 1; // 上拉加载时操作

	/**
	 * Checked before any load starts. mHandler sets it back to true after every page result and
	 * every network error.
	 */
	private boolean isRefresh = true;

	/**
	 * Passed to startRefresh as its isHotOrNew argument. getNewActivityData passes 0 and
	 * getHotActivityData passes 1.
	 */
	private int isNew = 0; // 0:最新评论 1：最热评论

	/**
	 * Page number for the hot tab's pull-up paging. For example, if pageIndex is 2, a pull-up
	 * requests page 3, and a network error then sets it back to 2 so the next pull-up asks for
	 * page 3 again.
	 */
	private int pageIndex = 1;

	private Context mContext;

	private TextView day_activities_default_share;
	// 分享
	private DialogShare dialogShare;

	// ***************** 活动描述相关 ****************************
	private TextView activites_default_layout_new_txt, activites_default_layout_hot_txt;

	private ImageView iv_newline, iv_hostline;

	/** 刷新视图 */
	private PullToRefreshListView mGrowExperienceListView;

	/**
	 * Tells mHandler how to merge a page. REFRESH_UP appends to recarrayList; any other value
	 * replaces it.
	 */
	private int refreshAction;

	/**
	 * Records currently shown; null until the first page arrives. Pull-up paging on the new tab
	 * takes its cursor from the last element.
	 */
	private List<DayRequestRecordResult> recarrayList;

	private TextView activites_default_layout_join_txt;
	// *************发布评论********************
	private CommonMsgInputView inputView;

	private TextView titleName;

	// 聊天
	private LinearLayout linearLayoutJoin;

	/**
	 * Set by the release broadcast. The next page result then builds a fresh adapter instead of
	 * updating the existing one.
	 */
	private boolean ifNewRelease = false;

	/**
	 * Holds IF_NEW_OR_HOT_IS_NEW (0, the default) or IF_NEW_OR_HOT_IS_HOT (1). onRefresh uses it
	 * to choose cursor paging or page-number paging, and mHandler uses it to decide whether a
	 * failed pull-up rolls back pageIndex.
	 */
	private int hotOrNew;

	/**
	 * Loaded lazily from UserUtil while it is still 0. A user ID of 0 is therefore fetched again
	 * on the next call.
	 */
	private long uid;

	private int ut;

	/**
	 * Rebuilt by each showDialog call. The popup item handlers and the confirm and cancel buttons
	 * in onClick all close whatever dialog this holds.
	 */
	private AlertDialog mAlertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.day_activities_default);
		Display display = this.getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHight = display.getHeight();
		// mContext has to be set before findViewById runs, because that method looks up the skin
		// color and creates the adapter and upload instance with it.
		mContext = this;
		bitmapUtils = BitmapXUtils.getInstance(mContext);
		dialogShare = new DialogShare(mContext);
		findViewById();
		// Must come before activitiesDetailsInit, which inflates the header with layoutInflater.
		layoutInflater = LayoutInflater.from(this);
		Intent intent = getIntent();
		// The launching intent's flags are kept in the index field.
		index = intent.getFlags();
		setListener();
		activitiesDetailsInit();
		activitiesDetailsContent();
		Intent replayIntent = new Intent();
		replayIntent.setFlags(index);
		if (specialInfo != null)
			titleName.setText(specialInfo.getSpecname());
		// Shows the refresh header right away; on a 1920-pixel-tall screen the offset is 320.
		mGrowExperienceListView.autoHeaderRefresh(screenHight / 6);
		// First load: lasttime "0", page 1, isHotOrNew 1. hotOrNew is still 0 (new) at this point.
		startRefresh("0", 1, 1);
	}

	/**
	 * 活动详情传值
	 */
	private void activitiesDetailsInit() {
		try {
			// The topic arrives as a Serializable extra under "activities". When it is absent, no
			// header is added.
			specialInfo = (SpecialInfo) getIntent().getSerializableExtra(
					"activities");
			if (specialInfo != null) {
				int imageWidthData = 0, imageHeightData = 0;
				try {
					// The extra JSON carries a "resurl" object with "width" and "height". If
					// parsing fails, both stay 0 and the header is still built.
					JSONObject json = new JSONObject(specialInfo.getExtra());
					JSONObject resurlJson = JSONUtil.GetJsonItemDataToJson(json, "resurl");
					imageWidthData = JSONUtil.GetJsonItemDataToInt(resurlJson, "width");
					imageHeightData = JSONUtil.GetJsonItemDataToInt(resurlJson, "height");
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.writeLogToFile(
							TUtil.ExceptionToString(e),
							false);
				}
				ScreenUtil.dip2px(10.0F);
				// ScreenUtil.getPhoneHeight computes the image height from the screen width and
				// the reported image size. The image view then gets full screen width and that
				// height.
				int currentHeight = ScreenUtil.getPhoneHeight(screenWidth,
						imageWidthData, imageHeightData);

				view = layoutInflater.inflate(R.layout.day_activities_default_layout, null);
				ImageView activites_default_layout_image = (ImageView) view.findViewById(R.id.activites_default_layout_image);
				RelativeLayout.LayoutParams llimage = new RelativeLayout.LayoutParams(
						screenWidth, currentHeight);
				activites_default_layout_image.setLayoutParams(llimage);
				bitmapUtils.loadPhotoNormal(activites_default_layout_image,
						specialInfo.getResurl());
				TextView activites_default_layout_txt = (TextView) view.findViewById(R.id.activites_default_layout_txt);
				activites_default_layout_txt.setWidth(screenWidth);
				activites_default_layout_txt.setText(specialInfo.getIntro());
				/**
				 * 已参加多少人参加
				 */
				RelativeLayout activites_default_layout_join_relative = (RelativeLayout) view.findViewById(R.id.activites_default_layout_join_relative);
				// The participant-count row is hidden in this screen.
				activites_default_layout_join_relative.setVisibility(View.GONE);
				LinearLayout.LayoutParams lljoinRelative = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				activites_default_layout_join_relative
						.setLayoutParams(lljoinRelative);
				// 最新最热
				LinearLayout activites_default_layout_tab_lin = (LinearLayout) view.findViewById(R.id.activites_default_layout_tab_lin);
				LinearLayout.LayoutParams llTabLin = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				activites_default_layout_tab_lin.setLayoutParams(llTabLin);
				/**
				 * 最近热评
				 */
				activites_default_layout_new_txt = (TextView) view.findViewById(R.id.activites_default_layout_new_txt);
				activites_default_layout_hot_txt = (TextView) view.findViewById(R.id.activites_default_layout_hot_txt);
				iv_newline = (ImageView) view.findViewById(R.id.iv_newline);
				iv_hostline = (ImageView) view.findViewById(R.id.iv_hostline);
				// Initial tab look: the "new" tab text and underline use the skin's selected
				// color, and "hot" is dimmed with a white underline, matching hotOrNew's default
				// of 0.
				activites_default_layout_new_txt.setTextColor(getResources().getColor(SkinManage.getInstance().getSelectColor(mContext)));
				activites_default_layout_hot_txt.setTextColor(getResources().getColor(R.color.black_alpha_0_5));
				iv_newline.setBackgroundColor(getResources().getColor(SkinManage.getInstance().getSelectColor(mContext)));
				iv_hostline.setBackgroundColor(getResources().getColor(R.color.white));
				// 给最新评论和 最热评论按钮添加监听器
				activites_default_layout_new_txt
						.setOnClickListener(new OnclickClass(
								activites_default_layout_new_txt,
								activites_default_layout_hot_txt, 0));
				// OnclickClass index 0 is the new tab and 1 is the hot tab; both listeners get the
				// same two TextViews.
				activites_default_layout_hot_txt
						.setOnClickListener(new OnclickClass(
								activites_default_layout_new_txt,
								activites_default_layout_hot_txt, 1));
				// As a ListView header, this view sits at list position 0, so adapter rows begin
				// at list position 1.
				listView.addHeaderView(view);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(
					TUtil.ExceptionToString(e),
					false);
		}
	}

	/**
	 * Restyles the tabs for index 0 (new highlighted) or 1 (hot highlighted) and assigns hotOrNew.
	 * It starts no load; the release broadcast calls it and then sets hotOrNew itself before
	 * getNewActivityData.
	 */
	public void switchButton(int index) {
		switch (index) {
		case 0:
			hotOrNew = IF_NEW_OR_HOT_IS_HOT;
			activites_default_layout_new_txt.setTextColor(getResources()
					.getColor(
							SkinManage.getInstance().getSelectColor(mContext)));
			activites_default_layout_hot_txt.setTextColor(getResources()
					.getColor(R.color.black_alpha_0_5));
			iv_newline.setBackgroundColor(getResources().getColor(
					SkinManage.getInstance().getSelectColor(mContext)));
			iv_hostline.setBackgroundColor(getResources().getColor(
					R.color.white));
			break;
		case 1:
			hotOrNew = IF_NEW_OR_HOT_IS_HOT;
			activites_default_layout_hot_txt.setTextColor(getResources()
					.getColor(
							SkinManage.getInstance().getSelectColor(mContext)));
			activites_default_layout_new_txt.setTextColor(getResources()
					.getColor(R.color.black_alpha_0_5));
			iv_hostline.setBackgroundColor(getResources().getColor(
					SkinManage.getInstance().getSelectColor(mContext)));
			iv_newline.setBackgroundColor(getResources()
					.getColor(R.color.white));
			break;
		}
	}

	/**
	 *获得选择图片返回路径
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes: 1 for a camera or picker result, 4 for open_camera, and 1001 for
		// PhotoAlbumActivity. popMode picks the path branch: false resolves the path here and
		// posts message 52, true hands the intent to a DayCameraGetPicPath thread that reports
		// back through mHandler.
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				// Goes ahead when either DayCameraManger.filePath is set or an intent came back.
				if (DayCameraManger.filePath != null || data != null) {
					if (!popMode) {
						String path = DayCameraManger.getPhotePath(mContext,
								data);
						// The compressed file is what message 52 forwards to the editor.
						// old_share_camera_path keeps the uncompressed path.
						String filePath = ImageLoader
								.compressPicAndSaveFile(path, 1280);
						if (path != null) {
							DaySpecialDetails.old_share_camera_path = path;
							Message msg = new Message();
							msg.what = 52;
							msg.obj = filePath;
							mHandler.sendMessage(msg);
						}
					}else{
						// A cancelled camera or picker does not start the path thread.
						if(resultCode != RESULT_CANCELED){
							// The thread posts its result to mHandler, so the editor launch
							// happens back on the main thread.
							DayCameraGetPicPath dcgpp = new DayCameraGetPicPath(
									mContext, data, mHandler);
							dcgpp.start();
						}

					}
				}
			}
			break;
		case 4:
			if (!popMode) {
				String path = DayCameraManger.getPhotePath(mContext, data);
				if (path != null) {
					DaySpecialDetails.old_share_camera_path = path;
					Message msg = new Message();
					msg.what = 52;
					msg.obj = path;
					mHandler.sendMessage(msg);
				}
			}else {
				if(resultCode != RESULT_CANCELED){
					DayCameraGetPicPath dcgpp = new DayCameraGetPicPath(mContext,
							data, mHandler);
					dcgpp.start();
				}

			}

			break;
		case 1001:
			ArrayList<String> img_file_list = new ArrayList<String>();
			// PhotoAlbumActivity reports a selection with result code 1002 and a "selectImage"
			// list. The editor intent gets the same flags 100, "special" id and pageSourceIntent 3
			// as message 52 uses.
			if (resultCode == 1002) {
				img_file_list = data.getStringArrayListExtra("selectImage");
				Intent intent = new Intent(mContext,
						DayEditSendActivity.class);
				intent.putStringArrayListExtra("selectImage", img_file_list);
				intent.setFlags(100);
				intent.putExtra("special", specialInfo.getSpecid());
				intent.putExtra("pageSourceIntent", 3);
				mContext.startActivity(intent);
			}

			break;
		default:
			break;
		}
		// Handled cases fall through to the superclass so fragments can still receive their
		// results.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 活动页面内容
	 */
	private void activitiesDetailsContent() {
	}

	@Override
	public void onClick(View v) {
		// Handles the back button, the camera button and the popup items, all of which register
		// this activity as their listener.
		switch (v.getId()) {
		case R.id.lay_back:
			finish();
			break;
		case R.id.special_camera:
			// Constant.ReleaseControl is a global flag; the upload cancel listener and handler
			// cases 64 and 65 set it back to true. While it is false, the camera button only shows
			// a toast.
			if (Constant.ReleaseControl) {
				MobclickAgent.onEvent(mContext, "layout_dayspecialdetail_camera");
				popMode = true;
				showDialog();
			} else {
				ToastUtil.showToast(
						mContext, this
								.getResources().getString(R.string.post_Release),
						Toast.LENGTH_SHORT);
			}
			break;
		// The popup items set popMode before launching, so that onActivityResult takes the
		// matching branch.
		case R.id.day_from_album_tv:
			popMode = false;
			select_photo_album();
			mAlertDialog.cancel();
			groupPackStatis.buttonClickStatis(ModelButtonConstant.DAY_WINDOW_FROM_ALBUM, mContext);
			break;
		case R.id.day_take_picture_tv:
			popMode = true;
			open_camera();
			mAlertDialog.cancel();
			groupPackStatis.buttonClickStatis(8102, mContext);
			break;
		case R.id.day_cancel_tv:
			if(mAlertDialog!= null) mAlertDialog.cancel();
			break;

		// Opens the login screen without returning to the home page, then closes the current
		// dialog.
		case R.id.confirm_btn:
			Intent in = new Intent(mContext, LoginExtActivity.class);
			in.putExtra("ifGoToHomePage", false);
			startActivity(in);
			mAlertDialog.dismiss();
			break;

		case R.id.cancle_btn:
			mAlertDialog.dismiss();
			break;
		default:
			break;
		}
	}
	private GroupPackStatis groupPackStatis = new GroupPackStatis();
	private RelativeLayout title_layout = null;

	/**
	 * Order matters: the adapter and views created here are used by setListener and
	 * activitiesDetailsInit, which onCreate calls afterwards.
	 */
	private void findViewById() {
		title_layout=(RelativeLayout)findViewById(R.id.title_layout);
		title_layout.setBackgroundResource(SkinManage.getInstance().getSelectColor(mContext));
		this.mGrowExperienceListView = (PullToRefreshListView) findViewById(R.id.pullrefreshview);
		inputView = (CommonMsgInputView) findViewById(R.id.timeline_input);
		lay_back = (LinearLayout) findViewById(R.id.lay_back);
		// listView is the inner ListView of the pull-to-refresh wrapper; the header and adapter
		// are attached to it.
		this.listView = mGrowExperienceListView.getRefreshableView();
		listView.setDivider(null);
		specialCamera = (ImageView) findViewById(R.id.special_camera);
		specialCamera.setOnClickListener(this);

		releaseProgressView = (ReleaseProgressView) findViewById(R.id.timeline_release_progress);
		releaseProgressView.setOnReuploadClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// reuploadAllowed allows only one re-upload at a time. It is cleared here and set
				// back when mHandler receives the success, failure or failed-images result.
				if(reuploadAllowed){
					reuploadAllowed = false;
					publishingPictures.PostImage(null, null);
				}

			}
		});
		// Cancelling sets Constant.ReleaseControl back to true so the camera button works again,
		// stops the upload and hides the bar.
		releaseProgressView.setOnCancleClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ToastUtil.showToast(mContext, "取消上传", Toast.LENGTH_SHORT);
				Constant.ReleaseControl = true;
				publishingPictures.CancelUpload(true);
				releaseProgressView.setVisibility(View.GONE);
			}
		});
		// A shared instance. This screen's listener is registered under key 3 and removed under
		// the same key in onDestroy.
		publishingPictures = UploadPublishingPictures.getInstance(mContext);

		// Progress goes straight to the bar. Failure and success results become mHandler messages
		// 65, 63 and 64, so the matching UI work runs in handleMessage.
		publishingPictures.registerUpload(3, new UploadPublishingPictures.ProgressListener() {

			@Override
			public void uploading(int size, int newSize, int currentPositon,
					int totalPosition) {
				releaseProgressView.updateProgressBar(size, newSize,
						currentPositon, totalPosition);
			}

			@Override
			public void uploadFailed(JSONObject failedJson) {
				Message message = new Message();
				message.obj = failedJson;
				message.what = 65;
				mHandler.sendMessage(message);
			}

			@Override
			public void showUpload() {
				releaseProgressView.showUpload();
			}

			@Override
			public void releaseSuccess() {
				mHandler.sendEmptyMessage(63);
			}

			@Override
			public void releaseFailed(String failedJson) {
				mHandler.sendEmptyMessage(64);
			}

			@Override
			public void releaseControl(boolean isRelease) {
				releaseControl = isRelease;
			}
		});

		linearLayoutJoin = (LinearLayout) findViewById(R.id.send_edit_view);
		linearLayoutJoin.setVisibility(View.GONE);

		// Starts with no records; mHandler case 0 fills it or replaces it.
		dayDetailsAdapter = new DayDetailsAdapter(mContext, screenWidth, true);
		listView.setAdapter(dayDetailsAdapter);

		day_activities_default_share = (TextView) findViewById(R.id.day_activities_default_share);
		day_activities_default_share.setOnClickListener(this);
		titleName = (TextView) findViewById(R.id.activity_title);
		mGrowExperienceListView.setOnRefreshListener(this);

		// The progress bar and share button start hidden; showUpload in the upload listener brings
		// the bar back.
		releaseProgressView.setVisibility(View.GONE);
		day_activities_default_share.setVisibility(View.GONE);
	}

	/**
	 * Needs findViewById to have run first, because lay_back and dayDetailsAdapter are created
	 * there.
	 */
	private void setListener() {
		lay_back.setOnClickListener(this);
		dayDetailsAdapter.setClickListener(this);

		mGrowExperienceListView.setOnRefreshListener(this);
		// ************************注册广播*************************
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.refresh.over");
		intentFilter.addAction("android.intent.action.more.over");
		intentFilter.addAction("android.action.release.day.finish");

		// Three actions are registered, but onReceive acts only on
		// "android.action.release.day.finish". Registration here is paired with unregisterReceiver
		// in onDestroy.
		this.registerReceiver(broadcastReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		// Removes the receiver and the key-3 upload listener, so neither calls back into this
		// activity once it is gone.
		unregisterReceiver(broadcastReceiver);
		if(publishingPictures != null) publishingPictures.unRegisterUpload(3);
		super.onDestroy();
	}

	/**
	 * true for the camera path (resolved on a thread), false for the album path (resolved in
	 * onActivityResult).
	 */
	private boolean popMode;
	// *****************照相上传***********************
	private ImageView specialCamera;
	private ReleaseProgressView releaseProgressView;

	private UploadPublishingPictures publishingPictures;
	private boolean releaseControl = true;
	private boolean reuploadAllowed = true;
	/**
	 * Last upload JSON, taken from messages 61, 62 or 65. handleMessage reads "releaseIndex" from
	 * it at the start of every message.
	 */
	private JSONObject releaseJson;

	// ************************接收广播*************************
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// This activity sends the same action itself after a successful upload (message 63),
			// so a finished release reloads the new tab from page 1 and the next page result
			// rebuilds the adapter.
			if (intent.getAction().equals("android.action.release.day.finish")) {
				switchButton(0);
				// 刷新当前页面
				ifNewRelease = true;
				refreshAction = REFRESH_DOWN;
				hotOrNew = IF_NEW_OR_HOT_IS_NEW;
				getNewActivityData();
			}
		}
	};

	// *****************************多图选择***********************************

	private void showDialog() {
		// Setting the field to null first means a new dialog is built on every call. It opens at
		// the bottom of the window, and its three items route back to onClick.
		mAlertDialog = null;
		if (mAlertDialog == null) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					new ContextThemeWrapper(mContext,
							R.style.theme_transparent_dialog));
			mAlertDialog = alertDialogBuilder.create();
			View view = layoutInflater.inflate(R.layout.day_popup, null);
			mAlertDialog.setView(view, 0, 0, 0, 0);
			mAlertDialog.getWindow().setGravity(Gravity.BOTTOM);
			TextView albumItem = (TextView) view
					.findViewById(R.id.day_from_album_tv);
			TextView cameraItem = (TextView) view
					.findViewById(R.id.day_take_picture_tv);
			TextView cancelItem = (TextView) view.findViewById(R.id.day_cancel_tv);
			albumItem.setOnClickListener(this);
			cameraItem.setOnClickListener(this);
			cancelItem.setOnClickListener(this);
		}

		mAlertDialog.show();
	}

	/**
	 * 相册选取照片
	 */
	private void select_photo_album() {
		// The result comes back to onActivityResult as request 1001, with result code 1002 when
		// images were chosen.
		Intent intent = new Intent(mContext, PhotoAlbumActivity.class);
		startActivityForResult(intent, 1001);
	}

	/**
	 * 打开相机
	 */
	private void open_camera() {
		// Request code 4 sends the photo to case 4 of onActivityResult.
		TUtil.openCrameraActivity(DaySpecialDetails.this,
				4);
	}

	/**
	 * 专题刷新
	 * @param lasttime
	 * @param page
	 * @param isHotOrNew
	 */
	private void startRefresh(String lasttime, int page, int isHotOrNew) {


		// Any exception while building the request, including one from specialInfo.getSpecid(), is
		// logged here rather than propagated.
		try {
			if (uid == 0) {
				DayWholeSituation.getInstance().initUserName(mContext);
				uid = UserUtil.getDaylifeUserID(mContext);
				ut = UserUtil.getDaylifeUserType(mContext);
			}
			// The request carries hotOrNew, the lasttime cursor, isHotOrNew, the page and the
			// topic id. mHandler's case 0 expects the page result and its case 1 handles network
			// errors.
			DayDetailsDownLoadPageThread dayDetailsDownLoadPageThread = new DayDetailsDownLoadPageThread(
					mContext, "", "", "", uid, ut,
					1, mHandler,
					hotOrNew, "", lasttime, isHotOrNew,
					page, specialInfo.getSpecid(), false, uid, ut);
			dayDetailsDownLoadPageThread.getData();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(
					TUtil.ExceptionToString(e),
					false);
		}
	}

	// *************************下拉刷新********************************
	@Override
	public void onRefresh(int curentMode) {
		// A pull-down counts as a refresh only when records are already shown; a pull-down onto a
		// null or empty list takes the pull-up branch instead. In that branch a null list starts
		// no request.
		if (isRefresh) {
			if (curentMode == PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH
					&& recarrayList != null && recarrayList.size() > 0) {
				this.refreshAction = REFRESH_DOWN;
				pageIndex = 1;
				if (hotOrNew == IF_NEW_OR_HOT_IS_NEW) {
					this.refreshAction = REFRESH_DOWN;
					isNew = 1;
					startRefresh("0", 1, isNew);
				} else {
					isNew = 0;
					startRefresh("0", 1, isNew);
				}
			} else {// 上拉刷新
				this.refreshAction = REFRESH_UP;
				isNew = 0;
				// New tab: the cursor is the last record's post value, so if it is 12345 the
				// request is startRefresh("12345", 1, 0). Hot tab: the page number advances, from
				// 1 to 2 for example.
				if (recarrayList != null) {
					if (hotOrNew == IF_NEW_OR_HOT_IS_NEW) {
						if (recarrayList.size() > 0) {
							DayRequestRecordResult lastRecord = recarrayList
									.get(recarrayList.size() - 1);
							String rid = "" + lastRecord.post;
							startRefresh(rid, 1, isNew);
						} else {
							mGrowExperienceListView.onRefreshComplete();
						}
					} else {
						startRefresh("0", ++pageIndex, isNew);
					}
				}
			}
		}
	}

	@Override
	public void onDetilsClick() {

	}

	// ***************点击评论***********************
	@Override
	public void onCommentClick(View v, DayRequestRecordResult recordResult,
			int itemPosition) {
		sendComment(v, itemPosition, recordResult, null);
	}

	// **************点击分享**************************
	@Override
	public void onShareClick(int position, DayRequestRecordResult recordResult) {
		// Shares the record's first media image, so the record must have at least one media item.
		// The target URL is the record item URL with the rid filled in.
		dialogShare.setPath(((DayMedia) recordResult.getMediaarray().get(0)).getResurl());
		dialogShare.setTargetUrl(String.format(
				DayLifeAPI_Util.getRecordDayListItemUrl(), recordResult.getRid()));
		dialogShare.setmType("text/plain");
		dialogShare.setMode(0);
		dialogShare.setmText(recordResult.getTxt());
		dialogShare.setmTitle(this
				.getResources()
				.getString(
						R.string.day_activities_default_activities_share));
		dialogShare.show();

	}

	// **************点赞***************************
	@Override
	public void onPraiseClick(int position, DayRequestRecordResult recordResult) {
		// Only uid is refreshed here. The thread gets code 6, and handleMessage cases 8 to 11 show
		// the outcome: success redraws the list, failure shows a toast.
		try {
			if (uid == 0) {
				DayWholeSituation.getInstance().initUserName(mContext);
				uid = UserUtil.getDaylifeUserID(mContext);
			}
			DayDownLoadDianZanThread dianZanThread = new DayDownLoadDianZanThread(
					position, recordResult, mContext,
					6, mHandler);
			dianZanThread.start();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(
					TUtil.ExceptionToString(e),
					false);
		}

	}

	// ************************举报****************************
	@Override
	public void onReportClick(int position, DayRequestRecordResult recordResult) {
		// The outcome comes back as message 26, where arg1 1 means success and 0 means failure.
		new DayReportThread(recordResult.getRid(), position, mHandler)
				.submitUserReport();
	}

	// ******************评论**************************
	@Override
	public void onInputClick(int position, View v,
			DayRequestRecordResult itemInfo) {
		sendComment(v, position, itemInfo, null);
	}

	@Override
	public void onResposeComment(View v, DayRequestRecordResult recordResult,
			int itemPosition, int currentPostion) {
		// Replies only when currentPostion is a valid index into the comment array; an
		// out-of-range index is ignored.
		if (recordResult.getCmtarray() != null
				&& recordResult.getCmtarray().size() > currentPostion) {
			sendComment(v, itemPosition, recordResult,
					(CommentRecor) recordResult.getCmtarray().get(currentPostion));
		}
	}

	// *********************发布评论***********************************

	private void sendComment(View v, final int position,
			final DayRequestRecordResult result, final CommentRecor commentRecor) {
		// A reply hint names the comment's author, and a plain comment hint names the post's
		// author.
		if (commentRecor != null) {
			inputView.getEditText().setHint("回复:" + commentRecor.getUname());
		} else {
			inputView.getEditText().setHint("评论:" + result.getUname());
		}

		// ****************计算ListView在改变高度后滚动的位置****************

		int index = 1;
		// Row 1 jumps to list position 3. Other rows keep the current scroll: the first visible
		// position is used, or 1 when the header is at the top, together with the pixel top of
		// child view number position.
		if (position == 1) {
			listView.setSelection(position + 2);
		} else {
			index = (listView.getFirstVisiblePosition() == 0) ? 1 : listView
					.getFirstVisiblePosition();
			// getChildAt counts only the views currently on screen, so a position beyond them
			// gives null and a top of 0.
			View vie = (View) listView.getChildAt(position);
			int top = (vie == null) ? 0 : vie.getTop();
			listView.setSelectionFromTop(index, top);
		}
		inputView.show();
		// The OK listener is replaced on every call, so the submitted text goes to the latest
		// target. The send result arrives as message 14.
		inputView
				.setOkOnclickListener(new CommonMsgInputView.OnOkClickListener() {

					@Override
					public void onOkClick(String msg) {
						inputView.dismiss();
						new DayLoadThreadSendCommentThread(result, mContext,
								commentRecor, msg, position, mHandler)
								.SendSubmitComment();
					}
				});
	}

	// *************最近评论相关************************
	private class OnclickClass implements View.OnClickListener {
		private TextView txtNew, txtHot;

		private int currentIndex = 0;

		public OnclickClass(TextView txtNew, TextView txtHot, int currentIndex) {
			this.txtNew = txtNew;
			this.txtHot = txtHot;
			this.currentIndex = currentIndex;
		}

		@Override
		public void onClick(View v) {
			// hotOrNew is set before the load starts, so onRefresh and the network-error rollback
			// follow the tab just chosen.
			switch (currentIndex) {
			case 0:
				hotOrNew = IF_NEW_OR_HOT_IS_NEW;
				MobclickAgent.onEvent(mContext, "layout_dayspecialdetail_new");
				getNewActivityData();
				activites_default_layout_new_txt.setTextColor(getResources()
						.getColor(
								SkinManage.getInstance()
										.getSelectColor(mContext)));
				activites_default_layout_hot_txt.setTextColor(getResources()
						.getColor(R.color.black_alpha_0_5));
				iv_newline.setBackgroundColor(getResources().getColor(
						SkinManage.getInstance().getSelectColor(mContext)));
				iv_hostline.setBackgroundColor(getResources().getColor(
						R.color.white));
				break;
			case 1:
				hotOrNew = IF_NEW_OR_HOT_IS_HOT;
				MobclickAgent.onEvent(mContext, "layout_dayspecialdetail_hot");
				getHotActivityData();
				activites_default_layout_hot_txt.setTextColor(getResources()
						.getColor(
								SkinManage.getInstance()
										.getSelectColor(mContext)));
				activites_default_layout_new_txt.setTextColor(getResources()
						.getColor(R.color.black_alpha_0_5));
				iv_hostline.setBackgroundColor(getResources().getColor(
						SkinManage.getInstance().getSelectColor(mContext)));
				iv_newline.setBackgroundColor(getResources().getColor(
						R.color.white));
				break;
			}

		}

	}

	/**
	 * Starts the hot tab again from page 1 with isNew 1, a reset cursor and the header visibly
	 * refreshing.
	 */
	private void getHotActivityData() {
		if (isRefresh) {
			pageIndex = 1;
			mGrowExperienceListView.autoHeaderRefresh(screenHight / 6);
			refreshAction = REFRESH_DOWN;
			isNew = 1;
			startRefresh("0", 1, isNew);
		}
	}

	/**
	 * Same as getHotActivityData but with isNew 0, used by the new tab and by the release
	 * broadcast.
	 */
	private void getNewActivityData() {
		if (isRefresh) {
			pageIndex = 1;
			mGrowExperienceListView.autoHeaderRefresh(screenHight / 6);
			refreshAction = REFRESH_DOWN;
			isNew = 0;
			startRefresh("0", 1, isNew);
		}
	}

	/**
	 * Set from the intent flags in onCreate. sendComment has a local variable of the same name
	 * that hides this field inside it.
	 */
	private int index;

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// releaseIndex is read on every message but used only by case 65, which writes it back
			// into releaseJson.
			int releaseIndex = JSONUtil.GetJsonItemDataToInt(releaseJson, "releaseIndex");
			switch (msg.what) {
			case 8:// 点赞
				@SuppressWarnings("unused")
				DayRequestRecordResult dayRecord = (DayRequestRecordResult) msg.obj;
				int currentPosition = msg.arg1;
				dayDetailsAdapter.notifyDataSetChanged();
				break;
			case 9:// 点赞
				ToastUtil.showToast(mContext, "点赞失败",
						Toast.LENGTH_SHORT);
				break;
			case 10:// 取消点赞
				@SuppressWarnings("unused")
				DayRequestRecordResult dayRecorde = (DayRequestRecordResult) msg.obj;
				int currentPositioni = msg.arg1;
				dayDetailsAdapter.notifyDataSetChanged();
				break;
			case 11:// 取消赞异常
				ToastUtil.showToast(mContext, "取消点赞失败",
						Toast.LENGTH_SHORT);
				break;
			case 13:
				dayDetailsAdapter.notifyDataSetChanged();
				break;
			case 0:
				// With 20 records shown, a pull-up that returns 10 leaves 30. Any other refresh
				// replaces the list with whatever came back, which may be null.
				RequestDayDetailsPageViewResult recordPage = (RequestDayDetailsPageViewResult) msg.obj;
				List<DayRequestRecordResult> backVisitRecarray = recordPage
						.getRecarray();
				if (backVisitRecarray != null
						&& refreshAction == REFRESH_UP) {
					if (recarrayList == null) {
						recarrayList = new ArrayList<DayRequestRecordResult>();
					}
					for (int i = 0; i < backVisitRecarray.size(); i++) {
						recarrayList.add(backVisitRecarray.get(i));
					}
				} else {
					recarrayList = backVisitRecarray;
				}
				isRefresh = true;
				mGrowExperienceListView.onRefreshComplete();
				// After a release, a new adapter is built and re-attached, and the flag is cleared
				// so later pages update the existing adapter.
				if (ifNewRelease) {
					ifNewRelease = false;
					dayDetailsAdapter = null;
					dayDetailsAdapter = new DayDetailsAdapter(
							mContext, screenWidth, true);
					dayDetailsAdapter.setmRecordArray(recarrayList);
					dayDetailsAdapter
							.setClickListener(DaySpecialDetails.this);
					listView.setAdapter(dayDetailsAdapter);
				} else {
					dayDetailsAdapter.setmRecordArray(recarrayList);
					dayDetailsAdapter.notifyDataSetChanged();
				}
				break;
			// 网络异常
			case 1:
				ToastUtil.showToast(mContext,
						"网络异常!", Toast.LENGTH_SHORT);
				// Only hot-tab pull-ups advanced pageIndex, so only they roll it back.
				if (refreshAction == REFRESH_UP && hotOrNew != IF_NEW_OR_HOT_IS_NEW) {
					pageIndex--;
				}
				isRefresh = true;
				mGrowExperienceListView.onRefreshComplete();
				break;

			case 14:// 发布评论
				DayLifeAPI_Util.SubmitBaseResult result = (DayLifeAPI_Util.SubmitBaseResult) msg.obj;
				// A status other than 1 shows the server's error text; the input view is closed in
				// both cases.
				if (result.status != 1) {
					ToastUtil.showToast(mContext,
							result.errortext, Toast.LENGTH_SHORT);
				}
				inputView.dismiss();
				break;
			case 26:// 举报返回

				switch (msg.arg1) {
				case 0:
					ToastUtil.showToast(mContext, "举报失败",
							Toast.LENGTH_SHORT);
					break;
				case 1:
					ToastUtil.showToast(mContext, "举报成功",
							Toast.LENGTH_SHORT);
					break;
				default:
					break;
				}

				break;
			case 18:
				RequestActivityPeopleNumResult requestResult = (RequestActivityPeopleNumResult) msg.obj;
				if (requestResult != null) {
					// An empty count string is shown as "0".
					String num = "".equals(requestResult.num) ? "0"
							: requestResult.num;
					String peopleCount = DaySpecialDetails.this
							.getResources()
							.getString(
									R.string.day_activities_default_already)
							+ num
							+ DaySpecialDetails.this
									.getResources()
									.getString(
											R.string.day_activities_default_people_join);
					activites_default_layout_join_txt.setText(peopleCount);
				}
				break;
			case 52:// 获得分享照片
				String imagePicPath1 = (String) msg.obj;
				if (imagePicPath1 == null) {
					LogUtil.d("DayFragment", "加载失败");
				} else {
					// Opens the editor with this single image, using the same extras as the album
					// path in onActivityResult.
					ArrayList<String> img_file_list = new ArrayList<String>();
					img_file_list.add((String) msg.obj);
					Intent intent = new Intent(mContext,
							DayEditSendActivity.class);
					intent.putStringArrayListExtra("selectImage", img_file_list);
					intent.setFlags(100);
					intent.putExtra("pageSourceIntent", 3);
					intent.putExtra("special", specialInfo.getSpecid());
					mContext.startActivity(intent);
				}
				break;
			case 61:
				releaseJson = (JSONObject) msg.obj;
				JSONUtil.GetJsonItemDataToInt(releaseJson, "releaseIndex");
				break;
			case 62:
				releaseJson = (JSONObject) msg.obj;
				JSONUtil.GetJsonItemDataToInt(releaseJson, "releaseIndex");
				break;
			case 63:
				// Success permits re-upload, hides the bar and broadcasts the release action that
				// reloads this list. Unlike cases 64 and 65, it leaves Constant.ReleaseControl
				// unchanged.
				reuploadAllowed = true;
				releaseProgressView.setVisibility(View.GONE);
				Toast.makeText(mContext, R.string.daylife_release_succees,
						Toast.LENGTH_SHORT).show();
				// listview内容刷新
				Intent intent = new Intent();
				intent.setAction("android.action.release.day.finish");
				mContext.sendBroadcast(intent);
				break;
			case 64:
				reuploadAllowed = true;
				// Release failure permits re-upload, sets Constant.ReleaseControl back to true and
				// hides the bar.
				Constant.ReleaseControl = true;
				releaseProgressView.setVisibility(View.GONE);
				Toast.makeText(mContext, R.string.daylife_release_fail,
						Toast.LENGTH_SHORT).show();
				break;
			case 65:
				// Partial upload failure: it shows the failed and succeeded counts, offers a
				// retry, and reopens the release gate. reuploadAllowed is restored on both the
				// normal and the exception path.
				try {
					releaseJson = (JSONObject) msg.obj;
					// 图片发布完之后的UI更新
					releaseProgressView.showRetransmission();
					Constant.ReleaseControl = true;
					int succeesSize = JSONUtil.GetJsonItemDataToInt(releaseJson, "succeesSize");
					int arrFaile = JSONUtil.GetJsonItemDataToInt(releaseJson, "faile");
					// For example, faile 2 and succeesSize 3 give the title "失败2张   成功3张   重传？".
					releaseProgressView.setTitleText("失败" + arrFaile + "张   成功"
							+ succeesSize + "张   重传？");
					releaseJson.remove("releaseIndex");
					releaseJson.put("releaseIndex", releaseIndex);
					String imageIfError = JSONUtil.GetJsonItemDataToString(releaseJson, "imageDamage");
					if (imageIfError != null) {
						Toast.makeText(mContext,
								imageIfError + getResources().getString(R.string.post_Release_image_damage), Toast.LENGTH_SHORT).show();
					}
					reuploadAllowed = true;
				} catch (Exception e) {
					reuploadAllowed = true;
					e.printStackTrace();
					LogUtil.writeLogToFile(
							TUtil.ExceptionToString(e),
							false);
				}

				break;
			case 104:
				// Fills the progress bar to 100 of 100.
				releaseProgressView.updateProgressBar(100, 100);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics session is paired: resume here and pause in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
