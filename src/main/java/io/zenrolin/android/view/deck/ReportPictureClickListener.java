/*
 * Handles a choice in the top-level report dialog. After the superclass dismissal, the checked
 * item's text is compared with the localized option strings. A match either stores a combined
 * picture-and-content report, opens the picture or content report dialog, or stores a
 * wrong-location picture report. Text that matches no option does nothing beyond the dismissal.
 */
package io.zenrolin.android.view.deck;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import io.zenrolin.android.R;
import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.content.EntityUtils;

class ReportPictureClickListener extends DismissDialogClickListener {
    ReportPictureClickListener(DeckView deckView) {
        super(deckView);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);

        AlertDialog alertDialog = (AlertDialog) dialog;
        ListView listView = alertDialog.getListView();

        String subdomain = (String) listView.getItemAtPosition(listView.getCheckedItemPosition());

        SQLiteDatabase db = ZenroLinApplication.getInstance(deckView.getContext()).getWritableDb();

        if (deckView.getContext().getString(R.string.report_picture_option_picture_content)
                .equals(subdomain)) {
            // This branch reads contents.get(0) with no size check, so it needs the picture to
            // hold at least one content entry.
            EntityUtils.insertPictureContentReport(db,
                    deckView.picture.pictureId,
                    deckView.picture.contents.get(0).contentId);

            deckView.showReportSuccessToast();
        } else if (deckView.getContext().getString(R.string.report_picture_option_picture)
                .equals(subdomain)) {

            // The next dialog opens after the superclass has already dismissed the current one.
            deckView.showPictureReportDialog();
        } else if (deckView.getContext().getString(R.string.report_picture_option_content)
                .equals(subdomain)) {

            deckView.showContentReportDialog();
        } else if (deckView.getContext().getString(R.string.report_picture_option_wrong_location)
                .equals(subdomain)) {
            EntityUtils.insertPictureReport(db,
                    deckView.picture.pictureId,
                    "wrong-location");

            deckView.showReportSuccessToast();
        }
    }
}
