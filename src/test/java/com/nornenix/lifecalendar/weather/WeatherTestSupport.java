/*
 * Holds helpers the weather tests share. chooseCities resets the loader and writes the saved city
 * selection before a weather screen is built. waitFor alternates main-looper time with real sleeps
 * until results from the app's worker threads show.
 */
package com.nornenix.lifecalendar.weather;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.nornenix.lifecalendar.activity.weather.WeatherLoader;
import com.nornenix.lifecalendar.constant.StaticValue;
import com.nornenix.lifecalendar.util.SPUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.time.Duration;

/** Shared setup of the weather tests: the chosen cities and waiting for the app's worker threads. */
final class WeatherTestSupport {

    private WeatherTestSupport() {
    }

    /** Saves the chosen cities as the app does; the city database's copy goes to the SD card path. */
    static void chooseCities(Context context, String... cities) {
        // a fetch left running by an earlier test would make the loader drop the next request
        WeatherLoader.getInstance().cancelRequest();
        // Creates the folder at StaticValue.DATABASE_PATH with its parents. A false return because
        // the folder already exists is ignored.
        new File(StaticValue.DATABASE_PATH).mkdirs();
        SPUtil.putBoolean(context, "fristLocation", false);
        // The cities are saved as an ArrayList in the order given, so the screens list them in
        // that order.
        SPUtil.saveObjectExt(context, "select_city", new ArrayList<String>(Arrays.asList(cities)));
    }

    /** Runs the main looper until the condition holds (the app's fetches run on worker threads). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 15 seconds of wall-clock time, because worker threads run in real time
        // and do not follow the looper's clock.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Advances the paused main looper by 20 ms, so callbacks posted from worker threads
            // run before the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // The real sleep gives worker threads time between rounds. The condition is checked
            // before the first sleep, so one that already holds costs a single round.
            Thread.sleep(20);
        }
    }
}
