/*
 * Handles the renderer's surface-ready callback: it records a tracking event, removes itself from
 * the renderer so it fires only once, and then registers the engine on the default EventBus.
 */
package io.zenrolin.android.wallpaper;

import de.greenrobot.event.EventBus;
import io.zenrolin.android.ZenroLinApplication;

class WallpaperSurfaceListener implements SurfaceReadyListener {

  final WallpaperEngine engine;

  WallpaperSurfaceListener(final WallpaperEngine engine) {
    this.engine = engine;
  }

  @Override
  public void onSurfaceReady() {
    final ZenroLinApplication zenroLinApp = ZenroLinApplication.getInstance(engine.service
        .getApplicationContext());
    zenroLinApp.trackEvent("WallpaperEngine",
        "[surfaceCreatedListener][onSurfaceCreated] " + "########");

    engine.wallpaperRenderer.setSurfaceReadyListener((SurfaceReadyListener) null); // de-register
    // The check keeps the engine registered at most once, even if this runs again.
    if (!EventBus.getDefault().isRegistered(engine)) {
      EventBus.getDefault().register(engine);
    }
  }

}
