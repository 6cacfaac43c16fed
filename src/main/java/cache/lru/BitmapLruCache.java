package cache.lru;

import android.graphics.Bitmap;

import base.net.cache.CacheCleaner;

/**
 * Bitmap cache keyed by string, sized through the LruCache limit.
 */
public class BitmapLruCache extends LruCache<String, Bitmap> implements CacheCleaner.SizeProvider {

    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }
}
