/*
 * Recognises a tap made with exactly a given number of fingers. Start positions are stored per
 * pointer id. The detector arms when the pointer count reaches the required number and disarms if
 * another finger joins. Each finger lifted while armed must end within touch slop of its start.
 * The last lift then notifies the listener if the bounds check passes; otherwise setDownPosition
 * may notify later.
 */
package io.zenrolin.android.wallpaper.gesture;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.MotionEvent;

public class MultiTouchDetector extends BaseGestureDetector {

  private int requiredPointers;

  /**
   * Keyed by pointer id rather than index, because indices shift as fingers go down and up.
   */
  private SparseIntArray startX;
  private SparseIntArray startY;
  private boolean armed;

  public MultiTouchDetector(final Context context, final boolean checkBounds,
      final GestureListener onGestureListener, final int numPointers) {
    super(context, checkBounds, onGestureListener);
    if (numPointers < 1) {
      throw new IllegalArgumentException("numPointers must be > 0");
    }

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
        // A one-finger tap arms on the first down, since no pointer-down follows it.
        if (this.requiredPointers == 1) {
          this.armed = true;
        }
        break;

      case MotionEvent.ACTION_POINTER_DOWN:
        final int pointerIndex = event.getActionIndex();
        final int pointerId1 = event.getPointerId(pointerIndex);
        this.startX.put(pointerId1, (int) event.getX(pointerIndex));
        this.startY.put(pointerId1, (int) event.getY(pointerIndex));
        // Example with 2 required: the second finger makes the count 2 and arms; a third makes it
        // 3 and disarms, and lifting it does not rearm.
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
          if (!isWithinSlop(this.startX.get(pointerId3), this.startY.get(pointerId3),
              event.getX(pointerIndex1), event.getY(pointerIndex1))) {
            // cancel touch when a lifted pointer moved too far
            reset();
          }
        }
        break;

      case MotionEvent.ACTION_UP:
        final int index3 = 0;
        final int pointerId3a = event.getPointerId(index3);
        if (this.armed) {
          if (!isWithinSlop(this.startX.get(pointerId3a), this.startY.get(pointerId3a),
              event.getX(index3), event.getY(index3))) {
            reset();
          } else if (checkConfirmed()) {
            // Reports the position of the final pointer as it lifts.
            notifyListener((int) event.getX(), (int) event.getY());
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
    // While armed, a newly supplied down position can complete the gesture early, for example
    // after the last up failed only the bounds check.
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

}
