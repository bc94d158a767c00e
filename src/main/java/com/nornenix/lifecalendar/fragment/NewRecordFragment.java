/*
 * Builds the record menu screen: a looping ad banner, menu rows that each open a list activity,
 * and record counts read from the local database. onCreate registers a broadcast receiver and
 * starts a background pass over stored records. onCreateView then wires the views, and initValue
 * creates the database and sync helpers that later calls rely on. Record-update broadcasts refresh
 * the counts and can start a sync, which either uploads note images for a logged-in user or first
 * runs an automatic login. Sync and login results come back as messages to mRecordThingHandler,
 * which shows toasts and reloads the counts.
 */
package com.nornenix.lifecalendar.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.activity.MainActivity;
import com.nornenix.lifecalendar.activity.clock.ClockMainActivity;
import com.nornenix.lifecalendar.activity.premind.PublicRemindMainActivity;
import com.nornenix.lifecalendar.activity.recordthing.AnniversaryListActivity;
import com.nornenix.lifecalendar.activity.recordthing.HolidayListActivity;
import com.nornenix.lifecalendar.activity.recordthing.NoteListActivity;
import com.nornenix.lifecalendar.activity.recordthing.ScheduleListActivity;
import com.nornenix.lifecalendar.activity.remind.RemindListActivity;
import com.nornenix.lifecalendar.activity.remind.TimeSignalRemindActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.activity.user.UserCenterActivity;
import com.nornenix.lifecalendar.common.CommonItemNormalView;
import com.nornenix.lifecalendar.constant.UmengTag;
import com.nornenix.lifecalendar.database.sqlite.SQLitePublicRemind;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.database.sqlite.api.DBApi;
import com.nornenix.lifecalendar.dialog.DialogLoading;
import com.nornenix.lifecalendar.dialog.MyDialog;
import com.nornenix.lifecalendar.dialog.SearchDialogFragment;
import com.nornenix.lifecalendar.manager.LoginOf160Maneger;
import com.nornenix.lifecalendar.manager.QQNewLoginManager;
import com.nornenix.lifecalendar.model.AdvertBean;
import com.nornenix.lifecalendar.model.AdvertResp;
import com.nornenix.lifecalendar.model.SyncManager;
import com.nornenix.lifecalendar.model.SyncRecordImgs;
import com.nornenix.lifecalendar.model.SyncStatusInfo;
import com.nornenix.lifecalendar.model.SyncStatusListener;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.net.vo.LoginUserReq;
import com.nornenix.lifecalendar.util.BitmapXUtils;
import com.nornenix.lifecalendar.util.IntentUtil;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.UmengUtil;
import com.nornenix.lifecalendar.util.UserUtil;
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;
import com.nornenix.lifecalendar.util.upgradestat.ModelButtonConstant;
import com.nornenix.lifecalendar.view.advertisement.LoopViewPagerLayout;
import com.nornenix.lifecalendar.view.advertisement.LoopViewPagerLayout.BannerInfo;
import com.nornenix.lifecalendar.view.advertisement.LoopViewPagerLayout.OnBannerItemClickListener;
import com.nornenix.lifecalendar.view.advertisement.LoopViewPagerLayout.OnLoadImageViewListener;
import com.nornenix.lifecalendar.view.advertisement.entity.LoopStyle;
import com.nornenix.riliframwork.utils.HttpUtil;
import com.nornenix.riliframwork.utils.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Fragment that is its own click listener for the search and add icons, and its own listener for
 * note-image upload callbacks from SyncRecordImgs.
 */
