/*
 * A Glide target that receives a bitmap decoded at the context view's size and turns it into a
 * deck view on the standalone deck activity. When loading fails, it shows the fallback view
 * instead. Both callbacks act only while the activity can still be reached and is neither
 * finishing nor destroyed.
 */
package io.zenrolin.android;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import io.zenrolin.android.content.model.PictureEntity;
import io.zenrolin.android.view.deck.ContextDeckView;

import java.lang.ref.WeakReference;

class PictureDeckTarget extends SimpleTarget<Bitmap> {
  /**
   * Held weakly so that a load still in flight does not keep a closed activity in memory. get()
   * returns null once the activity has been collected.
   */
  private WeakReference<StandaloneDeckActivity> activityRef;
  private PictureEntity entity;

  public PictureDeckTarget(int contextViewWidth, int contextViewHeight,
      StandaloneDeckActivity activity, PictureEntity entity) {
    super(contextViewWidth, contextViewHeight);
    activityRef = new WeakReference<>(activity);
    this.entity = entity;
  }

  @Override
  public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
    StandaloneDeckActivity activity = activityRef.get();
    if (activity != null) {
      if (activity.isActivityRunning()) {
        activity.addDeckView(new ContextDeckView(activity, entity, resource));
      }
    }
  }

  @Override public void onLoadFailed(Exception e, Drawable errorDrawable) {
    StandaloneDeckActivity activity = activityRef.get();
    if (activity != null) {
      if (activity.isActivityRunning()) {
        activity.showPictureFallback(entity);
      }
    }
  }
}
