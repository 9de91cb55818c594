/*
 * Builds OkHttp clients with timeouts in seconds and wraps one in a Retrofit RestAdapter builder
 * with logging turned off. The application instance then configures each client after its timeouts
 * are set.
 */
package io.zenrolin.android.util;

import android.content.Context;

import com.squareup.okhttp.OkHttpClient;

import io.zenrolin.android.ZenroLinApplication;

import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class HttpClientUtils {

    /**
     * In seconds. createRestAdapterBuilder reads these fields on each call, so changes apply to
     * builders created afterwards.
     */
    public static long connectTimeout = 15;

    public static long readTimeout = 40;

    private static PreferenceStore preferences = null;

    public static OkHttpClient createHttpClient(Context context, long connectTimeout, long readTimeout) {
        OkHttpClient okHttpClient = new OkHttpClient();

        // A negative value skips the call and leaves OkHttp's default timeout.
        if (connectTimeout >= 0) {
            okHttpClient.setConnectTimeout(connectTimeout, TimeUnit.SECONDS);
        }

        if (readTimeout >= 0) {
            okHttpClient.setReadTimeout(readTimeout, TimeUnit.SECONDS);
        }

        ZenroLinApplication.getInstance(context).configureHttpClient(okHttpClient);

        return okHttpClient;
    }

    public static RestAdapter.Builder createRestAdapterBuilder(Context context) {
        RestAdapter.Builder builder = new RestAdapter.Builder();

        OkHttpClient client =
                createHttpClient(
                        context,
                        connectTimeout,
                        readTimeout
                );

        builder.setClient(new OkClient(client));
        builder.setLogLevel(RestAdapter.LogLevel.NONE);
        return builder;
    }
}
