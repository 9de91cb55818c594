/*
 * Runs a four-step gesture tutorial whose position is an integer progress preference: 0 is the
 * intro, 1 practises the change-wallpaper gesture, 2 practises the show-deck gesture and 3 is the
 * completion screen. onCreate first redirects to sign-in or wallpaper activation when either is
 * missing. It then reads the chosen gestures into icon and hint fields, and refreshTutorialStep
 * renders the step named by the stored progress. The nested grid view builds practice tiles for
 * the current gesture and feeds touches on them to a gesture detector, and it holds a completion
 * listener supplied by the activity. A nested frame sizes a ripple to the hint box for reveal
 * animations. Between onStart and onStop the activity receives local wallpaper-offset broadcasts,
 * and it requests fresh offsets on every resume.
 */
package io.zenrolin.android;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.AnalyticsUtils;
import io.zenrolin.android.util.PreferenceStore;
import io.zenrolin.android.util.ThemeUtils;
import io.zenrolin.android.view.ButtonCompat;
import io.zenrolin.android.view.ShadowedCornerDrawable;
import io.zenrolin.android.wallpaper.WallpaperController;
import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import io.zenrolin.android.view.RippleDrawerView;
import io.zenrolin.android.view.RippleParamsBuilder;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import io.zenrolin.android.view.RectangleGridLayout;
import io.zenrolin.android.view.TouchDotView;
import io.zenrolin.android.wallpaper.gesture.BaseGestureDetector;
import io.zenrolin.android.wallpaper.gesture.DoubleTapDetector;
import io.zenrolin.android.wallpaper.gesture.GestureListener;
import io.zenrolin.android.wallpaper.gesture.MultiTouchDetector;
import io.zenrolin.android.wallpaper.gesture.SwipeDownDetector;
import io.zenrolin.android.wallpaper.gesture.SwipeUpDetector;

public class TutorialActivity extends AppCompatActivity {

    /**
     * The gesture key plus matching icon and hint for each practice step, filled by
     * loadInteractionSettings. If the stored value matches no known gesture, they keep their
     * defaults of null or 0.
     */
    String showDeckInteraction;
    private String changeWallpaperInteraction;
    private int changeWallpaperIconRes;
    int showDeckIconRes;
    String changeWallpaperHint;
    String showDeckHint;

    private TextView hintText;
    ImageView hintIcon;
    private TextView skipButton;
    private ButtonCompat actionButton;
    private ViewGroup buttonBar;

    TutorialActivity.HintContainerView hintContainer;

    TutorialActivity.GestureTutorialImagesGridView gridView;
    PreferenceStore preferences;

    float dragStartX;
    float dragStartY;

    /**
     * Each listener is built once per activity instance with a reference back to it. The receiver
     * is registered in onStart and removed in onStop.
     */
    private BroadcastReceiver wallpaperOffsetsReceiver = new WallpaperOffsetReceiver(this);
    private TutorialActionListener gestureCompletedListener = new TutorialEventHandler(this);
    private View.OnClickListener skipClickListener = new SkipTutorialClickListener(this);
    private View.OnClickListener actionClickListener = new TutorialStepClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returns before any view setup when redirecting, because finish() has already been called
        // and the layout would never be shown.
        if (redirectIfNeeded()) return;

        // Must be created before loadInteractionSettings and refreshTutorialStep, which both read
        // from it.
        preferences = new PreferenceStore(this);

        loadInteractionSettings();

        // reset tutorial progress if a restart was requested
        Bundle extras = getIntent().getExtras();
        // The restart extra resets progress to the intro only on a fresh launch with no saved
        // state, so recreating the activity keeps the current step. An extra that is present but
        // false changes nothing.
        if (savedInstanceState == null
                && extras != null
                && extras.containsKey("io.zenrolin.android.extra.FORCE_RESTART")
                && extras.getBoolean("io.zenrolin.android.extra.FORCE_RESTART")) {
            preferences.putInt(getString(R.string.preferences_keys_tutorial_progress), 0);
        }

