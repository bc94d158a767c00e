package com.nornenix.lifecalendar.widget.swipelist;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

/**
 * A menu creator giving each row one red button per icon/title pair (e.g. a single "删除").
 */
public class SwipeMenuDeleteItem implements SwipeMenuCreator {

	private static final int DELETE_RED = 0xFFF93F25;
	private final Context mContext;
	private final int[] icons;
	private final String[] titles;

	public SwipeMenuDeleteItem(Context context, int[] icons, String[] titles) {
		this.mContext = context;
		this.icons = icons;
		this.titles = titles;
	}

	@Override
	public void create(SwipeMenu menu) {
		int count = Math.max(icons == null ? 0 : icons.length, titles == null ? 0 : titles.length);
		int width = (int) (90 * mContext.getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			SwipeMenuItem item = new SwipeMenuItem(mContext);
			item.setBackground(new ColorDrawable(DELETE_RED));
			item.setWidth(width);
			if (icons != null && i < icons.length) {
				item.setIcon(icons[i]);
			}
			if (titles != null && i < titles.length) {
				item.setTitle(titles[i]);
			}
			menu.addMenuItem(item);
		}
	}
}
