/*
 * Adds a pull-down refresh header above one scrolling child inside a vertical LinearLayout. init
 * places the inflated header as child 0 and hides it with a negative top margin equal to its
 * height. While the second child is scrolled to its top, onInterceptTouchEvent takes over downward
 * moves. onTouchEvent then passes them to doMovement, which shifts that margin. On release, fling
 * either starts a refresh (listener called, header scrolled to margin 0) or scrolls the header
 * back out of sight. Every animated move goes through the shared Scroller, which computeScroll
 * applies frame by frame to the margin. finishRefresh closes the header and re-enables touch.
 */
package com.nornenix.lifecalendar.activity.weather.share;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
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

import java.text.SimpleDateFormat;
import java.util.Date;

public class PullRefreshView extends LinearLayout {

	private Context mContext;
	private Scroller scroller;

	private View refreshView ;
	private ProgressBar bar;
	private TextView downTextView;
	private TextView timeTextView;

	/**
	 * Shows month-day and time in the header; hh is the 12-hour field.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd hh:mm:ss");
	/**
	 * While status is REFRESHING or CLOSE, both touch methods ignore gestures. doMovement sets
	 * DRAGGING, fling picks REFRESHING or NORMAL, and finishRefresh and openPullRefresh restore
	 * NORMAL.
	 */
	private Status status = Status.NORMAL;

	private int lastY;
	/**
	 * Cleared on every ACTION_DOWN; while true, moves neither intercept the gesture nor drag the
	 * header.
	 */
	private boolean release;
	enum Status{
		NORMAL,
		DRAGGING,
		REFRESHING,
		CLOSE
	}
	// <if reach the target to release>
	private int refreshTargetTop = -60;

