/*
 * Ties the host RetapDialog to the life of its window. On attach it registers the host on the
 * EventBus so the host's onEvent methods receive responses. On detach it dismisses the dialog,
 * removes its listeners, clears the host's references and unregisters the host.
 */
package io.zenrolin.android.view.retap;

import de.greenrobot.event.EventBus;
import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.view.WindowListener;

class DialogCallbacks implements WindowListener {

    final RetapDialog host;

    DialogCallbacks(RetapDialog host) {
        this.host = host;
    }

    @Override
    public void onAttached() {
        EventBus.getDefault().register(host);
    }

    @Override
    public void onDetached() {
        // Release all references once the dialog window is gone
        host.dialog.dismiss();
        host.dialog.setWindowListener(null);
        host.dialog.setOnDismissListener(null);
        host.dialog = null;
        // host.context is still needed here to reach the ref watcher, which is why context is
        // cleared only after this call.
        ZenroLinApplication.getRefWatcher(host.context).watch(host);

        host.context = null;
        host.picture = null;
        host.thumbnail = null;

        EventBus.getDefault().unregister(host);
    }
}
