/*
 * Callback for a tap on a group's header, receiving the whole group.
 */
package io.zenrolin.android.view.collections;

import android.view.View;

public interface GroupedCollectionsClickListenerCallback {
    void onGroupClick(View v, GroupedCollections groupedCollections);
}
