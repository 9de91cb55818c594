/*
 * Reddit variant of the deck title bar: it shows the post title with a reddit icon and, once
 * comments have loaded, the post score as the subtitle.
 */
package io.zenrolin.android.view.deck.reddit;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import io.zenrolin.android.R;
import io.zenrolin.android.api.reddit.LinkComments;
import io.zenrolin.android.content.model.RedditEntity;
import io.zenrolin.android.util.ViewUtils;
import io.zenrolin.android.view.deck.DeckContentTitleView;

public class RedditDeckContentTitleView extends DeckContentTitleView {
    public RedditDeckContentTitleView(Context context) {
        super(context);
        initViews();
    }

    public RedditDeckContentTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RedditDeckContentTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RedditDeckContentTitleView(Context context, AttributeSet attrs, int defStyleAttr,
                                      int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Every constructor path sets the fixed icon and hides the inherited hint view.
     */
    private void initViews() {
        setIcon(R.drawable.ic_reddit_white_24dp);
        ViewUtils.hide(hint);
    }

    /**
     * Called first with null comments to set only the title, then again after comments load. On
     * that second call the title is set again and the subtitle gains the score, for example a
     * score of 42 formatted through the x_points string.
     */
    public void bindEntity(RedditEntity entity, LinkComments linkComments) {
        if (entity != null) {
            setTitleText(entity.title);
        }

        // Without a link the subtitle keeps its previous text.
        if (linkComments != null && linkComments.getLink() != null) {
            subtitle.setText(
                    getContext().getString(R.string.x_points, linkComments.getLink().score));
        }
    }
}
