/*
 * Reads each data file bundled with the app through the class the app uses to read it: history
 * events, the city table, the host-to-ip table and the almanac database. The almanac file is first
 * copied out of res/raw into the cache directory, because SQLite opens files by path. The second
 * test shows that a city's new position, written back through DBHelper, is seen by a fresh helper.
 */
package com.nornenix.lifecalendar.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.model.HistoryTodayBean;
import com.nornenix.lifecalendar.net.vo.IpArea;
import com.nornenix.lifecalendar.util.DBHelper;
import com.nornenix.lifecalendar.util.HistoryTodayDBHelper;
import com.nornenix.lifecalendar.util.HostValidIpProtect;
import com.nornenix.lifecalendar.util.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

/** Each bundled data file read by the code that reads it in the app. */
@RunWith(RobolectricTestRunner.class)
public class DataFilesTest {

    @Test
    public void bundledFilesAreReadByTheirReaders() throws Exception {
        Context context = RuntimeEnvironment.getApplication();

        // Arguments are month, day, year, then 3; three events come back, newest first, headed by
        // 1972 as on the history screen.
        List<HistoryTodayBean> history = HistoryTodayDBHelper.getInstance().selectHistoryToday(12, 14, 2026, context, 3);
        assertEquals(3, history.size());
        assertEquals(1972, history.get(0).getYear());
        assertTrue(history.get(0).getTitle().startsWith("阿波罗17号"));

        DBHelper cities = new DBHelper(context);
        // A city looked up by name yields its area code; the next call goes the other way, from a
        // code string back to a name.
        IpArea beijing = cities.queryId("北京", context);
        assertEquals(101010100, beijing.getAreaCode());
        assertEquals("杭州", cities.queryCityName("101210101", context));
        // The cursor's first row belongs to 浙江; it is closed once read.
        Cursor matches = cities.query("hz", context);
        assertTrue(matches.moveToFirst());
        assertEquals("浙江", matches.getString(matches.getColumnIndex("ProvinceName")));
        matches.close();

        HostValidIpProtect.ValideIp sync = HostValidIpProtect.instance().GetHostValideIp("service.calendar-sync.example");
        assertEquals("127.0.0.1", sync.mDianXinIp);
        assertEquals("127.0.0.1", sync.mLianTongIp);

        // yiji.db is copied out of res/raw like LifeCalendarMainService does; its codes decode with StringUtil
        File copy = new File(context.getCacheDir(), "yiji.db");
        InputStream in = context.getResources().openRawResource(R.raw.yiji);
        FileOutputStream out = new FileOutputStream(copy);
        byte[] buf = new byte[4096];
        // read returns -1 at the end of the stream, so the > 0 test ends the copy; each chunk
        // writes only the n bytes actually read.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        out.close();
        in.close();
        // Opened read-only, so the test never changes the copied file.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // The date key is a yyyymmdd string, here 20261214.
        Cursor day = db.rawQuery("select yi, ji from yiji where date = ?", new String[]{"20261214"});
        assertTrue(day.moveToFirst());
        // The yi column holds codes that StringUtil.getYijis turns into space-separated words; ji
        // is decoded the same way below.
        assertEquals("开市 入学 出行 开光 嫁娶", StringUtil.getYijis(day.getString(0)));
        assertEquals("安葬 破土", StringUtil.getYijis(day.getString(1)));
        day.close();
        db.close();
    }

    @Test
    public void aCitysNewPositionIsStored() {
        Context context = RuntimeEnvironment.getApplication();
        // as the city manager stores a located city: read, new position, upDate
        IpArea hangzhou = new DBHelper(context).queryId("杭州", context);
        hangzhou.setLatitude(30.25);
        hangzhou.setLongitude(120.17);
        new DBHelper(context).upDate(hangzhou, context);
        // A new DBHelper reads the row again, so the latitude is checked in the database rather
        // than in the object that was changed; 1e-9 allows for double rounding.
        assertEquals(30.25, new DBHelper(context).queryId("杭州", context).getLatitude(), 1e-9);
    }
}
