package io.zenrolin.android.fragment;

import android.view.View;

/**
 * Opens the home navigation drawer from a home tab's toolbar.
 */
class DrawerClickListener implements View.OnClickListener {

    final HomeFragment fragment;

    DrawerClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Depends on the HomeActivity cast in getHomeActivity.
        fragment.getHomeActivity().openDrawer();
    }
}
