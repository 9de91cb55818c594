package io.zenrolin.android.view.deck.facebook;

import android.view.View;

import io.zenrolin.android.util.SpanUtils$ClickableUrlSpan;
import io.zenrolin.android.view.deck.DeckTextActionHelper;

import java.lang.ref.WeakReference;

/**
 * Link span that offers its URL to a helper first. The helper is held weakly, so the span does not
 * keep it alive.
 */
class FacebookDeckContentPhotoView$LinkSpan extends SpanUtils$ClickableUrlSpan {
    private WeakReference <DeckTextActionHelper> linkListener;   

    FacebookDeckContentPhotoView$LinkSpan (String s, DeckTextActionHelper deckTextActionHelper) {
        super (s);
        this.linkListener = new WeakReference<DeckTextActionHelper>(deckTextActionHelper);
    }

    @Override
    public void onClick (View view){
        // Falls back to the default URL handling when the helper is gone or sendText returns
        // false.
        DeckTextActionHelper deckTextActionHelper = this.linkListener.get();
        if (!(deckTextActionHelper != null && deckTextActionHelper.sendText(this.getURL()))){
            super.onClick(view);
        }
    }
}
