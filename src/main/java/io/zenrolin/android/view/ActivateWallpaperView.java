/*
 * Shows a full-size wallpaper preview with a settings card laid out just below this view's bottom
 * edge, and moves the card up and down by changing its translationY. The touch handling, the
 * OverScroller step in computeScroll and setDeckTopOffset all act on that one translation value.
 * When a launcher hint is found for the display key, init reveals two gesture spinners, a harmony
 * switch and a second activate button. updateSpinners keeps the two spinners from offering the
 * same gesture. Touches are intercepted only when the card is taller than this view.
 */
package io.zenrolin.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.view.GestureDetectorCompat;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import io.zenrolin.android.R;
import io.zenrolin.android.util.ArrayUtils;
import io.zenrolin.android.util.DisplayUtils;
import io.zenrolin.android.util.LauncherHint;
import io.zenrolin.android.util.SpanUtils;
import io.zenrolin.android.util.ThemeUtils;
import io.zenrolin.android.util.ViewUtils;

public class ActivateWallpaperView extends ViewGroup {

    private WallpaperView wallpaperView;

    LinearLayout card;

    /**
     * Reused on each ACTION_DOWN to hit-test the card where it is drawn, so no Rect is allocated
     * per event.
     */
    private Rect cardBounds = new Rect();
    private GestureDetectorCompat gestureDetector;
    private final GestureDetector.SimpleOnGestureListener gestureListener =
            new DeckGestureListener(this);

    /**
     * Its current Y is passed to setDeckTopOffset as the card's desired on-screen top, one step
     * per computeScroll.
     */
    OverScroller scroller;

    /**
     * Both are recorded in view coordinates at ACTION_DOWN; only downY is used, for the vertical
     * slop test.
     */
    private int downY;
    private int downX;
    private float touchSlop;

    /**
     * Set on every intercepted ACTION_DOWN; onTouchEvent passes events to the gesture detector
     * only while it is true.
     */
    private boolean touchOnCard;

    TextView title;

    LauncherHint launcherInfo;

    private ButtonCompat activateButton;
    private ButtonCompat activateAndKeepDefaultsButton;

    ApplyCallback activateClickListener;

    /**
     * These arrays run in parallel: entries are display labels and values are stored values at the
     * same index. They are loaded only when launcherInfo is non-null, and updateSpinners needs
     * them.
     */
    CharSequence[] interactionEntries;
    CharSequence[] interactionValues;

    Spinner changeWallpaperSpinner;
    private ArrayAdapter<CharSequence> changeWallpaperAdapter;

    Spinner showDeckSpinner;
    private ArrayAdapter<CharSequence> showDeckAdapter;

    Switch harmonyModeSwitch;

    /**
     * The same listener instance is given to both spinners.
     */
    private AdapterView.OnItemSelectedListener spinnerListener =
            new SpinnerSelectionListener(this);

    public ActivateWallpaperView(Context context) {
        super(context);
        init();
    }

