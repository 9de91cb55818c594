package io.zenrolin.android.view.deck.reddit;

import android.view.View;

import io.zenrolin.android.util.SpanUtils$ClickableUrlSpan;
import io.zenrolin.android.view.deck.DeckTextActionHelper;

import java.lang.ref.WeakReference;

/**
 * A URL span that first offers the URL to the deck's text action helper and falls back to the
 * default URL click.
 */
class RedditDeckContentTopCommentsView$LinkSpan extends SpanUtils$ClickableUrlSpan {
    /**
     * Held weakly, so text that keeps this span alive does not also keep the helper reachable.
     */
    private WeakReference<DeckTextActionHelper> listener;

    RedditDeckContentTopCommentsView$LinkSpan(String url,
                                              DeckTextActionHelper listener) {
        super(url);
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public void onClick(View widget) {
        DeckTextActionHelper listener = this.listener.get();
        // Falls back to the default click when the helper was null or has been collected, or when
        // sendText returns false.
        if (listener == null || !listener.sendText(getURL())) {
            super.onClick(widget);
        }
    }
}
