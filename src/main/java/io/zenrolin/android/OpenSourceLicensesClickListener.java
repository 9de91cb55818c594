/*
 * Opens OpenSourceLicensesActivity from the preference's context when clicked, and reports the
 * click as handled.
 */
package io.zenrolin.android;

import android.content.Intent;
import android.preference.Preference;

final class OpenSourceLicensesClickListener implements Preference.OnPreferenceClickListener {

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(preference.getContext(), OpenSourceLicensesActivity.class);
        preference.getContext().startActivity(intent);
        return true;
    }

}
