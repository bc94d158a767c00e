/*
 * Runs the app's main screen: a bottom tab bar that swaps four content fragments (plus a lock
 * fragment for the records tab) inside one container, an optional timed splash overlay, a
 * full-screen quick-add popup for creating records, and a pull-down gesture on the calendar tab
 * that reveals today's homepage panel. Startup is staged: onCreate lays out views, runs the
 * splash, picks the first tab from widget or intent extras, and posts NEXT_WORK five seconds
 * later, which registers the broadcast receiver, seeds first-install data, starts background
 * services and checks for an update. The main-thread mHandler serialises the splash countdown, the
 * post-splash auto login, third-party login results and the daily update download. Fragment
 * instances live in fields that replaceFragment creates lazily and then shows or hides. The static
 * fragmentPosition tracks the highlighted tab, and clicks, the receiver, onResume and
 * onActivityResult all route through skipToFragment or replaceFragment.
 */
package com.nornenix.lifecalendar.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.umeng.analytics.MobclickAgent;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.premind.PublicRemindMainActivity;
import com.nornenix.lifecalendar.activity.recordthing.AnniversaryNewActivity;
import com.nornenix.lifecalendar.activity.recordthing.LockSettingActivity;
import com.nornenix.lifecalendar.activity.recordthing.NoteNewActivity;
import com.nornenix.lifecalendar.activity.recordthing.ScheduleNewActivity;
import com.nornenix.lifecalendar.activity.remind.RemindNewActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.activity.user.LoginExtActivity;
import com.nornenix.lifecalendar.constant.Constant;
import com.nornenix.lifecalendar.constant.UmengTag;
import com.nornenix.lifecalendar.database.base.SQLitePublicRemindDBHelper;
import com.nornenix.lifecalendar.database.sqlite.SQLiteClock;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordClassify;
import com.nornenix.lifecalendar.database.sqlite.api.DBApi;
import com.nornenix.lifecalendar.dialog.DialogLoading;
import com.nornenix.lifecalendar.dialog.MyDialog;
import com.nornenix.lifecalendar.fragment.BaseFragment;
import com.nornenix.lifecalendar.fragment.CalendarMonthFragmentNew;
import com.nornenix.lifecalendar.fragment.FindFragment;
import com.nornenix.lifecalendar.fragment.LockFragment;
import com.nornenix.lifecalendar.fragment.NewRecordFragment;
import com.nornenix.lifecalendar.fragment.PersonalAccountFragment;
import com.nornenix.lifecalendar.inter.UIListener;
import com.nornenix.lifecalendar.manager.AppManager;
import com.nornenix.lifecalendar.manager.LoginCentralizedManager;
import com.nornenix.lifecalendar.manager.QQNewLoginManager;
import com.nornenix.lifecalendar.manager.UpgradeManager;
import com.nornenix.lifecalendar.manager.WXLoginManager;
import com.nornenix.lifecalendar.manager.WeiboLoginManager;
import com.nornenix.lifecalendar.model.AdvertBean;
import com.nornenix.lifecalendar.model.MyRingtone;
import com.nornenix.lifecalendar.model.SyncManager;
import com.nornenix.lifecalendar.model.SyncRecordImgs;
import com.nornenix.lifecalendar.model.SyncStatusListener;
import com.nornenix.lifecalendar.model.UpdateApp;
import com.nornenix.lifecalendar.model.record.Clock;
import com.nornenix.lifecalendar.model.record.RecordClassify;
import com.nornenix.lifecalendar.net.connection.BasicUdpSocket;
import com.nornenix.lifecalendar.net.location.NetworkLocation;
import com.nornenix.lifecalendar.net.vo.LoginUserReq;
import com.nornenix.lifecalendar.service.DownLoadService;
import com.nornenix.lifecalendar.service.LifeCalendarIntentService;
import com.nornenix.lifecalendar.service.LifeCalendarMainService;
import com.nornenix.lifecalendar.util.AlarmMangerUtils;
import com.nornenix.lifecalendar.util.BitmapUtil;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.IntentUtil;
import com.nornenix.lifecalendar.util.RingToneUtil;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.TransparentUtils;
import com.nornenix.lifecalendar.util.UmengUtil;
import com.nornenix.lifecalendar.util.UserUtil;
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;
import com.nornenix.lifecalendar.util.upgradestat.ModelButtonConstant;
import com.nornenix.lifecalendar.view.MyLinearLayout;
import com.nornenix.lifecalendar.view.TodayHomepagePopupDialog;
import com.nornenix.riliframwork.utils.JSONDecoder;
import com.nornenix.riliframwork.utils.LogUtil;
import com.nornenix.riliframwork.utils.ScreenUtil;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Serves as its own click listener for the tab items, as the touch listener of the tab container
 * for the pull-down gesture, and as the prompt callback that MyDialog's verify dialog receives
 * through onShowDialogPrompt.
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener, View.OnTouchListener, UIListener.OnShowDialogPromptListener {


    /**
     * Loaded from preferences in toRecordThingFragment and passed as the "userName" argument when
     * the lock fragment is first created.
     */
    private String mUserName = null;
    private int user_id = 0;
    protected Resources resourceManager = null;

    /**
     * True while the quick-add popup is showing. The middle-button click dismisses the popup when
     * it is true and opens it otherwise, and the popup's dismiss listener resets it to false.
     */
    private boolean mIsReverse;

    public MainActivity() {
        mIsReverse = false;
    }

    private LinearLayout lin_menu_main_calendar;
    private LinearLayout lin_menu_main_recordthing;
    private LinearLayout lin_menu_day_life;
    private LinearLayout lin_menu_main_personal_account;
    private TextView skipTextView;

    private TextView tv_menu_main_more;

    /**
     * Set only on the confirmed second back press. onDestroy then also closes the UDP socket and
     * runs AppManager's exit.
     */
    private boolean isExitSystem = false;

    /**
     * Set when a widget requests the quick-add popup (index 4) before the window can host it.
     * fromWidgetDay checks it after the splash finishes, and showPopup clears it.
     */
    private boolean isShowPopup = false;
    private Handler mPopupHandler = null;

    /**
     * The three arrays share tab order: 0 calendar, 1 records, 2 day life, 3 personal account.
     * pressMenuItem walks exactly these four slots.
     */
    private TextView[] menuTextViews = new TextView[4];
    private Drawable[] menuTextNormalDrawables = new Drawable[4];
    /**
     * Replaced by SkinManage's menu drawables in findViewById and again in onResume when the skin
     * preference is set. It must therefore always hold four non-null entries before initDrawables
     * runs.
     */
    private Drawable[] menuTextPressDrawables = new Drawable[4];
    private FragmentManager fragmentManager;

    private CalendarMonthFragmentNew mCalendarMonthFragment = null;
    private NewRecordFragment recordThingFragment = null;
    private FindFragment findFragment = null;
    private PersonalAccountFragment accountFragment = null;
    private LockFragment openLockFragment = null;
    private BaseFragment baseFragment = null;
    /**
     * Each tag is used when its fragment is added in replaceFragment and again when the back stack
     * is popped in onRestoreInstanceState.
     */
    private final String CONSTANT_CALENDAR_MONTH_TAG = "mCalendarMonthFragment";
    private final String CONSTANT_RECORD_THING_TAG = "recordThingFragment";
    private final String CONSTANT_DAY_SHARE_TAG = "dayShareFragment";
    private final String CONSTANT_PERSONAL_ACCOUNT_TAG = "accountFragment";
    private final String CONSTANT_RECORD_LOCK_FIRST_TAG = "recordThingFirstLockFragment";
    /**
     * Static, so it outlives a single activity instance and is also saved as "position" in the
     * instance state. The lock fragment (index 4) records 1 here, so the records tab stays
     * highlighted while the lock is shown.
     */
    public static int fragmentPosition = 0;
    /**
     * Index of the last tab chosen through skipToFragment or the widget receiver. onTouch runs the
     * pull-down gesture only while it is 0, and the widget handler skips a switch when the
     * requested index equals it.
     */
    private static int mCurrentFragement = 0;
    private RelativeLayout rl_main_mask;
    private RelativeLayout rl_to_add;
    private ImageView mIvClose;


    private Bundle mSavedInstanceState;

    /**
     * Indexed directly by Calendar.DAY_OF_WEEK, which runs from 1 (Sunday) to 7 (Saturday), so
     * slot 0 is an unused placeholder.
     */
    private static final String[] WEEK = new String[]{"", "星期日", "星期一",
            "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * Time of the last back press that showed the exit toast. A second press within 3000 ms of it
     * exits.
     */
    private long mExitTime = 0;

    private PopupWindow mPopToAdd;
    private MyLinearLayout tabcontent;

    private RelativeLayout rlMainLayout;
    private MainActivityReceive receive;

    private GroupPackStatis groupPackStatis = new GroupPackStatis();

    private UpdateApp mUpdateApp = null;

    private View mBottomView;
    private Context mContext;
    /**
     * Date the quick-add entries open with. It starts as DateUtil.getYMDInt(true, 0), is
     * overwritten by onClickCalendarCayCell, and falls back to that same value whenever it is zero
     * or negative.
     */
    private int mSelectedDate = 0;
    private DialogLoading dialogLoading = null;
    /**
     * Set by onActivityResult before switching to the records tab. replaceFragment's case 1 only
     * clears it.
     */
    private boolean needChangeToRecordFragment = false;

    private com.nornenix.lifecalendar.view.TodayHomepagePopupDialog mHomepagePopupDialog;

    /**
     * Baseline day for checkTimeIsChange. When the current day's DateUtil.getDateValue differs
     * from this, a day change is handled and the baseline is reset.
     */
    private Calendar todayCalendar = Calendar.getInstance();

    private int cunnentRecordId = 0;
    private TextView mTvToNote, mTvToRemind, mTvToWilldo, mTvToAnniversary,
            mTvToBirthday, mTvToSchedule;
    private TextView mTvDay, mTvDayDetail;
    private Button mBtnToPublicRemind;
    private RelativeLayout rl_content;
    /**
     * Private message codes for mHandler. The login and update cases use the bare numbers 0, 102,
     * 103, 106, 107, 109 and 1003, so these constants must not collide with them.
     */
    private final int TODAYHOMEDIALOGANIMATION = 104, TO_ADD_POP_DISMISS = 1000012;

    private final int  SPLASH_TASK =10001, SPLASH_TASK_FINISH =10002,NEXT_WORK = 10003;


    /**
     * Runs once from the NEXT_WORK message posted five seconds after onCreate. onDestroy removes a
     * pending NEXT_WORK, so an activity destroyed earlier never runs it. The broadcast receiver is
     * registered here, not in onCreate, so broadcasts sent during those first five seconds are not
     * received.
     */
    private void nextWork(){
        LogUtil.e("开启其他的任务");

        AppManager.getInstance().addActivity(this);
        checkIsFirstIn();
        initBackgroundData();
        showNotification();
        registerRec();
        checkUpdateApp();
        // The homepage panel is rebuilt here so it reflects data made ready by the steps above.
        if (mHomepagePopupDialog != null)
            mHomepagePopupDialog.refresh();


        // Asks any receiver of "stopCustomRingTone" to stop a ringtone that may still be playing
        // when the main screen opens.
        Intent intent = new Intent();
        intent.setAction("stopCustomRingTone");
        sendBroadcast(intent);

    }

    /**
     * Called on SPLASH_TASK_FINISH. If onCreate deferred a widget request for the quick-add popup,
     * this re-applies the current tab and then opens the popup.
     */
    private void fromWidgetDay() {
        if (isShowPopup) {
            replaceFragment(fragmentPosition);
            showPopSync();
        }
    }

    /**
     * A PopupWindow can only be shown once the window is attached and focused. Until then this
     * re-posts itself every 1000 ms, as many times as it takes, and the handler is created lazily
     * on first need.
     */
    public void showPopSync() {
        if (hasWindowFocus()) {
            showPopup();
        } else {
            if (mPopupHandler == null)
                mPopupHandler = new Handler();
            mPopupHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (hasWindowFocus()) {
                        showPopup();
                    } else {
                        showPopSync();
                    }
                }
            }, 1000);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       // rl_content is the splash overlay inside layout_main. It and skipTextView must be looked
       // up before splash() runs.
       setContentView(R.layout.layout_main);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        skipTextView = (TextView) findViewById(R.id.tv_splash);
        mContext = this;
        mSavedInstanceState = savedInstanceState;
        // Seeds the quick-add date with today so records created before any calendar tap get a
        // valid date.
        mSelectedDate = DateUtil.getYMDInt(true, 0);
        // Turns off the analytics library's automatic per-activity duration tracking for this
        // activity.
        MobclickAgent.openActivityDurationTrack(false);


        // ScreenUtil must be initialised before splash(), because splash decodes the image sized
        // to ScreenUtil.screenWidth and screenHeight.
        ScreenUtil.init(this);
        resourceManager = getResources();

        fragmentManager = getSupportFragmentManager();
        // Fragment references start empty. replaceFragment creates each fragment on first use.
        mCalendarMonthFragment = null;
        recordThingFragment = null;
        findFragment = null;
        accountFragment = null;
        openLockFragment = null;
        // Runs before the first tab is chosen. When no splash image qualifies it posts
        // SPLASH_TASK_FINISH at once, so auto login still runs.
        splash();
        findViewById();
        initListener();



        // Widget launches set "from_widget" and pass a "widgetDayBundle". Index 4 means the
        // quick-add popup, which is only flagged here and opened by fromWidgetDay after the
        // splash. Other indexes switch tabs directly.
        boolean fromWidget = SPUtil.getBoolean(this, "from_widget", false);
        if (fromWidget && getIntent().getBundleExtra("widgetDayBundle") != null) {
            int index = getIntent().getBundleExtra("widgetDayBundle").getInt("widgetDayData");
            if (index != 4)
                replaceFragment(index);
            else
                isShowPopup = true;
            // Cleared so a later normal launch does not re-read the widget bundle.
            SPUtil.putBoolean(this, "from_widget", false);
        } else {
            // "toFragment" is one-based: absent or "1" opens tab 0, and "3" becomes 3 - 1 = 2, the
            // day-life tab. A non-numeric value makes Integer.valueOf throw NumberFormatException.
            String toFragment = getIntent().getStringExtra("toFragment");
            if (toFragment == null || "1".equals(toFragment))
                replaceFragment(0);
            else {
                int indexFragment = Integer.valueOf(toFragment) - 1;
                replaceFragment(indexFragment);
            }
        }

        // Defers the heavier startup work in nextWork by five seconds.
        mHandler.sendEmptyMessageDelayed(NEXT_WORK, 5000);

    }

    /**
     * Splash countdown start. splash shows "3s" and posts the first tick after 1 s. The ticks then
     * show 3, 2, 1, 0 while taskTime drops to -1, and the next tick finishes the splash, so it
     * lasts about five seconds unless tapped or skipped.
     */
    private int taskTime = 3;
    /**
     * Shows the splash image only if the "isSplashOpen" preference is on, both window bounds are
     * stored, the current date value lies inside them inclusively, the image file exists and it
     * decodes to a bitmap. Any failed check leaves the overlay hidden.
     */
    private void splash() {

        rl_content.setVisibility(View.GONE);

        boolean visi = false;

        if(SPUtil.getBoolean(context,"isSplashOpen",false)) {


            String starttime = SPUtil.getString(context, "splash_time_start");
            String endtime = SPUtil.getString(context, "splash_time_end");

            if (!StringUtil.isNullOrEmpty(starttime) && !StringUtil.isNullOrEmpty(endtime)) {
                // The stored bounds are compared with DateUtil.getDateValue of now, so they must
                // use the same encoding as that method.
                long start_time = StringUtil.toInt(starttime);
                long end_time = StringUtil.toInt(endtime);

                int now_time = DateUtil.getDateValue(Calendar.getInstance());
                if(now_time >= start_time && now_time <= end_time){

                    File file = new File(SplashActivity.SPLASH_FILE_NAME);
                    if(file.exists()){

                        // Decodes a bitmap sampled down toward the screen size instead of loading
                        // the file at full resolution.
                        Bitmap bitMap = BitmapUtil.decodeSampledBitmapFromSD(file.getAbsolutePath(),ScreenUtil.screenWidth, ScreenUtil.screenHeight);
                        if(bitMap != null){
                            visi = true;
                            rl_content.setVisibility(View.VISIBLE);


                            rl_content.setBackgroundDrawable(new BitmapDrawable(getResources(), bitMap));

                            // Tapping the splash cancels the countdown, finishes the splash at
                            // once and, when an "activities" JSON is stored, parses it into an
                            // AdvertBean and opens that advert.
                            rl_content.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mHandler.removeMessages(SPLASH_TASK);
                                    mHandler.sendEmptyMessage(SPLASH_TASK_FINISH);

                                    UmengUtil.setViewOnClickEvent(mContext, UmengTag.splash_advert);

                                    String json = SPUtil.getString(mContext, "activities");
                                    if (!StringUtil.isNullOrEmpty(json)) {
                                        AdvertBean advertBean = JSONDecoder.jsonToObject(json, AdvertBean.class);
                                        IntentUtil.toAdvertShow(mContext, advertBean);
                                    }

                                    rl_content.setVisibility(View.GONE);

                                }
                            });

                            // Skip ends the splash the same way without opening any advert.
                            skipTextView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    rl_content.setVisibility(View.GONE);
                                    mHandler.removeMessages(SPLASH_TASK);
                                    mHandler.sendEmptyMessage(SPLASH_TASK_FINISH);
                                }
                            });
                            skipTextView.setVisibility(View.VISIBLE);
                            skipTextView.setText(taskTime + "s  跳过");

                            // First countdown tick. Each later tick is posted by the SPLASH_TASK
                            // case itself.
                            mHandler.sendEmptyMessageDelayed(SPLASH_TASK, 1000);

                        }
                    }
                }
            }
        }

        // Without a splash, startup continues immediately through SPLASH_TASK_FINISH.
        if(!visi){
            mHandler.sendEmptyMessage(SPLASH_TASK_FINISH);
        }
    }

    /**
     * Saves the visible fragment under "fragment" and the tab index under "position". After
     * recreation, collapseTreatment reads "fragment" and onRestoreInstanceState reads "position".
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (baseFragment != null)
            getSupportFragmentManager().putFragment(outState, "fragment",
                    baseFragment);
        outState.putInt("position", fragmentPosition);
    }

    /**
     * Drops every fragment the manager restored and rebuilds only the saved tab from scratch.
     * Because all fields are nulled first, replaceFragment creates new instances instead of
     * showing stale ones.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            mSavedInstanceState = savedInstanceState;
            fragmentPosition = savedInstanceState.getInt("position", 0);
        }

        mCalendarMonthFragment = null;
        recordThingFragment = null;
        findFragment = null;
        accountFragment = null;
        openLockFragment = null;
        fragmentManager = getSupportFragmentManager();
        // Pops any back-stack entries named by the five tags before removing the restored
        // fragments.
        fragmentManager.popBackStack(CONSTANT_CALENDAR_MONTH_TAG,
                R.id.tabcontent);
        fragmentManager.popBackStack(CONSTANT_RECORD_THING_TAG,
                R.id.tabcontent);
        fragmentManager.popBackStack(CONSTANT_DAY_SHARE_TAG,
                R.id.tabcontent);
        fragmentManager.popBackStack(CONSTANT_PERSONAL_ACCOUNT_TAG,
                R.id.tabcontent);
        fragmentManager.popBackStack(CONSTANT_RECORD_LOCK_FIRST_TAG,
                R.id.tabcontent);
        // getFragments can return null when the manager holds no fragments, hence the guard.
        List<Fragment> fList = fragmentManager.getFragments();
        if (fList != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            for (Fragment fragment : fList) {
                fragmentTransaction.remove(fragment);
            }
            fragmentTransaction.commit();
        }

        // mSavedInstanceState is non-null here, so replaceFragment first runs collapseTreatment
        // and then clears it.
        replaceFragment(fragmentPosition);
    }


    /**
     * Runs on every return to the screen: handles a day change, honours a one-shot
     * "isCalendarFragment" request, restarts the app through SplashActivity when
     * AppContext.isNeedReopen is set, and otherwise refreshes skin drawables and the tab
     * highlight.
     */
    @Override
    public void onResume() {
        super.onResume();
        checkTimeIsChange();
        if (SPUtil.getBoolean(mContext, "isCalendarFragment", false)) {
            skipToFragment(0);
            SPUtil.putBoolean(mContext, "isCalendarFragment", false);
        }
        // Reopen path: all tracked activities are killed and SplashActivity starts in a new task.
        // The flag is cleared first so the restart happens only once.
        if (AppContext.isNeedReopen) {
            AppContext.isNeedReopen = false;
            AppManager.getInstance().killAllActivity();
            Intent intent = new Intent();
            intent.setClass(mContext, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            if (SPUtil.getBoolean(mContext, "my_theme_skin_key", false)) {
                SPUtil.getBoolean(mContext, "my_theme_skin_key", false);
                // With a skin chosen, the pressed icons are reloaded from SkinManage and an open
                // quick-add popup is closed so it does not keep the old look.
                menuTextPressDrawables = new Drawable[4];
                menuTextPressDrawables = SkinManage.getInstance()
                        .getMenuDrawables(this);
                pressMenuItem(fragmentPosition);
                if (mPopToAdd != null && mPopToAdd.isShowing()) {
                    mPopToAdd.dismiss();
                }
            }
            // The calendar fragment's onResume is called by hand because a fragment shown or
            // hidden in a transaction gets no lifecycle onResume of its own on these switches.
            if (mCalendarMonthFragment != null && fragmentPosition == 0) {
                mCalendarMonthFragment.onResume();
            }
            // Bounds must be set before pressMenuItem, because setCompoundDrawables draws each
            // drawable with the bounds it already has.
            initDrawables();
            pressMenuItem(fragmentPosition);
        }

    }

    /**
     * Collects the four tab items, their labels and normal icons, the overlay layouts and the tab
     * container. The personal-account label is kept both in tv_menu_main_more and in
     * menuTextViews[3].
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    protected void findViewById() {
        lin_menu_main_calendar = (LinearLayout) this
                .findViewById(R.id.lin_menu_main_calendar);
        menuTextViews[0] = (TextView) this
                .findViewById(R.id.tv_menu_main_calendar);

        lin_menu_main_recordthing = (LinearLayout) this
                .findViewById(R.id.lin_menu_main_recordthing);
        menuTextViews[1] = (TextView) this
                .findViewById(R.id.tv_menu_main_recordthing);

        lin_menu_day_life = (LinearLayout) this
                .findViewById(R.id.lin_menu_main_day_life);
        menuTextViews[2] = (TextView) this
                .findViewById(R.id.tv_menu_main_day_life);

        lin_menu_main_personal_account = (LinearLayout) this
                .findViewById(R.id.lin_menu_main_personal_account);
        tv_menu_main_more = (TextView) this
                .findViewById(R.id.tv_menu_main_personal_account);


        menuTextNormalDrawables[0] = resourceManager
                .getDrawable(R.drawable.menu_calendar_normal);
        menuTextNormalDrawables[1] = resourceManager
                .getDrawable(R.drawable.menu_recordthing_normal);
        menuTextNormalDrawables[2] = resourceManager
                .getDrawable(R.drawable.menu_day_life_icon_normal);

        menuTextViews[3] = tv_menu_main_more;
        menuTextNormalDrawables[3] = resourceManager
                .getDrawable(R.drawable.menu_user_icon_normal);

        rl_main_mask = (RelativeLayout) this.findViewById(R.id.rl_main);
        rl_to_add = (RelativeLayout) this.findViewById(R.id.rl_to_add);
        rlMainLayout = (RelativeLayout) this.findViewById(R.id.rlMainLayout);
        mBottomView = this.findViewById(R.id.view_bottom);
        // The homepage panel gets the main layout it sits beside. onTouch moves and fades that
        // same layout while the panel is dragged open.
        mHomepagePopupDialog = (com.nornenix.lifecalendar.view.TodayHomepagePopupDialog) findViewById(R.id.todayHomePage);
        mHomepagePopupDialog.setHomeView(rlMainLayout);
        tabcontent = (MyLinearLayout) findViewById(R.id.tabcontent);
        menuTextPressDrawables = SkinManage.getInstance().getMenuDrawables(
                this);
    }

    /**
     * Sizes each icon to three quarters of its intrinsic size. Integer division runs first, so 64
     * px gives 64 / 4 * 3 = 48 and 30 px gives 7 * 3 = 21. Bounds are recomputed from intrinsic
     * size on every call, so repeated onResume calls do not shrink the icons further.
     */
    private void initDrawables() {
        for (int i = 0; i < menuTextNormalDrawables.length; i++) {
            Drawable normalDrawable = menuTextNormalDrawables[i];
            normalDrawable.setBounds(0, 0,
                    normalDrawable.getIntrinsicWidth() / 4 * 3,
                    normalDrawable.getIntrinsicHeight() / 4 * 3);
            menuTextNormalDrawables[i] = normalDrawable;

            Drawable pressDrawable = menuTextPressDrawables[i];
            pressDrawable.setBounds(0, 0,
                    pressDrawable.getIntrinsicWidth() / 4 * 3,
                    pressDrawable.getIntrinsicHeight() / 4 * 3);
            menuTextPressDrawables[i] = pressDrawable;
        }
    }

    /**
     * Each tab item gets this activity as its click listener through UmengUtil. The tab container
     * gets the touch listener for the pull-down gesture.
     */
    public void initListener() {
        UmengUtil.setViewOnClick(context, lin_menu_main_calendar, this);
        UmengUtil.setViewOnClick(context, lin_menu_main_recordthing, this);
        UmengUtil.setViewOnClick(context, lin_menu_day_life, this);
        UmengUtil.setViewOnClick(context, lin_menu_main_personal_account, this);
        tabcontent.setOnTouchListener(this);
        // MyLinearLayout reports the press position through this callback into yDown, the origin
        // that onTouch measures ACTION_MOVE and ACTION_UP against.
        tabcontent.setActionDownInterface(new MyLinearLayout.ActionDownInterface() {
            @Override
            public void setYDon(int yDown) {
                MainActivity.this.yDown = yDown;
            }
        });
    }


    /**
     * Registers the single receiver for widget, sync and navigation broadcasts. onDestroy
     * unregisters it and skips that step when nextWork never ran and receive is still null.
     */
    private void registerRec() {
        receive = new MainActivityReceive();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SYNC");
        filter.addAction("android.intent.action.record");
        filter.addAction("android.intent.action.day");
        filter.addAction("android.intent.action.lock");
        filter.addAction("android.intent.action.update");
        filter.addAction("android.action.update.mainactivity.almanc");
        filter.addAction("android.action.update.mainactivity.fragment");
        filter.addAction("android.action.widget.month.to.activity");
        filter.addAction("android.action.widget.day.to.activity");
        registerReceiver(receive, filter);

        Intent intent = new Intent();
        intent.setAction("stopCustomRingTone");
        sendBroadcast(intent);
    }

    /**
     * Handles the calendar day changing while the app stays open. It restarts the main service
     * with type 110, broadcasts a calendar update carrying 11 and refreshes the homepage panel.
     * Failures to start the service are logged and ignored.
     */
    private void checkTimeIsChange() {
        Calendar calendar = Calendar.getInstance();
        if (DateUtil.getDateValue(todayCalendar) != DateUtil.getDateValue(calendar)) {
            todayCalendar = Calendar.getInstance();
            try {
                Intent intent = new Intent(mContext,
                        LifeCalendarMainService.class);
                intent.putExtra("type", 110);
                mContext.startService(intent);
            } catch (Exception e) {
                LogUtil.e("oppo error  user 0 is restricted");
            }

            Intent updateIntent = new Intent();
            updateIntent.setAction("android.action.update.calendar");
            updateIntent.putExtra("android.action.update.calendar", 11);
            mContext.sendBroadcast(updateIntent);

            if (mHomepagePopupDialog != null)
                mHomepagePopupDialog.refresh();
        }
    }

    /**
     * Back closes the homepage panel first. Otherwise two presses within 3000 ms exit: a press at
     * 10000 ms with mExitTime 0 only shows the toast and stores 10000, and a press at 12000 ms is
     * 2000 ms later, so it exits. Any exception is logged and the key falls through to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (TodayHomepagePopupDialog.isShowing && mHomepagePopupDialog != null) {
                    dimissTodayDialog();
                    return true;
                } else {
                    if (System.currentTimeMillis() - mExitTime > 3000) {
                        ToastUtil.showToast(this,
                                resourceManager
                                        .getString(R.string.str_exit_application), Toast.LENGTH_SHORT);
                        mExitTime = System.currentTimeMillis();
                    } else {
                        ToastUtil.cancleToast();
                        isExitSystem = true;
                        // Exit sequence: close the database, interrupt any running sync, set
                        // JUST_OPEN_NEED_SYNC so the next launch syncs again, log the sync manager
                        // out, then exit all activities and finish this one.
                        new DBApi(context).closeDB();
                        if (SyncManager.Instance(AppContext.getInstance()).isDoingSync()) {
                            SyncManager.Instance(AppContext.getInstance()).interrupted();
                        }

                        AppContext.JUST_OPEN_NEED_SYNC = true;
                        SyncManager.Instance(AppContext.getInstance()).LogOut();
                        AppManager.getInstance().AppExit(this);
                        finish();
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Colours the label and sets the pressed icon for the tab at index and the normal look for the
     * other three. An index outside 0..3 leaves all four tabs normal. The selected colour comes
     * from the current skin.
     */
    private void pressMenuItem(int index) {
        int menu_text_normal = resourceManager
                .getColor(R.color.black_name);
        int menu_text_press = resourceManager
                .getColor(SkinManage.getInstance().getSelectColor(mContext));
        for (int i = 0; i < 4; i++) {
            if (i == index) {
                menuTextViews[i].setTextColor(menu_text_press);
                menuTextViews[i].setCompoundDrawables(null,
                        menuTextPressDrawables[i], null, null);
            } else {
                menuTextViews[i].setTextColor(menu_text_normal);
                menuTextViews[i].setCompoundDrawables(null,
                        menuTextNormalDrawables[i], null, null);
            }
        }
    }

    /**
     * Hides every existing fragment, then adds the requested one on first use or shows it and
     * calls its onResume. The result is committed with commitAllowingStateLoss, so a switch after
     * onSaveInstanceState does not throw but may not survive recreation. When the manager is
     * missing or destroyed, the manager is fetched again and this request is dropped.
     */
    public void replaceFragment(int index) {
        try {
            if (fragmentManager != null && !fragmentManager.isDestroyed()) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                hideFragments(fragmentTransaction);
                // After a restore, baseFragment is read back from the saved bundle once, and the
                // bundle is then discarded so later switches skip this step.
                if (mSavedInstanceState != null) {
                    collapseTreatment(fragmentTransaction);
                    mSavedInstanceState = null;
                }
                switch (index) {
                    case 0:
                        pressMenuItem(0);
                        if (mCalendarMonthFragment == null) {
                            mCalendarMonthFragment = new CalendarMonthFragmentNew();

                            // A month widget's "widgetBundle" becomes the arguments only when the
                            // calendar fragment is first created and "from_widget" is still set.
                            // The flag is cleared so the bundle is not applied twice.
                            boolean fromWidget = SPUtil.getBoolean(mContext, "from_widget", false);
                            Bundle monthBundle = getIntent().getBundleExtra("widgetBundle");
                            if (monthBundle != null && fromWidget) {
                                mCalendarMonthFragment.setArguments(monthBundle);
                                SPUtil.putBoolean(this, "from_widget", false);
                            }
                            fragmentTransaction.add(R.id.tabcontent, mCalendarMonthFragment, CONSTANT_CALENDAR_MONTH_TAG);
                        } else {
                            fragmentTransaction.show(mCalendarMonthFragment);
                            mCalendarMonthFragment.onResume();
                        }
                        // Gives the calendar fragment the tab container on both paths, new or
                        // shown.
                        mCalendarMonthFragment.setMyLinearLayout(tabcontent);
                        fragmentPosition = 0;
                        baseFragment = mCalendarMonthFragment;
                        break;
                    case 1:
                        pressMenuItem(1);
                        if (recordThingFragment == null) {
                            recordThingFragment = new NewRecordFragment();
                            if (needChangeToRecordFragment) {
                                needChangeToRecordFragment = false;
                            }
                            fragmentTransaction.add(R.id.tabcontent, recordThingFragment, CONSTANT_RECORD_THING_TAG);
                        } else {
                            if (needChangeToRecordFragment) {
                                needChangeToRecordFragment = false;
                            }
                            fragmentTransaction.show(recordThingFragment);
                            recordThingFragment.onResume();
                        }
                        fragmentPosition = 1;
                        baseFragment = recordThingFragment;
                        break;
                    case 2:
                        pressMenuItem(2);
                        // After a user switch, a new FindFragment is added even when one already
                        // exists, and the switch flag is cleared.
                        if (LoginExtActivity.isSwichUser) {
                            findFragment = new FindFragment();
                            fragmentTransaction.add(R.id.tabcontent, findFragment, CONSTANT_DAY_SHARE_TAG);
                            LoginExtActivity.isSwichUser = false;
                        } else {
                            if (findFragment == null) {
                                findFragment = new FindFragment();
                                fragmentTransaction.add(R.id.tabcontent, findFragment, CONSTANT_DAY_SHARE_TAG);
                            } else {
                                fragmentTransaction.show(findFragment);
                                findFragment.onResume();
                            }
                        }
                        fragmentPosition = 2;
                        baseFragment = findFragment;
                        break;
                    case 3:
                        pressMenuItem(3);
                        if (accountFragment == null) {
                            accountFragment = new PersonalAccountFragment();
                            fragmentTransaction.add(R.id.tabcontent, accountFragment, CONSTANT_PERSONAL_ACCOUNT_TAG);
                        } else {
                            fragmentTransaction.show(accountFragment);
                            accountFragment.onResume();
                        }
                        fragmentPosition = 3;
                        baseFragment = accountFragment;
                        break;
                    // Lock screen for the records tab. It highlights tab 1, is created with
                    // "state" 3 and the current user name, and records position 1. baseFragment is
                    // left unchanged, so instance state keeps the previously visible fragment.
                    case 4:
                        pressMenuItem(1);
                        if (openLockFragment == null) {
                            openLockFragment = new LockFragment();
                            fragmentTransaction.add(R.id.tabcontent, openLockFragment, CONSTANT_RECORD_LOCK_FIRST_TAG);
                            Bundle bundle = new Bundle();
                            bundle.putInt("state", 3);
                            bundle.putString("userName", mUserName);
                            openLockFragment.setArguments(bundle);
                        } else {
                            fragmentTransaction.show(openLockFragment);
                            openLockFragment.onResume();
                        }
                        fragmentPosition = 1;
                        break;
                    default:
                        break;
                }
                fragmentTransaction.commitAllowingStateLoss();
            } else {
                fragmentManager = getSupportFragmentManager();
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
        }

    }

    /**
     * Hides whichever fragments exist in the given transaction. The caller owns the transaction
     * and commits it.
     */
    @SuppressLint("CommitTransaction")
    public void hideFragments(FragmentTransaction transaction) {

        if (mCalendarMonthFragment != null) {
            transaction.hide(mCalendarMonthFragment);
        }
        if (recordThingFragment != null) {
            transaction.hide(recordThingFragment);
        }
        if (findFragment != null) {
            transaction.hide(findFragment);
        }
        if (accountFragment != null) {
            transaction.hide(accountFragment);
        }
        if (openLockFragment != null) {
            transaction.hide(openLockFragment);
        }
    }

    /**
     * Restores baseFragment from the saved bundle's "fragment" entry. It does nothing unless both
     * the transaction and mSavedInstanceState are non-null.
     */
    public void collapseTreatment(FragmentTransaction transaction) {
        if (transaction != null) {
            if (mSavedInstanceState != null) {
                FragmentManager fm = getSupportFragmentManager();
                baseFragment = (BaseFragment) fm.getFragment(mSavedInstanceState,
                        "fragment");
            }
        }
    }

    /**
     * Switches tab through replaceFragment, stores the index in mCurrentFragement and records a
     * button statistic for tabs 0 to 3. Index 4 records no statistic, and unknown indexes do
     * nothing.
     */
    public void skipToFragment(int fragmentTag) {
        switch (fragmentTag) {
            case 0:
                replaceFragment(0);
                pressMenuItem(0);
                groupPackStatis.buttonClickStatis(ModelButtonConstant.CALENDAR, mContext);
                mCurrentFragement = 0;
                break;
            case 1:
                pressMenuItem(1);
                replaceFragment(1);
                mCurrentFragement = 1;
                groupPackStatis.buttonClickStatis(ModelButtonConstant.MEMO, mContext);
                break;
            case 2:
                pressMenuItem(2);
                replaceFragment(2);
                mCurrentFragement = 2;
                groupPackStatis.buttonClickStatis(ModelButtonConstant.DAY_WINDOW, mContext);
                break;
            case 3:
                // Clears the "isRefresh" preference each time the personal-account tab is entered.
                SPUtil.putBoolean(this, "isRefresh", false);
                pressMenuItem(3);
                replaceFragment(3);
                mCurrentFragement = 3;
                groupPackStatis.buttonClickStatis(ModelButtonConstant.SETTINGS, mContext);
                break;
            case 4:
                pressMenuItem(1);
                replaceFragment(4);
                mCurrentFragement = 4;
                break;

            default:
                break;
        }
    }

    /**
     * The middle button toggles the quick-add popup using mIsReverse. The calendar tab
     * additionally broadcasts "android.action.update.calendar" after switching.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu_main_middle:
                if (mIsReverse) {
                    mPopToAdd.dismiss();
                } else {
                    showPopSync();
                    groupPackStatis.buttonClickStatis(ModelButtonConstant.DAY_WINDOW_SHORTCUT, mContext);
                }
                break;
            case R.id.lin_menu_main_calendar:
                skipToFragment(0);
                Intent it = new Intent();
                it.setAction("android.action.update.calendar");
                sendBroadcast(it);
                break;
            case R.id.lin_menu_main_recordthing:
                // The records tab goes through toRecordThingFragment so a record password can
                // route the first entry to the lock screen.
                toRecordThingFragment();
                break;
            case R.id.lin_menu_main_day_life:
                skipToFragment(2);
                break;
            case R.id.lin_menu_main_personal_account:
                skipToFragment(3);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the quick-add popup and makes the dimming mask visible and clickable. The popup's
     * dismiss listener hides the mask again.
     */
    private void showPopup() {
        isShowPopup = false;
        mIsReverse = true;
        showToAddPopup();
        rl_main_mask.setClickable(true);
        if (rl_main_mask.getVisibility() == View.GONE) {
            rl_main_mask.setVisibility(View.VISIBLE);
        }
    }

    private void showToAddPopup() {
        mIsReverse = true;
        showToAddPopupWindow(mBottomView);
        rl_to_add.setClickable(true);
        if (rl_to_add.getVisibility() == View.GONE) {
            rl_to_add.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a new popup view on every call after closing any popup already open. The header shows
     * the zero-padded day, then the weekday and "MM/YYYY": day 5 of the first month shows "05" and
     * a detail line starting with the weekday, then "01/" and the year.
     */
    private void showToAddPopupWindow(View parent) {
        if (mPopToAdd != null && mPopToAdd.isShowing())
            mPopToAdd.dismiss();
        RotateAnimation animation = new RotateAnimation(45, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.pop_to_add_record, null);
        // The view must be focusable in touch mode to receive the back key. The listener returns
        // false, so the key event also continues to other handlers.
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dismissPop();
                }

                return false;
            }
        });
        // The popup covers the full screen size recorded by ScreenUtil.
        mPopToAdd = new PopupWindow(view, ScreenUtil.screenWidth,
                ScreenUtil.screenHeight);
        mTvDayDetail = (TextView) view.findViewById(R.id.tv_day_detail);
        mTvDay = (TextView) view.findViewById(R.id.tv_day);
        Calendar calendar = Calendar.getInstance();
        int iDay = calendar.get(Calendar.DAY_OF_MONTH);
        String day = "";
        if (iDay < 10) {
            day = "0" + String.valueOf(iDay);
        } else {
            day = "" + iDay;
        }
        mTvDay.setText(day);
        String month = "";
        if (calendar.get(Calendar.MONTH) + 1 < 10) {
            month = "0" + String.valueOf((1 + calendar.get(Calendar.MONTH)));
        } else {
            month = "" + (1 + calendar.get(Calendar.MONTH));
        }
        mTvDayDetail.setText(WEEK[calendar.get(Calendar.DAY_OF_WEEK)] + "\n" + month
                + "/" + calendar.get(Calendar.YEAR));
        mTvToWilldo = (TextView) view.findViewById(R.id.tv_to_willdo);
        mTvToAnniversary = (TextView) view.findViewById(R.id.tv_to_anniversary);
        mTvToBirthday = (TextView) view.findViewById(R.id.tv_to_birthday);
        mTvToSchedule = (TextView) view.findViewById(R.id.tv_to_schedule);
        mTvToNote = (TextView) view.findViewById(R.id.tv_to_note);
        mTvToRemind = (TextView) view.findViewById(R.id.tv_to_remind);
        mBtnToPublicRemind = (Button) view.findViewById(R.id.btn_to_public_remind);
        mIvClose = (ImageView) view.findViewById(R.id.iv_close);
        mBtnToPublicRemind.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PublicRemindMainActivity.class);
                startActivity(intent);
                dismissPop();
            }
        });
        // A tap anywhere on the popup's root closes it. Item taps go to their own listeners.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPop();
            }
        });
        mIvClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPop();
            }
        });
        // All six record entries share popItemClickListener, which tells them apart by view id.
        UmengUtil.setViewOnClick(this, mTvToWilldo, popItemClickListener);
        UmengUtil.setViewOnClick(this, mTvToAnniversary, popItemClickListener);
        UmengUtil.setViewOnClick(this, mTvToBirthday, popItemClickListener);
        UmengUtil.setViewOnClick(this, mTvToSchedule, popItemClickListener);
        UmengUtil.setViewOnClick(this, mTvToNote, popItemClickListener);
        UmengUtil.setViewOnClick(this, mTvToRemind, popItemClickListener);

        // A focusable popup takes key input, so back reaches the view's key listener. With
        // clipping off, the popup may extend past the screen edges.
        mPopToAdd.setFocusable(true);
        mPopToAdd.setClippingEnabled(false);
        mPopToAdd.showAsDropDown(parent);
        // The dismiss listener runs for every dismissal path and always resets mIsReverse and
        // hides both overlays.
        mPopToAdd.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mIsReverse = false;
                if (rl_to_add != null) {
                    rl_to_add.setVisibility(View.GONE);
                }
                if (rl_main_mask != null){
                    rl_main_mask.setVisibility(View.GONE);

                }

            }
        });
        // dismissPop hides these items before closing the popup, so each new popup sets them
        // visible again.
        mTvToRemind.setVisibility(View.VISIBLE);
        mTvToNote.setVisibility(View.VISIBLE);
        mTvToSchedule.setVisibility(View.VISIBLE);
        mTvToBirthday.setVisibility(View.VISIBLE);
        mTvToAnniversary.setVisibility(View.VISIBLE);
        mTvToWilldo.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the editor for the tapped entry. Each editor that is told which record kind to create
     * gets a distinct "recordType", and the note and remind editors get none. Every launch carries
     * the selected date, "fragmentIndex" 1 and "id" 0.
     */
    private View.OnClickListener popItemClickListener = new View.OnClickListener() {
        Intent intent = null;

        @Override
        public void onClick(View v) {
            // The intent is held in a field of this listener, so it is reset at the start of each
            // click. An id outside the switch then leaves it null.
            intent = null;
            switch (v.getId()) {
                case R.id.tv_to_willdo:
                    intent = new Intent(MainActivity.this, ScheduleNewActivity.class);
                    intent.putExtra("recordType", 5);
                    break;
                case R.id.tv_to_birthday:
                    intent = new Intent(MainActivity.this, AnniversaryNewActivity.class);
                    intent.putExtra("recordType", 3);
                    break;
                case R.id.tv_to_note:
                    intent = new Intent(MainActivity.this, NoteNewActivity.class);
                    break;
                case R.id.tv_to_anniversary:
                    intent = new Intent(MainActivity.this, AnniversaryNewActivity.class);
                    intent.putExtra("recordType", 4);
                    break;
                case R.id.tv_to_schedule:
                    intent = new Intent(MainActivity.this, ScheduleNewActivity.class);
                    intent.putExtra("recordType", 6);
                    break;
                case R.id.tv_to_remind:
                    intent = new Intent(MainActivity.this, RemindNewActivity.class);
                    break;
            }

            if (mSelectedDate <= 0) {
                mSelectedDate = DateUtil.getYMDInt(true, 0);
            }
            if (intent != null) {
                intent.putExtra("createDateFromMonthView", mSelectedDate);
                intent.putExtra("fragmentIndex", 1);
                intent.putExtra("id", 0);
                startActivity(intent);
                overridePendingTransition(
                        R.anim.concern_content_right_in, 0);
                intent = null;
            }
            // The popup closes and both statistics are recorded on every item tap, even when no
            // editor was started.
            dismissPop();
            groupPackStatis.buttonClickStatis(ModelButtonConstant.MEMO_CREATE, mContext);
            groupPackStatis.buttonClickStatis(ModelButtonConstant.CALENDAR_QUICKMEMO, mContext);
        }
    };

    /**
     * Created on the main thread, so every message, including those from checkUpdateApp's worker
     * thread, is handled on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted by dismissPop, so the popup closes after the current click handling.
                // mPopToAdd is nulled so the next show builds a new one.
                case TO_ADD_POP_DISMISS:
                    if (mPopToAdd != null && mPopToAdd.isShowing()) {
                        mPopToAdd.dismiss();
                    }
                    mPopToAdd = null;
                    break;
                // Sent by checkUpdateApp once mUpdateApp holds a download URL. Today is stored as
                // year * 10000 + month * 100 + day (month 3, day 7 adds 307), so checkUpdateApp
                // skips a second check on the same day.
                case 0:
                    Calendar calendar = Calendar.getInstance();
                    int today = calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DATE);
                    UpgradeManager ug = new UpgradeManager();
                    ug.down_check(mUpdateApp, mContext);
                    SPUtil.putInt(SPUtil.DEFAULT_PREFERENCES_NAME, context, "UpdateAPKInt", today);
                    break;
                // Login success: the loading dialog closes, the cached head image URL is refreshed
                // from UserUtil, and a sync may start through checkSync.
                case 102:
                    if (dialogLoading != null) {
                        dialogLoading.dismissLoading();
                    }
                    Constant.userHeadUrl = UserUtil.getUserHeadUrl(mContext);
                    ToastUtil.showToast(mContext,
                            resourceManager.getString(R.string.login_success),
                            Toast.LENGTH_SHORT);
                    checkSync();
                    break;
                case 1003: {
                    checkSync();
                }
                break;
                case 103:
                    if (dialogLoading != null) {
                        dialogLoading.dismissLoading();
                    }

                    ToastUtil.showToast(
                            mContext,
                            resourceManager.getString(R.string.user_login_login_error),
                            Toast.LENGTH_SHORT);
                    break;
                // Creates the loading dialog that QQNewLoginManager receives and starts that login
                // with mHandler for its results. Message 107 reuses whatever dialogLoading holds
                // at the time.
                case 106:
                    dialogLoading = new DialogLoading();
                    QQNewLoginManager qqLogin = QQNewLoginManager.getInstance();
                    qqLogin.init(MainActivity.this, mHandler);
                    qqLogin.loginQQ(MainActivity.this, false, mHandler, dialogLoading);
                    break;
                case 109: {
                    WXLoginManager wxLoginManager = WXLoginManager
                            .getInstance();
                    wxLoginManager.init(MainActivity.this, mHandler);
                    wxLoginManager.loginWX();
                }
                break;
                case 107: {
                    WeiboLoginManager weiBoLogin = WeiboLoginManager
                            .getInstance(mContext);
                    weiBoLogin.loginWeibo(MainActivity.this, false, mHandler,
                            dialogLoading);
                }
                break;
                // Posted 800 ms after onTouch opens the homepage panel, to clear
                // TodayHomepagePopupDialog.isAnimationing.
                case TODAYHOMEDIALOGANIMATION:
                    TodayHomepagePopupDialog.isAnimationing = false;
                    if (VERSION.SDK_INT >= 11) {
                    }
                    break;
                case SPLASH_TASK:
                    // Splash countdown: one tick per second, then finish
                    if(taskTime>=0 ) {

                        skipTextView.setText(taskTime + "s  跳过");
                        taskTime--;
                        sendEmptyMessageDelayed(SPLASH_TASK, 1000);
                    } else {
                        // Countdown passed zero: finish the splash and hide its overlay.
                        sendEmptyMessage(SPLASH_TASK_FINISH);
                        rl_content.setVisibility(View.GONE);
                    }
                    break;
                case  SPLASH_TASK_FINISH:
                    // Auto login reports back through mHandler. The widget-requested popup is
                    // handled right after.
                    LoginCentralizedManager.getInstance().automationLogin(mContext, mHandler);

                    fromWidgetDay();
                    break;
                case  NEXT_WORK :
                    nextWork();
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Only acts while the popup is showing. It hides the header, items and buttons at once and
     * leaves the actual dismissal to the TO_ADD_POP_DISMISS message.
     */
    private void dismissPop() {
        if (mPopToAdd != null && mPopToAdd.isShowing()) {
            mTvDayDetail.setVisibility(View.GONE);
            mTvDay.setVisibility(View.GONE);
            mTvToRemind.setVisibility(View.GONE);
            mTvToNote.setVisibility(View.GONE);
            mTvToSchedule.setVisibility(View.GONE);
            mTvToBirthday.setVisibility(View.GONE);
            mTvToAnniversary.setVisibility(View.GONE);
            mTvToWilldo.setVisibility(View.GONE);
            mBtnToPublicRemind.setVisibility(View.GONE);
            mIvClose.setVisibility(View.GONE);
            mHandler.sendEmptyMessage(TO_ADD_POP_DISMISS);
        }
    }

    /**
     * Closes the homepage panel and the quick-add popup whenever the activity leaves the
     * foreground.
     */
    @Override
    public void onPause() {
        dimissTodayDialog();
        dismissPop();
        super.onPause();
    }

    /**
     * Closes the homepage panel if it is open and returns the main layout to its resting state:
     * visible, no vertical offset, full alpha 255. Translation and alpha changes are limited to
     * SDK 11 and above, where View.setTranslationY exists.
     */
    private void dimissTodayDialog() {
        if (TodayHomepagePopupDialog.isShowing && mHomepagePopupDialog != null) {
            mHomepagePopupDialog.onDismiss();
        }
        if (rlMainLayout != null) {
            rlMainLayout.setVisibility(View.VISIBLE);
            if (VERSION.SDK_INT >= 11) {
                rlMainLayout.setTranslationY(0f);
                if(transparentUtils == null){
                    transparentUtils = new TransparentUtils(rlMainLayout);
                }
                transparentUtils.setAllViewsAlpha(255,null);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Results for request codes 2 and 5 that carry extras switch to the records tab, through the
     * lock check. The result code is not examined.
     */
    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        switch (requestCode) {
            case 2:
            case 5:
                 if (data != null && data.getExtras() != null) {
                     needChangeToRecordFragment = true;
                     toRecordThingFragment();
                }
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, responseCode, data);
    }

    /**
     * Cancels the pending NEXT_WORK, unregisters the receiver, closes network and app state on a
     * confirmed exit, logs the sync manager out, drops fragment references, and closes the login
     * manager, log file and public-remind database. SplashActivity.isFirstIn is reset for the next
     * launch.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onDestroy() {

        mHandler.removeMessages(NEXT_WORK);
        if (receive != null) {
            unregisterReceiver(receive);
            receive = null;
        }

        if (isExitSystem) {
            BasicUdpSocket.getInstance().CloseUdp();
            AppManager.getInstance().AppExit(this);
        }
        SyncManager.Instance(AppContext.getInstance()).LogOut();
        SyncManager.Instance(AppContext.getInstance()).RemoveSyncListener(
                syncStatusListener);
        mCalendarMonthFragment = null;
        recordThingFragment = null;
        findFragment = null;
        accountFragment = null;
        openLockFragment = null;
        QQNewLoginManager.getInstance().destroy();
        LogUtil.writeLogToFile(null, true);

        SQLitePublicRemindDBHelper.getInstance().close();
        SplashActivity.isFirstIn = true;
        super.onDestroy();
    }

    /**
     * The date is computed on the calling thread. The network check then runs on the shared thread
     * pool and is skipped when "UpdateAPKInt" already equals today or there is no network. A
     * result with a non-null URL is stored in mUpdateApp and handed to mHandler as message 0.
     */
    public void checkUpdateApp() {
        final Calendar calendar = Calendar.getInstance();
        final int today = calendar.get(Calendar.YEAR) * 10000
                + (calendar.get(Calendar.MONTH) + 1) * 100
                + calendar.get(Calendar.DATE);

        AppContext.cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                UpgradeManager ug = new UpgradeManager();
                if (SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, context, "UpdateAPKInt", 0) != today
                        && TUtil.getNetType(mContext) != TUtil.NETWORK_NONE) {
                    mUpdateApp = ug.sucConectNet(mContext);
                    if (mUpdateApp != null && mUpdateApp.getAppUrl() != null) {
                        Message msg = new Message();
                        msg.what = 0;
                        mHandler.sendMessage(msg);
                    }
                }
            }
        });
    }

    /**
     * Called from nextWork. Alarms are cancelled before the timer service is scheduled again, so
     * alarms are not registered twice. It also starts the main and download services and location
     * updates, and sends the intent service type 123, logging and ignoring a failure to start it.
     */
    private void initBackgroundData() {
        ShareSDK.initSDK(mContext, "YOUR_SHARESDK_APP_KEY");
        AlarmMangerUtils.cancleAlarmManager(context);
        AlarmMangerUtils.invokeTimerPOIService(context);
        UserUtil.startMainService(getApplicationContext());
        startService(new Intent(context, DownLoadService.class));

        NetworkLocation.getInstance(this).locationStart();

        try {
            Intent serverIntent = new Intent(this, LifeCalendarIntentService.class);
            serverIntent.putExtra("type", 123);
            startService(serverIntent);
        } catch (Exception e) {
            LogUtil.e("oppo error  user 0 is restricted");
        }
    }

    /**
     * Sends "enter_main_action" to whichever receiver handles it.
     */
    public void showNotification() {
        Intent intent = new Intent();
        intent.setAction("enter_main_action");
        sendBroadcast(intent);
    }

    /**
     * Called when a day cell in the month view is tapped. Only the date is kept, as the date later
     * quick-add records open with.
     */
    public void onClickCalendarCayCell(int date, int viewFlag) {
        mSelectedDate = date;
    }

    public boolean isFirstThingFragment() {
        // The records tab has not been entered yet, so its lock has not been passed either.
        return recordThingFragment == null;
    }

    public void toRecordThingFragment() {
        // Name and id are re-read on every call so the password lookup and the lock fragment's
        // arguments use the current account.
        mUserName = SPUtil.getString(SPUtil.DEFAULT_PREFERENCES_NAME, context,
                "username", "");
        user_id = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, context,
                "userId", 0);
        // With a record password set, the first entry shows the lock screen (index 4); LockFragment
        // switches to index 1 once the password is verified.
        if (recordThingFragment == null && !StringUtil.isNullOrEmpty(SPUtil.getRecordPassword(context, mUserName)))
            skipToFragment(4);
        else
            skipToFragment(1);
    }

    /**
     * The pull-down gesture runs only while the calendar tab is current and its fragment exists.
     * Every event is reported as consumed by returning true.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mCurrentFragement == 0) {
            createVelocityTracker(event);
            if (mCalendarMonthFragment != null) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        yDown = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Pulling down from the top drags the main layout and fades it out
                        float yMove = event.getRawY();
                        // Drag starts only when no MyDialog is showing, the finger has moved down
                        // more than 100 px, the calendar is scrolled to the top and the panel is
                        // not already open. With yDown 200 and yMove 350, the 150 px drag shifts
                        // the main layout by 150 and fades it with getAlphaChange(150).
                        if (!MyDialog.isShowing && yMove - yDown > 0 && mCalendarMonthFragment.getVerticalMainScrollY() == 0
                                && (yMove - yDown) > 100 && !TodayHomepagePopupDialog.isShowing) {
                            if (transparentUtils == null) {
                                transparentUtils = new TransparentUtils(rlMainLayout);
                            }
                            mHomepagePopupDialog.show();
                            if (VERSION.SDK_INT >= 11) {
                                rlMainLayout.setTranslationY(yMove - yDown);

                                transparentUtils.setAllViewsAlpha(getAlphaChange((int)(yMove - yDown)), null);

                            }
                        }



                        break;
                    case MotionEvent.ACTION_UP:
                        float yUp = event.getRawY();
                        // Release decides the outcome: a downward drag past mDefaultHeight, a
                        // third of the screen height, opens the panel. transparentUtils is
                        // non-null only if a move passed the 100 px threshold. Any shorter or
                        // upward release snaps the layout back and dismisses the panel.
                        if (yUp - yDown > 0 && mCalendarMonthFragment.getVerticalMainScrollY() == 0) {
                            if ((yUp - yDown) > mDefaultHeight && transparentUtils != null) {
                                if (TodayHomepagePopupDialog.isShowing) {
                                    break;
                                }
                                // Marks the panel open and animating and posts
                                // TODAYHOMEDIALOGANIMATION 800 ms later to end the animation
                                // state.
                                TodayHomepagePopupDialog.isShowing = true;
                                TodayHomepagePopupDialog.isAnimationing = true;

                                mHandler.sendEmptyMessageDelayed(TODAYHOMEDIALOGANIMATION, 800);
                                MobclickAgent.onEvent(mContext, "popupwindow_main_todayweatherpopupwindow");
                                tabcontent.setTodayHomePageVisibleStates(false);
                                recycleVelocityTracker();
                                if (VERSION.SDK_INT >= 11) {
                                    // Moves the main layout a full screen height down and makes it
                                    // transparent, leaving the panel in view.
                                    rlMainLayout.setTranslationY(ScreenUtil.screenHeight);
                                    transparentUtils.setAllViewsAlpha(0,null);
                                }

                            } else {
                                if (VERSION.SDK_INT >= 11) {
                                    rlMainLayout.setTranslationY(0);

                                    if(transparentUtils != null) {
                                        transparentUtils.setAllViewsAlpha(255,null);
                                    }
                                    if (mHomepagePopupDialog != null) {
                                        mHomepagePopupDialog.onDismiss();
                                    }

                                }
                            }

                        } else {
                            if (VERSION.SDK_INT >= 11) {
                                rlMainLayout.setTranslationY(0);
                                if(transparentUtils != null) {
                                    transparentUtils.setAllViewsAlpha(255,null);
                                }
                                if (mHomepagePopupDialog != null) {
                                    mHomepagePopupDialog.onDismiss();
                                }
                            }
                        }
                        // Every completed gesture scrolls the calendar back to the top and drops
                        // the alpha helper, so the next drag creates a new one.
                        if (mCalendarMonthFragment != null)
                            mCalendarMonthFragment.reSetToTop();
                        transparentUtils = null;
                        break;
                    default:
                        break;
                }
            }
        }
        return true;
    }

    private float yDown;
    /**
     * Both thresholds are computed when the activity object is constructed, which is before
     * onCreate calls ScreenUtil.init(this).
     */
    private int mDefaultChangeHeight = ScreenUtil.screenHeight / 2;
    private int mDefaultHeight = ScreenUtil.screenHeight / 3;
    private VelocityTracker mVelocityTracker;
    private TransparentUtils transparentUtils;


    /**
     * Feeds every calendar-tab touch event into a shared VelocityTracker, obtained on first use.
     * It is recycled and nulled only when the panel opens.
     */
    private void createVelocityTracker(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    private void recycleVelocityTracker() {
        mVelocityTracker.recycle();
        mVelocityTracker = null;
    }

    /**
     * Type 1 with a requested verification opens MyDialog's verify prompt with the stored user
     * name and password, "cancel" and "verify" labels, and callback type 11. Type 11 opens
     * LockSettingActivity with "state" 0 and the record id as the intent action.
     */
    @Override
    public void onShowDialogPrompt(int type, boolean isPopVerifyDialog) {
        switch (type) {
            case 1:
                if (isPopVerifyDialog) {
                    String userName = SPUtil.getString(mContext, "username");
                    String passWord = SPUtil.getString(mContext, "password");
                    String[] verifyStr = new String[]{"验证用户密码",
                            userName, passWord, "取消", "验证"};
                    verifyDialogPrompt.isVerifyDialogPrompt(mContext, MainActivity.this,
                            verifyStr, 11);
                }
                break;
            case 11:
                if (isPopVerifyDialog) {
                    Intent intent = new Intent(mContext,
                            LockSettingActivity.class);
                    intent.putExtra("state", 0);
                    intent.setAction(cunnentRecordId + "");
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    private MyDialog verifyDialogPrompt = new MyDialog();

    /**
     * Only the all-complete callback does anything. It unregisters itself first so a later sync
     * does not trigger it again, then sends the intent service type 125.
     */
    private SyncStatusListener syncStatusListener = new SyncStatusListener() {

        @Override
        public void OnSyncFailed(int nType, String strMsg) {
        }

        @Override
        public void OnSyncCancel(int nType) {

        }

        @Override
        public void OnSyncAllFailed(String strMsg) {

        }

        @Override
        public void OnSyncAllComp() {
            SyncManager.Instance(AppContext.getInstance()).RemoveSyncListener(syncStatusListener);

            try {
                Intent serverIntent = new Intent(mContext, LifeCalendarIntentService.class);
                serverIntent.putExtra("type", 125);
                startService(serverIntent);
            } catch (Exception e) {
                LogUtil.e("oppo error  user 0 is restricted");
            }

        }

        @Override
        public void OnSyncProgress(int nType, int nTotal, int nCurPos) {

        }

        @Override
        public void OnSyncComp(int nType, int nTotal) {

        }

    };

    /**
     * Fades linearly over mDefaultChangeHeight, half the screen height. With 960 px, a 480 px drag
     * gives change 0.5 and alpha 255 - 127 = 128. A drag of 960 px or more gives 0. A zero divisor
     * makes the float division infinite, which also returns 0.
     */
    private int getAlphaChange(int distance) {
        float change = ((distance * 1.0f) / (mDefaultChangeHeight));
        if (change <= 1) {
            return 255 - (int) (255 * change);
        }
        return 0;
    }

    /**
     * Turns registered broadcasts into tab switches, calendar refreshes, popup requests and sync
     * completion in the account tab. Actions it does not match are ignored.
     */
    private class MainActivityReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.intent.action.day")) {
                skipToFragment(2);
            } else if (intent.getAction().equals("android.intent.action.update")) {
                if (mCalendarMonthFragment != null) {
                    mCalendarMonthFragment.onResume();
                }
            } else if (intent.getAction().equals(
                    "android.action.update.mainactivity.fragment")) {
                // "skipFragment" defaults to -1, meaning no switch. Any other value goes through
                // skipToFragment.
                if (-1 != intent.getIntExtra("skipFragment", -1)) {
                    skipToFragment(intent.getIntExtra("skipFragment", -1));
                }
            } else if (intent.getAction().equals(
                    "android.action.widget.month.to.activity")) {
                if (fragmentPosition != 0) {
                    replaceFragment(0);
                }
            } else if (intent.getAction().equals(
                    "android.action.widget.day.to.activity")) {
                // A day-widget index below 4 that differs from the current tab closes the
                // quick-add popup and switches tab directly, without skipToFragment's statistics.
                // Index 4 opens the popup unless one is already showing.
                if (intent.getIntExtra("widgetDayData", 0) < 4
                        && intent.getIntExtra("widgetDayData", 0) != mCurrentFragement) {
                    if (mPopToAdd != null && mPopToAdd.isShowing())
                        mPopToAdd.dismiss();
                    mCurrentFragement = intent.getIntExtra("widgetDayData", 0);

                    replaceFragment(mCurrentFragement);


                } else if (intent.getIntExtra("widgetDayData", 0) == 4) {
                    if (mPopToAdd == null || !mPopToAdd.isShowing()) {
                        isShowPopup = true;
                        showPopSync();
                    }
                }
            } else if (intent.getAction().equals(
                    "android.intent.action.SYNC")) {

                // Tells the account fragment a sync finished. Nothing happens if that tab was
                // never opened.
                if(accountFragment != null){
                    accountFragment.syncAchieve();
                }

            }
        }

    }

    /**
     * Runs only while the "first_install" preference is true. On a background thread it turns on
     * two feature flags, inserts a default clock for today owned by user 0 and seeds the record
     * classifications.
     */
    private void checkIsFirstIn() {
        boolean isFirstLoadActivity = SPUtil.getBoolean(this,
                "first_install", true);
        if (isFirstLoadActivity) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    SQLiteClock sqLiteClock = new SQLiteClock(mContext);
                    // "first_install" is cleared at the start of the thread, before the database
                    // inserts run.
                    SPUtil.putBoolean(mContext,
                            "enable_almanac_", true);
                    SPUtil.putBoolean(mContext,
                            "enable_aniversary", true);
                    SPUtil.putBoolean(mContext,
                            "first_install", false);
                    Clock clock;
                    MyRingtone myRingtone = RingToneUtil.getInstance(getApplicationContext())
                            .getMyRingtone();

                    // Without a stored ringtone, the clock gets flag 0 and empty title and URL.
                    // Otherwise it gets flag 1 and that ringtone's title and URL. All other values
                    // are the same in both branches.
                    if (myRingtone == null) {
                        clock = new Clock(
                                new Date().getTime(),
                               Calendar.getInstance().get(Calendar.YEAR) * 10000 + (Calendar.getInstance().get(Calendar.MONTH) + 1) * 100
                                       + Calendar.getInstance().get(Calendar.DATE)
                                ,
                                800, 0,
                                "",
                                "",
                                "起床闹钟",
                                0,
                                false,
                                false,
                                3,
                                ""
                        );
                    } else {
                        clock = new Clock(
                                new Date().getTime(),
                                Calendar.getInstance().get(Calendar.YEAR) * 10000 + (Calendar.getInstance().get(Calendar.MONTH) + 1) * 100
                                        + Calendar.getInstance().get(Calendar.DATE)
                                ,
                                800, 1,
                                myRingtone.getTitle(),
                                myRingtone.getUrl(),
                                "起床闹钟",
                                0,
                                false,
                                false,
                                3,
                                ""
                        );
                    }

                    clock.setUserId(0);
                    sqLiteClock.insertCollect(clock);

                    insertRecordClassfiy();
                }
            }).start();

        }
    }

    /**
     * Inserts six record classifications for the stored userId, 0 when none is stored. The third
     * argument for birthday (3), anniversary (4), to-do (5) and schedule (6) equals the recordType
     * the quick-add popup sends for the same kind.
     */
    public void insertRecordClassfiy() {
        user_id = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext,
                "userId", 0);
        SQLiteRecordClassify sqLiteRecordClassify = new SQLiteRecordClassify(mContext);
        RecordClassify noteClassify = new RecordClassify("记事",
                1,
                2, user_id);
        RecordClassify birthdayClassify = new RecordClassify("生日",
                2,
                3, user_id);
        RecordClassify anniversaryClassify = new RecordClassify("纪念日",
                3,
                4, user_id);
        RecordClassify todoClassify = new RecordClassify("待办",
                4,
                5, user_id);
        RecordClassify scheduleClassify = new RecordClassify("日程",
                5,
                6, user_id);
        RecordClassify remindClassify = new RecordClassify("提醒",
                6,
                7, user_id);
        sqLiteRecordClassify.insertCollect(noteClassify);
        sqLiteRecordClassify.insertCollect(birthdayClassify);
        sqLiteRecordClassify.insertCollect(anniversaryClassify);
        sqLiteRecordClassify.insertCollect(todoClassify);
        sqLiteRecordClassify.insertCollect(scheduleClassify);
        sqLiteRecordClassify.insertCollect(remindClassify);
    }

    /**
     * Starts a sync only when AppContext.JUST_OPEN_NEED_SYNC is set, the device is on Wi-Fi, a
     * user id is stored, the sync manager has a login user and no sync is running. The listener is
     * registered before image submission starts, so the all-complete callback is not missed.
     */
    private void checkSync() {
        int userId = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "userId", 0);
        if (AppContext.JUST_OPEN_NEED_SYNC && TUtil.getNetType(mContext) == TUtil.NETWORK_WIFI && userId != 0) {
            SyncManager instance = SyncManager.Instance(AppContext
                    .getInstance());
            LoginUserReq lur = instance.GetLoginUser();
            if (lur != null) {
                if (!instance.isDoingSync()) {
                    instance.AddSyncListener(syncStatusListener);
                    SyncRecordImgs syncRecordImgs = SyncRecordImgs.Instance(AppContext.getInstance());
                    syncRecordImgs.AddSyncListener(null);
                    syncRecordImgs.checkSubmit();
                    groupPackStatis.buttonClickStatis(ModelButtonConstant.SETTINGS_USERCENTER_SYNC, mContext);
                }
            }
        }
    }

}
