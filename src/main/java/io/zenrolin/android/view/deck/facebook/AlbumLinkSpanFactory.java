/*
 * Builds clickable link spans for album text. Each span is bound to the album view's external link
 * listener as that field stands at the moment the span is created.
 */
package io.zenrolin.android.view.deck.facebook;

import io.zenrolin.android.util.ClickableUrlSpanFactory;
import io.zenrolin.android.util.SpanUtils;

class AlbumLinkSpanFactory implements ClickableUrlSpanFactory {
    final FacebookDeckContentAlbumView albumView;

    AlbumLinkSpanFactory(FacebookDeckContentAlbumView albumView) {
        this.albumView = albumView;
    }

    @Override
    public SpanUtils.ClickableUrlSpan createSpan(String url) {
        return new FacebookDeckContentAlbumView.LinkSpan(url, this.albumView.externalLinkListener);
    }
}
