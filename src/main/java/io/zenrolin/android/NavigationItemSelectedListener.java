/*
 * Maps drawer menu items to numbered HomeActivity destinations: profile 3, find followers 4,
 * tutorial 5, settings 6 and invite 7.
 */
package io.zenrolin.android;

import android.support.design.widget.NavigationView;
import android.view.MenuItem;

class NavigationItemSelectedListener implements NavigationView.OnNavigationItemSelectedListener {

    final HomeActivity activity;

    NavigationItemSelectedListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.navigation_profile:
                activity.navigateTo(3);
                break;
            case R.id.navigation_find_followers:
                activity.navigateTo(4);
                break;
            case R.id.navigation_invite:
                activity.navigateTo(7);
                break;
            case R.id.navigation_tutorial:
                activity.navigateTo(5);
                break;
            case R.id.navigation_settings:
                activity.navigateTo(6);
                break;
        }
        // Returns true for every item, including ids not listed above, which cause no navigation,
        // so any selection is reported as handled and the framework treats it as selected.
        return true;
    }

}