    public ActivateWallpaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ActivateWallpaperView(Context context, AttributeSet
            attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ActivateWallpaperView(Context context, AttributeSet attrs,
                                 int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Attaching the inflated layout to this view makes the wallpaper and the card its
        // children; onMeasure and onLayout size and place only these two.
        LayoutInflater.from(getContext())
                .inflate(R.layout.view_activate_wallpaper, this, true);

        wallpaperView = (WallpaperView) findViewById(R.id.wallpaper);
        wallpaperView.setAnimationDuration(800);

        card = (LinearLayout) findViewById(R.id.card);

        int numberColumns;

        // The card background gets 2 columns only when both the is_phone and is_portrait resources
        // are true, and 7 in every other case.
        if (getResources().getBoolean(R.bool.is_phone) &&
                getResources().getBoolean(R.bool.is_portrait)) {
            numberColumns = 2;
        } else {
            numberColumns = 7;
        }

        ShadowedCornerDrawable cardDrawable = new ShadowedCornerDrawable(getContext(),
                numberColumns, getResources().getColor(R.color.white));
        ThemeUtils.setViewBackground(card, cardDrawable);

        gestureDetector = new GestureDetectorCompat(getContext(), gestureListener);

        scroller = new OverScroller(getContext());

        // The scaled slop is in pixels. A vertical move must exceed it before this view takes over
        // the gesture.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        title = (TextView) findViewById(R.id.title);

        // The hint is looked up by the display key. A null result leaves the single-button layout
        // and skips every spinner and switch setup below, so those fields stay null.
        launcherInfo = ArrayUtils.createLauncherHintStore(getContext())
                .findByPackageName(DisplayUtils.getDisplayKey(getContext()));

        activateButton = ButtonCompat.wrap(findViewById(R.id.activate));
        activateButton.getView().setOnClickListener(new ApplyClickListener(this));

        activateAndKeepDefaultsButton =
                ButtonCompat.wrap(findViewById(R.id.activate_and_keep_defaults));

        if (launcherInfo != null) {
            ViewUtils.show(findViewById(R.id.launcher_hint_title));

            Spanned prefixLink = Html.fromHtml(getContext().getString(R.string
                    .activate_launcher_hint_text, launcherInfo.name));
            String postfixLink = getContext()
                    .getString(R.string.activate_launcher_hint_text_why_appendix);

            // The text is built as "hint (appendix)", and both spans cover only the appendix. For
            // example, with a 20-char hint and a 3-char appendix the text is 26 chars long and the
            // spans run from 22 to 25.
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(prefixLink);
            ssb.append(" (");
            ssb.append(postfixLink);
            ssb.append(")");

            ssb.setSpan(new SpanUtils.ClickableUrlSpan(launcherInfo.link),
                    prefixLink.length() + " (".length(),
                    ssb.length() - ")".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.accentDark)),
                    prefixLink.length() + " (".length(),
                    ssb.length() - ")".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            TextView linkTextView = (TextView) findViewById(R.id.launcher_hint_text);
            // LinkMovementMethod is what delivers taps to the ClickableUrlSpan; without it the
            // appendix would be coloured but not clickable.
            linkTextView.setMovementMethod(LinkMovementMethod.getInstance());
            linkTextView.setText(ssb);
            ViewUtils.show(linkTextView);

            ViewUtils.show(findViewById(R.id.change_wallpaper_spinner_title));
            ViewUtils.show(findViewById(R.id.change_wallpaper_spinner));
            ViewUtils.show(findViewById(R.id.show_deck_spinner_title));
            ViewUtils.show(findViewById(R.id.show_deck_spinner));
            ViewUtils.show(findViewById(R.id.harmony_mode_container));

            interactionEntries = getResources().getStringArray(
                    R.array.preferences_interactions_entries);
            interactionValues = getResources().getStringArray(
                    R.array.preferences_interactions_values);

            changeWallpaperSpinner = (Spinner) findViewById(R.id.change_wallpaper_spinner);
            showDeckSpinner = (Spinner) findViewById(R.id.show_deck_spinner);

            changeWallpaperAdapter = new ArrayAdapter<CharSequence>(getContext(),
                    android.R.layout.simple_spinner_dropdown_item);
            changeWallpaperAdapter.setDropDownViewResource(android.R.layout
                    .simple_spinner_dropdown_item);
            changeWallpaperSpinner.setAdapter(changeWallpaperAdapter);

            changeWallpaperSpinner.setOnItemSelectedListener(spinnerListener);

            showDeckAdapter = new ArrayAdapter<CharSequence>(getContext(),
                    android.R.layout.simple_spinner_dropdown_item);
            showDeckAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            showDeckSpinner.setAdapter(showDeckAdapter);
            showDeckSpinner.setOnItemSelectedListener(spinnerListener);

            // The launcher's default gestures seed both spinners. updateSpinners also fills the
            // adapters, which are still empty at this point.
            updateSpinners(launcherInfo.changeWallpaperGesture, launcherInfo.showDeckGesture);

            harmonyModeSwitch = (Switch) findViewById(R.id.harmony_mode_switch);
            harmonyModeSwitch.setChecked(launcherInfo.harmonyMode);

            // With a hint present, the main button is relabelled and the raised-style second
            // button is shown next to it.
            activateButton.setText(getContext().getString(
                    R.string.activate_activate_and_change));
            ViewUtils.show(activateAndKeepDefaultsButton.getView());
            activateAndKeepDefaultsButton.setBackgroundColors(
                    getResources().getColor(R.color.raised_button_background_normal),
                    getResources().getColor(R.color.raised_button_background_pressed));
            activateAndKeepDefaultsButton.setText(getContext().getString(R.string
                    .activate_activate_and_keep_defaults));
        } else {
            activateButton.setText(getContext().getString(R.string.activate));
        }

        // The listener is created with this view and runs on each layout change of the card.
        card.addOnLayoutChangeListener(new ActivateWallpaperLayoutListener(this));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This view takes exactly the sizes of the incoming specs, whatever its children measure.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        measureChild(wallpaperView, widthMeasureSpec, heightMeasureSpec);

        MarginLayoutParams lp = (MarginLayoutParams) card.getLayoutParams();
        // The card's width is the parent width less its left and right margins.
        final int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec,
                lp.leftMargin + lp.rightMargin, lp.width);

