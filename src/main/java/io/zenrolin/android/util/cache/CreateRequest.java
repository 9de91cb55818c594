package io.zenrolin.android.util.cache;

import java.io.File;

/**
 * Payload for code 1, read once on the cache thread to open the store.
 */
class CreateRequest {
    final DiskCacheThread owner;
    File file;
    long maxSize;

    /**
     * Create a new CreateRequest
     *
     * @param file    location for the disk cache.
     * @param maxSize the maximum size for the disk cache.
     */
    public CreateRequest(DiskCacheThread owner, File file, long maxSize) {
        this.owner = owner;
        this.file = file;
        this.maxSize = maxSize;
    }
}
