/*
 * When the show-deck interaction changes, passes the new value as the first argument to
 * updateInteractionPreferences, with null as the second. It then cancels notification 13 and logs
 * the value.
 */
package io.zenrolin.android;

import android.preference.Preference;

import io.zenrolin.android.util.AnalyticsUtils;
import io.zenrolin.android.util.NotificationUtils;

class ShowDeckChangeListener implements Preference.OnPreferenceChangeListener {

    final SettingsActivity activity;

    ShowDeckChangeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        activity.updateInteractionPreferences((CharSequence) newValue, null);
        NotificationUtils.cancelNotification(preference.getContext(), 13);

        // Track changes.
        AnalyticsUtils.trackEventWithLabel(preference.getContext(), "settings", "change-show-deck-interaction", newValue.toString());
        // Returning true lets the framework save newValue.
        return true;
    }

}
