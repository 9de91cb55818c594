/*
 * Handles the up arrow of GroupedCollectionsActivity, opening the declared parent with the
 * NAVIGATION extra fixed at 1.
 */
package io.zenrolin.android;

import android.content.Intent;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.view.View;

class GroupedCollectionsUpListener implements View.OnClickListener {

    final GroupedCollectionsActivity activity;

    GroupedCollectionsUpListener(GroupedCollectionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent upIntent = NavUtils.getParentActivityIntent(activity);
        upIntent.putExtra("io.zenrolin.android.extra.NAVIGATION", 1);

        // A new back stack is built from the parent chain when up must recreate the task or this
        // activity is the task root. Otherwise it navigates up to the existing parent.
        if (NavUtils.shouldUpRecreateTask(activity, upIntent) || activity.isTaskRoot()) {
            TaskStackBuilder builder = TaskStackBuilder.create(activity);
            builder.addNextIntentWithParentStack(upIntent);
            builder.startActivities();
        } else {
            NavUtils.navigateUpTo(activity, upIntent);
        }
    }
}
