/*
 * Turns a tap on the share menu item into an ACTION_SEND intent that carries the collection's web
 * page URL as plain text, wrapped in a chooser; if no activity can take it, a short toast shows
 * instead.
 */
package io.zenrolin.android.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.Toast;

import io.zenrolin.android.R;
import io.zenrolin.android.api.ZenroLinApiUtils;

/**
 * Shares the collection's web page URL as plain text through a chooser.
 */
class ShareClickListener implements MenuItem.OnMenuItemClickListener {

    final CollectionFragment fragment;
    final String collectionId;

    ShareClickListener(CollectionFragment fragment, String collectionId) {
        this.fragment = fragment;
        this.collectionId = collectionId;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        String url = ZenroLinApiUtils.buildWebPageCollectionUrl(fragment.getActivity(), collectionId);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        // Wrapping in a chooser makes the user pick a target each time rather than using a saved
        // default.
        intent = Intent.createChooser(intent,
                fragment.getString(R.string.share_intent_chooser_dialog_title));
        try {
            fragment.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(fragment.getActivity(), R.string.share_intent_chooser_no_activity_found,
                    Toast.LENGTH_SHORT).show();
        }
        // Returning true marks the click as handled.
        return true;
    }
}
