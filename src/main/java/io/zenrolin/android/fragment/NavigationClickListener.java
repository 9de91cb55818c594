/*
 * Sends toolbar navigation-icon clicks to the fragment's navigateUp.
 */
package io.zenrolin.android.fragment;

import android.view.View;

class NavigationClickListener implements View.OnClickListener {

    private final CollectionFragment fragment;

    NavigationClickListener(CollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.navigateUp();
    }
}
