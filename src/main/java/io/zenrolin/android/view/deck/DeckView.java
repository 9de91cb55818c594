package io.zenrolin.android.view.deck;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.OverScroller;
import android.widget.Toast;

import io.zenrolin.android.IntroActivity;
import io.zenrolin.android.R;
import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.api.Picture;
import io.zenrolin.android.content.EntityUtils;
import io.zenrolin.android.content.Explanation;
import io.zenrolin.android.content.Provider;
import io.zenrolin.android.content.Source;
import io.zenrolin.android.content.SourceSelector;
import io.zenrolin.android.content.model.ContentEntity;
import io.zenrolin.android.content.model.PictureEntity;
import io.zenrolin.android.util.AnalyticsUtils;
import io.zenrolin.android.util.AnimatorUtils;
import io.zenrolin.android.util.DialogWindowProxy;
import io.zenrolin.android.util.DisplayUtils;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.ThemeUtils;
import io.zenrolin.android.util.ToastUtils;
import io.zenrolin.android.view.DialogClickWrapper;
import io.zenrolin.android.view.FloatingActionButtonCheckable;
import io.zenrolin.android.view.ShadowedCornerDrawable;
import io.zenrolin.android.view.deck.facebook.FacebookDeckContent;
import io.zenrolin.android.view.deck.flickr.FlickrDeckContent;
import io.zenrolin.android.view.deck.reddit.RedditDeckContent;
import io.zenrolin.android.view.deck.themoviedb.TheMovieDbDeck;
import io.zenrolin.android.view.deck.website.WebsiteDeck;
import io.zenrolin.android.view.deck.wikipedia.WikipediaDeckContent;

import java.util.ArrayList;
import java.util.List;

/**
 * What happens when the deck hides, shows, clears or stops playback is left to subclasses through
 * the abstract hooks; the constructor already calls isSignedIn, so a subclass override runs before
 * that subclass's own field initializers.
 */
public abstract class DeckView extends ViewGroup {

    /**
     * Compared with the velocity passed to flingDeck: below it, a deck that sits above its rest
     * position flings within the band that keeps it at or above rest rather than the band that
     * reaches the bottom.
     */
    private static final float DECK_SCROLL_VELOCITY_THRESHOLD = 8000;

    /**
     * Animates the "deckTopOffset" property, so each frame calls setDeckTopOffset; the one
     * instance is reused by settleDeckAtRest, animateDeckClosed and onLayout, and their listeners
     * are appended to it.
     */
    ObjectAnimator deckTopAnimator;

    FloatingActionButtonCheckable likeButton;

    /**
     * Only resized here by setDeckBitmap, which insets it around its own center to the new
     * bitmap's size; setDeckOffset uses its aspect ratio to compute the scale that fills the area
     * above the rest position.
     */
    protected RectF viewBounds = new RectF();
    /**
     * May be null; the constructor then creates no content delegate and leaves the like button as
     * inflated, and addSetAsWallpaperMenuItem returns early.
     */
    protected PictureEntity picture;
    /**
     * Never null after construction: a missing bitmap is replaced by a placeholder, and
     * setDeckBitmap swaps in later ones.
     */
    protected Bitmap bitmap;

    /**
     * Last insets received in fitSystemWindows; they place the toolbar under the top inset, bound
     * the scrim band and pad the deck's bottom.
     */
    private Rect systemInsets = new Rect();

    /**
     * Down position and whether it hit the deck, recorded in onInterceptTouchEvent and read by
     * onTouchEvent for the rest of the gesture.
     */
    private int touchDownX;
    private int touchDownY;
    private boolean touchWithinDeck;
    private final float touchSlop;

    // tool bar
    Toolbar toolbar;
    /**
     * When true, setDeckOffset raises the top scrim to full alpha once the deck passes above the
     * toolbar's bottom edge and lowers it again when the deck drops back below.
     */
    protected boolean fadeToolbar = true;

    /**
     * Top offset at which the open deck rests, recomputed in each onMeasure; smaller offsets mean
     * the deck is pulled further up, offsets between it and the view height mean it is partly
     * dismissed.
     */
    protected int deckRestOffset;

    /**
     * Set by the first back key event that hides the open deck, so the matching key-up and later
     * back events go to super instead.
     */
    protected boolean backHandled;

    /**
     * The report dialog currently shown, kept so onDetachedFromWindow can dismiss it;
     * dismissReportDialog drops it.
     */
    private Dialog reportDialog;

    /**
     * Pans the picture: computeScroll moves deckMatrix by the change between lastScrollPoint and
     * the scroller's current position, so lastScrollPoint must hold the scroller's start when a
     * scroll begins.
     */
    OverScroller scroller;
    Point lastScrollPoint = new Point();

    /**
     * Scratch rect for the deck's on-screen bounds, translation included, rebuilt on every down
     * event.
     */
    private Rect touchTargetRect = new Rect();

    /**
     * Set by showDeckAtOffset and cleared by hideDeck; both methods and the back key handling use
     * it to ignore repeated opens and closes.
     */
    protected boolean deckOpen;
    /**
     * This class's own attach flag, gating showDeckAtOffset, hideDeck and pauseContent.
     */
    protected boolean attachedToWindow;

    protected com.facebook.rebound.SpringSystem instance = com.facebook.rebound.SpringSystem.create();

    private FrameLayout deckContainer;

    private ImageView playVideoButton;
    /**
     * Fades the play button in or out over 120 ms as the deck crosses its rest position in
     * setDeckOffset.
     */
    private ObjectAnimator playVideoAlphaAnimator;

    /**
     * Animates "topSystemWindowInsetAlpha" between 0 (toolbar hidden), 102 (toolbar shown) and 255
     * (deck above the toolbar).
     */
    protected ObjectAnimator topInsetAnimator;

    /**
     * Picture bounds captured by updateSnapshotRect; setDeckOffset interpolates from these bounds
     * (deck at the bottom) towards the band above the rest position (deck at rest).
     */
    private RectF moveSnapshotRect = new RectF();

    /**
     * Fits the whole bitmap, centered and with its aspect ratio kept, into the view; rebuilt by
     * updateBitmapMatrix.
     */
    protected Matrix bitmapToViewMatrix = new Matrix();

    /**
     * Maps the bitmap into view coordinates; panned in computeScroll, driven by setDeckOffset,
     * remapped by setDeckBitmap and pulled back into view by keepBitmapInBounds.
     */
    protected Matrix deckMatrix = new Matrix();

    protected Paint paint = new Paint();

    private ScaleGestureDetector scaleDetector;

    private GestureDetectorCompat tapDetector;

    private Rect scrimRect = new Rect();

    private Paint scrimPaint;

    /**
     * True while the generated placeholder stands in for the picture; showDeckAtOffset then forces
     * a high-resolution load, and setDeckBitmap clears the flag and fades the real bitmap in.
     */
    protected boolean placeholderShown;

