/*
 * Receives the result of an asynchronous cache read, which may be null.
 */
package io.zenrolin.android.util.cache;

public interface CacheCallback<T>
{
    void onResult(T really);
}
