/*
 * Shows the subreddit name from a picture's first reddit content entry. Each constructor inflates
 * the same layout into the view and caches its name text, which bindEntity fills in.
 */
package io.zenrolin.android.view.deck.reddit;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.zenrolin.android.R;
import io.zenrolin.android.content.model.PictureEntity;
import io.zenrolin.android.content.model.RedditEntity;

public class RedditDeckContentSubredditView extends FrameLayout {
    private TextView nameText;

    public RedditDeckContentSubredditView(Context context) {
        super(context);
        initViews(context);
    }

    public RedditDeckContentSubredditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RedditDeckContentSubredditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RedditDeckContentSubredditView(Context context, AttributeSet attrs, int defStyleAttr,
                                          int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        // The layout is attached to this view, so the name view is found among its own children.
        LayoutInflater.from(context)
                .inflate(R.layout.view_reddit_deck_content_subreddit, this, true);
        nameText = (TextView) findViewById(R.id.name);
    }

    public void bindEntity(PictureEntity entity) {
        // Contents are checked for null and emptiness before index 0 is read, so a picture without
        // entries binds nothing.
        if (entity != null && entity.contents != null && entity.contents.size() > 0) {
            RedditEntity existingRedditEntity = entity.contents.get(0).redditEntity;

            // A missing entity or an empty subreddit leaves the previous name in place rather than
            // clearing it, which matters when the view is rebound to another picture.
            if (existingRedditEntity != null && !TextUtils.isEmpty(
                    existingRedditEntity.subreddit)) {
                nameText.setText(existingRedditEntity.subreddit);
            }
        }
    }
}
