/*
 * A spring transform that, after the base end handling, removes the launcher deck from its window.
 * It does so only while the deck is still attached.
 */
package io.zenrolin.android.view.deck;

class SpringExitTransform extends SpringTransform {
    final LauncherDeckView launcherDeckView;

    SpringExitTransform(LauncherDeckView launcherDeckView, float targetScale) {
        super(launcherDeckView, targetScale);

        this.launcherDeckView = launcherDeckView;
    }

    @Override
    public void onTransformEnd() {
        super.onTransformEnd();

        if (launcherDeckView.attachedToWindow) {
            launcherDeckView.removeFromWindow();
        }
    }
}
