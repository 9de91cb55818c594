/*
 * Handles Up navigation from sign-in. When the parent belongs in a new task, or sign-in is the
 * task root with nothing beneath it, a parent back stack is built and started. Otherwise it
 * navigates up within the current task.
 */
package io.zenrolin.android;

import android.content.Intent;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.view.View;

class SignInNavigateUpListener implements View.OnClickListener {
  final SignInActivity activity;

  SignInNavigateUpListener(SignInActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {
    Intent upIntent = NavUtils.getParentActivityIntent(activity);
    if (NavUtils.shouldUpRecreateTask(activity, upIntent) || activity.isTaskRoot()) {
      TaskStackBuilder.create(activity)
          .addNextIntentWithParentStack(upIntent)
          .startActivities();
    } else {
      NavUtils.navigateUpTo(activity, upIntent);
    }
  }
}
