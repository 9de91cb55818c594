package io.zenrolin.android.api;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Collections - Pictures
 */
public class ApiManager$RetapPictureIntoCollectionResponse extends ApiManager$Response {

    public ApiManager$RetapPictureIntoCollectionResponse(Object[] callerData, RetrofitError rce) {
        super(callerData, rce);
    }

    /**
     * Success result: no ids are kept, so callerData must identify the picture.
     */
    public ApiManager$RetapPictureIntoCollectionResponse(Object[] callerData, Response r) {
        super(callerData, r);
    }
}
