/*
 * Base for home-screen fragments: scrollToTop does nothing, and getHomeActivity requires the host
 * to be a HomeActivity.
 */
package io.zenrolin.android.fragment;

import android.support.v4.app.Fragment;

import io.zenrolin.android.HomeActivity;

public class HomeFragment extends Fragment implements ScrollToTopListener {

    @Override
    public void scrollToTop() {
        // override me
    }

    protected HomeActivity getHomeActivity() {
        return (HomeActivity) getActivity();
    }
}
