/*
 * Fragment that sends the Graph "me" request for the current access token, asking only for name
 * and email, and delivers the JSON to the given callback asynchronously. With no current token
 * nothing is sent and the callback never runs.
 */
package io.zenrolin.android;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;

import io.zenrolin.android.fragment.FacebookRequestFragment;

public class FacebookProfileFragment extends FacebookRequestFragment {

    public FacebookProfileFragment() {
        super();
    }

    /**
     * The lint suppression covers the non-default constructor. The system recreates fragments
     * through the no-argument constructor, which does not pass a callback key.
     */
    @SuppressLint("ValidFragment")
    public FacebookProfileFragment(String callbackKey) {
        super(callbackKey);
    }

    @Override
    protected void onRequestCompleted(GraphRequest.GraphJSONObjectCallback callback) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            GraphRequest request = GraphRequest.newMeRequest(accessToken, callback);
            Bundle parameters = new Bundle();
            parameters.putString("fields", "name,email");
            request.setParameters(parameters);
            request.executeAsync();
        }
    }

}
