/*
 * Closes the create-collection dialog when its toolbar navigation icon is tapped, calling
 * DisplayUtils.hideKeyboard on the dialog view before dismissing it.
 */
package io.zenrolin.android.view.retap;

import android.view.View;

import io.zenrolin.android.util.DisplayUtils;

class CloseClickListener implements View.OnClickListener {
  final CreateCollectionDialog dialog;

  CloseClickListener(CreateCollectionDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    DisplayUtils.hideKeyboard(dialog.context, dialog.dialogView);
    dialog.dialog.dismiss();
  }
}
