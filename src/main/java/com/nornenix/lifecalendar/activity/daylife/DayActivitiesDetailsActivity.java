/*
 * Shows the detail page of one activity: a header built from the RequestActivitiesResult passed in
 * the intent, above a pull-to-refresh list of records that background threads load page by page
 * and hand back through mHandler. The new and hot tabs set hotOrNew and reload the first page. A
 * pull-down replaces the list; a pull-up appends, paging by the last record's post value on the
 * new tab and by pageIndex on the hot tab. Joining opens an album or camera picker that leads to
 * DayEditSendActivity. Upload progress from the shared UploadPublishingPictures arrives as handler
 * messages 61 to 65, and a finished release broadcast reloads the list.
 */
package com.nornenix.lifecalendar.activity.daylife;

import com.nornenix.lifecalendar.activity.weather.share.DayDetailsDownLoadPageThread;
import com.nornenix.lifecalendar.activity.weather.share.DayDownLoadDianZanThread;
import com.nornenix.lifecalendar.activity.weather.share.DayReportThread;
import com.nornenix.lifecalendar.activity.weather.share.DayWholeSituation;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.photos.PhotoAlbumActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.activity.user.LoginExtActivity;
import com.nornenix.lifecalendar.adapter.daylife.DayDetailsAdapter;
import com.nornenix.lifecalendar.custom.CommonMsgInputView;
import com.nornenix.lifecalendar.constant.Constant;
import com.nornenix.lifecalendar.dialog.DialogShare;
import com.nornenix.lifecalendar.dialog.MyDialog;
import com.nornenix.lifecalendar.inter.UIListener;
import com.nornenix.lifecalendar.manager.DayCameraManger;
import com.nornenix.lifecalendar.model.daylife.CommentRecor;
import com.nornenix.lifecalendar.daylife.model.DayRequestRecordResult;
import com.nornenix.lifecalendar.model.daylife.RequestActivitiesResult;
import com.nornenix.lifecalendar.daylife.model.RequestActivityPeopleNumResult;
import com.nornenix.lifecalendar.daylife.model.RequestDayDetailsPageViewResult;
import com.nornenix.lifecalendar.util.BitmapXUtils;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.UserUtil;
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;
import com.nornenix.lifecalendar.util.upgradestat.ModelButtonConstant;
import com.nornenix.lifecalendar.custom.ReleaseProgressView;
import com.nornenix.lifecalendar.view.pulltorefresh.PullToRefreshBase;
import com.nornenix.lifecalendar.view.pulltorefresh.PullToRefreshListView;
import com.nornenix.riliframwork.logic.DayLifeAPI;
import com.nornenix.riliframwork.logic.DayLifeAPI_Util;
import com.nornenix.riliframwork.logic.daylife.DayLifeResult;
import com.nornenix.riliframwork.utils.JSONUtil;
import com.nornenix.riliframwork.utils.LogUtil;
import com.nornenix.riliframwork.utils.ScreenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 描述：活动详情页 <br/>
 */

