package com.nornenix.lifecalendar.widget.swipelist;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of a {@link SwipeMenuListView}: the adapter's row view with the menu buttons lying to
 * its right, slid into view by the row's swipe offset (0 closed, the menu's width open).
 */
class SwipeMenuLayout extends FrameLayout {

	interface OnMenuButtonClick {
		void onMenuButtonClick(SwipeMenuLayout layout, SwipeMenu menu, int index);
	}

	private View mContentView;
	private final LinearLayout mMenuView;
	private final SwipeMenu mMenu;
	private int mPosition;
	private int mOffset = 0;
	private int mMenuWidth = 0;

	SwipeMenuLayout(View contentView, SwipeMenu menu, int position, final OnMenuButtonClick click) {
		super(contentView.getContext());
		Context context = contentView.getContext();
		mMenu = menu;
		mPosition = position;
		setLayoutParams(new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mContentView = contentView;
		addView(mContentView);
		mMenuView = new LinearLayout(context);
		mMenuView.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < menu.getMenuItems().size(); i++) {
			final int index = i;
			SwipeMenuItem item = menu.getMenuItem(i);
			LinearLayout button = new LinearLayout(context);
			button.setOrientation(LinearLayout.VERTICAL);
			button.setGravity(Gravity.CENTER);
			if (item.getBackground() != null) {
				button.setBackgroundDrawable(item.getBackground());
			}
			if (item.getIcon() != null) {
				ImageView icon = new ImageView(context);
				icon.setImageDrawable(item.getIcon());
				button.addView(icon);
			}
			if (item.getTitle() != null) {
				TextView title = new TextView(context);
				title.setText(item.getTitle());
				title.setTextColor(item.getTitleColor());
				title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
				title.setGravity(Gravity.CENTER);
				button.addView(title);
			}
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (click != null) {
						click.onMenuButtonClick(SwipeMenuLayout.this, mMenu, index);
					}
				}
			});
			mMenuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
					ViewGroup.LayoutParams.MATCH_PARENT));
			mMenuWidth += item.getWidth();
		}
		addView(mMenuView);
	}

	View getContentView() {
		return mContentView;
	}

	void setContentView(View view) {
		removeView(mContentView);
		mContentView = view;
		addView(mContentView, 0);
	}

	int getPosition() {
		return mPosition;
	}

	void setPosition(int position) {
		mPosition = position;
	}

	SwipeMenu getMenu() {
		return mMenu;
	}

	boolean hasMenu() {
		return mMenuWidth > 0;
	}

	int getMenuWidth() {
		return mMenuWidth;
	}

	int getOffset() {
		return mOffset;
	}

	boolean isOpen() {
		return mOffset > 0;
	}

	/** Slides the row so that offset pixels of the menu show (kept within 0..menu width). */
	void setOffset(int offset) {
		mOffset = Math.max(0, Math.min(mMenuWidth, offset));
		requestLayout();
	}

	void openMenu() {
		setOffset(mMenuWidth);
	}

	void closeMenu() {
		setOffset(0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mContentView.measure(widthMeasureSpec, heightMeasureSpec);
		int width = mContentView.getMeasuredWidth();
		int height = mContentView.getMeasuredHeight();
		mMenuView.measure(MeasureSpec.makeMeasureSpec(mMenuWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		mContentView.layout(-mOffset, 0, width - mOffset, height);
		mMenuView.layout(width - mOffset, 0, width - mOffset + mMenuWidth, height);
	}
}
