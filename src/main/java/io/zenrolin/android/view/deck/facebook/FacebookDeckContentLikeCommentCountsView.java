/*
 * Horizontal row of two text labels showing a like count and a comment count. Every constructor
 * inflates the row layout into itself, and setCounts shows each label only when its number is
 * positive.
 */
package io.zenrolin.android.view.deck.facebook;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.zenrolin.android.R;
import io.zenrolin.android.util.ViewUtils;

import java.text.NumberFormat;

public class FacebookDeckContentLikeCommentCountsView extends LinearLayout {

    private TextView likeView;
    private TextView commentView;

    public FacebookDeckContentLikeCommentCountsView(Context context) {
        super(context);
        init(context);
    }

    public FacebookDeckContentLikeCommentCountsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FacebookDeckContentLikeCommentCountsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(21)
    public FacebookDeckContentLikeCommentCountsView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }

    /**
     * Called from each constructor after super, so the labels exist before any setCounts call.
     */
    private void init(Context context) {
        setOrientation(HORIZONTAL);
        // Attached to this view as root, so the inflated children become its children and
        // findViewById below can reach them.
        LayoutInflater.from(context).inflate(R.layout.view_facebook_deck_content_like_comment_counts, this, true);

        likeView = (TextView)findViewById(R.id.like_count);
        commentView = (TextView)findViewById(R.id.comment_count);
    }

    /**
     * Numbers use the default locale's grouping, so 1234 likes may read 1,234 in an English
     * locale. Zero or a negative value hides the label rather than showing 0.
     */
    public void setCounts(int likes, int comments) {
        if (likes > 0) {
            ViewUtils.show(likeView);
            likeView.setText(getContext().getString(R.string.deck_view_facebook_like_count, NumberFormat.getInstance().format(likes)));
        } else {
            ViewUtils.hide(likeView);
        }

        if (comments > 0) {
            ViewUtils.show(commentView);
            commentView.setText(getContext().getString(R.string.deck_view_facebook_comment_count, NumberFormat.getInstance().format(comments)));
        } else {
            ViewUtils.hide(commentView);
        }
    }

}
