/*
 * Runs the personal-account tab: it shows the user name, last sync time, day-life record total and
 * message count, and routes taps on its rows to login prompts or other screens. A manual sync
 * starts from the title button or a pull-down and goes through syncData to synUIupdate, which
 * registers mSyncListener with the SyncManager singleton and calls SyncAll. Every sync callback
 * the listener acts on becomes a Message for mHandler, and all UI changes happen in handleMessage.
 * A SyncBroadcastReceiver is registered in initialView and removed in onDestroy; it turns
 * broadcasts into handler messages or a refresh of the totals. onCreateView must run before
 * onResume or any click, because it sets mContext, the views and both preference handles that
 * later methods use.
 */
package com.nornenix.lifecalendar.activity.personalaccount;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.activity.LockManagerActivity;
import com.nornenix.lifecalendar.activity.MainActivity;
import com.nornenix.lifecalendar.activity.daylife.DaylifeMyCommentListActivity;
import com.nornenix.lifecalendar.activity.daylife.DaylifeMyRecordActivity;
import com.nornenix.lifecalendar.activity.dialog.DialogPrompt;
import com.nornenix.lifecalendar.activity.login.LoginExtActivity;
import com.nornenix.lifecalendar.activity.login.LoginMannerFor160;
import com.nornenix.lifecalendar.activity.login.QQLogin;
import com.nornenix.lifecalendar.activity.recordthing.LockSettingActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.activity.syssetting.StyleSelectActivity;
import com.nornenix.lifecalendar.activity.syssetting.SystemSettingActivity;
import com.nornenix.lifecalendar.activity.timesignalremind.TimeSignalRemindActivity;
import com.nornenix.lifecalendar.activity.uc.UserCenterActivity;
import com.nornenix.lifecalendar.activity.uiinterface.UIInterface;
import com.nornenix.lifecalendar.activity.weather.share.DayTotalDownLoadThead;
import com.nornenix.lifecalendar.activity.weather.share.DayWholeSituation;
import com.nornenix.lifecalendar.constant.Constant;
import com.nornenix.lifecalendar.custom.CircleImageView;
import com.nornenix.lifecalendar.custom.PullToRefreshView;
import com.nornenix.lifecalendar.database.sqlite.api.DBApi;
import com.nornenix.lifecalendar.daylife.DayLifeBaseUtil;
import com.nornenix.lifecalendar.log.LogUtil;
import com.nornenix.lifecalendar.model.DayLifeTotal;
import com.nornenix.lifecalendar.model.SyncManager;
import com.nornenix.lifecalendar.model.SyncStatusListener;
import com.nornenix.lifecalendar.net.vo.LoginUserReq;
import com.nornenix.lifecalendar.util.BitmapXUtils;
import com.nornenix.lifecalendar.util.DialogLoading;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;
import com.nornenix.lifecalendar.util.upgradestat.ModelButtonConstant;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 个人中心
 */
