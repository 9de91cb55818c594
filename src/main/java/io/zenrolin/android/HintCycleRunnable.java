/*
 * Plays a hint on one randomly chosen gesture tile, then reschedules the grid's start runnable for
 * 1600 ms later. Once the grid is no longer attached to its window, nothing is rescheduled and the
 * cycle ends.
 */
package io.zenrolin.android;

import io.zenrolin.android.view.TouchDotView;

class HintCycleRunnable implements Runnable {

    final TutorialActivity.GestureTutorialImagesGridView gridView;

    HintCycleRunnable(TutorialActivity.GestureTutorialImagesGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void run() {
        if(gridView.attachedToWindow) {
            if(gridView.gestureTiles.size() > 0) {
                // Math.random() is below 1, so the index falls between 0 and size − 1.
                int touchTarget = (int) (Math.random() * gridView.gestureTiles.size());
                TouchDotView touchDot = gridView.gestureTiles.get(touchTarget);
                touchDot.refreshTouch();
            }
            gridView.postDelayed(gridView.startRunnable, 1600);
        }
    }
}
