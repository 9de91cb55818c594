/*
 * Opens ProfileActivity for one suggested user when the row is tapped, passing the id in the
 * USER_ID extra. It then logs a find-followers single-user-pressed event.
 */
package io.zenrolin.android;

import android.content.Intent;
import android.view.View;

import io.zenrolin.android.util.AnalyticsUtils;

class SuggestedUserClickListener implements View.OnClickListener {

    /**
     * Fixed per listener, since SuggestedUsersAdapter creates a new listener for each bound row.
     */
    private String userId;

    final FindFollowersActivity activity;

    public SuggestedUserClickListener(FindFollowersActivity findFollowersActivity, String userId) {
        this.activity = findFollowersActivity;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ProfileActivity.class);
        intent.putExtra("io.zenrolin.android.extra.USER_ID", userId);
        activity.startActivity(intent);

        AnalyticsUtils.trackEvent(activity, "find-followers",
                "single-user-pressed");
    }
}
