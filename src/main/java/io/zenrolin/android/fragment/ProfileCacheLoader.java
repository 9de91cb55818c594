/*
 * Receives a cached profile for ProfileFragment, shows it right away when present, and then always
 * asks the server for a fresh copy.
 */
package io.zenrolin.android.fragment;

import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.cache.CacheCallback;
import io.zenrolin.android.util.cache.CachedProfile;

class ProfileCacheLoader implements CacheCallback<CachedProfile> {

    final ProfileFragment fragment;

    ProfileCacheLoader(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(CachedProfile data) {
        // The fragment has no activity once it is detached, so the result is dropped and no server
        // request is made.
        if (fragment.getActivity() == null) {
            return;
        }

        if (data != null && data.profile != null) {
            fragment.showProfile(data.profile);
            fragment.showContent();

        } else if (Logger.isLoggableLevel(android.util.Log.WARN)) {
            Logger.warn("ProfileFragment",
                    "[loadProfileFromCacheAndRefresh - onLoaded] data == null || data.profile == null");
        }

        // Runs whether or not the cache held a profile, so the cached view is replaced later by
        // the server response.
        fragment.loadProfile();
    }
}
