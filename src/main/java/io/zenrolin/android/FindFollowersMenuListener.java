/*
 * Opens FindUserActivity with fade transitions when the activity's search menu item is tapped.
 */
package io.zenrolin.android;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import io.zenrolin.android.util.IntentUtils;

class FindFollowersMenuListener implements Toolbar.OnMenuItemClickListener {
    final FindFollowersActivity activity;

    FindFollowersMenuListener(FindFollowersActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Matched against the activity's stored searchMenuItem. Returning true consumes the click,
        // and false leaves other items to default handling.
        if (item.equals(activity.searchMenuItem)) {

            IntentUtils.startActivityWithTransition(activity, new Intent(activity, FindUserActivity.class),
                    R.anim.activity_fade_in, R.anim.activity_fade_out);
            return true;
        }
        return false;
    }
}
