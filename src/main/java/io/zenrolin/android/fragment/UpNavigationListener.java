/*
 * Handles the toolbar's up button by going to the activity's declared parent. It either builds a
 * new task stack or navigates up within the current task.
 */
package io.zenrolin.android.fragment;

import android.content.Intent;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.view.View;

class UpNavigationListener implements View.OnClickListener {

    final ProfileFragment fragment;

    UpNavigationListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent parentIntent = NavUtils.getParentActivityIntent(fragment.getActivity());
        // When the parent belongs to another task, or this activity is the task root and so has
        // nothing below it to return to, a fresh back stack ending in the parent is started.
        // Otherwise the existing parent is brought back.
        if (NavUtils.shouldUpRecreateTask(fragment.getActivity(), parentIntent)
                || fragment.getActivity().isTaskRoot()) {
            TaskStackBuilder.create(fragment.getActivity())
                    .addNextIntentWithParentStack(parentIntent)
                    .startActivities();
        } else {
            NavUtils.navigateUpTo(fragment.getActivity(), parentIntent);
        }
    }
}
