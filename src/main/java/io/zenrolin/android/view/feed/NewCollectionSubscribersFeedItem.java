/*
 * Feed item for new subscribers to a collection, carrying the collection, a subscriber count and
 * the subscription activities, and writing them to a Parcel after the base FeedItem fields.
 */
package io.zenrolin.android.view.feed;

import android.os.Parcel;
import android.os.Parcelable;

import io.zenrolin.android.api.CollectionNode;
import io.zenrolin.android.api.Feed;

import java.util.ArrayList;
import java.util.List;

public class NewCollectionSubscribersFeedItem extends FeedItem {

  public static final Parcelable.Creator<NewCollectionSubscribersFeedItem> CREATOR = new NewCollectionSubscribersFeedItemCreator();

  public CollectionNode collection;
  /**
   * Set independently of the list, so it need not match subscriptions.size().
   */
  public int noSubscribers;
  public List<Feed.UserActivity> subscriptions;

  public NewCollectionSubscribersFeedItem(CollectionNode collection, int noSubscribers, List<Feed.UserActivity> subscriptions) {
    super(4);
    this.collection = collection;
    this.noSubscribers = noSubscribers;
    this.subscriptions = subscriptions;
  }

  /**
   * Reads back in writeToParcel's order; the marker byte tells null from a list, so a null
   * subscriptions list stays null instead of becoming empty.
   */
  protected NewCollectionSubscribersFeedItem(Parcel in) {
    super(in);
    collection = in.readParcelable(CollectionNode.class.getClassLoader());
    noSubscribers = in.readInt();
    if (in.readByte() == 0x01) {
      subscriptions = new ArrayList<>();
      in.readList(subscriptions, Feed.UserActivity.class.getClassLoader());
    } else {
      subscriptions = null;
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeParcelable(collection, flags);
    dest.writeInt(noSubscribers);
    // A 0x00 byte marks null and 0x01 a list that follows; the reader checks for 0x01 exactly.
    if (subscriptions == null) {
      dest.writeByte((byte) (0x00));
    } else {
      dest.writeByte((byte) (0x01));
      dest.writeList(subscriptions);
    }
  }

  @Override
  public String toString() {
    return "NewCollectionSubscribersFeedItem{" +
        "collection=" + collection +
        ", noSubscribers=" + noSubscribers +
        ", subscriptions=" + subscriptions +
        '}';
  }
}
