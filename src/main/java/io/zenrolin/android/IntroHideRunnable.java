/*
 * Starts the logo view's animations, but only while the IntroView is attached and its logo view
 * exists.
 */
package io.zenrolin.android;

class IntroHideRunnable implements Runnable {

    final IntroActivity.IntroView view;

    IntroHideRunnable(IntroActivity.IntroView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.attached && view.logoView != null) {
            view.logoView.startAnimations();
        }
    }

}
