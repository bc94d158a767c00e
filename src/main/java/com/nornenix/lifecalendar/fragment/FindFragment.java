/*
 * Loads a discovery feed in five sections from one POST endpoint and shows them in a
 * pull-to-refresh RecyclerView. The requests run strictly as a chain, each started from both
 * callbacks of the one before: nPost 0 (top), then 2, 3, 4, and finally 1 (the main list). A reply
 * whose result flag is set is written to that section's cache file, and a failed request falls
 * back to that file. Results reach the adapter as messages with codes 1 to 5 through a static
 * Handler; code 4 ends the loading overlay and the refresh indicator. onDestroy drops the handler,
 * and after that replies are still cached but no longer shown.
 */
package com.nornenix.lifecalendar.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.adapter.FindRecyclerAdapter;
import com.nornenix.lifecalendar.model.FindBean;
import com.nornenix.lifecalendar.model.FindResp;
import com.nornenix.lifecalendar.util.FileUtilsExt;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.view.ListRecyclerView;
import com.nornenix.lifecalendar.view.LoadProgressWheel;
import com.nornenix.lifecalendar.view.xlist.PullToRefreshBase;
import com.nornenix.lifecalendar.view.xlist.XRefreshRecyclerView;
import com.nornenix.riliframwork.utils.HttpUtil;
import com.nornenix.riliframwork.utils.JSONDecoder;
import com.nornenix.riliframwork.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 发现fragment
 */
public class FindFragment extends BaseFragment {
    /**
     * Set in onCreate, before initView uses it for the layout manager, the resources and the union
     * code.
     */
    private Context mContext;

    private View mRlTitleLayout;
    private XRefreshRecyclerView refreshRecyclerView;
    private FindRecyclerAdapter mAdapter;
    private View login_loading_lin;

    /**
     * Static, so every instance shares it: each initView replaces it and the onDestroy of any
     * instance sets it to null. sendMessage and the callbacks test it before posting.
     */
    private static FindWeakHandler weakHandler;
    /**
     * One cache file per section. Each loader writes its own file, and the matching getLocal
     * method, or the failure path of loadData, reads it back.
     */
    private final String JSON_FILE_NAME_TOP = "app_cache_find_top_list.json";
    private final String JSON_FILE_NAME_YUNSHI = "app_cache_find_yunshi_list.json";
    private final String JSON_FILE_NAME_WANLE = "app_cache_find_wanle_list.json";
    private final String JSON_FILE_NAME_FULI = "app_cache_find_fuli_list.json";
    private final String JSON_FILE_NAME_GUANZHU = "app_cache_find_guanzhu_list.json";

    /**
     * Given to the adapter in initView as its first data; message 5 later replaces the adapter's
     * data with the fetched main list.
     */
    private List<FindBean> mDataList = new ArrayList();

    /**
     * Filled once in initView and sent with every request.
     */
    private int uCode;
    /**
     * Read in onViewCreated from the user_location preference, with an empty string if unset, so
     * it is refreshed only when the view is recreated.
     */
    private String locationCity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_find, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        mRlTitleLayout = rootView.findViewById(R.id.rl_title);
        refreshRecyclerView = (XRefreshRecyclerView) rootView.findViewById(R.id.recycler_find);
        RecyclerView findRecyclerView = refreshRecyclerView.getRefreshableView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        findRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new FindRecyclerAdapter();
        mAdapter.setData(mDataList);
        findRecyclerView.setAdapter(mAdapter);

        login_loading_lin = rootView.findViewById(R.id.login_loading_lin);
        LoadProgressWheel loadProgressWheel = (LoadProgressWheel) rootView.findViewById(R.id.load);
        // The progress wheel takes the skin colour only once, when the view is created.
        loadProgressWheel.setBarColor(mContext.getResources().getColor(SkinManage.getInstance().getSelectColor(mContext)));
        TextView dialog_loading_tv = (TextView) rootView.findViewById(R.id.dialog_loading_tv);
        dialog_loading_tv.setText("加载中...");

        // Created here on the main thread, the Handler binds to the main Looper, so messages
        // posted from the HTTP callbacks are handled on the UI thread.
        weakHandler = new FindWeakHandler(this);

