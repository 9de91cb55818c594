package io.zenrolin.android.api;

import java.util.ArrayList;
import java.util.List;

public class UserSubscriptions$AddUserSubscription$Request {
   private List<String> to_follow;

   /**
    * Wraps the single id in a new mutable list, so the body always carries a list.
    */
   public UserSubscriptions$AddUserSubscription$Request(String to_follow) {
      this.to_follow = new ArrayList<>();
      this.to_follow.add(to_follow);
   }

   /**
    * Stores the caller's list itself, not a copy.
    */
   public UserSubscriptions$AddUserSubscription$Request(List<String> to_follow) {
      this.to_follow = to_follow;
   }
}
