/*
 * Opens ProfileActivity for one user search result when tapped, passing the id in the USER_ID
 * extra. It then logs a find-user single-user-pressed event.
 */
package io.zenrolin.android;

import android.content.Intent;
import android.view.View;

import io.zenrolin.android.util.AnalyticsUtils;

class UserClickListener implements View.OnClickListener {

    final FindUserActivity activity;

    /**
     * Fixed per listener, since FindUserAdapter attaches a new one to each clickable row.
     */
    private String userId;

    public UserClickListener(FindUserActivity activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ProfileActivity.class);
        intent.putExtra("io.zenrolin.android.extra.USER_ID", userId);
        activity.startActivity(intent);

        AnalyticsUtils.trackEvent(activity, "find-user", "single-user-pressed");
    }
}
