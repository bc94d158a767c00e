/*
 * Shows the web search layout, then calls ViewUtils.inject, which runs after setContentView so
 * lookups find views in that layout.
 */
package com.nornenix.lifecalendar.activity;

import android.os.Bundle;

import com.lidroid.xutils.ViewUtils;
import com.nornenix.lifecalendar.R;

public class WebSearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_search);
        ViewUtils.inject(this);
    }


}
