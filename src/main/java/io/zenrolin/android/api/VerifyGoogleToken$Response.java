package io.zenrolin.android.api;

   /**
    * A false flag means no authorization_code needs to be supplied.
    */
   public class VerifyGoogleToken$Response {
      public boolean authorization_code_required;

      @Override
      public String toString() {
         return "Response{"
                 + "authorization_code_required=" + authorization_code_required
                 + '}';
      }
   }
