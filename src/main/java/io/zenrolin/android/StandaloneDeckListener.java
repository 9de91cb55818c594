/*
 * Reacts to the deck window. When it opens, it clears the container background to transparent and
 * hides the loading view. When it closes, it finishes the activity, which plays its fade-out.
 */
package io.zenrolin.android;

import android.graphics.Color;
import android.view.View;

import io.zenrolin.android.view.deck.DeckListener;

class StandaloneDeckListener implements DeckListener {
  final StandaloneDeckActivity activity;

  StandaloneDeckListener(StandaloneDeckActivity activity) {
    this.activity = activity;
  }

  @Override public void onDeckOpened() {
    activity.findViewById(R.id.container).setBackgroundColor(Color.TRANSPARENT);
    activity.loadingView.setVisibility(View.GONE);
  }

  @Override public void onDeckClosed() {
    activity.finish();
  }
}
