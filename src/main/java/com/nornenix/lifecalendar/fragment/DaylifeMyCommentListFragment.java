/*
 * Shows the current user's comments as a paged pull-to-refresh list. initialData fetches the next
 * page on a worker thread through getRecordCommentFromNetwork, which advances mLoadPageCount and
 * mTotalPage, then posts a message code to mHandler. The handler merges the page into
 * mRecordComments, which is the same list the adapter holds, refreshes the adapter and ends the
 * refresh animation. Pulling down resets to page zero, and pulling up calls onLoadMore, which
 * stops at mTotalPage. Page one is also written as JSON to a cache file, which is read back when
 * there is no network, and tapping a row opens DayCityCommentActivity with that comment's rid.
 */
package com.nornenix.lifecalendar.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.daylife.DayCityCommentActivity;
import com.nornenix.lifecalendar.activity.weather.share.DayWholeSituation;
import com.nornenix.lifecalendar.adapter.daylife.DaylifeCommentListAdapter;
import com.nornenix.lifecalendar.constant.Constant;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordComment;
import com.nornenix.lifecalendar.model.daylife.RecordComment;
import com.nornenix.lifecalendar.model.daylife.RequestLastMyCommentResult;
import com.nornenix.lifecalendar.model.daylife.RequestMyCommentResults;
import com.nornenix.lifecalendar.util.BitmapXUtils;
import com.nornenix.lifecalendar.util.FileUtilsExt;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.UserUtil;
import com.nornenix.lifecalendar.view.pulltorefresh.PullToRefreshBase;
import com.nornenix.lifecalendar.view.pulltorefresh.PullToRefreshListView;
import com.nornenix.riliframwork.logic.DayLifeAPI;
import com.nornenix.riliframwork.utils.JSONDecoder;
import com.nornenix.riliframwork.utils.LogUtil;
import com.nornenix.riliframwork.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 我的消息
 */
public class DaylifeMyCommentListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {


    private PullToRefreshListView lv_comment_list;
    private DaylifeCommentListAdapter mDaylifeCommentListAdapter;
    private View mRootView;
    private Context mContext;
    private List<RecordComment> mRecordComments;//我的评论列表
    private BitmapXUtils bitmapUtils;//图片工具类
    private TextView tv_load_more;//加载更多的tv
    private TextView emptyTV;
    private String userName;//当前登录用户名
    /**
     * Bitmaps keyed by image address; recycleResource recycles every non-null entry and then
     * empties the map.
     */
    private final Map<String, Bitmap> mCommentBitmapsMap = new HashMap<String, Bitmap>();//图片地址对应的bitmpap图
    private SQLiteRecordComment mDbRecordComment = null;
    private ListView mListView;
    private final String NEWCOMMENT = "newcomment";
    /**
     * Directory where the cache file named NEWCOMMENT is looked for before FileUtilsExt.read loads
     * it by that bare name.
     */
    private final String PATH = Constant.DATA_PATH + "/files/";

