/*
 * Builds a mailto ACTION_SENDTO intent with a subject from resources and opens it through a
 * chooser, then logs a send-feedback event.
 */
package io.zenrolin.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import io.zenrolin.android.util.AnalyticsUtils;

final class SendFeedbackClickListener implements Preference.OnPreferenceClickListener {

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Context context = preference.getContext();
        // ACTION_SENDTO with a mailto URI limits matches to apps that handle email addresses;
        // fromParts keeps the address as the scheme-specific part.
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "feedback@app.example", null));
        String subject = context.getString(R.string.preferences_about_send_feedback_email_subject);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

        // Create an intent chooser dialog explicitly.
        String title = context.getString(R.string.preferences_about_send_feedback_chooser_dialog_title);
        // createChooser shows the picker each time instead of letting a default app open directly.
        context.startActivity(Intent.createChooser(sendIntent, title));

        // Track action.
        AnalyticsUtils.trackEvent(context, "settings", "send-feedback");
        return true;
    }

}
