/*
 * Shows the account panel: user name, avatar, last sync time, a sync button and menu rows for
 * resync, messages, settings, about, rating, feedback and cache clearing. Sync progress reaches
 * the fragment through background callbacks (mSyncListener, checkListener, and the fragment itself
 * as SyncRecordImgs listener), and the callbacks that do anything only post a Message to mHandler,
 * so view updates run in handleMessage. onCreateView builds the views, wires the listeners and
 * starts the cache-size thread. onResume refreshes the login state and reattaches listeners while
 * a sync runs, and onDestroy removes them and unregisters the receiver registered in initialView.
 * Shared preferences carry userId, username, the login way under key "160" and the last sync time
 * "old_synTime".
 */
package com.nornenix.lifecalendar.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.activity.MainActivity;
import com.nornenix.lifecalendar.activity.photos.ShowBigPicActivity;
import com.nornenix.lifecalendar.activity.premind.PublicRemindCommentListActivity;
import com.nornenix.lifecalendar.activity.recordthing.LockSettingActivity;
import com.nornenix.lifecalendar.activity.syssetting.AboutActivity;
import com.nornenix.lifecalendar.activity.syssetting.FeedBackActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.activity.syssetting.SystemSettingActivity;
import com.nornenix.lifecalendar.activity.user.LoginExtActivity;
import com.nornenix.lifecalendar.activity.user.UserCenterActivity;
import com.nornenix.lifecalendar.common.CircleImageView;
import com.nornenix.lifecalendar.common.CommonItemNormalView;
import com.nornenix.lifecalendar.database.sqlite.api.DBApi;
import com.nornenix.lifecalendar.dialog.DialogLoading;
import com.nornenix.lifecalendar.dialog.MyDialog;
import com.nornenix.lifecalendar.inter.UIListener;
import com.nornenix.lifecalendar.manager.LoginOf160Maneger;
import com.nornenix.lifecalendar.manager.QQNewLoginManager;
import com.nornenix.lifecalendar.manager.WXLoginManager;
import com.nornenix.lifecalendar.manager.WeiboLoginManager;
import com.nornenix.lifecalendar.model.CheckListener;
import com.nornenix.lifecalendar.model.SyncManager;
import com.nornenix.lifecalendar.model.SyncRecordImgs;
import com.nornenix.lifecalendar.model.SyncStatusListener;
import com.nornenix.lifecalendar.model.VerifyQQManager;
import com.nornenix.lifecalendar.model.VerifyWXManager;
import com.nornenix.lifecalendar.model.VerifyWeiBoManager;
import com.nornenix.lifecalendar.net.vo.LoginUserReq;
import com.nornenix.lifecalendar.util.BitmapXUtils;
import com.nornenix.lifecalendar.util.FileUtil;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.UmengUtil;
import com.nornenix.lifecalendar.util.UserUtil;
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;
import com.nornenix.lifecalendar.util.upgradestat.ModelButtonConstant;
import com.nornenix.riliframwork.utils.LogUtil;
import com.nornenix.riliframwork.utils.ScreenUtil;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PersonalAccountFragment extends BaseFragment implements View.OnClickListener, UIListener.OnShowDialogPromptListener, SyncRecordImgs.SyncRecordImgsListener {

	private View ll_to_personal_edit;
	private View mRootView;

	/**
	 * The values below are msg.what codes dispatched by mHandler, except SYNC_DATA_TYPE_FAIL,
	 * which is an arg1 type on a SYNC_DATA_FAIL message marking a failure of the whole sync.
	 */
	private final int UPDATE_SYNC_COUNT = 6;
	private final int SYNC_DATA_FINISH = 3;
	private final int SYNC_DATA_FAIL = 4;
	private final int SYNC_DATA_TYPE_FAIL = 0;
	private final int CHECK_SYNC_COUNT = 7;
	private final int SYNC_IMG_FINISH = 11;
	private final int SYNC_IMG_FAIL = 12;
	private final int SYNC_IMG_START = 13;
	private final int SYNC_CANCEL = 14;

	/**
	 * Data type ids compared with msg.arg1 in the UPDATE_SYNC_COUNT and SYNC_DATA_FAIL branches to
	 * choose the label text and what follows a failure.
	 */
	private final int PARAM_RECORDTHING = 2;
	private final int PARAM_MEMORIALDAY = 3;

	private LoginOf160Maneger loginManner160 = null;
	private SyncBroadcastReceiver syncBroadcastReceiver = null;

	/**
	 * Static, so it is shared by every instance; setData and onResume refill it from the
	 * "username" preference, and the sync-finish branch uses it to look up the stored note
	 * password.
	 */
	public static String mUserName = null;
	private Context mContext;
	private CircleImageView mUserIconImageView;
	private TextView tv_sync, tv_user_name, tv_sync_time;
	private CommonItemNormalView rel_function_my_day, rel_function_my_message, rel_personal_account_setting, rel_personal_account_opinion,
			rel_personal_account_time_about, rel_personal_account_give;
	private CommonItemNormalView rel_personal_account_clean_cache;
	private ImageView mUserIconBgImageView;

	private DBApi dbApi;
	/**
	 * Sum of note and anniversary counts computed by countByType; sent in the informSyncAchieve
	 * broadcast and passed to UserCenterActivity.
	 */
	private int synchronizeCount;
	private GroupPackStatis groupPackStatis = new GroupPackStatis();
	private Animation operatingAnim;
	private LinearInterpolator lin;
	/**
	 * Formats the moment a sync finishes; the text is stored as "old_synTime" and shown later by
	 * syncAchieve and setData.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
	private String oldSynTime;
	/**
	 * synUIupdate replaces this with a new instance before each QQ, WX or WB re-login and hands it
	 * to the login manager; messages 102 and 103 dismiss it.
	 */
	private DialogLoading dialogLoading = new DialogLoading();
	private BitmapXUtils bitmapUtils = null;
	private RelativeLayout account_info;
	private int screenWidth;
	private int countMessage = 0;
	private MyDialog myDialog = new MyDialog();
	private MyDialog dialogPrompt = new MyDialog();
	/**
	 * 0 means nobody is logged in; re-read from preferences in initialData, onResume and the sync
	 * and resync clicks, and syncData does nothing while it stays 0.
	 */
	private int userId;
	private DialogLoading mLoadingDialog = null;
	/**
	 * Forwards each verification count to the main thread as CHECK_SYNC_COUNT, with the count
	 * boxed in obj.
	 */
	CheckListener checkListener = new CheckListener() {
		public void OnSyncChecking(int nType, int nTotal) {
			Message msg = new Message();
			msg.what = CHECK_SYNC_COUNT;
			msg.arg1 = nType;
			msg.obj = nTotal;
			mHandler.sendMessage(msg);
		}
	};
	/**
	 * Every callback runs off the UI thread as far as this class is concerned, so each only builds
	 * a Message; type goes in arg1 and the failure text in a Bundle under "info".
	 */
	SyncStatusListener mSyncListener = new SyncStatusListener() {

		@Override
		public void OnSyncProgress(int nType, int nTotal, int nCurPos) {
			// 更新进度
			Message msg = new Message();
			msg.what = UPDATE_SYNC_COUNT;
			msg.arg1 = nType;
			// The position is boxed into obj; the handler turns it back into an int via toString
			// and StringUtil.toInt.
			msg.obj = nCurPos;
			mHandler.sendMessage(msg);
		}

		@Override
		public void OnSyncComp(int nType, int nTotal) {
			Message msg = new Message();
			msg.what = SYNC_DATA_FINISH;
			// Drops queued progress updates so the status line goes straight to the completion
			// text.
			mHandler.removeMessages(UPDATE_SYNC_COUNT);
			mHandler.sendMessage(msg);
		}

		@Override
		public void OnSyncAllComp() {
			Message msg = new Message();
			msg.what = SYNC_DATA_FINISH;
			mHandler.removeMessages(UPDATE_SYNC_COUNT);
			mHandler.sendMessage(msg);
		}

		@Override
		public void OnSyncFailed(int nType, String strMsg) {
			Message msg = new Message();
			msg.what = SYNC_DATA_FAIL;
			msg.arg1 = nType;
			Bundle bundle = new Bundle();
			bundle.putString("info", strMsg);
			msg.setData(bundle);

			mHandler.sendMessage(msg);
		}

		@Override
		public void OnSyncAllFailed(String strMsg) {
			Message msg = new Message();
			msg.what = SYNC_DATA_FAIL;
			// arg1 is 0 here, so the handler takes the whole-sync branch, which toasts the text,
			// stops the animation and broadcasts.
			msg.arg1 = SYNC_DATA_TYPE_FAIL;
			Bundle bundle = new Bundle();
			bundle.putString("info", strMsg);
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}

		@Override
		public void OnSyncCancel(int type) {
		}
	};

	/**
	 * Created without a Looper argument, so it binds to the thread that builds the fragment, and
	 * all messages posted from sync threads run there.
	 */
	private Handler mHandler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			LogUtil.e("msg.what", "********" + msg.what);
			String type = "";
			int typeid;
			// The label lets the nested switch on the data type leave the outer switch directly,
			// so the failure branch never runs into SYNC_IMG_FINISH.
			stop:
			switch (msg.what) {
			case SYNC_DATA_FINISH:
				mHandler.removeMessages(UPDATE_SYNC_COUNT);
				LogUtil.e("json", "********" + "同步完成");
				ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.data_synchronizeation_complete), Toast.LENGTH_SHORT);
				// Saving the time first lets syncAchieve, called just below, read it back from
				// preferences and show it.
				oldSynTime = sdf.format(new Date());
				SPUtil.putString(mContext, "old_synTime", oldSynTime);
				tv_sync_time.setVisibility(View.VISIBLE);
				tv_sync_time.setText(mContext.getResources().getString(R.string.str_personal_account_sync_time) + oldSynTime);
				// syncAchieve recomputes synchronizeCount (when fragmentPosition is 3) before
				// informSyncAchieve puts it in the broadcast, so this order matters.
				syncAchieve();
				informSyncAchieve();
				// Offers the note-password prompt only when no password is stored, a user is
				// logged in, at least one note has nPasswordType 1, and the prompt was not shown
				// before; isNeedSetPW defaults to true and is cleared before the dialog, so it
				// appears at most once. Dialog id 11 is answered in onShowDialogPrompt.
				int count = dbApi.queryRecordthingCountWithUserID(" and nPasswordType = 1");
				boolean isHasPswd = !StringUtil.isEmpty(SPUtil.getRecordPassword(mContext, mUserName));
				boolean isNeedSetPW = SPUtil.getBoolean(mContext, "isNeedSetPW", true);
				if (!isHasPswd && userId != 0 && count > 0 && isNeedSetPW) {
					SPUtil.putBoolean(mContext, "isNeedSetPW", false);
					myDialog.isSaveDialogPrompt(mContext, PersonalAccountFragment.this, new String[] { "您还未设置记事密码，设置后即可查看加密记事，是否设置?", "温馨提示",
							"立即设置", "稍后再说", }, 11);
				}
				break;
			// Posted by checkSubmitFail; stops the animation and toasts failure but sends no
			// broadcast.
			case SYNC_CANCEL:
				syncAchieve();
				ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.data_synchronization_failure), Toast.LENGTH_SHORT);
				break;
			case SYNC_DATA_FAIL:

				LogUtil.e("json", "********" + "同步失败");
				typeid = msg.arg1;
				String info = "同步失败";
				// Bundle.getString with a default exists from API level 12; on older systems info
				// keeps the generic failure text.
				if (Build.VERSION.SDK_INT >= 12) {
					info = msg.getData().getString("info", "同步失败");
				}
				if (tv_sync_time != null) {
					// The status line shows the generic failure text for a network error and the
					// reported text for any other failure.
					if ("网络异常".equals(info)) {
						tv_sync_time.setText("同步失败");
					} else {
						tv_sync_time.setText(info);
					}

				}
				// Whole-sync (0) and anniversary (3) failures stop the animation and broadcast;
				// note failures (2) only stop the animation; any other type shows the network
				// toast for a network error and the generic failure string otherwise, then
				// broadcasts.
				switch (typeid) {
				case SYNC_DATA_TYPE_FAIL:
					ToastUtil.showToast(mContext, info, Toast.LENGTH_SHORT);
					syncAchieve();
					informSyncAchieve();
					break stop;
				case PARAM_RECORDTHING:
					ToastUtil.showToast(mContext, info, Toast.LENGTH_SHORT);
					syncAchieve();
					break stop;
				case PARAM_MEMORIALDAY:
					ToastUtil.showToast(mContext, info, Toast.LENGTH_SHORT);
					syncAchieve();
					informSyncAchieve();
					break stop;
				default:
					if ("网络异常".equals(info)) {
						ToastUtil.showToast(mContext, "网络异常", Toast.LENGTH_SHORT);
					} else {
						ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.data_synchronization_failure), Toast.LENGTH_SHORT);
					}

					syncAchieve();
					informSyncAchieve();
					break stop;
				}
			// Only changes the text; the animation keeps running until a data-sync message calls
			// syncAchieve.
			case SYNC_IMG_FINISH:
				tv_sync_time.setVisibility(View.VISIBLE);
				tv_sync_time.setText(mContext.getResources().getString(R.string.sync_img_success));
				break;
			case SYNC_IMG_FAIL:
				ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.data_synchronization_failure), Toast.LENGTH_SHORT);
				syncAchieve();
				informSyncAchieve();
				break;
			case SYNC_IMG_START:
				tv_sync_time.setVisibility(View.VISIBLE);
				tv_sync_time.setText(mContext.getResources().getString(R.string.sync_img_start));
				break;
			// Codes 1, 500, 1003, 1004, 102 and 103 are not posted by this class; mHandler is
			// handed to the login managers in synUIupdate.
			case 1:
				ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.network_connections_failure), Toast.LENGTH_SHORT);// 网络连接失败
				break;
			case UPDATE_SYNC_COUNT:
				type = "";
				typeid = msg.arg1;
				if (PARAM_RECORDTHING ==typeid) {
					type = mContext.getResources().getString(R.string.str_main_menu_recordthing);
				}
				if (PARAM_MEMORIALDAY == typeid) {
					type = mContext.getResources().getString(R.string.str_main_menu_aniversary);
				}
				// Example: arg1 2 and obj 35 give the count text, the notes label, 35 and the unit
				// string joined in that order; any other arg1 leaves the label empty.
				int currentCount = StringUtil.toInt(msg.obj.toString());
				tv_sync_time.setVisibility(View.VISIBLE);
				tv_sync_time.setText(mContext.getResources().getString(R.string.data_syncrecordthing_count) + type + currentCount
						+ mContext.getResources().getString(R.string.data_syncrecordthing_count_unit));
				break;

			case CHECK_SYNC_COUNT:
				tv_sync_time.setVisibility(View.VISIBLE);
				tv_sync_time.setText("已校验数据：" + msg.obj.toString() + mContext.getResources().getString(R.string.data_syncrecordthing_count_unit));
				break;
			case 500:
				ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.data_synchronization_failure), Toast.LENGTH_SHORT);
				syncAchieve();
				break;
			// Runs synUIupdate again; once SyncManager has a login user it starts the sync instead
			// of logging in.
			case 1003:
				synUIupdate();
				break;
			case 1004:
				ToastUtil.showToast(mContext, "网络异常，登录失败", Toast.LENGTH_SHORT);
				break;
			case 102:
				dialogLoading.dismissLoading();
				ToastUtil.showToast(mContext, "登录成功!", Toast.LENGTH_SHORT);
				String path = UserUtil.getUserHeadUrl(mContext);
				// An empty head path means no avatar, and the edit entry is shown only when a path
				// exists.
				if (!"".equals(path)) {
					bitmapUtils.loadHeadIconNormal(mUserIconImageView, path);
					ll_to_personal_edit.setVisibility(View.VISIBLE);
				}
				break;
			case 103:
				dialogLoading.dismissLoading();
				mUserIconImageView.setImageResource(R.drawable.default_user_head);
				ToastUtil.showToast(mContext, "登录失败!", Toast.LENGTH_SHORT);
				ll_to_personal_edit.setVisibility(View.INVISIBLE);
				break;

			// Posted by mClearCacheRunnale. isClearCache is false only after getCache measured a
			// nonzero size, so the first clear reports that size (for example "2.5M") and sets the
			// flag; later clears say there was nothing to clear. Both paths reset the row to
			// "0KB".
			case 1100:
				mLoadingDialog.dismissLoading();
				if (!isClearCache) {
					ToastUtil.showToast(mContext, "成功清除缓存" + memorySizeStr, Toast.LENGTH_SHORT);
					rel_personal_account_clean_cache.setInfo("0KB");
					isClearCache = true;
				} else {
					ToastUtil.showToast(mContext, "无缓存需清除", Toast.LENGTH_SHORT);
					rel_personal_account_clean_cache.setInfo("0KB");
				}
				break;
			// Posted by getCache once memorySizeStr is ready, so the row text is set on the main
			// thread.
			case 1120:
				rel_personal_account_clean_cache.setInfo(memorySizeStr);
				break;
			case 1110:
				mLoadingDialog.dismissLoading();
				ToastUtil.showToast(mContext, "无缓存需清除", Toast.LENGTH_SHORT);
				break;
			}

		}

	};
	/**
	 * Written by the getCache thread and read in handleMessage; memorySizeStr is still null when
	 * initialData first sets the row text.
	 */
	private boolean isClearCache;
	private String memorySizeStr;

	/**
	 * Order matters: mContext and bitmapUtils must exist before initialView; initialView creates
	 * mLoadingDialog and registers the receiver; initialListener needs the found views;
	 * initialData creates dbApi and the animation used by sync messages; getCache runs last and
	 * fills the cache row later through message 1120.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		bitmapUtils = BitmapXUtils.getInstance(mContext);
		// With a null parent, the root element's layout_ attributes are not applied when
		// inflating.
		mRootView = inflater.inflate(R.layout.layout_personal_account_new, null);
		initialView(mRootView);
		initialListener();
		initialData();
		getCache();
		return mRootView;
	}

	/**
	 * 停止同步动画并刷新同步时间显示
	 */
	public void syncAchieve() {
		// Null check because this can run from handler messages before or after the views exist.
		if (mUserIconBgImageView != null) {
			mUserIconBgImageView.clearAnimation();
			mUserIconBgImageView.setVisibility(View.GONE);
		}
		// The counts are recomputed only while MainActivity.fragmentPosition is 3; otherwise
		// synchronizeCount keeps its last value, 0 at start.
		if (MainActivity.fragmentPosition == 3) {
			countByType();
		}

		if (tv_sync_time != null) {
			// Shows the stored completion time, or "未同步" when none has been saved.
			String syncTimeStr = SPUtil.getString(mContext, "old_synTime", null);
			tv_sync_time.setVisibility(View.VISIBLE);
			if (syncTimeStr != null && !"".equals(syncTimeStr)) {
				tv_sync_time.setText(String.format("%s%s", mContext.getResources().getString(R.string.str_personal_account_sync_time), syncTimeStr));
			} else {
				tv_sync_time.setText("未同步");
			}
		}
	}

	/**
	 * 发送同步完成广播
	 */
	public void informSyncAchieve() {
		// The action string equals Intent.ACTION_SYNC, which this fragment's receiver also
		// registers, though onReceive has no branch for it; the count travels in the
		// "synchronizeCount" extra.
		Intent intent = new Intent();
		intent.setAction("android.intent.action.SYNC");
		intent.putExtra("synchronizeCount", synchronizeCount);
		mContext.sendBroadcast(intent);
	}


	private void initialView(View rootView) {
		tv_sync = (TextView) rootView.findViewById(R.id.tv_sync);
		tv_sync.setTag("layout_personalaccount_commit");
		rel_function_my_day = (CommonItemNormalView) rootView.findViewById(R.id.rel_personal_account_day_lifte);
		rel_function_my_message = (CommonItemNormalView) rootView.findViewById(R.id.rel_personal_account_message);
		rel_personal_account_setting = (CommonItemNormalView) rootView.findViewById(R.id.rel_personal_account_setting);
		rel_personal_account_time_about = (CommonItemNormalView) rootView.findViewById(R.id.rel_personal_account_time_about);
		rel_personal_account_give = (CommonItemNormalView) rootView.findViewById(R.id.rel_personal_account_give);
		rel_personal_account_opinion = (CommonItemNormalView) rootView.findViewById(R.id.rel_personal_account_opinion);
		rel_personal_account_clean_cache = (CommonItemNormalView) rootView.findViewById(R.id.rel_personal_account_clean_cache);
		account_info = (RelativeLayout) rootView.findViewById(R.id.account_info);
		ll_to_personal_edit = rootView.findViewById(R.id.ll_to_personal_edit);
		tv_user_name = (TextView) rootView.findViewById(R.id.tv_personal_account_user_name);
		tv_sync_time = (TextView) rootView.findViewById(R.id.tv_personal_account_sync_time);
		mUserIconBgImageView = (ImageView) rootView.findViewById(R.id.usericon_bg_iv);

		// Registered on the host activity and unregistered in onDestroy; it reacts to the
		// network-change action and the new day-life message action.
		syncBroadcastReceiver = new SyncBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SYNC);
		filter.addAction("new_daylife_message");
		filter.addAction("android.intent.action.reported.TOKEN");
		filter.addAction("com.nornenix.lifecalendar.netchange");
		getActivity().registerReceiver(syncBroadcastReceiver, filter);
		mUserIconImageView = (CircleImageView) rootView.findViewById(R.id.iv_personal_account_user_icon);
		// A shared instance bound to this context; onDestroy calls destroy on it.
		loginManner160 = LoginOf160Maneger.getInstance();
		loginManner160.init(mContext);

		((Activity) mContext).getWindowManager().getDefaultDisplay();
		screenWidth = ScreenUtil.screenWidth;
		mLoadingDialog = new DialogLoading();

	}
	private void initialListener() {
		// Re-reads userId on each tap; a logged-out user gets dialog id 2, whose confirm opens
		// login, and a logged-in user goes to syncData.
		UmengUtil.setViewOnClick(mContext, tv_sync, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				userId = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "userId", 0);
				if (userId == 0) {
					myDialog.isSaveDialogPrompt(mContext, PersonalAccountFragment.this, new String[] { "登录后，才能享受同步服务，轻松电脑管理，永久保存数据告别丢失烦忧", "温馨提示", "立即登录",
							"稍后再说", }, 2);

				} else {
					syncData();
				}

			}
		});
		UmengUtil.setViewOnClick(mContext, rel_function_my_day, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				userId = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "userId", 0);
				if (userId != 0) {
					// For a logged-in user, SaveMainVer stores 1, the user id and 2 (1 << 1)
					// before syncing; a logged-out tap does nothing.
					dbApi.SaveMainVer(1, userId, (1 << 1));
					syncData();
				}
			}
		});
		UmengUtil.setViewOnClick(mContext, rel_function_my_message, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent commentIntent = new Intent(mContext, PublicRemindCommentListActivity.class);
				startActivity(commentIntent);

			}
		});
		UmengUtil.setViewOnClick(mContext, rel_personal_account_clean_cache, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The loading dialog is shown before the worker thread starts; message 1100 from
				// the runnable dismisses it.
				mLoadingDialog.showLoading(mContext, "正在清除缓存...");
				new Thread(mClearCacheRunnale).start();
			}
		});
		rel_personal_account_setting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				skipToActivity(mContext, SystemSettingActivity.class);

			}
		});
		rel_personal_account_time_about.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				skipToActivity(mContext, AboutActivity.class);
			}
		});
		rel_personal_account_give.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The market URI names this app's package; ActivityNotFoundException is thrown
					// when no installed app handles it, which the catch turns into a toast.
					Uri uri = Uri.parse("market://details?id=" + getPackageName());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// 如果没有任何应用市场，则只显示一个Toast提示用户
					ToastUtil.showToast(mContext, "未安装应用市场", Toast.LENGTH_SHORT);
				}
			}
		});
		rel_personal_account_opinion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Feedback is opened only with a network connection; otherwise a network-error
				// toast is shown.
				int netType = TUtil.getNetType(mContext);
				if (netType == TUtil.NETWORK_NONE) {
					ToastUtil.showToast(mContext, "网络异常", Toast.LENGTH_SHORT);

				} else {
					groupPackStatis.buttonClickStatis(ModelButtonConstant.SETTINGS_FEEDBACKBTN, mContext);
					startActivity(new Intent(mContext, FeedBackActivity.class));
				}
			}
		});

		// These four views share the fragment's onClick, which dispatches on view id; the
		// sync-animation image's id has no case there.
		mUserIconBgImageView.setOnClickListener(this);
		UmengUtil.setViewOnClick(mContext, account_info, this);
		ll_to_personal_edit.setOnClickListener(this);
		mUserIconImageView.setOnClickListener(this);
	}

	private void initialData() {
		rel_function_my_day.setIcon(R.drawable.my_day_lifte_iocn);
		rel_function_my_day.setMenu("重新同步");
		rel_function_my_day.setContainerRLTag("layout_personalaccount_day_life");
		rel_function_my_message.setIcon(R.drawable.my_message_icon);
		rel_function_my_message.setMenu(R.string.str_personal_account_message);
		rel_function_my_message.setContainerRLTag("layout_personalaccount_message");
		rel_personal_account_setting.setIcon(R.drawable.my_setting_icon);
		rel_personal_account_setting.setMenu("系统设置");
		rel_personal_account_setting.setInfoVisiable(View.GONE);
		rel_personal_account_time_about.setIcon(R.drawable.my_aboutus_icon);
		rel_personal_account_time_about.setMenu("关于我们");
		rel_personal_account_time_about.setInfoVisiable(View.GONE);
		rel_personal_account_give.setIcon(R.drawable.my_give_goods_icon);
		rel_personal_account_give.setMenu("给我好评");
		rel_personal_account_give.setInfoVisiable(View.GONE);
		rel_personal_account_opinion.setIcon(R.drawable.my_opinion_icon);
		rel_personal_account_opinion.setMenu("意见反馈");
		rel_personal_account_opinion.setInfoVisiable(View.GONE);
		rel_personal_account_clean_cache.setIcon(R.drawable.my_clean_cache_icon);
		rel_personal_account_clean_cache.setMenu(R.string.str_personal_account_clean_cache);
		// memorySizeStr is normally still null here; getCache fills the row once measuring ends.
		rel_personal_account_clean_cache.setInfo(memorySizeStr);
		rel_personal_account_clean_cache.setJumpIconVisiable(View.GONE);
		rel_personal_account_clean_cache.setInfoRight(true);
		rel_personal_account_clean_cache.setContainerRLTag("layout_personalaccount_systemsetting_clear_cache");

		// 设置同步动画
		operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.sync);
		lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);

		dbApi = new DBApi(mContext);
		userId = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "userId", 0);

		// 设置头像
		String path = UserUtil.getUserHeadUrl(mContext);
		if (!"".equals(path)) {
			// The default head image is the fallback while the avatar loads.
			bitmapUtils.loadHeadIconNormal(mUserIconImageView, path, R.drawable.default_user_head);
		}
	}
	
	
	/**
	 * Runs on a worker thread: waits one second, clears FileUtil's cache and the bitmap disk
	 * cache, flushes the bitmap cache, then posts 1100. An interrupted sleep is logged and the
	 * clearing still runs.
	 */
	private Runnable mClearCacheRunnale = new Runnable() {
		
		@Override
		public void run() {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
			}
			FileUtil.cleanMemory();
			BitmapXUtils.getInstance(mContext).getBitmapUtils().clearDiskCache();
			BitmapXUtils.getInstance(mContext).getBitmapUtils().flushCache();
			mHandler.sendEmptyMessage(1100);
		}
	};

	private void setData() {

		// Name and sync time are set only for a nonempty username. The listeners are added whether
		// or not a user is found, and a true "isRefresh" preference starts a sync at once.
		mUserName = SPUtil.getString(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "username", "");
		if (!StringUtil.isNullOrEmpty(mUserName)) {
			tv_user_name.setText(mUserName);
			String syncTimeStr = SPUtil.getString(mContext, "old_synTime", null);
			if (syncTimeStr != null && !"".equals(syncTimeStr)) {
				tv_sync_time.setVisibility(View.VISIBLE);
				tv_sync_time.setText(mContext.getResources().getString(R.string.str_personal_account_sync_time) + syncTimeStr);
			} else {
				tv_sync_time.setVisibility(View.INVISIBLE);
			}
		}
		SyncManager.Instance(AppContext.getInstance()).AddSyncListener(mSyncListener);
		SyncManager.Instance(AppContext.getInstance()).AddCheckListener(checkListener);
		boolean isRefresh = SPUtil.getBoolean(mContext, "isRefresh");
		if (isRefresh) {
			syncData();
		}
	}

	/**
	 * Starts the activity from the given context, not from the fragment, so no result comes back.
	 */
	private void skipToActivity(Context context, Class activityClazz) {
		Intent newActivityIntent = new Intent(context, activityClazz);
		context.startActivity(newActivityIntent);
	}

	@Override
	public void onClick(View v) {
		// An empty username means logged out; each case below branches on it.
		String userName = SPUtil.getString(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "username", "");
		switch (v.getId()) {
		// The account area acts only when logged out: it clears login state, resets the avatar and
		// opens login with request code 1001.
		case R.id.account_info:
			if ("".equals(userName)) {
				UserCenterActivity.logout(mContext);
				mUserIconImageView.setImageResource(R.drawable.default_user_head);
				Intent intent = new Intent(mContext, LoginExtActivity.class);
				startActivityForResult(intent, 1001);
			}
			break;
		// Logged in: opens the avatar full size; logged out: the same logout-and-login path as the
		// account area.
		case R.id.iv_personal_account_user_icon:
			if (!StringUtil.isNullOrEmpty(userName)) {
				showBigPhoto(UserUtil.getUserHeadUrl(mContext));
			} else {
				UserCenterActivity.logout(mContext);
				mUserIconImageView.setImageResource(R.drawable.default_user_head);
				Intent intent = new Intent(mContext, LoginExtActivity.class);
				startActivityForResult(intent, 1001);
			}

			break;
		case R.id.ll_to_personal_edit:
			if (!StringUtil.isNullOrEmpty(userName)) {
				// Opens the user center with request code 1, passing the current synchronizeCount.
				startActivityForResult(new Intent(mContext, UserCenterActivity.class).putExtra("synchronizeCount", synchronizeCount), 1);
			}
			break;

		}
	}

	private void showBigPhoto(String imgUrl) {
		if (imgUrl != null) {
			String rurl = imgUrl;
			if (!StringUtil.isNullOrEmpty(rurl)) {
				// A path containing none of these substrings is treated as relative and prefixed
				// with the fixed image host, so "/a/b.jpg" becomes the host followed by
				// "/a/b.jpg"; a null URL opens nothing.
				if (!(rurl.contains("http") || rurl.contains("www") || rurl.contains("com") || rurl.contains("cn") || rurl.contains("org"))) {
					rurl = "http://img-api.example" + rurl;
				}
			}

			ArrayList<String> list = new ArrayList<String>();
			list.add(rurl);

			Intent intent = new Intent(mContext, ShowBigPicActivity.class);
			// The viewer gets a one-element list, and its position is passed as the string "0".
			intent.putExtra("position", "0");
			intent.putStringArrayListExtra("selectImage", list);
			intent.putExtra("isShow", true);
			startActivity(intent);
		}

	}

	/**
	 * No network shows a toast; a zero userId returns silently; an idle SyncManager leads to
	 * synUIupdate; a sync already running only makes sure the spin is showing and shows the
	 * in-progress toast.
	 */
	public void syncData() {
		int netType = TUtil.getNetType(mContext);
		if (netType == TUtil.NETWORK_NONE) {
			ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.str_network_error), Toast.LENGTH_SHORT);
		} else if (userId != 0) {
			SyncManager instance = SyncManager.Instance(AppContext.getInstance());
			if (!instance.isDoingSync()) {
				synUIupdate();
				groupPackStatis.buttonClickStatis(ModelButtonConstant.SETTINGS_USERCENTER_SYNC, mContext);
			} else {
				// Restarts the spin only when it has not started or has ended, so a running
				// rotation is not reset.
				if (!operatingAnim.hasStarted() || operatingAnim.hasEnded()) {
					mUserIconBgImageView.setVisibility(View.VISIBLE);
					mUserIconBgImageView.clearAnimation();
					mUserIconBgImageView.startAnimation(operatingAnim);
				}
				ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.data_synchronization_procedure), Toast.LENGTH_SHORT);
			}

		}

	}

	public void synUIupdate() {
		SyncManager instance = SyncManager.Instance(AppContext.getInstance());
		SyncRecordImgs syncRecordImgs = SyncRecordImgs.Instance(AppContext.getInstance());
		// The fragment is added as image-sync listener on every call and removed in onDestroy; its
		// callbacks post the SYNC_IMG_* and SYNC_CANCEL messages.
		syncRecordImgs.AddSyncListener(this);
		// A null login user means SyncManager holds no session, so the else branch logs in again
		// with the stored login way.
		LoginUserReq lur = instance.GetLoginUser();
		if (lur != null) {
			if (!operatingAnim.hasStarted() || operatingAnim.hasEnded()) {
				mUserIconBgImageView.setVisibility(View.VISIBLE);
				mUserIconBgImageView.clearAnimation();
				mUserIconBgImageView.startAnimation(operatingAnim);
			}
			LogUtil.e("sync-------------", "调用同步同步");
			// checkSubmit starts work only when neither the image sync nor the data sync is busy;
			// its outcome comes back through the callbacks at the end of this class.
			if (!syncRecordImgs.isDoingSync() && !instance.isDoingSync()) {
				syncRecordImgs.checkSubmit();

				tv_sync_time.setText(R.string.data_synchronization_begin);
				ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.data_synchronization_begin), Toast.LENGTH_SHORT);
			} else {
				tv_sync_time.setText(R.string.data_synchronization_now);
				ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.data_synchronization_now), Toast.LENGTH_SHORT);
			}
			LogUtil.e("sync-----------", "提示同步");
		} else {
			// The login way is stored under key "160". Example: "WX" takes the WX branch, while an
			// empty or unknown value falls to the final else, which uses the QQ login.
			String loginway = SPUtil.getString(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "160", "");
			if ("160".equals(loginway)) {
				loginManner160.autoLoginBy160(mHandler);

			} else if (loginway.equals("QQ")) {
				// Each third-party branch logs out first and passes mHandler, so the login result
				// arrives as a handler message.
				UserCenterActivity.logout(mContext);
				dialogLoading = new DialogLoading();
				QQNewLoginManager qqLogin = QQNewLoginManager.getInstance();
				qqLogin.init(getActivity(), mHandler);
				qqLogin.loginQQ(getActivity(), false, mHandler, dialogLoading);

			} else if (loginway.equals("WX")) {
				UserCenterActivity.logout(mContext);
				dialogLoading = new DialogLoading();
				WXLoginManager wxlogin = WXLoginManager.getInstance();
				wxlogin.init(getActivity(), mHandler);
				wxlogin.loginWX();

			} else if (loginway.equals("WB")) {
				UserCenterActivity.logout(mContext);
				dialogLoading = new DialogLoading();
				WeiboLoginManager weiboLoginManager = WeiboLoginManager.getInstance(mContext);
				weiboLoginManager.loginWeibo(getActivity(), false, mHandler, dialogLoading);
			} else {
				UserCenterActivity.logout(mContext);
				dialogLoading = new DialogLoading();
				QQNewLoginManager qqLogin = QQNewLoginManager.getInstance();
				qqLogin.init(getActivity(), mHandler);
				qqLogin.loginQQ(getActivity(), false, mHandler, dialogLoading);
			}
		}
	}

	/**
	 * 登录过期
	 */
	private void loginPastDue() {
		// Puts the panel into its logged-out look: stops the spin, shows placeholder name and
		// login hint, default avatar and hides the edit entry.
		if (mUserIconBgImageView != null) {
			mUserIconBgImageView.clearAnimation();
			mUserIconBgImageView.setVisibility(View.GONE);
		}
		tv_user_name.setText(mContext.getResources().getString(R.string.str_personal_account_user_name));
		tv_sync_time.setText(mContext.getResources().getString(R.string.personal_login_in_hint));
		mUserIconImageView.setImageResource(R.drawable.default_user_head);
		ll_to_personal_edit.setVisibility(View.INVISIBLE);

	}

	/**
	 * 根据用户查询记事、纪念日的总条数
	 */
	public void countByType() {

		// 记事
		int recordthingCount = -1;
		// Both counts start at -1 and are then overwritten by the queries.
		recordthingCount = dbApi.queryRecordthingCountWithUserID(null);
		// 纪念日
		int aniversaryCount = -1;
		// Anniversary rows whose recordId is from 300000000 to 300000009 inclusive are left out of
		// the count.
		aniversaryCount = dbApi.queryAniversaryCountWithUserID("and (recordId<300000000 or recordId>300000009)");

		synchronizeCount = recordthingCount + aniversaryCount;

	}

	@Override
	public void onDestroy() {
		// Detaches every listener this fragment added, then unregisters the receiver from
		// initialView; RemoveCheckListener takes no argument.
		SyncRecordImgs.Instance(AppContext.getInstance()).RemoveSyncListener(this);
		SyncManager.Instance(AppContext.getInstance()).RemoveSyncListener(mSyncListener);
		SyncManager.Instance(AppContext.getInstance()).RemoveCheckListener();
		getActivity().unregisterReceiver(syncBroadcastReceiver);
		loginManner160.destroy();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Falls back to getContext when mContext has not been set by onCreateView.
		if (mContext == null) {
			mContext = getContext();
		}
		userId = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "userId", 0);
		if (ll_to_personal_edit != null) {
			if (userId != 0) {
				ll_to_personal_edit.setVisibility(View.VISIBLE);
			} else {
				ll_to_personal_edit.setVisibility(View.INVISIBLE);
			}
		}
		if (account_info != null) {
			account_info.setBackgroundResource(SkinManage.getInstance().getSelectColor(mContext));
		}
		if (userId == 0) {
			tv_sync_time.setText(mContext.getResources().getString(R.string.personal_login_in_hint));
			tv_user_name.setText(mContext.getResources().getString(R.string.str_personal_account_user_name));
		} else {
			// If a sync is running but the spin is not, restarts the spin, shows "正在同步..." and
			// adds both listeners again so progress keeps reaching this fragment.
			if (SyncManager.Instance(AppContext.getInstance()).isDoingSync() && (!operatingAnim.hasStarted() || operatingAnim.hasEnded())) {
				mUserIconBgImageView.setVisibility(View.VISIBLE);
				mUserIconBgImageView.clearAnimation();
				mUserIconBgImageView.startAnimation(operatingAnim);
				tv_sync_time.setText("正在同步...");

				SyncManager.Instance(AppContext.getInstance()).AddCheckListener(checkListener);
				SyncManager.Instance(AppContext.getInstance()).AddSyncListener(mSyncListener);
			}
		}
		try {

			// User type 1 counts as logged in; setData runs only while the name view still shows
			// the placeholder, and any other type resets the panel through loginPastDue.
			int ut = UserUtil.getDaylifeUserType(mContext);
			String placeholderName = mContext.getResources().getString(R.string.str_personal_account_user_name);
			if (1 == ut && tv_user_name != null && placeholderName.equals(tv_user_name.getText().toString())) {
				setData();
			}
			if (1 != ut) {
				loginPastDue();
			} else if (1 == ut) {
				mUserName = SPUtil.getString(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "username", "");
				tv_user_name.setText(mUserName);
				String path = UserUtil.getUserHeadUrl(mContext);
				if (!"".equals(path)) {
					bitmapUtils.loadHeadIconNormal(mUserIconImageView, path, R.drawable.default_user_head);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		}
	}

	@Override
	public void onShowDialogPrompt(int number, boolean isOk) {
		switch (number) {
		case 1:
			if (isOk) {
				Intent intent = new Intent(mContext, LoginExtActivity.class);
				intent.putExtra("ifGoToHomePage", false);
				startActivityForResult(intent, 101);
			}
			break;
		case 2:
			if (isOk) {
				Intent intent = new Intent(mContext, LoginExtActivity.class);
				intent.putExtra("ifGoToHomePage", true);
				startActivity(intent);
			}
			break;

		// Case 11 answers the "set a note password" prompt. A 160 login asks for the account
		// password, which leads to case 12. QQ, WX and WB each run their own verification. Any
		// other stored value, or a declined dialog, falls through into case 12, where isOk is
		// rechecked.
		case 11:
			if (isOk) {
				// The default here is "160", unlike the "" default in synUIupdate, so with no
				// stored login way the password dialog is shown.
				String loginway = SPUtil.getString(mContext, "160", "160");
				if (loginway.equals("160")) {
					String userName = SPUtil.getString(mContext, "username");
					String passWord = SPUtil.getString(mContext, "password");
					// The array holds the title, stored username, stored password, cancel text and
					// confirm text; the answer returns as dialog id 12.
					dialogPrompt.isVerifyDialogPrompt(mContext, this, new String[] { "验证用户密码", userName, passWord, "取消", "验证", },
							12);
					break;
				} else if (loginway.equals("QQ")) {
					VerifyQQManager qqVerify = VerifyQQManager.getInstance(mContext, -1);
					qqVerify.verifyQQ();
					break;
				} else if (loginway.equals("WX")) {
					VerifyWXManager wxVerify = VerifyWXManager.getInstance(mContext, -1);
					wxVerify.verifyWX();
					break;
				} else if (loginway.equals("WB")) {
					VerifyWeiBoManager weiboVerify = VerifyWeiBoManager.getInstance(mContext, -1);
					weiboVerify.verifyWeiBo();
					break;
				}
			}
			// 其他登录方式继续执行下一分支
		case 12:
			if (isOk) {
				verifyUserSuccess();
			}
			break;
		}
	}

	/**
	 * Opens the lock settings with state 0 and request code 222.
	 */
	public void verifyUserSuccess() {
		ToastUtil.showToast(mContext, "验证用户成功，请设置密码锁");
		Intent intent = new Intent(mContext, LockSettingActivity.class);
		intent.putExtra("state", 0);
		startActivityForResult(intent, 222);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Only request code 308 gets a toast; other results pass straight to the superclass.
		case 308:
			ToastUtil.showToast(mContext, "设置密码锁成功！", Toast.LENGTH_SHORT);
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private class SyncBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// With no network only a toast is shown; otherwise setData runs, which may start a
			// sync when the "isRefresh" preference is true.
			if (intent.getAction().equals("com.nornenix.lifecalendar.netchange")) {
				int netType = TUtil.getNetType(mContext);
				if (netType == TUtil.NETWORK_NONE) {
					ToastUtil.showToast(mContext, "您的网络已断开！");
				} else {
					setData();
				}
			}
			if (intent.getAction().equals("new_daylife_message")) {
				Message msg = new Message();
				msg.what = 1000;
				mHandler.sendMessage(msg);
			} else if (intent.getAction().equals("android.intent.action.reported.TOKEN")) {
			}

		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Clears the support Fragment's private mChildFragmentManager by reflection, so a
			// later getChildFragmentManager builds a new one rather than keeping the one tied to
			// the old host; a missing field or denied access becomes a RuntimeException.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
	
	
	/**
	 * The image-load callbacks are left empty; only the sync callbacks below reach the UI.
	 */
	@Override
	public void startLoadImg() {
		
	}
	@Override
	public void loadImgFail() {
		
	}
	@Override
	public void loadImgSuccess() {
		
	}
	/**
	 * Each image-sync callback just posts its code so the status line changes on the main thread.
	 */
	@Override
	public void startSyncImg() {
		mHandler.sendEmptyMessage(SYNC_IMG_START);
	}
	@Override
	public void successSyncImg() {
		mHandler.sendEmptyMessage(SYNC_IMG_FINISH);
	}
	@Override
	public void failSyncImg() {
		mHandler.sendEmptyMessage(SYNC_IMG_FAIL);
	}

	/**
	 * The failure text is dropped; SYNC_CANCEL shows the generic failure toast.
	 */
	@Override
	public void checkSubmitFail(String strMsg) {
		mHandler.sendEmptyMessage(SYNC_CANCEL);
	}
	
	/**
	 * Used to build the market URI in the rating row's click handler.
	 */
	public String getPackageName() {
		return mContext.getPackageName();
	}
	
	public void getCache() {
		new Thread() {
			public void run() {
				String fileUnit = "KB";
				// Divides by 1000, switching to "M" above 1000. Example: 2500000 gives 2500, then
				// 2.5 and "2.5M"; 800 gives 0.8 and "0.8KB". DecimalFormat "#.##" keeps up to two
				// decimals, and a zero size sets isClearCache so clearing reports nothing to
				// clear.
				float cacheSize = FileUtil.sumMemorySize() / 1000f;
				if (cacheSize > 1000) {
					cacheSize = cacheSize / 1000;
					fileUnit = "M";
				}
				if (cacheSize == 0) {
					isClearCache = true;
				}
				DecimalFormat format = new DecimalFormat("#.##");
				memorySizeStr = format.format(cacheSize)+fileUnit;
				// The worker only posts 1120; the handler puts memorySizeStr into the cache row on
				// the main thread.
				mHandler.sendEmptyMessage(1120);
			}
		}.start();
	}
}
