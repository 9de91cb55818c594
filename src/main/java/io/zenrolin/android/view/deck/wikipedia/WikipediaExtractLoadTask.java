/*
 * Completes the extract load that WikipediaDeckContent starts on a cache miss. It passes the cache
 * and page id to LoadPageTask, runs the base onPostExecute first, and then writes the page extract
 * into the card.
 */
package io.zenrolin.android.view.deck.wikipedia;

import android.util.Log;

import io.zenrolin.android.api.wikipedia.Page;
import io.zenrolin.android.api.wikipedia.WikipediaApiUtils;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.cache.GsonDiskCache;

class WikipediaExtractLoadTask extends WikipediaApiUtils.LoadPageTask {


    final WikipediaDeckContent content;


//region - public

     WikipediaExtractLoadTask(WikipediaDeckContent content, GsonDiskCache diskCache, int pageId) {
        super(diskCache, pageId);
        this.content = content;
    }

    @Override
    protected void onPostExecute(Page page) {
        super.onPostExecute(page);

        if (page == null) {
            if (Logger.isLoggableLevel(Log.WARN)) Logger.warn("WikipediaDeckContent", "[LoadPageTask - onPostExecute] page == null");
        }
        else {
            // A null page only logs a warning. The text is written only while the deck view is
            // attached to a window, so a card removed before the load finishes is left untouched.
            if (content.deckView.getIsAttachedToWindow() && content.extractView != null) {
                content.extractView.setText(page.extract);
            }
        }
    }


//endregion


}
