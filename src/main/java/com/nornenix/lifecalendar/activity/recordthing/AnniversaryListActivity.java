/*
 * Shows the user's birthday records (recordType 3) and anniversary records (recordType 4) as two
 * switchable lists, each headed by a countdown to its first entry. Each onResume runs onLoadData,
 * which queries SQLite on a worker thread, sorts each list by days to the next occurrence, and
 * fills each record's weekday, age and day-interval text. It then posts the lists to the adapters
 * and sends LOAD_DATA_SS, so searchComplete redraws the headers and empty views on the main
 * thread. A pull-down refresh checks network and login, then uploads record images and runs a full
 * sync, or logs in again; those callbacks return as messages to mRecordThingHandler, which reloads
 * or closes the loading state. checkedPage decides which list, refresh view and empty placeholder
 * are active, and isEdit must be set before onItemOnClick runs.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nornenix.jni.calendar.Constant;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.activity.BaseFragmentActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.activity.user.LoginExtActivity;
import com.nornenix.lifecalendar.activity.user.UserCenterActivity;
import com.nornenix.lifecalendar.adapter.BirthdayRecyclerAdapter;
import com.nornenix.lifecalendar.common.PullToRefreshView;
import com.nornenix.lifecalendar.constant.UmengTag;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.dialog.DialogLoading;
import com.nornenix.lifecalendar.dialog.MyDialog;
import com.nornenix.lifecalendar.dialog.SearchDialogFragment;
import com.nornenix.lifecalendar.inter.UIListener;
import com.nornenix.lifecalendar.manager.LoginOf160Maneger;
import com.nornenix.lifecalendar.manager.QQNewLoginManager;
import com.nornenix.lifecalendar.model.SyncManager;
import com.nornenix.lifecalendar.model.SyncRecordImgs;
import com.nornenix.lifecalendar.model.SyncStatusInfo;
import com.nornenix.lifecalendar.model.SyncStatusListener;
import com.nornenix.lifecalendar.model.VerifyQQManager;
import com.nornenix.lifecalendar.model.VerifyWXManager;
import com.nornenix.lifecalendar.model.VerifyWeiBoManager;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.net.vo.LoginUserReq;
import com.nornenix.lifecalendar.util.AniversaryHandleUtil;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.UmengUtil;
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;
import com.nornenix.lifecalendar.util.upgradestat.ModelButtonConstant;
import com.nornenix.lifecalendar.view.RippleView;
import com.nornenix.riliframwork.utils.LogUtil;
import com.nornenix.riliframwork.utils.ScreenUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 纪念日、生日列表
 */
