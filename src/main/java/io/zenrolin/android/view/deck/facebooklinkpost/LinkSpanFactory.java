/*
 * Creates clickable spans for a post view's message, reading the view's current linkListener each
 * time a span is made.
 */
package io.zenrolin.android.view.deck.facebooklinkpost;

import io.zenrolin.android.util.ClickableUrlSpanFactory;
import io.zenrolin.android.util.SpanUtils;

class LinkSpanFactory implements ClickableUrlSpanFactory {
    final FacebookLinkPostDeckContentPostView view;

    LinkSpanFactory(FacebookLinkPostDeckContentPostView view) {
        this.view = view;
    }

    @Override
    public SpanUtils.ClickableUrlSpan createSpan(String url) {
        return new FacebookLinkPostDeckContentPostView.LinkSpan(url, view.linkListener);
    }
}
