/*
 * Looks up cached values by string key. It checks a 16-entry in-memory LRU of (timestamp, value)
 * pairs first, and otherwise SQLite rows whose JSON is decoded through the Gson helper. Keys are
 * prefixed and hashed by the key hasher before either lookup, so both stores use the same derived
 * key. A single instance is created lazily through the holder class, whose initialisation the JVM
 * runs once on the first getInstance. Any failure during lookup is logged and reported as null.
 */
package app.util2;

import com.ixvoro.android.kit.tool.sqlite.SqliteValue;

import java.lang.reflect.Type;
import java.util.List;

import androidx.collection.LruCache;
import androidx.core.util.Pair;

/**
 * 缓存管理器。
 */
public class CacheStore extends BaseUtil {

    /**
     * LruCache's default sizeOf is 1, so the capacity of 16 counts entries. first is a timestamp
     * in milliseconds that is compared against the expiry cutoff.
     */
    private final LruCache<String, Pair<Long, Object>> memoryCache;

    private static class Holder {
        private static final CacheStore instance = new CacheStore();
    }

    public static CacheStore getInstance() {
        return Holder.instance;
    }

    CacheStore() {
        memoryCache = new LruCache<>(16);
    }

    private String buildCacheKey(String key) {
        return getKeyHasher().hash("com.ixvoro.android.kit.cache" + key);
    }

    public <T> T get(String key, Type type) {
        // With an expiry of Long.MAX_VALUE the cutoff time is 0, so entries of any age are found.
        return getWithExpiry(key, type, Long.MAX_VALUE);
    }

    @SuppressWarnings("unchecked")
    public <T> T getWithExpiry(String key, Type type, long expiryMillis) {
        // A zero or negative expiry can never match, so the method returns null without touching
        // either store.
        if (expiryMillis <= 0) {
            return null;
        }
        T result = null;
        try {
            String cacheKey = buildCacheKey(key);
            Pair<Long, Object> cacheEntry = memoryCache.get(cacheKey);
            // A memory hit that is too old returns null without falling back to SQLite. Only a
            // missing or incomplete entry goes to the database.
            if (cacheEntry != null && cacheEntry.first != null && cacheEntry.second != null) {
                long maxDifference = Math.max(System.currentTimeMillis() - expiryMillis, 0);
                // Example: expiry 60000 at now 1,000,000 gives a cutoff of 940,000. A stamp of
                // 950,000 is returned but 940,000 is not, because this test is strictly greater
                // while the SQL range below includes the cutoff.
                if (cacheEntry.first.compareTo(maxDifference) > 0) {
                    result = (T) cacheEntry.second;
                }
            } else {
                long currentTimeMillis = System.currentTimeMillis();
                long maxDifference = Math.max(currentTimeMillis - expiryMillis, 0);

                // Rows must match the hashed key and have a time within [cutoff, now], so rows
                // stamped later than now are skipped as well.
                String sql = "column_type =? AND column_time >=? AND column_time <=? LIMIT 1";
                List<SqliteValue> entries = getSqlite().queryWhere(sql, cacheKey, maxDifference, currentTimeMillis);
                SqliteValue entry = entries.isEmpty() ? null : entries.get(0);
                if (entry != null) {
                    result = getGsonHelper().fromJson(entry.value, type);
                }
            }
        } catch (Throwable e) {
            logError(e, key);
        }
        return result;
    }
}