public class AnniversaryListActivity extends BaseFragmentActivity implements View.OnClickListener,
        BirthdayRecyclerAdapter.SwipeOnClickListener, UIListener.OnShowDialogPromptListener,
        SyncRecordImgs.SyncRecordImgsListener {
    private ImageView mIvBack;
    private ImageView mIvSearch;
    private TextView mTvTitleName;
    /**
     * Both lists live in the layout together; only the PullToRefreshView wrapping the list for the
     * current checkedPage is made visible.
     */
    private ListView mBirthdayList, mAnniversaryList;
    private ImageView mIvAdd;
    private Context mContext;
    /**
     * Empty-state placeholder shared by both tabs; it is shown when the current tab's adapter has
     * no rows, and tapping it opens the creator just like the add button.
     */
    private LinearLayout mIsnoNaozhongLinear;
    /**
     * Singleton fetched and initialised once in initData, used by synUIupdate for automatic login
     * and released in onDestroy.
     */
    private LoginOf160Maneger loginManner160;
    /**
     * Read from preferences in onRefreshData; 0 is treated as "not logged in" and triggers the
     * login prompt instead of a sync.
     */
    private int userId;

    private BirthdayRecyclerAdapter birthdayAdapter;//生日
    private BirthdayRecyclerAdapter anniversaryAdapter;//纪念日
    /**
     * Created lazily in initData, which onCreate calls before the first onResume, so onLoadData
     * and deleteDate can rely on it being non-null.
     */
    private SQLiteRecordThing sqlRT;
    /**
     * Header refresh on either view starts onRefreshData; refreshComplete only stops the one
     * matching checkedPage.
     */
    private PullToRefreshView mBirthdayRefreshView, mAnniversaryRefreshView;
    /**
     * Message codes for mRecordThingHandler. The handler also switches on literal codes 102, 103,
     * 105, 1003, 1004 and 500, and it is handed to the login managers in synUIupdate.
     */
    private final int SYNC_DATA_FINISH = 3;
    private final int SYNC_DATA_PROGRESS = 201;
    private final int SYNC_DATA_FAIL = 400;
    private final int LOAD_DATA_SS = 202;
    /**
     * Loading dialog created once in initData, reshown by every onLoadData and dismissed by
     * onLoad; pressing a key while it is showing finishes the activity.
     */
    private Dialog mDialog;
    /**
     * 0 selects the birthday tab and 1 the anniversary tab. It starts at 0, matching the initial
     * visibility set in onCreate, and is changed only by changePage.
     */
    private int checkedPage;
    /**
     * Skin colour used for the title bar and for the selected tab's text and underline; mTxtColor
     * is the unselected text colour.
     */
    private int gColor;
    private int mTxtColor;
    /**
     * Text sizes in sp for the selected (16) and unselected (14) tab labels; onCreate and onClick
     * swap them between the two labels.
     */
    private float txtSizeChecked;
    private float txtSizeN;
    private TextView mTvBirthdayMenuDay;
    private TextView mTvBirthdayMenuSolar;
    private View mVBirthdayMenuDay;
    private View mVBirthdayMenuSolar;
    /**
     * Day-digit container in the birthday header; refreshBirthdayHead refills it with one tile per
     * digit. layout_day below is the anniversary header's counterpart.
     */
    private LinearLayout layout_day_h;
    private TextView mTvHeadBTitle;
    private TextView mTvHeadBirthdayListTime0;
    private TextView mTvHeadBirthdayListTime1;
    private LinearLayout layout_day;
    private TextView mTvHeadATitle;
    private TextView mTvHeadAnniversaryListTime0;
    private TextView mTvHeadAnniversaryListTime1;
    private SyncManager syncManager = null;
    /**
     * Shared prompt for several dialogs; each call passes an id (2, 3 or 11) that comes back to
     * the listener's onShowDialogPrompt to tell the results apart.
     */
    private MyDialog mDialogPrompt = new MyDialog();
    /**
     * Separate from mLoadingDialog: this one covers image upload in the SyncRecordImgs callbacks
     * and login progress, dismissed on handler codes 102 and 103.
     */
    private DialogLoading dialogLoading = new DialogLoading();
    private SyncRecordImgs syncRecordImgs;
    /**
     * Id of the last password-protected record clicked, kept so the later verification and
     * lock-setting steps know which record to unlock.
     */
    private int recordId;
    private GroupPackStatis groupPackStatis = new GroupPackStatis();
    private DialogLoading mLoadingDialog;
    private PopupWindow mRecordClassifyPopWindow;
    private RippleView mRlTitle;
    /**
     * Chosen by the long-press popup (true for edit, false for detail) right before onItemOnClick,
     * which opens the editor or the viewer accordingly.
     */
    private boolean isEdit;
    private MyDialog verifyDialogPrompt = new MyDialog();
    /**
     * Relays sync callbacks into mRecordThingHandler messages, so the UI work runs in
     * handleMessage on the handler's looper and not inside the sync callback.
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
            // Only failures reported for type 2 are forwarded; failures of other types are ignored
            // here and the refresh waits for another callback.
            if (nType == 2) {
                Message msg = new Message();
                msg.what = SYNC_DATA_FAIL;
                Bundle data = new Bundle();
                data.putString("info", strMsg);
                msg.setData(data);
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
            // All syncs finished: SYNC_DATA_FINISH makes the handler toast, reload the lists from
            // the database and close the loading and refresh indicators.
            Message msg = new Message();
            msg.what = SYNC_DATA_FINISH;
            mRecordThingHandler.sendMessage(msg);
        }

        @Override
        public void OnSyncAllFailed(String strMsg) {
            // Total failure sends SYNC_DATA_FAIL with the message under "info"; the handler only
            // ends the loading state for it.
            Message msg = new Message();
            msg.what = SYNC_DATA_FAIL;
            Bundle data = new Bundle();
            data.putString("info", strMsg);
            msg.setData(data);
            mRecordThingHandler.sendMessage(msg);
        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so every case below may touch views.
     */
    private Handler mRecordThingHandler = new Handler() {
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(android.os.Message msg) {
            LogUtil.e("anniversary", "handle");
            switch (msg.what) {
                case SYNC_DATA_FINISH: {
                    ToastUtil.showToast(mContext, R.string.data_syncrecordthing_complete);
                    // syncAchieve reshows mDialog and starts a reload thread; onLoad then closes
                    // the dialog and the refresh header right away, and the reload's own
                    // LOAD_DATA_SS closes them again when it ends.
                    syncAchieve();
                    onLoad();
                }
                break;
                // Login success restarts onRefreshData, which now finds a user id and proceeds to
                // the sync.
                case 102:
                    dialogLoading.dismissLoading();
                    onRefreshData();
                    ToastUtil.showToast(mContext, "登录成功!", Toast.LENGTH_SHORT);
                    break;
                case 103:
                    dialogLoading.dismissLoading();
                    ToastUtil.showToast(mContext, "登录失败!", Toast.LENGTH_SHORT);
                    break;
                // The error text is expected in msg.obj as a String; any other type would fail the
                // cast.
                case 105:
                    String errorDetail = (String) msg.obj;
                    ToastUtil.showToast(mContext, errorDetail, Toast.LENGTH_SHORT);
                    break;
                // Sent by the loader thread after it posted setData to this same handler; messages
                // are handled in queue order, so the adapters already hold the new lists when
                // searchComplete reads them.
                case LOAD_DATA_SS:
                    searchComplete();
                    break;
                case SYNC_DATA_FAIL:
                    // Nothing is done with the "info" text; a failed sync only ends the loading
                    // and refresh indicators.
                    if (msg.getData() != null) {
                    }
                    onLoad();
                    break;
                // Retries the sync path, which uploads and syncs if a login user exists or logs in
                // otherwise.
                case 1003:
                    synUIupdate();
                    break;
                case 1004:
                    ToastUtil.showToast(mContext,
                            mContext.getResources().getString(R.string.data_synchronization_failure), Toast.LENGTH_SHORT);
                    syncAchieve();
                    break;
                // Sent by checkSubmitFail when the image upload before the sync fails.
                case 500:
                    ToastUtil.showToast(mContext,
                            mContext.getResources().getString(R.string.data_synchronization_failure), Toast.LENGTH_SHORT);
                    onLoad();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All findViewById calls below depend on this layout being set first.
        setContentView(R.layout.activity_anniversary_list);
        mContext = this;
        mRlTitle = (RippleView) findViewById(R.id.rl_title);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvSearch = (ImageView) findViewById(R.id.iv_search);
        mIvAdd = (ImageView) findViewById(R.id.iv_add);
        mTvTitleName = (TextView) findViewById(R.id.tv_title_name);
        mBirthdayList = (ListView) findViewById(R.id.birthday_list);
        mAnniversaryList = (ListView) findViewById(R.id.anniversary_list);
        mIsnoNaozhongLinear = (LinearLayout) findViewById(R.id.isno_naozhong_linear);
        mBirthdayRefreshView = (PullToRefreshView) findViewById(R.id.birthday_list_refresh);
        mAnniversaryRefreshView = (PullToRefreshView) findViewById(R.id.anniversary_list_refresh);
        // Starts on the birthday tab (checkedPage 0): its refresh view is visible and the
        // anniversary one hidden, with the tab styling below to match.
        mBirthdayRefreshView.setVisibility(View.VISIBLE);
        mAnniversaryRefreshView.setVisibility(View.GONE);
        mTvBirthdayMenuDay = (TextView) findViewById(R.id.tv_menu_left);
        mTvBirthdayMenuSolar = (TextView) findViewById(R.id.tv_menu_right);
        mVBirthdayMenuDay = findViewById(R.id.v_left);
        mVBirthdayMenuSolar = findViewById(R.id.v_right);
        gColor = (getResources().getColor(SkinManage.getInstance().getSelectColor(this)));//颜色值
        mTxtColor = (getResources().getColor(R.color.dull_gray));//字体颜色
        txtSizeChecked = 16;
        txtSizeN = 14;
        mRlTitle.setBackgroundColor(gColor);
        mTvBirthdayMenuDay.setTextColor(gColor);
        mTvBirthdayMenuSolar.setTextColor(mTxtColor);
        mVBirthdayMenuDay.setBackgroundColor(gColor);
        mVBirthdayMenuSolar.setBackgroundColor(Color.WHITE);
        mTvBirthdayMenuDay.setTextSize(txtSizeChecked);
        mTvBirthdayMenuSolar.setTextSize(txtSizeN);
        // Each list gets its own inflated copy of the same header layout, so the two countdowns
        // can show different values.
        birthdayHeadView = LayoutInflater.from(this).inflate(R.layout.head_clock_list, null);
        mTvHeadBTitle = (TextView) birthdayHeadView.findViewById(R.id.tv_head_clock_list_title);
        layout_day_h = (LinearLayout) birthdayHeadView.findViewById(R.id.layout_day);
        mTvHeadBirthdayListTime0 = (TextView) birthdayHeadView.findViewById(R.id.tv_head_clock_list_time0);
        mTvHeadBirthdayListTime1 = (TextView) birthdayHeadView.findViewById(R.id.tv_head_clock_list_time1);
        anniversaryHeadView = LayoutInflater.from(this).inflate(R.layout.head_clock_list, null);
        mTvHeadATitle = (TextView) anniversaryHeadView.findViewById(R.id.tv_head_clock_list_title);
        layout_day = (LinearLayout) anniversaryHeadView.findViewById(R.id.layout_day);
        mTvHeadAnniversaryListTime0 = (TextView) anniversaryHeadView.findViewById(R.id.tv_head_clock_list_time0);
        mTvHeadAnniversaryListTime1 = (TextView) anniversaryHeadView.findViewById(R.id.tv_head_clock_list_time1);
        // Runs before the adapters are attached, so the detach and reattach inside addHeadView are
        // skipped on this first call.
        addHeadView();
        //设置标题
        mTvTitleName.setText(R.string.leb_birthday);
        mTvBirthdayMenuDay.setText(R.string.leb_birthday);
        mTvBirthdayMenuSolar.setText(R.string.leb_anniversary);
        // Adapters start empty and are filled only by onLoadData from onResume.
        birthdayAdapter = new BirthdayRecyclerAdapter(this);
        anniversaryAdapter = new BirthdayRecyclerAdapter(this);
        mBirthdayList.setAdapter(birthdayAdapter);
        mAnniversaryList.setAdapter(anniversaryAdapter);
        // Listeners need the adapters created above, and initData must create sqlRT before the
        // first onResume calls onLoadData.
        initListener();
        initData();
    }

    /**
     * Adds each list's header only when it has none, so repeat calls add nothing. On ListView
     * before API level 19, addHeaderView after setAdapter throws, so any attached adapter is
     * removed first and attached again afterwards.
     */
    private void addHeadView() {
        if (mBirthdayList != null && mBirthdayList.getHeaderViewsCount() == 0) {
            ListAdapter adapter = null;
            if (mBirthdayList.getAdapter() != null) {
                adapter = mBirthdayList.getAdapter();
                mBirthdayList.setAdapter(null);
            }

            mBirthdayList.addHeaderView(birthdayHeadView);
            if (adapter != null) {
                mBirthdayList.setAdapter(adapter);
            }
        }
        if (mAnniversaryList != null && mAnniversaryList.getHeaderViewsCount() == 0) {
            ListAdapter adapter = null;
            if (mAnniversaryList.getAdapter() != null) {
                adapter = mAnniversaryList.getAdapter();
                mAnniversaryList.setAdapter(null);
            }

            mAnniversaryList.addHeaderView(anniversaryHeadView);
            if (adapter != null) {
                mAnniversaryList.setAdapter(adapter);
            }
        }
    }

    private void initListener() {
        // Pull-up footer loading is not used: the footer listener below ends the footer state
        // immediately, and only the header refresh does work.
        mBirthdayRefreshView.setIsShowDownRefresh(false);
        mBirthdayRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                onRefreshData();
            }
        });
        mBirthdayRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                mBirthdayRefreshView.onFooterRefreshComplete();
            }
        });
        mAnniversaryRefreshView.setIsShowDownRefresh(false);
        mAnniversaryRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                onRefreshData();
            }
        });
        mAnniversaryRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                mAnniversaryRefreshView.onFooterRefreshComplete();
            }
        });
        birthdayAdapter.setSwipeOnClick(this);
        anniversaryAdapter.setSwipeOnClick(this);
        mIvBack.setOnClickListener(this);
        mIvSearch.setOnClickListener(this);
        mIvAdd.setOnClickListener(this);
        findViewById(R.id.layout_left).setOnClickListener(this);
        findViewById(R.id.layout_right).setOnClickListener(this);
        mIsnoNaozhongLinear.setOnClickListener(this);
        // Long-pressing a row opens the edit, detail or delete popup, centred on the list the row
        // belongs to.
        birthdayAdapter.setOnLongClick(new BirthdayRecyclerAdapter.LongClickListener() {
            @Override
            public void onItemLongClick(RecordThing recordThing) {
                initmRecordClassifyPopWindow(recordThing, mBirthdayList);
            }
        });
        anniversaryAdapter.setOnLongClick(new BirthdayRecyclerAdapter.LongClickListener() {
            @Override
            public void onItemLongClick(RecordThing recordThing) {
                initmRecordClassifyPopWindow(recordThing, mAnniversaryList);
            }
        });
    }

    /**
     * Builds the helpers and singletons the screen needs; each null check makes a repeat call skip
     * objects that already exist.
     */
    private void initData() {
        if (sqlRT == null) {
            sqlRT = new SQLiteRecordThing(this);
        }
        if (syncManager == null) {
            syncManager = SyncManager.Instance(AppContext.getInstance());
        }
        if (syncRecordImgs == null) {
            syncRecordImgs = SyncRecordImgs.Instance(AppContext.getInstance());
            // Registered inside the syncRecordImgs check, so it runs once per activity instance;
            // onDestroy removes the same listener.
            syncManager.AddSyncListener(mSyncListener);//同步记事
        }
        if (loginManner160 == null) {
            loginManner160 = LoginOf160Maneger.getInstance();
            loginManner160.init(this);
        }
        mLoadingDialog = new DialogLoading();
        mDialog = mLoadingDialog.showLoading(mContext, "加载中...");
        // Any key event while the loading dialog is showing closes the whole screen; returning
        // false still lets the dialog handle the key itself.
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (mDialog != null && mDialog.isShowing()) {
                    finish();
                }
                return false;
            }
        });
    }

    /**
     * Shows the loading dialog and rebuilds both lists off the main thread. Results go back
     * through mRecordThingHandler: a posted Runnable hands the lists to the adapters, then
     * LOAD_DATA_SS redraws the headers.
     */
    private void onLoadData() {
        if (mDialog != null) {
            mDialog.show();
        }
        Thread dataSearchThread = new Thread(new Runnable() {
            public void run() {
                // Rows owned by the saved user and rows with userId 0 are both shown, so records
                // made before login remain visible.
                int _userId = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "userId", 0);
                // Rows with synSynStatus 2 are excluded; recordType 3 is birthdays and 4 is
                // anniversaries. The SQL order puts pinned rows first, and the sort below then
                // replaces that order.
                final List<RecordThing> birthdayRecordList = sqlRT.getRecordThingByWheres(
                        " and synSynStatus <> 2 and comid = 2"
                                + " and recordType = 3 and (userId = " + _userId
                                + " or userId = 0)" + "  " + "order by isToFirst desc");
                final List<RecordThing> anniversaryRecordList = sqlRT.getRecordThingByWheres(
                        " and synSynStatus <> 2 and comid = 2"
                                + " and recordType = 4 and (userId = " + _userId
                                + " or userId = 0) " + "order by isToFirst desc");

                // NextOccurrenceComparator keeps pinned rows first, then orders by days until the
                // next occurrence.
                Collections.sort(birthdayRecordList, new NextOccurrenceComparator());

                Calendar cal;

                // Both values are date integers packed as y*10000+m*100+d and are split back with
                // /10000, %10000/100 and %100; for 1234567 that gives 123, 45 and 67.
                int todayDateS = DateUtil.getYMDInt(true, 0);
                int todayDateL = DateUtil.solidToLunar(todayDateS);

                if (birthdayAdapter != null && birthdayRecordList != null && birthdayRecordList.size() > 0) {
                    for (int i = 0; i < birthdayRecordList.size(); i++) {
                        boolean previousDay = false;

                        // A positive start date is handled as solar and a negative one as lunar;
                        // the lunar branch below decomposes the magnitude -startData.
                        int startData = birthdayRecordList.get(i).getRtStartDate();

                        try {
                            // A solar date before today, or a lunar date that passes the
                            // comparison below, counts as already reached. Anything else,
                            // including a date of 0 or today's value, sets previousDay and is
                            // treated as not yet reached.
                            if (startData > 0 && startData < DateUtil.getYMDInt(true, 0)) { //公历已间隔天数
                                DateUtil.getThisYearDateAndTime(startData, 0);
                            } else {
                                if (startData < 0 && startData > DateUtil.getYMDInt(false, 0)) {
                                    DateUtil.getThisYearDateAndTime(startData, 0);
                                } else {
                                    previousDay = true;
                                }
                            }


                            // The weekday shown is the weekday of the next yearly occurrence, not
                            // of the original date. Calendar.DAY_OF_WEEK runs from 1 to 7 and
                            // indexes DAY_OF_WEEK_NAMES directly.
                            cal = DateUtil.getNextBirthdaySolid(startData, 0);
                            birthdayRecordList.get(i).setRecordWeek(
                                    Constant.DAY_OF_WEEK_NAMES[cal.get(Calendar.DAY_OF_WEEK)]);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // The date is not reached yet: there is no age, and the interval is the
                        // day gap between the start date and today, counted by the lunar or solar
                        // counter to match the date's sign.
                        if (previousDay) { //未发生日
                            birthdayRecordList.get(i).setGapAge("");
                            int betweenDay = 0;
                            if (startData < 0) {
                                int _tmp_y = (-startData) / 10000;
                                int _tmp_m = (-startData) % 10000 / 100;
                                int _tmp_d = (-startData) % 100;
                                betweenDay = DateUtil.getDayCountBetween2LunarCalendar(_tmp_y, _tmp_m, _tmp_d,
                                        todayDateL / 10000, todayDateL % 10000 / 100, todayDateL % 100);

                            } else {
                                betweenDay = DateUtil.getDayCountBetween2SolarCalendar(startData / 10000,
                                        startData % 10000 / 100, startData % 100, todayDateS / 10000,
                                        todayDateS % 10000 / 100, todayDateS % 100);
                            }

                            if (betweenDay != 0) {
                                // Math.abs makes the gap positive whichever argument order the
                                // counter uses; a gap of 0 is shown as "今天".
                                birthdayRecordList.get(i).setBornDayInterval(Math.abs(betweenDay) + "天");
                            } else {
                                birthdayRecordList.get(i).setBornDayInterval("今天");
                            }
                        } else { //已发生日
                            // Reached dates get the completed age; true selects birthday handling.
                            // An age of 0 leaves the label empty, and N shows as "[N周岁]".
                            int value_tmp = AniversaryHandleUtil.getAge(startData, true);
                            if (value_tmp == 0) {
                                birthdayRecordList.get(i).setGapAge("");
                            } else {
                                birthdayRecordList.get(i).setGapAge("[" + value_tmp + "周岁]");
                            }

                            // The day interval for a reached date comes from AniversaryHandleUtil;
                            // 0 shows "今天" and N shows "N天", the format that refreshBirthdayHead
                            // parses back.
                            value_tmp = AniversaryHandleUtil.getBornDayInterval(startData);
                            if (value_tmp == 0) {
                                birthdayRecordList.get(i).setBornDayInterval("今天");
                            } else {
                                birthdayRecordList.get(i).setBornDayInterval(value_tmp + "天");
                            }
                        }

                        previousDay = false;
                    }
                }

                Collections.sort(anniversaryRecordList, new NextOccurrenceComparator());

                // Same steps as for birthdays, except the age is counted with false, is labelled
                // "周年", and any value of 0 or less hides the age and shows "今天".
                if (anniversaryAdapter != null && anniversaryRecordList.size() > 0) {
                    for (int i = 0; i < anniversaryRecordList.size(); i++) {
                        boolean previousDay = false;

                        int startData = anniversaryRecordList.get(i).getRtStartDate();
                        try {
                            if (startData > 0 && startData < DateUtil.getYMDInt(true, 0)) { //公历已间隔天数
                                DateUtil.getThisYearDateAndTime(startData, 0);
                            } else {
                                if (startData < 0 && startData > DateUtil.getYMDInt(false, 0)) {
                                    DateUtil.getThisYearDateAndTime(startData, 0);
                                } else {
                                    DateUtil.getCalendar(startData, 0);
                                    previousDay = true;
                                }
                            }

                            cal = DateUtil.getNextBirthdaySolid(startData, 0);
                            anniversaryRecordList.get(i).setRecordWeek(
                                    Constant.DAY_OF_WEEK_NAMES[cal.get(Calendar.DAY_OF_WEEK)]);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        if (previousDay) { //未发生日
                            anniversaryRecordList.get(i).setGapAge("");
                            int betweenDay = 0;
                            if (startData < 0) {
                                int _tmp_y = (-startData) / 10000;
                                int _tmp_m = (-startData) % 10000 / 100;
                                int _tmp_d = (-startData) % 100;
                                betweenDay = DateUtil.getDayCountBetween2LunarCalendar(_tmp_y, _tmp_m, _tmp_d,
                                        todayDateL / 10000, todayDateL % 10000 / 100, todayDateL % 100);

                            } else {
                                betweenDay = DateUtil.getDayCountBetween2SolarCalendar(startData / 10000,
                                        startData % 10000 / 100, startData % 100, todayDateS / 10000,
                                        todayDateS % 10000 / 100, todayDateS % 100);
                            }

                            if (betweenDay != 0) {
                                anniversaryRecordList.get(i).setBornDayInterval(Math.abs(betweenDay) + "天");
                            } else {
                                anniversaryRecordList.get(i).setBornDayInterval("今天");
                            }
                        } else { //已发生日
                            int value_tmp = AniversaryHandleUtil.getAge(startData, false);
                            if (value_tmp <= 0) {
                                anniversaryRecordList.get(i).setGapAge("");
                            } else {
                                anniversaryRecordList.get(i).setGapAge("[" + value_tmp + "周年]");
                            }
                            value_tmp = AniversaryHandleUtil.getBornDayInterval(startData);
                            if (value_tmp <= 0) {
                                anniversaryRecordList.get(i).setBornDayInterval("今天");
                            } else {
                                anniversaryRecordList.get(i).setBornDayInterval(value_tmp + "天");
                            }
                        }
                    }
                }

                // The worker only fills the RecordThing fields; handing the lists to the adapters
                // is posted to the main thread, because adapters back visible ListViews.
                mRecordThingHandler.post(new Runnable() {
                    public void run() {
                        birthdayAdapter.setData(birthdayRecordList);
                        anniversaryAdapter.setData(anniversaryRecordList);
                    }
                });
                mRecordThingHandler.sendEmptyMessage(LOAD_DATA_SS);
            }
        });
        dataSearchThread.start();
    }

    /**
     * Sort key for both lists. Nulls come first, then rows with isToFirst set, then fewer days
     * until the next occurrence. If o1 is 5 days away and o2 is 12, the result is -1. Equal
     * counts, or a ParseException from DateUtil, give 0, which keeps the pair in place.
     */
    class NextOccurrenceComparator implements Comparator<RecordThing> {

        public int compare(RecordThing o1, RecordThing o2) {
            int compareTo = 0;
            if (!(o1 == null && o2 == null)) {
                if (o1 == null) {
                    compareTo = -1;
                } else {
                    if (o2 == null) {
                        compareTo = 1;
                    } else {
                        if (o1.isToFirst() && !o2.isToFirst()) {
                            compareTo = -1;
                        } else {
                            if (o2.isToFirst() && !o1.isToFirst()) {
                                compareTo = 1;
                            } else {
                                int date1 = o1.getRtStartDate();
                                int date2 = o2.getRtStartDate();
                                try {
                                    int daysUntil1;
                                    int daysUntil2;
                                    daysUntil1 = DateUtil.getBirthdayBetweenToday(date1);
                                    daysUntil2 = DateUtil.getBirthdayBetweenToday(date2);
                                    if (daysUntil1 < daysUntil2) {
                                        compareTo = -1;
                                    } else if (daysUntil1 > daysUntil2) {
                                        compareTo = 1;
                                    }

                                } catch (ParseException e) {
                                }
                            }
                        }
                    }
                }
            }
            return compareTo;
        }
    }

    /**
     * Runs on the main thread after the adapters get new data; the headers read element 0 of each
     * adapter's list, so they must refresh after setData.
     */
    private void searchComplete() {
        refreshBirthdayHead();
        refreshAnniversaryHead();

        // Only the current tab's placeholder and refresh view are switched here; changePage runs
        // the same check when the user moves to the other tab.
        if (checkedPage == 0) {
            if (birthdayAdapter.getCount() == 0) {
                mIsnoNaozhongLinear.setVisibility(View.VISIBLE);
                mBirthdayRefreshView.setVisibility(View.GONE);
            } else {
                mIsnoNaozhongLinear.setVisibility(View.GONE);
                mBirthdayRefreshView.setVisibility(View.VISIBLE);
            }
        } else {
            if (anniversaryAdapter.getCount() == 0) {
                mIsnoNaozhongLinear.setVisibility(View.VISIBLE);
                mAnniversaryRefreshView.setVisibility(View.GONE);
            } else {
                mIsnoNaozhongLinear.setVisibility(View.GONE);
                mAnniversaryRefreshView.setVisibility(View.VISIBLE);
            }
        }

        birthdayAdapter.notifyDataSetChanged();
        anniversaryAdapter.notifyDataSetChanged();

        // Closes the loading dialog and stamps the refresh header, which ends a reload started by
        // a pull-down or by onResume.
        onLoad();
    }

    private View birthdayHeadView;
    private View anniversaryHeadView;

    /**
     * 搜索弹出窗口
     */
    private void showSearchDialogFragment() {
        groupPackStatis.buttonClickStatis(ModelButtonConstant.MEMO_SEARCH, mContext);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("SearchDialogFragmentTag");
        if (prev != null) {
            ft.remove(prev);
            ft.commit();
        }
        myDialogFragment = new SearchDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("recordType", 3);
        myDialogFragment.setArguments(bundle);
        myDialogFragment.show(fm, "SearchDialogFragmentTag");
    }

    private SearchDialogFragment myDialogFragment;

    /**
     * Countdown for the first sorted birthday. The day count is parsed from its "N天" text ("今天"
     * means 0). The hour uses the reminder time when it is non-zero, otherwise the record's start
     * time, and both it and the current time are integers scaled so that /10000 gives hours and
     * 240000 stands for a full day.
     */
    private void refreshBirthdayHead() {
        List<RecordThing> data = birthdayAdapter.getData();
        mTvHeadBTitle.setText("距离下个生日");
        mTvHeadBirthdayListTime0.setText("0");
        mTvHeadBirthdayListTime1.setText("0");
        if (data != null && data.size() > 0) {
            int startDataTime = 0;
            RecordThing date = data.get(0);
            if (date.getRemind() != null && date.getRemind().getRemindTime() != 0) {
                startDataTime = date.getRemind().getRemindTime();
            } else {
                startDataTime = date.getRtStartTime();
            }
            mTvHeadBTitle.setText("距离" + date.getRecoarTitle());
            String dd = date.getBornDayInterval();
            long lDay = 0;
            if (!StringUtil.isNullOrEmpty(dd) && !dd.equals("今天")) {
                lDay = StringUtil.toInt(dd.replace("天", ""), 0);
            }
            // If the target time of day has already passed and days remain, one day moves into
            // hours. With start 80000 and now 200000: hour = -120000, lDay drops by 1, and hour =
            // (240000 - 200000 + 80000) / 10000 = 12.
            long hour = startDataTime - DateUtil.getHmInt(true);
            if (hour < 0 && lDay > 0) {
                lDay = lDay - 1;
                hour = (((240000 - DateUtil.getHmInt(true)) + startDataTime) / 10000l);
            } else {
                hour = hour / 10000l;
            }

            // Cleared first because this runs after every reload; without it the digit tiles would
            // pile up.
            layout_day_h.removeAllViews();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.dip2px(28), LinearLayout.LayoutParams.MATCH_PARENT);
            // Days shown as digit tiles: 0 to 9 get a leading "0" tile, negatives show "00", and
            // larger values get one tile per digit, so 123 gives "1", "2", "3".
            if (lDay >= 0 && lDay < 10) {
                layout_day_h.addView(getTV("0"), layoutParams);
                layout_day_h.addView(getTV(lDay + ""), layoutParams);
            } else if (lDay < 0) {
                layout_day_h.addView(getTV("0"), layoutParams);
                layout_day_h.addView(getTV("0"), layoutParams);
            } else {
                String strDay = lDay + "";
                char[] cc = strDay.toCharArray();
                for (char c : cc) {
                    layout_day_h.addView(getTV(c + ""), layoutParams);
                }
            }

            // Hours split over two text views: 12 shows "1" and "2", 7 shows "0" and "7", and a
            // negative value shows "00".
            if (hour >= 10) {
                mTvHeadBirthdayListTime0.setText((hour / 10) + "");
                mTvHeadBirthdayListTime1.setText((hour % 10) + "");
            } else {
                if (hour >= 0) {
                    mTvHeadBirthdayListTime0.setText("0");
                    mTvHeadBirthdayListTime1.setText("" + hour);
                } else {
                    mTvHeadBirthdayListTime0.setText("0");
                    mTvHeadBirthdayListTime1.setText("0");
                }
            }
        }
    }

    /**
     * Same countdown as refreshBirthdayHead, driven by the first anniversary row and written into
     * the anniversary header's views.
     */
    private void refreshAnniversaryHead() {
        List<RecordThing> data = anniversaryAdapter.getData();
        mTvHeadATitle.setText("距离下个纪念日");
        mTvHeadAnniversaryListTime0.setText("0");
        mTvHeadAnniversaryListTime1.setText("0");
        if (data != null && data.size() > 0) {
            int startDataTime = 0;
            RecordThing date = data.get(0);
            if (date.getRemind() != null && date.getRemind().getRemindTime() != 0) {
                startDataTime = date.getRemind().getRemindTime();
            } else {
                startDataTime = date.getRtStartTime();
            }
            mTvHeadATitle.setText("距离" + date.getRecoarTitle());
            String dd = date.getBornDayInterval();
            long lDay = 0;
            if (!StringUtil.isNullOrEmpty(dd) && !dd.equals("今天")) {
                lDay = StringUtil.toInt(dd.replace("天", ""), 0);
            }
            // The same carry as for birthdays: a passed time of day with days remaining turns one
            // day into the hours left until that time tomorrow.
            long hour = startDataTime - DateUtil.getHmInt(true);
            if (hour < 0 && lDay > 0) {
                lDay = lDay - 1;
                hour = (((240000 - DateUtil.getHmInt(true)) + startDataTime) / 10000l);
            } else {
                hour = hour / 10000l;
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.dip2px(28), LinearLayout.LayoutParams.MATCH_PARENT);
            layout_day.removeAllViews();
            if (lDay >= 0 && lDay < 10) {
                layout_day.addView(getTV("0"), layoutParams);
                layout_day.addView(getTV(lDay + ""), layoutParams);
            } else if (lDay < 0) {
                layout_day.addView(getTV("0"), layoutParams);
                layout_day.addView(getTV("0"), layoutParams);
            } else {
                String strDay = lDay + "";
                char[] cc = strDay.toCharArray();
                for (char c : cc) {
                    layout_day.addView(getTV(c + ""), layoutParams);
                }
            }

            if (hour >= 10) {
                mTvHeadAnniversaryListTime0.setText((hour / 10) + "");
                mTvHeadAnniversaryListTime1.setText((hour % 10) + "");
            } else {
                if (hour >= 0) {
                    mTvHeadAnniversaryListTime0.setText("0");
                    mTvHeadAnniversaryListTime1.setText("" + hour);
                } else {
                    mTvHeadAnniversaryListTime0.setText("0");
                    mTvHeadAnniversaryListTime1.setText("0");
                }
            }
        }
    }

    /**
     * Builds one 24sp black digit tile on the bg_number background, used for the day count in both
     * headers.
     */
    private TextView getTV(String txt) {
        TextView tv = new TextView(mContext);
        tv.setTextColor(Color.BLACK);
        tv.setBackgroundResource(R.drawable.bg_number);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(24);
        tv.setText(txt);
        return tv;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search:
                showSearchDialogFragment();
                break;
            // The add button and the empty placeholder share this case: the anniversary tab opens
            // the creator with recordType 4, and every other case uses 3.
            case R.id.iv_add://添加按钮
            case R.id.isno_naozhong_linear:
                intent = new Intent(this, AnniversaryNewActivity.class);
                if (checkedPage == 1) {
                    UmengUtil.setViewOnClickEvent(mContext, UmengTag.list_menu_anniversary);
                    intent.putExtra("recordType", 4);
                } else {
                    UmengUtil.setViewOnClickEvent(mContext, UmengTag.list_menu_birthday);
                    intent.putExtra("recordType", 3);
                }
                startActivity(intent);
                break;
            // Restyles the tab bar every time, but only calls changePage when the tab actually
            // changes.
            case R.id.layout_left:
                UmengUtil.setViewOnClickEvent(mContext, UmengTag.layout_menu_birthday_list);
                mTvTitleName.setText(R.string.leb_birthday);
                mTvBirthdayMenuDay.setTextColor(gColor);
                mTvBirthdayMenuSolar.setTextColor(mTxtColor);
                mVBirthdayMenuDay.setBackgroundColor(gColor);
                mVBirthdayMenuSolar.setBackgroundColor(Color.WHITE);
                mTvBirthdayMenuDay.setTextSize(txtSizeChecked);
                mTvBirthdayMenuSolar.setTextSize(txtSizeN);
                if (checkedPage != 0)
                    changePage(0);
                break;
            case R.id.layout_right:
                UmengUtil.setViewOnClickEvent(mContext, UmengTag.layout_menu_anniversary_list);
                mTvTitleName.setText(R.string.leb_anniversary);
                mTvBirthdayMenuDay.setTextColor(mTxtColor);
                mTvBirthdayMenuSolar.setTextColor(gColor);
                mVBirthdayMenuDay.setBackgroundColor(Color.WHITE);
                mVBirthdayMenuSolar.setBackgroundColor(gColor);
                mTvBirthdayMenuDay.setTextSize(txtSizeN);
                mTvBirthdayMenuSolar.setTextSize(txtSizeChecked);
                if (checkedPage != 1)
                    changePage(1);
                break;
            default:
                break;
        }
    }


    /**
     * The parameter shadows the field, so the field must be written through this. The other tab's
     * refresh view is hidden, and the chosen one shows either the list or the empty placeholder
     * depending on its adapter count.
     */
    private void changePage(int checkedPage) {
        this.checkedPage = checkedPage;
        if (checkedPage == 0) {
            mAnniversaryRefreshView.setVisibility(View.GONE);
            if (birthdayAdapter.getCount() == 0) {
                mIsnoNaozhongLinear.setVisibility(View.VISIBLE);
                mBirthdayRefreshView.setVisibility(View.GONE);
            } else {
                mIsnoNaozhongLinear.setVisibility(View.GONE);
                mBirthdayRefreshView.setVisibility(View.VISIBLE);
            }
        } else {
            mBirthdayRefreshView.setVisibility(View.GONE);
            if (anniversaryAdapter.getCount() == 0) {
                mIsnoNaozhongLinear.setVisibility(View.VISIBLE);
                mAnniversaryRefreshView.setVisibility(View.GONE);
            } else {
                mIsnoNaozhongLinear.setVisibility(View.GONE);
                mAnniversaryRefreshView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so records added, edited or deleted in other
        // screens show up here.
        onLoadData();
    }

    @Override
    public void onDestroy() {
        // Removes this activity's listeners from the shared singletons, which would otherwise keep
        // calling into a destroyed activity.
        syncRecordImgs.RemoveSyncListener(this);
        syncManager.RemoveSyncListener(mSyncListener);
        QQNewLoginManager.getInstance().destroy();
        loginManner160.destroy();
        super.onDestroy();
    }

    /**
     * Builds a new popup on each long press, as wide as the title bar and centred over the given
     * list. Each option acts on the captured record, then closes the popup.
     */
    public void initmRecordClassifyPopWindow(final RecordThing recordThing, View localView) {
        View customView = getLayoutInflater().inflate(R.layout.pop_expandable_list_edit, null, false);
        mRecordClassifyPopWindow = new PopupWindow(customView, mRlTitle.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
        mRecordClassifyPopWindow.setAnimationStyle(R.style.AnimationFade);
        mRecordClassifyPopWindow.setOutsideTouchable(false);
        mRecordClassifyPopWindow.setFocusable(true);
        // On older platform versions PopupWindow needs a background drawable to close on back
        // press or outside touch; an empty BitmapDrawable meets that requirement.
        mRecordClassifyPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mRecordClassifyPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // Touches on the popup's content that no option button handles close the popup; returning
        // false leaves the event unconsumed.
        customView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closePopWindow();
                return false;
            }
        });
        customView.findViewById(R.id.ll_pop_list_edit_to_edit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // isEdit has to be set before onItemOnClick, which reads it to choose between the
                // editor and the viewer.
                isEdit = true;
                onItemOnClick(recordThing);
                closePopWindow();
            }
        });
        customView.findViewById(R.id.ll_pop_list_edit_to_del).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onItemDeleteClick(recordThing);
                closePopWindow();
            }
        });
        customView.findViewById(R.id.ll_pop_list_edit_to_detail).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                isEdit = false;
                onItemOnClick(recordThing);
                closePopWindow();
            }
        });
        mRecordClassifyPopWindow.showAtLocation(localView, Gravity.CENTER, 0, 0);
    }

    /**
     * Sets the whole window's alpha, from 0 (invisible) to 1 (opaque); the popup code here only
     * ever restores 1.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Drops the reference after dismissing, so a second call, for example from the touch listener
     * right after an option click, does nothing.
     */
    public void closePopWindow() {
        if (mRecordClassifyPopWindow != null && mRecordClassifyPopWindow.isShowing()) {
            mRecordClassifyPopWindow.dismiss();
            mRecordClassifyPopWindow = null;
            backgroundAlpha(1f);
        }
    }

    /**
     * Records with password type 1 never open directly. Without a stored lock password, prompt 3
     * offers to set one. With a password, the unlock screen (state 3) opens with the record id
     * carried as the intent action. Other records open in the editor or viewer depending on
     * isEdit.
     */
    @Override
    public void onItemOnClick(RecordThing recordThing) {
        try {
            if (recordThing.getnPasswordType() == 1) {
                recordId = recordThing.getId();
                String mUserName = SPUtil.getString(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "username", "");
                String recordpassword = SPUtil.getRecordPassword(mContext, mUserName);//密码锁密码
                if (StringUtil.isEmpty(recordpassword)) {
                    String set_recordpassword_desc = mContext.getResources().getString(R.string.set_recordpassword_desc);
                    String set_recordpassword_title = mContext.getResources().getString(R.string.set_recordpassword_title);
                    String set_recordpassword_now = mContext.getResources().getString(R.string.set_recordpassword_now);
                    String set_recordpassword_after = mContext.getResources().getString(R.string.set_recordpassword_after);
                    mDialogPrompt.isSaveDialogPrompt(mContext, this, new String[]{set_recordpassword_desc,
                            set_recordpassword_title, set_recordpassword_now,
                            set_recordpassword_after}, 3);
                } else {
                    Intent intent = new Intent(mContext, LockSettingActivity.class);
                    intent.putExtra("state", 3); //解锁界面
                    intent.setAction(recordThing.getId() + "");
                    startActivity(intent);
                }
            } else {
                groupPackStatis.buttonClickStatis(ModelButtonConstant.MEMO_SKIPMEMO, mContext);
                Intent intent;
                // isEdit is cleared right after it is read, so a later plain click opens the
                // viewer by default.
                if (isEdit) {
                    intent = new Intent(mContext, AnniversaryNewActivity.class);
                } else {
                    intent = new Intent(mContext, AnniversaryShowActivity.class);
                }
                isEdit = false;
                intent.putExtra("id", recordThing.getId());
                intent.putExtra("recordType", recordThing.getRecordType());
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
        }
    }

    /**
     * The confirmation uses its own listener, so id 11 here means "delete" and never reaches this
     * activity's onShowDialogPrompt, where 11 means password verification.
     */
    @Override
    public void onItemDeleteClick(final RecordThing recordThing) {
        groupPackStatis.buttonClickStatis(ModelButtonConstant.MEMO_SLIDEL, mContext);
        mDialogPrompt.isSaveDialogPrompt(mContext, new UIListener.OnShowDialogPromptListener() {
                    @Override
                    public void onShowDialogPrompt(int number, boolean isOk) {
                        switch (number) {
                            case 11:
                                if (isOk) {
                                    deleteDate(recordThing);
                                }
                                break;
                        }
                    }
                }, new String[]{"删除记事后不能恢复,确定删除？",
                        "删除", "确定", "取消"},
                11);
    }


    /**
     * Acts only when the record has a database row. The row is flagged with DATA_SYNC_DELETE
     * through updateItemFile, three broadcasts tell the widget, the calendar and other record
     * screens to refresh, and the lists reload.
     */
    private void deleteDate(RecordThing record) {
        if (record != null && sqlRT.getRecordIdById(record.getUserId(), record.getRecordId()) != 0) {
            sqlRT.updateItemFile(record.getUserId(), record.getRecordId(), SyncStatusInfo.DATA_SYNC_DELETE);
            Intent intent = new Intent("android.action.widget.week.up.data");
            intent.putExtra("widgetWeekData", -1);
            sendBroadcast(intent);
            intent = new Intent("android.action.update.calendar");
            intent.putExtra("record", record);
            intent.putExtra("isDelete", true);
            sendBroadcast(intent);
            sendBroadcast(new Intent("android.action.update.recordThing"));
            onLoadData();
        }
    }

    // 刷新数据
    private void onRefreshData() {
        if (TUtil.getNetType(this) == TUtil.NETWORK_NONE) {
            ToastUtil.showToast(this, "网络异常", Toast.LENGTH_SHORT);
            refreshComplete();
        } else {
            userId = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, this, "userId", 0);
            if (userId == 0) {
                refreshComplete();
                mDialogPrompt.isSaveDialogPrompt(this, this,
                        new String[]{"登录后，才能享受同步服务，轻松电脑管理，永久保存数据告别丢失烦恼", "温馨提示", "立即登录",
                                "稍后再说"}, 2);
            } else {
                if (!syncManager.isDoingSync()) {
                    synUIupdate();
                    groupPackStatis.buttonClickStatis(ModelButtonConstant.MEMO_REFRESH, this);
                } else {
                    ToastUtil.showToast(this, getResources().getString(R.string.data_synchronization_procedure), Toast.LENGTH_SHORT);
                    refreshComplete();
                }
            }
        }
    }

    /**
     * 刷新完成
     */
    private void refreshComplete() {
        SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        if (this.checkedPage == 0) {
            mBirthdayRefreshView.onHeaderRefreshComplete(df.format(new Date()));
        } else {
            mAnniversaryRefreshView.onHeaderRefreshComplete(df.format(new Date()));
        }
    }

    /**
     * With a login user, image upload is started before the full sync, and this activity is
     * registered for the upload callbacks. Without one, a saved "160" login method logs in again
     * automatically; otherwise the user is logged out and a QQ login starts. Both pass
     * mRecordThingHandler along.
     */
    public void synUIupdate() {
        LoginUserReq lur = syncManager.GetLoginUser();
        if (lur != null) {
            syncRecordImgs.AddSyncListener(this);
            syncRecordImgs.checkSubmit();//先上传记事图片，然后提交数据
            syncManager.SyncAll();//进行同步
        } else {
            String loginway = SPUtil.getString(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "160", "");
            if ("160".equals(loginway)) {
                loginManner160.autoLoginBy160(mRecordThingHandler);
            } else {
                UserCenterActivity.logout(mContext);
                QQNewLoginManager qqlogin = QQNewLoginManager.getInstance();
                qqlogin.init(this, mRecordThingHandler);
                qqlogin.loginQQ(this, false, mRecordThingHandler, dialogLoading);
            }
        }
    }

    /**
     * After a sync finishes, the lists are read again from the database so the synced rows appear.
     */
    private void syncAchieve() {
        onLoadData();
    }

    private void onLoad() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        refreshComplete();

    }

    /**
     * Handles prompts 2 and 3 from mDialogPrompt and prompt 11 from verifyDialogPrompt. Prompt 2
     * opens login. Prompt 3 verifies the user according to the saved login method, which defaults
     * to "160" here; an unknown method does nothing.
     */
    @Override
    public void onShowDialogPrompt(int number, boolean isOk) {
        switch (number) {
            case 2:// 登录对话框
                if (isOk) {
                    Intent intent = new Intent(mContext, LoginExtActivity.class);
                    intent.putExtra("ifGoToHomePage", true);
                    startActivity(intent);
                }
                break;
            case 3: // 验证用户后设置密码锁
                if (isOk) {
                    String loginway = SPUtil.getString(mContext, "160", "160");
                    if (loginway.equals("160")) {
                        String userName = SPUtil.getString(mContext, "username");
                        String passWord = SPUtil.getString(mContext, "password");
                        // Shows a verify dialog prefilled with the saved credentials; confirming
                        // it returns here as id 11 and leads to verifyUserSuccess.
                        verifyDialogPrompt.isVerifyDialogPrompt(mContext, this,
                                new String[]{"验证用户密码", userName, passWord, "取消",
                                            "验证"}, 11);

                    } else if (loginway.equals("QQ")) { //QQ登录
                        VerifyQQManager.getInstance(mContext, recordId).verifyQQ();
                    } else if (loginway.equals("WX")) { //微信登录
                        VerifyWXManager.getInstance(mContext, recordId).verifyWX();
                    } else if (loginway.equals("WB")) { // 微博登录
                        VerifyWeiBoManager.getInstance(mContext, recordId).verifyWeiBo();
                    }
                }
                break;
            case 11://验证用户密码
                if (isOk) {
                    verifyUserSuccess();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the lock screen in state 0 (set password) for recordId, the record whose click started
     * verification.
     */
    public void verifyUserSuccess() {
        ToastUtil.showToast(mContext, "验证用户成功，请设置密码锁！");
        Intent intent = new Intent(mContext, LockSettingActivity.class);
        intent.putExtra("state", 0); //设置密码
        intent.setAction(recordId + "");
        startActivity(intent);
    }

    /**
     * A failed image upload ends the attempt: code 500 shows the failure toast and closes the
     * loading state, and the refresh header is stopped here too.
     */
    @Override
    public void checkSubmitFail(String strMsg) {
        mRecordThingHandler.sendEmptyMessage(500);
        refreshComplete();
    }

    @Override
    public void startSyncImg() {
        // Progress dialog for the image upload that synUIupdate starts before the sync;
        // successSyncImg and failSyncImg dismiss it.
        dialogLoading.showLoading(this, "正在上传记事图片...");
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

    /**
     * The image-download callbacks take no action on this screen.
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

}
