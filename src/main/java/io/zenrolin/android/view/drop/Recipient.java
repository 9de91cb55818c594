package io.zenrolin.android.view.drop;

import io.zenrolin.android.api.UserNode;
import io.zenrolin.android.api.facebook.TaggableFriend;

/**
 * One list row: a heading (type 0, title), a ZenroLin user (type 1) or a Facebook friend (type 2).
 * The adapter uses type directly as the view type.
 */
public class Recipient {
  public final int type;
  String title;
  public UserNode user;
  public TaggableFriend friend;

  public Recipient(String title) {
    type = 0; // heading
    this.title = title;
  }

  public Recipient(UserNode user) {
    type = 1; // zenrolin user
    this.user = user;
  }

  public Recipient(TaggableFriend friend) {
    type = 2; // facebook friend
    this.friend = friend;
  }

  /**
   * Compares type and all three payload fields, null-safely. checkedRecipients.contains and remove
   * depend on this equality.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof Recipient)) return false;

    Recipient recipient = (Recipient) o;

    if (type != recipient.type) return false;
    if (title != null ? !title.equals(recipient.title) : recipient.title != null) return false;
    if (user != null ? !user.equals(recipient.user) : recipient.user != null) return false;
    return !(friend != null ? !friend.equals(recipient.friend) : recipient.friend != null);
  }

  /**
   * Uses the same fields as equals, so equal recipients hash alike in hash-based collections.
   */
  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + type;
    result = 31 * result + (title != null ? title.hashCode() : 0);
    result = 31 * result + (user != null ? user.hashCode() : 0);
    result = 31 * result + (friend != null ? friend.hashCode() : 0);
    return result;
  }
}
