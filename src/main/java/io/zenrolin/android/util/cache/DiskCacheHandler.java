package io.zenrolin.android.util.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import io.zenrolin.android.util.Logger;

import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

/** This class manages the disk cache from a different thread. */
class DiskCacheHandler extends Handler {

    final DiskCacheThread owner;

    /**
     * Create a new handler running on the given looper.
     *  @param thread thread
     * @param looper The DiskCacheThread's looper.
     */
    public DiskCacheHandler(DiskCacheThread thread, Looper looper) {
        super(looper);
        owner = thread;
    }

    /**
     * Manage messages sent to this handler. Users of this handler should not send messages
     * directly but instead use the request methods of {@link DiskCacheThread}.
     *
     * @param msg Message sent to this handler.
     */
    @Override
    public void handleMessage(Message msg) {
        // These codes must stay in step with the request methods of DiskCacheThread. Unknown codes
        // fall through silently.
        final int createRequest = 1;
        final int putRequest = 2;
        final int removeRequest = 3;
        final int closeRequest = 4;

        switch (msg.what) {
            case createRequest:
                createInternal((CreateRequest) msg.obj);
                break;
            case putRequest:
                PutRequest request = (PutRequest) msg.obj;
                // putInternal queues code 4 itself, so every put is followed by one clearCache
                // run.
                owner.owner.putInternal(request.key, request.value);
                break;
            case removeRequest:
                removeInternal((RemoveRequest) msg.obj);
                break;
            case closeRequest:
                clearCache();
                break;
        }
    }

    /**
     * Create the disk cache on this thread.
     *
     * @param req Request contains desired location and size for cache.
     */
    private void createInternal(CreateRequest req) {
        try {
            // On failure the field stays null and later operations of the owner return early.
            owner.owner.diskCache = com.jakewharton.disklrucache.DiskLruCache.open(req.file, 0, 1, req.maxSize);
            if (Logger.isLoggableLevel(Log.INFO)) {
                Logger.info("DiskHandler", "[createInternal] disk cache created");
            }
        } catch (IOException e) {
            Logger.logError("DiskHandler", e);
        }
    }

    /**
     * Remove a key from the disk cache on this thread.
     *
     * @param req Request contains a key to remove from the cache.
     */
    private void removeInternal(RemoveRequest req) {
        // Checked again on this thread, because the state may have changed after the request was
        // queued.
        if (owner.owner.diskCache == null) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("DiskHandler", "[removeInternal] mDiskCache == null");
            }
            return;
        } else if (owner.owner.diskCache.isClosed()) {
            if (Logger.isLoggableLevel(Log.INFO)) {
                Logger.info("DiskHandler", "[removeInternal] mDiskCache is closed");
            }
            return;
        }

        // Shares the per-key lock with putInternal, so a removal never interleaves with a write of
        // the same key.
        ReentrantLock lock = owner.owner.lockFor(req.key);
        lock.lock();
        try {
            owner.owner.diskCache.remove(req.key);
        } catch (IOException e) {
            Logger.logError(DiskCache.TAG, "Failed to remove key from cache", e);
        } finally {
            // Code 4 is queued even when removal failed.
            lock.unlock();
            owner.owner.thread.requestClear();
        }
    }

    /**
     * Handles the request that is sent after each put or remove.
     */
    private void clearCache() {
        // Null and closed state are checked here, as the other operations do. Errors
        // are logged only.
        if (owner.owner.diskCache != null && !owner.owner.diskCache.isClosed()) {
            try {
                owner.owner.diskCache.flush();
            } catch (IOException e) {
                Logger.logError("DiskHandler", e);
            }
        }
    }
}
