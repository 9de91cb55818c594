/*
 * Runs the asynchronous Facebook calls and turns every outcome into an event on the default
 * EventBus instead of returning it. Both callback branches post the same event type, one built
 * from the error and one from the response. Each event carries the caller's callerData array
 * unchanged, so subscribers can tell which request it answers.
 */
package io.zenrolin.android.api.facebook;

import de.greenrobot.event.EventBus;
import java.util.List;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import io.zenrolin.android.api.ApiManager;

public class FacebookApiManager {

   /**
    * callerData is captured by the anonymous callback and passed along. It is an empty array when
    * the caller passes nothing.
    */
   public static void getTaggableFriends(FacebookApi api, final Object... callerData) {
      api.getTaggableFriends(new Callback<List<TaggableFriend>>() {
         @Override
         public void success(List<TaggableFriend> taggableFriends, Response response) {

            final EventBus eventBus = EventBus.getDefault();
            eventBus.post(new FacebookApiManager.GetTaggableFriendsResponse(callerData, response, taggableFriends));
         }

         @Override
         public void failure(RetrofitError error) {

            final EventBus eventBus = EventBus.getDefault();
            eventBus.post(new FacebookApiManager.GetTaggableFriendsResponse(callerData, error));
         }
      });
   }

   public static void publish(FacebookApi api, Publish.Request body, final Object... callerData) {
      api.publish(body, new Callback<String>() {
         @Override
         public void success(String s, Response response) {

            final EventBus eventBus = EventBus.getDefault();
            // The body string s is not kept, so subscribers get only the raw response.
            eventBus.post(new FacebookApiManager.PublishResponse(callerData, response));
         }

         @Override
         public void failure(RetrofitError error) {

            final EventBus eventBus = EventBus.getDefault();
            eventBus.post(new FacebookApiManager.PublishResponse(callerData, error));
         }
      });
   }

    public static class PublishResponse extends ApiManager.Response {
       public PublishResponse(Object[] callerData, RetrofitError error) {
          super(callerData, error);
       }

       public PublishResponse(Object[] callerData, Response response) {
          super(callerData, response);
       }
    }

    public static class GetTaggableFriendsResponse extends ApiManager.Response {
       /**
        * Set only by the success constructor, so it is null on events built from an error.
        */
       private List<TaggableFriend> taggableFriends;

       public GetTaggableFriendsResponse(Object[] callerData, RetrofitError error) {
          super(callerData, error);
       }

       public GetTaggableFriendsResponse(Object[] callerData, Response response, List<TaggableFriend> taggableFriends) {
          super(callerData, response);
          this.taggableFriends = taggableFriends;
       }

       public List<TaggableFriend> getTaggableFriends() {
          return this.taggableFriends;
       }
    }
}
