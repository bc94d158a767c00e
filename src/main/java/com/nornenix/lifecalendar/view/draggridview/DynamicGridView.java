/*
 * Outside edit mode it behaves as an ordinary GridView. In edit mode it takes every touch itself.
 * Each time the finger enters another cell, it has a BaseDynamicGridAdapter move the dragged item
 * there and reports the old and new positions to OnDragListener.
 */
package com.nornenix.lifecalendar.view.draggridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 可拖动排序的网格：进入编辑模式后，按住一格拖到另一格的位置即与之换位。
 */
public class DynamicGridView extends GridView {

	/** 拖动的回调 */
	public interface OnDragListener {
		void onDragStarted(int position);

		void onDragPositionsChanged(int oldPosition, int newPosition);
	}

	private boolean mIsEditMode = false;
	private int mDragPosition = INVALID_POSITION;
	private OnDragListener mDragListener;

	public DynamicGridView(Context context) {
		super(context);
	}

	public DynamicGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DynamicGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnDragListener(OnDragListener dragListener) {
		this.mDragListener = dragListener;
	}

	public boolean isEditMode() {
		return mIsEditMode;
	}

	/**
	 * 进入编辑模式，并从position处开始拖动。
	 */
	public void startEditMode(int position) {
		mIsEditMode = true;
		if (position >= 0 && position < getCount()) {
			mDragPosition = position;
			if (mDragListener != null) {
				mDragListener.onDragStarted(position);
			}
		}
	}

	public void stopEditMode() {
		mIsEditMode = false;
		mDragPosition = INVALID_POSITION;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mIsEditMode) {
			return super.onTouchEvent(event);
		}
		int position = pointToPosition((int) event.getX(), (int) event.getY());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch starts the drag from the cell under it, replacing the position given to
			// startEditMode.
			mDragPosition = position;
			if (position != INVALID_POSITION && mDragListener != null) {
				mDragListener.onDragStarted(position);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// The item moves one cell at a time, and mDragPosition follows it so the next move
			// starts from where it now is.
			if (mDragPosition != INVALID_POSITION && position != INVALID_POSITION
					&& position != mDragPosition) {
				ListAdapter adapter = getAdapter();
				// With any other adapter nothing moves and no callback is made.
				if (adapter instanceof BaseDynamicGridAdapter) {
					((BaseDynamicGridAdapter) adapter).reorderItems(mDragPosition, position);
					if (mDragListener != null) {
						mDragListener.onDragPositionsChanged(mDragPosition, position);
					}
					mDragPosition = position;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragPosition = INVALID_POSITION;
			break;
		}
		// Every edit-mode touch is consumed here, so the grid's own clicking and scrolling do not
		// run meanwhile.
		return true;
	}
}
