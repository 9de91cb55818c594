/*
 * Creates clickable link spans for article HTML, each tied to the article view's external-link
 * listener.
 */
package io.zenrolin.android.view.deck.website;

import io.zenrolin.android.util.ClickableUrlSpanFactory;
import io.zenrolin.android.util.SpanUtils.ClickableUrlSpan;

class ArticleLinkSpanFactory implements ClickableUrlSpanFactory {
    final WebsiteDeckContentArticleView articleView;

    ArticleLinkSpanFactory(WebsiteDeckContentArticleView websiteArticle) {
        this.articleView = websiteArticle;
    }

    @Override
    public ClickableUrlSpan createSpan(String url) {
        // The listener is read as each span is created, so it must be set before the description
        // is parsed.
        return new WebsiteDeckContentArticleView.LinkSpan(url, articleView.externalLinkListener);
    }
}
