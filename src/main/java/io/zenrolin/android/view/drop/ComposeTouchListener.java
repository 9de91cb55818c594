/*
 * Consumes every touch on the view it is attached to while the compose view has at least one
 * selected friend, and passes touches on otherwise.
 */
package io.zenrolin.android.view.drop;

import android.view.MotionEvent;
import android.view.View;

class ComposeTouchListener implements View.OnTouchListener {
    final ComposeView composeView;

    ComposeTouchListener(ComposeView baseDrop) {
        this.composeView = baseDrop;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return composeView.selectedFriends.size() > 0;
    }
}
