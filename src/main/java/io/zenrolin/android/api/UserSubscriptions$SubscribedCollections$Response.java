package io.zenrolin.android.api;

import java.util.List;

/**
 * Lists the collections a user subscribes to; toString prints the list as is.
 */
public class UserSubscriptions$SubscribedCollections$Response {
   public List<CollectionNode> subscriptions;

   @Override
   public String toString() {
      return "Response{"
              + "subscriptions=" + subscriptions
              + '}';
   }
}
