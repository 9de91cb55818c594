package io.zenrolin.android.fragment;

/**
 * Runs again what failed; a feed's error view calls it when tapped.
 */
public interface RetryHandler {

    void retry();
}
