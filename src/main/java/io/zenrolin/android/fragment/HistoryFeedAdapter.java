/*
 * Maps a profile history list, made of divider rows and feed item rows, onto RecyclerView rows
 * built by FeedItemAdapter. getDataItemViewType turns each item into a view type,
 * createDataViewHolder builds a full-width subheader for dividers and leaves every other type to
 * the superclass, and onBindViewHolder fills the row. Only picture feed items are accepted, so the
 * casts to PictureFeedItem used when binding depend on getDataItemViewType having thrown for every
 * other feed item type.
 */
package io.zenrolin.android.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import io.zenrolin.android.R;
import io.zenrolin.android.fragment.ProfileHistoryFeedFragment.HistoryFeedItem;
import io.zenrolin.android.view.feed.FeedItem;
import io.zenrolin.android.view.feed.FeedItemAdapter;
import io.zenrolin.android.view.feed.FeedItemListener;
import io.zenrolin.android.view.feed.FeedItemViewHolder;
import io.zenrolin.android.view.feed.PictureFeedItem;

public class HistoryFeedAdapter extends FeedItemAdapter<HistoryFeedItem> {

    public HistoryFeedAdapter(FeedItemListener feedItemListener) {
        super(feedItemListener);
    }

    @Override
    protected int getDataItemViewType(int position) {
        // History item type 1 is a divider and maps to view type 2, while type 2 wraps a FeedItem
        // whose own type picks the row.
        HistoryFeedItem historyFeedItem = getItem(position);
        switch (historyFeedItem.type) {
            case 1 /*divider*/: {
                return 2;
            }

            case 2 /*feed item*/: {
                FeedItem feedItem = historyFeedItem.feedItem;
                switch (feedItem.type) {
                    // Collection-created and new-follower items throw here, so a list containing
                    // one fails as soon as its row is laid out.
                    case FeedItem.TYPE_COLLECTION_CREATED: {
                        throw new IllegalArgumentException("FeedItem type "
                                + "TYPE_COLLECTION_CREATED is not supported");
                    }
                    case FeedItem.TYPE_PICTURE: {
                        PictureFeedItem pictureFeedItem = (PictureFeedItem) feedItem;
                        // Picture rows take their view type from the superclass, based on the
                        // picture.
                        return getViewType(pictureFeedItem.picture);
                    }
                    case FeedItem.TYPE_NEW_FOLLOWERS: {
                        throw new IllegalArgumentException("FeedItem type "
                                + "TYPE_NEW_FOLLOWERS is not supported");
                    }
                }
            }
        }

        // Reached for any other history type, and for a feed item type the inner switch does not
        // match, because that switch falls out of case 2.
        throw new IllegalStateException("unknown item view type");
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(Context context,
            ViewGroup parent, int viewType) {

        switch (viewType) {
            // Only the divider view type is built here, and every other value goes to the
            // superclass.
            case 2 /*divider*/: {
                TextView textView = (TextView) LayoutInflater.from(context).inflate(
                        R.layout.list_item_subheader, parent, false);
                StaggeredGridLayoutManager.LayoutParams layoutParams =
                        new StaggeredGridLayoutManager.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                // Full span makes the subheader stretch across every column of the staggered grid
                // instead of filling a single cell.
                layoutParams.setFullSpan(true);
                textView.setLayoutParams(layoutParams);
                return new SubheaderViewHolder(textView);
            }

            default: {
                return super.createDataViewHolder(context, parent, viewType);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The superclass binds first, and afterwards the holder's class decides which history
        // field is used.
        super.onBindViewHolder(holder, position);
        if (holder instanceof SubheaderViewHolder) {
            TextView textView = (TextView) ((SubheaderViewHolder) holder).itemView;
            HistoryFeedItem historyFeedItem = getItem(position);
            textView.setText(historyFeedItem.divider.text);
        }

        if (holder instanceof FeedItemViewHolder) {
            HistoryFeedItem historyFeedItem = getItem(position);
            // A FeedItemViewHolder only sits at positions holding a picture item, since other feed
            // types never get a view type.
            PictureFeedItem pictureFeedItem = (PictureFeedItem) historyFeedItem.feedItem;
            ((FeedItemViewHolder) holder).bindItem(pictureFeedItem);
        }
    }
}
