/*
 * Shows a Reddit-sourced picture as a card, with the post title from the picture's first content
 * entry and a points line taken from the link's comments. bindValues validates that content and
 * records the picture id in pictureId. It then either shows comments from the GsonDiskCache or
 * hides the subtitle and starts a LoadRedditCommentsTask. That task calls showComments only while
 * pictureId still matches, so a recycled view shows the score of its current picture.
 */
package io.zenrolin.android.view.feed;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import io.zenrolin.android.R;
import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.api.Picture;
import io.zenrolin.android.api.reddit.LinkComments;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.cache.DeepLinkUris;
import io.zenrolin.android.util.cache.GsonDiskCache;

public class RedditFeedItemView extends BasePictureFeedItemView {

    /**
     * Id of the picture currently bound. It is package-private so LoadRedditCommentsTask can
     * compare against it, and it is set only after the content checks pass.
     */
    String pictureId;
    private GsonDiskCache commentsLoader;
    private TextView titleView;
    private TextView subtitleView;

    public RedditFeedItemView(Context context) {
        super(context);
        initCache();
    }

    private void initCache() {
        this.commentsLoader = ZenroLinApplication.getInstance(getContext()).getGsonCache();
    }

    @Override
    protected View initClickListener() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_reddit_feed_item, this, false);
        return view;
    }

    @Override
    protected void bindViews(View view) {
        setIcon(R.drawable.ic_reddit_white_24dp);
        this.titleView = (TextView) view.findViewById(R.id.title);
        this.subtitleView = (TextView) view.findViewById(R.id.subtitle);
    }

    @Override
    public void bindValues(PictureFeedItem pictureFeedItem, boolean refresh) {
        if (pictureFeedItem == null || pictureFeedItem.picture == null) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("RedditFeedItemView", "[onBindValues] pictureFeedItem == null || pictureFeedItem.picture == null");
            }
            return;
        }

        Picture.Content content = null;
        Picture picture = pictureFeedItem.picture;
        // Only the first content entry is examined. It must come from the REDDIT provider and
        // carry reddit data; otherwise the bind stops after a warning and the views keep their
        // previous text.
        if (picture.content != null && picture.content.size() >= 1) {
            content = picture.content.get(0);
            if (content.provider != Picture.Content.Provider.REDDIT) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn("RedditFeedItemView", "[onBindValues] invalid content provider: %s", content.provider);
                }
                return;
            }

            if (content.data.reddit == null) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn("RedditFeedItemView", "[onBindValues] reddit == null");
                }
                return;
            }

            Picture.Content.Data.Reddit reddit = content.data.reddit;
            pictureId = pictureFeedItem.picture._id;

            titleView.setText(reddit.title);
        } else {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("RedditFeedItemView", "[onBindValues] no content");
            }
            return;
        }

        // load and show comments
        String commentsUri = DeepLinkUris.redditCommentsUri(pictureFeedItem.picture._id);
        // The cache key is derived from the picture _id. The task also receives that _id, while
        // the content's provider_id goes to its execute call.
        if (commentsLoader.contains(commentsUri)) {
            LinkComments linkComments = commentsLoader.getObject(commentsUri, LinkComments.class);
            showComments(linkComments);
        } else {
            // The subtitle stays hidden until showComments gets a non-null result that has a link.
            subtitleView.setVisibility(INVISIBLE);
            loadComments(pictureFeedItem.picture._id, content.provider_id);
        }
    }

    private void loadComments(String pictureId, String pictureProviderId) {
        LoadRedditCommentsTask task = new LoadRedditCommentsTask(this, commentsLoader, pictureId);
        task.execute(getContext(), pictureProviderId);
    }

    void showComments(LinkComments linkComments) {
        if (linkComments == null || linkComments.getLink() == null) {
            subtitleView.setVisibility(INVISIBLE);
            return;
        }

        // Brings the subtitle back if bindValues hid it while loading.
        if (subtitleView.getVisibility() != VISIBLE) {
            subtitleView.setVisibility(VISIBLE);
        }
        subtitleView.setText(getContext().getString(R.string.x_points, linkComments.getLink().score));
    }
}
