/*
 * Posts a runnable to run on the view's UI thread after 16 milliseconds.
 */
package com.nornenix.lifecalendar.imge.galleryView;

import android.view.View;

public class Compat {
	public static void postOnAnimation(View view, Runnable r) {
		view.postDelayed(r, 16);
	}
}
