/*
 * Menu listener on a collection screen that starts the delete request. The request is tagged with
 * CollectionFragment's caller key so that the fragment can tell its own DeleteCollectionResponse
 * apart from others.
 */
package io.zenrolin.android.fragment;

import android.view.MenuItem;

import io.zenrolin.android.R;
import io.zenrolin.android.api.ApiManager;
import io.zenrolin.android.api.ZenroLinApiUtils;
import io.zenrolin.android.util.AccountHelper;

/**
 * Deletes the collection on the server. A progress dialog tagged "progress-dialog" shows until
 * CollectionFragment gets the DeleteCollectionResponse.
 */
class DeleteClickListener implements MenuItem.OnMenuItemClickListener {

    final CollectionFragment fragment;
    final String collectionId;

    DeleteClickListener(CollectionFragment fragment, String collectionId) {
        this.fragment = fragment;
        this.collectionId = collectionId;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Without an account the click is still consumed by returning true, but no dialog is shown
        // and no request is sent.
        if (!AccountHelper.hasAccount(fragment.getActivity())) {
            return true;
        }
        // The dialog goes up before the request is sent. Its "progress-dialog" tag is how the
        // fragment finds it again when the response comes in.
        MessageDialogFragment.newInstance(fragment.getString(R.string.collection_deleting_collection))
                .show(fragment.getFragmentManager(), "progress-dialog");
        ApiManager.deleteCollection(ZenroLinApiUtils.getZenroLinService(fragment.getActivity(),
                AccountHelper.getAuthToken(fragment.getActivity())), collectionId,
                fragment.getCallerKey());
        return true;
    }
}
