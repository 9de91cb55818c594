/*
 * When a label animation ends, hides the floating label and puts the layout's saved hint back onto
 * its edit text.
 */
package io.zenrolin.android.view;

import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.View;

class FloatLabelAnimationListener extends ViewPropertyAnimatorListenerAdapter {

    final FloatLabelLayout layout;

    FloatLabelAnimationListener(FloatLabelLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(View view) {
        // INVISIBLE rather than GONE keeps the label's space in the layout.
        layout.label.setVisibility(View.INVISIBLE);
        layout.editText.setHint(layout.hint);
    }
}
