package io.zenrolin.android.api.facebook;

import io.zenrolin.android.api.ApiManager$Response;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Event for the taggable-friends call, carrying either a response or an error.
 */
public class FacebookApiManager$GetTaggableFriendsResponse extends ApiManager$Response {
   private List<TaggableFriend> taggableFriends;

   public FacebookApiManager$GetTaggableFriendsResponse(Object[] callerData, RetrofitError error) {
      super(callerData, error);
   }

   public FacebookApiManager$GetTaggableFriendsResponse(Object[] callerData, Response response, List<TaggableFriend> taggableFriends) {
      super(callerData, response);
      this.taggableFriends = taggableFriends;
   }

   /**
    * Null after a failure, because the error constructor never sets it.
    */
   public List<TaggableFriend> getTaggableFriends() {
      return this.taggableFriends;
   }
}
