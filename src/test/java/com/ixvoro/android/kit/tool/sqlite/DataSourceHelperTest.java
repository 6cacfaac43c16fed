/*
 * Checks that DataSourceHelper reads back rows written directly with SQLiteDatabase into the
 * DataSource table of DataSourceLite.db, filtered by a where clause with arguments. freshHelper
 * and writeRow are public static so that BestActivityTest can reuse them to seed a stored log.
 */
package com.ixvoro.android.kit.tool.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DataSourceHelperTest {

    /** Opens the helper on this test's files (helpers are cached per process). */
    public static DataSourceHelper freshHelper(Application app, String name) throws Exception {
        // The private static map of cached helpers is cleared through reflection, so getInstance
        // builds a helper on this test's application.
        Field instances = DataSourceHelper.class.getDeclaredField("instances");
        instances.setAccessible(true);
        ((Map<?, ?>) instances.get(null)).clear();
        DataSourceHelper helper = DataSourceHelper.getInstance(app, name);
        // A fresh store must yield no rows for a null where clause.
        assertTrue(helper.queryWhere(null).isEmpty());
        return helper;
    }

    /** Writes one row into the Room table DataSource, as the store's writer would. */
    public static void writeRow(Application app, String type, long time, String text) {
        SQLiteDatabase db = app.openOrCreateDatabase("DataSourceLite.db", 0, null);
        ContentValues row = new ContentValues();
        row.put("column_type", type);
        row.put("column_time", time);
        row.put("column_text_01", text);
        // Sets column_integer_01 to column_integer_34 to 0; for example i = 7 gives
        // "column_integer_07".
        for (int i = 1; i <= 34; i++) {
            row.put(String.format("column_integer_%02d", i), 0);
        }
        // insertOrThrow raises an exception instead of returning -1 when the insert fails.
        db.insertOrThrow("DataSource", null, row);
        db.close();
    }

    @Test
    public void storesAndReadsBackRecordsThroughRoom() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DataSourceHelper helper = freshHelper(app, "DataSourceLite.db");

        writeRow(app, "a", 1000L, "first");
        writeRow(app, "b", 2000L, "second");

        // Only the "b" row matches: "a" fails the type test, and its time of 1000 is also below
        // 1500.
        List<SqliteValue> rows = helper.queryWhere("column_type = ? AND column_time >= ?", "b", 1500L);
        assertEquals(1, rows.size());
        assertEquals("second", rows.get(0).value);
        // An empty where clause returns both rows.
        assertEquals(2, helper.queryWhere("").size());
    }
}
