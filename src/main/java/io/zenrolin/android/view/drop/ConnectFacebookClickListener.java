/*
 * Starts the Facebook publish-permission activity, with authorization marked as required, when the
 * connect-with-Facebook link is tapped.
 */
package io.zenrolin.android.view.drop;

import android.view.View;

class ConnectFacebookClickListener implements View.OnClickListener {

    final DropDialog drop;

    ConnectFacebookClickListener(DropDialog drop) {
        this.drop = drop;
    }

    @Override
    public void onClick(View v) {
        drop.startGrantPermissions(true);
    }
}
