package io.zenrolin.android.fragment;

import com.facebook.GraphRequest;

/**
 * Hands subclasses a Graph callback that forwards the result to the API callback.
 */
public abstract class FacebookRequestFragment extends ApiFragment {

    /**
     * A single callback instance per fragment. requestData ignores its caller argument and passes
     * this instance to the subclass.
     */
    private GraphRequest.GraphJSONObjectCallback callback = new FacebookRequestCallback(this);

    public FacebookRequestFragment() {
        super();
    }

    public FacebookRequestFragment(String callerData) {
        super(callerData);
    }

    @Override
    protected void requestData(String caller) {
        onRequestCompleted(callback);
    }

    protected abstract void onRequestCompleted(GraphRequest.GraphJSONObjectCallback callback);

}
