/*
 * Handles toolbar menu clicks for the page-collections screen. Only the search item is handled: it
 * starts the search activity with a fade transition.
 */
package io.zenrolin.android.fragment;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import io.zenrolin.android.FindPageCollectionActivity;
import io.zenrolin.android.R;
import io.zenrolin.android.util.IntentUtils;

class PageCollectionsMenuItemClickListener implements Toolbar.OnMenuItemClickListener {

    final PageCollectionsFragment fragment;

    PageCollectionsMenuItemClickListener(PageCollectionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean handled = false;

        if (item.equals(fragment.searchMenuItem)) {
            IntentUtils.startActivityWithTransition(fragment.getActivity(),
                    new Intent(fragment.getActivity(), FindPageCollectionActivity.class),
                    R.anim.activity_fade_in,
                    R.anim.activity_fade_out);
            handled = true;
        }

        // Returns false for any other item, so the toolbar can pass it on to other handlers.
        return handled;
    }
}
