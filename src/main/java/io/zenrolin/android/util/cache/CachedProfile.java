/*
 * Wraps a Profile so it can be stored as JSON under a profile key. toString prints the wrapped
 * profile.
 */
package io.zenrolin.android.util.cache;

import io.zenrolin.android.api.Profile;

public class CachedProfile
{
    public Profile profile;

    public CachedProfile(Profile profile)
    {
        this.profile = profile;
    }

    @Override
    public String toString() {
        return "CachedProfile{" +
                "profile=" + profile + "}";
    }
}
