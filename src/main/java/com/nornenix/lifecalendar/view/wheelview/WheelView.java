/*
 * Draws a column of adapter items around currentItem, shifted by scrollingOffset pixels, and turns
 * drags and flings into changes of both. doScroll is where all movement is applied: it adds pixels
 * to the offset and, for each whole item height passed, moves currentItem through setCurrentItem,
 * which notifies the listeners. Flings and the final snap run through the Scroller. computeScroll
 * feeds each frame's movement to doScroll, and when the Scroller finishes, settle() starts a short
 * scroll that brings the offset back to zero. Paints and item height come from the text size and
 * are rebuilt only when it changes.
 */
package com.nornenix.lifecalendar.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.nornenix.lifecalendar.activity.datepicker.WheelAdapter;
import com.nornenix.lifecalendar.inter.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: the adapter's items are drawn as a column of which the middle one is
 * the current item. Dragging or flinging scrolls the column and the wheel settles on the nearest
 * item; a cyclic wheel goes round from the last item to the first.
 * <p>
 * Item indexes are 0-based. setCurrentItem with an index outside the adapter wraps round on a
 * cyclic wheel and is ignored otherwise; a new adapter with fewer items moves the current item
 * back to the last one. Every change of the current item is told to the changing listeners.
 */
public class WheelView extends View {

	/** Number of items shown at once. */
	private static final int VISIBLE_ITEMS = 5;
	/** Time to settle on an item, ms. */
	private static final int SETTLE_DURATION = 300;

	/** Text size of the items in sp; read when the wheel is drawn. */
	public int TEXT_SIZE = 18;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private boolean isCyclic = false;
	private String label;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private TextPaint itemPaint;
	private TextPaint centerPaint;
	private Paint linePaint;
	/**
	 * Pixel size the paints were built with; -1 until the first build.
	 */
	private int paintTextSize = -1;

	/** Pixels the column is moved from the rest position of the current item. */
	private int scrollingOffset = 0;
	/**
	 * True while the Scroller drives the wheel, in a fling or a settle; computeScroll does nothing
	 * otherwise.
	 */
	private boolean isScrolling = false;
	private final GestureDetector gestureDetector;
	private final Scroller scroller;
	/**
	 * Scroller Y already passed to doScroll, so each frame applies only the new difference.
	 */
	private int lastScrollY;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		gestureDetector = new GestureDetector(context, gestureListener);
		// With long press on, holding the finger still would end the detector's scroll events;
		// with it off, a slow drag keeps scrolling.
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Shows the items of a new adapter. The current index is kept while the new adapter has it,
	 * else it moves to the new last item.
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		int count = getItemsCount();
		// A null or empty adapter keeps the old index. If item 30 is selected and the new adapter
		// has 28 items, the current item becomes 27 and the listeners hear 30 to 27.
		if (count > 0 && currentItem >= count) {
			int old = currentItem;
			currentItem = count - 1;
			notifyChangingListeners(old, currentItem);
		}
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public boolean isCyclic() {
		return isCyclic;
	}

	/** Text drawn beside the current item, e.g. "年". */
	public void setLabel(String newLabel) {
		label = newLabel;
		invalidate();
	}

