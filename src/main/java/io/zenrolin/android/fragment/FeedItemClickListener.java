/*
 * Turns taps on feed rows into navigation for a BaseFeedFragment. Each tap looks up the row's
 * FeedItem in the fragment's adapter by position and branches on its type. Picture items open the
 * picture through the fragment, and collection-related items start CollectionActivity or
 * FollowersFollowingsActivity with extras. Follower items open the first follower's profile. A
 * separate callback handles taps on a picture inside a row and acts only for type 5. The listener
 * keeps no state beyond the fragment it reads from and starts activities on.
 */
package io.zenrolin.android.fragment;

import android.content.Intent;
import android.util.Log;

import io.zenrolin.android.CollectionActivity;
import io.zenrolin.android.FollowersFollowingsActivity;
import io.zenrolin.android.ProfileActivity;
import io.zenrolin.android.R;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.view.feed.BaseFeedItemView;
import io.zenrolin.android.view.feed.CollectionCreatedFeedItem;
import io.zenrolin.android.view.feed.FeedItem;
import io.zenrolin.android.view.feed.FeedItemListener;
import io.zenrolin.android.view.feed.FeedItemPictureView;
import io.zenrolin.android.view.feed.NewCollectionSubscribersFeedItem;
import io.zenrolin.android.view.feed.NewFollowersFeedItem;
import io.zenrolin.android.view.feed.PictureFeedItem;
import io.zenrolin.android.view.feed.BasePictureFeedItemView;
import io.zenrolin.android.view.feed.RetapsFeedItem;

class FeedItemClickListener implements FeedItemListener {

    final BaseFeedFragment fragment;

