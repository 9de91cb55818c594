package io.zenrolin.android.api;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Collections - Editor Collections
 */
public class ApiManager$GetEditoredCollectionsResponse extends ApiManager$Response {

    private String id;
    private UserEditorships$EditoredCollections$Response data;

    public ApiManager$GetEditoredCollectionsResponse(Object[] callerData, RetrofitError rce) {
        super(callerData, rce);
    }

    /**
     * Success result. The echoed id is the one passed in, not read from data. On failure, id and
     * data stay null.
     */
    public ApiManager$GetEditoredCollectionsResponse(
            Object[] callerData, Response r, String id,
            UserEditorships$EditoredCollections$Response data) {
        super(callerData, r);
        this.id = id;
        this.data = data;
    }

    public String getId() { return id; }

    public UserEditorships$EditoredCollections$Response getData() { return data; }
}
