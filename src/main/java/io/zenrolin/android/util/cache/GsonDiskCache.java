/*
 * Reads an entry by taking its snapshot and parsing the string at index 0 with Gson into the
 * requested class. Writes serialize the value with toJson through DiskCache's put path. EXECUTOR
 * is a single shared thread that ProfileCacheManager uses for read tasks, so those reads run one
 * at a time in submission order.
 */
package io.zenrolin.android.util.cache;

import android.util.Log;

import com.google.gson.Gson;

import io.zenrolin.android.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Generic class to manage the get, write and post of objects to and from the disk cache. Objects
 * are stored as JSON using Gson.
 */
public class GsonDiskCache extends DiskCache<Object> {

    public static final String GSON_TAG = GsonDiskCache.class.getSimpleName();

    public static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    private Gson gson;

    public GsonDiskCache(File cacheLocation, long maxSizeBytes, Gson gson) {
        super(cacheLocation, maxSizeBytes);
        this.gson = gson;
    }

    /**
     * Returns null when the cache is closed, the key is absent or the string cannot be read. The
     * key is hashed inside getSnapshot.
     */
    public <T> T getObject(String key, Class<T> clazz) {
        T t = null;

        if (diskCache.isClosed()) {
            if (Logger.isLoggableLevel(Log.INFO)) {
                Logger.info("GsonDiskCache", "[get] mDiskCache is closed");
            }
            return null;
        }

        com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot = getSnapshot(key);
        if (snapshot != null) {
            try {
                String json = snapshot.getString(0);
                t = gson.fromJson(json, clazz);
            } catch (IOException e) {
                Logger.logError(GSON_TAG, "Failed to read cached snapshot", e);
            }
        }

        return t;
    }

    @Override
    void writeValue(com.jakewharton.disklrucache.DiskLruCache.Editor editor, int index, Object value) throws IOException {
        // Stores the JSON text at the given index, which putInternal always passes as 0.
        editor.set(index, gson.toJson(value));
    }
}
