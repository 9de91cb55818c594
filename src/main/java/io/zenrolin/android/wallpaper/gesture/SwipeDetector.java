/*
 * Base for swipes made with an exact number of fingers; the direction test is left to
 * isValidSwipe. Start positions are tracked per pointer id. The detector arms once the pointer
 * count equals the required number and disarms when it differs. Each finger lifted while armed
 * must pass isValidSwipe from its own start. The last lift then notifies the listener if the
 * bounds check passes, and resets if its swipe is invalid.
 */
package io.zenrolin.android.wallpaper.gesture;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.MotionEvent;

public abstract class SwipeDetector extends BaseGestureDetector {

  private int requiredPointers;

  private SparseIntArray startX;
  private SparseIntArray startY;
  private boolean armed;

  public SwipeDetector(final Context context, final boolean checkBounds,
      final GestureListener onGestureListener, final int numPointers) {
    super(context, checkBounds, onGestureListener);

    // Taken as given; a value below 1 means no event ever arms the detector.
    this.requiredPointers = numPointers;

    this.startX = new SparseIntArray();
    this.startY = new SparseIntArray();
  }

  @Override
  public void onTouchEvent(final MotionEvent event) {
    super.onTouchEvent(event);

    switch (event.getActionMasked()) {

      case MotionEvent.ACTION_DOWN:
        reset();
        final int index = 0;
        final int pointerId = event.getPointerId(index);
        this.startX.put(pointerId, (int) event.getX(index));
        this.startY.put(pointerId, (int) event.getY(index));
        if (this.requiredPointers == 1) {
          this.armed = true;
        }
        break;

      case MotionEvent.ACTION_POINTER_DOWN:
        final int pointerIndex = event.getActionIndex();
        final int pointerId1 = event.getPointerId(pointerIndex);
        this.startX.put(pointerId1, (int) event.getX(pointerIndex));
        this.startY.put(pointerId1, (int) event.getY(pointerIndex));
        if (this.requiredPointers == event.getPointerCount()) {
          this.armed = true;

        } else {
          this.armed = false;
        }

        break;

      case MotionEvent.ACTION_POINTER_UP:
        final int pointerIndex1 = event.getActionIndex();
        final int pointerId3 = event.getPointerId(pointerIndex1);

        if (this.armed) {
          // Coordinates are cast to int before the test, so subclasses compare whole pixels.
          if (!isValidSwipe(this.startX.get(pointerId3), this.startY.get(pointerId3),
              (int) event.getX(pointerIndex1), (int) event.getY(pointerIndex1))) {
            // cancel swipe when a lifted pointer did not swipe
            reset();
          }
        }
        break;

      case MotionEvent.ACTION_UP:
        final int index3 = 0;
        final int pointerId3a = event.getPointerId(index3);
        if (this.armed) {
          if (isValidSwipe(this.startX.get(pointerId3a), this.startY.get(pointerId3a),
              (int) event.getX(index3), (int) event.getY(index3))) {
            // A valid swipe that fails only the bounds check keeps the detector armed, so
            // setDownPosition can still report it.
            if (checkConfirmed()) {
              notifyListener((int) event.getX(), (int) event.getY());
              reset();
            }
          } else {
            reset();
          }
        }
        break;

      case MotionEvent.ACTION_CANCEL:
        reset();
        break;

    }

  }

  @Override
  public void setDownPosition(final int posX, final int posY) {
    super.setDownPosition(posX, posY);
    if (this.armed && checkConfirmed()) {
      notifyListener(posX, posY);
      reset();
    }

  }

  @Override
  protected void reset() {
    super.reset();
    this.armed = false;
    this.startX.clear();
    this.startY.clear();
  }

  /**
   * Given one pointer's start and end in view pixels, returns whether that movement counts as the
   * swipe.
   */
  protected abstract boolean isValidSwipe(int startX, int startY, int endX, int endY);

}
