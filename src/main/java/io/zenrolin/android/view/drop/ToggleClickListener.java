/*
 * On click, starts the permission grant with true and, only when the dialog is standalone, moves
 * it to state 0.
 */
package io.zenrolin.android.view.drop;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {

  final DropDialog dropController;

  ToggleClickListener(DropDialog dropController) {
    this.dropController = dropController;
  }

  @Override
  public void onClick(View v) {
    dropController.startGrantPermissions(true);
    if (dropController.standalone) {
      dropController.setState(0);
    }
  }
}
