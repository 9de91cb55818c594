/*
 * When the recurring wallpaper changes preference changes, schedules changes at the new interval,
 * updates the summary and logs the interval.
 */
package io.zenrolin.android;

import android.preference.Preference;

import io.zenrolin.android.util.AnalyticsUtils;
import io.zenrolin.android.wallpaper.WallpaperController;

final class RecurringChangesChangeListener implements Preference.OnPreferenceChangeListener {

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The cast assumes the preference supplies a String value; any other type throws
        // ClassCastException.
        String interval = (String) newValue;
        WallpaperController.scheduleWallpaperChanges(preference.getContext(), interval);
        SettingsActivity.updateSummary(preference, newValue);

        // Track changes.
        AnalyticsUtils.trackEventWithLabel(preference.getContext(), "settings", "change-recurring-wallpaper-changes", interval);
        return true;
    }

}
