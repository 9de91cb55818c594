/*
 * Toggles the harmony mode checkbox itself and logs the new state. Enabling checks the box before
 * sending "on"; disabling sends "off" before unchecking.
 */
package io.zenrolin.android;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import io.zenrolin.android.util.AnalyticsUtils;

final class HarmonyModeChangeListener implements Preference.OnPreferenceChangeListener {

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference instanceof CheckBoxPreference || newValue instanceof Boolean) {
            CheckBoxPreference checkBoxPreference = (CheckBoxPreference) preference;
            boolean enabled = (Boolean) newValue;

            if (enabled) {
                checkBoxPreference.setChecked(true);

                // Track changes.
                AnalyticsUtils.trackEventWithLabel(preference.getContext(), "settings", "change-harmony-mode", "on");
            } else {
                AnalyticsUtils.trackEventWithLabel(preference.getContext(), "settings", "change-harmony-mode", "off");
                checkBoxPreference.setChecked(false);
            }
        }
        // Returning false stops the framework from applying newValue itself; the setChecked calls
        // above are what change the box.
        return false;
    }

}
