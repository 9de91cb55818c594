package io.zenrolin.android.api.reddit;

import retrofit.http.GET;
import retrofit.http.Path;

/**
 * Asks for top-sorted, top-level comments only, at most two, for the given link id.
 */
public interface RedditApi {

    /**
     * Get the top level link comments.
     */
    @GET("/comments/{id}.json?sort=top&depth=1&limit=2")
    LinkComments comments(@Path("id") String id);

}