    FeedItemClickListener(BaseFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFeedItemClick(int position, BaseFeedItemView feedItemView) {
        // The position must index the fragment's adapter, and the adapter item must be a FeedItem;
        // its type field alone decides which cast below is made.
        FeedItem item = (FeedItem) fragment.adapter.getItem(position);
        switch (item.type) {
        case FeedItem.TYPE_PICTURE:
            // Picture rows must be drawn by a BasePictureFeedItemView, or this cast throws
            // ClassCastException; its picture view is passed along with the item's picture and
            // activity.
            BasePictureFeedItemView pView = (BasePictureFeedItemView) feedItemView;
            PictureFeedItem pictureFeedItem = (PictureFeedItem) item;
            fragment.openPicture(pView.getPictureView(), pictureFeedItem.picture, pictureFeedItem
                    .activity);
            break;

        // Type 5 items are handled as RetapsFeedItem and open their collection; the click is
        // ignored when the item has no collection.
        case 5:
            RetapsFeedItem retapsFeedItem = (RetapsFeedItem) item;
            if (retapsFeedItem != null && retapsFeedItem.collection != null) {
                Intent collectionIntent =
                        new Intent(fragment.getActivity(), CollectionActivity.class);
                collectionIntent.putExtra("io.zenrolin.android.extra.COLLECTION_ID",
                        retapsFeedItem.collection._id);
                collectionIntent.putExtra("io.zenrolin.android.extra.COLLECTION_NAME",
                        retapsFeedItem.collection.name);
                collectionIntent.putExtra("io.zenrolin.android.extra.COLLECTION_COLOR",
                        retapsFeedItem.collection.color);
                // A USER owner puts 2 and a PAGE owner puts 1 under UP_NAVIGATION_HOME_ID, and any
                // other kind leaves that extra out; the owner must be non-null here.
                switch (retapsFeedItem.collection.owner.kind) {
                case USER:
                    collectionIntent.putExtra("io.zenrolin.android.extra.UP_NAVIGATION_HOME_ID", 2);
                    break;
                case PAGE:
                    collectionIntent.putExtra("io.zenrolin.android.extra.UP_NAVIGATION_HOME_ID", 1);
                    break;
                }
                fragment.startActivity(collectionIntent);
            }
            break;

        case FeedItem.TYPE_NEW_FOLLOWERS:
            NewFollowersFeedItem followerFeedItem = (NewFollowersFeedItem) item;
            // The three guards below stop on a missing activity, a null follows list or an empty
            // one. Each logs a warning and starts nothing, so get(0) further down always has an
            // element.
            if (followerFeedItem.activity == null) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn("BaseFeedFragment",
                            "[onFeedItemClicked] TYPE_NEW_FOLLOWERS: activity == null");
                }
                break;
            }
            if (followerFeedItem.activity.follows == null) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn("BaseFeedFragment",
                            "[onFeedItemClicked TYPE_NEW_FOLLOWERS: follows == null");
                }
                break;
            }
            if (followerFeedItem.activity.follows.size() < 1) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn("BaseFeedFragment",
                            "[onFeedItemClicked] TYPE_NEW_FOLLOWERS: follows" +
                                    " is empty");
                }
                break;
            }

            Intent profileIntent = new Intent(fragment.getActivity(), ProfileActivity.class);
            // Only the first entry's user is opened, however many follows the activity lists.
            profileIntent.putExtra("io.zenrolin.android.extra.USER_ID",
                    followerFeedItem.activity.follows.get(0).user._id);
            fragment.startActivity(profileIntent);
            break;

        // Puts the same extras as the type 5 branch but does no null check, so the item's
        // collection and its owner must be present or this throws NullPointerException.
        case FeedItem.TYPE_COLLECTION_CREATED:
            CollectionCreatedFeedItem collectionCreatedFeedItem =
                    (CollectionCreatedFeedItem) item;
            Intent collectionIntent = new Intent(fragment.getActivity(), CollectionActivity.class);
            collectionIntent.putExtra("io.zenrolin.android.extra.COLLECTION_ID",
                    collectionCreatedFeedItem.collection._id);
            collectionIntent.putExtra("io.zenrolin.android.extra.COLLECTION_NAME",
                    collectionCreatedFeedItem.collection.name);
            collectionIntent.putExtra("io.zenrolin.android.extra.COLLECTION_COLOR",
                    collectionCreatedFeedItem.collection.color);
            switch (collectionCreatedFeedItem.collection.owner.kind) {
            case USER:
                collectionIntent.putExtra("io.zenrolin.android.extra.UP_NAVIGATION_HOME_ID", 2);
                break;
            case PAGE:
                collectionIntent.putExtra("io.zenrolin.android.extra.UP_NAVIGATION_HOME_ID", 1);
                break;
            }
            fragment.startActivity(collectionIntent);
            break;

        // Type 4 items are handled as NewCollectionSubscribersFeedItem and open the collection's
        // subscriber list, titled with the followers string and subtitled with the collection
        // name.
        case 4:
            NewCollectionSubscribersFeedItem newCollectionSubscribersFeedItem =
                    (NewCollectionSubscribersFeedItem) item;
            Intent whoLikedCollectionIntent =
                    new Intent(fragment.getActivity(), FollowersFollowingsActivity.class);
            whoLikedCollectionIntent.putExtra("io.zenrolin.android.extra.TYPE", UserListFragment.TYPE_COLLECTION_SUBSCRIBERS);
            whoLikedCollectionIntent.putExtra("io.zenrolin.android.extra.TYPE_ID",
                    newCollectionSubscribersFeedItem.collection._id);
            whoLikedCollectionIntent.putExtra("io.zenrolin.android.extra.TITLE", fragment.getResources()
                    .getString(R.string.followers));
            whoLikedCollectionIntent.putExtra("io.zenrolin.android.extra.SUBTITLE",
                    newCollectionSubscribersFeedItem.collection.name);
            fragment.startActivity(whoLikedCollectionIntent);
            break;

        // Unknown types are only logged at warning level; the click does nothing else.
        default:
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("BaseFeedFragment", "[onFeedItemClicked] unknown feedItem.type: ",
                        item.type);
            }
        }
    }

    @Override
    public void onFeedItemPictureClick(int position, BaseFeedItemView feedItemView,
            FeedItemPictureView pictureView) {
        // The picture comes from the tapped picture view, not from the item, and no activity is
        // passed; rows of any type other than 5 ignore picture taps.
        FeedItem item = (FeedItem) fragment.adapter.getItem(position);
        switch (item.type) {
        case 5:
            fragment.openPicture(pictureView, pictureView.getPicture(), null);
            break;
        }
    }

}
