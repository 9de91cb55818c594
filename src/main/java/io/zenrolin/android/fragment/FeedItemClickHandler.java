/*
 * Routes taps on profile feed rows to navigation. It looks up the tapped item by position in the
 * owning fragment's adapter and switches on the item's type. It then either asks the fragment to
 * open a picture or starts a profile or collection screen with intent extras. The fragment's
 * adapter must hold an item at the given position. Taps on a picture inside a row use a separate
 * callback that only reacts to type 5 items. Whole-row taps on unknown types are logged at warn
 * level.
 */
package io.zenrolin.android.fragment;

import android.content.Intent;
import android.util.Log;

import io.zenrolin.android.CollectionActivity;
import io.zenrolin.android.ProfileActivity;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.view.feed.BaseFeedItemView;
import io.zenrolin.android.view.feed.BasePictureFeedItemView;
import io.zenrolin.android.view.feed.CollectionCreatedFeedItem;
import io.zenrolin.android.view.feed.FeedItem;
import io.zenrolin.android.view.feed.FeedItemListener;
import io.zenrolin.android.view.feed.FeedItemPictureView;
import io.zenrolin.android.view.feed.NewFollowersFeedItem;
import io.zenrolin.android.view.feed.PictureFeedItem;
import io.zenrolin.android.view.feed.RetapsFeedItem;

class FeedItemClickHandler implements FeedItemListener {

    /**
     * Owning fragment that supplies the adapter, the activity context for intents, openPicture and
     * startActivity.
     */
    final BaseProfileFeedFragment fragment;

    FeedItemClickHandler(BaseProfileFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFeedItemClick(int position, BaseFeedItemView itemView) {

        // A null item here would throw at item.type before any case is checked.
        FeedItem item = (FeedItem) fragment.adapter.getItem(position);

        switch (item.type) {

            // picture item
            case FeedItem.TYPE_PICTURE: {
                // A picture item's view must be a BasePictureFeedItemView, or this cast throws.
                BasePictureFeedItemView itemView2 = (BasePictureFeedItemView) itemView;
                PictureFeedItem pictureItem = (PictureFeedItem) item;
                // Passes the row's picture view with the item's picture and activity.
                fragment.openPicture(itemView2.getPictureView(),
                                            pictureItem.picture,
                                            pictureItem.activity);
            } break;

            // new followers item
            case FeedItem.TYPE_NEW_FOLLOWERS: {
                NewFollowersFeedItem followersItem = (NewFollowersFeedItem) item;
                // Each of the three guards logs at warn level and leaves the switch. A follower
                // item with no activity, a null follows list or an empty one starts nothing.
                if (followersItem.activity == null) {
                    if (Logger.isLoggableLevel(Log.WARN))
                        Logger.warn("BaseProfileFeedFragment", "[onFeedItemClicked] TYPE_NEW_FOLLOWERS: activity == null");
                    break;
                }
                if (followersItem.activity.follows == null) {
                    if (Logger.isLoggableLevel(Log.WARN))
                        Logger.warn("BaseProfileFeedFragment", "[onFeedItemClicked TYPE_NEW_FOLLOWERS: follows == null");
                    break;
                }
                if (followersItem.activity.follows.size() < 1) {
                    if (Logger.isLoggableLevel(Log.WARN))
                        Logger.warn("BaseProfileFeedFragment", "[onFeedItemClicked] TYPE_NEW_FOLLOWERS: follows is empty");
                    break;
                }

                Intent intent = new Intent(fragment.getActivity(), ProfileActivity.class);
                // Only the first follow's user id is sent, so a list of three follows opens the
                // first user's profile.
                intent.putExtra("io.zenrolin.android.extra.USER_ID", followersItem.activity.follows.get(0).user._id);
                fragment.startActivity(intent);
            } break;

            // collection created item
            case FeedItem.TYPE_COLLECTION_CREATED: {
                CollectionCreatedFeedItem collectionItem = (CollectionCreatedFeedItem) item;
                Intent intent = new Intent(fragment.getActivity(), CollectionActivity.class);
                // Id, name and color are copied into extras so the collection screen gets them
                // from the intent.
                intent.putExtra("io.zenrolin.android.extra.COLLECTION_ID", collectionItem.collection._id);
                intent.putExtra("io.zenrolin.android.extra.COLLECTION_NAME", collectionItem.collection.name);
                intent.putExtra("io.zenrolin.android.extra.COLLECTION_COLOR", collectionItem.collection.color);
                // User-owned collections set the up-navigation home id to 2 and page-owned ones
                // set it to 1. Any other kind adds no such extra.
                switch (collectionItem.collection.owner.kind) {
                    case USER: intent.putExtra("io.zenrolin.android.extra.UP_NAVIGATION_HOME_ID", 2); break;
                    case PAGE: intent.putExtra("io.zenrolin.android.extra.UP_NAVIGATION_HOME_ID", 1); break;
                }
                fragment.startActivity(intent);
            } break;

            // retaps item
            case 5: {
                RetapsFeedItem retapsItem = (RetapsFeedItem) item;

                // A retaps item with no collection starts nothing and logs nothing.
                if (retapsItem == null || retapsItem.collection == null) {
                    break;
                }

                Intent intent = new Intent(fragment.getActivity(), CollectionActivity.class);
                intent.putExtra("io.zenrolin.android.extra.COLLECTION_ID", retapsItem.collection._id);
                intent.putExtra("io.zenrolin.android.extra.COLLECTION_NAME", retapsItem.collection.name);
                intent.putExtra("io.zenrolin.android.extra.COLLECTION_COLOR", retapsItem.collection.color);
                // Uses the same owner-kind mapping as the collection-created case, so the two stay
                // consistent only if both are edited together.
                switch (retapsItem.collection.owner.kind) {
                    case USER: intent.putExtra("io.zenrolin.android.extra.UP_NAVIGATION_HOME_ID", 2); break;
                    case PAGE: intent.putExtra("io.zenrolin.android.extra.UP_NAVIGATION_HOME_ID", 1); break;
                }
                fragment.startActivity(intent);
            } break;

            // Unknown types only log the type value; no navigation happens.
            default: {
                if (Logger.isLoggableLevel(Log.WARN))
                    Logger.warn("BaseProfileFeedFragment", "[onFeedItemClicked] unknown feedItem.type: ", item.type);
            }

        }
    }

    @Override
    public void onFeedItemPictureClick(int position, BaseFeedItemView itemBaseView, FeedItemPictureView itemView) {

        FeedItem item = (FeedItem) fragment.adapter.getItem(position);

        // Taps on a picture in any type other than 5 are ignored silently.
        switch (item.type) {
            // retaps item
            case 5:
                // The picture comes from the tapped picture view rather than the item, and no
                // activity is passed, unlike the whole-row picture case.
                fragment.openPicture(itemView, itemView.getPicture(), null);
                break;
        }
    }
}
