package io.zenrolin.android.util;

import io.zenrolin.android.content.model.PictureEntity;
import io.zenrolin.android.content.model.RedditEntity;

/**
 * Web links for a Reddit picture, read from its first content entry.
 */
public class RedditUrls {

    private static final String REDDIT_URL = "https://www.reddit.com";

    public static String subredditUrl(PictureEntity picture) {
        RedditEntity entity = redditEntity(picture);
        return entity == null ? null : REDDIT_URL + "/r/" + entity.subreddit;
    }

    /**
     * The post's comments page (its permalink).
     */
    public static String postUrl(PictureEntity picture) {
        RedditEntity entity = redditEntity(picture);
        return entity == null ? null : REDDIT_URL + entity.permalink;
    }

    private static RedditEntity redditEntity(PictureEntity picture) {
        return picture.contents == null || picture.contents.isEmpty() ? null : picture.contents.get(0).redditEntity;
    }
}
