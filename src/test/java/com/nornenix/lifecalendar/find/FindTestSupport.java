/*
 * Static helpers shared by the find package's tests, all using the Robolectric application as
 * context. signIn writes the user id into the default preferences. waitFor alternates 20 ms of
 * main-looper time with 20 ms of real sleep, so requests on worker threads can finish and post
 * their results back. texts walks a view tree depth-first and gathers the non-empty text of
 * visible TextViews.
 */
package com.nornenix.lifecalendar.find;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornenix.lifecalendar.util.SPUtil;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Shared steps of the find and public-reminder tests: the signed-in user, waiting, reading screens. */
final class FindTestSupport {

    private FindTestSupport() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The user id the app keeps after sign-in (0 = nobody signed in). */
    static void signIn(int userId) {
        SPUtil.putInt(SPUtil.DEFAULT_PREFERENCES_NAME, context(), "userId", userId);
    }

    /** Runs the main looper (and its frames) until the condition holds; the requests run on worker threads. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 15 s of wall-clock time, not the looper time that idleFor advances.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The looper runs before each check, so a condition that already holds still gets one
            // 20 ms idle first.
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // The condition is checked after each idle before the deadline is tested, so the
                // last round still gets its check.
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** The texts of the shown text views under {@code root}, in layout order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<String>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is INVISIBLE or GONE is skipped with all its children, even children that
        // are marked visible themselves.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so a blank label never appears in the list.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
