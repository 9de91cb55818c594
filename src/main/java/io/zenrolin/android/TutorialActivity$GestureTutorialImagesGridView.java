package io.zenrolin.android;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

/**
 * Cells that have a label and image entry show that picture. Every other cell becomes a touch
 * tile, and touches landing on a tile are fed to the gesture detector.
 */
public class TutorialActivity$GestureTutorialImagesGridView extends RectangleGridLayout {

    /**
     * Set by setGestureMode: 0 double tap, 1 swipe up, 2 swipe down, 3 two-finger tap, 4
     * three-finger tap, 5 two-finger swipe down, 6 two-finger swipe up.
     */
    private int gestureMode;

    private BaseGestureDetector gestureDetector;
    private GestureListener gestureCallback = new TutorialOffsetListener(this);
    List<TouchDotView> gestureTiles = new ArrayList<>();

    private TypedArray labelArray;
    private TypedArray imageArray;

    TutorialActionListener gestureListener;
    boolean attachedToWindow;

    Runnable startRunnable = new HintCycleRunnable(this);

    /**
     * Held weakly. setGestureMode does nothing once the referent is gone.
     */
    WeakReference<Context> contextRef;

    public void setWeakContext(final Context context) {
        this.contextRef = new WeakReference<Context>(context);
    }

    public TutorialActivity$GestureTutorialImagesGridView(Context context) {
        this(context, null);
    }

    public TutorialActivity$GestureTutorialImagesGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TutorialActivity$GestureTutorialImagesGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.GestureTutorialImagesGridView);
        // Attribute 0 is the label array and 1 the image array. A missing attribute yields id 0,
        // which obtainTypedArray rejects with NotFoundException.
        labelArray = getResources().obtainTypedArray(a.getResourceId(0, 0));
        imageArray = getResources().obtainTypedArray(a.getResourceId(1, 0));
        // Only the attribute set is recycled here; the two obtained arrays stay in use by
        // createCell.
        a.recycle();

        // Posted one second after construction. onDetachedFromWindow removes it if the view leaves
        // the window first.
        postDelayed(startRunnable, 1000);
    }

    @Override
    protected View createCell(LayoutInflater inflater, ViewGroup parent, int x, int y) {
        View result;
        String text;

        // Row-major index. With 3 columns, cell x 1, y 2 gives 7.
        final int index = y * columns + x;
        // Cells past the end of the label array, or with an empty entry, become gesture tiles.
        if (index < labelArray.length() && labelArray.hasValue(index)) {
            // this cell is filled with image content
            try {
                // A label entry may be a string resource or a literal. A literal has no resource
                // id, so getString(0) throws and the literal text is used.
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

			// An unrecognised mode throws rather than leaving the cell empty.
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
                throw new IllegalStateException("Unsupported gesture mode " + gestureMode);
            }
			
			// Every tile class must be a TouchDotView, or this cast fails.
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
        removeCallbacks(startRunnable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();

        // Touches on a tile are consumed by the detector; all others go to the normal handling.
        if (isTouchOnGesture(x, y)) {
            gestureDetector.onTouchEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isTouchOnGesture(int x, int y) {
        boolean result = false;
        for (TouchDotView tile : gestureTiles) {
            // Tile edges count as inside.
            if (x >= tile.getLeft() && x <= tile.getRight()
                    && y >= tile.getTop() && y <= tile.getBottom()) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * A mode matching no option leaves the previous mode and detector in place. The last detector
     * argument follows the finger count: 1, 2 or 3.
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
}
