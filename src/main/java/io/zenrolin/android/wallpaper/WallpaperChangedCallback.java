/*
 * Completes a wallpaper swap once the renderer reports the change. It reports tracking events,
 * releases the previous bitmap, makes the runnable's loaded wallpaper the engine's current one,
 * and then updates what depends on it. The runnable supplies both the new wallpaper and the
 * engine, whose fields are read and written directly.
 */
package io.zenrolin.android.wallpaper;

import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.util.WallpaperBitmapUtils;

class WallpaperChangedCallback implements WallpaperChangeListener {

    final AnimateWallpaperChangeRunnable runnable;

    WallpaperChangedCallback(AnimateWallpaperChangeRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onWallpaperChanged() {
        ZenroLinApplication.getInstance(runnable.engine.wallpaperService.getApplicationContext())
                .trackEvent("WallpaperEngine",
                        "[animateWallpaperChange][run][wallpaperRenderer][onWallpaperChanged] ");
        ZenroLinApplication.getInstance(runnable.engine.wallpaperService.getApplicationContext())
                .trackEvent("WallpaperEngine",
                        String.format("[animateWallpaperChange][run][wallpaperRenderer][onWallpaperChanged]" +
                                " wallpaperType=%d", runnable.engine.wallpaperType));
        ZenroLinApplication.getInstance(runnable.engine.wallpaperService.getApplicationContext())
                .trackEvent("WallpaperEngine",
                        String.format("[animateWallpaperChange][run][wallpaperRenderer][onWallpaperChanged]" +
                                        " surface: width=%d, height=%d", runnable.engine.wallpaperRenderer.viewportWidth,
                                runnable.engine.wallpaperRenderer.viewportHeight));
        // The old bitmap is recycled before the field is overwritten, since afterwards nothing
        // here can reach it.
        if (runnable.engine.currentWallpaperInfo != null && runnable.engine.currentWallpaperInfo.hasBitmap()) {
            ZenroLinApplication.getInstance(runnable.engine.wallpaperService.getApplicationContext())
                    .trackEvent("WallpaperEngine",
                            "[animateWallpaperChange][run][wallpaperRenderer][onWallpaperChanged]" +
                                    " recycle current mCurrentWallpaperInfo.bitmap");
            runnable.engine.currentWallpaperInfo.getBitmap().recycle();
        }
        runnable.engine.currentWallpaperInfo = runnable.wallpaperInfo;

        // A showtime session starts only for a visible, non-preview engine whose new wallpaper
        // carries a picture entity.
        if (runnable.engine.visible && !runnable.engine.isPreview() && runnable.engine.currentWallpaperInfo
                .hasPictureEntity()) {
            ShowtimeTracker.getInstance().startSession(
                    runnable.engine.currentWallpaperInfo.getPictureEntity().pictureId,
                    runnable.engine.currentWallpaperInfo.getPictureEntity().sessionId);
        }
        // Runs after currentWallpaperInfo is replaced, so anything it reads from the engine
        // already sees the new wallpaper.
        runnable.engine.notifyWallpaperOffsetsChanged();

        // The new bitmap is reported last, and only when one is present.
        if (runnable.engine.currentWallpaperInfo != null && runnable.engine.currentWallpaperInfo.hasBitmap()) {
            WallpaperBitmapUtils.onWallpaperBitmapChanged(runnable.engine.wallpaperService.getApplicationContext(),
                    runnable.engine.currentWallpaperInfo.getBitmap());
        }
    }

}
