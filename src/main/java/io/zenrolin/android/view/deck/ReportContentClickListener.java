/*
 * Handles the confirm click of the content report dialog. The superclass dismisses first, then the
 * checked item's text is matched against the localized option strings. Wrong location stores a
 * picture report, and violent, hateful or sexual store a content report against the first content
 * entry. A success toast follows only when a report is stored. A picture with no contents, or text
 * matching no option, only logs a warning.
 */
package io.zenrolin.android.view.deck;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ListView;

import io.zenrolin.android.R;
import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.content.EntityUtils;
import io.zenrolin.android.util.Logger;

class ReportContentClickListener extends DismissDialogClickListener {
    ReportContentClickListener(DeckView deckView) {
        super(deckView);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dismissal runs before any check, so it happens even when nothing is stored.
        super.onClick(dialog, which);

        // Null and empty contents are both rejected before contents.get(0) is reached below.
        if (deckView.picture.contents == null || deckView.picture.contents.size() < 1) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("DeckView", "[showReportContentDialog - onClick] " +
                        "pictureEntity has no contents");
            }
        } else {
            AlertDialog alertDialog = (AlertDialog) dialog;
            ListView listView = alertDialog.getListView();

            int checkedItemPosition = listView.getCheckedItemPosition();
            // Matching uses the item's text rather than its position, so the list items must be
            // the same string resources compared below.
            String subdomain = (String) listView.getItemAtPosition(checkedItemPosition);

            SQLiteDatabase db = ZenroLinApplication.getInstance(deckView.getContext())
                    .getWritableDb();

            // Wrong location is stored against the picture id, not the content id.
            if (deckView.getContext().getString(R.string.report_picture_option_wrong_location)
                    .equals(subdomain)) {

                EntityUtils.insertPictureReport(db,
                        deckView.picture.pictureId,
                        "wrong-location");

                deckView.showReportSuccessToast();
            } else {
                String reason = null;
                if (deckView.getContext().getString(R.string.report_picture_option_content_violent)
                        .equals(subdomain)) {

                    reason = "violent";
                } else if (deckView.getContext().getString(R.string.report_picture_option_content_hateful)
                        .equals(subdomain)) {

                    reason = "hateful";
                } else if (deckView.getContext().getString(R.string.report_picture_option_content_sexual)
                        .equals(subdomain)) {

                    reason = "sexual";
                }

                // reason is still null when the text matched none of the three content options, so
                // only a warning is logged and nothing is stored.
                if (TextUtils.isEmpty(reason)) {
                    Logger.warn("DeckView", "[showReportContentDialog - onClick] " +
                            "invalid reason, checkedItemPosition=%d", checkedItemPosition);
                } else {
                    // Only the first content entry is reported, however many the picture holds.
                    EntityUtils.insertContentReport(db,
                            deckView.picture.contents.get(0).contentId, reason);

                    deckView.showReportSuccessToast();
                }
            }
        }
    }
}
