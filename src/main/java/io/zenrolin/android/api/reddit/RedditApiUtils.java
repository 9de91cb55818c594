/*
 * Talks to reddit in two stages. requestAccessToken posts an installed-client grant, with a
 * per-install UUID as device id, and stores the returned token in preferences. getRedditApi then
 * builds a client that sends that token as a bearer header and parses comment responses through
 * LinkCommentsJsonDeserializer. getRedditApi throws if no token is stored yet.
 * LoadLinkCommentsTask therefore requests a token first when missing, fetches the comments in the
 * background, clears the token on a 401, and caches a successful result on the main thread.
 */
package io.zenrolin.android.api.reddit;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.zenrolin.android.R;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.HttpClientUtils;
import io.zenrolin.android.util.PreferenceStore;
import io.zenrolin.android.util.cache.DeepLinkUris;
import io.zenrolin.android.util.cache.GsonDiskCache;

import java.util.UUID;

import retrofit.RequestInterceptor;
import retrofit.RequestInterceptor.RequestFacade;
import retrofit.RetrofitError;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

public class RedditApiUtils {

    /**
     * Sent as the grant_type form field by requestAccessToken.
     */
    public static final String GRANT_TYPE = "https://oauth.reddit.com/grants/installed_client"; // installed client

    private static final String SERVER_ENDPOINT = "https://reddit.com";

    private static final String SERVER_ENDPOINT_AUTH = "https://ssl.reddit.com/api/v1";

    /**
     * Returns a {@code RedditApi} for the given {@code Context}. If there is
     * no access token stored, an {@code IllegalStateException} is thrown.
     *
     * @param context a Context
     *
     * @return a RedditApi
     *
     * @throws IllegalStateException if no reddit access token was found
     */
    public static RedditApi getRedditApi(final Context context) {

        // Only checks that the preference key exists, not that the token is still accepted by the
        // server.
        if (hasAccessToken(context)) {

            RestAdapter adapter = HttpClientUtils.createRestAdapterBuilder(context)
                    .setEndpoint(context.getString(R.string.config_reddit_endpoint))
                    .setRequestInterceptor(new RequestInterceptor() {

                        @Override
                        public void intercept(RequestFacade request) {

                            // The token is read on every request rather than once when the adapter
                            // is built. A token removed or replaced later therefore affects
                            // requests from an adapter that already exists.
                            request.addHeader("Authorization", "bearer " + PreferenceStore.getString(
                                            PreferenceManager.getDefaultSharedPreferences(context),
                                            context.getString(R.string.preferences_keys_reddit_access_token),
                                            (String) null)
                            );

                        }

                    })
                    .setConverter(new GsonConverter(getRedditApiGsonConfiguration()))
                    .build();

            // Each call builds a fresh adapter and Gson converter; nothing is reused between
            // calls.
            return adapter.create(RedditApi.class);

        } else {

            throw new IllegalStateException("This client has not received a valid reddit access token yet.");

        }

    }

    /**
     * Only LinkComments gets a custom deserializer. The Link and Comment objects inside it are
     * mapped field by name by Gson's default handling through context.deserialize.
     */
    private static Gson getRedditApiGsonConfiguration() {

        return new GsonBuilder()
                .registerTypeAdapter(LinkComments.class, new LinkCommentsJsonDeserializer())
                .create();

    }

    /**
     * This client authenticates with Basic credentials instead of a bearer token, since it is the
     * one that obtains the token.
     */
    private static RedditAuthApi getRedditAuthApi(Context context) {

        RestAdapter adapter = HttpClientUtils.createRestAdapterBuilder(context)
                .setEndpoint(context.getString(R.string.config_reddit_auth_endpoint))
                .setRequestInterceptor(new RequestInterceptor() {

                    @Override
                    public void intercept(RequestFacade request) {

                        // The fixed credential string ends in a colon, so the password part is
                        // empty. NO_WRAP keeps the Base64 output on one line, as an HTTP header
                        // requires.
                        request.addHeader("Authorization", "Basic " +
                                        Base64.encodeToString("REDDIT_CLIENT_ID_PLACEHOLDER:".getBytes(), Base64.NO_WRAP)
                        );

                    }

                })
                .build();

        return adapter.create(RedditAuthApi.class);

    }

    /**
     * Grant device specific installed client access to the reddit API, and store access token
     * in SharedPreferences.
     *
     * @param context a Context
     *
     * @return the access token field in the response, or null
     */
    public static String requestAccessToken(Context context) {

        PreferenceStore preferenceStore = new PreferenceStore(context);

        Authorize.Response authorizeResponse = null;

        try {

            // getUuid supplies the device_id, so repeated token requests from one install send the
            // same id.
            authorizeResponse = getRedditAuthApi(context).authorize(GRANT_TYPE, getUuid(context));

        } catch (RetrofitError e){

            // Only 4xx responses are logged. Network errors, 5xx and other failures are swallowed,
            // leaving authorizeResponse null and the method returning null.
            if (e != null && e.getResponse() != null &&
                    e.getResponse().getStatus() >= 400 &&
                    e.getResponse().getStatus() < 500) {

                Logger.logError("RedditApiUtils", e);

            }

        }

        String accessToken = null;

        if (authorizeResponse != null) {

            // A null or empty token is not stored, so hasAccessToken stays false. Even so, the raw
            // value is still returned to the caller.
            if (!TextUtils.isEmpty(authorizeResponse.access_token)) {

                preferenceStore.putString(context.getString(R.string.preferences_keys_reddit_access_token),
                        authorizeResponse.access_token);

            }

            accessToken = authorizeResponse.access_token;

        }

        return accessToken;

    }

