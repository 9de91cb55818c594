package io.zenrolin.android.fragment;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Listener interface to be implemented by Activities and Fragments that launch API requests that
 * will respond with a result.
 *
 * @param <T> The value expected to be returned from the API request.
 */
public interface ApiRequestListener<T> {

    /**
     * Called from an {@link ApiRequestFragment} when its request is successful.
     *
     * @param fragment The request fragment.
     * @param data The request's response data.
     * @param response The full, raw {@link Response} object.
     */
    void onSuccess(ApiRequestFragment fragment, T data, Response response);

    /**
     * Called from an {@link ApiRequestFragment} when its request fails.
     *
     * @param fragment The request fragment.
     * @param error Error that describes the request failure.
     */
    void onFailure(ApiRequestFragment fragment, RetrofitError error);

}
