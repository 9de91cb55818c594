/*
 * Picks a swatch from a finished Palette and hands it to the CreateCollectionView. Vibrant
 * swatches are tried first, then muted ones, each as normal, light and dark. If none exists it
 * logs an error and shows a snackbar, and the view's swatch stays null, so done stays blocked.
 */
package io.zenrolin.android.view.retap;

import android.support.design.widget.Snackbar;
import android.support.v7.graphics.Palette;

import io.zenrolin.android.R;
import io.zenrolin.android.util.Logger;

class SwatchPaletteListener implements Palette.PaletteAsyncListener {
  final CreateCollectionView view;

  SwatchPaletteListener(CreateCollectionView view) {
    this.view = view;
  }

  @Override
  public void onGenerated(Palette palette) {
    // Cleared first, so a later generateSwatch call is accepted whether or not a swatch is found
    // here.
    view.generatingSwatch = false;

    // give vibrant swatches the first try
    Palette.Swatch swatch = palette.getVibrantSwatch();
    if (swatch == null) {
      swatch = palette.getLightVibrantSwatch();
    }
    if (swatch == null) {
      swatch = palette.getDarkVibrantSwatch();
    }
    // non-vibrant?
    if (swatch == null) {
      swatch = palette.getMutedSwatch();
    }
    if (swatch == null) {
      swatch = palette.getLightMutedSwatch();
    }
    if (swatch == null) {
      swatch = palette.getDarkMutedSwatch();
    }

    if (swatch == null) {
      Logger.logError("CreateCollectionView", new Exception("Unable to generate swatch"));
      Snackbar.make(view, R.string.create_collection_error_unable_to_generate_swatch, Snackbar.LENGTH_SHORT).show();
    } else {
      view.swatch = swatch;
      view.applySwatch(swatch);
    }
  }
}
