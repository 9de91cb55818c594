/*
 * Holds the cache directory and byte limit that a concrete builder passes unchanged to its cache's
 * constructor.
 */
package io.zenrolin.android.util.cache;

import java.io.File;

public abstract class CacheBuilderBase
{
    protected File cacheLocation;

    protected long maxSizeBytes;

    public CacheBuilderBase(File location, long maxSizeBytes)
    {
        this.cacheLocation = location;
        this.maxSizeBytes = maxSizeBytes;
    }

}
