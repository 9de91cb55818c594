package io.zenrolin.android.view.deck;

import android.view.View;

/**
 * Opens the launcher deck once it has been laid out in its overlay window, centred on the
 * horizontal position of the gesture that asked for it.
 */
class DeckLayoutChangeListener implements View.OnLayoutChangeListener {
    final LauncherDeckView launcherDeckView;
    final int leftOffset;

    DeckLayoutChangeListener(LauncherDeckView launcherDeckView, int leftOffset) {
        this.launcherDeckView = launcherDeckView;
        this.leftOffset = leftOffset;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removes itself so later layouts, such as window flag updates, do not open the deck again.
        v.removeOnLayoutChangeListener(this);

        launcherDeckView.showDeckAtOffset(leftOffset);
    }
}
