package io.zenrolin.android.api.facebook;

import java.util.List;

public class Publish$Request {
   public String picture;
   public String message;
   public List<String> tags;

   /**
    * Leaves tags null.
    */
   public Publish$Request(String picture, String message) {
      this.picture = picture;
      this.message = message;
   }

   public Publish$Request(String picture, List<String> tags, String message) {
      this.picture = picture;
      this.tags = tags;
      this.message = message;
   }
}
