/*
 * Stores Bitmaps in the disk cache by compressing them with a fixed format and quality, and
 * decodes them with BitmapFactory when read. Writes reach writeValue through DiskCache's put path,
 * while getBitmap reads a snapshot directly on the calling thread.
 */
package io.zenrolin.android.util.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapDiskCache extends DiskCache<Bitmap> {

    public static final String BITMAP_TAG = BitmapDiskCache.class.getSimpleName();

    private Bitmap.CompressFormat format;

    private int quality;

    public BitmapDiskCache(File cacheLocation, long maxSize, Bitmap.CompressFormat format, int quality) {
        super(cacheLocation, maxSize);
        this.format = format;
        this.quality = quality;
    }

    /**
     * Returns null when there is no entry, when entry 0 has no stream or when decoding fails. The
     * snapshot is closed after decoding. Null options are replaced by default options.
     */
    public Bitmap getBitmap(String key, BitmapFactory.Options options) {
        Bitmap bitmap = null;

        com.jakewharton.disklrucache.DiskLruCache.Snapshot entry = getSnapshot(key);
        if (entry != null && entry.getInputStream(0) != null) {
            BitmapFactory.Options opts = options == null ? new BitmapFactory.Options() : options;
            bitmap = BitmapFactory.decodeStream(entry.getInputStream(0), null, opts);
        }
        if (entry != null) {
            entry.close();
        }

        return bitmap;
    }

    @Override
    void writeValue(com.jakewharton.disklrucache.DiskLruCache.Editor editor, int index, Bitmap value) throws IOException {
        // Always writes to entry index 0, whatever index is passed.
        OutputStream out = editor.newOutputStream(0);
        try {
            value.compress(format, quality, out);
        } finally {
            // The stream is closed even when compress throws, and DiskCache.putInternal then
            // decides whether to abort or commit.
            out.close();
        }
    }

}
