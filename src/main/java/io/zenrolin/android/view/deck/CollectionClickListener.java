/*
 * Opens the collection screen for the first collection in the deck's explanation, passing its id,
 * name and color, plus an up-navigation target chosen by the owner's kind.
 */
package io.zenrolin.android.view.deck;

import android.content.Intent;
import android.view.View;

import io.zenrolin.android.CollectionActivity;
import io.zenrolin.android.api.CollectionNode;

class CollectionClickListener implements View.OnClickListener {

    final AbstractDeckContent deck;

    CollectionClickListener(AbstractDeckContent deck) {
        this.deck = deck;
    }

    @Override
    public void onClick(View v) {
        // Only index 0 is read, so an empty collection list throws IndexOutOfBoundsException.
        final CollectionNode collectionNode = deck.explanation.collectionExplanation.collections.get(0);
        Intent intent = new Intent(deck.context, CollectionActivity.class);
        intent.putExtra("io.zenrolin.android.extra.COLLECTION_ID", collectionNode._id);
        intent.putExtra("io.zenrolin.android.extra.COLLECTION_NAME", collectionNode.name);
        intent.putExtra("io.zenrolin.android.extra.COLLECTION_COLOR", collectionNode.color);
        // Owner kinds other than USER and PAGE add no up-navigation extra.
        switch (collectionNode.owner.kind) {
            case USER:
                intent.putExtra("io.zenrolin.android.extra.UP_NAVIGATION_HOME_ID", 2);
                break;
            case PAGE:
                intent.putExtra("io.zenrolin.android.extra.UP_NAVIGATION_HOME_ID", 1);
                break;
        }
        // Outside preview the activity starts in a new task and the deck is dismissed first; in
        // preview neither happens.
        if (!deck.isPreview) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            deck.dismiss();
        }
        deck.context.startActivity(intent);
    }
}
