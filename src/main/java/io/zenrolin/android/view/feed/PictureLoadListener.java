/*
 * Glide listener that lets only the first loaded resource reach the picture view.
 */
package io.zenrolin.android.view.feed;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class PictureLoadListener implements RequestListener<String, GlideDrawable> {

    final FeedItemPictureView view;

    PictureLoadListener(FeedItemPictureView view) {
        this.view = view;
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        // True marks later resources as handled, so Glide does not set them on the target; the
        // first resource goes through normally.
        return !isFirstResource;
    }
}
