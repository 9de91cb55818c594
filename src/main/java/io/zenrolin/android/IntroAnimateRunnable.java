/*
 * Starts the intro screen's animations on an IntroView: a fade-in of the welcome view, plus a
 * never-ending pulse of the hint view's alpha that stops when the hint view detaches.
 */
package io.zenrolin.android;

import android.animation.ObjectAnimator;
import android.view.View;

import io.zenrolin.android.util.AnimatorUtils;

class IntroAnimateRunnable implements Runnable {

    final IntroActivity.IntroView view;

    IntroAnimateRunnable(IntroActivity.IntroView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Does nothing when the view is no longer attached or either child view is null.
        if (view.attached && view.welcomeView != null && view.hintView != null) {
            // Start intro/splash screen animation.
            AnimatorUtils.fadeIn(view.welcomeView).start();

            // Start infinite hint animation.
            final ObjectAnimator animator = ObjectAnimator.ofFloat(view.hintView, View.ALPHA, 0.0f, 1.0f);
            // The 300 ms delay happens once before the start; after that alpha goes 0 to 1 over
            // 1000 ms and REVERSE brings it back to 0 over the next 1000 ms, forever.
            animator.setStartDelay(300L);
            animator.setDuration(1000L);
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.setRepeatMode(ObjectAnimator.REVERSE);
            // An INFINITE animator never ends on its own, so this listener cancels it when the
            // hint view leaves the window and then unregisters itself.
            view.hintView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    animator.cancel();
                    v.removeOnAttachStateChangeListener(this);
                }
            });
            animator.start();
        }
    }

}
