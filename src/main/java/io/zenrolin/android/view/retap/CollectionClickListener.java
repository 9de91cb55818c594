/*
 * Handles taps on the collection list. It maps the tapped ListView row to an adapter entry, shows
 * loading text naming that collection, asks the host to retap into it, and logs an analytics
 * event.
 */
package io.zenrolin.android.view.retap;

import android.view.View;
import android.widget.AdapterView;

import io.zenrolin.android.R;
import io.zenrolin.android.api.CollectionNode;
import io.zenrolin.android.util.AnalyticsUtils;

class CollectionClickListener implements AdapterView.OnItemClickListener {

    final RetapDialog host;

    CollectionClickListener(RetapDialog host) {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        int headerCount = host.collectionList.getHeaderViewsCount();
        // The ListView has one header row (the spacer RetapDialog adds), so a tap on the first
        // collection arrives as position 1 and maps to index 1 - 1 = 0.
        CollectionNode collection = host.adapter.collections.get(position - headerCount);
        host.showLoadingText(host.context.getString(R.string.retap_retapping_into_collection_x, collection.name));
        host.retapInto(collection);

        AnalyticsUtils.trackEvent(host.context, "retap", "collection-selected");
    }
}
