/*
 * Orders Facebook friends by name with String.compareTo, so the order is case-sensitive and goes
 * by character code, not locale.
 */
package io.zenrolin.android.view.drop;

import io.zenrolin.android.api.facebook.TaggableFriend;

import java.util.Comparator;

class TaggableFriendNameComparator implements Comparator {

  final RecipientsView view;

  TaggableFriendNameComparator(RecipientsView view) {
    this.view = view;
  }

  @Override
  public int compare(Object lhs, Object rhs) {
    // Elements must be TaggableFriend, or the cast throws ClassCastException.
    return compareFriends((TaggableFriend) lhs, (TaggableFriend) rhs);
  }

  public int compareFriends(TaggableFriend lhs, TaggableFriend rhs) {
    return lhs.name.compareTo(rhs.name);
  }
}
