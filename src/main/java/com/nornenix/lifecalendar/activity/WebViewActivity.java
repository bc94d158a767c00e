/*
 * Shows a web page in an in-app WebView configured from the launching Intent's extras. Links open
 * in the same view, the back key walks back through the page history first, and the view is
 * destroyed together with the activity.
 */
package com.nornenix.lifecalendar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;

/**
 * 网页界面：网址取自 Intent 的 "url"，标题取自 "title"，
 * "isAuto"（默认true）为true时网页按屏幕宽度自适应并可缩放
 */
public class WebViewActivity extends BaseActivity {
	private WebView webView;
	private TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		webView = (WebView) findViewById(R.id.webview);
		titleText = (TextView) findViewById(R.id.title_text);
		findViewById(R.id.common_item_lay_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		String title = intent.getStringExtra("title");
		// A missing "isAuto" extra defaults to true; wide viewport, overview fit and zoom are
		// switched on or off together.
		boolean isAuto = intent.getBooleanExtra("isAuto", true);
		if (title != null) {
			titleText.setText(title);
		}

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(isAuto);
		settings.setLoadWithOverviewMode(isAuto);
		settings.setSupportZoom(isAuto);
		settings.setBuiltInZoomControls(isAuto);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading every clicked link in this view and returning true keeps navigation
				// inside the app instead of handing the link to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The page's own title is used only when no "title" extra has already filled the
				// header.
				if (titleText.getText().length() == 0 && view.getTitle() != null) {
					titleText.setText(view.getTitle());
				}
			}
		});
		// A null or empty url loads nothing and leaves a blank page.
		if (url != null && url.length() > 0) {
			webView.loadUrl(url);
		}
	}

	/** 返回键先回到上一网页 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			// The WebView is destroyed before super.onDestroy so its resources are released along
			// with the screen.
			webView.destroy();
		}
		super.onDestroy();
	}
}
