package io.zenrolin.android.view.collections;

import android.view.View;

import io.zenrolin.android.api.CollectionNode;

/**
 * Loads the grid item's hero on the first layout change after bind, when the hero has a size.
 */
class HeroImageLayoutListener implements View.OnLayoutChangeListener {

    final CollectionGridItem item;
    final CollectionNode collection;

    HeroImageLayoutListener(CollectionGridItem item, CollectionNode collection) {
        this.item = item;
        this.collection = collection;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removed first so the load runs only once per bind.
        item.removeOnLayoutChangeListener(this);

        if (collection.picture != null) {
            item.loadHeroImage(collection.picture.sources);
        }
    }
}
