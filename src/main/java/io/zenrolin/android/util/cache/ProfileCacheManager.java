/*
 * Gives the process one shared access point for storing and loading profiles and collections in
 * the application's Gson disk cache, keyed by DeepLinkUris paths. The cache is held through a weak
 * reference, so once it has been collected, saves and removes do nothing and loads return false. A
 * load first runs contains on the calling thread, then reads and parses on GsonDiskCache.EXECUTOR
 * and passes the result to the callback. Saves queue an asynchronous put.
 */
package io.zenrolin.android.util.cache;

import android.content.Context;

import io.zenrolin.android.ZenroLinApplication;

import java.lang.ref.WeakReference;

public class ProfileCacheManager
{
    /**
     * Created on the first getInstance call, and only the context given in that call is used.
     */
    private static ProfileCacheManager instance = null;

    private final WeakReference<GsonDiskCache> cacheRef;

    private ProfileCacheManager(Context context)
    {
        this.cacheRef = new WeakReference<>(ZenroLinApplication
                .getInstance(context)
                .getGsonCache());
    }

    public static ProfileCacheManager getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new ProfileCacheManager(context);
        }

        return instance;
    }

    /**
     * @return true if query is executing
     */
    public <V> boolean loadAsync(
            String uri,
            CacheCallback<V> callback,
            Class<V> clazz)
    {
        // The callback is invoked only when this returns true. The contains check and the
        // background read are separate steps, so an entry removed between them reaches the
        // callback as null.
        GsonDiskCache cache = cacheRef.get();
        if (cache == null)
        {
            return false;
        }
        else if (cache.contains(uri))
        {
            CacheReadTask task = new CacheCallbackTask(this, callback);
            // The argument order must match the casts in CacheReadTask.doInBackground: cache, then
            // key, then class.
            task.executeOnExecutor(GsonDiskCache.EXECUTOR, cache, uri, clazz);
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Queued on the cache thread, so a load issued right after a save may not find the value yet.
     */
    public void put(String key, Object data)
    {
        GsonDiskCache cache = cacheRef.get();
        if (cache != null)
        {
            cache.put(key, data);
        }
    }

    public void remove(String key)
    {
        GsonDiskCache cache = cacheRef.get();
        if (cache != null)
        {
            cache.remove(key);
        }
    }

    /**
     * For example, profileId "42" checks and reads the key "profile/42" and parses it as a
     * CachedProfile.
     */
    public boolean loadProfile(
            String profileId,
            CacheCallback<CachedProfile> callback)
    {
        return loadAsync(
                DeepLinkUris.profileUri(profileId),
                callback,
                CachedProfile.class);
    }

    public void saveProfile(String profileId, CachedProfile profile)
    {
        put(DeepLinkUris.profileUri(profileId), profile);
    }

    public boolean loadCollection(
            String collectionId,
            CacheCallback<CachedCollection> callback)
    {
        return loadAsync(
                DeepLinkUris.collectionProfileUri(collectionId),
                callback,
                CachedCollection.class);
    }

    /**
     * Stores under "collections/{id}/profile", the same key that loadCollection reads.
     */
    public void saveCollection(String collectionId, CachedCollection profile)
    {
        put(DeepLinkUris.collectionProfileUri(collectionId), profile);
    }
}
