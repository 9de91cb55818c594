/*
 * Reuses the featured-collections list for onboarding collection picking, changing only
 * configuration and decoration. createConfig supplies the onboarding empty and error texts for the
 * featured-collections source. onLayoutCreated adds one header row and one spacer footer to the
 * adapter and records those counts on the grid's item decoration.
 */
package io.zenrolin.android;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import io.zenrolin.android.fragment.CollectionsConfig;
import io.zenrolin.android.fragment.FeaturedCollectionsFragment;
import io.zenrolin.android.util.DisplayUtils;
import io.zenrolin.android.view.SpacerAdapter;
import io.zenrolin.android.view.collections.CollectionAdapter;
import io.zenrolin.android.view.feed.GridSpacingItemDecoration;

public class CollectionSelectionFragment extends FeaturedCollectionsFragment {

    // region - FeaturedCollectionsFragment overrides
    @Override
    protected CollectionsConfig createConfig() {
        return new CollectionsConfig("featured-collections", getString(R.string.onboarding_collection_selection_empty),
                getString(R.string.onboarding_collection_selection_error), false);
    }

    @Override
    protected boolean onLayoutCreated(RecyclerView recyclerView, GridLayoutManager layoutManager, GridSpacingItemDecoration itemDecoration, CollectionAdapter collectionAdapter) {
        // set the header
        collectionAdapter.setHeader(new UserSelectionHeaderAdapter(R.layout.collection_selection_header));
        // The decoration's header count is kept equal to the single header just set on the
        // adapter.
        itemDecoration.setHeaderCount(1);

        // set the footer with additional padding
        collectionAdapter.setFooter(new SpacerAdapter(2, DisplayUtils.dpToPx(getContext(), 88.0F)));
        // The footer count likewise matches the one spacer footer added to the adapter.
        itemDecoration.setFooterCount(1);

        return true;
    }
    // endregion
}
