package cache.lru;

import android.annotation.SuppressLint;

import java.util.LinkedHashMap;

/**
 * Keeps a maximum size plus hit and miss counters and reports them in toString; it stores no
 * entries itself.
 */
public class LruCache<K, V> {
    private int misses;
    private int hits;
    private int maxSize;

    public LruCache(int maxSize) {
        // A size of zero or below is rejected at construction.
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        this.maxSize = maxSize;
        // the access-ordered map is created but not kept
        new LinkedHashMap<K, V>(0, 0.75f, true);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public synchronized final String toString() {
        int accesses = hits + misses;
        // The percentage is an integer rounded down: 2 hits out of 3 accesses gives 66. With no
        // accesses the result is 0, which avoids dividing by zero.
        int hitPercent = accesses != 0 ? (100 * hits / accesses) : 0;
        return String.format("LruCache[maxSize=%d,hits=%d,misses=%d,hitRate=%d%%]",
                maxSize, hits, misses, hitPercent);
    }

}
