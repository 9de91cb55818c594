package io.zenrolin.android.fragment;

import org.json.JSONObject;

class FacebookRequestCallback implements com.facebook.aa {

    final FacebookRequestFragment fragment;

    FacebookRequestCallback(FacebookRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(JSONObject jsonObject, com.facebook.aj aj) {
        // The result is dropped when no API callback is set. The fragment removes itself only
        // after forwarding to a callback of the same interface.
        if (fragment.apiCallback == null) return;

        if (fragment.apiCallback instanceof com.facebook.aa) {
            ((com.facebook.aa) fragment.apiCallback).a(jsonObject, aj);
            fragment.getFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

}
