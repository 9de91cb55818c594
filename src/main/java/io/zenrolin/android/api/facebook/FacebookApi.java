/*
 * Retrofit interface for the server's facebook routes. The methods that take a Callback run
 * asynchronously. The count lookups return their result directly, block the calling thread and
 * report failure by throwing RetrofitError.
 */
package io.zenrolin.android.api.facebook;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

public interface FacebookApi {
   @GET("/taggable-friends")
   void getTaggableFriends(Callback<List<TaggableFriend>> cb);

   @POST("/publish")
   void publish(@Body Publish.Request body, Callback<String> cb);

   @GET("/{id}?fields=likes.limit(0).summary(true),comments.limit(0).summary(true)")
   LikeAndCommentCounts getLikeAndCommentCounts(@Path("id") String id);

   @GET("/{id}?fields=likes.limit(0).summary(true)")
   LikeCount getLikeCount(@Path("id") String id);
}
