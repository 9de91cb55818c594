/*
 * Retry button listener that passes each click to the BaseFeedFragment's retry handler.
 */
package io.zenrolin.android.fragment;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final BaseFeedFragment fragment;

    RetryClickListener(BaseFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getRetryHandler().retry();
    }

}
