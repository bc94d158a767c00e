/*
 * Scroll view that drives a pull-up load-more footer from the scroll position, checked in its
 * onTouchEvent. The first layout caches the single child LinearLayout and its footer, spinner and
 * text views, so the child must contain them and no touch may reach canRefresh before layout.
 * canRefresh works in two zones. Within two viewport heights of the end, it calls canStartRefresh
 * once and shows the footer; at the very end, it starts the spinner and calls scrollIsBottom.
 * setNoMoreData stops the spinner and disables both zones until refresh is called, and loadFinish
 * re-arms the early notification.
 */
package com.nornenix.lifecalendar.view;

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

public class DayScrollView extends ScrollView implements Animation.AnimationListener {

    private View view;
    private Context context;
    private LinearLayout mLinearLayout;
    private pullUpLoadMore listener;
    private boolean firstLayout;
    private RelativeLayout loadmore_view;
    private View imageView;
    private TextView loading_text;
    private boolean noMoreData;
    private RotateAnimation refreshingAnimation;
    private boolean animationIsStart;
    private boolean canLoadMore;
    private boolean animationing;

    public DayScrollView(Context context) {
        super(context);
        init(context);
    }

    public DayScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DayScrollView(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.day_main_item, null);
        refreshingAnimation = (RotateAnimation) AnimationUtils
                .loadAnimation(context, R.anim.rotating);
        // The view listens to its own spinner animation to track whether that animation is
        // running.
        refreshingAnimation.setAnimationListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs once; later layouts reuse the cached views.
        if (!firstLayout) {
            mLinearLayout = (LinearLayout) getChildAt(0);
            loadmore_view = (RelativeLayout)mLinearLayout.findViewById(R.id.loadmore_view);
            imageView = mLinearLayout.findViewById(R.id.loading_icon);
            loading_text = (TextView) mLinearLayout.findViewById(R.id.loading_text);
            firstLayout = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        canRefresh();
        return super.onTouchEvent(ev);
    }

    public void setNoMoreData(){
        if (loading_text != null) {
            loading_text.setVisibility(View.VISIBLE);
        }
        if (imageView != null) {
            imageView.clearAnimation();
            imageView.setVisibility(View.GONE);
        }
        noMoreData = true;
    }

    public void refresh(){
        if (loading_text != null) {
            loading_text.setVisibility(View.GONE);
        }
        if (loading_text != null) {
            imageView.setVisibility(View.VISIBLE);
        }
        noMoreData = false;
    }

    /**
     * Clearing canLoadMore lets the next pass through the early zone call canStartRefresh again.
     */
    public void loadFinish() {
        if (imageView != null) {
        }
        canLoadMore = false;
    }

    /**
     * Example with a 1000 px viewport and 5000 px content: y 3500 lies in the early zone, fires
     * canStartRefresh once and sets canLoadMore. y 4000 or more reaches the end and fires
     * scrollIsBottom on every touch there. y below 3000 clears canLoadMore so the early call can
     * fire again, and y 0 is skipped.
     */
    private boolean canRefresh(){
        boolean handled = false;
        int scrollHight = getMeasuredHeight();
        int y = getScrollY();
        int lHight = mLinearLayout.getHeight();
        if (!noMoreData && y != 0) {
            handled = true;
            if (y >= (lHight - scrollHight)) {
                if (listener != null) {
                    // animationing stops the spinner from being restarted on each touch at the
                    // bottom; it is cleared only when the early zone is entered again.
                    if (imageView != null && !animationing && loadmore_view.getVisibility() == View.VISIBLE) {
                        animationing = true;
                        // animationIsStart is set by the animation callbacks, so an animation that
                        // is still running is not started again.
                        if (!animationIsStart)
                            imageView.startAnimation(refreshingAnimation);
                        imageView.setVisibility(View.VISIBLE);
                        loadmore_view.setVisibility(View.VISIBLE);
                    }
                    listener.scrollIsBottom(mLinearLayout, true);
                }
            } else if (!canLoadMore && y  > (lHight - scrollHight * 2)) {
                if (listener != null) {
                    listener.canStartRefresh(mLinearLayout, true);
                    canLoadMore = true;
                    animationing = false;
                    if (loadmore_view.getVisibility() != View.VISIBLE)
                        loadmore_view.setVisibility(View.VISIBLE);
                }

            } else if (y < (lHight - scrollHight * 2)) {
                canLoadMore = false;
            }
        }
        return handled;
    }

    public void setLoadMorelistener(pullUpLoadMore listener){
        this.listener = listener;
    }

    public interface pullUpLoadMore {
        /**
         * 回调当滑动到底部
         */
        void scrollIsBottom(LinearLayout view, boolean isBottom);
        /**
         * Called once per entry into the zone within two viewport heights of the end.
         */
        void canStartRefresh(LinearLayout view, boolean isBottom);
    }

    @Override
    public void onAnimationStart(Animation animation) {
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
