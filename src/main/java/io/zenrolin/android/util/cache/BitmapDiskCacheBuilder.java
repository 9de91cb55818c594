/*
 * Builds a BitmapDiskCache from the base location and size limit, using JPEG at quality 100 unless
 * other values are set.
 */
package io.zenrolin.android.util.cache;

import android.graphics.Bitmap;

import java.io.File;

public class BitmapDiskCacheBuilder extends CacheBuilderBase {

    private Bitmap.CompressFormat format;

    private int quality = 100;

    public BitmapDiskCacheBuilder(File location, long maxSizeBytes) {
        super(location, maxSizeBytes);
    }

    public BitmapDiskCache build() {
        // A format that is still null falls back to JPEG when build runs.
        if (format == null) {
            format = Bitmap.CompressFormat.JPEG;
        }
        return new BitmapDiskCache(cacheLocation, maxSizeBytes, format, quality);
    }

}
