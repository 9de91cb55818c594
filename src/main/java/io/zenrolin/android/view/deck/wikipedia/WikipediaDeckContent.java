/*
 * Builds the Wikipedia card of a deck: it inflates the card layout, finds the title, extract, map,
 * credits and optional debug views, and binds them to the picture. The first content entity that
 * carries a Wikipedia entity supplies the title, the extract click target and the page id. The
 * extract text comes from the Gson disk cache when that page's key is present. Otherwise a
 * WikipediaExtractLoadTask fetches the page and later writes into extractView, which is
 * package-visible so that task can reach it.
 */
package io.zenrolin.android.view.deck.wikipedia;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import io.zenrolin.android.R;
import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.api.wikipedia.Page;
import io.zenrolin.android.content.Explanation;
import io.zenrolin.android.content.SourceSelector;
import io.zenrolin.android.content.model.ContentEntity;
import io.zenrolin.android.content.model.PictureEntity;
import io.zenrolin.android.content.model.WikipediaEntity;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.cache.DeepLinkUris;
import io.zenrolin.android.util.cache.GsonDiskCache;
import io.zenrolin.android.view.deck.AbstractDeckContent;
import io.zenrolin.android.view.deck.DeckContentCreditsView;
import io.zenrolin.android.view.deck.DeckContentMapView;
import io.zenrolin.android.view.deck.DeckView;
import io.zenrolin.android.view.deck.OpenExternalLinkAction;
import io.zenrolin.android.view.deck.OpenUrlAction;

public class WikipediaDeckContent extends AbstractDeckContent {


    private WikipediaDeckContentTitleView titleView;

    private DeckContentMapView mapView;
    private DeckContentCreditsView creditsView;
    private WikipediaDeckContentDebugView debugView;


//region - public

    public WikipediaDeckContent(Context context, DeckView deckView, PictureEntity picture, Explanation explanation, boolean isPreview) {
        super(context, deckView, picture, explanation, isPreview);
    }


//endregion


//region - init

    @Override
    protected ViewGroup createContainer(Context context) {
        // With a null parent and attachToRoot false, the returned view is the layout's own root
        // and is not attached to anything here.
        return (ViewGroup) LayoutInflater.from(context).inflate(R.layout.wikipedia_deck_content, null, false);
    }

    @Override
    protected void initContent() {
        // All lookups go through contentContainer; debugView can be missing from the layout, which
        // is why it is null-checked before binding.
        titleView = (WikipediaDeckContentTitleView) contentContainer.findViewById(R.id.wikipedia_deck_content_title);
        extractView = (WikipediaDeckContentExtractView) contentContainer.findViewById(R.id.wikipedia_deck_content_extract);

        mapView = (DeckContentMapView) contentContainer.findViewById(R.id.deck_content_location);
        creditsView = (DeckContentCreditsView) contentContainer.findViewById(R.id.deck_content_credits);
        debugView = (WikipediaDeckContentDebugView) contentContainer.findViewById(R.id.wikipedia_deck_content_debug);

        // Only the first content entity with a non-null wikipediaEntity is used. If contents is
        // null or no entity has one, the title and extract stay unbound while the map and credits
        // below still bind.
        WikipediaEntity wikipediaEntity = null;
        if (picture.contents != null) {
            for (ContentEntity contentEntity : picture.contents) {
                if (contentEntity.wikipediaEntity != null) {
                    wikipediaEntity = contentEntity.wikipediaEntity;
                    break;
                }
            }
        }

        if (wikipediaEntity != null) {
            titleView.bindEntity(wikipediaEntity);
            extractView.setOnClickListener(new OpenUrlAction<>(this,
                    wikipediaEntity.url, null, null, true,
                    "context-view/open-external-link", "wikipedia-extract-click"));

            GsonDiskCache gsonCache = ZenroLinApplication.getInstance(context).getGsonCache();
            // The cache key is derived from pageId alone, so a page stored once is found again for
            // any card showing that same page.
            String key = DeepLinkUris.wikipediaPageUri(wikipediaEntity.pageId);

            if (Logger.isLoggableLevel(Log.INFO)) {
                Logger.info("WikipediaDeckContent", "[WikipediaDeckContent] diskCache.contains(%s)=%b", key, gsonCache.contains(key));
            }
            // On a cache hit the extract is set synchronously. On a miss the text stays empty
            // until the task completes. With INFO logging enabled, contains is evaluated twice.
            if (gsonCache.contains(key)) {
                Page page = gsonCache.getObject(key, Page.class);
                extractView.setText(page.extract);
            }
            else {
                // The task keeps a reference to this content so its completion callback can reach
                // extractView and deckView.
                new WikipediaExtractLoadTask(this, gsonCache, wikipediaEntity.pageId).execute(context);
            }
        }

        mapView.setAddressInfo(picture);
        mapView.setOnClickListener(new OpenExternalLinkAction<>(this, "wikipedia-map-click"));

        creditsView.setEntity(picture);
        // Credits open the photo page URL that SourceSelector assembles from the picture's
        // provider, providerId and ownerId.
        creditsView.setOnClickListener(new OpenUrlAction<>(this,
                SourceSelector.buildPhotoUrl(picture.provider, picture.providerId, picture.ownerId),
                null, null, false, null,
                "wikipedia-credits-click"));

        if (debugView != null) {
            debugView.bind(picture);
        }
    }

    /**
     * Read by WikipediaExtractLoadTask.onPostExecute when an asynchronously loaded extract
     * arrives.
     */
    WikipediaDeckContentExtractView extractView;


//endregion


}
