/*
 * Builds a Retrofit client for the Wikipedia endpoint whose converter decodes Page through
 * PageJsonDeserializer. LoadPageTask runs one page lookup with it. The request happens in
 * doInBackground, where failures are logged and turned into null. A non-null Page is then written
 * to the disk cache in onPostExecute on the main thread.
 */
package io.zenrolin.android.api.wikipedia;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.zenrolin.android.R;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.HttpClientUtils;
import io.zenrolin.android.util.cache.DeepLinkUris;
import io.zenrolin.android.util.cache.GsonDiskCache;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.converter.GsonConverter;

public class WikipediaApiUtils {

    private static final String SERVER_ENDPOINT = "https://en.wikipedia.org/w";

    /**
     * Creates a new adapter and Gson instance on every call; getApi calls this each time it is
     * used.
     */
    public static RestAdapter getRestAdapter(Context context) {

        RestAdapter.Builder builder = HttpClientUtils.createRestAdapterBuilder(context)
                .setEndpoint(context.getString(R.string.config_wikipedia_endpoint))
                .setConverter(new GsonConverter(getGsonConfiguration()));

        return builder.build();

    }

    public static WikipediaApi getApi(Context context) {

        return getRestAdapter(context).create(WikipediaApi.class);

    }

    private static Gson getGsonConfiguration() {

        return new GsonBuilder()
                .registerTypeAdapter(Page.class, new PageJsonDeserializer())
                .create();

    }

    public static class LoadPageTask extends AsyncTask<Object, Void, Page> {

        private static final String TAG = "LoadPageTask";

        private GsonDiskCache diskCache;

        private final int pageId; // the id of the page to load

        /**
         * Construct a task to load a single wikipedia page.
         */
        public LoadPageTask(GsonDiskCache gsonDiskCache, int pageId) {

            this.diskCache = gsonDiskCache;
            this.pageId = pageId;

        }

        @Override
        protected Page doInBackground(Object... params) {

            // Only params[0] is read and must be a Context; the page id comes from the
            // constructor.
            Context context = (Context) params[0];

            Page page = null;

            try {

                // PageJsonDeserializer returns null when the response has no query.pages entry
                // with an extract. A null page here therefore means there is nothing to cache.
                page = WikipediaApiUtils.getApi(context).pageById(pageId);

                if (page == null) {

                    page = null;
                }

            } catch (RetrofitError error) {

                // A missing response, such as a network failure, is logged at warn level. 4xx
                // statuses are logged as errors and other statuses are not logged; every case
                // leaves page null.
                if (error.getResponse() == null) {

                    if (Logger.isLoggableLevel(Log.WARN)) {

                        Logger.warn(TAG, "[doInBackground] pageById call returned null response");

                    }

                } else {

                    if (error.getResponse().getStatus() >= 400 &&
                            error.getResponse().getStatus() < 500) {

                        Logger.logError(TAG, "pageById call executed with wrong params, status=" +
                                error.getResponse().getStatus(), error);

                    }

                }

            }

            return page;

        }

        @Override
        protected void onPostExecute(Page page) {

            super.onPostExecute(page);

            if (page != null) {

                // The cache key is built from the same pageId that was requested, so the result
                // and its key always match.
                diskCache.put(DeepLinkUris.wikipediaPageUri(pageId), page);

            }

        }

        /**
         * Exposes the page id that this task loads and caches under.
         */
        public int getPageId() {

            return pageId;

        }

    }

}
