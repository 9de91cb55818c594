/*
 * Retrofit callback bound to one ApiRequestFragment: it relays the request outcome to that
 * fragment's apiCallback as an ApiRequestListener, then removes the fragment through its
 * FragmentManager. The listener call always runs before the removal transaction is committed.
 */
package io.zenrolin.android.fragment;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class ApiRequestCallback<T> implements Callback<T> {

    final ApiRequestFragment<T> owner;

    ApiRequestCallback(ApiRequestFragment<T> owner) {
        this.owner = owner;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void success(T data, Response response) {
        // Success is delivered only when apiCallback is an ApiRequestListener; otherwise nothing
        // is called and the fragment is not removed.
        if (owner.apiCallback != null
                && owner.apiCallback instanceof ApiRequestListener) {
            ((ApiRequestListener<T>) owner.apiCallback).onSuccess(owner, data, response);
            owner.getFragmentManager().beginTransaction().remove(owner).commit();
        }

    }

    @SuppressWarnings("unchecked")
    @Override
    public void failure(RetrofitError error) {
        // Failure is delivered whenever apiCallback is non-null, and the fragment is removed only
        // in that case.
        if (owner.apiCallback != null) {
            ((ApiRequestListener<T>) owner.apiCallback).onFailure(owner, error);
            owner.getFragmentManager().beginTransaction().remove(owner).commit();
        }
    }

}
