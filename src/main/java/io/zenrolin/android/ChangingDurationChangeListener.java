/*
 * Updates the changing-duration preference's summary to the new value and logs that value as an
 * analytics label.
 */
package io.zenrolin.android;

import android.preference.Preference;

import io.zenrolin.android.util.AnalyticsUtils;

final class ChangingDurationChangeListener implements Preference.OnPreferenceChangeListener {

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        SettingsActivity.updateSummary(preference, newValue);

        // Track changes.
        AnalyticsUtils.trackEventWithLabel(preference.getContext(), "settings", "change-wallpaper-changing-duration", newValue.toString());
        // Returning true lets the framework store newValue.
        return true;
    }

}
