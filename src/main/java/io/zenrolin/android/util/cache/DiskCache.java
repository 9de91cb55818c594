/*
 * Wraps a DiskLruCache that is opened asynchronously on a DiskCacheThread. The diskCache field
 * stays null until the thread's create request runs, so every operation first returns quietly when
 * it is null or closed. put and remove are queued on that thread, while putSync, contains,
 * getSnapshot and clear run on the caller. Writes hold a per-key lock, hand encoding to the
 * subclass's writeValue and then queue the thread's clear request, which flushes the cache.
 */
package io.zenrolin.android.util.cache;

import android.util.Log;

import io.zenrolin.android.util.CacheKeys;
import io.zenrolin.android.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Generic class to manage the write and post of objects to and from the disk cache. {@link
 * #put(String, Object)} and {@link #remove(String)} operations are handled by the internal
 * queue. The {@link #contains(String)} operation is not put in a queue and is performed on the
 * calling thread.
 */
public abstract class DiskCache<T> {

    static final String TAG = DiskCache.class.getSimpleName();

    /**
     * Volatile because the handler thread assigns it and caller threads read it.
     */
    protected volatile com.jakewharton.disklrucache.DiskLruCache diskCache;

    DiskCacheThread thread;

    /**
     * Holds one lock per distinct hashed key for the life of the cache. Access is guarded by
     * synchronizing on the map itself.
     */
    private Map<String, ReentrantLock> locks = new HashMap<String, ReentrantLock>();

    /**
     * Starts the background thread and queues the open. Any call made before that request runs
     * sees a null diskCache and does nothing.
     */
    DiskCache(File cacheLocation, long maxSizeBytes) {
        if (cacheLocation == null) {
            throw new IllegalArgumentException("cacheLocation must be provided");
        }

        thread = new DiskCacheThread(this);
        thread.requestCreate(cacheLocation, maxSizeBytes);
    }

    /**
     * Runs on the calling thread. It returns true only when a snapshot exists, closes that
     * snapshot at once, and treats an I/O error as absent.
     */
    public boolean contains(String key) {
        if (diskCache == null) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("DiskCache", "[contains] mDiskCache == null");
            }
            return false;
        } else if (diskCache.isClosed()) {
            if (Logger.isLoggableLevel(Log.INFO)) {
                Logger.info("DiskCache", "[contains] mDiskCache is closed");
            }
            return false;
        }

        try {
            com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot = diskCache.get(keyFor(key));
            if (snapshot == null) {
                return false;
            }
            snapshot.close();
            return true;
        } catch (IOException e) {
            Logger.logError("DiskCache", "Failed to check if key is cached", e);
            return false;
        }
    }

    /*
     * This method provides a facility to lock entries associated with keys when writing or
     * removing entries from the cache.
     */
    protected ReentrantLock lockFor(String key) {
        synchronized (locks) {
            ReentrantLock entryLock = locks.get(key);
            if (entryLock == null) {
                entryLock = new ReentrantLock();
                locks.put(key, entryLock);
            }
            return entryLock;
        }
    }

    /**
     * The key is hashed here, so callers pass the public key. Returns null when the cache is not
     * open, the key is absent or reading fails. A non-null snapshot must be closed by the caller.
     */
    protected com.jakewharton.disklrucache.DiskLruCache.Snapshot getSnapshot(String key) {
        if (diskCache == null) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("DiskCache", "[DiskCache - getSnapshot] mDiskCache == null");
            }
            return null;
        } else if (diskCache.isClosed()) {
            if (Logger.isLoggableLevel(Log.INFO)) {
                Logger.info("DiskCache", "[getSnapshot] mDiskCache is closed");
            }
            return null;
        }
        try {
            return diskCache.get(keyFor(key));
        } catch (IOException e) {
            Logger.logError(TAG, "Failed to read cached snapshot", e);
        }
        return null;
    }

    public void put(String key, T value) {
        dispatchPut(key, value, true);
    }

    /**
     * Persists a value to the disk cache synchronously, blocking the caller
     *
     * @param key   the key in which to persist the value
     * @param value the value to persist
     */
    public void putSync(String key, T value) {
        dispatchPut(key, value, false);
    }

    /**
     * The key is hashed once here, and both paths hand the hashed key to putInternal. Queued puts
     * run one at a time in submission order on the thread's looper. The request holds the value
     * object itself, so any change made before the request runs is what gets written.
     */
    private void dispatchPut(String key, T value, boolean async) {
        if (diskCache == null) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("DiskCache", "[putInBackground] mDiskCache == null");
            }
            return;
        } else if (diskCache.isClosed()) {
            if (Logger.isLoggableLevel(Log.INFO)) {
                Logger.info("DiskCache", "[putInBackground] mDiskCache is closed");
            }
            return;
        }

        if (async) {
            thread.requestPut(keyFor(key), value);
        } else {
            putInternal(keyFor(key), value);
        }
    }

    /**
     * Only queues the removal, which the handler thread performs under the same per-key lock that
     * putInternal uses.
     */
    public void remove(String key) {
        if (diskCache == null) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("DiskCache", "[removeInBackground] mDiskCache == null");
            }
            return;
        } else if (diskCache.isClosed()) {
            if (Logger.isLoggableLevel(Log.INFO)) {
                Logger.info("DiskCache", "[removeInBackground] mDiskCache is closed");
            }
            return;
        }

        thread.requestRemove(keyFor(key));
    }

    /**
     * Subclasses encode the value into the editor. Throwing IOException makes putInternal abort
     * the edit.
     */
    abstract void writeValue(com.jakewharton.disklrucache.DiskLruCache.Editor editor, int index, T value) throws IOException;

    /**
     * Every public key passes through here, so putInternal and the handler's removal receive the
     * already hashed form.
     */
    protected String keyFor(String key) {
        return CacheKeys.hash(key);
    }

    final void putInternal(String key, T value) {
        if (diskCache == null) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("DiskHandler", "[putInternal] mDiskCache == null");
            }
            return;
        } else if (diskCache.isClosed()) {
            if (Logger.isLoggableLevel(Log.INFO)) {
                Logger.info("DiskHandler", "[putInternal] mDiskCache is closed");
            }
            return;
        }

        // Sharing this lock with the handler's removal keeps a write and a removal of the same key
        // from interleaving.
        ReentrantLock lock = lockFor(key);
        lock.lock();
        try {
            com.jakewharton.disklrucache.DiskLruCache.Editor editor = diskCache.edit(key);
            // A null editor means the entry cannot be edited right now. The value is dropped
            // without a retry.
            if (editor == null) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn("DiskHandler", "[putInternal] editor == null");
                }
                return;
            }
            try {
                writeValue(editor, 0, value);
            } catch (IOException e) {
                // Aborting before rethrowing releases the edit so a later put can edit the entry.
                // The outer catch only logs the error.
                editor.abort();
                throw e;
            }
            editor.commit();
        } catch (IOException e) {
            Logger.logError(TAG, "Failed to write object to cache", e);
        } finally {
            // Runs on every path, including the early return for a null editor, so the lock is
            // always released and a flush is always queued.
            lock.unlock();
            thread.requestClear();
        }
    }

    /**
     * Runs on the calling thread. DiskLruCache.delete closes the cache and deletes its files,
     * after which isClosed is true and every other operation returns early.
     */
    public void clear() {
        if (diskCache == null) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("DiskCache", "[delete] mDiskCache == null");
            }
            return;
        } else if (diskCache.isClosed()) {
            if (Logger.isLoggableLevel(Log.INFO)) {
                Logger.info("DiskCache", "[delete] mDiskCache is closed");
            }
            return;
        }

        if (Logger.isLoggableLevel(Log.INFO)) {
            Logger.info("DiskCache", "[DiskCache - delete]");
        }

        try {
            diskCache.delete();
        } catch (IOException e) {
            Logger.logError(TAG, "Failed to delete DiskCache", e);
        }
    }
}
