/*
 * Handles the toolbar up arrow for the collection search screens. It opens the declared parent
 * activity with the page's navigationPage in the NAVIGATION extra.
 */
package io.zenrolin.android;

import android.content.Intent;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.view.View;

class FindCollectionUpListener implements View.OnClickListener {

    final FindCollectionBaseActivity activity;

    FindCollectionUpListener(FindCollectionBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent upIntent = NavUtils.getParentActivityIntent(activity);
        upIntent.putExtra("io.zenrolin.android.extra.NAVIGATION", activity.pageConfig.navigationPage);

        // A fresh back stack is built from the parent chain when up must recreate the task or this
        // activity is the task root. Otherwise the existing parent is brought forward.
        if (NavUtils.shouldUpRecreateTask(activity, upIntent) || activity.isTaskRoot()) {
            TaskStackBuilder builder = TaskStackBuilder.create(activity);
            builder.addNextIntentWithParentStack(upIntent);
            builder.startActivities();
        } else {
            NavUtils.navigateUpTo(activity, upIntent);
        }
    }
}
