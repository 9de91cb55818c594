/*
 * Loads the default wallpaper through ScaledWallpaperLoadTask and, on success, applies it through
 * the engine with queueCurrent false. Before applying it, the task shows the change-wallpaper
 * gesture notification (built with the engine's preferences) if an account exists, or the sign-in
 * reminder if not.
 */
package io.zenrolin.android.wallpaper;

import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.NotificationUtils;

class LoadDefaultWallpaperTask extends ScaledWallpaperLoadTask {
    final ChangeWallpaperReceiver receiver;


    LoadDefaultWallpaperTask(ChangeWallpaperReceiver receiver, int wallpaperType) {
        super(wallpaperType);

        this.receiver = receiver;
    }

    @Override
    protected void onPostExecute(LoadedWallpaper wallpaperInfo) {
        onWallpaperLoaded(wallpaperInfo);
    }

    protected void onWallpaperLoaded(LoadedWallpaper wallpaperInfo) {
        // A null result is logged as an error, and then no notification is shown and the wallpaper
        // is not changed.
        if (wallpaperInfo == null) {
            Logger.logError("WallpaperEngine", new Exception("LoadDefaultWallpaperTask returned wallpaperInfo=null"));
        } else {
            if (AccountHelper.hasAccount(receiver.engine.wallpaperService.getApplicationContext())) {
                // show gesture info notification
                NotificationUtils.showChangeWallpaperGestureNotification(
                        receiver.engine.wallpaperService.getApplicationContext(),
                        receiver.engine.preferences);
            } else {
                // show account reminder notification
                NotificationUtils.showSignInRequiredNotification(receiver.engine.wallpaperService.getApplicationContext());
            }

            receiver.engine.changeAndAnimateWallpaper(wallpaperInfo, false);
        }
    }
}