    /**
     * Listener objects are created once with this view, so the same instances serve every dialog
     * and click.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogDismissListener(this);
    private android.view.View.OnClickListener navigationClickListener = new UpButtonClickListener(this);
    private android.view.View.OnClickListener likeClickListener = new LikeToggleClickListener(this);
    private Toolbar.OnMenuItemClickListener menuItemClickListener = new ToolbarMenuItemClickListener(this);

    private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureListener(this);

    private final GestureDetector.SimpleOnGestureListener singleTapListener = new DeckTouchListener(this);

    private GestureDetectorCompat flingDetector;
    private final GestureDetector.SimpleOnGestureListener flingListener = new DeckScrollListener(this);
    /**
     * Drives the deck's vertical fling; computeScroll feeds its Y to setDeckOffset with
     * setting=true, which lets a fling that reaches the bottom hide the deck.
     */
    OverScroller settleScroller;
    /**
     * Read by onMeasure, which stretches the deck to fill the space below the rest position, and
     * by setDeckOffset, which then moves the picture along with the deck.
     */
    private boolean moveDeckBitmapWithDeck;

    /**
     * Scratch objects for setDeckOffset so animation frames avoid allocating.
     */
    private RectF deckBitmapRect = new RectF();
    private Matrix deckBitmapMatrix = new Matrix();
    /**
     * Provider-specific content placed in the deck; stays null when the picture is null, its
     * provider has no case in the constructor or the required content entry is missing, so every
     * use is guarded.
     */
    private AbstractDeckContent contentDelegate;
    /**
     * When set, a layout pass with changed bounds retargets deckTopAnimator to the new height,
     * which is the hidden position.
     */
    boolean needsTopOffsetUpdate;

    /**
     * All construction funnels here, and either a bitmap or two positive placeholder sizes must be
     * given. Inflation has to happen before the findViewById lookups, and onToolbarCreated runs
     * before setupToolbar adds the report item.
     */
    @SuppressLint("WrongViewCast")
    @TargetApi(16)
    private DeckView(Context context, PictureEntity picture, Explanation explanation, Bitmap bitmap,
        int placeholderWidth, int placeholderHeight) {
        super(context);

        this.picture = picture;

        if (bitmap == null) {
            // The bitmap constructor passes 0 for both sizes, so a null bitmap given to it ends
            // here with an IllegalArgumentException.
            if (placeholderWidth < 1 || placeholderHeight < 1) {
                throw new IllegalArgumentException("placeholderWidth and placeholderHeight must be larger than 0");
            }

            placeholderShown = true;
            this.bitmap = createPlaceholderBitmap(placeholderWidth, placeholderHeight);
        } else {
            this.bitmap = bitmap;
        }

        final Resources resources = getResources();

        setWillNotDraw(false);

        scrimPaint = new Paint(Color.BLACK);
        // The scrim starts invisible; showToolbar and setDeckOffset raise it through
        // topInsetAnimator.
        scrimPaint.setAlpha(0);

        topInsetAnimator = new ObjectAnimator();
        topInsetAnimator.setTarget(this);
        // By ObjectAnimator naming this resolves to setTopSystemWindowInsetAlpha and
        // getTopSystemWindowInsetAlpha.
        topInsetAnimator.setPropertyName("topSystemWindowInsetAlpha");
        topInsetAnimator.setDuration(AnimatorUtils.mediumDuration);

        scaleDetector = new ScaleGestureDetector(context, scaleListener);

        tapDetector = new GestureDetectorCompat(context, singleTapListener);

        scroller = new OverScroller(context);

        flingDetector = new GestureDetectorCompat(context, flingListener);
        settleScroller = new OverScroller(context);

        // Density-scaled distance; vertical moves beyond it make onInterceptTouchEvent take the
        // gesture from the children.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        deckTopAnimator = new ObjectAnimator();
        deckTopAnimator.setTarget(this);
        // Resolves to setDeckTopOffset and getDeckTopOffset; given a single target value, the
        // animator reads its start from getDeckTopOffset.
        deckTopAnimator.setPropertyName("deckTopOffset");
        deckTopAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        deckTopAnimator.setDuration(AnimatorUtils.mediumDuration);

        // attachToRoot adds the inflated children directly to this ViewGroup, which onMeasure and
        // onLayout then size and place by hand.
        LayoutInflater.from(context).inflate(R.layout.view_deck, this, true);

        playVideoButton = (ImageView) findViewById(R.id.play_video);

        playVideoAlphaAnimator = new ObjectAnimator();
        playVideoAlphaAnimator.setTarget(playVideoButton);
        playVideoAlphaAnimator.setProperty(View.ALPHA);
        playVideoAlphaAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        playVideoAlphaAnimator.setDuration(120);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setBackground(resources.getDrawable(R.drawable.scrim_top_to_bottom));

        onToolbarCreated(toolbar);

        setupToolbar();
        toolbar.setOnMenuItemClickListener(menuItemClickListener);

        deckContainer = (FrameLayout) findViewById(R.id.deck);

        likeButton = (FloatingActionButtonCheckable) findViewById(R.id.like);
        likeButton.setOnClickListener(likeClickListener);

        // Before Lollipop the like button gets a white tint for every state and a white ripple.
        if (!DisplayUtils.isLollipopOrLater()) {
            ColorStateList colorStateList = new ColorStateList(
                    new int[][] { new int[0] }, new int[] { resources.getColor(R.color.white) });

            likeButton.setBackgroundTintList(colorStateList);
            likeButton.setRippleColor(resources.getColor(R.color.white));
        }

        // Before Lollipop the deck gets a ShadowedCornerDrawable background, and its top padding
        // grows by 2 dp to match.
        if (!DisplayUtils.isLollipopOrLater()) {
            ThemeUtils.setViewBackground(deckContainer, new ShadowedCornerDrawable(context, 2,
                    resources.getColor(R.color.white)));

            deckContainer.setPadding(
                deckContainer.getPaddingLeft(),
                deckContainer.getPaddingTop() + DisplayUtils.dpToPx(context, 2),
                deckContainer.getPaddingRight(),
                deckContainer.getPaddingBottom());
        }

        ContentEntity content;

        // A Flickr picture uses Wikipedia content when such an entry exists and falls back to
        // Flickr content otherwise; the other listed providers get a delegate only when a content
        // entry of the matching provider exists, and any other provider gets none.
        if (picture != null) {
            switch (picture.provider) {
                case FLICKR: {
                    content = EntityUtils.findContentByProvider(picture.contents, io.zenrolin.android.api.Picture.Content.Provider.WIKIPEDIA);

                    if (content != null) {
                        contentDelegate = new WikipediaDeckContent(getContext(), this, picture, explanation, isSignedIn());
                    }

                    if (contentDelegate == null) {
                        contentDelegate = new FlickrDeckContent(getContext(), this, picture, explanation, isSignedIn());
                    }
                } break;
                case IMGUR: {
                    content = EntityUtils.findContentByProvider(picture.contents, io.zenrolin.android.api.Picture.Content.Provider.REDDIT);

                    if (content != null) {
                        contentDelegate = new RedditDeckContent(getContext(), this, picture, explanation, isSignedIn());
                    }
                } break;
                case THE_MOVIE_DB: {
                    content = EntityUtils.findContentByProvider(picture.contents, io.zenrolin.android.api.Picture.Content.Provider.THE_MOVIE_DB);

                    if (content != null) {
                        contentDelegate = new TheMovieDbDeck(getContext(), this, picture, explanation, isSignedIn());
                    }
                } break;
                case FACEBOOK: {
                    content = EntityUtils.findContentByProvider(picture.contents, io.zenrolin.android.api.Picture.Content.Provider.FACEBOOK);

                    if (content != null) {
                        contentDelegate = new FacebookDeckContent(getContext(), this, picture, explanation, isSignedIn());
                    }
                } break;
                case WEBSITE: {
                    content = EntityUtils.findContentByProvider(picture.contents, io.zenrolin.android.api.Picture.Content.Provider.WEBSITE);

                    if (content != null) {
                        contentDelegate = new WebsiteDeck(getContext(), this, picture, explanation, isSignedIn());
                    }
                } break;
            }

            likeButton.setChecked(picture.liked);
        }

        // onToolbarReady is called only when a delegate was created and its container added to the
        // deck.
        if (contentDelegate != null) {
            deckContainer.addView(contentDelegate.getContentContainer());
            onToolbarReady(toolbar);
        }
    }

