/*
 * Logs out through the settings activity as soon as its preference is clicked, then reports the
 * click as handled.
 */
package io.zenrolin.android;

import android.preference.Preference;

class PreferenceClickListener implements Preference.OnPreferenceClickListener {

    final SettingsActivity activity;

    PreferenceClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Calls logout directly, with no confirmation dialog.
        activity.logout();
        return true;
    }

}
