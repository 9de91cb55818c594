/*
 * Forwards gestures to the grid's listener according to the saved tutorial progress, which is read
 * fresh from preferences on every gesture.
 */
package io.zenrolin.android;

import android.content.Context;

import io.zenrolin.android.util.PreferenceStore;
import io.zenrolin.android.wallpaper.gesture.GestureListener;

class TutorialOffsetListener implements GestureListener {

    final TutorialActivity.GestureTutorialImagesGridView gridView;

    TutorialOffsetListener(TutorialActivity.GestureTutorialImagesGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onGesture(int x, int y) {
        Context ctx = gridView.contextRef.get();
        // When the context reference yields null, the gesture is ignored.
        if(ctx != null) {
            int progress = new PreferenceStore(ctx).getInt(ctx.getString(R.string.preferences_keys_tutorial_progress), -1);
            // -1 is the default for a missing value. Progress 1 calls onAction, progress 2 passes
            // the x coordinate to onActionAt, and any other value does nothing.
            if (progress != -1) {
                switch (progress) {
                    case 1:
                        gridView.gestureListener.onAction();
                        break;
                    case 2:
                        gridView.gestureListener.onActionAt(x);
                        break;
                }
            }
        }
    }
}
