package io.zenrolin.android.api;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Suggested - Page Collections
 */
public class ApiManager$GetSuggestedPageCollectionsResponse extends ApiManager$Response {

    /**
     * kind as passed to getSuggestedPageCollections. It is recorded only here, not sent, and is
     * null on failure.
     */
    private String kind;
    private SuggestedPageCollections$Response data;

    public ApiManager$GetSuggestedPageCollectionsResponse(Object[] callerData, RetrofitError rce) {
        super(callerData, rce);
    }

    public ApiManager$GetSuggestedPageCollectionsResponse(
            Object[] callerData, Response r, String kind,
            SuggestedPageCollections$Response data) {
        super(callerData, r);
        this.kind = kind;
        this.data = data;
    }

    public String getKind() { return kind; }

    public SuggestedPageCollections$Response getData() { return data; }
}
