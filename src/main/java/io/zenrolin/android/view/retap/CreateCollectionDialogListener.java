/*
 * Ties the create-collection dialog's lifetime to its window: on attach the dialog object is
 * registered on the default EventBus, and on detach the dialog is dismissed, its listeners and
 * references cleared, handed to the leak watcher, and unregistered.
 */
package io.zenrolin.android.view.retap;

import de.greenrobot.event.EventBus;
import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.view.WindowListener;

class CreateCollectionDialogListener implements WindowListener {
  final CreateCollectionDialog dialog;

  CreateCollectionDialogListener(CreateCollectionDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onAttached() {
    EventBus.getDefault().register(dialog);
  }

  @Override
  public void onDetached() {
    dialog.dialog.dismiss();
    dialog.dialog.setWindowListener(null);
    dialog.dialog.setOnDismissListener(null);
    dialog.dialog = null;
    // Must run before context is nulled, since the watcher is looked up through that context.
    ZenroLinApplication.getRefWatcher(dialog.context).watch(dialog);
    dialog.context = null;
    dialog.entity = null;
    EventBus.getDefault().unregister(dialog);
  }
}
