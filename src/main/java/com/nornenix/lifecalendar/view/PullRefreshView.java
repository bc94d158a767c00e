/*
 * Vertical layout with a pull-to-refresh header that is added first and kept above view by a
 * negative top margin, with the content expected as the second child. Downward drags are
 * intercepted only when that child is a ListView or ScrollView at its top, and each move then
 * pushes the header margin down. On release the header either settles at margin 0 while the
 * RefreshListener is called, or scrolls back out of view. A Scroller animates the margin through
 * computeScroll, and finishRefresh hides the header and sets the status back to NORMAL.
 */
package com.nornenix.lifecalendar.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.riliframwork.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PullRefreshView extends LinearLayout {

    /**
     * Month-day and 12-hour time, shown in the header as the last refresh time.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd hh:mm:ss", Locale.CHINA);
    private int lastY;
    private boolean release;
    private Status status = Status.NORMAL;
    /**
     * Hidden header position in dip, converted to pixels once in init; its negation is the header
     * height.
     */
    private int refreshTargetTop = -60;
    private Scroller scroller;
    private View refreshView;
    private TextView downTextView;
    private TextView timeTextView;
    private ProgressBar bar;
    private RefreshListener refreshListener;

    // 自动下拉：每条消息继续下移，超过阈值后开始刷新
    private Handler autoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each step moves the header by 0.3 * (100 + arg1) px. The re-sent message has arg1 0,
            // so later steps move 30 px: from a margin of -119 this gives -89, -59, -29, 1, 31,
            // 61, and the sixth message passes 60 and starts the refresh.
            int step = 100;
            step += msg.arg1;
            switch (msg.what) {
                case 0:
                    if (doMovement(step) > 60) {
                        refresh();
                        fling();
                        break;
                    }
                    sendEmptyMessage(0);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private Context mContext;

    public PullRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        refreshTargetTop = getPixelByDip(mContext, refreshTargetTop);
        scroller = new Scroller(mContext);
        refreshView = LayoutInflater.from(mContext).inflate(R.layout.xlistview_header, null);
        bar = (ProgressBar) refreshView.findViewById(R.id.xlistview_header_progressbar);
        downTextView = (TextView) refreshView.findViewById(R.id.xlistview_header_hint_textview);
        downTextView.setText(getResources().getString(R.string.pull_to_refresh));
        timeTextView = (TextView) refreshView.findViewById(R.id.xlistview_header_time);

        //这里顶部多出的Margin用来隐藏刷新的View
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, -refreshTargetTop);
        lp.topMargin = refreshTargetTop;
        lp.gravity = Gravity.CENTER;
        addView(refreshView, lp);

        setRefreshTime();
    }

    private void setRefreshText(String s) {
        LogUtil.i("LILITH","------>setRefreshText");
        timeTextView.setText(s);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // No touch handling while refreshing or closed; finishRefresh sets REFRESHING back to NORMAL.
        if (status == Status.REFRESHING || status == Status.CLOSE) {
            return false;
        } else {
            //向下拉
            int y = (int) event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    LogUtil.i("LILITH","MotionEvent.ACTION_DOWN");
                    lastY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    LogUtil.i("LILITH","MotionEvent.ACTION_MOVE");
                    // Only downward moves are applied. Upward moves leave lastY unchanged, so the
                    // next downward move is measured from the last point that was applied.
                    int m = y - lastY;
                    if (m > 0 && !release) {
                        doMovement(m);
                        lastY = y;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    LogUtil.i("LILITH","MotionEvent.ACTION_UP");
                    fling();
                    break;
            }
            return true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (status == Status.REFRESHING || status == Status.CLOSE) {
            return false;
        }

        boolean intercept = false;
        int action = ev.getAction();
        int y = (int) ev.getRawY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                release = false;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int m = y - lastY;
                lastY = y;
                // A move of more than 5 px down since the previous event counts as a pull only
                // when the content is at its top; otherwise the child keeps the gesture.
                if (m > 5 && !release) {
                    if (canScroll()) {
                        LogUtil.i("LILITH","canScroll");
                        intercept = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return intercept;
    }

    /**
     * A margin above 0 means the header was pulled further than its own height, so release starts
     * a refresh; otherwise the header scrolls back.
     */
    private void fling() {

        LayoutParams lp = (LayoutParams) refreshView.getLayoutParams();

        if (lp.topMargin > 0) {//拉到了可以刷新
            status = Status.REFRESHING;
            LogUtil.i("LILITH","fling ----->REFRESHING");
            refresh();
        } else {
            LogUtil.i("LILITH","fling ----->NORMAL");
            status = Status.NORMAL;
            returnInitState();
        }
    }

    //恢复到刚初始化时的状态
    private void returnInitState() {
        LayoutParams lp = (LayoutParams) refreshView.getLayoutParams();
        //从原来的高度，到隐藏的高度
        int top = lp.topMargin;
        LogUtil.i("LILITH","returnInitState top = " + top);

        // The scroll heads down from top by the header height, and computeScroll clamps the margin
        // at refreshTargetTop. Example: top -50 and target -119 aim at -169 and settle at -119.
        scroller.startScroll(0, top, 0, refreshTargetTop);
        invalidate();
    }

    private void refresh() {
        LogUtil.i("LILITH"," ---> refresh()");
        LayoutParams lp = (LayoutParams) refreshView.getLayoutParams();
        int top = lp.topMargin;
        bar.setVisibility(View.VISIBLE);

        downTextView.setText(getResources().getString(R.string.refreshing));
        if (refreshListener != null) {
            // The listener is called before the header reaches margin 0; the scroll below brings
            // it there.
            refreshListener.onRefresh(PullRefreshView.this);
        }
        scroller.startScroll(0, top, 0, 0 - top);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Runs on each redraw while a scroll is active. It copies the scroller's Y into the header
        // margin, never further up than the hidden position, and posts another redraw until the
        // scroll ends.
        if (scroller.computeScrollOffset()) {
            LogUtil.i("LILITH","----->computeScroll()");
            int currY = scroller.getCurrY();
            LayoutParams lp = (LayoutParams) refreshView.getLayoutParams();
            int newTop = Math.max(currY, refreshTargetTop);
            lp.topMargin = newTop;
            refreshView.setLayoutParams(lp);
            postInvalidate();
        }
    }

    private int doMovement(int moveY) {
        status = Status.DRAGGING;

        LayoutParams lp = (LayoutParams) refreshView.getLayoutParams();
        // The margin grows by 0.3 px for each pixel dragged, and the compound assignment truncates
        // the sum toward zero: from -119, a 10 px move gives -116. The returned margin is what
        // autoHandler compares with 60.
        lp.topMargin += (moveY * 0.3f);
        refreshView.setLayoutParams(lp);
        refreshView.invalidate();
        invalidate();
        timeTextView.setVisibility(View.VISIBLE);
        bar.setVisibility(View.GONE);
        if (lp.topMargin > 0) {
            downTextView.setText("松开立即更新");
        }
        return lp.topMargin;
    }

    public void setRefreshTime() {
        final String str = dateFormat.format(new Date(System.currentTimeMillis()));
        timeTextView.setText(str);
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Called by the listener's owner when its refresh is done: hides the header again and lets the
     * view be pulled once more.
     */
    public void finishRefresh(boolean refreshOwner) {
        LayoutParams lp = (LayoutParams) refreshView.getLayoutParams();
        int top = lp.topMargin;
        timeTextView.setVisibility(View.VISIBLE);
        downTextView.setText(R.string.refresh_succeed);
        setRefreshTime();
        bar.setVisibility(View.GONE);
        // Scrolls from the current margin to refreshTargetTop; with the header at 0 and a density
        // of 2, that is a scroll of -119 px.
        scroller.startScroll(0, top, 0, -top + refreshTargetTop);
        invalidate();
        // The status is NORMAL at once, so touches are handled again while the header is still
        // scrolling away.
        status = Status.NORMAL;
    }

    public static interface RefreshListener {
        public void onRefresh(PullRefreshView view);

    }


    /**
     * Tells whether the content child, at index 1 after the header, is scrolled to its top. Any
     * other child type, or no child after the header, gives false, so no pull starts.
     */
    private boolean canScroll() {
        View childView;
        if (getChildCount() > 1) {
            childView = this.getChildAt(1);
            if (childView instanceof ListView) {
                // An empty list has no visible child and counts as being at the top. Otherwise top
                // counts as reached when the first item is within 3px of the list padding and it is
                // item 0.
                View firstChild = ((ListView) childView).getChildAt(0);
                if (firstChild == null) {
                    return true;
                }
                int top = firstChild.getTop();
                int pad = ((ListView) childView).getListPaddingTop();
                if ((Math.abs(top - pad) < 3 && ((ListView) childView).getFirstVisiblePosition() == 0)) {
                    return true;
                } else {
                    return false;
                }
            } else if (childView instanceof ScrollView) {
                if (((ScrollView) childView).getScrollY() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    enum Status {
        NORMAL, DRAGGING, REFRESHING, CLOSE
    }

    public static int getPixelByDip(Context c, int pix) {
        final float scale = c.getResources().getDisplayMetrics().density;
        // Example: at density 2, -60 * 2 + 0.5 = -119.5, which the int cast truncates toward zero
        // to -119 px.
        return (int) (pix * scale + 0.5f);
    }
}
