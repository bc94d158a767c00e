/*
 * Shows the current user's own day-life records in a ListView, with a fixed "add picture" header
 * row and a footer that holds the first-post date and a load-more label. Worker threads fetch
 * pages from the server, or read up to 30 rows from the local database cache when offline. They
 * post every UI change to mHandler by message code, and the handler rebuilds the adapter, shows
 * toasts or updates the footer. A shared upload singleton reports image upload and publish
 * progress through a listener registered under key 4, and those callbacks also go through
 * mHandler. A successful publish resets paging and reloads from page one. The flag
 * mIsRecordListUsed is polled by the cache reader and writer so they take turns on the record
 * list.
 */
package com.nornenix.lifecalendar.activity.daylife;

import com.nornenix.lifecalendar.activity.weather.share.DayWholeSituation;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.adapter.daylife.DaylifeRecordListAdapter;
import com.nornenix.lifecalendar.constant.Constant;
import com.nornenix.lifecalendar.manager.DayCameraManger;
import com.nornenix.lifecalendar.model.daylife.RequestFirstPostTime;
import com.nornenix.lifecalendar.model.daylife.RequestPageViewOldResult;
import com.nornenix.lifecalendar.model.daylife.RequestRecordResult;
import com.nornenix.lifecalendar.model.daylife.SubmitDelete;
import com.nornenix.lifecalendar.util.BitmapXUtils;
import com.nornenix.lifecalendar.util.DayDbutils;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.UserUtil;
import com.nornenix.lifecalendar.custom.ReleaseProgressView;
import com.nornenix.riliframwork.logic.DayLifeAPI;
import com.nornenix.riliframwork.logic.DayLifeAPI_Util;
import com.nornenix.riliframwork.logic.daylife.DayLifeResult;
import com.nornenix.riliframwork.utils.JSONUtil;
import com.nornenix.riliframwork.utils.LogUtil;
import com.nornenix.riliframwork.utils.MathUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 日子我的记录
 *
 */
