/*
 * Loads a fallback wallpaper for a current-wallpaper loader that got no result, then applies it
 * through that loader's engine. A null result, or one without a bitmap, is logged as an error and
 * nothing is shown. When there is a bitmap, the user first gets one of two notifications, chosen
 * by whether an account exists, and then the engine animates to the new wallpaper. Each outcome
 * also records a tracking event.
 */
package io.zenrolin.android.wallpaper;

import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.NotificationUtils;

class LoadFallbackWallpaperTask extends ScaledWallpaperLoadTask {

  /**
   * Used only to reach the engine and its service, context and preferences; no other state of the
   * loader is read.
   */
  final LoadCurrentWallpaperTask loader;

  LoadFallbackWallpaperTask(LoadCurrentWallpaperTask loader, int wallpaperType) {
    super(wallpaperType);
    this.loader = loader;
  }

  @SuppressWarnings("unchecked")
  @Override
  protected void onPostExecute(LoadedWallpaper object) {
    applyDefaultWallpaperInfo(object);
  }

  protected void applyDefaultWallpaperInfo(final LoadedWallpaper wallpaperInfo) {

    final ZenroLinApplication startApp = ZenroLinApplication.getInstance(loader.engine.service
        .getApplicationContext());
    startApp.trackEvent("WallpaperEngine", "[showCurrentWallpaper]"
        + "[LoadDefaultWallpaperTask][onPostExecute]");

    // There is no further fallback, so a null result ends here with only an error log.
    if (wallpaperInfo == null) {
      final ZenroLinApplication zenroLinApp = ZenroLinApplication.getInstance(loader.engine.service
          .getApplicationContext());
      zenroLinApp.trackEvent("WallpaperEngine", "[showCurrentWallpaper]"
          + "[LoadDefaultWallpaperTask][onPostExecute] " + "wallpaperInfo == null");
      Logger.logError("WallpaperEngine",
          new Exception("LoadDefaultWallpaperTask returned wallpaperInfo=" + "null"));

    } else if (!wallpaperInfo.hasBitmap()) {
      final ZenroLinApplication zenroLinApp = ZenroLinApplication.getInstance(loader.engine.service
          .getApplicationContext());
      zenroLinApp.trackEvent("WallpaperEngine", "[showCurrentWallpaper]"
          + "[LoadDefaultWallpaperTask][onPostExecute] " + "!wallpaperInfo.hasBitmap()");
      Logger.logError("WallpaperEngine", new Exception("LoadDefaultWallpaperTask returned "
          + "wallpaperInfo with null bitmap"));

    } else {

      final ZenroLinApplication zenroLinApp = ZenroLinApplication.getInstance(loader.engine.service
          .getApplicationContext());
      zenroLinApp.trackEvent("WallpaperEngine", String
          .format("[showCurrentWallpaper][LoadDefaultWallpaperTask][onPostExecute] "
              + "load bitmap: width=%d, height=%d", wallpaperInfo.getBitmap().getWidth(),
              wallpaperInfo.getBitmap().getHeight()));

      // With an account, the notification is the change-wallpaper gesture hint, built from the
      // engine's preferences; without one, it asks the user to sign in.
      if (AccountHelper.hasAccount(loader.engine.service.getApplicationContext())) {
        NotificationUtils.showChangeWallpaperGestureNotification(loader.engine.service
            .getApplicationContext(), loader.engine.preferences);
      } else {
        NotificationUtils.showSignInRequiredNotification(loader.engine.service
            .getApplicationContext());
      }

      // Runs after the notification, whichever one was shown.
      loader.engine.animateWallpaperChange(wallpaperInfo);

    }

  }

}
