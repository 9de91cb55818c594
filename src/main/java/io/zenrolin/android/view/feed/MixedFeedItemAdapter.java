/*
 * RecyclerView adapter for a feed that mixes picture items with four kinds of activity items. Item
 * type codes 2 to 5 are used directly as view types, each inflating its own layout and typed
 * holder, while pictures get their view type, holder and binding from the base adapter. Binding
 * first runs the base adapter's binding and then dispatches on the holder's class to pass the item
 * to its view.
 */
package io.zenrolin.android.view.feed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import io.zenrolin.android.R;

public class MixedFeedItemAdapter extends FeedItemAdapter<FeedItem> {

    public MixedFeedItemAdapter(FeedItemListener feedItemListener) {
        super(feedItemListener);
    }

    @Override
    protected int getDataItemViewType(int position) {
        final FeedItem dataItem = getItem(position);

        final int viewType;
        // For a picture the view type depends on the picture itself via getViewType; every other
        // known code maps to itself, and any other code throws.
        switch (dataItem.type) {
            case 1: // picture
                PictureFeedItem feedItem = (PictureFeedItem) dataItem;
                viewType = getViewType(feedItem.picture);
                break;
            case 2: // new followers
                viewType = 2;
                break;
            case 3: // collection created
                viewType = 3;
                break;
            case 4: // new collection subscribers
                viewType = 4;
                break;
            case 5: // retaps
                viewType = 5;
                break;
            default:
                throw new IllegalStateException("unknown item view type");
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(Context context, ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder vh;
        // Each layout's root must be the view class cast to here, or a ClassCastException results;
        // parent is passed for layout parameters but the view is not attached, as RecyclerView
        // adds it itself.
        if (viewType == 2) {
            NewFollowerFeedItemView view = (NewFollowerFeedItemView) inflater.inflate(R.layout.list_item_new_followers, parent, false);
            vh = new NewFollowersViewHolder(view, feedItemListener);
        } else if (viewType == 3) {
            CollectionCreatedFeedItemView view = (CollectionCreatedFeedItemView) inflater.inflate(R.layout.list_item_collection_created, parent, false);
            vh = new CollectionCreatedViewHolder(view, feedItemListener);
        } else if (viewType == 4) {
            NewCollectionSubscribersFeedItemView view = (NewCollectionSubscribersFeedItemView) inflater.inflate(R.layout.list_item_new_collection_subscribers, parent, false);
            vh = new NewCollectionSubscribersViewHolder(view, feedItemListener);
        } else if (viewType == 5) {
            RetapsFeedItemView view = (RetapsFeedItemView) inflater.inflate(R.layout.list_item_retaps, parent, false);
            vh = new RetapsViewHolder(view, feedItemListener);
        } else {
            // All other view types are left to the base adapter.
            vh = super.createDataViewHolder(context, parent, viewType);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base adapter binds first; the branches below add type-specific binding, and a holder
        // matching none of them gets only the base binding.
        super.onBindViewHolder(holder, position);

        if (holder instanceof FeedItemViewHolder) {
            // A FeedItemViewHolder is taken to hold a picture item, so the item at this position
            // must be a PictureFeedItem.
            PictureFeedItem dataItem = (PictureFeedItem) getItem(position);
            FeedItemViewHolder vh = (FeedItemViewHolder) holder;
            vh.bindItem(dataItem);
        } else if (holder instanceof NewFollowersViewHolder) {
            NewFollowersFeedItem dataItem = (NewFollowersFeedItem) getItem(position);
            NewFollowersViewHolder vh = (NewFollowersViewHolder) holder;
            NewFollowerFeedItemView view = vh.getView();
            view.bindValues(dataItem);
        } else if (holder instanceof CollectionCreatedViewHolder) {
            CollectionCreatedFeedItem dataItem = (CollectionCreatedFeedItem) getItem(position);
            CollectionCreatedViewHolder vh = (CollectionCreatedViewHolder) holder;
            CollectionCreatedFeedItemView view = vh.getView();
            view.bindItem(dataItem);
        } else if (holder instanceof NewCollectionSubscribersViewHolder) {
            NewCollectionSubscribersFeedItem dataItem = (NewCollectionSubscribersFeedItem) getItem(position);
            NewCollectionSubscribersViewHolder vh = (NewCollectionSubscribersViewHolder) holder;
            NewCollectionSubscribersFeedItemView view = vh.getView();
            view.bindValues(dataItem);
        } else if (holder instanceof RetapsViewHolder) {
            RetapsFeedItem dataItem = (RetapsFeedItem) getItem(position);
            RetapsViewHolder vh = (RetapsViewHolder) holder;
            RetapsFeedItemView view = vh.getView();
            view.bindValues(dataItem);
        }
    }
}
