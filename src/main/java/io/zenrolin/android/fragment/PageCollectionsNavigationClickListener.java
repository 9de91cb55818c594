/*
 * Opens the home activity's drawer when the toolbar navigation icon is tapped.
 */
package io.zenrolin.android.fragment;

import android.view.View;

class PageCollectionsNavigationClickListener implements View.OnClickListener {

    final PageCollectionsFragment fragment;

    PageCollectionsNavigationClickListener(PageCollectionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getHomeActivity().openDrawer();
    }
}
