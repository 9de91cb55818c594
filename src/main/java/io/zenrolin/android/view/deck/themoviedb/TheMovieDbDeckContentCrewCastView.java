/*
 * Lists a movie's directors and cast as inflated member rows inside one vertical container. bind
 * first inserts director rows right after the container's first child. It then sorts the cast by
 * rank and inserts cast rows right after the cast sub-header, so the cast start index is read only
 * after the directors are in place. Sub-headers are hidden when their list is null or empty.
 */
package io.zenrolin.android.view.deck.themoviedb;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import io.zenrolin.android.R;
import io.zenrolin.android.content.model.TheMovieDbCastEntity;
import io.zenrolin.android.content.model.TheMovieDbDirectorEntity;
import io.zenrolin.android.content.model.TheMovieDbEntity;
import io.zenrolin.android.util.CircleFaceCropTransformation;
import io.zenrolin.android.util.ContentUtils;

import java.util.Collections;
import java.util.List;

public class TheMovieDbDeckContentCrewCastView extends FrameLayout {
    private LinearLayout contentContainer;
    private ViewGroup crewSubHeader;
    private ViewGroup castSubHeader;
    private ImageView castSubHeaderIcon;

    public TheMovieDbDeckContentCrewCastView(Context context) {
        super(context);
        init(context);
    }

    public TheMovieDbDeckContentCrewCastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TheMovieDbDeckContentCrewCastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TheMovieDbDeckContentCrewCastView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Inflated with this view as parent and attached, so the children found below live inside this
     * FrameLayout. Every constructor runs this before any bind.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_the_movie_db_deck_content_crew_and_cast, this, true);

        contentContainer = (LinearLayout) findViewById(R.id.container);
        crewSubHeader = (ViewGroup) findViewById(R.id.crew_sub_header);
        castSubHeader = (ViewGroup) findViewById(R.id.cast_sub_header);
        castSubHeaderIcon = (ImageView) findViewById(R.id.cast_sub_header_icon);
    }

    /**
     * Rows are only added and nothing already added is removed, so each call inserts another set.
     * A null entity adds nothing.
     */
    public void bind(TheMovieDbEntity entity) {
        if (entity != null) {
            // 1. Build director's view
            List<TheMovieDbDirectorEntity> directors = entity.directors;
            if (directors != null && directors.size() > 0) {
                int count = directors.size();
                int position;
                for (int i = 0; i < count; i++) {
                    TheMovieDbDirectorEntity director = directors.get(i);
                    // Index i+1 puts each director after the container's child at index 0, in list
                    // order: two directors land at indices 1 and 2.
                    position = i + 1;
                    addMemberView(
                            position,
                            director.profilePath,
                            director.name,
                            getResources().getString(R.string.deck_view_the_movie_db_director)
                    );
                }
            } else {
                // No directors: hide the crew header and show the cast header icon
                crewSubHeader.setVisibility(GONE);
                castSubHeaderIcon.setVisibility(VISIBLE);
            }

            // 2. Build cast's view
            List<TheMovieDbCastEntity> casts = entity.cast;
            if (casts != null && casts.size() > 0) {
                // Sorts the entity's own list in place, ascending by rank, so the entity keeps the
                // new order after bind returns.
                Collections.sort(casts, new TheMovieDbCastOrderComparator(this));
                // Read after the directors were inserted, so the header's index already counts
                // them. A header at index 3 puts the first cast row at 4 and the next at 5.
                int firstPosition = 1 + contentContainer.indexOfChild(castSubHeader);

                int position;
                int count = casts.size();
                for (int i = 0; i < count; i++) {
                    TheMovieDbCastEntity cast = casts.get(i);
                    position = firstPosition + i;
                    // An empty character gives a null role instead of formatting the role string
                    // with an empty character.
                    addMemberView(
                            position,
                            cast.profilePath,
                            cast.name,
                            TextUtils.isEmpty(cast.character)
                                    ? null
                                    : getResources().getString(R.string.deck_view_the_movie_db_as_character, cast.character)
                    );
                }
            } else {
                // With no cast only the cast header is hidden; director rows above stay visible.
                castSubHeader.setVisibility(GONE);
            }
        }
    }

    /**
     * Inflates one row with contentContainer as parent so it gets LinearLayout child layout
     * params, but does not attach it. addView then inserts it at position, shifting later children
     * down by one.
     */
    private void addMemberView(int position, String thumbnail, String name, String role) {
        FrameLayout memberView = (FrameLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.view_the_movie_db_crew_cast_member, contentContainer, false);

        ImageView
                memberAvatar = (ImageView) memberView.findViewById(R.id.avatar);
        TextView
                memberName = (TextView) memberView.findViewById(R.id.name),
                memberRole = (TextView) memberView.findViewById(R.id.role);

        // Without a thumbnail Glide is not called and the avatar keeps what the row layout sets.
        // Otherwise the URL built from the path is loaded with CircleFaceCropTransformation
        // applied.
        if (!TextUtils.isEmpty(thumbnail))
            Glide.with(getContext())
                    .load(ContentUtils.buildImageUrl(thumbnail))
                    .transform(new BitmapTransformation[]{new CircleFaceCropTransformation(getContext())})
                    .into(memberAvatar);

        memberName.setText(name);
        memberRole.setText(role);

        contentContainer.addView(memberView, position);
    }
}
