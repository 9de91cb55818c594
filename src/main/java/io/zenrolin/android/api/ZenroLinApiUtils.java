/*
 * Builds the Retrofit service for the server. The endpoint comes from a string resource, and
 * bodies pass through a Gson with custom type adapters. An interceptor adds the API key header
 * and, when a token is present, a bearer Authorization header. Every getZenroLinService overload
 * ends in the one that takes a token string, which creates a fresh adapter on each call. The other
 * helpers read error details from a RetrofitError, build web page links and supply the API key
 * header for Glide image loads.
 */
package io.zenrolin.android.api;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.LazyHeaders;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.zenrolin.android.R;
import io.zenrolin.android.api.adapter.FeedItemTypeAdapter;
import io.zenrolin.android.api.adapter.FeedTypeAdapter;
import io.zenrolin.android.api.adapter.LikeItemTypeAdapter;
import io.zenrolin.android.api.adapter.MongoDateTypeAdapter;
import io.zenrolin.android.api.gcm.Message;
import io.zenrolin.android.api.gcm.MessageJsonDeserializer;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.HttpClientUtils;
import io.zenrolin.android.util.PreferenceStore;
import io.zenrolin.android.view.feed.FeedItem;
import io.zenrolin.android.view.feed.FeedItemJsonAdapter;

import java.util.Date;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.converter.GsonConverter;

public class ZenroLinApiUtils {

    private static final String API_KEY = "YOUR_API_KEY";

    private static Headers glideHeaders = null;

    public static void applyApiKey(RestAdapter.Builder builder, final String accessToken) {
        // The interceptor runs before every request. The token is captured once, so a service
        // built here keeps the token it was created with, and a new service is needed after the
        // token changes.
        builder.setRequestInterceptor(new RequestInterceptor() {
            @Override
            public void intercept(RequestInterceptor.RequestFacade request){
                request.addHeader("x-api-key", API_KEY);
                // A null or empty token sends no Authorization header, so such calls carry only
                // the API key.
                if(!TextUtils.isEmpty(accessToken)) {
                    request.addHeader("Authorization", "Bearer "+accessToken);
                }
            }
        });
    }

    private static PreferenceStore preferencesUtil;

    public static RestAdapter getZenroLinRestAdapter(Context context, String accessToken) {
        String endpoint = context.getString(R.string.config_server_endpoint);

        RestAdapter.Builder builder = HttpClientUtils.createRestAdapterBuilder(context)
                .setEndpoint(endpoint)
                .setConverter(new GsonConverter(getDefaultGson()));

        applyApiKey(builder, accessToken);
        return builder.build();
    }

    public static ZenroLinApi getZenroLinService(Context context) {
        // The cast selects the String overload, because a bare null would be ambiguous between the
        // String and Account versions.
        return getZenroLinService(context, (String) null);
    }

    /**
     * The service for the signed-in account, with its stored token; a null account sends none.
     */
    public static ZenroLinApi getZenroLinService(Context context, Account account) {
        // Only whether the account is null is checked; the token itself is fetched through
        // AccountHelper from the context.
        return getZenroLinService(context, account != null ? AccountHelper.getAuthToken(context) : null);
    }

    public static ZenroLinApi getZenroLinService(Context context, String accessToken) {
        return getZenroLinRestAdapter(context, accessToken).create(ZenroLinApi.class);
    }

    /**
     * Builds a new Gson on each call, with adapters for dates, feeds, likes, feed items, messages
     * and picture explanations.
     */
    public static Gson getDefaultGson() {
        return
                new GsonBuilder()
                        .registerTypeAdapter(Date.class, new MongoDateTypeAdapter())
                        .registerTypeAdapter(Feed.class, new FeedTypeAdapter())
                        .registerTypeAdapter(Feed.Item.class, new FeedItemTypeAdapter())
                        .registerTypeAdapter(Like.Item.class, new LikeItemTypeAdapter())
                        .registerTypeAdapter(FeedItem.class, new FeedItemJsonAdapter())
                        .registerTypeAdapter(Message.class, new MessageJsonDeserializer())
                        .registerTypeAdapter(Picture.Explanation.class, new ExplanationTypeAdapter())
                        .create();
    }

    public static Headers glideHeaders() {
    	// Built once and then reused; it holds only the API key, with no Authorization header.
    	if(glideHeaders == null) {
	        LazyHeaders.Builder builder = new LazyHeaders.Builder();
	        builder.addHeader("x-api-key", API_KEY);
	        glideHeaders = builder.build();
    	}
    	return glideHeaders;

    }

    public static boolean isHttpErrorCode(RetrofitError re, int code) {
        // Returns false when the error is null or has no HTTP response, as with network failures.
        return null != re && null != re.getResponse() && re.getResponse().getStatus() == code;
    }

    // error codes

    public static final int API_ERROR_CODE_INVALID_API_KEY = 999;


    public static boolean hasApiErrorCode(RetrofitError re, int code) {
        return getApiErrorCode(re) == code;
    }

    /**
     * Any failure to read the body is caught and yields 0, including a null error or a body that
     * does not parse as ErrorResponse. As a result, hasApiErrorCode(re, 0) is also true for errors
     * without a usable code.
     */
    public static int getApiErrorCode(RetrofitError re) {
        int apiCode = 0;
        try {
            ErrorResponse content = (ErrorResponse) re.getBodyAs(ErrorResponse.class);
            apiCode = null != content ? content.code : 0;
        } catch (RuntimeException e) {
            /* Nothing */
        }

        return apiCode;
    }

    public static String buildWebPagePictureUrl(Context ctx, String pictureId) {
        // Appends /p/ and the id to the configured web base, so id abc gives base + "/p/abc".
        return ctx.getResources().getString(R.string.config_web_page_url) + "/p/" + pictureId;
    }


    public static String buildWebPageCollectionUrl(Context ctx, String collectionId) {
        return ctx.getResources().getString(R.string.config_web_page_url) + "/c/" + collectionId;
    }


    private static PreferenceStore getPreferencesUtil(Context context) {
        // Created from the first context passed in; later calls return that same store whatever
        // context they give.
        if(preferencesUtil == null) {
            preferencesUtil = new PreferenceStore(context);
        }

        return preferencesUtil;
    }
}
