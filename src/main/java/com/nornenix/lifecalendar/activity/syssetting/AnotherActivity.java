/*
 * Settings screen that loads stored preferences into its checkbox and row views, writes the user's
 * changes back, and reacts to choices returned by dialog callbacks. onCreate calls initView,
 * initData and initListener in that order, because the data and listener steps use the views found
 * in the first step. Measuring and clearing the cache run on worker threads, and they report back
 * through mHandler with codes 112 and 110 so the row text and toasts change on the thread that
 * created the activity. The auto-sync choice is kept as minutes in preferences and as an index
 * into auto_sync_time_text for display. Confirming the type 1 prompt clears stored account values
 * and database rows, then reopens MainActivity.
 */
package com.nornenix.lifecalendar.activity.syssetting;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.nornenix.jni.calendar.CalendarUtil;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.MainActivity;
import com.nornenix.lifecalendar.common.CommonItemCheckBoxView;
import com.nornenix.lifecalendar.common.CommonItemNormalView;
import com.nornenix.lifecalendar.common.CommonItemTitleView;
import com.nornenix.lifecalendar.constant.Constant;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.dialog.DialogLoading;
import com.nornenix.lifecalendar.dialog.MyDialog;
import com.nornenix.lifecalendar.inter.UIListener;
import com.nornenix.lifecalendar.model.SyncManager;
import com.nornenix.lifecalendar.model.UpdateApp;
import com.nornenix.lifecalendar.util.BitmapXUtils;
import com.nornenix.lifecalendar.util.ChinaHoliday;
import com.nornenix.lifecalendar.util.FileUtil;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.UmengUtil;
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;
import com.nornenix.lifecalendar.util.upgradestat.ModelButtonConstant;
import com.nornenix.riliframwork.utils.LogUtil;

import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * Implements the picker and dialog callbacks. Of these, only onShowDialog type 1,
 * onDateTimePicketDialog number 4 and onShowDialogPrompt type 1 do any work.
 */
