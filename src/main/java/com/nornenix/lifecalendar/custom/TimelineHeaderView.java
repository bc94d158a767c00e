/*
 * Builds a header view that shows recommended activities as swipeable images in a ViewPager, with
 * a row of position dots, and advances it on a timer. setActivityList stores the activity list,
 * and updateViewPager rebuilds one ImageView per activity, loads its thumbnail and sets up
 * click-through to a detail screen. The shared showPosition index is written by the pager's
 * onPageSelected. It is read by the timer handler, the click listeners and changeActivityPhoto,
 * which loads the larger image into the current page and moves the dot. A java.util.Timer posts a
 * message to the Handler every five seconds, so page changes run on the Handler's thread. The
 * timer stops on detach and restarts on attach when there are at least two activities.
 */
package com.nornenix.lifecalendar.custom;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.dialog.DialogPrompt;
import com.nornenix.lifecalendar.activity.user.LoginExtActivity;
import com.nornenix.lifecalendar.activity.uiinterface.UIInterface;
import com.nornenix.lifecalendar.activity.weather.share.DayActivitiesDetails;
import com.nornenix.lifecalendar.activity.daylife.DayActivitiesDetailsInfo;
import com.nornenix.lifecalendar.view.PointListView;
import com.nornenix.lifecalendar.adapter.RecommendAdapter;
import com.nornenix.lifecalendar.constant.Constant;
import com.nornenix.lifecalendar.model.daylife.RequestActivitiesListResult;
import com.nornenix.lifecalendar.model.daylife.RequestActivitiesResult;
import com.nornenix.lifecalendar.util.BitmapXUtils;
import com.nornenix.lifecalendar.util.Configure;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志时间轴，头部
 **/
public class TimelineHeaderView extends RelativeLayout {
    /**
     * Activities shown in the pager, in page order; null until setActivityList receives a non-null
     * result.
     */
    private List<RequestActivitiesResult> activitiesResults;
    private ViewPager reCommendVP;
    private RelativeLayout recommend_relative;
    private PointListView    pointListView;

    private Timer timer;
    private TimerTask task;
    /**
     * Index of the visible page, shared by the pager listener, the auto-advance handler, the click
     * listeners and changeActivityPhoto; updateViewPager resets it to 0 when it runs past the
     * list.
     */
    private int showPosition = 0;
    /**
     * Lock held by changeActivityPhoto while it reads the list and updates the current image and
     * dot.
     */
    private Object object = new Object();

    private List<ImageView> imgList;
    private Context mContext;
    private BitmapXUtils mUtils;
    /**
     * Pixel height given to every pager image, derived from the ext size of the activity at
     * showPosition; it is also passed on to the detail screen.
     */
    private int imageHeight = 0;
    private static final int handlerUpdateActivity = 0x0000;
    /**
     * Bound to the looper of the thread that builds the view, so ticks from the background Timer
     * thread reach the ViewPager only through this handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case handlerUpdateActivity:
                    if(activitiesResults!=null) {
                        // Wraps around: with 3 activities and showPosition 2, 2 + 1 >= 3, so the
                        // pager goes back to page 0; otherwise it moves one page forward.
                        if (showPosition + 1 >= activitiesResults.size()) {
                            reCommendVP.setCurrentItem(0);
                        } else {
                            reCommendVP.setCurrentItem(showPosition + 1);
                        }
                        changeActivityPhoto();
                    }
                    break;

            }
        }
    };
    public TimelineHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.mUtils = BitmapXUtils.getInstance(mContext);
        View view = LayoutInflater.from(context).inflate(R.layout.timeline_header, null);
        initView(view);
        addView(view);
    }


    private void initView(View view){
        initRecommendTV(view);
        initPointListView(view);
        recommend_relative = (RelativeLayout)view.findViewById(R.id.timeline_header_recommend_re);
    }
    private void initPointListView(View view){
        pointListView = (PointListView)view.findViewById(R.id.timeline_header_point);
    }

    private void initRecommendTV(View view){
        reCommendVP = (ViewPager)view.findViewById(R.id.timeline_header_recommend);
    }

    /**
     * The container and the pager receive the same LayoutParams object, so both follow the same
     * size rules.
     */
    public void setRecommendRL(RelativeLayout.LayoutParams layoutParams){
        recommend_relative.setLayoutParams(layoutParams);
        reCommendVP.setLayoutParams(layoutParams);
    }

