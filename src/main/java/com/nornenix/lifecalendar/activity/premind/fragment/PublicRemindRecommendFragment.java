/*
 * Shows recommended public reminders as three header sections above a RecyclerView: an ad banner
 * carousel, a "hot" list built by hand, and a list driven by an adapter. initData reads three JSON
 * cache files when there is no network. Otherwise it sends three POST requests whose callbacks
 * cache the response and post numbered messages to a static, weakly bound Handler, which applies
 * each result on the main thread or falls back to the cache. mOrderMap, read from SQLite, marks
 * which reminders are already subscribed, and onChanged recomputes the empty and loading views
 * after every update. Toggling a subscription in the hot list updates the bean, the database and
 * the row, sends a broadcast and, for a non-zero user, confirms with the server.
 */
package com.nornenix.lifecalendar.activity.premind.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.activity.premind.PublicRemindDetailActivity;
import com.nornenix.lifecalendar.activity.premind.PublicRemindMainActivity;
import com.nornenix.lifecalendar.adapter.HeaderAndFooterWrapper;
import com.nornenix.lifecalendar.adapter.PublicRemindListAdapter;
import com.nornenix.lifecalendar.constant.UmengTag;
import com.nornenix.lifecalendar.database.sqlite.SQLitePublicRemind;
import com.nornenix.lifecalendar.dialog.MyDialog;
import com.nornenix.lifecalendar.fragment.BaseFragment;
import com.nornenix.lifecalendar.fragment.CalendarMonthFragmentNew;
import com.nornenix.lifecalendar.inter.UIListener;
import com.nornenix.lifecalendar.model.AdvertBean;
import com.nornenix.lifecalendar.model.AdvertResp;
import com.nornenix.lifecalendar.model.PRemindResp;
import com.nornenix.lifecalendar.model.PublicRemindBean;
import com.nornenix.lifecalendar.model.StringResp;
import com.nornenix.lifecalendar.util.BitmapXUtils;
import com.nornenix.lifecalendar.util.FileUtilsExt;
import com.nornenix.lifecalendar.util.IntentUtil;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.UmengUtil;
import com.nornenix.lifecalendar.view.EmptyLayout;
import com.nornenix.lifecalendar.view.ListRecyclerView;
import com.nornenix.lifecalendar.view.advertisement.LoopViewPagerLayout;
import com.nornenix.lifecalendar.view.advertisement.entity.LoopStyle;
import com.nornenix.lifecalendar.view.xlist.PullToRefreshBase;
import com.nornenix.lifecalendar.view.xlist.XRefreshRecyclerView;
import com.nornenix.riliframwork.utils.HttpUtil;
import com.nornenix.riliframwork.utils.JSONDecoder;
import com.nornenix.riliframwork.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublicRemindRecommendFragment extends BaseFragment {

    /**
     * Backs the rows below the three header views; it is wrapped by hfAdapter, so data changes
     * must notify both adapters.
     */
    private PublicRemindListAdapter mAdapter;
    private View mBannerRootView;
    private LoopViewPagerLayout viewPagerLayout;
    private LinearLayout mHotLayout;
    private TextView mHotTvTitle;
    private View mTopRootView;
    private TextView mListTvTitle;
    private Context mContext;
    /**
     * Puts the banner, hot and list header views in front of mAdapter's rows, in the order they
     * were added.
     */
    private HeaderAndFooterWrapper hfAdapter;
    private SQLitePublicRemind sqLitePublicRemind;
    private int gColor;
    private XRefreshRecyclerView refreshRecyclerView;
    /**
     * Read once in onCreateView and fixed for this view's lifetime. The value 0 selects the
     * branches that load mOrderMap online, skip the order-count change and skip the server call in
     * changeOrder.
     */
    private int mUserId;
    /**
     * Static, so one handler is shared by all instances. Each onCreateView replaces it and
     * onDestroy sets it to null, which is why every network callback checks it for null before
     * posting.
     */
    private static WeakHandle handle;
    /**
     * Cache file names. Each is rewritten after a successful response and read when offline or
     * after a failed top or list request.
     */
    private final String JSON_FILE_NAME_BANNER = "app_cache_banner.json";
    private final String JSON_FILE_NAME_TOP = "app_cache_top.json";
    private final String JSON_FILE_NAME_LIST = "app_cache_list.json";
    private EmptyLayout mRootEmptyView;
    /**
     * Shows the confirmation prompt in cancelOrder.
     */
    private MyDialog dialog = new MyDialog();
    private View mListRootView;
    /**
     * Stays null until the first reFreshTopData. Index i always matches child i of mHotLayout,
     * because the rows are rebuilt from this list in the same order.
     */
    private List<PublicRemindBean> mTopDateList = null;
    /**
     * Loading indicator. It is shown when the view is created and hidden only by onChanged.
     */
    private View mIvLoading;
    /**
     * Maps a reminder id, as a string, to its subscribed database row. It is null online for a
     * non-zero user, in which case the server's order flags are kept as sent.
     */
    private Map<String, PublicRemindBean> mOrderMap;

    public static PublicRemindRecommendFragment newInstance() {
        return new PublicRemindRecommendFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once here and used for all inflation, preferences, database and toast calls,
        // including in handler callbacks.
        mContext = getContext();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_public_remind_list, container, false);

        View inflate = rootView.findViewById(R.id.view_empty);
        // The empty view starts hidden; onChanged shows it only when no section has content.
        inflate.setVisibility(View.GONE);

        refreshRecyclerView = ((XRefreshRecyclerView) rootView.findViewById(R.id.recycler_view));
        //空view
        mRootEmptyView = (EmptyLayout) rootView.findViewById(R.id.view_empty);

        mIvLoading = rootView.findViewById(R.id.iv_loading);
        // Visible until onChanged finds hot or list content, or finds nothing at all.
        mIvLoading.setVisibility(View.VISIBLE);

        refreshRecyclerView = ((XRefreshRecyclerView) rootView.findViewById(R.id.recycler_view));
        // The pull-to-refresh widget wraps the actual RecyclerView, which receives the layout
        // manager and the adapter.
        RecyclerView recyclerView = refreshRecyclerView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));


        //bannerHeadView
        View bannerHeadView = LayoutInflater.from(mContext).inflate(R.layout.head_public_remind_list, recyclerView, false);
        // The banner header view. Its root is hidden again by reFreshBanner when no ad has an
        // image, or by handler message 2.
        viewPagerLayout = (LoopViewPagerLayout) bannerHeadView.findViewById(R.id.find_banner);
        mBannerRootView = bannerHeadView.findViewById(R.id.view_root);
        mBannerRootView.setVisibility(View.VISIBLE);


        //hotHeadView
        View hotHeadView = LayoutInflater.from(mContext).inflate(R.layout.head_public_remind_list_hot, recyclerView, false);
        mHotLayout = (LinearLayout) hotHeadView.findViewById(R.id.layout_hot);
        // Starts empty because reFreshTopData adds one child per hot item, and reFreshTopItem
        // finds a row by child index.
        mHotLayout.removeAllViews();
        mHotTvTitle = (TextView) hotHeadView.findViewById(R.id.tv_title);
        mHotTvTitle.setBackgroundColor(Color.WHITE);
        mTopRootView = hotHeadView.findViewById(R.id.view_root_top);

        //listHeadView
        View listHeadView = LayoutInflater.from(mContext).inflate(R.layout.adapter_find_item_6, recyclerView, false);
        mListTvTitle = (TextView) listHeadView.findViewById(R.id.tv_list_title);
        mListTvTitle.setBackgroundColor(Color.WHITE);
        // Root of the list title header, shown only while mAdapter has rows.
        mListRootView = listHeadView.findViewById(R.id.roo_view);


        mAdapter = new PublicRemindListAdapter();
        hfAdapter = new HeaderAndFooterWrapper(mAdapter);
        // Header order here sets screen order: banner first, then hot, then the list title.
        hfAdapter.addHeaderView(bannerHeadView);
        hfAdapter.addHeaderView(hotHeadView);
        hfAdapter.addHeaderView(listHeadView);
        recyclerView.setAdapter(hfAdapter);
        // Gives mAdapter a reference to the wrapper that displays it.
        mAdapter.setWrapper(hfAdapter);

        mUserId = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "userId", 0);
        // Binds the shared static handler to this instance, replacing any handler from an earlier
        // view.
        handle = new WeakHandle(this);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Must exist before initData at the end of this method, since the online and offline paths
        // both query it.
        sqLitePublicRemind = new SQLitePublicRemind();
        // Text color of the subscribe button when the item is not subscribed.
        gColor = getResources().getColor(R.color.skin_color0);


        mAdapter.setListener(new PublicRemindListAdapter.OnItemClickListener() {
            @Override
            public void setOnItemClick(PublicRemindBean bean) {
                // Builds the id list of every adapter row and finds the clicked bean's position by
                // remind id. For ids 11, 12, 13 and a click on 12, index is 1. If the id is
                // missing, index stays 0; if it appears twice, the last match wins.
                int index = 0;
                ArrayList<String> list = new ArrayList<>();
                List<PublicRemindBean> prList = mAdapter.getData();
                for (int i = 0; i < prList.size(); i++) {
                    list.add(prList.get(i).getRemindId() + "");
                    if (prList.get(i).getRemindId() == bean.getRemindId()) {
                        index = i;
                    }
                }
                gotoDetail(list, index);
            }
        });


        // Labels for the pull-down gesture. The pull-up callback below does nothing, so there is
        // no load-more.
        refreshRecyclerView.reSetRefreshInfo(false, false, true, "下拉刷新推荐", "松开刷新推荐", "正在刷新...");
        refreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListRecyclerView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListRecyclerView> refreshView) {
                // Reloads all three sections. The handler ends the refresh animation once a result
                // arrives.
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListRecyclerView> refreshView) {

            }

        });


        mRootEmptyView.setRetryListener(new EmptyLayout.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry from the empty view reruns the same full load.
                initData();
            }
        });


        // Initial load, run only after the listeners and the database helper are set up.
        initData();

    }

    /**
     * 改变各种状态
     */
    public void onChanged() {

        // Content counts as present if any section has it: hot rows, banner data or adapter items.
        // With none, it shows the retry message and empty status and hides the loader. Banner data
        // alone hides the empty view, but only hot or list content hides the loader in the check
        // below.
        if ((mHotLayout != null && mHotLayout.getChildCount() != 0) ||
                (viewPagerLayout != null && viewPagerLayout.getdata() != null
                        && (viewPagerLayout.getdata().size() != 0)) ||
                (mAdapter != null && mAdapter.getItemCount() != 0)) {
            mRootEmptyView.setVisibility(View.GONE);
        } else {
            mRootEmptyView.setEmptyMessage(getString(R.string.no_network_click_again));
            mIvLoading.setVisibility(View.GONE);
            mRootEmptyView.setEmptyStatus(3);
        }
        if (mHotLayout.getChildCount() != 0 || mAdapter.getItemCount() != 0) {
            mIvLoading.setVisibility(View.GONE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // A static flag set elsewhere requests a reload on return to this screen. It is cleared
        // after use, so each change triggers only one reload.
        if (PublicRemindMainActivity.IS_CHANGE) {
            initData();
            PublicRemindMainActivity.IS_CHANGE = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads when the fragment becomes visible, but only once views exist (mAdapter) and a
        // top result has been applied (mTopDateList). This keeps a visibility change before
        // onCreateView from touching null views.
        if (isVisibleToUser && mAdapter != null && mTopDateList != null) {
            initData();
        }
    }

    private void initData() {
        // Offline: each section is filled from its cache file, a toast reports the fallback, and
        // the pull-down animation ends at once because no handler message will arrive.
        if (TUtil.getNetType(mContext) == TUtil.NETWORK_NONE) {
            loadLocalBanner();
            loadLocalTopData();
            loadLocalList();
            ToastUtil.showToast(mContext, "网络连接失败，加载本地数据");
            refreshRecyclerView.onPullDownRefreshComplete();
            onChanged();
        } else {
            // Online, the order map is reset and reloaded from SQLite only when mUserId is 0,
            // using a query that then matches userId 0 twice. For other users it stays null, so
            // the server's order flags are used.
            mOrderMap = null;
            if(mUserId == 0){
                mOrderMap = sqLitePublicRemind.queryMapEntityByWhere("and (userId = 0 or userId=" + mUserId + ") and del != 1");
                if (mOrderMap == null) {
                    mOrderMap = new HashMap<>();
                }
            }
            // The three requests run in parallel. Each result reaches the handler separately, in
            // any order.
            loadBannerData();
            loadRecommendDataTop();
            loadRecommendDataList();
        }
    }

    /**
     * Reads and decodes the cached list response. Unlike the online path, it reloads mOrderMap for
     * any user before applying the data. onChanged runs even when no cache exists, so the empty
     * view can appear.
     */
    private void loadLocalList() {
        String jsonList = FileUtilsExt.read(mContext, JSON_FILE_NAME_LIST);
        if (!StringUtil.isNullOrEmpty(jsonList)) {
            PRemindResp pRemindResp = JSONDecoder.jsonToObject(jsonList, PRemindResp.class);
            if (pRemindResp != null) {
                mOrderMap = sqLitePublicRemind.queryMapEntityByWhere("and (userId = 0 or userId=" + mUserId + ") and del != 1");
                if (mOrderMap == null) {
                    mOrderMap = new HashMap<>();
                }
                reFreshListData(pRemindResp);
            }
        }
        onChanged();

    }

    /**
     * Same cache pattern as loadLocalList, but for the hot section. It also reloads mOrderMap, so
     * the order flags reflect the local database.
     */
    private void loadLocalTopData() {
        String jsonTop = FileUtilsExt.read(mContext, JSON_FILE_NAME_TOP);
        if (!StringUtil.isNullOrEmpty(jsonTop)) {
            PRemindResp pRemindResp = JSONDecoder.jsonToObject(jsonTop, PRemindResp.class);
            if (pRemindResp != null) {
                mOrderMap = sqLitePublicRemind.queryMapEntityByWhere("and (userId = 0 or userId=" + mUserId + ") and del != 1");
                if (mOrderMap == null) {
                    mOrderMap = new HashMap<>();
                }
                reFreshTopData(pRemindResp);
            }
        }
        onChanged();
    }

    /**
     * Restores the banner from its cache. No order map is needed, and onChanged runs whether or
     * not a cache was found.
     */
    private void loadLocalBanner() {
        String jsonBanner = FileUtilsExt.read(mContext, JSON_FILE_NAME_BANNER);
        if (!StringUtil.isNullOrEmpty(jsonBanner)) {
            AdvertResp advertResp = JSONDecoder.jsonToObject(jsonBanner, AdvertResp.class);
            if (advertResp != null) {
                reFreshBanner(mContext, viewPagerLayout, advertResp.getData());
            }
        }
        onChanged();
    }

    /**
     * The detail screen receives every id in the current section as a string, plus the position of
     * the tapped one.
     */
    private void gotoDetail(ArrayList<String> list, int index) {
        Intent intent = new Intent(mContext, PublicRemindDetailActivity.class);
        intent.putStringArrayListExtra("reIds", list);
        intent.putExtra("index", index);
        startActivity(intent);
    }

    /**
     * Returns without change if any input is null or the banner is already looping, so a later
     * response or cache read never rebuilds a running carousel. Ads without an image URL are
     * skipped. shownList stays parallel to bannerInfos, so a click position maps to the right ad:
     * with three ads where the second has no URL, position 1 opens the third.
     */
    private void reFreshBanner(final Context context, LoopViewPagerLayout vpBanner, final List<AdvertBean> list) {
        if (context == null || vpBanner == null || list == null) {
            return;
        }
        if (vpBanner.isLoop()) {
            return;
        }
        ArrayList<LoopViewPagerLayout.BannerInfo> bannerInfos = new ArrayList<>();
        final List<AdvertBean> shownList = new ArrayList<>();
        for (AdvertBean bean : list) {
            if (!StringUtil.isNullOrEmpty(bean.getAdImgUrl())) {
                LoopViewPagerLayout.BannerInfo bannerInfo = new LoopViewPagerLayout.BannerInfo(bean.getAdImgUrl(), bean.getAdId() + "");
                bannerInfos.add(bannerInfo);
                shownList.add(bean);
            }
        }
        //广告显示
        if (bannerInfos.size() == 0) {
            // With nothing to show, the whole banner header is hidden; this branch does not call
            // onChanged.
            mBannerRootView.setVisibility(View.GONE);
        } else {
            // Setup runs in this order: view, timing and style, data init, listeners and items,
            // then startLoop. startLoop is what makes isLoop block later refreshes.
            vpBanner.initializeView();
            vpBanner.setLoop_ms(2000);
            vpBanner.setLoop_duration(1000);
            vpBanner.setLoop_style(LoopStyle.Empty);
            vpBanner.initializeData(context);
            vpBanner.setLoopDataListener(new LoopViewPagerLayout.OnBannerItemClickListener() {
                @Override
                public void onBannerClick(int position, ArrayList<LoopViewPagerLayout.BannerInfo> banner) {
                    IntentUtil.toAdvertShow(mContext, shownList.get(position));
                }
            }, new LoopViewPagerLayout.OnLoadImageViewListener() {
                @Override
                public void onLoadImageView(ImageView view, Object object) {
                    view.setScaleType(ImageView.ScaleType.FIT_XY);
                    // Each page's object is its image URL, the first BannerInfo argument, loaded
                    // stretched to fill the page.
                    BitmapXUtils.getInstance(context).loadPhotoNormal(view, String.valueOf(object));
                }
            }, bannerInfos);
            vpBanner.startLoop();
            mBannerRootView.setVisibility(View.VISIBLE);
            onChanged();
        }
    }

    /**
     * Uses the server's section name, falling back to the built-in title when it is empty.
     */
    private void reFreshTopData(PRemindResp pRemindResp) {
        String hotRecommend = pRemindResp.getRecommendName();
        if (!StringUtil.isNullOrEmpty(hotRecommend)) {
            mHotTvTitle.setText(hotRecommend);
        } else {
            mHotTvTitle.setText("热门推荐");
        }

        // The same list instance is reused, so click listeners that index mTopDateList see the new
        // data.
        if (mTopDateList == null) {
            mTopDateList = new ArrayList<>();
        } else {
            mTopDateList.clear();
        }

        mTopDateList.addAll(pRemindResp.getData());
        mHotLayout.removeAllViews();

        if (mTopDateList != null && mTopDateList.size() != 0) {
            mTopRootView.setVisibility(View.VISIBLE);
            for (int i = 0; i < mTopDateList.size(); i++) {
                // With an order map, an item's flag is set by whether its remind id (as a string)
                // is a key. With a null map, the flag from the response is kept.
                if (mOrderMap != null && mOrderMap.keySet().contains(String.valueOf(mTopDateList.get(i).getRemindId()))) {
                    mTopDateList.get(i).setOrder(true);
                } else if (mOrderMap != null) {
                    mTopDateList.get(i).setOrder(false);
                }
                final PublicRemindBean bean = mTopDateList.get(i);
                // Each row is added to mHotLayout before reFreshTopItem, which looks it up by
                // getChildAt(position).
                View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_public_hot_remind_item, null);
                mHotLayout.addView(view);
                reFreshTopItem(i, bean);
            }
        }else{
            mTopRootView.setVisibility(View.GONE);
        }
        onChanged();



    }

    /**
     * Binds one hot row found by child index, and does nothing if no such child exists. Both
     * listeners read the position from the view tag and fetch the bean from mTopDateList at click
     * time, so after a toggle or reload they act on the current bean, not the one bound here.
     */
    private void reFreshTopItem(final int position, PublicRemindBean bean) {
        View view = mHotLayout.getChildAt(position);
        if (view != null) {
            ImageView mIvMainImg = (ImageView) view.findViewById(R.id.iv_main_img);
            TextView mTvTitle = (TextView) view.findViewById(R.id.tv_title);
            TextView mTvOrderPeopleCount = (TextView) view.findViewById(R.id.tv_order_people_count);
            final TextView mTvOrder = (TextView) view.findViewById(R.id.tv_order);
            BitmapXUtils.getInstance(mContext).loadPhotoNormal(mIvMainImg, bean.getImgUrl());
            mTvTitle.setText(bean.getReTitle());
            // The order count fills a format string resource.
            mTvOrderPeopleCount.setText(String.format(getString(R.string.premind_order_count), bean.getOrderCount()));
            // Subscribed rows show a cancel label on the filled background; the others show a
            // subscribe label in gColor on the outline background.
            if (bean.isOrder()) {
                mTvOrder.setText("取消");
                mTvOrder.setBackgroundResource(R.drawable.ic_pr_order_has);
                mTvOrder.setTextColor(Color.WHITE);
            } else {
                mTvOrder.setTextColor(gColor);
                mTvOrder.setText("订阅");
                mTvOrder.setBackgroundResource(R.drawable.ic_pr_order);
            }
            mTvOrder.setTag(position);
            mTvOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Subscribing happens at once; cancelling first asks for confirmation in
                    // cancelOrder.
                    int index = (int) view.getTag();
                    PublicRemindBean bean = mTopDateList.get(index);
                    if (!bean.isOrder()) {
                        changeOrder(index);
                    } else {
                        cancelOrder(index);
                    }
                }
            });
            view.setTag(position);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = (int) view.getTag();//当前选中项

                    // Detail receives every hot id, with the tapped row's position as the index.
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i < mTopDateList.size(); i++) {
                        list.add(mTopDateList.get(i).getRemindId() + "");
                    }

                    gotoDetail(list, index);
                }
            });
        }
    }

    private void reFreshListData(PRemindResp pRemindResp) {
        // The order map is handed over before the data, so rows bound after the notify calls see
        // the current subscriptions.
        mAdapter.setOrderMap(mOrderMap);
        String listRecommend = pRemindResp.getRecommendName();
        if (!StringUtil.isNullOrEmpty(listRecommend)) {
            mListTvTitle.setText(listRecommend);
        } else {
            mListTvTitle.setText("热门推荐");
        }
        mAdapter.setData(pRemindResp.getData());
        // Both adapters are notified because the wrapper offsets rows by the header count.
        mAdapter.notifyDataSetChanged();
        hfAdapter.notifyDataSetChanged();
        // The list title header is hidden when the list is empty, so an empty section shows no
        // title.
        if(mAdapter != null && mAdapter.getItemCount() != 0){
            mListRootView.setVisibility(View.VISIBLE);
        }else{
            mListRootView.setVisibility(View.GONE);
        }
        onChanged();
    }
    //================================后台操作==================================================

    private void cancelOrder(final int position) {
        // Asks for confirmation before unsubscribing. Only a confirmed answer (state true) calls
        // changeOrder, which toggles the item off. The strings are the message naming the item,
        // the title, the confirm label and the cancel label.
        dialog.isSaveDialogPrompt(mContext, new UIListener.OnShowDialogPromptListener() {
            @Override
            public void onShowDialogPrompt(int mark, boolean state) {
                if (state) {
                    changeOrder(position);
                }
            }
        }, new String[]{"是否要取消订阅【" + mTopDateList.get(position).getReTitle() + "】", "温馨提示", "确定", "取消"}, 1);
    }

    /**
     * Toggles subscription for hot item position. bean and mTopDateList.get(position) are the same
     * object, so after the setIsOrder call bean.isOrder() already holds the new state. The static
     * flag tells CalendarMonthFragmentNew that subscriptions changed.
     */
    private void changeOrder(final int position) {
        CalendarMonthFragmentNew.IS_PR_CHANGE = true;
        final PublicRemindBean bean = mTopDateList.get(position);
        mTopDateList.get(position).setIsOrder(bean.isOrder() ? 0 : 1);
        // Newly subscribed: the bean is stamped with the user, start time and version and written
        // with del 2. If the write fails, a toast is shown and the method returns before the
        // count, row refresh, broadcast and server steps.
        if (bean.isOrder()) {
            bean.setReVer(0);
            bean.setUesrId(mUserId);
            bean.setMyRemindTime(bean.getBeginTime());
            bean.setDel(2);
            if (!sqLitePublicRemind.upOrInsertEntity(bean)) {
                mTopDateList.get(position).setOrder(bean.isOrder());
                ToastUtil.showToast(AppContext.getInstance(), "操作失败");
                return;
            }
            UmengUtil.setViewOnClickEvent(mContext, UmengTag.public_remind_order);
        }else{
            // Unsubscribed: the row's status is changed in the database, and an analytics event is
            // sent.
            sqLitePublicRemind.changeStutasDelData(bean.getRemindId());
            UmengUtil.setViewOnClickEvent(mContext, UmengTag.public_remind_cancle);
        }
        // The displayed count changes only for a non-zero user; for example, 10 becomes 11 on
        // subscribe and 9 on cancel.
        if(mUserId!=0){
            if (bean.isOrder()) {
                bean.setOrderCount(bean.getOrderCount() + 1);
            } else {
                bean.setOrderCount(bean.getOrderCount() - 1);
            }
            mTopDateList.set(position, bean);
        }
        // The row is redrawn from the updated bean, then other components are told to reload
        // reminders.
        reFreshTopItem(position, bean);
        upBackgroundRemindList();


        JsonObject jsonObject = new JsonObject();
        if(mUserId!=0){
            jsonObject.addProperty("userID", mUserId);
            jsonObject.addProperty("cmd", "subscription");
            jsonObject.addProperty("remindID", bean.getRemindId() + "");
            // A remind id of 0 is never sent to the server. Unsubscribing such an item deletes its
            // local row.
            if (bean.getRemindId() == 0) {
                if (!bean.isOrder()) {
                    sqLitePublicRemind.deleteData((bean.getRemindId()));
                }
            } else {
                // On a confirmed success, message 8 carries the bean and position so the final
                // database step runs on the main thread. A failure is only logged, and the local
                // toggle and database changes stay as they are.
                HttpUtil.getDataByPostJson("http://api.calendar.example/json/calendar", jsonObject.toString(), new RequestCallBack<StringResp>() {
                    @Override
                    public void onSuccess(ResponseInfo<StringResp> responseInfo) {
                        if (responseInfo != null && responseInfo.result != null
                                && responseInfo.result.isResult() && handle != null) {
                            Message msg = handle.obtainMessage();
                            msg.what = 8;
                            msg.obj = bean;
                            msg.arg1 = position;
                            handle.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        LogUtil.e("req error", s);
                    }
                }, StringResp.class);
            }
        }else{
            // With mUserId 0 there is no server call; unsubscribing deletes the local row right
            // after its status change.
            if (!bean.isOrder()) {
                sqLitePublicRemind.deleteData((bean.getRemindId()));
            }
        }
    }

    //主动刷新事件日历
    private void upBackgroundRemindList() {
        // Broadcast with a custom action so other components can reload public reminders.
        Intent intent = new Intent();
        intent.setAction("android.action.update.publicremind");
        mContext.sendBroadcast(intent);
    }

    /**
     * A success caches the ads and sends message 1. A server result of false sends 2, which hides
     * the banner. A network failure sends 3, which loads the cache only if no banner data is
     * shown. The cache write uses the application context, so it does not depend on this
     * fragment's context.
     */
    private void loadBannerData() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("cmd", "advertisement");
        jsonObject.addProperty("requestType", 4);
        HttpUtil.getDataByPostJson("http://api.calendar.example/json/calendar", jsonObject.toString(), new RequestCallBack<AdvertResp>() {
            @Override
            public void onSuccess(ResponseInfo<AdvertResp> responseInfo) {
                if (handle != null && responseInfo.result.isResult()) {
                    FileUtilsExt.write(AppContext.getInstance(), JSON_FILE_NAME_BANNER, JSONDecoder.objectToJson(responseInfo.result));
                    Message msg = handle.obtainMessage();
                    msg.what = 1;
                    msg.obj = responseInfo.result.getData();
                    handle.sendMessage(msg);
                } else if (handle != null) {
                    handle.sendEmptyMessage(2);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LogUtil.e("req error", s);
                if (handle != null) {
                    handle.sendEmptyMessage(3);
                }

            }
        }, AdvertResp.class);
    }

    /**
     * Hot section request. A success is cached and sent as message 4. A server result of false and
     * a network failure both send 5, which loads the top cache.
     */
    private void loadRecommendDataTop() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userID", mUserId);
        jsonObject.addProperty("cmd", "recommend");
        HttpUtil.getDataByPostJson("http://api.calendar.example/json/calendar", jsonObject.toString(), new RequestCallBack<PRemindResp>() {
            @Override
            public void onSuccess(ResponseInfo<PRemindResp> responseInfo) {
                if (handle != null && responseInfo.result.isResult()) {
                    FileUtilsExt.write(AppContext.getInstance(), JSON_FILE_NAME_TOP, JSONDecoder.objectToJson(responseInfo.result));
                    Message msg = handle.obtainMessage();
                    msg.what = 4;
                    msg.obj = responseInfo.result;
                    handle.sendMessage(msg);
                } else if (!responseInfo.result.isResult()) {
                    if (handle != null) {
                        handle.sendEmptyMessage(5);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LogUtil.e("req error", s);
                if (handle != null) {
                    handle.sendEmptyMessage(5);
                }
            }
        }, PRemindResp.class);
    }

    /**
     * Main list request with the "recommend_down" command. A success is cached and sent as message
     * 6; a failure of either kind sends 7, which loads the list cache.
     */
    private void loadRecommendDataList() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userID", mUserId);
        jsonObject.addProperty("cmd", "recommend_down");
        HttpUtil.getDataByPostJson("http://api.calendar.example/json/calendar", jsonObject.toString(), new RequestCallBack<PRemindResp>() {
            @Override
            public void onSuccess(ResponseInfo<PRemindResp> responseInfo) {
                if (handle != null && responseInfo.result.isResult()) {
                    FileUtilsExt.write(AppContext.getInstance(), JSON_FILE_NAME_LIST, JSONDecoder.objectToJson(responseInfo.result));
                    Message msg = handle.obtainMessage();
                    msg.what = 6;
                    msg.obj = responseInfo.result;
                    handle.sendMessage(msg);
                } else if (!responseInfo.result.isResult()) {
                    if (handle != null) {
                        handle.sendEmptyMessage(7);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LogUtil.e("req error", s);
                if (handle != null) {
                    handle.sendEmptyMessage(7);
                }
            }
        }, PRemindResp.class);
    }


    /**
     * Static nested class holding the fragment only through a WeakReference, so queued messages do
     * not keep it alive. Created in onCreateView, it runs on that thread. Messages are dropped
     * once the fragment is collected.
     */
    private static class WeakHandle extends Handler {
        WeakReference<PublicRemindRecommendFragment> weakReference;

        WeakHandle(PublicRemindRecommendFragment fg) {
            weakReference = new WeakReference<PublicRemindRecommendFragment>(fg);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference.get() != null) {
                switch (msg.what) {
                    case 1:
                        List<AdvertBean> data = (List<AdvertBean>) msg.obj;
                        weakReference.get().reFreshBanner(weakReference.get().mContext, weakReference.get().viewPagerLayout, data);
                        break;
                    case 2:
                        weakReference.get().mBannerRootView.setVisibility(View.GONE);
                        break;
                    case 3:
                        if (weakReference.get().viewPagerLayout.getdata() == null || weakReference.get().viewPagerLayout.getdata().size() == 0) {
                            weakReference.get().loadLocalBanner();
                        }
                        break;
                    case 4:
                        PRemindResp pRemindResp = (PRemindResp) msg.obj;
                        weakReference.get().reFreshTopData(pRemindResp);
                        break;
                    case 5:
                        weakReference.get().loadLocalTopData();
                        break;
                    case 6:
                        PRemindResp pRemindRespList = (PRemindResp) msg.obj;
                        weakReference.get().reFreshListData(pRemindRespList);
                        break;
                    case 7:
                        weakReference.get().loadLocalList();
                        break;
                    case 8:
                        int position = msg.arg1;
                        PublicRemindBean bean = (PublicRemindBean) msg.obj;
                        // Message 8 arrives after the server confirms. If the item at that
                        // position is now unsubscribed, for example toggled back while the request
                        // was pending, its row is deleted. Otherwise the sent bean is saved with
                        // del 0. The size check guards against a reload having shortened the list.
                        if (position < weakReference.get().mTopDateList.size() && !weakReference.get().mTopDateList.get(position).isOrder()) {
                            weakReference.get().sqLitePublicRemind.deleteData((weakReference.get().mTopDateList.get(position).getRemindId()));
                            break;
                        } else if (bean != null) {
                            bean.setDel(0);
                            weakReference.get().sqLitePublicRemind.upOrInsertEntity(bean);
                        }
                        break;
                }
                // Every message ends both refresh animations, so the pull-down spinner stops at
                // the first of the three results.
                weakReference.get().refreshRecyclerView.onPullDownRefreshComplete();
                weakReference.get().refreshRecyclerView.onPullUpRefreshComplete();
            }
        }
    }

    /**
     * Pending messages are removed and the static handle is nulled, so callbacks that finish later
     * skip the handler step.
     */
    @Override
    public void onDestroy() {
        if (handle != null) {
            handle.removeCallbacksAndMessages(null);
        }
        handle = null;
        super.onDestroy();
    }
}
