/*
 * Opens a URL with an ACTION_VIEW intent when its preference is clicked, then logs a settings
 * event under the label given at construction.
 */
package io.zenrolin.android;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import io.zenrolin.android.util.AnalyticsUtils;

final class OpenUrlClickListener implements Preference.OnPreferenceClickListener {

    /**
     * Both values are fixed per instance; url is parsed with Uri.parse on each click.
     */
    final String url;
    final String analyticsLabel;

    OpenUrlClickListener(String url, String analyticsLabel) {
        this.url = url;
        this.analyticsLabel = analyticsLabel;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        preference.getContext().startActivity(intent);

        // Track action.
        AnalyticsUtils.trackEvent(preference.getContext(), "settings", analyticsLabel);
        return true;
    }

}
