/*
 * Forwards each invalidate callback to the IntroView by calling its invalidate(), so that view
 * redraws.
 */
package io.zenrolin.android;

import io.zenrolin.android.view.InvalidateCallback;

class IntroInvalidateListener implements InvalidateCallback {

    final IntroActivity.IntroView view;

    IntroInvalidateListener(IntroActivity.IntroView view) {
        this.view = view;
    }

    @Override
    public void onInvalidate() {
        view.invalidate();
    }

}
