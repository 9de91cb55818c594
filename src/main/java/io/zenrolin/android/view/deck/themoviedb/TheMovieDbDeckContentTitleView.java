/*
 * Formats a movie title row: the title followed by a bracketed, smaller and dimmed date, a rating
 * line with a star drawable, and a comma-separated genre list in the hint text. initViews sets the
 * movie icon and star once per constructor, and bind rewrites the texts for each entity.
 */
package io.zenrolin.android.view.deck.themoviedb;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;

import io.zenrolin.android.R;
import io.zenrolin.android.content.model.TheMovieDbEntity;
import io.zenrolin.android.util.ColorHelper;
import io.zenrolin.android.util.ContentUtils;
import io.zenrolin.android.util.DisplayUtils;
import io.zenrolin.android.util.ViewUtils;
import io.zenrolin.android.view.deck.DeckContentTitleView;

public class TheMovieDbDeckContentTitleView extends DeckContentTitleView {
    public TheMovieDbDeckContentTitleView(Context context) {
        super(context);
        initViews();
    }

    public TheMovieDbDeckContentTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TheMovieDbDeckContentTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public TheMovieDbDeckContentTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        setIcon(R.drawable.ic_movie_white_24dp);
        // The star drawable sits left of the subtitle text, with a 4dp gap converted to pixels for
        // the screen density.
        subtitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_movie_rating_star_white_16dp, 0, 0, 0);
        subtitle.setCompoundDrawablePadding(DisplayUtils.dpToPx(getContext(), 4.0f));
    }

    public void bind(TheMovieDbEntity theMovieDbEntity) {
        if (theMovieDbEntity != null) {
            // The builder starts from the raw title, and the span offsets below depend on the
            // title coming first.
            SpannableStringBuilder titleBuilder = new SpannableStringBuilder(theMovieDbEntity.title);

            titleBuilder
                    .append(" (")
                    .append(ContentUtils.formatDate(theMovieDbEntity.releaseDate))
                    .append(")");

            // Both spans start at title.length() + 1, skipping the space. For the title "Up"
            // (length 2) they cover from index 3, the "(", to the end, so only the bracketed date
            // is dimmed and shrunk to 80 percent size.
            titleBuilder.setSpan(new ForegroundColorSpan(ColorHelper.scaleColor(getResources().getColor(R.color.white), 0.8f)),
                    theMovieDbEntity.title.length() + 1, titleBuilder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleBuilder.setSpan(new RelativeSizeSpan(0.8f),
                    theMovieDbEntity.title.length() + 1, titleBuilder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setTitleText(titleBuilder);

            // A zero or negative average hides the rating line entirely rather than showing a zero
            // rating.
            if (theMovieDbEntity.voteAverage > 0.0f) {
                ViewUtils.show(subtitle);
                subtitle.setText(
                        getResources().getString(
                                R.string.deck_view_the_movie_db_rating,
                                theMovieDbEntity.voteAverage
                        )
                );
            } else {
                ViewUtils.hide(subtitle);
            }

            // Hint is used to display categories/genres
            hint.setText(TextUtils.join(", ", theMovieDbEntity.genres));
        }
    }
}