        uCode = TUtil.getUnionCode(mContext);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        refreshRecyclerView.reSetRefreshInfo(false, false, true,
                "下拉刷新发现", "松开刷新发现", "正在刷新...");
        // Pull-down starts the whole chain again from loadDataTop; pull-up does nothing.
        refreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListRecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListRecyclerView> listLocalAppView) {
                loadDataTop();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListRecyclerView> listLocalAppView) {

            }
        });

        //获取定位城市
        locationCity = SPUtil.getString(AppContext.getInstance(),"user_location","");
    }

    @Override
    public void onResume() {
        super.onResume();

        mRlTitleLayout.setBackgroundResource(SkinManage.getInstance().getSelectColor(mContext));
        // Fetches only while the top section is null or empty, so returning to a loaded fragment
        // does not reload it. The overlay shown here is hidden by message 4.
        if (mAdapter != null && (mAdapter.getTopData() == null || mAdapter.getTopData().size() == 0)) {
            login_loading_lin.setVisibility(View.VISIBLE);
            loadDataTop();
        }
    }

    @Override
    public void onDestroy() {
        // Clearing queued messages and the static handler keeps updates from reaching destroyed
        // views. Requests already in flight still finish, write their caches and continue the
        // chain.
        if (weakHandler != null) {
            weakHandler.removeCallbacksAndMessages(null);
        }
        weakHandler = null;
        super.onDestroy();
    }

    /**
     * 获取请求数据
     */
    private JsonObject getRequestJson(int nPost) {
        // Every request carries cmd discoveryAD and uCode; only nPost differs between sections.
        // city is added only when locationCity is non-empty and is not the literal 定位中, so an
        // unset preference sends no city key.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("cmd", "discoveryAD");
        jsonObject.addProperty("nPost", nPost);
        jsonObject.addProperty("uCode", uCode);
        if (!StringUtil.isNullOrEmpty(locationCity)&&!"定位中".equals(locationCity)) {
            jsonObject.addProperty("city", locationCity);
        }
        return jsonObject;
    }

    /**
     * 加载顶部数据
     */
    private void loadDataTop() {
        // First step of the chain. Both callbacks go on to loadDataYunShi, so a failure here does
        // not stop the later sections.
        HttpUtil.getDataByPostJson("http://api.calendar.example/json/feed", getRequestJson(0).toString(), new RequestCallBack<FindResp>() {

            @Override
            public void onSuccess(ResponseInfo<FindResp> responseInfo) {
                // The reply is cached only when its result flag is true, but its data is sent to
                // the adapter either way.
                if (responseInfo.result.isResult()) {
                    // The write uses the application context, so caching does not depend on this
                    // fragment still existing.
                    FileUtilsExt.write(AppContext.getInstance(), JSON_FILE_NAME_TOP, JSONDecoder.objectToJson(responseInfo.result));
                }
                if (weakHandler != null) {
                    sendMessage(responseInfo.result.getData(), 1);
                }

                loadDataYunShi();

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtil.e("req error", msg);
                //读取本地缓存数据
                if (weakHandler != null) {
                    // On failure the top section shows the cached list, or an empty one when there
                    // is no cache.
                    sendMessage(getLocalTop(), 1);
                }

                loadDataYunShi();
            }
        }, FindResp.class);
    }

    /**
     * 加载关注数据
     */
    private void loadData() {
        // Last step of the chain, with nPost 1. Its message 5 replaces the adapter's main data and
        // completes the refresh again; it starts no further request.
        HttpUtil.getDataByPostJson("http://api.calendar.example/json/feed", getRequestJson(1).toString(), new RequestCallBack<FindResp>() {

            @Override
            public void onSuccess(ResponseInfo<FindResp> responseInfo) {
                if (responseInfo.result.isResult()) {
                    FileUtilsExt.write(AppContext.getInstance(), JSON_FILE_NAME_GUANZHU, JSONDecoder.objectToJson(responseInfo.result));
                }
                // There is no outer handler check here; sendMessage itself drops the message when
                // the handler is gone.
                sendMessage(responseInfo.result.getData(), 5);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                //读取本地缓存数据
                List<FindBean> data = null;
                // The same cache read as the getLocal methods, done inline for the main list's
                // file.
                String json = FileUtilsExt.read(AppContext.getInstance(), JSON_FILE_NAME_GUANZHU);
                if (!StringUtil.isNullOrEmpty(json)) {
                    FindResp findResp = (FindResp) JSONDecoder.jsonToObject(json, FindResp.class);
                    if (findResp != null) {
                        data = findResp.getData();
                    }
                }
                sendMessage(data, 5);
            }
        }, FindResp.class);
    }

    /**
     * 加载运势数据
     */
    private void loadDataYunShi() {
        // Second step, with nPost 2, reached from either loadDataTop callback; both of its
        // callbacks go on to loadDataWanLe.
        HttpUtil.getDataByPostJson("http://api.calendar.example/json/feed", getRequestJson(2).toString(), new RequestCallBack<FindResp>() {

            @Override
            public void onSuccess(ResponseInfo<FindResp> responseInfo) {
                if (responseInfo.result.isResult()) {
                    FileUtilsExt.write(AppContext.getInstance(), JSON_FILE_NAME_YUNSHI, JSONDecoder.objectToJson(responseInfo.result));
                }
                if (weakHandler != null) {
                    sendMessage(responseInfo.result.getData(), 2);
                }

                loadDataWanLe();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtil.e("req error", msg);
                //读取本地缓存数据
                if (weakHandler != null) {
                    sendMessage(getLocalYunShi(), 2);
                }

                loadDataWanLe();
            }
        }, FindResp.class);
    }

    /**
     * 加载玩乐数据
     */
    private void loadDataWanLe() {
        // Third step, with nPost 3; it continues to loadDataFuli whatever the outcome.
        HttpUtil.getDataByPostJson("http://api.calendar.example/json/feed", getRequestJson(3).toString(), new RequestCallBack<FindResp>() {

            @Override
            public void onSuccess(ResponseInfo<FindResp> responseInfo) {
                if (responseInfo.result.isResult()) {
                    FileUtilsExt.write(AppContext.getInstance(), JSON_FILE_NAME_WANLE, JSONDecoder.objectToJson(responseInfo.result));
                }
                if (weakHandler != null) {
                    sendMessage(responseInfo.result.getData(), 3);
                }

                loadDataFuli();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtil.e("req error", msg);
                //读取本地缓存数据
                if (weakHandler != null) {
                    sendMessage(getLocalWanLe(), 3);
                }

                loadDataFuli();
            }
        }, FindResp.class);
    }


    /**
     * 加载福利数据
     */
    private void loadDataFuli() {
        // Fourth step, with nPost 4. Its message 4 is the first one here that calls
        // notifyDataSetChanged and hides the loading overlay, so the overlay stays up until this
        // reply or its failure arrives.
        HttpUtil.getDataByPostJson("http://api.calendar.example/json/feed", getRequestJson(4).toString(), new RequestCallBack<FindResp>() {

            @Override
            public void onSuccess(ResponseInfo<FindResp> responseInfo) {
                if (responseInfo.result.isResult()) {
                    FileUtilsExt.write(AppContext.getInstance(), JSON_FILE_NAME_FULI, JSONDecoder.objectToJson(responseInfo.result));
                }
                if (weakHandler != null) {
                    sendMessage(responseInfo.result.getData(), 4);
                }

                // The main list is requested only after every upper section has answered or
                // failed.
                loadData();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtil.e("req error", msg);
                //读取本地缓存数据
                if (weakHandler != null) {
                    sendMessage(getLocalFuLi(), 4);
                }

                loadData();
            }
        }, FindResp.class);
    }


    /**
     * Holds the fragment only through a WeakReference, so a queued message does not keep it alive.
     * The what codes are 1 top, 2 YunShi, 3 WanLe, 4 FuLi and 5 main list, and obj is never null
     * because sendMessage replaces null with an empty list.
     */
    static class FindWeakHandler extends Handler {

        WeakReference<FindFragment> weakReference;

        FindWeakHandler(FindFragment findFragment) {
            weakReference = new WeakReference<>(findFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Cases 1 to 3 only store data; this handler calls notifyDataSetChanged only
                    // in cases 4 and 5.
                    weakReference.get().mAdapter.setTopData((List<FindBean>) msg.obj);
                    break;
                case 2:
                    weakReference.get().mAdapter.setYunShiData((List<FindBean>) msg.obj);
                    break;
                case 3:
                    weakReference.get().mAdapter.setWanLeData((List<FindBean>) msg.obj);
                    break;
                case 4:
                    weakReference.get().mAdapter.setFuLiData((List<FindBean>) msg.obj);

                    if (weakReference.get().mAdapter != null) {
                        weakReference.get().mAdapter.notifyDataSetChanged();
                    }
                    // Message 4 closes the first-load overlay and the pull-down indicator, since
                    // it follows the last upper section.
                    weakReference.get().login_loading_lin.setVisibility(View.GONE);
                    weakReference.get().refreshRecyclerView.onPullDownRefreshComplete();
                    break;
                case 5:
                    // The feed list is redrawn whenever its data is replaced, even when empty. The
                    // refresh indicator is completed either way.
                    weakReference.get().mAdapter.setData((List<FindBean>) msg.obj);
                    if (weakReference.get().mAdapter.getData() != null) {
                        weakReference.get().mAdapter.notifyDataSetChanged();
                    }
                    weakReference.get().refreshRecyclerView.onPullDownRefreshComplete();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 加载顶部数据的本地数据
     */
    private List<FindBean> getLocalTop() {
        // Returns null when the cache file is missing or empty or the decoder yields null;
        // sendMessage turns that null into an empty list.
        List<FindBean> data = null;
        String json = FileUtilsExt.read(mContext, JSON_FILE_NAME_TOP);
        if (!StringUtil.isNullOrEmpty(json)) {
            FindResp findResp = (FindResp) JSONDecoder.jsonToObject(json, FindResp.class);
            if (findResp != null) {
                data = findResp.getData();
            }
        }
        return data;
    }

    /**
     * 加载运势数据的本地数据
     */
    private List<FindBean> getLocalYunShi() {
        // Same cache read as getLocalTop, for the YunShi file; null means there is no usable
        // cache.
        List<FindBean> data = null;
        String json = FileUtilsExt.read(mContext, JSON_FILE_NAME_YUNSHI);
        if (!StringUtil.isNullOrEmpty(json)) {
            FindResp findResp = (FindResp) JSONDecoder.jsonToObject(json, FindResp.class);
            if (findResp != null) {
                data = findResp.getData();
            }
        }
        return data;
    }

    /**
     * 加载玩乐的本地数据
     */
    private List<FindBean> getLocalWanLe() {
        // Same cache read as getLocalTop, for the WanLe file.
        List<FindBean> data = null;
        String json = FileUtilsExt.read(mContext, JSON_FILE_NAME_WANLE);
        if (!StringUtil.isNullOrEmpty(json)) {
            FindResp findResp = (FindResp) JSONDecoder.jsonToObject(json, FindResp.class);
            if (findResp != null) {
                data = findResp.getData();
            }
        }
        return data;
    }

    /**
     * 加载福利的本地数据
     */
    private List<FindBean> getLocalFuLi() {
        // Same cache read as getLocalTop, for the FuLi file.
        List<FindBean> data = null;
        String json = FileUtilsExt.read(mContext, JSON_FILE_NAME_FULI);
        if (!StringUtil.isNullOrEmpty(json)) {
            FindResp findResp = (FindResp) JSONDecoder.jsonToObject(json, FindResp.class);
            if (findResp != null) {
                data = findResp.getData();
            }
        }
        return data;
    }

    /**
     * Reads the static handler and does nothing while it is null. Otherwise it posts a pooled
     * Message from obtainMessage, with the section code in what and a list in obj that is never
     * null.
     */
    private static void sendMessage(List<FindBean> data, int what) {
        if (weakHandler != null) {
            if (data == null) {
                data = new ArrayList<>();
            }
            Message msg = weakHandler.obtainMessage();
            msg.what = what;
            msg.obj = data;
            weakHandler.sendMessage(msg);
        }
    }

}
