package cache.lru;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

/**
 * An androidx LruCache from string keys to bitmaps. maxSize counts entries, since sizeOf is not
 * overridden.
 */
public class BitmapLruCache extends LruCache<String, Bitmap> {

    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }
}
