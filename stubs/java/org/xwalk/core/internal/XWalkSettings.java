/*
 * Passes only three of Crosswalk's many settings on to the WebView's settings.
 */
package org.xwalk.core.internal;

import android.webkit.WebSettings;

/**
 * Stand-in for Crosswalk (org.xwalk.core): the settings of an XWalkView, kept by the WebView it
 * stands on.
 */
public class XWalkSettings {

    private final WebSettings settings;

    public XWalkSettings(WebSettings settings) {
        this.settings = settings;
    }

    public void setCacheMode(int mode) {
        settings.setCacheMode(mode);
    }

    public void setSupportMultipleWindows(boolean support) {
        settings.setSupportMultipleWindows(support);
    }

    public void setJavaScriptEnabled(boolean enabled) {
        settings.setJavaScriptEnabled(enabled);
    }
}
