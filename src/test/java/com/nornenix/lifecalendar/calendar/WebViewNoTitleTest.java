/*
 * Opens the title-less web screen with a url extra and checks, through the WebView shadow, that
 * this url was loaded, with no network involved. A click on the back item must then finish the
 * activity.
 */
package com.nornenix.lifecalendar.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.WebViewNoTitleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The title-less web page: loads the intent's url; the back button closes it. */
@RunWith(RobolectricTestRunner.class)
public class WebViewNoTitleTest {

    @Test
    public void loadsTheUrlAndGoesBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewNoTitleActivity.class);
        intent.putExtra("url", "http://www.calendar.example/luck/advert_calendar_luck_year");
        WebViewNoTitleActivity activity = Robolectric.buildActivity(WebViewNoTitleActivity.class, intent).setup().get();
        WebView page = (WebView) activity.findViewById(R.id.activities_webview);
        // The shadow records the last url passed to the WebView, so the assertion needs no page to
        // load.
        assertEquals("http://www.calendar.example/luck/advert_calendar_luck_year", shadowOf(page).getLastLoadedUrl());

        activity.findViewById(R.id.common_item_lay_back).performClick();
        // isFinishing becomes true once finish() has been called, so the back click is shown to
        // close the screen.
        assertTrue(activity.isFinishing());
    }
}