public class PersonalAccountFragment extends Fragment implements View.OnClickListener, UIInterface.OnShowDialogPromptListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    /**
     * Preferences opened through SPUtil under its default name; the account and lock clicks read
     * "username" and "userId" here, while msharedPreferences below is the separate "calendar_user"
     * file.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * Codes for mHandler messages: 6 carries progress, 3 means every type finished, and 4 means a
     * failure; with code 4, an arg1 of 0 marks a failure of the whole sync rather than of one
     * type.
     */
    private final int UPDATE_SYNC_COUNT = 6;
    private final int SYNC_DATA_FINISH = 3;// 同步完成标志
    private final int SYNC_DATA_FAIL = 4;// 同步失败标志
    private final int SYNC_DATA_TYPE_FAIL = 0;// 同步时没有类别的情况

    /**
     * Compared with the nType that SyncStatusListener reports: 2 selects the record-thing label
     * and 3 the anniversary label in progress and failure texts.
     */
    private final int PARAM_RECORDTHING = 2;// 记事事件的判断
    private final int PARAM_MEMORIALDAY = 3;// 记念日事件的判断

    private String mUserName = null;

    /**
     * Static, so one value is shared by every instance of this fragment; it is true exactly when
     * the stored userId is nonzero.
     */
    private static boolean isLogIn; // 是否登陆
    private View mRootView;
    private Context mContext;

    private LinearLayout lin_function_my_day;
    private LinearLayout lin_function_my_message;
    private LinearLayout lin_function_time_signal;
    private LinearLayout lin_function_lock;
    private LinearLayout lin_function_setting;

    private LinearLayout lin_function_lin_personalise;
    private RelativeLayout account_info;
    private LoginMannerFor160 loginManner160 = null;

    private TextView dayLifeCount; // 日历积分
    private TextView newMessage;

    private SyncBroadcastReceiver syncBroadcastReceiver = null;

    private Animation operatingAnim;
    private LinearInterpolator lin;
    private CircleImageView mUserIconImageView;
    private GroupPackStatis groupPackStatis = new GroupPackStatis();
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private TextView tv_user_name, tv_sync_time;
    /**
     * Read from the "calendar_user" preferences in initialData and onResume; 0 means no user, and
     * both the sync button and syncData check it before syncing.
     */
    private int userId;
    private SharedPreferences msharedPreferences;
    private DBApi dbApi;

    private Bitmap bitMapNewMsg = null; // 有新消息
    private Bitmap bitMapNormal = null;

    /**
     * Sum computed by countByType; it is sent in the SYNC broadcast and passed to
     * UserCenterActivity.
     */
    private int synchronizeCount; // 同步记录数量
    private PullToRefreshView pullToRefreshView;
    private TextView mTvSync;
    private int screenWidth;
    /**
     * Time of the last finished sync, formatted with sdf and also saved under "old_synTime".
     */
    private String oldSynTime;
    private ImageView mUserIconBgImageView;
    private LinearLayout account_linear;
    private DialogLoading dialogLoading = new DialogLoading();

    private BitmapXUtils bitmapUtils = null;
    private int countMessage = 0;

    public PersonalAccountFragment() {
    }

    /**
     * Converts SyncStatusListener callbacks into Messages so that UI work runs in
     * mHandler.handleMessage; OnSyncComp and OnSyncCancel send nothing.
     */
    SyncStatusListener mSyncListener = new SyncStatusListener() {
        @Override
        public void OnSyncProgress(int nType, int nTotal, int nCurPos) {
            Message msg = new Message();
            msg.what = UPDATE_SYNC_COUNT;
            msg.arg1 = nType;
            // The position is boxed into obj and nTotal is dropped; the handler reads the position
            // back with toString and parseInt.
            msg.obj = nCurPos;
            mHandler.sendMessage(msg);
        }

        @Override
        public void OnSyncFailed(int nType, String strMsg) {
            Message msg = new Message();
            msg.what = SYNC_DATA_FAIL;
            msg.arg1 = nType;
            mHandler.sendMessage(msg);
        }

        @Override
        public void OnSyncComp(int nType, int nTotal) {
        }

        @Override
        public void OnSyncAllComp() {
            Message msg = new Message();
            msg.what = SYNC_DATA_FINISH;
            // Drops progress messages that are still queued, so they are not processed around the
            // completion message.
            mHandler.removeMessages(UPDATE_SYNC_COUNT);
            mHandler.sendMessage(msg);
        }

        @Override
        public void OnSyncAllFailed(String strMsg) {
            Message msg = new Message();
            msg.what = SYNC_DATA_FAIL;
            // arg1 0 is the whole-sync failure code, which the handler treats as the end of the
            // sync.
            msg.arg1 = SYNC_DATA_TYPE_FAIL;
            mHandler.sendMessage(msg);
        }

        @Override
        public void OnSyncCancel(int nType) {
        }
    };

    /**
     * 同步完成后关闭浮动按钮的旋转动画
     */
    public void syncAchieve() {
        // Stops the spin started in synUIupdate and hides the ring around the user icon.
        if (mUserIconBgImageView != null) {
            mUserIconBgImageView.clearAnimation();
            mUserIconBgImageView.setVisibility(View.GONE);
        }

        // The record count is recomputed only while MainActivity.fragmentPosition is 3; otherwise
        // synchronizeCount keeps its previous value, and informSyncAchieve broadcasts that value.
        if (3 == MainActivity.fragmentPosition) {
            countByType();
        }
    }

    /**
     * 广播同步结束的状态及记录数量
     */
    public void informSyncAchieve() {
        Intent intent = new Intent();
        // This is one of the actions the fragment's own receiver is registered for, but onReceive
        // has no branch for it.
        intent.setAction("android.intent.action.SYNC");
        intent.putExtra("synchronizeCount", synchronizeCount);
        mContext.sendBroadcast(intent);
    }

    /**
     * Created on the thread that builds the fragment, so every message it handles runs there and
     * may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_SYNC_COUNT:
                    // typeStr stays empty for any type other than 2 or 3, so the progress text
                    // then has no type name.
                    String typeStr = "";

                    int type = msg.arg1;
                    if (PARAM_RECORDTHING == type) {
                        typeStr = mContext.getResources().getString(R.string.str_main_menu_recordthing);
                    }

                    if (PARAM_MEMORIALDAY == type) {
                        typeStr = mContext.getResources().getString(R.string.str_main_menu_aniversary);
                    }

                    // Example: nType 2 and nCurPos 15 give the sync-count string, then the
                    // record-thing label, then "15", then the unit string.
                    int currentCount = Integer.parseInt(msg.obj.toString());
                    tv_sync_time.setVisibility(View.VISIBLE);
                    tv_sync_time.setText(mContext.getResources().getString(R.string.data_syncrecordthing_count) + typeStr + currentCount + mContext.getResources().getString(R.string.data_syncrecordthing_count_unit));
                    break;
                case SYNC_DATA_FAIL:
                    LogUtil.e("json", "********同步失败");
                    int typeid = msg.arg1;
                    // A record-thing failure (2) only shows a toast and leaves the spin and pull
                    // header as they are; codes 0, 3 and any other value also stop the spin, close
                    // the header and broadcast the count.
                    switch (typeid) {
                        case SYNC_DATA_TYPE_FAIL:
                            ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.data_synchronization_failure), Toast.LENGTH_SHORT);
                            syncAchieve();
                            pullToRefreshView.onHeaderRefreshComplete();
                            informSyncAchieve();
                            break;
                        case PARAM_RECORDTHING:
                            ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.str_main_menu_recordthing) + mContext.getResources().getString(R.string.data_synchronization_failure), Toast.LENGTH_SHORT);
                            break;
                        case PARAM_MEMORIALDAY:
                            ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.str_main_menu_aniversary) + mContext.getResources().getString(R.string.data_synchronization_failure), Toast.LENGTH_SHORT);
                            syncAchieve();
                            pullToRefreshView.onHeaderRefreshComplete();
                            informSyncAchieve();
                            break;
                        default:
                            syncAchieve();
                            pullToRefreshView.onHeaderRefreshComplete();
                            informSyncAchieve();
                            break;
                    }
                    break;

                case 500:
                    ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.data_synchronization_failure), Toast.LENGTH_SHORT);
                    syncAchieve();
                    break;

                case SYNC_DATA_FINISH:

                    LogUtil.e("json", "********同步完成");
                    mHandler.removeMessages(UPDATE_SYNC_COUNT);
                    ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.data_synchronizeation_complete), Toast.LENGTH_SHORT);
                    // The finish time is stored under "old_synTime" in the SPUtil preferences,
                    // where setData reads it back.
                    oldSynTime = sdf.format(new Date());
                    SPUtil.putString(mContext, "old_synTime", oldSynTime);
                    tv_sync_time.setVisibility(View.VISIBLE);
                    tv_sync_time.setText(mContext.getResources().getString(R.string.str_personal_account_sync_time) + oldSynTime);
                    syncAchieve();
                    pullToRefreshView.onHeaderRefreshComplete();
                    informSyncAchieve();
                    break;
                case 1003:
                    synUIupdate();
                    break;
                case 102: // 登陆成功,并下载用户头像
                    dialogLoading.dismissLoading();
                    ToastUtil.showToast(mContext, "登陆成功!", Toast.LENGTH_SHORT);
                    // The head URL is read again after login; an empty path leaves the current
                    // image in place.
                    String path = DayLifeBaseUtil.getUserHeadUrl(mContext);
                    if (!"".equals(path)) {
                        bitmapUtils.loadHeadIconNormal(mUserIconImageView, path);
                    }
                    break;

                case 103: // 登陆失败
                    dialogLoading.dismissLoading();
                    mUserIconImageView.setImageResource(R.drawable.user_head);
                    ToastUtil.showToast(mContext, "登陆失败!", Toast.LENGTH_SHORT);
                    break;

                case 1000: // 有新消息
                    // Sets the shared static flag first, because setDaylifeMessageStatus picks the
                    // badge from it.
                    Constant.ifNewMessage = true;
                    setDaylifeMessageStatus();
                    break;
                case 1004:
                    ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.network_connections_failure), Toast.LENGTH_SHORT);
                    break;
                case 1:
                    ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.network_connections_failure), Toast.LENGTH_SHORT);
                    break;
                case 106:
                    // obj holds a DayLifeTotal: records become the total, and comments plus likes
                    // become the message count, so 4 comments and 3 likes show "7".
                    DayLifeTotal dayLifeTotal = (DayLifeTotal) msg.obj;
                    dayLifeCount.setText("" + dayLifeTotal.getRecords());// 每日纪总积分
                    int messageCount = dayLifeTotal.getComments() + dayLifeTotal.getLikes();
                    newMessage.setText("" + messageCount);
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity serves as the context for every later resource, preference and
        // database call.
        mContext = getActivity();
        bitmapUtils = BitmapXUtils.getInstance(mContext);
        mRootView =  inflater.inflate(R.layout.layout_personal_account_new, null);
        mSharedPreferences = SPUtil.getSharedPreferencesByName(mContext, SPUtil.DEFAULT_PREFERENCES_NAME);
        // initialView must come first, because initialListener attaches to its views and
        // initialData loads the head image into mUserIconImageView.
        initialView(mRootView);
        initialListener();
        initialData();

        return mRootView;
    }

    private RelativeLayout title_layout = null;

    private void initialView(View rootView) {

        title_layout = (RelativeLayout) rootView.findViewById(R.id.title_layout);

        lin_function_my_day = (LinearLayout) rootView.findViewById(R.id.lin_personal_account_day_lifte);
        lin_function_my_message = (LinearLayout) rootView.findViewById(R.id.lin_personal_account_message);
        lin_function_time_signal = (LinearLayout) rootView.findViewById(R.id.lin_personal_account_time_signal);
        lin_function_lock = (LinearLayout) rootView.findViewById(R.id.lin_personal_account_lock);
        lin_function_setting = (LinearLayout) rootView.findViewById(R.id.lin_personal_account_setting);
        lin_function_lin_personalise = (LinearLayout) rootView.findViewById(R.id.lin_personal_account_personalise);
        account_info = (RelativeLayout) rootView.findViewById(R.id.account_info);
        tv_user_name = (TextView) rootView.findViewById(R.id.tv_personal_account_user_name);
        tv_sync_time = (TextView) rootView.findViewById(R.id.tv_personal_account_sync_time);
        dayLifeCount = (TextView) rootView.findViewById(R.id.day_life_total);
        pullToRefreshView = (PullToRefreshView) rootView.findViewById(R.id.personal_fragment);
        mTvSync = (TextView) rootView.findViewById(R.id.txt_title_sync);
        newMessage = (TextView) rootView.findViewById(R.id.new_message_count);
        mUserIconBgImageView = (ImageView) rootView.findViewById(R.id.usericon_bg_iv);
        account_linear = (LinearLayout) rootView.findViewById(R.id.account_linear);

        // Unregisters a receiver left by an earlier onCreateView on this instance, so repeated
        // view creation does not leave two receivers registered.
        if (syncBroadcastReceiver != null) {
            getActivity().unregisterReceiver(syncBroadcastReceiver);
        }
        syncBroadcastReceiver = new SyncBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SYNC");
        filter.addAction("new_daylife_message");
        filter.addAction("android.intent.action.reported.TOKEN");
        // Registered on the activity, not the fragment view; onDestroy unregisters it.
        getActivity().registerReceiver(syncBroadcastReceiver, filter);

        mUserIconImageView = (CircleImageView) rootView.findViewById(R.id.iv_personal_account_user_icon);

        // 160 登录初始化
        loginManner160 = LoginMannerFor160.getInstance();
        // Initialises the LoginMannerFor160 singleton with this context; synUIupdate later calls
        // login160 on it.
        loginManner160.init(mContext);

        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();

    }

    private void initialListener() {
        lin_function_my_day.setOnClickListener(this);
        lin_function_time_signal.setOnClickListener(this);
        lin_function_setting.setOnClickListener(this);
        lin_function_lock.setOnClickListener(this);
        lin_function_my_message.setOnClickListener(this);
        lin_function_lin_personalise.setOnClickListener(this);
        mUserIconBgImageView.setOnClickListener(this);
        account_info.setOnClickListener(this);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        pullToRefreshView.setIsShowDownRefresh(false);
        mTvSync.setOnClickListener(this);
    }

    private void initialData() {
        // 定义文件动画，及旋转速度
        operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.sync);
        lin = new LinearInterpolator();
        // A linear interpolator keeps the sync rotation at a constant speed instead of easing in
        // and out.
        operatingAnim.setInterpolator(lin);
        dbApi = new DBApi(mContext);
        /**
         * 文件中用户uid
         */
        msharedPreferences = mContext.getSharedPreferences("calendar_user", Activity.MODE_PRIVATE);
        if (msharedPreferences != null) {
            // A missing key yields 0, which counts as logged out.
            userId = msharedPreferences.getInt("userId", 0);//userId
            if (userId == 0) {
                isLogIn = false;
            } else {
                isLogIn = true;
            }
        }

        // An empty URL skips loading, so the layout's default image stays.
        String path = DayLifeBaseUtil.getUserHeadUrl(mContext);
        if (!"".equals(path)) {
            bitmapUtils.loadHeadIconNormal(mUserIconImageView, path, R.drawable.user_head);
        }
    }

    /**
     * Fills in the name and last sync time only when a username is stored, then starts a sync if
     * the "isRefresh" flag is set.
     */
    private void setData() {
        mUserName = msharedPreferences.getString("username", "");//用户名

        if (!StringUtil.isNullOrEmpty(mUserName)) {
            tv_user_name.setText(mUserName);

            String syncTimeStr = SPUtil.getString(mContext, "old_synTime", "");
            if (syncTimeStr == null) {
                tv_sync_time.setVisibility(View.INVISIBLE);
            } else {
                tv_sync_time.setVisibility(View.VISIBLE);
                tv_sync_time.setText(mContext.getResources().getString(R.string.str_personal_account_sync_time) + syncTimeStr);
            }
        }

        // When this flag is true, reaching setData from onResume triggers syncData automatically.
        boolean isRefresh = SPUtil.getBoolean(mContext, "isRefresh");
        if (isRefresh) {
            syncData();
        }
    }

    /**
     * 跳转到指定的Activity
     *
     * @param context           上下文参数
     * @param activityClassName activity类
     */
    private void skipToActivity(Context context, Class activityClassName) {
        Intent newActivityIntent = new Intent(context, activityClassName);
        context.startActivity(newActivityIntent);
    }

    /**
     * 添加新消息的小红点提示
     */
    public void setDaylifeMessageStatus() {
        if (Constant.ifNewMessage) {
            newMessage.setBackgroundResource(R.drawable.personal_account_daylife_new_msg);
        } else {
            newMessage.setBackgroundResource(R.color.transparent);
        }
    }

    /**
     * 按钮事件*
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_title_sync:
                // With no user, dialog id 2 is shown; its answer reaches onShowDialogPrompt case
                // 2.
                if (userId == 0) {
                    new DialogPrompt().isSaveDialogPrompt(mContext, PersonalAccountFragment.this, new String[]{"登陆后，才能享受同步服务，轻松电脑管理，永久保存数据告别丢失烦恼", "温馨提示", "立即备份", "稍后再说"}, 2);
                } else {
                    syncData();
                }

                break;
            case R.id.account_info:
            case R.id.iv_personal_account_user_icon:
            case R.id.account_linear:
                // An empty username clears the session, resets the icon and opens the login screen
                // with request 1001; otherwise the user center opens with request 1.
                // onActivityResult acts on neither code.
                String userName = mSharedPreferences.getString("username", "");
                if ("".equals(userName)) {
                    UserCenterActivity.logout(mContext, mSharedPreferences);
                    mUserIconImageView.setImageResource(R.drawable.user_head);

                    Intent intent = new Intent(mContext, LoginExtActivity.class);
                    startActivityForResult(intent, 1001);
                } else {
                    // 跳到用户中心
                    startActivityForResult(new Intent(mContext, UserCenterActivity.class).putExtra("synchronizeCount", synchronizeCount), 1);
                }
                break;
            case R.id.lin_personal_account_day_lifte:
                Intent daylifeContentIntent = new Intent(mContext, DaylifeMyRecordActivity.class);
                String name = null;
                // The defaults are kept if DayLifeBaseUtil throws; the exception is printed and
                // the activity still starts with whatever values were set.
                long uid = userId;
                int ut = 0;
                try {
                    name = DayLifeBaseUtil.getUserName(mContext);
                    uid = DayLifeBaseUtil.getDaylifeUserID(mContext);
                    ut = DayLifeBaseUtil.getDaylifeUserType(mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                daylifeContentIntent.putExtra("uid", uid);
                daylifeContentIntent.putExtra("name", name);
                daylifeContentIntent.putExtra("ut", ut);
                startActivity(daylifeContentIntent);
                break;
            case R.id.lin_personal_account_message:
                ((MainActivity) getActivity()).setDaylifeMessageStatus(false);
                Intent daylifeCommentIntent = new Intent(mContext, DaylifeMyCommentListActivity.class);
                startActivity(daylifeCommentIntent);
                break;
            case R.id.lin_personal_account_time_signal: // 时间信号
                skipToActivity(mContext, TimeSignalRemindActivity.class);
                break;
            case R.id.lin_personal_account_lock:
                // The check uses userId from the SPUtil preferences; 0 shows dialog id 1, whose OK
                // opens login with request 101 and leads to the lock settings.
                int user_id = mSharedPreferences.getInt("userId", 0);
                mUserName = msharedPreferences.getString("username", "");
                if (user_id == 0) {
                    new DialogPrompt().isSaveDialogPrompt(mContext, PersonalAccountFragment.this, new String[]{"是否登录？", "登录才能设置密码锁哦", "是", "否"}, 1);
                } else {
                    Intent intent = new Intent(getActivity(), LockManagerActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.lin_personal_account_personalise:

                Intent intent = new Intent(mContext, StyleSelectActivity.class);
                startActivity(intent);

                break;
            case R.id.lin_personal_account_setting: // 系统设置
                skipToActivity(mContext, SystemSettingActivity.class);
                break;

            default:
                break;
        }

    }

    /**
     * Does nothing visible when userId is 0; without a network it only shows a toast.
     */
    public void syncData() {
        if (TUtil.getNetType(mContext) == TUtil.NETWORK_NONE) {
            ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.str_network_error), Toast.LENGTH_SHORT);
        } else {
            if (userId != 0) {
                SyncManager instance = SyncManager.Instance(AppContext.getInstance());

                // The isDoingSync check stops a second SyncAll from starting while one is running,
                // and shows a "syncing" toast instead.
                if (!instance.isDoingSync()) {
                    //  同步时,界面操作
                    synUIupdate();
                    groupPackStatis.buttonClickStatis(ModelButtonConstant.SETTINGS_USERCENTER_SYNC, mContext);
                } else {
                    ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.data_synchronization_procedure), Toast.LENGTH_SHORT);
                }
            }
        }

    }

    /**
     * 点击同步后按钮后刷新UI
     */
    public void synUIupdate() {
        SyncManager instance = SyncManager.Instance(AppContext.getInstance());
        instance.AddSyncListener(mSyncListener);

        // With a login user the sync starts; without one, the code re-logs in and does not sync.
        LoginUserReq lur = instance.GetLoginUser();
        if (lur != null) {
            mUserIconBgImageView.setVisibility(View.VISIBLE);
            mUserIconBgImageView.clearAnimation();
            // The animation is cleared before it is restarted, so a repeated tap begins the
            // rotation again from the start.
            mUserIconBgImageView.startAnimation(operatingAnim);
            LogUtil.e("sync-------------", "调用同步同步");
            instance.SyncAll();
            LogUtil.e("sync-----------", "提示同步");
            ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.data_synchronization_now), Toast.LENGTH_SHORT);
        } else {
            // The stored "160" value chooses which login path runs.
            String loginway = msharedPreferences.getString("160", "");
            if ("160".equals(loginway)) {
                // mHandler is passed in, so the outcome of this check arrives as a handler
                // message.
                loginManner160.login160(mHandler);// 检查160是否还在线
            } else {
                UserCenterActivity.logout(mContext, mSharedPreferences);//登出操作
                // A new DialogLoading replaces the field, so the 102 and 103 cases dismiss the
                // dialog this QQ login shows.
                dialogLoading = new DialogLoading();
                QQLogin qqLogin = QQLogin.getInstance();
                qqLogin.init(getActivity());
                qqLogin.loginQQ(false, mHandler, dialogLoading);
            }
        }
    }

    /**
     * 登陆过期初始化
     */
    private void loginPastDue() {
        // Puts the placeholder name, login hint and default head image back.
        tv_user_name.setText(mContext.getResources().getString(R.string.str_personal_account_user_name));
        tv_sync_time.setText(mContext.getResources().getString(R.string.personal_login_in_hint));
        mUserIconImageView.setImageResource(R.drawable.user_head);

    }

    public void countByType() {
        // A null condition counts every record thing; the anniversary clause leaves out recordId
        // 300000000 through 300000009. For example, 12 record things and 5 counted anniversaries
        // give 17.
        int recordthingCount = dbApi.queryRecordthingCountWithUserID(null);
        int aniversaryCount = dbApi.queryAniversaryCountWithUserID("and (recordId<300000000 or recordId>300000009)");
        synchronizeCount = recordthingCount + aniversaryCount;
    }

    @Override
    public void onDestroy() {
        // 取消注册的同步广播
        getActivity().unregisterReceiver(syncBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // The skin colour is applied on every resume, so a colour chosen on another screen shows
        // when the user returns.
        title_layout.setBackgroundResource(SkinManage.getInstance().getSelectColor(mContext));

        // No stored user resets the labels to placeholders.
        int code = msharedPreferences.getInt("userId", 0);
        if (code == 0) {
            tv_sync_time.setText(mContext.getResources().getString(R.string.personal_login_in_hint));
            tv_user_name.setText(mContext.getResources().getString(R.string.str_personal_account_user_name));
            tv_sync_time.setText(mContext.getResources().getString(R.string.str_personal_account_sync_description));
        }

        try {

            setDaylifeMessageStatus();

            int ut = DayLifeBaseUtil.getDaylifeUserType(mContext);// 1 已经登录了
            String placeholderName = mContext.getResources().getString(R.string.str_personal_account_user_name);

            // A logged-in type whose name label still shows the placeholder means the view has not
            // shown this user yet, so userId is reloaded and setData runs, which may start a sync.
            if (1 == ut && tv_user_name != null && placeholderName.equals(tv_user_name.getText().toString())) {
                if (msharedPreferences != null) {
                    userId = msharedPreferences.getInt("userId", 0);//userId
                }
                if (userId == 0) {
                    isLogIn = false;
                } else {
                    isLogIn = true;
                }
                setData();
            }
            // Any type other than 1 clears the view to placeholders; type 1 refreshes the name and
            // head image on every resume.
            if (1 != ut) {
                loginPastDue();
            } else if (1 == ut) {
                mUserName = msharedPreferences.getString("username", "");
                tv_user_name.setText(mUserName);
                String path = DayLifeBaseUtil.getUserHeadUrl(mContext);
                if (!"".equals(path)) {
                    bitmapUtils.loadHeadIconNormal(mUserIconImageView, path, R.drawable.user_head);
                }
            }
            // 查询积分接口
            getDaylifeTotal();

        } catch (Exception e) {
            // Any exception here is only printed, so super.onResume still runs.
            e.printStackTrace();
        }
        super.onResume();
    }

    /**
     * 根据参数number和isOk值来启动不同的Activity *
     */
    @Override
    public void onShowDialogPrompt(int number, boolean isOk) {

        // number is the id given to isSaveDialogPrompt: 1 comes from the lock row and 2 from the
        // sync prompts. Only id 1 waits for a result (request 101).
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
            default:
                break;
        }
    }

    /**
     * activity 返回数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 101:
                // Request 101 is the login started for the lock; result 102 opens
                // LockSettingActivity with flag "setting".
                if (102 == resultCode) {
                    Intent intent = new Intent(mContext, LockSettingActivity.class);
                    intent.putExtra("flag", "setting");
                    startActivity(intent);
                }
                break;
        }


        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 分离时通过反射清空子FragmentManager*
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Sets the support Fragment's private child-manager field to null after detach; a
            // missing field or denied access is rethrown as a RuntimeException.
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
     * 得到日历积分消息
     */
    private void getDaylifeTotal() {
        try {
            // The user name is initialised first, then a thread fetches totals for the current
            // day-life uid; errors are only printed.
            DayWholeSituation.getInstance().initUserName(mContext);
            long uid = DayLifeBaseUtil.getDaylifeUserID(mContext);
            DayTotalDownLoadThead dtdt = new DayTotalDownLoadThead(mContext, mHandler, uid);
            dtdt.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // With type 1 the header closes at once and a sync starts; otherwise the same login prompt
        // as the sync button (id 2) appears and the header closes.
        int ut = DayLifeBaseUtil.getDaylifeUserType(mContext);
        if (ut == 1) {
            pullToRefreshView.onHeaderRefreshComplete();
            syncData();
        } else {
            new DialogPrompt().isSaveDialogPrompt(mContext, PersonalAccountFragment.this, new String[]{"登陆后，才能享受同步服务，轻松电脑管理，永久保存数据告别丢失烦恼", "温馨提示", "立即备份", "稍后再说"}, 2);
            pullToRefreshView.onHeaderRefreshComplete();
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The footer refresh completes at once; nothing is loaded.
        pullToRefreshView.onFooterRefreshComplete();
    }

    /**
     * 新消息及令牌上报广播 SyncBroadcastReceiver
     */
    private class SyncBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A new-message broadcast becomes handler message 1000 and a token broadcast refreshes
            // the totals; the SYNC action matches neither branch.
            if (intent.getAction().equals("new_daylife_message")) {
                Message msg = new Message();
                msg.what = 1000;
                mHandler.sendMessage(msg);
            } else if (intent.getAction().equals("android.intent.action.reported.TOKEN")) {
                getDaylifeTotal();
            }

        }
    }
}
