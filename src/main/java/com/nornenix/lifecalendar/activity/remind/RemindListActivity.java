/*
 * Shows the user's reminder records in two expandable lists, one-time reminders grouped by month
 * and repeating reminders grouped by repeat kind, and starts a server sync on request.
 * selectAllDate reads the rows from SQLite, corrects stale start dates, deletes duplicate rows,
 * then sorts and groups the rest into fresh lists. It posts those lists to mRecordThingHandler,
 * which copies them into the adapter-backed lists on the main thread and refreshes the views.
 * Pull-down, the sync bar and the record-update broadcast go through onRefreshData and
 * synUIupdate, which either run the shared SyncManager or log in again first. Sync and login
 * results come back as handler messages that reload the lists. A long press opens an
 * edit/delete/detail popup, and password-locked records pass an identity check before
 * LockSettingActivity opens.
 */
package com.nornenix.lifecalendar.activity.remind;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.activity.BaseFragmentActivity;
import com.nornenix.lifecalendar.activity.recordthing.LockSettingActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.activity.user.LoginExtActivity;
import com.nornenix.lifecalendar.activity.user.UserCenterActivity;
import com.nornenix.lifecalendar.adapter.RecordNoteAdapter;
import com.nornenix.lifecalendar.common.PullToRefreshView;
import com.nornenix.lifecalendar.constant.UmengTag;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRemind;
import com.nornenix.lifecalendar.dialog.DialogLoading;
import com.nornenix.lifecalendar.dialog.MyDialog;
import com.nornenix.lifecalendar.dialog.SearchDialogFragment;
import com.nornenix.lifecalendar.inter.UIListener;
import com.nornenix.lifecalendar.manager.LoginOf160Maneger;
import com.nornenix.lifecalendar.manager.QQNewLoginManager;
import com.nornenix.lifecalendar.manager.WXLoginManager;
import com.nornenix.lifecalendar.manager.WeiboLoginManager;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.model.SyncManager;
import com.nornenix.lifecalendar.model.SyncRecordImgs;
import com.nornenix.lifecalendar.model.SyncStatusInfo;
import com.nornenix.lifecalendar.model.SyncStatusListener;
import com.nornenix.lifecalendar.model.VerifyQQManager;
import com.nornenix.lifecalendar.model.VerifyWXManager;
import com.nornenix.lifecalendar.model.VerifyWeiBoManager;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.model.record.RecordThingTime;
import com.nornenix.lifecalendar.net.vo.LoginUserReq;
import com.nornenix.lifecalendar.util.DateUtil;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Activity holding both reminder pages. It is its own click, row, dialog-prompt and image-sync
 * listener, so those callbacks arrive here. remindPage records which page is visible and decides
 * where popups, empty views and group expansion apply.
 */
