/*
 * Stores the latest wallpaper offsets from a local broadcast as the tutorial's drag start point.
 * Only the offsets-changed action is handled. When either offset extra is missing, the stored
 * values stay as they were and a warning may be logged.
 */
package io.zenrolin.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import io.zenrolin.android.util.Logger;

class WallpaperOffsetReceiver extends BroadcastReceiver {
  final TutorialActivity activity;

  WallpaperOffsetReceiver(TutorialActivity activity) {
    this.activity = activity;
  }

  @Override public void onReceive(Context context, Intent intent) {
    if ("io.zenrolin.android.ACTION_WALLPAPER_OFFSETS_CHANGED".equals(intent.getAction())) {
      if (intent != null && intent.hasExtra("io.zenrolin.android.EXTRA_WALLPAPER_OFFSET_X")
          && intent.hasExtra("io.zenrolin.android.EXTRA_WALLPAPER_OFFSET_Y")) {
        // The 0 defaults never apply, since both extras were checked above.
        activity.dragStartX = intent.getFloatExtra("io.zenrolin.android.EXTRA_WALLPAPER_OFFSET_X", 0);
        activity.dragStartY = intent.getFloatExtra("io.zenrolin.android.EXTRA_WALLPAPER_OFFSET_Y", 0);
      } else if (Logger.isLoggableLevel(Log.WARN)) {
        Logger.warn("TutorialActivity",
            "[onReceive] intent must contain EXTRA_WALLPAPER_OFFSET_X and EXTRA_WALLPAPER_OFFSET_Y extras");
      }
    }
  }
}
