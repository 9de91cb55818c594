/*
 * Lays out the create-collection form: a full-width hero picture on top, the user's avatar centred
 * on the hero's bottom edge, and a container holding the user name and the collection-name field
 * below. The hero comes from a supplied bitmap or, once a layout gives its size, from a Glide load
 * through PictureLoadTarget. Either bitmap goes to generateSwatch, which runs Palette
 * asynchronously; SwatchPaletteListener stores the chosen swatch and calls applySwatch to tint the
 * container and text. The generatingSwatch flag and swatch field are shared with those two helpers
 * to avoid duplicate work and to report failures.
 */
package io.zenrolin.android.view.retap;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.v7.graphics.Palette;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import io.zenrolin.android.R;
import io.zenrolin.android.content.Source;
import io.zenrolin.android.content.SourceSelector;
import io.zenrolin.android.content.User;
import io.zenrolin.android.content.model.PictureEntity;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.view.AvatarView;
import io.zenrolin.android.view.FloatLabelLayout;
import io.zenrolin.android.view.RatioImageView;

public class CreateCollectionView extends ViewGroup {

  private RatioImageView heroImage;
  private AvatarView avatar;
  private View container;
  private TextView userNameView;
  private FloatLabelLayout collectionNameLabel;
  private EditText collectionNameEdit;
  private PictureEntity picture;

  /**
   * pendingBind records a bindValues call that arrived before the first layout; laidOut flips true
   * at the end of the first onLayout.
   */
  private boolean pendingBind;
  private Bitmap deckBitmap;
  private boolean laidOut;

  /**
   * True while a Palette generation is running; cleared by SwatchPaletteListener. swatch stays
   * null until a palette gives a usable swatch.
   */
  boolean generatingSwatch;
  Palette.Swatch swatch;

  public CreateCollectionView(Context context) {
    super(context);
    init();
  }

  public CreateCollectionView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public CreateCollectionView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public CreateCollectionView(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

  private void init() {
    LayoutInflater.from(getContext()).inflate(R.layout.view_create_collection, this, true);
    heroImage = (RatioImageView) findViewById(R.id.hero);
    avatar = (AvatarView) findViewById(R.id.avatar);

    container = findViewById(R.id.container);
    userNameView = (TextView) findViewById(R.id.user_name);
    collectionNameLabel = (FloatLabelLayout) findViewById(R.id.collection_name_float_label);
    collectionNameEdit = (EditText) findViewById(R.id.collection_name_edit);
  }

  /**
   * Takes the given width for hero and container and stacks their heights; the avatar is measured
   * at its natural size and adds no height because it overlaps the hero.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int w = MeasureSpec.getSize(widthMeasureSpec);
    heroImage.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
        MeasureSpec.UNSPECIFIED);
    container.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
    measureChild(avatar, MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
    int h = heroImage.getMeasuredHeight() + container.getMeasuredHeight();
    setMeasuredDimension(w, h);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    heroImage.layout(0, 0, heroImage.getMeasuredWidth(), heroImage.getMeasuredHeight());

    // Centres the avatar on the hero's lower edge; for a 400px wide view, an 80px avatar and a
    // 200px hero, it spans x 160 to 240 and y 160 to 240, while the container starts at y 200.
    int left = (r - l - avatar.getMeasuredWidth()) / 2;
    int top = heroImage.getHeight() - avatar.getMeasuredHeight() / 2;
    avatar.layout(left, top, left + avatar.getMeasuredWidth(), top + avatar.getMeasuredHeight());
    top = heroImage.getHeight();
    container.layout(0, top, container.getMeasuredWidth(), top + container.getMeasuredHeight());
    // The first layout runs a deferred bind, because bindImage needs the hero's laid-out width and
    // height to pick a picture source.
    if (!laidOut && pendingBind) {
      pendingBind = false;
      bindImage();
    }
    laidOut = true;
  }

  @Override
  protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
    return new MarginLayoutParams(p);
  }

  @Override
  public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
    return new MarginLayoutParams(getContext(), attrs);
  }

  /**
   * Children must carry MarginLayoutParams; any other params are converted through
   * generateLayoutParams(p).
   */
  @Override
  protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
    return p instanceof MarginLayoutParams;
  }

