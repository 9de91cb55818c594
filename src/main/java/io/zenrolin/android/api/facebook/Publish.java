/*
 * Holds the body sent when publishing a post, made of a picture, a message and optional tags.
 */
package io.zenrolin.android.api.facebook;

import java.util.List;

/**
 * Models used in publishing a post to Facebook.
 */

public class Publish {

    public static class Request {
       public String picture;
       public String message;
       public List<String> tags;

       /**
        * Leaves tags null, and with default Gson settings a null field is left out of the JSON.
        */
       public Request(String picture, String message) {
          this.picture = picture;
          this.message = message;
       }

       public Request(String picture, List<String> tags, String message) {
          this.picture = picture;
          this.tags = tags;
          this.message = message;
       }
    }
}
