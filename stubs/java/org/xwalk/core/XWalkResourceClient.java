/*
 * Offers only onLoadFinished of Crosswalk's callbacks.
 */
package org.xwalk.core;

/**
 * Stand-in for Crosswalk (org.xwalk.core): told when an XWalkView has loaded a page.
 */
public class XWalkResourceClient {

    public XWalkResourceClient(XWalkView view) {
    }

    public void onLoadFinished(XWalkView view, String url) {
    }
}
