/*
 * Handles a tap on the dialog's done item: without an account it shows the error screen, without a
 * swatch it shows a snackbar and leaves the form, and otherwise it switches to loading and sends
 * an add-collection request. The request carries the untrimmed name, the swatch's background,
 * title and body colours, and the picture's id. It always returns true, so the click counts as
 * handled.
 */
package io.zenrolin.android.view.retap;

import android.support.design.widget.Snackbar;
import android.support.v7.graphics.Palette;
import android.view.MenuItem;

import io.zenrolin.android.R;
import io.zenrolin.android.api.AddCollection;
import io.zenrolin.android.api.ApiManager;
import io.zenrolin.android.api.CollectionNode.Color;
import io.zenrolin.android.api.ZenroLinApiUtils;
import io.zenrolin.android.util.AccountHelper;

class DoneMenuItemListener implements MenuItem.OnMenuItemClickListener {
  final CreateCollectionDialog dialog;

  DoneMenuItemListener(CreateCollectionDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    if (!AccountHelper.hasAccount(dialog.context)) {
      dialog.showError(dialog.context.getString(R.string.error_no_account));
    } else {
      if (!dialog.collectionView.hasSwatch()) {
        Snackbar.make(dialog.dialogView, R.string.create_collection_error_collection_swatch_not_generated, Snackbar.LENGTH_LONG).show();
      } else {
        dialog.showLoading();
        Palette.Swatch swatch = dialog.collectionView.getSwatch();
        Color color =
            new Color(swatch.getRgb(), swatch.getTitleTextColor(), swatch.getBodyTextColor());
        AddCollection.Request addCollection =
            new AddCollection.Request(dialog.collectionView.getCollectionName(), color, dialog.entity.pictureId);
        // The service and account are taken from the dialog's own context rather than
        // dialog.context.
        ApiManager.addCollection(ZenroLinApiUtils.getZenroLinService(
                dialog.dialog.getContext(),
                AccountHelper.getAccount(dialog.dialog.getContext())),
            addCollection);
      }
    }
    return true;
  }
}
