/*
 * Stand-in for the Facebook login SDK's GraphRequest, for the one Graph call the app makes:
 * /me. The Graph API is not reached; the user behind a token is the one the run gives through
 * the stub.facebook.* settings (see LoginManager). A request with that token (stub.facebook.token)
 * is answered with a JSON object holding "id" (stub.facebook.user_id) and the requested "fields"
 * (default "id,name") that are set among "name" (stub.facebook.name) and "email"
 * (stub.facebook.email); any other token gets an error. The answer comes on the main thread.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class GraphRequest {

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphResponse response = executeMeRequest();
                if (callback != null) {
                    callback.onCompleted(response.getJSONObject(), response);
                }
            }
        });
    }

    private GraphResponse executeMeRequest() {
        String userToken = System.getProperty("stub.facebook.token");
        if (accessToken == null || userToken == null || !userToken.equals(accessToken.getToken())) {
            return new GraphResponse(null, new FacebookRequestError("Invalid OAuth access token."));
        }
        String fields = parameters.getString("fields", "id,name");
        List<String> requested = Arrays.asList(fields.replace(" ", "").split(","));
        JSONObject me = new JSONObject();
        try {
            me.put("id", accessToken.getUserId());
            if (requested.contains("name")) {
                me.putOpt("name", System.getProperty("stub.facebook.name"));
            }
            if (requested.contains("email")) {
                me.putOpt("email", System.getProperty("stub.facebook.email"));
            }
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookRequestError(e.getMessage()));
        }
        return new GraphResponse(me, null);
    }

    public interface GraphJSONObjectCallback {

        void onCompleted(JSONObject object, GraphResponse response);
    }
}
