/*
 * A full-screen overlay that shows a swipeable pager of daily-quote pages, each with a Gregorian
 * date, lunar date, lunar year label, quote text and background image. show() makes it visible and
 * requests today's data if the list is empty, was fetched for another day, or still holds the
 * placeholder entry, whose description is a single space. The network callback posts a message to
 * WeakHandle, which either sorts the returned entries by ascending date and rebuilds the pager, or
 * restores the placeholder. The pager opens on its last, newest page, and an upward swipe calls
 * onDismiss to hide the overlay and restore homeView. The share button renders main_layout to a
 * bitmap, saves it to shareFileName and opens a share dialog.
 */
package com.nornenix.lifecalendar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nornenix.jni.calendar.CalendarUtil;
import com.nornenix.jni.calendar.LunarInfo;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.dialog.DialogShare;
import com.nornenix.lifecalendar.manager.ConfigManager;
import com.nornenix.lifecalendar.model.OneWordDataBean;
import com.nornenix.lifecalendar.model.OneWordResp;
import com.nornenix.lifecalendar.util.BitmapXUtils;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.FileUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.TransparentUtils;
import com.nornenix.riliframwork.utils.HttpUtil;
import com.nornenix.riliframwork.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 每日一言Dialog
 *
 */
public class TodayHomepagePopupDialog extends RelativeLayout {

    /**
     * Raw screen coordinates from ACTION_DOWN; each ACTION_MOVE is measured against them to tell a
     * dismiss swipe from a page swipe.
     */
    private int xDown;// 手指按下X坐标
    private int yDown;// 手指按下Y坐标
    private VelocityTracker mVelocityTracker;// 用于计算手指滑动的速度
    private Context mContext;
    private LayoutInflater layoutInflater;
    private View homeView;

    private ViewPager view_pager;
    /**
     * Static, so every instance reads and writes the same flags; the touch handler dismisses only
     * when isShowing is true and isAnimationing is false.
     */
    public static boolean isAnimationing;
    public static boolean isShowing;
    private RelativeLayout mainLayout;
    /**
     * Not read in the code shown here.
     */
    public int SNAP_VELOCITY = 100;
    /**
     * Created with the instance, so it is bound to the looper of the thread that builds this view;
     * network results are handed to it so that list and pager changes run on that thread.
     */
    private WeakHandle handle = new WeakHandle(this);
    private List<OneWordDataBean> oneWordDataList = new ArrayList<OneWordDataBean>();
    private List<View> oneWordViewList = new ArrayList<View>();
    private View mRootView;
    /**
     * Day value passed to the last loadData call; show() and refresh() compare it with today's
     * value to decide whether to fetch again.
     */
    private int requestDate;
    /**
     * Counts back from the newest page: 0 is the newest and size - 1 is the oldest.
     */
    private int mDayIndex = 0;


    // 透明度
    private TransparentUtils transparentUtils;

    public void setHomeView(View homeView) {
        this.homeView = homeView;
    }

    public TodayHomepagePopupDialog(Context context) {
        super(context);
        init(context);
    }

    public TodayHomepagePopupDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TodayHomepagePopupDialog(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.RED);
        mContext = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mRootView = layoutInflater.inflate(R.layout.dialog_today_home_page, null);
        addView(mRootView);
        initTodayHomePageView(mRootView);

