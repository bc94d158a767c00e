package org.chromium.base;

import android.content.Context;

/**
 * Stand-in for Chromium's base library (used by Crosswalk): Crosswalk keeps no files of its own
 * here, so the folder suffix is not needed.
 */
public abstract class PathUtils {

    /**
     * Ignores both arguments, unlike Chromium's, which records the suffix.
     */
    public static void setPrivateDataDirectorySuffix(String suffix, Context context) {
    }
}
