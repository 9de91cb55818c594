/*
 * A Glide target that receives the bitmap loaded at the requested size and passes it to the deck
 * view through setDeckBitmap.
 */
package io.zenrolin.android.view.deck;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.lang.ref.WeakReference;

class BitmapTarget extends SimpleTarget<Bitmap> {
    /**
     * Only a weak reference is held, so a deck view that has been garbage-collected before the
     * load finishes simply gets nothing.
     */
    private WeakReference<DeckView> deckViewRef;

    public BitmapTarget(int width, int height, DeckView deckView) {
        super(width, height);

        deckViewRef = new WeakReference<>(deckView);
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        DeckView deckView = deckViewRef.get();
        if (deckView != null) {
            deckView.setDeckBitmap(resource);
        }
    }
}
