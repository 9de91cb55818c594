/*
 * Re-evaluates send visibility whenever the post-to-Facebook box toggles, since a checked box
 * alone is enough to show send.
 */
package io.zenrolin.android.view.drop;

import android.widget.CompoundButton;

class PostToFacebookCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final DropDialog drop;

    PostToFacebookCheckedListener(DropDialog drop) {
        this.drop = drop;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        drop.updateSendVisibility();
    }
}
