package io.zenrolin.android.api;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Featured - Page Collections
 */
public class ApiManager$GetFeaturedPageCollectionsResponse extends ApiManager$Response {

    private FeaturedPageCollections$Response data;

    public ApiManager$GetFeaturedPageCollectionsResponse(Object[] callerData, RetrofitError rce) {
        super(callerData, rce);
    }

    /**
     * Success result with the parsed body. The failure constructor leaves data null, so check
     * hasError() before reading it.
     */
    public ApiManager$GetFeaturedPageCollectionsResponse(
            Object[] callerData, Response r, FeaturedPageCollections$Response data) {
        super(callerData, r);
        this.data = data;
    }

    public FeaturedPageCollections$Response getData() { return data; }
}
