/*
 * Loads the comments of one Reddit link for a RedditFeedItemView and shows them only if that view
 * still holds the same picture id.
 */
package io.zenrolin.android.view.feed;

import android.util.Log;

import io.zenrolin.android.api.reddit.LinkComments;
import io.zenrolin.android.api.reddit.RedditApiUtils;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.cache.GsonDiskCache;

class LoadRedditCommentsTask extends RedditApiUtils.LoadLinkCommentsTask {

    final RedditFeedItemView owner;

    /**
     * pictureId is the picture's _id, the same value RedditFeedItemView stores in its own
     * pictureId field for the comparison below.
     */
    LoadRedditCommentsTask(RedditFeedItemView owner, GsonDiskCache loader, String pictureId) {
        super(loader, pictureId);
        this.owner = owner;
    }

    @Override
    protected void onPostExecute(LinkComments linkComments) {
        // The base handling runs before the null check, for null results too.
        super.onPostExecute(linkComments);

        if (linkComments == null) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("RedditFeedItemView", "[LoadLinkCommentsTask - onPostExecute] linkComments == null");
            }
            // A null result leaves the subtitle invisible, as bindValues set it.
            return;
        }

        String pictureId = getPictureId();
        // show comments only if the view still displays the same picture
        if (pictureId.equals(owner.pictureId)) {
            owner.showComments(linkComments);
        }
    }
}
