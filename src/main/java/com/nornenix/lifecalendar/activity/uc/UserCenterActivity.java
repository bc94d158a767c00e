/*
 * Shows the signed-in user's account screen with name, email, avatar and synced-record count, and
 * lets the user replace the avatar or log out. An avatar change runs from a tap on the icon to a
 * bottom dialog, then to the album (request 1) or the camera (request 4), then onActivityResult,
 * then handler message 52, which builds a DayMedia and starts ReleaseThread; that thread uploads
 * the file, calls a change-head web API and posts RELEASE_SUCCEES or RELEASE_FAIL back to
 * mHandler. Logout passes through a confirmation prompt whose callback clears preferences and the
 * sync login, then clears local data on the handler and returns to MainActivity. A receiver for
 * the SYNC action updates the count while the activity lives.
 */
package com.nornenix.lifecalendar.activity.uc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.LoginActivity;
import com.nornenix.lifecalendar.activity.MainActivity;
import com.nornenix.lifecalendar.model.record.Clock;
import com.nornenix.lifecalendar.activity.dialog.DialogPrompt;
import com.nornenix.lifecalendar.activity.login.QQLogin;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.activity.uiinterface.UIInterface;
import com.nornenix.lifecalendar.activity.daylife.DayCameraGetPicPath;
import com.nornenix.lifecalendar.manager.DayCameraManger;
import com.nornenix.lifecalendar.activity.daylife.ImageLoader;
import com.nornenix.lifecalendar.custom.CircleImageView;
import com.nornenix.lifecalendar.database.sqlite.SQLiteClock;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.daylife.DayLifeBaseUtil;
import com.nornenix.lifecalendar.daylife.model.DayMedia;
import com.nornenix.lifecalendar.daylife.model.SubmitRecord;
import com.nornenix.lifecalendar.log.LogUtil;
import com.nornenix.lifecalendar.model.SyncManager;
import com.nornenix.riliframwork.utils.HttpUtil;
import com.nornenix.lifecalendar.net.vo.LoginUserReq;
import com.nornenix.lifecalendar.util.BitmapXUtils;
import com.nornenix.lifecalendar.util.ChinaHoliday;
import com.nornenix.lifecalendar.dialog.DialogLoading;
import com.nornenix.lifecalendar.util.FileUtil;
import com.nornenix.lifecalendar.util.JSONUtil;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastTools;
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;
import com.nornenix.lifecalendar.util.upgradestat.ModelButtonConstant;
import com.nornenix.lifecalendar.widget.service.RecordWeekUpdateService;
import com.nornenix.lifecalendar.widget.service.WidgetMonthUpdateService;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as the click listener for its own views and for the avatar dialog's items, and as the
 * callback target of the logout confirmation prompt.
 */
