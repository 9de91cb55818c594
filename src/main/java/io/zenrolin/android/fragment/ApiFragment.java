/*
 * Base fragment that requests its data once in onCreate under a callback key, then binds the host
 * activity's callback for that key while started and drops it when stopped. Subclasses supply
 * requestData. The host activity must implement ApiCallbackProvider, or onStart throws
 * IllegalArgumentException.
 */
package io.zenrolin.android.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;

public abstract class ApiFragment extends RetainedFragment {

    protected Object apiCallback;

    private String callbackKey;

    public ApiFragment() {
        // Empty
    }

    @SuppressLint("ValidFragment")
    public ApiFragment(String callbackKey) {
        this.callbackKey = callbackKey;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestData(callbackKey);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() instanceof ApiCallbackProvider) {
            apiCallback = ((ApiCallbackProvider) getActivity()).getApiCallback(callbackKey);
        } else {
            throw new IllegalArgumentException("Activity executing an ApiFragment must implement the ApiCallbackProvider interface");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cleared on stop so this fragment holds no reference to the activity's callback until
        // onStart binds it again.
        apiCallback = null;
    }

    /**
     * Invoked from {@link #onCreate(Bundle)} to request the data.
     *
     * @param key the callback key this fragment was created with
     */
    protected abstract void requestData(String key);
}
