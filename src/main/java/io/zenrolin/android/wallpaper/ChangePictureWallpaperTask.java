/*
 * Loads the wallpaper for a single picture id through LoadWallpaperByPictureIdTask and, once the
 * load finishes, hands it to the engine reached through the receiver. queueCurrent is stored at
 * construction and passed unchanged to changeAndAnimateWallpaper.
 */
package io.zenrolin.android.wallpaper;

import io.zenrolin.android.R;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.NotificationUtils;

class ChangePictureWallpaperTask extends LoadWallpaperByPictureIdTask {
    final ChangeWallpaperReceiver receiver;
    final boolean queueCurrent;

    ChangePictureWallpaperTask(ChangeWallpaperReceiver receiver, int wallpaperType, String pictureId, boolean queueCurrent) {
        super(wallpaperType, pictureId);

        this.receiver = receiver;
        this.queueCurrent = queueCurrent;
    }

    @Override
    protected void onPostExecute(LoadedWallpaper wallpaperInfo) {
        onWallpaperLoaded(wallpaperInfo);
    }

    protected void onWallpaperLoaded(LoadedWallpaper wallpaperInfo) {
        // A null result, or one without a bitmap, is logged as an error and shown to the user as
        // notification id 2 with the generic set-wallpaper error text; the current wallpaper stays
        // as it is.
        if (wallpaperInfo == null || !wallpaperInfo.hasBitmap()) {
            Logger.logError("WallpaperEngine", new Exception("Retrieved empty wallpaperInfo, wallpaperInfo=" + wallpaperInfo + ", wallpaperInfo.hasBitmap=" + (wallpaperInfo != null ? wallpaperInfo.hasBitmap() : "null")));
            NotificationUtils.showNotification(receiver.engine.wallpaperService.getApplicationContext(), 2,
                    R.string.notification_set_wallpaper_generic_error_title,
                    R.string.notification_set_wallpaper_generic_error_text);
        } else {
            receiver.engine.changeAndAnimateWallpaper(wallpaperInfo, queueCurrent);
        }
    }
}
