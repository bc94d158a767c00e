/*
 * Pins how SPUtil stores values in SharedPreferences. Overloads without a file name use the same
 * file as DEFAULT_PREFERENCES_NAME. Each getter returns a fixed sentinel for a missing key.
 * Objects, maps and per-user record passwords round-trip, and PrefsStore reads the same store as
 * SPUtil's object methods.
 */
package com.nornenix.lifecalendar.bases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.nornenix.lifecalendar.util.PrefsStore;
import com.nornenix.lifecalendar.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SPUtilTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/** Values written without a file name land in the same file as the named forms and the raw "calendar_user" prefs. */
	@Test
	public void valuesRoundTripThroughTheDefaultFile() {
		SPUtil.putString(SPUtil.DEFAULT_PREFERENCES_NAME, context, "username", "lily");
		assertEquals("lily", SPUtil.getString(context, "username"));
		// Reading the raw "calendar_user" file through Context shows that DEFAULT_PREFERENCES_NAME
		// resolves to that file name.
		assertEquals("lily", context.getSharedPreferences("calendar_user", Context.MODE_PRIVATE).getString("username", null));

		SPUtil.putInt(context, "userId", 42);
		// The value is written with the unnamed overload and read with the named one; 42 wins over
		// the fallback 0, so both reach the same file.
		assertEquals(42, SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, context, "userId", 0));
		SPUtil.putLong(context, "passwordLockTime", 123456789012L);
		// 123456789012 is beyond the int range, so getting it back whole shows the value is stored
		// as a long.
		assertEquals(123456789012L, SPUtil.getLong(context, "passwordLockTime"));
		SPUtil.putBoolean(context, "isRefresh", true);
		assertTrue(SPUtil.getBoolean(context, "isRefresh"));

		// A named file is separate from the default one.
		SPUtil.putString("date_Alamanc", context, "20240101", "{}");
		assertEquals("{}", SPUtil.getString("date_Alamanc", context, "20240101", "null"));
		// The named file takes the key while the default file stays without it. The default-file
		// getString returns null for a key it lacks.
		assertNull(SPUtil.getString(context, "20240101"));
	}

	@Test
	public void missingKeysGiveTheDefaultsCallersTestFor() {
		// Callers treat these values as "not set": null for strings, -1 for ints and longs, false
		// for booleans, null for a missing password or object, and an empty map rather than null.
		assertNull(SPUtil.getString(context, "html_versions"));
		assertEquals(-1, SPUtil.getInt(context, "my_theme_key"));
		assertEquals(-1L, SPUtil.getLong(context, "weather_in_user_location_update_time"));
		assertFalse(SPUtil.getBoolean(context, "calendar_function_guide"));
		assertNull(SPUtil.getRecordPassword(context, "lily"));
		assertNull(SPUtil.readObjectExt(context, "select_city"));
		assertTrue(SPUtil.getMap(context, "delayClock").isEmpty());
	}

	@Test
	public void objectsMapsAndRecordPasswordsRoundTrip() {
		ArrayList<String> cities = new ArrayList<String>();
		cities.add("北京");
		cities.add("上海");
		SPUtil.saveObjectExt(context, "select_city", cities);
		// assertEquals compares the lists element by element, so a list rebuilt from storage
		// passes as long as it holds the same cities in the same order.
		assertEquals(cities, SPUtil.readObjectExt(context, "select_city"));
		// PrefsStore shares the store with SPUtil's object methods.
		assertEquals(cities, PrefsStore.load(context, "select_city"));

		HashMap<String, String> delayed = new HashMap<String, String>();
		delayed.put("12", "1700000000000");
		SPUtil.putHashMap(context, "delayClock", delayed);
		Map<String, String> read = SPUtil.getMap(context, "delayClock");
		// The map read back is compared by entries, so the values are kept as strings, not
		// converted into numbers.
		assertEquals(delayed, read);

		SPUtil.putRecordPassword(context, "lily", "1234");
		assertEquals("1234", SPUtil.getRecordPassword(context, "lily"));
		// Passwords are kept per user name: "tom" has none even though "lily" does.
		assertNull(SPUtil.getRecordPassword(context, "tom"));
		// Storing null for a user removes that user's password, so it reads back as null again.
		SPUtil.putRecordPassword(context, "lily", null);
		assertNull(SPUtil.getRecordPassword(context, "lily"));
	}
}
