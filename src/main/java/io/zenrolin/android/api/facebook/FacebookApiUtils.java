/*
 * Builds Retrofit clients for the server's facebook routes and runs two background lookups that
 * store their results in a disk cache. Each getApi call builds a fresh RestAdapter from the shared
 * builder helper, the configured endpoint with /facebook appended, and a Gson converter with
 * default settings. The tasks call the blocking count methods off the main thread and write any
 * result in onPostExecute, keyed by a URI made from the object id.
 */
package io.zenrolin.android.api.facebook;

import android.content.Context;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import io.zenrolin.android.R;
import io.zenrolin.android.api.ZenroLinApiUtils;
import io.zenrolin.android.util.HttpClientUtils;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;
import android.os.AsyncTask;
import io.zenrolin.android.util.cache.DeepLinkUris;
import io.zenrolin.android.util.cache.GsonDiskCache;
import retrofit.RetrofitError;

public class FacebookApiUtils {
    public static RestAdapter getRestAdapter(Context context, String authToken) {
        final RestAdapter.Builder builder = HttpClientUtils.createRestAdapterBuilder(context)
                .setEndpoint(context.getString(R.string.config_server_endpoint) + "/facebook")
                .setConverter(new GsonConverter(getGsonConfiguration()));

        ZenroLinApiUtils.applyApiKey(builder, authToken);

        return builder.build();
    }

    public static FacebookApi getApi(Context context) {
        // Passes a null token, which goes to applyApiKey unchanged.
        return getApi(context, null);
    }

    public static FacebookApi getApi(Context context, String authToken) {
        return getRestAdapter(context, authToken).create(FacebookApi.class);
    }

    private static Gson getGsonConfiguration()	{

        return new GsonBuilder()
                .create();
    }

    public static class LoadLikeCountTask extends AsyncTask<Object, Void, LikeCount> {
       private final String id;
       private GsonDiskCache diskCache;

       public LoadLikeCountTask(GsonDiskCache diskCache, String id) {
          super();
          this.diskCache = diskCache;
          this.id = id;
       }

       @Override
       protected LikeCount doInBackground(Object... params) {
          // The task must be started with a Context as its first argument, as in execute(context).
          // Any other first value fails the cast.
          final Context context = (Context) params[0];
          LikeCount likeCount = null;

          try {
             final FacebookApi api = FacebookApiUtils.getApi(context);
             likeCount = api.getLikeCount(this.id);
          } catch (RetrofitError ignored) { }

          return likeCount;
       }

       @Override
       protected void onPostExecute(LikeCount likeCount) {
          super.onPostExecute(likeCount);
          // Runs on the main thread. A null result means the call failed, so any earlier cache
          // entry is kept.
          if (likeCount != null) {
             diskCache.put(DeepLinkUris.facebookObjectUri(id), likeCount);
          }
       }

       public String getId() {
          return this.id;
       }
    }

    public static class LoadLikeAndCommentCountsTask extends AsyncTask<Object, Void, LikeAndCommentCounts> {
       private final String id;
       private GsonDiskCache diskCache;

       public LoadLikeAndCommentCountsTask(GsonDiskCache diskCache, String id) {
          super();
          this.diskCache = diskCache;
          this.id = id;
       }

       @Override
       protected LikeAndCommentCounts doInBackground(Object... params) {
          final Context context = (Context) params[0];
          LikeAndCommentCounts likeAndCommentCounts = null;

          try {
             final FacebookApi api = FacebookApiUtils.getApi(context);
             likeAndCommentCounts = api.getLikeAndCommentCounts(this.id);
          } catch (RetrofitError ignored) { }

          return likeAndCommentCounts;
       }

       @Override
       protected void onPostExecute(LikeAndCommentCounts likeAndCommentCounts) {
          super.onPostExecute(likeAndCommentCounts);
          if (likeAndCommentCounts != null) {
             // Stored under the comments URI, a different key from the one the like-count task
             // uses, so both results for one id can sit in the cache side by side.
             diskCache.put(DeepLinkUris.facebookObjectCommentsUri(id), likeAndCommentCounts);
          }
       }

       public String getId() {
          return this.id;
       }
    }
}