	/**
	 * Message 0 drags the header by 100 plus arg1 raw pixels, which doMovement scales to 30% (arg1
	 * 0 gives 30 px). It re-posts itself until the top margin passes 60, then calls refresh and
	 * fling.
	 */
	private Handler autoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int step = 100;
			step += msg.arg1;
			switch (msg.what) {
				case 0:
					// keep pulling the header down until it passes the release point
					if (doMovement(step) > 60) {
						refresh();
						fling();
					} else {
						sendEmptyMessage(0);
					}
					break;
			}
			super.handleMessage(msg);
		}
	};

    private RefreshListener refreshListener;
    public PullRefreshView(Context context) {
		super(context);
		mContext = context;
	}

    @SuppressWarnings("deprecation")
	public PullRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}
   
    /**
     * refreshTargetTop is converted from dip to pixels in place, so this must run once per
     * instance. For example, density 2 turns -60 into -119.
     */
    @SuppressWarnings("deprecation")
	private void init(){
    	//<receive parameter>
    	refreshTargetTop = getPixelByDip(mContext, refreshTargetTop);
    	//<initial parameter>
    	scroller = new Scroller(mContext);
    	//<add headerView and its subViews>
    	refreshView = LayoutInflater.from(mContext).inflate(R.layout.xlistview_header,null);
    	bar = (ProgressBar) refreshView.findViewById(R.id.xlistview_header_progressbar);
    	downTextView = (TextView) refreshView.findViewById(R.id.xlistview_header_hint_textview);
    	downTextView.setText(getResources().getString(R.string.pull_to_refresh));
    	timeTextView = (TextView) refreshView.findViewById(R.id.xlistview_header_time);
    	// Header height equals -refreshTargetTop and its top margin equals refreshTargetTop, e.g.
    	// height 119 with margin -119, so it sits just above the visible area.
    	LayoutParams lp =
    	new LayoutParams(LayoutParams.MATCH_PARENT, -refreshTargetTop);
    	lp.topMargin = refreshTargetTop;
    	lp.gravity = Gravity.CENTER;
    	addView(refreshView,lp);
    	//<set refresh time>
    	setRefreshTime();
	}

	/**
	 * <initial refresh text>
	 */
	private void setRefreshText(String time){
		Log.i("LILITH","------>setRefreshText");
		timeTextView.setText(time);
	}

	/**
	 * <callback function to achieve PullRefreshView's refresh>
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false while refreshing or closed lets the event go elsewhere; every other
		// event is consumed.
		if(status==Status.REFRESHING||status==Status.CLOSE){
			return false;
		} else{
			int y = (int) event.getRawY();
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Log.i("LILITH","MotionEvent.ACTION_DOWN");
					lastY = y;
				break;
				case MotionEvent.ACTION_MOVE:
					Log.i("LILITH","MotionEvent.ACTION_MOVE");
					// Only downward movement drags the header. lastY stays put on upward moves, so
					// the next downward move is measured net of them.
					int m = y - lastY;
					if(m>0){	//<pull down>
						if(!release){	//can't release
							doMovement(m);
							lastY = y;
						}
					}
				break;
				case MotionEvent.ACTION_UP:
					Log.i("LILITH","MotionEvent.ACTION_UP");
					// On release, fling decides between refreshing and closing.
					fling();
				break;
			}
		}
		return true;
	}

	public void openPullRefresh(){
		status=Status.NORMAL;
	}

	/**
	 * <callback function to achieve PullRefreshView's refresh>
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		boolean intercept = false;
		// While refreshing or closed the children keep every event.
		if(status==Status.REFRESHING || status == status.CLOSE){
			intercept= false;
		}else{
			int action = e.getAction();
			int y= (int) e.getRawY();
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					release = false;
					lastY = y;
					break;
				case MotionEvent.ACTION_MOVE:
					// A move of more than 5 px down, with the child at its top, steals the gesture
					// for onTouchEvent; lastY is updated here so dragging starts from this point.
					int m = y - lastY;
					lastY = y;
					if (m > 5 && !release && canScroll()) {
						Log.i("LILITH", "canScroll");
						intercept = true;
					}
					break;
			}
		}
		return intercept;
	}

	/**
	 * <if pull down to reach the target, than to refresh; in addtion, to return initial status>
	 */
	private void fling(){
		// A positive top margin means the header has been pulled fully into view; otherwise it
		// scrolls back to hidden.
		LayoutParams lp = (LayoutParams)refreshView.getLayoutParams();
		if(lp.topMargin>0){
			status =Status.REFRESHING;
			Log.i("LILITH","fling ----->REFRESHING");
			refresh();
		}else{
			Log.i("LILITH","fling ----->NORMAL");
			status = Status.NORMAL;
			returnInitState();
		}
	}

	/**
	 * <initial state>
	 */
	private void returnInitState() {
		LayoutParams lp = (LayoutParams)refreshView.getLayoutParams();
		int top = lp.topMargin;
		Log.i("LILITH","returnInitState top = "+top);
		// The scroll runs from top by refreshTargetTop, past the hidden position, and
		// computeScroll clamps it. Example: top -40 with target -119 aims at -159 but stops at
		// -119.
		scroller.startScroll(0, top, 0, refreshTargetTop);
		invalidate();
	}

	private void refresh() {
		Log.i("LILITH"," ---> refresh()");
		LayoutParams lp = (LayoutParams) refreshView.getLayoutParams();
		int top = lp.topMargin;
		bar.setVisibility(View.VISIBLE);
		downTextView.setText(R.string.refreshing);
        if (refreshListener != null) {
        	refreshListener.onRefresh(this);
        }
		// Animates the margin to 0 so the header sits exactly in view; status stays REFRESHING,
		// blocking touches, until finishRefresh.
		scroller.startScroll(0, top, 0, 0 - top);
		invalidate();
	}


	@Override
	public void computeScroll() {
		// While the Scroller runs, its current Y becomes the header's top margin, never below
		// refreshTargetTop, and postInvalidate requests the next frame.
		if(scroller.computeScrollOffset()){
			Log.i("LILITH","----->computeScroll()");
			int currY = scroller.getCurrY();
			LayoutParams lp=(LayoutParams)refreshView.getLayoutParams();
			int top = Math.max(currY,refreshTargetTop);
			lp.topMargin = top;
			refreshView.setLayoutParams(lp);
			postInvalidate();
		}
	}

	/**
	 * <draging>
	 * @param moveY
	 */
	private int doMovement(int moveY) {
		// Moves the header by 30% of the finger travel and returns the new margin; moveY 50 adds
		// 15, turning -119 into -104. No upper limit is applied here.
		status = Status.DRAGGING;
		LayoutParams lp = (LayoutParams)refreshView.getLayoutParams();
		float currentTop = lp.topMargin;
		float delta = moveY*0.3f;
		int newTop = (int) (currentTop + delta);
		lp.topMargin = newTop;
		refreshView.setLayoutParams(lp);
		refreshView.invalidate();
		invalidate();
		timeTextView.setVisibility(View.VISIBLE);
		bar.setVisibility(View.GONE);
		if(lp.topMargin>0){	//if reach target, than release
			downTextView.setText("松开立即更新");
		}
		return lp.topMargin;
	}

	public void setRefreshTime() {
		String dateStr =dateFormat.format(new Date());
		timeTextView.setText(dateStr);
	}

    /**
     * Called from refresh with this view; finishRefresh hides the header again afterwards.
     */
    public static interface RefreshListener{
        public void onRefresh(PullRefreshView view);
    }
	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	private void refreshTimeBySystem(){
		String dateStr =dateFormat.format(new Date());
		setRefreshText(dateStr);
	}

	/**
	 * <refresh complete>
	 */
	public void finishRefresh(boolean refreshOwner) {
		// Shows the success text and current time, then scrolls from top to refreshTargetTop (dy =
		// -top + refreshTargetTop, e.g. 0 to -119), and sets NORMAL so touches work again.
		Log.i("LILITH","------->finishRefresh()");
		LayoutParams lp = (LayoutParams) refreshView.getLayoutParams();
		int top = lp.topMargin;
		timeTextView.setVisibility(View.VISIBLE);
		downTextView.setText(R.string.refresh_succeed);
		refreshTimeBySystem();
		bar.setVisibility(View.GONE);
		scroller.startScroll(0, top, 0, -top + refreshTargetTop);
		invalidate();
		status = Status.NORMAL;
	}

	/**
	 * <if can pull for refresh>
	 * @return true pull for refresh
	 */
	private boolean canScroll(){
		View childView;
		// Child 1 is the content, since init added the header at index 0. No second child, or one
		// that is neither ListView nor ScrollView, refuses the pull.
		if (getChildCount() > 1) {
			childView = this.getChildAt(1);
			if (childView instanceof ListView) {
				// An empty list has no visible child and counts as being at the top.
				View firstChild = ((ListView) childView).getChildAt(0);
				if (firstChild == null) {
					return true;
				}
				// The list counts as at its top when position 0 is first visible and its top is
				// within 3 px of the list's top padding.
				int top = firstChild.getTop();
				int pad = ((ListView) childView).getListPaddingTop();
				// can pull down for refresh if listview from top to bottom
				// without a pad
				if ((Math.abs(top - pad) < 3
						&& ((ListView) childView).getFirstVisiblePosition() == 0)) {
					return true;
				} else {
					return false;
				}
			} else if (childView instanceof ScrollView) {
				// can pull down for refresh if scrollview scroll to top
				if (((ScrollView) childView).getScrollY() == 0) {
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * Multiplies by display density and adds 0.5 before the cast. The cast truncates toward zero,
	 * so -60 at density 1.5 gives (int)(-89.5) = -89.
	 */
	public static int getPixelByDip(Context context, int pix){
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pix*scale+0.5f);
	}

}
