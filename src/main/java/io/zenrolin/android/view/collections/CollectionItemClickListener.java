/*
 * Callback for a tap on a list row, identified by its adapter position.
 */
package io.zenrolin.android.view.collections;

import android.view.View;

public interface CollectionItemClickListener {
    void onItemClick(View v, int position);
}
