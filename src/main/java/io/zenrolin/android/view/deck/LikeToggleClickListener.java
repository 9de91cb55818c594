/*
 * Handles a tap on the deck's like button. Without an account, the button's state is flipped and a
 * sign-in prompt is shown, and nothing is stored. With an account, the checked state is copied to
 * the picture and the liked flag is written to the database. Both like and unlike feedback rows
 * are replaced by the one matching the new state, then a sync is requested and the deck closes. A
 * null picture makes the tap do nothing here.
 */
package io.zenrolin.android.view.deck;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.content.EntityUtils;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.SyncUtils;

class LikeToggleClickListener implements View.OnClickListener {
    final DeckView deckView;

    LikeToggleClickListener(DeckView deckView) {
        this.deckView = deckView;
    }

    @Override
    public void onClick(View v) {
        if (deckView.picture != null) {
            if (!AccountHelper.hasAccount(deckView.getContext())) {
                // toggle flips the checked state again, and no like is saved for a signed-out
                // user.
                deckView.likeButton.toggle();
                deckView.promptSignInForWallpaper();
            } else {
                deckView.picture.liked = deckView.likeButton.isChecked();

                SQLiteDatabase db =
                        ZenroLinApplication.getInstance(deckView.getContext()).getWritableDb();

                // Both feedback kinds are deleted first, so after the insert below only the row
                // for the latest state is left.
                EntityUtils.deleteUserFeedback(db,
                        deckView.picture.pictureId,
                        "context-view/like");
                EntityUtils.deleteUserFeedback(db,
                        deckView.picture.pictureId,
                        "context-view/unlike");

                if (deckView.likeButton.isChecked()) {
                    EntityUtils.setPictureLiked(db, deckView.picture.pictureId, true);
                    EntityUtils.insertUserFeedback(db,
                            deckView.picture.pictureId,
                            "context-view/like");
                } else {
                    EntityUtils.setPictureLiked(db, deckView.picture.pictureId, false);
                    EntityUtils.insertUserFeedback(db,
                            deckView.picture.pictureId,
                            "context-view/unlike");
                }
                // Sync is requested only after all local writes, so it can include them.
                SyncUtils.requestSync(deckView.getContext());
                deckView.onDeckClosed();
            }
        }
    }
}
