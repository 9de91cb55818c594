/*
 * Menu handler that emails the screen's text and its log file. It wraps activity.logFile in a
 * FileProvider content URI, builds a mailto send intent with the text as body and the file
 * attached, and opens a chooser. If no app can handle it, a snackbar is shown instead.
 */
package io.zenrolin.android;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.view.MenuItem;

class BlackBarsBugFeedbackListener implements MenuItem.OnMenuItemClickListener {

    final BlackBarsBugActivity activity;

    BlackBarsBugFeedbackListener(BlackBarsBugActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Uri uri = FileProvider.getUriForFile(activity, activity.getString(R.string.config_file_provider_authority), activity.logFile);
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "feedback@mail.example", null));
        intent.putExtra(Intent.EXTRA_SUBJECT, "BlackBarsBug");
        intent.putExtra(Intent.EXTRA_TEXT, activity.textView.getText().toString());
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The URI is also set as ClipData because the read-permission flag covers the intent's
        // data and clip data, not its extras. Without this, the receiving app could not open the
        // file.
        intent.setClipData(ClipData.newRawUri("", uri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.preferences_about_send_feedback_chooser_dialog_title)));
        } catch (ActivityNotFoundException exc) {
            Snackbar.make(activity.scrollView, "No email application found to send log file", Snackbar.LENGTH_LONG).show();
        }

        // Returns true on both paths, so the menu click counts as handled.
        return true;
    }
}