    /**
     * Takes a ready bitmap, which must be non-null.
     */
    public DeckView(Context context, PictureEntity picture, Explanation explanation, Bitmap bitmap) {
        this(context, picture, explanation, bitmap, 0, 0);
    }

    /**
     * Starts from a placeholder of the given size, both sides at least 1, until a real bitmap
     * arrives through setDeckBitmap.
     */
    public DeckView(Context context, PictureEntity picture, Explanation explanation, int placeholderWidth,
        int placeholderHeight) {
        this(context, picture, explanation, null, placeholderWidth, placeholderHeight);
    }

    /**
     * Draws the set-as-wallpaper icon centered on a transparent bitmap; integer division rounds
     * the offsets down, so a 100x100 placeholder with a 48x48 icon draws it at (26, 26), and an
     * icon larger than the placeholder gets negative offsets and is cropped.
     */
    private Bitmap createPlaceholderBitmap(int width, int height) {
        Bitmap placeholder = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas placeholderCanvas = new Canvas(placeholder);

        Bitmap wallpaperIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_set_as_wallpaper_white_24dp);

        placeholderCanvas.drawBitmap(wallpaperIcon, (width - wallpaperIcon.getWidth()) / 2,
            (height - wallpaperIcon.getHeight()) / 2, null);

        return placeholder;
    }

    protected void onToolbarCreated(Toolbar toolbar) { }

    private void setupToolbar() {
        // The toolbar starts fully transparent; showToolbar fades it in when the deck opens.
        toolbar.setAlpha(0);
        toolbar.setNavigationIcon(R.drawable.ic_ab_up_indicator);
        toolbar.setNavigationOnClickListener(navigationClickListener);

        // The item's position comes from a resource integer, so it sorts among the other toolbar
        // items.
        int reportMenuItemOrder = getResources().getInteger(R.integer.menu_item_order_report);

        MenuItem reportMenuItem = toolbar.getMenu().add(Menu.NONE, R.id.menu_report, reportMenuItemOrder,
            R.string.menu_title_report);

        reportMenuItem.setIcon(R.drawable.ic_report_white_24dp);
        reportMenuItem.setOnMenuItemClickListener(new MenuItemClickListener(this));
        reportMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    protected void onToolbarReady(Toolbar toolbar) { }

    /**
     * The default declines every item by returning false; subclasses override it for their own
     * items.
     */
    protected boolean onMenuItemSelected(Menu menu, MenuItem item) {
        return false;
    }

    /**
     * Adds the set-as-wallpaper item to the overflow unless there is no picture or the database
     * marks this picture as the current one; the local named reportMenuItem holds the new item,
     * and the existing report item is then moved to the overflow too.
     */
    protected void addSetAsWallpaperMenuItem() {
        if (picture == null) {
            return;
        }

        if (EntityUtils.isCurrentPictureId(ZenroLinApplication.getInstance(getContext()).getReadableDb(),
                picture.pictureId)) {
            return;
        }

        int setAsWallpaperMenuItemOrder = getResources().getInteger(R.integer.menu_item_order_set_as_wallpaper);

        MenuItem reportMenuItem = toolbar.getMenu().add(Menu.NONE, R.id.menu_set_as_wallpaper,
                setAsWallpaperMenuItemOrder, R.string.menu_title_set_as_wallpaper);

        reportMenuItem.setIcon(R.drawable.ic_set_as_wallpaper_white_24dp);
        reportMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        toolbar.getMenu().findItem(R.id.menu_report).setShowAsAction(
            MenuItem.SHOW_AS_ACTION_NEVER);
    }

    /**
     * Requires a non-null picture. The first content entry decides: for the listed providers the
     * user first picks whether the picture, the content or both are at fault, and an unknown
     * provider logs and shows nothing; without content, Flickr pictures offer picture or wrong
     * location and all others go straight to the picture reason dialog.
     */
    protected void showReportDialog() {
        ContentEntity content;

        CharSequence[] options;

        if (picture.contents != null && picture.contents.size() > 0) {
            content = picture.contents.get(0);

            switch (content.provider) {
                case REDDIT:
                case WIKIPEDIA:
                case THE_MOVIE_DB:
                case FACEBOOK:
                case WEBSITE:
                case FACEBOOK_LINK_POST: {
                    options = new CharSequence[] { getContext().getString(R.string.report_picture_option_picture_content),
                            getContext().getString(R.string.report_picture_option_picture),
                            getContext().getString(R.string.report_picture_option_content) };
                } break;

                default: {
                    if (Logger.isLoggableLevel(Log.WARN)) {
                        Logger.warn("DeckView", "[showReportDialog] unknown content provider %s", content.provider);
                    }

                    return;
                }
            }
        } else if (picture.provider == Provider.FLICKR) {
            options = new CharSequence[] { getContext().getString(R.string.report_picture_option_picture),
                    getContext().getString(R.string.report_picture_option_wrong_location) };
        } else {
            showPictureReportDialog();
            return;
        }

        DialogClickWrapper negativeListener = DialogClickWrapper.wrap(new DismissDialogClickListener(this));
        DialogClickWrapper positiveListener = DialogClickWrapper.wrap(new ReportPictureClickListener(this));

        // Item clicks have no listener; the choice stays in the dialog's list, with the first
        // option checked from the start.
        AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(getContext(),
            R.style.AppTheme)).setTitle(R.string.report_picture_dialog_title)
                .setSingleChoiceItems(options, 0, null)
                .setNegativeButton(R.string.cancel, negativeListener)
                .setPositiveButton(R.string.ok, positiveListener).create();

        // When the context is not an Activity, the dialog's window manager is replaced through
        // DialogWindowProxy before the dialog is shown.
        if (!(getContext() instanceof Activity)) {
            DialogWindowProxy.replaceWindowManager(dialog);
        }

        negativeListener.attachTo(dialog);
        positiveListener.attachTo(dialog);

        // Stored so onDetachedFromWindow can dismiss it; this also registers dismissListener.
        setReportDialogReference(dialog);

        dialog.show();
    }

    /**
     * Asks why the picture itself is reported, with five reasons and the first checked;
     * showReportDialog opens it directly for non-Flickr pictures without content.
     */
    protected void showPictureReportDialog() {
        CharSequence[] options = new CharSequence[] {
            getContext().getString(R.string.report_picture_option_picture_violent),
            getContext().getString(R.string.report_picture_option_picture_hateful),
            getContext().getString(R.string.report_picture_option_picture_sexual),
            getContext().getString(R.string.report_picture_option_picture_copyright),
            getContext().getString(R.string.report_picture_option_picture_dont_like) };

        DialogClickWrapper negativeListener = DialogClickWrapper.wrap(new DismissDialogClickListener(this));
        DialogClickWrapper positiveListener = DialogClickWrapper.wrap(new ReportPictureReasonClickListener(this));

        AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(getContext(),
            R.style.AppTheme)).setTitle(R.string.report_picture_picture_dialog_title)
                .setSingleChoiceItems(options, 0, null)
                .setNegativeButton(R.string.cancel, negativeListener)
                .setPositiveButton(R.string.ok, positiveListener).create();

        if (!(getContext() instanceof Activity)) {
            DialogWindowProxy.replaceWindowManager(dialog);
        }

        negativeListener.attachTo(dialog);
        positiveListener.attachTo(dialog);

        setReportDialogReference(dialog);

        dialog.show();
    }

    /**
     * Lists three reasons, plus wrong location only for a Flickr picture whose first content entry
     * is from Wikipedia, so the dialog holds 3 or 4 options.
     */
    protected void showContentReportDialog() {
        List<String> optionsList = new ArrayList<>();

        optionsList.add(getContext().getString(R.string.report_picture_option_content_violent));
        optionsList.add(getContext().getString(R.string.report_picture_option_content_hateful));
        optionsList.add(getContext().getString(R.string.report_picture_option_content_sexual));

        if (picture.provider == Provider.FLICKR && picture.contents != null && picture.contents.size() > 0 &&
            picture.contents.get(0).provider == Picture.Content.Provider.WIKIPEDIA) {
            optionsList.add(getContext().getString(R.string.report_picture_option_wrong_location));
        }

        // The list is copied into an array because setSingleChoiceItems takes one.
        String[] options = new String[optionsList.size()];
        optionsList.toArray(options);

        DialogClickWrapper negativeListener = DialogClickWrapper.wrap(new DismissDialogClickListener(this));
        DialogClickWrapper positiveListener = DialogClickWrapper.wrap(new ReportContentClickListener(this));

        AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(getContext(),
            R.style.AppTheme)).setTitle(R.string.report_picture_content_dialog_title)
                .setSingleChoiceItems(options, 0, null)
                .setNegativeButton(R.string.cancel, negativeListener)
                .setPositiveButton(R.string.ok, positiveListener).create();

        if (!(getContext() instanceof Activity)) {
            DialogWindowProxy.replaceWindowManager(dialog);
        }

        negativeListener.attachTo(dialog);
        positiveListener.attachTo(dialog);

        setReportDialogReference(dialog);

        dialog.show();
    }

    void showReportSuccessToast() {
        ToastUtils.showToast(getContext(), R.string.report_picture_success);
    }

    private void setReportDialogReference(Dialog dialog) {
        reportDialog = dialog;
        reportDialog.setOnDismissListener(dismissListener);
    }

    /**
     * Forgets the dialog and removes its dismiss listener without dismissing it, so
     * onDetachedFromWindow no longer closes it.
     */
    void dismissReportDialog() {
        if (reportDialog != null) {
            reportDialog.setOnDismissListener(null);
            reportDialog = null;
        }
    }

    /**
     * Swaps the previous bottom inset in the deck's bottom padding for the new one so repeated
     * calls don't pile up: padding 16 with old inset 0 and new inset 48 becomes 64, and a second
     * call with 48 keeps 64. Returning true consumes the insets.
     */
    @Override
    protected boolean fitSystemWindows(Rect insets) {
        int previousBottomInset = systemInsets.bottom;
        systemInsets.set(insets);
        deckContainer.setPadding(
            deckContainer.getPaddingLeft(),
            deckContainer.getPaddingTop(),
            deckContainer.getPaddingRight(),
            deckContainer.getPaddingBottom() - previousBottomInset + systemInsets.bottom);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Zero specs mean UNSPECIFIED, so the play button takes its natural size.
        measureChild(playVideoButton, 0, 0);

        // The toolbar gets exactly the view width minus the right inset.
        measureChild(toolbar, MeasureSpec.makeMeasureSpec(width - systemInsets.right,
            MeasureSpec.EXACTLY), heightMeasureSpec);

        ViewGroup.MarginLayoutParams deckParams = (ViewGroup.MarginLayoutParams) deckContainer.getLayoutParams();

        int deckWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, deckParams.leftMargin + deckParams.rightMargin,
            deckParams.width);

        // A height spec of 0 is UNSPECIFIED, so the deck first reports its natural content height.
        deckContainer.measure(deckWidthMeasureSpec, 0);

        // The rest offset is two thirds of the deck width, capped at 66% of the height: width 1080
        // and height 1920 give min(719, 1267) = 719.
        deckRestOffset = (int) (deckContainer.getMeasuredWidth() * 0.6666f);
        deckRestOffset = Math.min(deckRestOffset, (int) (height * 0.66F));

        // A deck shorter than the space below the rest offset is either stretched to fill it
        // exactly, when the picture moves with the deck, or pushes the rest offset down so its
        // bottom meets the view's bottom: height 1920 and a deck 800 tall give a rest offset of
        // 1120.
        if (deckContainer.getMeasuredHeight() < height - deckRestOffset) {
            if (moveDeckBitmapWithDeck) {
                deckContainer.measure(deckWidthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(height - deckRestOffset, MeasureSpec.EXACTLY));
            } else {
                deckRestOffset = height - deckContainer.getMeasuredHeight();
            }
        }

        measureChild(likeButton, widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    /**
     * Lays the deck and like button out with their tops at the view's bottom edge, so both start
     * off-screen and only the translationY set by setDeckOffset brings them up; the deck top
     * offset is therefore the height plus the translation.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width  = r - l;
        int height = b - t;

        // Only retargets the animator to the new height; nothing here starts it.
        if (changed && needsTopOffsetUpdate) {
            deckTopAnimator.setIntValues(height);
        }

        final int deckTop = height;
        deckContainer.layout(l, deckTop, l + deckContainer.getMeasuredWidth(),
            deckTop + deckContainer.getMeasuredHeight());

        // The like button's right edge sits at the deck's right edge minus the button's right
        // margin.
        int likeLeft = deckContainer.getRight() - likeButton.getMeasuredWidth() -
            ((ViewGroup.MarginLayoutParams) likeButton.getLayoutParams()).rightMargin;

        likeButton.layout(likeLeft, deckTop, likeLeft + likeButton.getMeasuredWidth(),
            deckTop + likeButton.getMeasuredHeight());

        // The toolbar sits directly below the top inset.
        toolbar.layout(l, t + systemInsets.top, l + toolbar.getMeasuredWidth(), t + systemInsets.top +
            toolbar.getMeasuredHeight());

        // The play button is centered horizontally over the deck and vertically in the band above
        // the rest offset: rest offset 719 and a button 144 tall put its top at 287.
        int videoButtonLeft = deckContainer.getLeft() + (deckContainer.getWidth() - playVideoButton.getMeasuredWidth()) / 2;
        int videoButtonTop  = (deckRestOffset - playVideoButton.getMeasuredHeight()) / 2;

        playVideoButton.layout(videoButtonLeft, videoButtonTop,
            (videoButtonLeft + playVideoButton.getMeasuredWidth()),
            (videoButtonTop  + playVideoButton.getMeasuredHeight()));
    }

    /**
     * Children must carry MarginLayoutParams because onMeasure and onLayout cast the deck's and
     * like button's params to that type.
     */
    @Override
    protected LayoutParams generateLayoutParams(LayoutParams lp) {
        return new MarginLayoutParams(lp);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        attachedToWindow = true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The first back event while the deck is open hides it and is consumed; backHandled then
        // lets its key-up and later back events fall through to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
            !backHandled && deckOpen) {

            backHandled = true;
            hideDeck();
        } else {
            return super.dispatchKeyEvent(event);
        }

        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared first, so showDeckAtOffset, hideDeck and pauseContent do nothing from here on.
        attachedToWindow = false;

        super.onDetachedFromWindow();

        // A dialog still on screen is dismissed, and the reference is dropped either way.
        if (reportDialog != null && reportDialog.isShowing()) {
            reportDialog.dismiss();
        }

        reportDialog = null;

        // The detached view is handed to the application's reference watcher.
        ZenroLinApplication.getRefWatcher(getContext()).watch(this);
    }

    /**
     * Reports this class's own flag, set in onAttachedToWindow and cleared in
     * onDetachedFromWindow.
     */
    public boolean getIsAttachedToWindow() {
        return attachedToWindow;
    }

    /**
     * True unless the resources report phone and portrait together.
     */
    protected boolean isTabletOrLandscape() {
        return !getResources().getBoolean(R.bool.is_phone) ||
            !getResources().getBoolean(R.bool.is_portrait);
    }

    /**
     * Ignored while detached or already open. The deck is centered horizontally on leftOffset and
     * clamped into the view, so leftOffset 500 with a 600-wide deck in a 1080-wide view gives 200;
     * then the toolbar fades in, the deck animates to rest, the subclass is told and a placeholder
     * triggers a forced high-resolution load.
     */
    protected final void showDeckAtOffset(int leftOffset) {
        if (!attachedToWindow || deckOpen) {
            return;
        }

        updateBitmapMatrix();

        int deckLeftOffset = leftOffset - deckContainer.getWidth() / 2;
        setDeckLeftOffset(deckLeftOffset);

        deckOpen = true;

        showToolbar();
        settleDeckAtRest();

        onDeckShown();

        if (placeholderShown) {
            loadHighResolutionBitmap(true);
        }

        AnalyticsUtils.trackScreen(getContext(), "context-view");
    }

    /**
     * Only clears deckOpen and tells the subclass whether the deck is fully below the view; it
     * animates nothing itself, so the flag is true when a settling fling reached the bottom
     * through setDeckOffset and false from the back key, the touch release and flingDeck, where
     * the deck is still on screen.
     */
    public void hideDeck() {
        if (!attachedToWindow || !deckOpen) {
            return;
        }

        deckOpen = false;

        onDeckHiddenChanged(isDeckHidden());
    }

    /**
     * Ignored while detached; stops playback in the subclass and releases the delegate's browser.
     */
    protected final void pauseContent() {
        if (!attachedToWindow) {
            return;
        }

        stopPlayback();

        if (contentDelegate != null) {
            contentDelegate.releaseBrowser();
        }
    }

    /**
     * Loads the source nearest the screen's longest edge through Glide with the application
     * context. Unless forced, it stops when the current bitmap is already at least as wide or at
     * least as tall as the source: a 1080x720 bitmap against a 1080x1920 source cancels because
     * the widths match.
     */
    protected final void loadHighResolutionBitmap(boolean force) {
        Source source = resolveSource(getContext(), picture);

        if (source != null) {
            if (!force && (bitmap.getWidth() >= source.getWidth() ||
                    bitmap.getHeight() >= source.getHeight())) {
                if (Logger.isLoggableLevel(Log.INFO)) {
                    Logger.info("DeckView", "[loadHighResolutionBitmap] cancel loading higher resolution bitmap as source is smaller than current deck bitmap");
                }

                return;
            }

            Context applicationContext = getContext().getApplicationContext();

            com.bumptech.glide.Glide.with(applicationContext).load(source.getUrl())
                .asBitmap()
                .into(new BitmapTarget(source.getWidth(), source.getHeight(), this));
        }
    }

    /**
     * Uses the longer screen side, so 1080x1920 and 1920x1080 screens both ask for a source near
     * 1920.
     */
    public static final Source resolveSource(Context context, PictureEntity picture) {
        Point screenSize = DisplayUtils.getScreenSize(context);
        int longestEdge = Math.max(screenSize.x, screenSize.y);

        return SourceSelector.pickSourceNear(picture.sources, longestEdge, false);
    }

    /**
     * Replaces the bitmap while keeping its place on screen: deckMatrix is rebuilt to center the
     * new bitmap, aspect ratio kept, inside the old one's mapped bounds.
     */
    protected void setDeckBitmap(Bitmap bitmap) {
        RectF replacementBitmapBounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());

        // viewBounds keeps its center and takes the new bitmap's size: 1080x1920 bounds at the
        // origin and a 2160x3840 bitmap give (-540, -960, 1620, 2880).
        viewBounds.inset(
            (viewBounds.width()  - replacementBitmapBounds.width())  / 2,
            (viewBounds.height() - replacementBitmapBounds.height()) / 2);

        // Must run before this.bitmap is replaced, since getMappedBounds maps the current bitmap's
        // size.
        RectF currentBitmapBounds = getMappedBounds(deckMatrix);

        deckMatrix.setRectToRect(replacementBitmapBounds, currentBitmapBounds, Matrix.ScaleToFit.CENTER);
        this.bitmap = bitmap;

        updateBitmapMatrix();

        // A real bitmap replacing another real one just redraws; only replacing the placeholder
        // fades in.
        if (!placeholderShown) {
            invalidate();
            return;
        }

        placeholderShown = false;

        // Runs 0 to 255 through AlphaUpdateListener; the delegate receives the bitmap only on this
        // placeholder path.
        final ValueAnimator animator = ValueAnimator.ofInt(0, 255);
        animator.setDuration(AnimatorUtils.mediumDuration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new AlphaUpdateListener(this));
        animator.start();

        if (contentDelegate != null) {
            contentDelegate.setBitmap(bitmap);
        }
    }

    /**
     * Called by hideDeck with whether the deck is fully below the view.
     */
    protected abstract void onDeckHiddenChanged(boolean isHidden);
    protected abstract boolean isSignedIn();
    /**
     * Consulted by flingDeck when a fling would end at or beyond the bottom.
     */
    protected abstract boolean canDismissOnFling();

    /**
     * Opens the intro activity; when signed out it starts as a new task and the deck is hidden,
     * and the sign-in-required toast shows in every case.
     */
    public void promptSignInForWallpaper() {
        Intent signIn = new Intent(getContext(), IntroActivity.class);

        if (!isSignedIn()) {
            signIn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        getContext().startActivity(signIn);

        if (!isSignedIn()) {
            hideDeck();
        }

        Toast.makeText(getContext(), R.string.deck_view_set_as_wallpaper_sign_in_required, Toast.LENGTH_LONG).show();
    }

    protected abstract void onDeckShown();

    protected void onDeckClosed() { }

    protected abstract void onDeckCleared();

    protected abstract void stopPlayback();

    /**
     * The play button becomes visible only once a listener is set.
     */
    public void setOnPlayVideoClickListener(OnClickListener clickListener) {
        playVideoButton.setOnClickListener(clickListener);
        playVideoButton.setVisibility(VISIBLE);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The scrim is drawn after the children so it covers them inside the top inset band.
        super.dispatchDraw(canvas);
        drawScrim(canvas);
    }

    /**
     * The band runs from the left inset to the width minus the right inset and is as tall as the
     * top inset, so a top inset of 0 leaves it empty.
     */
    private void drawScrim(Canvas canvas) {
        int width = getWidth();
        int xOffset = width - systemInsets.right;

        scrimRect.set(systemInsets.left, 0, xOffset, systemInsets.top);
        canvas.drawRect(scrimRect, scrimPaint);
    }

    /**
     * Setter for topInsetAnimator; only the scrim band is invalidated.
     */
    public void setTopSystemWindowInsetAlpha(int alpha) {
        scrimPaint.setAlpha(alpha);

        invalidate(systemInsets.left, 0, getWidth() - systemInsets.right, systemInsets.top);
    }

    public int getTopSystemWindowInsetAlpha() {
        return scrimPaint.getAlpha();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean handled = false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                touchDownX = (int) ev.getX();
                touchDownY = (int) ev.getY();

                // Layout position plus translation, so the deck is hit-tested where it currently
                // appears.
                touchTargetRect.left   = (int) (deckContainer.getLeft() + deckContainer.getTranslationX());
                touchTargetRect.top    = (int) (deckContainer.getTop()  + deckContainer.getTranslationY());
                touchTargetRect.right  = touchTargetRect.left + deckContainer.getWidth();
                touchTargetRect.bottom = touchTargetRect.top  + deckContainer.getHeight();

                touchWithinDeck = touchTargetRect.contains(touchDownX, touchDownY);

                // The fling detector gets the down here because onTouchEvent skips ACTION_DOWN for
                // deck touches, and the detector needs it to start a gesture.
                if (touchWithinDeck) {
                    flingDetector.onTouchEvent(ev);
                }
            } break;

            case MotionEvent.ACTION_MOVE: {
                // Only vertical distance counts; once it passes the slop, the gesture is
                // intercepted and later events go to onTouchEvent.
                float dy = Math.abs(touchDownY - ev.getY());

                if (dy > touchSlop) {
                    handled = true;
                }
            } break;
        }
        return handled || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        int action = event.getActionMasked();

        // Deck gestures go to the fling detector; touches elsewhere go to the tap detector.
        if (touchWithinDeck) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    break;
                default: {
                    handled |= flingDetector.onTouchEvent(event);
                } break;
            }
        } else {
            handled  = tapDetector.onTouchEvent(event);

            // Pinching is only handled while the deck is fully hidden.
            if (isDeckHidden()) {
                handled |= scaleDetector.onTouchEvent(event);
            }
        }

        // An unhandled release with the deck between rest and the bottom decides by two thirds of
        // the height: height 1920 and rest 719 set the threshold at 1279.8, so 1400 hides the deck
        // and 1000 settles it back to rest.
        if (action == MotionEvent.ACTION_UP && !handled) {
            int deckTopOffset = getDeckTopOffset();

            if (deckTopOffset > deckRestOffset && deckTopOffset < getHeight()) {
                if (deckTopOffset > 0.6666f * getHeight()) {
                    hideDeck();
                } else {
                    settleDeckAtRest();
                }
            }
        }

        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        boolean desiredPositionReached = true;

        // Both scrollers are advanced on each pass, so a picture pan and a deck fling can run at
        // once.
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            desiredPositionReached = false;

            int currentImageOffsetX = scroller.getCurrX();
            int currentImageOffsetY = scroller.getCurrY();

            // The picture moves opposite to the scroller's change: last (0, 0) and current (30,
            // -10) translate it by (-30, 10).
            int scrollOffsetX = lastScrollPoint.x - currentImageOffsetX;
            int scrollOffsetY = lastScrollPoint.y - currentImageOffsetY;

            deckMatrix.postTranslate(scrollOffsetX, scrollOffsetY);

            // Keeps the snapshot in step with the pan so a later setDeckOffset starts its
            // interpolation from where the picture now is.
            updateSnapshotRect();

            lastScrollPoint.x = currentImageOffsetX;
            lastScrollPoint.y = currentImageOffsetY;
        }

        if (!settleScroller.isFinished() && settleScroller.computeScrollOffset()) {
            desiredPositionReached = false;

            int settlingCurrY = settleScroller.getCurrY();

            setDeckOffset(settlingCurrY, true);
        }

        // Keeps requesting frames while either scroller still runs.
        if (!desiredPositionReached) {
            invalidate();
        }
    }

    /**
     * Flings the deck within one of two bands and decides whether the fling may finish or is
     * replaced by hiding or settling. With height 1920, rest 719 and a deck 1201 tall, a fling
     * from 900 at velocity 2000 uses 719..1920, and an end predicted inside that band drops the
     * fling and, being downward, hides the deck.
     */
    void flingDeck(float velocityY) {
        int deckTopOffset = Math.round(getDeckTopOffset());
        int minY, maxY;

        // A deck above rest moving slower than the threshold, which includes any upward (negative)
        // velocity, scrolls within rest minus deck height up to rest and so never drops below
        // rest.
        if (deckTopOffset < deckRestOffset && velocityY < DECK_SCROLL_VELOCITY_THRESHOLD) {
            minY    = deckRestOffset - deckContainer.getHeight();
            maxY    = deckRestOffset;
        } else {
            minY    = getHeight() - deckContainer.getHeight();
            maxY    = getHeight();
        }

        // A deck already at the band's lower limit gets no fling.
        if (deckTopOffset != maxY) {
            settleScroller.fling(0, deckTopOffset, 0, (int) velocityY,
                0, 0, minY, maxY, 0, 0);

            int finalY = settleScroller.getFinalY();

            // A fling would not be left stopping midway between rest and the bottom; its direction
            // picks hiding or settling instead.
            if (finalY > deckRestOffset && finalY < maxY) {
                settleScroller.abortAnimation();

                if (velocityY > 0) {
                    hideDeck();
                } else {
                    settleDeckAtRest();
                }
            } else if (finalY >= getHeight() && canDismissOnFling()) {

                settleScroller.abortAnimation();
                hideDeck();
            } else {
                // Otherwise computeScroll carries the fling frame by frame.
                invalidate();
            }
        }
    }

    /**
     * Takes effect at the next measure and the next setDeckOffset call.
     */
    protected void setMoveDeckBitmapWithDeck(boolean shouldMove) {
        moveDeckBitmapWithDeck = shouldMove;
    }

    private void settleDeckAtRest() {
        // Appends DeckEndAnimatorListener to the shared animator before animating to rest.
        deckTopAnimator.addListener(new DeckEndAnimatorListener(this));

        animateDeckTo(deckRestOffset);
    }

    /**
     * A single tap on the picture while the deck is hidden brings the deck back to rest.
     */
    static void onSingleTapWhenHidden(DeckView deckView) {
        deckView.settleDeckAtRest();
    }

    protected void closeDeck() {
        animateDeckClosed(null);
    }

    /**
     * The optional caller listener and then DeckBusyAnimatorListener are appended to the shared
     * animator before it animates to the view's height.
     */
    protected void animateDeckClosed(Animator.AnimatorListener listener) {
        if (listener != null) {
            deckTopAnimator.addListener(listener);
        }

        deckTopAnimator.addListener(new DeckBusyAnimatorListener(this));

        animateDeckTo(getHeight());
    }

    final boolean isDeckHidden() {
        // Fully below the view, which includes the freshly laid-out state with zero translation.
        return getDeckTopOffset() >= getHeight();
    }

    private void animateDeckTo(int desiredOffset) {
        // Cancelling first stops a running animation, and Animator.cancel notifies the registered
        // listeners of cancel and end; with one target value the new run starts from
        // getDeckTopOffset, wherever the deck is.
        deckTopAnimator.cancel();
        deckTopAnimator.setIntValues(desiredOffset);

        // A position-tracking listener is added only when DisplayUtils asks for it.
        if (DisplayUtils.shouldTrackDeckPosition(getContext())) {
            deckTopAnimator.addListener(new DeckPositionAnimatorListener(this,
                desiredOffset));
        }

        deckTopAnimator.start();
    }

    private void setDeckLeftOffset(int offset) {
        int maxXOffset = getWidth() - deckContainer.getWidth();
        // Clamped to 0..width minus deck width; the deck, like button and play button then move
        // together.
        int constrainedXOffset = Math.min(Math.max(offset, 0), maxXOffset);

        deckContainer.setTranslationX(constrainedXOffset);
        likeButton.setTranslationX(constrainedXOffset);

        playVideoButton.setTranslationX(constrainedXOffset);
    }

    /**
     * Property setter for deckTopAnimator; setting=false, so animation frames never call hideDeck
     * from setDeckOffset.
     */
    public void setDeckTopOffset(int topOffset) {
        setDeckOffset(topOffset, false);
    }

    /**
     * Central positioning routine: topOffset is the deck top in view coordinates and becomes
     * translation topOffset minus height, because layout puts the deck top at the view's height.
     * setting is true only from settleScroller.
     */
    void setDeckOffset(int topOffset, boolean setting) {
        int deckOffset = topOffset - getHeight();

        // pick higher number which is closer to 0, and thusly lesser offset.
        deckOffset = Math.max(-deckContainer.getHeight(), deckOffset);

        // After the clamp above this only triggers at the limit and brings topOffset in line with
        // it: height 1920 and a deck 1201 tall keep topOffset at 719 or more.
        if (deckOffset <= -deckContainer.getHeight()) {
            deckOffset = -deckContainer.getHeight();
            topOffset = deckOffset + getHeight();
        }

        // Read before the deck moves, so the crossing checks below compare old and new positions.
        final int oldTop = getDeckTopOffset();

        // move the deck itself
        deckContainer.setTranslationY(deckOffset);

        // fraction is 0 at rest, 1 at the bottom and negative above rest: height 1920, rest 719,
        // no top padding and topOffset 1320 give 601/1201, about 0.5.
        float fraction = (1.0f * (topOffset - (deckRestOffset) + deckContainer.getPaddingTop())) /
            (getHeight() - deckRestOffset - deckContainer.getPaddingTop());

        if (moveDeckBitmapWithDeck) {
            // bitmapBounds is the shared mappedRect; the translations below don't rewrite it, so
            // its centers stay the pre-move ones.
            RectF bitmapBounds = getMappedBounds(deckMatrix);

            if (topOffset >= deckRestOffset) {
                float deckBitmapVisibleAreaCenterX = (1.0f * getWidth() / 2);

                // The center moves from the snapshot's center at fraction 1 to the middle of the
                // band above the rest offset at fraction 0.
                float targetCenterX = moveSnapshotRect.centerX() + ((1.0f - fraction) *
                    (deckBitmapVisibleAreaCenterX - moveSnapshotRect.centerX()));

                float offsetX = targetCenterX - bitmapBounds.centerX();

                deckMatrix.postTranslate(offsetX, 0);

                float deckBitmapVisibleAreaCenterY = (1.0f * deckRestOffset / 2);

                float targetCenterY = moveSnapshotRect.centerY() + ((1.0f - fraction) *
                    (deckBitmapVisibleAreaCenterY - moveSnapshotRect.centerY())) - bitmapBounds.centerY();

                deckMatrix.postTranslate(0, targetCenterY);

                deckBitmapRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());

                deckBitmapMatrix.setRectToRect(deckBitmapRect, moveSnapshotRect, Matrix.ScaleToFit.CENTER);
                // Scale that fits the bitmap into the snapshot rect, used as the scale with the
                // deck at the bottom.
                float targetScale = getMatrixScale(deckBitmapMatrix);

                float finalScale;
                int maxWidth  = getWidth();
                int maxHeight = deckRestOffset;

                // finalScale covers the full width and the band above rest: a 2000x1000 viewBounds
                // in a 1080-wide view with rest 719 compares 1,438,000 with 1,080,000 and so
                // scales by height, 719/1000 = 0.719.
                if (viewBounds.width() * maxHeight > maxWidth * viewBounds.height()) {
                    finalScale = 1.0f * maxHeight / viewBounds.height();
                } else {
                    finalScale = 1.0f * maxWidth / viewBounds.width();
                }

                float deckScale = targetScale + ((1.0f - fraction) * (finalScale - targetScale));

                float currentScale = getMatrixScale(deckMatrix);

                // Applied as a ratio on top of the current scale so the result equals deckScale.
                float scale = deckScale / currentScale;

                deckMatrix.postScale(scale, scale, bitmapBounds.centerX(), bitmapBounds.centerY());
            } else {
                // Above rest the scale stays and the picture only slides, centered in a band of
                // rest-offset height whose bottom is the deck top: rest 719, a picture 600 tall
                // and topOffset 500 give a Y translation of 59.5 + 500 - 719 = -159.5.
                int deckContentHeight = deckRestOffset;

                float targetMidY = (deckContentHeight - bitmapBounds.height()) / 2
                    + topOffset - deckContentHeight;

                float midYOffset = targetMidY;

                // Only the Y translation is overwritten; scale and X stay as they are.
                deckMatrix.getValues(matrixValues);
                matrixValues[Matrix.MTRANS_Y] = midYOffset;
                deckMatrix.setValues(matrixValues);
            }
        }

        // fractionLiked is 1 at or above rest and 0 at the bottom, so at rest the button is
        // centered on the deck's top edge and towards the bottom it slides down to sit on that
        // edge.
        float fractionLiked = 1.0f - Math.max(0, fraction);

        float liked = (deckOffset) - (fractionLiked * likeButton.getHeight() / 2);

        // Turns the top inset plus the button's top margin into a translation limit so the button
        // never rises past them.
        int    likeMaxOffset =  systemInsets.top + ((MarginLayoutParams) likeButton.getLayoutParams()).topMargin
            - likeButton.getTop();
        float  likedOffsetY  =  likeMaxOffset;
        float  likeButtonY   =  Math.max(likedOffsetY, liked);

        likeButton.setTranslationY(likeButtonY);

        if (playVideoButton.getVisibility() == View.VISIBLE) {
            // Follows the deck only upward from rest.
            if (moveDeckBitmapWithDeck) {
                playVideoButton.setTranslationY(Math.min(0, topOffset - deckRestOffset));
            }

            // Fades in when the deck reaches rest from below, and out when it drops back below
            // rest.
            if (oldTop > deckRestOffset && topOffset <= deckRestOffset) {
                playVideoAlphaAnimator.cancel();
                playVideoAlphaAnimator.setFloatValues(1.0f);
                playVideoAlphaAnimator.start();
            } else if (oldTop <= deckRestOffset && topOffset > deckRestOffset) {
                playVideoAlphaAnimator.cancel();
                playVideoAlphaAnimator.setFloatValues(0.0f);
                playVideoAlphaAnimator.start();
            }
        }

        // Once the deck top rises above the toolbar's bottom, the toolbar is pushed up with it:
        // toolbar top 72, height 168 and deck top 200 give a translation of -40.
        toolbar.setTranslationY(Math.min(0, topOffset - toolbar.getHeight() - toolbar.getTop()));

        if (fadeToolbar) {
            // deck moved up past the toolbar's bottom edge
            if (oldTop > toolbar.getBottom() && topOffset <= toolbar.getBottom()) {
                topInsetAnimator.cancel();
                topInsetAnimator.setIntValues(255);
                topInsetAnimator.start();
                // deck moved back down below the toolbar's bottom edge
            } else if (oldTop <= toolbar.getBottom() && topOffset > toolbar.getBottom()) {
                topInsetAnimator.cancel();
                // 102 is the same partial alpha showToolbar uses.
                topInsetAnimator.setIntValues(102);
                topInsetAnimator.start();
            }
        }

        // Only settling flings hide the deck on reaching the bottom; hideDeck ignores repeats once
        // deckOpen is false.
        if (setting && isDeckHidden()) {
            hideDeck();
        }

        invalidate();
    }

    public int getDeckTopOffset() {
        // Layout top, which onLayout sets to the view's height, plus the translation.
        return (int) (deckContainer.getTop() + deckContainer.getTranslationY());
    }

    protected void setMoveDeckBitmapSnapshotRect(RectF snapshotRect) {
        // Copied, so later changes to the shared mappedRect don't alter the snapshot.
        moveSnapshotRect.set(snapshotRect);
    }

    protected void updateSnapshotRect() {
        setMoveDeckBitmapSnapshotRect(getMappedBounds(deckMatrix));
    }

    public void showToolbar() {
        // Fades the toolbar in and the scrim to 102 of 255, 40% opacity.
        AnimatorUtils.fadeIn(toolbar).start();

        topInsetAnimator.cancel();
        topInsetAnimator.setIntValues(/* scrim */ 102);
        topInsetAnimator.start();
    }

    public void hideToolbar() {
        // Fades the toolbar out and the scrim to fully transparent.
        AnimatorUtils.fadeOut(toolbar).start();

        topInsetAnimator.cancel();
        topInsetAnimator.setIntValues(0);
        topInsetAnimator.start();
    }

    protected void updateBitmapMatrix() {
        RectF bitmapBounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // This local viewBounds is not the field; it uses the current size, so before layout the
        // target is empty.
        RectF viewBounds   = new RectF(0, 0, getWidth(), getHeight());

        bitmapToViewMatrix.setRectToRect(bitmapBounds, viewBounds, Matrix.ScaleToFit.CENTER);
    }

    /**
     * Scale that makes the bitmap's height equal the view's height, ignoring the width: a
     * 2000x1000 bitmap in a view 1920 tall gives 1.92.
     */
    final float getFitScale() {
        RectF bitmapBounds  = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());

        float ratio = 1.0f * bitmap.getWidth() / bitmap.getHeight();
        RectF targetBounds  = new RectF(0, 0, ratio * getHeight(), getHeight());

        Matrix fitToScreenMatrix = new Matrix();

        fitToScreenMatrix.setRectToRect(bitmapBounds, targetBounds, Matrix.ScaleToFit.CENTER);

        return getMatrixScale(fitToScreenMatrix);
    }

    /**
     * Scratch array shared by getMatrixValue and setDeckOffset; each use fills and reads it before
     * the next.
     */
    private float[] matrixValues = new float[9];

    protected void keepBitmapInBounds() {
        // Each axis is handled alone: larger than the view closes any gap at an edge, smaller is
        // centered. In a view 1920 tall, a picture 2400 tall with top 100 moves up 100, and one
        // 1000 tall with top 300 moves by 460 - 300 = 160.
        RectF bitmapBounds = getMappedBounds(deckMatrix);

        float translateY = 0, translateX = 0;
        float bitmapHeight, bitmapWidth;
        int   viewHeight,   viewWidth;

        bitmapHeight = bitmapBounds.height();
        bitmapWidth  = bitmapBounds.width();

        viewHeight   = getHeight();
        viewWidth    = getWidth();

        if (bitmapHeight > viewHeight) { // zoomed beyond vertical bounds
            if (bitmapBounds.top > 0) {  // gap above the bitmap
                translateY -= bitmapBounds.top;
            } else if (bitmapBounds.bottom < viewHeight) { // gap below the bitmap
                translateY += viewHeight - bitmapBounds.bottom;
            }
        } else { // scaled below vertical bounds
            translateY = ((viewHeight - bitmapHeight) / 2) - bitmapBounds.top;
        }

        if (bitmapWidth > viewWidth) { // zoomed beyond horizontal bounds
            if (bitmapBounds.left > 0) { // gap left of the bitmap
                translateX -= bitmapBounds.left;
            } else if (bitmapBounds.right < viewWidth) { // gap right of the bitmap
                translateX += viewWidth - bitmapBounds.right;
            }
        } else { // scaled below horizontal bounds
            translateX += (viewWidth - bitmapWidth) / 2 - bitmapBounds.left;
        }

        deckMatrix.postTranslate(translateX, translateY);

        invalidate();
    }

    private RectF mappedRect = new RectF();

    protected RectF getMappedBounds(Matrix matrix) {
        // Returns the shared mappedRect, which the next call overwrites; it maps the current
        // bitmap's size.
        mappedRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(mappedRect);
        return mappedRect;
    }

    protected float getMatrixValue(Matrix matrix, int index) {
        matrix.getValues(matrixValues);
        return matrixValues[index];
    }

    protected final float getMatrixScale(Matrix matrix) {
        // Length of the mapped x axis, sqrt(scaleX² + skewY²), which stays the scale under
        // rotation: a 90° rotation at scale 2 has MSCALE_X 0 and MSKEW_Y 2, giving 2.
        return (float) Math.sqrt((float) Math.pow(getMatrixValue(matrix, Matrix.MSCALE_X), 2) +
            (float) Math.pow(getMatrixValue(matrix, Matrix.MSKEW_Y), 2));
    }
}