@SuppressLint("ResourceAsColor")
public class RemindListActivity extends BaseFragmentActivity implements View.OnClickListener,
        RecordNoteAdapter.OnItemClickListener, UIListener.OnShowDialogPromptListener,
        SyncRecordImgs.SyncRecordImgsListener {
    /**
     * Both fields are set to this activity in onCreate.
     */
    private Context mContext;
    private Activity mActivity;
    /**
     * These codes share one what space with the literal codes handled in mRecordThingHandler (102,
     * 103, 105, 500, 1003, 1004), so a new code must not collide with any of them.
     */
    private final int SYNC_DATA_FINISH = 3;                        //同步数据完成
    private final int SYNC_DATA_PROGRESS = 201;                    //同步数据进度
    private final int SYNC_DATA_FAIL = 400;                        //同步数据失败
    private final int LOAD_DATA = 4;            //加载数据
    /**
     * One pull-to-refresh container per page. onClick shows one and hides the other, and
     * refreshComplete stops the header on both.
     */
    private PullToRefreshView mOnceRefreshView;
    private PullToRefreshView mRepeatRefreshView;
    private ExpandableListView onceListView;
    private RecordNoteAdapter onceAdapter;
    /**
     * Backing list of onceAdapter. Only the LOAD_DATA handler replaces its contents, and it does
     * so in place with clear plus addAll, because the adapter holds this same list object.
     */
    private List<RecordThingTime> recordThingTimes = new ArrayList<RecordThingTime>();
    private ExpandableListView repeatListView;
    private RecordNoteAdapter repeatAdapter;
    /**
     * Backing list of repeatAdapter, filled the same way from the second list of a LOAD_DATA
     * message.
     */
    private List<RecordThingTime> recordThingMoreTimes = new ArrayList<RecordThingTime>();
    /**
     * Staging lists that selectAllDate reassigns to new ArrayLists at the start of each pass. The
     * finished pair reaches the handler inside the LOAD_DATA message; the handler does not read
     * these fields.
     */
    private List<RecordThingTime> recordThingMoreTimestemp = new ArrayList<RecordThingTime>();
    private List<RecordThingTime> recordThingTimestemp = new ArrayList<RecordThingTime>();
    private RelativeLayout mRlTitleLayout;
    private TextView mTvTitle;
    private TextView mTvLeftMenu;
    private TextView mTvRightMenu;
    private View mVLeftMenu;
    private View mVRightMenu;
    /**
     * Skin color used for the selected tab's text and underline. mTxtColor is the gray of the
     * unselected tab.
     */
    private int gColor;
    private int mTxtColor;

    /**
     * sqlRT, syncRecordImgs and loginManner160 are created in initValue, so any method using them
     * must run after onCreate has reached initValue.
     */
    private SQLiteRecordThing sqlRT = null;
    private SyncRecordImgs syncRecordImgs = null;
    private LoginOf160Maneger loginManner160 = null;

    /**
     * Receives SyncManager callbacks. It is registered in initValue and removed in onDestroy. The
     * per-type callbacks act only for type 2. Results reach the UI either through a direct
     * selectAllDate call or through messages to mRecordThingHandler.
     */
    private SyncStatusListener mSyncListener = new SyncStatusListener() {
        @Override
        public void OnSyncComp(int nType, int nTotal) {
            // A finished type-2 sync that moved at least one item reloads the lists. A sync of
            // zero items leaves them as they are.
            if (nType == 2 && nTotal > 0) {
                selectAllDate();
            }
        }

        @Override
        public void OnSyncCancel(int nType) {
        }

        @Override
        public void OnSyncFailed(int nType, String strMsg) {
            // The server message is put in the "info" extra. The handler for this code only stops
            // the refresh headers and does not read it.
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
            // The whole sync finished, so the handler shows a toast and reloads the lists.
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
     * Shared singleton. It is asked whether a sync is already running, for the logged-in sync
     * user, and to start SyncAll.
     */
    private SyncManager syncManager = null;
    /**
     * One loading dialog serves both the login flows and the image-upload callbacks.
     */
    private DialogLoading dialogLoading = new DialogLoading();
    /**
     * Id of the password-locked record the user last tapped. The verification managers receive it,
     * and verifyUserSuccess sends it to LockSettingActivity as the intent action.
     */
    private int recordId;
    /**
     * Shared by the login, set-password and delete dialogs. The number passed with each show tells
     * the listener which dialog answered.
     */
    private MyDialog mDialogPrompt = new MyDialog();
    /**
     * Used only for the username-and-password check. A passed check returns number 11 to
     * onShowDialogPrompt.
     */
    private MyDialog verifyDialogPrompt = new MyDialog();
    private TextView onceEmptyView;
    private TextView repeatEmptyView;
    /**
     * Created and registered in onCreate, unregistered in onDestroy.
     */
    private SyncBroadcastReceiver syncBroadcastReceiver = null;
    private View layout_sys_remind;
    /**
     * Loads the reminder of a record whose reminder was not attached when read.
     */
    private SQLiteRemind sqlRd;
    /**
     * Null whenever no edit popup is showing. Dismissing sets it back to null, so the next long
     * press builds a new popup bound to that record.
     */
    private PopupWindow popWindow;
    /**
     * Stored user id read from preferences. It is put straight into the record query, and 0 means
     * nobody is logged in.
     */
    private int userId;
    /**
     * Set by selectAllDate when any listed record is not yet synced. The LOAD_DATA handler shows
     * the sync bar layout_sys_remind while it is true.
     */
    private boolean unUpdate;
    /**
     * Guard for selectAllDate. It is read and written only inside synchronized blocks on this
     * activity.
     */
    private boolean threadStarted = false;
    /**
     * 0 while the one-time page is shown and 1 for the repeating page. It starts at 0 to match the
     * tab styling set in initView.
     */
    private int remindPage;
    private float txtSizeChecked;
    private float txtSizeN;
    /**
     * Month target from the "ym" extra, or 0 to use today. expandListview opens the group whose
     * label matches it.
     */
    private int jumpYearAndMonth = 0;

    /**
     * Reloads the lists when any screen announces a record change. That includes the broadcast
     * deleteDate sends from this activity.
     */
    private class SyncBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.action.update.recordThing")) {
                // For a user type other than 0, a server sync is also started. The local reload
                // below runs in either case.
                int ut = UserUtil.getDaylifeUserType(mContext);
                if (ut != 0) {
                    onRefreshData();
                }
                selectAllDate();
            }
            // A classification change only reloads from the database and starts no sync.
            if (intent.getAction().equals("android.action.update.recordThing_classify")) {
                selectAllDate();
            }
        }
    }

    /**
     * Sends button-click statistics for search, open, delete and refresh.
     */
    private GroupPackStatis groupPackStatis = new GroupPackStatis();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_list);
        mContext = this;
        mActivity = this;
        syncBroadcastReceiver = new SyncBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.action.update.recordThing");
        filter.addAction("android.action.update.recordThing_classify");
        mContext.registerReceiver(syncBroadcastReceiver, filter);
        initView();
        initListener();
        initValue();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showSearchDialogFragment() {
        groupPackStatis.buttonClickStatis(ModelButtonConstant.MEMO_SEARCH, mContext);
        FragmentManager fm = getSupportFragmentManager();
        // Create and show the dialog.
        FragmentTransaction ft = fm.beginTransaction();
        final String tag = "SearchDialogFragmentTag";
        Fragment prev = fm.findFragmentByTag(tag);
        // Removing the old fragment first keeps at most one search dialog under this tag.
        if (prev != null) {
            ft.remove(prev);
            ft.commit();
        }
        SearchDialogFragment myDialogFragment = new SearchDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("recordType", 2);
        myDialogFragment.setArguments(bundle);
        myDialogFragment.show(fm, tag);
    }

    /**
     * All five clicks land in onClick below, which switches on the view id.
     */
    private void initListener() {
        findViewById(R.id.rl_note_to_search).setOnClickListener(this);
        findViewById(R.id.rl_note_to_add).setOnClickListener(this);
        findViewById(R.id.ll_note_back).setOnClickListener(this);
        findViewById(R.id.layout_left).setOnClickListener(this);
        findViewById(R.id.layout_right).setOnClickListener(this);
    }

    private void initView() {
        mRlTitleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        // The title bar takes the skin's selected color. Its measured width later sizes the edit
        // popup.
        mRlTitleLayout.setBackgroundResource(SkinManage.getInstance().getSelectColor(mContext));
        mTvTitle = (TextView) findViewById(R.id.tv_record_title_name);
        mTvTitle.setText(R.string.str_aniversary_remind);
        layout_sys_remind = findViewById(R.id.layout_sys_remind);
        findViewById(R.id.tv_to_sys).setOnClickListener(this);
        ((TextView) findViewById(R.id.tvMsgTitle)).setText(R.string.remind_note_un_update_remind);

        mTvLeftMenu = (TextView) findViewById(R.id.tv_menu_left);
        mTvRightMenu = (TextView) findViewById(R.id.tv_menu_right);
        mVLeftMenu = findViewById(R.id.v_left);
        mVRightMenu = findViewById(R.id.v_right);
        gColor = getResources().getColor(SkinManage.getInstance().getSelectColor(this));
        mTxtColor = getResources().getColor(R.color.dull_gray);
        // Text sizes in sp for the selected and the unselected tab. onClick swaps them between the
        // two tabs.
        txtSizeChecked = 16;
        txtSizeN = 14;
        mTvLeftMenu.setTextColor(gColor);
        mTvLeftMenu.setTextSize(txtSizeChecked);
        mVLeftMenu.setBackgroundColor(gColor);
        mTvLeftMenu.setText("一次");
        mTvRightMenu.setTextColor(mTxtColor);
        mTvRightMenu.setTextSize(txtSizeN);
        mVRightMenu.setBackgroundColor(Color.WHITE);
        mTvRightMenu.setText("重复");

        // Both adapters are given the same list objects the handler fills, and both report taps
        // and long presses back to this activity.
        onceAdapter = new RecordNoteAdapter(recordThingTimes, mContext);
        onceAdapter.setItemOnClick(this);
        mOnceRefreshView = (PullToRefreshView) findViewById(R.id.personal_fragment1);
        mOnceRefreshView.setIsShowDownRefresh(false);
        // Pulling down on either page starts a sync through onRefreshData. The header keeps its
        // refreshing state until refreshComplete runs.
        mOnceRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                onRefreshData();
            }

        });
        // Pull-up only ends its indicator at once and loads nothing, since each pass already loads
        // every record.
        mOnceRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                mOnceRefreshView.onFooterRefreshComplete();
            }
        });

        onceListView = (ExpandableListView) findViewById(R.id.expandableListView1);
        onceAdapter.setListView(onceListView);
        onceListView.setAdapter(onceAdapter);
        onceListView.setGroupIndicator(null);
        onceListView.setSelection(0);

        mRepeatRefreshView = (PullToRefreshView) findViewById(R.id.personal_fragment2);
        mRepeatRefreshView.setIsShowDownRefresh(false);
        mRepeatRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                onRefreshData();
            }

        });
        mRepeatRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                mRepeatRefreshView.onFooterRefreshComplete();
            }
        });
        repeatAdapter = new RecordNoteAdapter(recordThingMoreTimes, mContext);
        repeatAdapter.setItemOnClick(this);
        repeatListView = (ExpandableListView) findViewById(R.id.expandableListView2);
        repeatAdapter.setListView(repeatListView);
        repeatListView.setAdapter(repeatAdapter);
        repeatListView.setGroupIndicator(null);
        repeatListView.setSelection(0);

        // Empty hint for the one-time list. It is added to the list's parent so that setEmptyView
        // can switch it, starts GONE, and is pushed down a fifth of the screen height.
        onceEmptyView = new TextView(mContext);
        onceEmptyView.setText("没有新的提醒,赶紧来添加");
        onceEmptyView.setTextSize(15);
        onceEmptyView.setTextColor(Color.parseColor("#999999"));
        onceEmptyView.setGravity(Gravity.CENTER);
        // The same layout params are reused for the repeating page's empty view.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        onceEmptyView.setLayoutParams(params);
        onceEmptyView.setPadding(0, ScreenUtil.screenHeight / 5, 0, 0);
        onceEmptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selecte_list_empty, 0, 0);
        onceEmptyView.setVisibility(View.GONE);
        ((ViewGroup) onceListView.getParent()).addView(onceEmptyView);
        onceListView.setEmptyView(onceEmptyView);
        // Tapping the empty hint opens the new-reminder screen, the same as the add button.
        onceEmptyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UmengUtil.setViewOnClickEvent(mContext, UmengTag.list_menu_remind);
                Intent intent = new Intent(mContext, RemindNewActivity.class);
                startActivity(intent);
            }
        });
        // Same setup as the one-time hint, attached to the repeating list.
        repeatEmptyView = new TextView(mContext);
        repeatEmptyView.setText("没有新的提醒,赶紧来添加");
        repeatEmptyView.setTextSize(15);
        repeatEmptyView.setTextColor(Color.parseColor("#999999"));
        repeatEmptyView.setGravity(Gravity.CENTER);
        repeatEmptyView.setLayoutParams(params);
        repeatEmptyView.setPadding(0, ScreenUtil.screenHeight / 5, 0, 0);
        repeatEmptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selecte_list_empty, 0, 0);
        repeatEmptyView.setVisibility(View.GONE);
        ((ViewGroup) repeatListView.getParent()).addView(repeatEmptyView);
        repeatListView.setEmptyView(repeatEmptyView);
        repeatEmptyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UmengUtil.setViewOnClickEvent(mContext, UmengTag.list_menu_remind);
                Intent intent = new Intent(mContext, RemindNewActivity.class);
                startActivity(intent);
            }
        });
        // A long press on a row of either page opens the same edit popup for that record.
        onceAdapter.setOnLongClick(new RecordNoteAdapter.LongClickListener() {

            @Override
            public void onItemLongClick(RecordThing recordThing) {
                editPopWindow(recordThing);
            }
        });
        repeatAdapter.setOnLongClick(new RecordNoteAdapter.LongClickListener() {

            @Override
            public void onItemLongClick(RecordThing recordThing) {
                editPopWindow(recordThing);
            }
        });
    }

    /**
     * Builds the popup only when none exists, so its three buttons are bound to the record passed
     * on that build. Because dismiss clears popWindow, each new long press builds a fresh popup
     * for its own record. The popup is as wide as the title bar, so the title bar must already be
     * laid out, and it is centered over the visible page's list.
     */
    public void editPopWindow(final RecordThing recordThing) {
        if (popWindow == null) {
            final View customView = getLayoutInflater().inflate(R.layout.pop_expandable_list_edit, null, false);
            popWindow = new PopupWindow(customView, mRlTitleLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            popWindow.setAnimationStyle(R.style.AnimationFade);
            popWindow.setOutsideTouchable(false);
            popWindow.setFocusable(true);
            popWindow.setBackgroundDrawable(new BitmapDrawable());
            // A dismiss from any path clears the reference and restores full window opacity.
            popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popWindow = null;
                    backgroundAlpha(1f);
                }
            });
            // A touch that no button consumes reaches the content view and closes the popup.
            // Returning false does not mark the touch as handled.
            customView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    closePopWindow();
                    return false;
                }
            });
            // Edit, delete and detail each run their action first and then close. Edit and detail
            // share onItemOnClick and differ only in isEdit.
            customView.findViewById(R.id.ll_pop_list_edit_to_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemOnClick(recordThing, true);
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
                    onItemOnClick(recordThing, false);
                    closePopWindow();
                }
            });
        }
        // remindPage decides which list the popup is centered over.
        if (remindPage == 0) {
            popWindow.showAtLocation(onceListView, Gravity.CENTER, 0, 0);
        } else {
            popWindow.showAtLocation(repeatListView, Gravity.CENTER, 0, 0);
        }

    }

    /**
     * Does nothing when no popup is showing. Otherwise it dismisses the popup and resets the same
     * state the dismiss listener resets.
     */
    public void closePopWindow() {
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
            popWindow = null;
            backgroundAlpha(1f);
        }
    }

    /**
     * A null record, or one whose row is no longer found, leaves everything unchanged. Otherwise
     * the row is kept and its sync status is set to DATA_SYNC_DELETE, and three broadcasts follow.
     */
    private void deleteDate(RecordThing record) {
        if (record != null && sqlRT.getRecordIdById(record.getUserId(), record.getRecordId()) != 0) {

            sqlRT.updateItemFile(record.getUserId(), record.getRecordId(), SyncStatusInfo.DATA_SYNC_DELETE);

            // Tells the week widget to reload its data. The -1 extra is passed on as is.
            Intent weekWidgetIntent = new Intent("android.action.widget.week.up.data");
            weekWidgetIntent.putExtra("widgetWeekData", -1);
            mContext.sendBroadcast(weekWidgetIntent);

            // Sends the deleted record to the calendar with isDelete set.
            Intent calendarIntent = new Intent("android.action.update.calendar");
            calendarIntent.putExtra("record", record);
            calendarIntent.putExtra("isDelete", true);
            mContext.sendBroadcast(calendarIntent);

            // This broadcast also reaches SyncBroadcastReceiver in this activity, which reloads
            // the lists. For a user type other than 0, it also starts a sync.
            mContext.sendBroadcast(new Intent("android.action.update.recordThing"));
        }
    }

    /**
     * Order matters: the database helpers and sync singletons must exist before selectAllDate runs
     * at the end. The sync listener is added once per activity instance and removed in onDestroy.
     */
    private void initValue() {
        sqlRT = new SQLiteRecordThing(mContext);
        sqlRd = new SQLiteRemind(mContext);
        syncManager = SyncManager.Instance(AppContext.getInstance());
        syncRecordImgs = SyncRecordImgs.Instance(AppContext.getInstance());
        syncManager.AddSyncListener(mSyncListener);
        loginManner160 = LoginOf160Maneger.getInstance();
        loginManner160.init(mContext);

        // Without the extra, jumpYearAndMonth stays 0, which expandListview reads as the current
        // month.
        if (getIntent().hasExtra("ym")) {
            jumpYearAndMonth = getIntent().getIntExtra("ym", 0);
        }

        // With userId 0, the record query matches only rows whose userId is 0.
        userId = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "userId", 0);

        selectAllDate();
    }

    @Override
    public void onClick(View v) {
        // The two tab cases mirror each other. Each sets the title, tab colors, underline, text
        // sizes, remindPage and which refresh view is visible, so a styling change to one tab
        // needs the matching change in the other.
        switch (v.getId()) {
            case R.id.layout_left:
                mTvTitle.setText("一次");
                mTvLeftMenu.setTextColor(gColor);
                mTvRightMenu.setTextColor(mTxtColor);
                mVLeftMenu.setBackgroundColor(gColor);
                mVRightMenu.setBackgroundColor(Color.WHITE);
                mTvLeftMenu.setTextSize(txtSizeChecked);
                mTvRightMenu.setTextSize(txtSizeN);
                remindPage = 0;
                mOnceRefreshView.setVisibility(View.VISIBLE);
                mRepeatRefreshView.setVisibility(View.GONE);
                mOnceRefreshView.setBackgroundColor(Color.parseColor("#EDEEF0"));
                break;
            case R.id.layout_right:
                mTvTitle.setText("重复");
                remindPage = 1;
                mRepeatRefreshView.setVisibility(View.VISIBLE);
                mOnceRefreshView.setVisibility(View.GONE);
                mRepeatRefreshView.setBackgroundColor(Color.parseColor("#EDEEF0"));
                mTvLeftMenu.setTextColor(mTxtColor);
                mTvRightMenu.setTextColor(gColor);
                mVLeftMenu.setBackgroundColor(Color.WHITE);
                mVRightMenu.setBackgroundColor(gColor);
                mTvLeftMenu.setTextSize(txtSizeN);
                mTvRightMenu.setTextSize(txtSizeChecked);
                break;
            // The sync bar's button starts the same refresh as a pull-down.
            case R.id.tv_to_sys:
                onRefreshData();
                break;
            case R.id.ll_note_back:
                finish();
                break;
            case R.id.rl_note_to_search:
                showSearchDialogFragment();
                break;
            // Same navigation as tapping an empty hint, including the click event.
            case R.id.rl_note_to_add: {
                UmengUtil.setViewOnClickEvent(mContext, UmengTag.list_menu_remind);
                Intent intent = new Intent(mContext, RemindNewActivity.class);
                startActivity(intent);
            }
            break;
        }

    }

    /**
     * Runs after the identity check passes. It opens LockSettingActivity in state 0 and carries
     * the locked record's id as the intent action, and the toast asks the user to set the lock
     * password.
     */
    public void verifyUserSuccess() {
        ToastUtil.showToast(mContext, "验证用户成功，请设置密码锁！");
        Intent intent = new Intent(mContext, LockSettingActivity.class);
        intent.putExtra("state", 0);
        intent.setAction(recordId + "");
        startActivity(intent);
    }

    public void verifyUserFail() {
        ToastUtil.showToast(mContext, "验证用户失败!");
    }

    /**
     * Only result code 24 is handled. An "isLast" extra equal to "yes" counts as a passed check,
     * and any other value as a failed one. Every result, handled or not, is then passed to the
     * superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {

            case 24: {
                if (data.getStringExtra("isLast").equals("yes")) {
                    verifyUserSuccess();
                } else {
                    verifyUserFail();
                }
            }
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        // Hides the soft keyboard of the focused view before the activity pauses.
        if (getCurrentFocus() != null) {
            ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        syncRecordImgs.RemoveSyncListener(this);
        SyncManager.Instance(AppContext.getInstance()).RemoveSyncListener(mSyncListener);
        if (syncBroadcastReceiver != null)
            mContext.unregisterReceiver(syncBroadcastReceiver);
        QQNewLoginManager.getInstance().destroy();
        loginManner160.destroy();
        super.onDestroy();
    }

    /**
     * Sets the whole window's opacity. The popup code passes 1f to restore full opacity.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    /**
     * The argument is not used. Every caller only needs the lists reloaded.
     */
    public void syncAchieve(String ifshow) {
        selectAllDate();
    }

    /**
     * Turns a date int into the month label used as a one-time group key, yyyy年MM月. A negative
     * value is first converted with DateUtil.lunarToSolid, then the first six digits are kept.
     * With fewer than six digits, substring throws, and the catch adds the value to the current
     * year times 10000. A four-digit MMdd value thus becomes yyyyMMdd in the current year. An
     * eight-digit yyyyMMdd gives "yyyyMM", split as yyyy年MM月.
     */
    private String dateDispose(int date) {
        String dateStr = "";
        try {
            if (date < 0) {
                date = DateUtil.lunarToSolid(date);
            }
            dateStr = String.valueOf(date).substring(0, 6);
        } catch (Exception e) {
            dateStr = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) * 10000 + date).substring(0, 6);
        }
        // A label of four characters or fewer is returned unformatted.
        if (dateStr.length() > 4) {
            String dateYear = dateStr.substring(0, 4);
            dateStr = dateYear + "年" + dateStr.substring(4, dateStr.length()) + "月";
        }
        return dateStr;
    }

    /**
     * With a logged-in sync user, it registers for image-sync callbacks, calls checkSubmit and
     * starts SyncAll, and results come back through mSyncListener and the image callbacks.
     * Otherwise it logs in again with the login way stored in preferences, and the login outcome
     * arrives as a handler message. An empty or unknown stored value starts nothing.
     */
    public void synUIupdate() {
        LoginUserReq lur = syncManager.GetLoginUser();
        if (lur != null) {
            syncRecordImgs.AddSyncListener(this);
            syncRecordImgs.checkSubmit();
            syncManager.SyncAll();
        } else {

            // Read with an empty default, so a missing value matches none of the branches.
            String loginway = SPUtil.getString(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "160", "");
            if ("160".equals(loginway)) {
                loginManner160.autoLoginBy160(mRecordThingHandler);
            } else if (loginway.equals("QQ")) {
                // Each third-party branch logs the current user out first, then starts its login
                // with mRecordThingHandler supplied for the result.
                UserCenterActivity.logout(mContext);
                QQNewLoginManager qqLogin = QQNewLoginManager.getInstance();
                qqLogin.init(this, mRecordThingHandler);
                qqLogin.loginQQ(this, false, mRecordThingHandler, dialogLoading);
            } else if (loginway.equals("WX")) {
                UserCenterActivity.logout(mContext);
                WXLoginManager wxlogin = WXLoginManager.getInstance();
                wxlogin.init(this, mRecordThingHandler);
                wxlogin.loginWX();

            } else if (loginway.equals("WB")) {
                UserCenterActivity.logout(mContext);
                WeiboLoginManager weiboLoginManager = WeiboLoginManager.getInstance(this);
                weiboLoginManager.loginWeibo(this, false, mRecordThingHandler, dialogLoading);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mRecordThingHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SYNC_DATA_FINISH:
                    ToastUtil.showToast(mContext, R.string.data_syncrecordthing_complete);
                    selectAllDate();
                    break;
                case SYNC_DATA_PROGRESS:
                    int nCurPos = msg.arg1;
                    break;
                // Stops the refresh headers only. The lists are kept as they were.
                case SYNC_DATA_FAIL:
                    onLoad();
                    break;
                case LOAD_DATA:
                    // Re-read so a stored id changed by a login is used in the next query.
                    userId = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "userId", 0);
                    // msg.obj is the pair built by selectAllDate: index 0 holds the one-time
                    // groups and index 1 the repeat groups.
                    List<List<RecordThingTime>> built = (List<List<RecordThingTime>>) msg.obj;
                    recordThingMoreTimes.clear();
                    recordThingMoreTimes.addAll(built.get(1));
                    repeatAdapter.notifyDataSetChanged();
                    recordThingTimes.clear();
                    recordThingTimes.addAll(built.get(0));
                    onceAdapter.notifyDataSetChanged();
                    // Every finished load also stops both refresh headers.
                    onLoad();
                    // Only the visible page updates its background and empty view. onceEmptyView and
                    // repeatEmptyView are never hidden here again.
                    if (remindPage == 0) {
                        if (recordThingTimes != null && recordThingTimes.size() > 0) {
                            mOnceRefreshView.setBackgroundColor(Color.parseColor("#EDEEF0"));
                        } else {
                            mOnceRefreshView.setBackgroundColor(Color.WHITE);
                            onceEmptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (recordThingMoreTimes != null && recordThingMoreTimes.size() > 0) {
                            mRepeatRefreshView.setBackgroundColor(Color.parseColor("#EDEEF0"));
                        } else {
                            mRepeatRefreshView.setBackgroundColor(Color.WHITE);
                            repeatEmptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    // Shows the sync bar when the pass found records that are not yet synced.
                    if (unUpdate) {
                        layout_sys_remind.setVisibility(View.VISIBLE);
                    } else {
                        layout_sys_remind.setVisibility(View.GONE);
                    }
                    // Group expansion runs after the adapters are notified, so it works on the new
                    // groups.
                    expandListview();
                    break;
                // Runs synUIupdate again, which starts the sync when a login user now exists.
                case 1003:
                    synUIupdate();
                    break;
                // After a successful login, the loading dialog closes and onRefreshData starts the
                // sync.
                case 102:
                    dialogLoading.dismissLoading();
                    onRefreshData();
                    ToastUtil.showToast(mContext, "登录成功!", Toast.LENGTH_SHORT);
                    break;
                case 103:
                    dialogLoading.dismissLoading();
                    ToastUtil.showToast(mContext, "登录失败!", Toast.LENGTH_SHORT);
                    break;
                // This code carries its error text in msg.obj.
                case 105: {
                    String errorDetail = (String) msg.obj;
                    ToastUtil.showToast(mContext, errorDetail, Toast.LENGTH_SHORT);
                    break;
                }
                // A failed login still reloads the local lists through syncAchieve.
                case 1004:
                    ToastUtil.showToast(mContext, "登录失败!", Toast.LENGTH_SHORT);
                    syncAchieve("false");
                    break;
                // Sent by checkSubmitFail: shows the failure toast and reloads the local lists.
                case 500:
                    ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.data_synchronization_failure), Toast.LENGTH_SHORT);
                    syncAchieve("false");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Orders rows inside a group. A switched-on reminder comes before a switched-off one. Among
     * two switched-on reminders, a date type other than 1 comes before type 1, and two type-1
     * reminders are ordered by date and time, later first. A null reminder, two off, or two non-1
     * types compare as 0 and keep query order, since Collections.sort is stable.
     */
    private Comparator<RecordThing> comparator = new Comparator<RecordThing>() {
        @Override
        public int compare(RecordThing t1, RecordThing t2) {
            Remind remind1 = t1.getRemind();
            Remind remind2 = t2.getRemind();
            if (remind1 != null && remind2 != null) {
                if (remind1.getRemindIs() && !remind2.getRemindIs()) {
                    return -1;
                } else if (!remind1.getRemindIs() && remind2.getRemindIs()) {
                    return 1;
                } else {
                    if (remind1.getRemindIs() && remind2.getRemindIs()) {
                        if (remind1.getRemindDateType() == 1
                                && remind2.getRemindDateType() != 1) {
                            return 1;
                        } else if (remind1.getRemindDateType() != 1
                                && remind2.getRemindDateType() == 1) {
                            return -1;
                        } else if (remind1.getRemindDateType() == 1
                                && remind2.getRemindDateType() == 1) {
                            Calendar ca1 = DateUtil.getCalendar(
                                    remind1.getRemindDateView(),
                                    remind1.getRemindTime());
                            Calendar ca2 = DateUtil.getCalendar(
                                    remind2.getRemindDateView(),
                                    remind2.getRemindTime());
                            // Negating the Calendar comparison puts the later reminder first.
                            return -ca1.compareTo(ca2);
                        }
                    }
                }
            }
            return 0;
        }
    };

    /**
     * Both the failure path and a finished load only need the refresh headers stopped.
     */
    private void onLoad() {
        refreshComplete();
    }

    /**
     * Answers from this activity's dialogs, told apart by number. 2 is the login prompt from
     * onRefreshData, 3 is the set-record-password prompt from onItemOnClick, and 11 is the
     * password check opened under case 3. A negative answer does nothing in every case.
     */
    @Override
    public void onShowDialogPrompt(int number, boolean isOk) {
        switch (number) {
            case 2:
                if (isOk) {
                    Intent intent = new Intent(mContext, LoginExtActivity.class);
                    intent.putExtra("ifGoToHomePage", true);
                    startActivity(intent);
                }
                break;
            case 3:
                if (isOk) {
                    // Here the login way defaults to "160" when nothing is stored, so that case
                    // takes the username-and-password check.
                    String loginway = SPUtil.getString(mContext, "160", "160");
                    if (loginway.equals("160")) {
                        String userName = SPUtil.getString(mContext, "username");
                        String passWord = SPUtil.getString(mContext, "password");
                        // Fills the check dialog with the stored name and password. A passed check
                        // comes back here as number 11.
                        verifyDialogPrompt.isVerifyDialogPrompt(mContext, this, new String[]{"验证用户密码", userName, passWord, "取消", "验证"},
                                11);
                    } else if (loginway.equals("QQ")) {
                        // The other login ways verify through their own managers, each given
                        // recordId.
                        VerifyQQManager.getInstance(mContext, recordId).verifyQQ();
                    } else if (loginway.equals("WX")) {
                        VerifyWXManager.getInstance(mContext, recordId).verifyWX();
                    } else if (loginway.equals("WB")) {
                        VerifyWeiBoManager.getInstance(mContext, recordId).verifyWeiBo();
                    }
                }
                break;
            case 11:
                if (isOk) {
                    verifyUserSuccess();
                }
                break;

            default:
                break;
        }

    }

    /**
     * A plain row tap opens the read-only view, with isEdit false.
     */
    @Override
    public void onItemOnClick(RecordThing recordThing) {
        onItemOnClick(recordThing, false);
    }

    /**
     * A record with password type 1 never opens directly. Its id goes to recordId; with no record
     * password set for the stored username, prompt 3 is shown, otherwise LockSettingActivity opens
     * in state 3 with the id as action. Other records open RemindNewActivity for editing or
     * RemindShowActivity for detail, with the "id" extra. Exceptions are printed and written to
     * the log file.
     */
    private void onItemOnClick(RecordThing recordThing, boolean isEdit) {
        try {
            if (recordThing.getnPasswordType() == 1) {
                recordId = recordThing.getId();
                String mUserName = "";
                mUserName = SPUtil.getString(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "username", "");
                if (StringUtil.isEmpty(SPUtil.getRecordPassword(mContext, mUserName))) {
                    String set_recordpassword_desc = mContext.getResources().getString(R.string.set_recordpassword_desc);
                    String set_recordpassword_title = mContext.getResources().getString(R.string.set_recordpassword_title);
                    String set_recordpassword_now = mContext.getResources().getString(R.string.set_recordpassword_now);
                    String set_recordpassword_after = mContext.getResources().getString(R.string.set_recordpassword_after);
                    mDialogPrompt.isSaveDialogPrompt(mContext, this, new String[]{set_recordpassword_desc,
                            set_recordpassword_title, set_recordpassword_now, set_recordpassword_after}, 3);
                } else {
                    Intent intent = new Intent(mContext, LockSettingActivity.class);
                    intent.putExtra("state", 3);
                    intent.setAction(recordThing.getId() + "");
                    startActivity(intent);
                }
            } else {
                // The click statistic is sent only for records that open directly.
                groupPackStatis.buttonClickStatis(ModelButtonConstant.MEMO_SKIPMEMO, mContext);
                Intent intent;
                if (isEdit) {
                    intent = new Intent(mContext, RemindNewActivity.class);
                } else {
                    intent = new Intent(mContext, RemindShowActivity.class);
                }
                intent.putExtra("id", recordThing.getId());
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
        }

    }

    /**
     * The confirmation dialog uses its own listener, so its number 11 never reaches
     * onShowDialogPrompt above. Only a confirmed answer deletes.
     */
    public void onItemDeleteClick(final RecordThing recordThing) {
        groupPackStatis.buttonClickStatis(ModelButtonConstant.MEMO_SLIDEL, mContext);
        mDialogPrompt.isSaveDialogPrompt(mContext, new UIListener.OnShowDialogPromptListener() {

            @Override
            public void onShowDialogPrompt(int number, boolean isOk) {
                if (11 == number) {
                    if (isOk) {
                        deleteDate(recordThing);
                    }
                }

            }
        }, new String[]{"删除记事后不能恢复,确定删除？", "删除", "确定", "取消"}, 11);
    }

    /**
     * Image upload failed: code 500 shows the failure toast and reloads, and the headers are
     * stopped at once.
     */
    @Override
    public void checkSubmitFail(String strMsg) {
        mRecordThingHandler.sendEmptyMessage(500);
        refreshComplete();
    }

    @Override
    public void startSyncImg() {
        // The loading dialog stays up until the success or failure callback below dismisses it.
        dialogLoading.showLoading(mActivity, "正在上传记事图片...");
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
     * Image download callbacks need no UI change here.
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
     * Entry point for pull-down, the sync bar, the broadcast and a successful login. No sync
     * starts without a network, without a login (prompt 2 is shown) or while SyncManager is
     * already syncing, and each of those paths stops the headers itself. When a sync starts, the
     * headers stop later on a handler load, a sync failure or checkSubmitFail.
     */
    public void onRefreshData() {
        if (TUtil.getNetType(mContext) == TUtil.NETWORK_NONE) {
            ToastUtil.showToast(mContext, "网络异常", Toast.LENGTH_SHORT);
            refreshComplete();
        } else {
            userId = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "userId", 0);
            if (userId == 0) {
                refreshComplete();
                mDialogPrompt.isSaveDialogPrompt(mContext, this, new String[]{"登录后，才能享受同步服务，轻松电脑管理，永久保存数据告别丢失烦恼", "温馨提示", "立即登录", "稍后再说"}, 2);
            } else if (!syncManager.isDoingSync()) {
                synUIupdate();
                // The refresh statistic is sent only when a sync actually starts.
                groupPackStatis.buttonClickStatis(ModelButtonConstant.MEMO_REFRESH, mContext);
            } else {
                ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.data_synchronization_procedure), Toast.LENGTH_SHORT);
                refreshComplete();
            }
        }

    }

    /**
     * On the one-time page, expands the group whose label equals the target month and collapses
     * the others. If none matches, the first group is expanded and other expanded groups are
     * collapsed.
     */
    private void expandListview() {
        boolean isEx = false;
        if (remindPage == 0) {
            if (recordThingTimes != null && recordThingTimes.size() != 0) {
                String thisMonth;
                // Both targets go through dateDispose, so the label has the same yyyy年MM月 form as
                // the group keys built in selectAllDate.
                if (jumpYearAndMonth != 0) {
                    thisMonth = dateDispose(jumpYearAndMonth);
                } else {
                    thisMonth = dateDispose(DateUtil.getDateValue(Calendar.getInstance()));
                }
                for (int i = 0; i < recordThingTimes.size(); i++) {
                    RecordThingTime recordThingTime = recordThingTimes.get(i);
                    if (recordThingTime.getTime().equals(thisMonth)) {
                        onceListView.expandGroup(i);
                        isEx = true;
                    } else {
                        onceListView.collapseGroup(i);
                    }
                }
            }
            if (!isEx) {
                int groupCount = onceListView.getCount();
                if (groupCount != 0) {
                    for (int i = 0; i < groupCount; i++) {
                        if (i == 0) {
                            onceListView.expandGroup(i);
                        } else {
                            if (onceListView.isGroupExpanded(i)) {
                                onceListView.collapseGroup(i);
                            }
                        }
                    }
                }
            }
        } else {
            onceListView.expandGroup(0);
        }

    }

    /**
     * Stamps both pages' headers with the current time as MM-dd HH:mm, whichever page is visible.
     */
    private void refreshComplete() {
        // 刷新完成!
        SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        mOnceRefreshView.onHeaderRefreshComplete(df.format(new Date()));
        mRepeatRefreshView.onHeaderRefreshComplete(df.format(new Date()));
    }

    /**
     * Rebuilds both group lists from SQLite in one pass and posts them for display. Rows sharing a
     * recordId are shown only once. Because rows arrive newest start date first, the first copy is
     * kept and every later copy's row is deleted. One-time groups end up newest month first, and
     * repeat groups keep the order of first appearance.
     */
    public void selectAllDate() {
        // Re-entry guard. A call made while a rebuild is running (for example from the receiver or
        // a sync callback) does nothing, so the staging lists are never cleared halfway through a
        // pass. The flag is reset only at the end, so an exception here would leave it set.
        // The sync listener calls this on the sync thread, so the flag is checked and set under
        // one lock, and each pass builds new lists and hands them with its message.
        boolean start;
        synchronized (this) {
            start = !threadStarted;
            threadStarted = true;
        }
        if (start) {
            // unUpdate is written on this thread and read by the handler after the message below
            // is posted.
            unUpdate = false;
            recordThingTimestemp = new ArrayList<RecordThingTime>();
            recordThingMoreTimestemp = new ArrayList<RecordThingTime>();
            List<Long> recordIdList = new ArrayList<Long>();
            // Only record type 7 is listed. The same value is saved in preferences under
            // "recordtype".
            int recordType = 7;
            SPUtil.putInt(mContext, "recordtype", recordType);
            // Rows with sync status 2 or another comid are excluded. Rows of the current user and
            // rows with userId 0 are both included. Newest start date and time come first, which
            // decides which copy of a duplicated recordId survives below.
            List<RecordThing> queryAllRecordThings = sqlRT.getRecordThingByWheres(" and synSynStatus <> 2 and comid = 2 and recordType = 7 and (userId = " + userId + " or userId = 0) order by rtStartDate desc,rtStartTime desc, rtCreateDate");
            for (int i = 0; i < queryAllRecordThings.size(); i++) {
                RecordThing temp = queryAllRecordThings.get(i);
                // Only the first row per recordId is used. Later rows with the same recordId go to
                // the delete branch at the end of the loop.
                if (!recordIdList.contains(temp.getRecordId())) {
                    recordIdList.add(temp.getRecordId());
                    if (!unUpdate && temp.getSynSynStatus() != SyncStatusInfo.DATA_SYNC_DONE) {
                        unUpdate = true;
                    }
                    Remind remind = temp.getRemind();
                    // A reminder missing on the record is looked up by its reMainId and stored
                    // back on the record, so the comparator and updateData see it.
                    if (remind == null) {
                        remind = sqlRd.getCollectById((" and remindId = " + temp.getReMainId()));
                    }
                    temp.setRemind(remind);
                    String remindType;
                    if (remind != null) {
                        // Maps the reminder's date type to its group label. Type 1 is one-time,
                        // and types 2 to 7 are the repeat kinds daily, weekly, monthly, yearly,
                        // multi-day and workdays. Any other type, and a missing reminder, count as
                        // one-time.
                        switch (remind.getRemindDateType()) {
                            case 1:
                                remindType = "仅一次";
                                break;
                            case 2:
                                remindType = "每天";
                                break;
                            case 3:
                                remindType = "每周";
                                break;
                            case 4:
                                remindType = "每月";
                                break;
                            case 5:
                                remindType = "每年";
                                break;
                            case 6:
                                remindType = "多天";
                                break;
                            case 7:
                                remindType = "工作日";
                                break;
                            default:
                                remindType = "仅一次";
                                break;
                        }
                    } else {
                        remindType = "仅一次";
                    }
                    // One-time records go to month groups on the first page, and all others to
                    // repeat-kind groups on the second.
                    if ("仅一次".equals(remindType)) {
                        if (remind != null) {
                            // Keeps the record's start date in step with its reminder. When the
                            // start date is 0 or differs, it takes the reminder's date and is
                            // written back through updateData, which also sets its sync status to
                            // DATA_SYNC_UPDATE.
                            if (temp.getRtStartDate() == 0 || temp.getRtStartDate() != remind.getRemindDateView()) {
                                temp.setRtStartDate(remind.getRemindDateView());
                                updateData(temp);
                            }
                        }
                        // The group key is the start-date month. A record whose label comes out
                        // empty falls back to its creation date.
                        String tempdate = dateDispose(temp.getRtStartDate());
                        if ("".equals(tempdate)) {
                            tempdate = dateDispose(temp.getRtCreateDate());
                        }
                        boolean flag = false;
                        int j = 0;
                        // Linear search for an existing group with the same label. Removing and
                        // re-adding at j leaves it at the same position. New labels are appended
                        // and are sorted by month after the loop.
                        for (; j < recordThingTimestemp.size(); j++) {
                            RecordThingTime recordThingTime = recordThingTimestemp.get(j);
                            if (recordThingTime.getTime().equals(tempdate)) {
                                flag = true;
                                recordThingTime.getRecordThings().add(temp);
                                recordThingTimestemp.remove(j);
                                recordThingTimestemp.add(j, recordThingTime);
                                break;
                            }
                        }
                        if (!flag) {
                            List<RecordThing> recordThings = new ArrayList<RecordThing>();
                            recordThings.add(temp);
                            RecordThingTime recordThingTime = new RecordThingTime();
                            recordThingTime.setTime(tempdate);
                            recordThingTime.setRecordThings(recordThings);
                            recordThingTimestemp.add(recordThingTime);
                        }
                    } else {
                        // Same grouping, keyed by the repeat label. These groups are not re-sorted
                        // later, so their order is the order in which each kind first appears in
                        // the query.
                        boolean flag = false;
                        int j = 0;
                        for (; j < recordThingMoreTimestemp.size(); j++) {
                            RecordThingTime recordThingTime = recordThingMoreTimestemp.get(j);
                            if (recordThingTime.getTime().equals(remindType)) {
                                flag = true;
                                recordThingTime.getRecordThings().add(temp);
                                recordThingMoreTimestemp.remove(j);
                                recordThingMoreTimestemp.add(j, recordThingTime);
                                break;
                            }
                        }
                        if (!flag) {
                            List<RecordThing> recordThings = new ArrayList<RecordThing>();
                            recordThings.add(temp);
                            RecordThingTime recordThingTime = new RecordThingTime();
                            recordThingTime.setTime(remindType);
                            recordThingTime.setRecordThings(recordThings);
                            recordThingMoreTimestemp.add(recordThingTime);
                        }
                    }
                } else {
                    // A later copy of a recordId already listed: its row is deleted by its own id.
                    sqlRT.deleteItem("id = " + temp.getId());
                }
            }
            // Rows in each group are ordered by the reminder comparator, then the month groups are
            // ordered newest first.
            if (recordThingTimestemp != null && recordThingTimestemp.size() > 0) {
                for (int i = 0; i < recordThingTimestemp.size(); i++) {
                    Collections.sort(recordThingTimestemp.get(i).getRecordThings(), comparator);
                }
                Collections.sort(recordThingTimestemp, new Comparator<RecordThingTime>() {
                    // Drops 年 and 月 so a yyyy年MM月 label becomes the number yyyyMM, and labels
                    // compare numerically across years.
                    int getDate(String str) {
                        return StringUtil.toInt(str.replace("年", "").replace("月", ""));
                    }

                    @Override
                    public int compare(RecordThingTime t1, RecordThingTime t2) {
                        int month1 = getDate(t1.getTime()), month2 = getDate(t2.getTime());
                        // The larger yyyyMM value sorts first, so the latest month is group 0.
                        return month1 > month2 ? -1 : month1 < month2 ? 1 : 0;
                    }
                });
            }
            // Repeat groups only sort their rows; the groups themselves stay in insertion order.
            if (recordThingMoreTimestemp != null && recordThingMoreTimestemp.size() > 0) {
                for (int i = 0; i < recordThingMoreTimestemp.size(); i++) {
                    Collections.sort(recordThingMoreTimestemp.get(i).getRecordThings(), comparator);
                }
            }

            // The two new lists go to the handler as one message, and the handler copies them into
            // the adapter lists on the main thread.
            mRecordThingHandler.obtainMessage(LOAD_DATA, Arrays.asList(recordThingTimestemp, recordThingMoreTimestemp)).sendToTarget();
            synchronized (this) {
                // Releasing the guard lets the next broadcast, sync callback or handler call run a
                // full pass.
                threadStarted = false;
            }
        }
    }

    /**
     * Persists a corrected record. It sets the sync status to DATA_SYNC_UPDATE, stamps the current
     * date and time as modify date and time, and writes the record and its image status. When the
     * record's reminder is missing or has an empty param, reminder rows whose remindId equals this
     * record's recordId are deleted.
     */
    private void updateData(RecordThing recordThing) {
        recordThing.setSynSynStatus(SyncStatusInfo.DATA_SYNC_UPDATE);
        recordThing.setRtModifyDate(DateUtil.getYMDInt(true, 0));
        recordThing.setRtModifyTime(DateUtil.getHmInt(true));
        sqlRT.updateItemFile(recordThing);
        sqlRT.changeImgStatus(recordThing);

        Remind tmpRemind = recordThing.getRemind();
        if (tmpRemind == null || tmpRemind.getRemindParam() == null || "".equals(tmpRemind.getRemindParam())) {
            SQLiteRemind sqLiteRemind = new SQLiteRemind(this);
            sqLiteRemind.deleteItem(" remindId = " + recordThing.getRecordId());
        }

    }

}
