/*
 * Holds what every gesture detector shares: a listener to notify, the scaled touch slop and an
 * optional bounds check. onTouchEvent records the last ACTION_UP position, while callers supply a
 * down position separately through setDownPosition. With checkBounds set, a gesture counts only
 * when those two positions lie within touch slop of each other.
 */
package io.zenrolin.android.wallpaper.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public abstract class BaseGestureDetector {

  protected final float touchSlop;
  protected final boolean checkBounds;
  protected final GestureListener listener;

  private int upX;
  private int upY;
  private int downX;
  private int downY;

  protected BaseGestureDetector(final Context context, final boolean checkBounds,
      final GestureListener onGestureListener) {
    if (context == null) {
      throw new IllegalArgumentException("context==null");
    }

    if (onGestureListener == null) {
      throw new IllegalArgumentException("onGestureListener==null");
    }

    final ViewConfiguration config = ViewConfiguration.get(context);
    this.touchSlop = config.getScaledTouchSlop();
    this.checkBounds = checkBounds;
    this.listener = onGestureListener;
  }

  protected void notifyListener(final int posX, final int posY) {
    if (this.listener != null) {
      this.listener.onGesture(posX, posY);
    }
  }

  public void onTouchEvent(final MotionEvent event) {

    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_UP:
        this.upX = (int) event.getX();
        this.upY = (int) event.getY();
        break;
    }

  }

  public void setDownPosition(final int posX, final int posY) {
    this.downX = posX;
    this.downY = posY;
  }

  /**
   * Compares the up position taken from events with the down position handed in from outside;
   * without checkBounds every gesture passes.
   */
  protected boolean checkConfirmed() {
    if (this.checkBounds) {
      final boolean checkDownUp = isWithinSlop(this.upX, this.upY, this.downX, this.downY);
      return checkDownUp;
    }
    return true;
  }

  /**
   * Both axes must be strictly under the slop; with a slop of 8, a move of 7 by 7 passes and a
   * move of 8 by 0 fails.
   */
  protected final boolean isWithinSlop(final float firstX, final float firstY,
      final float secondX, final float secondY) {
    return ((Math.abs(firstX - secondX) < this.touchSlop)
        && (Math.abs(firstY - secondY) < this.touchSlop));
  }

  /**
   * Up and down are set to opposite integer extremes so their distance is far beyond any slop, and
   * checkConfirmed fails until both positions are recorded again.
   */
  protected void reset() {
    this.upX = Integer.MAX_VALUE;
    this.upY = Integer.MAX_VALUE;

    this.downX = Integer.MIN_VALUE;
    this.downY = Integer.MIN_VALUE;
  }

}
