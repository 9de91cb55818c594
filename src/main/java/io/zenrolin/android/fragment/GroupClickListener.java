/*
 * Opens GroupedCollectionsActivity for a clicked group of featured collections, passing the entire
 * group object to the new activity.
 */
package io.zenrolin.android.fragment;

import android.content.Intent;
import android.view.View;

import io.zenrolin.android.GroupedCollectionsActivity;
import io.zenrolin.android.view.collections.GroupedCollections;
import io.zenrolin.android.view.collections.GroupedCollectionsClickListenerCallback;

class GroupClickListener implements GroupedCollectionsClickListenerCallback {

    final FeaturedPageCollectionsFragment fragment;

    GroupClickListener(FeaturedPageCollectionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupClick(View view, GroupedCollections group) {
        Intent intent = new Intent(fragment.getActivity(), GroupedCollectionsActivity.class);
        // The whole group goes in as one extra. The fragment also saves these groups with
        // putParcelableArrayList, so GroupedCollections is Parcelable.
        intent.putExtra("io.zenrolin.android.extra.GROUPED_COLLECTIONS", group);
        fragment.startActivity(intent);
    }

}