public class AnotherActivity extends BaseActivity implements UIListener.OnDateTimePicker,
		UIListener.OnShowDialogListener, UIListener.OnShowDialogPromptListener {
	private Context mContext = this;
	private String beginWeekStr;

	private DialogLoading mLoadingDialog = null;
	/** 开始周 */
	private MyDialog setFirstWeekDlg = null;
	private UpdateApp mUpdateApp = null;
	private Boolean isUpdate = false;
	private Boolean isCheck = false;
	private GroupPackStatis groupPackStatis = new GroupPackStatis();
	/**
	 * Mirrors the stored "outdate_remind" flag. The checkbox listener flips this field rather than
	 * reading isChecked, so the field and the box must start equal, as initData sets them.
	 */
	private boolean isOutDateRemind = false;
	private boolean isDownloadpic = false;
	/**
	 * Written by the getCache worker thread and read on the handler's thread for message 112 and
	 * in initData.
	 */
	private String memorySizeStr;
	/**
	 * Becomes true when the measured size is 0 or after a clear. It chooses which toast message
	 * 110 shows.
	 */
	private boolean isClearCache = false;
	private CommonItemTitleView common_title;
	private CommonItemCheckBoxView sysSettingnowifiAutoDownloadpic;
	private CommonItemNormalView rl_clear_cache;
	private CommonItemCheckBoxView sysSettingOutdateRemind;
	private MyDialog mDialogPrompt = new MyDialog();
	private CommonItemNormalView wifiAutoSyncRL;
	/**
	 * Indexes 0 to 5 stand for 0, 30, 60, 180, 360 and 720 minutes, and both initData and
	 * onShowDialog rely on that order.
	 */
	private static final String[] auto_sync_time_text = new String[] { "关闭",
			"30分钟", "1小时", "3小时 ", "6小时 ", "12小时 " };

	/**
	 * The Handler is created along with the activity, so worker threads post 110 (clear finished)
	 * or 112 (size measured) here to update views on that thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 110:
				mLoadingDialog.dismissLoading();
				// The first clear shows the freed size, for example "成功清除缓存2.5M", then sets the
				// flag. getCache does not run again, so any later clear shows the no-cache toast.
				if (!isClearCache) {
					ToastUtil.showToast(mContext, "成功清除缓存" + memorySizeStr, Toast.LENGTH_SHORT);
					rl_clear_cache.setInfo("0KB");
					isClearCache = true;
				} else {
					ToastUtil.showToast(mContext, "无缓存需清除", Toast.LENGTH_SHORT);
					rl_clear_cache.setInfo("0KB");
				}
				break;
			case 111:
				mLoadingDialog.dismissLoading();
				ToastUtil.showToast(mContext, "无缓存需清除", Toast.LENGTH_SHORT);
				break;
			case 112:
				rl_clear_cache.setInfo(memorySizeStr);
				break;

			default:
				break;
			}
		}
	};
	private CommonItemCheckBoxView mSyssettingNotifySound;
	private CommonItemCheckBoxView mSyssettingNotifyVibrate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_another);

		initView();
		initData();
		initListener();
	}

	public void initView() {

		common_title = (CommonItemTitleView) findViewById(R.id.common_title);

		sysSettingOutdateRemind = (CommonItemCheckBoxView) findViewById(R.id.syssetting_outdate_remind);
		sysSettingnowifiAutoDownloadpic = (CommonItemCheckBoxView) findViewById(R.id.syssetting_outdate_nowifiloadpic);
		rl_clear_cache = (CommonItemNormalView) findViewById(R.id.rl_clear_cache);

		wifiAutoSyncRL = (CommonItemNormalView) findViewById(R.id.syssetting_auto_sync_rl);

		mSyssettingNotifySound = (CommonItemCheckBoxView) findViewById(R.id.syssetting_notify_sound);
		mSyssettingNotifyVibrate = (CommonItemCheckBoxView) findViewById(R.id.syssetting_notify_vibrate);
	}

	public void initData() {
		common_title.setTitle("其他");
		common_title.setFuncVisiable(View.GONE);
		common_title.setBackground(SkinManage.getInstance().getSelectColor(this));

		mLoadingDialog = new DialogLoading();
		setFirstWeekDlg = new MyDialog();
		// A month of -1 means no begin week was ever stored, and then 1月1日 is used.
		int selectMonth = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME,
				mContext, "begin_week_month", -1);
		int selectDay = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME,
				mContext, "begin_week_day", -1);
		if (selectMonth == -1) {
			beginWeekStr = "1月1日";
		} else {
			beginWeekStr = selectMonth + "月" + selectDay + "日";
		}

		sysSettingnowifiAutoDownloadpic.setChecked(SPUtil.getBoolean(mContext,
				"nowifiisdownpic"));
		isOutDateRemind = SPUtil.getBoolean(SPUtil.DEFAULT_PREFERENCES_NAME,
				mContext, "outdate_remind", false);
		sysSettingOutdateRemind.setChecked(isOutDateRemind);
		
		// The default is 60 minutes when nothing is stored.
		long wifi_auto_sync = SPUtil.getLong(SPUtil.DEFAULT_PREFERENCES_NAME,
				mContext, "wifi_auto_sync", 60l);
		// Starts at index 2, so a stored value outside the six known minutes, such as 45, is shown
		// as "1小时".
		int wifiAutoSyncId = 2;
		if (wifi_auto_sync == 0) {
			wifiAutoSyncId = 0;
		} else if (wifi_auto_sync == 30) {
			wifiAutoSyncId = 1;
		} else if (wifi_auto_sync == 60) {
			wifiAutoSyncId = 2;
		} else if (wifi_auto_sync == 180) {
			wifiAutoSyncId = 3;
		} else if (wifi_auto_sync == 360) {
			wifiAutoSyncId = 4;
		} else if (wifi_auto_sync == 720) {
			wifiAutoSyncId = 5;
		}
		wifiAutoSyncRL.setInfo(auto_sync_time_text[wifiAutoSyncId]);
		
		// 获取cache
		getCache();

		wifiAutoSyncRL.setIconVisiable(View.GONE);
		wifiAutoSyncRL.setMenu("WiFi下自动同步数据");
		wifiAutoSyncRL.setInfo(auto_sync_time_text[wifiAutoSyncId]);

		sysSettingnowifiAutoDownloadpic.setName("移动网络下自动加载图片");
		rl_clear_cache.setIconVisiable(View.GONE);
		rl_clear_cache.setMenu("清除缓存");
		// The worker thread may not have set memorySizeStr yet at this point. Message 112 sets the
		// row again once the size is known.
		rl_clear_cache.setInfo(memorySizeStr);
		rl_clear_cache.setJumpIconVisiable(View.GONE);
		rl_clear_cache.setInfoRight(true);
		rl_clear_cache.setContainerRLTag("layout_personalaccount_systemsetting_clear_cache");
		
		// Sound and vibrate reminders count as on when never stored.
		boolean soundEnable = SPUtil.getBoolean(mContext, "remind_sound", true);
		mSyssettingNotifySound.setName("声音提醒");
		mSyssettingNotifySound.setChecked(soundEnable);
		boolean vibrateEnable = SPUtil.getBoolean(mContext, "remind_vibrate", true);
		mSyssettingNotifyVibrate.setName("震动提醒");
		mSyssettingNotifyVibrate.setChecked(vibrateEnable);
	}

	@SuppressLint("NewApi")
	public void initListener() {
		common_title.setLayBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Tapping the title opens feedback only when TUtil reports a network. With no network it
		// only shows a toast.
		UmengUtil.setViewOnClick(mContext, common_title, new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				int netType = TUtil.getNetType(mContext);
				if (netType == TUtil.NETWORK_NONE) {
					ToastUtil.showToast(mContext, "网络异常", Toast.LENGTH_SHORT);
					isCheck = false;
				} else {
					groupPackStatis.buttonClickStatis(ModelButtonConstant.SETTINGS_FEEDBACKBTN, mContext);
					startActivity(new Intent(mContext,
							FeedBackActivity.class));
				}
			}
		});
		sysSettingnowifiAutoDownloadpic
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						groupPackStatis.buttonClickStatis(ModelButtonConstant.SYSSETTINGS_FIRSTDAYOFWEEK, mContext);
						SPUtil.putBoolean(mContext, "nowifiisdownpic",
								isChecked);
					}
				});
		sysSettingOutdateRemind
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						groupPackStatis.buttonClickStatis(ModelButtonConstant.SYSSETTINGS_OUTDATE_REMIND, mContext);
						// After the flip, the field equals the new check state, so the setChecked
						// below sets the value the box already has.
						isOutDateRemind = !isOutDateRemind;
						SPUtil.putBoolean(SPUtil.DEFAULT_PREFERENCES_NAME,
								mContext, "outdate_remind", isOutDateRemind);
						sysSettingOutdateRemind.setChecked(isOutDateRemind);
						if(isOutDateRemind){
							// Swaps the tag to name the opposite action for the next tap. The
							// event sent below takes its name from the button's tag.
							sysSettingOutdateRemind.setCheckBoxTag("checkbox_personalaccount_systemsetting_outdatenotremind");
						}else{
							sysSettingOutdateRemind.setCheckBoxTag("checkbox_personalaccount_systemsetting_outdateremind");
						}
						MobclickAgent.onEvent(mContext, buttonView.getTag().toString());
					}
				});

		wifiAutoSyncRL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dialog type 1 sends the chosen index back to onShowDialog case 1.
				mDialogPrompt.showDialogSelect(mContext, AnotherActivity.this, 1,
						"WIFI下自动同步频率", auto_sync_time_text);
			}
		});

		UmengUtil.setViewOnClick(mContext, rl_clear_cache, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The loading dialog is shown before the worker starts, and message 110 dismisses
				// it.
				mLoadingDialog.showLoading(mContext, "正在清除缓存...");
				new Thread(mClearCacheRunnale).start();
			}
		});

		mSyssettingNotifyVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				SPUtil.putBoolean(mContext, "remind_vibrate", isChecked);
			}
		});
		
		mSyssettingNotifySound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				SPUtil.putBoolean(mContext, "remind_sound", isChecked);
			}
		});
	}

	/** 清除缓存 */
	private Runnable mClearCacheRunnale = new Runnable() {

		@Override
		public void run() {

			try {
				/*
				 * 延时一秒，让清除缓存的加载框显示出来。
				 */
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);

			}
			// Clears the file cache, then the bitmap disk cache, and flushes. Message 110 hands
			// the toast and row update to the handler's thread.
			FileUtil.cleanMemory();
			BitmapXUtils.getInstance(mContext).getBitmapUtils()
					.clearDiskCache();
			BitmapXUtils.getInstance(mContext).getBitmapUtils().flushCache();
			mHandler.sendEmptyMessage(110);
		}
	};

	@Override
	public void onWeekPicketDialog(int select, int number) {

	}

	@Override
	public void onShowDialog(int type, int number) {
		// Type 1 is the WiFi auto-sync dialog opened from wifiAutoSyncRL.
		switch (type) {
		case 1:
			// Converts the dialog index to minutes and logs a matching event. For example, index 3
			// stores 180 and shows "3小时 ".
			long auto_sync_time = 0;
			
			if(number == 0) {
				MobclickAgent.onEvent(mContext, "dialog_personalaccount_systemsetting_wifi_close");
				auto_sync_time = 0;
			} else if(number == 1) {
				MobclickAgent.onEvent(mContext, "dialog_personalaccount_systemsetting_wifi_thirtymin");
				auto_sync_time = 30;
			} else if(number == 2) {
				MobclickAgent.onEvent(mContext, "dialog_personalaccount_systemsetting_wifi_onehour");
				auto_sync_time = 60;
			} else if(number == 3) {
				MobclickAgent.onEvent(mContext, "dialog_personalaccount_systemsetting_wifi_threehour");
				auto_sync_time = 180;
			} else if(number == 4) {
				MobclickAgent.onEvent(mContext, "dialog_personalaccount_systemsetting_wifi_sixhour");
				auto_sync_time = 360;
			} else if(number == 5) {
				MobclickAgent.onEvent(mContext, "dialog_personalaccount_systemsetting_wifi_twelvehour");
				auto_sync_time = 720;
			}
			
			wifiAutoSyncRL.setInfo(auto_sync_time_text[number]);
			SPUtil.putLong(SPUtil.DEFAULT_PREFERENCES_NAME, mContext,
					"wifi_auto_sync", auto_sync_time);
			// The minutes are saved in preferences and also copied into Constant.autoSyncInWifi.
			Constant.autoSyncInWifi = auto_sync_time;
			break;

		default:
			break;
		}
	}

	@Override
	public void onDateTimePicketDialog(int First_year, int First_month,
			int First_day, int number) {

		// Only picker number 4, the begin-week date, is handled. Other numbers are ignored.
		if (number == 4) {
			int month = First_month;
			int day = First_day;

			// 负数表示农历日期，需转换为公历
			if (First_year < 0) {
				// A lunar date arrives as negated values, so each one is negated back before
				// conversion. Only the month and day of the solar result are kept.
				Calendar solarCalendar = CalendarUtil.getSolarCalendarFromLunar(
						First_year * -1, First_month * -1, First_day * -1, false);
				// If the conversion gives no result or a year outside 1901 to 2100, nothing is
				// saved and the method returns after the toast.
				if (solarCalendar != null && solarCalendar.get(Calendar.YEAR) <= 2100
						&& solarCalendar.get(Calendar.YEAR) >= 1901) {
					// Calendar.MONTH counts from 0, so 1 is added to get the 1 to 12 month that is
					// stored and shown.
					month = solarCalendar.get(Calendar.MONTH) + 1;
					day = solarCalendar.get(Calendar.DAY_OF_MONTH);
				} else {
					ToastUtil.showToast(mContext,"暂时无法定位到指定日期，将返回今天所在日期   ",
							Toast.LENGTH_SHORT);

					return;
				}
			}
			SPUtil.putInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext,
					"begin_week_month", month);
			SPUtil.putInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext,
					"begin_week_day", day);
			beginWeekStr = month + "月" + day + "日";
			// Three broadcasts tell receivers that the begin week and widget data changed.
			sendBroadcast(new Intent("android.action.update.beginweek"));
			sendBroadcast(new Intent("update_notification_week_action"));
			sendBroadcast(new Intent("android.action.widget.month.up.data"));
		}
	}

	@Override
	public void onZDYPicketDialog(int startHourNumbers, int endHourNumbers) {

	}

	/** 获取缓存 */
	public void getCache() {
		new Thread() {
			public void run() {
				String unit = "KB";
				// Divides the byte total by 1000 to get KB, and switches to M above 1000 KB. For
				// example, 2,500,000 bytes gives 2500 KB, then 2.5, then "2.5M". A size of 0 gives
				// "0KB".
				float memorySize = FileUtil.sumMemorySize() / 1000f;
				if (memorySize > 1000) {
					memorySize = memorySize / 1000f;
					unit = "M";
				}
				if (memorySize == 0) {
					isClearCache = true;
				}
				// "#.##" keeps at most two decimals and drops trailing zeros.
				DecimalFormat df = new DecimalFormat("#.##");
				memorySizeStr = df.format(memorySize) + unit;
				mHandler.sendEmptyMessage(112);
			};
		}.start();
	}

	@Override
	public void onShowDialogPrompt(int type, boolean isTrue) {
		switch (type) {
		case 1:
			// Logout runs only when the type 1 prompt is confirmed.
			if (isTrue) {
				logout();
			}
			break;

		default:
			break;
		}
	}

	/** 注销 */
	public void logout() {
		// Clears the user fields in the store SPUtil uses without a name, then clears the account
		// values in DEFAULT_PREFERENCES_NAME.
		SPUtil.putInt(mContext, "userId", 0);
		SPUtil.putString(mContext, "username", null);
		SPUtil.putString(mContext, "login_user_name", null);

		SyncManager syncManager = SyncManager.Instance(AppContext.getInstance());
		syncManager.LogOut();

		SPUtil.putString(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "PCID", "");
		SPUtil.putString(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "username",
				"");
		SPUtil.putString(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "password",
				"");
		// Resets the four stored respMainVer counters to 0.
		SPUtil.putLong(SPUtil.DEFAULT_PREFERENCES_NAME, mContext,
				"respMainVer2", 0);
		SPUtil.putLong(SPUtil.DEFAULT_PREFERENCES_NAME, mContext,
				"respMainVer3", 0);
		SPUtil.putLong(SPUtil.DEFAULT_PREFERENCES_NAME, mContext,
				"respMainVer5", 0);
		SPUtil.putLong(SPUtil.DEFAULT_PREFERENCES_NAME, mContext,
				"respMainVer100", 0);

		// 重置 userId
		SPUtil.putInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "userId", 0);

		// Database cleanup runs on a worker thread. MainActivity is then opened with toFragment
		// "4", and this screen finishes.
		new Thread(new Runnable() {

			@Override
			public void run() {
				clearDb();
				Intent intent = new Intent(mContext, MainActivity.class);
				intent.putExtra("toFragment", "4");
				startActivity(intent);
				finish();
			}
		}).start();
	}

	/** 清空数据库 */
	public void clearDb() {
		// Drops the in-memory holiday map and cancels notification id 1 before deleting rows.
		ChinaHoliday.chinaHolidayMaps = null;
		((NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
		SQLiteRecordThing rt = new SQLiteRecordThing(mContext);
		// Deletes only rows where synSynStatus is not 2 and comid is 5. The two broadcasts that
		// follow refresh the month and week widgets.
		rt.deleteChinaHolidays(" synSynStatus <> 2 and comid = 5 ");
		sendBroadcast(new Intent("android.action.widget.month.up.data"));
		sendBroadcast(new Intent("android.action.widget.week.up.data"));
	}
}
