package cache;

import android.content.Context;

import cache.core.config.CacheOptions;
import cache.core.engine.CacheCleaner;
import cache.core.engine.CacheFlusher;
import cache.core.engine.CacheWriter;
import cache.core.data.key.CacheKey;
import cache.core.storage.CacheDispatcher;
import cache.core.storage.DiskCacheFactory;

import settings.CacheHolder;

public class CacheManager {
    public static CacheKey createKey(String owner_guid, String data, String method) {
        return new CacheKey<>(owner_guid, data, method);
    }

    public static void initCache(Context context, CacheHolder holder) {
        // Provide a default 10 MB disk cache when none is configured
        if (holder != null && holder.getDiskCache() == null) {
            CacheHolder.Builder builder = holder.edit();
            // 1024 * 1024 * 10 is 10,485,760 bytes. The application context is used so the cache
            // does not hold an activity.
            builder.setDiskCache(DiskCacheFactory.createDiskCache(context.getApplicationContext(), 1024 * 1024 * 10, "cache_an"));
            holder = builder.build();
        }
        // Writes, flushes and cleans in that order, and still runs when holder is null.
        CacheWriter.write(holder);
        CacheFlusher.flush();
        CacheCleaner.clean();
    }
    public static void notifyListener(CacheOptions.CallAdapterFactory options) {
        CacheDispatcher.dispatch(options);
    }
}
