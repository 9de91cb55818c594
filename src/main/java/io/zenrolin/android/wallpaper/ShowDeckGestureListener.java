/*
 * Reacts to the show-deck gesture by recording a tracking event and opening the engine's deck view
 * with the detected gesture id; the result type is ignored.
 */
package io.zenrolin.android.wallpaper;

import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.wallpaper.gesture.GestureListener;

class ShowDeckGestureListener implements GestureListener {

    final WallpaperEngine engine;


    ShowDeckGestureListener(WallpaperEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onGesture(int gestureId, int resultType) {
        ZenroLinApplication.getInstance(engine.wallpaperService.getApplicationContext()).trackEvent("WallpaperEngine",
                "[onShowDeckGestureListener][onDetected]");

        engine.showDeckView(gestureId);
    }
}
