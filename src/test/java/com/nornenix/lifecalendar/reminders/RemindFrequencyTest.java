package com.nornenix.lifecalendar.reminders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.remind.RemindCustomPinlvActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job: a custom weekly or monthly frequency with no day chosen is refused and the screen stays. */
@RunWith(RobolectricTestRunner.class)
public class RemindFrequencyTest {

	@Test
	public void customFrequencyWithNoDayChosenIsRefused() {
		Activity custom = Robolectric.buildActivity(RemindCustomPinlvActivity.class,
				new Intent().putExtra("type", 4)).setup().get();

		custom.findViewById(R.id.ll_save).performClick();

		assertEquals("您还未选择具体时间", ShadowToast.getTextOfLatestToast());
		assertFalse(custom.isFinishing());
		assertNull(shadowOf(custom).getResultIntent());
	}
}
