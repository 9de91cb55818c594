/*
 * Turns drawer position selections into HomeActivity navigation and bottom-navigation animation.
 */
package io.zenrolin.android;

import android.support.v4.app.Fragment;

import io.zenrolin.android.fragment.ScrollToTopListener;
import io.zenrolin.android.view.PositionSelectionListener;

class HomeDrawerListener implements PositionSelectionListener {

    final HomeActivity activity;

    HomeDrawerListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositionSelected(int position, boolean preselected) {
        // A preselected position only scrolls the fragment in R.id.drawer_content to the top, if
        // it implements ScrollToTopListener. It then returns without navigating or animating.
        if (preselected) {
            Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.drawer_content);
            if (f != null && f instanceof ScrollToTopListener) {
                ((ScrollToTopListener) f).scrollToTop();
            }
            return;
        }
        // Positions 0 to 2 pass the same index to navigateTo. Any other position navigates nowhere
        // but still runs animateBottomNavigation.
        switch (position) {
            case 0: {
                activity.navigateTo(0);
                break;
            }
            case 1: {
                activity.navigateTo(1);
                break;
            }
            case 2: {
                activity.navigateTo(2);
                break;
            }
            default:
                break;
        }
        activity.animateBottomNavigation();
    }
}
