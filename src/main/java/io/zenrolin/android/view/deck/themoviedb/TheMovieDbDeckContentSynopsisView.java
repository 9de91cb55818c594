/*
 * Wraps a single inflated TextView that shows a movie synopsis. setText forwards text to it, and
 * every constructor inflates the layout before the text view is looked up.
 */
package io.zenrolin.android.view.deck.themoviedb;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.zenrolin.android.R;

public class TheMovieDbDeckContentSynopsisView extends FrameLayout {
    private TextView synopsisView;

    public TheMovieDbDeckContentSynopsisView(Context context) {
        super(context);
        init();
    }

    public TheMovieDbDeckContentSynopsisView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TheMovieDbDeckContentSynopsisView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TheMovieDbDeckContentSynopsisView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Attached to this FrameLayout, so the findViewById below searches the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_the_movie_db_deck_content_synopsis, this, true);
        synopsisView = (TextView) findViewById(R.id.synopsis);
    }

    /**
     * Relies on init having run in the constructor, which is the only place synopsisView is set.
     */
    public void setText(String text) {
        synopsisView.setText(text);
    }
}
