/*
 * Base activity that shows one picture as a full-screen deck window over its own layout.
 * showPicture records feedback and hides loading, then either loads a bitmap through Glide into
 * PictureDeckTarget or goes straight to showPictureFallback. Both paths end in addDeckView, which
 * adds a ContextDeckView to the window manager with a listener that finishes the activity when the
 * deck closes. Subclasses drive the loading and error views.
 */
package io.zenrolin.android;

import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.bumptech.glide.Glide;

import io.zenrolin.android.content.EntityUtils;
import io.zenrolin.android.content.Source;
import io.zenrolin.android.content.SourceSelector;
import io.zenrolin.android.content.model.PictureEntity;
import io.zenrolin.android.util.DisplayUtils;
import io.zenrolin.android.util.FailingModelLoader;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.view.ErrorBirdView;
import io.zenrolin.android.view.LoadingBirdView;
import io.zenrolin.android.view.deck.ContextDeckView;
import io.zenrolin.android.view.deck.DeckListener;
import io.zenrolin.android.view.deck.DeckView;

public abstract class StandaloneDeckActivity extends AppCompatActivity {
  /**
   * Package-private so that StandaloneDeckListener can hide it once the deck opens.
   */
  LoadingBirdView loadingView;
  /**
   * SharedDeckPictureCallback reads this as the anchor for its snackbars.
   */
  protected View container;
  private ErrorBirdView errorView;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_standalone_deck);

    loadingView = (LoadingBirdView) findViewById(R.id.loading_bird);
    errorView = (ErrorBirdView) findViewById(R.id.error_bird);

    container = findViewById(R.id.container);
  }

  /**
   * Replaces the exit transition with a fade-out, with no enter animation for the screen beneath.
   */
  @Override public void finish() {
    super.finish();
    overridePendingTransition(0, R.anim.activity_fade_out);
  }

  protected void showPicture(final PictureEntity pictureEntity) {
    EntityUtils.insertUserFeedback(ZenroLinApplication.getInstance(
        getApplicationContext()).getWritableDb(), pictureEntity.pictureId,
        "preview/open-context-view");

    hideLoading();

    // With no source resolved there is nothing to load, so the fallback builds the view from the
    // entity's own sources.
    Source contextViewSource = DeckView.resolveSource(this, pictureEntity);
    if (contextViewSource == null) {
      showPictureFallback(pictureEntity);
      return;
    }

    // The bitmap is requested at the source's own width and height.
    Glide.with(getApplicationContext())
        .using(new FailingModelLoader())
        .load(contextViewSource.getUrl())
        .asBitmap()
        .into(new PictureDeckTarget(contextViewSource.getWidth(), contextViewSource.getHeight(), this, pictureEntity));
  }

  protected void showPictureFallback(PictureEntity pictureEntity) {
    Source largestSource = SourceSelector.getWidestSource(pictureEntity.sources);

    Point displaySize = DisplayUtils.getScreenSize(this);
    int contentWidth = displaySize.x;
    // The height keeps the widest source's aspect ratio at screen width. For example, a 1200 x 800
    // source on a 1080 px wide screen gives 800 / 1200 * 1080 = 720.
    int contentHeight = (int) (largestSource.getHeight() * 1.0f / largestSource.getWidth() * contentWidth);

    if (isActivityRunning()) {
      addDeckView(new ContextDeckView(this, pictureEntity, contentWidth, contentHeight));
    }
  }

  final boolean isActivityRunning() {
    boolean isActivityRunning = true;
    // isDestroyed exists only from API 17, so older versions rely on isFinishing alone.
    if (Build.VERSION.SDK_INT >= 17 && isDestroyed()) {
      isActivityRunning = false;
      if (Logger.isLoggableLevel(Log.INFO)) {
        Logger.info("StandaloneDeckActivity", "[ensureActivityIsRunning] activity is destroyed");
      }
    } else if (isFinishing()) {
      isActivityRunning = false;
      if (Logger.isLoggableLevel(Log.INFO)) {
        Logger.info("StandaloneDeckActivity", "[ensureActivityIsRunning] activity is finishing");
      }
    }

    return isActivityRunning;
  }

  void addDeckView(ContextDeckView deckView) {
    deckView.setDeckListener(deckListener);
    // A full-screen application window that is translucent and hardware-accelerated, with a
    // transparent pixel format.
    WindowManager.LayoutParams params = new WindowManager.LayoutParams(
        WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.TYPE_APPLICATION,
        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
        PixelFormat.TRANSPARENT);
    getWindowManager().addView(deckView, params);
  }

  protected void showLoading() {
    loadingView.setVisibility(View.VISIBLE);
    loadingView.startAnimation();
  }

  protected void hideLoading() {
    loadingView.stopAnimation();
    loadingView.setVisibility(View.GONE);
  }

  protected void showError(String errorMessage) {
    errorView.setText(errorMessage);
    errorView.setVisibility(View.VISIBLE);
  }

  private DeckListener deckListener = new StandaloneDeckListener(this);
}
