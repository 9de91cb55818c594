/*
 * LRU memory cache of bitmaps keyed by string, where each entry weighs its byte count in kilobytes
 * to match the constructor's limit.
 */
package io.zenrolin.android.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Memory cache for the placeholder bitmaps, sized in kilobytes.
 */
class BitmapLruCache extends LruCache<String, Bitmap> {

    final PlaceholderProvider owner;

    BitmapLruCache(PlaceholderProvider owner, int maxSizeKilobytes) {
        super(maxSizeKilobytes);
        this.owner = owner;
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        // Rounds down, so a 1000-byte bitmap counts as 0.
        return bitmap.getByteCount() / 1024;
    }
}
