package io.zenrolin.android.util.cache;

/**
 * Payload for code 3; DiskCache.remove has already hashed the key.
 */
class RemoveRequest {
    final DiskCacheThread owner;
    String key;

    /** Create a new RemoveRequest with the given key
     * @param key The key to remove.
     */
    public RemoveRequest(DiskCacheThread owner, String key) {
        this.owner = owner;
        this.key = key;
    }
}
