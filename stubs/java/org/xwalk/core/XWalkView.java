/*
 * Extends WebView, unlike Crosswalk's view, which is a FrameLayout, so every WebView method is
 * reachable here.
 */
package org.xwalk.core;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.xwalk.core.internal.XWalkSettings;
import org.xwalk.core.internal.XWalkViewBridge;

/**
 * Stand-in for Crosswalk (org.xwalk.core): the Crosswalk web view, standing on the platform
 * WebView.
 */
public class XWalkView extends WebView {

    private final XWalkViewBridge bridge;

    public XWalkView(Context context) {
        super(context);
        bridge = new XWalkViewBridge(new XWalkSettings(getSettings()));
    }

    /** Read by the app through reflection. */
    private XWalkViewBridge getBridge() {
        return bridge;
    }

    /** Loads url, or content with url as its base when content is given. */
    public void load(String url, String content) {
        if (content == null) {
            loadUrl(url);
        } else {
            loadDataWithBaseURL(url, content, "text/html", "UTF-8", null);
        }
    }

    public void setResourceClient(final XWalkResourceClient client) {
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                client.onLoadFinished(XWalkView.this, url);
            }
        });
    }

    public void onShow() {
        onResume();
    }

    public void onHide() {
        onPause();
    }

    public void onDestroy() {
        destroy();
    }

    /**
     * Does nothing, where Crosswalk passes the result on to its view.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }
}
