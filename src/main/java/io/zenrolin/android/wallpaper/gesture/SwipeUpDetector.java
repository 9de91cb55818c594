/*
 * Accepts swipes whose movement is mainly upward.
 */
package io.zenrolin.android.wallpaper.gesture;

import android.content.Context;

public class SwipeUpDetector extends SwipeDetector {

  public SwipeUpDetector(final Context context, final boolean checkBounds,
      final GestureListener onGestureListener, final int numPointers) {
    super(context, checkBounds, onGestureListener, numPointers);
  }

  @Override
  protected boolean isValidSwipe(final int startX, final int startY, final int endX, final int endY) {
    // From (100,320) to (130,200), start y is larger and the 120-pixel climb meets a slop of, say,
    // 24 and exceeds the 30-pixel sideways move; an exact diagonal also passes, since ties count.
    return ((startY > endY) && (Math.abs(startY - endY) >= this.touchSlop) && (Math
        .abs(startY - endY) >= Math.abs(startX - endX)));
  }

}
