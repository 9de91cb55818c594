/*
 * Accepts swipes whose movement is mainly downward.
 */
package io.zenrolin.android.wallpaper.gesture;

import android.content.Context;

public class SwipeDownDetector extends SwipeDetector {

  public SwipeDownDetector(final Context context, final boolean checkBounds,
      final GestureListener onGestureListener, final int numPointers) {
    super(context, checkBounds, onGestureListener, numPointers);
  }

  @Override
  protected boolean isValidSwipe(final int startX, final int startY, final int endX, final int endY) {
    // Y grows downward: from (100,200) to (130,320), the drop of 120 beats a slop of, say, 24 and
    // the 30-pixel sideways move, so the swipe passes.
    return ((startY < endY) && (Math.abs(startY - endY) >= this.touchSlop) && (Math
        .abs(startY - endY) >= Math.abs(startX - endX)));
  }

}