    /**
     * 有推荐活动数据
     * @param activitiesList
     */
    public void setActivityList(RequestActivitiesListResult activitiesList){
        // A null result is ignored, and any list already shown stays in place.
        if(activitiesList != null){
            activitiesResults = activitiesList.activities;
            updateViewPager();
        }
    }

    /**
     * Rebuilds the whole pager from activitiesResults (images, adapter, page listener, dots and
     * timer) and does nothing while the list is null.
     */
    private void updateViewPager(){
        if(activitiesResults != null){
            imgList = new ArrayList<ImageView>();
            int widthItem = 0;
            int heightItem = 0;
            // Clamps the index when the new list is shorter; for example, showPosition 4 with a
            // 3-item list becomes 0.
            if (showPosition >= activitiesResults.size()) {
                showPosition = 0;
            }
            if (!activitiesResults.isEmpty()) {
            // Only the current activity's ext JSON sizes the images: its width and height go to
            // Configure.getPhoneHeight together with the screen width. If parsing throws,
            // imageHeight keeps its earlier value, which is 0 the first time.
            try {
                RequestActivitiesResult info = activitiesResults.get(showPosition);
                String ext = info.ext;
                JSONObject jsonObject = new JSONObject(ext);
                widthItem = !jsonObject.has("width")&"".equals(jsonObject.getString("width"))?0:jsonObject.getInt("width");
                heightItem = !jsonObject.has("height")&"".equals(jsonObject.getString("height"))?0:jsonObject.getInt("height");
                imageHeight = Configure.getPhoneHeight(Constant.PHONE_SCREEN_WIDTH, widthItem, heightItem);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            }
            int size = activitiesResults.size();
            for (int i = 0; i < size; i++) {
                ImageView img = new ImageView(mContext);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,imageHeight);
                img.setLayoutParams(layoutParams);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                img.setTag(i);
                img.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Acts on the page currently shown, not on the image's own tag; a
                        // showPosition beyond the list does nothing.
                        if(activitiesResults!=null&&activitiesResults.size()>showPosition) {
                            Boolean isspecial = false;
                            try {
                                RequestActivitiesResult item = activitiesResults.get(showPosition);
                                String ext = item.ext;
                                JSONObject jsonObject = new JSONObject(ext);
                                // If the isspecial flag cannot be read, the JSONException is
                                // caught and the activity is treated as not special.
                                isspecial = !jsonObject.has("isspecial") & "".equals(jsonObject.getString("isspecial")) ? false : jsonObject.getBoolean("isspecial");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (isspecial) {
                                SharedPreferences sp = SPUtil.getSharedPreferencesByName(mContext, SPUtil.DEFAULT_PREFERENCES_NAME);
                                // A stored userId of 0, or none at all, counts as not logged in.
                                int user_id = sp.getInt("userId", 0);
                                if (user_id == 0) {
                                    DialogPrompt dp = new DialogPrompt();
                                    // Asks whether to log in; only the confirming answer opens the
                                    // login screen, with ifGoToHomePage set to false.
                                    dp.isSaveDialogPrompt(mContext, new UIInterface.OnShowDialogPromptListener() {
                                        @Override
                                        public void onShowDialogPrompt(int whichButton, boolean isSave) {
                                            if (isSave) {
                                                Intent i = new Intent(mContext, LoginExtActivity.class);
                                                i.putExtra("ifGoToHomePage", false);
                                                mContext.startActivity(i);
                                            }
                                        }
                                    }, new String[]{"是否登录？", "登录才能参与活动哦", "是", "否"}, 1);
                                } else {
                                    Intent intent = new Intent(mContext, DayActivitiesDetailsInfo.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("raResult", activitiesResults.get(showPosition));
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                }
                            } else {
                                // Ordinary activities open DayActivitiesDetails with the activity
                                // under "activities" and the header image height under
                                // "currentHeight".
                                Intent intent = new Intent(mContext, DayActivitiesDetails.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("activities", activitiesResults.get(showPosition));
                                intent.putExtra("currentHeight", imageHeight);
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                            }
                        }
                    }
                });
                // Each page starts with its surl image; changeActivityPhoto later loads the burl
                // image into the current page.
                mUtils.loadPhotoNormal(img,activitiesResults.get(i).surl);
                imgList.add(img);
            }
            RecommendAdapter adapter = new RecommendAdapter(imgList);
            reCommendVP.setAdapter(adapter);
            reCommendVP.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                // An idle state with this still false means the user dragged but the pager never
                // settled, which is the cue to wrap to the other end.
                boolean isScrolled = false;

                @Override
                public void onPageScrollStateChanged(int status) {
                    switch (status) {
                        // isScrolled records whether the last gesture ended in a settle.
                        case ViewPager.SCROLL_STATE_SETTLING:
                            isScrolled = true;
                            break;
                        case ViewPager.SCROLL_STATE_DRAGGING:
                            isScrolled = false;
                            break;
                        case ViewPager.SCROLL_STATE_IDLE:
                            // 停在首页或末页且未发生滑动时，跳到另一端
                            if (reCommendVP.getCurrentItem() == reCommendVP
                                    .getAdapter().getCount() - 1
                                    && !isScrolled) {
                                // For example, with 3 pages, dragging past page 2 and releasing
                                // lands on page 0, and dragging back from page 0 lands on page 2.
                                reCommendVP.setCurrentItem(0);
                            } else if (reCommendVP.getCurrentItem() == 0
                                    && !isScrolled) {
                                reCommendVP.setCurrentItem(reCommendVP
                                        .getAdapter().getCount() - 1);
                            }
                            break;

                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    try {
                        // Keeps the shared index in step with the visible page before its image
                        // and dot are refreshed.
                        showPosition = position;
                        changeActivityPhoto();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
            // Keeps every page attached, so no page is destroyed and rebuilt while the pager
            // cycles.
            reCommendVP.setOffscreenPageLimit(imgList.size());
            reCommendVP.setCurrentItem(showPosition);
            // Dots and auto-advance run only with two or more activities; a single activity hides
            // the dots and starts no timer.
            if(activitiesResults.size()>1) {
                pointListView.setBackgroundResource(R.drawable.point_list_bg);
                pointListView.setPointSize(activitiesResults.size());
                pointListView.setSelection(showPosition);
                startTimerTask();
            }else{
                pointListView.setVisibility(INVISIBLE);
            }
            changeActivityPhoto();
        }
    }

    /**
     * 开启定时器
     */
    private void startTimerTask() {
        try {
            // Any running timer is cancelled first, so repeated calls from updateViewPager and
            // onAttachedToWindow leave only one schedule.
            if (timer != null) {
                timer.cancel();
            }
            if (task != null) {
                task.cancel();
            }
            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = handlerUpdateActivity;
                    handler.sendMessage(msg);
                }
            };
            // The first tick comes after 3 seconds, then one every 5 seconds, and each tick posts
            // one message to the handler.
            timer.schedule(task, 3000, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (activitiesResults != null && activitiesResults.size() > 1) {
            startTimerTask();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTimerTask();
        // Drops any tick already queued, so the pager does not advance after the view has left the
        // window.
        handler.removeMessages(handlerUpdateActivity);
        super.onDetachedFromWindow();
    }

    /**
     * Called when the view leaves the window; the timer starts again when it comes back.
     */
    private void stopTimerTask() {
        try {
            if (timer != null) {
                timer.cancel();
                // Fields are cleared so that a later startTimerTask creates new ones, since a
                // cancelled Timer cannot be scheduled again.
                timer = null;
            }
            if (task != null) {
                task.cancel();
                task = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改现实地活动图片
     */
    private void changeActivityPhoto(){
        try {
            // Does nothing when the list is missing or the index is out of range; imgList matches
            // activitiesResults index for index because updateViewPager builds both.
            if(activitiesResults!=null&&activitiesResults.size()>showPosition) {
                synchronized (object) {

                    RequestActivitiesResult activityInfo = activitiesResults.get(showPosition);
                    // An activity without an aid gets the bundled default image instead of its
                    // burl.
                    if (StringUtil.isEmpty(activityInfo.aid)) {
                        imgList.get(showPosition).setImageResource(R.drawable.defaultitemimage);
                    } else {
                        mUtils.loadPhotoNormal(imgList.get(showPosition),activityInfo.burl);
                    }

                    pointListView.setSelection(showPosition);
                }
            }
        } catch (Exception e) {
            // Any exception here is printed and swallowed, and the current image stays as it was.
            e.printStackTrace();
        }
    }
}
