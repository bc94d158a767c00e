/*
 * Installs its own WebChromeClient in the constructor and forwards each page title that client
 * receives to whichever listener is set at that moment.
 */
package com.nornenix.lifecalendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * A WebView that tells a title listener the title of each page it loads.
 */
public class MyWebView extends WebView {

	public interface TitleListener {
		void onTitle(String title);
	}

	private TitleListener mTitleListener;

	public MyWebView(Context context) {
		this(context, null);
	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A later setWebChromeClient call replaces this client, and the title reports then stop.
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				if (mTitleListener != null) {
					mTitleListener.onTitle(title);
				}
			}
		});
	}

	/** null stops the title reports. */
	public void setTitleListener(TitleListener listener) {
		mTitleListener = listener;
	}
}
