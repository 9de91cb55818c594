/*
 * Forwards every viewport change straight to the engine's onViewportChanged and keeps no state of
 * its own.
 */
package io.zenrolin.android.wallpaper;

class ReadyListener implements ViewportChangeListener {

  final WallpaperEngine engine;

  ReadyListener(final WallpaperEngine engine) {
    this.engine = engine;
  }

  @Override
  public void onViewportChanged() {
    engine.onViewportChanged();
  }

}