public class DayActivitiesDetailsActivity extends FragmentActivity implements
		View.OnClickListener, DayDetailsAdapter.ClickListener, UIListener.OnShowDialogPromptListener, PullToRefreshBase.OnRefreshListener{

	/**
	 * The pull-to-refresh wrapper. listView is its inner ListView, which gets the header view and
	 * the adapter.
	 */
	private PullToRefreshListView mGrowExperienceListView;
	private ListView listView;

	private LinearLayout lay_back;
	private TextView day_activities_default_share;
	private int screenWidth;
	private int screenHight;
	private DialogShare dialogShare;
	private CommonMsgInputView inputView;
	private FragmentManager fragmentManager;
	private Context mContext;
	/**
	 * Holds the flags of the launching intent, read in onCreate.
	 */
	private int index;
	/**
	 * uid and ut are filled once, the first time startRefresh or onPraiseClick runs while uid is
	 * still 0.
	 */
	private long uid;
	private int ut;
	private DayDetailsAdapter dayDetailsAdapter;
	private View view;
	private TextView day_activities_default_join_txt;
	private ImageView specialCamera;
	private TextView titleName;

	// 拍照上传提示框
	private LayoutInflater layoutInflater;// 获取xml文件
	private AlertDialog mAlertDialog;// dialog
	/**
	 * Login prompt helper. Its answer comes back through onShowDialogPrompt with number 2.
	 */
	private MyDialog mDialogPrompt = new MyDialog();

	/**
	 * One listener class serves three targets, chosen by currentIndex: 0 is the new tab, 1 the hot
	 * tab, and 2 the header image, which opens DayActivitiesDetailsInfo.
	 */
	private class OnclickClass implements View.OnClickListener {
		private TextView txtNew;
		private TextView txtHot;
		private int currentIndex = 0;
		private RequestActivitiesResult raResult;

		public OnclickClass(TextView txtNew, TextView txtHot, int currentIndex,
				RequestActivitiesResult raResult) {
			this.txtNew = txtNew;
			this.txtHot = txtHot;
			this.currentIndex = currentIndex;
			this.raResult = raResult;
		}

		@Override
		public void onClick(View v) {
			// The tab colours change at once, but getNewActivityData and getHotActivityData only
			// start a load once isRefresh is true. A tap before the first page arrives therefore
			// repaints the tab without fetching anything.
			switch (currentIndex) {
			case 0:
				// 最新
				hotOrNew = IF_NEW_OR_HOT_IS_NEW;
				getNewActivityData();
				activites_default_layout_new_txt.setTextColor(getResources()
						.getColor(
								SkinManage.getInstance().getSelectColor(
										DayActivitiesDetailsActivity.this)));
				activites_default_layout_hot_txt.setTextColor(getResources()
						.getColor(R.color.black_alpha_0_5));
				iv_newline.setBackgroundColor(getResources().getColor(
						SkinManage.getInstance().getSelectColor(
								DayActivitiesDetailsActivity.this)));
				iv_hostline.setBackgroundColor(getResources().getColor(
						R.color.white));
				break;

			case 1:
				// 热门
				hotOrNew = IF_NEW_OR_HOT_IS_HOT;
				getHotActivityData();
				activites_default_layout_hot_txt
						.setTextColor(getResources().getColor(
								SkinManage.getInstance().getSelectColor(
										DayActivitiesDetailsActivity.this)));
				activites_default_layout_new_txt.setTextColor(getResources()
						.getColor(R.color.black_alpha_0_5));
				iv_hostline.setBackgroundColor(getResources().getColor(
						SkinManage.getInstance().getSelectColor(
								DayActivitiesDetailsActivity.this)));
				iv_newline.setBackgroundColor(getResources().getColor(
						R.color.white));

				break;
			case 2: // 跳转到活动详情页
				Intent intent = new Intent(mContext,
						DayActivitiesDetailsInfo.class);
				Bundle bundle = new Bundle();
				// The activity is handed on under the key "raResult", so the receiving screen must
				// read that key.
				bundle.putSerializable("raResult", raResult);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			default:
				break;
			}

		}

	}

	/**
	 * The records shown in the list. It stays null until the first message 0, and the adapter is
	 * given this same list, so a REFRESH_UP append changes the adapter's data in place.
	 */
	private List<DayRequestRecordResult> recarrayList;

	private ImageView iv_newline;
	private ImageView iv_hostline;
	/**
	 * Tells handler message 0 whether to append the new page (REFRESH_UP) or replace the list
	 * (REFRESH_DOWN).
	 */
	private int refreshAction;

	private TextView activites_default_layout_hot_txt;
	private TextView activites_default_layout_join_txt;
	private TextView activites_default_layout_new_txt;

	private RequestActivitiesResult raResult = null;
	private AlertDialog alertDialog = null;
	/**
	 * Set to true when joining or choosing the camera and to false for the album. For request code
	 * 4 it picks between an in-place path lookup and a DayCameraGetPicPath thread.
	 */
	private boolean popMode;
	private final int backCode = 30;
	private final int POP_ACTIVITY_RESULT = 1;
	private int currentHeight = 0;

	/**
	 * Static, so the last camera path outlives this instance and other classes can read it.
	 */
	public static String old_share_camera_path;
	/**
	 * The two values hotOrNew takes: 0 for the new tab, 1 for the hot tab.
	 */
	private int IF_NEW_OR_HOT_IS_NEW = 0;// 最新
	private int IF_NEW_OR_HOT_IS_HOT = 1;// 热门

	private final int REFRESH_DOWN = 0;
	private final int REFRESH_UP = 1;

	/**
	 * Stays false until the first page result or failure reaches the handler. Until then onRefresh
	 * and the tab reloads do nothing.
	 */
	private boolean isRefresh = false;
	/**
	 * The value last passed as the third argument of startRefresh.
	 */
	private int isNew = 0;
	/**
	 * 1-based page number. Only the hot tab pages by it; the new tab pages by the last record's
	 * post value.
	 */
	private int pageIndex = 1;
	// 用于区别刷新行为
	private boolean ifNewRelease = false;

	private UploadPublishingPictures pictures = null; // 用于发布上传图片
	private int hotOrNew;
	/**
	 * The JSON from the last upload message (61, 62 or 65). handleMessage reads its releaseIndex
	 * before every switch.
	 */
	private JSONObject releaseJson;
	private ReleaseProgressView progressView;// 本地上传视图

	private boolean releaseControl = true;
	private GroupPackStatis groupPackStatis = new GroupPackStatis();
	
	/**
	 * Order matters here. findViewById creates listView and the adapter, layoutInflater must exist
	 * before activitiesDetailsInit inflates the header, and setListener needs lay_back and the
	 * adapter. Only then is the first page requested.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.day_activities_default);
		screenWidth = ScreenUtil.getScreenWidth(this);
		screenHight = ScreenUtil.getScreenHeight(this);
		mContext = this;
		dialogShare = new DialogShare(mContext);
		fragmentManager = this.getSupportFragmentManager();
		findViewById();
		layoutInflater = LayoutInflater.from(this);

		Intent mIntent = getIntent();
		index = mIntent.getFlags();
		setListener();

		activitiesDetailsInit();
		activitiesDetailsContent();

		Intent data = new Intent();
		data.setFlags(index);
		// Shows the header spinner at a sixth of the screen height, e.g. 320 px on a 1920 px
		// screen, while the first page loads.
		mGrowExperienceListView.autoHeaderRefresh(screenHight/6);
		// First load: page 1 from the start ("0"). hotOrNew is still 0 here, so the new tab is the
		// one shown.
		startRefresh("0", 1, 1);
	}

	/**
	 * Builds the list header from the "activities" extra. When no "currentHeight" extra is given,
	 * the image height comes from the width and height in raResult.ext. Any exception, such as a
	 * missing extra or malformed JSON, is logged and leaves the list without a header.
	 */
	private void activitiesDetailsInit() {
		try {
			raResult = (RequestActivitiesResult) getIntent().getSerializableExtra("activities");
			currentHeight = getIntent().getIntExtra("currentHeight", 0);
			if (currentHeight == 0) {
				String ext = raResult.ext;
				JSONObject json = new JSONObject(ext);
				int w = 0;
				int h = 0;
				// An empty string is checked first because getInt would throw on it. A missing or
				// empty width or height counts as 0.
				if (!json.has("width")
						|| "".equals(json.getString("width"))) {
					w = 0;
				} else {
					w = json.getInt("width");
				}

				if (!json.has("height")
						|| "".equals(json.getString("height"))) {
					h = 0;
				} else {
					h = json.getInt("height");
				}

				currentHeight = com.nornenix.lifecalendar.util.ScreenUtil.getPhoneHeight(
						Constant.PHONE_SCREEN_WIDTH, w, h);

			}

			if (raResult != null) {
				view = layoutInflater.inflate(R.layout.day_activities_default_layout,
						null);
				ScreenUtil.dip2px(10.0F);
				
				LinearLayout image_outermost_lin = (LinearLayout) view.findViewById(R.id.image_outermost_lin);
				// 图片 布局
				ImageView activites_default_layout_image = (ImageView) view.findViewById(R.id.activites_default_layout_image);
	
				// The image is sized to full screen width by currentHeight, so the header keeps
				// its height while the bitmap is still loading.
				RelativeLayout.LayoutParams llimage = new RelativeLayout.LayoutParams(
						screenWidth, currentHeight);
				activites_default_layout_image.setLayoutParams(llimage);
				BitmapXUtils.getInstance(mContext).loadPhotoNormal(
						activites_default_layout_image, raResult.burl);
				//标题
				TextView activites_default_layout_txt = (TextView) view.findViewById(R.id.activites_default_layout_txt);
				activites_default_layout_txt.setText(raResult.subject);
				//参与人数 相对布局
				RelativeLayout activites_default_layout_join_relative = (RelativeLayout) view.findViewById(R.id.activites_default_layout_join_relative);
				LinearLayout.LayoutParams lljoinRelative = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				activites_default_layout_join_relative.setLayoutParams(lljoinRelative);
				//参与人数 文本
				activites_default_layout_join_txt = (TextView) view.findViewById(R.id.activites_default_layout_join_txt);
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				activites_default_layout_join_txt.setVisibility(View.VISIBLE);
				
				// Starts with raResult.view as the count. Message 18 later replaces it with the
				// number the server returns.
				String people_join = getResources().getString(R.string.day_activities_default_already)
						+ raResult.view+ getResources().getString(R.string.day_activities_default_people_join);
				activites_default_layout_join_txt.setText(people_join);
				ImageView activites_default_layout_underway_txt = (ImageView) findViewById(R.id.activites_default_layout_underway_txt);
				//最新、热门 布局
				LinearLayout activites_default_layout_tab_lin = (LinearLayout) view.findViewById(R.id.activites_default_layout_tab_lin);
				LinearLayout.LayoutParams llTabLin = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				activites_default_layout_tab_lin.setLayoutParams(llTabLin);
				activites_default_layout_new_txt = (TextView) view.findViewById(R.id.activites_default_layout_new_txt);
				activites_default_layout_hot_txt = (TextView) view.findViewById(R.id.activites_default_layout_hot_txt);
				iv_newline = (ImageView) view.findViewById(R.id.iv_newline);
				iv_hostline = (ImageView) view.findViewById(R.id.iv_hostline);
	
				// The initial highlight is the new tab, matching hotOrNew's default of 0.
				activites_default_layout_new_txt.setTextColor(this.getResources()
						.getColor(
								SkinManage.getInstance().getSelectColor(
										DayActivitiesDetailsActivity.this)));
				activites_default_layout_hot_txt.setTextColor(getResources()
						.getColor(R.color.black_alpha_0_5));
				iv_newline.setBackgroundColor(getResources().getColor(
						SkinManage.getInstance().getSelectColor(
								DayActivitiesDetailsActivity.this)));
				iv_hostline.setBackgroundColor(getResources()
						.getColor(R.color.white));
	
				activites_default_layout_new_txt
						.setOnClickListener(new OnclickClass(
								activites_default_layout_new_txt,
								activites_default_layout_hot_txt, 0, raResult));
				activites_default_layout_hot_txt
						.setOnClickListener(new OnclickClass(
								activites_default_layout_new_txt,
								activites_default_layout_hot_txt, 1, raResult));
	
				image_outermost_lin.setOnClickListener(new OnclickClass(activites_default_layout_new_txt, // 设置图片的点击事件
								activites_default_layout_hot_txt, 2, raResult));
	
				// As a header, this view takes list position 0, so list positions are one ahead of
				// the adapter's record positions.
				listView.addHeaderView(view);
				// Asks the server for the participant count. Success arrives as message 18 and
				// failure as message 1.
				getActivitiesPeopleNum();
			}

		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		}
	}

	/**
	 * Only repaints the tab highlight and sets hotOrNew; it starts no load. The release receiver
	 * calls it with 0 and then sets hotOrNew itself.
	 */
	public void switchButton(int index) {
		switch (index) {
		case 0:
			hotOrNew = IF_NEW_OR_HOT_IS_HOT; 
			activites_default_layout_new_txt.setTextColor(getResources()
					.getColor(
							SkinManage.getInstance().getSelectColor(
									DayActivitiesDetailsActivity.this)));
			activites_default_layout_hot_txt.setTextColor(getResources()
					.getColor(R.color.black_alpha_0_5));
			iv_newline.setBackgroundColor(getResources().getColor(
					SkinManage.getInstance().getSelectColor(
							DayActivitiesDetailsActivity.this)));
			iv_hostline.setBackgroundColor(getResources().getColor(
					R.color.white));
			break;
		case 1:
			hotOrNew = IF_NEW_OR_HOT_IS_HOT;
			activites_default_layout_hot_txt.setTextColor(getResources()
					.getColor(
							SkinManage.getInstance().getSelectColor(
									DayActivitiesDetailsActivity.this)));
			activites_default_layout_new_txt.setTextColor(getResources()
					.getColor(R.color.black_alpha_0_5));
			iv_hostline.setBackgroundColor(getResources().getColor(
					SkinManage.getInstance().getSelectColor(
							DayActivitiesDetailsActivity.this)));
			iv_newline.setBackgroundColor(getResources().getColor(
					R.color.white));
			break;
		default:
			break;
		}

	}

	/**
	 * Request 1001 is the album picker and 4 is the camera. Both end by opening
	 * DayEditSendActivity with flags 100, pageSourceIntent 2 and this activity's aid.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		switch (requestCode) {
		case 1001:
			List<String> imgArrayList = new ArrayList<String>();
			// Only result code 1002 carries the "selectImage" path list; other results from the
			// album are ignored.
			if (resultCode == 1002) {
				ArrayList<String> path_list = intent
						.getStringArrayListExtra("selectImage");
				Intent editIntent = new Intent(mContext,
						DayEditSendActivity.class);
				editIntent.putStringArrayListExtra("selectImage", path_list);
				editIntent.setFlags(100);
				editIntent.putExtra("pageSourceIntent", 2);
				editIntent.putExtra("activity", raResult.aid);
				mContext.startActivity(editIntent);
			}
			break;
		case 4:
			// open_camera is reached only after popMode is set to true, so camera results normally
			// take the DayCameraGetPicPath branch. The message 52 branch runs when popMode is
			// false.
			if (!popMode) {
				String path = DayCameraManger.getPhotePath(mContext, intent);
				if (path != null) {
					old_share_camera_path = path;
					// Message 52 is handled in the same handler, which wraps the path in a
					// one-element list for DayEditSendActivity.
					Message msg = new Message();
					msg.what = 52;
					msg.obj = path;
					mHandler.sendMessage(msg);
				}
			}else{//外部拍照
				// A cancelled capture produces no picture, so nothing is started.
				if(resultCode != RESULT_CANCELED){
					DayCameraGetPicPath dayCamera = new DayCameraGetPicPath(mContext, intent, mHandler);
					dayCamera.start();
				}
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	private void activitiesDetailsContent() {
	}

	/**
	 * One click handler for the title bar, the join button, and the picker dialog items built in
	 * showDialog.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_back:
			finish();
			break;
		case R.id.day_activities_default_share:
			// 分享
			sharingActivities();
			break;
		case R.id.day_activities_default_join_txt:
			// 参与活动
			
			int ut = UserUtil.getDaylifeUserType(mContext);
			// Only user type 1 may join; every other type gets the login prompt.
			if (1 == ut) {
				// Constant.ReleaseControl is shared across the app. This class sets it back to
				// true when an upload is cancelled or fails, and the picker is offered only while
				// it is true.
				if(Constant.ReleaseControl){
					//  弹框
					popMode = true;
					showDialog();
				}else{
					ToastUtil.showToast(mContext, "正在发布中，请稍后再发布!", Toast.LENGTH_SHORT);
				}
			}else{
				//跳转到登录
				mDialogPrompt.isSaveDialogPrompt(
						mContext,
						this,
						new String[] {
								getResources().getString(R.string.day_activities_default_dialog_content),
								"温馨提示",
								getResources().getString(R.string.day_activities_default_dialog_to_login),
								getResources().getString(R.string.day_activities_default_people_look) },
						2);
			}
			break;
		case R.id.day_from_album_tv:
			// 从相册选取
			popMode = false;
			select_photo_album();
			// These ids exist only in the picker dialog, so mAlertDialog has already been built by
			// showDialog when they fire.
			mAlertDialog.cancel();
			groupPackStatis.buttonClickStatis(ModelButtonConstant.DAY_WINDOW_FROM_ALBUM,mContext);
			break;
		case R.id.day_take_picture_tv:
			// 拍照
			popMode = true;
			open_camera();
			mAlertDialog.cancel();
			groupPackStatis.buttonClickStatis(ModelButtonConstant.DAY_WINDOW_PHOTOGRAPH,mContext);
			break;
		case R.id.day_cancel_tv:
			// 取消
			if (mAlertDialog != null)
				mAlertDialog.cancel();
			break;
		case R.id.confirm_btn:

			// Opens login with ifGoToHomePage false, unlike the prompt path in onShowDialogPrompt,
			// which passes true.
			Intent intent = new Intent(mContext, LoginExtActivity.class);
			intent.putExtra("ifGoToHomePage", false);
			startActivity(intent);
			mAlertDialog.dismiss();

			break;

		case R.id.cancle_btn:

			mAlertDialog.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Shares raResult's link, title and text. It tries to attach the thumbnail from the disk cache
	 * of surl, decoded at half size. If that lookup or decode throws, the error is logged and the
	 * dialog is still shown without a bitmap.
	 */
	private void sharingActivities() {

		if (raResult != null) {
			DialogShare shareDialog = new DialogShare(mContext);
			shareDialog.setPath(raResult.surl);
			shareDialog.setmType("image/*");
			shareDialog.setmText(raResult.subject);
			shareDialog.setmTitle(getResources().getString(R.string.day_activities_default_activities_share));
			shareDialog.setTargetUrl(raResult.url);
			Bitmap bitmap;
			try {
				File isfile = BitmapXUtils.getInstance(mContext)
						.getBitmapUtils()
						.getBitmapFileFromDiskCache(raResult.surl);
				bitmap = BitmapFactory.decodeFile(isfile.getPath(),
						getBitmapOption(2));
				shareDialog.setBitmapActivity(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
			} 
			shareDialog.show();
		} else {
			ToastUtil.showToast(mContext,
					getResources().getString(R.string.day_activities_default_activities), Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * inSampleSize 2 halves each side, so a 1000×800 image decodes as 500×400, a quarter of the
	 * pixels. inPurgeable lets the system reclaim the pixel memory.
	 */
	private BitmapFactory.Options getBitmapOption(int inSampleSize){   
		System.gc();   
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;   
		options.inSampleSize = inSampleSize;   
		return options;   
	}   

	
	private RelativeLayout title_layout = null;
	/**
	 * This no-argument overload wires up the views, creates the first adapter, hooks the upload
	 * progress view, and registers with the upload singleton under id 2.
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
		dayDetailsAdapter = new DayDetailsAdapter(
				mContext, screenWidth, true);

		listView.setAdapter(dayDetailsAdapter);
		day_activities_default_share = (TextView) findViewById(R.id.day_activities_default_share);
		day_activities_default_share.setOnClickListener(this);
		day_activities_default_join_txt = (TextView) findViewById(R.id.day_activities_default_join_txt);
		day_activities_default_join_txt.setBackgroundResource(SkinManage.getInstance().getSelectColor(this));
		day_activities_default_join_txt.setOnClickListener(this);
		
		progressView = (ReleaseProgressView) findViewById(R.id.timeline_release_progress);
		progressView.setOnReuploadClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// reuploadAllowed guards against repeated taps. It is cleared here and set again
				// only by messages 63, 64 or 65, so a single re-upload runs for each failure.
				if (reuploadAllowed) {
					reuploadAllowed = false;
					// 上传失败,重新上传
					pictures.PostImage(null, null);
				}
			}

		});
		// Cancelling sets Constant.ReleaseControl back to true so the join button can start a new
		// upload, then hides the progress bar.
		progressView.setOnCancleClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				ToastUtil.showToast(mContext, "取消上传", Toast.LENGTH_SHORT);
				Constant.ReleaseControl = true;
				pictures.CancelUpload(true);
				progressView.setVisibility(View.GONE);
			}
		});

		// Registration key 2 must match the unRegisterUpload(2) call in onDestroy.
		pictures = UploadPublishingPictures.getInstance(mContext);// 获取单例
		pictures.registerUpload(
				2,
				new UploadPublishingPictures.ProgressListener() {

					public void uploading(int size, int newSize,
							int currentPositon, int totalPosition) {
						progressView.updateProgressBar(size, newSize,
								currentPositon, totalPosition);
					}

					// Failure, success and release failure are posted as messages 65, 63 and 64,
					// so their UI work runs in handleMessage.
					public void uploadFailed(JSONObject failedJson) {
						Message message = new Message();
						message.obj = failedJson;
						message.what = 65;
						mHandler.sendMessage(message);
					}

					public void showUpload() {
						progressView.showUpload();
					}

					public void releaseSuccess() {
						mHandler.sendEmptyMessage(63);
					}

					public void releaseFailed(String failedJson) {
						mHandler.sendEmptyMessage(64);
					}

					public void releaseControl(boolean isRelease) {
						releaseControl = isRelease;
					}

				});

		mGrowExperienceListView.setOnRefreshListener(this);
		progressView.setVisibility(View.GONE);
		
		titleName=(TextView) findViewById(R.id.activity_title);
		titleName.setText(R.string.day_activities_default);	
		// This screen shows the share and join buttons and hides the camera button.
		day_activities_default_join_txt.setVisibility(View.VISIBLE);
		specialCamera.setVisibility(View.GONE);
		day_activities_default_share.setVisibility(View.VISIBLE);
	}

	/**
	 * Of the three registered actions, the receiver acts only on the release-finished one. The
	 * receiver is unregistered in onDestroy.
	 */
	private void setListener() {
		lay_back.setOnClickListener(this);
		dayDetailsAdapter.setClickListener(this);
		mGrowExperienceListView.setOnRefreshListener(this);
		// 注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.refresh.over");
		filter.addAction("android.intent.action.more.over");
		filter.addAction("android.action.release.day.finish");

		registerReceiver(broadcastReceiver, filter);
	}

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// This activity sends this broadcast itself on message 63, so its own successful
			// upload switches the list back to the new tab and reloads page 1.
			if (intent.getAction().equals("android.action.release.day.finish")) {

				switchButton(0);
				ifNewRelease = true;

				refreshAction = REFRESH_DOWN;// 更新刷新行为 下拉刷新
				hotOrNew = IF_NEW_OR_HOT_IS_NEW; // 刷新数据类型
				getNewActivityData();
			}
		}

	};
	
	public void getActivitiesPeopleNum() {
		if (raResult != null) {
			// Does nothing when raResult is null, so the header keeps its initial count.
			DayLifeAPI.getActivityNum(raResult.aid,
					new DayLifeResult<RequestActivityPeopleNumResult>() {

						@Override
						public void Success(RequestActivityPeopleNumResult result) {
							Message msg = new Message();
							msg.what = 18;
							msg.obj = result;
							mHandler.sendMessage(msg);
						}

						@Override
						public void Failed(int errorCode, String errorText) {
							// A failed count request shares message 1 with page failures, so it
							// also shows the network toast and sets isRefresh to true.
							mHandler.sendEmptyMessage(1);

						}
					});
		}

	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(broadcastReceiver);
		pictures.unRegisterUpload(2);// 注销
		super.onDestroy();
	}

	/**
	 * 描述：dialog展示 <br/>
	 */
	private void showDialog() {
		// The dialog is built anew on every call. It sits at the bottom of the window, and its
		// three items all route to onClick.
		mAlertDialog = null;
		if (mAlertDialog == null) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					new ContextThemeWrapper(mContext,
							R.style.theme_transparent_dialog));
			mAlertDialog = alertDialogBuilder.create();

			View view = layoutInflater.inflate(R.layout.day_popup, null);
			mAlertDialog.setView(view, 0, 0, 0, 0);
			Window window = mAlertDialog.getWindow();
			window.setGravity(Gravity.BOTTOM);

			// 初始化popwindow内控件
			TextView albumItem = (TextView) view
					.findViewById(R.id.day_from_album_tv);
			TextView cameraItem = (TextView) view
					.findViewById(R.id.day_take_picture_tv);
			TextView cancelItem = (TextView) view.findViewById(R.id.day_cancel_tv);

			/**
			 * albumItem 从相册选择
			 */
			albumItem.setOnClickListener(this);

			/**
			 * cameraItem 拍照
			 */
			cameraItem.setOnClickListener(this);

			/**
			 * cancelItem 取消
			 */
			cancelItem.setOnClickListener(this);
		}

		mAlertDialog.show();
	}

	/**
	 * select album 选择相册
	 */
	private void select_photo_album() {
		Intent intent = new Intent(mContext, PhotoAlbumActivity.class);
		// The result comes back to onActivityResult as request 1001, and only result code 1002 is
		// acted on.
		startActivityForResult(intent, 1001);
	}

	/**
	 * open camera 拍照
	 */
	private void open_camera() {
		// Request code 4 is matched in onActivityResult.
		TUtil.openCrameraActivity(this, 4);
	}

	/**
	 * 请求活动记录列表
	 * 
	 * @param lasttime 起始时间，"0"表示从头加载
	 * @param page 页码
	 * @param isHotOrNew 数据类型
	 */
	private void startRefresh(String lasttime, int page, int isHotOrNew) {
		// Loads one page of this activity's records on a background thread that reports to
		// mHandler. The handler treats what 0 as a page result and what 1 as a failure. If
		// raResult is null, reading its aid throws, the error is logged, no request is made and
		// isRefresh stays false.
		try {
			if (uid == 0) {
				DayWholeSituation.getInstance().initUserName(mContext);
				uid = UserUtil.getDaylifeUserID(mContext);
				ut = UserUtil.getDaylifeUserType(mContext);
			}

			DayDetailsDownLoadPageThread dayLTPT = new DayDetailsDownLoadPageThread(mContext, "", "", "",
					uid, ut, 1, mHandler, hotOrNew, raResult.aid, lasttime, isHotOrNew, page,"",false);
			dayLTPT.start();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		}

	}

	/**
	 * <br/>下拉刷新 / 上拉加载更多
	 * 
	 */
	@Override
	public void onRefresh(int curentMode) {

		// Nothing happens while isRefresh is false, not even onRefreshComplete.
		if (isRefresh == true) {
			// A pull-down counts as a reload only when the list already has records; otherwise it
			// falls through to the load-more branch.
			if (curentMode==PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH && recarrayList != null
					&& recarrayList.size() > 0) {
				refreshAction = REFRESH_DOWN;
				pageIndex = 1;

				if (hotOrNew == IF_NEW_OR_HOT_IS_NEW) { // 本地刷新 数据
					refreshAction = REFRESH_DOWN;
					isNew = 1;
					startRefresh("0",1,isNew);
				} else {
					isNew = 0;
					startRefresh("0",1,isNew);
				}
			} else { // 请求加载更多数据
				refreshAction = REFRESH_UP;
				isNew = 0;
				// With a null list no request is made. On the new tab an empty list just ends the
				// spinner.
				if (recarrayList != null) {
					if (hotOrNew == IF_NEW_OR_HOT_IS_NEW) {// 本地刷新 数据
						if (recarrayList.size() > 0) {
							// New-tab paging continues from the last record's post value, e.g. a
							// last post of 1500 requests startRefresh("1500", 1, 0).
							DayRequestRecordResult lastRecord = recarrayList.get(recarrayList.size() - 1);
							startRefresh(lastRecord.post + "", 1, isNew);
						} else {
							mGrowExperienceListView.onRefreshComplete();
						}

					} else {
						// pageIndex is raised before the request is sent. If that request fails,
						// the handler rolls the page number back.
						++pageIndex;
						startRefresh("0", pageIndex, isNew);
					}
				}
			}

		} 

	}

	@Override
	public void onDetilsClick() {
	}

	@Override
	public void onCommentClick(View v,
			DayRequestRecordResult recordResult, int itemPosition) {
		sendComment(v, itemPosition, recordResult, null);
	}

	@Override
	public void onShareClick(int position,
			DayRequestRecordResult recordResult) {
		// Shares the first media item's resurl and a link made by putting the record's rid into
		// the list-item URL format.
		dialogShare.setPath(recordResult.getMediaarray().get(0).getResurl());
		dialogShare.setTargetUrl(String.format(DayLifeAPI_Util.getRecordDayListItemUrl(), recordResult.getRid()));
		dialogShare.setmType("text/plain");
		dialogShare.setMode(0);
		dialogShare.setmText(recordResult.getTxt());
		dialogShare.setmTitle(getResources().getString(R.string.day_activities_default_activities_share));
		dialogShare.show();
	}

	@Override
	public void onPraiseClick(int position,
			DayRequestRecordResult recordResult) {
		try {
			if (uid == 0) {
				DayWholeSituation.getInstance().initUserName(mContext);
				uid = UserUtil.getDaylifeUserID(mContext);
			}

			// The praise thread reports back with messages 8 or 10, which refresh the list, or 9
			// or 11, which show failure toasts.
			new DayDownLoadDianZanThread(position, recordResult, mContext,
					6, mHandler).start();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		}
	}

	@Override
	public void onReportClick(int position, DayRequestRecordResult recordResult) {
		// The result arrives as message 26: arg1 0 shows failure, 1 shows success, and 2 shows
		// nothing.
		DayReportThread reportThread = new DayReportThread(
				recordResult.getRid(), position, mHandler);
		reportThread.start();
	}

	@Override
	public void onInputClick(int position, View v,
			DayRequestRecordResult itemInfo) {
		sendComment(v, position, itemInfo, null);
	}

	@Override
	public void onResposeComment(View v,
			DayRequestRecordResult recordResult, int itemPosition,
			int curentPostion) {

		// curentPostion indexes the record's comment array, so the reply is addressed to that
		// comment's author.
		sendComment(v, itemPosition, recordResult,
				(CommentRecor) recordResult.getCmtarray().get(curentPostion));
	}

	/**
	 * Sets the input hint to a reply or a comment, scrolls the list to keep the item in view, and
	 * replaces the OK listener so it captures this record, comment and position. A send result
	 * comes back as message 14.
	 */
	private void sendComment(View v, final int position,
			final DayRequestRecordResult result, final CommentRecor commentRecor) {

		if (commentRecor != null) {
			inputView.getEditText().setHint("回复:" + commentRecor.getUname());
		} else {
			inputView.getEditText().setHint("评论:" + result.getUname());
		}

		// For position 1 the list jumps to position 3. Otherwise it keeps the first visible row,
		// using 1 when the header is at the top, and that row's pixel offset from the child at the
		// given position.
		if (position == 1) {
			listView.setSelection(position + 2);
		} else {
			int index = listView.getFirstVisiblePosition() == 0 ? 1
					: listView.getFirstVisiblePosition();
			View vie = listView.getChildAt(position);
			int top = vie == null ? 0 : vie.getTop();
			listView.setSelectionFromTop(index, top);
		}
		inputView.show();
		inputView.setOkOnclickListener(new CommonMsgInputView.OnOkClickListener() {

			@Override
			public void onOkClick(String msg) {
				inputView.dismiss();
				DayLoadThreadSendCommentThread dayLoadThreadSendCommentThread = new DayLoadThreadSendCommentThread(
						result, mContext, commentRecor, msg, position,
						mHandler);
				dayLoadThreadSendCommentThread.SendSubmitComment();
			}
		});

	}

	/**
	 * Resets paging to page 1 and shows the header spinner before reloading. Skipped while
	 * isRefresh is false.
	 */
	private void getHotActivityData() {
		if (isRefresh) {
			pageIndex = 1;
			mGrowExperienceListView.autoHeaderRefresh(screenHight/6);
			refreshAction = REFRESH_DOWN;// 更新刷新行为 下拉刷新

			isNew = 1;
			startRefresh("0", 1, isNew);
		}
	}

	private void getNewActivityData() {
		if (isRefresh) {
			pageIndex = 1;
			mGrowExperienceListView.autoHeaderRefresh(screenHight/6);
			refreshAction = REFRESH_DOWN;// 更新刷新行为 下拉刷新

			isNew = 0;
			startRefresh("0", 1, isNew);
		}
	}

	private boolean reuploadAllowed = true;// 防止重复提交
	/**
	 * Created on the main thread, so every message, including those from the loader, upload and
	 * comment threads, is handled on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Read before the switch, so in case 65 this still holds the previous releaseJson's
			// index.
			int releaseIndex = JSONUtil.GetJsonItemDataToInt(releaseJson, "releaseIndex");
			switch (msg.what) {
			case 0:
				RequestDayDetailsPageViewResult mainTimelinePageResult = (RequestDayDetailsPageViewResult) msg.obj;

				// 是否是下拉刷新
				List<DayRequestRecordResult> mRecarrayList = mainTimelinePageResult
						.getRecarray();

				// Appending keeps earlier pages: with 20 records shown and 10 new ones, the list
				// holds 30.
				if (refreshAction == REFRESH_UP) {
					for (int i = 0; i < mRecarrayList.size(); i++) {
						recarrayList.add(mRecarrayList.get(i));
					}
				} else {
					recarrayList = mRecarrayList;
				}
				isRefresh = true;
				mGrowExperienceListView.onRefreshComplete();
				// After a release, a fresh adapter is installed with the replaced list instead of
				// notifying the old one.
				if (ifNewRelease) {
					ifNewRelease = false;
					dayDetailsAdapter = null;
					dayDetailsAdapter=new DayDetailsAdapter(
							mContext, screenWidth,true);
					dayDetailsAdapter.setmRecordArray(recarrayList);
					dayDetailsAdapter.setClickListener(DayActivitiesDetailsActivity.this);
					listView.setAdapter(dayDetailsAdapter);
				} else {
					dayDetailsAdapter.setmRecordArray(recarrayList);
					dayDetailsAdapter.notifyDataSetChanged();
				}
				break;
			case 1:
				ToastUtil.showToast(mContext,
						"网络异常!", Toast.LENGTH_SHORT);
				// Only hot-tab paging advanced pageIndex before the request, so only that case is
				// rolled back.
				if (refreshAction == REFRESH_UP && hotOrNew != IF_NEW_OR_HOT_IS_NEW)
					pageIndex--;
				// Set even on failure, so later pulls and tab taps are accepted again.
				isRefresh = true;
				mGrowExperienceListView.onRefreshComplete();
				break;
			// 点赞
			case 8:
				DayRequestRecordResult recordResultDianZan = (DayRequestRecordResult) msg.obj;
				int position = msg.arg1;
				dayDetailsAdapter.notifyDataSetChanged();
				break;
			case 9:
				ToastUtil.showToast(mContext, "点赞失败",
						Toast.LENGTH_SHORT);

				break;

			case 10:

				DayRequestRecordResult recordResultDianZan_cancel = (DayRequestRecordResult) msg.obj;
				int position_cancel = msg.arg1;
				dayDetailsAdapter.notifyDataSetChanged();
				break;
			case 11:
				ToastUtil.showToast(mContext, "取消点赞失败",
						Toast.LENGTH_SHORT);
				break;

			case 14:
				DayLifeAPI_Util.SubmitBaseResult res = (DayLifeAPI_Util.SubmitBaseResult) msg.obj;

				if (res.status != 1) {
					ToastUtil.showToast(mContext, res.errortext,
							Toast.LENGTH_SHORT);
				}
				inputView.dismiss();
				break;

			case 13:
				dayDetailsAdapter.notifyDataSetChanged();
				break;

			case 18:
				RequestActivityPeopleNumResult requestResult = (RequestActivityPeopleNumResult) msg.obj;
				if (requestResult != null) {
					// An empty count is shown as "0".
					String num = "".equals(requestResult.num) ? "0"
							: requestResult.num;
					String people_join = getResources()
							.getString(
									R.string.day_activities_default_already)
							+ num
							+ getResources().getString(
									R.string.day_activities_default_people_join);
					activites_default_layout_join_txt.setText(people_join);
				}
				break;
			// Messages 61 and 62 are handled alike: keep the JSON and redraw the bar from
			// releaseIndex against the singleton's total size.
			case 61:
				// 日迹发布中 更新UI
				releaseJson = (JSONObject) msg.obj;
				releaseIndex = JSONUtil.GetJsonItemDataToInt(releaseJson, "releaseIndex");
				progressView.updateProgressBar(releaseIndex,
						pictures.getTotalSize());
				break;

			case 62:// 更新 进度
				releaseJson = (JSONObject) msg.obj;
				releaseIndex = JSONUtil.GetJsonItemDataToInt(releaseJson, "releaseIndex");
				progressView.updateProgressBar(releaseIndex,
						pictures.getTotalSize());
				break;

			case 63:// 图片发布完成
				// Clearing the guard here allows the next re-upload tap.
				reuploadAllowed = true;
				progressView.setVisibility(View.GONE);

				Toast.makeText(mContext, R.string.daylife_release_succees,
						Toast.LENGTH_SHORT).show();
				// This broadcast reaches this activity's own receiver, which reloads the new tab.
				Intent intent = new Intent();
				intent.setAction("android.action.release.day.finish");
				mContext.sendBroadcast(intent);
				break;

			case 64:
				reuploadAllowed = true;
				// Resets the shared flag so the join button can start another upload.
				Constant.ReleaseControl = true;
				progressView.setVisibility(View.GONE);
				Toast.makeText(mContext, R.string.daylife_release_fail,
						Toast.LENGTH_SHORT).show();
				break;

			case 65:
				try {
					releaseJson = (JSONObject) msg.obj;
					progressView.showRetransmission();
					Constant.ReleaseControl = true;
					int succeesSize = JSONUtil.GetJsonItemDataToInt(releaseJson,
							"succeesSize");
					int arrFaile = JSONUtil.GetJsonItemDataToInt(releaseJson,
							"faile");
					// For example, faile 2 and succeesSize 3 give "失败2张   成功3张   重传？".
					progressView.setTitleText("失败" + arrFaile + "张   成功" + succeesSize
							+ "张   重传？");
					// Copies the releaseIndex from the earlier progress message into the failure
					// JSON, in place of any value it carried.
					releaseJson.remove("releaseIndex");
					releaseJson.put("releaseIndex", releaseIndex);

					String imageIfError = JSONUtil.GetJsonItemDataToString(releaseJson, "imageDamage");
					// When a damaged image is reported, its value is shown with a damage notice.
					if (imageIfError != null) {
						Toast.makeText(
								mContext,
								imageIfError
										+ getResources()
												.getString(
														R.string.post_Release_image_damage),
								Toast.LENGTH_SHORT).show();
					}

					reuploadAllowed = true;
				} catch (Exception e) {
					reuploadAllowed = true;
					e.printStackTrace();
					LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
				}

				break;

			// Shows the bar as full, 100 of 100.
			case 104:
				progressView.updateProgressBar(100, 100);
				break;
			case 26:		// 举报
				switch (msg.arg1) {
				case 0:
					ToastUtil.showToast(mContext,"举报失败", Toast.LENGTH_SHORT);
					break;
				case 1:
					ToastUtil.showToast(mContext,"举报成功", Toast.LENGTH_SHORT);
					break;
				case 2:
					break;
				}
				break;
			case 52:
				String photoPath = (String) msg.obj;
				if (photoPath == null) {
					LogUtil.d("DayFragment", "加载失败");
				} else {
					List<String> path_list = new ArrayList<String>();
					path_list.add(photoPath);
					Intent mIntent = new Intent(
							mContext, DayEditSendActivity.class);
					mIntent.putStringArrayListExtra("selectImage", (ArrayList<String>) path_list);
					
					// The aid and page source are added only when raResult is present; the flags
					// 100 are always set.
					if (raResult != null) {
						mIntent.putExtra("activity", raResult.aid);
						mIntent.putExtra("pageSourceIntent", 2);
					}
					mIntent.setFlags(100);
					mContext.startActivity(mIntent);
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Number 2 is the login prompt from onClick. Confirming opens login with ifGoToHomePage true;
	 * declining does nothing.
	 */
	public void onShowDialogPrompt(int number, boolean isOk) {
		switch (number) {

		case 2:// 判断是否前往登陆
			if (isOk == true) {
				Intent intent = new Intent(mContext, LoginExtActivity.class);
				intent.putExtra("ifGoToHomePage", true);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}
	/**
	 * The analytics session opened here is closed by the matching call in onPause.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
