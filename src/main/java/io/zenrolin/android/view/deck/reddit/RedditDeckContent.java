/*
 * Builds a deck card for a reddit post. It inflates a layout and binds title, subreddit and author
 * from the picture's first content entry, then attaches the post's comments. Comments come either
 * from the Gson disk cache, keyed by a deep-link URI for the picture id, or from a background load
 * task that calls bindComments when it completes. bindComments stores the result in a field, and
 * collectCommentUrls reads that field when the card connects, passing URLs found in the first two
 * comments to openUrls.
 */
package io.zenrolin.android.view.deck.reddit;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import io.zenrolin.android.R;
import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.api.reddit.Comment;
import io.zenrolin.android.api.reddit.LinkComments;
import io.zenrolin.android.content.Explanation;
import io.zenrolin.android.content.model.PictureEntity;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.RedditUrls;
import io.zenrolin.android.util.UrlUtils;
import io.zenrolin.android.util.cache.DeepLinkUris;
import io.zenrolin.android.util.cache.GsonDiskCache;
import io.zenrolin.android.view.deck.AbstractDeckContent;
import io.zenrolin.android.view.deck.DeckTextActionHelper;
import io.zenrolin.android.view.deck.DeckView;
import io.zenrolin.android.view.deck.OpenUrlAction;

import java.util.ArrayList;
import java.util.List;

public class RedditDeckContent extends AbstractDeckContent {
    private RedditDeckContentTitleView titleView;
    private RedditDeckContentTopCommentsView topCommentsView;
    private RedditDeckContentSubredditView subredditView;
    private RedditDeckContentAuthorView authorView;

    /**
     * Last value passed to bindComments, possibly null; collectCommentUrls reads it when the card
     * connects.
     */
    private LinkComments linkComments;

    public RedditDeckContent(Context context, DeckView deckView, PictureEntity picture,
                             Explanation explanation, boolean preview) {
        super(context, deckView, picture, explanation, preview);
    }

    @Override
    protected ViewGroup createContainer(Context context) {
        // Inflated with a null parent and attachToRoot false, so the returned root is detached
        // from any parent.
        return (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.reddit_deck_content, null, false);
    }

    @Override
    protected void initContent() {
        titleView = (RedditDeckContentTitleView) contentContainer.findViewById(
                R.id.reddit_deck_content_title);
        topCommentsView = (RedditDeckContentTopCommentsView) contentContainer.findViewById(
                R.id.reddit_deck_content_top_comments);
        subredditView = (RedditDeckContentSubredditView) contentContainer.findViewById(
                R.id.reddit_deck_content_subreddit);
        authorView = (RedditDeckContentAuthorView) contentContainer.findViewById(
                R.id.reddit_deck_content_author);

        // This first pass gives null comments, so only the title text is set; bindComments repeats
        // the call later to add the points subtitle.
        titleView.bindEntity(picture.contents.get(0).redditEntity, null);
        subredditView.bindEntity(picture);
        //noinspection unchecked
        subredditView.setOnClickListener(
                new OpenUrlAction<>(this, RedditUrls.subredditUrl(picture), null, null, false, null,
                        "reddit-subreddit-click"));
        authorView.bindEntity(picture);
        //noinspection unchecked
        authorView.setOnClickListener(
                new OpenUrlAction<>(this, RedditUrls.postUrl(picture), null, null, false, null,
                        "reddit-author-click"));

        // maybe restore linkComments from disk
        GsonDiskCache diskCache = ZenroLinApplication.getInstance(context).getGsonCache();
        // The key is the comments deep-link URI for this picture id, and the same id is handed to
        // the load task along with the cache.
        String linkCommentsCacheKey = DeepLinkUris.redditCommentsUri(picture.pictureId);
        if (Logger.isLoggableLevel(Log.INFO)) {
            Logger.info("RedditDeckContent",
                    "[RedditDeckContent] diskCache.contains(%s)=%b", linkCommentsCacheKey,
                    diskCache.contains(linkCommentsCacheKey));
        }
        // A cached copy is bound synchronously. Otherwise comments are loaded in the background,
        // but only when the picture has a first content entry, because its providerId is the task
        // argument.
        if (diskCache.contains(linkCommentsCacheKey)) {
            bindComments(diskCache.getObject(linkCommentsCacheKey, LinkComments.class));
        } else if (picture.contents != null && picture.contents.size() > 0) {
            //noinspection unchecked
            new RedditDeckContentLoadCommentsTask(this, diskCache, picture.pictureId)
                    .execute(context, picture.contents.get(0).providerId);
        }
    }

    /**
     * Package-private so the load task can call it from its completion callback. A null argument
     * clears the stored comments and leaves the views unchanged.
     */
    void bindComments(LinkComments linkComments) {
        this.linkComments = linkComments;
        if (linkComments != null) {
            titleView.bindEntity(picture.contents.get(0).redditEntity, linkComments);
            // The listener is set before the comments are bound because LinkSpanFactory reads it
            // while the bodies are linkified. Set afterwards, the spans would hold the earlier
            // listener or none.
            topCommentsView.setOnExternalLinkClickListener(
                    new DeckTextActionHelper(this, "reddit-external-link-click"));
            topCommentsView.bindComments(linkComments);
            //noinspection unchecked
            topCommentsView.setOnClickListener(
                    new OpenUrlAction<>(this, RedditUrls.postUrl(picture), null, null, true,
                            "context-view/open-external-link", "reddit-top-comments-click"));
        }
    }

    @Override
    public void onConnected() {
        super.onConnected();
        // Runs after the base connection step and uses whatever comments are bound at that moment;
        // a load that finishes later does not run it again.
        collectCommentUrls();
    }

    private void collectCommentUrls() {
        List<String> extractedUrls = new ArrayList<>();
        if (linkComments != null) {
            List<Comment> comments = linkComments.getComments();
            if (comments != null) {
                // Only the first two comments are scanned, matching the two slots the top-comments
                // view shows; with three comments, URLs come from bodies 0 and 1 only.
                if (comments.size() >= 1) {
                    extractedUrls.addAll(UrlUtils.extractUrls(comments.get(0).body));
                }
                if (comments.size() >= 2) {
                    extractedUrls.addAll(UrlUtils.extractUrls(comments.get(1).body));
                }
            }
        }
        // Called even with an empty list, for example when no comments are bound yet.
        openUrls(extractedUrls);
    }
}