  @Override
  protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
    return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
  }

  /**
   * Ignores a null picture. A supplied bitmap starts swatch generation at once; image binding
   * waits for the first layout if none has happened. The avatar and user name are set on each
   * call, and the name only when a user exists.
   */
  public void bindValues(PictureEntity picture, Bitmap deckBitmap) {
    if (picture == null) {
      return;
    }
    this.picture = picture;
    this.deckBitmap = deckBitmap;
    if (deckBitmap != null) {
      if (Logger.isLoggableLevel(Log.INFO)) {
        Logger.info("CreateCollectionView",
            "[bindValues] received deckBitmap, generate swatch from it");
      }
      generateSwatch(deckBitmap);
    }
    if (laidOut) {
      bindImage();
    } else {
      pendingBind = true;
    }
    User user = AccountHelper.getUser(getContext());
    avatar.setUser(user);
    if (user != null) {
      userNameView.setText(user.name);
    }
  }

  private void bindImage() {
    if (deckBitmap != null) {
      heroImage.setImageBitmap(deckBitmap);
      // This second request is dropped while the one from bindValues is still running.
      generateSwatch(deckBitmap);
    } else {
      // The source closest to the hero's current size is chosen, which is why this only runs after
      // layout.
      Source source =
          SourceSelector.pickSourceClosest(picture.sources, heroImage.getWidth(), heroImage.getHeight(), false);

      // load the picture into the hero image, the target generates the swatch once it is ready
      com.bumptech.glide.Glide.with(getContext().getApplicationContext())
          .load(source.getUrl())
          .asBitmap()
          .centerCrop()
          .into(new PictureLoadTarget(heroImage, this));
    }
  }

  /**
   * Only one generation runs at a time: a call during a running one is dropped, as is a null or
   * recycled bitmap. The result arrives later in SwatchPaletteListener.
   */
  void generateSwatch(Bitmap bitmap) {
    if (generatingSwatch) {
      if (Logger.isLoggableLevel(Log.INFO)) {
        Logger.info("CreateCollectionView",
            "[generateSwatch] swatch generation is progress -> cancel this request here");
      }
      return;
    }
    if (bitmap == null || bitmap.isRecycled()) {
      if (Logger.isLoggableLevel(Log.WARN)) {
        Logger.warn("CreateCollectionView", "[generateSwatch] bitmap is either null or recycled");
      }
      return;
    }
    // Set before generate is called so that a call made while this one runs is dropped.
    generatingSwatch = true;
    Palette.from(bitmap).generate(new SwatchPaletteListener(this));
  }

  /**
   * The edit field's underline is tinted with the body text colour through an SRC_IN colour filter
   * on its background drawable.
   */
  void applySwatch(Palette.Swatch swatch) {
    container.setBackgroundColor(swatch.getRgb());

    userNameView.setTextColor(swatch.getBodyTextColor());

    collectionNameLabel.getLabel().setTextColor(swatch.getTitleTextColor());

    collectionNameEdit.setTextColor(swatch.getBodyTextColor());
    collectionNameEdit.getBackground()
        .setColorFilter(swatch.getBodyTextColor(), PorterDuff.Mode.SRC_IN);
  }

  public String getCollectionName() {
    return collectionNameEdit.getText().toString();
  }

  public void setCollectionNameTextWatcher(TextWatcher collectionNameTextWatcher) {
    collectionNameEdit.addTextChangedListener(collectionNameTextWatcher);
  }

  public boolean hasSwatch() {
    return swatch != null;
  }

  public Palette.Swatch getSwatch() {
    return swatch;
  }
}
