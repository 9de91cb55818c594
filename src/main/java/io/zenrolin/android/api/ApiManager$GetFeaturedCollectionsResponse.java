package io.zenrolin.android.api;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Featured
 */
public class ApiManager$GetFeaturedCollectionsResponse extends ApiManager$Response {

    private FeaturedCollections$Response data;

    public ApiManager$GetFeaturedCollectionsResponse(Object[] callerData, RetrofitError rce) {
        super(callerData, rce);
    }

    /**
     * Success result with the parsed body. The failure constructor leaves data null, so check
     * hasError() first.
     */
    public ApiManager$GetFeaturedCollectionsResponse(
            Object[] callerData, Response r, FeaturedCollections$Response data) {
        super(callerData, r);
        this.data = data;
    }

    public FeaturedCollections$Response getData() { return data; }
}