        initDefaultData();
    }

    /**
     * Resets the data to a single placeholder entry for today, with a one-space description and a
     * fixed image reference; the one-space description is what the show, refresh and toast checks
     * test for.
     */
    private void initDefaultData() {
        oneWordDataList.clear();
        OneWordDataBean oneWordDataBean = new OneWordDataBean();
        oneWordDataBean.setDes(" ");
        oneWordDataBean.setNDate(DateUtil.getDateValue(Calendar.getInstance()));
        oneWordDataBean.setImgUrl("drawable:2130837862");
        oneWordDataList.add(oneWordDataBean);
        initViewPager();
    }

    private void createVelocityTracker(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private String shareFileName = ConfigManager.SD_IMAGE_DIR + "share_one_work.jpg";

    private void initTodayHomePageView(View mRootView) {
        view_pager = (ViewPager) mRootView.findViewById(R.id.view_pager);
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ToastUtil.cancleToast();
                // Pages are ordered oldest to newest, so the index is reversed; with 5 entries,
                // position 4 gives 0 (newest) and position 0 gives 4 (oldest).
                mDayIndex = oneWordDataList.size() - 1 - position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        view_pager.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int yMove;
                int xMove;
                // Every event is fed to the tracker, which is recycled in onDismiss.
                createVelocityTracker(event);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        yDown = (int) event.getRawY();
                        xDown = (int) event.getRawX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        yMove = (int) event.getRawY();
                        xMove = (int) event.getRawX();
                        // Dismisses on an upward move of more than 100 px with under 100 px
                        // sideways drift, or on any upward move of more than 300 px; e.g. down at
                        // y=800 and move at y=650 with 40 px drift gives 150 > 100 and 40 < 100,
                        // so the overlay is dismissed.
                        if ((yDown - yMove > 100 && Math.abs(xDown - xMove) < 100) || yDown - yMove > 300) {
                            // 某种手的滑动距离过大就算清空之前的动作，滑动
                            if (isShowing && !isAnimationing) {
                                onDismiss();
                            }
                        } else if (xDown - xMove < -100){
                            if(mDayIndex==oneWordDataList.size()-1 && oneWordDataList.size()>0 && !" ".equals(oneWordDataList.get(0).getDes()))
                            ToastUtil.showToast(mContext, "盛年不重来，美图就到这啦");
                        }else if(xDown - xMove > 100){
                            // Finger dragged left on the newest page with real data loaded: shows
                            // a toast and returns true, so the pager does not receive the move.
                            if(mDayIndex==0&& oneWordDataList.size()>0 && !" ".equals(oneWordDataList.get(0).getDes())){
                                ToastUtil.showToast(mContext, "客官再等等，明日更多精彩");
                                return true;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    default:
                        break;
                }
                // Returning false lets the ViewPager handle the event and keep paging normally.
                return false;
            }
        });
        mainLayout = (RelativeLayout) mRootView.findViewById(R.id.main_layout);
        mRootView.findViewById(R.id.iv_share).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sharing needs only some network connection; with none, a failure toast is shown
                // instead.
                if (TUtil.getNetType(v.getContext()) != TUtil.NETWORK_NONE) {                              //只要有网络就能分享
                    // The bitmap comes from main_layout's drawing cache; it is written to
                    // shareFileName before the dialog is given that path, and the cache and bitmap
                    // are released once the dialog has been shown.
                    Bitmap bmp = convertViewToBitmap(mainLayout);
                    if (bmp != null) {
                        FileUtil.saveFileByBitmap(bmp, shareFileName);
                        DialogShare dialogShare = new DialogShare(mContext);
                        dialogShare.setPath(shareFileName);
                        dialogShare.setmType("image/*");
                        dialogShare.setMode(1);
                        dialogShare.show();
                        mainLayout.destroyDrawingCache();
                        if (bmp != null && !bmp.isRecycled()) {
                            bmp.recycle();
                            bmp = null;
                        }
                    }else {
                        ToastUtil.showToast("分享信息生成失败。");
                    }
                }else {
                    ToastUtil.showToast(mContext,R.string.network_connections_failure);
                }
            }
        });
    }

    /**
     * Builds the view's drawing cache and returns the cached bitmap; it returns null for a null
     * view, and the share handler treats any null result as a failure.
     */
    public Bitmap convertViewToBitmap(View view) {
        if (view == null) {
            return null;
        }
        view.buildDrawingCache(true);
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * Clears isShowing, hides this overlay and frees the velocity tracker, then shows homeView
     * again. On API 11 and up it also resets homeView's vertical translation to 0 and its alpha to
     * 255 (opaque), creating the TransparentUtils helper if it does not yet exist.
     */
    public void onDismiss() {
        ToastUtil.cancleToast();
        isShowing = false;
        setVisibility(View.GONE);
        recycleVelocityTracker();
        if(null != homeView){
            homeView.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= 11) {
                homeView.setTranslationY(0);
                if(transparentUtils == null){
                    transparentUtils = new TransparentUtils(homeView);
                }
                transparentUtils.setAllViewsAlpha(255, null);
            }
        }

    }

    /**
     * 从网络获取今日一言
     */
    private void loadData(int today) {
        // Recorded before the request is sent. A later show() or refresh() still refetches while
        // the placeholder is in place, because that check also looks for the one-space
        // description.
        requestDate = today;
        JsonObject params = new JsonObject();
        params.addProperty("cmd", "DailySpeech");
        params.addProperty("today", today);
        HttpUtil.getDataByPostJson("http://api.daily.example/news/json/rili/", params.toString(), new RequestCallBack<OneWordResp>() {
            @Override
            public void onSuccess(ResponseInfo<OneWordResp> responseInfo) {
                // A result code of 1 becomes message 1 and carries the entry list; any other code
                // becomes message 2. A transport failure becomes message 3. WeakHandle turns each
                // of these into a pager update.
                if (handle != null) {
                    Message msg = handle.obtainMessage();
                    if (responseInfo.result.getResult() == 1) {
                        msg.what = 1;
                        msg.obj = responseInfo.result.getData();
                    } else {
                        msg.what = 2;// 请求失败
                    }
                    handle.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(HttpException error, java.lang.String msg) {
                LogUtil.e("req error", msg);
                if (handle != null) {
                    Message message = handle.obtainMessage();
                    message.what = 3;// 网络请求失败
                    handle.sendMessage(message);
                }
            }
        }, OneWordResp.class);
    }

    /**
     * Uses the same refetch condition as show(), but also runs while the overlay is hidden, so
     * data can be preloaded.
     */
    public void refresh() {
        if(oneWordDataList==null || oneWordDataList.size()==0 || requestDate != DateUtil.getYMDInt(true,0) || " ".equals(oneWordDataList.get(0).getDes())){
            loadData(DateUtil.getYMDInt(true,0));
        }
    }

    /**
     * 初始化viewpager
     */
    private void initViewPager() {

        // Adds one inflated page per entry to oneWordViewList and starts loading each page's
        // background image.
        for (OneWordDataBean info : oneWordDataList) {
            View view = layoutInflater.inflate(R.layout.adapter_today_home_page, null);
            ImageView iv_background = (ImageView) view.findViewById(R.id.iv_background);
            BitmapXUtils.getInstance(mContext).loadPhotoNormal(iv_background, info.getImgUrl());
            oneWordViewList.add(view);
        }

        // The adapter copies both lists when it is built, so later changes to the dialog's lists
        // do not reach it until initViewPager builds a new adapter.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(oneWordViewList, oneWordDataList);
        view_pager.setAdapter(viewPagerAdapter);
        // Opens on the last page, which is the newest entry once showImage has sorted the list in
        // ascending order.
        view_pager.setCurrentItem(oneWordViewList.size() - 1);
        viewPagerAdapter.notifyDataSetChanged();
    }

    /**
     * 按日期升序排列数据
     */
    private void showImage() {
        // Sorts the list in place by ascending date. It must run before initViewPager, because the
        // page positions and mDayIndex assume that order.
        if(oneWordDataList != null && oneWordDataList.size() > 0){
            Collections.sort(oneWordDataList, new DateComparator());
        }
    }

    /**
     * 将当前dialog显示出来
     */
    public void show() {
        // Runs only if the overlay is not already visible, so repeated calls do not start repeated
        // requests. Each run makes a fresh TransparentUtils for homeView.
        if(getVisibility() != View.VISIBLE){
            transparentUtils = new TransparentUtils(homeView);
            setVisibility(View.VISIBLE);
            if(oneWordDataList==null || oneWordDataList.size()==0 || requestDate != DateUtil.getYMDInt(true,0) || " ".equals(oneWordDataList.get(0).getDes())){
                loadData(DateUtil.getYMDInt(true,0));
            }
        }
    }

    /**
     * viewpager适配器
     */
    class ViewPagerAdapter extends PagerAdapter {
        List<View> viewList = new ArrayList<View>();
        List<OneWordDataBean> data = new ArrayList<OneWordDataBean>();
        private TextView mTvDate;
        private TextView mTvLDate;
        private TextView mTvLYear;
        private TextView mTvDesc;
        private ImageView mIvBackground;

        ViewPagerAdapter(List<View> viewList, List<OneWordDataBean> da) {
            this.viewList.clear();
            this.viewList.addAll(viewList);
            this.data.clear();
            this.data.addAll(da);
        }

        @Override
        public int getCount() {
            return data != null ? data.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return object == view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Reuses the page view built in advance for this position rather than inflating a new
            // one, then fills its date, lunar and text fields from the matching entry.
            View view = viewList.get(position);

            mTvDate = (TextView) view.findViewById(R.id.tv_date);
            mTvLDate = (TextView) view.findViewById(R.id.tv_l_date);
            mTvLYear = (TextView) view.findViewById(R.id.tv_l_year);
            mTvDesc = (TextView) view.findViewById(R.id.tv_desc);
            mIvBackground = (ImageView) view.findViewById(R.id.iv_background);

            OneWordDataBean oneWordDataBean = data.get(position);

            Calendar hlsDate = DateUtil.getCalendar(oneWordDataBean.getNDate(), 0);
            LunarInfo lunarInfo = CalendarUtil.getLunarInfoFromCalendar(hlsDate);
            mTvDate.setText(DateUtil.dateYYYY_MM_DD(oneWordDataBean.getNDate()));
            mTvLDate.setText(CalendarUtil.getLunarMonthDayInfo(hlsDate));
            // Joins the results of getTGDZ on the lunar tgyear and getShengXiao on sxyear, then
            // adds the "年" suffix.
            mTvLYear.setText(CalendarUtil.getTGDZ(lunarInfo.tgyear) + CalendarUtil.getShengXiao(lunarInfo.sxyear) + "年");
            mTvDesc.setText(oneWordDataBean.getDes());
            BitmapXUtils.getInstance(viewList.get(position).getContext()).loadPhotoNormal(mIvBackground, oneWordDataBean.getImgUrl());
            container.addView(viewList.get(position));
            return viewList.get(position);
        }
    }

    /**
     * 自定义比较器，根据日期升序排列
     *
     */
    private class DateComparator implements Comparator<OneWordDataBean> {
        @Override
        public int compare(OneWordDataBean t1, OneWordDataBean t2) {
            int i = 0;
            if (t1 != null || t2 != null) {
                if (t1 == null) {
                    i = -1;
                } else if (t2 == null) {
                    i = 1;
                } else {
                    int date1 = t1.getNDate();
                    int date2 = t2.getNDate();
                    if (date1 < date2) {
                        i = -1;
                    } else if (date1 > date2) {
                        i = 1;
                    }
                }
            }
            return i;
        }
    }

    /**
     * 处理网络请求结果的handle
     */
    private static class WeakHandle extends Handler {
        /**
         * A weak reference, so a pending network reply does not keep a discarded dialog alive; if
         * the dialog has already been collected, the message is ignored.
         */
        WeakReference<TodayHomepagePopupDialog> weakReference;

        WeakHandle(TodayHomepagePopupDialog reference) {
            this.weakReference = new WeakReference<TodayHomepagePopupDialog>(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference.get() != null) {
                // Every result rebuilds or resets the pager to its newest page, so the day index
                // returns to 0.
                weakReference.get().mDayIndex = 0;
                switch (msg.what) {
                    case 1:
                        weakReference.get().oneWordDataList.clear();
                        weakReference.get().oneWordViewList.clear();
                        // Replaces the list with the response data. If that data is null or empty,
                        // the list is left empty and the pager keeps its old adapter.
                        List<OneWordDataBean> respData = (List<OneWordDataBean>) msg.obj;
                        weakReference.get().oneWordDataList = respData != null ? respData : new ArrayList<OneWordDataBean>();
                        if (weakReference.get().oneWordDataList != null && weakReference.get().oneWordDataList.size() > 0) {
                            weakReference.get().showImage();
                            weakReference.get().initViewPager();
                        }
                        break;
                    case 2:// 请求失败
                        // The toast is shown only when the overlay is visible; the placeholder is
                        // restored either way, so the next show() or refresh() requests again.
                        if (View.VISIBLE == weakReference.get().getVisibility())
                            ToastUtil.showToast(weakReference.get().mContext, "每日一言获取失败，请重新打开");
                        weakReference.get().initDefaultData();
                        break;
                    case 3:
                        if (View.VISIBLE == weakReference.get().getVisibility())
                            ToastUtil.showToast(weakReference.get().mContext, "网络请求失败，请检查网络");
                        weakReference.get().initDefaultData();
                        break;
                    default:
                        break;
                }
            }

        }
    }

}
