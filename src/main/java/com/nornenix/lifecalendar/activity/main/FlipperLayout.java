/*
 * A ViewFlipper that shows one child at a time, with only the context constructor.
 */
package com.nornenix.lifecalendar.activity.main;

import android.content.Context;
import android.widget.ViewFlipper;

/**
 * 欢迎页的根布局：一次只显示一个子视图（先是开屏，之后是日子页与设置页），可在子视图间翻页。
 */
public class FlipperLayout extends ViewFlipper {

	public FlipperLayout(Context context) {
		super(context);
	}
}
