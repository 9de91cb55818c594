/*
 * Builds a movie deck card from a picture's first content entry. It inflates the card layout,
 * finds the title, synopsis and crew/cast views, and binds the movie entity into each.
 * createContainer supplies the layout and initContent fills it by reading contentContainer, so the
 * base class has to call them in that order. Clicks on the synopsis and on the crew/cast block
 * open a content URL derived from the entry's provider id. A play-video action is registered on
 * the deck view when the entity has a video.
 */
package io.zenrolin.android.view.deck.themoviedb;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.zenrolin.android.R;
import io.zenrolin.android.content.Explanation;
import io.zenrolin.android.content.model.ContentEntity;
import io.zenrolin.android.content.model.PictureEntity;
import io.zenrolin.android.content.model.TheMovieDbEntity;
import io.zenrolin.android.content.model.TheMovieDbVideoEntity;
import io.zenrolin.android.util.ContentUtils;
import io.zenrolin.android.view.deck.AbstractDeckContent;
import io.zenrolin.android.view.deck.DeckView;
import io.zenrolin.android.view.deck.OpenUrlAction;
import io.zenrolin.android.view.deck.PlayVideoAction;

public class TheMovieDbDeck extends AbstractDeckContent {
    private TheMovieDbDeckContentTitleView titleView;
    private TheMovieDbDeckContentSynopsisView synopsisView;
    private TheMovieDbDeckContentCrewCastView crewCastView;

    public TheMovieDbDeck(Context context,
                          DeckView deckView,
                          PictureEntity pictureEntity,
                          Explanation explanation,
                          boolean addConnectionListener) {
        super(context, deckView, pictureEntity, explanation, addConnectionListener);
    }

    @Override
    protected ViewGroup createContainer(Context context) {
        // Inflated with no parent and attachToRoot false, so the returned root is the layout
        // itself and is left for the base class to place.
        return (ViewGroup) LayoutInflater.from(context).inflate(R.layout.the_movie_db_deck_content, null, false);
    }

    @Override
    protected void initContent() {
        titleView = (TheMovieDbDeckContentTitleView)
                contentContainer.findViewById(R.id.the_movie_db_deck_content_title);
        synopsisView = (TheMovieDbDeckContentSynopsisView)
                contentContainer.findViewById(R.id.the_movie_db_deck_content_synopsis);
        crewCastView = (TheMovieDbDeckContentCrewCastView)
                contentContainer.findViewById(R.id.the_movie_db_deck_content_crew_cast);

        // Only the first content entry is used. A null or empty list leaves every child view
        // unbound and without click actions.
        if (picture.contents != null && picture.contents.size() > 0) {
            ContentEntity contentEntity = picture.contents.get(0);
            TheMovieDbEntity theMovieDbEntity = contentEntity.theMovieDbEntity;
            String pictureClickUrl = ContentUtils.buildContentUrl(contentEntity.providerId);

            // A null result skips the play action entirely; otherwise the video URL is derived
            // from the video entry that was found.
            TheMovieDbVideoEntity video = ContentUtils.findFirstVideo(theMovieDbEntity.videos);
            if (video != null) {
                deckView.setOnPlayVideoClickListener(new PlayVideoAction<>(
                        this,
                        ContentUtils.videoUrl(video),
                        "the-movie-db"
                ));
            }

            titleView.bind(theMovieDbEntity);

            // A non-empty overview is shown and made clickable. Otherwise the synopsis view is
            // removed from layout with GONE rather than left blank.
            if (!TextUtils.isEmpty(theMovieDbEntity.overview)) {
                synopsisView.setText(theMovieDbEntity.overview);
                synopsisView.setOnClickListener(new OpenUrlAction<>(
                        this,
                        pictureClickUrl,
                        null,
                        null,
                        true,
                        "context-view/open-external-link",
                        "the-movie-db-synopsis-click"
                ));
            } else {
                synopsisView.setVisibility(View.GONE);
            }

            // Crew/cast binding and its click action do not depend on the overview, so they run in
            // both branches.
            crewCastView.bind(theMovieDbEntity);
            crewCastView.setOnClickListener(new OpenUrlAction<>(
                    this,
                    pictureClickUrl,
                    null,
                    null,
                    true,
                    "context-view/open-external-link",
                    "the-movie-db-crew-cast-click"
            ));
        }
    }
}