        setContentView(R.layout.activity_tutorial);
        gridView = (TutorialActivity.GestureTutorialImagesGridView) findViewById(R.id.grid);
        gridView.setOnGestureCompletedListener(gestureCompletedListener);
        // Must run before refreshTutorialStep, because setGestureMode in steps 1 and 2 takes its
        // context from this reference.
        gridView.setWeakContext(this);
        ShadowedCornerDrawable dw = new ShadowedCornerDrawable(this, 2, getResources().getColor(R.color.white));
        // Gives the inner hint box a white ShadowedCornerDrawable as its background.
        ThemeUtils.setViewBackground(findViewById(R.id.hint_inner_container), dw);
        hintContainer = (TutorialActivity.HintContainerView) findViewById(R.id.hint_container);

        hintText = (TextView) findViewById(R.id.hint_text);
        hintIcon = (ImageView) findViewById(R.id.hint_icon);

        buttonBar = (ViewGroup) findViewById(R.id.button_bar);
        skipButton = (TextView) findViewById(R.id.skip_tutorial);
        skipButton.setOnClickListener(skipClickListener);

        actionButton = ButtonCompat.wrap(findViewById(R.id.action_button));
        actionButton.getView().setOnClickListener(actionClickListener);

        // Comes after every view lookup, since each step case touches the grid, hint and button
        // views.
        refreshTutorialStep();

