package io.zenrolin.android.api;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Follow Suggestions
 */
public class ApiManager$GetFollowSuggestionsResponse extends ApiManager$Response {

    private FollowSuggestions data;

    public ApiManager$GetFollowSuggestionsResponse(Object[] callerData, RetrofitError rce) {
        super(callerData, rce);
    }

    /**
     * Success result. data is null on failure, so check hasError() before reading it.
     */
    public ApiManager$GetFollowSuggestionsResponse(
            Object[] callerData, Response r, FollowSuggestions data) {
        super(callerData, r);
        this.data = data;
    }

    public FollowSuggestions getData() { return data; }
}
