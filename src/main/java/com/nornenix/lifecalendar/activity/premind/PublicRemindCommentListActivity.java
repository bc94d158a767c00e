/*
 * Shows two server-paged lists for the logged-in user: the reminders they commented on and the
 * ones they liked. The lists sit in two pull-to-refresh views that share one EmptyLayout, and two
 * title tabs switch between them. initViewData builds both adapters and wires pull-down (reload
 * page 1) and pull-up (next page). When a user id is stored, it also loads the first page of both
 * lists. loadMyCommentData and loadLikeCommentData post cmd "user_comment" or "user_like" with a
 * limit of 20, then replace or append adapter data depending on isRefresh and update the empty
 * view. Tapping a row opens PublicRemindDetailActivity with the list's de-duplicated remind ids
 * and the tapped reminder's index among them.
 */
package com.nornenix.lifecalendar.activity.premind;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.adapter.PRLikeCommentAdapter;
import com.nornenix.lifecalendar.adapter.PRMyCommentAdapter;
import com.nornenix.lifecalendar.model.PRCommentBean;
import com.nornenix.lifecalendar.model.PRCommentResp;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.view.EmptyLayout;
import com.nornenix.lifecalendar.view.pulltorefresh.PullToRefreshBase;
import com.nornenix.lifecalendar.view.pulltorefresh.PullToRefreshListView;
import com.nornenix.riliframwork.utils.HttpUtil;
import com.nornenix.riliframwork.utils.LogUtil;

import java.util.ArrayList;

/**
 * <p>Title: PublicRemindCommentListActivity.java</p>
 * <p>Description: 广场评论列表</p>
 *
 */
