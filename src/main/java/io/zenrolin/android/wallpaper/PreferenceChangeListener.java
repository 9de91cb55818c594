/*
 * Refreshes the engine parts that a changed shared preference affects. The two interaction keys
 * and the compat key rebuild the gesture detectors. The scrolling key reinitialises scrolling and
 * rescales the renderer, and the brightness key resets the renderer's opacity; other keys are
 * ignored.
 */
package io.zenrolin.android.wallpaper;

import android.content.SharedPreferences;
import android.text.TextUtils;

import io.zenrolin.android.R;
import io.zenrolin.android.util.Logger;

class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

  final WallpaperEngine engine;

  PreferenceChangeListener(final WallpaperEngine engine) {
    this.engine = engine;
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

    // A null or empty key is logged and skipped before any resource string is compared.
    if (TextUtils.isEmpty(key)) {
      Logger.logError("WallpaperEngine", new Exception("empty preference key=" + key));
      return;
    }

    if (this.engine.service.getString(R.string.preferences_keys_interactions_change_wallpaper)
        .equals(key)
        || this.engine.service.getString(R.string.preferences_keys_interactions_show_deck).equals(
            key)) {
      this.engine.initGestureDetectors();

    } else if (this.engine.service.getString(R.string.preferences_keys_interactions_compat).equals(
        key)) {
      this.engine.initGestureDetectors();

    } else if (this.engine.service.getString(R.string.preferences_keys_wallpaper_scrolling).equals(
        key)) {
      // Scrolling is reinitialised before the offset is read, so the renderer gets the offset as
      // it stands afterwards; with no renderer yet, only engine state changes.
      this.engine.initWallpaperScrolling();
      if (this.engine.wallpaperRenderer != null) {
        this.engine.wallpaperRenderer.setScale(this.engine.scrollOffset);
      }

    } else if (this.engine.service.getString(R.string.preferences_keys_wallpaper_brightness)
        .equals(key)) {
      // Opacity is taken from the engine's brightness value; with no renderer yet, nothing is
      // applied.
      if (this.engine.wallpaperRenderer != null) {
        this.engine.wallpaperRenderer.setOpacity(this.engine.getWallpaperBrightness());
      }
    }

  }

}
