/*
 * Waits for the header's first layout before loading its hero image, because source selection
 * reads the hero view's width and height, which stay zero until layout has run.
 */
package io.zenrolin.android.view.collections;

import android.view.View;

import io.zenrolin.android.api.CollectionProfile;

class CollectionHeaderLayoutListener implements View.OnLayoutChangeListener {

    final CollectionHeaderView header;
    final CollectionProfile profile;

    CollectionHeaderLayoutListener(CollectionHeaderView header, CollectionProfile profile) {
        this.header = header;
        this.profile = profile;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The listener removes itself first, so the hero loads on the first layout change only and
        // not on every later one.
        header.removeOnLayoutChangeListener(this);

        if (profile.collection_node.picture != null) {
            header.loadHeroImage(profile.collection_node.picture.sources);
        }
    }
}
