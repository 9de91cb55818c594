/*
 * Records an analytics screen view for each page selected in the page-collections pager.
 */
package io.zenrolin.android.fragment;

import android.support.v4.view.ViewPager;

import io.zenrolin.android.util.AnalyticsUtils;

class PageCollectionsPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final PageCollectionsFragment fragment;

    PageCollectionsPageChangeListener(PageCollectionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        // Positions follow the adapter's page order; positions outside 0 to 2 record nothing.
        switch (position) {
            case 0: {
                AnalyticsUtils.trackScreen(fragment.getActivity(), "pages-featured");
                break;
            }
            case 1: {
                AnalyticsUtils.trackScreen(fragment.getActivity(), "pages-suggestions");
                break;
            }
            case 2: {
                AnalyticsUtils.trackScreen(fragment.getActivity(), "pages-following");
                break;
            }
        }
    }
}
