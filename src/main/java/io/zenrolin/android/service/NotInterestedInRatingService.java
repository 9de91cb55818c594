/*
 * Cancels notification id 7 and stores false under the rating-notification-enabled preference key.
 * Because it runs on IntentService's worker thread, the preference write stays off the main
 * thread.
 */
package io.zenrolin.android.service;

import android.app.IntentService;
import android.content.Intent;

import io.zenrolin.android.R;
import io.zenrolin.android.util.NotificationUtils;
import io.zenrolin.android.util.PreferenceStore;

public class NotInterestedInRatingService extends IntentService {

    public NotInterestedInRatingService() {
        super(NotInterestedInRatingService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        NotificationUtils.cancelNotification(getApplicationContext(), 7);
        final PreferenceStore sp = new PreferenceStore(getApplicationContext());
        sp.putBoolean(getString(R.string.preferences_keys_rating_notification_enabled), false);
    }
}
