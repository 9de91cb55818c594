package io.zenrolin.android.api;

import java.util.List;

/**
 * Lists the users subscribed to a collection; toString prints the list as is.
 */
public class UserSubscriptions$CollectionSubscribers$Response {
   public List<UserNode> subscribers;

   @Override
   public String toString() {
      return "Response{"
              + "subscribers=" + subscribers
              + '}';
   }
}
