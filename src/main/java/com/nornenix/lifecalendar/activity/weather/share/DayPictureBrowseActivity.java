/*
 * Shows a swipeable gallery of the media items passed in the launching intent, starting at a given
 * page. onCreate reads the serialized DayMedia list and the start index, builds one
 * DaybrowseLayout per item up front, and hands them to a pager adapter that only attaches and
 * detaches these prebuilt views. The header shows the title with a "(current/total)" counter that
 * is updated on each page change. A Timer hides the top bar 1.5 seconds after the last touch
 * release, and any touch-down shows it again.
 */
package com.nornenix.lifecalendar.activity.weather.share;

import android.app.Activity;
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
import com.nornenix.lifecalendar.custom.MutipleTouchViewPager;
import com.nornenix.lifecalendar.daylife.model.DayMedia;
import com.nornenix.lifecalendar.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 图片浏览界面
 */
public class DayPictureBrowseActivity extends Activity implements View.OnClickListener,
    DaybrowseLayout.DaybrowseLayoutListener {

  private IconAdapter adapter;
  /**
   * One prebuilt page per media item, kept at the same index as listMedia; the adapter returns
   * these same instances, so a page keeps its state while it is off screen.
   */
  private List<DaybrowseLayout> listIcon;
  private MutipleTouchViewPager viewPager;
  /**
   * Zero-based page index, while currentBro below is the one-based number shown in the counter.
   */
  private int currentPostion;
  private int currentBro = 0;
  private String textTitle;
  private TextView albums_local_album_tv;
  private String strTextContent;
  private LinearLayout rl_back;
  private TextView textContent;
  private Timer timer;
  private TimerTask timerTask;
  /**
   * Created on the main thread as the activity is constructed, so runnables posted from the timer
   * thread run on the UI thread.
   */
  private Handler mHandler = new Handler();
  private RelativeLayout topRL;

  private List<DayMedia> listMedia;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_img_detail);
    Intent intent = getIntent();
    this.listIcon = new ArrayList<DaybrowseLayout>();
    // The caller must put a Bundle under "value" holding the list under the key "value"; without
    // it bundle is null and the next reads fail.
    Bundle bundle = intent.getBundleExtra("value");
    currentPostion = intent.getIntExtra("postion", 0);
    // For example, a "postion" extra of 2 makes the header read "(3/total)".
    currentBro = currentPostion+1;
    textTitle = getResources().getString(R.string.str_sidebar_local_browers);
    listMedia = (List<DayMedia>) bundle.getSerializable("value");
    // All pages are created and their images requested before the pager exists, one per item,
    // passing the URL, the total count and the item index.
    for (int i = 0; i < listMedia.size(); i++) {
      DaybrowseLayout daybrowseLayout = getView(i);
      daybrowseLayout.xutilsGetPic(listMedia.get(i).resurl, listMedia.size(), i);
      listIcon.add(daybrowseLayout);
    }
    strTextContent = intent.getStringExtra("content");
    initView();
    initData();
    // Starts the first countdown so the top bar hides 1.5 seconds after opening, even without a
    // touch.
    startTimer();
  }



  private void initData() {
    adapter = new IconAdapter();
    viewPager.setAdapter(adapter);
    // Must follow setAdapter, because the pager can only select a page once it has an adapter.
    viewPager.setCurrentItem(currentPostion);
    albums_local_album_tv.setText(textTitle + "(" + (currentBro) + "/"
        + listMedia.size() + ")");

    // The caption is optional and is parsed as HTML when present.
    if (!StringUtil.isEmpty(strTextContent)) {
      textContent.setText(Html.fromHtml(strTextContent));
    }
    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      @Override
      public void onPageSelected(int position) {
        currentPostion = position;
        albums_local_album_tv.setText(textTitle + "(" + (position + 1) + "/"
            + listMedia.size() + ")");
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
  }

  /**
   * Serves the prebuilt views: getCount uses listMedia and the views come from listIcon, which
   * onCreate fills to the same size.
   */
  class IconAdapter extends PagerAdapter {

    @Override
    public int getCount() {
      return listMedia.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      // Only detaches the view; it stays in listIcon and is re-added by instantiateItem when the
      // page comes back.
      container.removeView(listIcon.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      container.addView(listIcon.get(position));
      return listIcon.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      // Identity comparison works because instantiateItem returns the page view itself as its key
      // object.
      return view == object;
    }

  }

  private void initView() {
    viewPager = (MutipleTouchViewPager) findViewById(R.id.vp_switch);
    textContent = (TextView) findViewById(R.id.tv_pic_content);
    rl_back = (LinearLayout) findViewById(R.id.albums_back_ll);
    rl_back.setOnClickListener(this);
    albums_local_album_tv = (TextView) findViewById(R.id.albums_local_album_tv);
    topRL = (RelativeLayout) findViewById(R.id.albums_top_rl);
  }

  private DaybrowseLayout getView(int id) {
    // Inflated without a parent, then given the item index as its view id.
    DaybrowseLayout daybrowseLayout = (DaybrowseLayout) LayoutInflater.from(this).inflate(R.layout.day_browse_item, null);
    daybrowseLayout.initdata(this);
    daybrowseLayout.setId(id);
    return daybrowseLayout;
  }

  @Override
  public void onClick(View v) {
    // Only the back area registers this listener, so any click here closes the gallery.
    finish();
  }

  @Override
  public void moveRightToLeft() {
  }

  @Override
  public void moveLeftToRight() {
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // Dispatch sees every touch before the child views, so releasing a finger restarts the hide
    // countdown and pressing reshows the bar.
    if (ev.getAction() == MotionEvent.ACTION_UP) {
      startTimer();
    } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
        if (topRL.getVisibility() != View.VISIBLE) {
          topRL.setVisibility(View.VISIBLE);
        }
    }
    return super.dispatchTouchEvent(ev);
  }

  @Override
  protected void onDestroy() {
    // Cancelling the Timer drops the pending hide task so it cannot post to the destroyed
    // activity.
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
   * Reuses one Timer and cancels any pending task, so only the latest countdown runs; releases at
   * 0 s and 1 s hide the bar at 2.5 s.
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
        // The task runs on the Timer's background thread, so the visibility change is posted to
        // the main-thread handler.
        mHandler.post(new Runnable() {
          @Override
          public void run() {
              topRL.setVisibility(View.INVISIBLE);
          }
        });
      }
    };
    timer.schedule(timerTask, 1500);
  }

}
