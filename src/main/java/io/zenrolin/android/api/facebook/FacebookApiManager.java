package io.zenrolin.android.api.facebook;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Runs calls asynchronously and posts each outcome to the default EventBus.
 */
public class FacebookApiManager {

   /**
    * callerData goes into the event unchanged, so a subscriber can tell which call a reply belongs
    * to.
    */
   public static void getTaggableFriends(FacebookApi api, final Object... callerData) {
      api.getTaggableFriends(new Callback<List<TaggableFriend>>() {
         @Override
         public void success(List<TaggableFriend> taggableFriends, Response response) {

            final EventBus eventBus = EventBus.getDefault();
            // Success and failure post the same event type, so subscribers must check which case
            // they received.
            eventBus.e(new FacebookApiManager$GetTaggableFriendsResponse(callerData, response, taggableFriends));
         }

         @Override
         public void failure(RetrofitError error) {

            final EventBus eventBus = EventBus.getDefault();
            eventBus.e(new FacebookApiManager$GetTaggableFriendsResponse(callerData, error));
         }
      });
   }

   public static void publish(FacebookApi api, Publish$Request body, final Object... callerData) {
      // The String body on success is discarded; only the response is kept.
      api.publish(body, new Callback<String>() {
         @Override
         public void success(String s, Response response) {

            final EventBus eventBus = EventBus.getDefault();
            eventBus.e(new FacebookApiManager$PublishResponse(callerData, response));
         }

         @Override
         public void failure(RetrofitError error) {

            final EventBus eventBus = EventBus.getDefault();
            eventBus.e(new FacebookApiManager$PublishResponse(callerData, error));
         }
      });
   }
}
