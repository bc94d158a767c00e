/*
 * Shows a pull-to-refresh list of special topics, arranged two per row with every third item on
 * its own row, under a header of activity material that stays hidden until activity data arrives.
 * onCreateView shows any cached topics at once, then starts background threads that fetch the
 * header data and page 1 of topics. Both threads report back through mHandler, which applies all
 * network results to the list and header. A pull-down reloads page 1 and the header, and a pull-up
 * fetches the next page and appends it. The isRefresh flag ignores pulls while a list request is
 * pending, and refreshAction tells the handler whether a result replaces or extends the list.
 */
package com.nornenix.lifecalendar.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.daylife.DayActivitiesThread;
import com.nornenix.lifecalendar.activity.daylife.DaySpecialDownLoadPageThread;
import com.nornenix.lifecalendar.adapter.daylife.SpecialAdapter;
import com.nornenix.lifecalendar.constant.Constant;
import com.nornenix.lifecalendar.model.daylife.RequestActivitiesListResult;
import com.nornenix.lifecalendar.model.daylife.RequestActivitiesResult;
import com.nornenix.lifecalendar.model.daylife.SpecialInfo;
import com.nornenix.lifecalendar.model.daylife.SpecialTopicBean;
import com.nornenix.lifecalendar.util.BitmapXUtils;
import com.nornenix.lifecalendar.util.FileUtilsExt;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.custom.TimelineHeaderView;
import com.nornenix.lifecalendar.view.pulltorefresh.PullToRefreshBase;
import com.nornenix.lifecalendar.view.pulltorefresh.PullToRefreshListView;
import com.nornenix.riliframwork.utils.JSONDecoder;
import com.nornenix.riliframwork.utils.LogUtil;
import com.nornenix.riliframwork.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SpecialTopicFragment extends BaseFragment implements View.OnClickListener ,PullToRefreshBase.OnRefreshListener {
    private View view;
    private Context mContext;
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    /**
     * Activity id handed to DayActivitiesThread; nothing in this class assigns it, so it stays
     * empty.
     */
    private String aid = "";
    //活动素材HeaderView
    private TimelineHeaderView middleView;
    /**
     * Header image height computed in message 100 from the screen width and the image size given
     * in the activity's ext JSON.
     */
    private int currentHeight = 0;

    /**
     * Page to request next or last requested; pull-up increments it before requesting, and message
     * 1 undoes that on failure.
     */
    private int pageIndex = 1;
    /**
     * True while no pull-started list request is pending; onRefresh clears it and the handler sets
     * it again on messages 0 and 1, so pulls made during a request are ignored.
     */
    private boolean isRefresh = true;
    private boolean isREFRESH_DOWN = true;
    private BitmapXUtils bitmapUtils;
    private int screenWidth, screenHight;
    private RequestActivitiesListResult currentAcitivity;
    private SpecialTopicBean specialTopicBean;
    private List<SpecialInfo> specialInfos;
    private SpecialAdapter specialAdapter;

    /**
     * Rows handed to the adapter: each map holds one item under oneSpecialInfo and, for paired
     * rows, a second under twoSpecialInfo. repacleData rebuilds this same list object in place,
     * and recarrayList always ends up pointing to it.
     */
    private List<Map<String,SpecialInfo>> maps;
    private List<Map<String,SpecialInfo>> recarrayList;

    /**
     * Cache location used only for the existence check; the read and write calls pass just the
     * file name together with the context.
     */
    private final String PATH = Constant.DATA_PATH + "/files/";
    private final String SPECIALTOPICINFONAME = "specialTopicInfo";

    /**
     * Values of refreshAction: REFRESH_DOWN makes the next message 0 replace the list, REFRESH_UP
     * makes it append.
     */
    private final int REFRESH_DOWN = 0;
    private final int REFRESH_UP = 1;
    private int refreshAction = REFRESH_DOWN;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.day_special_topic,null);
        mContext = getActivity();
        // findView must run before loadCacheSpecialTopicInfo because it creates maps, which
        // repacleData clears and fills.
        findView(view);
        initOnListener();
        //获取活动素材
        getActivitiesExist();
        refreshAction = REFRESH_DOWN;
        // Cached topics are shown first so the list is not empty while the request runs; the
        // result also decides whether the offline toast is needed.
        boolean isCacheSpecialTopicInfo = loadCacheSpecialTopicInfo();
        if(TUtil.getNetType(mContext) != TUtil.NETWORK_NONE){
            startRequest(pageIndex);
        } else {
            if(!isCacheSpecialTopicInfo){
                ToastUtil.showToast(mContext, getResources().getString(R.string.network_connections_failure), Toast.LENGTH_SHORT);
            }
        }
        return view;
    }

    /**
     * 加载界面控件根视图
     * @param view
     * @return void
     */
    private void findView(View view) {
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.special_topic_view);
        listView = pullToRefreshListView.getRefreshableView();
        // The header is added before setAdapter and starts hidden; message 100 shows it when
        // activity data arrives and message 101 hides it.
        middleView = new TimelineHeaderView(mContext, null);
        listView.addHeaderView(middleView);
        middleView.setVisibility(View.GONE);

        screenWidth = ScreenUtil.getScreenWidth(mContext);
        screenHight = ScreenUtil.getScreenHeight(mContext);
        bitmapUtils = BitmapXUtils.getInstance(mContext);
        specialAdapter = new SpecialAdapter(mContext, screenWidth);

        listView.setAdapter(specialAdapter);
        maps = new ArrayList<>();
    }

    /**
     * 初始化监听
     */
    private void initOnListener() {
        pullToRefreshListView.setOnRefreshListener(this);
    }

    /**
     *
     * 网络连接服务器
     */
    public  void startRequest(int index){
        // Each call starts a new thread whose result arrives as message 0 or 1. The handler reads
        // refreshAction only when that message arrives, so callers set refreshAction before
        // calling this.
        DaySpecialDownLoadPageThread downLoadPageThread = new DaySpecialDownLoadPageThread(mHandler, index);
        downLoadPageThread.start();
    }

    /**
     * 获取缓存的加载数据
     * @return
     */
    private boolean loadCacheSpecialTopicInfo(){
        boolean bbo = false;
        // Returns true only if the file exists and holds non-empty text. The parsed specials
        // become specialInfos and are regrouped into rows for the adapter.
        if (FileUtilsExt.checkFilePathExists(PATH + SPECIALTOPICINFONAME)) {
            String SpecialTopicInfo = FileUtilsExt.read(mContext, SPECIALTOPICINFONAME);
            if(!TextUtils.isEmpty(SpecialTopicInfo)){

                // This local bean shadows the field, so cached data leaves specialTopicBean
                // unchanged.
                SpecialTopicBean specialTopicBean = (SpecialTopicBean) JSONDecoder.jsonToObject(SpecialTopicInfo.toString(),new TypeToken<SpecialTopicBean>() {
                }.getType());

                specialInfos = specialTopicBean.getSpecials();
                maps = repacleData(specialInfos);
                specialAdapter.setSpecialInfos(maps);
                specialAdapter.notifyDataSetChanged();
                bbo = true;
            }
        }
        return bbo;
    }

    @Override
    public void onClick(View v) {}

    /**
     *  上下拉加载数据
     */
    @Override
    public void onRefresh(int pullDirection) {
        if(TUtil.getNetType(mContext) != TUtil.NETWORK_NONE){
            if(isRefresh){
                isRefresh = false;
                // Pull-down resets to page 1 and also refetches the header. Any other direction
                // counts as pull-up and advances pageIndex, for example from 2 to 3.
                if(pullDirection == PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH && maps != null){
                    refreshAction = REFRESH_DOWN;
                    pageIndex = 1;
                    getActivitiesExist();
                    startRequest(1);
                }else{
                    refreshAction = REFRESH_UP;
                    pageIndex ++;
                    startRequest(pageIndex);
                }
            }
        }else{
            // 更新完成
            pullToRefreshListView.onRefreshComplete();
            ToastUtil.showToast(mContext, getResources().getString(R.string.network_connections_failure), Toast.LENGTH_SHORT);
        }
    }

    /**
     * 自动下拉刷新并重新加载第一页
     */
    public  void dataUpload(){
        if(TUtil.getNetType(mContext) != TUtil.NETWORK_NONE){
            if(isRefresh){
                // Scrolls the header open by one sixth of the screen height, then reloads page 1
                // and the header as a pull-down does. It only checks isRefresh and leaves it true
                // while this request runs.
                pullToRefreshListView.autoHeaderRefresh(screenHight / 6);
                refreshAction = REFRESH_DOWN;
                getActivitiesExist();
                pageIndex = 1;
                startRequest(pageIndex);
            }
        }else{
            // The null check covers a call made before onCreateView has built the views.
            if(pullToRefreshListView!=null)
                pullToRefreshListView.onRefreshComplete();
            ToastUtil.showToast(mContext, getResources().getString(R.string.network_connections_failure), Toast.LENGTH_SHORT);
        }
    }

    /**
     * 获取活动素材
     */
    private  void getActivitiesExist(){
        DayActivitiesThread dayActivitiesThread = new DayActivitiesThread(aid, mHandler);
        dayActivitiesThread.start();
    }

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the fragment. Results from every thread are applied here one message at a time.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    specialTopicBean = (SpecialTopicBean) msg.obj;
                    // A null or empty result skips the list update and the cache write, but the
                    // flag reset, adapter refresh and pull-up check below still run.
                    if(specialTopicBean != null && specialTopicBean.getSpecials().size()>0){
                        // isREFRESH_DOWN is true only until the first successful load. After that,
                        // specialInfos is replaced here only on a pull-down, and new pages are
                        // appended to it in the REFRESH_UP branch below.
                        if(isREFRESH_DOWN || refreshAction == REFRESH_DOWN)
                            specialInfos = specialTopicBean.getSpecials();
                        // On a pull-up after the first load, the new page is appended to
                        // specialInfos before regrouping. For example, 10 shown items (7 rows)
                        // plus a page of 10 become 20 items in 13 rows.
                        if(maps != null && refreshAction == REFRESH_UP){
                            if (!isREFRESH_DOWN && specialTopicBean != null && specialTopicBean.getSpecials().size()>0)
                            {
                                for (int i=0;i<specialTopicBean.getSpecials().size();i++)
                                {
                                    specialInfos.add(specialTopicBean.getSpecials().get(i));
                                }
                                recarrayList = repacleData(specialInfos);//排版数据转换
                                maps = recarrayList;
                            }
                            else
                            {
                                recarrayList = repacleData(specialInfos);//排版数据转换
                                maps = recarrayList;
                            }
                        }else{
                            recarrayList = repacleData(specialInfos);//排版数据转换
                            isREFRESH_DOWN = false;
                            maps = recarrayList;
                        }
                        // Only the bean just received is cached, so after paging the cache holds
                        // the latest page. loadCacheSpecialTopicInfo restores that page the next
                        // time the view is created.
                        String SpecialTopicInfoJson = JSONDecoder.objectToJson(specialTopicBean);
                        FileUtilsExt.write(mContext, SPECIALTOPICINFONAME, SpecialTopicInfoJson);
                    }
                    // Ends the request that onRefresh started, so the next pull is accepted.
                    isRefresh = true;
                    //更新排版适配器
                    specialAdapter.setSpecialInfos(maps);
                    specialAdapter.notifyDataSetChanged();
                    pullToRefreshListView.onRefreshComplete();
                    // Pull-up is enabled only when at least 8 items are held in total. With 6
                    // items it is turned off; with 8 or more it is turned on.
                    if(specialInfos == null || specialInfos.size() < 8){
                        pullToRefreshListView.setCanPullUp(false);
                    }else{
                        pullToRefreshListView.setCanPullUp(true);
                    }
                    break;
                case 101:
                    middleView.setVisibility(View.GONE);
                    break;
                // On failure, a pull-up rolls pageIndex back so the next pull-up asks for the same
                // page again. For example, page 3 fails, pageIndex returns to 2, and the next pull
                // requests 3.
                case 1: // 更新完成
                    isRefresh = true;
                    if(refreshAction == REFRESH_UP)
                        pageIndex --;
                    pullToRefreshListView.onRefreshComplete();
                    ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.network_connections_failure), Toast.LENGTH_SHORT);
                    break;
                case 100:
                    // The result is stored even when null; a null result hides the header.
                    RequestActivitiesListResult ralr=(RequestActivitiesListResult) msg.obj;
                    currentAcitivity = ralr;
                    try {
                        if(ralr != null){
                            middleView.setVisibility(View.VISIBLE);
                            middleView.setActivityList(ralr);
                            List<RequestActivitiesResult> rarlist = ralr.activities;
                            if (rarlist.size()>0) {
                                RequestActivitiesResult rar = rarlist.get(0);
                                String ext = rar.ext;
                                // Width and height come from the first activity's ext JSON, and a
                                // missing key or empty string gives 0. The header row gets the
                                // full screen width and a height computed from these values.
                                JSONObject json = new JSONObject(ext);
                                int imageWidthData = 0;
                                if(!json.has("width") || "".equals(json.optString("width"))){
                                    imageWidthData = 0;
                                }else{
                                    imageWidthData = json.getInt("width");
                                }
                                int imageHeight = 0;
                                if(!json.has("height") || "".equals(json.optString("height"))){
                                    imageHeight = 0;
                                }else{
                                    imageHeight = json.getInt("height");
                                }
                                currentHeight = com.nornenix.lifecalendar.util.ScreenUtil.getPhoneHeight(screenWidth, imageWidthData, imageHeight);
                                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(screenWidth, currentHeight);
                                middleView.setRecommendRL(rlp);
                            }
                        }else{
                            middleView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 数据进行重新拼版
     * @param mSpecialInfos
     */
    private List<Map<String, SpecialInfo>> repacleData(List<SpecialInfo> mSpecialInfos){

        // Groups items into rows: the items at index 2, 5, 8 and so on each get their own row, and
        // the rest are paired in order. For 5 items the rows are [0,1], [2], [3,4]. For 4 items
        // the last item has no partner and becomes a single row: [0,1], [2], [3].
        Map<String, SpecialInfo> map = null;
        int   mm=0;
        // Clears and refills the shared maps list and returns that same object, so the adapter's
        // list changes in place. mSpecialInfos must not be null.
        maps.clear();
        for (int i=0;i<mSpecialInfos.size();i++) {
            SpecialInfo specialInfo = (SpecialInfo) mSpecialInfos.get(i);
            if((i+1)%3==0){//每第三个单独占一行
                map = new HashMap<String, SpecialInfo>();
                map.put("oneSpecialInfo", specialInfo);
                maps.add(map);
            }
            else{
                // mm tracks the place within the current pair: 1 starts a new map, and 2 completes
                // it, adds it and resets the count.
                mm++;
                switch (mm) {
                    case 1://第一次放入
                        map = new HashMap<String, SpecialInfo>();
                        map.put("oneSpecialInfo", specialInfo);
                        if(i==mSpecialInfos.size()-1)//最后一个未配对时单独放入适配器
                            maps.add(map);
                        break;
                    case 2:
                        map.put("twoSpecialInfo", specialInfo);
                        maps.add(map);
                        mm=0;
                        break;
                }
            }
        }
        return maps;
    }
}
