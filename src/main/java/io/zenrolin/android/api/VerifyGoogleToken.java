package io.zenrolin.android.api;


/**
 * Models used in verifying a Google token.
 * The response indicates if the authorization_code is required.
 */

public class VerifyGoogleToken {

       /**
        * A false flag means no authorization_code needs to be supplied.
        */
       public static class Response {
          public boolean authorization_code_required;

          @Override
          public String toString() {
             return "Response{"
                     + "authorization_code_required=" + authorization_code_required
                     + '}';
          }
       }

    public static class Request {
       public String token;

       /**
        * Wraps the Google token that is sent for verification.
        */
       public Request(String token) {
          this.token = token;
       }
    }
}
