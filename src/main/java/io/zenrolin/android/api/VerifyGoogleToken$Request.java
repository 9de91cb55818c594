package io.zenrolin.android.api;

public class VerifyGoogleToken$Request {
   public String token;

   /**
    * Wraps the Google token that is sent for verification.
    */
   public VerifyGoogleToken$Request(String token) {
      this.token = token;
   }
}
