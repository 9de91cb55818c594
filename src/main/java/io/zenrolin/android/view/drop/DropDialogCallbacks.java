/*
 * Window callbacks for DropDialog. Attaching registers it on the default EventBus so its onEvent
 * methods receive responses; detaching stores or deletes the draft, releases its references and
 * unregisters it.
 */
package io.zenrolin.android.view.drop;

import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.util.cache.GsonDiskCache;
import io.zenrolin.android.view.WindowListener;

class DropDialogCallbacks implements WindowListener {

    final DropDialog drop;

    DropDialogCallbacks(DropDialog drop) {
        this.drop = drop;
    }

    @Override
    public void onAttached() {
        de.greenrobot.event.EventBus.getDefault().register(drop);
    }

    @Override
    public void onDetached() {
        GsonDiskCache diskCache =
                ZenroLinApplication.getInstance(drop.context).getGsonCache();

        // The draft is handled first, while drop.context is still set; getInstance above and
        // getRefWatcher below both read the context before it is nulled.
        if (drop.saveDraft) {
            DropDraft draft = new DropDraft(drop.zenrolinRecipients, drop.facebookRecipients,
                    drop.composeView.getMessage(), drop.composeView.isPostToFacebookChecked());
            diskCache.put(drop.draftKey, draft);
        } else {
            diskCache.remove(drop.draftKey);
        }

        ZenroLinApplication.getRefWatcher(drop.context).watch(drop);
        drop.dialog.dismiss();
        drop.context = null;
        drop.dialog.setWindowListener(null);
        drop.dialog.setOnDismissListener(null);
        // With dialog null, DropDialog.dismiss and onEvent(TextHolder) skip dismissing.
        drop.dialog = null;
        de.greenrobot.event.EventBus.getDefault().unregister(drop);
    }
}
