/*
 * Completes a CacheReadTask by passing the object read in the background, which may be null, to
 * the callback on the UI thread.
 */
package io.zenrolin.android.util.cache;

class CacheCallbackTask extends CacheReadTask
{
    final ProfileCacheManager owner;

    final CacheCallback callback;

    CacheCallbackTask(ProfileCacheManager owner, CacheCallback callback)
    {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(Object object)
    {
        callback.onResult(object);
    }
}
