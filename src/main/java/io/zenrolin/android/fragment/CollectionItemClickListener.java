/*
 * Opens CollectionActivity for a clicked collection in FeaturedPageCollectionsFragment, passing
 * the collection's identity and color as string-keyed intent extras.
 */
package io.zenrolin.android.fragment;

import android.content.Intent;
import android.view.View;

import io.zenrolin.android.CollectionActivity;
import io.zenrolin.android.api.CollectionNode;
import io.zenrolin.android.view.collections.CollectionClickListener;

class CollectionItemClickListener implements CollectionClickListener {

    final FeaturedPageCollectionsFragment fragment;

    CollectionItemClickListener(FeaturedPageCollectionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCollectionClick(View view, CollectionNode collection) {
        Intent intent = new Intent(fragment.getActivity(), CollectionActivity.class);
        // The id, name and color come straight from the clicked CollectionNode. The up-navigation
        // home id extra is always the fixed value 1.
        intent.putExtra("io.zenrolin.android.extra.COLLECTION_ID", collection._id);
        intent.putExtra("io.zenrolin.android.extra.COLLECTION_NAME", collection.name);
        intent.putExtra("io.zenrolin.android.extra.COLLECTION_COLOR", collection.color);
        intent.putExtra("io.zenrolin.android.extra.UP_NAVIGATION_HOME_ID", 1);
        // The activity is started from the fragment rather than the activity.
        fragment.startActivity(intent);
    }

}
