/*
 * Makes caption link spans for the photo view, handing each one the view's external link listener
 * as read at creation; the span holds that listener weakly.
 */
package io.zenrolin.android.view.deck.facebook;

import io.zenrolin.android.util.ClickableUrlSpanFactory;
import io.zenrolin.android.util.SpanUtils;

class PhotoLinkSpanFactory implements ClickableUrlSpanFactory {
    final FacebookDeckContentPhotoView photoView;

    PhotoLinkSpanFactory(FacebookDeckContentPhotoView photoView) {
        this.photoView = photoView;
    }

    @Override
    public SpanUtils.ClickableUrlSpan createSpan(String url) {
        return new FacebookDeckContentPhotoView.LinkSpan(url, this.photoView.externalLinkListener);
    }
}
