/*
 * Shows a record's media as swipeable full-screen pages, starting at the position passed in. A top
 * bar reads title(current/total), and an optional HTML caption is shown. onCreate reads the media
 * list and position from the Intent and builds one page view per item up front. initView then
 * finds the views, and initData attaches the adapter and page listener, so initView has to run
 * first. A touch press shows the top bar, and each release restarts a 1.5-second timer whose task
 * hides the bar again by posting to mHandler.
 */
package com.nornenix.lifecalendar.activity.daylife;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.common.MutipleTouchViewPager;
import com.nornenix.lifecalendar.model.daylife.DayMedia;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.activity.weather.share.DaybrowseLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 浏览大图的界面
 *
 */
public class DayPictureBrowseActivity extends BaseActivity implements
        View.OnClickListener, DaybrowseLayout.DaybrowseLayoutListener {

    /**
     * One pre-built page per media item, index-aligned with listMedia; the adapter adds and
     * removes these same views instead of creating new ones.
     */
    private List<DaybrowseLayout> listIcon;
    private List<DayMedia> listMedia;
    private MutipleTouchViewPager viewPager;
    private TextView textContent, albums_local_album_tv;
    private LinearLayout rl_back;
    private IconAdapter adapter;
    /**
     * Zero-based page index; currentBro is the one-based number shown in the title.
     */
    private int currentPostion;
    private int currentBro = 0;
    private RelativeLayout topRL;
    private String textTitle;
    /**
     * One Timer is kept and reused, and only the TimerTask is replaced on each restart.
     */
    private Timer timer;
    private TimerTask timerTask;
    private String strTextContent;
    /**
     * Created during activity construction on the main thread; TimerTask runs on the Timer's own
     * thread, so UI changes are posted through this handler.
     */
    private Handler mHandler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_detail);
        Intent intent = getIntent();
        listIcon = new ArrayList<DaybrowseLayout>();
        // If the bundle extra is absent, listMedia stays null and no pages are built.
        Bundle bundle = intent.getBundleExtra("value");
        currentPostion = intent.getIntExtra("postion", 0); // 获取点击的postion
        currentBro = currentPostion + 1;
        textTitle = getResources().getString(
                R.string.str_sidebar_local_browers);
        if (bundle != null) {
            listMedia = (List<DayMedia>) bundle
                    .getSerializable("value");
        }

        if (listMedia != null) {
            for (int i = 0; i < listMedia.size(); i++) {
                // All pages are built here before the adapter exists, which lets the adapter index
                // listIcon directly by position.
                DaybrowseLayout mDaybrowseLayout = getView(i);
                mDaybrowseLayout.xutilsGetPic(listMedia.get(i).resurl,
                        listMedia.size(), i);
                listIcon.add(mDaybrowseLayout);
            }
        }

        strTextContent = intent.getStringExtra("content");

        initView();
        initData();

        startTimer();
    }

    private void initData() {
        adapter = new IconAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPostion);
        // For example, opening at position 2 of 5 items gives title(3/5).
        albums_local_album_tv.setText(textTitle + "(" + currentBro + "/"
                + listMedia.size() + ")");
        // The caption is parsed as HTML and only set when StringUtil.isEmpty rejects it.
        if (!StringUtil.isEmpty(strTextContent)) {
            textContent.setText(Html.fromHtml(strTextContent));
        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentPostion in step with the visible page; position + 1 matches the
                // one-based count set above.
                currentPostion = position;
                albums_local_album_tv.setText(textTitle + "(" + (position + 1) + "/"
                        + listMedia.size() + ")");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    private void initView() {
        viewPager = (MutipleTouchViewPager) findViewById(R.id.vp_switch);
        textContent = (TextView) findViewById(R.id.tv_pic_content);
        rl_back = (LinearLayout) findViewById(R.id.albums_back_ll);
        rl_back.setOnClickListener(this);
        albums_local_album_tv = (TextView) findViewById(R.id.albums_local_album_tv);
        topRL = (RelativeLayout) findViewById(R.id.albums_top_rl);
    }

    /**
     * Serves views from listIcon by position. isViewFromObject compares identity because
     * instantiateItem returns the page view itself as the key.
     */
    class IconAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return listMedia.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removal only detaches the view; it stays in listIcon and is added back by
            // instantiateItem when the page returns.
            container.removeView(listIcon.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            view.addView(listIcon.get(position));
            return listIcon.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Inflated without a parent. This activity, as a DaybrowseLayoutListener, is handed to
     * initdata, and the list index becomes the view id.
     */
    private DaybrowseLayout getView(int id) {
        DaybrowseLayout DaybrowseLayout = (DaybrowseLayout) LayoutInflater
                .from(this).inflate(R.layout.day_browse_item, null);
        DaybrowseLayout.initdata(this);
        DaybrowseLayout.setId(id);
        return DaybrowseLayout;
    }

    @Override
    public void onClick(View v) {
        // The back container is registered with this listener in initView; a click closes the
        // screen.
        finish();
    }

    @Override
    public void moveRightToLeft() {

    }

    @Override
    public void moveLeftToRight() {

    }

    /**
     * Sees every touch before child views do. A press shows the top bar and a release restarts the
     * hide timer, and the event is then passed on to normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (topRL.getVisibility() != View.VISIBLE) {
                    topRL.setVisibility(View.VISIBLE);
                }
                break;
            case MotionEvent.ACTION_UP:
                startTimer();
                break;
            default:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        // Both are cancelled so that no pending hide task runs after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        super.onDestroy();
    }

    /**
     * The previous task is cancelled before a new one is scheduled, so the bar hides 1500 ms after
     * the last release, or after onCreate if the screen is never touched.
     */
    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // INVISIBLE keeps the bar's space in the layout, unlike GONE.
                        topRL.setVisibility(View.INVISIBLE);
                    }
                });
            }
        };
        timer.schedule(timerTask, 1500);
    }

}
