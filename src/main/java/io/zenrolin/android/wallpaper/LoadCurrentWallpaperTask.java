/*
 * Finishes a load of the current wallpaper by deciding, in a fixed order, whether the result may
 * reach the engine. A cancelled task exits first. Otherwise the engine's task reference is
 * cleared, and nothing more happens unless the engine has a renderer whose surface exists. A null
 * result then starts a fallback load, a result without a bitmap is only logged, and a result with
 * a bitmap goes to the engine's animated change. Each step records a tracking event through the
 * application instance.
 */
package io.zenrolin.android.wallpaper;

import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.util.Logger;

class LoadCurrentWallpaperTask extends CurrentWallpaperTask {

  /**
   * Engine whose service, renderer, type and task field this task reads and updates.
   */
  final WallpaperEngine engine;

  LoadCurrentWallpaperTask(WallpaperEngine engine, int wallpaperType) {
    super(wallpaperType);
    this.engine = engine;
  }

  @SuppressWarnings("unchecked")
  @Override
  protected void onPostExecute(LoadedWallpaper object) {
    applyWallpaperInfo(object);
  }

  protected void applyWallpaperInfo(LoadedWallpaper wallpaperInfo) {

    final ZenroLinApplication startApp = ZenroLinApplication.getInstance(engine.service
        .getApplicationContext());
    startApp.trackEvent("WallpaperEngine", "[showCurrentWallpaper]"
        + "[loadCurrentWallpaperTask][onPostExecute]");

    // Checked first, so a cancelled task returns without clearing the engine's task field or
    // touching the renderer.
    if (isCancelled()) {
      final ZenroLinApplication zenroLinApp = ZenroLinApplication.getInstance(engine.service
          .getApplicationContext());
      zenroLinApp.trackEvent("WallpaperEngine",
          "[showCurrentWallpaper][loadCurrentWallpaperTask]"
              + "[onPostExecute] ## this was cancelled -> exit before changing " + "wallpaper");
      return;
    }

    // the task is done, clear its reference
    engine.loadCurrentWallpaperTask = null;

    // Both the fallback load and the animation need the renderer, and the animation needs its
    // surface, so both are required before any result is used.
    if ((engine.wallpaperRenderer == null) || !engine.wallpaperRenderer.isSurfaceCreated()) {
      final ZenroLinApplication zenroLinApp = ZenroLinApplication.getInstance(engine.service
          .getApplicationContext());
      zenroLinApp.trackEvent("WallpaperEngine", "[showCurrentWallpaper]"
          + "[loadCurrentWallpaperTask][onPostExecute] "
          + "wallpaperRenderer == null || !wallpaperRenderer.isSurfaceCreated()");
      return;
    }

    // A null result is not treated as an error: a fallback task gets this loader, the engine's
    // type and the renderer's viewport width.
    if (wallpaperInfo == null) {
      final ZenroLinApplication zenroLinApp = ZenroLinApplication.getInstance(engine.service
          .getApplicationContext());
      zenroLinApp.trackEvent("WallpaperEngine", "[showCurrentWallpaper]"
          + "[loadCurrentWallpaperTask][onPostExecute] "
          + "wallpaperInfo == null -> load default wallpaper");

      // fallback -> show default wallpaper
      new LoadFallbackWallpaperTask(this, engine.wallpaperType).execute(engine.service
          .getApplicationContext(), engine.wallpaperRenderer.viewportWidth);
      return;
    }

    // A result with no bitmap is logged as an error and nothing is shown.
    if (!wallpaperInfo.hasBitmap()) {
      final ZenroLinApplication zenroLinApp = ZenroLinApplication.getInstance(engine.service
          .getApplicationContext());
      zenroLinApp.trackEvent("WallpaperEngine", "[showCurrentWallpaper]"
          + "[loadCurrentWallpaperTask][onPostExecute] " + "!wallpaperInfo.hasBitmap()");
      Logger.logError("WallpaperEngine", new Exception("LoadCurrentWallpaperTask returned "
          + "wallpaperInfo with null bitmap"));

    } else {

      final ZenroLinApplication zenroLinApp = ZenroLinApplication.getInstance(engine.service
          .getApplicationContext());
      zenroLinApp.trackEvent("WallpaperEngine", String
          .format("[showCurrentWallpaper][loadCurrentWallpaperTask][onPostExecute] "
              + "load bitmap: width=%d, height=%d", wallpaperInfo.getBitmap().getWidth(),
              wallpaperInfo.getBitmap().getHeight()));

      engine.animateWallpaperChange(wallpaperInfo);
    }

  }

}
