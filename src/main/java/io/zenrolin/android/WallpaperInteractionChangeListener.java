/*
 * When the wallpaper interaction changes, passes the new value as the second argument to
 * updateInteractionPreferences, with null as the first. It then cancels notification 13 and logs
 * the value.
 */
package io.zenrolin.android;

import android.preference.Preference;

import io.zenrolin.android.util.AnalyticsUtils;
import io.zenrolin.android.util.NotificationUtils;

class WallpaperInteractionChangeListener implements Preference.OnPreferenceChangeListener {

    final SettingsActivity activity;

    WallpaperInteractionChangeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        activity.updateInteractionPreferences(null, (CharSequence) newValue);
        NotificationUtils.cancelNotification(preference.getContext(), 13);

        // Track changes.
        AnalyticsUtils.trackEventWithLabel(preference.getContext(), "settings", "change-wallpaper-interaction", newValue.toString());
        // Returning true lets the framework save newValue.
        return true;
    }

}
