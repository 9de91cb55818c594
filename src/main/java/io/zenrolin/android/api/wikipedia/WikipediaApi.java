/*
 * Fetches a page by numeric id, with the fixed query asking for its intro extract as plain text.
 */
package io.zenrolin.android.api.wikipedia;

import retrofit.http.GET;
import retrofit.http.Query;

public interface WikipediaApi {

    @GET("/api.php?format=json&action=query&prop=extracts&exintro=&explaintext=&continue=")
    Page pageById(@Query("pageids") int pageid);

}
