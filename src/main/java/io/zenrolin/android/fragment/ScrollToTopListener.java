package io.zenrolin.android.fragment;

/**
 * Interface to allow {@link Fragment}s respond to scroll-to-top events the hosting activity.
 */
public interface ScrollToTopListener {

    /**
     * Scroll to the top of the view hosted by this fragment.
     */
    void scrollToTop();
}
