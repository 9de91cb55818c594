/*
 * Adapter base that maps each picture to a view type and creates the matching feed item view
 * wrapped in a FeedItemViewHolder. getViewType and createDataViewHolder must agree on the numbers:
 * -1 Flickr, -2 Imgur (built as RedditFeedItemView), -3 Wikipedia-sourced Flickr, -4 The Movie
 * Database, -5 Facebook, -6 website. Both listeners are handed to each holder when it is created,
 * so setOverflowClickListener only reaches holders created after the call.
 */
package io.zenrolin.android.view.feed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import io.zenrolin.android.api.Picture;
import io.zenrolin.android.view.HeaderFooterAdapter;

public abstract class FeedItemAdapter<T> extends HeaderFooterAdapter<T> {

    protected FeedItemListener feedItemListener;
    protected OverflowClickListener overflowClickListener;

    public FeedItemAdapter(FeedItemListener feedItemListener) {
        this.feedItemListener = feedItemListener;
    }

    public void setOverflowClickListener(OverflowClickListener overflowClickListener) {
        this.overflowClickListener = overflowClickListener;
    }

    /**
     * Chooses the type from the picture's provider; an unmatched provider throws
     * IllegalStateException instead of falling back to a default.
     */
    protected int getViewType(Picture picture) {
        int viewType;
        switch(picture.provider) {
            case FLICKR:
                // Since Flickr doesn't necessarily provide content, determine view type based on following precedence:
                // 1. Wikipedia-sourced Flickr photo
                // 2. Regular Flickr photo
                viewType = -1;
                // A Flickr picture with null or empty content stays at -1. Only when the first
                // entry's provider is WIKIPEDIA does it become -3, whatever the later entries
                // hold.
                if (picture.content != null) {
                    if (picture.content.size() > 0) {
                        Picture.Content flickrContent = picture.content.get(0);
                        switch (flickrContent.provider) {
                            case WIKIPEDIA:
                                viewType = -3; // special wikipedia-sourced flickr photo
                                break;
                        }
                    }
                }
                break;
            case IMGUR:
                viewType = -2;
                break;
            case THE_MOVIE_DB:
                viewType = -4;
                break;
            case FACEBOOK:
                viewType = -5;
                break;
            case WEBSITE:
                viewType = -6;
                break;
            default:
                throw new IllegalStateException("unknown picture provider");
        }

        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(Context context, ViewGroup parent, int viewType) {
        FeedItemViewHolder holder;

        switch(viewType) {
            case -6:
                holder = new FeedItemViewHolder(new WebsiteFeedItemView(context), feedItemListener, overflowClickListener);
                break;
            case -5:
                holder = new FeedItemViewHolder(new FacebookFeedItemView(context), feedItemListener, overflowClickListener);
                break;
            case -4:
                holder = new FeedItemViewHolder(new TheMovieDbFeedItemView(context), feedItemListener, overflowClickListener);
                break;
            case -3:
                holder = new FeedItemViewHolder(new WikipediaFeedItemView(context), feedItemListener, overflowClickListener);
                break;
            case -2:
                holder = new FeedItemViewHolder(new RedditFeedItemView(context), feedItemListener, overflowClickListener);
                break;
            case -1:
                holder = new FeedItemViewHolder(new FlickrFeedItemView(context), feedItemListener, overflowClickListener);
                break;
            default:
                throw new IllegalStateException(String.format("unknown viewType %d", viewType));
        }

        return holder;
    }
}
