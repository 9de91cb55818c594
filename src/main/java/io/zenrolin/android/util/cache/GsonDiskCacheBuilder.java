/*
 * Builds a GsonDiskCache and falls back to a default Gson when withGson was never called or was
 * given null.
 */
package io.zenrolin.android.util.cache;

import com.google.gson.Gson;

import java.io.File;

public class GsonDiskCacheBuilder extends CacheBuilderBase {

    private Gson gson;

    public GsonDiskCacheBuilder(File location, long maxSizeBytes) {
        super(location, maxSizeBytes);
    }

    /**
     * Returns this so calls can be chained before build.
     */
    public GsonDiskCacheBuilder withGson(Gson gson) {
        this.gson = gson;
        return this;
    }

    public GsonDiskCache build() {
        if (gson == null) {
            gson = new Gson();
        }
        return new GsonDiskCache(cacheLocation, maxSizeBytes, gson);
    }

}
