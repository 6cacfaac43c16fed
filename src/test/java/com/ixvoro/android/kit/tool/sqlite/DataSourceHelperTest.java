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
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataSourceHelperTest {

    /** Writes one row into the Room table DataSource, as the store's writer would. */
    static void writeRow(Application app, String type, long time, String text) {
        SQLiteDatabase db = app.openOrCreateDatabase("DataSourceLite.db", 0, null);
        ContentValues row = new ContentValues();
        row.put("column_type", type);
        row.put("column_time", time);
        row.put("column_text_01", text);
        for (int i = 1; i <= 34; i++) {
            row.put(String.format("column_integer_%02d", i), 0);
        }
        db.insertOrThrow("DataSource", null, row);
        db.close();
    }

    @Test
    public void storesAndReadsBackRecordsThroughRoom() {
        Application app = RuntimeEnvironment.getApplication();
        DataSourceHelper helper = DataSourceHelper.getInstance(app, "DataSourceLite.db");
        assertTrue(helper.queryWhere(null).isEmpty());

        writeRow(app, "a", 1000L, "first");
        writeRow(app, "b", 2000L, "second");

        List<SqliteValue> rows = helper.queryWhere("column_type = ? AND column_time >= ?", "b", 1500L);
        assertEquals(1, rows.size());
        assertEquals("second", rows.get(0).value);
        assertEquals(2, helper.queryWhere("").size());
    }
}
