/*
 * Checks two pure mapping rules. compareVersion says whether the second version string is newer,
 * comparing the numbers part by part. getWeatherBackgroundID turns a weather code into a
 * background scene index, and getWeatherByIconId turns it into a weather name.
 */
package com.nornenix.lifecalendar.bases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.WeatherUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

	/** The upgrade check offers an update only when the server's version is newer, part by part. */
	@Test
	public void compareVersionIsNumericPerPart() {
		// Parts are compared as numbers: as text "9" would sort after "10", but 9 < 10 here, so
		// 5.2.10 is newer.
		assertTrue(TUtil.compareVersion("5.2.9", "5.2.10"));
		// A part that one version lacks counts as older: 5.2 is below 5.2.1.
		assertTrue(TUtil.compareVersion("5.2", "5.2.1"));
		// The first part that differs decides the result: 10 > 9 in the middle part, so the later
		// parts 0 and 9 never matter.
		assertFalse(TUtil.compareVersion("5.10.0", "5.9.9"));
		// Equal versions and a null server version both give false, so no update is offered.
		assertFalse(TUtil.compareVersion("5.2.1", "5.2.1"));
		assertFalse(TUtil.compareVersion("5.2.1", null));
	}

	/** Codes from WeatherLoader ("d"/"n" + kind) pick WeatherBackgroundView's day scene, night ones 13 later. */
	@Test
	public void weatherBackgroundFollowsKindAndNight() {
		assertEquals(0, WeatherUtil.getWeatherBackgroundID("d00"));
		// A night code adds 13 to the day index of the same kind: n00 gives 0 + 13 = 13.
		assertEquals(13, WeatherUtil.getWeatherBackgroundID("n00"));
		assertEquals(3, WeatherUtil.getWeatherBackgroundID("d07"));
		// Codes of different kinds can share a scene. Here n10 maps to the day scene 6, plus 13
		// for night, giving 19.
		assertEquals(6 + 13, WeatherUtil.getWeatherBackgroundID("n10"));
		assertEquals(9, WeatherUtil.getWeatherBackgroundID("d17"));
		assertEquals(12, WeatherUtil.getWeatherBackgroundID("d53"));
		// A null code maps to -1 instead of throwing.
		assertEquals(-1, WeatherUtil.getWeatherBackgroundID(null));
		assertEquals("小雨", WeatherUtil.getWeatherByIconId("d07"));
	}
}
