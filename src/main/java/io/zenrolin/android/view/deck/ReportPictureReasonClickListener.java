/*
 * Turns the checked position in the picture-reason list into a reason code and stores a picture
 * report with it, then shows the success toast. Positions 0 to 4 map to codes. Any other position
 * leaves reason null, so only a warning is logged and nothing is stored.
 */
package io.zenrolin.android.view.deck;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ListView;

import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.content.EntityUtils;
import io.zenrolin.android.util.Logger;

class ReportPictureReasonClickListener extends DismissDialogClickListener {
    ReportPictureReasonClickListener(DeckView deckView) {
        super(deckView);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);

        AlertDialog alertDialog = (AlertDialog) dialog;
        ListView listView = alertDialog.getListView();

        int checkedItemPosition = listView.getCheckedItemPosition();
        String reason = null;
        // Positions map by index, so the order of items in the reason dialog must match these
        // cases. For example, position 2 stores sexual. The strings are stored exactly as written,
        // so editing them changes the stored report data.
        switch (checkedItemPosition) {
            case 0:
                reason = "violent";
                break;
            case 1:
                reason = "hateful";
                break;
            case 2:
                reason = "sexual";
                break;
            case 3:
                reason = "copryight";
                break;
            case 4:
                reason = "dont-like";
                break;
        }

        // TextUtils.isEmpty also returns true for null, which covers any unmatched position.
        if (TextUtils.isEmpty(reason)) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("DeckView", "[showReportPictureDialog - onClick] invalid reason, " +
                        "checkedItemPosition=%d", checkedItemPosition);
            }
        } else {
            SQLiteDatabase db =
                    ZenroLinApplication.getInstance(deckView.getContext()).getWritableDb();
            EntityUtils.insertPictureReport(db, deckView.picture.pictureId, reason);
            deckView.showReportSuccessToast();
        }
    }
}