public class DaylifeMyRecordListActivtiy
        extends BaseActivity
        implements
        DialogInterface.OnClickListener,
        View.OnClickListener,
        AdapterView.OnItemClickListener {

    // 日子，我的记录Activity视图
    private View mRootView;

    /**
     * The header is inflated from the record item layout and becomes list position 0, so a record
     * at list position p is mRecordResult.get(p - 1); the footer is the last list position.
     */
    private View mFooterView, mHeaderView;

    private LinearLayout lin_record_list_back;

    private ListView lv_record_list;

    private RelativeLayout lv_daylife_record_list_default;

    private TextView immediately_open_text, invite_riends_text;
    private RelativeLayout default_immediately_open_and_invite_riends;

    /**
     * tv_first_post_time is filled by message 115, and tv_load_more is set to "loading" by a click
     * and set back by message 113.
     */
    private TextView tv_first_post_time, tv_load_more;

    private Context mContext;
    private Activity mActivity;

    private ReleaseProgressView mReleaseProgressTV;

    private BitmapXUtils bitmapUtils;


    /**
     * recycleResource detaches this map from the adapter and then recycles every bitmap in it, so
     * the adapter must get it again through message 1 before drawing images.
     */
    private final Map<String, Bitmap> mCommentBitmapMap = new HashMap<>();

    private DaylifeRecordListAdapter mDaylifeListAdapter;

    /**
     * Set from the record at mClickPosition just before submitDelete runs, which reads it to build
     * the request.
     */
    private String mDeleteRecordID = null;

    /**
     * Shared by the worker threads and the UI thread. A network page is appended to it, and a
     * cache read replaces it. When it is null, the next network page becomes the list instead of
     * being appended, which is why case 63 sets it to null.
     */
    private List<RequestRecordResult> mRecordResult;

    /**
     * mClickPosition holds a list position in onItemClick but a direct list index in
     * showDeleteDialog. mLoadRecordCount adds up the records received from the server and is the
     * offset for cache reads. totalpage and mTotalRecordCount come from the server response.
     * pageIndex is the last page requested; it is incremented before each request, so starting
     * from 0 the first request asks for page 1.
     */
    private int mClickPosition = 0, mLoadRecordCount = 0, mTotalRecordCount = 1,
            totalpage = 0,
            pageIndex = 0;

    /**
     * Starts from the stored "userId" preference (0 if absent), is refreshed from UserUtil before
     * each network load, and is refreshed before a cache read if it is still 0.
     */
    private long mUserID = 0;

    /**
     * Becomes true after a network page arrives. The next loadLocalData then resets the cache
     * offset to 0 and clears the list first, so cached rows replace the network rows instead of
     * joining them.
     */
    private boolean mIsLoadInNetwork = false;

    /**
     * A busy flag instead of a lock: loadLocalData and saveRecordResultToDb sleep in 200 ms steps
     * while it is true, then set it themselves.
     */
    private boolean mIsRecordListUsed = false;

    /**
     * Set to false while mUpdateDataRunnable runs, and set back to true by that runnable and by
     * message 113.
     */
    private boolean mIsUpdateFinish = true;

    // 返回请求码
    private final int backNewCode = 30;

    private int mBitmapWidth = 90, mBitmapHeight = 90;

    // 上传日子图片、发布日子
    private UploadPublishingPictures uploadPublishingPictures = null;
    /**
     * A gate for the reupload button: a click sets it to false, and handler cases 63, 64 and 65,
     * plus a failure inside case 65, set it back to true.
     */
    private boolean reuploadAllowed = true;
    /**
     * The latest JSON from the upload callbacks. Its "releaseIndex" value is read before each
     * message is handled, so case 65 can carry it into the next failure JSON.
     */
    private JSONObject releaseJson;


    /**
     * Created on the UI thread during activity construction, so handleMessage runs there. Every
     * worker thread and upload callback in this class reaches the views only by sending it a
     * message code.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // This reads the previous releaseJson, before any case replaces it with msg.obj.
            int releaseIndex = JSONUtil.GetJsonItemDataToInt(releaseJson,
                    "releaseIndex");
            switch (msg.what) {
                case 0:
                    if (mDaylifeListAdapter != null) {
                        // Reuses the existing adapter with the new list; the first page instead
                        // creates the adapter and attaches it to the list.
                        mDaylifeListAdapter.resetDataList(mRecordResult);
                    } else {
                        mDaylifeListAdapter = new DaylifeRecordListAdapter(
                                mContext, mRecordResult);
                        lv_record_list.setAdapter(mDaylifeListAdapter);
                    }

                    mDaylifeListAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    if (mDaylifeListAdapter != null) {
                        mDaylifeListAdapter.setImageBitampMap(mCommentBitmapMap);
                        mDaylifeListAdapter.notifyDataSetChanged();
                    }
                    break;
                case 3:
                    ToastUtil.showToast(getApplicationContext(),
                            " 加载数据失败，请稍后再试 ", Toast.LENGTH_SHORT);
                    break;
                case 65:
                    try {
                        // Re-enables the camera entry points (header, open text and list item 0),
                        // which refuse to open while ReleaseControl is false.
                        Constant.ReleaseControl = true;
                        releaseJson = (JSONObject) msg.obj;
                        mReleaseProgressTV.showRetransmission();
                        int succeesSize = JSONUtil.GetJsonItemDataToInt(
                                releaseJson, "succeesSize");
                        int arrFaile = JSONUtil.GetJsonItemDataToInt(
                                releaseJson, "faile");
                        mReleaseProgressTV
                                .setTitleText("失败" + arrFaile + "张"
                                        + "   成功" + succeesSize + "张"
                                        + "   重传？");

                        // Writes the releaseIndex read at the top of handleMessage into the new
                        // failure JSON, so the value survives from one failure report to the next.
                        releaseJson.remove("releaseIndex");
                        releaseJson.put("releaseIndex", releaseIndex);
                        String imageIfError = JSONUtil
                                .GetJsonItemDataToString(releaseJson,
                                        "imageDamage");
                        // The toast appears only when the failure JSON carries an "imageDamage"
                        // value, and it starts with that value.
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
                        reuploadAllowed = true;// 允许重新上传
                        e.printStackTrace();
                        LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
                    }
                    break;
                case 104:// 上传进度，发布进度
                    // The publish-progress case sets the bar to full, 100 of 100.
                    mReleaseProgressTV.updateProgressBar(100, 100);
                    break;
                case 61:
                    // Cases 61 and 62 only store the JSON, so a later case 65 reads its
                    // releaseIndex; the int read here is discarded.
                    releaseJson = (JSONObject) msg.obj;
                    JSONUtil.GetJsonItemDataToInt(
                            releaseJson, "releaseIndex");
                    break;
                case 62:
                    releaseJson = (JSONObject) msg.obj;
                    JSONUtil.GetJsonItemDataToInt(
                            releaseJson, "releaseIndex");
                    break;
                case 63:  // 发布、上传成功
                    reuploadAllowed = true;
                    mReleaseProgressTV.setVisibility(View.GONE);
                    Toast.makeText(mContext, R.string.daylife_release_succees,
                            Toast.LENGTH_SHORT).show();
                    // Resetting both values makes the reload request page 1 and replace the list
                    // instead of appending to the old pages.
                    pageIndex = 0;
                    mRecordResult = null;
                    new Thread(runnableGetLoadNetwordData).start();
                    break;
                case 64:
                    reuploadAllowed = true;
                    Constant.ReleaseControl = true;
                    mReleaseProgressTV.setVisibility(View.GONE);
                    Toast.makeText(mContext, R.string.daylife_release_fail,
                            Toast.LENGTH_SHORT).show();
                    break;
                case 115:
                    final String firstPostStr = msg.getData().getString(
                            "firstPostTime");

                    // Shows the text that mFirstLoadDataRunnable built off the UI thread.
                    tv_first_post_time.setText(firstPostStr);
                    break;

                case 120:
                    Bundle data = msg.getData();
                    if (data != null) {
                        String toastMsg = data.getString("toastString");

                        ToastUtil.showToast(mContext, toastMsg,
                                Toast.LENGTH_SHORT);
                    }
                    break;
                case 111:
                    // Runs recycleResource on the UI thread because it touches the adapter.
                    recycleResource();
                    break;

                case 113:
                    // Restores the load-more label that onClick changed to "loading" and marks the
                    // update as finished.
                    tv_load_more.setText(mContext
                            .getString(R.string.daylife_my_record_list_before_load));
                    mIsUpdateFinish = true;
                    break;

                case 114:// 清除数据
                    // Sent when neither the cache nor the network gave records. This either
                    // creates the adapter with whatever mRecordResult holds or empties the
                    // existing one, and reattaches it so the list shows no rows.
                    if (mDaylifeListAdapter == null) {
                        mDaylifeListAdapter = new DaylifeRecordListAdapter(
                                mContext, mRecordResult);
                        lv_record_list.setAdapter(mDaylifeListAdapter);
                    } else {

                        mDaylifeListAdapter.resetDataList(null);

                        lv_record_list.setAdapter(mDaylifeListAdapter);
                    }

                    mDaylifeListAdapter.notifyDataSetChanged();
                    break;

                case 52:
                    // msg.obj is read as a single image path. If it is null, a failure toast
                    // appears; otherwise the path is passed to DayEditSendActivity under
                    // "selectImage", with page source 4.
                    if (msg.obj == null) {
                        ToastUtil.showToast(mContext, "加载失败",
                                1000);
                    } else {
                        ArrayList<String> path_list = new ArrayList<String>();
                        path_list.add((String) msg.obj);
                        Intent intent = new Intent(mContext,
                                DayEditSendActivity.class);
                        intent.putStringArrayListExtra("selectImage", path_list);
                        intent.setFlags(100);
                        intent.putExtra("pageSourceIntent", 4);
                        mContext.startActivity(intent);
                    }
                    break;

                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Runs once from initialData on a new thread. When offline it toasts and reads the cache; it
     * then always tries the network, and if neither gave rows it posts 114. Finally it asks the
     * server for the first post time and posts the footer text as message 115. Declaring run
     * synchronized only keeps two runs of this same runnable from overlapping.
     */
    private Runnable mFirstLoadDataRunnable = new Runnable() {

        @Override
        public synchronized void run() {
            boolean isLoadLocalSucceed = false;
            try {

                final int netType = TUtil
                        .getNetType(getApplicationContext());

                if (netType == TUtil.NETWORK_NONE) {
                    final String toastMsg = " 当前无网络连接，正在加载本地缓存数据 ";
                    // Toasts go through message 120 so they are shown on the handler's thread
                    // rather than this worker.
                    sendToastMessage(toastMsg, mHandler);

                    isLoadLocalSucceed = loadLocalData();

                    mIsLoadInNetwork = false;
                } else {
                    final String toastMsg = "正在加载数据~~";
                    sendToastMessage(toastMsg, mHandler);
                }

                // Called whether or not a network was found; offline it returns false at once, so
                // only the cache result counts.
                boolean isLoadNetworkSucceed = loadNetwordData();

                if (!isLoadLocalSucceed && !isLoadNetworkSucceed) {
                    mHandler.sendEmptyMessage(114);
                }

                RequestFirstPostTime result = DayLifeAPI.getFirstPostTime(
                        mUserID, UserUtil.getDaylifeUserType(mContext));

                String firstPostStr;
                // A request that failed, a status other than 1, or a post time of 0 or less all
                // fall through to the "not posted yet" text.
                if (result != null && result.status == 1
                        && result.posttime > 0) {

                    Calendar firstPostTime = Calendar.getInstance();
                    // The server gives seconds. Casting to long before multiplying avoids int
                    // overflow: 1,500,000,000 s times 1000 is far above 2,147,483,647, while as a
                    // long it gives 1,500,000,000,000 ms.
                    firstPostTime.setTimeInMillis(((long) result.posttime) * 1000);

                    int firstYear = firstPostTime.get(Calendar.YEAR);
                    // Calendar.MONTH counts from 0, so adding 1 turns the stored 2 for March into
                    // 3.
                    int firstMonth = (firstPostTime.get(Calendar.MONTH) + 1);
                    int firstDay = firstPostTime
                            .get(Calendar.DATE);

                    // The text is the year, then 年, the month, 月, the day as returned by
                    // leftFillZero, 日, and the first-post suffix string.
                    firstPostStr = firstYear
                            + "年"
                            + firstMonth
                            + "月"
                            + (MathUtils
                            .leftFillZero(firstDay))
                            + "日"
                            + mContext
                            .getString(R.string.str_daylife_first_post_time);
                } else {
                    firstPostStr = " 您还未发布过记录，加入我们体验日子的精彩吧~ ";
                }
                final Bundle data = new Bundle();
                data.putString("firstPostTime", firstPostStr);

                // The text travels in a Bundle under "firstPostTime", which case 115 reads.
                Message msg = new Message();
                msg.what = 115;
                msg.setData(data);

                mHandler.sendMessage(msg);

            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);

                LogUtil.e("first post time",
                        "first post time = " + e.getMessage());
            }
        }

    };

    /**
     * Started after a successful publish (case 63), once the paging state has been reset, to load
     * page 1 again.
     */
    Runnable runnableGetLoadNetwordData = new Runnable() {

        @Override
        public void run() {
            loadNetwordData();
        }
    };

    /**
     * Started by onLoadMore. Offline, it posts 111 to empty the list and then reads a cache page
     * at offset mLoadRecordCount; online, it appends the next server page. If neither gave rows it
     * toasts "no more", and on normal completion it posts 113 to restore the footer label. An
     * exception skips both of those steps.
     */
    private Runnable mUpdateDataRunnable = new Runnable() {

        @Override
        public synchronized void run() {

            try {
                mIsUpdateFinish = false;

                boolean isLoadLocalSucceed = false, isLoadNetworkSucceed = false;

                final int netType = TUtil.getNetType(mContext);

                if (netType == TUtil.NETWORK_NONE) {

                    // Offline, the list is cleared on the UI thread before the local read, which
                    // replaces it with a page taken from mLoadRecordCount.
                    mHandler.sendEmptyMessage(111);
                    isLoadLocalSucceed = loadLocalData();

                } else {
                    isLoadNetworkSucceed = loadNetwordData();
                }

                if (!isLoadLocalSucceed && !isLoadNetworkSucceed) {
                    final String toastMsg = " 没有更多数据~ ";
                    sendToastMessage(toastMsg, mHandler);
                }

                mHandler.sendEmptyMessage(113);

                mIsUpdateFinish = true;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
            }

        }
    };

    /**
     * The order matters. findView must run before the progress view gets its listeners; header and
     * footer must be set up before initialView adds them to the list; initialListener needs the
     * footer's text views; and initialData starts loading last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        mActivity = DaylifeMyRecordListActivtiy.this;

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mRootView = inflater.inflate(R.layout.layout_daylife_my_record_list,
                null);

        mFooterView = inflater.inflate(
                R.layout.layout_daylife_my_record_list_footer, null);

        mHeaderView = inflater.inflate(
                R.layout.layout_daylife_my_record_list_item, null);

        setContentView(mRootView);

        mUserID = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "userId", 0);
        int imageSize = (int) mContext.getResources().getDimension(
                R.dimen.day_my_message_image);
        bitmapUtils = BitmapXUtils.getInstance(mContext);
        // onStop cancels the shared bitmap loader, so it is resumed here if it is still cancelled.
        if (bitmapUtils.isCancelled()) {
            bitmapUtils.resume();
        }
        findView();
        // The click handler uses uploadPublishingPictures, which is assigned a few statements
        // later; a click can only arrive after onCreate returns.
        mReleaseProgressTV
                .setOnReuploadClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (reuploadAllowed) {
                            reuploadAllowed = false;
                            // reuploadAllowed lets only one retry run at a time. Handler cases
                            // 63, 64 and 65 set it back to true.
                            uploadPublishingPictures.PostImage(null, null);
                        }
                    }
                });
        // Cancelling re-enables the camera entry points, stops the upload through the singleton
        // and hides the progress view.
        mReleaseProgressTV.setOnCancleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast(mContext, "取消上传", Toast.LENGTH_SHORT);
                Constant.ReleaseControl = true;
                uploadPublishingPictures.CancelUpload(true);
                mReleaseProgressTV.setVisibility(View.GONE);
            }
        });
        uploadPublishingPictures = UploadPublishingPictures
                .getInstance(mContext);
        // Key 4 must match unRegisterUpload(4) in onDestroy, or the singleton keeps this listener
        // and the views it references.
        uploadPublishingPictures.registerUpload(4,
                new UploadPublishingPictures.ProgressListener() {
                    @Override
                    public void uploading(int size, int newSize,
                                          int currentPositon, int totalPosition) {
                        // Passes the upload's size and position counts unchanged to the progress
                        // view.
                        mReleaseProgressTV.updateProgressBar(size, newSize,
                                currentPositon, totalPosition);
                    }

                    @Override
                    public void uploadFailed(JSONObject failedJson) {
                        // The failure JSON goes to case 65, which shows the failed and successful
                        // image counts and a retry prompt.
                        Message message = new Message();
                        message.obj = failedJson;
                        message.what = 65;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void showUpload() {
                        mReleaseProgressTV.showUpload();
                    }

                    @Override
                    public void releaseSuccess() {
                        // Publish success and failure are reported only through handler cases 63
                        // and 64; the failure text passed in is not used.
                        mHandler.sendEmptyMessage(63);
                    }

                    @Override
                    public void releaseFailed(String failedJson) {
                        mHandler.sendEmptyMessage(64);
                    }

                    @Override
                    public void releaseControl(boolean isRelease) {
                    }
                });

        initialHeaderView(mHeaderView);

        initialFooterView(mFooterView);

        initialView(mRootView);

        initialListener();

        initialData();

    }

    private void findView() {
        mReleaseProgressTV = (ReleaseProgressView) findViewById(R.id.my_day_release_progress);
    }

    @Override
    protected void onStop() {
        bitmapUtils.cancel();
        super.onStop();
    }

    /**
     * 初始化列表头部
     *
     * @param headerView
     */
    private void initialHeaderView(View headerView) {

        Holder holder = new Holder();

        holder.tv_today = (TextView) headerView
                .findViewById(R.id.tv_daylife_record_today);
        holder.tv_day = (TextView) headerView
                .findViewById(R.id.tv_daylife_record_day);
        holder.tv_month = (TextView) headerView
                .findViewById(R.id.tv_daylife_record_month);
        holder.tv_content = (TextView) headerView
                .findViewById(R.id.tv_daylife_record_content);
        holder.iv_post_image = (ImageView) headerView
                .findViewById(R.id.iv_daylife_record_img);
        holder.v_divider_line = (View) headerView
                .findViewById(R.id.v_daylife_divider_line);
        holder.iv_record_delete = (ImageView) headerView
                .findViewById(R.id.iv_daylife_record_delete);

        holder.tv_today.setVisibility(View.VISIBLE);
        holder.tv_day.setVisibility(View.GONE);
        holder.tv_month.setVisibility(View.GONE);
        holder.v_divider_line.setVisibility(View.GONE);

        holder.iv_post_image.setVisibility(View.VISIBLE);
        holder.tv_content.setVisibility(View.VISIBLE);

        holder.iv_record_delete.setVisibility(View.INVISIBLE);

        holder.iv_post_image
                .setImageResource(R.drawable.day_add_picture_selector);
        holder.tv_content.setText("享受日子，记录人生点滴~~");

        headerView.setPadding(0, 8, 0, 0);
    }

    /**
     * 初始化列表底部
     *
     * @param footerView
     */
    private void initialFooterView(View footerView) {

        tv_first_post_time = (TextView) footerView
                .findViewById(R.id.tv_daylife_daylife_record_list_first_post_time);

        tv_load_more = (TextView) footerView
                .findViewById(R.id.tv_daylife_daylife_record_list_load_more);
    }

    /**
     * Lets any thread request a toast by wrapping the text under "toastString" in a message with
     * code 120.
     */
    private void sendToastMessage(String toastMsg, Handler handler) {
        Message msg = new Message();
        msg.what = 120;

        Bundle data = new Bundle();
        data.putString("toastString", toastMsg);

        msg.setData(data);

        handler.sendMessage(msg);
    }

    /**
     * 初始化视图
     *
     * @param rootView
     */
    private void initialView(View rootView) {
        lin_record_list_back = (LinearLayout) rootView
                .findViewById(R.id.lin_daylife_record_list_back);

        lv_record_list = (ListView) rootView
                .findViewById(R.id.lv_daylife_record_list);

        lv_daylife_record_list_default = (RelativeLayout) rootView
                .findViewById(R.id.lv_daylife_record_list_default);

        immediately_open_text = (TextView) rootView
                .findViewById(R.id.immediately_open_text);
        invite_riends_text = (TextView) rootView
                .findViewById(R.id.invite_riends_text);
        default_immediately_open_and_invite_riends = (RelativeLayout) rootView
                .findViewById(R.id.default_immediately_open_and_invite_riends);

        // 初始化列表头尾视图
        lv_record_list.addFooterView(mFooterView);
        lv_record_list.addHeaderView(mHeaderView);
    }

    /**
     * 初始化监听器
     */
    private void initialListener() {
        immediately_open_text.setOnClickListener(this);
        invite_riends_text.setOnClickListener(this);
        lin_record_list_back.setOnClickListener(this);
        lv_record_list.setOnItemClickListener(this);
        tv_first_post_time.setOnClickListener(this);
        tv_load_more.setOnClickListener(this);
        mHeaderView.setOnClickListener(this);
    }

    /**
     * Returns true only when cached rows for this user were found. Example: after 20 records came
     * from the network, the device goes offline. mIsLoadInNetwork is true, so the offset resets to
     * 0, message 111 clears the list, and rows 0 to 29 replace it. A cache read does not change
     * mLoadRecordCount.
     */
    private boolean loadLocalData() {
        boolean isSucceed = false;
        try {

            while (mIsRecordListUsed) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
                }
            }

            // The reset happens only after a network load, so consecutive offline reads keep the
            // current offset.
            if (mIsLoadInNetwork) {
                mLoadRecordCount = 0;
                mHandler.sendEmptyMessage(111);
            }

            // Claims the record list for this thread. The flag is released once the cache read
            // finishes, whether or not local rows are found.
            mIsRecordListUsed = true;
            mIsLoadInNetwork = false;

            // A fixed half-second pause, taken while holding the flag, before querying.
            Thread.sleep(500);

            if (mUserID == 0) {
                mUserID = UserUtil.getDaylifeUserID(mContext);
            }

            // 从本地缓存读取最多30条记录
            Selector where = Selector.from(RequestRecordResult.class).where(
                    WhereBuilder.b().and("uid", "=", mUserID)).limit(30)
                    .offset(mLoadRecordCount);
            List<RequestRecordResult> tempRecordResults = DayDbutils
                    .getRequestRecordResults(mContext, where);

            // An empty or null result leaves mRecordResult as it was and returns false.
            if (tempRecordResults != null && tempRecordResults.size() > 0) {

                mRecordResult = tempRecordResults;

                mIsRecordListUsed = false;

                isSucceed = true;

                mHandler.sendEmptyMessage(0);
            }

            mIsRecordListUsed = false;

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
        }

        return isSucceed;
    }

    /**
     * Offline it returns false without touching pageIndex. Online, pageIndex is incremented even
     * if the page comes back empty. Example: with 20 records loaded, a page 2 of 20 makes a list
     * of 40, posts message 0 and then saves all 40 to the cache.
     */
    private boolean loadNetwordData() {
        boolean isSucceed = false;

        final int netType = TUtil.getNetType(getApplicationContext());

        if (netType != TUtil.NETWORK_NONE) {

            try {

                mUserID = UserUtil.getDaylifeUserID(mContext);
                pageIndex++;
                List<RequestRecordResult> requestData = getRecordResultListFromNetwork(
                        mUserID, pageIndex);

                if (requestData != null && requestData.size() > 0) {

                    isSucceed = true;
                    mIsLoadInNetwork = true;

                    // After message 111 the list is empty but not null, so the next page is
                    // appended to that same cleared list.
                    if (mRecordResult != null) {
                        mRecordResult.addAll(requestData);
                    } else {
                        mRecordResult = requestData;
                    }

                    // Clears the busy flag before the UI update and the cache write;
                    // saveRecordResultToDb then sets it again for the write.
                    mIsRecordListUsed = false;

                    mHandler.sendEmptyMessage(0);

                    // The whole accumulated list is written, not just the new page, and the write
                    // runs on this worker thread after message 0 is posted.
                    saveRecordResultToDb(mRecordResult);
                }

            } catch (Exception e) {
                isSucceed = false;
                e.printStackTrace();
                LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
            }
        }

        return isSucceed;
    }

    /**
     * 初始化数据
     */
    private void initialData() {
        new Thread(mFirstLoadDataRunnable).start();
    }

    /**
     * Called through message 111 and from onDestroy. It detaches the bitmaps and data from the
     * adapter before recycling, then empties mRecordResult in place rather than setting it to
     * null. Holding the busy flag during this makes the background cache reader and writer wait.
     */
    private void recycleResource() {

        mIsRecordListUsed = true;

        if (mDaylifeListAdapter != null) {
            mDaylifeListAdapter.setImageBitampMap(null);
            mDaylifeListAdapter.resetDataList(null);
        }

        if (mCommentBitmapMap != null) {
            for (Bitmap item : mCommentBitmapMap.values()) {
                if (item != null) {
                    item.recycle();
                }
            }

            mCommentBitmapMap.clear();
        }

        if (mRecordResult != null) {
            mRecordResult.clear();
        }

        mIsRecordListUsed = false;

    }

    /**
     * Waits for the busy flag, then calls clearRequestRecordResult and saves each record one by
     * one, so the cache ends up holding exactly the list passed in.
     */
    private void saveRecordResultToDb(List<RequestRecordResult> results) {

        while (mIsRecordListUsed) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
                LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
            }
        }

        mIsRecordListUsed = true;

        DayDbutils.clearRequestRecordResult(mContext);

        for (RequestRecordResult item : results) {
            DayDbutils.saveRequestRecordResult(mContext, item);
        }

        mIsRecordListUsed = false;
    }

    /**
     * 从后台获取记录列表
     *
     * @param userID
     * @param pageIndex
     * @return
     * @throws Exception
     */
    private List<RequestRecordResult> getRecordResultListFromNetwork(
            long userID, int pageIndex) throws Exception {
        List<RequestRecordResult> recordResultsList = new ArrayList<RequestRecordResult>();
        RequestPageViewOldResult result = DayLifeAPI.getUserRecord("", "", "",
                userID, pageIndex, true, UserUtil.getDaylifeUserType(this), 0,
                "0");

        if (result != null && result.mStatus == 1) {
            if (result.mRecordArray != null) {
                totalpage = result.mTotalPage;
                mTotalRecordCount = result.mTotalCount;
                for (RequestRecordResult record : result.mRecordArray) {
                    recordResultsList.add(record);
                }

                mLoadRecordCount += result.mRecordArray.size();
            }
        }

        return recordResultsList;
    }

    /**
     * Request code 30 finishes this screen. Code 110 is the camera request started from the
     * header, the open text or item 0. On RESULT_OK, a DayCameraGetPicPath thread is started with
     * mHandler, whose case 52 opens the editor for an image path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        switch (requestCode) {
            case backNewCode:

                finish();
                break;
            case 110:
                if (resultCode == RESULT_OK) {
                    if (DayCameraManger.filePath != null || intent != null) {
                        DayCameraGetPicPath gertPath = new DayCameraGetPicPath(
                                mContext, intent, mHandler);
                        gertPath.start();
                    }
                }
                break;

            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * The header has no case in the id switch, so it is matched by identity first and the method
     * returns.
     */
    @Override
    public void onClick(View v) {

        if (mHeaderView == v) {
            if (Constant.ReleaseControl) {
                TUtil.openCrameraActivity(DaylifeMyRecordListActivtiy.this,
                        110);
            } else {
                ToastUtil.showToast(mContext, "正在发布中，请稍后再发布!", Toast.LENGTH_SHORT);
            }
            return;
        }

        switch (v.getId()) {
            case R.id.lin_daylife_record_list_back:

                finish();
                break;
            case R.id.immediately_open_text:
                if (Constant.ReleaseControl) {
                    TUtil.openCrameraActivity(
                            (Activity) mContext, 110);
                } else {
                    ToastUtil.showToast(mContext, "正在发布中，请稍后再发布!", Toast.LENGTH_SHORT);
                }
                break;


            case R.id.tv_daylife_daylife_record_list_load_more:
                // When onLoadMore refuses, its message 113 runs after this method returns, so the
                // "loading" text set next is replaced by the before-load label.
                onLoadMore();
                tv_load_more.setText(mContext
                        .getString(R.string.daylife_my_record_list_loading));
                break;

            default:
                break;
        }
    }

    /**
     * Example: 5 records plus header and footer make 7 list positions. Position 0 opens the
     * camera, positions 1 to 5 map to indexes 0 to 4, and position 6, the footer, is ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        LogUtil.e("daylife", "daylife " + position);
        // 点击列表正常情况
        if (position == 0) {
            if (Constant.ReleaseControl) {
                TUtil.openCrameraActivity(
                        (Activity) mContext, 110);
            } else {
                ToastUtil.showToast(mContext, "正在发布中，请稍后再发布!", Toast.LENGTH_SHORT);
            }
        } else if (position != (parent.getAdapter().getCount() - 1)) {

            mClickPosition = position;

            RequestRecordResult result = mRecordResult.get(position - 1);

            // The chosen record goes to the next screen both through the DayWholeSituation
            // singleton and as the "rid" extra.
            DayWholeSituation.getInstance().setmRecordResult(result);

            Intent daylifeRecordIntent = new Intent(
                    DaylifeMyRecordListActivtiy.this,
                    DayCityCommentActivity.class);

            daylifeRecordIntent.putExtra("rid", result.rid);

            startActivity(daylifeRecordIntent);
        }
    }

    // 加载更多
    public void onLoadMore() {

        if (pageIndex < totalpage) {
            ToastUtil.showToast(mContext, " 正在加载更多数据~ ", Toast.LENGTH_SHORT);

            new Thread(mUpdateDataRunnable).start();

        } else {
            mHandler.sendEmptyMessage(113);
            ToastUtil.showToast(mContext, "已无更多数据~ ", Toast.LENGTH_SHORT);
        }
    }

    /**
     * deletePosition is used later as a direct index into mRecordResult, with no header offset;
     * this activity handles both buttons.
     */
    public void showDeleteDialog(int deletePosition) {
        mClickPosition = deletePosition;

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setPositiveButton("确定", this);
        builder.setNegativeButton("取消", this);

        builder.setTitle("删除日子记录");
        builder.setMessage("删除记录后将不可恢复，您确定要删除吗？");
        builder.setIcon(R.drawable.remind_delete_icon);

        builder.show();
    }

    @Override
    protected void onDestroy() {

        // Frees the bitmaps and the list before unregistering the key-4 upload listener.
        recycleResource();

        if (uploadPublishingPictures != null) {
            uploadPublishingPictures.unRegisterUpload(4);
        }

        super.onDestroy();
    }

    /**
     * Status 1 gives a success toast. Any other status, the Failed callback or a thrown exception
     * gives a failure toast; all of these go through message 120 so they can run on any thread.
     */
    private void submitDelete() {
        try {
            SubmitDelete delete = new SubmitDelete(mUserID,
                    UserUtil.getDaylifeUserType(mContext), mDeleteRecordID);

            DayLifeAPI.submitDelete(delete,
                    new DayLifeResult<DayLifeAPI_Util.SubmitBaseResult>() {

                        @Override
                        public void Success(DayLifeAPI_Util.SubmitBaseResult result) {
                            if (result != null && result.status == 1) {

                                WhereBuilder whereBuilder = WhereBuilder
                                        .b()
                                        .and("uid", "=", mUserID)
                                        .and("rid", "=", mDeleteRecordID);

                                final String toastMsg = " 删除记录成功~";
                                sendToastMessage(toastMsg, mHandler);

                            } else {
                                final String toastMsg = " 删除记录失败~ ";
                                sendToastMessage(toastMsg, mHandler);
                            }
                        }

                        @Override
                        public void Failed(int errorCode, String errorText) {
                            final String toastMsg = " 删除记录失败~ ";
                            sendToastMessage(toastMsg, mHandler);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);

            final String toastMsg = " 删除记录失败~ ";
            sendToastMessage(toastMsg, mHandler);
        }
    }

    /**
     * The positive button needs a network. The bounds check skips stale positions: with 3 records,
     * an mClickPosition of 3 does nothing.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                final int netType = TUtil.getNetType(mContext);

                if (netType == TUtil.NETWORK_NONE) {
                    final String toastMsg = " 当前没有网络连接，无法删除记录~ ";
                    sendToastMessage(toastMsg, mHandler);
                } else {
                    if (mRecordResult != null
                            && mRecordResult.size() > mClickPosition) {
                        mDeleteRecordID = mRecordResult.get(mClickPosition).rid;

                        // The record is removed from the list and the adapter right after the
                        // request is sent, without waiting for the server's answer.
                        submitDelete();

                        mIsRecordListUsed = true;
                        mRecordResult.remove(mClickPosition);

                        if (mDaylifeListAdapter != null) {
                            mDaylifeListAdapter.resetDataList(mRecordResult);
                        }

                        mIsRecordListUsed = false;
                    }
                }

                break;

            case DialogInterface.BUTTON_NEGATIVE:
                break;

            default:
                break;
        }
    }

    /**
     * Holds the header's subviews for initialHeaderView only; it is not kept after that method
     * returns.
     */
    private final class Holder {
        public TextView tv_today;

        public TextView tv_day;

        public TextView tv_month;

        public TextView tv_content;

        public ImageView iv_record_delete;

        public ImageView iv_post_image;

        public View v_divider_line;

    }

}
