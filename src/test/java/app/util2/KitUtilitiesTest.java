/*
 * Robolectric test of the cache store and the JSON and hex helpers. It writes one cache row
 * directly into a fresh DataSourceLite.db, then reads it through getStore with two expiry windows.
 * It then parses JSON whose keys are all lowercase into Date and DateTime fields.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.google.gson.Gson;
import com.ixvoro.android.kit.tool.sqlite.DataSourceHelperTest;
import com.ixvoro.android.kit.view.BestActivityTest;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class KitUtilitiesTest {

    static class Entry {
        Date createdAt;
        DateTime updatedAt;
    }

    @Test
    public void storeReturnsEntriesWithinExpiryAndHelpersConvert() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BestActivityTest.startKitProvider();
        DataSourceHelperTest.freshHelper(app, "DataSourceLite.db");
        BaseUtil kit = BaseUtil.getInstance();
        // The row key is the hash of the cache prefix joined with "token". The store must derive
        // the same hash from "token" to find the row.
        String key = kit.getKeyHasher().hash("com.ixvoro.android.kit.cache" + "token");
        // The row is stored 10 000 ms in the past, with the JSON string "abc" as its value.
        DataSourceHelperTest.writeRow(app, key, System.currentTimeMillis() - 10_000, new Gson().toJson("abc"));

        // The row is 10 000 ms old: within a 60 000 ms window it is returned, and with a 5 000 ms
        // window it has expired, so null.
        assertEquals("abc", kit.getStore().getWithExpiry("token", String.class, 60_000));
        assertNull(kit.getStore().getWithExpiry("token", String.class, 5_000));
        assertNull(kit.getStore().get("other", String.class));

        // The lowercase keys still fill createdAt and updatedAt. 2020-01-02T03:04:05 at +08:00 is
        // 2020-01-01T19:04:05Z, which is 1577905445000 ms, the same instant as the numeric field.
        Entry entry = kit.getGsonHelper().fromJson(
                "{\"createdat\":\"2020-01-02T03:04:05.000+08:00\",\"updatedat\":1577905445000}", Entry.class);
        assertEquals(1577905445000L, entry.createdAt.getTime());
        assertEquals(1577905445000L, entry.updatedAt.getMillis());
        // Each byte gives two uppercase hex digits with no separator: 0x3a becomes "3A" and 0xff
        // becomes "FF".
        assertEquals("3AFF", new HexUtil().toHexString(new byte[]{0x3a, (byte) 0xff}));
    }
}
