/*
 * Deck action that shares the current picture's web page URL as plain text through a system
 * chooser.
 */
package io.zenrolin.android.view.deck;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import io.zenrolin.android.R;
import io.zenrolin.android.api.ZenroLinApiUtils;

class ShareAction extends DeckAction<AbstractDeckContent> {
    public ShareAction(AbstractDeckContent owner) {
        super(owner, true,"context-view/share", "share-button-pressed", null);
    }

    @Override
    protected boolean doAction(AbstractDeckContent owner) {
        // Stays false when there is no picture or when no activity accepts the chooser, which
        // keeps the content on screen.
        boolean didAction = false;

        // share the currently shown picture
        if (owner.picture != null) {
            String url = ZenroLinApiUtils.buildWebPagePictureUrl(owner.context, owner.picture.pictureId);
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(android.content.Intent.EXTRA_TEXT, url);
            // createChooser wraps the send intent, and the title resource labels the picker.
            intent = Intent.createChooser(intent, owner.context.getResources().getString(R.string.share_intent_chooser_dialog_title));

            if(!owner.isPreview) {
                // Outside preview the chooser is started as a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            try {
                owner.context.startActivity(intent);
                didAction = true;
            } catch (ActivityNotFoundException e) {
                Toast.makeText(owner.context, R.string.share_intent_chooser_no_activity_found, Toast.LENGTH_SHORT).show();
            }
        }

        return didAction;
    }
}
