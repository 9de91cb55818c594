/*
 * Graph API callback that passes the result on to the fragment's apiCallback when that callback
 * takes Graph JSON results, then removes the fragment from its manager.
 */
package io.zenrolin.android.fragment;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

class FacebookRequestCallback implements GraphRequest.GraphJSONObjectCallback {

    final FacebookRequestFragment fragment;

    FacebookRequestCallback(FacebookRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted(JSONObject jsonObject, GraphResponse aj) {
        // With no callback, or with one of another type below, the fragment is left in place.
        if (fragment.apiCallback == null) return;

        if (fragment.apiCallback instanceof GraphRequest.GraphJSONObjectCallback) {
            ((GraphRequest.GraphJSONObjectCallback) fragment.apiCallback).onCompleted(jsonObject, aj);
            fragment.getFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

}
