/*
 * Second half of the hint reveal: writes the stored hint text into the container, then clears the
 * ripple's white background to transparent.
 */
package io.zenrolin.android;

import android.graphics.Color;

class HintTextUpdater implements Runnable {

    final HintRevealCallback reveal;

    HintTextUpdater(HintRevealCallback reveal) {
        this.reveal = reveal;
    }

    @Override
    public void run() {
        reveal.container.hintText.setText(reveal.hintText);
        reveal.container.ripple.setBackgroundColor(Color.TRANSPARENT);
    }
}
