package io.zenrolin.android.api.facebook;

import android.content.Context;
import android.os.AsyncTask;

import io.zenrolin.android.util.cache.DeepLinkUris;
import io.zenrolin.android.util.cache.GsonDiskCache;

import retrofit.RetrofitError;

/**
 * Must be executed with a Context as the first parameter; otherwise doInBackground throws.
 */
public class FacebookApiUtils$LoadLikeCountTask extends AsyncTask<Object, Void, LikeCount> {
   private final String id;
   private GsonDiskCache diskCache;

   public FacebookApiUtils$LoadLikeCountTask(GsonDiskCache diskCache, String id) {
      super();
      this.diskCache = diskCache;
      this.id = id;
   }

   @Override
   protected LikeCount doInBackground(Object... params) {
      final Context context = (Context) params[0];
      LikeCount likeCount = null;

      try {
         final FacebookApi api = FacebookApiUtils.getApi(context);
         // The synchronous call is allowed here because doInBackground runs off the main thread.
         likeCount = api.getLikeCount(this.id);
      } catch (RetrofitError ignored) { }

      return likeCount;
   }

   @Override
   protected void onPostExecute(LikeCount likeCount) {
      super.onPostExecute(likeCount);
      if (likeCount != null) {
         // Uses the object key, which is separate from the key the comment-count task writes.
         diskCache.put(DeepLinkUris.facebookObjectUri(id), likeCount);
      }
   }

   public String getId() {
      return this.id;
   }
}
