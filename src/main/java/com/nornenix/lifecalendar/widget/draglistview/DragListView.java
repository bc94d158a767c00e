/*
 * Adds press-and-hold drag reordering to the swipe-menu list. A touch down records the time. The
 * first move at least 200 ms later captures the row under the finger as a half-transparent
 * floating bitmap window (beforeDraging); later moves show that window and make it follow the
 * finger (beginDraging); lifting the finger drops it and asks the adapter to reorder (endDraging).
 * The adapter passed to setAdapter must implement IDragAbstractViewHandle, which decides which
 * rows may move and moves the data. The flags mIsCanDrag, mIsPrepare4Draging and mIsDraging carry
 * the gesture across touch events and are cleared when a prepared or running drag ends on lift.
 */
package com.nornenix.lifecalendar.widget.draglistview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.nornenix.lifecalendar.widget.swipelist.SwipeMenuListView;

public class DragListView extends SwipeMenuListView {
	private ListAdapter mAdapter;

	private WindowManager mWinManager;
	private ImageView mMoveView;

	private DragViewInfo dragViewInfo;

	//表示手指按下的时间，当超过了0.2秒才出现拖动效果。长按效果
	private long fingerPressTime = 0;
	//允许拖动
	private boolean mIsAllowDrag = true;
	//可以拖动
	private  boolean mIsCanDrag = false;
	//正在拖动
	private  boolean mIsDraging = false;
	//拖动准备
	private  boolean mIsPrepare4Draging = false;

	//拖动条目在可见子view中的位置
	private int mDragViewPosition;
	private  View mDragView;

	public DragListView(Context context) {
		super(context);
	}
	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public DragListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
    public boolean onTouchEvent(MotionEvent ev) {
	    // Every event still reaches super.onTouchEvent below, so scrolling and swipe menus keep
	    // working alongside the drag.
	    if (mIsAllowDrag) {
	    	System.out.println("---------------try draging------------------");
	    	int x = (int) ev.getX();
		    int y = (int) ev.getY();
		    switch (ev.getAction()) {
			    case MotionEvent.ACTION_DOWN:{
			    	fingerPressTime = System.currentTimeMillis();
			    	break;
			    }
			    case MotionEvent.ACTION_MOVE:{
		            // beforeDraging runs only once per gesture, on the first move past the 200 ms
		            // mark; every later move only repositions the copy.
		            if (mIsPrepare4Draging) {//已经满足条件，开始drag
		                beginDraging(x, y);
		            } else if (System.currentTimeMillis() - fingerPressTime >= 200){//满足条件，也需要时间
		                beforeDraging(x, y);
		                mIsPrepare4Draging = true;
		            }
		            break;
			    }
			    case MotionEvent.ACTION_UP: {
		            if (mIsDraging) {
		                endDraging(x,y);
		            } else if (mIsPrepare4Draging) {
		                // Lifted before the drag began: drop the prepared copy so the next gesture starts afresh.
		                if (mMoveView != null) {
		                    mWinManager.removeView(mMoveView);
		                    mMoveView = null;
		                }
		                mIsCanDrag = false;
		                mIsPrepare4Draging = false;
		            }
		            break;
		        }
	            default:
	                break;
	        }
	    }
	    return super.onTouchEvent(ev);
    }
	
