/*
 * Orders cast entries by their rank field, lowest first, so the cast list can be sorted before its
 * rows are built.
 */
package io.zenrolin.android.view.deck.themoviedb;

import io.zenrolin.android.content.model.TheMovieDbCastEntity;

import java.util.Comparator;

class TheMovieDbCastOrderComparator implements Comparator {
    final TheMovieDbDeckContentCrewCastView crewCastView;

    TheMovieDbCastOrderComparator(TheMovieDbDeckContentCrewCastView theMovieDbDeckContentCrewCastView) {
        this.crewCastView = theMovieDbDeckContentCrewCastView;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return compareByOrder((TheMovieDbCastEntity) obj, (TheMovieDbCastEntity) obj2);
    }

    public int compareByOrder(TheMovieDbCastEntity theMovieDbCastEntity, TheMovieDbCastEntity theMovieDbCastEntity2) {
        // The difference of the two ranks gives the sign. For ranks 2 and 5 the result is -3, so
        // the rank-2 entry sorts first; equal ranks give 0.
        return theMovieDbCastEntity.rank - theMovieDbCastEntity2.rank;
    }

}
