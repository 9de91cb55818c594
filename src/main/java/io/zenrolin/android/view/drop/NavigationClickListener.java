/*
 * Toolbar navigation button: in compose it asks to discard; from recipients, discard or error it
 * goes back to compose; in loading it does nothing.
 */
package io.zenrolin.android.view.drop;

import android.view.View;

class NavigationClickListener implements View.OnClickListener {

    final DropDialog drop;

    NavigationClickListener(DropDialog drop) {
        this.drop = drop;
    }

    @Override
    public void onClick(View view) {
        switch (drop.state) {
            case DropDialog.STATE_COMPOSE:
                drop.requestDiscard();
                break;
            case DropDialog.STATE_RECIPIENTS:
            case DropDialog.STATE_DISCARD:
            case DropDialog.STATE_ERROR:
                drop.setState(DropDialog.STATE_COMPOSE);
                break;
        }
    }
}
