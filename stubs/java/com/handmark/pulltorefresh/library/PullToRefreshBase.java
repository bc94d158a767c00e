package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Working replacement for the Android-PullToRefresh library (com.handmark.pulltorefresh.library,
 * its 1.x API): a vertical layout holding a refreshable view between a header and a footer.
 * Pulling down at the top of the view refreshes (mode 1), pulling up at its bottom loads more
 * (mode 2); onRefreshComplete hides the header or footer again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Both pulls are on here unless setCanPullUp(false) is called; the library picks them with a
     * mode, including MODE_BOTH.
     */
    public static final int MODE_PULL_DOWN_TO_REFRESH = 0x1;
    public static final int MODE_PULL_UP_TO_REFRESH = 0x2;

    public interface OnRefreshListener {
        void onRefresh(int currentMode);
    }

    private final T refreshableView;
    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    private OnRefreshListener onRefreshListener;
    private float downY;
    private int pullMode = 0;
    private boolean refreshing = false;
    private boolean canPullUp = true;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = makeLabel(context);
        footer = makeLabel(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView makeLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        label.setPadding(0, pad, 0, pad);
        label.setVisibility(GONE);
        return label;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its first item at the top. */
    protected abstract boolean isReadyForPullDown();

    /** Whether the refreshable view shows its last item at the bottom. */
    protected abstract boolean isReadyForPullUp();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    /**
     * Hides at once; the library scrolls the header away smoothly.
     */
    public final void onRefreshComplete() {
        refreshing = false;
        pullMode = 0;
        header.setMinHeight(0);
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    /** Shows the header refreshing, height pixels tall, without telling the listener. */
    public final void autoHeaderRefresh(int height) {
        refreshing = true;
        header.setMinHeight(height);
        header.setText("正在刷新...");
        header.setVisibility(VISIBLE);
    }

    /** Whether pulling up at the end loads more. */
    public final void setCanPullUp(boolean canPullUp) {
        this.canPullUp = canPullUp;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pullMode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (dy > touchSlop && isReadyForPullDown()) {
                    pullMode = MODE_PULL_DOWN_TO_REFRESH;
                } else if (dy < -touchSlop && canPullUp && isReadyForPullUp()) {
                    pullMode = MODE_PULL_UP_TO_REFRESH;
                }
                return pullMode != 0;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshing || pullMode == 0) {
            return false;
        }
        float dy = event.getY() - downY;
        boolean far = Math.abs(dy) > header.getResources().getDisplayMetrics().density * 60;
        TextView label = pullMode == MODE_PULL_DOWN_TO_REFRESH ? header : footer;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Only a text label appears, at full height; the library's header follows the
                // finger and shows an arrow and a spinner.
                label.setVisibility(VISIBLE);
                if (pullMode == MODE_PULL_DOWN_TO_REFRESH) {
                    label.setText(far ? "松开刷新" : "下拉刷新");
                } else {
                    label.setText(far ? "松开加载更多" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (far) {
                    refreshing = true;
                    label.setText(pullMode == MODE_PULL_DOWN_TO_REFRESH ? "正在刷新..." : "正在加载...");
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh(pullMode);
                    }
                } else {
                    onRefreshComplete();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                onRefreshComplete();
                return true;
            default:
                return true;
        }
    }
}
