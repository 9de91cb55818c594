/*
 * Page load task tied to one WikipediaFeedItemView. After the inherited handling, it shows the
 * loaded extract on that view. A null page is logged and ignored, and a page whose id no longer
 * matches the view's current pageId is dropped.
 */
package io.zenrolin.android.view.feed;

import android.util.Log;
import android.view.View;

import io.zenrolin.android.api.wikipedia.Page;
import io.zenrolin.android.api.wikipedia.WikipediaApiUtils;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.cache.GsonDiskCache;

class WikipediaPageLoadTask extends WikipediaApiUtils.LoadPageTask {

    final WikipediaFeedItemView owner;

    WikipediaPageLoadTask(WikipediaFeedItemView owner, GsonDiskCache cache, int pageId) {
        super(cache, pageId);
        this.owner = owner;
    }

    @Override
    protected void onPostExecute(Page page) {
        super.onPostExecute(page);
        if (page == null) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("WikipediaFeedItemView", "[LoadPageTask - onPostExecute] page == null");
            }
            return;
        }

        // Example: the view is bound to page 12 and starts this task, then is recycled to page 34
        // before the task finishes; 12 differs from 34, so the stale extract is not shown.
        if (getPageId() == owner.pageId) { // ensure view has not been re-bound to a different item
            owner.extractView.setVisibility(View.VISIBLE);
            owner.extractView.setTextWhenLaidOut(page.extract);
        }
    }
}
