/*
 * Creates the clickable URL spans for linkified comment bodies, giving each one the comments
 * view's external-link listener as it stands when that span is made.
 */
package io.zenrolin.android.view.deck.reddit;

import io.zenrolin.android.util.ClickableUrlSpanFactory;
import io.zenrolin.android.util.SpanUtils;

class LinkSpanFactory implements ClickableUrlSpanFactory {
    final RedditDeckContentTopCommentsView view;

    LinkSpanFactory(RedditDeckContentTopCommentsView view) {
        this.view = view;
    }

    @Override
    public SpanUtils.ClickableUrlSpan createSpan(String url) {
        return new RedditDeckContentTopCommentsView.LinkSpan(url,
                view.externalLinkListener);
    }
}
