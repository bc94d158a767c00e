/*
 * Reports taps on rows to a listener: a gesture detector watches every touch the list sees and, on
 * a single tap, finds the row under the finger and passes along its adapter position.
 */
package com.nornenix.lifecalendar.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A RecyclerView for lists that tells a listener which row was tapped
 * (setLOnItemClickListener).
 */
public class ListRecyclerView extends RecyclerView {

	public interface OnItemClickListener {
		void onItemClick(RecyclerView.Adapter adapter, View childView, int position);
	}

	private OnItemClickListener mOnItemClickListener;

	public ListRecyclerView(Context context) {
		this(context, null);
	}

	public ListRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ListRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				View child = findChildViewUnder(e.getX(), e.getY());
				// With no listener set, taps pass through unreported.
				if (child != null && mOnItemClickListener != null) {
					int position = getChildAdapterPosition(child);
					// NO_POSITION appears while the row's item is being removed or the adapter is
					// changing, and such taps are ignored.
					if (position != NO_POSITION) {
						mOnItemClickListener.onItemClick(getAdapter(), child, position);
						return true;
					}
				}
				return false;
			}
		});
		addOnItemTouchListener(new SimpleOnItemTouchListener() {
			@Override
			public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
				// The detector only observes; returning false leaves scrolling and the rows' own
				// click handling untouched.
				detector.onTouchEvent(e);
				return false;
			}
		});
	}

	public void setLOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}
}
