package io.zenrolin.android.util.cache;

/**
 * Payload for code 2. The key is already hashed and the value goes to putInternal as is.
 */
class PutRequest {
    final DiskCacheThread owner;
    String key;
    Object value;

    /**
     * Create a new PutRequest
     * @param key   The key.
     * @param value The value.
     */
    public PutRequest(DiskCacheThread owner, String key, Object value) {
        this.owner = owner;
        this.key = key;
        this.value = value;
    }
}
