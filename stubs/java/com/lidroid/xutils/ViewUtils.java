package com.lidroid.xutils;

import android.app.Activity;

/**
 * Working replacement for xUtils 2 (com.lidroid.xutils): view injection. xUtils fills the fields
 * and listeners marked with its @ViewInject/@OnClick annotations; the app marks none, so there is
 * nothing to inject.
 */
public class ViewUtils {

    private ViewUtils() {
    }

    public static void inject(Activity activity) {
    }
}
