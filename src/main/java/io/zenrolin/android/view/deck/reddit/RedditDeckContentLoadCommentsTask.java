/*
 * Fetches a post's comments in the background through the reddit comments loader, which is built
 * with the disk cache and picture id, and passes a non-null result to the deck content that
 * started it.
 */
package io.zenrolin.android.view.deck.reddit;

import android.util.Log;

import io.zenrolin.android.api.reddit.LinkComments;
import io.zenrolin.android.api.reddit.RedditApiUtils;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.cache.GsonDiskCache;

class RedditDeckContentLoadCommentsTask
        extends RedditApiUtils.LoadLinkCommentsTask {
    final RedditDeckContent deckContent;

    RedditDeckContentLoadCommentsTask(RedditDeckContent deckContent,
                                      GsonDiskCache diskCache, String pictureId) {
        super(diskCache, pictureId);
        this.deckContent = deckContent;
    }

    @Override
    protected void onPostExecute(LinkComments linkComments) {
        super.onPostExecute(linkComments);
        if (linkComments == null) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("RedditDeckContent",
                        "[LoadLinkCommentsTask - onPostExecute] linkComments == null");
            }
        } else if (deckContent.deckView.getIsAttachedToWindow()) {
            deckContent.bindComments(linkComments);
        }
    }
}
