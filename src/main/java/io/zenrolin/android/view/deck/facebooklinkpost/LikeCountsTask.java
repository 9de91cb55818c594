/*
 * Loads like and comment counts for one link through the inherited loader and shows them on a post
 * view. The constructor tags likeCountsView with this task, and later results are applied only if
 * that tag still points to this task.
 */
package io.zenrolin.android.view.deck.facebooklinkpost;

import io.zenrolin.android.api.facebook.FacebookApiUtils;
import io.zenrolin.android.api.facebook.LikeAndCommentCounts;
import io.zenrolin.android.util.ViewUtils;
import io.zenrolin.android.util.cache.GsonDiskCache;

class LikeCountsTask extends FacebookApiUtils.LoadLikeAndCommentCountsTask {
    final FacebookLinkPostDeckContentPostView postView;

    LikeCountsTask(FacebookLinkPostDeckContentPostView view, GsonDiskCache gsonCache, String uri) {
        super(gsonCache, uri);
        postView = view;
        postView.likeCountsView.setTag(this);
    }

    @Override
    protected void onPostExecute(LikeAndCommentCounts result) {
        super.onPostExecute(result);
        // A newer task for the same view has replaced the tag, so this stale result is dropped.
        if (postView.likeCountsView.getTag() != this) {
            return;
        }
        if (result != null) {
            ViewUtils.show(postView.likeCountsView);
            postView.likeCountsView.setCounts(result.getLikeCount(), result.getCommentCount());
        } else {
            ViewUtils.hide(postView.likeCountsView);
        }
    }
}
