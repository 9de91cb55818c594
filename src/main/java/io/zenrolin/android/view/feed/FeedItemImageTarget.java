/*
 * Glide target that draws a loaded icon into the given ImageView. Both overrides pass straight
 * through to GlideDrawableImageViewTarget behaviour, and the owning feed item view is kept in a
 * field.
 */
package io.zenrolin.android.view.feed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

class FeedItemImageTarget extends com.bumptech.glide.request.target.GlideDrawableImageViewTarget {

    final BasePictureFeedItemView owner;

    FeedItemImageTarget(BasePictureFeedItemView owner, ImageView view) {
        super(view);
        this.owner = owner;
    }

    @Override
    public void onResourceReady(GlideDrawable resource, com.bumptech.glide.request.animation.GlideAnimation<? super GlideDrawable> transition) {
        super.onResourceReady(resource, transition);
    }

    @Override
    public void onLoadFailed(Exception iconException, Drawable errorDrawable) {
        super.onLoadFailed(iconException, errorDrawable);
    }
}
