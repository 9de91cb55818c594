/*
 * Callback for the overflow button, given the clicked view and the item position.
 */
package io.zenrolin.android.view.feed;

import android.view.View;

public interface OverflowClickListener {
    void onOverflowClick(View overflowView, int position);
}
