/*
 * Loads the list of public reminder categories from a remote JSON service and shows them in a
 * pull-to-refresh list; tapping a category opens PublicRemindListActivity for it. The HTTP
 * callback does not touch views but sends codes to WeakHandle: 1 with data, 2 for a successful
 * empty reply, 3 for a failure with nothing shown, 4 for a failure while items are already listed.
 * A load starts after the view is created, on pull-down, on retry from the empty layout, and when
 * the fragment becomes visible with an empty adapter. onDestroy clears queued messages and sets
 * the handler to null, which the callbacks check before sending.
 */
package com.nornenix.lifecalendar.activity.premind.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.premind.PublicRemindListActivity;
import com.nornenix.lifecalendar.adapter.PublicRemindTypeListAdapter;
import com.nornenix.lifecalendar.fragment.BaseFragment;
import com.nornenix.lifecalendar.model.PRemindTypeBean;
import com.nornenix.lifecalendar.model.PRemindTypeResp;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.view.EmptyLayout;
import com.nornenix.lifecalendar.view.ListRecyclerView;
import com.nornenix.lifecalendar.view.xlist.PullToRefreshBase;
import com.nornenix.lifecalendar.view.xlist.XRefreshRecyclerView;
import com.nornenix.riliframwork.utils.HttpUtil;
import com.nornenix.riliframwork.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class PublicRemindTypeListFragment extends BaseFragment {

    private XRefreshRecyclerView refreshRecyclerView;
    private EmptyLayout mViewEmpty;
    private Context mContext;
    private PublicRemindTypeListAdapter mAdapter;
    /**
     * Built with the fragment, so it uses the looper of the thread that created it; it is null
     * after onDestroy.
     */
    private WeakHandle handle = new WeakHandle(this);

    public static PublicRemindTypeListFragment newInstance() {
        return new PublicRemindTypeListFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_public_remind_list, container, false);
        mContext = getContext();
        mViewEmpty = mView.findViewById(R.id.view_empty);
        refreshRecyclerView = mView.findViewById(R.id.recycler_view);
        // XRefreshRecyclerView wraps the real RecyclerView, so the layout manager and adapter go
        // on the inner view.
        RecyclerView recyclerView = refreshRecyclerView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new PublicRemindTypeListAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.setListener(new PublicRemindTypeListAdapter.OnItemClickListener() {
            @Override
            public void setOnItemClick(PRemindTypeBean bean) {
                // "typeId" and "typeTitle" are the extra keys the opened list activity receives.
                Intent intent = new Intent(mContext, PublicRemindListActivity.class);
                intent.putExtra("typeId", bean.getTypeId());
                intent.putExtra("typeTitle", bean.getReTitle());
                startActivity(intent);
            }
        });
        return mView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        refreshRecyclerView.reSetRefreshInfo(false, false, true, "下拉刷新类别",
                "松开刷新类别", "正在刷新...");
        // Only pull-down loads data; the pull-up handler is empty.
        refreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListRecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListRecyclerView> refreshView) {

                int netType = TUtil.getNetType(mContext);
                // Offline, no request is sent and no handler message will come to end the refresh,
                // so it is ended here.
                if (netType == TUtil.NETWORK_NONE) {
                    ToastUtil.showToast(mContext,"网络连接失败");
                    refreshRecyclerView.onPullDownRefreshComplete();
                    return;
                }

                loadTypeData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListRecyclerView> refreshView) {
            }
        });
        mViewEmpty.setRetryListener(new EmptyLayout.OnRetryListener() {
            @Override
            public void onRetry() {
                loadTypeData();
            }
        });

        loadTypeData();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mAdapter is null until onCreateView, so a hint that arrives earlier loads nothing;
        // later, a visible hint while the list is empty starts another request.
        if (isVisibleToUser && mAdapter != null && mAdapter.getItemCount() == 0) {
            loadTypeData();
        }
    }

    private void loadTypeData() {
        String url = "http://api.calendar.example/json/calendar";
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("cmd", "type_list");
        // The body is {"cmd":"type_list"}, and the reply is parsed into PRemindTypeResp.
        HttpUtil.getDataByPostJson(url, jsonObject.toString(), new RequestCallBack<PRemindTypeResp>() {
            @Override
            public void onSuccess(ResponseInfo<PRemindTypeResp> responseInfo) {
                // Only a reply flagged true with at least one item counts as data; for example, a
                // true result with an empty list sends 2 and shows the no-data message.
                if (handle != null && responseInfo.result.isResult() && responseInfo.result.getData() != null && responseInfo.result.getData().size() > 0) {
                    Message msg = handle.obtainMessage();
                    msg.what = 1;
                    msg.obj = responseInfo.result.getData();
                    handle.sendMessage(msg);
                } else {
                    if (handle != null) {
                        handle.sendEmptyMessage(2);
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtil.e("req error", msg);
                // With an empty list a failure sends 3, which shows the network error in the empty
                // layout; with items listed it sends 4, which only ends the refresh and keeps the
                // old list.
                if (handle != null && mAdapter != null && mAdapter.getItemCount() == 0) {
                    handle.sendEmptyMessage(3);
                } else {
                    if (handle != null)
                        handle.sendEmptyMessage(4);
                }
            }
        }, PRemindTypeResp.class);
    }
    @Override
    public void onDestroy() {
        // Pending messages are dropped so handleMessage does not reach views after the fragment is
        // destroyed.
        if (handle!=null)
        handle.removeCallbacksAndMessages(null);
        handle = null;
        super.onDestroy();
    }



    /**
     * The fragment is held weakly so queued messages do not keep it alive; if it is gone, the
     * message is ignored and the refresh indicator is left alone.
     */
    private static class WeakHandle extends Handler {
        WeakReference<PublicRemindTypeListFragment> weakReference;

        WeakHandle(PublicRemindTypeListFragment fg) {
            weakReference = new WeakReference<>(fg);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference.get() != null) {
                switch (msg.what) {
                    case 1: {
                        // The unchecked cast holds because only code 1 carries an object, the data
                        // list from onSuccess.
                        List<PRemindTypeBean> data = (List<PRemindTypeBean>) msg.obj;
                        weakReference.get().mAdapter.setData(data);
                        weakReference.get().mAdapter.notifyDataSetChanged();
                        weakReference.get().mViewEmpty.setEmptyStatus(1001);
                        break;
                    }
                    case 2:
                        //请求成功但无数据
                        weakReference.get().mViewEmpty.setEmptyMessage(weakReference.get().getString(R.string.no_data1));
                        weakReference.get().mViewEmpty.setEmptyStatus(3);
                        break;
                    case 3:
                        //网络异常
                        weakReference.get().mViewEmpty.setEmptyMessage(weakReference.get().getString(R.string.no_network_click_again));
                        weakReference.get().mViewEmpty.setEmptyStatus(2);
                        break;
                    default:
                        break;

                }
                // Every message handled while the fragment exists, including code 4 and unknown
                // codes, ends the pull-down refresh.
                weakReference.get().refreshRecyclerView.onPullDownRefreshComplete();
            }
        }

    }
}
