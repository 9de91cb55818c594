/*
 * Detects a double tap by counting ACTION_DOWN events. If the first up lands near the first down,
 * it posts message 1, which resets the detector once the double-tap timeout passes. A second down
 * within double-tap slop of the first, while that message is pending, confirms the gesture. The
 * listener fires then if the bounds check passes, or later when setDownPosition makes it pass. A
 * third down, a cancel or a misplaced tap resets everything.
 */
package io.zenrolin.android.wallpaper.gesture;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class DoubleTapDetector extends BaseGestureDetector {

  /**
   * Read once when the class loads; while message 1 is pending, the double-tap window is still
   * open.
   */
  private static final int doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();

  private final float doubleTapSlop;
  private final Handler handler;

  private float firstX = Integer.MIN_VALUE;
  private float firstY = Integer.MIN_VALUE;

  /**
   * Set on a valid second down and kept through that tap's up, so setDownPosition can still report
   * the gesture.
   */
  private boolean doubleTapConfirmed;
  private int tapCount;

  public DoubleTapDetector(final Context context, final boolean checkBounds,
      final GestureListener onGestureListener) {
    super(context, checkBounds, onGestureListener);
    this.doubleTapSlop = ViewConfiguration.get(context).getScaledDoubleTapSlop();
    this.handler = new DoubleTapHandler(this);
  }

  @Override
  public void onTouchEvent(final MotionEvent event) {
    super.onTouchEvent(event);

    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        this.tapCount++;
        if (this.tapCount == 1) {
          // first tap
          this.firstX = event.getX();
          this.firstY = event.getY();

        } else if (this.tapCount == 2) {
          // check if this is a valid double tap
          if (isWithinDoubleTapSlop(this.firstX, this.firstY, event.getX(), event.getY())
              && this.handler.hasMessages(1)) {
            this.doubleTapConfirmed = true;
            if (checkConfirmed()) {
              notifyListener((int) event.getX(), (int) event.getY());
              reset();
            }
          } else {
            // too far away or too late
            reset();
          }
        } else {
          reset();
        }
        break;

      case MotionEvent.ACTION_UP:
        if ((this.tapCount == 1)
            && isWithinSlop(this.firstX, this.firstY, event.getX(), event.getY())) {
          // emit delayed message
          this.handler.sendEmptyMessageDelayed(1, DoubleTapDetector.doubleTapTimeout);

        } else if (this.tapCount != 2) {
          // An up with a count of 2 is left alone so a confirmed tap can wait for setDownPosition;
          // an up that drifted from the first tap, or an up at any other count, resets.
          reset();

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
    // check if double tap is already confirmed
    if (this.doubleTapConfirmed && checkConfirmed()) {
      notifyListener(posX, posY);
      reset();
    }

  }

  protected final boolean isWithinDoubleTapSlop(final float firstX, final float firstY,
      final float secondX, final float secondY) {
    return ((Math.abs(firstX - secondX) < this.doubleTapSlop) && (Math.abs(firstY - secondY) < this.doubleTapSlop));
  }

  @Override
  protected void reset() {
    super.reset();
    this.doubleTapConfirmed = false;
    // Removing the pending message keeps a stale timeout from resetting a later gesture.
    this.handler.removeMessages(1);
    this.tapCount = 0;
    this.firstX = Integer.MIN_VALUE;
    this.firstY = Integer.MIN_VALUE;
  }

}
