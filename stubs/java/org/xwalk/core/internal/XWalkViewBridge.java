/*
 * Only holds the settings; Crosswalk's bridge is the inner view itself.
 */
package org.xwalk.core.internal;

/**
 * Stand-in for Crosswalk (org.xwalk.core): the inner view an XWalkView hands its settings to.
 */
public class XWalkViewBridge {

    private final XWalkSettings settings;

    public XWalkViewBridge(XWalkSettings settings) {
        this.settings = settings;
    }

    public XWalkSettings getSettings() {
        return settings;
    }
}
