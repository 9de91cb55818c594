/*
 * Loads like and comment counts for one object through the inherited Facebook task. Once a
 * non-null result arrives, it pushes both numbers into the album view's counts widget.
 */
package io.zenrolin.android.view.deck.facebook;

import io.zenrolin.android.api.facebook.FacebookApiUtils;
import io.zenrolin.android.api.facebook.LikeAndCommentCounts;
import io.zenrolin.android.util.cache.GsonDiskCache;

class AlbumLikeCountsTask extends FacebookApiUtils.LoadLikeAndCommentCountsTask {
    final FacebookDeckContentAlbumView albumView;

    AlbumLikeCountsTask(FacebookDeckContentAlbumView view, GsonDiskCache diskCache, String foreignId) {
        super(diskCache, foreignId);
        this.albumView = view;
    }

    @Override
    protected void onPostExecute(LikeAndCommentCounts likeAndCommentCounts) {
        super.onPostExecute(likeAndCommentCounts);
        // A null result skips setCounts, so whatever the counts view already shows stays as it is.
        if (likeAndCommentCounts != null) {
            this.albumView.likeCountsView.setCounts(likeAndCommentCounts.getLikeCount(), likeAndCommentCounts.getCommentCount());
        }
    }
}
