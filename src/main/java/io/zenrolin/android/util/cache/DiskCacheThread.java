package io.zenrolin.android.util.cache;

import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import java.io.File;

/** This class represents a thread that handles all requests to an DiskCache in the background.*/
class DiskCacheThread extends HandlerThread {

    final DiskCache owner;

    private DiskCacheHandler handler;

    /**
     * start() must run before getLooper(), which returns null for an unstarted thread. The handler
     * then processes requests one at a time in posting order, so create always runs before later
     * puts.
     */
    public DiskCacheThread(DiskCache owner) {
        super(DiskCacheThread.class.getSimpleName(), Process.THREAD_PRIORITY_BACKGROUND);
        this.owner = owner;
        start();

        handler = new DiskCacheHandler(this, getLooper());
    }

    /**
     * Enqueue a {@link CreateRequest} in the handler's queue.
     *
     * @param cacheLocation location the disk cache should use
     * @param maxSizeBytes  the maximum size for the DiskCache
     */
    void requestCreate(File cacheLocation, long maxSizeBytes) {
        // Codes 1 to 4 must match the constants in DiskCacheHandler.handleMessage. A code with no
        // match is ignored.
        Message msg = Message.obtain();
        final int createRequest = 1;
        msg.what = createRequest;
        msg.obj = new CreateRequest(this, cacheLocation, maxSizeBytes);
        handler.sendMessage(msg);
    }

    void requestPut(String key, Object value) {
        Message msg = Message.obtain();
        final int putRequest = 2;
        msg.what = putRequest;
        msg.obj = new PutRequest(this, key, value);
        handler.sendMessage(msg);
    }

    void requestRemove(String key) {
        Message msg = Message.obtain();
        final int removeRequest = 3;
        msg.what = removeRequest;
        msg.obj = new RemoveRequest(this, key);
        handler.sendMessage(msg);
    }

    /**
     * Code 4 carries no payload; the handler maps it to clearCache.
     */
    void requestClear() {
        Message msg = Message.obtain();
        final int closeRequest = 4;
        msg.what = closeRequest;
        handler.sendMessage(msg);
    }
}
