package io.zenrolin.android.fragment;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import io.zenrolin.android.R;
import io.zenrolin.android.api.ApiManager;
import io.zenrolin.android.api.ZenroLinApiUtils;
import io.zenrolin.android.util.AccountHelper;

/**
 * Removes (unretaps) one picture from the collection. The picture id travels as caller data,
 * which CollectionFragment reads to drop the item; a progress dialog tagged "progress-dialog"
 * shows until then.
 */
class RemovePictureClickListener implements PopupMenu.OnMenuItemClickListener {

    final CollectionFragment fragment;
    final String pictureId;

    RemovePictureClickListener(CollectionFragment fragment, String pictureId) {
        this.fragment = fragment;
        this.pictureId = pictureId;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (!AccountHelper.hasAccount(fragment.getActivity())) {
            return true;
        }
        MessageDialogFragment.newInstance(fragment.getString(R.string.collection_removing_picture))
                .show(fragment.getFragmentManager(), "progress-dialog");
        ApiManager.unretapPictureIntoCollection(
                ZenroLinApiUtils.getZenroLinService(fragment.getActivity(),
                        AccountHelper.getAuthToken(fragment.getActivity())),
                fragment.getArguments().getString("collection_id"), pictureId, pictureId);
        return true;
    }
}
