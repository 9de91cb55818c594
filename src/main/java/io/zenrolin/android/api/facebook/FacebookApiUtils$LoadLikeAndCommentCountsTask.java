package io.zenrolin.android.api.facebook;

import android.content.Context;
import android.os.AsyncTask;

import io.zenrolin.android.util.cache.DeepLinkUris;
import io.zenrolin.android.util.cache.GsonDiskCache;

import retrofit.RetrofitError;

/**
 * Must be executed with a Context as the first parameter; otherwise doInBackground throws.
 */
public class FacebookApiUtils$LoadLikeAndCommentCountsTask extends AsyncTask<Object, Void, LikeAndCommentCounts> {
   private final String id;
   private GsonDiskCache diskCache;

   public FacebookApiUtils$LoadLikeAndCommentCountsTask(GsonDiskCache diskCache, String id) {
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
         // The synchronous call is allowed here because doInBackground runs off the main thread.
         likeAndCommentCounts = api.getLikeAndCommentCounts(this.id);
      } catch (RetrofitError ignored) { }

      return likeAndCommentCounts;
   }

   @Override
   protected void onPostExecute(LikeAndCommentCounts likeAndCommentCounts) {
      super.onPostExecute(likeAndCommentCounts);
      if (likeAndCommentCounts != null) {
         // Runs on the main thread and uses the comments key, so it never overwrites the
         // like-count entry.
         diskCache.put(DeepLinkUris.facebookObjectCommentsUri(id), likeAndCommentCounts);
      }
   }

   public String getId() {
      return this.id;
   }
}
