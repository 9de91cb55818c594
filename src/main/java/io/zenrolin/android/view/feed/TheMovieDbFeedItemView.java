/*
 * Shows a picture whose first content entry is The Movie Database data: a title, genres, a
 * formatted release date, a rating and, when a video is available, a play button. Binding follows
 * the same checks as the other feed views: it logs and stops when the item, its content, the first
 * entry's provider or its themoviedb data is missing.
 */
package io.zenrolin.android.view.feed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.zenrolin.android.R;
import io.zenrolin.android.api.Picture;
import io.zenrolin.android.util.ContentUtils;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.ViewUtils;

// Presents The Movie Database feed item.
public class TheMovieDbFeedItemView extends BasePictureFeedItemView {

    private ImageView playVideoButton;

    private TextView titleView;
    private TextView subtitleView;
    private TextView hintView;
    private TextView ratingView;

    public TheMovieDbFeedItemView(Context context) {
        super(context);
    }

    @Override
    protected View initClickListener() {
        // Init view stub
        LayoutInflater inflater = LayoutInflater.from(getContext());
        return inflater.inflate(R.layout.view_the_movie_db_feed_item, this, false);
    }

    @Override
    protected void bindViews(View contentView) {
        setIcon(R.drawable.ic_movie_white_24dp);

        playVideoButton = (ImageView) contentView.findViewById(R.id.play_video);

        // These lookups search the whole item rather than only contentView; they reach the content
        // widgets because the base constructor adds contentView as a child before it calls
        // bindViews.
        titleView = (TextView) findViewById(R.id.title);
        subtitleView = (TextView) findViewById(R.id.subtitle);
        hintView = (TextView) findViewById(R.id.hint);
        ratingView = (TextView) findViewById(R.id.rating);
    }

    @Override
    public void bindValues(PictureFeedItem pictureFeedItem, boolean hasCollections) {
        if (pictureFeedItem != null && pictureFeedItem.picture != null) {
            if (pictureFeedItem.picture.content != null && pictureFeedItem.picture.content.size() >= 1) {
                Picture.Content content = pictureFeedItem.picture.content.get(0); // get first content
                if (content.provider == Picture.Content.Provider.THE_MOVIE_DB) {
                    if (content.data.themoviedb == null) {
                        if (Logger.isLoggableLevel(Log.WARN)) {
                            Logger.warn("TheMovieDbFeedItemView", "[onBindValues] themoviedb == null");
                        }
                        return;
                    }
                    Picture.Content.Data.TheMovieDb theMovieDbContent = content.data.themoviedb;

                    // Play video
                    Picture.Content.Data.TheMovieDb.Video previewVideo = ContentUtils.selectVideo(theMovieDbContent.videos);
                    // The listener is replaced on each bind, so a recycled view always plays the
                    // current item's video; when no video is selected the button is hidden
                    // instead.
                    if (previewVideo != null) {
                        playVideoButton.setOnClickListener(new PlayVideoClickListener(this, ContentUtils.videoUrl(previewVideo), "the-movie-db"));
                        ViewUtils.show(playVideoButton);
                    } else {
                        ViewUtils.hide(playVideoButton);
                    }

                    // Title
                    titleView.setText(theMovieDbContent.title);

                    // Subtitle
                    if (theMovieDbContent.genres != null) {
                        // Genres are joined with a comma and a space, so [Drama, Crime] shows as
                        // "Drama, Crime". A null list hides the subtitle, while an empty list
                        // shows it with empty text.
                        subtitleView.setText(TextUtils.join(", ", theMovieDbContent.genres));
                        ViewUtils.show(subtitleView);
                    } else {
                        ViewUtils.hide(subtitleView);
                    }

                    hintView.setText(ContentUtils.formatDate(theMovieDbContent.release_date));

                    // The rating is vote_average inserted into the feed_the_movie_db_rating string
                    // resource.
                    ratingView.setText(getResources().getString(R.string.feed_the_movie_db_rating, theMovieDbContent.vote_average));
                } else {
                    if (Logger.isLoggableLevel(Log.WARN)) {
                        Logger.warn("TheMovieDbFeedItemView", "[onBindValues] invalid content provider: %s", content.provider);
                    }
                }
            } else if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("TheMovieDbFeedItemView", "[onBindValues] no content");
            }
        } else if (Logger.isLoggableLevel(Log.WARN)) {
            Logger.warn("TheMovieDbFeedItemView", "[onBindValues] pictureFeedItem == null || pictureFeedItem.picture == null");
        }
    }
}
