/*
 * Refreshes the layout's floating label on every focus change, whether focus was gained or lost.
 */
package io.zenrolin.android.view;

import android.view.View;

class FloatLabelFocusListener implements View.OnFocusChangeListener {

    final FloatLabelLayout layout;

    FloatLabelFocusListener(FloatLabelLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        layout.updateLabel(true);
    }
}
