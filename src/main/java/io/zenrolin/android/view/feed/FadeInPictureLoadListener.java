/*
 * Glide listener that fades in a newly fetched picture through the picture view's transition.
 */
package io.zenrolin.android.view.feed;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class FadeInPictureLoadListener implements RequestListener<String, GlideDrawable> {

    final FeedItemPictureView view;

    FadeInPictureLoadListener(FeedItemPictureView view) {
        this.view = view;
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        // Returning false leaves failure handling to Glide.
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        // animate only the first resource that did not come from the memory cache
        if (!isFromMemoryCache && isFirstResource) {
            view.transition.animate(resource, (com.bumptech.glide.request.animation.GlideAnimation.ViewAdapter) target);
            // True tells Glide the resource was handled, so it does not also set it on the target.
            return true;
        } else {
            // Cached or later resources fall through to Glide's normal handling.
            return false;
        }
    }
}
