/*
 * Wraps a static map image and points it at a picture's coordinates. The constructors chain to the
 * three-argument one, which inflates the layout and caches the map view. setAddressInfo then hands
 * the latitude and longitude to that view.
 */
package io.zenrolin.android.view.deck;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import io.zenrolin.android.R;
import io.zenrolin.android.content.model.PictureEntity;
import io.zenrolin.android.view.StaticGoogleMapImageView;

/**
 * Shows a static map in the contents of the deck.
 */
public class DeckContentMapView extends FrameLayout {

    private StaticGoogleMapImageView map;

    public DeckContentMapView(Context context) {
        this(context, null);
    }

    public DeckContentMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeckContentMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.view_deck_content_map, this, true);

        map = (StaticGoogleMapImageView) findViewById(R.id.static_google_map);
    }

    /**
     * addressInfo must be non-null; only its latitude and longitude are read.
     */
    public void setAddressInfo(PictureEntity addressInfo) {
        map.setLocation(addressInfo.latitude, addressInfo.longitude);
    }
}
