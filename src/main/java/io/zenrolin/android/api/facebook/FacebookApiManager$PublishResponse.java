package io.zenrolin.android.api.facebook;

import io.zenrolin.android.api.ApiManager$Response;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Carries only the outcome of a publish call; no body is kept.
 */
public class FacebookApiManager$PublishResponse extends ApiManager$Response {
   public FacebookApiManager$PublishResponse(Object[] callerData, RetrofitError error) {
      super(callerData, error);
   }

   public FacebookApiManager$PublishResponse(Object[] callerData, Response response) {
      super(callerData, response);
   }
}
