/*
 * Overlays a placeholder whose look follows an int status code. Code 1 shows the layout with the
 * placeholder container gone, 2 and 3 show the container with a no-network or no-data icon, and
 * 1001 hides the whole layout. The background color comes from the first EmptyLayout styleable
 * attribute. Tapping the message text, when a retry listener is set, hides the layout and then
 * calls onRetry.
 */
package com.nornenix.lifecalendar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EmptyLayout extends FrameLayout {

    /**
     * Starts at 1, which init applies through _switchEmptyView.
     */
    private int mEmptyStatus = 1;
    private Context mContext;
    private int mBgColor;
    FrameLayout    mEmptyLayout;
    TextView       mTvEmptyMessage;
    View           mRlEmptyContainer;
    ImageView      mIvEmptyIcon;
    private OnRetryListener mOnRetryListener;

    /**
     * Source-only marker; it lists no allowed values, so any int is accepted.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface     EmptyStatus {
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs);
    }

    public EmptyLayout(Context context) {
        this(context, null);
    }

    private void init(AttributeSet attrs) {
        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.EmptyLayout);
        try {
            // Index 0 is the first attribute of the EmptyLayout styleable; when it is absent the
            // color defaults to 0, which is fully transparent.
            mBgColor = a.getColor(0, 0);
        } finally {
            // Recycled in finally so the TypedArray is released even if reading it fails.
            a.recycle();
        }
        // Inflating with this as root attaches the layout, so the returned view is this layout and
        // the lookups below search its new children.
        View view = View.inflate(mContext, R.layout.layout_empty_loading, this);
        mTvEmptyMessage = (TextView) view.findViewById(R.id.tv_net_error);
        mRlEmptyContainer = (View) view.findViewById(R.id.rl_empty_container);
        mIvEmptyIcon = (ImageView) view.findViewById(R.id.iv_empty_icon);
        mEmptyLayout = (FrameLayout) view.findViewById(R.id.empty_layout);

        mTvEmptyMessage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRetryListener != null) {
                    // Status becomes 1001 before onRetry, so the callback starts with the layout
                    // hidden; without a listener the tap does nothing.
                    setEmptyStatus(1001);
                    mOnRetryListener.onRetry();
                }
            }
        });

        this.mEmptyLayout.setBackgroundColor(mBgColor);
        _switchEmptyView();
    }

    public void setEmptyStatus(@EmptyStatus int emptyStatus) {
        this.mEmptyStatus = emptyStatus;
        _switchEmptyView();
    }

    public @EmptyStatus
    int getEmptyStatus() {
        return mEmptyStatus;
    }

    public void setEmptyMessage(String msg) {
        // The message text is also the tap target for retry.
        this.mTvEmptyMessage.setText(msg);
    }

    /**
     * 展示与上下文可能无关的图标，如无网络状态的图标等
     */
    public void setEmptyIcon(int resId) {
        this.mIvEmptyIcon.setImageResource(resId);
    }

    public void setEmptyIcon(Drawable drawable) {
        this.mIvEmptyIcon.setImageDrawable(drawable);
    }

    private void _switchEmptyView() {
        switch (mEmptyStatus) {
            case 1: // 正常
                this.setVisibility(View.VISIBLE);
                this.mRlEmptyContainer.setVisibility(GONE);
                break;
            case 2: // 无网络
                this.mIvEmptyIcon.setImageResource(R.drawable.img_no_network);
                this.setVisibility(VISIBLE);
                this.mRlEmptyContainer.setVisibility(VISIBLE);
                break;
            case 3: // 无数据
                this.mIvEmptyIcon.setImageResource(R.drawable.img_pr_none);
                this.setVisibility(VISIBLE);
                this.mRlEmptyContainer.setVisibility(VISIBLE);
                break;
            case 1001: // 结束，隐藏
                // Only the outer layout is hidden; the container keeps its visibility until
                // another status sets it.
                this.setVisibility(GONE);
                break;
            // Unknown codes are stored but change nothing on screen.
            default:
                break;
        }
    }

    public void setRetryListener(OnRetryListener retryListener) {
        this.mOnRetryListener = retryListener;
    }

    public interface OnRetryListener {
        void onRetry();
    }
}