        AnalyticsUtils.trackScreen(this, "tutorial");
    }

    /**
     * Reads both gesture choices, defaulting to double tap for changing the wallpaper and swipe up
     * for showing the deck. Each choice is mapped through the same seven-way chain to an icon and
     * hint text. For example, a stored two-finger tap value selects ic_two_finger_tap and
     * hint_two_finger_tap.
     */
    private void loadInteractionSettings() {

        changeWallpaperInteraction = preferences.getString(getString(R.string.preferences_keys_interactions_change_wallpaper),
                getString(R.string.preferences_interactions_value_double_tap));
        showDeckInteraction = preferences.getString(getString(R.string.preferences_keys_interactions_show_deck),
                getString(R.string.preferences_interactions_value_swipe_up));

        if (getString(R.string.preferences_interactions_value_double_tap).equals(changeWallpaperInteraction)) {
            changeWallpaperIconRes = R.drawable.ic_double_tap;
            changeWallpaperHint = getResources().getString(R.string.hint_double_tap);
        } else if (getString(R.string.preferences_interactions_value_two_finger_tap).equals(changeWallpaperInteraction)) {
            changeWallpaperIconRes = R.drawable.ic_two_finger_tap;
            changeWallpaperHint = getResources().getString(R.string.hint_two_finger_tap);
        } else if (getString(R.string.preferences_interactions_value_three_finger_tap).equals(changeWallpaperInteraction)) {
            changeWallpaperIconRes = R.drawable.ic_three_finger_tap;
            changeWallpaperHint = getResources().getString(R.string.hint_three_finger_tap);
        } else if (getString(R.string.preferences_interactions_value_swipe_up).equals(changeWallpaperInteraction)) {
            changeWallpaperIconRes = R.drawable.ic_swipe_up;
            changeWallpaperHint = getResources().getString(R.string.hint_swipe_up);
        } else if (getString(R.string.preferences_interactions_value_swipe_down).equals(changeWallpaperInteraction)) {
            changeWallpaperIconRes = R.drawable.ic_swipe_down;
            changeWallpaperHint = getResources().getString(R.string.hint_swipe_down);
        } else if (getString(R.string.preferences_interactions_value_two_finger_swipe_up).equals(changeWallpaperInteraction)) {
            changeWallpaperIconRes = R.drawable.ic_two_finger_swipe_up;
            changeWallpaperHint = getResources().getString(R.string.hint_two_finger_swipe_up);
        } else if (getString(R.string.preferences_interactions_value_two_finger_swipe_down).equals(changeWallpaperInteraction)) {
            changeWallpaperIconRes = R.drawable.ic_two_finger_swipe_down;
            changeWallpaperHint = getResources().getString(R.string.hint_two_finger_swipe_down);
        }

        // Same mapping as above, applied to the show-deck gesture. An unknown value leaves
        // showDeckIconRes at 0 and showDeckHint null.
        if (getString(R.string.preferences_interactions_value_double_tap).equals(showDeckInteraction)) {
            showDeckIconRes = R.drawable.ic_double_tap;
            showDeckHint = getResources().getString(R.string.hint_double_tap);
        } else if (getString(R.string.preferences_interactions_value_two_finger_tap).equals(showDeckInteraction)) {
            showDeckIconRes = R.drawable.ic_two_finger_tap;
            showDeckHint = getResources().getString(R.string.hint_two_finger_tap);
        } else if (getString(R.string.preferences_interactions_value_three_finger_tap).equals(showDeckInteraction)) {
            showDeckIconRes = R.drawable.ic_three_finger_tap;
            showDeckHint = getResources().getString(R.string.hint_three_finger_tap);
        } else if (getString(R.string.preferences_interactions_value_swipe_up).equals(showDeckInteraction)) {
            showDeckIconRes = R.drawable.ic_swipe_up;
            showDeckHint = getResources().getString(R.string.hint_swipe_up);
        } else if (getString(R.string.preferences_interactions_value_swipe_down).equals(showDeckInteraction)) {
            showDeckIconRes = R.drawable.ic_swipe_down;
            showDeckHint = getResources().getString(R.string.hint_swipe_down);
        } else if (getString(R.string.preferences_interactions_value_two_finger_swipe_up).equals(showDeckInteraction)) {
            showDeckIconRes = R.drawable.ic_two_finger_swipe_up;
            showDeckHint = getResources().getString(R.string.hint_two_finger_swipe_up);
        } else if (getString(R.string.preferences_interactions_value_two_finger_swipe_down).equals(showDeckInteraction)) {
            showDeckIconRes = R.drawable.ic_two_finger_swipe_down;
            showDeckHint = getResources().getString(R.string.hint_two_finger_swipe_down);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Checked again on every start, because the account or the live wallpaper can be gone by
        // the time the activity returns to the foreground. When redirecting, the receiver is never
        // registered.
        if (redirectIfNeeded()) return;

        IntentFilter filter = new IntentFilter();
        filter.addAction("io.zenrolin.android.ACTION_WALLPAPER_OFFSETS_CHANGED");
        LocalBroadcastManager.getInstance(this).registerReceiver(wallpaperOffsetsReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests current offsets on each resume, so the receiver registered in onStart gets a
        // value now instead of waiting for the next change.
        LocalBroadcastManager.getInstance(this)
                .sendBroadcast(new Intent("io.zenrolin.android.ACTION_REQUEST_WALLPAPER_OFFSETS"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so broadcasts stop reaching a stopped activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wallpaperOffsetsReceiver);
    }

    /**
     * Returns true after starting another activity and finishing this one. The account is checked
     * first, so a user with neither an account nor an active live wallpaper goes to IntroActivity.
     */
    private boolean redirectIfNeeded() {
        boolean result = false;
        if (!AccountHelper.hasAccount(this)) {
            // should sign in
            startActivity(new Intent(this, IntroActivity.class));
            finish();
            result = true;
        } else if (!WallpaperController.isLiveWallpaperActive(this)) {
            // should set wallpaper; once active, ActivateActivity forwards back to the tutorial
            Intent activateIntent = new Intent(this, ActivateActivity.class);
            activateIntent.putExtra("io.zenrolin.android.extra.FORWARD_TO", TutorialActivity.class.getName());
            startActivity(activateIntent);
            finish();
            result = true;
        }
        return result;
    }

    final void refreshTutorialStep() {
        // Progress defaults to 0 when never stored. A value outside 0 to 3 matches no case and
        // leaves every view as it was.
        int state = preferences.getInt(getString(R.string.preferences_keys_tutorial_progress), 0);

        switch (state) {
            case 0:
                // INVISIBLE keeps the grid's space in the layout while hiding it. Setting image
                // resource 0 clears the icon left from a practice step.
                gridView.setVisibility(View.INVISIBLE);
                hintIcon.setVisibility(View.GONE);
                hintIcon.setImageResource(0);

                hintText.setText(Html.fromHtml(getString(R.string.gesture_tutorial_hint_intro)));

                buttonBar.setVisibility(View.VISIBLE);
                skipButton.setVisibility(View.VISIBLE);
                actionButton.getView().setVisibility(View.VISIBLE);
                actionButton.setText(getString(R.string.gesture_tutorial_action_button_start));
                break;

            case 1:
                gridView.setVisibility(View.VISIBLE);
                // The mode must be set before start(), because start rebuilds the tiles for
                // whichever gesture mode was set last.
                gridView.setGestureMode(changeWallpaperInteraction);
                gridView.start();

                hintIcon.setVisibility(View.VISIBLE);
                hintIcon.setImageResource(changeWallpaperIconRes);
                // The gesture's hint text is substituted into the step string with String.format,
                // so the string resource must hold a placeholder for it.
                hintText.setText(Html.fromHtml(String.format(getString(R.string.gesture_tutorial_hint_change_wallpaper), changeWallpaperHint)));

                // GONE removes the button bar from the layout during practice, so the step offers
                // no skip or action button.
                buttonBar.setVisibility(View.GONE);
                break;

            case 2:
                gridView.setVisibility(View.VISIBLE);
                gridView.setGestureMode(showDeckInteraction);
                gridView.start();

                hintIcon.setVisibility(View.VISIBLE);
                hintIcon.setImageResource(showDeckIconRes);
                hintText.setText(Html.fromHtml(String.format(getString(R.string.gesture_tutorial_hint_show_deck), showDeckHint)));

                buttonBar.setVisibility(View.GONE);
                break;

            case 3:
                gridView.setVisibility(View.INVISIBLE);
                hintIcon.setVisibility(View.GONE);
                hintIcon.setImageResource(0);

                hintText.setText(Html.fromHtml(getString(R.string.gesture_tutorial_hint_completed)));

                buttonBar.setVisibility(View.VISIBLE);
                // INVISIBLE hides skip on the completion screen but keeps its slot, so the finish
                // button stays where it was.
                skipButton.setVisibility(View.INVISIBLE);
                actionButton.getView().setVisibility(View.VISIBLE);
                actionButton.setText(getString(R.string.gesture_tutorial_action_button_finish));
                break;
        }
    }

    /**
     * Sizes itself to the inner hint box and forces the ripple view to exactly that height, so the
     * reveal animation covers the hint box.
     */
    public static class HintContainerView extends FrameLayout {

        private ViewGroup innerContainer;
        TextView hintText;
        RippleDrawerView ripple;

        public HintContainerView(Context context) {
            super(context);
        }

        public HintContainerView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public HintContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected void onFinishInflate() {
            super.onFinishInflate();

            // onMeasure depends on innerContainer and ripple being found in the inflated layout.
            innerContainer = (ViewGroup) findViewById(R.id.hint_inner_container);
            hintText = (TextView) findViewById(R.id.hint_text);
            ripple = (RippleDrawerView) findViewById(R.id.ripple);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int widthRequestSpec = widthMeasureSpec;
            int heightRequestSpec = heightMeasureSpec;

            // The inner box is measured first with the parent's specs, and its measured height
            // then becomes an EXACTLY spec for the ripple. For example, a 120px-tall hint box
            // gives the ripple a height spec of exactly 120px, while its width spec is the
            // parent's, unchanged.
            measureChildWithMargins(innerContainer,
                    widthRequestSpec, 0,
                    heightRequestSpec, 0);

            heightRequestSpec = MeasureSpec.makeMeasureSpec(
                    innerContainer.getMeasuredHeight(),
                    MeasureSpec.EXACTLY);

            measureChildWithMargins(ripple,
                    widthRequestSpec, 0,
                    heightRequestSpec, 0);

            // The frame takes the inner box's size and does not use the ripple's measured width.
            setMeasuredDimension(innerContainer.getMeasuredWidth(),
                    innerContainer.getMeasuredHeight());
        }

        /**
         * Plays a 300 ms white ripple with a decelerating interpolator from offset (0,0). The new
         * text is not set here; it is handed to a HintRevealCallback along with this view.
         */
        public void showHint(Spanned hintText) {
            // run the drawer reveal animation
            ripple.setRippleListeners(
                    new RippleParamsBuilder()
                            .setOffset(0,0)
                            .setColor(getResources().getColor(R.color.white))
                            .setDuration(300)
                            .setInterpolator(new DecelerateInterpolator())
                            .setMode(0)
                            .build(),
                    new HintRevealCallback(this, hintText));
        }
    }

    /**
     * A grid whose cells are either labelled images from two parallel typed arrays or, where the
     * arrays have no entry, practice tiles chosen by gestureMode. Touches that land inside a tile
     * go to the detector built for the current gesture.
     */
    public static class GestureTutorialImagesGridView extends RectangleGridLayout {

        /**
         * The integer code set by setGestureMode that createCell reads to pick the tile class. It
         * starts at 0, which createCell treats as the double-tap tile.
         */
        private int gestureMode;

        private BaseGestureDetector gestureDetector;
        private GestureListener gestureCallback = new TutorialOffsetListener(this);
        /**
         * createCell appends to this list, start clears it before each rebuild, and
         * isTouchOnGesture scans it.
         */
        List<TouchDotView> gestureTiles = new ArrayList<>();

        /**
         * Parallel arrays indexed by cell position: entry i of each describes the same cell.
         */
        private TypedArray labelArray;
        private TypedArray imageArray;

        TutorialActionListener gestureListener;
        boolean attachedToWindow;

        /**
         * Posted one second after construction and again after each start. It is removed on detach
         * so it cannot run for a view that has left the window.
         */
        Runnable startRunnable = new HintCycleRunnable(this);

        /**
         * Held weakly so the view does not keep the activity alive. Once the context has been
         * collected, setGestureMode does nothing.
         */
        WeakReference<Context> contextRef;

        public void setWeakContext(final Context context) {
            this.contextRef = new WeakReference<Context>(context);
        }

        public GestureTutorialImagesGridView(Context context) {
            this(context, null);
        }

        public GestureTutorialImagesGridView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public GestureTutorialImagesGridView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);

            // Styleable index 0 names the label array and index 1 the image array. The attribute
            // TypedArray is recycled as soon as both ids are read, while the two obtained arrays
            // are kept for createCell.
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.GestureTutorialImagesGridView);
            labelArray = getResources().obtainTypedArray(a.getResourceId(0, 0));
            imageArray = getResources().obtainTypedArray(a.getResourceId(1, 0));
            a.recycle();

            // Schedules the first hint cycle one second out, before any gesture mode has been set.
            postDelayed(startRunnable, 1000);
        }

        @Override
        protected View createCell(LayoutInflater inflater, ViewGroup parent, int x, int y) {
            View result;
            String text;

            // Cells are numbered row by row. In a 3-column grid, the cell at x=1, y=2 has index
            // 2*3+1 = 7.
            final int index = y * columns + x;
            // A cell shows an image only when the label array has a value at its index. Every
            // other cell becomes a gesture tile, so the practice area is whatever the arrays leave
            // empty.
            if (index < labelArray.length() && labelArray.hasValue(index)) {
                // this cell is filled with image content
                try {
                    // A label may be a string resource or a literal string. A literal yields
                    // resource id 0, getString(0) throws Resources.NotFoundException, and the
                    // catch reads the literal instead.
                    text = getContext().getString(labelArray.getResourceId(index, 0));
                }
                catch (Resources.NotFoundException e) {
                    text = labelArray.getString(index);
                }
                final int resId = imageArray.getResourceId(index, 0);

                result = inflater.inflate(R.layout.gesture_tutorial_image_grid_view_item, parent, false);
                ((ImageView) result.findViewById(R.id.image)).setImageResource(resId);
                ((TextView) result.findViewById(R.id.text)).setText(text);
            } else {

    			// Tile class per mode code, matching setGestureMode: 0 double tap, 1 swipe up, 2
    			// swipe down, 3 two-finger tap, 4 three-finger tap, 5 two-finger swipe down, 6
    			// two-finger swipe up.
    			if (gestureMode == 1) {
    				result = new BottomEdgeTapHint(getContext());
    			} else if(gestureMode == 2) {
    			    result = new TopEdgeTapHint(getContext());
    			} else if(gestureMode == 0) {
    			    result = new RandomTapHintView(getContext());
    			} else if(gestureMode == 3) {

    				result = new PairTapHint(getContext());
    			} else if(gestureMode == 4) {

    				result = new DiagonalTapHint(getContext());
    			} else if(gestureMode == 5) {

    				result = new CornerTapHint(getContext());
    			} else if(gestureMode == 6) {

    				result = new RisingTapHint(getContext());
    			} else {
                    // Any other mode value aborts the rebuild with IllegalStateException.
                    throw new IllegalStateException("Unsupported gesture mode " + gestureMode);
                }

    			// Every non-image cell is cast to TouchDotView, so each tile class used above has
    			// to be one, or the cast throws.
    			gestureTiles.add((TouchDotView) result);
            }
            return result;
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            attachedToWindow = true;
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            attachedToWindow = false;
            // Cancels a pending hint cycle so it cannot fire after the view has left the window.
            removeCallbacks(startRunnable);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            final int x = (int) event.getX();
            final int y = (int) event.getY();

            // Each event is tested on its own position. Touches inside a tile are consumed and
            // sent to the detector, so a swipe that moves off the tiles stops feeding the detector
            // from that event on.
            if (isTouchOnGesture(x, y)) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
            return super.onTouchEvent(event);
        }

        private boolean isTouchOnGesture(int x, int y) {
            boolean result = false;
            for (TouchDotView tile : gestureTiles) {
                // Bounds are inclusive on all four edges, and the scan stops at the first tile
                // that contains the point.
                if (x >= tile.getLeft() && x <= tile.getRight()
                        && y >= tile.getTop() && y <= tile.getBottom()) {
                    result = true;
                    break;
                }
            }
            return result;
        }

        /**
         * Maps a preference value to a tile mode code and a new detector bound to gestureCallback.
         * For example, the two-finger swipe-up value gives mode 6 and a SwipeUpDetector with 2 as
         * its last argument. An unknown value or a collected context leaves the previous mode and
         * detector in place.
         */
        public void setGestureMode(String mode) {
            final Context context = contextRef.get();
            if (context != null && gestureCallback != null) {
                if (context.getString(R.string.preferences_interactions_value_double_tap).equals(mode)) {
                    gestureMode = 0;
                    gestureDetector = new DoubleTapDetector(context, false, gestureCallback);
                } else if (context.getString(R.string.preferences_interactions_value_two_finger_tap).equals(mode)) {
                    gestureMode = 3;
                    gestureDetector = new MultiTouchDetector(context, false, gestureCallback, 2);
                } else if (context.getString(R.string.preferences_interactions_value_three_finger_tap).equals(mode)) {
                    gestureMode = 4;
                    gestureDetector = new MultiTouchDetector(context, false, gestureCallback, 3);
                } else if (context.getString(R.string.preferences_interactions_value_swipe_up).equals(mode)) {
                    gestureMode = 1;
                    gestureDetector = new SwipeUpDetector(context, false, gestureCallback, 1);
                } else if (context.getString(R.string.preferences_interactions_value_swipe_down).equals(mode)) {
                    gestureMode = 2;
                    gestureDetector = new SwipeDownDetector(context, false, gestureCallback, 1);
                } else if (context.getString(R.string.preferences_interactions_value_two_finger_swipe_up).equals(mode)) {
                    gestureMode = 6;
                    gestureDetector = new SwipeUpDetector(context, false, gestureCallback, 2);
                } else if (context.getString(R.string.preferences_interactions_value_two_finger_swipe_down).equals(mode)) {
                    gestureMode = 5;
                    gestureDetector = new SwipeDownDetector(context, false, gestureCallback, 2);
                }
            }
        }

        public void setOnGestureCompletedListener(TutorialActionListener listener) {
            gestureListener = listener;
        }

        /**
         * Rebuilds the tiles for the gesture mode set last and restarts the hint cycle on them.
         */
        public void start() {
            // Cleared first because createCell appends to the list during rebuild. Removing the
            // runnable before posting keeps a single hint cycle pending.
            gestureTiles.clear();
            rebuild();
            removeCallbacks(startRunnable);
            postDelayed(startRunnable, 1000);
        }
    }
}
