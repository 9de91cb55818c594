package io.zenrolin.android.view.feed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * A Glide image target on the icon view that keeps a reference to the owning card. Both callbacks
 * forward to the superclass unchanged.
 */
class FeedItemImageTarget extends com.bumptech.glide.request.b.c {

    final BaseFeedItemView2 owner;

    FeedItemImageTarget(BaseFeedItemView2 owner, ImageView view) {
        super(view);
        this.owner = owner;
    }

    @Override
    public void a(Drawable resource, com.bumptech.glide.request.a.d<? super Drawable> transition) {
        super.a(resource, transition);
    }

    @Override
    public void a(Exception iconException, Drawable errorDrawable) {
        super.a(iconException, errorDrawable);
    }
}
