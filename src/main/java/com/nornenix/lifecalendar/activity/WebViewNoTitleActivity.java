/*
 * Shows a web page, taken from the Intent's "url" extra, in a full-screen WebView that has a back
 * row and no title bar. The "isAuto" extra selects between zoomable wide-viewport settings and a
 * fixed layout. Links that don't look like web addresses go to other apps through a VIEW intent,
 * and APK downloads go to ApkDownloadService. The back key walks the page history, and the
 * lifecycle methods pause and resume the WebView together with the activity.
 */
package com.nornenix.lifecalendar.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.service.ApkDownloadService;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.view.MyWebView;

/**
 * 没标题。网址从 Intent 的 url 取得
 */

public class WebViewNoTitleActivity extends BaseActivity {

    private MyWebView activities_webview;
    private LinearLayout commonItemLayBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_notitle);

        // initView must run first, because initData and initListener both use the views it looks
        // up.
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        commonItemLayBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        activities_webview = (MyWebView) findViewById(R.id.activities_webview);
        commonItemLayBack = (LinearLayout) findViewById(R.id.common_item_lay_back);

    }

    private void initData() {
        // A later setWebViewClient call in this method replaces this client.
        activities_webview.setWebViewClient(new WebViewClient());

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        // A missing extra counts as true, so callers get the zoomable layout unless they pass
        // false.
        Boolean isAuto = intent.getBooleanExtra("isAuto",true);
        WebSettings webSettings = activities_webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        if (isAuto) {
            webSettings.setUseWideViewPort(true);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);

            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int mDensity = metrics.densityDpi;
            // The values 240, 160 and 120 are the standard high, medium and low densities, and
            // each maps to a FAR, MEDIUM or CLOSE default zoom.
            if (mDensity == 240) {
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            } else if (mDensity == 160) {
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            } else if (mDensity == 120) {
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
            } else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            } else if (mDensity == DisplayMetrics.DENSITY_TV) {
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            } else {
                // Any density not listed above, such as 480, falls here and gets MEDIUM.
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            }
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

            webSettings.setLoadWithOverviewMode(true);

        } else {
            // With a narrow viewport and zoom off, the page is laid out at the device width and
            // can't be pinched.
            webSettings.setUseWideViewPort(false);
            webSettings.setSupportZoom(false);
        }


        webSettings.setAllowFileAccess(true);
        // The two file-URL setters only exist from API 16, so older devices keep their default
        // values.
        if (Build.VERSION.SDK_INT >= 16) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        // A null or empty url loads nothing and leaves the view blank.
        if (!StringUtil.isNullOrEmpty(url)) {
            activities_webview.loadUrl(url);
        }
        // 不是调用系统浏览器下载的
        activities_webview.setDownloadListener(new MyWebViewDownLoadListener());
        activities_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                boolean handled = true;
                if (url != null && !url.startsWith("http://") && !url.contains("www") && !url.contains("com") && !url.contains("cn")) {
                    try {
                        Intent viewIntent = new Intent(
                                "android.intent.action.VIEW");
                        viewIntent.setData(Uri.parse(url));
                        startActivity(viewIntent);
                    } catch (ActivityNotFoundException e) {
                        view.loadUrl(url);
                        Log.e("web", "no found activity for " + url);
                    }

                } else {
                    view.loadUrl(url);
                    // The view already loads the url itself, and the result comes from the base
                    // class.
                    handled = super.shouldOverrideUrlLoading(view, url);
                }
                return handled;
            }
        });
    }

    /**
     * 用来监听键盘的事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isTheKey = true;
        // 如果点击了返回键
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (activities_webview.canGoBack())) {
            // 返回上一个页面
            activities_webview.goBack();
        } else {
            // Other keys, or back with an empty history, go to the activity, so back then closes
            // it.
            isTheKey = super.onKeyDown(keyCode, event);
        }
        return isTheKey;
    }

    @Override
    protected void onDestroy() {
        // Cache and history are cleared and the title listener is removed before destroy, and
        // destroy comes before super.onDestroy.
        activities_webview.clearCache(true);
        activities_webview.clearHistory();
        activities_webview.setTitleListener(null);
        activities_webview.reload();
        activities_webview.stopLoading();
        activities_webview.destroy();

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (activities_webview != null) {
            if (Build.VERSION.SDK_INT >= 11) {
                activities_webview.onResume();
            }

            // resumeTimers undoes pauseTimers from onPause. These timers apply to every WebView in
            // the process, not only this one.
            activities_webview.resumeTimers();
        }
    }

    @Override
    public void onPause() {
        if (activities_webview != null) {
            // WebView.onPause exists only from API 11. pauseTimers is called on every version.
            if (Build.VERSION.SDK_INT >= 11) {
                activities_webview.onPause();
            }

            activities_webview.stopLoading();
            activities_webview.pauseTimers();
        }
        super.onPause();

    }

    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            // ".apk" may appear anywhere in the url, so "…/app.apk?v=2" also starts the service.
            if (!StringUtil.isNullOrEmpty(url) && url.contains(".apk")) {
                ApkDownloadService.startActionLoad(WebViewNoTitleActivity.this, url);
            } else {
                // Any other download is turned away with a toast, and nothing is fetched.
                ToastUtil.showToast(WebViewNoTitleActivity.this, "不支持的下载类型");
            }

        }

    }

}
