package io.zenrolin.android.fragment;

import android.view.View;

/**
 * Binds the profile tabs to the pager once the pager has been laid out. Runs once.
 */
class PageLayoutChangeListener implements View.OnLayoutChangeListener {

    final ProfileFragment fragment;

    PageLayoutChangeListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        v.removeOnLayoutChangeListener(this);
        fragment.tabLayout.setupWithViewPager(fragment.viewPager);
    }
}
