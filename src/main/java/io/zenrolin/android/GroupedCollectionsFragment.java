/*
 * Shows a fixed set of collections passed in as a parcelable argument, reusing
 * BaseCollectionsFragment's display.
 */
package io.zenrolin.android;

import android.os.Bundle;

import io.zenrolin.android.fragment.BaseCollectionsFragment;
import io.zenrolin.android.fragment.CollectionsConfig;
import io.zenrolin.android.view.collections.GroupedCollections;

public class GroupedCollectionsFragment extends BaseCollectionsFragment {

    /**
     * Instances must be created here, because fetchCollections reads the "grouped-collections"
     * argument stored by this method.
     */
    public static GroupedCollectionsFragment newInstance(GroupedCollections groupedCollections) {

        final GroupedCollectionsFragment f = new GroupedCollectionsFragment();

        final Bundle args = new Bundle();
        args.putParcelable("grouped-collections", groupedCollections);
        f.setArguments(args);

        return f;
    }

    @Override
    protected CollectionsConfig createConfig() {
        final CollectionsConfig config = new CollectionsConfig(null,
                getString(R.string.grouped_collections_empty),
                getString(R.string.grouped_collections_error),
                true);
        // Refresh is off because the data comes only from the arguments, so a refresh would yield
        // the same list.
        config.setRefreshEnabled(false);
        return config;
    }

    @Override
    protected void fetchCollections() {
        final GroupedCollections groupedCollections = getArguments().getParcelable(
                "grouped-collections");
        // Hands the stored collections straight to onCollectionsLoaded on each call, with no
        // request.
        onCollectionsLoaded(groupedCollections.collections);
    }
}
