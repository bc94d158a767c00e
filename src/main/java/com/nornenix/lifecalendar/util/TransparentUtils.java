/*
 * Recursively applies one alpha to every view under a root, leaving one view and its subtree
 * unchanged.
 */
package com.nornenix.lifecalendar.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * 把一个界面中所有的View设为同一透明度（拖动渐隐时用）
 */
public class TransparentUtils {
	private final View rootView;

	public TransparentUtils(View rootView) {
		this.rootView = rootView;
	}

	/**
	 * 透明度 alpha（0 全透明 ~ 255 不透明）设给根View下的每一个View；exceptView 及其子View不变，可为null
	 */
	public void setAllViewsAlpha(int alpha, View exceptView) {
		// Alpha is clamped to 0..255, so 300 becomes 255 and -5 becomes 0.
		if (alpha < 0) {
			alpha = 0;
		} else if (alpha > 255) {
			alpha = 255;
		}
		setAlpha(rootView, alpha, exceptView);
	}

	private void setAlpha(View view, int alpha, View exceptView) {
		if (view == null || view == exceptView) {
			return;
		}
		if (view instanceof ViewGroup) {
			// 容器只改背景，子View各自设置，避免透明度层层相乘
			Drawable bg = view.getBackground();
			if (bg != null) {
				// mutate() gives this view its own drawable state, so other views using the same
				// background resource keep their alpha.
				bg.mutate().setAlpha(alpha);
			}
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				setAlpha(group.getChildAt(i), alpha, exceptView);
			}
		} else {
			// The 0..255 value maps to 0..1; 128 becomes about 0.5.
			view.setAlpha(alpha / 255f);
		}
	}
}
