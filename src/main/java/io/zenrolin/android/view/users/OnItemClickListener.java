/*
 * Callback for a tapped list row, given the view and its adapter position.
 */
package io.zenrolin.android.view.users;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
