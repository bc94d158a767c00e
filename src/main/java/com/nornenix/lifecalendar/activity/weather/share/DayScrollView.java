/*
 * A ScrollView that drives "load more" paging from how close the scroll position is to the end of
 * its single LinearLayout child. On each touch event it checks the position: within two viewport
 * heights of the end it shows the footer and calls canStartRefresh once; at the very end it starts
 * the rotating icon and calls scrollIsBottom. Footer views are looked up on the first layout.
 * setNoMoreData stops the checks, refresh re-enables them, and loadFinish re-arms the near-bottom
 * notice.
 */
package com.nornenix.lifecalendar.activity.weather.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;

/**
 * 封装了可以上拉刷新的scrollview
 */
public class DayScrollView extends ScrollView implements Animation.AnimationListener {

    /**
     * Footer container holding the rotating icon and the no-more-data text.
     */
    private RelativeLayout loadmore_view;
    /**
     * scrollview子布局文件。
     */
    private LinearLayout mLinearLayout;
    private Context context;

    private pullUpLoadMore listener;

    private View view;
    /**
     * 没有更多数据的时候翻页按钮要显示的字符串。
     */
    private TextView loading_text;
    /**
     * Rotation loaded from R.anim.rotating; its listener keeps animationIsStart current so a
     * running rotation is not restarted.
     */
    private RotateAnimation refreshingAnimation;
    /**
     * 翻页按钮。
     */
    private View imageView;
    /**
     * 动画是否在执行。
     */
    private boolean animationing;
    /**
     * 已经到无更多数据了。
     */
    private boolean noMoreData;
    /**
     * 布局第一次layout 需要所有子view的变量
     */
    private boolean firstLayout;
    /**
     * 动画是否开始
     */
    private boolean animationIsStart;
    /**
     * 是否可以继续加载数据。
     */
    private boolean canLoadMore;

    public DayScrollView(Context context) {
        super(context);
        init(context);
    }

    public DayScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DayScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.day_main_item, null);
        refreshingAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotating);
        refreshingAnimation.setAnimationListener(this);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs once; child 0 must be a LinearLayout containing the footer ids, or the cast or
        // lookups fail.
        if (!firstLayout) {
            mLinearLayout = (LinearLayout) getChildAt(0);
            loadmore_view = (RelativeLayout) mLinearLayout.findViewById(R.id.loadmore_view);
            imageView = mLinearLayout.findViewById(R.id.loading_icon);
            loading_text = (TextView) mLinearLayout.findViewById(R.id.loading_text);
            firstLayout = true;
        }
    }



    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // The check runs on every touch event, and its result is ignored here.
        canRefresh();
        return super.onTouchEvent(ev);
    }

    /**
     * 功能 ：滚动到最后，已无更多数据。
     */
    public void setNoMoreData() {
        // Null checks cover calls made before the first layout has found these views.
        if (loading_text != null)
            loading_text.setVisibility(View.VISIBLE);
        if (imageView != null) {
            imageView.clearAnimation();
            imageView.setVisibility(View.GONE);
        }
        noMoreData = true;
    }

    /**
     * 功能 ：重新显示翻页按钮，恢复可加载状态。
     */
    public void refresh() {
        if (loading_text != null)
            loading_text.setVisibility(View.GONE);
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
        }
        noMoreData = false;
    }

    /**
     * 功能 : 加载结束，不能再加载更多数据。
     */
    public void loadFinish() {
        // Clearing canLoadMore lets the next scroll into the near-bottom zone fire canStartRefresh
        // again.
        canLoadMore = false;
    }

    /**
     * scrollview滚到底部后执行刷新功能。
     * 
     * @return 是否可以在刷新。
     */
    private boolean canRefresh() {
        boolean canRefresh = true;
        // Example: a viewport of 800 and content of 3000 give the bottom at y >= 2200 and the
        // near-bottom zone at y > 1400.
        int scrollHight = this.getMeasuredHeight();
        int y = getScrollY();
        int lHight = mLinearLayout.getHeight();
        // At y == 0 nothing happens, so content no taller than the viewport never triggers
        // loading.
        if (noMoreData || y == 0) {
            canRefresh = false;
        } else if (y >= (lHight - scrollHight)) {// 滚动到最底部。

            if (listener != null) {
                // The icon rotates only once the near-bottom branch has shown the footer, and
                // animationing blocks a restart until that branch clears it.
                if (imageView != null && !animationing && loadmore_view.getVisibility() == View.VISIBLE) {// 最后加载view显示后再执行翻页按钮动画并执行刷新操作

                    animationing = true;
                    if (!animationIsStart) {
                        imageView.startAnimation(refreshingAnimation);
                    }
                    imageView.setVisibility(View.VISIBLE);
                    loadmore_view.setVisibility(View.VISIBLE);
                }
                // Called on every touch event while at the bottom, whatever animationing is, so
                // the listener must tolerate repeated calls.
                listener.scrollIsBottom(mLinearLayout, true);

            }
        } else if (!canLoadMore && y > (lHight - scrollHight * 2)) {// 滚动到快到尾部是显示最后加载的view,并改变相关变量
            if (listener != null) {
                listener.canStartRefresh(mLinearLayout, true);
                // Setting canLoadMore makes this branch fire only once per entry into the zone.
                canLoadMore = true;
                animationing = false;
                if (loadmore_view.getVisibility() != View.VISIBLE)
                    loadmore_view.setVisibility(View.VISIBLE);
            }
        } else if (y < (lHight - scrollHight * 2)) {
            // Scrolling back above the zone re-arms the near-bottom notice.
            canLoadMore = false;
        }
        return canRefresh;
    }

    public interface pullUpLoadMore {
        /**
         * 功能 ： 滚动到底部后执行刷新数据操作。
         * 
         * @param mLinearLayout
         *            底部布局
         * @param isStart
         *            是否开始刷新。
         */
        void scrollIsBottom(LinearLayout mLinearLayout, boolean isStart);

        /**
         * 功能 ： 滚动到底部快可以加载更多数据。
         * 
         * @param mLinearLayout
         *            底部布局。
         */
        void canStartRefresh(LinearLayout mLinearLayout, boolean isStart);
    }

    /**
     * Without a listener, the bottom and near-bottom branches change nothing.
     */
    public void setLoadMorelistener(pullUpLoadMore listener) {
        this.listener = listener;

    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Set by the animation framework when the rotation begins.
        animationIsStart = true;

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        animationIsStart = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