public class PublicRemindCommentListActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;

    private PullToRefreshListView mPullToRefreshListView;
    private PullToRefreshListView mLikePullToRefreshListView;

    private PRMyCommentAdapter mAdapter;
    private PRLikeCommentAdapter mLikeAdapter;


    private TextView mTvTitleMine;
    private TextView mTvTitleMyLike;

    /**
     * Resolved skin colour, used for the title bar background and for the text of whichever tab is
     * selected.
     */
    private int gColor;

    /**
     * 0 means no stored login; in that case no list request is sent at start and the empty view is
     * shown instead.
     */
    private int mUserId;

    //传到详情
    private ArrayList<String> commentPRemindId = new ArrayList<String>();
    /**
     * Like-list counterpart of commentPRemindId, rebuilt on every tap in that list.
     */
    private ArrayList<String> likePRemindId = new ArrayList<String>();

    //空页面
    private EmptyLayout mEmptyView;

    /**
     * Current 1-based server page of each list: pull-down resets it to 1, and pull-up raises it by
     * one before the request.
     */
    private int myCommentPage = 1;
    private int myLikeCommentPage = 1;

    @SuppressWarnings("UnusedDeclaration")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_remind_comment_list);
        mContext = this;

        // getSelectColor returns a colour resource id, so it is resolved to an actual colour here.
        gColor = getResources().getColor(SkinManage.getInstance().getSelectColor(this));
        View mTitleLayout = findViewById(R.id.rl_title);
        mTitleLayout.setBackgroundColor(gColor);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_list_view);
        mTvTitleMine = (TextView) findViewById(R.id.tv_title_mine);
        mTvTitleMyLike = (TextView) findViewById(R.id.tv_title_my_like);
        mLikePullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_list_view2);
        mEmptyView = (EmptyLayout) findViewById(R.id.view_empty);
        mEmptyView.setRetryListener(new EmptyLayout.OnRetryListener() {
            @Override
            public void onRetry() {
                //已登录且有网络时重新加载
                if (mUserId != 0 && TUtil.getNetType(mContext) != TUtil.NETWORK_NONE) {
                    // Both lists reload with isRefresh true, so the response replaces whatever
                    // each adapter held.
                    loadMyCommentData(true);
                    loadLikeCommentData(true);
                }
            }
        });
        initViewData();

    }

    /**
     * Reads the login state first, because every refresh handler and the initial load below branch
     * on mUserId.
     */
    private void initViewData() {
        mUserId = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, this, "userId", 0);
        findViewById(R.id.back_ll).setOnClickListener(this);

        //列表
        mPullToRefreshListView.setVisibility(View.VISIBLE);
        // The comment list starts visible, matching the Mine tab that is styled as selected
        // further down.
        mLikePullToRefreshListView.setVisibility(View.GONE);
        ListView lvMine = mPullToRefreshListView.getRefreshableView();
        // Both adapters start with null data and are filled only by the load methods.
        mAdapter = new PRMyCommentAdapter(this, null);
        lvMine.setAdapter(mAdapter);
        mPullToRefreshListView.setRefreshing(false);
        mPullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
                    @Override
                    public void onRefresh(int curentMode) {
                        if (mUserId != 0) {
                            //上拉加载下一页
                            if (curentMode == PullToRefreshBase.MODE_PULL_UP_TO_REFRESH) {
                                // The page number goes up before the request and is rolled
                                // back on failure, so a failed pull-up retries that page next time.
                                myCommentPage++;
                                loadMyCommentData(false);
                            } else {
                                // Pull-down goes back to page 1 and replaces the list contents.
                                myCommentPage = 1;
                                loadMyCommentData(true);
                            }
                        } else {
                            //结束刷新
                            mPullToRefreshListView.onRefreshComplete();
                            if (mLikeAdapter.getData() != null
                                    && mLikeAdapter.getData().size() != 0){
                                mEmptyView.setVisibility(View.GONE);
                            }  else {
                                mEmptyView.setEmptyStatus(3);
                            }
                        }

                    }
                });
        lvMine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is one ahead of the adapter index, so position 0 and any
                // position past the data are ignored.
                if (position - 1 < 0 || position - 1 >= mAdapter.getData().size()) {
                    return;
                }

                // The id list is rebuilt from the whole adapter on every tap, so the detail screen
                // can page through all listed reminders in list order.
                commentPRemindId.clear();
                long reId = mAdapter.getData().get(position - 1).getRemindId();

                // Duplicate remind ids are kept once, at their first occurrence. Example: rows
                // with ids 5, 7, 5, 9 give [5, 7, 9].
                for (PRCommentBean prCommentBean : mAdapter.getData()) {
                    if (!commentPRemindId.contains("" + prCommentBean.getRemindId())) {
                        commentPRemindId.add("" + prCommentBean.getRemindId());
                    }
                }

                // position is reused as the tapped reminder's index in the de-duplicated list.
                // Tapping the third row (position 3, id 5) in the example above gives index 0.
                for (int i = 0; i < commentPRemindId.size(); i++) {
                    if (commentPRemindId.get(i).equals("" + reId)) {
                        position = i;
                        break;
                    }
                }

                gotoPRDetail(commentPRemindId, position);
            }
        });

        //列表2
        ListView lvLike = mLikePullToRefreshListView.getRefreshableView();
        mLikeAdapter = new PRLikeCommentAdapter(this, null);
        lvLike.setAdapter(mLikeAdapter);
        mLikePullToRefreshListView.setRefreshing(false);
        mLikePullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
                    @Override
                    public void onRefresh(int curentMode) {
                        if (mUserId != 0) {
                            //上拉加载下一页
                            if (curentMode == PullToRefreshBase.MODE_PULL_UP_TO_REFRESH) {
                                // This follows the same raise-then-roll-back paging as the comment
                                // list; loadLikeCommentData undoes the increment on failure.
                                myLikeCommentPage++;
                                loadLikeCommentData(false);
                            } else {
                                // Pull-down goes back to page 1 and replaces the like list
                                // contents.
                                myLikeCommentPage = 1;
                                loadLikeCommentData(true);
                            }
                        } else {
                            //结束刷新
                            mLikePullToRefreshListView.onRefreshComplete();
                            if (mLikeAdapter.getData() != null
                                    && mLikeAdapter.getData().size() != 0){
                                mEmptyView.setVisibility(View.GONE);
                            }  else {
                                mEmptyView.setEmptyStatus(3);
                            }
                        }

                    }
                });
        lvLike.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The same bounds check and index mapping are used as in the comment list, but
                // applied to the like adapter.
                if (position - 1 < 0 || position - 1 >= mLikeAdapter.getData().size()) {
                    return;
                }

                likePRemindId.clear();
                long reId = mLikeAdapter.getData().get(position - 1).getRemindId();

                for (PRCommentBean prCommentBean : mLikeAdapter.getData()) {
                    if (!likePRemindId.contains("" + prCommentBean.getRemindId())) {
                        likePRemindId.add("" + prCommentBean.getRemindId());
                    }
                }

                for (int i = 0; i < likePRemindId.size(); i++) {
                    if (likePRemindId.get(i).equals("" + reId)) {
                        position = i;
                        break;
                    }
                }

                gotoPRDetail(likePRemindId, position);
            }
        });

        //Mine
        mTvTitleMine.setTextColor(gColor);
        mTvTitleMyLike.setTextColor(Color.WHITE);
        mTvTitleMine.setOnClickListener(this);
        mTvTitleMyLike.setOnClickListener(this);

        // Both lists load at start, so a later tab switch finds data already present and sends no
        // request.
        if (mUserId != 0) {
            loadMyCommentData(true);
            loadLikeCommentData(true);
        } else {
            // Without a login, both lists are hidden and only the empty view remains.
            mEmptyView.setEmptyMessage("暂无评论");
            mEmptyView.setEmptyStatus(3);
            mPullToRefreshListView.setVisibility(View.GONE);
            mLikePullToRefreshListView.setVisibility(View.GONE);
        }
    }

    /**
     * The ids go out as "reIds" and the start index as "index". The index points into remindIds,
     * not into the adapter.
     */
    private void gotoPRDetail(ArrayList<String> remindIds, int position) {
        Intent intent = new Intent(this, PublicRemindDetailActivity.class);
        intent.putStringArrayListExtra("reIds", remindIds);
        intent.putExtra("index", position);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            // Selecting a tab swaps the pressed backgrounds and text colours, shows only that
            // tab's list, and reloads the list with isRefresh true if it has no rows.
            case R.id.tv_title_mine:
                //我的
                mTvTitleMine.setBackgroundResource(R.drawable.shape_my_comment_press);
                mTvTitleMyLike.setBackgroundResource(R.drawable.shape_my_like_comment);

                mTvTitleMine.setTextColor(gColor);
                mTvTitleMyLike.setTextColor(Color.WHITE);

                mPullToRefreshListView.setVisibility(View.VISIBLE);
                mLikePullToRefreshListView.setVisibility(View.GONE);

                if (mAdapter != null && mAdapter.getCount() != 0){
                    mEmptyView.setVisibility(View.GONE);
                }  else {
                    mEmptyView.setEmptyMessage("暂无评论");
                    mEmptyView.setEmptyStatus(3);
                    loadMyCommentData(true);
                }
                break;
            case R.id.tv_title_my_like:
                mTvTitleMine.setBackgroundResource(R.drawable.shape_my_comment);
                mTvTitleMyLike.setBackgroundResource(R.drawable.shape_my_like_comment_press);

                mTvTitleMine.setTextColor(Color.WHITE);
                mTvTitleMyLike.setTextColor(gColor);

                mPullToRefreshListView.setVisibility(View.GONE);
                mLikePullToRefreshListView.setVisibility(View.VISIBLE);
                // Raises the like list above its sibling views so it is drawn on top of the hidden
                // comment list.
                mLikePullToRefreshListView.bringToFront();

                if (mLikeAdapter.getData() != null
                        && mLikeAdapter.getData().size() != 0){
                    mEmptyView.setVisibility(View.GONE);
                }  else {
                    mEmptyView.setEmptyMessage("暂无点赞");
                    mEmptyView.setEmptyStatus(3);
                    loadLikeCommentData(true);
                }
                break;
        }
    }

    /**
     * 加载我的评论数据
     */
    private void loadMyCommentData(final boolean isRefresh) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("cmd", "user_comment");
        jsonObject.addProperty("userID", mUserId);
        jsonObject.addProperty("page", myCommentPage);
        jsonObject.addProperty("limit", 20);

        HttpUtil.getDataByPostJson("http://api.calendar.example/json/rili", jsonObject.toString(), new RequestCallBack<PRCommentResp>() {
            @Override
            public void onSuccess(ResponseInfo<PRCommentResp> responseInfo) {
                // A false server result leaves the adapter untouched, but the refresh indicator
                // still stops and the empty view is still updated.
                if (mAdapter != null && responseInfo.result.isResult()) {
                    if (isRefresh) {
                        mAdapter.setData(responseInfo.result.getData());
                    } else {
                        mAdapter.addData(responseInfo.result.getData());
                    }
                    mAdapter.notifyDataSetChanged();
                }
                mPullToRefreshListView.onRefreshComplete();

                // The shared empty view is hidden as soon as this list holds any rows.
                if (mAdapter != null
                        && mAdapter.getCount() != 0){
                    mEmptyView.setVisibility(View.GONE);
                }  else {
                    mEmptyView.setEmptyMessage("暂无评论");
                    mEmptyView.setEmptyStatus(3);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LogUtil.e("req error", s);
                if (!isRefresh) {
                    myCommentPage--;
                }
                mPullToRefreshListView.onRefreshComplete();

                // Only the visible list may change the shared empty view, so a failure in the
                // hidden list cannot overwrite what the other tab shows.
                if (mPullToRefreshListView.getVisibility() == View.VISIBLE) {
                    if (mAdapter != null
                            && mAdapter.getCount() != 0){
                        mEmptyView.setVisibility(View.GONE);
                    }  else {
                        // The network-failure message appears only when there are no rows to keep
                        // showing.
                        mEmptyView.setEmptyMessage(getString(R.string.network_connections_failure));
                        mEmptyView.setEmptyStatus(2);
                    }
                }
            }

        }, PRCommentResp.class);
    }

    /**
     * 获取赞过的评论
     */
    private void loadLikeCommentData(final boolean isRefresh) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("cmd", "user_like");
        jsonObject.addProperty("userID", mUserId);
        jsonObject.addProperty("page", myLikeCommentPage);
        jsonObject.addProperty("limit", 20);

        HttpUtil.getDataByPostJson("http://api.calendar.example/json/rili", jsonObject.toString(),
                new RequestCallBack<PRCommentResp>() {
            @Override
            public void onSuccess(ResponseInfo<PRCommentResp> responseInfo) {

                if (mLikeAdapter != null && responseInfo.result.isResult()) {
                    if (isRefresh) {
                        mLikeAdapter.setData(responseInfo.result.getData());
                    } else {
                        mLikeAdapter.addData(responseInfo.result.getData());
                    }
                    mLikeAdapter.notifyDataSetChanged();
                }
                mLikePullToRefreshListView.onRefreshComplete();

                // Checks visibility before touching the shared empty view, because both lists load
                // together at start and either may answer first.
                if (mLikePullToRefreshListView.getVisibility() == View.VISIBLE) {
                    if (mLikeAdapter.getData() != null
                            && mLikeAdapter.getData().size() != 0){
                        mEmptyView.setVisibility(View.GONE);
                    }  else {
                        mEmptyView.setEmptyMessage("暂无点赞");
                        mEmptyView.setEmptyStatus(3);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LogUtil.e("req error", s);
                if (!isRefresh) {
                    // A failed pull-up rolls the page back, so the next pull-up requests the same
                    // page again.
                    myLikeCommentPage--;
                }
                mLikePullToRefreshListView.onRefreshComplete();

                if (mLikePullToRefreshListView.getVisibility() == View.VISIBLE) {
                    if (mLikeAdapter.getData() != null
                            && mLikeAdapter.getData().size() != 0){
                        mEmptyView.setVisibility(View.GONE);
                    }  else {
                        // The failure message appears only when the like list is empty; existing
                        // rows stay visible otherwise.
                        mEmptyView.setEmptyMessage(getString(R.string.network_connections_failure));
                        mEmptyView.setEmptyStatus(2);
                    }
                }
            }

        }, PRCommentResp.class);
    }

}
