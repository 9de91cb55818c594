/*
 * Feed item for a created collection, carrying the collection node and its activity and writing
 * both to a Parcel after the base FeedItem fields.
 */
package io.zenrolin.android.view.feed;

import android.os.Parcel;
import android.os.Parcelable;

import io.zenrolin.android.api.CollectionNode;
import io.zenrolin.android.api.Feed;

public class CollectionCreatedFeedItem extends FeedItem {

  public static final Parcelable.Creator<CollectionCreatedFeedItem> CREATOR = new CollectionCreatedFeedItemCreator();

  public CollectionNode collection;
  public Feed.CollectionCreatedItem.Activity activity;

  public CollectionCreatedFeedItem(CollectionNode collection, Feed.CollectionCreatedItem.Activity activity) {
    // Passes 3 to the FeedItem constructor; NewCollectionSubscribersFeedItem passes 4.
    super(3);
    this.collection = collection;
    this.activity = activity;
  }

  protected CollectionCreatedFeedItem(Parcel in) {
    // Reads fields in the order writeToParcel writes them: base fields first, then collection,
    // then activity.
    super(in);
    collection = in.readParcelable(CollectionNode.class.getClassLoader());
    activity = in.readParcelable(Feed.CollectionCreatedItem.Activity.class.getClassLoader());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeParcelable(collection, flags);
    dest.writeParcelable(activity, flags);
  }

  @Override
  public String toString() {
    return "CollectionCreatedFeedItem{" +
        "collection=" + collection +
        ", activity=" + activity +
        '}';
  }
}
