/*
 * Has no UI: on creation it cancels notification 7, clears the rating notification preference,
 * opens the launcher, logs a click event and finishes immediately.
 */
package io.zenrolin.android;

import android.app.Activity;
import android.os.Bundle;

import io.zenrolin.android.util.AnalyticsUtils;
import io.zenrolin.android.util.IntentUtils;
import io.zenrolin.android.util.NotificationUtils;
import io.zenrolin.android.util.PreferenceStore;

public class RatingNotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the application context rather than this short-lived activity for the cancel and
        // the preference write.
        NotificationUtils.cancelNotification(getApplicationContext(), 7);

        // We disable the rating notification when tapped
        PreferenceStore preferenceStore = new PreferenceStore(getApplicationContext());
        preferenceStore.putBoolean(getString(R.string.preferences_keys_rating_notification_enabled), false);

        IntentUtils.openLauncher(this);
        AnalyticsUtils.trackEvent(this, "app", "rating-notification-click");
        finish();
    }
}
