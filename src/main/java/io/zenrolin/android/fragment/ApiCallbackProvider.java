package io.zenrolin.android.fragment;

/**
 * Implemented by activities that host an {@link ApiFragment}. The fragment asks for its callback
 * in onStart with the key it was created with, and drops it again in onStop.
 */
public interface ApiCallbackProvider {

    /**
     * @param key the callback key the fragment was created with; may be null
     * @return the callback for this key (for example an ApiRequestListener), or null for none
     */
    Object getApiCallback(String key);
}
