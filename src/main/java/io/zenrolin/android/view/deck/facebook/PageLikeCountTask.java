/*
 * Loads a like count through the inherited Facebook task and shows it in a page view's counts
 * widget, passing zero as the comment count.
 */
package io.zenrolin.android.view.deck.facebook;

import io.zenrolin.android.api.facebook.FacebookApiUtils;
import io.zenrolin.android.api.facebook.LikeCount;
import io.zenrolin.android.util.cache.GsonDiskCache;

class PageLikeCountTask extends FacebookApiUtils.LoadLikeCountTask {
    final FacebookDeckContentBasePageView pageView;

    PageLikeCountTask(FacebookDeckContentBasePageView view, GsonDiskCache diskCache, String foreignId) {
        super(diskCache, foreignId);
        this.pageView = view;
    }

    @Override
    protected void onPostExecute(LikeCount likeCount) {
        super.onPostExecute(likeCount);
        // A null result leaves the widget unchanged.
        if (likeCount != null) {
            this.pageView.likeCountsView.setCounts(likeCount.likes, 0);
        }
    }
}