@SuppressLint("ResourceAsColor")
public class NewRecordFragment extends BaseFragment implements
		OnClickListener, SyncRecordImgs.SyncRecordImgsListener {

	private View mRootView;

	private Context mContext;

	private ImageView mIvSearch;

	private RelativeLayout mRlTitleLayout;

	private CommonItemNormalView mItemViewRecoverPublicRemind;

	private CommonItemNormalView mItemViewRecoverNote;

	private CommonItemNormalView mItemViewRecoverAnniversary;

	private CommonItemNormalView mItemViewRecoverRemind;

	private CommonItemNormalView mItemViewRecoverSchedule;

	private CommonItemNormalView mItemViewRecoverClock;

	private CommonItemNormalView mItemViewRecoverCompleteTime;

	private CommonItemNormalView mItemViewRecoverHoliday;

	private LoopViewPagerLayout mVpBanner;

	/**
	 * Counts from the last initDataCount run, shown as the info text of the matching rows.
	 */
	private int mCountNote;
	private int mCountRemind;
	private int mCountBirthday;
	private int mCountSchedule;
	private SearchDialogFragment myDialogFragment;
	private SQLitePublicRemind sqLitePublicRemind;
	/**
	 * User id read from default preferences in onRefreshData and on LOAD_DATA; 0 means no user,
	 * and onRefreshData then skips sync.
	 */
	private int userId;

	private Activity mActivity;
	
	/**
	 * Message codes for mRecordThingHandler; other codes such as 102, 103 and 1003 are literal
	 * values in the handler switch.
	 */
	private final int SYNC_DATA_FINISH = 3;
	private final int SYNC_DATA_PROGRESS = 201;
	private final int SYNC_DATA_FAIL = 400;
	private final int LOAD_DATA = 4;
	private ImageView mIvAdd;
	/**
	 * True while the banner shows only the local default image; onStart keeps fetching ads while
	 * this holds.
	 */
	private boolean isDefault = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    
        mContext = getActivity();
        mActivity = getActivity();
        // The receiver is registered on the activity context, and onDestroy unregisters it through
        // the same mContext.
        syncBroadcastReceiver = new SyncBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.action.update.recordThing");
        filter.addAction("android.action.update.recordThing_classify");
        mContext.registerReceiver(syncBroadcastReceiver, filter);
        // Runs changeType off the main thread. A Thread can be started only once, so this relies
        // on onCreate running once per fragment instance.
        thread.start();
        super.onCreate(savedInstanceState);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		mRootView = inflater.inflate(R.layout.new_fragment_record, container,
				false);
		// Order matters: initListener and initValue use the views found by initView, and initValue
		// creates dbApi, which initDataCount needs.
		initView();
		initListener();
		initValue();
		return mRootView;
	}

	@TargetApi(11)
	private void showSearchDialogFragment() {
		// Records the search button click through GroupPackStatis before the dialog opens.
		groupPackStatis.buttonClickStatis(ModelButtonConstant.MEMO_SEARCH,
				mContext);
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Removes any search dialog still attached under the same tag, so the new one is the only
		// one; show then runs its own transaction.
		Fragment prev = fm
				.findFragmentByTag("SearchDialogFragmentTag");
		if (prev != null) {
			ft.remove(prev);
			ft.commit();
		}
		myDialogFragment = new SearchDialogFragment();
		Bundle bundle = new Bundle();
		// The search dialog receives recordType 0 in its arguments.
		bundle.putInt("recordType", 0);
		myDialogFragment.setArguments(bundle);
		myDialogFragment.show(fm,
				"SearchDialogFragmentTag");
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 2);
		calendar.set(Calendar.DATE, 1);
		CalendarView calendarView = new CalendarView(getActivity());
		calendarView.setDate(calendar.getTimeInMillis());
	}

	@Override
	public void onResume() {
		super.onResume();
		// The title bar takes the current skin colour on every resume, and the counts are reloaded
		// so changes made in the list screens appear on return.
		mRlTitleLayout.setBackgroundResource(SkinManage.getInstance()
				.getSelectColor(mContext));
		initDataCount();
	}

    /**
     * Looks up every view used later. The casts rely on the widget types declared in
     * new_fragment_record.
     */
    private void initView() {
		mRlTitleLayout = (RelativeLayout) mRootView.findViewById(R.id.rl_title);
		mIvSearch = (ImageView) mRootView
				.findViewById(R.id.iv_record_search);
		mIvAdd = (ImageView) mRootView.findViewById(R.id.iv_record_add);

		mVpBanner = (LoopViewPagerLayout) mRootView
				.findViewById(R.id.vp_banner);
		mItemViewRecoverPublicRemind = (CommonItemNormalView) mRootView
				.findViewById(R.id.item_view_recover_public_remind);
		mItemViewRecoverNote = (CommonItemNormalView) mRootView
				.findViewById(R.id.item_view_recover_note);
		mItemViewRecoverRemind = (CommonItemNormalView) mRootView
				.findViewById(R.id.item_view_recover_remind);
		mItemViewRecoverAnniversary = (CommonItemNormalView) mRootView
				.findViewById(R.id.item_view_recover_anniversary);
		mItemViewRecoverSchedule = (CommonItemNormalView) mRootView
				.findViewById(R.id.item_view_recover_schedule);
		mItemViewRecoverClock = (CommonItemNormalView) mRootView
				.findViewById(R.id.item_view_recover_clock);
		mItemViewRecoverHoliday = (CommonItemNormalView) mRootView
				.findViewById(R.id.item_view_recover_holiday);
		mItemViewRecoverCompleteTime = (CommonItemNormalView) mRootView
				.findViewById(R.id.item_view_recover_complete_time);
	}

    private void initListener() {
		// The search icon's click is routed through UmengUtil.setViewOnClick, which is given this
		// fragment as the listener; the add icon is wired directly. Both end in onClick.
		UmengUtil.setViewOnClick(mContext, mIvSearch, NewRecordFragment.this);
		mIvAdd.setOnClickListener(this);
		// Each row passes a tag to UmengUtil and opens its activity with a requestType extra. For
		// example, the note row opens NoteListActivity with requestType 1, while the clock and
		// time-signal rows pass -1 and send no extra.
		mItemViewRecoverPublicRemind.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				UmengUtil.setViewOnClickEvent(mContext,
						UmengTag.layout_record_menu_public_remind);
				skipToActivity(mContext, PublicRemindMainActivity.class, 0);
			}
		});
		mItemViewRecoverNote.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				UmengUtil.setViewOnClickEvent(mContext,
						UmengTag.layout_record_menu_record);
				skipToActivity(mContext, NoteListActivity.class, 1);
			}
		});
		mItemViewRecoverRemind.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				UmengUtil.setViewOnClickEvent(mContext,
						UmengTag.layout_record_menu_remind);
				skipToActivity(mContext, RemindListActivity.class, 2);
			}
		});
		mItemViewRecoverAnniversary.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				UmengUtil.setViewOnClickEvent(mContext,
						UmengTag.layout_record_menu_birthday_anniversary);
				skipToActivity(mContext, AnniversaryListActivity.class, 3);
			}
		});
		mItemViewRecoverSchedule.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				UmengUtil.setViewOnClickEvent(mContext,
						UmengTag.layout_record_menu_willdo_schedule);
				skipToActivity(mContext, ScheduleListActivity.class, 4);
			}
		});
		mItemViewRecoverClock.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				skipToActivity(mContext, ClockMainActivity.class, -1);
			}
		});
		mItemViewRecoverCompleteTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				skipToActivity(mContext, TimeSignalRemindActivity.class, -1);
			}
		});
		mItemViewRecoverHoliday.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				UmengUtil.setViewOnClickEvent(mContext,
						UmengTag.layout_record_menu_holiday);
				skipToActivity(mContext, HolidayListActivity.class, 7);
			}
		});
	}

	private void initValue() {
		// dbApi is non-null from here on, which is what allows initDataCount to do its work.
		dbApi = new DBApi(mContext);
		sqLitePublicRemind = new SQLitePublicRemind();
		syncManager = SyncManager.Instance(AppContext.getInstance());
		// Both sync helpers are singletons built on the application context, so listeners added
		// here must be removed in onDestroy.
		syncRecordImgs = SyncRecordImgs.Instance(AppContext.getInstance());
		// 条目更新监听  
		syncManager.AddSyncListener(mSyncListener);
		
		// The login manager is initialised here and destroyed in onDestroy. synUIupdate uses it
		// when no user is logged in.
		loginManner160 = LoginOf160Maneger.getInstance();
		loginManner160.init(mContext);
		// A null list shows the default banner right away, unless a banner is already looping.
		reFreshBanner(mContext, mVpBanner, null);
		initDataCount();
		mItemViewRecoverPublicRemind.setMenu("公众提醒");
		mItemViewRecoverPublicRemind.setIcon(R.drawable.ic_record_public_remind);
		mItemViewRecoverPublicRemind.setInfoColor(R.color.dull_gray);
		mItemViewRecoverPublicRemind.setInfoColor(getResources().getColor(
				R.color.dull_gray));
		mItemViewRecoverPublicRemind.setMenuColor(getResources().getColor(
				R.color.text_size_leb));
		mItemViewRecoverNote.setMenu(R.string.recover_menu1);
		mItemViewRecoverNote.setIcon(R.drawable.ic_record_note);
		mItemViewRecoverNote.setInfoColor(R.color.dull_gray);
		mItemViewRecoverNote.setInfoColor(getResources().getColor(
				R.color.dull_gray));
		mItemViewRecoverNote.setMenuColor(getResources().getColor(
				R.color.text_size_leb));

		mItemViewRecoverRemind.setMenu(R.string.str_aniversary_remind);
		mItemViewRecoverRemind.setIcon(R.drawable.ic_record_remind);
		mItemViewRecoverRemind.setInfoColor(getResources().getColor(
				R.color.dull_gray));
		mItemViewRecoverRemind.setInfoColor(getResources().getColor(
				R.color.dull_gray));
		mItemViewRecoverRemind.setMenuColor(getResources().getColor(
				R.color.text_size_leb));

		mItemViewRecoverAnniversary.setMenu(R.string.recover_menu3);
		mItemViewRecoverAnniversary.setIcon(R.drawable.ic_record_anniversary);
		mItemViewRecoverAnniversary.setInfoColor(getResources().getColor(
				R.color.dull_gray));
		mItemViewRecoverAnniversary.setInfoColor(getResources().getColor(
				R.color.dull_gray));
		mItemViewRecoverAnniversary.setMenuColor(getResources().getColor(
				R.color.text_size_leb));

		mItemViewRecoverSchedule.setMenu(R.string.recover_menu4);
		mItemViewRecoverSchedule.setIcon(R.drawable.ic_record_schedule);
		mItemViewRecoverSchedule.setInfoColor(getResources().getColor(
				R.color.dull_gray));
		mItemViewRecoverSchedule.setInfoColor(getResources().getColor(
				R.color.dull_gray));
		mItemViewRecoverSchedule.setMenuColor(getResources().getColor(
				R.color.text_size_leb));

		mItemViewRecoverClock.setMenu(R.string.str_personal_account_clock);
		// The clock, time-signal and holiday rows hide their info text, so initDataCount's values
		// never show on them.
		mItemViewRecoverClock.setInfoVisiable(View.GONE);
		mItemViewRecoverClock.setIcon(R.drawable.ic_record_clock);
		mItemViewRecoverClock.setInfoColor(getResources().getColor(
				R.color.dull_gray));
		mItemViewRecoverClock.setMenuColor(getResources().getColor(
				R.color.text_size_leb));

		mItemViewRecoverCompleteTime
				.setMenu(R.string.str_personal_account_time_signal);
		mItemViewRecoverCompleteTime.setInfoVisiable(View.GONE);
		mItemViewRecoverCompleteTime.setIcon(R.drawable.ic_record_complete_time);
		mItemViewRecoverCompleteTime.setMenuColor(getResources().getColor(R.color.text_size_leb));
		// The time-signal row is hidden entirely, although initListener still attaches its click
		// handler.
		mItemViewRecoverCompleteTime.setVisibility(View.GONE);

		mItemViewRecoverHoliday.setMenu(R.string.recover_menu7);
		mItemViewRecoverHoliday.setInfoVisiable(View.GONE);
		mItemViewRecoverHoliday.setIcon(R.drawable.ic_record_holiday);
		mItemViewRecoverHoliday.setInfoColor(getResources().getColor(
				R.color.dull_gray));
		mItemViewRecoverHoliday.setMenuColor(getResources().getColor(
				R.color.text_size_leb));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_record_search:
			showSearchDialogFragment();
			break;
		case R.id.iv_record_add:
			// The add icon only acts when the host activity is MainActivity; otherwise the click
			// is ignored.
			if (mActivity instanceof MainActivity) {
				MainActivity ac = (MainActivity) mActivity;
				ac.showPopSync();
			}
			break;
		default:
			break;
		}
	}

	private void getAdFromNetWork() {
		// The request body is a JSON object with cmd "advertisement" and requestType 3, and the
		// reply is parsed into AdvertResp.
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("cmd", "advertisement");
		jsonObject.addProperty("requestType",
				3);
		HttpUtil.getDataByPostJson("http://api.calendar.example/json/rili",
				jsonObject.toString(),
				new RequestCallBack<AdvertResp>() {
					@Override
					public void onSuccess(ResponseInfo<AdvertResp> responseInfo) {
						// The ad list from the reply goes to reFreshBanner, which falls back to
						// the default banner when it holds no ad with an image.
						reFreshBanner(mContext, mVpBanner,
								responseInfo.result.getData());
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtil.e("req error", msg);
						// A failed request is treated like an empty list: the default banner is
						// shown, unless a banner is already looping.
						reFreshBanner(mContext, mVpBanner, null);
					}
				}, AdvertResp.class);
	}

	//获取默认广告（"#" 开头表示本地图片资源 id）
	private ArrayList<BannerInfo> getDefaultBanner() {
		ArrayList<BannerInfo> bannerInfos = new ArrayList<>();
		// A single default entry whose id is "-1"; banner clicks do nothing for it because the
		// list passed to reFreshBanner is null.
		bannerInfos.add(new BannerInfo("#2130837861", "-1"));
		isDefault = true;
		return bannerInfos;
	}

	private void reFreshBanner(Context context, LoopViewPagerLayout vpBanner,
			final List<AdvertBean> list) {
		// An empty or failed ad response never replaces a banner that is already looping; fetched
		// ads stop a running loop and rebuild the banner.
		if (context == null || vpBanner == null)
			return;
		// Stays null when no ad list was given, which leads to the default branch below.
		ArrayList<BannerInfo> bannerInfos = null;
		final List<AdvertBean> shownList = new ArrayList<>();
		if (list != null) {
			bannerInfos = new ArrayList<>();
			for (AdvertBean bean : list) {
				// Ads without an image URL are skipped. shownList receives exactly the ads that
				// got a banner, in the same order, so the two lists share indexes.
				if (!StringUtil.isNullOrEmpty(bean.getAdImgUrl())) {
					BannerInfo bannerInfo = new BannerInfo<>(bean.getAdImgUrl(),
							bean.getAdId() + "");
					bannerInfos.add(bannerInfo);
					shownList.add(bean);
				}
			}
		}
		// For example, three ads with one empty image URL give two banners and set isDefault to
		// false. Zero usable ads with a loop already running return here, leaving the current
		// banner as it is.
		if (bannerInfos == null || bannerInfos.size() == 0) {
			if (vpBanner.isLoop())
				return;
			bannerInfos = getDefaultBanner();
		} else {
			isDefault = false;
		}
		// A running loop is stopped before the view is reinitialised with new data, then restarted
		// at the end.
		if (vpBanner.isLoop())
			vpBanner.stopLoop();
		vpBanner.initializeView();
		// Loop timing and style are set again on every rebuild, because initializeView runs first.
		vpBanner.setLoop_ms(3000);
		vpBanner.setLoop_duration(1000);
		vpBanner.setLoop_style(LoopStyle.Empty);
		vpBanner.initializeData(context);
		vpBanner.setLoopDataListener(new OnBannerItemClickListener() {
			@Override
			public void onBannerClick(int index, ArrayList<BannerInfo> banner) {
				UmengUtil.setViewOnClickEvent(mContext,
						UmengTag.layout_record_menu_banner);
				// The click maps the banner index into the ads that got a banner; ads without an
				// image were skipped when building the banners. Default banners (list null, or no
				// ad with an image) do nothing on click.
				if (list != null) {
					if (shownList.size() > index) {
						IntentUtil
								.toAdvertShow(mContext, shownList.get(index));
					}
				}
			}
		}, new OnLoadImageViewListener() {
			@Override
			public void onLoadImageView(ImageView view, Object object) {
				view.setScaleType(ScaleType.FIT_XY);
				// The banner object is the image string from BannerInfo. A "#" entry is parsed
				// with StringUtil.toInt once the "#" is removed, and a null entry leaves the image
				// unset.
				String imageUrl = (String) object;
				if (imageUrl == null || imageUrl.startsWith("#")) {
					if (imageUrl != null)
						view.setImageResource(StringUtil.toInt(imageUrl
								.replace("#", "")));
				} else {
					// A string without "http" is taken as a path on the API host; for example,
					// "/a.jpg" becomes the host address followed by "/a.jpg".
					if (!imageUrl.contains("http"))
						imageUrl = "http://api.calendar.example" + imageUrl;
					BitmapXUtils.getInstance(mContext).loadPhotoNormal(view,
							imageUrl);
				}
			}
		}, bannerInfos);
		vpBanner.startLoop();
	}

	private void skipToActivity(Context context, Class activityClazz,
			int requestType) {
		// A requestType of -1 means no extra is added to the intent.
		Intent newActivityIntent = new Intent(context, activityClazz);
		if (requestType != -1)
			newActivityIntent.putExtra("requestType", requestType);
		context.startActivity(newActivityIntent);
	}

	@Override
	public void onPause() {
		// The keyboard is only hidden when a view has focus, since the window token comes from
		// that view.
		if (getActivity().getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		super.onPause();
	}

    @Override
    public void onStart() {
        // Three cases: restart the loop when more than one banner is loaded and it is stopped;
        // fetch ads when the banner has no data; otherwise fetch ads while only the default is
        // shown. A single fetched ad therefore triggers neither a restart nor a fetch.
        if(mVpBanner != null && mVpBanner.getdata() != null && mVpBanner.getdata().size() > 1 && !mVpBanner.isLoop()){
            mVpBanner.startLoop();
        }else if(mVpBanner != null && (mVpBanner.getdata() == null || mVpBanner.getdata().size() == 0)){
            getAdFromNetWork();
        }else if(isDefault){
            getAdFromNetWork();
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        // Stops the banner loop while the fragment is not visible, matching the restart in
        // onStart.
        if(mVpBanner != null && mVpBanner.isLoop()){
            mVpBanner.stopLoop();
        }
        super.onStop();
    }

	private int count;

	private SyncRecordImgs syncRecordImgs = null;

    private SyncManager syncManager;
	/**
	 * Null until initValue, so initDataCount does nothing before onCreateView.
	 */
	private DBApi dbApi = null;
	/**
	 * One loading dialog is shared by the QQ login flow, login results and the note-image upload
	 * callbacks.
	 */
	private DialogLoading dialogLoading = new DialogLoading();

	/**
	 * A record update starts a sync only when UserUtil reports a non-zero user type, then reloads
	 * the counts. A classify update only reloads the counts.
	 */
	private class SyncBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("android.action.update.recordThing")) {
				int ut = UserUtil.getDaylifeUserType(mContext);
				if (ut != 0) {
					onRefreshData();
				}
				initDataCount();
			}
			if (intent.getAction().equals("android.action.update.recordThing_classify")) {
				initDataCount();
			}
		}
	}

	@Override
	public void onDestroy() {
		// Releases what onCreate, initValue and synUIupdate registered: the image and sync
		// listeners, the receiver and the login manager.
		syncRecordImgs.RemoveSyncListener(this);
		SyncManager.Instance(AppContext.getInstance()).RemoveSyncListener(
				mSyncListener);
		mContext.unregisterReceiver(syncBroadcastReceiver);
		syncManager.RemoveSyncListener(mSyncListener);
		loginManner160.destroy();
		super.onDestroy();
	}

	/**
	 * Each count appends a SQL fragment to queryRecordthingCountWithUserID, and all of them skip
	 * rows whose synSynStatus is 2. Notes count recordType 2, the remind row counts 7, the
	 * anniversary row counts 3 and 4, and the schedule row counts 5 and 6.
	 */
	public void initDataCount() {
		if (dbApi != null) {
			mCountNote = dbApi
					.queryRecordthingCountWithUserID(" and synSynStatus <> 2 and recordType = 2");
			mCountRemind = dbApi
					.queryRecordthingCountWithUserID(" and synSynStatus <> 2 and recordType = 7");
			mCountBirthday = dbApi
					.queryRecordthingCountWithUserID(" and synSynStatus <> 2 and recordType in(3,4)");
			mCountSchedule = dbApi
					.queryRecordthingCountWithUserID(" and synSynStatus <> 2 and recordType in(6,5)");
			mItemViewRecoverPublicRemind
					.setIcon(R.drawable.ic_record_public_remind);
			mItemViewRecoverNote.setIcon(R.drawable.ic_record_note);
			mItemViewRecoverRemind.setIcon(R.drawable.ic_record_remind);
			mItemViewRecoverAnniversary.setIcon(R.drawable.ic_record_anniversary);
			mItemViewRecoverSchedule.setIcon(R.drawable.ic_record_schedule);
			mItemViewRecoverClock.setIcon(R.drawable.ic_record_clock);
			mItemViewRecoverHoliday.setIcon(R.drawable.ic_record_holiday);

			mItemViewRecoverSchedule.setInfo("" + mCountSchedule);
			mItemViewRecoverAnniversary.setInfo("" + mCountBirthday);
			mItemViewRecoverNote.setInfo("" + mCountNote);
			mItemViewRecoverRemind.setInfo("" + mCountRemind);

			// The public remind count covers rows not marked del = 1 that belong to user 0 or the
			// saved user. For example, user 15 gives "and del != 1 and (userId=0 or userId = 15)".
			int _userId = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME,
					mContext, "userId", 0);
			mItemViewRecoverPublicRemind.setInfo("" + sqLitePublicRemind
					.getDataCount("and del != 1 and (userId=0 or userId = "
							+ _userId + ")"));
		}
	}

	/**
	 * Passes sync events to mRecordThingHandler, so the toasts and count reloads run on the
	 * handler's thread rather than on the thread that calls the listener.
	 */
	private SyncStatusListener mSyncListener = new SyncStatusListener() {

		@Override
		public void OnSyncComp(int nType, int nTotal) {

		}

		@Override
		public void OnSyncCancel(int nType) {
		}

		@Override
		public void OnSyncFailed(int nType, String strMsg) {
			// Only failures for sync type 2 are reported; failures of other types are dropped.
			if (nType == 2) {
				Message msg = new Message();
				msg.what = SYNC_DATA_FAIL;
				Bundle bundle = new Bundle();
				bundle.putString("info", strMsg);
				msg.setData(bundle);
				mRecordThingHandler.sendMessage(msg);
			}
		}

		@Override
		public void OnSyncProgress(int nType, int nTotal, int nCurPos) {

			if (nType == 2) {
				Message msg = new Message();
				msg.what = SYNC_DATA_PROGRESS;
				msg.arg1 = nCurPos;
			}
		}

		@Override
		public void OnSyncAllComp() {
			// Sent once the whole sync finishes; the handler shows a completion toast and reloads
			// the counts.
			Message msg = new Message();
			msg.what = SYNC_DATA_FINISH;
			mRecordThingHandler.sendMessage(msg);
		}

		@Override
		public void OnSyncAllFailed(String strMsg) {
			Message msg = new Message();
			msg.what = SYNC_DATA_FAIL;
			Bundle bundle = new Bundle();
			bundle.putString("info", strMsg);
			msg.setData(bundle);
			mRecordThingHandler.sendMessage(msg);
		}

	};

	/**
	 * A logged-in user starts the note-image upload check, with this fragment as the listener.
	 * With no login, the saved "160" preference picks the login route: a value of "160" runs the
	 * automatic login on the handler; any other value logs out and starts the QQ login with the
	 * shared loading dialog.
	 */
	public void synUIupdate() {

		LoginUserReq lur = syncManager.GetLoginUser();
		if (lur != null) {
			syncRecordImgs.AddSyncListener(this);
			syncRecordImgs.checkSubmit();
		} else {
			String loginway = SPUtil.getString(SPUtil.DEFAULT_PREFERENCES_NAME,
					mContext, "160", "");
			if ("160".equals(loginway)) {
				loginManner160.autoLoginBy160(mRecordThingHandler);
			} else {
				UserCenterActivity.logout(mContext);
				QQNewLoginManager qqLogin = QQNewLoginManager.getInstance();
				qqLogin.init(getActivity(), mRecordThingHandler);
				qqLogin.loginQQ(getActivity(), false, mRecordThingHandler,dialogLoading);
			}
		}
	}

	/**
	 * Receives sync results from mSyncListener and login results from the login managers, which
	 * are given this handler.
	 */
	private Handler mRecordThingHandler = new Handler() {
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SYNC_DATA_PROGRESS:
				break;
			case SYNC_DATA_FINISH:
				ToastUtil.showToast(mContext,
						R.string.data_syncrecordthing_complete);
				initDataCount();
				break;
			case SYNC_DATA_FAIL:
				// Falls back to the text "同步失败" when the bundle has no "info" entry.
				if (msg.getData() != null)
					ToastUtil.showToast(mContext, msg.getData().getString(
							"info", "同步失败"));
				break;
			case 1003:
				// Code 1003 runs synUIupdate again, which uploads images if a login user is now
				// present.
				synUIupdate();
				break;
			case 1004:
				ToastUtil
						.showToast(
								mContext,
								mContext.getResources().getString(
										R.string.data_synchronization_failure),
								Toast.LENGTH_SHORT);
				break;
			case 500:
				ToastUtil
						.showToast(
								mContext,
								mContext.getResources()
										.getString(
												R.string.data_synchronization_failure),
								Toast.LENGTH_SHORT);
				break;
			case LOAD_DATA:
				userId = SPUtil
				.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "userId", 0);
				break;
			case 102:
				dialogLoading.dismissLoading();
				// A successful login leads to onRefreshData, which starts synUIupdate again unless
				// a sync is already running.
				onRefreshData();
				ToastUtil.showToast(mContext, "登录成功!", Toast.LENGTH_SHORT);
				break;
			case 103:
				dialogLoading.dismissLoading();
				ToastUtil.showToast(mContext, "登录失败!", Toast.LENGTH_SHORT);
				break;
			case 105:
				// Code 105 expects msg.obj to be the error text as a String.
				String errorDetail = (String) msg.obj;
				ToastUtil.showToast(mContext, errorDetail, Toast.LENGTH_SHORT);
				break;
			
			}
		}
	};

	private MyDialog mDialogPrompt = new MyDialog();

	private MyDialog verifyDialogPrompt = new MyDialog();

	@Override
	public void checkSubmitFail(String strMsg) {
		
	}

	@Override
	public void startSyncImg() {
		// Image upload callbacks open and close the shared loading dialog and show a result toast;
		// the load callbacks below do nothing.
		dialogLoading.showLoading(mActivity,"正在上传记事图片...");
	}
	@Override
	public void successSyncImg() {
		dialogLoading.dismissLoading();
		ToastUtil.showToast(mContext, "上传记事图片成功");
	}
	@Override
	public void failSyncImg() {
		dialogLoading.dismissLoading();
		ToastUtil.showToast(mContext, "上传记事图片失败");
	}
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
	 * Nothing is synced with no network (a toast is shown) or when the saved userId is 0. A sync
	 * that is already running gets a notice instead of a second start; otherwise synUIupdate
	 * starts and the refresh click is recorded.
	 */
	public void onRefreshData() {
		if (TUtil.getNetType(mContext) == TUtil.NETWORK_NONE) {
			ToastUtil.showToast(mContext, "网络异常", Toast.LENGTH_SHORT);
		} else {
			userId = SPUtil
					.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "userId", 0);
			if (userId != 0) {
				if (!syncManager.isDoingSync()) {
					synUIupdate();
					groupPackStatis.buttonClickStatis(ModelButtonConstant.MEMO_REFRESH, mContext);
				} else {
					ToastUtil
							.showToast(
									mContext,
									mContext.getResources()
											.getString(
													R.string.data_synchronization_procedure),
									Toast.LENGTH_SHORT);
				}
			}
		}
	}
	private SyncBroadcastReceiver syncBroadcastReceiver = null;   
	private GroupPackStatis groupPackStatis = new GroupPackStatis();
	
	/**
	 * Changes stored records of comid 2 and recordType 1, belonging to the saved user or to user
	 * 0, to recordType 2 and marks each one DATA_SYNC_UPDATE. Type 2 is what initDataCount counts
	 * as notes, so changed records appear in the note count the next time it runs.
	 */
	private void changeType(){
		SQLiteRecordThing sqlRT = new SQLiteRecordThing(mContext);
		int _userId = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME,
				mContext, "userId", 0);
		List<RecordThing> recordList = sqlRT.getRecordThingByWheres(" and synSynStatus <> 2 and comid = 2 and recordType = 1 and (userId = " + _userId + " or userId = 0)");
		// A null or empty result leaves the database unchanged.
		if (recordList == null||recordList.size() == 0) {
			return;
		}
		for (RecordThing recordThing : recordList) {
			recordThing.setRecordType(2);
			recordThing.setSynSynStatus(SyncStatusInfo.DATA_SYNC_UPDATE);
			sqlRT.updateItemFile(recordThing);
		}
	}
	
	private LoginOf160Maneger loginManner160 = null;
	
	/**
	 * Created with the fragment and started once in onCreate.
	 */
	private Thread thread = new Thread(new Runnable() {
		@Override
		public void run() {
		changeType();
		}
	});
	
}
