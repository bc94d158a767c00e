/*
 * Writes, reads and deletes a cache file through FileUtilsExt. Writes and reads go by bare name,
 * while the existence check and deletion take the full path built from Constant.DATA_PATH. The
 * test therefore proves that both kinds of call reach the same file.
 */
package com.nornenix.lifecalendar.bases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.nornenix.lifecalendar.constant.Constant;
import com.nornenix.lifecalendar.util.FileUtilsExt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsExtTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/** A cache written by name is found under Constant.DATA_PATH + "/files/" + name, as its readers check. */
	@Test
	public void writeReadCheckAndDelete() {
		String path = Constant.DATA_PATH + "/files/newpraiseed";
		// Before any write the path is absent, and read reports a missing file as null rather than
		// an empty string.
		assertFalse(FileUtilsExt.checkFilePathExists(path));
		assertNull(FileUtilsExt.read(context, "newpraiseed"));

		// The content has quotes and non-ASCII characters, so reading back an equal string shows
		// the text is written and read in one matching encoding.
		assertTrue(FileUtilsExt.write(context, "newpraiseed", "{\"城市\":\"北京\"}"));
		assertTrue(FileUtilsExt.checkFilePathExists(path));
		assertEquals("{\"城市\":\"北京\"}", FileUtilsExt.read(context, "newpraiseed"));

		// A later write replaces the content.
		FileUtilsExt.write(context, "newpraiseed", "x");
		assertEquals("x", FileUtilsExt.read(context, "newpraiseed"));

		// Deletion returns true when the file existed. Afterwards read goes back to returning
		// null.
		assertTrue(FileUtilsExt.deleteFileWithPath(path));
		assertFalse(FileUtilsExt.checkFilePathExists(path));
		assertNull(FileUtilsExt.read(context, "newpraiseed"));
	}
}