	//盗的手指已经在屏幕上并维持0.2s连续move的事件时，选中要移动的条目
	public void beforeDraging(int mDownX, int mDownY) {
		int mDownPosition = pointToPosition(mDownX, mDownY);
		// This is the row's index among the visible child views, as getChildAt expects.
		mDragViewPosition = mDownPosition - getFirstVisiblePosition();
		// A press outside any row: pointToPosition gives INVALID_POSITION (-1).
		if (mDownPosition == INVALID_POSITION) {
			mIsCanDrag = false;
			return;
		} else if (mAdapter != null) {
			// The cast requires the adapter to implement IDragAbstractViewHandle; isItemAllowDrag
			// receives the visible-child index, not the adapter position.
			IDragAbstractViewHandle mDataHandle = (IDragAbstractViewHandle) mAdapter;
			if (mDataHandle.isItemAllowDrag(mDragViewPosition)) {
				mIsCanDrag = true;
			} else {
				mIsCanDrag = false;
				return;
			}
		} else {
			return;
		}
		mDragView = getChildAt(mDragViewPosition);
		if (mDragView == null) {
			mIsCanDrag = false;
			return;
		}
		dragViewInfo = new DragViewInfo(getContext(), mDragView);
		dragViewInfo.mDragViewOrdinaryPosition = mDownPosition;
		// Touch point (in the list) less the row's place on screen, kept so the floating copy (in screen
		// coordinates) moves with the finger at the same spot.
		int[] mListOnScreen = new int[2];
		getLocationOnScreen(mListOnScreen);
		// Example: with the list at screen (0,200), a touch at (50,330) and a row top of 300,
		// mOffsetToTop is 330-200-300=-170 and mScreenTop is 330+170=500, which is the row's top
		// on screen.
		dragViewInfo.mOffsetToLeft = mDownX - mListOnScreen[0] - mDragView.getLeft();
		dragViewInfo.mOffsetToTop = mDownY - mListOnScreen[1] - mDragView.getTop();
		dragViewInfo.mParentLeft = mListOnScreen[0];
		dragViewInfo.mParentTop = mListOnScreen[1];
		dragViewInfo.mScreenLeft = mDownX - dragViewInfo.mOffsetToLeft;
		dragViewInfo.mScreenTop = mDownY - dragViewInfo.mOffsetToTop;
		dragViewInfo.loadDragViewBitmap();
		mMoveView = dragViewInfo.loadViewBitmapMirror();
		// The copy is added to the window hidden; the next move shows it through beginDraging.
		mMoveView.setVisibility(INVISIBLE);
		mWinManager = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		mWinManager.addView(mMoveView, mMoveView.getLayoutParams());
	}
	public void beginDraging(int mMoveX, int mMoveY) {
		if (!mIsCanDrag) {
			return;
		}
		mMoveView.setVisibility(VISIBLE);
		// The original row is hidden so that only the floating copy appears to move; endDraging
		// makes the row visible again.
		dragViewInfo.getDragView().setVisibility(INVISIBLE);
		WindowManager.LayoutParams mParams = dragViewInfo.mParams;
		// With the example's offset of -170, a move at y 330 places the copy at 500, so the copy
		// follows the finger's movement from the pick point.
		mParams.x = mMoveX - dragViewInfo.mOffsetToLeft;
		mParams.y = mMoveY - dragViewInfo.mOffsetToTop;
		mWinManager.updateViewLayout(mMoveView, mParams);
        mIsDraging = true;
	}
	public void endDraging(int mUpX, int mUpY) {
		if (!mIsDraging) {
			return;
		}
		// Drop target: the list position under the finger, as the pick's.
		int mUpPosition = pointToPosition(mUpX, mUpY);
		// A drop outside any row restores the row and removes the copy without reordering
		// anything.
		if (mUpPosition == INVALID_POSITION) {
			dragViewInfo.mDragView.setVisibility(VISIBLE);
			mWinManager.removeView(mMoveView);
			mMoveView = null;
			mIsDraging = false;
			mIsCanDrag = false;
			mIsPrepare4Draging = false;
			fingerPressTime = 0;
			return;
		} else {
			dragViewInfo.mDragView.setVisibility(VISIBLE);
			mWinManager.removeView(mMoveView);
			mMoveView = null;
			
			// Moving the data is left to the adapter, using the list positions of the pick and
			// the drop.
			if (mAdapter != null) {
				IDragAbstractViewHandle mDataHandle = (IDragAbstractViewHandle) mAdapter;
				// This call receives the adapter positions of the pick and the drop; dropping on
				// the same row passes equal indexes.
				mDataHandle.changeDataOrder(dragViewInfo.mDragViewOrdinaryPosition, mUpPosition);
			}
			mIsDraging = false;
			mIsCanDrag = false;
			mIsPrepare4Draging = false;
			fingerPressTime = 0;
			return;
		}
	}
	@Override
	public void setAdapter(ListAdapter adapter) {
		// The adapter is kept for the drag callbacks, which cast it to IDragAbstractViewHandle.
		mAdapter = adapter;
	    super.setAdapter(adapter);
	}
	/**
	 * Holds the picked row, its snapshot bitmap, the window layout used for the floating copy, and
	 * the offsets between the touch point, the row and the screen.
	 */
	private final class DragViewInfo {
		public int mParentLeft;
		public int mParentTop;
		public int mScreenLeft;
		public int mScreenTop;
		public int mOffsetToLeft;
		/**
		 * 触碰点到itemView顶部的距离。
		 */
		public int mOffsetToTop;
		public Bitmap mDragViewBitmap;
		public int mDragViewOrdinaryPosition;
		/**
		 * 正在拖动的View
		 */
		private View mDragView;
		private Context mContext;
		/**
		 * Created by loadViewBitmapMirror and reused by beginDraging to move the floating window.
		 */
		private  WindowManager.LayoutParams mParams;

		public DragViewInfo(Context context, View dragView) {
			mDragView = dragView;
			mContext = context;
		}
		
		public void loadDragViewBitmap(){
			if (mDragView == null) {
				return;
			}
			// The row is painted gray while it is cached, so the snapshot looks highlighted, and
			// is then set back to white; the copied bitmap outlives the destroyed cache.
			mDragView.setBackgroundColor(Color.GRAY);
			mDragView.setDrawingCacheEnabled(true);
			mDragViewBitmap = Bitmap.createBitmap(mDragView.getDrawingCache());
			mDragView.destroyDrawingCache();
			mDragView.setBackgroundColor(Color.WHITE);
		}
		public ImageView loadViewBitmapMirror() {
			ImageView mShowImg = null;// 移動的快照ImageView
			// Without a snapshot, no view is built and null is returned.
			if (mDragViewBitmap != null) {
			    // 加载该bitmap来放置一个ImageView，以可移动的模拟该ImageView
				mShowImg = new ImageView(mContext);
				mShowImg.setImageBitmap(mDragViewBitmap);

				mParams = new WindowManager.LayoutParams();
				// Half transparent and not touchable, so touches still reach the list beneath
				// during the drag; x and y count from the screen's corner.
				mParams.alpha = 0.5f;
				mParams.gravity = Gravity.TOP | Gravity.LEFT;
				mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
				mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
				mParams.x = mScreenLeft;
				mParams.y = mScreenTop;
				mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
				mShowImg.setLayoutParams(mParams);
			}
			return mShowImg;
		}
		
		public View getDragView(){
			return mDragView;
		}
	}
}
