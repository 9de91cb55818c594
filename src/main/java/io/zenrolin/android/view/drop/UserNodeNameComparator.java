/*
 * Sorts ZenroLin users by name via String.compareTo, case-sensitive and by character code;
 * elements must be UserNode or the cast throws.
 */
package io.zenrolin.android.view.drop;

import io.zenrolin.android.api.UserNode;

import java.util.Comparator;

class UserNodeNameComparator implements Comparator {

  final RecipientsView view;

  UserNodeNameComparator(RecipientsView view) {
    this.view = view;
  }

  @Override
  public int compare(Object lhs, Object rhs) {
    return compareUsers((UserNode) lhs, (UserNode) rhs);
  }

  public int compareUsers(UserNode lhs, UserNode rhs) {
    return lhs.name.compareTo(rhs.name);
  }
}