    /**
     * Check whether or not this client has a reddit access token available from SharedPreferences.
     *
     * @param context a Context
     *
     * @return true if previous call to {@code requestAccessToken} succeeded, false otherwise
     */
    public static boolean hasAccessToken(Context context) {

        PreferenceStore preferenceStore = new PreferenceStore(context);

        // Callers rely on this key being removed after a 401, so that the next check reports no
        // token.
        return preferenceStore.contains(context.getString(R.string.preferences_keys_reddit_access_token));

    }

    /**
     * Returns a random UUID that is stable for this install: the first call generates and stores
     * it, and later calls read it back.
     */
    public static String getUuid(Context context) {

        String uuid;

        PreferenceStore preferenceStore = new PreferenceStore(context);

        if (preferenceStore.contains(context.getString(R.string.preferences_keys_reddit_uuid))) {

            uuid = preferenceStore.getString(context.getString(R.string.preferences_keys_reddit_uuid), "");

        } else {

            uuid = UUID.randomUUID().toString();

            preferenceStore.putString(context.getString(R.string.preferences_keys_reddit_uuid), uuid);

        }

        return uuid;

    }

    /**
     * Task used to retrieve the link comments of a single picture.
     */
    public static class LoadLinkCommentsTask extends AsyncTask<Object, Void, LinkComments> {

        private static final String TAG = "LoadLinkCommentsTask";

        private GsonDiskCache diskCache;
        private final String pictureId; // track which picture's data is loaded

        /**
         * Construct a task to load link comments of a single picture.
         */
        public LoadLinkCommentsTask(GsonDiskCache gsonDiskCache, String pictureId) {

            this.diskCache = gsonDiskCache;
            this.pictureId = pictureId;

        }

        /**
         * First check if there is an existing reddit access token, if
         * not, then get a new reddit access token, if that fails return immediately.
         */
        @Override
        protected LinkComments doInBackground(Object... params) {

            // params must be a Context followed by the reddit link id as a String. Other types
            // throw ClassCastException, and fewer than two elements throw
            // ArrayIndexOutOfBoundsException.
            Context context = (Context) params[0];

            String linkId = (String) params[1];

            // The token is fetched lazily here so that getRedditApi below does not throw
            // IllegalStateException.
            if (!RedditApiUtils.hasAccessToken(context)) {

                // first request reddit access token
                RedditApiUtils.requestAccessToken(context);

                // requestAccessToken reports failure only through its stored result, so the
                // preference is checked again.
                if (!RedditApiUtils.hasAccessToken(context)) {

                    // still no access token, return
                    Logger.logError(TAG, new Exception("Requesting access token for reddit failed"));

                    return null;

                }

            }

            LinkComments linkComments = null;

            try {

                // This call blocks, which is why it runs in doInBackground.
                linkComments = RedditApiUtils.getRedditApi(context).comments(linkId);

                // A response with no t3 child is treated as no result, so nothing is cached for
                // it.
                if (linkComments == null || linkComments.getLink() == null) {

                    linkComments = null;
                }

            } catch (RetrofitError error) {

                // A RetrofitError without a response, such as a network failure, is only logged at
                // info level.
                if (error.getResponse() == null) {

                    if (Logger.isLoggableLevel(Log.INFO)) {

                        Logger.info(TAG, "[doInBackground] /comments call returned null response");

                    }

                } else {

                    // A 401 drops the stored token, so the next run of this task requests a new
                    // one at the hasAccessToken check.
                    if (error.getResponse().getStatus() == 401) {

                        new PreferenceStore(context).remove(context.getString(R.string.preferences_keys_reddit_access_token));

                    }

                    // 401 also falls in this range, so it is logged as well as cleared.
                    if (error.getResponse().getStatus() >= 400 &&
                            error.getResponse().getStatus() < 500) {

                        Logger.logError(TAG, "/comments call executed with wrong params, status=" +
                                error.getResponse().getStatus(), error);

                    }

                }

            }

            // Null after any failure, which tells onPostExecute to skip the cache.
            return linkComments;

        }

        @Override
        protected void onPostExecute(LinkComments linkComments) {

            super.onPostExecute(linkComments);

            // onPostExecute runs on the main thread after doInBackground returns.
            if (linkComments != null) {

                // The cache key comes from the constructor's pictureId, not from the link id used
                // for the request. The two must belong to the same picture.
                diskCache.put(DeepLinkUris.redditCommentsUri(pictureId), linkComments);

            }

        }

        /**
         * Exposes the picture id that a successful result is cached under.
         */
        public String getPictureId() {

            return pictureId;

        }

    }

}
