/*
 * Opens the app's store page through IntentUtils when the preference is clicked, logs a
 * write-review settings event and reports the click as handled.
 */
package io.zenrolin.android;

import android.content.Context;
import android.preference.Preference;

import io.zenrolin.android.util.AnalyticsUtils;
import io.zenrolin.android.util.IntentUtils;

final class WriteReviewClickListener implements Preference.OnPreferenceClickListener {

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Context context = preference.getContext();
        IntentUtils.openStorePage(context);

        // Track action.
        AnalyticsUtils.trackEvent(context, "settings", "write-review");
        return true;
    }

}
