package io.zenrolin.android.api;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Exactly one of error and response is set, depending on the constructor used, and hasError()
 * tells which. getResponse() is null on failure.
 */
public abstract class ApiManager$Response {

    private Object[] callerData;

    private RetrofitError error;

    private Response response;

    public ApiManager$Response(Object[] callerData, RetrofitError error) {
        this.callerData = callerData;
        this.error = error;
    }

    public ApiManager$Response(Object[] callerData, Response response) {
        this.callerData = callerData;
        this.response = response;
    }

    /**
     * False for a null or empty array. A call with no extra arguments passes an empty one.
     */
    public boolean hasCallerData() { return callerData != null && callerData.length > 0; }

    public Object[] getCallerData() { return callerData; }

    public boolean hasError() { return error != null; }

    public RetrofitError getError() { return error; }

    public Response getResponse() { return response; }
}
