/*
 * Reacts only once each edit is complete and leaves the before and during callbacks empty, so the
 * label check always sees the final text.
 */
package io.zenrolin.android.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows or hides the floating label, animated, whenever the field's text changes.
 */
class FloatLabelTextWatcher implements TextWatcher {

    final FloatLabelLayout layout;

    FloatLabelTextWatcher(FloatLabelLayout layout) {
        this.layout = layout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Passes true to request the animated label change.
        layout.updateLabel(true);
    }
}
