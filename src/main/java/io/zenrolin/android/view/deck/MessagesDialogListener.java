/*
 * Ties the messages dialog's event bus registration to its window: it registers on attach, and on
 * detach it dismisses the dialog, drops its context, dialog and listeners, then unregisters.
 */
package io.zenrolin.android.view.deck;

import de.greenrobot.event.EventBus;

import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.view.WindowListener;

class MessagesDialogListener implements WindowListener {

    final MessagesDialog dialog;

    MessagesDialogListener(MessagesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAttached() {
        EventBus.getDefault().register(dialog);
    }

    @Override
    public void onDetached() {
        // Leak watching must start before themedContext is cleared, because the watcher is reached
        // through that context.
        ZenroLinApplication.getRefWatcher(dialog.themedContext).watch(dialog);
        dialog.dialog.dismiss();
        dialog.themedContext = null;
        dialog.dialog.setWindowListener(null);
        dialog.dialog.setOnDismissListener(null);
        dialog.dialog = null;
        EventBus.getDefault().unregister(dialog);
    }
}