        // Height is left unspecified so the card may grow taller than this view
        card.measure(childWidthMeasureSpec, 0);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The card's layout top is this view's height, so it starts fully below the visible area.
        // Only a negative translationY brings it into view.
        int timeViewTop = b - t;

        // The wallpaper is placed at the origin at its measured size.
        wallpaperView.layout(0, 0, wallpaperView.getMeasuredWidth(),
                wallpaperView.getMeasuredHeight());

        MarginLayoutParams lp = (MarginLayoutParams) card.getLayoutParams();

        // Only the left margin is applied. The top comes from timeViewTop, so the vertical margins
        // have no effect on position.
        int contentLeft = lp.leftMargin;

        card.layout(contentLeft, timeViewTop, card.getMeasuredWidth() + contentLeft,
                timeViewTop + card.getMeasuredHeight());
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // onMeasure and onLayout cast the card's params to MarginLayoutParams. These overrides
        // make every child get that type, and checkLayoutParams rejects any other type, so addView
        // converts it.
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean handled = false;

        // When the whole card fits, the default behaviour applies and no drag is intercepted.
        if (card.getHeight() <= getHeight()) {
            handled = super.onInterceptTouchEvent(ev);
        } else {
            boolean intercept = false;

            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = (int) ev.getX();
                    downY = (int) ev.getY();

                    // The translation is added because the card's layout position sits below the
                    // bottom edge. Without it, the hit test would check a rectangle that is off
                    // screen.
                    cardBounds.left = (int) (card.getLeft() + card.getTranslationX());
                    cardBounds.top = (int) (card.getTop() + card.getTranslationY());
                    cardBounds.right = cardBounds.left + card.getWidth();
                    cardBounds.bottom = cardBounds.top + card.getHeight();

                    touchOnCard = cardBounds.contains(downX, downY);

                    if (touchOnCard) {
                        // The detector gets the down event here so that it sees the start of a
                        // gesture whose later events may arrive through onTouchEvent.
                        gestureDetector.onTouchEvent(ev);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only vertical travel counts. For example, with a slop of 24px, a down at
                    // y=500 and a move to y=470 differ by 30, so the gesture is intercepted and
                    // the rest goes to onTouchEvent.
                    if (Math.abs(downY - ev.getY()) > touchSlop) {
                        intercept = true;
                    }
                    break;
            }

            // Other actions, such as UP and CANCEL, are not intercepted here unless super does so.
            handled = intercept || super.onInterceptTouchEvent(ev);
        }

        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Uses touchOnCard as last set on an ACTION_DOWN in onInterceptTouchEvent. Touches that
        // began off the card go only to super.
        boolean handled = touchOnCard ? gestureDetector.onTouchEvent(event) : false;

        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        // computeScroll runs during drawing. invalidate schedules the next frame, so the animation
        // keeps stepping until the scroller finishes.
        if (!scroller.isFinished()) {
            if (scroller.computeScrollOffset()) {
                setDeckTopOffset(scroller.getCurrY());
                invalidate();
            }
        }
    }

    final void setDeckTopOffset(int bottom) {
        // The argument is the y at which the card's top should appear, because the card's layout
        // top equals getHeight(). Example: with a view height of 1000, a card of 1400 and a title
        // of 120, 950 gives -50, which is clamped to -120 so the title stays visible; -600 gives
        // -1600, which is clamped to -1400 so the card's bottom meets the view's bottom.
        int deckTopOffset = bottom - getHeight();

        deckTopOffset = Math.max(-card.getHeight(), deckTopOffset);

        // The title-visible cap applies only when the card is taller than the view. Otherwise the
        // offset may be above -title height, or even positive.
        if (card.getHeight() > getHeight()) {
            if (deckTopOffset > -title.getHeight()) {
                deckTopOffset = -title.getHeight();
            }
        }

        if (deckTopOffset < -card.getHeight()) {
            deckTopOffset = -card.getHeight();
        }

        card.setTranslationY(deckTopOffset);
        invalidate();
    }

    public int getDeckTopOffset() {
        // After layout this equals getHeight() plus the translation, which is the card's visible
        // top. It matches the argument of setDeckTopOffset when no clamp applied.
        return (int) (card.getTop() + card.getTranslationY());
    }

    // == Spinner stuff ==

    final void updateSpinners(CharSequence changeWallpaperSelection,
                              CharSequence showDeckSelection) {
        // An empty argument keeps that spinner's current choice: its selected label is mapped
        // through interactionEntries to the value at the same index.
        if (TextUtils.isEmpty(changeWallpaperSelection)) {
            int position = ArrayUtils.indexOf(interactionEntries,
                    (CharSequence) changeWallpaperSpinner.getSelectedItem());

            changeWallpaperSelection = interactionValues[position];
        }
        if (TextUtils.isEmpty(showDeckSelection)) {
            int position = ArrayUtils.indexOf(interactionEntries,
                    (CharSequence) showDeckSpinner.getSelectedItem());

            showDeckSelection = interactionValues[position];
        }

        // Positions are found in the full arrays before removal, because each adapter holds the
        // list minus the other spinner's choice. Example: with values [a,b,c], a change gesture of
        // a and a show gesture of c, the change spinner lists entries 0 and 1 with a at index 0,
        // and the show spinner lists entries 1 and 2 with c at index 1.
        int showDeckGesturePosition = ArrayUtils.indexOf(interactionValues, showDeckSelection);
        int changeWallpaperGesturePosition =
                ArrayUtils.indexOf(interactionValues, changeWallpaperSelection);

        changeWallpaperAdapter.clear();
        changeWallpaperAdapter.addAll(
                ArrayUtils.removeAt(interactionEntries, showDeckGesturePosition));
        changeWallpaperSpinner.setSelection(ArrayUtils.indexOf(
                ArrayUtils.removeAt(interactionValues, showDeckGesturePosition),
                changeWallpaperSelection));

        showDeckAdapter.clear();
        showDeckAdapter.addAll(
                ArrayUtils.removeAt(interactionEntries, changeWallpaperGesturePosition));
        showDeckSpinner.setSelection(ArrayUtils.indexOf(
                ArrayUtils.removeAt(interactionValues, changeWallpaperGesturePosition),
                showDeckSelection));
    }

    public void setOnActivateClickListener(ApplyCallback activateClickListener) {
        // The callback is only stored. The click listener on activateButton is the
        // ApplyClickListener created with this view in init.
        this.activateClickListener = activateClickListener;
    }

    public void setOnActivateAndKeepDefaultsClickListener
            (View.OnClickListener activateAndKeepDefaultsClickListener) {
        // The listener is set straight on the second button, which is visible only when a launcher
        // hint was found.
        activateAndKeepDefaultsButton.getView().setOnClickListener(activateAndKeepDefaultsClickListener);
    }
}
