/*
 * Sends four broadcast actions to the WallpaperEngine it holds: change the wallpaper, restore the
 * default wallpaper, show the deck, and re-send the wallpaper offsets. Both wallpaper-loading
 * paths start background tasks that receive the application context and the renderer's maximum
 * texture size, and those tasks call back into the engine through this receiver. Every received
 * intent is first recorded as a tracking event and logged with its action.
 */
package io.zenrolin.android.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.util.Logger;

/**
 * Listens for internal events that change the current wallpaper, show the deck or request the wallpaper offsets.
 */
class ChangeWallpaperReceiver extends BroadcastReceiver {
    final WallpaperEngine engine;

    ChangeWallpaperReceiver(WallpaperEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ZenroLinApplication.getInstance(engine.wallpaperService.getApplicationContext()).trackEvent("WallpaperEngine",
                "[mChangeWallpaperBroadcastReceiver][onReceive]");

        String action = intent == null ? null : intent.getAction();

        if (Logger.isLoggableLevel(Log.INFO)) {
            Logger.info("WallpaperEngine", "[onReceive] action=%s", action);
        }

        // Actions are compared with the constant on the left, so an intent whose action string is
        // null matches no branch and does nothing beyond the tracking and logging above.
        if ("io.zenrolin.android.ACTION_CHANGE_WALLPAPER".equals(intent.getAction())) {
            ZenroLinApplication.getInstance(engine.wallpaperService.getApplicationContext()).trackEvent("WallpaperEngine",
                    "[mChangeWallpaperBroadcastReceiver][onReceive] ACTION_CHANGE_WALLPAPER");

            if (Logger.isLoggableLevel(Log.INFO)) {
                Logger.info("WallpaperEngine", "[onReceive] retrieved ACTION_CHANGE_WALLPAPER");
            }

            // A picture change needs a non-empty EXTRA_PICTURE_ID; when the extra is absent or
            // empty, the engine simply advances to the next wallpaper instead.
            if (intent != null && intent.hasExtra("io.zenrolin.android.EXTRA_PICTURE_ID") && !TextUtils.isEmpty(intent.getStringExtra("io.zenrolin.android.EXTRA_PICTURE_ID"))) {
                // Without a renderer the request is dropped with only a warning, since the task
                // needs getMaxTextureSize from the renderer.
                if (engine.wallpaperRenderer == null) {
                    if (Logger.isLoggableLevel(Log.WARN)) {
                        Logger.warn("WallpaperEngine", "[onReceive] wallpaperRenderer == null");
                    }
                } else {
                    String pictureId = intent.getStringExtra("io.zenrolin.android.EXTRA_PICTURE_ID");
                    // queueCurrent defaults to false when the extra is missing.
                    boolean queueCurrent = intent.getBooleanExtra("io.zenrolin.android.extra.QUEUE_CURRENT", false);

                    if (Logger.isLoggableLevel(Log.INFO)) {
                        Logger.info("WallpaperEngine", "[onReceive] change wallpaper to picture %s (queueCurrent=%b)", pictureId, queueCurrent);
                    }

                    new ChangePictureWallpaperTask(this, engine.wallpaperType, pictureId, queueCurrent).execute(
                            engine.wallpaperService.getApplicationContext(),
                            engine.wallpaperRenderer.getMaxTextureSize());
                }
            } else {
                engine.loadNextWallpaper();
            }
        } else if ("io.zenrolin.android.ACTION_DEFAULT_WALLPAPER".equals(intent.getAction())) {
            ZenroLinApplication.getInstance(engine.wallpaperService.getApplicationContext()).trackEvent("WallpaperEngine",
                    "[mChangeWallpaperBroadcastReceiver][onReceive] ACTION_DEFAULT_WALLPAPER");

            if (engine.wallpaperRenderer == null) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn("WallpaperEngine", "[onReceive] wallpaperRenderer == null");
                }
            } else {
                // The default-wallpaper task also needs the renderer's texture limit; with no
                // renderer the request is only logged.
                new LoadDefaultWallpaperTask(this, engine.wallpaperType).execute(
                        engine.wallpaperService.getApplicationContext(),
                        engine.wallpaperRenderer.getMaxTextureSize());
            }
        } else if ("io.zenrolin.android.ACTION_SHOW_DECK".equals(intent.getAction())) {
            ZenroLinApplication.getInstance(engine.wallpaperService.getApplicationContext()).trackEvent("WallpaperEngine",
                    "[mChangeWallpaperBroadcastReceiver][onReceive] ACTION_SHOW_DECK");

            // Deck requests that arrive by broadcast always use gesture id 0, while
            // ShowDeckGestureListener passes the detected gesture id.
            engine.showDeckView(0);
        } else if ("io.zenrolin.android.ACTION_REQUEST_WALLPAPER_OFFSETS".equals(intent.getAction())) {
            ZenroLinApplication.getInstance(engine.wallpaperService.getApplicationContext()).trackEvent("WallpaperEngine",
                    "[mChangeWallpaperBroadcastReceiver][onReceive] ACTION_REQUEST_WALLPAPER_OFFSETS");

            engine.notifyWallpaperOffsetsChanged();
        }
    }
}
