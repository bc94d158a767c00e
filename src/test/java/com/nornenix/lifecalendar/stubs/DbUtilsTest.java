/*
 * Saves Row objects through xUtils DbUtils into a SQLite file, queries them by column conditions
 * with limit and offset, and deletes them one at a time, by condition and all at once. The index
 * checks rely on rows coming back in the order they were saved.
 */
package com.nornenix.lifecalendar.stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** xUtils DbUtils over SQLite: save, find by conditions, delete. */
@RunWith(RobolectricTestRunner.class)
public class DbUtilsTest {

    /**
     * Each public field becomes a column. The transient field is skipped, so it reads back as
     * null, and id is filled in by saveBindingId.
     */
    public static class Row {
        public int id;
        public long uid;
        public String rid;
        public boolean formMode;
        public double longt;
        public transient String notStored;
    }

    private static Row row(long uid, String rid, boolean formMode) {
        Row r = new Row();
        r.uid = uid;
        r.rid = rid;
        r.formMode = formMode;
        r.longt = 116.5;
        r.notStored = "x";
        return r;
    }

    @Test
    public void savesFindsAndDeletes() throws Exception {
        DbUtils db = DbUtils.create(RuntimeEnvironment.getApplication(), "stubs-test.db");
        // Before any save the table does not exist and findAll returns null, whereas after
        // deleteAll it returns an empty list.
        assertNull("no table yet", db.findAll(Selector.from(Row.class)));

        Row first = row(7, "a", false);
        db.saveBindingId(first);
        assertTrue(first.id > 0);
        db.save(row(7, "b", true));
        db.save(row(7, "c", true));
        db.save(row(8, "d", true));

        // Of the three uid 7 rows, only b and c have formMode true.
        List<Row> latest = db.findAll(Selector.from(Row.class).where("uid", "=", 7L).and("formMode", "=", true));
        assertEquals(2, latest.size());
        assertEquals("b", latest.get(0).rid);
        assertEquals(116.5, latest.get(0).longt, 0);
        assertNull(latest.get(0).notStored);

        // The uid 7 rows are a, b and c; skipping one and taking two leaves b and c.
        List<Row> page = db.findAll(Selector.from(Row.class).where(WhereBuilder.b().and("uid", "=", 7L)).limit(2).offset(1));
        assertEquals(2, page.size());
        assertEquals("b", page.get(0).rid);

        Row found = db.findFirst(Selector.from(Row.class).where("rid", "=", "a"));
        assertEquals(first.id, found.id);
        db.delete(found);
        // With a already deleted, this removes b and leaves c and d.
        db.delete(Row.class, WhereBuilder.b().and("uid", "=", 7L).and("rid", "=", "b"));
        List<Row> left = db.findAll(Selector.from(Row.class));
        assertEquals(2, left.size());
        assertEquals("c", left.get(0).rid);

        db.deleteAll(Row.class);
        assertEquals(0, db.findAll(Selector.from(Row.class)).size());
        db.close();
    }
}
