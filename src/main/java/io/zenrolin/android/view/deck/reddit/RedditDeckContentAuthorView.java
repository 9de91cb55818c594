/*
 * Shows a reddit post's author line and how long ago the post was created. Each constructor
 * inflates the same layout into the view and caches the two text views, and bindEntity then fills
 * them from the first content entry of a picture.
 */
package io.zenrolin.android.view.deck.reddit;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.zenrolin.android.R;
import io.zenrolin.android.content.model.PictureEntity;
import io.zenrolin.android.content.model.RedditEntity;

import java.util.Date;

public class RedditDeckContentAuthorView extends FrameLayout {
    private TextView authorText;
    private TextView createdText;

    public RedditDeckContentAuthorView(Context context) {
        super(context);
        initViews();
    }

    public RedditDeckContentAuthorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RedditDeckContentAuthorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RedditDeckContentAuthorView(Context context, AttributeSet attrs, int defStyleAttr,
                                       int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * attachToRoot is true, so the inflated views become children of this FrameLayout and
     * findViewById can find them.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_reddit_deck_content_author, this,
                true);
        authorText = (TextView) findViewById(R.id.author);
        createdText = (TextView) findViewById(R.id.created);
    }

    /**
     * A null picture, null or empty contents, or a first entry without a reddit entity leaves both
     * texts as they were.
     */
    public void bindEntity(PictureEntity entity) {
        if (entity != null && entity.contents != null && entity.contents.size() > 0) {
            RedditEntity redditEntity = entity.contents.get(0).redditEntity;
            if (redditEntity != null) {

                // The author is formatted into a string resource. An empty author skips the update
                // instead of clearing the old text.
                if (!TextUtils.isEmpty(redditEntity.author)) {
                    authorText.setText(
                            getResources().getString(R.string.deck_view_reddit_subreddit_author,
                                    redditEntity.author));
                }

                if (redditEntity.createdReddit != null) {
                    // Measured against the clock at bind time with day resolution, so a post
                    // created a few hours ago is described at day granularity rather than in
                    // hours; the text is not refreshed afterwards.
                    CharSequence createdDate = DateUtils.getRelativeTimeSpanString(
                            redditEntity.createdReddit.getTime(), new Date().getTime(),
                            DateUtils.DAY_IN_MILLIS);
                    createdText.setText(createdDate);
                }
            }
        }
    }
}
