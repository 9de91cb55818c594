/*
 * Groups the request and response bodies for the subscription calls, with one nested holder per
 * call. The responses expose public lists that a JSON converter fills by field name. The request
 * keeps its list private and is built through either constructor.
 */
package io.zenrolin.android.api;

import java.util.List;
import java.util.ArrayList;

public class UserSubscriptions {

    public static class SubscribedCollections {

        public static class Response {
           public List<CollectionNode> subscriptions;

           @Override
           public String toString() {
              return "Response{"
                      + "subscriptions=" + subscriptions
                      + '}';
           }
        }
    }

    public static class AddUserSubscription {

        public static class Request {
           private List<String> to_follow;

           /**
            * Wraps the single id in a new mutable one-element list, so the body holds an array
            * even for one entry.
            */
           public Request(String to_follow) {
              this.to_follow = new ArrayList<>();
              this.to_follow.add(to_follow);
           }

           public Request(List<String> to_follow) {
              this.to_follow = to_follow;
           }
        }
    }

    public static class CollectionSubscribers {

        public static class Response {
           public List<UserNode> subscribers;

           @Override
           public String toString() {
              return "Response{"
                      + "subscribers=" + subscribers
                      + '}';
           }
        }
    }
}