	/** Item text size in sp. */
	public void setTextSize(int size) {
		TEXT_SIZE = size;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Selects the item at index. Out of range: a cyclic wheel wraps round (e.g. 30 on a 28-item
	 * wheel gives 2), a non-cyclic one keeps its item. The changing listeners hear of a change.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// Java's % keeps the sign, so -1 % 28 is -1, and adding 28 gives 27.
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			index %= count;
			if (index < 0) {
				index += count;
			}
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			// Clearing the offset draws the new item at rest; doScroll saves its own offset and
			// puts it back around this call.
			scrollingOffset = 0;
			notifyChangingListeners(old, currentItem);
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	/** Tells every changing listener that the current item went from oldValue to newValue. */
	protected void notifyChangingListeners(int oldValue, int newValue) {
		// Iterating over a copy lets a listener add or remove listeners from inside onChanged.
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	/** Item text size in sp used for drawing; subclasses may take it from elsewhere. */
	protected int textSizeSp() {
		return TEXT_SIZE;
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private void initPaints() {
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp(),
				getResources().getDisplayMetrics());
		// The paints are rebuilt only when the pixel size changes, through a new text size or new
		// display metrics.
		if (itemPaint != null && px == paintTextSize) {
			return;
		}
		paintTextSize = px;
		itemPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		itemPaint.setTextSize(px);
		itemPaint.setColor(0xFF9A9A9A);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		centerPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		centerPaint.setTextSize(px);
		centerPaint.setColor(0xFF333333);
		centerPaint.setTextAlign(Paint.Align.CENTER);
		linePaint = new Paint();
		linePaint.setColor(Color.LTGRAY);
	}

	private int getItemHeight() {
		initPaints();
		// For example, 18sp at density 2 with font scale 1 is 36px, which gives items 79px high
		// (79.2 cut to an int).
		return (int) (paintTextSize * 2.2f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		initPaints();
		int maxLen = adapter == null ? 2 : Math.max(2, adapter.getMaximumLength());
		float charWidth = itemPaint.measureText("0");
		int labelWidth = label == null ? 0 : (int) centerPaint.measureText(label);
		// Leaves room for the longest item (at least two characters, each as wide as "0", plus 20
		// percent spare). The label is counted twice because it sits right of the centred text.
		// The padding and two more characters are added on top.
		int width = (int) (maxLen * charWidth * 1.2f) + labelWidth * 2 + getPaddingLeft() + getPaddingRight()
				+ (int) charWidth * 2;
		int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int itemHeight = getItemHeight();
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		Paint.FontMetrics fm = itemPaint.getFontMetrics();
		float baseline = -(fm.ascent + fm.descent) / 2f;
		// half is 3, so seven rows are drawn: one beyond each edge of the five visible, so rows
		// sliding in during a scroll are already there.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (isCyclic) {
				// The double modulo maps negative indexes too: with 10 items, -2 becomes 8.
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			float y = centerY + i * itemHeight + scrollingOffset;
			// The middle row uses the dark paint only until it has moved half an item away.
			boolean center = i == 0 && Math.abs(scrollingOffset) < itemHeight / 2;
			canvas.drawText(text, centerX, y + baseline, center ? centerPaint : itemPaint);
		}
		if (label != null && label.length() > 0) {
			float textWidth = centerPaint.measureText(String.valueOf(adapter.getItem(currentItem)));
			// The label goes just right of the current item's text: the text's half width, then
			// the label's half width (both are drawn centred), plus 4px.
			float labelX = centerX + textWidth / 2f + centerPaint.measureText(label) / 2f + 4;
			canvas.drawText(label, labelX, centerY + baseline, centerPaint);
		}
	}

	/**
	 * Moves the column by delta pixels; each whole item height passed changes the current item
	 * (wrapping on a cyclic wheel, stopping at the ends otherwise).
	 */
	private void doScroll(int delta) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int itemHeight = getItemHeight();
		// A positive delta moves the column down and brings earlier items into the middle, hence
		// currentItem minus steps. With 79px items, offset 0 plus 100 gives one step back and 21px
		// left over. Minus 100 gives one step on, since the division truncates toward zero, and
		// -21px.
		scrollingOffset += delta;
		int steps = scrollingOffset / itemHeight;
		int pos = currentItem - steps;
		if (isCyclic) {
			pos = ((pos % count) + count) % count;
		} else if (pos < 0) {
			// At the ends only the items that exist are passed: a drag of three items from item 1
			// stops at 0 with steps 1.
			steps = currentItem;
			pos = 0;
		} else if (pos >= count) {
			steps = currentItem - count + 1;
			pos = count - 1;
		}
		// setCurrentItem zeroes the offset, so it is saved here and the passed steps are taken off
		// afterwards.
		int offset = scrollingOffset;
		if (pos != currentItem) {
			setCurrentItem(pos);
		}
		scrollingOffset = offset - steps * itemHeight;
		// A non-cyclic wheel cannot be pulled past its first or last item, so the extra offset is
		// dropped.
		if (!isCyclic && ((pos == 0 && scrollingOffset > 0) || (pos == count - 1 && scrollingOffset < 0))) {
			scrollingOffset = 0;
		}
		invalidate();
	}

	/** Scrolls back or on to the nearest item so that it rests in the middle. */
	private void settle() {
		int itemHeight = getItemHeight();
		int offset = scrollingOffset;
		// Past half an item, the target is the neighbour. With 79px items, offset 50 becomes -29,
		// and scrolling 29 more pixels completes a step in doScroll. Offset 30 is simply scrolled
		// back by 30.
		if (Math.abs(offset) > itemHeight / 2) {
			offset += offset < 0 ? itemHeight : -itemHeight;
		}
		if (offset == 0) {
			isScrolling = false;
			return;
		}
		// The Scroller starts at 0, so the last applied Y starts there too.
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, -offset, SETTLE_DURATION);
		isScrolling = true;
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (isScrolling && scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			// When the Scroller ends, settle() aligns to the nearest item and stops scrolling once
			// the offset is zero; until then postInvalidate asks for the next frame.
			if (scroller.isFinished()) {
				settle();
			} else {
				postInvalidate();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		// The detector returns false for an up that is not a fling, which then snaps here; after a
		// fling, the snap comes when the Scroller finishes.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			settle();
		}
		// Keeps parents from taking the drag until the finger lifts or the gesture is cancelled.
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP
					&& event.getAction() != MotionEvent.ACTION_CANCEL);
		}
		return true;
	}

	private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			if (isScrolling) {
				// A touch stops a running fling or snap where it is.
				scroller.forceFinished(true);
				isScrolling = false;
			}
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// distanceY is the previous Y minus the new one, so it is negated: a finger moving
			// down gives a positive delta.
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			int count = getItemsCount();
			int itemHeight = getItemHeight();
			// Non-cyclic bounds let the fling reach item 0 or the last item and no further: with
			// 10 items of 79px and item 3 current, max is 237 and min is -474. A cyclic fling gets
			// half the int range each way, and the velocity is halved.
			int max = isCyclic ? Integer.MAX_VALUE / 2 : currentItem * itemHeight;
			int min = isCyclic ? -Integer.MAX_VALUE / 2 : -(count - 1 - currentItem) * itemHeight;
			lastScrollY = 0;
			scroller.fling(0, 0, 0, (int) velocityY / 2, 0, 0, min, max);
			isScrolling = true;
			invalidate();
			return true;
		}
	};
}
