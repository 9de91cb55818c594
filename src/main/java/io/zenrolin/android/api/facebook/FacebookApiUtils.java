package io.zenrolin.android.api.facebook;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.zenrolin.android.R;
import io.zenrolin.android.api.ZenroLinApiUtils;
import io.zenrolin.android.util.NetworkUtils2;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

public class FacebookApiUtils {
    /**
     * Each call builds a new adapter that sends requests to the configured server endpoint under
     * "/facebook".
     */
    public static RestAdapter getRestAdapter(Context context, String authToken) {
        final RestAdapter.Builder builder = NetworkUtils2.createRestAdapterBuilder(context)
                .setEndpoint(context.getString(R.string.config_server_endpoint) + "/facebook")
                .setConverter(new GsonConverter(getGsonConfiguration()));

        ZenroLinApiUtils.applyApiKey(builder, authToken);

        return builder.build();
    }

    public static FacebookApi getApi(Context context) {
        // Passes a null token on to applyApiKey.
        return getApi(context, null);
    }

    public static FacebookApi getApi(Context context, String authToken) {
        return getRestAdapter(context, authToken).create(FacebookApi.class);
    }

    /**
     * Default Gson settings, so Java field names are used as the JSON keys unchanged.
     */
    private static Gson getGsonConfiguration()	{

        return new GsonBuilder()
                .create();
    }
}
