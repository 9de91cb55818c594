package io.zenrolin.android.api;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Collections - Pictures
 */
public class ApiManager$UnretapPictureFromCollectionResponse extends ApiManager$Response {

    public ApiManager$UnretapPictureFromCollectionResponse(Object[] callerData,
            RetrofitError rce) {
        super(callerData, rce);
    }

    /**
     * Success result: no ids are kept, so callerData must identify the picture or collection.
     */
    public ApiManager$UnretapPictureFromCollectionResponse(Object[] callerData, Response r) {
        super(callerData, r);
    }
}
