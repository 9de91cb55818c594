/*
 * Opens a collection screen when an item in the find-collection grid is tapped. The listener reads
 * the tapped node from the activity's collectionsAdapter. It packs the node's id, name and color,
 * plus the activity's navigationPage, into an Intent for CollectionActivity and starts it. It then
 * records an analytics event with the page config's category and open action.
 */
package io.zenrolin.android;

import android.content.Intent;
import android.view.View;

import io.zenrolin.android.api.CollectionNode;
import io.zenrolin.android.util.AnalyticsUtils;
import io.zenrolin.android.view.collections.CollectionItemClickListener;

class CollectionClickListener implements CollectionItemClickListener {

    final FindCollectionBaseActivity activity;

    CollectionClickListener(FindCollectionBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // position is the adapter position; getItem subtracts the subheader row.
        final CollectionNode node = activity.collectionsAdapter.getItem(position);
        Intent collectionIntent = new Intent(activity, CollectionActivity.class);
        // Extras use full string keys, and the receiving activity must read the same keys.
        // navigationPage is passed on as the up-navigation target.
        collectionIntent.putExtra("io.zenrolin.android.extra.COLLECTION_ID", node._id);
        collectionIntent.putExtra("io.zenrolin.android.extra.COLLECTION_NAME",
                node.name);
        collectionIntent.putExtra("io.zenrolin.android.extra.COLLECTION_COLOR",
                node.color);
        collectionIntent.putExtra("io.zenrolin.android.extra.UP_NAVIGATION_HOME_ID",
                activity.pageConfig.navigationPage);

        activity.startActivity(collectionIntent);

        AnalyticsUtils.trackEvent(activity, activity.pageConfig.analyticsCategory,
                activity.pageConfig.analyticsOpenAction);
    }
}
