/*
 * Background load of like and comment counts for a photo, started by the photo view on a cache
 * miss. A non-null result is written into the photo's counts row.
 */
package io.zenrolin.android.view.deck.facebook;

import io.zenrolin.android.api.facebook.FacebookApiUtils;
import io.zenrolin.android.api.facebook.LikeAndCommentCounts;
import io.zenrolin.android.util.cache.GsonDiskCache;

class PhotoLikeCountsTask extends FacebookApiUtils.LoadLikeAndCommentCountsTask {
    final FacebookDeckContentPhotoView photoView;

    PhotoLikeCountsTask(FacebookDeckContentPhotoView view, GsonDiskCache diskCache, String foreignId) {
        super(diskCache, foreignId);
        this.photoView = view;
    }

    @Override
    protected void onPostExecute(LikeAndCommentCounts likeAndCommentCounts) {
        super.onPostExecute(likeAndCommentCounts);
        // A null result leaves the counts row untouched.
        if (likeAndCommentCounts != null) {
            this.photoView.likeCommentCounts.setCounts(likeAndCommentCounts.getLikeCount(), likeAndCommentCounts.getCommentCount());
        }
    }
}
