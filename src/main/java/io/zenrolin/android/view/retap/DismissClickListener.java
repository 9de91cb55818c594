/*
 * Dismisses the host's dialog when the toolbar's navigation icon is tapped.
 */
package io.zenrolin.android.view.retap;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final RetapDialog host;

    DismissClickListener(RetapDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.dialog.dismiss();
    }
}