public class UserCenterActivity extends BaseActivity implements
		View.OnClickListener, UIInterface.OnShowDialogPromptListener {

	/**
	 * Set on each album result: for request 1 it holds the compressed copy's path, and for request
	 * 4 the path as picked.
	 */
	private static String old_share_camera_path;
	private SharedPreferences.Editor editor;
	private Context mContext;
	private SharedPreferences msharedPreferences;
	private LinearLayout mBackLinearLayout;
	private LinearLayout lineareEmail;
	private TextView userNameText;
	private TextView emailView;
	private TextView userAllSynchronizeDataView;
	private AlertDialog mAlertDialog;
	private LayoutInflater mlayoutInflater;
	private CircleImageView iv_userIcon;
	private ImageView iv_userIconBg;
	private TextView tv_userName;
	private LinearLayout mLogoutButton;
	private LinearInterpolator lin;
	/**
	 * True when the camera was chosen and false for the album, so onActivityResult knows which
	 * source produced the data.
	 */
	private boolean popMode;
	/**
	 * The avatar being uploaded; built on message 52, filled in by ReleaseThread and read again on
	 * success to reload the icon.
	 */
	private DayMedia dayMedia;
	private DialogLoading dialogLoading;
	private SyncBroadcastReceiver syncBroadcastReceiver;
	private GroupPackStatis groupPackStatis = new GroupPackStatis();
	/**
	 * Compared against resultCode, not requestCode, in onActivityResult to detect the
	 * email-setting result.
	 */
	private final int POP_ACTIVITY_RESULT = 1;
	/**
	 * Message codes that ReleaseThread posts to mHandler; both make the handler dismiss the
	 * loading dialog.
	 */
	private final int RELEASE_SUCCEES = 13;
	private final int RELEASE_FAIL = 14;
	private final String IMAGE_ICON = "image_path";
	private BitmapXUtils bitmapUtils = null;
	private RelativeLayout title_layout = null;
	private Animation operatingAnim;

	/**
	 * Runs when a sync ends, from the receiver or handler message 500; the null check lets it run
	 * even when the background view is unbound.
	 */
	public void syncAchieve() {
		if (iv_userIconBg != null) {
			iv_userIconBg.clearAnimation();
			iv_userIconBg.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findView must run first because initView and initListener use the views and preferences
		// it binds; bitmapUtils is set before initView, which loads the stored icon.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center);
		mContext = this;
		bitmapUtils = BitmapXUtils.getInstance(mContext);
		findView();
		initView();
		initListener();
	}

	public void findView() {
		title_layout = (RelativeLayout) findViewById(R.id.title_layout);
		// The title bar takes the background chosen by the current skin.
		title_layout.setBackgroundResource(SkinManage.getInstance()
				.getSelectColor(this));
		msharedPreferences = mContext.getSharedPreferences(
				"calendar_user", MODE_PRIVATE);
		// This single editor is shared by logout, clearDb and ReleaseThread, so their writes go to
		// the calendar_user preferences.
		editor = msharedPreferences.edit();
		mBackLinearLayout = (LinearLayout) findViewById(R.id.user_center_back_lin);
		iv_userIcon = (CircleImageView) findViewById(R.id.userIcon);
		tv_userName = (TextView) findViewById(R.id.tv_userName);
		emailView = (TextView) findViewById(R.id.user_email_text);
		lineareEmail = (LinearLayout) findViewById(R.id.user_center_email_text);
		userNameText = (TextView) findViewById(R.id.user_center_username);
		account_sync_time = (TextView) findViewById(R.id.tv_personal_account_sync_time);
		getLayoutInflater();
		mlayoutInflater = LayoutInflater.from(mContext);
		mLogoutButton = (LinearLayout) findViewById(R.id.user_center_etit_text);
		userAllSynchronizeDataView = (TextView) findViewById(R.id.user_all_message);
		Display dis = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay();
		screenWidth = dis.getWidth();
		dialogLoading = new DialogLoading();
	}

	public void initView() {
		operatingAnim = AnimationUtils.loadAnimation(this, R.anim.sync);
		lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);

		// logout calls qqLoginOut on this instance, so logout depends on initView having run.
		qqlogin = QQLogin.getInstance();

		syncBroadcastReceiver = new SyncBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.SYNC");
		// Registered here and unregistered in onDestroy; the two calls must stay paired or the
		// receiver leaks or unregistering throws.
		registerReceiver(syncBroadcastReceiver, filter);
		Intent intent = getIntent();
		String user_name = msharedPreferences.getString("username", "");
		// An empty name in calendar_user falls back to the shared login_user_name value, and then
		// to a placeholder when that is missing too.
		if (user_name == null || "".equals(user_name)) {
			user_name = SPUtil.getString(mContext, "login_user_name", "？？？");
		}
		userNameText.setText(user_name);
		boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
		if (isRefresh) {
			LogUtil.e("json", "***************doSyn()前");
		}
		String path = msharedPreferences.getString("user_icon", "");
		if (!"".equals(path)) {
			LogUtil.e("path = ", path);
			bitmapUtils.loadHeadIconNormal(iv_userIcon, path, R.drawable.user_head);
		}
		
		// While a sync runs the in-progress text is shown; otherwise the caller's count is used,
		// blank when 0, so a count of 12 shows "12条".
		if (SyncManager.Instance(mContext).isDoingSync()) {
			userAllSynchronizeDataView.setText("正在同步中....");
		} else {
			int synchronizeData = intent.getIntExtra("synchronizeCount", 0);
			userAllSynchronizeDataView
					.setText(synchronizeData == 0 ? "" : (synchronizeData + "条"));
		}
	}

	public void initListener() {
		mLogoutButton.setOnClickListener(this);
		mBackLinearLayout.setOnClickListener(this);
		iv_userIcon.setOnClickListener(this);
		lineareEmail.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The album and camera items set popMode before launching, so the result handler can tell
		// which source the picture came from.
		case R.id.day_from_album_tv: // 选择从相册
			popMode = false;
			select_photo_album();
			mAlertDialog.cancel();
			break;
		case R.id.day_take_picture_tv: // 选择拍照
			popMode = true;
			open_camera();
			mAlertDialog.cancel();
			break;
		case R.id.day_cancel_tv: // 选择取消 消失
			if (mAlertDialog != null) {
				mAlertDialog.cancel();
			}
			break;
		case R.id.user_center_back_lin:
			finish();
			break;
		case R.id.userIcon: // 选择头像
			showDialog();
			break;
		case R.id.tv_userName: // 跳转到登录页面
			startActivity(new Intent(this, LoginActivity.class));
			break;
		case R.id.user_center_email_text: // 跳转到输入邮箱页面
			// Request code 0; the returned email is handled by the resultCode check at the top of
			// onActivityResult.
			startActivityForResult(new Intent(this, EmailSettingActivity.class),
					0);
			break;
		case R.id.user_center_etit_text:// 退出
			groupPackStatis.buttonClickStatis(ModelButtonConstant.SETTINGS_USERCENTER_LOGINOUT, this);
			// smallType 1 comes back through onShowDialogPrompt, where a confirmed prompt calls
			// logout.
			new DialogPrompt().isSaveDialogPrompt(this, this, new String[] {
					"注销会清空本地数据,确定注销？", "注销", "确定", "取消" }, 1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onShowDialogPrompt(int smallType, boolean isOK) {
		switch (smallType) {
		// Only prompt type 1 is handled, and only a confirmation logs out; cancelling does
		// nothing.
		case 1:
			if (isOK)
				logout();
			break;
		default:
			break;
		}
	}

	private class SyncBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A count of 0 puts the in-progress text back, while a nonzero count, for example 5,
			// shows "5条".
			if (intent.getAction().equals("android.intent.action.SYNC")) {
				syncAchieve();
				int synchronizeData = intent.getIntExtra("synchronizeCount", 0);
				if (synchronizeData != 0) {
					userAllSynchronizeDataView.setText(synchronizeData + "条");
				} else {
					userAllSynchronizeDataView.setText("正在同步中....");
				}
			}
		}

	}

	private QQLogin qqlogin = null;

	@SuppressWarnings("unused")
	public void logout() {
		String loginway = msharedPreferences.getString("160", "");
		if (!"160".equals(loginway)) {
			SPUtil.putString(mContext, "username", null);
			SPUtil.putString(mContext, "login_user_name", null);
			editor.putString("QQfigureUrl", "");
			editor.putString("QQgender", "");
			editor.putString("QQopenId", "");
			editor.putString("QQaccessToken", "");
		}
		SPUtil.putInt(mContext, "userId", 0);
		SyncManager syncManager = SyncManager.Instance(AppContext.getInstance());
		syncManager.LogOut();
		syncManager.SetLoginUser(null);
		editor.putString("PCID", "");
		editor.putString("username", "");
		editor.putString("password", "");
		editor.putLong("respMainVer2", 0);
		editor.putLong("respMainVer3", 0);
		editor.putLong("respMainVer5", 0);
		editor.putLong("respMainVer100", 0);
		editor.putInt("userId", 0);
		editor.putString("user_sid", "");
		editor.putString("user_icon", "");
		editor.putString("user_email", "");
		editor.commit();

		qqlogin.qqLoginOut();
		SubmitRecord.userHeadUrl = "";
		Intent intentAction = new Intent();
		intentAction.setAction("android.action.removeremind.five.minute");
		sendBroadcast(intentAction);
		// Posting runs clearDb and the switch to MainActivity (fragment "4") on the main thread
		// after the current event returns; finish closes this screen before the update broadcast
		// goes out.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				clearDb();
				Intent intent = new Intent(UserCenterActivity.this,
						MainActivity.class);
				intent.putExtra("toFragment", "4");
				startActivity(intent);
				finish();
				sendBroadcast(new Intent("android.intent.action.update"));
			}
		});
	}

	/**
	 * Created as a field, so it is bound to the main thread's looper. 13 and 14 come from
	 * ReleaseThread, 52 carries a picked image path, 5 opens login, 500 ends the sync display, and
	 * -1 logs out.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RELEASE_SUCCEES:
				dialogLoading.dismissLoading();
				Toast.makeText(mContext, R.string.daylife_release_heand_succees,
						Toast.LENGTH_SHORT).show();
				// The icon is reloaded from the local file path, not from the uploaded URL.
				if (dayMedia != null) {
					String path = dayMedia.getLocalPath();
					if (!StringUtil.isEmpty(path)) {
						LogUtil.e("path = ", path);
						bitmapUtils.loadHeadIconNormal(iv_userIcon, path, R.drawable.user_head);
					}
				}
				sendBroadcast(new Intent("android.action.release.day.icon_finish"));
				break;
			case RELEASE_FAIL:
				dialogLoading.dismissLoading();
				Toast.makeText(mContext,
						R.string.daylife_release_heand_fail,
						Toast.LENGTH_SHORT).show();
				break;
			case 5:
				Intent intent = new Intent();
				intent.setClass(UserCenterActivity.this, LoginActivity.class);
				startActivity(intent);
				break;
			case 500:
				syncAchieve();
				break;
			case -1:
				logout();
				break;
			case 52:
				final String path = (String) msg.obj;

				// A null path means no picture was obtained; the case only logs and stops before
				// any upload.
				if (path == null) {
					LogUtil.d("DayFragment", "加载失败");
					break;
				}
				
				// Scanning makes the media store index the new image; once it finishes, a
				// NEW_PICTURE broadcast is sent with the URI the scan returned.
				MediaScannerConnection.scanFile(UserCenterActivity.this,
						new String[] { path }, null,
						new MediaScannerConnection.OnScanCompletedListener() {
							@Override
							public void onScanCompleted(String path, Uri uri) {
								sendBroadcast(new Intent(
										"android.hardware.action.NEW_PICTURE",
										uri));
							}
						});

				dayMedia = new DayMedia();
				dayMedia.setRestype(1); // 图片
				dayMedia.setLocalPath(path);
				String fileMD5 = FileUtil.getFileMd5(path);
				// reshash is set only when an MD5 could be computed, so an unreadable file leaves
				// it unset.
				if (!StringUtil.isNullOrEmpty(fileMD5))
					dayMedia.setReshash(fileMD5);
				// The loading dialog is shown before the thread starts; RELEASE_SUCCEES and
				// RELEASE_FAIL both dismiss it.
				dialogLoading.showLoading(mContext, "正在上传中......");
				new ReleaseThread().start();
				break;
			default:
				break;
			}
		};
	};
	private TextView account_sync_time;
	private int screenWidth;
	
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/** 点击注销、删除设备操作， 删除数据库 */
	public static void logout(Context mContext, SharedPreferences sp) {
		SharedPreferences.Editor editors = sp.edit();
		SPUtil.putInt(mContext, "userId", 0);
		SPUtil.putString(mContext, "username", null);
		SPUtil.putString(mContext, "login_user_name", null);
		SyncManager syncManager = SyncManager.Instance(AppContext.getInstance());
		syncManager.LogOut();
		syncManager.SetLoginUser(null);
		editors.putString("PCID", "");
		editors.putString("username", "");
		// 清空qq信息
		editors.putString("QQfigureUrl", "");
		editors.putString("QQgender", "");
		editors.putString("QQopenId", "");
		editors.putString("QQaccessToken", "");

		editors.putString("password", "");
		editors.putLong("respMainVer2", 0);
		editors.putLong("respMainVer3", 0);
		editors.putLong("respMainVer5", 0);
		editors.putLong("respMainVer100", 0);
		editors.putInt("userId", 0);
		editors.putString("user_sid", "");
		editors.putString("user_icon", "");
		editors.putString("user_email", "");
		editors.commit();
		SubmitRecord.userHeadUrl = "";
		QQLogin qqlogin = QQLogin.getInstance();
		qqlogin.qqLoginOut();

		List<Clock> clock_alland_onlyclose = new SQLiteClock(mContext)
				.getCollectByWhere(" and isClose = 1 and status <> 2");
		// Each clock matching isClose = 1 and status <> 2 gets -1 written to its nap keys; clock
		// 7, for example, gets clock_nap_key_ymd7 and clock_nap_key_hm7.
		for (Clock clock : clock_alland_onlyclose) {
			editors.putInt("clock_nap_key_ymd" + clock.getId(), -1);
			editors.putInt("clock_nap_key_hm" + clock.getId(), -1);
		}
		// Drops the cached holiday map, cancels notification id 1 and deletes the holiday records
		// matching the given condition.
		ChinaHoliday.chinaHolidayMaps = null;
		((NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE))
				.cancel(1);
		new SQLiteRecordThing(mContext)
				.deleteChinaHolidays(" synSynStatus <> 2 and comid = 5 ");

	}

	/**
	 * Same clock, holiday and notification cleanup as the static logout, using this activity's
	 * editor. It then starts the month and week widget services so both widgets redraw without the
	 * removed data.
	 */
	public void clearDb() {
		List<Clock> clock_alland_onlyclose = new SQLiteClock(UserCenterActivity.this)
				.getCollectByWhere(" and isClose = 1 and status <> 2");
		for (Clock clock : clock_alland_onlyclose) {
			editor.putInt("clock_nap_key_ymd" + clock.getId(), -1);
			editor.putInt("clock_nap_key_hm" + clock.getId(), -1);
		}
		ChinaHoliday.chinaHolidayMaps = null;
		((NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE))
				.cancel(1);
		new SQLiteRecordThing(UserCenterActivity.this)
				.deleteChinaHolidays(" synSynStatus <> 2 and comid = 5 ");
		// 更新小月历
		Intent intent_month = new Intent(mContext,
				WidgetMonthUpdateService.class);
		mContext.startService(intent_month);
		
		// 更新小周历
		Intent intent_week = new Intent(mContext,
				RecordWeekUpdateService.class);
		mContext.startService(intent_week);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(syncBroadcastReceiver);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause for the analytics session.
		MobclickAgent.onResume(this);
		SyncManager instance = SyncManager.Instance(AppContext.getInstance());
		LoginUserReq lur = instance.GetLoginUser();
		// Prefers the sync manager's login email; otherwise it uses the stored user_email, and it
		// leaves the text unchanged when both are empty.
		if (lur != null && !"".equals(lur.getEmail())) {
			emailView.setText(lur.getEmail());
		} else {
			String emailstr = SPUtil.getString(this, "user_email");
			if (emailstr != null && !"".equals(emailstr)) {
				emailView.setText(emailstr);
			}
		}
		int ut = DayLifeBaseUtil.getDaylifeUserType(mContext);
		// User type 1 shows the stored last sync time; any other type shows the description
		// string.
		if (1 != ut) {
			account_sync_time.setText(mContext.getResources().getString(
					R.string.str_personal_account_sync_description));
		} else if (1 == ut) {
			account_sync_time.setText(SPUtil.getString(mContext,
					"old_synTime", ""));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case POP_ACTIVITY_RESULT:
			String emailstr = data.getStringExtra("email");
			if (emailstr != null) {
				emailView.setText(emailstr);
			}
			SPUtil.putString(this, "user_email", emailstr);
			break;
		}

		if (1 == requestCode) {
			if (resultCode == RESULT_CANCELED) {
				return;
			}
			if (RESULT_OK == resultCode) {

				// Returns when there is neither a camera file path nor returned data, because the
				// path cannot be resolved from either.
				if (DayCameraManger.filePath == null && data == null)
					return;

				if (null != data && "".equals(data))
					return;

				// 从相册选择的照片
				if (!popMode) {
					// The picked path is compressed with 1280 into a new file, but the handler is
					// sent the original path, so the original is what gets uploaded.
					String path = DayCameraManger.getPhotePath(mContext, data);
					String filePath = ImageLoader.compressPicAndSaveFile(path,
							1280);
					if (path != null) {
						old_share_camera_path = filePath;
						Message msg = new Message();
						msg.what = 52;
						msg.obj = path;
						mHandler.sendMessage(msg);
					}
				} else {
					if (resultCode != RESULT_CANCELED) {
						// For the camera, DayCameraGetPicPath runs as a thread with the data and
						// mHandler.
						new DayCameraGetPicPath(mContext, data, mHandler)
								.start();
					}
				}
			}
		}

		// Camera results come back under request code 4; here the album branch has no resultCode
		// check, and the camera branch starts only when resultCode is not 0, which is
		// RESULT_CANCELED.
		if (4 == requestCode) {
			int resultC = resultCode;

			// 从相册选择的照片
			if (!popMode) {
				String path = DayCameraManger.getPhotePath(mContext, data);
				if (path != null) {
					old_share_camera_path = path;
					Message msg = new Message();
					msg.what = 52;
					msg.obj = path;
					mHandler.sendMessage(msg);
				}

				// 拍照新获图片
			} else {
				if (resultC != 0) {
					new DayCameraGetPicPath(mContext, data, mHandler).start();
				}
			}
		}
	}

	/**
	 * 显示选择头像来源的弹窗
	 */
	private void showDialog() {
		// Built once and reused on later taps; the items use this activity as their listener, so
		// their clicks go through onClick.
		if (mAlertDialog == null) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					new ContextThemeWrapper(mContext,
							R.style.theme_transparent_dialog));
			mAlertDialog = alertDialogBuilder.create();
			View view = mlayoutInflater.inflate(R.layout.day_popup, null);
			mAlertDialog.setView(view, 0, 0, 0, 0);
			mAlertDialog.getWindow().setGravity(Gravity.BOTTOM);
			TextView albumItem = (TextView) view
					.findViewById(R.id.day_from_album_tv); // 从相册选择照片
			TextView cameraItem = (TextView) view
					.findViewById(R.id.day_take_picture_tv); // 去拍照选择
			TextView cancelItem = (TextView) view.findViewById(R.id.day_cancel_tv);// 取消选择
			albumItem.setOnClickListener(this);
			cameraItem.setOnClickListener(this);
			cancelItem.setOnClickListener(this);
		}
		mAlertDialog.show();
	}

	/**
	 * 获取本地相册的图片
	 */
	private void select_photo_album() {
		// Launches the system picker over external images under request code 1; if no activity can
		// take the intent, the exception is caught and a toast says no album was found.
		try {
			Intent intent = new Intent();
			/* 开启Pictures画面Type设定为image */
			intent.setType("image/*");
			/* 设置安卓系统图库 */
			intent.setAction(Intent.ACTION_PICK);
			/* 环取系统图库数据 */
			intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			/* 取得相片后返回本画面 */
			startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
			ToastTools.showToast(mContext, "未找到系统相册");
		}
	}

	private void open_camera() {
		// Uses request code 4, which onActivityResult handles separately from the album's code 1.
		TUtil.openCrameraActivity(this, 4);
	}

	private class ReleaseThread extends Thread {
		@Override
		public void run() {
			try {
				// 进行线程间的通信，需要创建Looper对象
				Looper.prepare();

				if (dayMedia != null) {
					// 1:头像
					String type = "1";
					String uploadFilePath = dayMedia.getLocalPath();
					String uidStr = String.valueOf(DayLifeBaseUtil
							.getDaylifeUserID(mContext));

					String parserResult = FileUtil.uploadOneFileAndFast(uidStr,
							uploadFilePath, type);
					JSONObject resultobj;
					// An empty upload result or one that uploadParser rejects posts a failure and
					// returns before the API call.
					if (!"".equals(parserResult)
							&& FileUtil.uploadParser(parserResult)) {
						resultobj = new JSONObject(parserResult);
						dayMedia.setResid(JSONUtil.GetJsonItemDataToString(
								resultobj, "resourceid"));
						dayMedia.setResurl(JSONUtil.GetJsonItemDataToString(
								resultobj, "resourceurl"));
					}else{
						mHandler.sendEmptyMessage(RELEASE_FAIL);
						return;
					}
					String sid = msharedPreferences.getString("user_hard_sid", "");
					// Both query values are URL-encoded as UTF-8, so a sid or resource URL
					// containing & or = stays a single parameter.
					String requestUrl = "http://u.calendar-service.example/API/ChangeHead.ashx?s="
							+ URLEncoder.encode(sid, "UTF-8") + "&h="
							+ URLEncoder.encode(dayMedia.getResurl(), "UTF-8");
					String respStr = HttpUtil.getDataByGet(requestUrl);
					LogUtil.e("xs", "发布：" + respStr);
					if (respStr.indexOf("<flag>1") > -1) {						
						editor.putString("user_icon", dayMedia.getResurl());
						editor.commit();
						SubmitRecord.userHeadUrl = dayMedia.getResurl();
						mHandler.sendEmptyMessage(RELEASE_SUCCEES);
					} else {
						mHandler.sendEmptyMessage(RELEASE_FAIL);
					}
					Looper.loop();
				}
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(RELEASE_FAIL);
			}
		}
	}

}
