/*
 * Reads one object from a GsonDiskCache off the main thread. Execute must be given the cache, the
 * string key and the target class, in that order.
 */
package io.zenrolin.android.util.cache;

import android.os.AsyncTask;

public abstract class CacheReadTask<T> extends AsyncTask<Object, Void, T>
{
    @Override
    protected T doInBackground(Object... args)
    {
        GsonDiskCache cache = (GsonDiskCache) args[0];
        String uri = (String) args[1];
        Class<T> clazz = (Class<T>) args[2];
        return cache.getObject(uri, clazz);
    }
}
