/*
 * Confirms the discard pane: it records a discarded event, then closes through dismissDialog,
 * which clears saveDraft so the stored draft is removed.
 */
package io.zenrolin.android.view.drop;

import android.view.View;

import io.zenrolin.android.util.AnalyticsUtils;

class DiscardClickListener implements View.OnClickListener {

    final DropDialog drop;

    DiscardClickListener(DropDialog drop) {
        this.drop = drop;
    }

    @Override
    public void onClick(View view) {
        AnalyticsUtils.trackEvent(drop.context, "drop", "discarded");
        drop.dismissDialog();
    }
}
