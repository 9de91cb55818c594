package io.zenrolin.android.fragment;

import io.zenrolin.android.api.ZenroLinApi;

import retrofit.Callback;

/**
 * Base fragment that performs an API request. Sub-classes execute the request by implementing the
 * {@link #execute(ZenroLinApi, Callback)} method.
 * <p>
 * A host activity or fragment may handle the results by means of the {@link ApiRequestListener}
 * interface.
 *
 * @param <T> The data value to expect from the API request's successful result value.
 */
public abstract class ApiRequestFragment<T> extends ApiFragment {

    private ZenroLinApi api;

    /**
     * One callback per fragment; after reporting to the listener it removes this fragment.
     */
    private Callback<T> callback = new ApiRequestCallback(this);

    public ApiRequestFragment() {
        super();
    }

    /**
     * The API instance is set only through this constructor; callbackKey goes to ApiFragment.
     */
    public ApiRequestFragment(ZenroLinApi api, String callbackKey) {
        super(callbackKey);
        this.api = api;
    }


    protected abstract void execute(ZenroLinApi api, Callback<T> callback);


    @SuppressWarnings("unchecked")
    @Override
    protected void requestData(String callbackKey) {
        // callbackKey is not used here; the request always runs with the stored api and callback.
        execute(api, callback);
    }
}
