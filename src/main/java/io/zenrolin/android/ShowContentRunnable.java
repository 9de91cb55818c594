/*
 * Enables gesture handling on IntroActivity by setting its gesturesEnabled flag to true.
 */
package io.zenrolin.android;

class ShowContentRunnable implements Runnable {

    final IntroActivity activity;

    ShowContentRunnable(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.gesturesEnabled = true;
    }

}
