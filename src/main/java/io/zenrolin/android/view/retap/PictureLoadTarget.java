/*
 * Glide target that puts the loaded hero bitmap in the image view and then, if no swatch exists
 * yet, asks the CreateCollectionView to generate one. The view is held weakly, so a load that
 * finishes after the view is gone does nothing beyond the base target's work. On a failed load it
 * shows a snackbar, but only if no swatch exists and no generation is running, since a running one
 * may still succeed.
 */
package io.zenrolin.android.view.retap;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.widget.ImageView;

import io.zenrolin.android.R;
import io.zenrolin.android.util.Logger;

import java.lang.ref.WeakReference;

class PictureLoadTarget extends com.bumptech.glide.request.target.BitmapImageViewTarget {
  private WeakReference<CreateCollectionView> viewRef;

  public PictureLoadTarget(ImageView view, CreateCollectionView createView) {
    super(view);
    viewRef = new WeakReference<>(createView);
  }

  @Override
  public void onResourceReady(Bitmap bitmap,
      com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
    // The base target sets the bitmap on the image view before the swatch step.
    super.onResourceReady(bitmap, glideAnimation);
    CreateCollectionView view = viewRef.get();
    if (view == null) {
      return;
    }
    // A swatch from the deck bitmap may already be present; generateSwatch also drops this call if
    // a generation is still running.
    if (view.swatch != null) {
      if (Logger.isLoggableLevel(Log.INFO)) {
        Logger.info("CreateCollectionView", "[onResourceReady] swatch already generated, no need to generate again");
      }
    } else {
      if (Logger.isLoggableLevel(Log.INFO)) {
        Logger.info("CreateCollectionView", "[onResourceReady] need to generate swatch from loaded picture");
      }
      view.generateSwatch(bitmap);
    }
  }

  @Override
  public void onLoadFailed(Exception e, Drawable errorDrawable) {
    super.onLoadFailed(e, errorDrawable);
    CreateCollectionView view = viewRef.get();
    if (view == null) {
      return;
    }
    // Just don't care of swatch generation in case there is one under way
    if (!view.generatingSwatch) {
      if (view.swatch == null) {
        Snackbar.make(view, R.string.create_collection_error_unable_to_generate_swatch,
            Snackbar.LENGTH_SHORT).show();
      }
    }
  }
}
