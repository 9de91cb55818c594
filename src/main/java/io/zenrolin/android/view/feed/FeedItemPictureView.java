/*
 * Image view for feed pictures that waits until it has a size before loading. setPicture either
 * clears the image, loads right away once laid out, or sets pendingBind so onLayout loads it.
 * Loading picks the source closest to the view size and, when another source fits about 40% of
 * that size, requests it as a thumbnail shown first.
 */
package io.zenrolin.android.view.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import io.zenrolin.android.R;
import io.zenrolin.android.api.Picture;
import io.zenrolin.android.content.Source;
import io.zenrolin.android.content.SourceSelector;
import io.zenrolin.android.util.CenterInsideTransformation;
import io.zenrolin.android.view.RatioImageView;

import java.util.List;

public class FeedItemPictureView extends RatioImageView {

  private Picture picture;
  /**
   * Set on the first layout pass and never cleared, so later setPicture calls load at once using
   * the current size.
   */
  private boolean laidOut;
  private boolean pendingBind;
  /**
   * Fraction of the view size used to pick the thumbnail source, e.g. 0.4 × 1000 px wide asks for
   * 400 px.
   */
  private static float sizeRatio = 0.4f;

  public FeedItemPictureView(Context context) {
    super(context);
    init();
  }

  public FeedItemPictureView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public FeedItemPictureView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  public FeedItemPictureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

  private void init() {
    setScaleType(ImageView.ScaleType.CENTER_CROP);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    laidOut = true;
    // The pending load only runs on a layout pass that changed the bounds.
    if (changed && pendingBind) {
      pendingBind = false;
      if (picture != null) {
        loadSources(picture.sources);
      }
    }
  }

  private com.bumptech.glide.request.RequestListener<String, GlideDrawable> thumbRequestListener = new PictureLoadListener(this);

  com.bumptech.glide.request.animation.GlideAnimation<GlideDrawable> transition = new com.bumptech.glide.request.animation.DrawableCrossFadeFactory<GlideDrawable>().build(false, true);

  private com.bumptech.glide.request.RequestListener<String, GlideDrawable> fullRequestListener = new FadeInPictureLoadListener(this);

  void setPicture(Picture picture) {
    this.picture = picture;
    if (picture == null) {
      // Clearing the Glide request stops an earlier load from filling this view after the picture
      // is removed.
      Glide.clear(this);
      setImageBitmap(null);
    } else if (laidOut) {
      loadSources(picture.sources);
    } else {
      pendingBind = true;
    }
  }

  private void loadSources(List<? extends Source> sources) {
    // Target size is the current width and height, which is why loading waits for layout.
    final Source source = SourceSelector.pickSourceClosest(sources, getWidth(), getHeight(), false);
    if (source != null) {
      DrawableRequestBuilder<String> tempRequest = Glide.with(getContext())
          .load(source.getUrl())
          .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CenterInsideTransformation(getContext())})
          .placeholder(R.drawable.feed_card_item_placeholder)
          .dontAnimate()
          .listener(fullRequestListener);
      // A thumbnail needs at least two sources, since it must differ from the primary.
      if (sources.size() > 1) {
        Source loadingSource = findSecondarySource(sources, source, getWidth(), getHeight());
        if (loadingSource != null) {
          // smaller picture shown while the full one loads
          tempRequest.thumbnail(Glide.with(getContext())
              .load(loadingSource.getUrl())
              .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CenterInsideTransformation(getContext())})
              .listener(thumbRequestListener));
        }
      }
      tempRequest.into(this);
    } else {
      Glide.clear(this);
      setImageBitmap(null);
    }
  }

  private static Source findSecondarySource(List<? extends Source> sources, Source primary,
                                            int availableW, int availableH) {
    // First looks for a source near 40% size with the fourth argument false; if that one differs
    // from the primary by URL, searches again with it true.
    Source secondarySource = SourceSelector.pickClosestSource(sources, (int) (sizeRatio * availableW), (int) (sizeRatio * availableH), false, true);
    if (secondarySource != null && !secondarySource.getUrl().equals(primary.getUrl())) {
      secondarySource = SourceSelector.pickClosestSource(sources, (int) (sizeRatio * availableW), (int) (sizeRatio * availableH), true, true);
    }
    // A result with the primary's URL is dropped so the same image isn't requested twice.
    return secondarySource == null || secondarySource.getUrl().equals(primary.getUrl()) ? null : secondarySource;
  }

  public Picture getPicture() {
    return picture;
  }
}
