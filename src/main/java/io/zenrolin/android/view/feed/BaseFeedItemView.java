/*
 * Base card view for feed items. Every constructor installs a FeedItemClickHandler as the click
 * listener, and plain OnClickListener registration is refused, so callers register a
 * FeedItemViewClickListener instead.
 */
package io.zenrolin.android.view.feed;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;

public abstract class BaseFeedItemView extends CardView {

    /**
     * Field initializers run after super() but before each constructor body, so this is already
     * non-null when initClickListener installs it.
     */
    private View.OnClickListener clickListener = new FeedItemClickHandler(this);
    protected FeedItemViewClickListener listener;

    public BaseFeedItemView(Context context) {
        super(context);
        initClickListener();
    }

    public BaseFeedItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClickListener();
    }

    public BaseFeedItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClickListener();
    }

    private void initClickListener() {
        // Calls the CardView implementation directly, because the override below always throws.
        super.setOnClickListener(clickListener);
    }

    @Override
    @Deprecated
    public final void setOnClickListener(View.OnClickListener l) {
        throw new UnsupportedOperationException("OnClickListener not supported. Please use setOnFeedItemClickListener(OnFeedItemClickListener) instead.");
    }

    public final void setOnFeedItemViewClickListener(FeedItemViewClickListener listener) {
        this.listener = listener;
    }
}
