/*
 * Moves an ActivateWallpaperView's deck by gesture: a touch stops any running fling, drags shift
 * the deck top offset, and flings hand off to the view's scroller.
 */
package io.zenrolin.android.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class DeckGestureListener extends GestureDetector.SimpleOnGestureListener {

	final ActivateWallpaperView view;

	DeckGestureListener(ActivateWallpaperView view) {
		this.view = view;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		view.scroller.forceFinished(true);
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// distanceY is previous minus current y, so dragging down 20px gives -20 and offset 300
		// becomes 320.
		int translation = (int) (view.getDeckTopOffset() - distanceY);
		view.setDeckTopOffset(translation);
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		int y = Math.round(view.getDeckTopOffset());
		// Fling range: with height 1000, title 100 and card 600, y may move between 400 and 900;
		// no fling starts when y is already 900.
		int bottom = view.getHeight() - view.title.getHeight();
		int top = view.getHeight() - view.card.getHeight();
		if (y != bottom) {
			view.scroller.fling(
					0,
					y,
					0,
					(int) velocityY,
					0,
					0,
					top,
					bottom,
					0,
					0);
			view.invalidate();
		}

		return true;
	}
}