    /**
     * Last page fetched successfully, where zero means none, and the next fetch asks for this
     * value plus one. It is written on the worker thread in getRecordCommentFromNetwork and read
     * by the handler to tell a first page from a later one.
     */
    private int mLoadPageCount = 0;//当前加载的第几页
    /**
     * Page count reported by the server. Starting at 1 lets the first onLoadMore go ahead while
     * mLoadPageCount is still 0.
     */
    private int mTotalPage = 1;
    private long mUserID = 0L;
    boolean mIsLoadInNetwork = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.layout_daylife_comment_list_fragment, container, false);

        mContext = getActivity();
        bitmapUtils = BitmapXUtils.getInstance(mContext);
        // onDestroyView cancels this shared loader, so a view rebuilt for this fragment resumes it
        // here before any image is loaded.
        if (bitmapUtils.isCancelled()) {
            bitmapUtils.resume();
        }
        initialView(mRootView);
        initialListener();
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so the list, the adapter and the empty view already exist when
        // the header refresh is shown and the first page is requested.
        lv_comment_list.autoHeaderRefresh(ScreenUtil.dip2px(100));
        mListView.setHeaderDividersEnabled(false);
        mListView.setFooterDividersEnabled(false);

        initialData();
    }

    /**
     * Public reload from the first page. It clears the shown rows and the page counter, so the
     * next fetch asks for page 1, the same as a pull-down.
     */
    public void fresh() {
        mLoadPageCount = 0;
        mRecordComments.clear();//清空原有数据
        initialData();
    }

    private void initialView(View rootView) {
        lv_comment_list = (PullToRefreshListView) rootView.findViewById(R.id.lv_daylife_comment_list);
        mListView = lv_comment_list.getRefreshableView();

        DayWholeSituation.getInstance().initUserName(mContext);
        userName = DayWholeSituation.getInstance().getUname();

        mDbRecordComment = SQLiteRecordComment.getInstance(mContext);

        // The adapter receives this same list instance, so later changes to mRecordComments and
        // resetDataList calls all act on one list.
        mRecordComments = new ArrayList<RecordComment>();
        mDaylifeCommentListAdapter = new DaylifeCommentListAdapter(mContext, mRecordComments, userName);
        mListView.setAdapter(mDaylifeCommentListAdapter);
        // Opening the list clears the app-wide new-message flag.
        Constant.ifNewMessage = false;


        emptyTV = new TextView(mContext);
        emptyTV.setText("暂无评论");
        emptyTV.setTextSize(18);
        emptyTV.setGravity(Gravity.CENTER_HORIZONTAL);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        emptyTV.setLayoutParams(params);
        emptyTV.setPadding(0, ScreenUtil.dip2px(150), 0, 0);
        emptyTV.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.quesheng_jilu, 0, 0);
        emptyTV.setCompoundDrawablePadding(ScreenUtil.dip2px(30));
        mListView.setEmptyView(emptyTV);
        // Starts hidden. The handler shows it only when a fetch ends with no rows, and sets its
        // text to tell "no data" apart from a failure.
        emptyTV.setVisibility(View.GONE);



    }

    private void initialListener() {
        mListView.setOnItemClickListener(this);
        lv_comment_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(int curentMode) {
                switch (curentMode) {
                    case PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH://下拉刷新
                        mLoadPageCount = 0;
                        mRecordComments.clear();//清空原有数据
                        initialData();
                        break;
                    case PullToRefreshBase.MODE_PULL_UP_TO_REFRESH://上拉加载更多
                        onLoadMore();
                        break;
                }
            }
        });
    }

    /**
     * Every UI change after a fetch happens here, on the thread whose Looper the Handler was built
     * with. Message codes: 0 means a page arrived in msg.obj, 111 means no data or no more pages,
     * 2 means no network, and 3 means the fetch threw.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 110://正在加载数据
                    ToastUtil.showToast(mContext.getApplicationContext(), "正在加载数据，请稍候~~", Toast.LENGTH_SHORT);
                    break;
                case 0://从网络加载数据成功
                    // mLoadPageCount already holds the page just fetched, so 1 means a fresh
                    // start. The list is cleared so a reload replaces rows instead of appending to
                    // old ones.
                    if (mLoadPageCount == 1) {
                        mRecordComments.clear();
                    }
                    mRecordComments.addAll((List<RecordComment>) msg.obj);
                    if (mLoadPageCount == 1) {
                        ToastUtil.showToast(mContext, "最新评论加载成功", Toast.LENGTH_SHORT);
                        // Only page one is cached. After pages 1 and 2 load, the file still holds
                        // page one's rows, and that is what case 2 shows offline.
                        MyRecordComments myRecordComments = new MyRecordComments();
                        myRecordComments.mRecordComments = mRecordComments;
                        String dayInfoJson = JSONDecoder.objectToJson(myRecordComments);
                        FileUtilsExt.write(mContext, NEWCOMMENT, dayInfoJson);

                    } else
                        ToastUtil.showToast(mContext, "评论加载成功", Toast.LENGTH_SHORT);
                    // The new page was appended into mRecordComments above, so the adapter
                    // is reset with the whole accumulated list, not just the page.
                    mDaylifeCommentListAdapter.resetDataList(mRecordComments);

                    // Header dividers were turned off in onActivityCreated and come back once data
                    // is in.
                    mListView.setHeaderDividersEnabled(true);
                    lv_comment_list.onRefreshComplete();
                    if (mRecordComments == null || mRecordComments.size() <= 0) {
                        emptyTV.setText("暂无评论");
                        emptyTV.setVisibility(View.VISIBLE);
                    }
                    break;
                case 111://没有数据
                    lv_comment_list.onRefreshComplete();
                    if (mRecordComments == null || mRecordComments.size() <= 0) {
                        emptyTV.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2://无网络，读取缓存

                    lv_comment_list.onRefreshComplete();
                    // Returns false when the cache file is missing or empty, and only then is the
                    // network-failure toast shown.
                    boolean isCacheDayInfo = loadCacheCommentResult();

                    if (!isCacheDayInfo) {
                        ToastUtil.showToast(mContext,
                                mContext.getResources().getString(R.string.network_connections_failure), Toast.LENGTH_SHORT);
                    }
                    break;
                case 3://加载数据失败
                    ToastUtil.showToast(mContext.getApplicationContext(), "加载数据失败，请稍后再试 ", Toast.LENGTH_SHORT);
                    lv_comment_list.onRefreshComplete();
                    // Rows already on screen stay when a later page fails; the failure text
                    // appears only on an empty list.
                    if (mRecordComments == null || mRecordComments.size() <= 0) {
                        emptyTV.setText("获取数据失败");
                        emptyTV.setVisibility(View.VISIBLE);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 加载数据
     */

    private void initialData() {

        // Fetches page mLoadPageCount + 1 on a new thread and reports back only through mHandler
        // messages, so no view is touched off the main thread.
        new Thread() {
            @Override
            public synchronized void run() {
                // With no network the request is skipped, and message 2 hands over to the cache.
                if (TUtil.getNetType(mContext.getApplicationContext()) == TUtil.NETWORK_NONE) {
                    mHandler.sendEmptyMessage(2);
                } else {
                    try {
                        List<RecordComment> mRecordComment;
                        mUserID = UserUtil.getDaylifeUserID(mContext);
                        if (mRecordComments == null) {
                            mRecordComment = getRecordCommentFromNetwork(mUserID, mLoadPageCount + 1);
                        } else {
                            mRecordComment = getRecordCommentFromNetwork(mUserID, mLoadPageCount + 1);
                        }
                        // A page is posted when the shown rows plus the new rows are more than
                        // zero, so an empty later page still goes through case 0. Only zero rows
                        // overall gives 111.
                        if (mRecordComments != null && mRecordComments.size() + mRecordComment.size() > 0) {
                            Message message = new Message();
                            message.arg1 = mRecordComment.size();
                            message.obj = mRecordComment;
                            message.what = 0;
                            mHandler.sendMessage(message);

                        } else
                            mHandler.sendEmptyMessage(111);
                    } catch (Exception e) {
                        // Any exception from the user lookup or the request is logged to file and
                        // turned into message 3.
                        e.printStackTrace();
                        LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
                        mHandler.sendEmptyMessage(3);
                    }
                }
            }
        }.start();
    }


    /**
     * 回收资源
     */
    private void recycleResource() {
        // Clears the adapter's user head and rows first, then the bitmaps and finally the shared
        // comment list.
        if (mDaylifeCommentListAdapter != null) {
            mDaylifeCommentListAdapter.setCommentUserHead(null);
            mDaylifeCommentListAdapter.resetDataList(null);
        }
        if (mCommentBitmapsMap != null) {
            Iterator<Bitmap> itr = mCommentBitmapsMap.values().iterator();
            while (itr.hasNext()) {
                Bitmap bit = itr.next();
                if (bit != null) {
                    // Frees each bitmap's pixel memory; the map is then cleared so no recycled
                    // bitmap is handed out again.
                    bit.recycle();
                }
            }
            mCommentBitmapsMap.clear();
        }
        if (mRecordComments != null) {
            mRecordComments.clear();
        }
    }

    /**
     * 读取缓存文件
     */

    private boolean loadCacheCommentResult() {
        String dayInfo;
        boolean isCache = false;
        // The file written in case 0 under the name NEWCOMMENT is checked for at PATH plus that
        // name before it is read.
        boolean isFileExists = FileUtilsExt.checkFilePathExists(PATH + NEWCOMMENT);
        if (isFileExists) {
            dayInfo = FileUtilsExt.read(mContext, NEWCOMMENT);
            if (!TextUtils.isEmpty(dayInfo)) {

                // The cached list fills mRecordComments only when nothing is loaded, so clicks
                // and later pages see the rows that the adapter shows.
                MyRecordComments myRecordComments = (MyRecordComments) JSONDecoder.jsonToObject(dayInfo.toString(),
                        MyRecordComments.class);

                if (myRecordComments.mRecordComments != null && mRecordComments.isEmpty())
                    mRecordComments.addAll(myRecordComments.mRecordComments);
                mDaylifeCommentListAdapter.resetDataList(mRecordComments);
                // True whenever non-empty cached text was found, even when the list already had
                // rows and kept them.
                isCache = true;
            }
        }
        return isCache;
    }


    /**
     * Gives the cached list a JSON object shape. The same class is used for the write in case 0
     * and the read in loadCacheCommentResult, so its field name defines the cache format.
     */
    class MyRecordComments {
        public List<RecordComment> mRecordComments;
    }


    /**
     * 从网络中获取数据
     */
    private List<RecordComment> getRecordCommentFromNetwork(long userID, int loadPage) throws Exception {
        List<RecordComment> recordComments = null;
        int userType = UserUtil.getDaylifeUserType(mContext);
        RequestLastMyCommentResult commentResult = DayLifeAPI.getUserRecordMyComment(userType,
                userID, loadPage);
        // A missing response, a status other than 1 or no cmtarray returns null and leaves both
        // page counters unchanged.
        if (commentResult == null || commentResult.status != 1 || commentResult.cmtarray == null) {
            return null;
        } else {
            // Saved on every good response, so onLoadMore compares against the server's latest
            // page count.
            mTotalPage = commentResult.totalpage;
        }

        List<RequestMyCommentResults> myCommentResults = commentResult.cmtarray;
        recordComments = new ArrayList<RecordComment>();
        RecordComment recordComment = null;
        // Each server entry is wrapped into a RecordComment through setCommentResult, keeping the
        // server order.
        for (RequestMyCommentResults myCommentResult : myCommentResults) {
            recordComment = new RecordComment();
            recordComment.setCommentResult(myCommentResult);
            recordComments.add(recordComment);
        }

        // Set only after a good response. With mLoadPageCount at 2, a failed page 3 leaves it at
        // 2, and the next attempt asks for page 3 again.
        mLoadPageCount = loadPage;
        return recordComments;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is taken as the header, so rows are shifted by one: position 1 maps to index
        // 0, and positions past the last row are ignored.
        if (position > 0 && position <= mRecordComments.size()) {
            RecordComment recordComment = mRecordComments.get(position - 1);
            Intent daylifeDetialIntent = new Intent(mContext, DayCityCommentActivity.class);
            // Only the record id is passed; DayCityCommentActivity receives it as the "rid" extra.
            daylifeDetialIntent.putExtra("rid", recordComment.getRID());
            startActivity(daylifeDetialIntent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_daylife_daylife_record_list_load_more:
                tv_load_more.setText(mContext.getString(R.string.daylife_my_record_list_loading));
                try {
                    onLoadMore();
                } catch (Exception e) {
                    ToastUtil.showToast(mContext, "亲，不要点击太频繁哦", Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }
    }

    public void onLoadMore() {
        // Example: with mTotalPage 3 and pages 1 to 3 loaded, mLoadPageCount is 3, so no request
        // is made and message 111 only ends the pull-up animation.
        if (mLoadPageCount >= mTotalPage) {
            ToastUtil.showToast(mContext, "没有更多数据~！", Toast.LENGTH_SHORT);
            mHandler.sendEmptyMessage(111);
        } else {
            ToastUtil.showToast(mContext, "正在加载更多数据~ ", Toast.LENGTH_SHORT);
            initialData();
        }
    }

    @Override
    public void onDestroyView() {
        // Frees rows and bitmaps, then cancels the shared bitmap loader before the base class
        // tears the view down.
        recycleResource();
        bitmapUtils.cancel();
        super.onDestroyView();
    }
}
