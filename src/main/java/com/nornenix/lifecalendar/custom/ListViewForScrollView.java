/*
 * Sizes a ListView so that a surrounding scroll container can scroll it as one block. onMeasure
 * picks one of two paths. When both setListhight and setSize have given positive values, it forces
 * an exact height of row height times row count. Otherwise it lets the list measure all its rows
 * under a very large AT_MOST limit.
 */
package com.nornenix.lifecalendar.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView for use inside a ScrollView: it is measured tall enough for all its rows. When a row
 * height has been given (setListhight) together with the row count (setSize), the height is
 * rowHeight * size without measuring the rows.
 */
public class ListViewForScrollView extends ListView {

	/**
	 * Both stay 0 until set, and a zero in either one keeps the full-measure path.
	 */
	private int listhight = 0;
	private int size = 0;

	public ListViewForScrollView(Context context) {
		super(context);
	}

	public ListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** The row height given by setListhight, 0 while none is known. */
	public int getHight() {
		return listhight;
	}

	public void setListhight(int hight) {
		this.listhight = hight;
	}

	/** Number of rows the list is sized for, used with the row height. */
	public void setSize(int size) {
		this.size = size;
		// Only setSize asks for a new layout, so a row height given alone waits for the next
		// measure pass.
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// For a row height of 120 and 5 rows, the height is exactly 600, whatever the parent
		// offers.
		if (listhight > 0 && size > 0) {
			super.onMeasure(widthMeasureSpec,
					MeasureSpec.makeMeasureSpec(listhight * size, MeasureSpec.EXACTLY));
			return;
		}
		// MAX_VALUE >> 2 keeps the size within the 30 bits MeasureSpec leaves for size, because
		// the top two bits hold the mode. With AT_MOST the list reports the height of all its
		// rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
